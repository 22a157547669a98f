/*
 * Stand-in for the backend's work-log and schedule calls: workRecord, noteList, addNote.
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Work-log photos are the "rizhi" photos (type "0" or "1"); their day counts from the
 * technician's work_start. Notes are the seed's "notes": employee_id, contact, chose_time.
 */
class WorkCalls {

	static Object call(String route, Req r) throws Fail {
		switch (route) {
		case "employee/workRecord":
			return workRecord(r);
		case "employee/noteList":
			return noteList(r);
		case "employee/addNote":
			return addNote(r);
		default:
			return null;
		}
	}

	/** records [id, type, titlepic, create_time, day], oldest first. */
	private static ObjectNode workRecord(Req r) {
		LocalDate start = State.day(State.text(r.emp, "work_start"));
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		ArrayNode records = data.putArray("records");
		for (ObjectNode p : byTime(PersonCalls.photos(r, "rizhi"), "create_time")) {
			ObjectNode row = State.pick(p, "id", "type", "titlepic", "create_time");
			long day = ChronoUnit.DAYS.between(start, State.day(State.text(p, "create_time"))) + 1;
			row.put("day", String.valueOf(Math.max(1, day)));
			records.add(row);
		}
		return data;
	}

	private static List<ObjectNode> byTime(List<ObjectNode> rows, final String field) {
		Collections.sort(rows, new Comparator<ObjectNode>() {
			@Override
			public int compare(ObjectNode a, ObjectNode b) {
				return Long.compare(Long.parseLong(State.text(a, field)), Long.parseLong(State.text(b, field)));
			}
		});
		return rows;
	}

	/** p: list [id, contact, chose_time], by date. */
	private static ObjectNode noteList(Req r) throws Fail {
		List<ObjectNode> rows = new ArrayList<ObjectNode>();
		for (ObjectNode n : byTime(r.st.where("notes", "employee_id", r.empId()), "chose_time")) {
			rows.add(State.pick(n, "id", "contact", "chose_time"));
		}
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("list", r.st.page(rows, r.page()));
		return data;
	}

	/** choseTime (yyyy-MM-dd), contact: sets the note of that day. */
	private static ObjectNode addNote(Req r) throws Fail {
		if (r.get("choseTime").length() == 0) {
			throw new Fail("请选择日期");
		}
		if (r.get("contact").length() == 0) {
			throw new Fail("请填写日程内容");
		}
		LocalDate date;
		try {
			date = LocalDate.parse(r.get("choseTime").replace('/', '-'));
		} catch (DateTimeParseException e) {
			throw new Fail("日期格式不正确");
		}
		ObjectNode note = null;
		for (ObjectNode n : r.st.where("notes", "employee_id", r.empId())) {
			if (State.day(State.text(n, "chose_time")).equals(date)) {
				note = n;
			}
		}
		if (note == null) {
			String id = r.st.nextId("notes");
			note = r.st.arr("notes").addObject();
			note.put("id", id);
			note.put("employee_id", r.empId());
			note.put("chose_time", String.valueOf(date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
		}
		note.put("contact", r.get("contact"));
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("result", "保存成功");
		return data;
	}
}
