/* AEPS (Ekoaeps.asmx): a user's agents validated by OTP, onboarded with a user code, their service
 * activated for a device, settlement banks, withdrawals reported by the gateway that credit the
 * agent's AEPS balance, and settlements paid out of it. */
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class AepsApi {

    static class Agent {
        String id, owner, mobile, otpStatus = "Pending", userCode = "", userStatus = "", serviceStatus = "", model = "", device = "";
        double balance;
        final List<String[]> banks = new ArrayList<>();   // bank code, holder, ifsc, account, recipient id
    }

    static final List<Agent> agents = new ArrayList<>();

    static void register() {
        for (String[] f : StubServer.store.lines("aepsagent")) {   // aepsagent OWNER MOBILE USER_CODE|- SERVICE_STATUS|- BALANCE
            Agent a = add(f[1], f[2]);
            a.otpStatus = "Verified";
            a.userCode = f[3].equals("-") ? "" : f[3];
            a.userStatus = a.userCode.isEmpty() ? "" : "Onboarded";
            a.serviceStatus = f[4].equals("-") ? "" : f[4];
            a.balance = Double.parseDouble(f[5]);
        }
        String[] methods = {"getonboarduserlist", "validateagent", "verifyagent", "onboarduser", "activeservice",
                "activeservicestatus", "viewsettelmentbank", "addsettelmentbank", "sendmoney", "getcredential", "aepsresponse"};
        for (String m : methods) {
            StubServer.routes.put("ekoaeps.asmx/" + m, r -> {
                Store.User u = StubServer.store.user(r.get("MobileNo"), r.get("PinNo"));
                if (u == null) return message("Invalid Mobile Number or PIN.");
                return answer(m, u, r);
            });
        }
        StubServer.routes.put("moneytransfer.asmx/banklist", r -> {
            if (StubServer.store.user(r.get("MobileNo"), r.get("PinNo")) == null) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
            List<Object> data = new ArrayList<>();
            for (DmtApi.Bank b : DmtApi.banks.values()) data.add(StubServer.obj("BankName", b.name, "ShortCode", b.code, "BankId", b.code));
            return StubServer.reply(true, data.size() + " banks", data);
        });
    }

    static Agent add(String owner, String mobile) {
        Agent a = new Agent();
        a.id = String.valueOf(agents.size() + 1);
        a.owner = owner;
        a.mobile = mobile;
        agents.add(a);
        return a;
    }

    static String message(String text) {
        return StubServer.json(StubServer.obj("Status", "True", "Message", text));
    }

    static Agent agent(Store.User u, String mobile, String userCode) {
        for (Agent a : agents) {
            if (a.owner.equals(u.mobile) && (a.mobile.equals(mobile) || (!userCode.isEmpty() && a.userCode.equals(userCode)))) return a;
        }
        return null;
    }

    /** A string field of the gateway's flat JSON result. */
    static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String answer(String method, Store.User u, StubServer.Request r) throws Exception {
        Store s = StubServer.store;
        Agent a = agent(u, r.get("MobileNumber"), r.get("UserCode").isEmpty() ? r.get("Usercode") : r.get("UserCode"));
        switch (method) {
            case "getonboarduserlist": {
                List<Object> list = new ArrayList<>();
                for (Agent x : agents) {
                    if (!x.owner.equals(u.mobile)) continue;
                    list.add(StubServer.obj("Id", x.id, "MobileNo", x.mobile, "OtpStatus", x.otpStatus, "UserCode", x.userCode,
                            "UserStatus", x.userStatus, "ServiceStatus", x.serviceStatus));
                }
                return StubServer.json(list);
            }
            case "validateagent":
                if (!r.get("MobileNumber").matches("\\d{10}")) return StubServer.json(StubServer.obj("Status", "False", "Message", "Invalid Mobile Number."));
                if (a != null && a.otpStatus.equals("Verified")) return message("Agent " + a.mobile + " is already validated.");
                if (a == null) a = add(u.mobile, r.get("MobileNumber"));
                s.sendOtp("aeps", a.mobile, "");
                return message("OTP has been sent to " + a.mobile + ".");
            case "verifyagent":
                if (a == null) return message("Agent not found.");
                if (!s.checkOtp("aeps", a.mobile, "", r.get("Otp"))) return message("Invalid OTP. Agent " + a.mobile + " is not verified.");
                a.otpStatus = "Verified";
                return message("Agent " + a.mobile + " verified.");
            case "onboarduser":
                if (a == null || !a.otpStatus.equals("Verified")) return message("Agent " + r.get("MobileNumber") + " is not validated.");
                if (!a.userCode.isEmpty()) return message("Agent " + a.mobile + " is already onboarded with user code " + a.userCode + ".");
                a.userCode = "2" + s.digits(7);
                a.userStatus = "Onboarded";
                return message("Agent " + a.mobile + " onboarded. User code " + a.userCode + ".");
            case "activeservice":
                if (a == null || a.userCode.isEmpty()) return message("Agent not onboarded.");
                if (r.get("devicenumbers").isEmpty()) return message("Invalid Device Number.");
                a.model = r.get("ModelNo");
                a.device = r.get("devicenumbers");
                a.serviceStatus = "Pending";
                return message("Activation requested for " + a.model + " device " + a.device + ". Status: Pending.");
            case "activeservicestatus":
                if (a == null || a.serviceStatus.isEmpty()) return message("No activation requested.");
                a.serviceStatus = "Activated";
                return message("AEPS service activated for agent " + a.mobile + " on " + a.model + " device " + a.device + ".");
            case "viewsettelmentbank": {
                if (a == null) return message("Agent not found.");
                List<Object> list = new ArrayList<>();
                for (String[] b : a.banks) list.add(StubServer.obj("bank_code", b[0], "name", b[1], "ifsc", b[2], "account", b[3], "recipient_id", b[4]));
                return StubServer.json(StubServer.obj("data", StubServer.obj("data", StubServer.obj("fund_transfer_list", list))));
            }
            case "addsettelmentbank": {
                if (a == null) return StubServer.json(StubServer.obj("Status", "False", "Message", "Agent not found."));
                DmtApi.Bank b = DmtApi.banks.get(r.get("BankId"));
                if (b == null) return StubServer.json(StubServer.obj("Status", "False", "Message", "Invalid bank."));
                DmtApi.Account acc = DmtApi.accounts.get(b.code + ":" + r.get("AccountNumber"));
                String holder = acc != null ? acc.name : s.users.get(u.mobile).name;
                a.banks.add(new String[]{b.code, holder, r.get("IFSC").toUpperCase(Locale.ROOT), r.get("AccountNumber"), String.valueOf(7000 + a.banks.size() + 1)});
                return message("Bank account " + r.get("AccountNumber") + " of " + holder + " added.");
            }
            case "sendmoney": {
                if (a == null) return message("Agent not found.");
                double amount;
                try {
                    amount = Double.parseDouble(r.get("Amount"));
                } catch (NumberFormatException e) {
                    return message("Invalid Amount.");
                }
                if (amount <= 0) return message("Invalid Amount.");
                if (a.balance < amount) return message("Insufficient AEPS balance. Available Rs " + Store.money(a.balance) + ".");
                a.balance -= amount;
                return message("Settlement of Rs " + Store.money(amount) + " to account " + r.get("account") + " by " + r.get("paymentMode")
                        + " done. Ref " + s.digits(10) + ". AEPS balance Rs " + Store.money(a.balance) + ".");
            }
            case "getcredential": {
                String timestamp = String.valueOf(System.currentTimeMillis());
                return StubServer.json(StubServer.obj("environment", "uat", "product", "cashwithdraw", "secret_key_timestamp", timestamp,
                        "secret_key", sha256(u.mobile + ":" + timestamp), "developer_key", "dev-" + u.mobile, "initiator_id", u.mobile,
                        "callback_url", "https://topuphub.example/ReCharge/Ekoaeps.asmx/Callback", "initiator_logo_url",
                        "https://topuphub.example/Recharge/uploadimages/logo.png", "partner_name", "TopupHub", "language", "en"));
            }
            case "aepsresponse": {
                String result = r.get("DataReponse");
                Agent by = agent(u, "", field(result, "user_code"));
                if (by == null || !"success".equalsIgnoreCase(field(result, "status"))) return message("Withdrawal not completed.");
                double amount;
                try {
                    amount = Double.parseDouble(field(result, "amount"));
                } catch (NumberFormatException e) {
                    return message("Withdrawal not completed.");
                }
                by.balance += amount;
                return message("Cash withdrawal of Rs " + Store.money(amount) + " done, Txn " + field(result, "tx_id")
                        + ". AEPS balance Rs " + Store.money(by.balance) + ".");
            }
            default:
                return message("Unknown request.");
        }
    }
}
