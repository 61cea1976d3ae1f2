// Stand-in for the hospital's SOAP web service (an ASP.NET asmx service, namespace http://tempuri.org/):
// a JDK-only server doing the 27 operations on the data of stubs/server/seed.xml, kept in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class HospitalService {
	private static final String NS = "http://tempuri.org/";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");
	/** 孩子档案的字段（头像另算） */
	private static final String[] INFO = { "name", "gender", "birthdata", "minzu", "iszaochan", "yuchanqi",
			"lianxiphone", "dizhi", "mumname", "mumshengao", "mumzhiye", "dadname", "dadshengao", "dadzhiye",
			"numidcard", "mumxueli", "mumphone", "dadidcard", "dadxueli", "dadphone", "chushengtizhong",
			"chushengshenchang", "taici", "ischanshang", "ischoufeng", "isjixing", "shengchanfangshi",
			"jiazubingshi", "jiwangbingshi" };
	/** 报告接口与它所读的记录类型 */
	private static final Map<String, String> REPORTS = new HashMap<String, String>();
	static {
		String[] ops = { "BuildCheck", "RutuoTijian", "ErxinJiance", "XinShengEr", "DST", "DDST", "GESELL", "PPVT",
				"Revien", "HuiRen", "GuduzhengJiance", "YeluJiance", "YiyuJiance" };
		String[] types = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11,12,13,18", "14", "15,16,17" };
		for (int i = 0; i < ops.length; i++) {
			REPORTS.put(ops[i], types[i]);
		}
	}
	private static final List<String> RECORD_META = Arrays.asList("timeid", "user", "hospital", "type", "date", "read", "std");

	private final HttpServer server;
	/** 全部数据：种子文件读入后在内存里修改 */
	private final Document data;
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private Element version;
	private byte[] apk;
	private int uploads;

	public static HospitalService start(int port) throws Exception {
		return new HospitalService(port);
	}

	private HospitalService(int port) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/server/seed.xml"));
		for (Element a : all("account")) {
			if (!a.getAttribute("avatar").isEmpty()) {
				images.put(a.getAttribute("avatar"), picture(Color.decode(a.getAttribute("photo"))));
			}
		}
		for (Element v : all("version")) {
			if (v.getAttribute("published").equals("1") && (version == null || num(v, "code") > num(version, "code"))) {
				version = v;
			}
		}
		apk = pack(version);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/manager/WebService.asmx", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				soap(ex);
			}
		});
		server.createContext("/avatar/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] b = images.get(ex.getRequestURI().getPath().substring("/avatar/".length()));
				send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
			}
		});
		server.createContext("/update/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				if (path.equals("/update/info")) {
					send(ex, 200, "application/json; charset=utf-8", json(updateInfo()).getBytes(StandardCharsets.UTF_8));
				} else if (path.equals("/update/zhenbei.apk")) {
					send(ex, 200, "application/vnd.android.package-archive", apk);
				} else {
					send(ex, 404, "text/plain", new byte[0]);
				}
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port() + "/manager/WebService.asmx";
	}

	public String updateUrl() {
		return "http://127.0.0.1:" + port() + "/update/info";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		HospitalService s = start(Integer.parseInt(args[0]));
		System.out.println(s.url());
		System.out.println(s.updateUrl());
	}

	// ---- SOAP ----

	private void soap(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
			Element call = children((Element) doc.getElementsByTagNameNS("*", "Body").item(0)).get(0);
			// The operation is taken from the name of the body's first element and the SOAPAction
			// header is ignored, while an ASP.NET asmx service by default routes a SOAP 1.1
			// request on its SOAPAction header.
			String op = call.getLocalName();
			Map<String, String> p = new HashMap<String, String>();
			for (Element e : children(call)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
			Map<String, Object> reply = call(op, p);
			if (reply == null) {
				status = 500;
				body = fault("soap:Client", "Unknown operation: " + op);
			} else {
				body = "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + esc(json(reply)) + "</" + op
						+ "Result></" + op + "Response>";
			}
		} catch (Exception e) {
			status = 500;
			body = fault("soap:Server", String.valueOf(e));
		}
		String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
		send(ex, status, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
	}

	private static String fault(String code, String text) {
		return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(text) + "</faultstring></soap:Fault>";
	}

	private Map<String, Object> call(String op, Map<String, String> p) throws Exception {
		if (REPORTS.containsKey(op)) {
			return report(REPORTS.get(op), p);
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		Element acc;
		switch (op) {
		case "Login":
			acc = account(p.get("username"));
			if (acc == null || !acc.getAttribute("password").equals(p.get("password"))) {
				return fail("手机号或密码错误");
			}
			r.put("userid", acc.getAttribute("id"));
			r.put("name", acc.getAttribute("name"));
			r.put("avatar", avatar(acc));
			return ok(r);
		case "VerificationCode":
			acc = account(p.get("tel"));
			if ("0".equals(p.get("type")) && acc != null) {
				return fail("该手机号已注册");
			}
			if ("1".equals(p.get("type")) && acc == null) {
				return fail("该手机号未注册");
			}
			r.put("code", String.format("%06d", random.nextInt(1000000)));
			return ok(r);
		case "HospitalSelectList":
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Element h : all("hospital")) {
				if (h.getAttribute("name").contains(p.get("yiyuanmingcheng"))) {
					found.add(hospitalRow(h));
				}
			}
			r.put("hospitalist", found);
			return ok(r);
		case "MyHospitalSelectList":
			acc = account(p.get("shoujihao"));
			if (acc == null) {
				return fail("该手机号未注册");
			}
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (String id : acc.getAttribute("hospitals").split(",")) {
				mine.add(hospitalRow(byId("hospital", id)));
			}
			r.put("hospitalist", mine);
			return ok(r);
		case "Register":
			if (account(p.get("username")) != null) {
				return fail("该手机号已注册");
			}
			if (byId("hospital", p.get("hospitalid")) == null) {
				return fail("所选医院不存在");
			}
			acc = data.createElement("account");
			acc.setAttribute("id", String.valueOf(nextId("account")));
			acc.setAttribute("phone", p.get("username"));
			acc.setAttribute("password", p.get("password"));
			acc.setAttribute("hospitals", p.get("hospitalid"));
			data.getDocumentElement().appendChild(acc);
			return ok(r);
		case "FindPassword":
			acc = account(p.get("tel"));
			if (acc == null) {
				return fail("该手机号未注册");
			}
			acc.setAttribute("password", p.get("newpassword"));
			return ok(r);
		case "MyInfo":
			acc = account(p.get("username"));
			if (acc == null) {
				return fail("该手机号未注册");
			}
			r.put("avatar", avatar(acc));
			for (String k : INFO) {
				r.put(k, acc.getAttribute(k));
			}
			r.put("ISxinhao", acc.getAttribute("saved").equals("1") ? "0" : "1");
			return ok(r);
		case "ModifyMyInfo":
			acc = account(p.get("username"));
			if (acc == null) {
				return fail("该手机号未注册");
			}
			for (String k : INFO) {
				if (p.containsKey(k)) {
					acc.setAttribute(k, p.get(k));
				}
			}
			// 头像：Base64 图片字节则保存为新头像，原地址则不变
			String sent = p.containsKey("avatar") ? p.get("avatar") : "";
			String[] parts = sent.split(",");
			String last = parts[parts.length - 1];
			if (!last.isEmpty() && !last.startsWith("http")) {
				String name = "a" + (++uploads) + ".jpg";
				images.put(name, Base64.getMimeDecoder().decode(last));
				acc.setAttribute("avatar", name);
			}
			acc.setAttribute("saved", "1");
			return ok(r);
		case "TimeList":
			List<Element> recs = new ArrayList<Element>();
			for (Element e : all("record")) {
				if (e.getAttribute("user").equals(p.get("userid")) && e.getAttribute("type").equals(p.get("type"))
						&& e.getAttribute("hospital").equals(p.get("yiyuanid")) && inRange(e, p)) {
					recs.add(e);
				}
			}
			List<Map<String, Object>> times = new ArrayList<Map<String, Object>>();
			for (Element e : newestFirst(recs)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("timeid", e.getAttribute("timeid"));
				m.put("time", e.getAttribute("date"));
				m.put("isread", e.getAttribute("read"));
				m.put("type", e.hasAttribute("std") ? e.getAttribute("std") : e.getAttribute("type"));
				times.add(m);
			}
			r.put("Datalist", times);
			return ok(r);
		case "XiangMuList":
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Element e : all("item")) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("xiangmuid", e.getAttribute("id"));
				m.put("yiyuan", e.getAttribute("name"));
				items.add(m);
			}
			r.put("Datalist", items);
			return ok(r);
		case "GuaHao":
			for (String id : p.get("type").split(",")) {
				if (byId("item", id) == null) {
					return fail("预约项目不存在");
				}
			}
			LocalDate day = LocalDate.parse(p.get("guahaotime"), DAY);
			if (day.isBefore(LocalDate.now())) {
				return fail("预约日期不能早于今天");
			}
			Element b = data.createElement("booking");
			b.setAttribute("id", String.valueOf(nextId("booking")));
			b.setAttribute("user", p.get("userid"));
			b.setAttribute("hospital", p.get("yiyuanid"));
			b.setAttribute("date", day.toString());
			b.setAttribute("items", p.get("type"));
			data.getDocumentElement().appendChild(b);
			return ok(r);
		case "GuaHaoList":
			List<Element> books = new ArrayList<Element>();
			for (Element e : all("booking")) {
				if (e.getAttribute("user").equals(p.get("userid")) && e.getAttribute("hospital").equals(p.get("yiyuanid"))
						&& inRange(e, p)) {
					books.add(e);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Element e : newestFirst(books)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("guahaoid", e.getAttribute("id"));
				m.put("guahaoshijian", e.getAttribute("date"));
				list.add(m);
			}
			r.put("Datalist", list);
			return ok(r);
		case "GuaHaoXiangXi":
			Element bk = byId("booking", p.get("guahaoid"));
			if (bk == null || !bk.getAttribute("user").equals(p.get("userid"))) {
				return fail("没有这条预约");
			}
			List<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
			for (String id : bk.getAttribute("items").split(",")) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("xiangmu", byId("item", id).getAttribute("name"));
				names.add(m);
			}
			r.put("Xiangmulist", names);
			return ok(r);
		case "RaceList":
			List<Map<String, Object>> races = new ArrayList<Map<String, Object>>();
			String[] minzu = all("races").get(0).getTextContent().trim().split(",");
			for (int i = 0; i < minzu.length; i++) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("minzuid", String.valueOf(i + 1));
				m.put("minzu", minzu[i]);
				races.add(m);
			}
			r.put("Datalist", races);
			return ok(r);
		default:
			return null;
		}
	}

	/** 一条记录的报告：本人的、类型相符的记录才给，并标为已读 */
	private Map<String, Object> report(String types, Map<String, String> p) {
		Element rec = find("record", "timeid", p.get("timeid"));
		String type = p.containsKey("type") ? p.get("type") : types;
		if (rec == null || !rec.getAttribute("user").equals(p.get("userid"))) {
			return fail("没有这条记录");
		}
		if (!rec.getAttribute("type").equals(type) || !Arrays.asList(types.split(",")).contains(type)) {
			return fail("记录类型不符");
		}
		rec.setAttribute("read", "1");
		Element acc = byId("account", rec.getAttribute("user"));
		int t = Integer.parseInt(type);
		// 孩子的照片、姓名、性别、出生日期，检测日期和医院名取自档案与记录，键名分两种写法
		String[] keys = t == 1 || (t >= 3 && t <= 10)
				? new String[] { "headimg", "name", "sex", "birthdate", "testdate", "hospitalname" }
				: new String[] { "avatar", "name", "gender", "birthdata", t == 2 ? "tijianriqi" : "ceshiriqi", "yiyuanname" };
		String[] values = { avatar(acc), acc.getAttribute("name"), acc.getAttribute("gender"),
				acc.getAttribute("birthdata"), rec.getAttribute("date"),
				byId("hospital", rec.getAttribute("hospital")).getAttribute("name") };
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			r.put(keys[i], values[i]);
		}
		NamedNodeMap attrs = rec.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			if (!RECORD_META.contains(attrs.item(i).getNodeName())) {
				r.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			}
		}
		// 子元素按标签名成为数组（check、tigejiancelist、result）
		Map<String, List<Object>> rows = new LinkedHashMap<String, List<Object>>();
		for (Element row : children(rec)) {
			if (!rows.containsKey(row.getTagName())) {
				rows.put(row.getTagName(), new ArrayList<Object>());
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			NamedNodeMap ra = row.getAttributes();
			for (int i = 0; i < ra.getLength(); i++) {
				m.put(ra.item(i).getNodeName(), ra.item(i).getNodeValue());
			}
			rows.get(row.getTagName()).add(m);
		}
		r.putAll(rows);
		return ok(r);
	}

	// ---- data ----

	private List<Element> all(String tag) {
		NodeList list = data.getElementsByTagName(tag);
		List<Element> out = new ArrayList<Element>();
		for (int i = 0; i < list.getLength(); i++) {
			out.add((Element) list.item(i));
		}
		return out;
	}

	private Element find(String tag, String attr, String value) {
		for (Element e : all(tag)) {
			if (e.getAttribute(attr).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private Element byId(String tag, String id) {
		return find(tag, "id", id);
	}

	private Element account(String phone) {
		return find("account", "phone", phone);
	}

	private int nextId(String tag) {
		int max = 0;
		for (Element e : all(tag)) {
			max = Math.max(max, num(e, "id"));
		}
		return max + 1;
	}

	private static int num(Element e, String attr) {
		return Integer.parseInt(e.getAttribute(attr));
	}

	private String avatar(Element acc) {
		String name = acc.getAttribute("avatar");
		return name.isEmpty() ? "" : "http://127.0.0.1:" + port() + "/avatar/" + name;
	}

	private static Map<String, Object> hospitalRow(Element h) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("hospitalid", h.getAttribute("id"));
		m.put("hospitalname", h.getAttribute("name"));
		return m;
	}

	/** 日期在 starttime..endtime 内（两端可空） */
	private static boolean inRange(Element e, Map<String, String> p) {
		LocalDate d = LocalDate.parse(e.getAttribute("date"), DAY);
		String from = p.get("starttime");
		String to = p.get("endtime");
		return (from == null || from.isEmpty() || !d.isBefore(LocalDate.parse(from, DAY)))
				&& (to == null || to.isEmpty() || !d.isAfter(LocalDate.parse(to, DAY)));
	}

	private static List<Element> newestFirst(List<Element> list) {
		Collections.sort(list, new Comparator<Element>() {
			public int compare(Element a, Element b) {
				return LocalDate.parse(b.getAttribute("date"), DAY).compareTo(LocalDate.parse(a.getAttribute("date"), DAY));
			}
		});
		return list;
	}

	private static List<Element> children(Element parent) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				out.add((Element) n);
			}
		}
		return out;
	}

	/** 种子账号的头像：一张纯色底加浅色圆的小图 */
	private static byte[] picture(Color color) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 96, 96);
		g.setColor(color.brighter().brighter());
		g.fillOval(24, 16, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	// ---- update ----

	private Map<String, Object> updateInfo() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("versionCode", num(version, "code"));
		m.put("versionName", version.getAttribute("name"));
		m.put("appSname", version.getAttribute("sname"));
		m.put("appSize", apk.length);
		m.put("appUrl", "http://127.0.0.1:" + port() + "/update/zhenbei.apk");
		m.put("changeLog", version.getAttribute("log"));
		return m;
	}

	/** 更新包：一个小 zip，内有版本说明 */
	private static byte[] pack(Element v) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write((v.getAttribute("name") + "\n" + v.getAttribute("log") + "\n").getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}

	// ---- replies ----

	private static Map<String, Object> ok(Map<String, Object> result) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("resultstutas", true);
		m.put("resultmessage", "");
		m.put("result", result);
		return m;
	}

	private static Map<String, Object> fail(String message) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("resultstutas", false);
		m.put("resultmessage", message);
		m.put("result", new LinkedHashMap<String, Object>());
		return m;
	}

	/** 极简 JSON 写出：Map、List、Boolean、Number、String */
	private static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(o, sb);
		return sb.toString();
	}

	private static void write(Object o, StringBuilder sb) {
		if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				write(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object v : (List<?>) o) {
				sb.append(sep);
				write(v, sb);
				sep = ",";
			}
			sb.append(']');
		} else if (o instanceof Boolean || o instanceof Number) {
			sb.append(o);
		} else {
			sb.append('"');
			for (char c : String.valueOf(o).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
