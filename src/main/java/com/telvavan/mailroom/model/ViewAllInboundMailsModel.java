/*
 * Mutable record for one inbound mail: its numeric id, sender, status, assigned employee, courier,
 * registration date and a UUID, with all but the id held as Strings. Nothing is parsed or checked,
 * so the date and status keep whatever text they were built with.
 */
package com.telvavan.mailroom.model;

public class ViewAllInboundMailsModel {

    String strEmployee;
    String strCourier;
    String strRegisteredDate;
    String strUUID;
    int MailId;
    String strSender;
    String strStatus;


    /**
     * Parameters run id, sender, status, employee, courier, date, UUID, which differs from the
     * field declaration order; six adjacent String parameters mean a swapped argument still
     * compiles.
     */
    public ViewAllInboundMailsModel(int mailId, String strSender, String strStatus, String strEmployee, String strCourier, String strRegisteredDate, String strUUID) {

        this.MailId = mailId;
        this.strSender = strSender;
        this.strStatus = strStatus;
        this.strEmployee = strEmployee;
        this.strCourier = strCourier;
        this.strRegisteredDate = strRegisteredDate;
        this.strUUID = strUUID;


    }

    public int getMailId() {
        return MailId;
    }

    public String getStrCourier() {
        return strCourier;
    }

    public String getStrEmployee() {
        return strEmployee;
    }

    public String getStrRegisteredDate() {
        return strRegisteredDate;
    }

    public String getStrSender() {
        return strSender;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public void setMailId(int mailId) {
        MailId = mailId;
    }

    public void setStrCourier(String strCourier) {
        this.strCourier = strCourier;
    }

    public void setStrEmployee(String strEmployee) {
        this.strEmployee = strEmployee;
    }

    public void setStrRegisteredDate(String strRegisteredDate) {
        this.strRegisteredDate = strRegisteredDate;
    }

    public void setStrSender(String strSender) {
        this.strSender = strSender;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }
}
