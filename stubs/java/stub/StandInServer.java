/*
 * Stand-in for the game's score, registration and chat servers, which are not rebuilt here: a
 * small in-memory HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver only). It holds no canned
 * data; every answer is built from what was posted to it since it started. The app swaps the
 * scheme and host of its URLs for url(), so only the request paths matter.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Lists sent by getscores21.php hold at most this many entries. */
    private static final int BOARD_SIZE = 100;
    /** The app keeps at most this many rank thresholds per board. */
    private static final int MAX_THRESHOLDS = 1000000;

    /**
     * Every score submission, oldest first, keyed by its form field names p1..p15 (p1 nick,
     * p2 score, p3 date "yyyy-MM-dd HH:mm:ss", p4 version, p5 device id, p6 user id, p7 played
     * games, p8 overall score, p9 coins, p10 misses, p11 costs, p12 price, p13 round seconds,
     * p14 device model, p15 SDK level). A field that was not sent is stored as "".
     */
    public final List<Map<String, String>> scores =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Registered emails, keyed by device id + "/" + user id. */
    public final Map<String, String> emails =
            Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /** Chat messages, oldest first, with keys nick, text, game and timestamp (unix seconds). */
    public final List<Map<String, String>> messages =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", "error: " + e);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println(s.url());
    }

    // ---- routing ----

    private void dispatch(HttpExchange ex) throws IOException {
        switch (ex.getRequestURI().getPath()) {
            case "/bitcoinhunter/s4.php":
                submitScore(ex);
                break;
            case "/bitcoinhunter/getscores21.php":
                send(ex, 200, "application/json", scoresJson());
                break;
            case "/bitcoinhunter/getstatus2.php":
                send(ex, 200, "application/json", statusJson());
                break;
            case "/bitcoinhunter/getemail.php":
                getEmail(ex);
                break;
            case "/bitcoinhunter/reg.php":
                register(ex);
                break;
            case "/bitcoinhunter/players.php":
                send(ex, 200, "text/plain", String.valueOf(emails.size()));
                break;
            case "/trollbox/getdata2.php":
                send(ex, 200, "application/json", messagesJson());
                break;
            case "/trollbox/save.php":
                saveMessage(ex);
                break;
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    // ---- handlers ----

    private void submitScore(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        Map<String, String> entry = new LinkedHashMap<>();
        for (int i = 1; i <= 15; i++) {
            String v = form.get("p" + i);
            entry.put("p" + i, v == null ? "" : v);
        }
        scores.add(Collections.unmodifiableMap(entry));
        send(ex, 200, "text/plain", "OK");
    }

    private void getEmail(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        String email = emails.get(key(form.get("p1"), form.get("p2")));
        send(ex, 200, "text/plain", email == null ? "" : email);
    }

    private void register(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        emails.put(key(form.get("p1"), form.get("p2")), orEmpty(form.get("p3")));
        send(ex, 200, "text/plain", "OK");
    }

    private void saveMessage(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("nick", orEmpty(form.get("p1")));
        m.put("text", orEmpty(form.get("p2")));
        m.put("game", orEmpty(form.get("p3")));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        messages.add(Collections.unmodifiableMap(m));
        send(ex, 200, "text/plain", "OK");
    }

    private static String key(String deviceId, String userId) {
        return orEmpty(deviceId) + "/" + orEmpty(userId);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---- JSON bodies ----

    private List<Map<String, String>> scoreSnapshot() {
        synchronized (scores) {
            return new ArrayList<>(scores);
        }
    }

    /** The submissions whose date starts with prefix ("" for all), highest score first. */
    private static List<Map<String, String>> board(List<Map<String, String>> all, String prefix) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : all) {
            if (s.get("p3").startsWith(prefix)) {
                out.add(s);
            }
        }
        // Stable sort: equal scores keep submission order.
        out.sort(Comparator.comparingLong((Map<String, String> s) -> scoreOf(s)).reversed());
        return out;
    }

    private static long scoreOf(Map<String, String> s) {
        return Long.parseLong(s.get("p2").trim());
    }

    /** The all-time, today's and this month's boards, in the order the game reads them. */
    private List<List<Map<String, String>>> boards() {
        List<Map<String, String>> all = scoreSnapshot();
        String today = LocalDate.now().toString();
        List<List<Map<String, String>>> boards = new ArrayList<>();
        for (String prefix : new String[]{"", today, today.substring(0, 7)}) {
            boards.add(board(all, prefix));
        }
        return boards;
    }

    private String scoresJson() {
        StringBuilder sb = new StringBuilder("[");
        for (List<Map<String, String>> b : boards()) {
            sb.append('[');
            for (int i = 0; i < b.size() && i < BOARD_SIZE; i++) {
                Map<String, String> s = b.get(i);
                if (i > 0) sb.append(',');
                sb.append("{\"nick\":").append(quote(s.get("p1")))
                        .append(",\"score\":").append(scoreOf(s))
                        .append(",\"date\":").append(quote(s.get("p3")))
                        .append(",\"ver\":").append(quote(s.get("p4")))
                        .append('}');
            }
            sb.append("],");
        }
        sb.append("[{\"worldplayed\":").append(scores.size()).append("}]]");
        return sb.toString();
    }

    /** All scores of each board (not only the top 100), so the app can rank any score. */
    private String statusJson() {
        StringBuilder sb = new StringBuilder("[");
        for (List<Map<String, String>> b : boards()) {
            if (sb.length() > 1) sb.append(',');
            sb.append('[');
            for (int i = 0; i < b.size() && i < MAX_THRESHOLDS; i++) {
                if (i > 0) sb.append(',');
                sb.append(scoreOf(b.get(i)));
            }
            sb.append(']');
        }
        return sb.append(']').toString();
    }

    private String messagesJson() {
        List<Map<String, String>> list;
        synchronized (messages) {
            list = new ArrayList<>(messages);
        }
        if (list.isEmpty()) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = list.size() - 1; i >= 0; i--) {
            Map<String, String> m = list.get(i);
            if (i < list.size() - 1) sb.append(',');
            sb.append("{\"nick\":").append(quote(m.get("nick")))
                    .append(",\"text\":").append(quote(m.get("text")))
                    .append(",\"game\":").append(quote(m.get("game")))
                    .append(",\"timestamp\":").append(Long.parseLong(m.get("timestamp")))
                    .append(",\"highlight\":null}");
        }
        return sb.append(']').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    // ---- HTTP helpers ----

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        // -1 tells HttpServer there is no body and makes it send Content-Length: 0.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    /** Reads a form body in the charset that its Content-Type names, else ISO-8859-1. */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8) : "ISO-8859-1";
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(buf.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return form;
    }
}
