/* Money transfer (EKO2DMRTansfer.asmx): senders verified by OTP, their beneficiaries, transfers
 * paid from the agent's balance with a charge and within the sender's monthly limit, history,
 * status, refunds of failed transfers after an OTP. */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class DmtApi {

    static final double LIMIT = 25000;

    static class Bank { String code, name; boolean verifiable, ifscNeeded; }
    static class Account { String bank, number, ifsc, name; boolean fails; }
    static class Customer { String mobile, name; boolean verified; double used; final List<Recipient> recipients = new ArrayList<>(); }
    static class Recipient { String id, name, mobile, account, bank, ifsc; boolean verified; Customer customer; }
    static class Transfer { Store.Txn txn; Recipient to; String channel, bankRef, receipt; int status; double charge; }

    static final Map<String, Bank> banks = new LinkedHashMap<>();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Customer> customers = new LinkedHashMap<>();
    static final List<Transfer> transfers = new ArrayList<>();
    static int nextRecipient = 5001;

    static void register() {
        Store s = StubServer.store;
        for (String[] f : s.lines("dmtbank")) {
            Bank b = new Bank();
            b.code = f[1];
            b.verifiable = Boolean.parseBoolean(f[2]);
            b.ifscNeeded = Boolean.parseBoolean(f[3]);
            b.name = Store.from(f, 4);
            banks.put(b.code, b);
        }
        for (String[] f : s.lines("account")) {   // account BANK NUMBER IFSC ok|fail NAME...
            Account a = new Account();
            a.bank = f[1];
            a.number = f[2];
            a.ifsc = f[3];
            a.fails = f[4].equals("fail");
            a.name = Store.from(f, 5);
            accounts.put(a.bank + ":" + a.number, a);
        }
        for (String[] f : s.lines("dmtcustomer")) {   // dmtcustomer MOBILE USED NAME...
            Customer c = new Customer();
            c.mobile = f[1];
            c.used = Double.parseDouble(f[2]);
            c.name = Store.from(f, 3);
            c.verified = true;
            customers.put(c.mobile, c);
        }
        for (String[] f : s.lines("dmtrecipient")) {   // dmtrecipient CUSTOMER BANK ACCOUNT MOBILE
            Account a = accounts.get(f[2] + ":" + f[3]);
            addRecipient(customers.get(f[1]), a.bank, a.number, a.ifsc, a.name, f[4]);
        }
        String[] methods = {"validatecustomer", "registercustomer", "resendotp", "verifycustomer", "banklist",
                "allbankdetailbyekoapi", "verifyaccount", "addbeneficiary", "allbeneficiary", "deletebeneficiary",
                "transfermoneynew", "transactionlist", "statuscheck", "refundresendotp", "refund", "dmrcharges"};
        for (String m : methods) {
            StubServer.routes.put("eko2dmrtansfer.asmx/" + m, r -> {
                Store.User agent = s.user(r.get("MobileNo"), r.get("PinNo"));
                if (agent == null) return reply(false, "Invalid Mobile Number or PIN.", "");
                return answer(m, agent, r);
            });
        }
    }

    static String reply(boolean ok, String message, Object data) {
        return StubServer.reply(ok, message, data);
    }

    /** The inner {"Status","Message"} object the screens read from Data. */
    static Map<String, Object> inner(boolean ok, String message) {
        return StubServer.obj("Status", ok ? "True" : "False", "Message", message);
    }

    static Recipient addRecipient(Customer c, String bank, String account, String ifsc, String name, String mobile) {
        Recipient rc = new Recipient();
        rc.id = String.valueOf(nextRecipient++);
        rc.customer = c;
        rc.bank = bank;
        rc.account = account;
        rc.ifsc = ifsc;
        rc.name = name;
        rc.mobile = mobile;
        rc.verified = accounts.containsKey(bank + ":" + account);
        c.recipients.add(rc);
        return rc;
    }

    static Recipient recipient(String id) {
        for (Customer c : customers.values()) for (Recipient rc : c.recipients) if (rc.id.equals(id)) return rc;
        return null;
    }

    static Transfer transfer(String transactionId) {
        for (Transfer t : transfers) if (("TID" + t.txn.id).equals(transactionId)) return t;
        return null;
    }

    static double charge(double amount) {
        return Math.max(10, Math.round(amount) / 100.0);
    }

    static String statusName(int status) {
        return status == 0 ? "Success" : status == 3 ? "Failed, refund pending" : status == 4 ? "Refunded" : "Unknown";
    }

    static String answer(String method, Store.User agent, StubServer.Request r) {
        Store s = StubServer.store;
        Customer c = customers.get(r.get("MobileNumber"));
        switch (method) {
            case "validatecustomer":
                if (!r.get("MobileNumber").matches("\\d{10}")) return reply(false, "Invalid Mobile No.", "");
                boolean known = c != null && c.verified;
                return StubServer.json(StubServer.obj("Status", "True", "Message", known ? "Customer found." : "Customer not registered.",
                        "Data", StubServer.obj("Status", known ? "True" : "False"),
                        "CompanyData", StubServer.obj("name", known ? c.name : "", "total_limit", Store.money(LIMIT),
                                "used_limit", Store.money(known ? c.used : 0), "available_limit", Store.money(LIMIT - (known ? c.used : 0)))));
            case "registercustomer":
                if (c != null && c.verified) return reply(false, "Customer " + c.mobile + " is already registered.", "");
                if (!r.get("MobileNumber").matches("\\d{10}")) return reply(false, "Invalid Mobile No.", "");
                boolean fresh = c == null;
                if (fresh) {
                    c = new Customer();
                    c.mobile = r.get("MobileNumber");
                    c.name = r.get("Name");
                    customers.put(c.mobile, c);
                    s.sendOtp("dmt", c.mobile, "");
                }
                String sent = fresh ? "OTP sent to " + c.mobile + "." : "OTP already sent to " + c.mobile + ".";
                return reply(true, sent, inner(fresh, sent));
            case "resendotp":
                if (c == null) return reply(false, "Customer not registered.", "");
                s.sendOtp("dmt", c.mobile, "");
                return reply(true, "OTP sent to " + c.mobile + ".", inner(true, "OTP sent."));
            case "verifycustomer":
                if (c == null) return reply(false, "Customer not registered.", "");
                if (!s.checkOtp("dmt", c.mobile, "", r.get("OTP"))) return reply(true, "", inner(false, "Invalid OTP."));
                c.verified = true;
                return reply(true, "", inner(true, "Customer " + c.mobile + " verified."));
            case "banklist": {
                List<Object> data = new ArrayList<>();
                for (Bank b : banks.values()) data.add(StubServer.obj("BankName", b.name, "ShortCode", b.code, "BankId", b.code));
                return reply(true, data.size() + " banks", data);
            }
            case "allbankdetailbyekoapi": {
                Bank b = banks.get(r.get("BankCode"));
                if (b == null) return reply(false, "Invalid bank.", "");
                return StubServer.json(StubServer.obj("Status", "True", "Message", "", "Data1", StubServer.obj("IsVarify", b.verifiable ? "True" : "False"),
                        "Data2", StubServer.obj("Ifsc", b.ifscNeeded ? "True" : "False")));
            }
            case "verifyaccount": {
                Bank b = banks.get(r.get("BankCode"));
                if (b == null || !b.verifiable) return reply(false, "Account verification is not available for this bank.", "");
                Account a = accounts.get(b.code + ":" + r.get("AccountNo"));
                if (a == null || (b.ifscNeeded && !a.ifsc.equalsIgnoreCase(r.get("IfscCode")))) {
                    return reply(true, "", inner(false, "Invalid account number or IFSC."));
                }
                Map<String, Object> data = inner(true, "Account verified.");
                data.put("RecipientName", a.name);
                data.put("IFSC", a.ifsc);
                return reply(true, "", data);
            }
            case "addbeneficiary": {
                c = customers.get(r.get("CustomerMobileNo"));
                if (c == null || !c.verified) return reply(false, "Customer not registered.", "");
                Bank b = banks.get(r.get("BankCode"));
                if (b == null) return reply(false, "Invalid bank.", "");
                if (!r.get("AccountNo").matches("\\d{6,20}")) return reply(true, "", inner(false, "Invalid Account Number."));
                for (Recipient rc : c.recipients) {
                    if (rc.account.equals(r.get("AccountNo")) && rc.bank.equals(b.code)) return reply(true, "", inner(false, "Beneficiary already added."));
                }
                Account a = accounts.get(b.code + ":" + r.get("AccountNo"));
                String ifsc = r.get("IfscCode").isEmpty() && a != null ? a.ifsc : r.get("IfscCode");
                addRecipient(c, b.code, r.get("AccountNo"), ifsc, r.get("Name"), c.mobile);
                return reply(true, "", inner(true, "Beneficiary " + r.get("Name") + " added."));
            }
            case "allbeneficiary": {
                if (c == null) return reply(false, "Customer not registered.", "");
                List<Object> list = new ArrayList<>();
                for (Recipient rc : c.recipients) {
                    Bank b = banks.get(rc.bank);
                    list.add(StubServer.obj("is_verified", rc.verified ? "1" : "0", "is_otp_required", "0", "recipient_id", rc.id,
                            "recipient_mobile", rc.mobile, "recipient_name", rc.name, "recipient_id_type", "acc_ifsc",
                            "is_self_account", "0", "allowed_channel", "0", "is_rblbc_recipient", "0", "account", rc.account,
                            "ifsc_status", b.ifscNeeded ? "0" : "1", "bank", b.name, "channel", "0", "available_channel", "0",
                            "ifsc", rc.ifsc, "account_type", "Savings"));
                }
                Map<String, Object> data = inner(true, list.size() + " beneficiaries");
                data.put("Data", list);
                return reply(true, "", data);
            }
            case "deletebeneficiary": {
                Recipient rc = recipient(r.get("recipientid"));
                if (rc == null || c == null || rc.customer != c) return StubServer.json(StubServer.obj("Message", "Beneficiary not found."));
                c.recipients.remove(rc);
                return StubServer.json(StubServer.obj("Message", "Beneficiary " + rc.name + " deleted."));
            }
            case "transfermoneynew": {
                if (!agent.pin.equals(r.get("OTP"))) return StubServer.json(StubServer.obj("Message", "Invalid PIN."));
                Recipient rc = recipient(r.get("recipientid"));
                if (rc == null) return StubServer.json(StubServer.obj("Message", "Beneficiary not found."));
                double amount;
                try {
                    amount = Double.parseDouble(r.get("Amount"));
                } catch (NumberFormatException e) {
                    return StubServer.json(StubServer.obj("Message", "Invalid Amount."));
                }
                if (amount <= 0 || amount > 5000) return StubServer.json(StubServer.obj("Message", "Amount must be between Rs 1 and 5000."));
                if (rc.customer.used + amount > LIMIT) {
                    return StubServer.json(StubServer.obj("Message", "Monthly limit exceeded. Remaining Rs " + Store.money(LIMIT - rc.customer.used)));
                }
                double charge = charge(amount);
                if (agent.balance < amount + charge) return StubServer.json(StubServer.obj("Message", "Insufficient balance."));
                Account a = accounts.get(rc.bank + ":" + rc.account);
                Transfer t = new Transfer();
                t.to = rc;
                t.charge = charge;
                t.channel = r.get("Channel").equals("1") ? "NEFT" : "IMPS";
                t.receipt = r.get("ReceiptId");
                t.status = a != null && a.fails ? 3 : 0;
                t.bankRef = t.status == 0 ? s.digits(12) : "";
                Store.Txn x = new Store.Txn();
                x.user = agent.mobile;
                x.mobile = rc.account;
                x.service = "DMT " + t.channel;
                x.type = "DMT";
                x.amount = amount;
                x.surcharge = charge;
                x.opening = agent.balance;
                agent.balance -= amount + charge;
                x.closing = agent.balance;
                x.status = t.status == 0 ? "SUCCESS" : "FAILURE";
                t.txn = s.addTxn(x);
                rc.customer.used += amount;
                transfers.add(t);
                return StubServer.json(StubServer.obj("Message", t.status == 0
                        ? String.format(Locale.US, "Success. TID%d, Bank Ref %s, charge Rs %s", x.id, t.bankRef, Store.money(charge))
                        : String.format(Locale.US, "Failed at bank, refund pending. TID%d", x.id)));
            }
            case "transactionlist": {
                List<Object> data = new ArrayList<>();
                for (int i = transfers.size() - 1; i >= 0; i--) {
                    Transfer t = transfers.get(i);
                    if (c == null || t.to.customer != c) continue;
                    Bank b = banks.get(t.to.bank);
                    data.add(StubServer.obj("Id", String.valueOf(t.txn.id), "MobileNo", c.mobile, "RecipientId", t.to.id,
                            "recipient_mobile", t.to.mobile, "recipient_name", t.to.name, "accountno", t.to.account,
                            "bankName", b.name, "ifsc", t.to.ifsc, "Amount", Store.money(t.txn.amount), "ServiceName", t.channel,
                            "MDSName", "", "DistName", "", "CreateByUserName", agent.name, "CreatedDate", ReportsApi.date(t.txn.created),
                            "RechargeId", String.valueOf(t.txn.id), "TransactionId", "TID" + t.txn.id, "BankRefrenceNo", t.bankRef,
                            "TransactionStatus", String.valueOf(t.status), "ReceiptId", t.receipt));
                }
                return reply(true, data.size() + " transactions", data);
            }
            case "statuscheck": {
                Transfer t = transfer(r.get("TransactionId"));
                if (t == null) return reply(false, "Transaction " + r.get("TransactionId") + " not found.", "");
                return reply(true, "", StubServer.obj("Message", "Transaction " + r.get("TransactionId") + ": " + statusName(t.status)
                        + (t.bankRef.isEmpty() ? "" : ", Bank Ref " + t.bankRef)));
            }
            case "refundresendotp": {
                Transfer t = transfer(r.get("TransactionId"));
                if (t == null || t.status != 3) return StubServer.json(StubServer.obj("Message", "No refund pending for " + r.get("TransactionId") + "."));
                s.sendOtp("refund:" + r.get("TransactionId"), t.to.customer.mobile, "");
                return StubServer.json(StubServer.obj("Message", "OTP sent to " + t.to.customer.mobile + "."));
            }
            case "refund": {
                Transfer t = transfer(r.get("TransactionId"));
                if (t == null || t.status != 3) return StubServer.json(StubServer.obj("Message", "No refund pending for " + r.get("TransactionId") + "."));
                if (!s.checkOtp("refund:" + r.get("TransactionId"), t.to.customer.mobile, "", r.get("OTP"))) {
                    return StubServer.json(StubServer.obj("Message", "Invalid OTP."));
                }
                Store.User owner = s.users.get(t.txn.user);
                owner.balance += t.txn.amount + t.charge;
                t.to.customer.used -= t.txn.amount;
                t.status = 4;
                t.txn.status = "REFUND";
                t.txn.reason = "Failed at bank";
                return StubServer.json(StubServer.obj("Message", "Refund successful. Rs " + Store.money(t.txn.amount + t.charge) + " credited to your wallet."));
            }
            case "dmrcharges": {
                try {
                    return StubServer.json(StubServer.obj("Status", "True", "Message", "", "DMRCharge", Store.money(charge(Double.parseDouble(r.get("Amount"))))));
                } catch (NumberFormatException e) {
                    return StubServer.json(StubServer.obj("Status", "False", "Message", "Invalid Amount."));
                }
            }
            default:
                return reply(false, "Unknown request.", "");
        }
    }
}
