/*
 * Holds one captured logger reading: a GUID, a unique id, a type id, the captured value and date
 * as Strings, a create type, a suggestion answer, a logger type and an isSync flag. The
 * no-argument constructor leaves every String null and isSync false, to be filled in through
 * setters. The full constructor sets all nine fields at once, and no values are parsed or checked
 * here.
 */
package com.telvavan.workorders.models;

public class SmartLoggerCapturedModel {
    private String strGUID;
    private String strTypeId;
    private String strCurrentCapturedValue;
    private String strCurrentCapturedDate;
    private String strCreateType;
    /**
     * False on a new no-argument instance; it changes only through the full constructor or
     * setSync.
     */
    private boolean isSync;
    private String strSuggestionAnswer;
    private String strLoggerType;
    /**
     * Declared last among the fields but passed as the second constructor argument, right after
     * strGUID.
     */
    private String strUniqId;

    public SmartLoggerCapturedModel() {
    }

    /**
     * Arguments run GUID, unique id, type id, value, date, create type, sync flag, suggestion
     * answer, logger type. All but isSync are Strings, so swapping two of them still compiles
     * without any warning.
     */
    public SmartLoggerCapturedModel( String strGUID,String strUniqId,String strTypeId, String strCurrentCapturedValue, String strCurrentCapturedDate, String strCreateType, boolean isSync, String strSuggestionAnswer,String strLoggerType) {
        this.strGUID=strGUID;
        this.strUniqId = strUniqId;
        this.strTypeId = strTypeId;
        this.strCurrentCapturedValue = strCurrentCapturedValue;
        this.strCurrentCapturedDate = strCurrentCapturedDate;
        this.strCreateType = strCreateType;
        this.isSync = isSync;
        this.strSuggestionAnswer = strSuggestionAnswer;
        this.strLoggerType=strLoggerType;
    }

    public String getStrCreateType() {
        return strCreateType;
    }

    public void setStrCreateType(String strCreateType) {
        this.strCreateType = strCreateType;
    }

    public String getStrCurrentCapturedDate() {
        return strCurrentCapturedDate;
    }

    public void setStrCurrentCapturedDate(String strCurrentCapturedDate) {
        this.strCurrentCapturedDate = strCurrentCapturedDate;
    }

    public String getStrCurrentCapturedValue() {
        return strCurrentCapturedValue;
    }

    public void setStrCurrentCapturedValue(String strCurrentCapturedValue) {
        this.strCurrentCapturedValue = strCurrentCapturedValue;
    }

    public String getStrGUID() {
        return strGUID;
    }

    public void setStrGUID(String strGUID) {
        this.strGUID = strGUID;
    }

    public String getStrLoggerType() {
        return strLoggerType;
    }

    public void setStrLoggerType(String strLoggerType) {
        this.strLoggerType = strLoggerType;
    }

    public String getStrSuggestionAnswer() {
        return strSuggestionAnswer;
    }

    public void setStrSuggestionAnswer(String strSuggestionAnswer) {
        this.strSuggestionAnswer = strSuggestionAnswer;
    }

    public String getStrTypeId() {
        return strTypeId;
    }

    public void setStrTypeId(String strTypeId) {
        this.strTypeId = strTypeId;
    }

    public String getStrUniqId() {
        return strUniqId;
    }

    public void setStrUniqId(String strUniqId) {
        this.strUniqId = strUniqId;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
