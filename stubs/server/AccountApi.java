/* Log in, device verification by OTP, push-token registration, PIN reset and sign-up. */
class AccountApi {

    static void register() {
        StubServer.routes.put("androidapi.asmx/authentication", AccountApi::authentication);
        StubServer.routes.put("androidapi.asmx/sendotp", r -> sendOtp(r, "OTP sent to your registered mobile number."));
        StubServer.routes.put("androidapi.asmx/resendotp", r -> sendOtp(r, "OTP sent again to your registered mobile number."));
        StubServer.routes.put("androidapi.asmx/verifydevice", AccountApi::verifyDevice);
        StubServer.routes.put("androidapi.asmx/fcmregistration", AccountApi::fcmRegistration);
        StubServer.routes.put("apis.aspx:rstpin", AccountApi::resetPin);
        StubServer.routes.put("androidapi.asmx/balance", AccountApi::balance);
        StubServer.routes.put("apiandroid.aspx:regacdirect", AccountApi::signup);
    }

    /**
     * The user of a call that names MobileNo, PinNo and ApiAuthKey, or null after putting the
     * refusal into error[0]: wrong mobile or PIN, or a device the user has not verified.
     */
    static Store.User caller(StubServer.Request r, String[] error) {
        Store.User u = StubServer.store.user(r.get("MobileNo"), r.get("PinNo"));
        if (u == null) {
            error[0] = "Invalid Mobile Number or PIN.";
        } else if (!u.devices.contains(r.get("ApiAuthKey"))) {
            error[0] = "Invalid ApiAuthKey: this device is not verified.";
            u = null;
        }
        return u;
    }

    static String authentication(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        return StubServer.reply(true, "Login successful.", java.util.List.of(StubServer.obj(
                "Type", u.type, "UserName", u.name, "Balance", Store.money(u.balance))));
    }

    /** The balance; the utility hub asks without a device key, so that is checked only when given. */
    static String balance(StubServer.Request r) {
        String[] error = {"Invalid Mobile Number or PIN."};
        Store.User u = r.params.containsKey("apiauthkey") ? caller(r, error) : StubServer.store.user(r.get("MobileNo"), r.get("PinNo"));
        if (u == null) return StubServer.reply(false, error[0], "");
        return StubServer.reply(true, "", StubServer.obj("Balance", Store.money(u.balance)));
    }

    static String sendOtp(StubServer.Request r, String message) {
        Store.User u = StubServer.store.user(r.get("MobileNo"), r.get("PinNo"));
        if (u == null) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        StubServer.store.sendOtp("device", u.mobile, r.get("ApiAuthKey"));
        return StubServer.reply(true, message, "");
    }

    static String verifyDevice(StubServer.Request r) {
        Store.User u = StubServer.store.user(r.get("MobileNo"), r.get("PinNo"));
        if (u == null) return StubServer.reply(false, "Invalid Mobile Number or PIN.", "");
        if (!StubServer.store.checkOtp("device", u.mobile, r.get("ApiAuthKey"), r.get("OTP"))) {
            return StubServer.reply(false, "Invalid OTP.", "");
        }
        u.devices.add(r.get("ApiAuthKey"));
        return StubServer.reply(true, "Device verified.", "");
    }

    static String fcmRegistration(StubServer.Request r) {
        String[] error = new String[1];
        Store.User u = caller(r, error);
        if (u == null) return StubServer.reply(false, error[0], "");
        u.fcmKey = r.get("FCMKey");
        return StubServer.reply(true, "Token registered.", "");
    }

    static String resetPin(StubServer.Request r) {
        Store.User u = StubServer.store.users.get(r.get("Mob"));
        if (u == null) return "Mobile number " + r.get("Mob") + " is not registered.";
        u.pin = StubServer.store.digits(4);
        StubServer.store.sms(u.mobile, "Your new PIN is " + u.pin);
        return "Your new PIN has been sent to " + u.mobile + " by SMS.";
    }

    static String signup(StubServer.Request r) {
        String mobile = r.get("mobileno");
        if (StubServer.store.users.containsKey(mobile)) return "Mobile number " + mobile + " is already registered.";
        for (java.util.Map<String, String> a : StubServer.store.applicants) {
            if (a.get("mobileno").equals(mobile)) return "A request for mobile number " + mobile + " is already pending.";
        }
        StubServer.store.applicants.add(new java.util.HashMap<>(r.params));
        return "Thank you " + r.get("firstname") + ", your request for user " + r.get("username")
                + " has been received. Request No. " + StubServer.store.applicants.size() + ".";
    }
}
