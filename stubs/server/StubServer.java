/*
 * Stand-in for the app's backend (www.service.example and the other hosts the app names), which can't be
 * had here: a small working server on the JDK's com.sun.net.httpserver, on 127.0.0.1 only. The app reaches
 * it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so it answers for any host and
 * routes on the path. The rules and state live in Api, the content in data.json beside this file.
 * Start: java -cp <classes>:<class path> server.StubServer [port] (or -Dport=...); tests: StubServer.start(0).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

	/** One endpoint of the route table (Api.routes): the whole reply, {"stateCode":..,"data":..}. */
	interface Route {
		JSONObject handle(Req r) throws Exception;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	final Api api;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	private StubServer(HttpServer http, ExecutorService pool, Api api) {
		this.http = http;
		this.pool = pool;
		this.api = api;
		api.routes(routes);
	}

	/** Starts a server with a fresh state on 127.0.0.1; port 0 takes a free port (see getPort). */
	public static StubServer start(int port) throws IOException {
		Api api;
		try {
			api = new Api(loadData());
		} catch (org.json.JSONException e) {
			throw new IOException("bad data.json", e);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		StubServer server = new StubServer(http, pool, api);
		http.createContext("/", server::serve);
		http.setExecutor(pool);
		http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** What the log shows: the SMS code waiting for that phone and purpose (reg, bind or pwd), or null. */
	public String smsCode(String purpose, String phone) {
		synchronized (api) {
			String[] sent = api.codes.get(purpose + ":" + phone);
			return sent == null ? null : sent[0];
		}
	}

	/** Lets every waiting SMS code run out, as two minutes would. */
	public void expireSmsCodes() {
		synchronized (api) {
			for (String[] sent : api.codes.values()) {
				sent[1] = "0";
			}
		}
	}

	public static void main(String[] a) throws IOException {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("port", 18080);
		StubServer server = start(port);
		System.out.println("StubServer listening on 127.0.0.1:" + server.getPort()
				+ " (the app's http.proxyHost=127.0.0.1, http.proxyPort=" + server.getPort() + ")");
	}

	private static JSONObject loadData() throws IOException, org.json.JSONException {
		InputStream in = StubServer.class.getResourceAsStream("/server/data.json");
		byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(new File("stubs/server/data.json").toPath());
		if (in != null) {
			in.close();
		}
		return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			Route route = routes.get(r.path);
			if (route != null) {
				JSONObject reply;
				synchronized (api) {
					reply = route.handle(r);
				}
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] file;
			synchronized (api) {
				file = api.file(r.path);
			}
			String type = "application/zip";
			String lower = r.path.toLowerCase(Locale.ROOT);
			if (file != null && lower.endsWith(".jpg")) {
				type = "image/jpeg";
			} else if (file == null && lower.endsWith(".mp4")) {
				file = video(r.path);
				type = "video/mp4";
			} else if (file == null && lower.matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
				file = png(r.path);
				type = "image/png";
			}
			if (file == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				sendFile(ex, file, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean noBody = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, noBody ? -1 : body.length);
		if (!noBody) {
			ex.getResponseBody().write(body);
		}
	}

	/** A file, or the one range of it that a "Range: bytes=a-b" header asks for (resumed downloads). */
	private static void sendFile(HttpExchange ex, byte[] file, String type) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*).*").matcher(range.trim());
		if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
			send(ex, 200, type, file);
			return;
		}
		int len = file.length;
		long start;
		long end;
		if (m.group(1).isEmpty()) {
			start = Math.max(0, len - Long.parseLong(m.group(2)));
			end = len - 1;
		} else {
			start = Long.parseLong(m.group(1));
			end = m.group(2).isEmpty() ? len - 1 : Math.min(Long.parseLong(m.group(2)), len - 1);
		}
		if (start >= len || start > end) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
		send(ex, 206, type, Arrays.copyOfRange(file, (int) start, (int) end + 1));
	}

	/** A plain one-colour PNG, the colour taken from the path so that different pictures differ. */
	static byte[] png(String key) throws IOException {
		int size = 64;
		int rgb = key.hashCode();
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int at = y * (1 + size * 3) + 1 + x * 3;
				for (int c = 0; c < 3; c++) {
					raw[at + c] = (byte) (64 + ((rgb >> (c * 8)) & 0x7f));
				}
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		out.write(ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** A small placeholder video file: an MP4 "ftyp" box and an "mdat" box of bytes drawn from the path. */
	static byte[] video(String key) {
		byte[] data = new byte[64 * 1024];
		new Random(key.hashCode()).nextBytes(data);
		ByteBuffer b = ByteBuffer.wrap(data);
		b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
				.put("isommp41".getBytes(StandardCharsets.US_ASCII));
		b.putInt(data.length - 24).put("mdat".getBytes(StandardCharsets.US_ASCII));
		return data;
	}

	/**
	 * One request: its path (leading and double slashes dropped, so "//service/x" is "service/x") and its
	 * parameters from the query and a form or multipart body, names trimmed ("mtype " is "mtype"), the
	 * first of repeated names kept.
	 */
	static final class Req {
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(HttpExchange ex) throws IOException {
			URI uri = ex.getRequestURI();
			String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
			if (uri.getScheme() == null && uri.getRawAuthority() != null) {
				raw = "//" + uri.getRawAuthority() + raw;
			}
			path = decode(raw).replaceAll("/{2,}", "/").replaceFirst("^/", "");
			form(uri.getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher boundary = Pattern.compile("(?i)multipart/form-data.*boundary=\"?([^\";]+)\"?").matcher(type);
			if (boundary.find()) {
				multipart(body, boundary.group(1).trim());
			} else if (body.length > 0 && !type.toLowerCase(Locale.ROOT).contains("json")) {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		/** The trimmed value, "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		int i(String name, int fallback) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		private void form(String text) {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
				if (!name.isEmpty()) {
					params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}

		private void multipart(byte[] body, String boundary) {
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delimiter, 0);
			while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
				int start = at + delimiter.length + 2;
				int next = indexOf(body, delimiter, start);
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || headEnd < 0 || headEnd > next) {
					return;
				}
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attribute(head, "name");
				String fileName = attribute(head, "filename");
				if (name != null && fileName != null) {
					files.putIfAbsent(name.trim(), content);
				} else if (name != null) {
					params.putIfAbsent(name.trim(), new String(content, StandardCharsets.UTF_8));
				}
				at = next;
			}
		}

		private static String attribute(String head, String key) {
			Matcher m = Pattern.compile("(?i)(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] data, byte[] part, int from) {
			for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
				int j = 0;
				while (j < part.length && data[i + j] == part[j]) {
					j++;
				}
				if (j == part.length) {
					return i;
				}
			}
			return -1;
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}
	}
}
