/*
 * Mutable data holder for one logger entry: its ids, type and name, last update and value, an
 * answer, and validation settings (a flag, min/max bounds, an error message, a data type), plus
 * suggestion, key value and a captured flag. The code itself never checks or uses these values;
 * callers set and read them. Fields are package-private, so code in this package can also change
 * them without the setters. Three constructors fill different subsets, and any field a constructor
 * skips keeps the Java default.
 */
package com.telvavan.smartloggerdata;

public class SmartLoggerDetailsModel {
    /**
     * Stays 0 unless the full constructor or setSmartloggerSeqId sets it.
     */
    int SmartloggerSeqId;
    String strUniqId;
    String strType;
    String strTypeId;
    String strTypeName;
    String strLastUpdate;
    String strLastValue;
    String strAnswert;
    boolean isCaptured;
    boolean isValidate;
    /**
     * The bounds are stored as given, and nothing checks that the minimum is at most the maximum.
     */
    double validationMinValue;
    double validationMaxValue;
    String strValidationErrorMessage;
    String strDataType;
    String strSuggestion;
    String strKeyValue;

    /**
     * Every String field stays null, the doubles stay 0.0 and both flags stay false until setters
     * fill them.
     */
    public SmartLoggerDetailsModel() {
    }

    /**
     * isCaptured is taken last even though the field is declared earlier, so positional callers
     * must pass it at the end.
     */
    public SmartLoggerDetailsModel(int smartloggerSeqId, String strUniqId, String strType, String strTypeId, String strTypeName, String strLastUpdate, String strLastValue, String strAnswert, boolean isValidate, double validationMinValue, double validationMaxValue, String strValidationErrorMessage, String strDataType, String strSuggestion, String strKeyValue,boolean isCaptured) {
        SmartloggerSeqId = smartloggerSeqId;
        this.strUniqId = strUniqId;
        this.strType = strType;
        this.strTypeId = strTypeId;
        this.strTypeName = strTypeName;
        this.strLastUpdate = strLastUpdate;
        this.strLastValue = strLastValue;
        this.strAnswert = strAnswert;
        this.isValidate = isValidate;
        this.validationMinValue = validationMinValue;
        this.validationMaxValue = validationMaxValue;
        this.strValidationErrorMessage = strValidationErrorMessage;
        this.strDataType = strDataType;
        this.strSuggestion = strSuggestion;
        this.strKeyValue = strKeyValue;
        this.isCaptured=isCaptured;
    }

    /**
     * Leaves the sequence id at 0, both flags false, both bounds at 0.0, and the validation
     * message, data type, suggestion and key value null.
     */
    public SmartLoggerDetailsModel(String strUniqId, String strType, String strTypeId, String strTypeName, String strLastUpdate, String strLastValue, String strAnswert) {
        this.strUniqId = strUniqId;
        this.strType = strType;
        this.strTypeId = strTypeId;
        this.strTypeName = strTypeName;
        this.strLastUpdate = strLastUpdate;
        this.strLastValue = strLastValue;
        this.strAnswert = strAnswert;
    }

    public int getSmartloggerSeqId() {
        return SmartloggerSeqId;
    }

    public String getStrAnswert() {
        return strAnswert;
    }

    public String getStrDataType() {
        return strDataType;
    }

    public String getStrKeyValue() {
        return strKeyValue;
    }

    public String getStrLastUpdate() {
        return strLastUpdate;
    }

    public String getStrLastValue() {
        return strLastValue;
    }

    public String getStrSuggestion() {
        return strSuggestion;
    }

    public String getStrType() {
        return strType;
    }

    public String getStrTypeId() {
        return strTypeId;
    }

    public String getStrTypeName() {
        return strTypeName;
    }

    public String getStrUniqId() {
        return strUniqId;
    }

    public String getStrValidationErrorMessage() {
        return strValidationErrorMessage;
    }

    public double getValidationMaxValue() {
        return validationMaxValue;
    }

    public double getValidationMinValue() {
        return validationMinValue;
    }

    /**
     * Boolean getters drop the "get" prefix and use the field name, so callers pair isCaptured
     * with setCaptured.
     */
    public boolean isCaptured() {
        return isCaptured;
    }

    /**
     * Reports only the stored flag; no range check against the min and max bounds happens here.
     */
    public boolean isValidate() {
        return isValidate;
    }

    public void setCaptured(boolean captured) {
        isCaptured = captured;
    }

    public void setSmartloggerSeqId(int smartloggerSeqId) {
        SmartloggerSeqId = smartloggerSeqId;
    }

    public void setStrAnswert(String strAnswert) {
        this.strAnswert = strAnswert;
    }

    public void setStrDataType(String strDataType) {
        this.strDataType = strDataType;
    }

    public void setStrKeyValue(String strKeyValue) {
        this.strKeyValue = strKeyValue;
    }

    public void setStrLastUpdate(String strLastUpdate) {
        this.strLastUpdate = strLastUpdate;
    }

    public void setStrLastValue(String strLastValue) {
        this.strLastValue = strLastValue;
    }

    public void setStrSuggestion(String strSuggestion) {
        this.strSuggestion = strSuggestion;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setStrTypeId(String strTypeId) {
        this.strTypeId = strTypeId;
    }

    public void setStrTypeName(String strTypeName) {
        this.strTypeName = strTypeName;
    }

    public void setStrUniqId(String strUniqId) {
        this.strUniqId = strUniqId;
    }

    public void setStrValidationErrorMessage(String strValidationErrorMessage) {
        this.strValidationErrorMessage = strValidationErrorMessage;
    }

    public void setValidate(boolean validate) {
        isValidate = validate;
    }

    public void setValidationMaxValue(double validationMaxValue) {
        this.validationMaxValue = validationMaxValue;
    }

    public void setValidationMinValue(double validationMinValue) {
        this.validationMinValue = validationMinValue;
    }
}
