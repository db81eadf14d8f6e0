/*
 * Central store of constants and small helpers shared across the app. Most fields are query-string
 * templates for the app's backend and lookup services. In them, angle-bracket tokens such as <mob>
 * or <pin> mark the values a caller must substitute before the string is a complete request. Other
 * fields are plain key strings, and a few are mutable static lists and strings that act as
 * process-wide state, which any class can read or replace. The static methods stand alone and keep
 * no state of their own: a connectivity check, a device identifier lookup, a comma joiner that
 * skips blank entries, and a non-cancelable spinner dialog that the caller must dismiss.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Window;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so nothing here needs an instance. The static lists and non-final
 * strings live as long as the process and are shared by every caller.
 */
public class Apputils {

    /**
     * Non-final, so other code can reassign this base at runtime; it ends with a slash, so a
     * relative file name can be appended directly.
     */
    public static String IMG_PATH="https://topuphub.example/Recharge/uploadimages/";
    /**
     * Token names differ between templates: here the PIN goes in <message>, while others use
     * <pin>, <pinnumber>, <pinno> or <pass>, so a replace call must use the exact token of the
     * template it fills; a token left unreplaced stays in the string as text.
     */
    public static final String LOGIN_URL = "https://topuphub.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mobile_number>&PinNo=<message>&ApiAuthKey=<ApiAuthKey>";
    /**
     * Ends with '?', and RECHARGE_REQUEST_URL_PARAMETERS carries no leading '?', so joining the
     * two yields one well-formed query.
     */
    public  static final String RECHARGE_REQUEST_URL = "https://topuphub.example/ReCharge/APIs.aspx?";
    /**
     * Ends at the service path with a trailing slash; an operation name and its query must follow
     * before it is a complete request.
     */
    public static final String RECHARGE_REQUEST_URL1 = "https://topuphub.example/ReCharge/AndroidApi.asmx/";
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID";
    /**
     * UserName and UserMobileNo are present but empty, so this template sends both keys with blank
     * values.
     */
    public static  final  String GETCHILD_URL_PARAMETERS1 = "https://topuphub.example/ReCharge/AndroidApi.asmx/GetchiledBalance?MobileNo=<mobile_number>&PinNo=<message>&ApiAuthKey=<ApiAuthKey>&UserName=&UserMobileNo=";
    public static  final String CREDIT_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>";
    public static  final String DEBIT_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>";
    /**
     * PageSize is fixed at 100 in the text itself and is not a token.
     */
    public static  final String LASTTRANSACTION_PARAMETERS= "https://topuphub.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&PageSize=100&ApiAuthKey=<ApiAuthKey>";
    public static  final String COMMISIONDATE_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mob>&PinNo=<pin>&Date=<dt1>&ApiAuthKey=<ApiAuthKey>";
    public static  final String REFUND_URL_PARAMETERS= "https://topuphub.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>";
    public static  final String COMMISION_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>";

    /**
     * Unlike the state list below, it takes a state id in <stid>, so a state must be known before
     * cities can be requested.
     */
    public static  final String GETCITY_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>&ApiAuthKey=<ApiAuthKey>";
    public static  final String GETSTATE_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>";
    public static  final String GETMYPROFILE_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>";
    /**
     * Sixteen tokens in all, fifteen besides the key, and each must be replaced; values with
     * spaces, '&' or '=' need URL encoding first or they split the query.
     */
    public static  final String UPDATEMYPROFILE_URL_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>&ApiAuthKey=<ApiAuthKey>";

    /**
     * Has no '?', while the DTH_ parameter strings below start with one, so base plus parameters
     * forms the request; FOS_Statements and Reports already embed this same path with their own
     * query.
     */
    public static  final String DTH_PAYMENT_REQUEST_URL = "https://topuphub.example/ReCharge/APIAndroid.aspx";
    public static  final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID&ApiAuthKey=<ApiAuthKey>";
    /**
     * Same as the payment parameters plus a <serviceid> token.
     */
    public static  final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID&ApiAuthKey=<ApiAuthKey>";
    /**
     * Cmd is fixed to FosStatement; only the date range in <startdt> and <enddt> varies beyond the
     * credentials.
     */
    public static  final String FOS_Statements = "https://topuphub.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID&ApiAuthKey=<ApiAuthKey>";
    /**
     * Starts with '?', so it goes after a base that has no query; Cmd is fixed to GETCHILD and the
     * PIN token is <message>.
     */
    public static  final String GETCHILDFOS_URL_PARAMETERS = "?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID&ApiAuthKey=<ApiAuthKey>";
    /**
     * Unlike FOS_Statements, the command itself is the token <cmd>, so one template serves several
     * report types.
     */
    public static  final String Reports = "https://topuphub.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=<cmd>&source=ANDROID&ApiAuthKey=<ApiAuthKey>";


    public static String FOLDER_NAME = "TopupHub";
    /**
     * %7C is the percent-encoded '|', so everything after Url= is one parameter value holding
     * pipe-separated key=value pairs. The tokens <mobi> and <optr> sit inside that value and must
     * be replaced without re-encoding the %7C separators.
     */
    public static final String DTH_INFO_URL = "https://submplannew.topuphub.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String DTH_HEAVYREFRESH_URL = "https://submplannew.topuphub.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String BALANCE_URL1 = "https://topuphub.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>";
    /**
     * The operator is fixed in the text, and only the number and the circle <cir> vary; the next
     * template fixes a different operator and has no circle token.
     */
    public  static final  String  VALIDATECHECK_BSNL_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/Validity_Check?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>";
    public  static final  String VALIDATECHECK_VODAFONE_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/Validity_Check?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Vodafone";
    /**
     * Takes no phone number, only a circle token <cirl> and an operator <optr>.
     */
    public  static  final  String SIMPLE_PLAN_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
    /**
     * Only the operator varies here.
     */
    public  static  final  String DTH_PLANSIMPLE_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public  static  final  String ROFFER_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Has no tokens and no query, so the string is usable as it stands.
     */
    public  static  final  String AIRTEL_AMT_URL="https://submplannew.topuphub.example/MPLAN/Offer/AirtelOffer.html";
    /**
     * These three templates share one endpoint with the operator fixed in each; the prepaid one
     * adds <cir> and the landline one adds <stdcd>.
     */
    public  static  final  String BSNLPOSTPAID_INFO_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Bsnlpost";
    public  static  final  String BSNLPREPAID_INFO_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>";
    public  static  final  String BSNLLANDLINE_INFO_URL1="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>";
    /**
     * Only the customer number <Customernumber> is substituted.
     */
    public  static  final  String MOBILE_OPERATOR_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<Customernumber>";

    public  static  final  String JIONAME_INFO_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname";
    /**
     * The OTP request takes only <mobi>; the template after it takes the OTP itself in <otp>.
     */
    public  static  final  String JIONAME_GETOTP_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>";
    public  static  final  String JIONAME_SENDOTP_URL="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>";

    public  static  final  String ELECTRICITY_INFO_URLM="https://submplannew.topuphub.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Uses a different host from the lookups above, though its Url value is built the same
     * pipe-separated way.
     */
    public  static  final  String GAS_INFO_URL="https://submplan.topuphub.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public  static  final  String FASTAG_INFO_URL="https://submplan.topuphub.example/MPLAN/Services/API.asmx/FasTag?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    /**
     * <servicename> becomes a plain query value, so names containing spaces need URL encoding.
     */
    public  static  final  String billFetchServiceCodeByServicename_URL="https://topuphub.example/ReCharge/androidapi.asmx/BillFetchServiceCodeByServicename?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>";
    public  static  final  String ELECTRICITYBILL_INFO_URL="https://topuphub.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>&MobileNo=<MobileNo>&PinNo=<PinNo>";
    /**
     * Same endpoint as the template above, but with the parameters in another order and different
     * credential tokens (<mobile_number>/<pinno> against <MobileNo>/<PinNo>), so replace calls
     * written for one do not fill the other.
     */
    public  static  final  String ELECTRICITYBILL_INFO_URL11="https://topuphub.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
    /**
     * Carries only <Mob> and <message> plus the fixed source, with no ApiAuthKey parameter.
     */
    public  static  final  String gpaycode_URL="https://topuphub.example//ReCharge/APIs.aspx?Mob=<Mob>&message=<message>&source=ANDROID";

    /**
     * Both bill-fetch templates end with an empty trailing parameter (additionalparameter= here,
     * otherparameter= below), so anything appended to the string lands as that parameter's value.
     */
    public  static  final  String bbps_BILLFETCH_URL="https://topuphub.example/ReCharge/bbpsapibox.asmx/BillFetch?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>&accountnumber=<accountnumber>&additionalparameter=";
    public  static  final  String bbps_BILLFETCH_URL2="https://topuphub.example/ReCharge/BBPSKwikAPI.asmx/BillFetch?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>&accountnumber=<accountnumber>&otherparameter=";

    /**
     * Only <Operator> and <dthno> are substituted; every other query value is fixed in the text.
     */
    public  static  final String DTH_Info="https://realapi.in/dthinfo?key=YOUR_API_KEY&uid=YOUR_UID&pwd=YOUR_PASSWORD&operator_id=<Operator>&number=<dthno>";
    /**
     * Three tokens vary: <Circle>, <Operator> and <PlanType>.
     */
    public  static  final String Recharge_Plans="https://realapi.in/plans?key=YOUR_API_KEY&uid=YOUR_UID&pwd=YOUR_PASSWORD&circle_id=<Circle>&operator_id=<Operator>&plan_id=<PlanType>";
    public  static  final String Offer_Check="https://realapi.in/offer_check?key=YOUR_API_KEY&uid=YOUR_UID&pwd=YOUR_PASSWORD&operator_id=<Operator>&mobile=<Customernumber>";

    /**
     * Plain key strings. Changing one changes the key every reader and writer looks up with it, so
     * values saved under the old string are no longer found through it.
     */
    public static final String PIN_EDIT_TEXT_PREFERENCE = "pin";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
    public  static  final  String SWITCHPLAN_PREFERENCE="switchplan_pref";
    public  static  final  String UB_PREFERENCE="ub_balance";
    public  static  final  String UN_PREFERENCE="un_name";
    public  static  final  String USERID_PREFERENCE="userid";

    /**
     * Mutable static list shared for the whole process. Nothing in this class fills or clears it,
     * so its contents last until some caller changes them or the process ends.
     */
    public static List<BankBean> allbanklistaeps = new ArrayList<>();

    public static final String PINLOGIN_PREFERENCE = "loginpin";
    public static final String PASSWORD_PREFERENCE = "password";
    public static final String MOBLOGIN_PREFERENCE = "loginmob";
    public static final String VALIDATE_MOB_PREF = "valimob";
    public static final String AEPSVALIDATE_MOB_PREF = "aepsvalimob";
    public static final String AEPSUSER_CODE_PREF = "aepsusercode";

    /**
     * A separate list from allbanklistaeps; nothing here links or syncs the two.
     */
    public static List<BankBean> allbanklist = new ArrayList<>();

    /**
     * Joins the non-null, non-empty entries of data with commas in array order, with no leading,
     * trailing or doubled comma. For {"", "a", null, "b"}, index 0 is skipped, index 1 appends
     * "a", index 2 is skipped and index 3 appends ",b", giving "a,b". An empty array, or one
     * holding only blanks, gives ""; a null array throws NullPointerException at data.length.
     * Whitespace-only entries are kept, and commas inside entries are not escaped.
     */
    public static String arrayToString(String[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Branching on the builder's length rather than on i means leading blank entries never
            // produce a leading comma: the separator is added only once something has been
            // written.
            if (sb.length() == 0) {
                if (data[i]!=null && !data[i].equals("")) {
                    sb.append(data[i]);
                }
            } else {
                if (data[i]!=null && !data[i].equals("")) {
                    sb.append("," + data[i]);
                }
            }
        }
        return sb.toString();
    }



    public static final String RESEND_PREFERENCE="resendrech";
    public static final String AUTOCUSTINFO_PREFERENCE="autocustinfo_pref";
    public static final String AUTOOPERATOR_PREFERENCE="autoop_pref";
    public static final String NewMsg_PREFERENCE = "newsmsg";


    /**
     * The credit, payment-request and debit list templates share the <mob>, <pin> and <ApiAuthKey>
     * tokens.
     */
    public static final String CREDITLIST_URL = "https://topuphub.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>";
    public static final String PAYREQLISTMY_PARAMETERS = "https://topuphub.example/ReCharge/AndroidApi.asmx/PaymentRequestList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>";
    public static final String DEBITLIST_URL = "https://topuphub.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>";


    /**
     * Non-final and empty by default, so code that reads it before any assignment gets an empty
     * string, not null.
     */
    public static String RECHARGE_REQUEST_PIN="";
    /**
     * Non-final, like the two server numbers below; any class can overwrite them at runtime, and
     * every later reader sees the new value.
     */
    public static  String RECHARGE_REQUEST_MOBILENO="9000000000";

    public static String SERVER_MOBNO="9000000000";
    public static String SERVER_NO="9000000000";

    public static final String UT_PREFERENCE="ut_type";

    /**
     * The three device-verification templates carry the key in <imei> rather than <ApiAuthKey>,
     * and the verify step adds <otp>.
     */
    public static  final String GET_OTP = "https://topuphub.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static  final String RESEND_OTP = "https://topuphub.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";
    public static  final String VERIFY_OTP = "https://topuphub.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>";



    /**
     * Another process-wide list, typed to ModelAEPSonboarduser, with the same lifetime and sharing
     * as the bank lists.
     */
    public static List<ModelAEPSonboarduser>  detaillist = new ArrayList<>();

    /**
     * Returns false both when there is no active network and when one exists but is still
     * connecting or has disconnected. It needs the ACCESS_NETWORK_STATE permission. A true result
     * does not prove that the internet or any server is reachable.
     */
    public static boolean isNetworkAvailable(Context mContext) {

        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when no default network exists, for example with both mobile data and Wi-Fi off.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // The null check must come first: && short-circuits, so isConnected is never called on
        // null.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    // Returns the device's Android ID, used as the device identifier.
    public static String getiIMEI(Context context) {
        // ANDROID_ID is a 64-bit value given as a hex string. It can change after a factory reset,
        // and on newer platform releases it differs per app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * These four QR and wallet templates are non-final, so they can be reassigned at runtime. All
     * of them use <mob> and <pass>, and the two status checks add <transId>.
     */
    public static String LoadWalletlimit = "https://topuphub.example/ReCharge/ICICIUPITransfer.asmx/LoadWalletlimit?MobileNo=<mob>&PinNo=<pass>";
    /**
     * Remark is fixed to NA; besides the credentials, only <amnt> varies.
     */
    public static String Generate_ICICI_QrCode = "https://topuphub.example/ReCharge/ICICIUPITransfer.asmx/GenerateQrCode?MobileNo=<mob>&PinNo=<pass>&Remark=NA&Amount=<amnt>";
    public static String ICICI_Verify_Status = "https://topuphub.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromBank?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>";
    public static String Check_QrCode_Status = "https://topuphub.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromlocal?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>";

    /**
     * Lacks the ApiAuthKey parameter that many of the templates above carry.
     */
    public static final String serviceList_URL="https://topuphub.example/ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>";

    //AEPS

    public static final String AEPS_Status = "https://topuphub.example/ReCharge/Ekoaeps.asmx/CHECKAEPSStatus?MobileNo=<mob>&PinNo=<pin>";
    public static final String AEPS_getcredential = "https://topuphub.example/ReCharge/Ekoaeps.asmx/GetCredential?MobileNo=<mob>&PinNo=<pin>";
    public static final String AEPS_GetOnboardUserList = "https://topuphub.example/ReCharge/Ekoaeps.asmx/GetOnboardUserList?MobileNo=<mob>&PinNo=<pin>";
    public static final String AEPS_ActiveServiceStatus = "https://topuphub.example/ReCharge/Ekoaeps.asmx/ActiveServiceStatus?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&AEPSId=<aid>&Usercode=<usrcd>";
    /**
     * Repeats ActiveServiceStatus's tokens and adds <mdlno> and <dvcno>, so the same replace steps
     * build both, with two extra ones here.
     */
    public static final String AEPS_ActiveService = "https://topuphub.example/ReCharge/Ekoaeps.asmx/ActiveService?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>";

    public static final String AEPS_ValidateAgent = "https://topuphub.example/ReCharge/Ekoaeps.asmx/ValidateAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>";
    /**
     * Takes the same <mobile_validate> as ValidateAgent plus <otp>.
     */
    public static final String AEPS_VerifyAgent = "https://topuphub.example/ReCharge/Ekoaeps.asmx/VerifyAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&Otp=<otp>";

    /**
     * Has no query string at all, unlike every other AEPS template here.
     */
    public static final String AEPS_onboardUser = "https://topuphub.example/ReCharge/Ekoaeps.asmx/onboardUser";

    /**
     * <rid> takes the value sent as ClientTrxid.
     */
    public static final String AEPS_checkstatus = "https://topuphub.example/ReCharge/Ekoaeps.asmx/AepsTransactionStatus?MobileNo=<mob>&PinNo=<pin>&ClientTrxid=<rid>";
    public static final String AEPS_showbank = "https://topuphub.example/ReCharge/Ekoaeps.asmx/ViewSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>";
    public static final String AEPS_addbank = "https://topuphub.example/ReCharge/Ekoaeps.asmx/AddSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>&BankId=<bkid>&IFSC=<ifcd>&AccountNumber=<accno>";

    /**
     * Only the date range varies; Status, AepsId and SearchbyValue go out empty.
     */
    public static final String AEPS_txnlist = "https://topuphub.example/ReCharge/Ekoaeps.asmx/AEPSTransaction?MobileNo=<mob>&PinNo=<pin>&StartDate=<sdt>&EndDate=<edt>&Status=&AepsId=&SearchbyValue=";

    /**
     * Nine tokens; the name and other free-text values need URL encoding before substitution.
     */
    public static final String AEPS_sendmoney = "https://topuphub.example/ReCharge/Ekoaeps.asmx/SendMoney?MobileNo=<mob>&PinNo=<pin>&recipient_id=<rcid>&name=<nm>&account=<acc>&ifsc=<ifc>&Amount=<amt>&paymentMode=<pymd>&UserCode=<usrcd>";

    /**
     * <resp> carries a whole response as one query value, so it must be URL-encoded or any '&' or
     * '=' inside it splits the query.
     */
    public static final String AEPS_sendresponse = "https://topuphub.example/ReCharge/Ekoaeps.asmx/AepsResponse?MobileNo=<mob>&PinNo=<pin>&DataReponse=<resp>";

    //DMT
    public static final String Banklistaeps_DMT = "https://topuphub.example/ReCharge/MoneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>";

    /**
     * Uses a different service path from Banklistaeps_DMT just above; both take <mobile_number>
     * and <pinno>.
     */
    public static final String Banklist_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>";
    /**
     * Registration takes the customer's mobile in <validation_mobileno>, separate from the agent's
     * <mobile_number>, plus the name, address parts and <dob>.
     */
    public static final String Register_Cust_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&Name=<flname>&area=<aaa>&city=<ccc>&district=<ddd>&line=<lll>&pincode=<ppp>&state=<sss>&dob=<dob>";
    /**
     * Verification adds <otp> and an OTP reference <orfid> to the customer mobile.
     */
    public static final String RegisterOTP_Cust_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&OTP=<otp>&OTPRefId=<orfid>";
    public static final String Validate_Cust_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    public static final String ResendOTP_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    /**
     * The charge query depends only on <amt>; it has no customer or beneficiary token.
     */
    public static final String DMRCharges_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>";
    public static final String TransactionList_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";

    public static final String BeneficiaryList_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    /**
     * <validation_mobileno> and <validation_mobileno2> are distinct tokens. A plain replace of the
     * first leaves the second intact, because "<validation_mobileno>" with its closing bracket is
     * not a substring of "<validation_mobileno2>".
     */
    public static final String AddBeneficiary_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>";
    /**
     * <rtyp> gives the recipient id type that goes with <rid>.
     */
    public static final String BeneficiaryDelete_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>";
    public static final String CheckStatus_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>";

    public static final String VarifyAcc_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>";
    /**
     * The OTP slot takes a token named <pinno2>, and MerchantDocumentIdType and MerchantDocumentId
     * go out empty.
     */
    public static final String TransferMoney_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>";
    public static final String RefundOTP_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>";
    /**
     * Refund needs the transaction id, the client reference <rid> and an OTP; RefundOTP_DMT above
     * takes the same transaction id.
     */
    public static final String Refund_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>";
    public static final String Bankeko_DMT = "https://topuphub.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>";

    /**
     * Non-final, unlike most templates here, and it carries ApiAuthKey.
     */
    public static  String Banner_Url="https://topuphub.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobile_number>&PinNo=<pinno>&ApiAuthKey=<ApiAuthKey>";

    /**
     * A shared static list and index: sliderlist holds strings and pagepos starts at 0. Nothing
     * here keeps pagepos within sliderlist's size or resets either of them.
     */
    public static ArrayList<String> sliderlist = new ArrayList<>();
    public static int pagepos = 0;

    public  static  final  String RemainingLimit_Pref="remain_limit";
    public  static  final  String UsedLimit_Pref="used_limit";
    public  static  final  String TotalLimit_Pref="total_limit";

    /**
     * Builds a transparent, untitled, non-cancelable dialog whose layout holds a spinner drawn
     * with the SpinKit DoubleBounce sprite, and returns it already showing. Back presses and
     * outside taps cannot close it, so the caller owns it and must call dismiss or the screen
     * stays blocked. The context must be able to host a window, such as an Activity.
     */
    public static Dialog showDialogProgressBarNew(Context context) {
        Dialog dialog = new Dialog(context);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Clears the default dialog frame so that only the layout's own drawing shows around the
        // spinner.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialognew);
        // The layout must contain a ProgressBar with the id spin_kit; otherwise findViewById
        // returns null and the next call throws.
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.spin_kit);
        Sprite doubleBounce = new DoubleBounce();
        // Swaps the platform's indeterminate animation for the DoubleBounce sprite.
        progressBar.setIndeterminateDrawable(doubleBounce);

        // A newly built dialog is not yet showing, so this always shows it.
        if (!dialog.isShowing())
            dialog.show();

        return dialog;

    }
}
