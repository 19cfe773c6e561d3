import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Part of the replacement backend (see Backend.java): accounts, the development SMS gateway,
 * activation codes and the rights they grant (course levels, mock exam attempts, practice quota,
 * vocabulary levels), exam results.
 */
final class Accounts {
    static final int CODES_PER_KIND = 30;
    static final long SMS_TTL_MS = 5 * 60 * 1000;

    static final class Kind {
        final String grant, level, skill, label;
        final int attempts;

        Kind(String[] c) {
            grant = c[1]; level = c[2]; skill = c[3]; label = c[5];
            attempts = c[4].isEmpty() ? 0 : Integer.parseInt(c[4]);
        }
    }

    static final class Code {
        final String code;
        final Kind kind;
        String phone;      // the phone it is bound to; null while unused or after its account is deleted
        boolean used;

        Code(String code, Kind kind) { this.code = code; this.kind = kind; }
    }

    static final class Account {
        final String phone, accountId;
        String sessionToken = "";
        final Map<String, Integer> used = new HashMap<>();               // "KET" or "KET writing" → attempts used
        final Map<String, Map<String, Object>> results = new LinkedHashMap<>(); // level|code → exam result

        Account(String phone) { this.phone = phone; accountId = "acc_" + phone.substring(phone.length() - 6) + "_" + UUID.randomUUID().toString().substring(0, 8); }
    }

    static final Map<String, Code> CODES = new LinkedHashMap<>();
    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    static final Map<String, String[]> SMS = new HashMap<>(); // phone → {code, issuedAtMs}
    static final SecureRandom RANDOM = new SecureRandom();

    static void load() throws Exception {
        for (String[] c : Backend.rows("activation-codes.txt")) {
            Kind kind = new Kind(c);
            for (int n = 1; n <= CODES_PER_KIND; n++) {
                String code = String.format("%s-%02d", c[0], n);
                CODES.put(code, new Code(code, kind));
            }
        }
    }

    static Account account(String phone) { return ACCOUNTS.computeIfAbsent(phone, Account::new); }

    /** Codes bound to the phone with the given grant. */
    static List<Kind> grants(String phone, String grant) {
        List<Kind> out = new ArrayList<>();
        for (Code c : CODES.values()) if (phone.equals(c.phone) && c.kind.grant.equals(grant)) out.add(c.kind);
        return out;
    }

    static TreeSet<String> levels(String phone, String grant) {
        TreeSet<String> out = new TreeSet<>();
        for (Kind k : grants(phone, grant)) out.add(k.level);
        return out;
    }

    // ── SMS and login ──

    static Object sendCode(Backend.Req r) {
        String phone = r.str("phone");
        if (!Backend.validPhone(phone)) return Backend.fail("手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SMS.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
        // Unlike an SMS gateway, which texts the code to the phone, this one only writes it to the
        // server log, where tests wait for it with awaitServerLog.
        Backend.log("SMS " + phone + " " + code);
        return Backend.ok("message", "验证码已发送");
    }

    static Object verifyCode(Backend.Req r) {
        String phone = r.str("phone");
        String[] sent = SMS.get(phone);
        // The test phone's fixed code (config.properties) is checked here; no SMS is sent to it.
        boolean verified = phone.equals(Courses.CONFIG.getProperty("test_phone"))
                && r.str("code").equals(Courses.CONFIG.getProperty("test_code"))
                || sent != null && sent[0].equals(r.str("code"))
                && System.currentTimeMillis() - Long.parseLong(sent[1]) < SMS_TTL_MS;
        if (verified) SMS.remove(phone);
        return Backend.obj("error", !verified, "verified", verified, "message", verified ? "验证成功" : "验证码错误或已过期");
    }

    static Object register(Backend.Req r) {
        String phone = r.str("phone");
        if (!Backend.validPhone(phone)) return Backend.fail("手机号格式不正确");
        return Backend.ok("accountId", account(phone).accountId);
    }

    static Object login(Backend.Req r) {
        Account a = ACCOUNTS.get(r.str("phone"));
        if (a == null) return Backend.fail("账号未注册");
        a.sessionToken = UUID.randomUUID().toString().replace("-", "");
        return Backend.ok("sessionToken", a.sessionToken, "accountId", a.accountId);
    }

    static Object deleteAccount(Backend.Req r) {
        if (!r.signed()) return Backend.unsigned();
        String phone = r.str("phone");
        if (ACCOUNTS.remove(phone) == null) return Backend.fail("账号不存在");
        for (Code c : CODES.values()) if (phone.equals(c.phone)) c.phone = null;
        SMS.remove(phone);
        Vocab.forget(phone);
        return Backend.ok("message", "账号已删除");
    }

    // ── Activation and permissions ──

    static Object verifyActivation(Backend.Req r) {
        String phone = r.str("phone");
        if (!Backend.validPhone(phone)) return Backend.fail("手机号格式不正确");
        Code c = CODES.get(r.str("code").toUpperCase());
        if (c == null) return Backend.fail("激活码无效");
        if (c.used && phone.equals(c.phone)) return Backend.fail("该激活码已经激活（" + c.kind.label + "）");
        if (c.used) return Backend.fail("激活码已被使用");
        c.used = true;
        c.phone = phone;
        account(phone);
        Backend.log("ACTIVATED " + c.code + " " + phone);
        if (!c.kind.grant.equals("mock")) return Backend.ok("message", c.kind.label);
        return Backend.ok("message", c.kind.label, "activation", Backend.obj("mock_level", c.kind.level));
    }

    static Object checkPermissions(Backend.Req r) {
        String phone = r.str("phone");
        if (!Backend.validPhone(phone)) return Backend.fail("手机号格式不正确");
        return Backend.ok("course_levels", levels(phone, "course"), "mock_levels", levels(phone, "mock"));
    }
}
