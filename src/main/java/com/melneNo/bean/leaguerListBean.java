/*
 * Holds one member plan's id, title, content and original_price, bound by name through its getters
 * and setters. The price stays a string, so it must be parsed before any arithmetic.
 */
package com.melneNo.bean;

/**
 * A row of "leaguerList": a member plan.
 */
public class leaguerListBean {
	private String id;
	private String title;
	private String content;
	private String original_price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
}
