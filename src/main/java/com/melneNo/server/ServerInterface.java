/*
 * Fetches a server response by GET or POST through Communication, logs the raw text, and maps the
 * JSON into an instance of the class given at construction. Jackson is set to ignore unknown
 * properties. If parsing fails, both methods parse a fixed error JSON instead, so callers usually
 * get a bean whose data carries an ErrMsg. They return null only when even that fallback cannot be
 * mapped.
 */
package com.melneNo.server;

import android.util.Log;

import com.melneNo.common.Communication;

import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ServerInterface<T> {
	/**
	 * Target type for both methods. It must be able to hold the status/data/ErrMsg shape for the
	 * fallback to succeed.
	 */
	Class<T> tclass;

	public ServerInterface(Class<T> classT) {
		tclass = classT;
	}

	public T getServerDataWithGet(String url) {
		String result = Communication.showResultWithGet(url);
		ObjectMapper mapper = new ObjectMapper();
		Log.i("======", "<<<<<<" + result);
		T bean;
		try {
			// Ignoring unknown fields lets the server add properties without making readValue
			// throw and triggering the error fallback.
			mapper.getDeserializationConfig().set(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			bean = mapper.readValue(result, tclass);
		} catch (Exception e) {
			// 解析失败时返回网络错误提示
			result = "{\"status\": \"error\", \"data\": {\"ErrMsg\":\"网络问题!请求失败\"  }}";
			try {
				bean = mapper.readValue(result, tclass);
			} catch (Exception e1) {
				// Reached only if tclass cannot represent the fallback JSON. Callers must then
				// handle a null result.
				bean = null;
				e1.printStackTrace();
			}

			e.printStackTrace();
		}

		return bean;

	}

	/**
	 * Same parse-and-fallback path as the GET variant; only the transport differs, posting params
	 * to url.
	 */
	public T getServerDataWithPost(String url, List<NameValuePair> params) {
		String result = Communication.showResultWithPost(url, params);
		ObjectMapper mapper = new ObjectMapper();
		Log.i("======", "<<<<<<" + result);
		T bean;
		try {
			mapper.getDeserializationConfig().set(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			bean = mapper.readValue(result, tclass);
		} catch (Exception e) {
			// 解析失败时返回网络错误提示
			result = "{\"status\": \"error\", \"data\": {\"ErrMsg\":\"网络问题!请求失败\"  }}";
			try {
				bean = mapper.readValue(result, tclass);
			} catch (Exception e1) {
				bean = null;
				e1.printStackTrace();
			}

			e.printStackTrace();
		}

		return bean;

	}
}
