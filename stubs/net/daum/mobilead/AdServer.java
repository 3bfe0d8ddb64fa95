/*
 * Stand-in for the ad network's servers, on 127.0.0.1 (the JDK's HTTP server). The ad path
 * (/mobilead) answers with the ads in the list (one "B" ad by default) in the XML that
 * AdXmlHandler reads; /img/... serves a PNG banner; the command paths answer
 * checkLocInfoAgree.do with an "agree" answer and collectLocInfo.do with a "refresh" one, in the
 * XML that AdResponseFetcher reads. start() points ProtocolConfig's setting at it.
 */
package net.daum.mobilead;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

public final class AdServer implements HttpHandler {
	private static AdServer running = null;

	/** The ads the ad path answers with, each element name to text. */
	public final List<Map<String, String>> ads = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** "path?form" of each request received, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** HTTP status of the ad path's answer. */
	public volatile int status = 200;
	private final HttpServer server;
	private final byte[] png;

	private AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		BufferedImage image = new BufferedImage(320, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xFFD600));
		g.fillRect(0, 0, 320, 48);
		g.setColor(Color.BLACK);
		g.drawString("AD", 150, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		png = out.toByteArray();
		reset();
	}

	/** Starts the server once and points the ad library's hosts at it. */
	public static synchronized AdServer start() throws IOException {
		if (running == null) {
			running = new AdServer();
			String host = "127.0.0.1:" + running.server.getAddress().getPort();
			System.setProperty("mobilead.protocol", "http://");
			System.setProperty("mobilead.host", host);
			System.setProperty("mobilead.cmd_protocol", "http://");
			System.setProperty("mobilead.cmd_host", host);
		}
		return running;
	}

	/** Back to one "B" ad, status 200 and no requests. */
	public void reset() {
		ads.clear();
		ads.add(ad("B"));
		requests.clear();
		status = 200;
	}

	/** An ad of the type with all its image addresses on this server and a link. */
	public Map<String, String> ad(String type) {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Map<String, String> ad = new LinkedHashMap<String, String>();
		ad.put("url", type);
		ad.put("location", base + "/img/bg");
		ad.put("userAgent", base + "/img/type");
		ad.put("cookie", base + "/img/banner");
		ad.put("content", base + "/landing");
		ad.put("body", "<html><body>AD</body></html>");
		return ad;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		requests.add(path + "?" + URLDecoder.decode(scanner.hasNext() ? scanner.next() : "", "UTF-8"));
		int code = 200;
		String type = "text/xml; charset=UTF-8";
		StringBuilder xml = new StringBuilder();
		byte[] body;
		if (path.startsWith("/img/")) {
			type = "image/png";
			body = png;
		} else {
			if (path.endsWith("/checkLocInfoAgree.do") || path.endsWith("/collectLocInfo.do")) {
				boolean agree = path.endsWith("/checkLocInfoAgree.do");
				xml.append("<response><resultCode>0</resultCode><action>").append(agree ? "agree" : "refresh")
						.append("</action><refreshInterval>60</refreshInterval>")
						.append("<titleText>위치 정보 수집에 동의하십니까?</titleText>")
						.append("<collectTarget>network</collectTarget><collectTarget>netoperator</collectTarget>")
						.append("<collectTarget>gps</collectTarget></response>");
			} else if (path.endsWith("/mobilead")) {
				code = status;
				xml.append("<ads>");
				synchronized (ads) {
					for (Map<String, String> ad : ads) {
						xml.append("<ad>");
						for (Map.Entry<String, String> e : ad.entrySet()) {
							xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
									.append("</").append(e.getKey()).append('>');
						}
						xml.append("</ad>");
					}
				}
				xml.append("</ads>");
			} else {
				code = 404;
			}
			body = xml.toString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
