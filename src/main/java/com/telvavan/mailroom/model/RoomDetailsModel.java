/*
 * Mutable pair of a numeric id and a name, with plain getters and setters.
 */
package com.telvavan.mailroom.model;

public class RoomDetailsModel {

    private int detailsId;
    private String strName;

    /**
     * No checks are made, so a null name is stored as given.
     */
    public RoomDetailsModel(int detailsId, String strName) {
        this.detailsId = detailsId;
        this.strName = strName;
    }

    public int getDetailsId() {
        return detailsId;
    }

    public String getStrName() {
        return strName;
    }

    public void setDetailsId(int detailsId) {
        this.detailsId = detailsId;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

}
