package sealserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the seal service (https://content.sealservice.example) that the seal SDK
 * (com.obnemex.SDK.SealManager) asks. GET /seals/<package>/<versionCode>/<appKey>/seal.json
 * answers the seal summary, whose certificate.zip entry carries the SHA-1 and MD5 of the
 * certificate file given; GET /count/<package>/<appKey>/<userId> (its CountUsersURL, MyID being
 * the SDK's user id) counts that user and answers {"Success":true}. HTTPS on 127.0.0.1 only.
 * Run on its own (JDK only):
 * java stubs/sealserver/SealServer.java <certificate.zip> <keystore.p12> <password> [port]
 */
public class SealServer {
	private static final String HOST = "content.sealservice.example";

	private final File certificate;
	private final boolean valid;
	private final boolean countUsers;
	private final List<String> counted = new ArrayList<String>();
	private HttpsServer server;

	/** A service holding the seal of the given certificate file (none: a seal listing no file), valid or not, asking to count users or not. */
	public SealServer(File certificate, boolean valid, boolean countUsers) {
		this.certificate = certificate;
		this.valid = valid;
		this.countUsers = countUsers;
	}

	/** Listens on 127.0.0.1:port over TLS with the key of the PKCS12 key store. */
	public void start(File keyStore, char[] password, int port) throws IOException, GeneralSecurityException {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore, password)));
		server.createContext("/", this::handle);
		server.start();
	}

	/** A TLS context with the key of the PKCS12 key store (the ad server stand-in's too). */
	public static SSLContext tls(File keyStore, char[] password) throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		return tls;
	}

	/** Stops listening. */
	public void stop() {
		server.stop(0);
	}

	/** The user ids counted so far, in order. */
	public synchronized List<String> countedUsers() {
		return new ArrayList<String>(counted);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String body = null;
		try {
			if (path.length == 6 && path[1].equals("seals") && path[5].equals("seal.json"))
				body = summary(path[2], path[3], path[4]);
			else if (path.length == 5 && path[1].equals("count")) {
				synchronized (this) {
					counted.add(path[4]);
				}
				body = "{\"Success\":true}";
			}
		} catch (GeneralSecurityException e) {
			body = null;
		}
		byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// the seal.json fields that SealSummary and FileEntry read
	private String summary(String packageName, String versionCode, String appKey) throws IOException, GeneralSecurityException {
		byte[] zip = certificate == null ? null : Files.readAllBytes(certificate.toPath());
		int port = server.getAddress().getPort();
		String countUrl = "https://" + HOST + (port == 443 ? "" : ":" + port) + "/count/" + packageName + "/" + appKey + "/MyID";
		return "{\"Valid\":" + valid + ",\"CountUsers\":" + countUsers + ",\"CountUsersURL\":\"" + countUrl + "\""
				+ ",\"NotificationTitle\":\"Sealed app\",\"NotificationMessage\":\"" + packageName + " " + versionCode + " carries a valid seal\""
				+ ",\"NotificationTicker\":\"Seal valid\",\"InvalidNotificationTitle\":\"Seal invalid\""
				+ ",\"InvalidNotificationMessage\":\"" + packageName + " " + versionCode + " carries no valid seal\""
				+ ",\"InvalidNotificationTicker\":\"Seal invalid\",\"COPPA\":true,\"CertificateID\":\"" + appKey + "\""
				+ ",\"files\":[" + (zip == null ? "" : "{\"FileName\":\"certificate.zip\",\"MD5\":\"" + hex(zip, "MD5") + "\",\"SHA1\":\"" + hex(zip, "SHA-1") + "\""
				+ ",\"size\":" + zip.length + ",\"Updated\":" + certificate.lastModified() / 1000 + "}") + "]}";
	}

	private static String hex(byte[] data, String algorithm) throws GeneralSecurityException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance(algorithm).digest(data))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	public static void main(String[] args) throws Exception {
		SealServer seal = new SealServer(new File(args[0]), true, true);
		seal.start(new File(args[1]), args[2].toCharArray(), args.length > 3 ? Integer.parseInt(args[3]) : 443);
		System.out.println("Seal service of " + args[0] + " on https://" + HOST + ":" + seal.server.getAddress().getPort());
	}
}
