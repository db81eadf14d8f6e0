/*
 * Keeps one FOS statement entry in typed fields: five ints for ids and type codes, nine strings
 * and four doubles for money. The row adapter shows createDate, type, paymentType, userName,
 * mobileNo, amount, openingBal and remark; the other fields are not shown there.
 */
package com.mobile.rechargeforum;

/** One FOS statement entry. */
public class ModelClassFOSstatements {
    /**
     * Primitive ints default to 0 when unset, so an id of 0 cannot be told apart from a missing
     * one.
     */
    private int id, paymentTypeId, transactionType, rechargeId, payTrfId;
    /**
     * createDate is raw text; the adapter's date helper reads the digits after its first '(' as
     * epoch milliseconds and otherwise shows the text as it is.
     */
    private String createDate, remark, type, paymentType, userName, rechargeInfo, payTransferInfo, mobileNo, pOSName;
    /**
     * Doubles hold binary fractions, so 0.1 + 0.2 is not exactly 0.3; the adapter formats amount
     * and openingBal to two decimals with Locale.US.
     */
    private double amount, userAmount, openingBal, difference;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getPaymentTypeId() { return paymentTypeId; }
    public void setPaymentTypeId(int paymentTypeId) { this.paymentTypeId = paymentTypeId; }
    public int getTransactionType() { return transactionType; }
    public void setTransactionType(int transactionType) { this.transactionType = transactionType; }
    public int getRechargeId() { return rechargeId; }
    public void setRechargeId(int rechargeId) { this.rechargeId = rechargeId; }
    public int getPayTrfId() { return payTrfId; }
    public void setPayTrfId(int payTrfId) { this.payTrfId = payTrfId; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRechargeInfo() { return rechargeInfo; }
    public void setRechargeInfo(String rechargeInfo) { this.rechargeInfo = rechargeInfo; }
    public String getPayTransferInfo() { return payTransferInfo; }
    public void setPayTransferInfo(String payTransferInfo) { this.payTransferInfo = payTransferInfo; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    /**
     * The accessors for pOSName are getPOSName and setPOSName, which capitalise the field's
     * leading p.
     */
    public String getPOSName() { return pOSName; }
    public void setPOSName(String pOSName) { this.pOSName = pOSName; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public double getUserAmount() { return userAmount; }
    public void setUserAmount(double userAmount) { this.userAmount = userAmount; }
    public double getOpeningBal() { return openingBal; }
    public void setOpeningBal(double openingBal) { this.openingBal = openingBal; }
    public double getDifference() { return difference; }
    public void setDifference(double difference) { this.difference = difference; }
}
