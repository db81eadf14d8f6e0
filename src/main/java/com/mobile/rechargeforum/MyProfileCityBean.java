package com.mobile.rechargeforum;

/** A city of the profile's list: its id and name. */
public class MyProfileCityBean {
    private String id, name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
