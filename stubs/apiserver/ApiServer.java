// Stand-in for the app's backend API: serves /v1/... over HTTPS on the JDK's HttpsServer, with a
// certificate for the app's API host made by the JDK's keytool at start; users and earnings kept in
// memory, tasks, ad ids, rates and a starting user read from /apiserver/seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {
    private static final List<String> TYPES = Arrays.asList("success_views", "reject_views",
            "success_click", "reject_click", "success_install", "reject_install");
    private static final String[] STATS = {"impCompleted", "impRejected", "clickCompleted",
            "clickRejected", "instCompleted", "instRejected"};
    private static final String[] RATES = {"view", "click", "install"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private int counter = 1;
    private HttpsServer server;
    private SSLContext tls;

    private static class User {
        String userId, name, email, mobile, password, referCode, referrer, imei, deviceId;
        long seconds;
        double withdrawn;
        final double[] earned = new double[4];
        final Map<String, int[]> stats = new HashMap<>();
        final List<Object> payments = new ArrayList<>();
    }

    private ApiServer() throws IOException {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/apiserver/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        JsonObject s = seed.getAsJsonObject("user");
        add(str(s, "name"), str(s, "email"), str(s, "mobile"), str(s, "password"), null).referCode = str(s, "referCode");
    }

    /** Serves HTTPS on this machine's port (0: any free one) with a certificate for host and 127.0.0.1. */
    public static ApiServer start(int port, String host) {
        try {
            ApiServer a = new ApiServer();
            a.tls = tls(host);
            a.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            a.server.setHttpsConfigurator(new HttpsConfigurator(a.tls));
            a.server.createContext("/", a::handle);
            a.server.start();
            return a;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String address() {
        return "127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's key and certificate, trusting that certificate: clients made from it trust this server. */
    public SSLContext tls() {
        return tls;
    }

    private static SSLContext tls(String host) throws IOException {
        Path dir = Files.createTempDirectory("api-stand-in");
        File file = dir.resolve("api.p12").toFile();
        char[] pass = "stand-in".toCharArray();
        try {
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "api", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "30",
                    "-dname", "CN=" + host, "-ext", "san=dns:" + host + ",ip:127.0.0.1",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass))
                    .redirectErrorStream(true).start();
            String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + said);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
            dir.toFile().delete();
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "localhost").address());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Object out;
        synchronized (this) {
            out = route(ex.getRequestURI().getPath(), p);
        }
        byte[] body = out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        if (out != null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8),
                    a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
    }

    private Object route(String path, Map<String, String> p) {
        User u = users.get(p.containsKey("uid") ? p.get("uid") : p.get("user_id"));
        switch (path) {
            case "/v1/ads_manager/ads_account":
                return map("r_code", str(seed, "r_code"), "accont_status", str(seed, "accont_status"),
                        "version_status", str(seed, "version_status"), "refer_code", u == null ? "" : u.referCode,
                        "ads_managers", seed.get("ads_managers"));
            case "/v1/user/Login": {
                User m = byMobile(p.get("mobile"));
                if (m == null || !m.password.equals(p.get("password"))) {
                    return res(false, "Invalid mobile number or password");
                }
                m.imei = p.get("user_imei");
                m.deviceId = p.get("device_id");
                return map("Result", "true", "ResponseMsg", "Login successful", "data",
                        map("userId", m.userId, "name", m.name, "phone", m.mobile, "referCode", m.referCode));
            }
            case "/v1/user/registration": {
                User ref = null;
                for (User x : users.values()) {
                    if (x.referCode.equalsIgnoreCase(p.getOrDefault("referral_code", "").trim())) {
                        ref = x;
                    }
                }
                if (blank(p.get("firstname")) || blank(p.get("mobile")) || blank(p.get("password"))) {
                    return res(false, "Name, mobile and password are required");
                } else if (byMobile(p.get("mobile")) != null) {
                    return res(false, "This mobile number is already registered");
                } else if (ref == null) {
                    return res(false, "Invalid referral code");
                }
                User n = add(p.get("firstname"), p.get("user_email"), p.get("mobile"), p.get("password"), ref.userId);
                n.imei = p.get("user_imei");
                n.deviceId = p.get("device_id");
                return res(true, "Registration successful, your referral code is " + n.referCode);
            }
            case "/v1/user/resetpass": {
                User m = byMobile(p.get("mobile"));
                if (m == null || blank(p.get("password"))) {
                    return res(false, m == null ? "This mobile number is not registered" : "Password is required");
                }
                m.password = p.get("password");
                return res(true, "Password changed, please log in");
            }
            case "/v1/user/getNews":
                return map("result", "true", "data", seed.get("news"));
            case "/v1/user/getInformation":
                return map("result", "true", "data", map("content", str(seed, "information")));
            case "/v1/user/track":
                try {
                    u.seconds += Math.max(0, Long.parseLong(p.get("duration")));
                    return res(true, "Time tracked");
                } catch (RuntimeException e) {
                    return res(false, "Unknown user or duration");
                }
            case "/v1/user/getNetwork":
                return u == null ? map("status", "404", "ResponseMsg", "Unknown user") : network(u);
            case "/v1/Earning/recharge_request":
                return u == null ? res(false, "Unknown user") : recharge(u, p);
            case "/v1/account/getWallet": {
                if (u == null) {
                    return res(false, "Unknown user");
                }
                List<Object> amounts = new ArrayList<>();
                for (double e : u.earned) {
                    amounts.add(map("amount", fmt(e)));
                }
                return map("Result", "true", "ResponseMsg", "Wallet", "amounts", amounts, "totalAmount", fmt(total(u)),
                        "withdrawn", fmt(u.withdrawn), "balance", fmt(total(u) - u.withdrawn));
            }
            case "/v1/account/getPaymentHistory":
                return map("result", u == null ? "false" : "true", "payments", u == null ? List.of() : u.payments);
            case "/v1/ads_manager/ads_setting":
            case "/v1/task_manager/gettasklist":
                return map("Result", "true", "ResponseMsg", "Today's tasks", "items", seed.get("tasks"));
            case "/v1/task_manager/getTaskHistory": {
                JsonObject t = task(p.get("ads_id"));
                if (u == null || t == null) {
                    return map("Result", "false", "ResponseMsg", "Unknown user or task", "total_earning", "0.00");
                }
                int[] s = u.stats.getOrDefault(str(t, "adsId"), new int[6]);
                Map<String, Object> stats = new LinkedHashMap<>();
                for (int i = 0; i < 6; i++) {
                    stats.put(STATS[i], s[i]);
                }
                return map("Result", "true", "ResponseMsg", "Task history", "total_earning", fmt(total(u)), "stats", stats);
            }
            case "/v1/task_manager/updatetaskstatus":
                return update(u, task(p.get("ads_id")), TYPES.indexOf(p.get("task_type")));
            default:
                return null;
        }
    }

    private Object update(User u, JsonObject t, int k) {
        if (u == null || t == null || k < 0) {
            return res(false, "Unknown user, task or task type");
        }
        int[] s = u.stats.computeIfAbsent(str(t, "adsId"), x -> new int[6]);
        int g = k / 2;
        int limit = g == 0 ? Integer.parseInt(str(t, "totalImpressions"))
                : str(t, "type").equals(g == 1 ? "Click" : "Install") ? 1 : 0;
        if (s[2 * g] + s[2 * g + 1] >= limit) {
            return res(false, "This step of the task is already done");
        }
        s[k]++;
        if (k % 2 == 1) {
            return res(true, "Task step rejected");
        }
        JsonObject rates = seed.getAsJsonObject("rates");
        double rate = rates.get(RATES[g]).getAsDouble();
        u.earned[g] += rate;
        JsonArray levels = rates.getAsJsonArray("levels");
        User r = users.get(u.referrer);
        for (int i = 0; r != null && i < levels.size() && i < 7; i++, r = users.get(r.referrer)) {
            r.earned[3] += rate * levels.get(i).getAsDouble() / 100;
        }
        return res(true, "Task step completed, Rs. " + fmt(rate) + " earned");
    }

    private Object recharge(User u, Map<String, String> p) {
        double a;
        try {
            a = Double.parseDouble(p.get("recharge_amount"));
        } catch (RuntimeException e) {
            a = -1;
        }
        if (!(a >= 7)) {
            return res(false, "Enter an amount of at least Rs. 7");
        } else if (a > Math.round((total(u) - u.withdrawn) * 100) / 100.0 + 1e-9) {
            return res(false, "Insufficient balance");
        }
        u.withdrawn += a;
        String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        u.payments.add(0, map("status", "Pending", "date", date, "amount", fmt(a),
                "mobile", blank(p.get("recharge_mobile")) ? u.mobile : p.get("recharge_mobile"), "rechargeDate", "-"));
        return res(true, "Recharge request of Rs. " + fmt(a) + " received");
    }

    private Object network(User u) {
        List<Object> refs = new ArrayList<>();
        Set<String> level = new HashSet<>(List.of(u.userId));
        int first = 0, all = 0;
        for (int i = 1; i <= 7; i++) {
            Set<String> next = new HashSet<>();
            for (User x : users.values()) {
                if (level.contains(x.referrer)) {
                    next.add(x.userId);
                }
            }
            refs.add(map("title", "Level " + i, "count", next.size()));
            first = i == 1 ? next.size() : first;
            all += next.size();
            level = next;
        }
        return map("status", "200", "ResponseMsg", "Network", "count", first, "totalCount", all, "referrals", refs);
    }

    private User add(String name, String email, String mobile, String password, String referrer) {
        User u = new User();
        u.userId = String.valueOf(users.size() + 1);
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        u.referrer = referrer;
        Set<String> codes = new HashSet<>();
        users.values().forEach(x -> codes.add(x.referCode));
        do {
            u.referCode = "RC" + (1000 + counter++);
        } while (codes.contains(u.referCode));
        users.put(u.userId, u);
        return u;
    }

    private User byMobile(String mobile) {
        for (User x : users.values()) {
            if (x.mobile.equals(mobile)) {
                return x;
            }
        }
        return null;
    }

    private JsonObject task(String id) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (str(e.getAsJsonObject(), "adsId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double total(User u) {
        return u.earned[0] + u.earned[1] + u.earned[2] + u.earned[3];
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", Math.round(v * 100) / 100.0);
    }

    private static Map<String, String> res(boolean ok, String msg) {
        return map("Result", String.valueOf(ok), "ResponseMsg", msg);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], (V) kv[i + 1]);
        }
        return m;
    }
}
