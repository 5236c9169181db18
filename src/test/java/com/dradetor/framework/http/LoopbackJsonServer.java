package com.dradetor.framework.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The JSON API as the tests see it: a server on 127.0.0.1 (a free port) that burro.api.base points
 * at, answering each request with the next queued reply and keeping each request's path and form.
 */
public final class LoopbackJsonServer {

	/** One request: its path and its form fields. */
	public static final class Request {
		public final String path;
		public final Map<String, String> form;

		Request(String path, Map<String, String> form) {
			this.path = path;
			this.form = form;
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final ConcurrentLinkedQueue<Object[]> replies = new ConcurrentLinkedQueue<Object[]>();
	private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
	private final HttpServer server;

	public LoopbackJsonServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("burro.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Queues the reply to the next request. */
	public LoopbackJsonServer reply(int status, String body) {
		replies.add(new Object[] {status, body});
		return this;
	}

	/** Answers every request to the path (for example "/loji/api/contacts/list") with this reply, ahead of the queue. */
	public LoopbackJsonServer answer(String path, int status, String body) {
		answers.put(path, new Object[] {status, body});
		return this;
	}

	/** The last request to the path, or null. */
	public Request last(String path) {
		Request found = null;
		for (Request request : requests) {
			if (request.path.equals(path)) {
				found = request;
			}
		}
		return found;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("burro.api.base");
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(10);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = read(exchange.getRequestBody());
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		requests.add(new Request(exchange.getRequestURI().getPath(), form));
		Object[] reply = answers.get(exchange.getRequestURI().getPath());
		if (reply == null) {
			reply = replies.poll();
		}
		if (reply == null) {
			reply = new Object[] {404, "{}"};
		}
		byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
