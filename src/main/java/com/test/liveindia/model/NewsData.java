/*
 * Holds two groups of fields: nid, title, description, large_image and video_url have only
 * getters, while tid, newsType, newsTitle, createdDate and imageURL have setters that screens call
 * themselves, as the favourites tab does.
 */
package com.test.liveindia.model;

import java.io.Serializable;

/** One news item of a list (home feed, category, photo and video lists, favourites). */
public class NewsData implements Serializable {

	private String nid;
	private String tid;
	private String title;
	private String description;
	private String large_image;
	private String video_url;
	private String newsType;
	private String newsTitle;
	private String createdDate;
	/**
	 * The favourites tab stores a drawable resource id here as text, not a URL.
	 */
	private String imageURL;

	public String getNid() {
		return nid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLarge_image() {
		return large_image;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
