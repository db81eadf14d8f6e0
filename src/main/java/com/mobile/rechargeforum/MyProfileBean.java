/*
 * Holds a user's profile as plain strings, filled through setters and read back through getters.
 * There is no validation or conversion, so a field that was never set stays null.
 */
package com.mobile.rechargeforum;

/** The user's profile as GetUserInfo gives it. */
public class MyProfileBean {
    /**
     * All fourteen fields are strings, including number-like ones such as the pin number, state id
     * and city id. Values are kept exactly as given, leading zeros included.
     */
    private String userId, userName, firstName, lastName, emailId, mobileNo, companyName, address, addharNo, panNo, gSTNo, pinNumber, stateId, cityId;

    /**
     * userId has only this setter; the class has no getter that reads it back.
     */
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmailId() { return emailId; }
    public void setEmailId(String emailId) { this.emailId = emailId; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddharNo() { return addharNo; }
    public void setAddharNo(String addharNo) { this.addharNo = addharNo; }
    public String getPanNo() { return panNo; }
    public void setPanNo(String panNo) { this.panNo = panNo; }
    public String getGSTNo() { return gSTNo; }
    public void setGSTNo(String gSTNo) { this.gSTNo = gSTNo; }
    public String getPinNumber() { return pinNumber; }
    public void setPinNumber(String pinNumber) { this.pinNumber = pinNumber; }
    public String getStateId() { return stateId; }
    public void setStateId(String stateId) { this.stateId = stateId; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
}
