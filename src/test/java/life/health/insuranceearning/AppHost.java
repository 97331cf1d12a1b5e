package life.health.insuranceearning;

import apiserver.ApiServer;

/**
 * The host's part shared by the start command and the tests: the API stand-in on this machine and
 * the remote config setting that points the app at it. The app builds its URLs with
 * Uri.Builder.authority(), which encodes a ':' and so leaves no room for a port: "blapis" names a
 * host, and the JVM's standard HTTP proxy setting carries that host's requests to the stand-in.
 */
public final class AppHost {
    public static final String API_HOST = "api.stand-in";
    private static ApiServer server;

    public static synchronized ApiServer startServer() {
        if (server == null) {
            server = ApiServer.start(0);
            String address = server.address();
            System.setProperty("http.proxyHost", address.substring(0, address.indexOf(':')));
            System.setProperty("http.proxyPort", address.substring(address.indexOf(':') + 1));
            System.setProperty("blapis", API_HOST);
            System.setProperty("blkeys", "local-key");
        }
        return server;
    }
}
