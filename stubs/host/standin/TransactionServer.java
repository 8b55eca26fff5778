/*
 * Stand-in for the plug-in's transaction server, which can't be had here. It speaks the plug-in's
 * fixed-width text messages over TCP and answers from the data files in one folder:
 *   blacklist.txt  one 16-character card number a line (the full list, type 01)
 *   changes.txt    version (10) + card number (16) + 01 add / 02 delete a line (type 05)
 *   cardtypes.txt  type (2) + consume limit in yuan (8) + sleep days (4) a line (type 08)
 * 5101 list requests get 5102 pages; 3201 uploads get their 3202. Each answered message prints one
 * line. Runs on its own too: java -cp target/test-classes standin.TransactionServer DIR [PORT [KEY]]
 */
package standin;

import com.brabebex.android.util.MessageData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransactionServer implements Runnable {

	static final String NO_DATA = "020041";
	static final String BAD_SIGNATURE = "000096";
	static final String BAD_REQUEST = "000030";
	private static final int[] UPLOAD_WIDTHS = { 4, 4, 2, 14, 2, 4, 6, 4, 1, 2, 20, 8, 10, 2, 12, 9, 16, 2, 20, 64,
			20, 20, 8, 6, 8, 8, 8, 8, 8, 8, -1, 10 };

	private final File dir;
	private final String key;
	private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
	private volatile ServerSocket serverSocket;
	private volatile Socket client;
	private Thread thread;
	private int port;

	public TransactionServer(File dir, String key) {
		this.dir = dir;
		this.key = key;
	}

	public static void main(String[] args) throws IOException {
		TransactionServer server = new TransactionServer(new File(args[0]),
				args.length > 2 ? args[2] : MessageData.qianMingKey);
		int port = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("listening on 127.0.0.1:" + port);
	}

	/** Listens on loopback; port 0 takes a free one. Returns the port. */
	public synchronized int start(int port) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		this.port = socket.getLocalPort();
		serverSocket = socket;
		thread = new Thread(this, "transaction-server");
		thread.start();
		return this.port;
	}

	/** Listens again on the port it had. */
	public void restart() throws IOException {
		start(port);
	}

	/** Stops listening and drops the connection in hand. */
	public synchronized void stop() {
		try {
			serverSocket.close();
			if (client != null) {
				client.close();
			}
			thread.join();
		} catch (IOException e) {
			// already closed
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The lines printed so far, one for each answered message. */
	public List<String> printed() {
		return new ArrayList<String>(printed);
	}

	@Override
	public void run() {
		ServerSocket socket = serverSocket;
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				this.client = client;
				InputStream in = client.getInputStream();
				OutputStream out = client.getOutputStream();
				String message;
				while ((message = read(in)) != null) {
					out.write(answer(message).getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			} catch (IOException | RuntimeException e) {
				// the client went away, sent no message of this protocol, or the server was stopped
			}
		}
	}

	/** One whole message: its first 4 characters give its total length. */
	private static String read(InputStream in) throws IOException {
		byte[] head = in.readNBytes(4);
		if (head.length < 4) {
			return null;
		}
		int length = Integer.parseInt(new String(head, StandardCharsets.US_ASCII));
		byte[] rest = in.readNBytes(length - 4);
		return new String(head, StandardCharsets.US_ASCII) + new String(rest, StandardCharsets.UTF_8);
	}

	String answer(String message) throws IOException {
		String body = message.substring(58);
		boolean signed = message.substring(26, 58).equals(sign(body));
		String code = body.substring(4, 8);
		String reply;
		if (code.equals("5101")) {
			reply = list(body, signed);
		} else if (code.equals("3201")) {
			reply = upload(body, signed);
		} else {
			reply = with(body, "0000", BAD_REQUEST, body.substring(26, 30));
			print(code + " unknown");
		}
		String header = "8888888888888888" + "00" + "00" + "02" + sign(reply);
		return String.format("%04d", 4 + header.length() + reply.length()) + header + reply;
	}

	/** Fields 1, 5 and 6 sit at characters 4, 26 and 30 of every body; field 0 is its length. */
	private static String with(String body, String type, String answerCode, String specialLength) {
		return String.format("%04d", body.length()) + type + body.substring(8, 26) + specialLength + answerCode
				+ body.substring(36);
	}

	private String list(String body, boolean signed) throws IOException {
		// Fields 11 and 13 may be empty, so the special domain and the version come from the end.
		int specialLength = Integer.parseInt(body.substring(26, 30));
		int versionStart = body.length() - 10;
		String special = body.substring(versionStart - specialLength, versionStart);
		String clientVersion = body.substring(versionStart);
		String before = body.substring(0, versionStart - specialLength);
		String type = special.substring(0, 2);
		int size = Integer.parseInt(special.substring(2, 6));
		int first = Integer.parseInt(special.substring(6, 10));

		List<String> entries = new ArrayList<String>();
		List<String> changes = lines("changes.txt");
		String version = "0000000000";
		for (String change : changes) {
			if (change.substring(0, 10).compareTo(version) > 0) {
				version = change.substring(0, 10);
			}
		}
		if (type.equals("01")) {
			entries = lines("blacklist.txt");
		} else if (type.equals("05")) {
			for (String change : changes) {
				if (change.substring(0, 10).compareTo(clientVersion) > 0) {
					entries.add(change.substring(10));
				}
			}
		} else if (type.equals("08")) {
			entries = lines("cardtypes.txt");
		}
		int from = Math.min(first - 1, entries.size());
		List<String> page = entries.subList(from, Math.min(from + size, entries.size()));
		String answerCode = !signed ? BAD_SIGNATURE
				: !type.matches("01|05|08") ? BAD_REQUEST : page.isEmpty() ? NO_DATA : "000000";
		if (!answerCode.equals("000000")) {
			page = new ArrayList<String>();
		}
		StringBuilder answer = new StringBuilder(type).append(String.format("%04d%06d%06d%06d%04d0000", size,
				first, entries.size(), entries.size() - from - page.size(), page.size()));
		for (String entry : page) {
			answer.append(entry);
		}
		print("5101 " + type + " from " + first + ": " + answerCode + ", " + page.size() + " of "
				+ entries.size());
		return with(before + answer + version, "5102", answerCode, String.format("%04d", answer.length()));
	}

	private String upload(String body, boolean signed) {
		String[] fields = new String[UPLOAD_WIDTHS.length];
		int at = 0;
		for (int i = 0; i < fields.length; i++) {
			int width = UPLOAD_WIDTHS[i] < 0 ? Integer.parseInt(fields[5]) : UPLOAD_WIDTHS[i];
			fields[i] = body.substring(at, Math.min(at + width, body.length()));
			at += width;
		}
		String answerCode = signed ? "000000" : BAD_SIGNATURE;
		print("3201 status " + fields[8] + " card " + fields[21].trim() + " amount " + fields[24] + " before "
				+ fields[25] + " after " + fields[26] + " order " + fields[19].trim() + ": " + answerCode);
		return with(body, "3202", answerCode, fields[5]);
	}

	private void print(String line) {
		printed.add(line);
		System.out.println("server: " + line);
	}

	private List<String> lines(String name) throws IOException {
		List<String> lines = new ArrayList<String>();
		File file = new File(dir, name);
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					lines.add(line.trim());
				}
			}
		}
		return lines;
	}

	private String sign(String body) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((body + key).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
