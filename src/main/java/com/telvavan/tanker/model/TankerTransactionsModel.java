/*
 * Holds one tanker transaction as mutable fields. Callers build it with one of three constructors:
 * an empty one, a nine-argument one for the fields known when the tanker enters, or a
 * sixteen-argument one that also carries the out time, delivery chellan, meter readings, remark
 * and amount. Every value is stored as given and returned unchanged by its getter, and nothing is
 * computed or checked between fields.
 */
package com.telvavan.tanker.model;

public class TankerTransactionsModel {
    String strSeqId;
    String strTankerNumber;
    String strCommodity;
    String strVendor;
    String strBlock;
    /**
     * Accessed through getStrCapcity and setStrCapcity, which use the same spelling.
     */
    String strCapcity;
    int id;
    String strTime;
    String strUsername;
    String strOutTime;
    String strDeliveryChellan;
    /**
     * The two readings are stored as given. Nothing here checks that the final reading is at least
     * the initial one or derives a difference from them.
     */
    double initialReading;
    double finalReading;
    String strRemark;
    /**
     * The getter for this flag is isEnableAmount() and the setter is setEnableAmount(). The flag
     * is stored beside Amount, but nothing here ties the two together.
     */
    boolean isEnableAmount;
    /**
     * Capitalised field name. Its setter assigns it without "this." because the lowercase
     * parameter name differs.
     */
    double Amount;

    /**
     * Leaves every String null, both readings and Amount at 0.0, id at 0 and the flag false until
     * setters are called.
     */
    public TankerTransactionsModel() {

    }

    /**
     * Fills only the first nine fields. The out time, chellan and remark stay null, the readings
     * and amount stay 0.0, and the flag stays false.
     */
    public TankerTransactionsModel(String strSeqId, String strTankerNumber, String strCommodity, String strVendor, String strBlock, String strCapcity, int id, String strTime, String strUsername) {
        this.strSeqId = strSeqId;
        this.strTankerNumber = strTankerNumber;
        this.strCommodity = strCommodity;
        this.strVendor = strVendor;
        this.strBlock = strBlock;
        this.strCapcity = strCapcity;
        this.id = id;
        this.strTime = strTime;
        this.strUsername = strUsername;
    }

    /**
     * Takes the same first nine arguments in the same order as the shorter constructor, followed
     * by the seven closing fields.
     */
    public TankerTransactionsModel(String strSeqId, String strTankerNumber, String strCommodity, String strVendor, String strBlock, String strCapcity, int id, String strTime, String strUsername, String strOutTime, String strDeliveryChellan, double initialReading, double finalReading, String strRemark, boolean isEnableAmount,double Amount) {
        this.strSeqId = strSeqId;
        this.strTankerNumber = strTankerNumber;
        this.strCommodity = strCommodity;
        this.strVendor = strVendor;
        this.strBlock = strBlock;
        this.strCapcity = strCapcity;
        this.id = id;
        this.strTime = strTime;
        this.strUsername = strUsername;
        this.strOutTime = strOutTime;
        this.strDeliveryChellan = strDeliveryChellan;
        this.initialReading = initialReading;
        this.finalReading = finalReading;
        this.strRemark = strRemark;
        this.isEnableAmount = isEnableAmount;
        this.Amount=Amount;
    }

    public double getAmount() {
        return Amount;
    }

    public double getFinalReading() {
        return finalReading;
    }

    public int getId() {
        return id;
    }

    public double getInitialReading() {
        return initialReading;
    }

    public String getStrBlock() {
        return strBlock;
    }

    public String getStrCapcity() {
        return strCapcity;
    }

    public String getStrCommodity() {
        return strCommodity;
    }

    public String getStrDeliveryChellan() {
        return strDeliveryChellan;
    }

    public String getStrOutTime() {
        return strOutTime;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public String getStrSeqId() {
        return strSeqId;
    }

    public String getStrTankerNumber() {
        return strTankerNumber;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public String getStrVendor() {
        return strVendor;
    }

    public boolean isEnableAmount() {
        return isEnableAmount;
    }

    /**
     * Stores the amount whether or not the enable flag is set.
     */
    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setEnableAmount(boolean enableAmount) {
        isEnableAmount = enableAmount;
    }

    public void setFinalReading(double finalReading) {
        this.finalReading = finalReading;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitialReading(double initialReading) {
        this.initialReading = initialReading;
    }

    public void setStrBlock(String strBlock) {
        this.strBlock = strBlock;
    }

    public void setStrCapcity(String strCapcity) {
        this.strCapcity = strCapcity;
    }

    public void setStrCommodity(String strCommodity) {
        this.strCommodity = strCommodity;
    }

    public void setStrDeliveryChellan(String strDeliveryChellan) {
        this.strDeliveryChellan = strDeliveryChellan;
    }

    public void setStrOutTime(String strOutTime) {
        this.strOutTime = strOutTime;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public void setStrSeqId(String strSeqId) {
        this.strSeqId = strSeqId;
    }

    public void setStrTankerNumber(String strTankerNumber) {
        this.strTankerNumber = strTankerNumber;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setStrUsername(String strUsername) {
        this.strUsername = strUsername;
    }

    public void setStrVendor(String strVendor) {
        this.strVendor = strVendor;
    }
}
