/*
 * Holds one reading's integer id and name as a plain mutable pair. The constructor sets both, and
 * each has a getter and a setter.
 */
package com.telvavan.asset.model;

public class AssetLogsModel {
    int ReadingId;
    String strReadingName;

    public AssetLogsModel(int readingId, String strReadingName) {
        ReadingId = readingId;
        this.strReadingName = strReadingName;
    }

    public int getReadingId() {
        return ReadingId;
    }

    public String getStrReadingName() {
        return strReadingName;
    }

    public void setReadingId(int readingId) {
        ReadingId = readingId;
    }

    public void setStrReadingName(String strReadingName) {
        this.strReadingName = strReadingName;
    }
}
