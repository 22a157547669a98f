/*
 * One type serves two reply shapes. The profile object fills title, picture, intro, score,
 * address, origin and is_checked, while income rows fill price and service_end_time, and the
 * members of the other shape stay null. All values are strings as sent.
 */
package com.melneNo.bean;

/**
 * "info" of the personal replies (personal, getInfo), also a row of "infos" (income list).
 */
public class InfoBean {
	private String title;
	private String titlepic;
	private String intro;
	private String score;
	private String address;
	private String origin;
	/**
	 * A check state as text, so testing it means comparing strings.
	 */
	private String is_checked;
	// income row
	private String price;
	private String service_end_time;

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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getService_end_time() {
		return service_end_time;
	}

	public void setService_end_time(String service_end_time) {
		this.service_end_time = service_end_time;
	}

	/** The sign-in reply's message is its info's title. */
	@Override
	public String toString() {
		// With no title in the reply this returns null.
		return title;
	}
}
