package standin;

import com.mpush.api.Client;
import com.mpush.api.connection.Cipher;
import com.mpush.api.connection.Connection;
import com.mpush.api.connection.SessionContext;
import com.mpush.api.protocol.Command;
import com.mpush.api.protocol.Packet;
import com.mpush.codec.PacketDecoder;
import com.mpush.codec.PacketEncoder;
import com.mpush.message.HandshakeMessage;
import com.mpush.message.HandshakeOkMessage;
import com.mpush.message.PushMessage;
import com.mpush.security.AesCipher;
import com.mpush.security.CipherBox;
import com.mpush.util.ByteBuf;
import com.mpush.util.crypto.RSAUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server (push.example, port 3000) that the mpush client of PushManager talks to: it takes
 * the client's handshake (RSA, with the key pair it makes; the public key goes to the setting
 * "kjpush.publicKey"), answers with its AES key, and delivers the messages it is given (deliver) to every
 * client that has shaken hands. Heartbeats are read and let be. Its sessions expire at once, so a client
 * shakes hands again on each connection.
 */
public final class PushServer {
    public static final int PORT = 3000;
    static final List<Session> SESSIONS = new CopyOnWriteArrayList<>();
    private static KeyPair keys;

    private PushServer() {
    }

    static synchronized void start() throws IOException {
        if (keys != null) {
            return;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.setProperty("kjpush.publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        final ServerSocket server = new ServerSocket(PORT, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    new Session(server.accept()).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-standin");
        accept.setDaemon(true);
        accept.start();
    }

    /** Sends message to every client that has shaken hands; returns how many got it. */
    public static int deliver(String message) {
        int sent = 0;
        for (Session session : SESSIONS) {
            if (session.handshaken && !session.socket.isClosed()) {
                PushMessage push = new PushMessage(new Packet(Command.PUSH, ++session.packets), session);
                push.content = message.getBytes(StandardCharsets.UTF_8);
                push.send();
                sent++;
            }
        }
        return sent;
    }

    /** How many clients are connected and have shaken hands. */
    public static int clients() {
        int count = 0;
        for (Session session : SESSIONS) {
            count += session.handshaken && !session.socket.isClosed() ? 1 : 0;
        }
        return count;
    }

    /** One client's connection, as the mpush message classes see it. */
    static final class Session extends Thread implements Connection {
        final Socket socket;
        final SessionContext context = new SessionContext();
        volatile boolean handshaken;
        int packets;

        Session(Socket socket) {
            this.socket = socket;
            setDaemon(true);
            SESSIONS.add(this);
        }

        @Override
        public void run() {
            ByteBuffer buffer = ByteBuffer.allocate(64 * 1024);
            byte[] chunk = new byte[4096];
            try (InputStream in = socket.getInputStream()) {
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.put(chunk, 0, n);
                    buffer.flip();
                    for (Packet packet; (packet = PacketDecoder.decode(buffer)) != null; ) {
                        receive(packet);
                    }
                    buffer.compact();
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                close();
            }
        }

        private void receive(Packet packet) {
            if (packet.cmd != Command.HANDSHAKE.cmd) {
                return;
            }
            final RSAPrivateKey privateKey = (RSAPrivateKey) keys.getPrivate();
            context.changeCipher(new Cipher() {
                @Override
                public byte[] decrypt(byte[] data) {
                    return RSAUtils.decryptByPrivateKey(data, privateKey);
                }

                @Override
                public byte[] encrypt(byte[] data) {
                    throw new UnsupportedOperationException();
                }
            });
            HandshakeMessage hello = new HandshakeMessage(packet, this);
            context.changeCipher(new AesCipher(hello.clientKey, hello.iv));
            byte[] serverKey = CipherBox.INSTANCE.randomAESKey();
            new HandshakeOkMessage(new Packet(Command.HANDSHAKE, packet.sessionId), this).setServerKey(serverKey)
                    .setHeartbeat(Math.max(hello.minHeartbeat, 10000)).setSessionId("standin-" + getId())
                    .setExpireTime(System.currentTimeMillis()).send();
            context.changeCipher(new AesCipher(CipherBox.INSTANCE.mixKey(hello.clientKey, serverKey), hello.iv));
            handshaken = true;
        }

        @Override
        public synchronized void send(Packet packet) {
            ByteBuf out = ByteBuf.allocate(1024);
            PacketEncoder.encode(packet, out);
            out.flip();
            ByteBuffer bytes = out.nioBuffer();
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            try {
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
            } catch (IOException e) {
                close();
            }
        }

        @Override
        public SessionContext getSessionContext() {
            return context;
        }

        @Override
        public void close() {
            SESSIONS.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        @Override
        public boolean isConnected() {
            return !socket.isClosed();
        }

        @Override
        public void connect() {
        }

        @Override
        public void reconnect() {
        }

        @Override
        public boolean isReadTimeout() {
            return false;
        }

        @Override
        public boolean isWriteTimeout() {
            return false;
        }

        @Override
        public void setLastReadTime() {
        }

        @Override
        public void setLastWriteTime() {
        }

        @Override
        public SocketChannel getChannel() {
            return null;
        }

        @Override
        public Client getClient() {
            return null;
        }
    }
}
