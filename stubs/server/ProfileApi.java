/* My profile (states, cities, the stored profile and its update) and Google Play gift codes. */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProfileApi {

    static final String[] FIELDS = {"UserName", "FirstName", "LastName", "Email", "CompanyName", "Address", "AddharNo",
            "PanNo", "GSTNo", "PinNumber", "StateId", "CityId"};

    static void register() {
        StubServer.routes.put("androidapi.asmx/statelist", ProfileApi::states);
        StubServer.routes.put("androidapi.asmx/citylist", ProfileApi::cities);
        StubServer.routes.put("androidapi.asmx/getuserinfo", ProfileApi::profile);
        StubServer.routes.put("androidapi.asmx/updateuserinfo", ProfileApi::update);
        StubServer.routes.put("apis.aspx:rr", ProfileApi::googlePlayCode);
    }

    static String states(StubServer.Request r) {
        String[] error = new String[1];
        if (AccountApi.caller(r, error) == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> s : StubServer.store.states.entrySet()) data.add(StubServer.obj("Id", s.getKey(), "Name", s.getValue()));
        return StubServer.reply(true, "", data);
    }

    static String cities(StubServer.Request r) {
        String[] error = new String[1];
        if (AccountApi.caller(r, error) == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> c : StubServer.store.cities.entrySet()) {
            String[] stateAndName = c.getValue().split(",", 2);
            if (stateAndName[0].equals(r.get("StateId"))) data.add(StubServer.obj("Id", c.getKey(), "Name", stateAndName[1]));
        }
        return StubServer.reply(true, "", data);
    }

    static String profile(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = AccountApi.caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        Map<String, Object> data = StubServer.obj("UserId", u.mobile, "MobileNo", u.mobile);
        for (String f : FIELDS) data.put(f, u.profile.getOrDefault(f, ""));
        return StubServer.reply(true, "", data);
    }

    static String update(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = AccountApi.caller(r, error);
        if (u == null) return error[0];
        String city = StubServer.store.cities.get(r.get("CityId"));
        if (!StubServer.store.states.containsKey(r.get("StateId")) || city == null || !city.startsWith(r.get("StateId") + ",")) {
            return "Invalid state or city.";
        }
        for (String f : FIELDS) u.profile.put(f, r.get(f));
        return "Profile updated successfully.";
    }

    /** Rr GooglePlayCode MOBILE AMOUNT PIN: takes the amount from the balance and issues a code. */
    static String googlePlayCode(StubServer.Request r) {
        String[] w = r.get("message").split("\\s+");
        if (w.length != 5 || !w[1].equalsIgnoreCase("GooglePlayCode")) return "Invalid request format.";
        return HomeApi.withPin(r, 4, u -> {
            double amount;
            try {
                amount = Integer.parseInt(w[3]);
            } catch (NumberFormatException e) {
                return "Invalid Amount.";
            }
            if (amount < 10 || amount > 5000) return "Amount must be between Rs 10 and 5000.";
            if (u.balance < amount) return "Insufficient balance. Your Balance is Rs " + Store.money(u.balance);
            Store.Txn x = new Store.Txn();
            x.user = u.mobile;
            x.mobile = w[2];
            x.service = "GooglePlayCode";
            x.type = "Voucher";
            x.status = "SUCCESS";
            x.amount = amount;
            x.opening = u.balance;
            u.balance -= amount;
            x.closing = u.balance;
            String code = StubServer.store.digits(4) + "-" + StubServer.store.digits(4) + "-" + StubServer.store.digits(4) + "-" + StubServer.store.digits(4);
            x.operatorId = "GP" + code.replace("-", "");
            StubServer.store.addTxn(x);
            return "Google Play Code of Rs " + Store.money(amount) + " issued for " + x.mobile + "</br>Recharge ID: " + x.id
                    + "</br>Balance: Rs " + Store.money(u.balance) + "</br>OperatorId: " + x.operatorId;
        });
    }
}
