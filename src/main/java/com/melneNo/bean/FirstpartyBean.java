/*
 * Carries the customer's real name and mobile number for a contract, read from the reply's
 * first_party object through its getters and setters.
 */
package com.melneNo.bean;

/**
 * "first_party" of a contract: the customer.
 */
public class FirstpartyBean {
	private String realname;
	private String mobile;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
