/*
 * Holds one day's figures as fourteen strings read through getters: createdDate, the opening and
 * closing balances, in and out pairs for commission, surcharge, payment, revert and refund, and a
 * single booking-in.
 */
package com.mobile.rechargeforum;

/** One day of the daily statement. */
public class ModelClassDailyStatements {
    /**
     * Getters return the text unchanged; every figure, balances included, is a string, and an
     * unassigned field reads as null.
     */
    private String createdDate, openingbal, compayin, compayout, bookingin, surchargein, surchargeout, paymentin, paymentout, revertin, revertout, refundin, refundout, closingbal;

    public String getCreatedDate() { return createdDate; }
    public String getOpeningbal() { return openingbal; }
    public String getCompayin() { return compayin; }
    public String getCompayout() { return compayout; }
    public String getBookingin() { return bookingin; }
    public String getSurchargein() { return surchargein; }
    public String getSurchargeout() { return surchargeout; }
    public String getPaymentin() { return paymentin; }
    public String getPaymentout() { return paymentout; }
    public String getRevertin() { return revertin; }
    public String getRevertout() { return revertout; }
    public String getRefundin() { return refundin; }
    public String getRefundout() { return refundout; }
    public String getClosingbal() { return closingbal; }
}
