/*
 * Holds one display row of air-quality data as ten text fields, an active flag and an int
 * sequence. The constructor sets every field in one call, and each field has a plain getter and
 * setter. Nothing is validated, derived or defaulted, so nulls pass through unchanged.
 */
package com.telvavan.airquality.model;

public class AirQualityRowModel {
    String strAirQualityName;
    /**
     * Unlike the int value in AirQualityModel, this value is kept as a String.
     */
    String Value;
    String strStatus;
    String strImpact;
    String strUOM;
    String strColorCode;
    String strSource;
    String strDefinition;
    String strSuggestionDeatils;
    String strImpactDeatils;
    /**
     * The getter for this flag is isActive() and the setter is setActive(), not the field name
     * with a get or set prefix.
     */
    boolean isActive;
    /**
     * No ordering is applied in this class; the number is only stored and returned.
     */
    int Sequence;

    /**
     * The twelve parameters are positional and follow the field declaration order. Swapping two of
     * the ten String arguments still compiles but stores each value in the other field.
     */
    public AirQualityRowModel(String strAirQualityName, String value, String strStatus, String strImpact, String strUOM, String strColorCode, String strSource,
                              String strDefinition, String strSuggestionDeatils, String strImpactDeatils, boolean isActive,int sequence) {
        this.strAirQualityName = strAirQualityName;
        this.Value = value;
        this.strStatus = strStatus;
        this.strImpact = strImpact;
        this.strUOM = strUOM;
        this.strColorCode = strColorCode;
        this.strSource=strSource;
        this.strDefinition=strDefinition;
        this.strSuggestionDeatils=strSuggestionDeatils;
        this.strImpactDeatils=strImpactDeatils;
        this.isActive=isActive;
        this.Sequence=sequence;
    }

    public int getSequence() {
        return Sequence;
    }

    public String getStrAirQualityName() {
        return strAirQualityName;
    }

    public String getStrColorCode() {
        return strColorCode;
    }

    public String getStrDefinition() {
        return strDefinition;
    }

    public String getStrImpact() {
        return strImpact;
    }

    public String getStrImpactDeatils() {
        return strImpactDeatils;
    }

    public String getStrSource() {
        return strSource;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getStrSuggestionDeatils() {
        return strSuggestionDeatils;
    }

    public String getStrUOM() {
        return strUOM;
    }

    /**
     * Returns the stored text as is; no conversion to a number happens here.
     */
    public String getValue() {
        return Value;
    }



    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public void setStrAirQualityName(String strAirQualityName) {
        this.strAirQualityName = strAirQualityName;
    }

    public void setStrColorCode(String strColorCode) {
        this.strColorCode = strColorCode;
    }

    public void setStrDefinition(String strDefinition) {
        this.strDefinition = strDefinition;
    }

    public void setStrImpact(String strImpact) {
        this.strImpact = strImpact;
    }

    public void setStrImpactDeatils(String strImpactDeatils) {
        this.strImpactDeatils = strImpactDeatils;
    }

    public void setStrSource(String strSource) {
        this.strSource = strSource;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrSuggestionDeatils(String strSuggestionDeatils) {
        this.strSuggestionDeatils = strSuggestionDeatils;
    }

    public void setStrUOM(String strUOM) {
        this.strUOM = strUOM;
    }

    public void setValue(String value) {
        Value = value;
    }


}
