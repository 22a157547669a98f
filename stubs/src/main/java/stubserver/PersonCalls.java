/*
 * Stand-in for the backend's profile calls: personal center, sign-in, profile edits, photo
 * records and uploads, share picture, feedback and address.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Photos are the seed's "photos": employee_id, kind (head, certificate, idcard, show, work,
 * rizhi), type, titlepic, create_time.
 */
class PersonCalls {

	static Object call(String route, Req r) throws Fail {
		switch (route) {
		case "employee/personal":
			return personal(r);
		case "employee/signIn":
			return signIn(r);
		case "employee/changeTitle":
			return change(r, "title");
		case "employee/changeOrigin":
			return change(r, "origin");
		case "employee/changeIntro":
			return change(r, "intro");
		case "employee/indentify":
			return records(r, "idcard");
		case "employee/certificate":
			return records(r, "certificate");
		case "employee/show":
			return records(r, "show");
		case "employee/work":
		case "employee/addWork":
			return records(r, "work");
		case "employee/upload":
			return upload(r);
		case "employee/share":
			return share(r);
		case "employee/editAddress":
			return editAddress(r);
		case "other/setMessage":
			return setMessage(r);
		default:
			return null;
		}
	}

	private static ObjectNode result(String text) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("result", text);
		return data;
	}

	private static boolean signedToday(ObjectNode emp) {
		return LocalDate.now().toString().equals(State.text(emp, "sign_date"));
	}

	/**
	 * info {titlepic, title, intro, score, address, origin, is_checked}, is_signup, compete,
	 * interview, needService, servicing, foods [title].
	 */
	private static ObjectNode personal(Req r) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("info", State.pick(r.emp, "titlepic", "title", "intro", "score", "address", "origin", "is_checked"));
		data.put("is_signup", signedToday(r.emp) ? "1" : "0");
		HomeCalls.counts(r, data);
		ArrayNode foods = data.putArray("foods");
		for (JsonNode f : r.emp.path("foods")) {
			foods.add(State.pick(f, "id", "title"));
		}
		return data;
	}

	/** Adds the day's points once a day: info {title: the message}, score (points gained). */
	private static ObjectNode signIn(Req r) throws Fail {
		if (signedToday(r.emp)) {
			throw new Fail("今天已经签到过了");
		}
		int points = Integer.parseInt(State.text(r.st.getRoot(), "sign_points"));
		r.emp.put("sign_date", LocalDate.now().toString());
		r.st.addPoints(r.emp, points, "每日签到", "");
		ObjectNode data = result("签到成功");
		data.putObject("info").put("title", "签到成功，");
		data.put("score", String.valueOf(points));
		return data;
	}

	/** title / origin / intro: sets that field. */
	private static ObjectNode change(Req r, String field) throws Fail {
		if (r.get(field).length() == 0) {
			throw new Fail("内容不能为空");
		}
		r.emp.put(field, r.get(field));
		return result("修改成功");
	}

	static List<ObjectNode> photos(Req r, String kind) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode p : r.st.where("photos", "employee_id", r.empId())) {
			if (State.text(p, "kind").equals(kind)) {
				out.add(p);
			}
		}
		return out;
	}

	/** records [id, type, titlepic, create_time] of one kind of photo. */
	private static ObjectNode records(Req r, String kind) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		ArrayNode records = data.putArray("records");
		for (ObjectNode p : photos(r, kind)) {
			records.add(State.pick(p, "id", "type", "titlepic", "create_time"));
		}
		return data;
	}

	/**
	 * Multipart: kind, type, file; for rizhi also size (MB) and count (photos of a type a day).
	 * A head photo becomes the titlepic; an idcard side replaces the one of its type.
	 */
	private static ObjectNode upload(Req r) throws Fail {
		String kind = r.get("kind");
		String type = r.get("type");
		if (!kind.matches("head|certificate|idcard|show|work|rizhi")) {
			throw new Fail("上传类型错误");
		}
		if (r.file == null || r.file.length == 0) {
			throw new Fail("请选择图片");
		}
		if (kind.equals("rizhi")) {
			checkRizhi(r, type);
		}
		String name = r.fileName == null ? "" : r.fileName;
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		String url = r.st.store(kind + "_" + r.empId(), ext, r.file);
		if (kind.equals("head")) {
			r.emp.put("titlepic", url);
		} else {
			if (kind.equals("idcard")) {
				for (Iterator<JsonNode> it = r.st.arr("photos").iterator(); it.hasNext();) {
					JsonNode p = it.next();
					if (r.empId().equals(p.path("employee_id").getTextValue()) && kind.equals(State.text(p, "kind"))
							&& type.equals(State.text(p, "type"))) {
						it.remove();
					}
				}
			}
			String id = r.st.nextId("photos");
			ObjectNode p = r.st.arr("photos").addObject();
			p.put("id", id);
			p.put("employee_id", r.empId());
			p.put("kind", kind);
			p.put("type", type);
			p.put("titlepic", url);
			p.put("create_time", State.nowText());
		}
		ObjectNode data = result("上传成功");
		data.put("titlepic", url);
		return data;
	}

	private static void checkRizhi(Req r, String type) throws Fail {
		int size = Integer.parseInt(r.get("size").matches("\\d+") ? r.get("size") : "10");
		int count = Integer.parseInt(r.get("count").matches("\\d+") ? r.get("count") : "3");
		if (r.file.length > size * 1024L * 1024L) {
			throw new Fail("图片不能超过" + size + "M");
		}
		int today = 0;
		for (ObjectNode p : photos(r, "rizhi")) {
			if (State.text(p, "type").equals(type) && State.day(State.text(p, "create_time")).equals(LocalDate.now())) {
				today++;
			}
		}
		if (today >= count) {
			throw new Fail("今天此类照片最多上传" + count + "张");
		}
	}

	/** titlepic: the technician's referral picture. */
	private static ObjectNode share(Req r) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("titlepic", r.st.base() + "img/share_" + r.empId() + ".png");
		return data;
	}

	/** address: sets the technician's address. */
	private static ObjectNode editAddress(Req r) throws Fail {
		if (r.get("address").length() == 0) {
			throw new Fail("请输入详细地址");
		}
		r.emp.put("address", r.get("address"));
		return result("地址修改成功");
	}

	/** mb, mes (no login): keeps the feedback; message is the thanks. */
	private static ObjectNode setMessage(Req r) throws Fail {
		if (r.get("mes").length() == 0) {
			throw new Fail("请输入反馈内容");
		}
		ObjectNode m = r.st.arr("messages").addObject();
		m.put("mobile", r.get("mb"));
		m.put("content", r.get("mes"));
		m.put("create_time", State.nowText());
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("message", "感谢您的反馈，我们会尽快处理");
		return data;
	}
}
