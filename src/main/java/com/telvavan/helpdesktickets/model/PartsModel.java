/*
 * Describes one attachment entry: an id, name, file type, file category, download flag, a data
 * string, a java.io.File, a date string and an optional type string. The two constructors differ
 * only in whether strType is set, and the accessors pass values through without checks.
 */
package com.telvavan.helpdesktickets.model;

import java.io.File;

public class PartsModel {

    private String strPartsId;
    private String strPartsname;
    private String strFiletype;
    private String strFileCategry;
    /**
     * This is a boxed Boolean, so it can hold null, and unboxing a null result of getbIsDownload
     * into a boolean throws NullPointerException.
     */
    private Boolean bIsDownload;
    private String strData;
    private String strDate;
    /**
     * The constructor's File parameter, named file, is stored in this field, separate from the
     * strData string.
     */
    private File data;
    private String strType;

    /**
     * Parameter order puts the File before strDate, unlike the field declarations. strType stays
     * null with this constructor.
     */
    public PartsModel(String strPartsId, String strPartsname, String strFiletype, String strFileCategry, Boolean bIsDownload, String strData,File file,String strDate) {
        this.strPartsId = strPartsId;
        this.strPartsname = strPartsname;
        this.strFiletype = strFiletype;
        this.strFileCategry = strFileCategry;
        this.bIsDownload = bIsDownload;
        this.strData = strData;
        this.data = file;
        this.strDate = strDate;
    }
    /**
     * Makes the same assignments as the eight-argument constructor plus strType, so both bodies
     * must change if a shared field is added.
     */
    public PartsModel(String strPartsId, String strPartsname, String strFiletype, String strFileCategry, Boolean bIsDownload, String strData,File file,String strDate,String strType) {
        this.strPartsId = strPartsId;
        this.strPartsname = strPartsname;
        this.strFiletype = strFiletype;
        this.strFileCategry = strFileCategry;
        this.bIsDownload = bIsDownload;
        this.strData = strData;
        this.data = file;
        this.strDate = strDate;
        this.strType = strType;
    }

    public String getStrPartsId() {
        return strPartsId;
    }

    public void setStrPartsId(String strPartsId) {
        this.strPartsId = strPartsId;
    }

    public String getStrPartsname() {
        return strPartsname;
    }

    public void setStrPartsname(String strPartsname) {
        this.strPartsname = strPartsname;
    }

    public String getStrFiletype() {
        return strFiletype;
    }

    public void setStrFiletype(String strFiletype) {
        this.strFiletype = strFiletype;
    }

    public String getStrFileCategry() {
        return strFileCategry;
    }

    public void setStrFileCategry(String strFileCategry) {
        this.strFileCategry = strFileCategry;
    }

    public Boolean getbIsDownload() {
        return bIsDownload;
    }

    public void setbIsDownload(Boolean bIsDownload) {
        this.bIsDownload = bIsDownload;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public File getData() {
        return data;
    }

    public void setData(File data) {
        this.data = data;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    /**
     * Returns null for objects built with the eight-argument constructor until setStrType is
     * called.
     */
    public String getStrType() { return strType; }

    public void setStrType(String strType) { this.strType = strType; }
}
