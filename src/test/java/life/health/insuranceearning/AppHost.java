package life.health.insuranceearning;

import apiserver.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * The host's part shared by the start command and the tests: the API stand-in on this machine and
 * the remote config setting that points the app at it. The app builds its URLs with
 * Uri.Builder.authority(), which encodes a ':' and so leaves no room for a port: "blapis" names a
 * host, and the JVM's standard HTTPS proxy setting carries that host's requests, through a CONNECT
 * tunnel here, to the stand-in, whose certificate the JVM's HTTPS connections trust.
 */
public final class AppHost {
    public static final String API_HOST = "api.stand-in";
    private static ApiServer server;
    private static int serverTunnel;

    public static synchronized ApiServer startServer() {
        if (server == null) {
            server = ApiServer.start(0, API_HOST);
            HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
            serverTunnel = tunnel(server.port());
            System.setProperty("https.proxyHost", "127.0.0.1");
            route(server.port());
            System.setProperty("blapis", API_HOST);
            System.setProperty("blkeys", "local-key");
        }
        return server;
    }

    /** Carries the app's requests for API_HOST to the HTTPS server on the given port of this machine. */
    public static synchronized void route(int port) {
        System.setProperty("https.proxyPort", String.valueOf(port == server.port() ? serverTunnel : tunnel(port)));
    }

    /** A proxy on this machine that answers CONNECT and joins the tunnel to the given port; gives its own port. */
    private static int tunnel(int port) {
        try {
            ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> join(client, new Socket(InetAddress.getLoopbackAddress(), port)));
                }
            });
            return proxy.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void join(Socket client, Socket target) throws IOException {
        InputStream in = client.getInputStream();
        // The CONNECT request ends with an empty line
        for (int last = 0; last != 0x0d0a0d0a; ) {
            int c = in.read();
            if (c < 0) {
                client.close();
                target.close();
                return;
            }
            last = last << 8 | c;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> {
            try (client) {
                target.getInputStream().transferTo(client.getOutputStream());
            }
        });
        try (target) {
            in.transferTo(target.getOutputStream());
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the other end went away
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
