/*
 * Mutable holder for one employee entry: a numeric id, a name, an employee id kept as a String,
 * and an email.
 */
package com.telvavan.mailroom.model;

public class NewRoomDetailsModel {

    private int detailsId;
    private String strName;
    private String empId;
    private String empEmail;

    /**
     * Only detailsId is numeric; name, employee id and email are all Strings, so the compiler will
     * not catch them being passed in the wrong order.
     */
    public NewRoomDetailsModel(int detailsId, String strName, String empId, String empEmail) {
        this.detailsId = detailsId;
        this.strName = strName;
        this.empId = empId;
        this.empEmail = empEmail;
    }

    public int getDetailsId() {
        return detailsId;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public String getEmpId() {
        return empId;
    }

    public String getStrName() {
        return strName;
    }

    public void setDetailsId(int detailsId) {
        this.detailsId = detailsId;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

}
