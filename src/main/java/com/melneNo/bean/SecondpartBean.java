/*
 * Carries the technician side of a contract: the name under the key title rather than realname,
 * and the mobile number.
 */
package com.melneNo.bean;

/**
 * "second_party" of a contract: the technician.
 */
public class SecondpartBean {
	private String title;
	private String mobile;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
