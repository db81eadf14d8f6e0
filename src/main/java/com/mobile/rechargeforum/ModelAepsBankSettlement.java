/*
 * Stores one settlement account as eight strings: bank code, IFSC, account number, recipient id,
 * holder name and status details.
 */
package com.mobile.rechargeforum;

/** A settlement bank account of an AEPS agent. */
public class ModelAepsBankSettlement {
    private String bank_code, status_description, name, rejection_reason, ifsc, account, recipient_id, status;

    /**
     * The fields use snake_case names, and their accessors keep them, as in getBank_code.
     */
    public String getBank_code() { return bank_code; }
    public void setBank_code(String bank_code) { this.bank_code = bank_code; }
    public String getStatus_description() { return status_description; }
    public void setStatus_description(String status_description) { this.status_description = status_description; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * rejection_reason, like status below, has a setter but no getter in this class.
     */
    public void setRejection_reason(String rejection_reason) { this.rejection_reason = rejection_reason; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getRecipient_id() { return recipient_id; }
    public void setRecipient_id(String recipient_id) { this.recipient_id = recipient_id; }
    public void setStatus(String status) { this.status = status; }
}
