/*
 * Holds one ledger line as nine strings, covering the amount and currentAmount, the remark, the
 * user and credit-user names, the recharge id, the credit and payment type names and createdDate,
 * each behind a plain getter and setter pair.
 */
package com.mobile.rechargeforum;

/** A credit or debit list entry. */
public class ModelClassCrDr {
    /**
     * Money and date fields are text too, so sorting or adding them needs parsing first, and an
     * unset field reads as null.
     */
    private String amount, currentAmount, remark, userName, rechargeId, creditTypeName, creditUserName, paymentTypeName, createdDate;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrentAmount() { return currentAmount; }
    public void setCurrentAmount(String currentAmount) { this.currentAmount = currentAmount; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    /**
     * rechargeId is text as well, so ids with leading zeros or non-digit characters are kept
     * exactly as given.
     */
    public String getRechargeId() { return rechargeId; }
    public void setRechargeId(String rechargeId) { this.rechargeId = rechargeId; }
    public String getCreditTypeName() { return creditTypeName; }
    public void setCreditTypeName(String creditTypeName) { this.creditTypeName = creditTypeName; }
    public String getCreditUserName() { return creditUserName; }
    public void setCreditUserName(String creditUserName) { this.creditUserName = creditUserName; }
    public String getPaymentTypeName() { return paymentTypeName; }
    public void setPaymentTypeName(String paymentTypeName) { this.paymentTypeName = paymentTypeName; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
}
