package com.melneNo.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * HTTP calls to the server. All of them block, so callers run them off the main thread.
 */
public class Communication {
	private static final String TAG = "Communication";

	/** Server base URL, ending in "/"; system property "technician.server". */
	public static String UrlHead = withSlash(System.getProperty("technician.server",
			"http://127.0.0.1:8080/"));

	private static final String UPLOAD_URL = "api.php?c=employee&a=upload";

	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}

	/** A url not starting with "http" is taken relative to UrlHead. */
	static String fullUrl(String url) {
		if (url == null) {
			return UrlHead;
		}
		if (url.startsWith("http")) {
			return url;
		}
		return UrlHead + (url.startsWith("/") ? url.substring(1) : url);
	}

	private static OkHttpClient client() {
		if (TechnicianApplication.mOkHttpClient == null) {
			TechnicianApplication.mOkHttpClient = new OkHttpClient();
		}
		return TechnicianApplication.mOkHttpClient;
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	/** Sends the request; the reply body, or null when the server cannot be reached. */
	private static String execute(Request request) {
		try {
			Response response = client().newCall(request).execute();
			return response.body().string();
		} catch (IOException e) {
			Log.e(TAG, request.urlString(), e);
			// Okio reports an interrupt by clearing it; it is set again, so a worker whose request
			// was cancelled sees it.
			if (e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException)) {
				Thread.currentThread().interrupt();
			}
			return null;
		}
	}

	/** GET; the reply body, or null on failure. */
	public static String showResultWithGet(String url) {
		Request request = new Request.Builder().url(fullUrl(url)).get().build();
		return execute(request);
	}

	/** POST of the params as a form; the reply body, or null on failure. */
	public static String showResultWithPost(String url, List<NameValuePair> params) {
		FormEncodingBuilder form = new FormEncodingBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				form.add(pair.getName(), notNull(pair.getValue()));
			}
		}
		Request request = new Request.Builder().url(fullUrl(url)).post(form.build()).build();
		return execute(request);
	}

	/** Uploads the head picture. */
	public static boolean loadFile(File file, String employeeId) {
		return upload(file, employeeId, "head", "", null, null);
	}

	/** Uploads a certificate; type: its number. */
	public static boolean loadFile_cer(File file, String employeeId, String type) {
		return upload(file, employeeId, "certificate", type, null, null);
	}

	/** Uploads an ID card side; type "0" front, "1" back. */
	public static boolean loadFile_SetID(File file, String employeeId, String type) {
		return upload(file, employeeId, "idcard", type, null, null);
	}

	/** Uploads a personal show photo; type: its number. */
	public static boolean loadFile_per_show(File file, String employeeId, String type) {
		return upload(file, employeeId, "show", type, null, null);
	}

	/** Uploads a work show photo; type: its number. */
	public static boolean loadFile_work_show(File file, String employeeId, String type) {
		return upload(file, employeeId, "work", type, null, null);
	}

	/** Uploads a work-log photo of the type; size and count are sent as given. */
	public static boolean loadFile_rizhi(File file, String employeeId, String type,
			String size, String count) {
		return upload(file, employeeId, "rizhi", type, size, count);
	}

	/**
	 * Multipart POST of the image with the employee, token, kind and type to the upload call.
	 * True iff the reply's status is "ok".
	 */
	private static boolean upload(File file, String employeeId, String kind, String type,
			String size, String count) {
		if (file == null || !file.exists()) {
			return false;
		}
		String token = TechnicianApplication.userBean == null ? null
				: TechnicianApplication.userBean.getToken();
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
				.addFormDataPart("employee_id", notNull(employeeId))
				.addFormDataPart("token", notNull(token))
				.addFormDataPart("kind", kind)
				.addFormDataPart("type", notNull(type));
		if (size != null) {
			builder.addFormDataPart("size", size);
		}
		if (count != null) {
			builder.addFormDataPart("count", count);
		}
		builder.addFormDataPart("file", file.getName(),
				RequestBody.create(MediaType.parse("image/jpeg"), file));
		Request request = new Request.Builder().url(fullUrl(UPLOAD_URL))
				.post(builder.build()).build();
		String body = execute(request);
		Log.i(TAG, "upload " + kind + ": " + body);
		if (body == null) {
			return false;
		}
		try {
			JsonNode status = new ObjectMapper().readTree(body).get("status");
			return status != null && "ok".equals(status.getTextValue());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Downloads the url into the app's files (or cache) dir as update.apk, showing the progress
	 * in pd. Throws when the server answers with an error or the transfer fails.
	 */
	public static File downLoadAPKFromServer(String url, ProgressDialog pd) throws Exception {
		Request request = new Request.Builder().url(fullUrl(url)).get().build();
		Response response = client().newCall(request).execute();
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("HTTP " + response.code() + " for " + url);
		}
		Context context = pd.getContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, "update.apk");
		long total = response.body().contentLength();
		if (total > 0) {
			pd.setMax((int) total);
		}
		InputStream in = response.body().byteStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int done = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				pd.setProgress(done);
			}
		} finally {
			out.close();
			in.close();
		}
		return file;
	}
}
