package com.melneNo.bean;

/**
 * A row of "carousel" (home index): an advert picture.
 */
public class CarouselBean {
	private String titlepic;

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
}
