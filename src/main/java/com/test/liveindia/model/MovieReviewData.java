/*
 * Plain mutable holder of one review, every field text, the rating and duration included, with a
 * getter and a setter per field and no logic. Being Serializable, a whole list of these can go
 * into an Intent extra, as the favourites tab does when it opens the pager.
 */
package com.test.liveindia.model;

import java.io.Serializable;

/** One movie review (list, pager page and favourites). */
public class MovieReviewData implements Serializable {

	private String id;
	private String name;
	/**
	 * Holds a URL or, in the favourites tab, a drawable resource id written as text.
	 */
	private String imageURL;
	private String starCasts;
	private String director;
	private String type;
	private String duration;
	private String description;
	/**
	 * A string, not a number; the favourites tab stores values such as "4".
	 */
	private String userRating;
	private String uploadedBy;
	private String createdDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getStarCasts() {
		return starCasts;
	}

	public void setStarCasts(String starCasts) {
		this.starCasts = starCasts;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserRating() {
		return userRating;
	}

	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}

	public String getUploadedBy() {
		return uploadedBy;
	}

	public void setUploadedBy(String uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
