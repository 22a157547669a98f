package com.melneNo.bean;

/**
 * A row of "carousel" (home index): an advert picture and the page it links to.
 */
public class CarouselBean {
	private String titlepic;
	private String url;

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
