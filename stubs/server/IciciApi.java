/* Wallet loads by UPI (ICICIUPITransfer.asmx): a pending load with its UPI payment URL, and its
 * status. The server also stands in for the bank's UPI side: a payment of a pending load made to
 * /UPI/pay.aspx, as the payer's UPI app would make it, marks the load paid and credits the wallet. */
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class IciciApi {

    static final double MINIMUM = 100;

    static class Load { String id, user, status = "PENDING", qrTxId = "", rrn = "", payerName = "", payerVa = ""; double amount, newBalance; long created; }

    static final Map<String, Load> loads = new LinkedHashMap<>();

    static void register() {
        StubServer.routes.put("iciciupitransfer.asmx/loadwalletlimit", r -> user(r) == null
                ? StubServer.reply(false, "Invalid Mobile Number or PIN.", "")
                : StubServer.json(StubServer.obj("Status", "True", "Message", "", "Wallet", Store.money(MINIMUM))));
        StubServer.routes.put("iciciupitransfer.asmx/generateqrcode", IciciApi::generate);
        StubServer.routes.put("iciciupitransfer.asmx/statuscheckfromlocal", IciciApi::status);
        StubServer.routes.put("iciciupitransfer.asmx/statuscheckfrombank", IciciApi::status);
        StubServer.routes.put("pay.aspx", IciciApi::pay);
    }

    static Store.User user(StubServer.Request r) {
        return StubServer.store.user(r.get("MobileNo"), r.get("PinNo"));
    }

    static String generate(StubServer.Request r) {
        Store.User u = user(r);
        if (u == null) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        double amount;
        try {
            amount = Double.parseDouble(r.get("Amount"));
        } catch (NumberFormatException e) {
            return StubServer.reply(false, "Invalid Amount.", "");
        }
        if (amount < MINIMUM) return StubServer.reply(false, "Amount should be more than Rs." + Store.money(MINIMUM), "");
        Load l = new Load();
        l.id = "UPI" + (1000 + loads.size() + 1);
        l.user = u.mobile;
        l.amount = amount;
        l.created = System.currentTimeMillis();
        loads.put(l.id, l);
        String url = "upi://pay?pa=topuphub@icici&pn=TopupHub&tr=" + l.id + "&am=" + Store.money(amount) + "&cu=INR&tn=Wallet%20load%20" + u.mobile;
        return StubServer.json(StubServer.obj("Status", "True", "Message", "QR generated.",
                "iCICIJsonGenQRResponseData", StubServer.obj("SystemTransactionId", l.id, "Url", url)));
    }

    static String status(StubServer.Request r) {
        Store.User u = user(r);
        if (u == null) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        Load l = loads.get(r.get("systemtransactionId"));
        if (l == null || !l.user.equals(u.mobile)) return StubServer.reply(false, "Transaction " + r.get("systemtransactionId") + " not found.", "");
        return StubServer.json(StubServer.obj("Status", "True", "Message", "Wallet load " + l.status.toLowerCase(Locale.ROOT) + ".",
                "iCICIJsonGenQRResponseData", StubServer.obj("Status", l.status, "Id", l.id, "QrTxID", l.qrTxId,
                        "Amount", Store.money(l.amount), "NewBalance", Store.money(l.status.equals("SUCCESS") ? l.newBalance : u.balance),
                        "BankRefNo", l.rrn, "CreatedDate", ReportsApi.date(l.created),
                        "Response", "{\"PayerName\":\"" + l.payerName + "\"||\"PayerVA\":\"" + l.payerVa + "\"}")));
    }

    /** /UPI/pay.aspx?tr=LOAD&am=AMOUNT&payer=VPA&name=NAME: the payer's UPI app pays a pending load. */
    static String pay(StubServer.Request r) {
        Load l = loads.get(r.get("tr"));
        if (l == null || !l.status.equals("PENDING")) return "FAILURE: no pending collection " + r.get("tr");
        if (Math.abs(Double.parseDouble(r.get("am")) - l.amount) > 0.001) return "FAILURE: amount does not match";
        Store.User u = StubServer.store.users.get(l.user);
        u.balance += l.amount;
        l.status = "SUCCESS";
        l.newBalance = u.balance;
        l.payerVa = r.get("payer");
        l.payerName = r.get("name");
        l.qrTxId = "ICI" + StubServer.store.digits(9);
        l.rrn = StubServer.store.digits(12);
        return "SUCCESS: txnRef=" + l.id + " rrn=" + l.rrn;
    }
}
