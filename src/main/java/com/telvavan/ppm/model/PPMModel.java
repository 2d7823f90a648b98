/*
 * Value holder whose seven fields are set only in the constructor and read only through getters;
 * being Serializable lets it travel between screens and be rebuilt with the same values.
 */
package com.telvavan.ppm.model;

import java.io.Serializable;

/**
 * One PPM event as handed to DailyPPMDetailsActivity under "model_data": its id, name, start and
 * end (UTC) and the counts of its work orders.
 */
public class PPMModel implements Serializable {

    /**
     * Nothing ties the counts together; completed and in-progress are stored as given and need not
     * add up to total.
     */
    private int ppmID, totalCount, completedCount, inprogressCount;
    /**
     * The dates are kept as the strings received, and nothing here parses them.
     */
    private String strPPMName, strStartDate, strEndDate;

    /**
     * The argument order differs from the field order: the name and dates come before the three
     * counts.
     */
    public PPMModel(int ppmID, String strPPMName, String strStartDate, String strEndDate, int totalCount, int completedCount, int inprogressCount) {
        this.ppmID = ppmID;
        this.strPPMName = strPPMName;
        this.strStartDate = strStartDate;
        this.strEndDate = strEndDate;
        this.totalCount = totalCount;
        this.completedCount = completedCount;
        this.inprogressCount = inprogressCount;
    }

    public int getPpmID() {
        return ppmID;
    }

    public String getStrPPMName() {
        return strPPMName;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getInprogressCount() {
        return inprogressCount;
    }
}
