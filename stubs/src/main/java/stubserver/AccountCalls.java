/*
 * Stand-in for the backend's account calls (employee.php?c=Public): login, getCode, register,
 * repassword, version. They need no token.
 */
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class AccountCalls {

	/** The user's fields that login replies. */
	static final String[] USER_FIELDS = { "id", "token", "mobile", "title", "titlepic", "sex", "address", "age",
			"job_year", "location", "nickname", "realname" };

	static Object call(String route, Req r) throws Fail {
		switch (route) {
		case "public/login":
			return login(r);
		case "public/getCode":
			return getCode(r);
		case "public/register":
			return register(r);
		case "public/repassword":
			return repassword(r);
		case "public/version":
			return version(r);
		default:
			return null;
		}
	}

	private static ObjectNode byMobile(State st, String mobile) {
		for (JsonNode e : st.arr("employees")) {
			if (mobile.equals(e.path("mobile").getTextValue())) {
				return (ObjectNode) e;
			}
		}
		return null;
	}

	/** mobile, password: the user's fields and a fresh token. */
	private static ObjectNode login(Req r) throws Fail {
		if (r.get("mobile").length() == 0 || r.get("password").length() == 0) {
			throw new Fail("请输入手机号和密码");
		}
		ObjectNode emp = byMobile(r.st, r.get("mobile"));
		if (emp == null) {
			throw new Fail("该手机号未注册");
		}
		if (!r.get("password").equals(State.text(emp, "password"))) {
			throw new Fail("密码错误");
		}
		emp.put("token", "t" + Long.toHexString(r.st.random.nextLong()));
		emp.put("app_register_id", r.get("app_register_id"));
		return State.pick(emp, USER_FIELDS);
	}

	/** mobile: a new 4-digit code, also in the reply as code. */
	private static ObjectNode getCode(Req r) throws Fail {
		String mobile = r.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号格式不正确");
		}
		String code = String.valueOf(1000 + r.st.random.nextInt(9000));
		r.st.codes.put(mobile, code);
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("code", code);
		return data;
	}

	private static void checkCode(Req r) throws Fail {
		String code = r.st.codes.get(r.get("mobile"));
		if (code == null || !code.equals(r.get("code"))) {
			throw new Fail("验证码错误");
		}
		if (r.get("password").length() == 0) {
			throw new Fail("密码不能为空");
		}
	}

	/** mobile, password, code: a new technician account. */
	private static ObjectNode register(Req r) throws Fail {
		if (byMobile(r.st, r.get("mobile")) != null) {
			throw new Fail("该手机号已注册");
		}
		checkCode(r);
		r.st.codes.remove(r.get("mobile"));
		String id = r.st.nextId("employees");
		ObjectNode emp = r.st.arr("employees").addObject();
		emp.put("id", id);
		emp.put("mobile", r.get("mobile"));
		emp.put("password", r.get("password"));
		emp.put("token", "t" + Long.toHexString(r.st.random.nextLong()));
		for (String f : new String[] { "title", "nickname", "realname", "sex", "age", "job_year", "location",
				"address", "origin", "intro", "sign_date" }) {
			emp.put(f, "");
		}
		emp.put("titlepic", r.st.base() + "img/head.png");
		emp.put("score", "0");
		emp.put("is_checked", "0");
		emp.put("work_start", State.nowText());
		emp.putArray("foods");
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("result", "注册成功");
		data.put("mobile", r.get("mobile"));
		return data;
	}

	/** mobile, password, code: sets the new password. */
	private static ObjectNode repassword(Req r) throws Fail {
		ObjectNode emp = byMobile(r.st, r.get("mobile"));
		if (emp == null) {
			throw new Fail("该手机号未注册");
		}
		checkCode(r);
		r.st.codes.remove(r.get("mobile"));
		emp.put("password", r.get("password"));
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("result", "密码修改成功");
		data.put("mobile", r.get("mobile"));
		return data;
	}

	/** type, v (the app's versionCode): the newer version and its URL, or an error. */
	private static ObjectNode version(Req r) throws Fail {
		JsonNode v = r.st.getRoot().path("version");
		int latest = Integer.parseInt(State.text(v, "version_code"));
		int current;
		try {
			current = Integer.parseInt(r.get("v"));
		} catch (NumberFormatException e) {
			current = 0;
		}
		if (latest <= current) {
			throw new Fail("已是最新版本");
		}
		ObjectNode data = State.pick(v, "version_code", "version_name", "content");
		data.put("new_version_url", r.st.base() + "download/" + State.text(v, "file"));
		return data;
	}
}
