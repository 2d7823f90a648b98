/*
 * A mutable holder for one announcement: id, title, description, commencement and expiry values,
 * priority, an accepted flag, the accepted-on value and the publisher. Dates and priority are kept
 * as raw strings and are never parsed or compared here, and there is one getter and setter for
 * each field.
 */
package com.telvavan.dashboard;

public class AnnouncementModel {

    private int id;
    private String a_title;
    private String a_desc;
    private String commences_on;
    private String expires_on;
    private String priority;
    private boolean isAccept;
    private String strAcceptOn;
    private String strPublisher;

    /**
     * The arguments map one-to-one onto the fields in the order they are declared.
     */
    public AnnouncementModel(int id, String a_title, String a_desc, String commences_on, String expires_on, String priority, boolean isAccept, String strAcceptOn, String strPublisher) {
        this.id = id;
        this.a_title = a_title;
        this.a_desc = a_desc;
        this.commences_on = commences_on;
        this.expires_on = expires_on;
        this.priority = priority;
        this.isAccept=isAccept;
        this.strAcceptOn=strAcceptOn;
        this.strPublisher=strPublisher;
    }

    public String getA_desc() {
        return a_desc;
    }

    public String getA_title() {
        return a_title;
    }

    public String getCommences_on() {
        return commences_on;
    }

    public String getExpires_on() {
        return expires_on;
    }

    public int getId() {
        return id;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * This value is stored separately from isAccept; nothing keeps the two consistent.
     */
    public String getStrAcceptOn() {
        return strAcceptOn;
    }

    public String getStrPublisher() {
        return strPublisher;
    }

    /**
     * The getter and setter for the flag are named isAccept and setAccept, following the usual
     * boolean bean pattern.
     */
    public boolean isAccept() {
        return isAccept;
    }

    public void setA_desc(String a_desc) {
        this.a_desc = a_desc;
    }

    public void setA_title(String a_title) {
        this.a_title = a_title;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public void setCommences_on(String commences_on) {
        this.commences_on = commences_on;
    }

    public void setExpires_on(String expires_on) {
        this.expires_on = expires_on;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setStrAcceptOn(String strAcceptOn) {
        this.strAcceptOn = strAcceptOn;
    }

    public void setStrPublisher(String strPublisher) {
        this.strPublisher = strPublisher;
    }
}
