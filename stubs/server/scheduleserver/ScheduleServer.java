package scheduleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dormeno.tvschedule.info.ScheduleInfomationParser;
import com.dormeno.tvschedule.info.ScheduleVersionCheckRequest;

/**
 * Small working replacement for the schedule server the app cannot reach here. It serves, on
 * loopback, the schedule list (POST form and GET query) and the init path with the app version,
 * computing each schedule from the weekly grid in stubs/schedule-data.txt.
 */
public class ScheduleServer {
	/** The weekly grid this server answers from, relative to the project folder. */
	public static final File DATA = new File("stubs/schedule-data.txt");

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	/** Requests answered on the schedule paths and on the init path, so a caller can tell a cache hit from a download. */
	public final AtomicInteger scheduleRequests = new AtomicInteger();
	public final AtomicInteger initRequests = new AtomicInteger();
	/** While set and not counted down, schedule requests wait for it, so a test can keep a download running. */
	public volatile CountDownLatch hold;

	private final List<Channel> channels = new ArrayList<Channel>();
	private final String version;
	private HttpServer server;

	private static class Channel {
		int broadcastType, channelGroup, channelId;
		String broadcastName, channelName;
		List<String[]> programs = new ArrayList<String[]>();
	}

	public ScheduleServer(File data, String version) throws IOException {
		this.version = version;
		Channel channel = null;
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("C")) {
				channel = new Channel();
				channel.broadcastType = Integer.parseInt(f[1]);
				channel.channelGroup = Integer.parseInt(f[2]);
				channel.broadcastName = f[3];
				channel.channelId = Integer.parseInt(f[4]);
				channel.channelName = f[5];
				channels.add(channel);
			} else {
				channel.programs.add(f);
			}
		}
	}

	/** Starts on a free loopback port and points the app's server addresses at it. */
	public ScheduleServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/program/channel/list.ncn", exchange -> schedule(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		server.createContext("/app/list.ncn", exchange -> schedule(exchange, exchange.getRequestURI().getRawQuery()));
		server.createContext("/app/init.ncn", exchange -> {
			initRequests.incrementAndGet();
			send(exchange, 200, "{\"version\":{\"ver\":" + JSONObject.quote(version) + "}}");
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
		ScheduleInfomationParser.scheduleUrl = base + "program/channel/list.ncn";
		ScheduleInfomationParser.scheduleUrlFormat = base + "list.ncn?broadcasttype=%d&channelgroup=%d&date=%s";
		ScheduleInfomationParser.scheduleUrlFormat2 = base + "list.ncn?broadcasttype=%d&channelgroup=&date=%s";
		ScheduleVersionCheckRequest.scheduleUrl = base + "init.ncn";
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void schedule(HttpExchange exchange, String form) throws IOException {
		scheduleRequests.incrementAndGet();
		CountDownLatch held = hold;
		try {
			if (held != null) held.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (form == null ? "" : form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		try {
			LocalDate date = LocalDate.parse(params.get("date"), DAY);
			send(exchange, 200, schedule(params.get("broadcasttype"), params.get("channelgroup"), date).toString());
		} catch (RuntimeException | JSONException e) {
			send(exchange, 400, "{\"error\":\"bad request\"}");
		}
	}

	/**
	 * The channels of the type (and of the group, when one is given) with the programs airing on
	 * that date: first the one still running from the previous evening, under its own beginDate,
	 * then the date's own programs.
	 */
	private JSONObject schedule(String type, String group, LocalDate date) throws JSONException {
		JSONArray channelList = new JSONArray();
		for (Channel c : channels) {
			if (type != null && !type.isEmpty() && c.broadcastType != Integer.parseInt(type)) continue;
			if (group != null && !group.isEmpty() && c.channelGroup != Integer.parseInt(group)) continue;
			JSONArray programList = new JSONArray();
			for (String[] p : c.programs) {
				if (airsOn(p, date.minusDays(1)) && minutes(p[3]) > 0 && minutes(p[3]) < minutes(p[2])) {
					programList.put(program(c, p, date.minusDays(1)));
				}
			}
			for (String[] p : c.programs) {
				if (airsOn(p, date)) programList.put(program(c, p, date));
			}
			channelList.put(new JSONObject()
					.put("broadcastType", c.broadcastType)
					.put("broadcastName", c.broadcastName)
					.put("isMyChannel", false)
					.put("channelId", c.channelId)
					.put("channelName", c.channelName)
					.put("imageMulti", "")
					.put("channelBeginDate", date.toString())
					.put("channelBeginTime", "00:00")
					.put("programList", programList));
		}
		return new JSONObject().put("channelList", channelList);
	}

	private static boolean airsOn(String[] p, LocalDate date) {
		return p[1].equals("*") || p[1].indexOf('0' + date.getDayOfWeek().getValue() % 7) >= 0;
	}

	private static int minutes(String time) {
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
	}

	/** Fields: P|weekdays|begin|end|programMasterId|name|episode|subtitle|flags|audio|age|genre */
	private static JSONObject program(Channel c, String[] p, LocalDate beginDate) throws JSONException {
		int runtime = (minutes(p[3]) - minutes(p[2]) + 24 * 60) % (24 * 60);
		return new JSONObject()
				.put("scheduleId", c.channelId + "-" + beginDate.format(DAY) + p[2].replace(":", ""))
				.put("programMasterId", p[4])
				.put("scheduleName", p[5])
				.put("beginDate", beginDate.toString())
				.put("beginTime", p[2])
				.put("endTime", p[3])
				.put("runtime", runtime)
				.put("largeGenreId", p[11])
				.put("episodeNo", p[6])
				.put("live", p[8].contains("L"))
				.put("rebroadcast", p[8].contains("R"))
				.put("hd", p[8].contains("H"))
				.put("audio", p[9])
				.put("ageRating", Integer.parseInt(p[10]))
				.put("subtitle", p[7]);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
