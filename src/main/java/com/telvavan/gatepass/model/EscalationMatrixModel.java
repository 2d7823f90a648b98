/*
 * Holds one escalation-matrix row as four strings, strType, strLevel, strLevelDate and
 * strRecepients, which the constructor sets together and the getters and setters read or replace
 * one at a time, with no checking.
 */
package com.telvavan.gatepass.model;

public class EscalationMatrixModel {

    /**
     * These fields are package-private, so other classes in this package can read or write them
     * without going through the accessors.
     */
    String strType,strLevel, strLevelDate, strRecepients;

    public EscalationMatrixModel(String strType, String strLevel, String strLevelDate, String strRecepients) {
        this.strType = strType;
        this.strLevel = strLevel;
        this.strLevelDate = strLevelDate;
        this.strRecepients = strRecepients;
    }

    public String getStrLevel() {
        return strLevel;
    }

    public String getStrLevelDate() {
        return strLevelDate;
    }

    public String getStrRecepients() {
        return strRecepients;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public void setStrLevelDate(String strLevelDate) {
        this.strLevelDate = strLevelDate;
    }

    public void setStrRecepients(String strRecepients) {
        this.strRecepients = strRecepients;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }
}
