/*
 * Holds a work-order id together with its sequence string; the constructor sets both, and the
 * getters and setters read or replace them with no checks on either value.
 */
package com.telvavan.inspectionchecklists_version_two.model;

public class InspectionCompletedModel {
    int WOId;
    String strWOUniqSeq;

    public InspectionCompletedModel(int WOId, String strWOUniqSeq) {
        this.WOId = WOId;
        this.strWOUniqSeq = strWOUniqSeq;
    }

    public String getStrWOUniqSeq() {
        return strWOUniqSeq;
    }

    public int getWOId() {
        return WOId;
    }

    public void setStrWOUniqSeq(String strWOUniqSeq) {
        this.strWOUniqSeq = strWOUniqSeq;
    }

    public void setWOId(int WOId) {
        this.WOId = WOId;
    }
}
