package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the hospital side of the ward-round app, for runs on this machine: the hospital's
 * WCF mobile service (SOAP 1.1, IMobileService, at /JHMobileWCFService; GET there is the app's
 * reachability probe) and the cloud account REST API (/mocire-doctor/api/...), plus the small web
 * pages the server hands out (/files/...). JDK only, bound to 127.0.0.1. Records come from
 * hospital-data.json beside this file; replies are computed from the request and those records;
 * uploads and changes are kept in memory for tests to read.
 * Run: java -cp CLASSES standin.HospitalServer [port [data-file]]
 * Tests: HospitalServer s = HospitalServer.start(0); s.soapUrl(), s.cloudUrl(); what arrived or changed:
 * s.notes, s.ideas, s.actionLogs, s.deviceLogs, s.calls, s.favorites(), s.approvals(), s.cloudAccount(mobile),
 * s.table(name); s.reset() reloads the data; s.stop().
 */
public class HospitalServer {

	public static final String SMS_CODE = "1234";
	static final Charset GB = Charset.forName("GB2312");
	static final Charset GBK = Charset.forName("GBK");
	static final Pattern DAY = Pattern.compile("\\$\\{D([+-]?\\d+)?\\}");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Path dataFile;
	private Map<String, Object> data;
	private final Map<String, byte[]> mrBytes = new HashMap<String, byte[]>();

	public final List<Map<String, Object>> notes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> ideas = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> actionLogs = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> deviceLogs = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/** One line per call: "SOAP method" or "REST path". */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 12000;
		HospitalServer s = start(port, args.length > 1 ? Paths.get(args[1]) : null);
		System.out.println("stand-in hospital server: " + s.soapUrl() + " and " + s.cloudUrl());
	}

	public static HospitalServer start(int port) throws IOException {
		return start(port, null);
	}

	public static HospitalServer start(int port, Path dataFile) throws IOException {
		return new HospitalServer(port, dataFile);
	}

	private HospitalServer(int port, Path file) throws IOException {
		dataFile = file != null ? file : findData();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/JHMobileWCFService", this::soapRoute);
		http.createContext("/mocire-doctor/api/", this::restRoute);
		http.createContext("/files/", this::fileRoute);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		reset();
		http.start();
	}

	private static Path findData() {
		String p = System.getProperty("standin.data");
		if (p != null)
			return Paths.get(p);
		for (String c : new String[] { "stubs/server/standin/hospital-data.json", "standin/hospital-data.json",
				"hospital-data.json" })
			if (Files.exists(Paths.get(c)))
				return Paths.get(c);
		try { // beside the compiled classes' project (target/test-classes -> project root)
			for (Path d = Paths.get(HospitalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()); d != null; d = d.getParent())
				if (Files.exists(d.resolve("stubs/server/standin/hospital-data.json")))
					return d.resolve("stubs/server/standin/hospital-data.json");
		} catch (Exception e) {
			// fall through
		}
		throw new IllegalStateException("hospital-data.json not found (run from the project root or pass its path)");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public String soapUrl() {
		return baseUrl() + "/JHMobileWCFService";
	}

	public String cloudUrl() {
		return baseUrl() + "/mocire-doctor";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Reloads the data file and forgets uploads and changes. */
	public synchronized void reset() throws IOException {
		String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
		Matcher m = DAY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
			m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		}
		m.appendTail(sb);
		data = obj(Json.parse(sb.toString().replace("${SOAP_URL}", soapUrl()).replace("${BASE}", baseUrl())));
		mrBytes.clear();
		for (List<Map<String, Object>> l : Arrays.asList(notes, ideas, actionLogs, deviceLogs))
			l.clear();
		calls.clear();
		prepare();
	}

	// ---------------------------------------------------------------- read access for tests

	/** A table of the data, live (users, depts, patients, mrFiles, orders, labReports, ...). */
	public synchronized List<Map<String, Object>> table(String name) {
		if (data.get(name) == null)
			data.put(name, new ArrayList<Map<String, Object>>());
		return list(data.get(name));
	}

	public List<Map<String, Object>> favorites() {
		return table("favorites");
	}

	public List<Map<String, Object>> approvals() {
		return table("bloodApprovals");
	}

	public List<Map<String, Object>> cloudAccounts() {
		return table("cloudAccounts");
	}

	public synchronized Map<String, Object> cloudAccount(String mobile) {
		return first(cloudAccounts(), "mobile", mobile);
	}

	// ---------------------------------------------------------------- data preparation

	private String hospitalNo() {
		return str(data.get("hospitalNo"));
	}

	private void prepare() {
		String now = stamp();
		for (Map<String, Object> h : table("hospitals"))
			if (str(h.get("hospital_ico")).isEmpty())
				h.put("hospital_ico", b64(png(rgb(str(h.get("hospital_no"))))));
		for (Map<String, Object> a : cloudAccounts()) {
			a.put("_PWD_MD5", md5(str(a.remove("password"))));
			for (Map<String, Object> e : list(a.get("emr_accounts")))
				fillHospital(e);
		}
		Map<String, Object> staff = obj(data.get("staff"));
		for (Map<String, Object> p : table("patients")) {
			String id = str(p.get("PATIENT_ID")), no = id.replaceAll("\\D", "");
			putIfAbsent(p, "HOSPITAL_NO", hospitalNo());
			putIfAbsent(p, "WARD_CODE", p.get("DEPT_CODE"));
			putIfAbsent(p, "BED_LABEL", p.get("BED_NO"));
			putIfAbsent(p, "INP_NO", "Z" + no);
			putIfAbsent(p, "INPATIENT_ID", id + "_" + p.get("VISIT_ID"));
			putIfAbsent(p, "CLINIC_NO", "C" + no);
			putIfAbsent(p, "MEDICARE_CARD_NO", "YB" + no);
			putIfAbsent(p, "OUT_HOSPITAL_FLAG", "0");
			putIfAbsent(p, "PATIENT_CONDITION", "");
			for (String r : new String[] { "REQUEST_DOCTOR", "PARENT_DOCTOR", "SUPER_DOCTOR", "LIABILITY_NURSE" })
				putIfAbsent(p, r, staff.get(str(p.get(r + "_ID"))));
		}
		// rows that repeat patient fields: all of them, or the listed ones
		String[][] fills = { { "favorites" }, { "bloodApprovals" }, { "consults", "NAME", "BED_LABEL", "INP_NO" },
				{ "operations", "NAME", "INP_NO", "INPATIENT_ID" }, { "pathology", "INP_NO" }, { "ecgDiagnosis", "INP_NO" } };
		for (String[] t : fills)
			for (Map<String, Object> a : table(t[0])) {
				Map<String, Object> p = patient(str(a.get("PATIENT_ID")), str(a.get("VISIT_ID")));
				if (p != null)
					for (Map.Entry<String, Object> e : p.entrySet())
						if (!e.getKey().startsWith("_") && (t.length == 1 || Arrays.asList(t).contains(e.getKey())))
							putIfAbsent(a, e.getKey(), e.getValue());
				if (t.length > 1)
					continue;
				putIfAbsent(a, "PATIENT_NAME", a.get("NAME"));
				putIfAbsent(a, "ADMISSION_TIME", a.get("ADMISSION_DATE_TIME"));
				putIfAbsent(a, "DISCHARGE_TIME", a.get("DISCHARGE_DATE_TIME"));
			}
		for (Map<String, Object> d : table("vitalDict"))
			putIfAbsent(d, "HOSPITAL_NO", hospitalNo());
		// per-visit tables: hospital, delete flag, modify stamp
		for (String t : new String[] { "mrFiles", "orders", "orderExecs", "labReports", "exams", "operations" })
			for (Map<String, Object> r : table(t)) {
				putIfAbsent(r, "HOSPITAL_NO", hospitalNo());
				putIfAbsent(r, "DELETE_FLAG", "0");
				putIfAbsent(r, "LAST_MODIFY_DATE_TIME", now);
				Map<String, Object> p = patient(str(r.get("PATIENT_ID")), str(r.get("VISIT_ID")));
				if (p != null)
					putIfAbsent(r, "INP_NO", p.get("INP_NO"));
			}
		for (Map<String, Object> o : table("orders")) {
			putIfAbsent(o, "ORDER_SUB_NO", "1");
			putIfAbsent(o, "OLD_ORDER_NO", o.get("ORDER_NO"));
			putIfAbsent(o, "OLD_ORDER_SUB_NO", o.get("ORDER_SUB_NO"));
			putIfAbsent(o, "ENTER_DATE_TIME", o.get("START_DATE_TIME"));
			putIfAbsent(o, "DOSAGE", "");
			putIfAbsent(o, "DOSAGE_UNITS", "");
		}
		for (Map<String, Object> r : table("labReports")) {
			int h = 0, l = 0, k = 1;
			for (Map<String, Object> it : list(r.get("LABREPORTITEMS"))) {
				for (String f : new String[] { "LAB_APPLY_NO", "SPECIMEN_NO", "REPORT_DATE_TIME", "HOSPITAL_NO", "PARITEMNO" })
					putIfAbsent(it, f, r.get(f));
				putIfAbsent(it, "ITEM_NO", String.valueOf(k));
				putIfAbsent(it, "PRINT_ORDER", String.valueOf(k++));
				putIfAbsent(it, "LAB_ITEM_SNAME", it.get("LAB_ITEM_NAME"));
				if ("H".equals(it.get("STATUS")))
					h++;
				if ("L".equals(it.get("STATUS")))
					l++;
			}
			putIfAbsent(r, "LABREPORTITEMS", new ArrayList<Object>());
			putIfAbsent(r, "LABREPORTMICROBE", new ArrayList<Object>());
			for (Map<String, Object> mi : list(r.get("LABREPORTMICROBE"))) {
				putIfAbsent(mi, "LAB_APPLY_NO", r.get("LAB_APPLY_NO"));
				putIfAbsent(mi, "HOSPITAL_NO", r.get("HOSPITAL_NO"));
			}
			putIfAbsent(r, "MICRO_FLAG", "0");
			putIfAbsent(r, "IS_VALID", "1");
			putIfAbsent(r, "REPORT_DATE", str(r.get("REPORT_DATE_TIME")).split(" ")[0]);
			r.put("H_NUM", h);
			r.put("L_NUM", l);
			r.put("RISE", String.valueOf(h));
			r.put("REDUCE", String.valueOf(l));
		}
		for (Map<String, Object> e : table("exams"))
			putIfAbsent(e, "RESULT_STATUS", "F");
		// vital-sign series -> records
		List<Map<String, Object>> recs = table("vitalRecs");
		for (Map<String, Object> s : table("vitalSeries")) {
			List<?> times = (List<?>) s.get("TIMES");
			String[] vals = str(s.get("VALUES")).trim().split("\\s+");
			for (int i = 0; i < vals.length; i++) {
				if (vals[i].equals("-"))
					continue;
				String day = addDays(str(s.get("START")), i / times.size());
				String tp = day + " " + times.get(i % times.size());
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				for (String f : new String[] { "PATIENT_ID", "VISIT_ID", "VITAL_SIGNS_NO", "VITAL_SIGNS", "UNITS" })
					r.put(f, s.get(f));
				r.put("HOSPITAL_NO", hospitalNo());
				r.put("RECORDING_DATE", tp + ".000");
				r.put("TIME_POINT", tp + ".000");
				r.put("VITAL_SIGNS_VALUES", vals[i]);
				r.put("RECORDER", s.get("RECORDER"));
				r.put("RECORDER_DATE", tp);
				recs.add(r);
			}
		}
	}

	private void fillHospital(Map<String, Object> e) {
		Map<String, Object> h = first(table("hospitals"), "hospital_no", str(e.get("hospital_no")));
		e.put("hospital_address", soapUrl());
		if (h != null) {
			putIfAbsent(e, "hospital_name", h.get("hospital_name"));
			putIfAbsent(e, "hospital_ico", h.get("hospital_ico"));
		}
	}

	// ---------------------------------------------------------------- HTTP routes

	private void soapRoute(HttpExchange x) throws IOException {
		try {
			if (!"POST".equals(x.getRequestMethod())) {
				send(x, 200, "text/html; charset=utf-8", "<html><body>IMobileService</body></html>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = readAll(x.getRequestBody());
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			Element call = null;
			Element bodyEl = firstByLocal(doc.getDocumentElement(), "Body");
			if (bodyEl != null)
				for (Node n = bodyEl.getFirstChild(); n != null && call == null; n = n.getNextSibling())
					if (n instanceof Element)
						call = (Element) n;
			String method = call != null ? local(call) : null;
			if (method == null) {
				String a = x.getRequestHeaders().getFirst("SOAPAction");
				method = a == null ? "" : a.replace("\"", "").substring(a.replace("\"", "").lastIndexOf('/') + 1);
			}
			Map<String, String> p = new LinkedHashMap<String, String>();
			if (call != null)
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element)
						p.put(local(n), isNil((Element) n) ? null : n.getTextContent());
			String result;
			synchronized (this) {
				calls.add("SOAP " + method);
				result = soap(method, p);
			}
			String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
					+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(result) + "</" + method
					+ "Result></" + method + "Response></s:Body></s:Envelope>";
			send(x, 200, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			// A failure answers 500 with plain text, where a WCF service answers 500 with a SOAP
			// Fault envelope. The app's transport therefore reports an HTTP failure rather than a
			// SoapFault, unless the text happens to contain "Fault".
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Element firstByLocal(Element e, String name) {
		if (name.equals(local(e)))
			return e;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				Element r = firstByLocal((Element) n, name);
				if (r != null)
					return r;
			}
		return null;
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
	}

	private static boolean isNil(Element e) {
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++) {
			String l = local(a.item(i));
			if (("nil".equals(l) || "null".equals(l)) && "true".equals(a.item(i).getNodeValue()))
				return true;
		}
		return false;
	}

	private void fileRoute(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring("/files/".length());
		String q = x.getRequestURI().getRawQuery();
		synchronized (this) {
			calls.add("FILE " + path);
		}
		if (path.startsWith("reports/")) {
			Map<String, Object> e = null;
			for (Map<String, Object> r : table("exams"))
				if (str(r.get("REPORT_URL")).endsWith("/" + path.substring(8)))
					e = r;
			if (e != null) {
				send(x, 200, "application/pdf", pdf(e));
				return;
			}
		} else if (str(obj(data.get("version")).get("URL")).endsWith("/files/" + path)) {
			send(x, 200, "application/vnd.android.package-archive", apk(str(obj(data.get("version")).get("VERSION_NO"))));
			return;
		} else if (path.endsWith(".html")) {
			String t = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>"
					+ str(obj(data.get("pages")).get(path)) + "</h3><p>" + esc(q == null ? "" : URLDecoder.decode(q, "UTF-8"))
					+ "</p></body></html>";
			send(x, 200, "text/html; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private void restRoute(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().substring("/mocire-doctor".length());
			Map<String, String> q = form(x.getRequestURI().getRawQuery());
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
			if (ct != null && ct.contains("json") && body.trim().startsWith("{")) {
				for (Map.Entry<String, Object> e : obj(Json.parse(body)).entrySet())
					q.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
			} else if (!body.isEmpty()) {
				q.putAll(form(body));
			}
			Map<String, Object> reply;
			synchronized (this) {
				calls.add("REST " + path);
				reply = rest(path, q);
			}
			send(x, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> form(String raw) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
							i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
		return m;
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	// ---------------------------------------------------------------- REST (cloud account API)

	private Map<String, Object> rest(String path, Map<String, String> q) {
		String mobile = q.get("mobile");
		Map<String, Object> acc = mobile != null ? cloudAccount(mobile) : first(cloudAccounts(), "uid", q.get("uid"));
		switch (path) {
		case "/api/token":
			return ok(map("token", UUID.randomUUID().toString().replace("-", "")));
		case "/api/user/login":
			if (acc == null)
				return err(9, "该手机号码还未注册");
			if (!str(acc.get("_PWD_MD5")).equalsIgnoreCase(str(q.get("password"))))
				return err(10, "手机号或密码错误");
			return ok(loginBean(acc));
		case "/api/hospital_conf/all": {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> h : table("hospitals")) {
				Map<String, Object> c = clean(h);
				c.put("hospital_address", soapUrl());
				l.add(c);
			}
			return ok(l);
		}
		case "/api/send_register_code":
		case "/api/send_identify_code": {
			if (mobile == null || !mobile.matches("1\\d{10}"))
				return err(8, "请填写正确的手机号码");
			boolean reg = path.endsWith("register_code");
			if (acc == null && !reg)
				return err(9, "该手机号码还未注册");
			Map<String, Object> n = map("uid", acc == null ? "" : acc.get("uid"), "code", hex(md5Bytes(mobile + SMS_CODE)));
			n.put("status", acc == null ? 1 : "1".equals(acc.get("bind_emr_status")) && reg ? 3 : 2);
			n.put("status_msg", acc == null ? "新用户" : "1".equals(acc.get("bind_emr_status")) ? "该手机号已绑定医疗账号" : "账号已存在");
			return ok(n);
		}
		case "/api/user/register": {
			if (acc != null)
				return err(7, "手机号码已注册");
			if (mobile == null || !mobile.matches("1\\d{10}"))
				return err(8, "请填写正确的手机号码");
			if (!codeOk(mobile, q.get("code")))
				return err(12, "验证码错误");
			acc = new LinkedHashMap<String, Object>();
			acc.put("uid", "U" + (100000 + cloudAccounts().size() + 1));
			acc.put("mobile", mobile);
			acc.put("_PWD_MD5", q.get("password"));
			acc.put("real_name", "");
			acc.put("head_icon", "");
			acc.put("certificate_status", 0);
			acc.put("open_status", 1);
			acc.put("bind_emr_status", "0");
			acc.put("emr_accounts", new ArrayList<Object>());
			cloudAccounts().add(acc);
			return ok(clean(acc));
		}
		case "/api/user/bind_emr_account": {
			if (acc == null)
				return err(9, "该手机号码还未注册");
			Map<String, Object> u = first(table("users"), "USER_LOGIN_NAME", q.get("emr_account"));
			if (u == null || !str(u.get("USER_PWD")).equals(q.get("emr_password")))
				return err(12, "医疗账号或密码错误");
			Map<String, Object> e = map("hospital_no", q.get("hospital_no"), "emr_account", q.get("emr_account"));
			e.put("emr_password", q.get("emr_password"));
			e.put("doctor_id", q.get("doctor_id"));
			fillHospital(e);
			List<Map<String, Object>> es = list(acc.get("emr_accounts"));
			es.removeIf(o -> str(o.get("hospital_no")).equals(q.get("hospital_no")));
			es.add(0, e);
			if (q.get("real_name") != null && !q.get("real_name").isEmpty())
				acc.put("real_name", q.get("real_name"));
			acc.put("bind_emr_status", "1");
			return ok(loginBean(acc));
		}
		case "/api/user/check_emr_account":
			for (Map<String, Object> a : cloudAccounts())
				for (Map<String, Object> e : list(a.get("emr_accounts")))
					if (str(e.get("hospital_no")).equals(q.get("hospital_no")) && str(e.get("emr_account")).equals(q.get("emr_account"))
							&& str(e.get("emr_password")).equals(q.get("emr_password")))
						return ok(loginBean(a));
			return err(12, "医疗账号未绑定");
		case "/api/user/reset_password":
		case "/api/user/modify_password":
			if (acc == null)
				return err(9, "该手机号码还未注册");
			if (!codeOk(str(acc.get("mobile")), q.get("code")))
				return err(12, "验证码错误");
			acc.put("_PWD_MD5", q.get("password"));
			return ok(map("uid", acc.get("uid")));
		case "/api/user/remove_emr_account": {
			if (acc == null)
				return err(9, "该手机号码还未注册");
			List<Map<String, Object>> es = list(acc.get("emr_accounts"));
			es.removeIf(o -> q.get("hospital_no") == null || str(o.get("hospital_no")).equals(q.get("hospital_no")));
			if (es.isEmpty())
				acc.put("bind_emr_status", "0");
			return ok(map("uid", acc.get("uid")));
		}
		}
		return err(998, "未知接口 " + path);
	}

	private boolean codeOk(String mobile, String code) {
		return SMS_CODE.equals(code) || md5(mobile + SMS_CODE).equalsIgnoreCase(str(code));
	}

	private Map<String, Object> loginBean(Map<String, Object> acc) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		for (String f : new String[] { "uid", "real_name", "mobile", "head_icon", "certificate_status", "open_status", "bind_emr_status" })
			b.put(f, acc.get(f));
		List<Object> es = new ArrayList<Object>();
		for (Map<String, Object> e : list(acc.get("emr_accounts"))) {
			Map<String, Object> c = clean(e);
			c.put("hospital_address", soapUrl());
			es.add(c);
		}
		b.put("emr_accounts", es);
		return b;
	}

	private static Map<String, Object> ok(Object d) {
		Map<String, Object> m = map("error_code", 0, "error_msg", "");
		m.put("data", d instanceof String ? d : Json.write(d));
		return m;
	}

	private static Map<String, Object> err(int code, String msg) {
		Map<String, Object> m = map("error_code", code, "error_msg", msg);
		m.put("data", "");
		return m;
	}

	// ---------------------------------------------------------------- SOAP methods

	private String soap(String m, Map<String, String> p) throws Exception {
		String pid = p.get("PATIENT_ID"), vid = p.get("VISIT_ID");
		switch (m) {
		case "onLogin": {
			Map<String, Object> u = first(table("users"), "USER_LOGIN_NAME", p.get("user_login_name"));
			if (u == null || !str(u.get("USER_PWD")).equals(p.get("user_pwd")))
				return fail("用户名或密码错误");
			Map<String, Object> c = clean(u);
			c.put("USER_LAST_LOGIN_DATE", stamp());
			return msg("1", "登录成功", Json.write(c));
		}
		case "checkServer":
			return msg("1", "服务器连接正常", "");
		case "callFunction":
			return callFunction(p.get("functionName"), para(p.get("functionPara")));
		case "syncHospitalConfig": {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> h : table("hospitals")) {
				Map<String, Object> c = map("HOSPITAL_ID", h.get("hospital_id"), "HOSPITAL_NAME", h.get("hospital_name"));
				c.put("HOSPITAL_ADDRESS", soapUrl());
				c.put("HOSPITAL_ICO", h.get("hospital_ico"));
				c.put("HOSPITAL_BIG_ICO", h.get("hospital_big_ico"));
				c.put("EVENT_NAME", h.get("event_name"));
				l.add(c);
			}
			return packed(l);
		}
		case "getUserDeptsMd5": {
			List<Map<String, Object>> l = where("depts", "USER_ID", p.get("user_id"));
			return l.isEmpty() ? fail("该用户没有病区") : packed(l);
		}
		case "getPatientCardList":
		case "getDeathPatientCardList":
			return packed(patients(p.get("DEPT_CODE"), false));
		case "getPatientDetail":
		case "getDeathPatientDetail": {
			Map<String, Object> pt = patient(pid, vid);
			return pt == null ? fail("无此病人") : packed(detail(pt));
		}
		case "getPatientPhoto": {
			Map<String, Object> pt = patient(pid, vid);
			if (pt == null || !"1".equals(pt.get("_PHOTO")))
				return msg("1", "无照片", "");
			return packed(b64(png(rgb(pid))));
		}
		case "syncPlugins":
			return packed(b64(pluginsXml().getBytes(GB)));
		case "onSyncDeptTemperature": {
			String t = str(data.get("vitalTemplate"));
			if (md5(t).equals(p.get("MD5")))
				return msg("1", "体温单模板未变", "");
			return packed(map("WEEK_NO", md5(t), "VITALSIGN_PATH", b64(t.getBytes(GB))));
		}
		case "syncMobileDictMd5":
			return packed(table("mobileDict"));
		case "syncMrCatalogdictMd5":
			return packed(table("mrCatalogs"));
		case "syncMrCatalogVsTClassMd5":
			return packed(table("mrClasses"));
		case "syncVitalsignDictMd5":
			return packed(table("vitalDict"));
		case "syncMrFileIndex": {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			String since = str(p.get("SYNC_TIME"));
			for (Map<String, Object> f : where("mrFiles", "PATIENT_ID", pid, "VISIT_ID", vid))
				if (since.isEmpty() || str(f.get("LAST_MODIFY_DATE_TIME")).compareTo(since) > 0)
					l.add(f);
			return packed(l);
		}
		case "syncPrevCataLogDict": {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> v : where("patients", "PATIENT_ID", pid))
				if (!str(v.get("VISIT_ID")).equals(vid))
					l.add(map("PATIENT_ID", pid, "VISIT_ID", v.get("VISIT_ID"), "HOSPITAL_NO", v.get("HOSPITAL_NO")));
			return packed(l);
		}
		case "getFileLength": {
			byte[] b = mrFile(p.get("file_unique_id"));
			return String.valueOf(b == null ? 0 : b.length);
		}
		case "getMrContent": {
			byte[] b = mrFile(p.get("file_unique_id"));
			if (b == null)
				return fail("病历文件不存在");
			int s = Math.max(0, Math.min(b.length, num(p.get("startIIndex"), 0)));
			// the end index is inclusive (the client asks 0-1000, 1001-2000, ...), clipped to the file
			int e = Math.max(s, Math.min(b.length, num(p.get("endIndex"), b.length) + 1));
			return packed(map("MR_CONTENT", b64(Arrays.copyOfRange(b, s, e))));
		}
		case "syncOrderList":
			return packed(where("orders", "PATIENT_ID", pid, "VISIT_ID", vid));
		case "syncOrderExeList":
			return packed(where("orderExecs", "PATIENT_ID", pid, "VISIT_ID", vid));
		case "syncLabReport":
		case "syncClinicLabReport":
		case "syncExamList":
		case "syncClinicExamList": {
			boolean clinic = m.contains("Clinic");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : where(m.contains("Lab") ? "labReports" : "exams", "PATIENT_ID", pid))
				if (clinic ? "1".equals(r.get("_CLINIC")) : !"1".equals(r.get("_CLINIC")) && str(r.get("VISIT_ID")).equals(vid))
					l.add(r);
			return packed(l);
		}
		case "ftpDownload": {
			Map<String, Object> e = first(table("exams"), "REPORT_URL", p.get("REPORT_URL"));
			return e == null ? fail("报告不存在") : b64(pdf(e));
		}
		case "syncVitalsignRec":
			return packed(where("vitalRecs", "PATIENT_ID", pid, "VISIT_ID", vid));
		case "getVitalsignChartWeeks":
			return packed(weeks(pid, vid));
		case "getVitalsignsTemplet": {
			for (Map<String, Object> w : weeks(pid, vid))
				if (str(w.get("WEEK_NO")).equals(p.get("WEEK_NO")))
					return packed(map("WEEK_NO", w.get("WEEK_NO"), "VITALSIGN_PATH", b64(weekXml(pid, vid, str(w.get("START_DATE"))).getBytes(GB))));
			return fail("无此周体温单");
		}
		case "syncOperReport":
			return packed(where("operations", "PATIENT_ID", pid, "VISIT_ID", vid));
		case "getOperNarcosis":
			return first(table("operations"), "OPER_ID", p.get("OPER_ID")) == null ? fail("无麻醉记录")
					: msg("1", "", b64(png(rgb(p.get("OPER_ID")))));
		case "syncConsultInfo": {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : table("consults"))
				if (str(c.get("DEPT_CODE")).equals(p.get("DEPT_CODE")) || str(c.get("AUDIT_LAST_ID")).equals(p.get("USER_ID")))
					l.add(c);
			return packed(l);
		}
		case "SearchBloodApprove":
			return "2".equals(p.get("TYPE")) ? packed(approveDetails(pid, vid)) : packed(searchApprovals(p));
		case "updateBloodStatus":
			return updateBlood(p);
		case "getUrl":
			return baseUrl() + "/files/ci.html?user_id=" + str(p.get("user_id")) + "&dept_code=" + str(p.get("dept_code"));
		case "uploadNote": {
			Map<String, Object> n = lowerKeys(obj(Json.parse(p.get("sNote"))));
			byte[] content = gunzip(Base64.getMimeDecoder().decode(str(n.get("NOTE_CONTENT"))));
			n.put("NOTE_BYTES", content);
			n.put("NOTE_TEXT", new String(content, StandardCharsets.UTF_8));
			notes.add(n);
			return msg("1", "上传成功", "");
		}
		case "uploadIdea":
			for (Object o : list(Json.parse(p.get("sIdea"))))
				ideas.add(lowerKeys(obj(o)));
			return msg("1", "上传成功", "");
		case "uploadActionLog":
			for (Object o : list(Json.parse(p.get("sLog"))))
				actionLogs.add(lowerKeys(obj(o)));
			return msg("1", "上传成功", "");
		case "uploadLog": {
			Map<String, Object> l = lowerKeys(obj(Json.parse(p.get("sLog"))));
			if (l.get("_LOG_CONTENT") != null)
				l.put("LOG_TEXT", new String(gunzip(Base64.getMimeDecoder().decode(str(l.get("_LOG_CONTENT")))), StandardCharsets.UTF_8));
			deviceLogs.add(l);
			return msg("1", "上传成功", "");
		}
		}
		return fail("未实现 " + m);
	}

	private String callFunction(String fn, Map<String, String> a) throws Exception {
		switch (str(fn)) {
		case "getNewVersion":
			return msg("1", "", Json.write(data.get("version")));
		case "getDischargePatientCardList":
			return packed(patients(a.get("DEPT_CODE"), true));
		case "syncPathologyResult":
		case "syncEcgDiagnosis": {
			List<Map<String, Object>> l = where(fn.contains("Ecg") ? "ecgDiagnosis" : "pathology", "INP_NO", a.get("inp_no"), "VISIT_ID",
					a.get("visit_id"));
			// The module syncs again after every "1", so nothing new answers "0".
			if (l.isEmpty() || md5(Json.write(clean(l))).equals(a.get("Md5Value")))
				return msg("0", l.isEmpty() ? "暂无数据" : "没有最新数据", "");
			return packed(l);
		}
		case "syncFavorites":
			return packed(where("favorites", "USER_ID", a.get("User_id")));
		case "AddFavorites":
		case "CancelFavorites": {
			Map<String, Object> f = lowerKeys(obj(Json.parse(new String(Base64.getMimeDecoder().decode(str(a.get("favorite"))), StandardCharsets.UTF_8))));
			List<Map<String, Object>> favs = favorites();
			favs.removeIf(o -> str(o.get("USER_ID")).equals(f.get("USER_ID")) && str(o.get("PATIENT_ID")).equals(f.get("PATIENT_ID")));
			if (fn.startsWith("Add")) {
				f.put("FAVORITES_FLAG", "1");
				putIfAbsent(f, "FAVORITES_ID", "F" + (favs.size() + calls.size()));
				putIfAbsent(f, "FAVORITES_TIME", stamp().substring(0, 19));
				favs.add(f);
			}
			return msg("1", fn.startsWith("Add") ? "收藏成功" : "取消收藏成功", "");
		}
		case "getCCA": // a page only for a patient with a heart ultrasound
			if (where("exams", "PATIENT_ID", a.get("PATIENT_ID"), "EXAM_SUB_CLASS", "心脏").isEmpty())
				return msg("0", "该患者无超声心动报告", "");
			return msg("1", "", baseUrl() + "/files/cca.html?PATIENT_ID=" + str(a.get("PATIENT_ID")));
		}
		return fail("未实现 " + fn);
	}

	/** functionPara "k:v,k:v": split on ',' then on the first ':'. */
	static Map<String, String> para(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s != null)
			for (String kv : s.split(",")) {
				int i = kv.indexOf(':');
				if (i > 0)
					m.put(kv.substring(0, i).trim(), kv.substring(i + 1));
			}
		return m;
	}

	private List<Map<String, Object>> patients(String dept, boolean discharged) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : where("patients", "DEPT_CODE", dept))
			if ("1".equals(p.get("OUT_HOSPITAL_FLAG")) == discharged)
				l.add(p);
		return l;
	}

	private Map<String, Object> patient(String pid, String vid) {
		for (Map<String, Object> p : table("patients"))
			if (str(p.get("PATIENT_ID")).equals(pid) && str(p.get("VISIT_ID")).equals(vid))
				return p;
		return null;
	}

	private Map<String, Object> detail(Map<String, Object> p) throws Exception {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		Map<String, Object> dept = first(table("depts"), "USER_DEPT_CODE", str(p.get("DEPT_CODE")));
		String adm = str(p.get("ADMISSION_DATE_TIME"));
		String end = p.get("DISCHARGE_DATE_TIME") != null ? str(p.get("DISCHARGE_DATE_TIME")) : stamp();
		long days = (day(end.substring(0, 10)).getTime() - day(adm.substring(0, 10)).getTime()) / 86400000L + 1;
		Object[] kv = { "床号", p.get("BED_LABEL"), "婚姻", "", "住院号", p.get("INP_NO"), "姓名", p.get("NAME"), "年龄", p.get("AGE"),
				"缴费方式", p.get("CHARGE_TYPE"), "性别", p.get("SEX"), "民族", "", "证件号", p.get("ID_NO"), "电话", "", "联系人", "", "地址", "",
				"联系人电话", "", "入院时间", adm, "住院医生", p.get("REQUEST_DOCTOR"), "主治医生", p.get("PARENT_DOCTOR"), "住院天数", String.valueOf(days),
				"住院科室", dept == null ? "" : dept.get("USER_DEPT_NAME"), "责任护士", p.get("LIABILITY_NURSE"), "病情级别",
				str(p.get("PATIENT_CONDITION")).isEmpty() ? "一般" : p.get("PATIENT_CONDITION"), "门诊诊断", p.get("DIAGNOSIS_DESC"), "入院诊断",
				p.get("DIAGNOSIS_DESC"), "预交费用", "", "预结费用", "", "总共费用", "", "费用余额", "" };
		for (int i = 0; i < kv.length; i += 2)
			d.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1].toString());
		for (Object over : new Object[] { data.get("detailDefaults"), p.get("_DETAIL") }) // the data's values, then the patient's
			if (over != null)
				for (Map.Entry<String, Object> e : obj(over).entrySet())
					d.put(e.getKey(), str(e.getValue()));
		double total = 0;
		for (Map<String, Object> o : where("orders", "PATIENT_ID", p.get("PATIENT_ID"), "VISIT_ID", p.get("VISIT_ID")))
			total += Double.parseDouble(o.get("_COST") == null ? "0" : str(o.get("_COST")));
		total += Double.parseDouble(str(data.get("bedFeePerDay"))) * days; // bed and nursing per day
		d.put("总共费用", String.format("%.2f", total));
		d.put("预结费用", String.format("%.2f", total));
		d.put("费用余额", String.format("%.2f", Double.parseDouble(str(d.get("预交费用"))) - total));
		return d;
	}

	/** EMR file bytes (GBK HTML) by FILE_UNIQUE_ID. */
	private byte[] mrFile(String id) {
		if (id == null)
			return null;
		byte[] b = mrBytes.get(id);
		if (b != null)
			return b;
		Map<String, Object> f = first(table("mrFiles"), "FILE_UNIQUE_ID", id);
		Map<String, Object> a = id.startsWith("BLOOD-") ? first(approvals(), "APPROVE_ID", id.substring(6)) : null;
		if (a != null) { // the application form behind an approval, made from its fields
			f = map("TOPIC", "输血申请单", "CREATOR_NAME", a.get("APPLY_PERSON"), "CREATE_DATE_TIME", a.get("APPLYDATE"));
			f.put("_TEXT", a.get("PATIENT_NAME") + " " + a.get("BED_LABEL") + "床 诊断：" + a.get("DIAGNOSIS_DESC") + "；申请" + a.get("APPLY_TYPE")
					+ " " + a.get("APPLY_COUNT") + "，预约 " + a.get("SUBSCRIBE_DATE") + "，第" + a.get("ITIMES") + "次输血。");
		}
		if (f == null)
			return null;
		StringBuilder h = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\"><title>")
				.append(esc(str(f.get("TOPIC")))).append("</title></head><body><h3>").append(esc(str(f.get("TOPIC")))).append("</h3>")
				.append("<table border=\"1\" bordercolor=black><tr><td>").append(esc(str(f.get("CREATOR_NAME")))).append("</td><td>")
				.append(esc(str(f.get("CREATE_DATE_TIME")))).append("</td></tr></table><p>").append(esc(str(f.get("_TEXT")))).append("</p>");
		int pad = num(str(f.get("_PAD_TO")), 0), k = 1;
		while (h.toString().getBytes(GBK).length < pad)
			h.append("<p>").append(k++).append(". ").append(esc(str(f.get("_TEXT")))).append("</p>\n");
		h.append("</body></html>");
		b = h.toString().getBytes(GBK);
		mrBytes.put(id, b);
		return b;
	}

	private List<Map<String, Object>> weeks(String pid, String vid) throws Exception {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		Map<String, Object> p = patient(pid, vid);
		List<Map<String, Object>> recs = where("vitalRecs", "PATIENT_ID", pid, "VISIT_ID", vid);
		if (p == null || recs.isEmpty())
			return l;
		String last = stamp().substring(0, 10);
		for (Map<String, Object> r : recs)
			if (str(r.get("RECORDING_DATE")).substring(0, 10).compareTo(last) > 0)
				last = str(r.get("RECORDING_DATE")).substring(0, 10);
		String start = str(p.get("ADMISSION_DATE_TIME")).substring(0, 10);
		for (int w = 1; start.compareTo(last) <= 0; w++, start = addDays(start, 7)) {
			Map<String, Object> m = map("TITLE", "第" + w + "周", "WEEK_NO", String.valueOf(w));
			m.put("PATIENT_ID", pid);
			m.put("VISIT_ID", vid);
			m.put("HOSPITAL_NO", p.get("HOSPITAL_NO"));
			m.put("START_DATE", start);
			m.put("END_DATE", addDays(start, 6));
			m.put("VITALSIGN_IS_WEB", "0");
			m.put("VITALSIGN_URL", baseUrl() + "/files/vitals.html?PATIENT_ID=" + pid + "&VISIT_ID=" + vid + "&WEEK_NO=" + w);
			l.add(m);
		}
		return l;
	}

	/** Week data: one <d> per record in the 7 days from start; cellindex = day + hour / 24. */
	private String weekXml(String pid, String vid, String start) throws Exception {
		StringBuilder x = new StringBuilder("<vitalsigndatas>\n");
		long s = day(start).getTime();
		for (Map<String, Object> r : where("vitalRecs", "PATIENT_ID", pid, "VISIT_ID", vid)) {
			String tp = str(r.get("TIME_POINT"));
			long d = (day(tp.substring(0, 10)).getTime() - s) / 86400000L;
			if (d < 0 || d > 6 || !str(data.get("vitalTemplate")).contains("name=\"" + r.get("VITAL_SIGNS") + "\""))
				continue; // outside the week, or a sign the dept template draws no line or text for
			float cell = d + Integer.parseInt(tp.substring(11, 13)) / 24f; // the template's cells are days
			x.append("<d vitalsigns=\"").append(esc(str(r.get("VITAL_SIGNS")))).append("\" vitalsignsvalues=\"")
					.append(esc(str(r.get("VITAL_SIGNS_VALUES")))).append("\" vitalsignsoriginalvalues=\"")
					.append(esc(str(r.get("VITAL_SIGNS_VALUES")))).append("\" cellindex=\"").append(cell)
					.append("\" specialSymbolFlag=\"0\"/>\n");
		}
		return x.append("</vitalsigndatas>").toString();
	}

	// Chart and plugin XML travel as GB2312 but the app stores them re-encoded in its default charset,
	// so they carry no XML declaration naming an encoding.
	private String pluginsXml() {
		StringBuilder x = new StringBuilder("<plugins>\n");
		for (Map<String, Object> p : table("plugins")) {
			x.append("<plugin>");
			for (String f : new String[] { "name", "className", "packageName", "action", "icoName", "isDefault", "pluginType", "state", "type" }) {
				Object v = p.get(f) != null ? p.get(f) : obj(data.get("pluginDefaults")).get(f);
				x.append('<').append(f).append('>').append(esc(str(v))).append("</").append(f).append('>');
			}
			x.append("<childPlugins>");
			for (Map<String, Object> c : list(p.get("childPlugins")))
				x.append("<childPlugin><name>").append(esc(str(c.get("name")))).append("</name><code>").append(esc(str(c.get("code"))))
						.append("</code><enable>").append(!Boolean.FALSE.equals(c.get("enable"))).append("</enable></childPlugin>");
			x.append("</childPlugins></plugin>\n");
		}
		return x.append("</plugins>").toString();
	}

	// ---------------------------------------------------------------- blood-transfusion approvals

	private List<Map<String, Object>> searchApprovals(Map<String, String> p) {
		String state = str(p.get("APPLY_STATE")), text = str(p.get("PATIENT_ID")), name = str(p.get("NAME"));
		List<Map<String, Object>> hit = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : approvals()) // a row matches when the patient text or the applicant name does
			if ((state.isEmpty() || state.equals(a.get("APPLY_STATE"))) && (text.isEmpty() && name.isEmpty()
					|| !text.isEmpty() && (str(a.get("PATIENT_ID")) + str(a.get("PATIENT_NAME")) + str(a.get("INP_NO")) + str(a.get("BED_LABEL"))).contains(text)
					|| !name.isEmpty() && str(a.get("APPLY_PERSON")).contains(name)))
				hit.add(a);
		int page = Math.max(1, num(p.get("PAGEINDEX"), 1)), size = Math.max(1, num(p.get("PAGESIZE"), 10));
		int from = Math.min(hit.size(), (page - 1) * size);
		return hit.subList(from, Math.min(hit.size(), from + size));
	}

	private static String stateOf(Map<String, Object> a) {
		String s = str(a.get("APPLY_STATE"));
		return s.equals("0") ? "9" : s;
	}

	private static String stateDesc(String templetState) {
		return templetState.equals("9") ? "待审批" : templetState.equals("1") ? "已拒绝" : "已审批";
	}

	private List<Map<String, Object>> approveDetails(String pid, String vid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : where("bloodApprovals", "PATIENT_ID", pid, "VISIT_ID", vid)) {
			Map<String, Object> m = map("PATIENT_ID", pid, "VISIT_ID", vid);
			m.put("TEMPLET_ID", a.get("TEMPLETID"));
			m.put("TEMPLET_STATE", stateOf(a));
			m.put("FILE_NAME", "输血申请单" + a.get("APPROVE_ID"));
			m.put("FILE_PATH", "BLOOD-" + a.get("APPROVE_ID"));
			m.put("TIMES_NO", a.get("ITIMES"));
			m.put("TEMPLET_NAME", "输血申请单");
			m.put("REFUSE_PERSON", "1".equals(a.get("APPLY_STATE")) ? a.get("APPROVE_PERSON") : "");
			m.put("REFUSE_TIME", "1".equals(a.get("APPLY_STATE")) ? a.get("APPROVE_DATE") : "");
			m.put("REFUSE_REASON", "1".equals(a.get("APPLY_STATE")) ? a.get("PROPOSE") : "");
			m.put("BADNESS_TIMES", a.get("BADNESSTIMES"));
			m.put("TEMPLET_STATE_DESC", stateDesc(stateOf(a)));
			Map<String, Object> d = map("PATIENT_ID", pid, "VISIT_ID", vid);
			d.put("TIMES_NO", a.get("ITIMES"));
			d.put("TEMPLET_STATE_DESC", m.get("TEMPLET_STATE_DESC"));
			d.put("EMR_BLOOD_REACTION_MASTERS", new ArrayList<Object>(Collections.singletonList(m)));
			l.add(d);
		}
		return l;
	}

	private String updateBlood(Map<String, String> p) {
		for (Map<String, Object> a : approvals())
			if (str(a.get("PATIENT_ID")).equals(p.get("PATIENT_ID")) && str(a.get("VISIT_ID")).equals(p.get("VISIT_ID"))
					&& (str(a.get("ITIMES")).equals(p.get("ITIMES")) || str(a.get("TEMPLETID")).equals(p.get("TEMPLET_ID")))) {
				if (!"0".equals(a.get("APPLY_STATE")))
					return fail("该申请已处理");
				boolean refuse = "1".equals(p.get("TYPE"));
				a.put("APPLY_STATE", refuse ? "1" : "2");
				a.put("APPROVE_PERSON", p.get("APPROVE_PERSON"));
				a.put("APPROVE_DATE", stamp().substring(0, 19));
				a.put("PROPOSE", p.get("PROPOSE"));
				return msg("1", refuse ? "已拒绝" : "审批成功", "");
			}
		return fail("未找到输血申请");
	}

	// ---------------------------------------------------------------- JHMessage and packing

	private String packed(Object payload) throws IOException {
		String json = payload instanceof String ? (String) payload : Json.write(clean(payload));
		return msg("1", "成功", b64(gzip(json.getBytes(StandardCharsets.UTF_8))), json);
	}

	private String msg(String id, String content, String ret) {
		return msg(id, content, ret, ret);
	}

	private String msg(String id, String content, String ret, String md5Of) {
		Map<String, Object> m = map("MsgId", id, "MsgContent", content);
		m.put("RetContent", ret);
		m.put("MsgDateTime", stamp());
		m.put("Md5Value", md5Of.isEmpty() ? "" : md5(md5Of));
		return Json.write(m);
	}

	private String fail(String content) {
		return msg("0", content, "");
	}

	public static byte[] gzip(byte[] b) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try (GZIPOutputStream g = new GZIPOutputStream(o)) {
			g.write(b);
		}
		return o.toByteArray();
	}

	public static byte[] gunzip(byte[] b) throws IOException {
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
			return readAll(in);
		}
	}

	// ---------------------------------------------------------------- generated files

	/** A 48x48 PNG: a head-and-shoulders figure on colour c (written by hand, no AWT). */
	static byte[] png(int[] c) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 48; y++) {
				raw.write(0);
				for (int x = 0; x < 48; x++) {
					boolean fig = (x - 24) * (x - 24) + (y - 18) * (y - 18) < 121 || (y > 32 && x > 8 && x < 40);
					for (int k = 0; k < 3; k++)
						raw.write(fig ? 255 : c[k]);
				}
			}
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			chunk(o, "IHDR", new byte[] { 0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0 });
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw.toByteArray());
			}
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return o.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream o, String type, byte[] d) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		o.write(ByteBuffer.allocate(4).putInt(d.length).array());
		o.write(t);
		o.write(d);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(d);
		o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	static int[] rgb(String id) {
		int h = Math.abs(id.hashCode());
		return new int[] { 60 + h % 120, 90 + (h / 120) % 120, 140 + (h / 14400) % 100 };
	}

	/** The update package version.URL names: a zip holding a manifest, unsigned, so the app saves it but does not install it. */
	static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(o)) {
			ZipEntry e = new ZipEntry("META-INF/MANIFEST.MF");
			e.setTime(0);
			z.putNextEntry(e);
			z.write(("Manifest-Version: 1.0\r\nImplementation-Version: " + version + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return o.toByteArray();
	}

	/** A one-page PDF with the exam's name and report text (ASCII-safe line of the ids). */
	static byte[] pdf(Map<String, Object> exam) {
		String line = ("Exam " + str(exam.get("EXAM_NO")) + " " + str(exam.get("PATIENT_ID")) + " " + str(exam.get("REPORT_DATE_TIME")))
				.replaceAll("[^\\x20-\\x7e]", "").replace("(", "").replace(")", "").replace("\\", "");
		String stream = "BT /F1 14 Tf 40 780 Td (" + line + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		int[] off = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			off[i] = b.length();
			b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = b.length();
		b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : off)
			b.append(String.format("%010d 00000 n \n", o));
		b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---------------------------------------------------------------- small helpers

	private List<Map<String, Object>> where(String t, Object... kv) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		outer: for (Map<String, Object> r : table(t)) {
			for (int i = 0; i < kv.length; i += 2)
				if (kv[i + 1] == null || !str(r.get((String) kv[i])).equals(str(kv[i + 1])))
					continue outer;
			l.add(r);
		}
		return l;
	}

	private static Map<String, Object> first(List<Map<String, Object>> l, String k, String v) {
		for (Map<String, Object> r : l)
			if (v != null && v.equals(str(r.get(k))))
				return r;
		return null;
	}

	/** Deep copy without the data file's own "_" keys. */
	@SuppressWarnings("unchecked")
	private static <T> T clean(T v) {
		if (v instanceof Map) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet())
				if (!e.getKey().startsWith("_"))
					m.put(e.getKey(), clean(e.getValue()));
			return (T) m;
		}
		if (v instanceof List) {
			List<Object> l = new ArrayList<Object>();
			for (Object o : (List<Object>) v)
				l.add(clean(o));
			return (T) l;
		}
		return v;
	}

	/** Uploaded JSON keys come lower-first ("pATIENT_ID"); store them upper-first. */
	private static Map<String, Object> lowerKeys(Map<String, Object> m) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : m.entrySet())
			r.put(e.getKey().isEmpty() ? "" : e.getKey().toUpperCase(), e.getValue());
		return r;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object o) {
		return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static void putIfAbsent(Map<String, Object> m, String k, Object v) {
		if (m.get(k) == null && v != null)
			m.put(k, v);
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String stamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	static Date day(String d) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(d);
	}

	static String addDays(String d, int n) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(day(d));
			c.add(Calendar.DAY_OF_MONTH, n);
			return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		} catch (Exception e) {
			throw new IllegalArgumentException(d);
		}
	}

	static String b64(byte[] b) {
		return Base64.getEncoder().encodeToString(b);
	}

	static byte[] md5Bytes(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		return hex(md5Bytes(s));
	}

	static String hex(byte[] b) {
		StringBuilder x = new StringBuilder();
		for (byte v : b)
			x.append(String.format("%02x", v));
		return x.toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			o.write(buf, 0, n);
		return o.toByteArray();
	}
}
