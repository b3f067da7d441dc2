/*
 * Read-only holder of a sub-category's id, name and type; only the checked flag can change after
 * it is filled.
 */
package com.test.liveindia.model;

import java.io.Serializable;

/** One sub-category of a drawer category. */
public class NewsSubCategory implements Serializable {

	private String tid;
	private String name;
	private String type;
	private boolean checked;

	public String getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
