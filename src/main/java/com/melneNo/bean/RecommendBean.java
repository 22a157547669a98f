/*
 * Holds one flat record of string values, read and written through per-field getters and setters
 * with no validation. Every field starts as null.
 */
package com.melneNo.bean;

/**
 * 首页表格列表
 */
public class RecommendBean {
	private String id;
	private String title;
	/**
	 * titlepic and ftitlepic are independent fields, and setting one never fills the other.
	 */
	private String titlepic;
	private String ftitlepic;
	private String intro;
	private String spend_time;
	/**
	 * base_price and origin_price are kept as text. Neither is compared with or derived from the
	 * other here.
	 */
	private String base_price;
	private String origin_price;
	/**
	 * recommend is stored raw, and no set of allowed values is checked, so callers must compare it
	 * as a string.
	 */
	private String recommend;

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

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getFtitlepic() {
		return ftitlepic;
	}

	public void setFtitlepic(String ftitlepic) {
		this.ftitlepic = ftitlepic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSpend_time() {
		return spend_time;
	}

	public void setSpend_time(String spend_time) {
		this.spend_time = spend_time;
	}

	public String getBase_price() {
		return base_price;
	}

	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
