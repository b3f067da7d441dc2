package com.test.liveindia.model;

import java.io.Serializable;

/** One image shown in the image preview and the photo grids. */
public class ImageData implements Serializable {

	private String large_image;
	private String name;
	private String tid;

	public String getLarge_image() {
		return large_image;
	}

	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
