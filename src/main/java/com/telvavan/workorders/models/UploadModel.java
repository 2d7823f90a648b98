/*
 * Holds one upload item: a GUID, an int unique id, a file name, a data file name, a data string, a
 * path, a sync flag, an image type and a checklist id. Only strGUID is private; the other fields
 * are package-private, so classes in the same package can skip the accessors.
 */
package com.telvavan.workorders.models;

public class UploadModel {
    private String strGUID;
    int UniqId;
    String strFilename;
    String strDataFilename;
    /**
     * The content is held as a String, and this class neither encodes nor decodes it.
     */
    String strData;
    String strPath;
    boolean syncStatus;
    String strImageType;
    String strCheckListId;
    public UploadModel() {
    }

    /**
     * Argument order is GUID, int id, file name, data file name, data, path, sync flag, image
     * type, checklist id. Adjacent String parameters can be swapped without a compile error.
     */
    public UploadModel( String strGUID, int uniqId, String strFilename, String strDataFilename, String strData,String strPath,boolean syncStatus,String strImageType,String strCheckListId) {
        this.strGUID=strGUID;
        UniqId = uniqId;
        this.strFilename = strFilename;
        this.strDataFilename = strDataFilename;
        this.strData = strData;
        this.strPath = strPath;
        this.syncStatus = syncStatus;
        this.strImageType = strImageType;
        this.strCheckListId=strCheckListId;
    }

    public String getStrCheckListId() {
        return strCheckListId;
    }

    public void setStrCheckListId(String strCheckListId) {
        this.strCheckListId = strCheckListId;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public String getStrDataFilename() {
        return strDataFilename;
    }

    public void setStrDataFilename(String strDataFilename) {
        this.strDataFilename = strDataFilename;
    }

    public String getStrFilename() {
        return strFilename;
    }

    public void setStrFilename(String strFilename) {
        this.strFilename = strFilename;
    }

    public String getStrGUID() {
        return strGUID;
    }

    public void setStrGUID(String strGUID) {
        this.strGUID = strGUID;
    }

    public String getStrImageType() {
        return strImageType;
    }

    public void setStrImageType(String strImageType) {
        this.strImageType = strImageType;
    }

    public String getStrPath() {
        return strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public int getUniqId() {
        return UniqId;
    }

    public void setUniqId(int uniqId) {
        UniqId = uniqId;
    }

    public boolean isSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        this.syncStatus = syncStatus;
    }
}
