package com.test.liveindia.data;

import java.io.Serializable;

/** One comment of an article or movie review (get_comment.php). */
public class CommentData implements Serializable {

	private String name;
	private String comment_body_value;
	private String created;

	public String getName() {
		return name;
	}

	public String getComment_body_value() {
		return comment_body_value;
	}

	public String getCreated() {
		return created;
	}
}
