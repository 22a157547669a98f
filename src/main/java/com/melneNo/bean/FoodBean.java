package com.melneNo.bean;

/**
 * A row of "foods": a label of the technician's profile.
 */
public class FoodBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
