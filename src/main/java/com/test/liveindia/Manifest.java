/*
 * Holds the app-specific permission name for receiving cloud push messages.
 */
package com.test.liveindia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.test.liveindia.permission.C2D_MESSAGE";
    }
}
