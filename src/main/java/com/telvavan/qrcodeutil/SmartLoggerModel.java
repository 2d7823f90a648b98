/*
 * Holds one search-result row as plain strings set by a constructor; SearchAdapterForLocation
 * shows its name, location and sequence, and sends the sequence as the lookup code when the row is
 * tapped.
 */
package com.telvavan.qrcodeutil;

public class SmartLoggerModel
{
    /**
     * Of these, only strName, strLocation and strSequence are read by the adapter in this
     * document.
     */
    String strCustomerRef,strLastUpdate,strLocation,strName,strSequence,strUniqId;
    /**
     * Leaves strCustomerRef null; the six-argument constructor sets it as well.
     */
    public SmartLoggerModel(String strUniqId, String strName,String strSequence,String strLocation,String strLastUpdate)
    {
        this.strUniqId= strUniqId;
        this.strName=strName;
        this.strSequence=strSequence;
        this.strLocation=strLocation;
        this.strLastUpdate=strLastUpdate;
    }

    public SmartLoggerModel(String strUniqId, String strName,String strSequence,String strLocation,String strLastUpdate,String strCustomerRef)
    {
        this.strUniqId= strUniqId;
        this.strName=strName;
        this.strSequence=strSequence;
        this.strLocation=strLocation;
        this.strLastUpdate=strLastUpdate;
        this.strCustomerRef=strCustomerRef;
    }

    public String getStrCustomerRef() {
        return strCustomerRef;
    }

    public String getStrLastUpdate() {
        return strLastUpdate;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrSequence() {
        return strSequence;
    }

    public String getStrUniqId() {
        return strUniqId;
    }

    public void setStrCustomerRef(String strCustomerRef) {
        this.strCustomerRef = strCustomerRef;
    }

    public void setStrLastUpdate(String strLastUpdate) {
        this.strLastUpdate = strLastUpdate;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setStrSequence(String strSequence) {
        this.strSequence = strSequence;
    }

    public void setStrUniqId(String strUniqId) {
        this.strUniqId = strUniqId;
    }
}
