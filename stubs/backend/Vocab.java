import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Part of the replacement backend (see Backend.java): the /vocab/* endpoints over the word bank in vocab.txt: levels unlocked by VOC codes, units that
 * unlock in order, batches of new words, Leitner boxes for review (a correct answer moves a word up
 * a box, a wrong one back to box 1, due at once; past the top box it is mastered), favourites,
 * progress and the study streak.
 */
final class Vocab {
    static final int BATCH = 5, TOP_BOX = 5;
    static final int[] INTERVAL_DAYS = {0, 1, 2, 4, 7, 15};
    static final long DAY_MS = 24L * 3600 * 1000;

    static final Map<String, String> LEVELS = new LinkedHashMap<>();        // id → label
    static final Map<Integer, Map<String, Object>> WORDS = new TreeMap<>();   // id → word object

    static final class Progress { int box, wrong; boolean mastered; long due; }

    static final class Learner {
        final Map<Integer, Progress> words = new HashMap<>();
        final TreeSet<Integer> favorites = new TreeSet<>();
        final TreeSet<LocalDate> days = new TreeSet<>();

        Progress of(int id) { return words.computeIfAbsent(id, k -> new Progress()); }
        boolean learned(int id) { Progress p = words.get(id); return p != null && (p.box > 0 || p.mastered); }
    }

    static final Map<String, Learner> LEARNERS = new HashMap<>();

    static void load() throws Exception {
        for (String[] c : Backend.rows("vocab.txt")) {
            if (c[0].equals("level")) { LEVELS.put(c[1], c[2]); continue; }
            WORDS.put(Integer.parseInt(c[1]), Backend.obj("id", Integer.parseInt(c[1]), "level", c[2],
                    "unit", Integer.parseInt(c[3]), "topic", c[4], "word", c[5], "pos", c[6], "ipa", c[7],
                    "definition_zh", c[8], "meet_example_en", c[9], "meet_example_zh", c[10],
                    "quiz_example_en", c[11], "quiz_example_zh", c[12], "audio_word", "", "audio_sentence", ""));
        }
    }

    static void forget(String phone) { LEARNERS.remove(phone); }

    private static Learner learner(Backend.Req r) { return LEARNERS.computeIfAbsent(r.str("phone"), k -> new Learner()); }

    private static List<Integer> ids(String level, int unit) {
        List<Integer> out = new ArrayList<>();
        for (Map<String, Object> w : WORDS.values())
            if (w.get("level").equals(level) && (unit == 0 || w.get("unit").equals(unit))) out.add((Integer) w.get("id"));
        return out;
    }

    private static Map<String, Object> word(Learner l, int id) {
        Map<String, Object> w = new LinkedHashMap<>(WORDS.get(id));
        Progress p = l.words.get(id);
        w.put("_box", p == null ? 0 : p.box);
        w.put("_mastered", p != null && p.mastered);
        w.put("_wrong", p == null ? 0 : p.wrong);
        return w;
    }

    private static List<Object> words(Learner l, List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(word(l, id));
        return out;
    }

    private static List<Integer> unlearned(Learner l, List<Integer> ids) {
        List<Integer> out = new ArrayList<>();
        for (int id : ids) if (!l.learned(id)) out.add(id);
        return out;
    }

    private static List<Integer> due(Learner l, String level) {
        List<Integer> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int id : ids(level, 0)) {
            Progress p = l.words.get(id);
            if (p != null && p.box > 0 && !p.mastered && p.due <= now) out.add(id);
        }
        return out;
    }

    private static int streak(Learner l) {
        LocalDate day = LocalDate.now();
        if (!l.days.contains(day)) day = day.minusDays(1);
        int n = 0;
        while (l.days.contains(day)) { n++; day = day.minusDays(1); }
        return n;
    }

    /** Signed, a known level, and unlocked for this phone; else the error reply. */
    private static Object denied(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        String level = r.str("level");
        if (!LEVELS.containsKey(level)) return Backend.fail("词书不存在");
        if (!Accounts.levels(r.str("phone"), "vocab").contains(level)) return Backend.fail("请先激活该词书");
        return null;
    }

    private static Map<String, Object> counts(Learner l, String level) {
        int learned = 0, mastered = 0;
        for (int id : ids(level, 0)) {
            if (l.learned(id)) learned++;
            if (l.learned(id) && l.words.get(id).mastered) mastered++;
        }
        return Backend.ok("learned", learned, "mastered", mastered, "streak_days", streak(l));
    }

    private static List<Object> units(Learner l, String level) {
        TreeMap<Integer, String> topics = new TreeMap<>();
        for (int id : ids(level, 0)) topics.put((Integer) WORDS.get(id).get("unit"), (String) WORDS.get(id).get("topic"));
        List<Object> out = new ArrayList<>();
        boolean previousDone = true;
        for (Map.Entry<Integer, String> u : topics.entrySet()) {
            List<Integer> ids = ids(level, u.getKey());
            int learned = ids.size() - unlearned(l, ids).size();
            out.add(Backend.obj("unit", u.getKey(), "topic", u.getValue(), "total_words", ids.size(),
                    "learned_words", learned, "completed", learned == ids.size(), "unlocked", previousDone));
            previousDone = learned == ids.size();
        }
        return out;
    }

    static Object levels(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        TreeSet<String> unlocked = Accounts.levels(r.str("phone"), "vocab");
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> e : LEVELS.entrySet())
            out.add(Backend.obj("level", e.getKey(), "label", e.getValue(), "word_count", ids(e.getKey(), 0).size(),
                    "unlocked", unlocked.contains(e.getKey())));
        return Backend.ok("levels", out);
    }

    static Object units(Backend.Req r) {
        Object denied = denied(r);
        if (denied != null) return denied;
        return Backend.ok("units", units(learner(r), r.str("level")), "level_label", LEVELS.get(r.str("level")));
    }

    static Object unitSession(Backend.Req r) {
        Object denied = denied(r);
        if (denied != null) return denied;
        Learner l = learner(r);
        int unit = r.integer("unit", 0);
        for (Object o : units(l, r.str("level"))) {
            @SuppressWarnings("unchecked") Map<String, Object> u = (Map<String, Object>) o;
            if (!u.get("unit").equals(unit)) continue;
            if (!(Boolean) u.get("unlocked")) return Backend.fail("请先完成前面的单元，再学习本单元。");
            List<Integer> fresh = unlearned(l, ids(r.str("level"), unit));
            List<Integer> batch = fresh.subList(0, Math.min(BATCH, fresh.size()));
            return Backend.ok("new_words", words(l, batch), "topic", u.get("topic"), "unit_total", u.get("total_words"),
                    "unit_learned", u.get("learned_words"), "batch_remaining", fresh.size() - batch.size());
        }
        return Backend.fail("单元不存在");
    }

    static Object reviewSession(Backend.Req r) {
        Object denied = denied(r);
        if (denied != null) return denied;
        List<Integer> due = due(learner(r), r.str("level"));
        return Backend.ok("review_words", words(learner(r), due), "review_count", due.size());
    }

    static Object studySession(Backend.Req r) {
        Object denied = denied(r);
        if (denied != null) return denied;
        Learner l = learner(r);
        List<Integer> fresh = unlearned(l, ids(r.str("level"), 0));
        List<Integer> batch = fresh.subList(0, Math.min(BATCH, fresh.size()));
        return Backend.ok("new_words", words(l, batch), "review_words", words(l, due(l, r.str("level"))),
                "remaining_new", fresh.size() - batch.size());
    }

    static Object submitResults(Backend.Req r) {
        Object denied = denied(r);
        if (denied != null) return denied;
        Learner l = learner(r);
        List<Integer> level = ids(r.str("level"), 0);
        Object results = r.body.get("results");
        if (!(results instanceof List)) return Backend.fail(400, "缺少 results");
        long now = System.currentTimeMillis();
        for (Object o : (List<?>) results) {
            if (!(o instanceof Map)) continue;
            Map<?, ?> res = (Map<?, ?>) o;
            int id;
            try { id = Integer.parseInt(String.valueOf(res.get("word_id"))); } catch (NumberFormatException e) { continue; }
            if (!level.contains(id)) continue;
            Progress p = l.of(id);
            if (Boolean.TRUE.equals(res.get("correct"))) {
                if (++p.box > TOP_BOX) { p.mastered = true; p.box = TOP_BOX; }
                p.due = now + INTERVAL_DAYS[p.box] * DAY_MS;
            } else {
                p.wrong++;
                p.box = 1;
                p.due = now;
            }
            l.days.add(LocalDate.now());
        }
        return counts(l, r.str("level"));
    }

    static Object progress(Backend.Req r) {
        Object denied = denied(r);
        return denied != null ? denied : counts(learner(r), r.str("level"));
    }

    static Object toggleFavorite(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        int id = r.integer("word_id", -1);
        if (!WORDS.containsKey(id)) return Backend.fail("单词不存在");
        Learner l = learner(r);
        boolean add = r.str("action").equals("add");
        if (add) l.favorites.add(id); else l.favorites.remove(id);
        return Backend.ok();
    }

    static Object favorites(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        Learner l = learner(r);
        return Backend.ok("favorites", words(l, new ArrayList<>(l.favorites)));
    }

    static Object wordList(Backend.Req r) {
        Object denied = denied(r);
        return denied != null ? denied : Backend.ok("words", words(learner(r), ids(r.str("level"), 0)));
    }

    static Object posterData(Backend.Req r) {
        Object denied = denied(r);
        if (denied != null) return denied;
        Map<String, Object> out = counts(learner(r), r.str("level"));
        out.put("level_label", LEVELS.get(r.str("level")));
        return out;
    }
}
