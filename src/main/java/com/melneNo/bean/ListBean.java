/*
 * Each row fills one group of members and leaves the other null, and every value stays a String,
 * which keeps the whole object serializable for the Intent extra.
 */
package com.melneNo.bean;

import java.io.Serializable;

/**
 * A row of the "list" reply: a points-store item (shopIndex), or a schedule note (noteList).
 * Serializable: passed as the "listBeaan" extra.
 */
public class ListBean implements Serializable {
	/**
	 * Keeping this fixed lets forms serialized before members were added or removed still
	 * deserialize, with missing members coming back null.
	 */
	private static final long serialVersionUID = 1L;

	// store item
	private String id;
	private String title;
	private String ftitle;
	private String titlepic;
	private String intro;
	private String tips;
	private String use;
	private String value;
	// schedule note
	private String contact;
	/**
	 * Formatted with the pattern yyyy-MM-dd by Work_scheduleAdapter and shown under the note's
	 * contact text.
	 */
	private String chose_time;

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

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getChose_time() {
		return chose_time;
	}

	public void setChose_time(String chose_time) {
		this.chose_time = chose_time;
	}
}
