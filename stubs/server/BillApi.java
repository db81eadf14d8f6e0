/* Bill payments: bills fetched by service type, operator code and account (CyberPlatBBPS.asmx),
 * and "BP"/"FAST" payment messages paid from the agent's balance. */
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class BillApi {

    static class Bill { String type, code, account, name, billDate, dueDate; double amount; boolean paid; }

    /** Bills by "TYPE:CODE:ACCOUNT". */
    static final Map<String, Bill> bills = new LinkedHashMap<>();

    static void register() {
        for (String[] f : StubServer.store.lines("bill")) {   // bill TYPE CODE ACCOUNT AMOUNT BILL_DATE DUE_DATE NAME...
            Bill b = new Bill();
            b.type = f[1];
            b.code = f[2];
            b.account = f[3];
            b.amount = Double.parseDouble(f[4]);
            b.billDate = f[5];
            b.dueDate = f[6];
            b.name = Store.from(f, 7);
            bills.put(key(b.type, b.code, b.account), b);
        }
        StubServer.routes.put("cyberplatbbps.asmx/billfatch", BillApi::fetch);
        StubServer.routes.put("apis.aspx:bp", r -> pay(r, "Bill"));
        StubServer.routes.put("apis.aspx:fast", r -> pay(r, "FASTag"));
    }

    static String key(String type, String code, String account) {
        return (type + ":" + code + ":" + account).toUpperCase(Locale.ROOT);
    }

    static String fetch(StubServer.Request r) {
        if (StubServer.store.user(r.get("MobileNo"), r.get("PinNo")) == null) {
            return StubServer.json(StubServer.obj("Status", "False", "Message", "Invalid Mobile Number or PIN."));
        }
        Bill b = bills.get(key(r.get("ServiceType"), r.get("ServiceName"), r.get("AccountNumber")));
        if (b == null || b.paid) {
            return StubServer.json(StubServer.obj("Status", "False", "Message", "No bill due for account " + r.get("AccountNumber") + "."));
        }
        return StubServer.json(StubServer.obj("Status", "True", "Message", "Bill fetched.", "Name", b.name,
                "Amount", String.format(Locale.US, "%.0f", b.amount), "startDate", b.billDate, "ExpDate", b.dueDate));
    }

    /**
     * BP|FAST OPERATOR... DETAILS AMOUNT PIN, read from the end (an operator name may hold a space).
     * DETAILS is "account-field1-field2-name-customerMobile".
     */
    static String pay(StubServer.Request r, String type) {
        String[] w = r.get("message").split("\\s+");
        if (w.length < 5) return "Invalid request format.";
        return HomeApi.withPin(r, w.length - 1, u -> {
            String operator = String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length - 3));
            String account = w[w.length - 3].split("-")[0];
            double amount;
            try {
                amount = Integer.parseInt(w[w.length - 2]);
            } catch (NumberFormatException e) {
                return "Invalid Amount.";
            }
            if (amount <= 0) return "Invalid Amount.";
            if (u.balance < amount) return "Insufficient balance. Your Balance is Rs " + Store.money(u.balance);
            Store.Txn x = new Store.Txn();
            x.user = u.mobile;
            x.mobile = account;
            x.service = operator;
            x.type = type;
            x.status = "SUCCESS";
            x.amount = amount;
            x.opening = u.balance;
            u.balance -= amount;
            x.closing = u.balance;
            x.operatorId = "BB" + StubServer.store.digits(10);
            StubServer.store.addTxn(x);
            for (Bill b : bills.values()) if (b.account.equalsIgnoreCase(account) && !b.paid) b.paid = true;
            return type + " Payment Successful</br>Operator: " + operator + "</br>Account: " + account
                    + "</br>Amount: Rs " + Store.money(amount) + "</br>Txn Id: " + x.id + ", Ref " + x.operatorId
                    + "</br>Your Balance is Rs " + Store.money(u.balance);
        });
    }
}
