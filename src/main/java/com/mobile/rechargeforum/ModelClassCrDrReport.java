/*
 * Carries one report row as eleven strings with paired accessors: the same nine fields as
 * ModelClassCrDr, plus invoiceName and invoiceUrl.
 */
package com.mobile.rechargeforum;

/** A credit or debit report entry. */
public class ModelClassCrDrReport {
    /**
     * The fields are declared in a different order from ModelClassCrDr, so copying between the two
     * has to match fields by name, not by position.
     */
    private String amount, createdDate, creditUserName, creditTypeName, currentAmount, invoiceName, invoiceUrl, paymentTypeName, rechargeId, remark, userName;

    /**
     * Amounts stay text, so "100" and "100.00" are distinct values here, and any sum needs
     * parsing.
     */
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getCreditUserName() { return creditUserName; }
    public void setCreditUserName(String creditUserName) { this.creditUserName = creditUserName; }
    public String getCreditTypeName() { return creditTypeName; }
    public void setCreditTypeName(String creditTypeName) { this.creditTypeName = creditTypeName; }
    public String getCurrentAmount() { return currentAmount; }
    public void setCurrentAmount(String currentAmount) { this.currentAmount = currentAmount; }
    public String getInvoiceName() { return invoiceName; }
    public void setInvoiceName(String invoiceName) { this.invoiceName = invoiceName; }
    /**
     * invoiceUrl is stored as given; nothing here checks that it is a well-formed URL or that
     * invoiceName is set alongside it.
     */
    public String getInvoiceUrl() { return invoiceUrl; }
    public void setInvoiceUrl(String invoiceUrl) { this.invoiceUrl = invoiceUrl; }
    public String getPaymentTypeName() { return paymentTypeName; }
    public void setPaymentTypeName(String paymentTypeName) { this.paymentTypeName = paymentTypeName; }
    public String getRechargeId() { return rechargeId; }
    public void setRechargeId(String rechargeId) { this.rechargeId = rechargeId; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
