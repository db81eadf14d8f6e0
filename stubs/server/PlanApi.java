/* The plan service (MPLAN/Services/API.asmx): customer info, validity and DTH lookups answered
 * from the plan table in seed.txt. Its one parameter Url holds "key=value|key=value". */
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PlanApi {

    static void register() {
        for (String method : new String[]{"bsnl", "validity_check", "jio_name_check", "dth_heavy"}) {
            StubServer.routes.put("api.asmx/" + method, PlanApi::lookup);
        }
        StubServer.routes.put("api.asmx/jio_otp", PlanApi::jioOtp);
        StubServer.routes.put("api.asmx/jio_check", PlanApi::jioCheck);
    }

    static Map<String, String> args(StubServer.Request r) {
        Map<String, String> a = new HashMap<>();
        for (String kv : r.get("Url").split("\\|")) {
            int eq = kv.indexOf('=');
            if (eq > 0) a.put(kv.substring(0, eq).trim().toLowerCase(Locale.ROOT), kv.substring(eq + 1).trim());
        }
        return a;
    }

    /** The customer's number: a landline's is "stdcode-number". */
    static String number(Map<String, String> a) {
        String tel = a.getOrDefault("tel", "");
        return a.containsKey("stdcode") ? a.get("stdcode") + "-" + tel : tel;
    }

    static String answer(Map<String, String> a, Map<String, String> record, String notFound) {
        Object records = record != null ? List.of(record) : StubServer.obj("msg", notFound);
        return StubServer.json(StubServer.obj("tel", number(a), "operator", a.getOrDefault("operator", ""),
                "records", records, "status", record != null ? 1 : 0));
    }

    static Map<String, String> find(String method, Map<String, String> a) {
        return StubServer.store.plans.get((method + ":" + a.getOrDefault("operator", "") + ":" + number(a)).toLowerCase(Locale.ROOT));
    }

    static String lookup(StubServer.Request r) {
        Map<String, String> a = args(r);
        String method = r.key.substring(r.key.indexOf('/') + 1);
        return answer(a, find(method, a), "No record found for " + number(a) + ".");
    }

    /** Sends an OTP to a JIO customer known to the plan table (operator jiocheck). */
    static String jioOtp(StubServer.Request r) {
        Map<String, String> a = args(r);
        a.put("operator", "jiocheck");
        if (find("jio_check", a) == null) return answer(a, null, "No record found for " + number(a) + ".");
        StubServer.store.sendOtp("jio", number(a), "");
        Map<String, String> sent = new HashMap<>();
        sent.put("desc", "OTP sent to " + number(a) + ".");
        return answer(a, sent, "");
    }

    static String jioCheck(StubServer.Request r) {
        Map<String, String> a = args(r);
        if (!StubServer.store.checkOtp("jio", number(a), "", a.getOrDefault("otp", ""))) return answer(a, null, "Invalid OTP.");
        return answer(a, find("jio_check", a), "No record found for " + number(a) + ".");
    }
}
