// Stand-in for the app's news and update servers: a small HTTP server on 127.0.0.1 for tests and local runs.
//
// Serves, from the data in stubs/data (folder from the system property stubs.dir, default "stubs"):
//   /lock/cli/headlist?uuid&pagesize            the newest pagesize news
//   /lock/cli/newslist?pagesize&act=down|up&marktime   down: the newest page; up: the page older than
//                                               marktime (seconds; 0 sets no bound)
//   /lock/cli/cachetime                         cachetime.json, {"cache_time": "..."}
//   /files/NAME                                 a file of stubs/data/files (images, the APK)
//   /androidup/newslock/{APP_ID}/{channel}      the update answer update/{APP_ID}/{channel}.json,
//                                               {"versionCode":N,"versionName":"...","url":"...","desc":"..."}
// News data: a JSON array of objects keyed by the NewsBean field names. When served, "{base}" in any
// value of the news and the update answers becomes this server's URL, and a news_uploadtime written
// "-N" or "+N" (N minutes before or after the time the data was loaded) becomes that moment's epoch-ms
// string, so the sample news always look recent. The lock screen shows only news whose time is not before now: the sample's newest are ahead.
package com.allerex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub news and update server: one per class loader (Robolectric sandbox), started by shared().
 */
public final class StubServer implements HttpHandler {
	private static StubServer shared;

	private final HttpServer server;
	private final File dataDir = new File(System.getProperty("stubs.dir", "stubs"), "data");
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile List<JSONObject> news = new ArrayList<JSONObject>();
	private volatile boolean failing;
	private volatile Integer updateVersionCode;
	private volatile String updateApk;

	/** The running server; on first call starts it, points AppConfig's settings at it, loads news.json. */
	public static synchronized StubServer shared() {
		if (shared == null) {
			try {
				shared = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("screenlock.base_url", shared.url());
			System.setProperty("screenlock.update_url", shared.url() + "/androidup/newslock/");
		}
		return shared;
	}

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		setNews(new File(dataDir, "news.json"));
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public File filesDir() {
		return new File(dataDir, "files");
	}

	/** Paths (with query) of the requests served so far, oldest first. */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	public void setNews(File jsonArrayFile) {
		try {
			setNewsJson(read(jsonArrayFile));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Replaces the news; they are served newest first. */
	public void setNewsJson(String jsonArray) {
		JSONArray array;
		List<JSONObject> list = new ArrayList<JSONObject>();
		long now = System.currentTimeMillis();
		try {
			array = new JSONArray(jsonArray.replace("{base}", url()));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String time = item.optString("news_uploadtime");
				if (time.startsWith("-") || time.startsWith("+")) {
					item.put("news_uploadtime", String.valueOf(now + Long.parseLong(time) * 60000L));
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		Collections.sort(list, new NewestFirst());
		news = list;
	}

	/** While true every news request (/lock/cli/...) answers 500. */
	public void setFailing(boolean failing) {
		this.failing = failing;
	}

	/** From now on, the version the update answers offer, and the APK (in filesDir) they point at. */
	public void setUpdate(int versionCode, String apkName) {
		updateVersionCode = versionCode;
		updateApk = apkName;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		requests.add(exchange.getRequestURI().toString());
		try {
			if (path.startsWith("/lock/cli/") && failing) {
				send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/lock/cli/headlist") || path.equals("/lock/cli/newslist")) {
				int pageSize = query.containsKey("pagesize") ? Integer.parseInt(query.get("pagesize")) : 20;
				long before = Long.MAX_VALUE;
				if ("up".equals(query.get("act")) && Long.parseLong(query.get("marktime")) > 0) {
					before = Long.parseLong(query.get("marktime")) * 1000L;
				}
				JSONArray page = new JSONArray();
				for (JSONObject item : news) {
					if (page.length() < pageSize && time(item) < before) {
						page.put(item);
					}
				}
				sendJson(exchange, page.toString());
			} else if (path.equals("/lock/cli/cachetime")) {
				sendJson(exchange, read(new File(dataDir, "cachetime.json")));
			} else if (path.startsWith("/files/") && !path.contains("..")
					&& new File(filesDir(), path.substring(7)).isFile()) {
				File file = new File(filesDir(), path.substring(7));
				String name = file.getName();
				String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
						: name.endsWith(".html") ? "text/html; charset=utf-8"
						: name.endsWith(".apk") ? "application/vnd.android.package-archive"
						: "application/octet-stream";
				send(exchange, 200, type, Files.readAllBytes(file.toPath()));
			} else if (path.startsWith("/androidup/newslock/") && !path.contains("..")
					&& new File(dataDir, "update/" + path.substring(20) + ".json").isFile()) {
				JSONObject answer = new JSONObject(read(new File(dataDir, "update/" + path.substring(20) + ".json"))
						.replace("{base}", url()));
				if (updateVersionCode != null) {
					answer.put("versionCode", updateVersionCode);
					answer.put("url", url() + "/files/" + updateApk);
				}
				sendJson(exchange, answer.toString());
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static long time(JSONObject item) {
		return Long.parseLong(item.optString("news_uploadtime", "0"));
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return query;
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Orders news by news_uploadtime, newest first. */
	private static final class NewestFirst implements Comparator<JSONObject> {
		@Override
		public int compare(JSONObject a, JSONObject b) {
			return Long.compare(time(b), time(a));
		}
	}
}
