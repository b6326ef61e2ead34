// Stand-in for the app's backend web API: the chat socket (util/SessionManager), a WebSocket on
// the stub's own port. The app opens ws://<api host>:<port>/ and sends JSON frames: mode (connect,
// or an event a screen names, config/AppContext), target_id, and who it is (mick, connect_id).
// Each member's events go to the other party's sockets as the modes SessionManager dispatches:
//   message_sent -> detail_refresh + list_update, message_read -> detail_status,
//   reload -> detail_reload, each with target_id = the sender; connect is answered with connect,
//   an event with status (whether the other party had a socket open).
// The HTTP server's exchange is taken over after the handshake (its socket channel; run.sh opens
// jdk.httpserver's package for that), and each socket has a thread of its own.
package stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

final class MsgSocket {
    /** Open sockets by the member (connect_id) that last spoke on them. */
    private static final Map<String, Set<MsgSocket>> BY_MEMBER = new ConcurrentHashMap<>();

    private final DataInputStream in;
    private final OutputStream out;
    private String member = "";

    private MsgSocket(InputStream in, OutputStream out) {
        this.in = new DataInputStream(in);
        this.out = out;
    }

    /** Takes a WebSocket upgrade request over (true), or leaves any other call to the server. */
    static boolean open(HttpExchange ex) {
        String key = ex.getRequestHeaders().getFirst("Sec-WebSocket-Key");
        if (!"websocket".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Upgrade")) || key == null) return false;
        try {
            SocketChannel chan = (SocketChannel) field(field(field(ex, "impl"), "connection"), "chan");
            MsgSocket socket = new MsgSocket(chan.socket().getInputStream(), chan.socket().getOutputStream());
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            socket.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            socket.out.flush();
            Thread thread = new Thread(socket::run, "msg-socket");
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void run() {
        try {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int head = in.readUnsignedByte(), second = in.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = head & 0x0f;
                if (opcode == 8) {
                    send(0x88, payload);
                    break;
                } else if (opcode == 9) {
                    send(0x8a, payload);
                } else if (opcode == 0 || opcode == 1) {
                    message.write(payload);
                    if ((head & 0x80) != 0) {
                        received(new JSONObject(message.toString(StandardCharsets.UTF_8)));
                        message.reset();
                    }
                }
            }
        } catch (IOException e) {
            // the app went away
        } finally {
            forget(member, this);
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void received(JSONObject frame) {
        String from = frame.optString("connect_id");
        if (!from.equals(member)) {
            forget(member, this);
            member = from;
            BY_MEMBER.computeIfAbsent(member, k -> ConcurrentHashMap.newKeySet()).add(this);
        }
        String target = frame.optString("target_id");
        int told = switch (frame.optString("mode")) {
            case "connect" -> tell(this, new JSONObject().put("mode", "connect"));
            case "message_sent" -> tellMember(target, "detail_refresh", from) + tellMember(target, "list_update", from);
            case "message_read" -> tellMember(target, "detail_status", from);
            case "reload" -> tellMember(target, "detail_reload", from);
            default -> -1;
        };
        // An event is answered with whether the other party had a socket open
        if (told >= 0 && !frame.optString("mode").equals("connect")) {
            tell(this, new JSONObject().put("mode", "status").put("target_id", target).put("status", told > 0));
        }
    }

    /** Whether the member has a socket open (the chat lists' target_online). */
    static boolean online(String member) {
        return !BY_MEMBER.getOrDefault(member, Set.of()).isEmpty();
    }

    private static int tellMember(String member, String mode, String target) {
        int told = 0;
        for (MsgSocket socket : BY_MEMBER.getOrDefault(member, Set.of())) {
            told += tell(socket, new JSONObject().put("mode", mode).put("target_id", target));
        }
        return told;
    }

    private static int tell(MsgSocket socket, JSONObject message) {
        try {
            socket.send(0x81, message.toString().getBytes(StandardCharsets.UTF_8));
            return 1;
        } catch (IOException e) {
            forget(socket.member, socket);
            return 0;
        }
    }

    private static void forget(String member, MsgSocket socket) {
        Set<MsgSocket> sockets = BY_MEMBER.get(member);
        if (sockets != null) sockets.remove(socket);
    }

    /** One unmasked frame, as a server sends them. */
    private synchronized void send(int head, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(head);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

}
