/* Reports and lists built from the store: credit/debit reports and lists, commission, refunds,
 * the FOS statement, last transactions, complaints, creating child users, payment requests. */
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ReportsApi {

    static void register() {
        StubServer.routes.put("androidapi.asmx/mytopup", r -> entries(r, true, "Credit", "DebitUserName", "PayTrfId"));
        StubServer.routes.put("androidapi.asmx/mydownlinepayment", r -> entries(r, false, "Debit", "CreditUserName", "PayTrfId"));
        StubServer.routes.put("androidapi.asmx/creditlist", r -> entries(r, true, "Credit", "DebitUserName", "RechargeId"));
        StubServer.routes.put("androidapi.asmx/debitlist", r -> entries(r, false, "Debit", "CreditUserName", "RechargeId"));
        StubServer.routes.put("androidapi.asmx/commissionlist", ReportsApi::commissions);
        StubServer.routes.put("androidapi.asmx/refundreport", ReportsApi::refunds);
        StubServer.routes.put("androidapi.asmx/lasttransaction", ReportsApi::lastTransactions);
        StubServer.routes.put("apiandroid.aspx:fosstatement", ReportsApi::fosStatement);
        StubServer.routes.put("apis.aspx:com", ReportsApi::complaint);
        StubServer.routes.put("apis.aspx:comstatus", ReportsApi::complaintStatus);
        StubServer.routes.put("apis.aspx:regac", ReportsApi::createUser);
        StubServer.routes.put("apiandroid.aspx:bnmadmin", ReportsApi::banks);
        StubServer.routes.put("apiandroid.aspx:payreqadmin", ReportsApi::paymentRequest);
    }

    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static String name(String mobile) {
        Store.User u = StubServer.store.users.get(mobile);
        return u == null ? mobile : u.name;
    }

    /** The user's balance entries received (credit) or paid (debit), in the report's keys. */
    static String entries(StubServer.Request r, boolean credit, String type, String otherKey, String idKey) {
        String[] error = new String[1];
        Store.User u = AccountApi.caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (Store.Entry e : StubServer.store.entriesOf(u.mobile)) {
            if (e.credit != credit) continue;
            data.add(StubServer.obj("Amount", Store.money(e.amount), "CurrentAmount", Store.money(e.closing),
                    "Remark", e.remark, "UserName", u.name, idKey, String.valueOf(e.id),
                    type + "TypeName", e.kind, "PaymentTypeName", e.payment, "CreatedDate", date(e.created),
                    otherKey, name(e.other) + " (" + e.other + ")", "InvoiceName", "", "InvoiceUrl", ""));
        }
        return StubServer.reply(true, data.size() + " entries", data);
    }

    static String commissions(StubServer.Request r) {
        String[] error = new String[1];
        if (AccountApi.caller(r, error) == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (String[] c : StubServer.store.commissions) data.add(StubServer.obj("ServiceName", c[0], "Commission", c[1], "SurCharge", c[2]));
        return StubServer.reply(true, data.size() + " services", data);
    }

    static String refunds(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = AccountApi.caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        List<Object> data = new ArrayList<>();
        for (Store.Txn x : StubServer.store.txns) {
            if (!x.user.equals(u.mobile) || !x.status.equals("REFUND")) continue;
            data.add(StubServer.obj("CreditCreatedDate", date(x.created), "CreditAmount", Store.money(x.amount),
                    "OpeningBal", Store.money(x.opening), "ClosingBal", Store.money(x.opening + x.amount),
                    "RechargeType", x.type, "ServiceName", x.service, "MobileNo", x.mobile, "Amount", Store.money(x.amount),
                    "Status", x.status, "RechargeId", String.valueOf(x.id), "UserName", u.name, "Remark", "Refunded", "Reason", x.reason));
        }
        return StubServer.reply(true, data.size() + " refunds", data);
    }

    static String lastTransactions(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = AccountApi.caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        int size = r.get("PageSize").isEmpty() ? 100 : Integer.parseInt(r.get("PageSize"));
        List<Object> data = new ArrayList<>();
        List<Store.Txn> txns = StubServer.store.txns;
        for (int i = txns.size() - 1; i >= 0 && data.size() < size; i--) {
            Store.Txn x = txns.get(i);
            if (!x.user.equals(u.mobile)) continue;
            data.add(StubServer.obj("RechargeId", String.valueOf(x.id), "ServiceName", x.service, "MobileNo", x.mobile,
                    "Amount", Store.money(x.amount), "Status", x.status, "OperatorId", x.operatorId, "CreatedDate", date(x.created),
                    "PersonalSurcharge", Store.money(x.surcharge), "Incentive", Store.money(x.incentive), "RechargeType", x.type,
                    "OpeningBal", Store.money(x.opening), "ClosingBal", Store.money(x.closing), "Commission", Store.money(x.commission)));
        }
        return StubServer.reply(true, data.size() + " transactions", data);
    }

    /** A bare array of the user's balance entries between StartDate and EndDate (yyyy-MM-dd, inclusive). */
    static String fosStatement(StubServer.Request r) {
        Store.User u = StubServer.store.user(r.get("Mob"), r.get("pin"));
        if (u == null) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        long from = Store.parseTime(r.get("StartDate") + " 00:00"), to = Store.parseTime(r.get("EndDate") + " 00:00") + 86_400_000L;
        List<Object> data = new ArrayList<>();
        for (Store.Entry e : StubServer.store.entriesOf(u.mobile)) {
            if (e.created < from || e.created >= to) continue;
            data.add(StubServer.obj("Id", e.id, "CreateDate", date(e.created), "Remark", e.remark,
                    "Type", e.credit ? "Credit" : "Debit", "PaymentTypeId", 1, "PaymentType", e.kind,
                    "Amount", e.amount, "UserAmount", e.closing, "UserName", name(e.other), "TransactionType", e.credit ? 1 : 2,
                    "RechargeId", 0, "PayTrfId", e.id, "RechargeInfo", "", "PayTransferInfo", e.kind + " " + e.other,
                    "MobileNo", e.other, "POSName", name(e.other), "OpeningBal", e.opening, "difference", e.closing - e.opening));
        }
        return StubServer.json(data);
    }

    /** The user's own transaction with this id, or null. */
    static Store.Txn txn(Store.User u, String id) {
        for (Store.Txn x : StubServer.store.txns) if (String.valueOf(x.id).equals(id) && x.user.equals(u.mobile)) return x;
        return null;
    }

    /** com RECHARGE_ID PIN [source] */
    static String complaint(StubServer.Request r) {
        String[] w = r.get("message").split("\\s+");
        if (w.length < 3) return "Invalid request format.";
        return HomeApi.withPin(r, 2, u -> {
            Store.Txn x = txn(u, w[1]);
            if (x == null) return "Recharge ID " + w[1] + " not found.";
            Map<Integer, String> complaints = StubServer.store.complaints;
            if (complaints.containsKey(x.id)) return "Complaint for Recharge ID " + x.id + " is already registered.";
            complaints.put(x.id, "C" + (complaints.size() + 1));
            return "Complaint registered for Recharge ID " + x.id + ". Complaint No. " + complaints.get(x.id) + ".";
        });
    }

    /** comstatus RECHARGE_ID PIN */
    static String complaintStatus(StubServer.Request r) {
        String[] w = r.get("message").split("\\s+");
        if (w.length != 3) return "Invalid request format.";
        return HomeApi.withPin(r, 2, u -> {
            Store.Txn x = txn(u, w[1]);
            if (x == null) return "Recharge ID " + w[1] + " not found.";
            String no = StubServer.store.complaints.get(x.id);
            return no == null ? "No complaint registered for Recharge ID " + x.id + "."
                    : "Complaint No. " + no + " for Recharge ID " + x.id + " is pending.";
        });
    }

    /** RegAc NAME MOBILE PIN: a new retailer under the caller, with a PIN the server sets and texts. */
    static String createUser(StubServer.Request r) {
        String[] w = r.get("message").split("\\s+");
        if (w.length != 4) return "Invalid request format.";
        return HomeApi.withPin(r, 3, u -> {
            if (!w[2].matches("\\d{10}")) return "Invalid Mobile No.";
            if (StubServer.store.users.containsKey(w[2])) return "Mobile number " + w[2] + " is already registered.";
            Store.User c = new Store.User();
            c.mobile = w[2];
            c.name = w[1].replace('_', ' ');
            c.type = "Retailer";
            c.parent = u.mobile;
            c.pin = StubServer.store.digits(4);
            StubServer.store.users.put(c.mobile, c);
            StubServer.store.sms(c.mobile, "Welcome to TopupHub. Your PIN is " + c.pin);
            return "User " + c.name + " created with mobile " + c.mobile + ". PIN " + c.pin + " sent by SMS.";
        });
    }

    static String banks(StubServer.Request r) {
        if (StubServer.store.user(r.get("Mob"), r.get("pin")) == null) return "Invalid Mobile Number or PIN.";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> b : StubServer.store.banks.entrySet()) sb.append(b.getKey()).append(',').append(b.getValue()).append('#');
        return sb.toString();
    }

    static String paymentRequest(StubServer.Request r) {
        if (StubServer.store.user(r.get("Mob"), r.get("pin")) == null) return "Invalid Mobile Number or PIN.";
        double amount;
        try {
            amount = Double.parseDouble(r.get("Amount"));
        } catch (NumberFormatException e) {
            return "Invalid Amount.";
        }
        if (!StubServer.store.banks.containsValue(r.get("PBank"))) return "Invalid bank.";
        StubServer.store.paymentRequests.add(new java.util.HashMap<>(r.params));
        return String.format(Locale.US, "Payment request of Rs %s by %s to %s received (Ref %s). Request No. PR%d.",
                Store.money(amount), r.get("PType"), r.get("PBank"), r.get("TID"), StubServer.store.paymentRequests.size());
    }
}
