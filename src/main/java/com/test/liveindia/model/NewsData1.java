/*
 * Holder of one article's fields, all read-only except the comment count, the only field with a
 * setter.
 */
package com.test.liveindia.model;

import java.io.Serializable;
import java.util.ArrayList;

/** One article of the article pager (get_article_detail.php). */
public class NewsData1 implements Serializable {

	private String id;
	private String nid;
	private String title;
	private String long_title;
	private String newsTitle;
	private String newsType;
	private String name;
	private String created;
	private String body_value;
	private String link;
	/**
	 * Kept as text, not as a number.
	 */
	private String total_num_comment;
	/**
	 * The article's images as a list of strings; it may be null, since nothing in this class sets
	 * it.
	 */
	private ArrayList<String> large_image;

	public String getId() {
		return id;
	}

	public String getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public String getLong_title() {
		return long_title;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsType() {
		return newsType;
	}

	public String getName() {
		return name;
	}

	public String getCreated() {
		return created;
	}

	public String getBody_value() {
		return body_value;
	}

	public String getLink() {
		return link;
	}

	public String getTotal_num_comment() {
		return total_num_comment;
	}

	public void setTotal_num_comment(String total_num_comment) {
		this.total_num_comment = total_num_comment;
	}

	public ArrayList<String> getLarge_image() {
		return large_image;
	}
}
