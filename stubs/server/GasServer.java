/*
 * Stand-in for the detectors' back-end server: keeps accounts (phone -> MD5 password), profiles, feedback,
 * the devices on each account and every detector's readings in memory, and computes each answer the app
 * reads from that state. Requests are form POSTs (UTF-8); answers are JSON whose keys are the app's bean
 * field names. Detectors are hardware: their readings come in through /report (POST form or GET query),
 * and the first report of a device code makes that device known.
 *
 * Start (JDK 11+, no other dependency), from the project root:
 *   java stubs/server/GasServer.java [port]        (default port 18080, listens on 127.0.0.1)
 * A detector report (type 1 = CO, 2 = CH4, 3 = both; time is optional, default now):
 *   curl -d "mac=AB-CD-EF-01-02-03&code=123456&type=3&co=20&ch4=300&temp=25" http://127.0.0.1:18080/report
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class GasServer {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH");
	/** 在线：最近一次上报在这么多分钟之内 */
	static final int ONLINE_MINUTES = 5;

	/** 账号：MD5 密码、个人资料和名下的设备（键为小写设备码） */
	static class Account {
		String password;
		String nick = "", sex = "", addr = "", shengri = "";
		final Map<String, Owned> devices = new LinkedHashMap<>();

		Account(String password) {
			this.password = password;
		}
	}

	/** 账号名下的一台设备：设备码、用户起的名字、唯一标识码 */
	static class Owned {
		final String code, identification;
		String name;

		Owned(String code, String name, String identification) {
			this.code = code;
			this.name = name;
			this.identification = identification;
		}
	}

	/** 上报过的探测器：设备码、唯一标识码、类型（1 CO，2 CH4，3 两者）和按时间排好的读数 */
	static class Device {
		final String code, identification, type;
		final List<Reading> readings = new ArrayList<>();

		Device(String code, String identification, String type) {
			this.code = code;
			this.identification = identification;
			this.type = type;
		}

		Reading latest() {
			return readings.isEmpty() ? null : readings.get(readings.size() - 1);
		}
	}

	static class Reading {
		final LocalDateTime time;
		final int co, ch4, temp;

		Reading(LocalDateTime time, int co, int ch4, int temp) {
			this.time = time;
			this.co = co;
			this.ch4 = ch4;
			this.temp = temp;
		}

		boolean isAlarm() {
			return ch4 >= 5000 || co >= 200 || temp >= 70;
		}
	}

	/** 请求参数有误（只有 /report 会用到），答 400 */
	static class BadRequest extends RuntimeException {
		BadRequest(String msg) {
			super(msg);
		}
	}

	final Map<String, Account> accounts = new HashMap<>();
	final Map<String, Device> devices = new HashMap<>();
	final List<String[]> feedback = new ArrayList<>();
	final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

	GasServer() {
		routes.put("/login", this::login);
		routes.put("/register", this::register);
		routes.put("/forget_password", this::forgetPassword);
		routes.put("/change_password", this::changePassword);
		routes.put("/feedback", this::feedback);
		routes.put("/user_info", this::userInfo);
		routes.put("/change_nick_sex", this::changeNickSex);
		routes.put("/change_addr_birthday", this::changeAddrBirthday);
		routes.put("/equipment_list", this::equipmentList);
		routes.put("/add_equipment", this::addEquipment);
		routes.put("/delete_equipment", this::deleteEquipment);
		routes.put("/change_equipment_name", this::changeEquipmentName);
		routes.put("/online", this::online);
		routes.put("/realtime", this::realtime);
		routes.put("/old_warning", this::oldWarning);
		routes.put("/old_data", this::oldData);
		routes.put("/report", this::report);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		GasServer gas = new GasServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", gas::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("GasServer listening on http://127.0.0.1:" + port);
	}

	void handle(HttpExchange ex) throws IOException {
		int status = 200;
		Object answer;
		String path = ex.getRequestURI().getPath();
		try {
			Map<String, String> p = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			System.out.println(ex.getRequestMethod() + " " + path + " " + p);
			Function<Map<String, String>, Object> call = routes.get(path);
			if (call == null) {
				status = 404;
				answer = map("result", "0", "msg", "no such path");
			} else {
				synchronized (this) {
					answer = call.apply(p);
				}
			}
		} catch (BadRequest | IllegalArgumentException e) {
			status = 400;
			answer = map("result", "0", "msg", String.valueOf(e.getMessage()));
		}
		byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---------------------------------------------------------------- 账号

	Object login(Map<String, String> p) {
		Account a = accounts.get(p.get("name"));
		return state(a != null && a.password.equalsIgnoreCase(p.get("password")) ? "success" : "fail");
	}

	/** "exist" = 该手机号已注册 */
	Object register(Map<String, String> p) {
		String phone = p.get("member_user"), password = p.get("member_password");
		if (empty(phone) || empty(password)) {
			return state("fail");
		}
		if (accounts.containsKey(phone)) {
			return state("exist");
		}
		accounts.put(phone, new Account(password));
		return state("success");
	}

	Object forgetPassword(Map<String, String> p) {
		Account a = accounts.get(p.get("name"));
		if (a == null || empty(p.get("password"))) {
			return state("fail");
		}
		a.password = p.get("password");
		return state("success");
	}

	Object changePassword(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		String newPassword = p.get("newpassword");
		if (a == null || !a.password.equalsIgnoreCase(p.get("oldpassword")) || empty(newPassword)
				|| !newPassword.equals(p.get("newpassword2"))) {
			return state("0");
		}
		a.password = newPassword;
		return state("1");
	}

	Object feedback(Map<String, String> p) {
		String username = p.get("username"), text = p.get("fankui");
		if (!accounts.containsKey(username) || empty(text)) {
			return state("0");
		}
		feedback.add(new String[] { username, text, LocalDateTime.now().format(TIME) });
		System.out.println("feedback #" + feedback.size() + " from " + username + ": " + text);
		return state("1");
	}

	// ---------------------------------------------------------------- 个人资料

	Object userInfo(Map<String, String> p) {
		return userMsg(p.get("username"), accounts.get(p.get("username")));
	}

	Object changeNickSex(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		if (a != null) {
			a.nick = p.getOrDefault("nick", a.nick);
			a.sex = p.getOrDefault("sex", a.sex);
		}
		return userMsg(p.get("username"), a);
	}

	Object changeAddrBirthday(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		if (a != null) {
			a.addr = p.getOrDefault("addr", a.addr);
			a.shengri = p.getOrDefault("shengri", a.shengri);
		}
		return userMsg(p.get("username"), a);
	}

	/** UserMsg：result "1" 加资料，账号不存在为 "0" */
	Object userMsg(String username, Account a) {
		List<Object> rows = new ArrayList<>();
		if (a != null) {
			rows.add(map("username", username, "nick", a.nick, "sex", a.sex, "addr", a.addr, "shengri", a.shengri));
		}
		return map("result", a == null ? "0" : "1", "rows", rows);
	}

	// ---------------------------------------------------------------- 账号下的设备

	Object equipmentList(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		List<Object> rows = new ArrayList<>();
		if (a != null) {
			for (Owned o : a.devices.values()) {
				rows.add(map("mac", o.code, "name", o.name, "type", devices.get(key(o.code)).type));
			}
		}
		return map("result", a == null ? "0" : "1", "rows", rows);
	}

	/**
	 * "1" = 已添加；"2" = 该设备已在此账号下（app 只把 "0" 当失败，再按本地库判断是否重复）；
	 * "0" = 账号不存在、设备码未知或唯一标识码不对。
	 */
	Object addEquipment(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		Device d = device(p.get("id"));
		if (a == null || d == null || !d.identification.equals(trim(p.get("code")))) {
			return map("result", "0");
		}
		boolean had = a.devices.containsKey(key(d.code));
		if (!had) {
			String name = empty(p.get("devicename")) ? d.code : p.get("devicename");
			a.devices.put(key(d.code), new Owned(d.code, name, d.identification));
		}
		return map("result", had ? "2" : "1", "rows", map("DVersion", d.type));
	}

	Object deleteEquipment(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		return state(a != null && a.devices.remove(key(p.get("id"))) != null ? "1" : "0");
	}

	Object changeEquipmentName(Map<String, String> p) {
		Account a = accounts.get(p.get("username"));
		Owned o = a == null ? null : a.devices.get(key(p.get("id")));
		if (o == null || empty(p.get("nick"))) {
			return state("0");
		}
		o.name = p.get("nick");
		return state("1");
	}

	// ---------------------------------------------------------------- 读数

	Object online(Map<String, String> p) {
		Device d = device(p.get("id"));
		List<Object> rows = new ArrayList<>();
		if (d != null && d.latest() != null) {
			boolean on = !d.latest().time.isBefore(LocalDateTime.now().minusMinutes(ONLINE_MINUTES));
			rows.add(map("isState", on ? "1" : "0", "DVersion", d.type));
		}
		return total(rows);
	}

	Object realtime(Map<String, String> p) {
		Device d = device(p.get("id"));
		List<Object> rows = new ArrayList<>();
		if (d != null && d.latest() != null) {
			rows.add(readingRow(d.latest()));
		}
		return total(rows);
	}

	/** 全部告警读数，最早的在前 */
	Object oldWarning(Map<String, String> p) {
		Device d = device(p.get("id"));
		List<Object> rows = new ArrayList<>();
		if (d != null) {
			for (Reading r : d.readings) {
				if (r.isAlarm()) {
					rows.add(readingRow(r));
				}
			}
		}
		return total(rows);
	}

	/** 最近 24 个小时（含当前小时），每小时一行，取该小时的最大值，无数据的小时为 "0" */
	Object oldData(Map<String, String> p) {
		Device d = device(p.get("id"));
		LocalDateTime first = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(23);
		int[] co = new int[24], ch4 = new int[24];
		boolean any = false;
		if (d != null) {
			for (Reading r : d.readings) {
				long h = ChronoUnit.HOURS.between(first, r.time.truncatedTo(ChronoUnit.HOURS));
				if (h >= 0 && h < 24) {
					co[(int) h] = Math.max(co[(int) h], r.co);
					ch4[(int) h] = Math.max(ch4[(int) h], r.ch4);
					any = true;
				}
			}
		}
		List<Object> rows = new ArrayList<>();
		for (int h = 0; any && h < 24; h++) {
			rows.add(map("time", first.plusHours(h).format(HOUR), "COChroma", String.valueOf(co[h]),
					"CH4Chroma", String.valueOf(ch4[h])));
		}
		return total(rows);
	}

	/** 探测器上报：mac, code, type (1|2|3), co, ch4, temp, 可选 time；第一次上报即登记该设备 */
	Object report(Map<String, String> p) {
		String mac = trim(p.get("mac")), code = trim(p.get("code")), type = p.getOrDefault("type", "3");
		if (empty(mac) || empty(code)) {
			throw new BadRequest("mac and code are required");
		}
		if (!type.matches("[123]")) {
			throw new BadRequest("type must be 1, 2 or 3");
		}
		LocalDateTime time;
		try {
			time = empty(p.get("time")) ? LocalDateTime.now().withNano(0) : LocalDateTime.parse(p.get("time"), TIME);
		} catch (RuntimeException e) {
			throw new BadRequest("time must be yyyy-MM-dd HH:mm:ss");
		}
		Reading r = new Reading(time, number(p, "co"), number(p, "ch4"), number(p, "temp"));
		Device d = devices.computeIfAbsent(key(mac), k -> new Device(mac, code, type));
		if (!d.identification.equals(code)) {
			throw new BadRequest("identification code does not match device " + d.code);
		}
		d.readings.add(r);
		d.readings.sort(Comparator.comparing(x -> x.time));
		return state("1");
	}

	// ---------------------------------------------------------------- 工具

	Device device(String code) {
		return code == null ? null : devices.get(key(code));
	}

	/** 设备码不分大小写，去掉空格 */
	static String key(String code) {
		return code == null ? "" : code.replace(" ", "").toLowerCase(Locale.ROOT);
	}

	static int number(Map<String, String> p, String name) {
		String v = p.get(name);
		try {
			return empty(v) ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new BadRequest(name + " must be an integer");
		}
	}

	static Map<String, Object> readingRow(Reading r) {
		return map("CollectTime", r.time.format(TIME), "COTemperature", String.valueOf(r.temp),
				"COChroma", String.valueOf(r.co), "CH4Chroma", String.valueOf(r.ch4));
	}

	static Map<String, Object> total(List<Object> rows) {
		return map("total", String.valueOf(rows.size()), "rows", rows);
	}

	static Map<String, Object> state(String result) {
		return map("result", result);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** a=1&b=2&（Volley 会在末尾多带一个 &） */
	static void parseForm(String form, Map<String, String> into) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.append('}').toString();
		}
		if (o instanceof List) {
			b.append('[');
			for (Object e : (List<?>) o) {
				b.append(b.length() > 1 ? "," : "").append(json(e));
			}
			return b.append(']').toString();
		}
		b.append('"');
		for (char c : String.valueOf(o == null ? "" : o).toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
