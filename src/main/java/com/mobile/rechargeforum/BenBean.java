/*
 * Holds one recipient record as string fields, each with a getter and a setter. No field is
 * checked, defaulted or derived, so each value stays null until its setter runs and is returned
 * exactly as stored. Yes-or-no values such as the verification, OTP and self-account flags are
 * strings too, so their meaning depends only on the text the caller stores.
 */
package com.mobile.rechargeforum;

public class BenBean
{
    /**
     * Identifies the recipient, but nothing here checks that it is unique, non-null or non-empty.
     */
    private String recipient_id;
    private String recipient_mobile;
    private String recipient_name;
    private String recipient_id_type;
    private String is_self_account;
    /**
     * channel, allowed_channel and available_channel are separate fields, and no code here ties
     * one to another.
     */
    private String allowed_channel;
    private String is_rblbc_recipient;
    /**
     * The account number is held as text, so leading zeros survive and no numeric range applies.
     */
    private String account;
    /**
     * Stored apart from ifsc, so setting one never updates the other.
     */
    private String ifsc_status;
    private String bank;
    private String channel;
    private String available_channel;
    private String ifsc;
    private String account_type;
    private String is_otp_required;
    private String is_verified;

    public String getIs_verified() {
        return is_verified;
    }

    /**
     * Accepts any string, including null or empty, and does no checks, like every setter in this
     * class.
     */
    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    /**
     * Like every getter here, this returns the stored reference itself, so a caller sees exactly
     * what the last setter stored.
     */
    public String getIs_otp_required() {
        return is_otp_required;
    }

    public void setIs_otp_required(String is_otp_required) {
        this.is_otp_required = is_otp_required;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getRecipient_id_type() {
        return recipient_id_type;
    }

    public void setRecipient_id_type(String recipient_id_type) {
        this.recipient_id_type = recipient_id_type;
    }

    public String getIs_self_account() {
        return is_self_account;
    }

    public void setIs_self_account(String is_self_account) {
        this.is_self_account = is_self_account;
    }

    public String getAllowed_channel() {
        return allowed_channel;
    }

    public void setAllowed_channel(String allowed_channel) {
        this.allowed_channel = allowed_channel;
    }

    public String getIs_rblbc_recipient() {
        return is_rblbc_recipient;
    }

    public void setIs_rblbc_recipient(String is_rblbc_recipient) {
        this.is_rblbc_recipient = is_rblbc_recipient;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIfsc_status() {
        return ifsc_status;
    }

    public void setIfsc_status(String ifsc_status) {
        this.ifsc_status = ifsc_status;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAvailable_channel() {
        return available_channel;
    }

    public void setAvailable_channel(String available_channel) {
        this.available_channel = available_channel;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }
}
