package com.mobile.rechargeforum;

/** A state of the profile's list: its id and name. */
public class MyProfileStateBean {
    private String id, name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
