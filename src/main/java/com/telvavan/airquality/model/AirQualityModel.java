/*
 * Holds one air-quality entry as a name, an int value and a text value, with plain getters and
 * setters and no checks on any of them.
 */
package com.telvavan.airquality.model;

public class AirQualityModel {
    String strAirQualityName;
    String strValue;
    int Value;

    /**
     * Arguments run name, int value, text value, which differs from the field declaration order.
     */
    public AirQualityModel(String strAirQualityName, int value,String strValue) {
        this.strAirQualityName = strAirQualityName;
        this.Value = value;
        this.strValue = strValue;
    }

    public String getStrAirQualityName() {
        return strAirQualityName;
    }

    public String getStrValue() {
        return strValue;
    }

    public int getValue() {
        return Value;
    }

    public void setStrAirQualityName(String strAirQualityName) {
        this.strAirQualityName = strAirQualityName;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public void setValue(int value) {
        Value = value;
    }


}
