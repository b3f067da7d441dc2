/*
 * Holder of a drawer category whose fields have only getters; the checked flag alone can be
 * changed.
 */
package com.test.liveindia.model;

import java.io.Serializable;
import java.util.ArrayList;

/** One category of the navigation drawer (get_menu.php) with its sub-categories. */
public class NewsCategoryData implements Serializable {

	private String mlid;
	private String name;
	private String type;
	private boolean checked;
	private ArrayList<NewsSubCategory> subCatList = new ArrayList<NewsSubCategory>();

	public String getMlid() {
		return mlid;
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

	/**
	 * Never returns null: if the field is null, an empty list is put in its place and returned, so
	 * callers can add to it.
	 */
	public ArrayList<NewsSubCategory> getSubCatList() {
		if (subCatList == null)
			subCatList = new ArrayList<NewsSubCategory>();
		return subCatList;
	}
}
