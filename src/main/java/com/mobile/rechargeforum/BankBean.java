/*
 * Holds one bank's name, short code and id as plain text; each setter stores its argument as
 * given, with no checks, so any field may stay null.
 */
package com.mobile.rechargeforum;

public class BankBean {
    private String bankName;
    private String shortCode;
    private String bankId;

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getShortCode() { return shortCode; }
    public void setShortCode(String shortCode) { this.shortCode = shortCode; }
    public String getBankId() { return bankId; }
    public void setBankId(String bankId) { this.bankId = bankId; }
}
