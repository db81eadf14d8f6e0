/* The home screen's calls: balance, news, transfers to and from child users, recharge search,
 * child lists, banners, and DTH connection booking. */
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HomeApi {

    static void register() {
        StubServer.routes.put("apis.aspx:tfr", r -> transfer(r, false));
        StubServer.routes.put("apis.aspx:ret", r -> transfer(r, true));
        StubServer.routes.put("apis.aspx:bal", r -> withPin(r, 1, u -> "Your Balance is Rs " + Store.money(u.balance)));
        StubServer.routes.put("apis.aspx:news", r -> withPin(r, 1, u -> StubServer.store.news));
        StubServer.routes.put("apis.aspx:srcmob", HomeApi::searchMobile);
        StubServer.routes.put("androidapi.asmx/getchiledbalance", HomeApi::childBalances);
        StubServer.routes.put("apiandroid.aspx:getchild", HomeApi::childList);
        StubServer.routes.put("androidapi.asmx/mobilebannerlist", HomeApi::banners);
        StubServer.routes.put("apiandroid.aspx:dsm", HomeApi::dthProviders);
        StubServer.routes.put("apiandroid.aspx:dsn", HomeApi::dthSchemes);
        StubServer.routes.put("apiandroid.aspx:dthbook", HomeApi::dthBook);
    }

    interface UserAnswer { String answer(Store.User u); }

    /**
     * An APIs.aspx message whose word at index pinAt is the PIN of the user in Mob. A device key,
     * when the call gives one, must be one of the user's verified devices.
     */
    static String withPin(StubServer.Request r, int pinAt, UserAnswer answer) {
        String[] words = r.get("message").split("\\s+");
        Store.User u = StubServer.store.user(r.get("Mob"), words.length > pinAt ? words[pinAt] : "");
        if (u != null && r.params.containsKey("apiauthkey") && !u.devices.contains(r.get("ApiAuthKey"))) {
            return "Invalid ApiAuthKey: this device is not verified.";
        }
        return u == null ? "Invalid Mobile Number or PIN." : answer.answer(u);
    }

    /** TFR|RET MOBILE AMOUNT PIN: moves balance to a child user, or back from one. */
    static String transfer(StubServer.Request r, boolean revert) {
        String[] w = r.get("message").split("\\s+");
        if (w.length != 4) return "Invalid request format.";
        return withPin(r, 3, u -> {
            Store.User child = StubServer.store.users.get(w[1]);
            if (child == null || !u.mobile.equals(child.parent)) return "Mobile number " + w[1] + " is not your downline user.";
            double amount;
            try {
                amount = Double.parseDouble(w[2]);
            } catch (NumberFormatException e) {
                return "Invalid Amount.";
            }
            if (amount <= 0) return "Invalid Amount.";
            Store.User from = revert ? child : u, to = revert ? u : child;
            if (from.balance < amount) {
                return "Insufficient balance of " + from.name + ". Available Rs " + Store.money(from.balance);
            }
            StubServer.store.move(from, to, amount, revert ? "Revert" : "Transfer", "By " + u.mobile);
            return (revert ? "Revert" : "Transfer") + " Successful</br>Rs " + Store.money(amount)
                    + (revert ? " reverted from " : " transferred to ") + child.name + " (" + child.mobile + ")"
                    + "</br>Your Balance is Rs " + Store.money(u.balance);
        });
    }

    /** srcmob NUMBER PIN: the user's recharges for a number, each ending in "<br>". */
    static String searchMobile(StubServer.Request r) {
        String[] w = r.get("message").split("\\s+");
        if (w.length != 3) return "Invalid request format.";
        return withPin(r, 2, u -> {
            StringBuilder sb = new StringBuilder();
            List<Store.Txn> txns = StubServer.store.txns;
            for (int i = txns.size() - 1; i >= 0; i--) {
                Store.Txn x = txns.get(i);
                if (!x.user.equals(u.mobile) || !x.mobile.equals(w[1])) continue;
                sb.append("Status:").append(x.status).append('*').append(x.id).append('*').append(x.mobile)
                        .append('*').append(x.service).append('*').append(Store.money(x.opening))
                        .append('*').append(Store.money(x.amount)).append('*').append(Store.money(x.closing))
                        .append('*').append(Store.money(x.commission)).append('*').append(Store.time(x.created))
                        .append("<br>");
            }
            return sb.length() == 0 ? "No recharge found for " + w[1] + "." : sb.toString();
        });
    }

    static String childBalances(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = AccountApi.caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (Store.User c : StubServer.store.children(u.mobile)) {
            data.add(StubServer.obj("UserName", c.name, "MobileNo", c.mobile, "Balance", Store.money(c.balance)));
        }
        return StubServer.reply(true, data.size() + " users", data);
    }

    /** The FOS child list: "name,mobile,balance#" per child. */
    static String childList(StubServer.Request r) {
        Store.User u = StubServer.store.user(r.get("Mob"), r.get("pin"));
        if (u == null) return "Invalid Mobile Number or PIN.";
        StringBuilder sb = new StringBuilder();
        for (Store.User c : StubServer.store.children(u.mobile)) {
            sb.append(c.name).append(',').append(c.mobile).append(',').append(Store.money(c.balance)).append('#');
        }
        return sb.length() == 0 ? "No child found." : sb.toString();
    }

    static String banners(StubServer.Request r) {
        String[] error = new String[1];
        if (AccountApi.caller(r, error) == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (String b : StubServer.store.banners) data.add(StubServer.obj("ImageName", b));
        return StubServer.reply(true, "", data);
    }

    /** A banner picture: a plain PNG in a colour of its own. */
    static byte[] image(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 100);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String dthProviders(StubServer.Request r) {
        if (StubServer.store.user(r.get("Mob"), r.get("pin")) == null) return "Invalid Mobile Number or PIN.";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : StubServer.store.dthProviders.entrySet()) {
            sb.append(p.getKey()).append(',').append(p.getValue()).append('#');
        }
        return sb.toString();
    }

    static String dthSchemes(StubServer.Request r) {
        if (StubServer.store.user(r.get("Mob"), r.get("pin")) == null) return "Invalid Mobile Number or PIN.";
        List<String> schemes = StubServer.store.dthSchemes.get(r.get("ServiceId"));
        if (schemes == null) return "Invalid provider.";
        StringBuilder sb = new StringBuilder();
        for (String s : schemes) sb.append(s).append('#');
        return sb.toString();
    }

    static String dthBook(StubServer.Request r) {
        if (StubServer.store.user(r.get("Mob"), r.get("pin")) == null) return "Invalid Mobile Number or PIN.";
        String provider = StubServer.store.dthProviders.get(r.get("ServiceId"));
        if (provider == null) return "Invalid provider.";
        boolean known = false;
        for (String s : StubServer.store.dthSchemes.get(r.get("ServiceId"))) {
            known |= s.startsWith(r.get("SchemeName") + ",");
        }
        if (!known) return "Invalid scheme for " + provider + ".";
        StubServer.store.dthBookings.add(new java.util.HashMap<>(r.params));
        return String.format(Locale.US, "DTH booking accepted. Booking No. DB%d: %s %s (Rs %s) for %s, %s.",
                StubServer.store.dthBookings.size(), provider, r.get("SchemeName"), r.get("Amount"),
                r.get("Name"), r.get("ReqMobileno"));
    }
}
