/*
 * Carries one money-transfer record in a single declaration of nineteen String fields, covering
 * the sender and recipient, the bank account with IFSC, the amount, several ids, a bank reference,
 * a status and a receipt, each read and written through a getter and setter pair.
 */
package com.mobile.rechargeforum;

/** One money-transfer (DMT) transaction. */
public class DMTTransBean {
    /**
     * All nineteen are String, amounts and dates included, so nothing here parses or validates
     * them, and unset fields read back as null.
     */
    private String id, mobileNo, recipientId, recipient_mobile, recipient_name, accountno, bankName, ifsc, amount, serviceName, mDSName, distName, createByUserName, createdDate, rechargeId, transactionId, bankRefrenceNo, transactionStatus, receiptId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public String getRecipientId() { return recipientId; }
    public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
    /**
     * The accessors for the recipient's mobile and name keep the underscore of their fields,
     * unlike the camel-case pairs around them.
     */
    public String getRecipient_mobile() { return recipient_mobile; }
    public void setRecipient_mobile(String recipient_mobile) { this.recipient_mobile = recipient_mobile; }
    public String getRecipient_name() { return recipient_name; }
    public void setRecipient_name(String recipient_name) { this.recipient_name = recipient_name; }
    public String getAccountno() { return accountno; }
    public void setAccountno(String accountno) { this.accountno = accountno; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    /**
     * The accessor pair for mDSName capitalises the field's leading m into MDSName, so callers
     * must use that method spelling rather than the field's.
     */
    public String getMDSName() { return mDSName; }
    public void setMDSName(String mDSName) { this.mDSName = mDSName; }
    public String getDistName() { return distName; }
    public void setDistName(String distName) { this.distName = distName; }
    public String getCreateByUserName() { return createByUserName; }
    public void setCreateByUserName(String createByUserName) { this.createByUserName = createByUserName; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getRechargeId() { return rechargeId; }
    public void setRechargeId(String rechargeId) { this.rechargeId = rechargeId; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    /**
     * This getter and setter repeat the field's spelling exactly, so any search for them must use
     * that same form.
     */
    public String getBankRefrenceNo() { return bankRefrenceNo; }
    public void setBankRefrenceNo(String bankRefrenceNo) { this.bankRefrenceNo = bankRefrenceNo; }
    public String getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(String transactionStatus) { this.transactionStatus = transactionStatus; }
    /**
     * receiptId is kept as text like rechargeId and transactionId, and nothing here checks any
     * link between them.
     */
    public String getReceiptId() { return receiptId; }
    public void setReceiptId(String receiptId) { this.receiptId = receiptId; }
}
