/*
 * Stand-in for the game's login-token service, which is not rebuilt here: it listens on the loopback address and answers
 * {"feedback":1000,"openId":...,"token":...} when sign is the MD5 of openId and the salt, and {"feedback":1001} otherwise.
 */
package com.garrania.token;

import com.garrania.plugin.PluginSX;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenServer {
	private static final String SALT = "YOUR_TOKEN_SALT";

	/** Starts the service on 127.0.0.1 at port (0: any free one); its address is http://127.0.0.1:PORT/token. */
	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/token", exchange -> {
			Matcher query = Pattern.compile("openId=([^&]*)&sign=([^&]*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
			String answer = query.find() && PluginSX.encrypByMD5(query.group(1) + SALT).equals(query.group(2))
					? "{\"feedback\":1000,\"openId\":" + JSONObject.quote(query.group(1)) + ",\"token\":\"" + UUID.randomUUID() + "\"}"
					: "{\"feedback\":1001}";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
