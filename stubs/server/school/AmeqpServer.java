/*
 * Stand-in for the school's server, which can't be had here: a small JDK HTTP server on this
 * machine that serves what the app asks of it under /Webroot/AppMobile/ (login, mobile page,
 * logout, fallback page) and, under /AMEQP_Server/, the update file and package. It checks logins
 * against data/users.txt and keeps its sessions in memory. It also answers requests sent to it as
 * an HTTP proxy, which is how the update check's fixed address is pointed at it.
 *
 * Start: java stubs/server/school/AmeqpServer.java 8080 [data folder]
 */
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AmeqpServer {

	static final String APP = "/Webroot/AppMobile/";

	final HttpServer server;
	final Path data;
	// SessionID -> the user's row in users.txt
	final Map<String, String[]> sessions = new ConcurrentHashMap<>();

	public AmeqpServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} finally {
				ex.close();
			}
		});
	}

	public static void main(String[] args) throws IOException {
		AmeqpServer s = new AmeqpServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Path.of(args.length > 1 ? args[1] : "stubs/server/data"));
		s.start();
		System.out.println("school server stand-in on " + s.url());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> args = form(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod()))
			args.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		if (path.equals(APP + "AppLogin.aspx") && args.containsKey("account")) {
			login(ex, args);
		} else if (path.equals(APP + "MobileMain.aspx") && sessions.containsKey(args.get("SessionID"))) {
			String id = args.get("SessionID");
			String[] u = sessions.get(id);
			ex.getResponseHeaders().add("Set-Cookie", "SessionID=" + id + "; Path=/");
			String other = "newtab:http://" + ex.getRequestHeaders().getFirst("Host") + APP
					+ "MobileWeb.html?schName=" + URLEncoder.encode(u[6], StandardCharsets.UTF_8)
					+ "&type=" + u[2];
			send(ex, 200, "text/html", "<html><body><h3>" + u[3] + "</h3><p>" + u[6] + " · "
					+ args.get("type") + " · " + args.get("width") + "x" + args.get("height") + "</p>"
					+ "<p><a href=\"" + other + "\">学校主页</a></p>"
					+ "<button onclick=\"ncp.callOnJs2('刷新')\">刷新</button>"
					+ "<button onclick=\"ncp.callOnJs2('退出')\">退出</button></body></html>");
		} else if (path.equals(APP + "AppLogin.aspx") || path.equals(APP + "MobileMain.aspx")) {
			// no session: the login page, which hands its source to the app
			send(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"" + APP
					+ "AppLogin.aspx\">帐号 <input name=\"account\"> 密码 <input name=\"password\""
					+ " type=\"password\"> <input type=\"submit\" value=\"登陆\"></form><script>"
					+ "if (window.ncp) ncp.showSource(document.documentElement.outerHTML);"
					+ "</script></body></html>");
		} else if (path.equals(APP + "AppExit.aspx")) {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			for (String c : cookie == null ? new String[0] : cookie.split(";\\s*"))
				if (c.startsWith("SessionID="))
					sessions.remove(c.substring("SessionID=".length()));
			ex.getResponseHeaders().add("Set-Cookie", "SessionID=; Path=/; Max-Age=0");
			send(ex, 200, "text/html", "<html><body>已注销</body></html>");
		} else if (path.equals(APP + "MobileWeb.html")) {
			send(ex, 200, "text/html", "<html><body><h3>" + args.get("schName") + "</h3><p>"
					+ args.get("type") + "</p></body></html>");
		} else if (path.toLowerCase().startsWith("/ameqp_server/")
				&& Files.isRegularFile(data.resolve(path.substring(14).toLowerCase()))) {
			// the update file and package; file names match without regard to case
			ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
			byte[] body = Files.readAllBytes(data.resolve(path.substring(14).toLowerCase()));
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} else {
			send(ex, 404, "text/plain", "not found: " + path);
		}
	}

	void login(HttpExchange ex, Map<String, String> args) throws IOException {
		String msg = "帐号不存在";
		for (String line : Files.readAllLines(data.resolve("users.txt"))) {
			String[] u = line.split("\\|", -1);
			if (line.startsWith("#") || u.length < 7 || !u[0].equals(args.get("account")))
				continue;
			if (!u[1].equals(args.get("password"))) {
				msg = "密码错误";
			} else if (!u[2].equals(args.get("type"))) {
				msg = "登陆类型不符";
			} else {
				String id = UUID.randomUUID().toString().replace("-", "");
				sessions.put(id, u);
				ex.getResponseHeaders().add("Set-Cookie", "SessionID=" + id + "; Path=/");
				send(ex, 200, "application/json", "{\"State\":\"OK\",\"Msg\":\"\",\"Data\":{"
						+ "\"UserCode\":" + json(u[0]) + ",\"UserName\":" + json(u[3])
						+ ",\"UserSN\":" + u[4] + ",\"SchSN\":" + u[5] + ",\"SchName\":" + json(u[6])
						+ ",\"SessionID\":" + json(id) + ",\"LogType\":" + json(u[2]) + "}}");
				return;
			}
			break;
		}
		send(ex, 200, "application/json", "{\"State\":\"Error\",\"Msg\":" + json(msg) + "}");
	}

	static Map<String, String> form(String raw) {
		Map<String, String> res = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				res.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return res;
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
	}
}
