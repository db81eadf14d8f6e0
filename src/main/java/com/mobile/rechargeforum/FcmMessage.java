/*
 * Holds one message with a numeric id and four text fields; nothing checks that dateTime follows
 * the stated pattern, so sorting the text matches time order only while every value keeps that
 * zero-padded form.
 */
package com.mobile.rechargeforum;

/** One inbox message; dateTime is "yyyy-MM-dd HH:mm:ss". */
public class FcmMessage {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String title;
    private String message;
    private String sender;
    private String dateTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
