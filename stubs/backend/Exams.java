import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement backend (see Backend.java): mock exam access and results, practice quota:
 * attempts granted by the activation codes bound to a phone (activation-codes.txt), less the
 * attempts used by submitted results.
 */
final class Exams {
    static final List<String> LEVELS = List.of("KET", "PET", "FCE");
    private static int nextId = 1;

    /** {limit, used} of mock attempts at a level, or of practice attempts at "level skill". */
    static int[] quota(String phone, String grant, String key) {
        int limit = 0;
        for (Accounts.Kind k : Accounts.grants(phone, grant))
            if ((k.level + (k.skill.isEmpty() ? "" : " " + k.skill)).equals(key)) limit += k.attempts;
        Accounts.Account a = Accounts.ACCOUNTS.get(phone);
        return new int[] {limit, a == null ? 0 : a.used.getOrDefault(key, 0)};
    }

    static Object verifyExamAccess(Backend.Req r) {
        String phone = r.str("phone"), level = r.str("level").toUpperCase();
        if (!LEVELS.contains(level)) return Backend.fail(400, "未知级别: " + level);
        int[] q = quota(phone, "mock", level);
        int remaining = Math.max(0, q[0] - q[1]);
        String message = q[0] == 0 ? "尚未激活 " + level + " 模考，请先输入激活码"
                : remaining == 0 ? level + " 模考次数已用完（已用 " + q[1] + "/" + q[0] + " 次），请输入新的激活码"
                : level + " 模考剩余 " + remaining + " 次";
        return Backend.ok("allowed", remaining > 0, "remaining", remaining, "message", message);
    }

    static Object submitExamResult(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        String level = r.str("level").toUpperCase();
        if (!LEVELS.contains(level)) return Backend.fail(400, "未知级别: " + level);
        Accounts.Account a = Accounts.account(r.str("phone"));
        String id = "res_" + nextId++;
        Map<String, Object> result = new LinkedHashMap<>(r.body);
        result.remove("_sign");
        result.put("id", id);
        result.put("submittedAt", System.currentTimeMillis());
        a.results.put(level + "|" + r.str("activation_code"), result);
        a.used.merge(level, 1, Integer::sum);
        Backend.log("EXAM " + a.phone + " " + level + " " + r.str("overall_score") + " " + r.str("grade"));
        return Backend.ok("id", id);
    }

    static Object hasCompletedExam(Backend.Req r) {
        Accounts.Account a = Accounts.ACCOUNTS.get(r.str("phone"));
        Map<String, Object> res = a == null ? null : a.results.get(r.str("level").toUpperCase() + "|" + r.str("activation_code"));
        if (res == null) return Backend.ok("completed", false);
        return Backend.ok("completed", true, "result", Backend.obj("id", res.get("id"), "overall", res.get("overall_score"),
                "grade", res.get("grade"), "scoring_status", res.get("scoring_status"), "sections", res.get("sections"),
                "submittedAt", res.get("submittedAt")));
    }

    /** "writing" or "speaking", whatever the case or level prefix ("KET Writing"). */
    static String skill(String s) {
        s = s.toLowerCase();
        return s.contains("writ") ? "writing" : s.contains("speak") ? "speaking" : s;
    }

    static Object checkPracticeQuota(Backend.Req r) {
        String key = r.str("level").toUpperCase() + " " + skill(r.str("skill"));
        int[] q = quota(r.str("phone"), "practice", key);
        int remaining = Math.max(0, q[0] - q[1]);
        return Backend.ok("allowed", remaining > 0, "remaining", remaining);
    }

    static Object submitPracticeResult(Backend.Req r) {
        String phone = r.str("phone"), key = r.str("level").toUpperCase() + " " + skill(r.str("skill"));
        int[] q = quota(phone, "practice", key);
        if (q[1] >= q[0]) return Backend.fail("练习次数已用完");
        Accounts.account(phone).used.merge(key, 1, Integer::sum);
        Backend.log("PRACTICE " + phone + " " + key + " " + r.str("topic_id"));
        return Backend.ok("remaining", q[0] - q[1] - 1);
    }
}
