/*
 * Describes one file attached to a record: its name, path, type, timestamp string, an upload flag
 * and an int isBefore marker. It lets Android pass the object between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order and with
 * the same types, or the rebuilt object gets shifted values. CREATOR is the entry point Android
 * uses to rebuild single instances and arrays from a Parcel.
 */
package com.telvavan.workorders.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FileBean implements Parcelable{
    private String fileName;
    private String filePath;
    private String fileType;
    private String dateTime;
    private boolean isUploaded;
    private int isBefore;

    /**
     * Parcelable requires this static field; createFromParcel hands off to the Parcel constructor,
     * and newArray allocates an empty array of the requested size.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public FileBean(String fileName, String filePath, String fileType, String dateTime, boolean isUploaded,int isBefore){
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
        this.dateTime = dateTime;
        this.isUploaded = isUploaded;
        this.isBefore = isBefore;
    }

    public FileBean(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileType = in.readString();
        dateTime = in.readString();
        // The boolean is sent as a single byte, so any non-zero byte reads back as true.
        isUploaded = in.readByte() != 0;
        isBefore = in.readInt();
    }

    public int getIsBefore() {
        return isBefore;
    }

    public void setIsBefore(int isBefore) {
        this.isBefore = isBefore;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(fileType);
        dest.writeString(dateTime);
        dest.writeByte((byte) (isUploaded ? 1 : 0));
        dest.writeInt(isBefore);
    }
}
