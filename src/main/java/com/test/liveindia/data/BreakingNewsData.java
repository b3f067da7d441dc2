/*
 * Read-only holder: it has getters and no setters, so its fields are filled from outside this
 * class's code, and being Serializable it can travel whole in an Intent or Bundle.
 */
package com.test.liveindia.data;

import java.io.Serializable;

/** One breaking news item (get_news_list.php for a breaking news sub-category). */
public class BreakingNewsData implements Serializable {

	private String nid;
	private String title;
	private String created;
	private String url;
	private String large_image;
	private String video_image;

	public String getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public String getCreated() {
		return created;
	}

	public String getUrl() {
		return url;
	}

	public String getLarge_image() {
		return large_image;
	}

	public String getVideo_image() {
		return video_image;
	}
}
