/*
 * Stores three unchecked strings with paired accessors; the balance in chbal is text too, so any
 * sum or comparison needs it parsed first, and unset fields read as null.
 */
package com.mobile.rechargeforum;

/** A child user: name, mobile and balance. */
public class ChildNameBean {
    private String name1;
    private String phoneNo1;
    private String chbal;

    public String getName1() { return name1; }
    public void setName1(String name1) { this.name1 = name1; }
    public String getPhoneNo1() { return phoneNo1; }
    public void setPhoneNo1(String phoneNo1) { this.phoneNo1 = phoneNo1; }
    public String getChbal() { return chbal; }
    public void setChbal(String chbal) { this.chbal = chbal; }
}
