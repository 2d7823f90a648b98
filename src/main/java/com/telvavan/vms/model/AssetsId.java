/*
 * Holds one asset entry: an id, a name, a count and a free-text remark, each with a getter and
 * setter.
 */
package com.telvavan.vms.model;

public class AssetsId {

    int id;
    /**
     * Starts as an empty string, so getRemarks returns "" rather than null until setRemarks is
     * called.
     */
    String remarks = "";
    String Assetsname;
    int AssetCount;

    public AssetsId(int id, String assetsname, int assetCount,String strremarks) {
        this.id = id;
        Assetsname = assetsname;
        AssetCount = assetCount;
    }

    public int getAssetCount() {
        return AssetCount;
    }

    public String getAssetsname() {
        return Assetsname;
    }

    public int getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAssetCount(int assetCount) {
        AssetCount = assetCount;
    }

    public void setAssetsname(String assetsname) {
        Assetsname = assetsname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks  = remarks;
    }
}
