/*
 * Stand-in for the backend's database: the stub server's data in memory, loaded from
 * stubserver/seed.json and changed by the calls. Callers synchronize on the State.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The seed's sections (arrays of objects unless said): employees, members, services, orders,
 * carousel, shop, leaguers, points, exchanges, photos, notes; version (object), defaults (per
 * section, the fields its objects get when they lack them). Times are epoch
 * seconds as strings; the seed writes them relative to the start, "@-2d", "@+3h", "@-30m".
 * "{base}" in the seed is this server's URL.
 */
public class State {

	static final int PAGE_SIZE = 10;
	private static final Pattern RELATIVE = Pattern.compile("@([+-]\\d+)([dhm])");

	private final String base;
	private final ObjectNode root;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Verification codes by mobile. */
	final Map<String, String> codes = new HashMap<String, String>();
	final Random random = new Random();
	private byte[] placeholder;

	State(String base) {
		this.base = base;
		try {
			InputStream in = State.class.getResourceAsStream("/stubserver/seed.json");
			if (in == null) {
				throw new IllegalStateException("stubserver/seed.json not on the class path");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
			root = (ObjectNode) StubServer.MAPPER.readTree(text);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		resolveTimes(root);
		applyDefaults();
	}

	/** Fills the fields that the seed's "defaults" give for a section where its objects lack them. */
	private void applyDefaults() {
		JsonNode defaults = root.path("defaults");
		for (Iterator<String> sections = defaults.getFieldNames(); sections.hasNext();) {
			String section = sections.next();
			JsonNode d = defaults.get(section);
			for (JsonNode item : arr(section)) {
				for (Iterator<String> fields = d.getFieldNames(); fields.hasNext();) {
					String f = fields.next();
					if (!item.has(f)) {
						((ObjectNode) item).put(f, d.get(f));
					}
				}
			}
		}
	}

	/** The whole data tree, for tests that change it (synchronize on this State). */
	public ObjectNode getRoot() {
		return root;
	}

	String base() {
		return base;
	}

	ArrayNode arr(String name) {
		JsonNode n = root.get(name);
		return n instanceof ArrayNode ? (ArrayNode) n : root.putArray(name);
	}

	/** The objects of a section for which the field has the value. */
	List<ObjectNode> where(String section, String field, String value) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (JsonNode n : arr(section)) {
			if (value.equals(n.path(field).getTextValue())) {
				out.add((ObjectNode) n);
			}
		}
		return out;
	}

	ObjectNode find(String section, String id) {
		List<ObjectNode> l = where(section, "id", id);
		return l.isEmpty() ? null : l.get(0);
	}

	ObjectNode employee(String id) {
		return id.length() == 0 ? null : find("employees", id);
	}

	/** A new id for a section: one more than the largest. */
	String nextId(String section) {
		int max = 0;
		for (JsonNode n : arr(section)) {
			try {
				max = Math.max(max, Integer.parseInt(n.path("id").getTextValue()));
			} catch (NumberFormatException e) {
				// ids are numbers in the seed
			}
		}
		return String.valueOf(max + 1);
	}

	static String text(JsonNode n, String field) {
		String v = n.path(field).getTextValue();
		return v == null ? "" : v;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String nowText() {
		return String.valueOf(now());
	}

	static LocalDate day(String epochSeconds) {
		return Instant.ofEpochSecond(Long.parseLong(epochSeconds)).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static String serial(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (int) (Math.random() * 900 + 100);
	}

	/** A copy of the object with only these fields. */
	static ObjectNode pick(JsonNode src, String... fields) {
		ObjectNode o = StubServer.MAPPER.createObjectNode();
		for (String f : fields) {
			JsonNode v = src.get(f);
			o.put(f, v == null ? StubServer.MAPPER.getNodeFactory().textNode("") : v);
		}
		return o;
	}

	/** Page p of the rows (0 first); an empty page after the first is a failure. */
	ArrayNode page(List<? extends JsonNode> rows, int p) throws StubServer.Fail {
		ArrayNode out = StubServer.MAPPER.createArrayNode();
		for (int i = p * PAGE_SIZE; i < rows.size() && i < (p + 1) * PAGE_SIZE; i++) {
			out.add(rows.get(i));
		}
		if (p > 0 && out.size() == 0) {
			throw new StubServer.Fail("没有更多数据了");
		}
		return out;
	}

	/** Changes the employee's points and logs it; returns the new balance. */
	int addPoints(ObjectNode emp, int delta, String title, String scoreNo) {
		int score = Integer.parseInt(text(emp, "score")) + delta;
		emp.put("score", String.valueOf(score));
		ObjectNode log = arr("points").addObject();
		log.put("employee_id", text(emp, "id"));
		log.put("title", title);
		log.put("score", (delta > 0 ? "+" : "") + delta);
		log.put("score_sum", String.valueOf(score));
		log.put("score_no", scoreNo);
		log.put("create_time", nowText());
		return score;
	}

	/** Stores an uploaded file under a new name with the prefix; returns its URL. */
	String store(String prefix, String ext, byte[] data) {
		String name = "upload/" + prefix + "_" + (files.size() + 1) + ext;
		files.put(name, data);
		return base + name;
	}

	/** A served file by path ("download/..", "img/..", "upload/.."), or null. */
	byte[] file(String path) {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		if (path.equals("download/" + text(root.path("version"), "file"))) {
			return apk();
		}
		if (path.startsWith("img/")) {
			return placeholder();
		}
		return null;
	}

	/** The update file: a small zip (32 KB) that is no signed package. */
	private static byte[] apk() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("stub.bin"));
			byte[] data = new byte[32 * 1024];
			new Random(1).nextBytes(data);
			zip.write(data);
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The picture served for the seed's images. */
	private byte[] placeholder() {
		if (placeholder == null) {
			try {
				BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(new Color(0xF0, 0x8C, 0xA0));
				g.fillRect(0, 0, 60, 60);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				placeholder = out.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return placeholder;
	}

	/** Turns "@-2d" style values into epoch seconds, everywhere in the tree. */
	private static void resolveTimes(JsonNode node) {
		if (node instanceof ObjectNode) {
			ObjectNode o = (ObjectNode) node;
			List<String> names = new ArrayList<String>();
			for (Iterator<String> it = o.getFieldNames(); it.hasNext();) {
				names.add(it.next());
			}
			for (String name : names) {
				JsonNode v = o.get(name);
				if (v.isTextual()) {
					Matcher m = RELATIVE.matcher(v.getTextValue());
					if (m.matches()) {
						long unit = m.group(2).equals("d") ? 86400 : m.group(2).equals("h") ? 3600 : 60;
						o.put(name, String.valueOf(now() + Long.parseLong(m.group(1)) * unit));
					}
				} else {
					resolveTimes(v);
				}
			}
		} else if (node instanceof ArrayNode) {
			for (JsonNode v : node) {
				resolveTimes(v);
			}
		}
	}
}
