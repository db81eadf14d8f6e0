/* The utility hub's billers (ServiceInUseList), their plan-service codes, BBPS bill fetch, and the
 * plan service's electricity, gas and FASTag lookups. Payments go through BillApi's "BP". */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HubApi {

    /** Billers: id, category, service name, plan-service code, display name. */
    static final List<String[]> services = new ArrayList<>();

    static void register() {
        for (String[] f : StubServer.store.lines("service")) {   // service ID CATEGORY SERVICE_NAME MPLAN_CODE DISPLAY NAME...
            services.add(new String[]{f[1], f[2], f[3], f[4], Store.from(f, 5)});
        }
        StubServer.routes.put("androidapi.asmx/serviceinuselist", HubApi::serviceList);
        StubServer.routes.put("androidapi.asmx/billfetchservicecodebyservicename", HubApi::serviceCode);
        StubServer.routes.put("bbpsapibox.asmx/billfetch", HubApi::bbpsFetch);
        StubServer.routes.put("api.asmx/electricity_info", PlanApi::lookup);
        StubServer.routes.put("api.asmx/gas_info", PlanApi::lookup);
        StubServer.routes.put("api.asmx/fastag", HubApi::fastag);
    }

    static boolean agent(StubServer.Request r) {
        return StubServer.store.user(r.get("MobileNo"), r.get("PinNo")) != null;
    }

    static String serviceList(StubServer.Request r) {
        if (!agent(r)) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        List<Object> data = new ArrayList<>();
        for (String[] s : services) {
            data.add(StubServer.obj("Id", s[0], "ServiceName", s[2], "DisplayServiceName", s[4], "CircleImg", s[2].toLowerCase() + ".png", "Category", s[1]));
        }
        return StubServer.reply(true, data.size() + " services", data);
    }

    static String serviceCode(StubServer.Request r) {
        if (!agent(r)) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        for (String[] s : services) {
            if (s[2].equalsIgnoreCase(r.get("servicename"))) {
                return StubServer.reply(true, "", List.of(StubServer.obj("MplanCode", s[3], "CyberPlatCode", s[2], "ApiBoxCode", s[2])));
            }
        }
        return StubServer.reply(false, "Unknown service " + r.get("servicename") + ".", List.of());
    }

    /** BBPS bill fetch from the bills of type BBPS in the seed (its code is the service name). */
    static String bbpsFetch(StubServer.Request r) {
        if (!agent(r)) return StubServer.json(StubServer.obj("response", StubServer.obj("message", "Invalid Mobile Number or PIN.")));
        BillApi.Bill b = BillApi.bills.get(BillApi.key("BBPS", r.get("servicename"), r.get("accountnumber")));
        if (b == null || b.paid) return StubServer.json(StubServer.obj("response", StubServer.obj("message", "No bill due for account " + r.get("accountnumber") + ".")));
        return StubServer.json(StubServer.obj("response", StubServer.obj("CustomerID", b.account, "due_amt", Store.money(b.amount),
                "BillDetail", StubServer.obj("CustomerName", b.name, "DueDate", b.dueDate, "BillDate", b.billDate, "Amount", Store.money(b.amount)))));
    }

    /** FASTag balance from the plan table, in the shape both of the screen's parsers read. */
    static String fastag(StubServer.Request r) {
        Map<String, String> a = PlanApi.args(r);
        Map<String, String> rec = PlanApi.find("fastag", a);
        if (rec == null) return PlanApi.answer(a, null, "No record found for " + PlanApi.number(a) + ".");
        return StubServer.json(StubServer.obj("tel", PlanApi.number(a), "operator", a.get("operator"), "status", "1",
                "records", List.of(rec), "ref_id", PlanApi.number(a), "customer_name", rec.get("CustomerName"), "due_amount", rec.get("Balance"),
                "Additional", StubServer.obj("Wallet Balance", rec.get("Balance"), "FASTAG Balance", rec.get("Balance"), "Fast Tag Balance", rec.get("Balance"))));
    }
}
