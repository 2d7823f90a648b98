/*
 * Pairs an int id with a display-name String in a mutable bean that the constructor fills and that
 * getters and setters read or replace without any validation.
 */
package com.telvavan.incidents.model;

public class IncidentType {
    String strDisplayname;
    int id;


    public IncidentType(int id,String strDisplayname) {
        this.id = id;
        this.strDisplayname = strDisplayname;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getStrDisplayname() {
        return strDisplayname;
    }

    public void setStrDisplayname(String strDisplayname) {
        this.strDisplayname = strDisplayname;
    }
}
