import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Part of the replacement backend (see Backend.java): course catalogue (courses.txt), video play
 * credentials and covers, watch events, and the configured QR image and exam report call-to-action
 * (config.properties).
 */
final class Courses {
    static final Map<String, Map<String, Object>> LEVELS = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> VIDEOS = new LinkedHashMap<>(); // video id → video_meta
    static final Properties CONFIG = new Properties();
    static final String COVER_BASE = "https://course-service.example/covers/";

    static void load() throws Exception {
        try (var in = Files.newBufferedReader(Backend.dataDir.resolve("config.properties"), StandardCharsets.UTF_8)) {
            CONFIG.load(in);
        }
        String[] kinds = null;
        List<Object> units = null;
        String level = null;
        for (String[] c : Backend.rows("courses.txt")) {
            switch (c[0]) {
                case "lessons": kinds = c; break;
                case "video": video(c[1], c[2], c[3]); break;
                case "level":
                    level = c[1];
                    units = new ArrayList<>();
                    LEVELS.put(level, Backend.obj("name", c[2], "subtitle", c[3], "units", units));
                    break;
                case "unit":
                    int unit = Integer.parseInt(c[1]);
                    List<Object> lessons = new ArrayList<>();
                    for (int n = 1; n <= Integer.parseInt(c[3]); n++) {
                        String[] kind = kinds[1 + (n - 1) % (kinds.length - 1)].split("~");
                        String title = "Lesson " + n + " · " + kind[0].trim(), duration = kind[1].trim();
                        String vid = Backend.sha256(level + "/" + unit + "/" + n).substring(0, 32);
                        video(vid, level + " Unit " + unit + " " + title, duration);
                        lessons.add(Backend.obj("lessonNumber", n, "title", title, "duration", duration,
                                "isFree", units.isEmpty() && n == 1, "videoId", vid));
                    }
                    units.add(Backend.obj("unitNumber", unit, "title", c[2], "lessons", lessons));
                    break;
                default: throw new IllegalStateException("courses.txt: unknown line " + c[0]);
            }
        }
    }

    private static void video(String id, String title, String duration) {
        VIDEOS.put(id, Backend.obj("video_id", id, "title", title, "duration", duration, "cover_url", COVER_BASE + id + ".png"));
    }

    static Object courseData(Backend.Req r) {
        Map<String, Object> level = LEVELS.get(r.tail);
        if (level == null) return Backend.fail(404, "课程不存在: " + r.tail);
        return Backend.ok("course", level);
    }

    /** A stand-in credential: the video id and an expiry, signed with the app secret. */
    static Object playAuth(Backend.Req r) {
        if (r.body.containsKey("_sign") && !r.signed()) return Backend.unsigned();
        String vid = r.str("video_id").isEmpty() ? r.str("videoId") : r.str("video_id");
        Map<String, Object> meta = VIDEOS.get(vid);
        if (meta == null) return Backend.fail(404, "视频不存在");
        String payload = vid + "|" + (System.currentTimeMillis() / 1000 + 3600);
        String auth = Base64.getEncoder().encodeToString(
                (payload + "|" + Backend.sha256(payload + Backend.SIGN_SECRET)).getBytes(StandardCharsets.UTF_8));
        return Backend.ok("play_auth", auth, "video_meta", meta);
    }

    static Object watchEvent(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        String event = r.str("event");
        if (!List.of("start", "progress", "end").contains(event)) return Backend.fail(400, "未知事件: " + event);
        Backend.log("WATCH " + r.str("phone") + " " + r.str("level") + " U" + r.str("unit") + " L" + r.str("lesson")
                + " " + event + " " + r.str("current_time") + "/" + r.str("total_duration"));
        return Backend.ok();
    }

    static Object cover(Backend.Req r) throws Exception {
        if (!VIDEOS.containsKey(r.tail.replace(".png", ""))) return Backend.fail(404, "封面不存在");
        return png("cover.png");
    }

    static Object adminData(Backend.Req r) throws Exception {
        if (!r.tail.equals("wechat-qr.png")) return Backend.fail(404, "not found");
        return png("wechat-qr.png");
    }

    private static Backend.Reply png(String file) throws Exception {
        return new Backend.Reply(200, "image/png", Files.readAllBytes(Backend.dataDir.resolve(file)));
    }

    static Object qrUrl(Backend.Req r) { return Backend.ok("url", CONFIG.getProperty("qr_url")); }

    static Object reportCta(Backend.Req r) {
        return Backend.ok("enabled", Boolean.parseBoolean(CONFIG.getProperty("cta.enabled")),
                "url", CONFIG.getProperty("cta.url", ""), "title", CONFIG.getProperty("cta.title", ""),
                "subtitle", CONFIG.getProperty("cta.subtitle", ""));
    }
}
