package com.torvevo.yyxy.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tip-off upload socket (the app's UploadService.Uploader) on a free loopback port. Per connection
 * the client sends one line {@code Content-Length=L;filename=N;uuid=U\r\n} (L the whole file's length,
 * U empty the first time); the server answers {@code uuid=U;position=P;serverPath=S\r\n}, P being the
 * bytes it already holds for U, and then reads the raw bytes from P on until it holds L of them. The
 * client closes without waiting after its last byte, and a pause just closes the connection: what
 * came is kept, so the next header with that uuid resumes at P. Files are kept by serverPath.
 */
class UploadSocketServer {

	static class Upload {
		final String path;
		final ByteArrayOutputStream data = new ByteArrayOutputStream();

		Upload(String path) {
			this.path = path;
		}
	}

	private final ServerSocket server;
	private final Map<String, Upload> byUuid = new ConcurrentHashMap<String, Upload>();

	UploadSocketServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(this::accept);
	}

	int port() {
		return server.getLocalPort();
	}

	/** The bytes received for a serverPath, or null. */
	byte[] file(String serverPath) {
		// a serverPath is uuid/name
		Upload u = byUuid.get(serverPath.substring(0, Math.max(0, serverPath.indexOf('/'))));
		if (u == null || !u.path.equals(serverPath)) {
			return null;
		}
		synchronized (u) {
			return u.data.toByteArray();
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "upload-socket");
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		while (true) {
			try {
				final Socket client = server.accept();
				daemon(() -> serve(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try (Socket c = client) {
			c.setSoTimeout(30000);
			InputStream in = c.getInputStream();
			Map<String, String> header = new HashMap<String, String>();
			for (String item : readLine(in).split(";")) {
				int eq = item.indexOf('=');
				if (eq > 0) {
					header.put(item.substring(0, eq), item.substring(eq + 1));
				}
			}
			long length = Long.parseLong(header.get("Content-Length"));
			String uuid = header.getOrDefault("uuid", "");
			Upload u = byUuid.get(uuid);
			if (u == null) {
				uuid = UUID.randomUUID().toString().replace("-", "");
				String name = header.getOrDefault("filename", "").replaceAll("[^A-Za-z0-9._-]", "_");
				u = new Upload(uuid + "/" + (name.isEmpty() ? "file" : name));
				byUuid.put(uuid, u);
			}
			long position;
			synchronized (u) {
				position = u.data.size();
			}
			c.getOutputStream().write(("uuid=" + uuid + ";position=" + position + ";serverPath=" + u.path + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
			c.getOutputStream().flush();
			byte[] buf = new byte[16384];
			long remaining = length - position;
			int n;
			while (remaining > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, remaining))) != -1) {
				synchronized (u) {
					u.data.write(buf, 0, n);
				}
				remaining -= n;
			}
		} catch (Exception e) {
			// a bad header gets no answer; a connection closed (paused) or idle keeps what came
		}
	}

	/** One line up to \n, without \r\n, as UTF-8. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			line.write(b);
		}
		return line.toString("UTF-8").replace("\r", "");
	}
}
