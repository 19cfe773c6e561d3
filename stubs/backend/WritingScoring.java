import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AI writing marker: POST /score-writing-practice (any host; writing practice calls
 * it on api.studyapp.example, the mock exam on exam-api.example). It marks from the submitted text alone: word count against the range,
 * sentences, linking words, repeated words and a few mechanical slips. Used by writing practice
 * and by the mock exam's writing tasks.
 *
 * Request (JSON): text (the answer, required), level ("KET" | "PET" | "FCE"), min_words,
 * max_words (the task's range; 0 or missing = no bound), title and instructions (the task; title
 * words found in the text count as on-topic), phone, task_type (passed through, not used).
 *
 * Response (JSON, HTTP 200): { "scores": { "content", "communicative_achievement",
 * "organisation", "language" (each 0-5 in steps of 0.5), "total" (sum of the level's criteria:
 * KET content + organisation + language, max 15; PET/FCE all four, max 20), "feedback" },
 * "corrections": [{original, corrected, explanation}],
 * "vocabulary_upgrades": [{original, upgraded, explanation}], "highlights": [..],
 * "sample_answer" (the text with the corrections applied), "next_steps": [..] }.
 * An answer with no English words: HTTP 400 { "error": true, "message" }.
 */
final class WritingScoring {

    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(?:'[A-Za-z]+)?");
    private static final List<String> LINKERS = List.of("and", "but", "because", "so", "then", "also", "however",
            "first", "finally", "after", "before", "when", "although", "while", "moreover", "therefore");
    private static final List<String> SMALL = List.of("the", "a", "an", "and", "to", "of", "in", "on", "is", "it",
            "i", "you", "we", "my", "was", "are", "for", "at", "with", "be", "that", "this", "have");
    private static final Map<String, String> UPGRADES = Map.of("good", "excellent", "very", "extremely",
            "nice", "pleasant", "big", "enormous", "happy", "delighted", "bad", "terrible", "like", "enjoy",
            "said", "explained", "thing", "item", "get", "receive");

    static Object score(Backend.Req r) {
        String text = r.str("text");
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) words.add(m.group());
        if (words.isEmpty()) return Backend.fail(400, "未检测到英文内容，无法批改");
        String level = r.str("level").toUpperCase();
        int min = r.integer("min_words", 0), max = r.integer("max_words", 0);
        int n = words.size();

        List<String> sentences = new ArrayList<>();
        for (String s : text.split("(?<=[.!?])\\s+|\\n+")) if (!s.isBlank()) sentences.add(s.trim());
        Map<String, Integer> freq = new LinkedHashMap<>();
        for (String w : words) freq.merge(w.toLowerCase(), 1, Integer::sum);
        List<String> repeated = new ArrayList<>();
        freq.forEach((w, c) -> { if (c >= 3 && !SMALL.contains(w)) repeated.add(w); });
        int linkers = 0;
        for (String w : words) if (LINKERS.contains(w.toLowerCase())) linkers++;
        int onTopic = 0;
        for (String t : r.str("title").toLowerCase().split("[^a-z]+"))
            if (t.length() > 3 && freq.containsKey(t)) onTopic++;

        List<Object> corrections = new ArrayList<>();
        String fixed = text;
        for (String s : sentences) {
            String c = s.replaceAll("\\bi\\b", "I").replaceAll("(?i)\\b(\\w+) \\1\\b", "$1");
            c = Character.toUpperCase(c.charAt(0)) + c.substring(1);
            if (!c.matches("(?s).*[.!?\"']$")) c = c + ".";
            if (!c.equals(s)) {
                corrections.add(Backend.obj("original", s, "corrected", c,
                        "explanation", "句首大写、代词 I 大写、去掉重复的词，句末加标点"));
                fixed = fixed.replace(s, c);
            }
        }
        List<Object> upgrades = new ArrayList<>();
        for (Map.Entry<String, String> e : UPGRADES.entrySet())
            if (freq.containsKey(e.getKey()))
                upgrades.add(Backend.obj("original", e.getKey(), "upgraded", e.getValue(),
                        "explanation", "用更具体、更高级的词替换 " + e.getKey()));

        // Content: the share of the required length reached; over-long answers lose one band.
        double content = min > 0 && n < min ? 5.0 * n / min : (max > 0 && n > max ? 4 : 5);
        double organisation = Math.min(5, sentences.size() / 2.0 + linkers * 0.5);
        double variety = (double) freq.size() / n;
        double language = Math.max(0, Math.min(5, variety * 6 - repeated.size() * 0.5 - corrections.size() * 0.5));
        double achievement = Math.min(5, content / 2 + onTopic + (sentences.size() > 1 ? 1 : 0) + linkers * 0.25);
        content = half(content); organisation = half(organisation); language = half(language); achievement = half(achievement);
        double total = content + organisation + language + ("KET".equals(level) ? 0 : achievement);

        String range = min > 0 ? "（要求 " + min + "–" + (max > 0 ? max : "") + " 词）" : "";
        String feedback = "共 " + n + " 个词" + range + "，" + sentences.size() + " 个句子，用了 " + linkers
                + " 个连接词" + (repeated.isEmpty() ? "。" : "；重复较多的词：" + String.join(", ", repeated) + "。");
        List<Object> highlights = new ArrayList<>();
        if (min > 0 && n >= min && (max == 0 || n <= max)) highlights.add("字数符合题目要求");
        if (linkers > 0) highlights.add("使用了 " + linkers + " 个连接词，行文连贯");
        if (variety >= 0.6) highlights.add("用词丰富，重复少");
        List<Object> next = new ArrayList<>();
        if (min > 0 && n < min) next.add("再写 " + (min - n) + " 个词，把每个要点展开");
        if (max > 0 && n > max) next.add("删减到 " + max + " 词以内");
        if (!repeated.isEmpty()) next.add("换一种说法，避免反复使用 " + String.join(", ", repeated));
        if (linkers < 2) next.add("多用 because, however, finally 等连接词组织段落");
        if (!corrections.isEmpty()) next.add("检查大小写和句末标点");

        return Backend.obj(
                "scores", Backend.obj("content", content, "communicative_achievement", achievement,
                        "organisation", organisation, "language", language, "total", total, "feedback", feedback),
                "corrections", corrections, "vocabulary_upgrades", upgrades, "highlights", highlights,
                "sample_answer", fixed, "next_steps", next);
    }

    private static double half(double v) { return Math.round(v * 2) / 2.0; }
}
