import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the speech recogniser and the AI speaking examiner (any host; speaking practice calls
 * them on api.example, the mock exam's speaking section on exam-api.example).
 *
 * POST /transcribe — one recording.
 *   Request (JSON): audio (the recording's bytes, Base64, required), format ("m4a"), prompt (the
 *   question it answers), phone (not used).
 *   Response: { "text" }. The length is read from
 *   the MP4 header (mvhd), else taken from the size at the recorder's 96 kbps. Recognition is not
 *   rebuilt: the text holds two words per second of audio, taken in turn from the prompt's words.
 *   No audio, or too short to hold a word: HTTP 400 { "error": true, "message" }.
 *
 * POST /score-speaking — one attempt.
 *   Request (JSON): level ("KET" | "PET" | "FCE"), questions [..], transcripts [..] (index-aligned
 *   with questions, "" = not answered), phone, topic_id, topic_title, part_type (not used).
 *   Response: { "scores": { "grammar_vocabulary", "discourse_management", "pronunciation",
 *   "interactive_communication", "global_achievement" (each 0-5 in steps of 0.5), "total" (weighted:
 *   KET GV×2+P×2+IC×2+GA×3, max 45; PET GV+DM+P+IC+GA×2, max 30; FCE GV×2+DM×2+P×2+IC×2+GA×4,
 *   max 60), "feedback" }, "corrections": [{original, corrected,
 *   explanation}], "fluency_tips": [..], "next_steps": [..] }, marked from the transcript words:
 *   answers given, length against the level's target, different words, repeated words.
 *   No words in any transcript: HTTP 400 { "error": true, "message" }.
 */
final class SpeakingScoring {

    static Object transcribe(Backend.Req r) {
        byte[] audio;
        try {
            audio = Base64.getDecoder().decode(r.str("audio"));
        } catch (IllegalArgumentException e) {
            audio = new byte[0];
        }
        if (audio.length == 0) return Backend.fail(400, "音频为空或无法解码");
        double seconds = seconds(audio);
        int count = (int) Math.round(seconds * 2);
        if (count == 0) return Backend.fail(400, "录音太短，未识别到语音");
        List<String> source = words(r.str("prompt"));
        if (source.isEmpty()) source = List.of("mm");
        List<String> text = new ArrayList<>();
        for (int k = 0; k < count; k++) text.add(source.get(k % source.size()));
        return Backend.obj("text", String.join(" ", text));
    }

    /** Length of an MP4 from its movie header, or of raw AAC at 96 kbps (12,000 bytes a second). */
    private static double seconds(byte[] a) {
        for (int k = 4; k + 36 <= a.length; k++) {
            if (a[k] != 'm' || a[k + 1] != 'v' || a[k + 2] != 'h' || a[k + 3] != 'd') continue;
            ByteBuffer b = ByteBuffer.wrap(a, k + 4, a.length - k - 4);
            boolean v1 = b.getInt() >>> 24 == 1;
            b.position(b.position() + (v1 ? 16 : 8));
            long scale = b.getInt() & 0xffffffffL;
            long duration = v1 ? b.getLong() : b.getInt() & 0xffffffffL;
            if (scale > 0) return (double) duration / scale;
        }
        return a.length / 12000.0;
    }

    static Object scoreSpeaking(Backend.Req r) {
        String level = r.str("level").toUpperCase();
        List<?> transcripts = r.body.get("transcripts") instanceof List ? (List<?>) r.body.get("transcripts") : List.of();
        List<?> questions = r.body.get("questions") instanceof List ? (List<?>) r.body.get("questions") : List.of();
        int asked = Math.max(1, Math.max(questions.size(), transcripts.size()));
        int answered = 0, total = 0, repeats = 0;
        Set<String> different = new HashSet<>();
        List<Object> corrections = new ArrayList<>();
        for (Object t : transcripts) {
            List<String> w = words(String.valueOf(t));
            if (!w.isEmpty()) answered++;
            total += w.size();
            for (int k = 0; k < w.size(); k++) {
                different.add(w.get(k));
                if (k > 0 && w.get(k).equals(w.get(k - 1))) {
                    repeats++;
                    corrections.add(Backend.obj("original", w.get(k) + " " + w.get(k), "corrected", w.get(k),
                            "explanation", "同一个词连说了两遍，说话时注意不要重复"));
                }
            }
        }
        if (total == 0) return Backend.fail(400, "没有识别到回答，无法评分");

        int target = "KET".equals(level) ? 25 : "PET".equals(level) ? 40 : 60;   // words a full answer reaches
        double length = Math.min(1, (double) total / (target * asked));
        double coverage = (double) answered / asked;
        double gv = half(5 * Math.min(1, different.size() / (0.6 * target * asked)));
        double dm = half(5 * length);
        double pron = half(5 * coverage * (1 - (double) repeats / total));
        double ic = half(5 * coverage);
        double ga = half("KET".equals(level) ? (gv + pron + ic) / 3 : (gv + dm + pron + ic) / 4);
        double weighted = "KET".equals(level) ? gv * 2 + pron * 2 + ic * 2 + ga * 3
                : "PET".equals(level) ? gv + dm + pron + ic + ga * 2
                : gv * 2 + dm * 2 + pron * 2 + ic * 2 + ga * 4;

        String feedback = "回答了 " + answered + "/" + asked + " 个问题，共说了 " + total + " 个词（目标约 "
                + target * asked + " 个），用到 " + different.size() + " 个不同的词。";
        List<Object> tips = new ArrayList<>();
        if (length < 1) tips.add("每个回答再多说几句：现在平均每题 " + total / Math.max(1, answered) + " 个词，目标约 " + target + " 个");
        if (repeats > 0) tips.add("有 " + repeats + " 处同一个词连说两遍，想好了再说，可以用 well, let me think 过渡");
        if (answered < asked) tips.add("还有 " + (asked - answered) + " 个问题没有回答，每题都要作答");
        List<Object> next = new ArrayList<>();
        if (gv < 4) next.add("积累话题词汇，回答时换用不同的词（现在 " + different.size() + " 个）");
        if (dm < 4) next.add("用 because, for example, and then 把回答展开成几句话");
        if (ic < 5) next.add("听清每个问题后直接回应，不要跳过");
        if (next.isEmpty()) next.add("保持现在的长度和词汇量，尝试更复杂的句型");

        return Backend.obj(
                "scores", Backend.obj("grammar_vocabulary", gv, "discourse_management", dm, "pronunciation", pron,
                        "interactive_communication", ic, "global_achievement", ga, "total", weighted, "feedback", feedback),
                "corrections", corrections,
                "fluency_tips", tips, "next_steps", next);
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase().split("[^a-z']+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    private static double half(double v) { return Math.round(v * 2) / 2.0; }
}
