package com.jalrimex.slot.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrimex.slot.common.mgr.SlotMgr;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the slot server, which this project can't have: a loopback HTTP server on the
 * port of the config's serverUrl, answering the login check and the order creation that SlotMgr
 * sends. The example and the tests start it, main code never. It prints what it gets and keeps
 * the last form of each path in received.
 */
public class SlotServer {

	public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<String, Map<String, String>>();
	private static final AtomicInteger orders = new AtomicInteger();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		int port = URI.create(SlotMgr.getConfig().getString("serverUrl")).getPort();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/user/checkLogin", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = read(exchange);
				JSONObject param = JSON.parseObject(form.get("param"));
				JSONObject ret = new JSONObject();
				if (param != null && !empty(param.getString("appid")) && !empty(param.getString("uid"))
						&& !empty(param.getString("session")) && param.getString("session").equals(form.get("token"))) {
					ret.put("code", 0);
					ret.put("uid", param.getString("uid"));
				} else {
					ret.put("code", 1);
					ret.put("msg", "登陆校验失败");
				}
				reply(exchange, ret);
			}
		});
		server.createContext("/order/create", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = read(exchange);
				JSONObject ret = new JSONObject();
				if (toInt(form.get("price")) > 0 && toInt(form.get("count")) > 0) {
					ret.put("code", 0);
					ret.put("slotOrderNum", "SLOT" + System.currentTimeMillis() + orders.incrementAndGet());
				} else {
					ret.put("code", 1);
					ret.put("msg", "金额或数量无效");
				}
				reply(exchange, ret);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static Map<String, String> read(HttpExchange exchange) throws IOException {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		received.put(exchange.getRequestURI().getPath(), form);
		System.out.println("slot server " + exchange.getRequestURI().getPath() + " got " + form);
		return form;
	}

	private static void reply(HttpExchange exchange, JSONObject ret) throws IOException {
		byte[] body = ret.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
