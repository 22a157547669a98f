package com.melneNo.bean;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A server reply: {"status":"ok","data":{...}}, or status "error" with data.ErrMsg.
 */
public class BaseBean {
	private String status;
	private DataBean data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * The reply's failure as an exception whose message is the server's ErrMsg
	 * (a generic text when there is none). Not part of the JSON.
	 */
	@JsonIgnore
	public Exception getError() {
		String msg = data == null ? null : data.getErrMsg();
		return new Exception(msg == null || msg.length() == 0 ? "请求失败" : msg);
	}
}
