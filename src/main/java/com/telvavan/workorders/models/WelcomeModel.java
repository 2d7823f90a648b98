/*
 * Holds summary figures for a site: its name and its new, pending, in-progress and completed
 * counts. It can also hold a location name, team id and team name, and a list of item strings. The
 * counts are Strings, so this class never computes or checks them.
 */
package com.telvavan.workorders.models;

import java.util.List;

public class WelcomeModel {

    private String strSiteName;

    /**
     * Holds the caller's list reference. The constructor and setItemData store it without copying,
     * and getItemData returns the same object, so changes made on either side are shared.
     */
    private List<String> itemData;

    private String strLocationname;
    private String strTeamId;
    private String strTeamName;

    private String strNewCount;
    private String strPendingCount;
    private String strInprogressCount;
    private String strCompletedCount;
    /**
     * Short form: location name, team id, team name and itemData stay null, so code that reads
     * them must handle null.
     */
    public WelcomeModel(String strSiteName, String strNewCount, String strPendingCount, String strInprogressCount, String strCompletedCount) {

        this.strSiteName = strSiteName;
        this.strNewCount = strNewCount;
        this.strPendingCount = strPendingCount;
        this.strInprogressCount = strInprogressCount;
        this.strCompletedCount = strCompletedCount;
    }
    /**
     * Full form. The counts come first, then location name and team id; itemData is eighth and
     * team name last, which differs from the order the fields are declared in.
     */
    public WelcomeModel(String strSiteName,String strNewCount,String strPendingCount, String strInprogressCount,String strCompletedCount,
                        String strLocationname,String strTeamId, List<String> itemData,String strTeamName) {
        this.strSiteName=strSiteName;
        this.strNewCount = strNewCount;
        this.strPendingCount = strPendingCount;
        this.strInprogressCount = strInprogressCount;
        this.strCompletedCount = strCompletedCount;
        this.strLocationname = strLocationname;
        this.strTeamId=strTeamId;
        this.itemData = itemData;
        this.strTeamName=strTeamName;
    }

    public List<String> getItemData() {
        return itemData;
    }

    public void setItemData(List<String> itemData) {
        this.itemData = itemData;
    }

    public String getStrCompletedCount() {
        return strCompletedCount;
    }

    public void setStrCompletedCount(String strCompletedCount) {
        this.strCompletedCount = strCompletedCount;
    }

    public String getStrInprogressCount() {
        return strInprogressCount;
    }

    public void setStrInprogressCount(String strInprogressCount) {
        this.strInprogressCount = strInprogressCount;
    }

    public String getStrLocationname() {
        return strLocationname;
    }

    public void setStrLocationname(String strLocationname) {
        this.strLocationname = strLocationname;
    }

    public String getStrNewCount() {
        return strNewCount;
    }

    public void setStrNewCount(String strNewCount) {
        this.strNewCount = strNewCount;
    }

    public String getStrPendingCount() {
        return strPendingCount;
    }

    public void setStrPendingCount(String strPendingCount) {
        this.strPendingCount = strPendingCount;
    }

    public String getStrSiteName() {
        return strSiteName;
    }

    public void setStrSiteName(String strSiteName) {
        this.strSiteName = strSiteName;
    }

    public String getStrTeamId() {
        return strTeamId;
    }

    public void setStrTeamId(String strTeamId) {
        this.strTeamId = strTeamId;
    }

    public String getStrTeamName() {
        return strTeamName;
    }

    public void setStrTeamName(String strTeamName) {
        this.strTeamName = strTeamName;
    }
}
