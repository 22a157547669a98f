/*
 * Stand-in for the app's PHP/JSON backend (api.php, employee.php, wap.php): a small server on
 * 127.0.0.1 with its state in memory, seeded from stubserver/seed.json.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Routes: /api.php, /employee.php, /wap.php with query c (any case) and a; /download/NAME (the
 * update file), /img/NAME (placeholder pictures of the seed), /upload/NAME (uploaded photos).
 * Replies {"status":"ok","data":{...}} or {"status":"error","data":{"ErrMsg":"..."}}.
 */
public class StubServer {

	static final ObjectMapper MAPPER = new ObjectMapper();

	private final HttpServer server;
	private final ExecutorService executor;
	private final State state;

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		state = new State("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
	}

	/** Starts a server with fresh state from the seed; port 0 takes a free port. */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** The server's data, for tests that need to change it (synchronize on it). */
	public State getState() {
		return state;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stub server at " + s.getUrl());
		Thread.currentThread().join();
	}

	/** A failed call: its message goes to the client as ErrMsg. */
	static class Fail extends Exception {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	/** One request: its parameters, the uploaded file, the checked employee. */
	static class Req {
		final Map<String, String> params = new HashMap<String, String>();
		byte[] file;
		String fileName;
		ObjectNode emp;
		State st;

		/** The parameter, or "" when absent. */
		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** The page number (p, or page), from 0. */
		int page() {
			String p = get("p").length() > 0 ? get("p") : get("page");
			try {
				return Math.max(0, Integer.parseInt(p));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String empId() {
			return emp.path("id").getTextValue();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/download/") || path.startsWith("/img/") || path.startsWith("/upload/")) {
				byte[] body;
				synchronized (state) {
					body = state.file(path.substring(1));
				}
				if (body == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, contentType(path), body);
				}
				return;
			}
			if (!path.equals("/api.php") && !path.equals("/employee.php") && !path.equals("/wap.php")) {
				sendJson(ex, 404, error("接口不存在"));
				return;
			}
			Req r = new Req();
			r.st = state;
			String action = parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			readBody(ex, r);
			String c = r.get("c").toLowerCase();
			String a = r.get("a").length() > 0 ? r.get("a") : action;
			Object data;
			synchronized (state) {
				data = call(c + "/" + a, r);
			}
			if (data == null) {
				sendJson(ex, 404, error("接口不存在"));
			} else if (data instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) data).getBytes(StandardCharsets.UTF_8));
			} else {
				ObjectNode reply = MAPPER.createObjectNode();
				reply.put("status", "ok");
				reply.put("data", (ObjectNode) data);
				sendJson(ex, 200, reply);
			}
		} catch (Fail f) {
			sendJson(ex, 200, error(f.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendJson(ex, 500, error("服务器错误"));
		}
	}

	/** Runs the call "controller/action"; null when there is no such call. */
	private Object call(String route, Req r) throws Fail {
		String c = route.substring(0, route.indexOf('/'));
		if (c.equals("employee") || c.equals("pay")) {
			ObjectNode emp = state.employee(r.get("employee_id"));
			if (emp == null) {
				throw new Fail("用户ID错误");
			}
			if (r.get("token").length() == 0 || !r.get("token").equals(emp.path("token").getTextValue())) {
				throw new Fail("验证出错");
			}
			r.emp = emp;
		}
		Object data = AccountCalls.call(route, r);
		if (data == null) {
			data = HomeCalls.call(route, r);
		}
		if (data == null) {
			data = OrderCalls.call(route, r);
		}
		if (data == null) {
			data = PersonCalls.call(route, r);
		}
		if (data == null) {
			data = StoreCalls.call(route, r);
		}
		if (data == null) {
			data = WorkCalls.call(route, r);
		}
		return data;
	}

	private static ObjectNode error(String msg) {
		ObjectNode reply = MAPPER.createObjectNode();
		reply.put("status", "error");
		reply.putObject("data").put("ErrMsg", msg);
		return reply;
	}

	/**
	 * Adds the query's parameters; returns the first key without a value other than c and a, taken
	 * as the action when a is absent ("api.php?c=employee&addWork").
	 */
	private static String parseQuery(String raw, Map<String, String> params) {
		String bare = "";
		if (raw == null) {
			return bare;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				String key = decode(pair);
				if (bare.length() == 0 && !key.equals("c") && !key.equals("a")) {
					bare = key;
				}
				params.put(key, "");
			} else {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return bare;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Reads a form-urlencoded or multipart/form-data body into the request. */
	private static void readBody(HttpExchange ex, Req r) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		if (body.length == 0) {
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		if (type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = null;
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("boundary=")) {
					boundary = part.substring(9).replace("\"", "");
				}
			}
			if (boundary != null) {
				parseMultipart(body, boundary, r);
			}
		} else {
			parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
		}
	}

	/** Small multipart parser: text parts go to params, the part with a filename is the file. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2); // CRLF before the delimiter
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			if (name != null) {
				if (fileName != null) {
					r.file = new byte[dataEnd - dataStart];
					System.arraycopy(body, dataStart, r.file, 0, r.file.length);
					r.fileName = fileName;
				} else {
					r.params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	/** The value of name="..." in a Content-Disposition header, or null. */
	private static String headerParam(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					return part.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void sendJson(HttpExchange ex, int code, ObjectNode reply) throws IOException {
		send(ex, code, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(reply));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
