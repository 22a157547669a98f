/*
 * Stand-in for the backend's home call (api.php?c=employee&a=index): points, order counts and
 * the carousel.
 */
package stubserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class HomeCalls {

	static Object call(String route, Req r) throws Fail {
		switch (route) {
		case "employee/index":
			return index(r);
		default:
			return null;
		}
	}

	/** score, interview, compete, needService, finish, servicing, carousel [titlepic, url]. */
	private static ObjectNode index(Req r) {
		ObjectNode data = StubServer.MAPPER.createObjectNode();
		data.put("score", State.text(r.emp, "score"));
		counts(r, data);
		data.put("finish", String.valueOf(OrderCalls.mine(r, "15").size()));
		ArrayNode carousel = data.putArray("carousel");
		for (JsonNode c : r.st.arr("carousel")) {
			carousel.add(State.pick(c, "id", "title", "titlepic", "url"));
		}
		return data;
	}

	/** The counts that the home and me tabs show: compete, interview, needService, servicing. */
	static void counts(Req r, ObjectNode data) {
		data.put("compete", String.valueOf(OrderCalls.competing(r).size()));
		data.put("interview", String.valueOf(OrderCalls.mine(r, "10").size()));
		data.put("needService", String.valueOf(OrderCalls.mine(r, "7").size()));
		data.put("servicing", String.valueOf(OrderCalls.mine(r, "9").size()));
	}
}
