/*
 * Stand-in for the backend's points, store, membership and statistics calls, and the member
 * payment orders (employee.php?c=Pay).
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Store items are the seed's "shop" (use: the points an item costs), plans are "leaguers",
 * points history is "points" and the exchanges "exchanges" (title, create_time, score,
 * score_no, score_sum), payment orders "payments".
 */
class StoreCalls {

	static Object call(String route, Req r) throws Fail {
		switch (route) {
		case "employee/shopIndex":
			return shopIndex(r);
		case "employee/convert":
			return convert(r);
		case "employee/convertHistory":
			return logs(r, "exchanges", "0");
		case "employee/scoreHistory":
			return logs(r, "points", r.get("type"));
		case "employee/leaguerList":
			return leaguerList(r);
		case "employee/businessSales":
			return businessSales(r);
		case "employee/income":
			return income(r);
		case "pay/paymentCheck":
			return paymentCheck(r);
		case "pay/paymentAlipay":
			return paymentAlipay(r);
		case "other/scoreRule":
			return "<html><head><meta charset=\"utf-8\"><title>积分规则</title></head><body>"
					+ "<h3>积分规则</h3><ul><li>每日签到获得" + State.text(r.st.getRoot(), "sign_points") + "积分，每天一次</li>"
					+ "<li>完成订单并获得好评可获得积分奖励</li>"
					+ "<li>积分可在积分商城兑换商品，兑换后不予退还</li></ul></body></html>";
		default:
			return null;
		}
	}

	/** score, list [id, title, ftitle, titlepic, intro, tips, use, value]. */
	private static ObjectNode shopIndex(Req r) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("score", State.text(r.emp, "score"));
		ArrayNode list = data.putArray("list");
		for (JsonNode item : r.st.arr("shop")) {
			list.add(State.pick(item, "id", "title", "ftitle", "titlepic", "intro", "tips", "use", "value"));
		}
		return data;
	}

	/** score_id: pays the item with points; use (e.g. "-300"), score_no (serial), score (balance). */
	private static ObjectNode convert(Req r) throws Fail {
		ObjectNode item = r.st.find("shop", r.get("score_id"));
		if (item == null) {
			throw new Fail("商品不存在");
		}
		int cost = Math.abs(Integer.parseInt(State.text(item, "use")));
		if (Integer.parseInt(State.text(r.emp, "score")) < cost) {
			throw new Fail("积分不足");
		}
		String no = State.serial("DH");
		String title = "兑换" + State.text(item, "title");
		int balance = r.st.addPoints(r.emp, -cost, title, no);
		ObjectNode log = r.st.arr("exchanges").addObject();
		log.put("employee_id", r.empId());
		log.put("title", title);
		log.put("score", "-" + cost);
		log.put("score_no", no);
		log.put("score_sum", String.valueOf(balance));
		log.put("create_time", State.nowText());
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("use", "-" + cost);
		data.put("score_no", no);
		data.put("score", String.valueOf(balance));
		return data;
	}

	/** p, type ("0" all, "1" income, "2" expense): logs, newest first. */
	private static ObjectNode logs(Req r, String section, String type) throws Fail {
		List<ObjectNode> rows = new ArrayList<ObjectNode>();
		for (ObjectNode l : r.st.where(section, "employee_id", r.empId())) {
			boolean expense = State.text(l, "score").startsWith("-");
			if (type.equals("1") && expense || type.equals("2") && !expense) {
				continue;
			}
			rows.add(State.pick(l, "title", "create_time", "score", "score_no", "score_sum"));
		}
		Collections.reverse(rows);
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("logs", r.st.page(rows, r.page()));
		return data;
	}

	/** leaguerList [id, title, content, original_price, price]. */
	private static ObjectNode leaguerList(Req r) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		ArrayNode list = data.putArray("leaguerList");
		for (JsonNode l : r.st.arr("leaguers")) {
			list.add(State.pick(l, "id", "title", "content", "original_price", "price"));
		}
		return data;
	}

	/** sum: the total of my finished orders. */
	private static ObjectNode businessSales(Req r) {
		BigDecimal sum = BigDecimal.ZERO;
		for (ObjectNode o : OrderCalls.mine(r, "15")) {
			sum = sum.add(new BigDecimal(State.text(o, "price")));
		}
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("sum", sum.setScale(2).toPlainString());
		return data;
	}

	/** p: infos [title, service_end_time, price] of my finished orders. */
	private static ObjectNode income(Req r) throws Fail {
		List<ObjectNode> rows = new ArrayList<ObjectNode>();
		for (ObjectNode o : OrderCalls.mine(r, "15")) {
			ObjectNode row = State.pick(o, "id", "order_no", "service_end_time", "price");
			row.put("title", State.text(r.st.find("services", State.text(o, "service_id")), "title"));
			rows.add(row);
		}
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("infos", r.st.page(rows, r.page()));
		return data;
	}

	/** leaguer_id: a new payment order for the plan; oid. */
	private static ObjectNode paymentCheck(Req r) throws Fail {
		ObjectNode plan = r.st.find("leaguers", r.get("leaguer_id"));
		if (plan == null) {
			throw new Fail("会员套餐不存在");
		}
		String id = r.st.nextId("payments");
		ObjectNode pay = r.st.arr("payments").addObject();
		pay.put("id", id);
		pay.put("oid", State.serial("VIP"));
		pay.put("employee_id", r.empId());
		pay.put("leaguer_id", State.text(plan, "id"));
		pay.put("subject", State.text(plan, "title"));
		pay.put("price", State.text(plan, "price"));
		pay.put("paid", "0");
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("oid", State.text(pay, "oid"));
		data.put("price", State.text(plan, "price"));
		return data;
	}

	/**
	 * oid, pay_type (wx or alipay): a charge for the payment component, unpaid. The reply is the
	 * charge itself, not the envelope, as the app hands it to the payment component unread.
	 */
	private static String paymentAlipay(Req r) throws Fail {
		List<ObjectNode> pays = r.st.where("payments", "oid", r.get("oid"));
		if (pays.isEmpty() || !State.text(pays.get(0), "employee_id").equals(r.empId())) {
			throw new Fail("订单不存在");
		}
		if (!r.get("pay_type").equals("wx") && !r.get("pay_type").equals("alipay")) {
			throw new Fail("不支持的支付方式");
		}
		ObjectNode pay = pays.get(0);
		ObjectNode charge = StubServer.MAPPER.createObjectNode();
		charge.put("id", "ch_" + Long.toHexString(r.st.random.nextLong()));
		charge.put("object", "charge");
		charge.put("order_no", State.text(pay, "oid"));
		charge.put("channel", r.get("pay_type"));
		charge.put("amount", new BigDecimal(State.text(pay, "price")).movePointRight(2).intValue());
		charge.put("currency", "cny");
		charge.put("subject", State.text(pay, "subject"));
		charge.put("paid", false);
		charge.put("created", State.now());
		return charge.toString();
	}
}
