package com.melneNo.bean;

/**
 * A row of "records": an uploaded photo (certificate, ID card side, show, work log).
 */
public class RecordsBean {
	private String type;
	private String titlepic;
	private String day;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
