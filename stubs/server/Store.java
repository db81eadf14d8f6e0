/* The stub server's state: seeded from seed.txt, kept in memory; SMS texts go to sms.log. */
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Store {

    static class User {
        String mobile, pin, type, name, parent;
        double balance;
        final Set<String> devices = new HashSet<>();
        String fcmKey = "";
        /** GetUserInfo's fields. */
        final Map<String, String> profile = new LinkedHashMap<>();
    }

    /** A recharge or other paid service of a user. */
    static class Txn {
        int id;
        String user, mobile, service, status, operatorId = "", type = "Prepaid", reason = "";
        double amount, opening, closing, commission, surcharge, incentive;
        long created;
    }

    /** One movement of a user's balance (a transfer, revert or fund). */
    static class Entry {
        int id;
        String user, other, kind, remark, payment = "Wallet";
        boolean credit;
        double amount, opening, closing;
        long created;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    /** Pending OTPs by "purpose:mobile:device". */
    final Map<String, String> otps = new HashMap<>();
    final List<Map<String, String>> applicants = new ArrayList<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    final List<String> banners = new ArrayList<>();
    /** Plan-service answers by "METHOD:operator:number", each a record's fields. */
    final Map<String, Map<String, String>> plans = new HashMap<>();
    /** DTH providers by id, and each provider's schemes as "name,amount,offer". */
    final Map<String, String> dthProviders = new LinkedHashMap<>();
    final Map<String, List<String>> dthSchemes = new HashMap<>();
    final List<Map<String, String>> dthBookings = new ArrayList<>();
    final List<Map<String, String>> paymentRequests = new ArrayList<>();
    /** Complaints by recharge id. */
    final Map<Integer, String> complaints = new LinkedHashMap<>();
    /** Service name, commission, surcharge. */
    final List<String[]> commissions = new ArrayList<>();
    /** Admin bank accounts for payment requests: id and name. */
    final Map<String, String> banks = new LinkedHashMap<>();
    /** States by id; cities by id, each "stateId,name". */
    final Map<String, String> states = new LinkedHashMap<>();
    final Map<String, String> cities = new LinkedHashMap<>();
    /** Seed lines of the kinds the other parts of the server read themselves, by kind. */
    private final Map<String, List<String[]>> other = new HashMap<>();
    String news = "";
    private final String smsLog;
    private final SecureRandom random = new SecureRandom();

    Store(String seedFile, String smsLog) throws IOException {
        this.smsLog = smsLog;
        for (String line : Files.readAllLines(Paths.get(seedFile))) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 0 || f[0].isEmpty() || f[0].startsWith("#")) continue;
            if (f[0].equals("user")) {
                // user MOBILE PIN TYPE BALANCE PARENT DEVICES NAME...
                User u = new User();
                u.mobile = f[1];
                u.pin = f[2];
                u.type = f[3];
                u.balance = Double.parseDouble(f[4]);
                u.parent = f[5].equals("-") ? null : f[5];
                if (!f[6].equals("-")) u.devices.addAll(Arrays.asList(f[6].split(",")));
                u.name = from(f, 7);
                users.put(u.mobile, u);
            } else if (f[0].equals("recharge")) {
                // recharge USER MOBILE SERVICE AMOUNT STATUS COMMISSION OPENING yyyy-MM-dd HH:mm [| REASON]
                Txn x = new Txn();
                x.user = f[1];
                x.mobile = f[2];
                x.service = f[3];
                x.amount = Double.parseDouble(f[4]);
                x.status = f[5];
                x.commission = Double.parseDouble(f[6]);
                x.opening = Double.parseDouble(f[7]);
                x.closing = x.status.equals("SUCCESS") ? x.opening - x.amount + x.commission : x.opening;
                x.created = parseTime(f[8] + " " + f[9]);
                if (line.contains("|")) x.reason = line.substring(line.indexOf('|') + 1).trim();
                addTxn(x);
            } else if (f[0].equals("fund")) {
                // fund FROM TO AMOUNT KIND PAYMENT yyyy-MM-dd HH:mm REMARK...: a past balance movement
                move(users.get(f[1]), users.get(f[2]), Double.parseDouble(f[3]), f[4], rest(line, 8));
                long at = parseTime(f[6] + " " + f[7]);
                for (Entry e : entries.subList(entries.size() - 2, entries.size())) {
                    e.created = at;
                    e.payment = f[5];
                }
            } else if (f[0].equals("profile")) {
                // profile MOBILE Key=value;Key=value
                pairs(rest(line, 2), users.get(f[1]).profile);
            } else if (f[0].equals("state")) {
                states.put(f[1], rest(line, 2));
            } else if (f[0].equals("city")) {
                cities.put(f[1], f[2] + "," + rest(line, 3));
            } else if (f[0].equals("commission")) {
                commissions.add(new String[]{f[1], f[2], f[3]});
            } else if (f[0].equals("bank")) {
                banks.put(f[1], rest(line, 2));
            } else if (f[0].equals("news")) {
                news = rest(line, 1);
            } else if (f[0].equals("banner")) {
                banners.add(f[1]);
            } else if (f[0].equals("plan")) {
                // plan METHOD:operator:number field=value;field=value
                Map<String, String> record = new LinkedHashMap<>();
                pairs(rest(line, 2), record);
                plans.put(f[1].toLowerCase(Locale.ROOT), record);
            } else if (f[0].equals("dthprovider")) {
                dthProviders.put(f[1], rest(line, 2));
                dthSchemes.put(f[1], new ArrayList<>());
            } else if (f[0].equals("dthscheme")) {
                // dthscheme PROVIDER AMOUNT NAME... [| OFFER]
                String[] nameOffer = rest(line, 3).split("\\s*\\|\\s*");
                dthSchemes.get(f[1]).add(nameOffer[0] + "," + f[2] + (nameOffer.length > 1 ? "," + nameOffer[1] : ""));
            } else {
                other.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
    }

    /** The seed lines of this kind, split into words. */
    List<String[]> lines(String kind) {
        return other.getOrDefault(kind, new ArrayList<>());
    }

    /** The words from the n-th on, joined. */
    static String from(String[] words, int n) {
        return String.join(" ", Arrays.copyOfRange(words, n, words.length));
    }

    /** Puts each "key=value" of a ';'-separated list. */
    private static void pairs(String text, Map<String, String> into) {
        for (String kv : text.split(";")) {
            into.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
    }

    /** The line from its n-th word on. */
    private static String rest(String line, int n) {
        return line.trim().split("\\s+", n + 1)[n];
    }

    static long parseTime(String s) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }

    static String time(long ms) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(ms));
    }

    Txn addTxn(Txn x) {
        x.id = 1000 + txns.size() + 1;
        if (x.created == 0) x.created = System.currentTimeMillis();
        txns.add(x);
        return x;
    }

    /** Moves an amount from one user's balance to another's, recording both sides. */
    void move(User from, User to, double amount, String kind, String remark) {
        long now = System.currentTimeMillis();
        entries.add(entry(from, to.mobile, -amount, kind, remark, now));
        entries.add(entry(to, from.mobile, amount, kind, remark, now));
    }

    /** The user's balance entries, newest first. */
    List<Entry> entriesOf(String user) {
        List<Entry> list = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0; i--) if (entries.get(i).user.equals(user)) list.add(entries.get(i));
        return list;
    }

    private Entry entry(User u, String other, double amount, String kind, String remark, long now) {
        Entry e = new Entry();
        e.id = entries.size() + 1;
        e.user = u.mobile;
        e.other = other;
        e.kind = kind;
        e.remark = remark;
        e.amount = Math.abs(amount);
        e.credit = amount > 0;
        e.opening = u.balance;
        u.balance += amount;
        e.closing = u.balance;
        e.created = now;
        return e;
    }

    List<User> children(String parent) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (parent.equals(u.parent)) list.add(u);
        return list;
    }

    /** The user whose mobile and PIN these are, or null. */
    User user(String mobile, String pin) {
        User u = users.get(mobile);
        return u != null && u.pin.equals(pin) ? u : null;
    }

    /** Sends a text to a mobile: this stand-in writes it to sms.log as "mobile<TAB>text". */
    void sms(String mobile, String text) {
        try (FileWriter w = new FileWriter(smsLog, true)) {
            w.write(mobile + "\t" + text + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Makes an OTP for the purpose and texts it to the mobile. */
    String sendOtp(String purpose, String mobile, String device) {
        String otp = digits(6);
        otps.put(purpose + ":" + mobile + ":" + device, otp);
        sms(mobile, "Your OTP is " + otp);
        return otp;
    }

    /** True, and the OTP used up, when it is the one sent for the purpose. */
    boolean checkOtp(String purpose, String mobile, String device, String otp) {
        String key = purpose + ":" + mobile + ":" + device;
        if (otp.isEmpty() || !otp.equals(otps.get(key))) return false;
        otps.remove(key);
        return true;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
