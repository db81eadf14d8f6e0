/*
 * Keeps five strings per service: recharge type, commission type, service name, commission and
 * surCharge. None of them is parsed as a number, so a commission value is whatever text was set,
 * and a missing one reads as null.
 */
package com.mobile.rechargeforum;

/** A service's commission and surcharge. */
public class ModelClassCommsimple {
    private String rechargeType, commissionType, serviceName, commission, surCharge;

    public String getRechargeType() { return rechargeType; }
    public void setRechargeType(String rechargeType) { this.rechargeType = rechargeType; }
    public String getCommissionType() { return commissionType; }
    public void setCommissionType(String commissionType) { this.commissionType = commissionType; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getCommission() { return commission; }
    public void setCommission(String commission) { this.commission = commission; }
    public String getSurCharge() { return surCharge; }
    public void setSurCharge(String surCharge) { this.surCharge = surCharge; }
}
