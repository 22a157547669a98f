/*
 * Stand-in for the backend's order calls: my orders, the competing and grab halls, bids and
 * grabs, order detail, start and end of service, the contract and the bidding-process page.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Order states: "1" open (no technician; "compete" "1" takes bids, "0" is grabbed), "10"
 * interview, "7" waiting for service, "9" servicing, "13" to be rated, "15" finished. The filter
 * "15" (finished) takes "13" and "15".
 */
class OrderCalls {

	/** Fields of an order that are kept to the server. */
	private static final String[] INTERNAL = { "employee_id", "member_id", "bids", "grabs" };

	static Object call(String route, Req r) throws Fail {
		switch (route) {
		case "employee/orders":
			return orders(r);
		case "employee/competing":
			// Without p (the orders tab's first load) every competing order, with p one page.
			return list(r, competing(r), r.get("p").length() > 0);
		case "employee/grabList":
			return grabList(r);
		case "employee/compete":
			return compete(r);
		case "employee/grap":
			return grap(r);
		case "employee/cancelOrder":
			return cancelOrder(r);
		case "employee/order":
			return order(r);
		case "employee/startService":
			return changeState(r, "7", "9", "服务中", "服务已开始");
		case "employee/endService":
			return changeState(r, "9", "13", "待评价", "服务已结束");
		case "other/contract":
			return contract(r);
		case "other/semProcess":
			return "<html><head><meta charset=\"utf-8\"><title>竞价流程</title></head><body>"
					+ "<h3>竞价流程</h3><ol><li>客户发布需求，订单进入抢单大厅</li>"
					+ "<li>技师查看订单，填写报价和自我介绍，提交竞价</li>"
					+ "<li>客户比较报价，选定技师并预约面试</li>"
					+ "<li>面试通过后签订服务合同，按约定时间上门服务</li></ol></body></html>";
		default:
			return null;
		}
	}

	/** My orders whose state passes the filter ("0" all, "15" finished). */
	static List<ObjectNode> mine(Req r, String filter) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode o : r.st.where("orders", "employee_id", r.empId())) {
			String s = State.text(o, "status");
			if (filter.equals("0") || filter.length() == 0 || s.equals(filter)
					|| (filter.equals("15") && s.equals("13"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** Open orders; compete "1" those taking bids, "0" those to grab. */
	static List<ObjectNode> open(Req r, String compete) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode o : r.st.where("orders", "status", "1")) {
			if (State.text(o, "employee_id").length() == 0 && State.text(o, "compete").equals(compete)) {
				out.add(o);
			}
		}
		return out;
	}

	static List<ObjectNode> competing(Req r) {
		return open(r, "1");
	}

	/** My bid or grab on the order, or null. */
	private static ObjectNode myEntry(Req r, JsonNode order, String kind) {
		for (JsonNode b : order.path(kind)) {
			if (r.empId().equals(b.path("employee_id").getTextValue())) {
				return (ObjectNode) b;
			}
		}
		return null;
	}

	/** The order's bids or grabs. */
	private static ArrayNode entries(ObjectNode order, String kind) {
		JsonNode n = order.get(kind);
		return n instanceof ArrayNode ? (ArrayNode) n : order.putArray(kind);
	}

	/** An order as the app reads it (CommonBean), with its service under "service". */
	static ObjectNode row(Req r, ObjectNode order) {
		ObjectNode row = StubServer.MAPPER.createObjectNode();
		row.putAll(order);
		for (String f : INTERNAL) {
			row.remove(f);
		}
		row.put("order_id", State.text(order, "id"));
		ObjectNode mine = myEntry(r, order, "grabs");
		if (mine == null) {
			mine = myEntry(r, order, "bids");
		}
		row.put("grab_status", mine == null ? "0" : "1");
		row.put("grab_time", mine == null ? "" : State.text(mine, "time"));
		ObjectNode service = r.st.find("services", State.text(order, "service_id"));
		if (service != null) {
			row.put("service", service);
		}
		return row;
	}

	private static ObjectNode list(Req r, List<ObjectNode> orders, boolean paged) throws Fail {
		List<JsonNode> rows = new ArrayList<JsonNode>();
		for (ObjectNode o : orders) {
			rows.add(row(r, o));
		}
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("orders", paged ? r.st.page(rows, r.page()) : data.arrayNode().addAll(rows));
		return data;
	}

	/** p, status: my orders. */
	private static ObjectNode orders(Req r) throws Fail {
		return list(r, mine(r, r.get("status")), true);
	}

	/** p, status ("1" the orders I grabbed or bid on, else the orders to grab). */
	private static ObjectNode grabList(Req r) throws Fail {
		List<ObjectNode> orders;
		if (r.get("status").equals("1")) {
			orders = new ArrayList<ObjectNode>();
			for (JsonNode o : r.st.arr("orders")) {
				if (myEntry(r, o, "grabs") != null || myEntry(r, o, "bids") != null) {
					orders.add((ObjectNode) o);
				}
			}
		} else {
			orders = open(r, "0");
		}
		ObjectNode data = list(r, orders, true);
		data.put("grab_time_limit", State.text(r.st.getRoot(), "grab_time_limit"));
		data.put("cancel_time_limit", State.text(r.st.getRoot(), "cancel_time_limit"));
		return data;
	}

	private static ObjectNode openOrder(Req r) throws Fail {
		ObjectNode o = r.st.find("orders", r.get("order_id"));
		if (o == null) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private static ObjectNode result(String text) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("result", text);
		return data;
	}

	/** order_id, price, intro: records (or replaces) my bid on a competing order. */
	private static ObjectNode compete(Req r) throws Fail {
		ObjectNode o = openOrder(r);
		if (!competing(r).contains(o)) {
			throw new Fail("该订单已结束竞价");
		}
		String price = r.get("price");
		if (price.length() == 0) {
			throw new Fail("请输入竞价金额");
		}
		try {
			if (new BigDecimal(price).signum() <= 0) {
				throw new Fail("竞价金额必须大于0");
			}
		} catch (NumberFormatException e) {
			throw new Fail("竞价金额格式不正确");
		}
		ObjectNode bid = myEntry(r, o, "bids");
		if (bid == null) {
			bid = entries(o, "bids").addObject();
			bid.put("employee_id", r.empId());
		}
		bid.put("price", price);
		bid.put("intro", r.get("intro"));
		bid.put("time", State.nowText());
		ObjectNode data = result("竞价成功");
		data.put("price", price);
		return data;
	}

	/** order_id: grabs an open order, unless another technician has. */
	private static ObjectNode grap(Req r) throws Fail {
		ObjectNode o = openOrder(r);
		if (!open(r, "0").contains(o)) {
			throw new Fail("该订单已被抢");
		}
		if (myEntry(r, o, "grabs") != null) {
			throw new Fail("您已抢过该订单");
		}
		if (entries(o, "grabs").size() > 0) {
			throw new Fail("没能帮你抢到");
		}
		ObjectNode g = entries(o, "grabs").addObject();
		g.put("employee_id", r.empId());
		g.put("time", State.nowText());
		return result("抢单成功");
	}

	/** order_id: takes back my grab. */
	private static ObjectNode cancelOrder(Req r) throws Fail {
		ObjectNode o = openOrder(r);
		ObjectNode g = myEntry(r, o, "grabs");
		if (g == null) {
			throw new Fail("您没有抢过该订单");
		}
		for (Iterator<JsonNode> it = entries(o, "grabs").iterator(); it.hasNext();) {
			if (it.next() == g) {
				it.remove();
			}
		}
		return result("已取消抢单");
	}

	/** An order I may see: mine or an open one. */
	private static ObjectNode visibleOrder(Req r) throws Fail {
		ObjectNode o = openOrder(r);
		String emp = State.text(o, "employee_id");
		if (emp.length() > 0 && !emp.equals(r.empId())) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	/** order_id: orderInfo, employee, serviceInfo, member (all CommonBean), serviceName. */
	private static ObjectNode order(Req r) throws Fail {
		ObjectNode o = visibleOrder(r);
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("orderInfo", row(r, o));
		ObjectNode emp = r.st.employee(State.text(o, "employee_id"));
		if (emp == null) {
			data.putObject("employee").put("id", "");
		} else {
			data.put("employee", State.pick(emp, "id", "title", "titlepic", "mobile", "age", "job_year", "origin"));
		}
		ObjectNode service = r.st.find("services", State.text(o, "service_id"));
		data.put("serviceInfo", service);
		ObjectNode member = r.st.find("members", State.text(o, "member_id"));
		data.put("member", State.pick(member, "id", "realname", "nickname", "mobile", "titlepic"));
		data.put("serviceName", State.text(service, "category"));
		return data;
	}

	/** order_id: my order in state from goes to state to. */
	private static ObjectNode changeState(Req r, String from, String to, String text, String done) throws Fail {
		ObjectNode o = visibleOrder(r);
		if (!State.text(o, "employee_id").equals(r.empId()) || !State.text(o, "status").equals(from)) {
			throw new Fail("订单状态已改变，请刷新");
		}
		o.put("status", to);
		o.put("status_text", text);
		ObjectNode data = result(done);
		data.put("status", to);
		return data;
	}

	/** order_id (no login): the parties and terms of the order's contract. */
	private static ObjectNode contract(Req r) throws Fail {
		ObjectNode o = openOrder(r);
		ObjectNode data = State.pick(o, "order_no", "address", "service_start_time", "service_end_time",
				"create_time", "price");
		data.put("first_party", State.pick(r.st.find("members", State.text(o, "member_id")), "realname", "mobile"));
		ObjectNode emp = r.st.employee(State.text(o, "employee_id"));
		if (emp == null) {
			data.putNull("second_party");
		} else {
			data.put("second_party", State.pick(emp, "title", "mobile"));
		}
		return data;
	}
}
