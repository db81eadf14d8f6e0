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
    }

    final Map<String, User> users = new LinkedHashMap<>();
    /** Pending OTPs by "purpose:mobile:device". */
    final Map<String, String> otps = new HashMap<>();
    final List<Map<String, String>> applicants = new ArrayList<>();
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
                u.name = String.join(" ", Arrays.copyOfRange(f, 7, f.length));
                users.put(u.mobile, u);
            }
        }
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
