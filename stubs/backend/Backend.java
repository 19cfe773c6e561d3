import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement backend: one HTTPS server (JDK HttpsServer, no dependencies) standing in for every
 * host the app names: course-service.example, learning-api.example, messaging-api.example,
 * partner-api.example, exam-api.example, report-config.example, api.example, api.studyapp.example
 * and the assets hosts of the QR image. Paths are served the same on every host. State lives in
 * memory, seeded from the plain data files beside this one (activation-codes.txt, courses.txt,
 * vocab.txt, config.properties); the SMS gateway prints its codes to the log ("SMS <phone> <code>").
 *
 * Run: java -cp target/backend/classes Backend <ip> <port> <keystore.p12> <data dir>
 * (tools/backend.sh does it, with a certificate made at run time).
 *
 * Adding an endpoint: one line in routes() below, route("POST /path", File::method), and a static
 * method `Object method(Req r)` in any file of this folder. It returns a Map or List (sent as JSON,
 * HTTP 200) or a Reply (own status, type, bytes). A path ending in "/*" matches any tail (r.tail).
 */
public class Backend {

    interface Handler { Object handle(Req r) throws Exception; }

    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    static Path dataDir;
    static final String SIGN_SECRET = "YOUR_APP_SIGN_SECRET";

    static void routes() {
        route("POST /send-code", Accounts::sendCode);
        route("POST /verify-code", Accounts::verifyCode);
        route("POST /register", Accounts::register);
        route("POST /login", Accounts::login);
        route("POST /delete-account", Accounts::deleteAccount);
        route("POST /verify-activation", Accounts::verifyActivation);
        route("POST /check-permissions", Accounts::checkPermissions);
        route("POST /verify-exam-access", Exams::verifyExamAccess);
        route("POST /submit-exam-result", Exams::submitExamResult);
        route("POST /has-completed-exam", Exams::hasCompletedExam);
        route("POST /check-practice-quota", Exams::checkPracticeQuota);
        route("POST /submit-practice-result", Exams::submitPracticeResult);
        route("GET /course-data/*", Courses::courseData);
        route("POST /get-play-auth", Courses::playAuth);
        route("POST /report-watch-event", Courses::watchEvent);
        route("GET /covers/*", Courses::cover);
        route("GET /admin-data/*", Courses::adminData);
        route("GET /admin/get-qr-url", Courses::qrUrl);
        route("GET /exam-report-cta", Courses::reportCta);
        route("POST /vocab/levels", Vocab::levels);
        route("POST /vocab/units", Vocab::units);
        route("POST /vocab/unit-session", Vocab::unitSession);
        route("POST /vocab/review-session", Vocab::reviewSession);
        route("POST /vocab/study-session", Vocab::studySession);
        route("POST /vocab/submit-results", Vocab::submitResults);
        route("POST /vocab/progress", Vocab::progress);
        route("POST /vocab/toggle-favorite", Vocab::toggleFavorite);
        route("POST /vocab/favorites", Vocab::favorites);
        route("POST /vocab/word-list", Vocab::wordList);
        route("POST /vocab/poster-data", Vocab::posterData);
        route("POST /score-writing-practice", WritingScoring::score);
        route("POST /transcribe", SpeakingScoring::transcribe);
        route("POST /score-speaking", SpeakingScoring::scoreSpeaking);
    }

    static void route(String methodAndPath, Handler h) { ROUTES.put(methodAndPath, h); }

    /** One request: the tail after a "/*" route and the JSON body (with the query's parameters). */
    static final class Req {
        String tail = "";
        final Map<String, Object> body;

        Req(Map<String, Object> body) { this.body = body; }

        String str(String key) {
            Object v = body.get(key);
            return v == null ? "" : v.toString().trim();
        }

        int integer(String key, int def) {
            Object v = body.get(key);
            if (v instanceof Number) return ((Number) v).intValue();
            try { return Integer.parseInt(str(key)); } catch (NumberFormatException e) { return def; }
        }

        /** _sign must equal sha256(phone + _ts + secret), as ApiHelper.signedParams makes it. */
        boolean signed() {
            String phone = str("phone"), ts = str("_ts");
            return !phone.isEmpty() && !ts.isEmpty() && sha256(phone + ts + SIGN_SECRET).equals(str("_sign"));
        }
    }

    /** A reply with its own status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }

        static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("error", false);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> fail(String message) { return obj("error", true, "message", message); }

    static Reply fail(int status, String message) { return Reply.json(status, fail(message)); }

    static Reply unsigned() { return fail(401, "签名无效"); }

    static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static boolean validPhone(String phone) { return phone.matches("^1[3-9]\\d{9}$"); }

    /** Lines of a data file, without blank lines and # comments, split on '|' and trimmed. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cols = line.split("\\|", -1);
            for (int k = 0; k < cols.length; k++) cols[k] = cols[k].trim();
            out.add(cols);
        }
        return out;
    }

    static void log(String line) { System.out.println(line); System.out.flush(); }

    public static void main(String[] args) throws Exception {
        String ip = args[0];
        int port = Integer.parseInt(args[1]);
        dataDir = Paths.get(args[3]);
        routes();
        Accounts.load();
        Courses.load();
        Vocab.load();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::serve);
        server.start();
        log("LISTENING " + ip + ":" + port + " routes=" + ROUTES.size());
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object parsed = text.isBlank() ? new LinkedHashMap<>() : Json.parse(text);
            @SuppressWarnings("unchecked")
            Map<String, Object> body = parsed instanceof Map ? (Map<String, Object>) parsed : new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                body.putIfAbsent(URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                        p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            Req req = new Req(body);
            Handler h = ROUTES.get(method + " " + path);
            if (h == null) for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                String key = e.getKey();
                if (key.endsWith("/*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                    req.tail = path.substring(key.length() - key.indexOf(' ') - 2);
                    h = e.getValue();
                    break;
                }
            }
            Object out;
            if (h == null) out = fail(404, "not found: " + method + " " + path);
            else synchronized (Backend.class) { out = h.handle(req); }
            reply = out instanceof Reply ? (Reply) out : Reply.json(200, out);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            reply = fail(400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "server error: " + e);
        }
        int status = reply.status;
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.bytes); }
        log(method + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + status);
    }
}
