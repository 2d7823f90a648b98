/*
 * Holds one suggested visitor's id, email, phone and name; all four are set once by the
 * constructor and have no setters, so an instance never changes after it is built.
 */
package com.telvavan.vms;

/**
 * A known visitor (res.partner marked as visitor) offered as a suggestion in the visitor name field.
 */
public class VisitornameModel {
    private int id;
    private String email;
    private String phone;
    private String visitor_name;

    public VisitornameModel(int id, String email, String phone, String visitor_name) {
        this.id = id;
        this.email = email;
        this.phone = phone;
        this.visitor_name = visitor_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getVisitor_name() {
        return visitor_name;
    }
}
