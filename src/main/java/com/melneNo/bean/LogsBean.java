/*
 * Holds each log entry's title, create_time, score, score_no and score_sum as the strings the
 * server sent. No parsing or defaults happen here, so absent keys stay null.
 */
package com.melneNo.bean;

/**
 * A row of "logs": points history or exchange record.
 */
public class LogsBean {
	private String title;
	private String create_time;
	/**
	 * Text, so summing entries needs parsing first.
	 */
	private String score;
	private String score_no;
	private String score_sum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore_no() {
		return score_no;
	}

	public void setScore_no(String score_no) {
		this.score_no = score_no;
	}

	public String getScore_sum() {
		return score_sum;
	}

	public void setScore_sum(String score_sum) {
		this.score_sum = score_sum;
	}
}
