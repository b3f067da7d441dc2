/*
 * One eagerly created instance hands out increasing int ids; AtomicInteger keeps them distinct
 * across threads.
 */
package com.test.liveindia.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class FormatUtils {
	private AtomicInteger seq;
	
    private static FormatUtils INSTANCE = new FormatUtils();
    
    private FormatUtils() {
    	seq = new AtomicInteger(0);
    }
    
    public int getUniqueId() {
    	// The first call returns 1.
    	return seq.incrementAndGet();
    }
    
	public static FormatUtils getInstance() {
		return INSTANCE;
	}
}
