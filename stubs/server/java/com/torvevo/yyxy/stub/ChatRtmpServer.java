package com.torvevo.yyxy.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.json.JSONObject;
import org.red5.io.amf.Input;
import org.red5.io.amf.Output;
import org.red5.io.object.Deserializer;
import org.red5.io.object.Serializer;
import org.red5.io.utils.ObjectMap;

/**
 * The chat rooms' RTMP server, on loopback, for the app's red5 client: the simple handshake, the
 * chunk stream, AMF0 commands and non-persistent shared objects; red5-io does the AMF. A client
 * connects to rtmp://host:port/chat/&lt;room&gt; (arguments: user id, nickname, "1"), calls
 * listMessages(msgType, count), listPictures() and addMessage(json), and joins the shared objects
 * "msgso" and "picso", through which every change of its room reaches every client of the room.
 * Messages and pictures are those of chat.json (ChatRoutes).
 */
class ChatRtmpServer {

	private final StubServer server;
	private final ServerSocket socket;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();

	ChatRtmpServer(StubServer server) throws IOException {
		this.server = server;
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Client c = new Client(socket.accept());
				clients.add(c);
				daemon(c::run);
			}
		});
	}

	int port() {
		return socket.getLocalPort();
	}

	interface Job {
		void run() throws Exception;
	}

	private static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				// the connection ended
			}
		}, "rtmp-chat");
		t.setDaemon(true);
		t.start();
	}

	/** Sets one attribute of a room's shared object on every client of the room that joined it. */
	void push(String room, String so, String key, ObjectMap<String, Object> value) {
		for (Client c : clients) {
			if (room.equals(c.room) && c.joined.contains(so)) {
				c.sharedObject(so, 4, key, value);
			}
		}
	}

	/** A message as the clients read it: all values strings. */
	static ObjectMap<String, Object> message(JSONObject m) throws Exception {
		ObjectMap<String, Object> o = new ObjectMap<String, Object>();
		for (String k : new String[] {"id", "content", "msgFrom", "msgType", "currentStatus"}) {
			o.put(k, m.getString(k));
		}
		return o;
	}

	static ObjectMap<String, Object> picture(JSONObject p, String operation) throws Exception {
		ObjectMap<String, Object> o = new ObjectMap<String, Object>();
		o.put("resourceid", p.getString("resourceid"));
		o.put("src", p.getString("src"));
		o.put("operation", "delete".equals(operation) ? "delete" : "add");
		return o;
	}

	private class Client {
		private final Socket s;
		private final DataInputStream in;
		private final OutputStream out;
		private final Map<Integer, int[]> headers = new HashMap<Integer, int[]>();
		private final Map<Integer, ByteArrayOutputStream> parts = new HashMap<Integer, ByteArrayOutputStream>();
		private final Set<String> joined = ConcurrentHashMap.newKeySet();
		private int chunkSize = 128;
		private volatile String room;

		Client(Socket s) throws IOException {
			this.s = s;
			in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
		}

		void run() throws Exception {
			try {
				// C0 C1 -> S0 S1 S2; an S1 with a zero version makes the client do the simple handshake
				byte[] c1 = new byte[1536];
				in.readUnsignedByte();
				in.readFully(c1);
				byte[] s1 = new byte[1536];
				new java.util.Random().nextBytes(s1);
				java.util.Arrays.fill(s1, 0, 8, (byte) 0);
				synchronized (this) {
					// in one write, as red5 sends them: the red5 client takes the handshake for done once
					// it has read S0 S1, and reads an S2 that comes later as RTMP chunks (then hangs)
					out.write(java.nio.ByteBuffer.allocate(1 + 2 * 1536).put((byte) 3).put(s1).put(c1).array());
					out.flush();
				}
				in.readFully(new byte[1536]);
				while (true) {
					readChunk();
				}
			} finally {
				clients.remove(this);
				s.close();
			}
		}

		private void readChunk() throws Exception {
			int b = in.readUnsignedByte();
			int fmt = b >> 6;
			int csid = b & 0x3f;
			if (csid < 2) {
				csid = 64 + in.readUnsignedByte() + (csid == 1 ? 256 * in.readUnsignedByte() : 0);
			}
			int[] h = headers.computeIfAbsent(csid, k -> new int[2]);
			int time = fmt < 3 ? read3() : 0;
			if (fmt < 2) {
				h[0] = read3();
				h[1] = in.readUnsignedByte();
			}
			if (fmt == 0) {
				in.readInt();
			}
			if (time == 0xffffff) {
				in.readInt();
			}
			ByteArrayOutputStream part = parts.computeIfAbsent(csid, k -> new ByteArrayOutputStream());
			byte[] data = new byte[Math.min(chunkSize, h[0] - part.size())];
			in.readFully(data);
			part.write(data);
			if (part.size() == h[0]) {
				byte[] message = part.toByteArray();
				part.reset();
				handle(h[1], IoBuffer.wrap(message));
			}
		}

		private int read3() throws IOException {
			return in.readUnsignedByte() << 16 | in.readUnsignedByte() << 8 | in.readUnsignedByte();
		}

		private void handle(int type, IoBuffer buf) throws Exception {
			if (type == 1) {
				chunkSize = buf.getInt() & 0x7fffffff;
			} else if (type == 20) {
				Input input = new Input(buf);
				String name = Deserializer.deserialize(input, String.class);
				int txn = ((Number) Deserializer.deserialize(input, Object.class)).intValue();
				List<Object> args = new ArrayList<Object>();
				while (buf.hasRemaining()) {
					args.add(Deserializer.deserialize(input, Object.class));
				}
				call(name, txn, args);
			} else if (type == 19) {
				Input input = new Input(buf);
				String name = input.getString();
				buf.skip(12);
				while (buf.hasRemaining()) {
					int event = buf.get();
					buf.skip(buf.getInt());
					if (event == 1) {
						joined.add(name);
						sharedObject(name, 11, null, null);
					} else if (event == 2) {
						joined.remove(name);
					}
				}
			}
		}

		/** Answers a command: _result with its value, or _error with none (the client's failure). */
		private void call(String name, int txn, List<Object> args) throws Exception {
			Object result = null;
			if ("connect".equals(name)) {
				String app = String.valueOf(((Map<?, ?>) args.get(0)).get("app"));
				String id = app.substring(app.lastIndexOf('/') + 1);
				if (StubServer.filter(server.json("chat.json").getJSONArray("chats"), "roomId", id).length() > 0 && args.size() == 4) {
					room = id;
					ObjectMap<String, Object> info = new ObjectMap<String, Object>();
					info.put("level", "status");
					info.put("code", "NetConnection.Connect.Success");
					info.put("description", "Connection succeeded.");
					result = info;
				}
			} else if ("listMessages".equals(name) && room != null) {
				List<JSONObject> all = ChatRoutes.messages(server, room, String.valueOf(args.get(1)));
				int count = Integer.parseInt(String.valueOf(args.get(2)));
				List<Object> list = new ArrayList<Object>();
				for (JSONObject m : all.subList(count < 0 ? 0 : Math.max(0, all.size() - count), all.size())) {
					list.add(message(m));
				}
				result = list;
			} else if ("listPictures".equals(name) && room != null) {
				List<Object> list = new ArrayList<Object>();
				org.json.JSONArray all = StubServer.filter(server.json("chat.json").getJSONArray("pictures"), "room", room);
				for (int i = 0; i < all.length(); i++) {
					list.add(picture(all.getJSONObject(i), "add"));
				}
				result = list;
			} else if ("addMessage".equals(name) && room != null) {
				JSONObject m = ChatRoutes.addMessage(server, room, new JSONObject(String.valueOf(args.get(1))));
				if (m != null) {
					push(room, "msgso", "msg" + m.getString("id"), message(m));
					result = Boolean.TRUE;
				}
			}
			IoBuffer buf = IoBuffer.allocate(256).setAutoExpand(true);
			Output output = new Output(buf);
			output.writeString(result == null ? "_error" : "_result");
			output.writeNumber(txn);
			output.writeNull();
			if (result != null) {
				Serializer.serialize(output, result);
			}
			send(3, 20, buf);
			if (room == null) {
				s.close();
			}
		}

		/** A shared object message with one event: 11 (joined) or 4 (one attribute changed). */
		void sharedObject(String name, int event, String key, Object value) {
			IoBuffer data = IoBuffer.allocate(256).setAutoExpand(true);
			if (key != null) {
				Output output = new Output(data);
				output.putString(key);
				Serializer.serialize(output, value);
			}
			data.flip();
			IoBuffer buf = IoBuffer.allocate(256).setAutoExpand(true);
			Output.putString(buf, name);
			buf.putInt(0).putInt(0).putInt(0);
			buf.put((byte) event).putInt(data.remaining()).put(data);
			try {
				send(4, 19, buf);
			} catch (IOException e) {
				// the client left: its thread ends it
			}
		}

		/** Sends a message in chunks of 128 bytes (type 0 header, then type 3). */
		private synchronized void send(int csid, int type, IoBuffer buf) throws IOException {
			buf.flip();
			byte[] body = new byte[buf.remaining()];
			buf.get(body);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.write(csid);
			o.write(new byte[] {0, 0, 0, (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length, (byte) type, 0, 0, 0, 0});
			for (int i = 0; i < body.length; i += 128) {
				if (i > 0) {
					o.write(0xc0 | csid);
				}
				o.write(body, i, Math.min(128, body.length - i));
			}
			out.write(o.toByteArray());
			out.flush();
		}
	}
}
