/*
 * Holds one transaction as thirteen strings, each with a getter and setter: recharge id, service
 * name, mobile number, amount, status, operator id, date, surcharge, incentive, commission,
 * recharge type, and the opening and closing balances.
 */
package com.mobile.rechargeforum;

/** One recharge or service transaction as the reports list it. */
public class ModelClassLastTransaction {
    /**
     * The fields start with capitals, so each setter assigns without this: the lower-case
     * parameter differs from the field, and setAmount(amount), for example, writes Amount.
     */
    private String RechargeId, ServiceName, MobileNo, Amount, Status, OperatorId, CreatedDate,
            Surcharge, Incentive, Commission, RechargeType, OpeningBal, ClosingBal;

    public String getRechargeId() { return RechargeId; }
    public void setRechargeId(String rechargeId) { RechargeId = rechargeId; }
    public String getServiceName() { return ServiceName; }
    public void setServiceName(String serviceName) { ServiceName = serviceName; }
    public String getMobileNo() { return MobileNo; }
    public void setMobileNo(String mobileNo) { MobileNo = mobileNo; }
    /**
     * Amount and the balances are text, so "50" and "50.00" compare unequal, and any arithmetic
     * needs parsing first.
     */
    public String getAmount() { return Amount; }
    public void setAmount(String amount) { Amount = amount; }
    public String getStatus() { return Status; }
    public void setStatus(String status) { Status = status; }
    public String getOperatorId() { return OperatorId; }
    public void setOperatorId(String operatorId) { OperatorId = operatorId; }
    public String getCreatedDate() { return CreatedDate; }
    public void setCreatedDate(String createdDate) { CreatedDate = createdDate; }
    public String getSurcharge() { return Surcharge; }
    public void setSurcharge(String surcharge) { Surcharge = surcharge; }
    public String getIncentive() { return Incentive; }
    public void setIncentive(String incentive) { Incentive = incentive; }
    public String getCommission() { return Commission; }
    public void setCommission(String commission) { Commission = commission; }
    public String getRechargeType() { return RechargeType; }
    public void setRechargeType(String rechargeType) { RechargeType = rechargeType; }
    /**
     * OpeningBal and ClosingBal are stored independently; nothing here checks that they differ by
     * the amount or the charges.
     */
    public String getOpeningBal() { return OpeningBal; }
    public void setOpeningBal(String openingBal) { OpeningBal = openingBal; }
    public String getClosingBal() { return ClosingBal; }
    public void setClosingBal(String closingBal) { ClosingBal = closingBal; }
}
