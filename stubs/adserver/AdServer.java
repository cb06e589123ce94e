/*
 * HTTPS server bound to the loopback address. Every request goes to handle, which splits the path
 * into a kind and an id and answers with an ad as HTML or JSON, a generated PNG banner or icon, or
 * a landing page, and otherwise with 404. A visitor cookie from the request is echoed back, or a
 * new numbered one is issued.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import sealserver.SealServer;

/**
 * Stand-in for the Brabebex ad server (https://ads.example/ad/...), written from AdProvider and
 * BrabebexAd: GET /ad/&lt;id&gt; answers an HTML banner naming the id and echoing the request (with
 * format=json: {img, url, icon}), /img/&lt;id&gt;.png and /icon/&lt;id&gt;.png are PNG images made here,
 * /go/&lt;id&gt; is the landing page the banner opens. A visitor cookie is set and read back from
 * the HTTP_COOKIE header the SDK sends (or a plain Cookie header). HTTPS on 127.0.0.1 only.
 * Run on its own after a build: java -cp target/classes adserver.AdServer &lt;keystore.p12&gt; &lt;password&gt;
 * [port] (port 443 is what ads.example reaches).
 */
public class AdServer {
	private final HttpsServer server;
	private final AtomicInteger visitors = new AtomicInteger();
	private final AtomicInteger served = new AtomicInteger();

	private AdServer(int port, File keyStore, char[] password) throws IOException, GeneralSecurityException {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SealServer.tls(keyStore, password)));
		server.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1 at the port, over TLS with the key of the PKCS12 key store. */
	public static AdServer start(int port, File keyStore, char[] password) throws IOException, GeneralSecurityException {
		AdServer adServer = new AdServer(port, keyStore, password);
		adServer.server.start();
		return adServer;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		start(port, new File(args[0]), args[1].toCharArray());
		System.out.println("Ad server stand-in on https://127.0.0.1:" + port + "/ad/<id>");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String[] path = exchange.getRequestURI().getRawPath().split("/");
			String id = path.length == 3 ? URLDecoder.decode(path[2], "UTF-8") : "";
			String host = exchange.getRequestHeaders().getFirst("Host");
			String base = "https://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
			if (id.isEmpty() || !"GET".equals(exchange.getRequestMethod()))
				send(exchange, 404, "text/plain", bytes("not found"));
			else if (path[1].equals("ad"))
				ad(exchange, id, base);
			else if (path[1].equals("img") && id.endsWith(".png"))
				send(exchange, 200, "image/png", png(id, 320, 50));
			else if (path[1].equals("icon") && id.endsWith(".png"))
				send(exchange, 200, "image/png", png(id + "/icon", 16, 16));
			else if (path[1].equals("go"))
				send(exchange, 200, "text/html", bytes("<html><body><h1>Landing page of ad " + escape(id) + "</h1></body></html>"));
			else
				send(exchange, 404, "text/plain", bytes("not found"));
		} finally {
			exchange.close();
		}
	}

	/** The ad for an id: HTML, or JSON with format=json; names the id and the visitor, echoes what came. */
	private void ad(HttpExchange exchange, String id, String base) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String format = null;
		boolean closable = false;
		StringBuilder echo = new StringBuilder();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			String name = URLDecoder.decode(kv[0], "UTF-8");
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
			if (name.equals("format"))
				format = value;
			if (name.equals("allowCloseByUser"))
				closable = value.equals("true");
			echo.append(echo.length() > 0 ? ", " : "").append(name).append('=').append(value);
		}
		String sentCookie = exchange.getRequestHeaders().getFirst("HTTP_COOKIE");
		String visitor = visitor(sentCookie != null ? sentCookie : exchange.getRequestHeaders().getFirst("Cookie"));
		if (visitor == null)
			visitor = "v" + visitors.incrementAndGet();
		exchange.getResponseHeaders().add("Set-Cookie", "visitor=" + visitor);
		String link = base + "/go/" + segment(id);
		String image = base + "/img/" + segment(id) + ".png";
		if ("json".equals(format)) {
			String json = "{\"img\":\"" + image + "\",\"url\":\"" + link + "\",\"icon\":\"" + base + "/icon/" + segment(id) + ".png\"}";
			send(exchange, 200, "application/json", bytes(json));
			return;
		}
		StringBuilder html = new StringBuilder("<html><body style=\"margin:0\">\n");
		html.append("<a href=\"").append(link).append("\"><img src=\"").append(image).append("\" width=\"320\" height=\"50\" alt=\"ad ").append(escape(id)).append("\"></a>\n");
		if (closable)
			html.append("<a href=\"javascript:JSInterface.close()\">close</a>\n");
		html.append("<p>Ad ").append(served.incrementAndGet()).append(" for ").append(escape(id)).append(", visitor ").append(visitor).append("</p>\n");
		html.append("<p>query: ").append(escape(echo.toString())).append("; HTTP_COOKIE: ").append(escape(String.valueOf(sentCookie)));
		html.append("; agent: ").append(escape(String.valueOf(exchange.getRequestHeaders().getFirst("HTTP_USER_AGENT"))));
		html.append("; SDK ").append(escape(String.valueOf(exchange.getRequestHeaders().getFirst("BRABEBEX_VERSION")))).append("</p>\n</body></html>\n");
		send(exchange, 200, "text/html", bytes(html.toString()));
	}

	/** The visitor named by a cookie header, or null. */
	private static String visitor(String cookies) {
		if (cookies != null)
			for (String cookie : cookies.split(";"))
				if (cookie.trim().startsWith("visitor=") && cookie.trim().length() > 8)
					return cookie.trim().substring(8).replaceAll("[^A-Za-z0-9]", "");
		return null;
	}

	/** A banner or icon: a solid colour taken from the name, with a dark border. */
	private static byte[] png(String name, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 1f)));
		g.fillRect(1, 1, width - 2, height - 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=UTF-8" : ""));
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static String segment(String id) {
		return java.net.URLEncoder.encode(id, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
