package com.mobile.rechargeforum;

/** A DTH provider: its id and name. */
public class DthPayBean {
    private String dpid;
    private String dpname;

    public String getDpid() { return dpid; }
    public void setDpid(String dpid) { this.dpid = dpid; }
    public String getDpname() { return dpname; }
    public void setDpname(String dpname) { this.dpname = dpname; }

    /** The name a spinner shows. */
    @Override
    public String toString() { return dpname; }
}
