/*
 * Holds one agent record as six strings with paired accessors: an id, a mobile number, a user code
 * and three separate status texts for OTP, user and service. The statuses are kept as raw text, so
 * any check on them is a string comparison, and unset fields read as null.
 */
package com.mobile.rechargeforum;

/** An AEPS agent as the onboard-user list gives it. */
public class ModelAEPSonboarduser {
    private String id;
    private String mobileNo;
    private String otpStatus;
    private String userCode;
    private String userStatus;
    private String serviceStatus;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public String getOtpStatus() { return otpStatus; }
    public void setOtpStatus(String otpStatus) { this.otpStatus = otpStatus; }
    public String getUserCode() { return userCode; }
    public void setUserCode(String userCode) { this.userCode = userCode; }
    public String getUserStatus() { return userStatus; }
    public void setUserStatus(String userStatus) { this.userStatus = userStatus; }
    public String getServiceStatus() { return serviceStatus; }
    public void setServiceStatus(String serviceStatus) { this.serviceStatus = serviceStatus; }
}
