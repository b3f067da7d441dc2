/*
 * Plain holder of one app's name, package and image path, filled through its setters; being
 * Serializable, it can be passed in an Intent or Bundle.
 */
package com.test.liveindia.data;

import java.io.Serializable;

/** One sibling app shown in the other apps grid. */
public class OtherAppData implements Serializable {

	private String appName;
	private String appPackage;
	private String imagePath;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
