/*
 * Carries one team's figures for a single week: a team id and name, six integer tallies, and the
 * week number with its text and start and end dates kept as plain strings. The constructor fills
 * every field at once, and each getter and setter then reads or replaces one field without
 * recomputing any other. The tallies are never checked against each other or against the week's
 * dates.
 */
package com.telvavan.ppm.model;

public class PPMDashboardModel {
    /**
     * These fields have package-private access, so classes in the same package can read or write
     * them directly and bypass the setters.
     */
    int TeamId , scheduledCount,completedCount ,upcomingCount, missedCount, inProgressCount,
        WeekOfYear,PauseCount ;
    String strTeamName , strWeekDetails ,strStartDate , strEndDate;

    /**
     * Parameters are positional and differ from the field declaration order: the week number comes
     * after the five other counts, then the week text and both date strings, and the pause count
     * is last. Swapping two adjacent ints or strings still compiles, so callers must match this
     * order exactly.
     */
    public PPMDashboardModel(int teamId, String strTeamName, int scheduledCount, int completedCount, int upcomingCount, int missedCount, int inProgressCount, int weekOfYear, String strWeekDetails, String strStartDate, String strEndDate,int PausedCount) {
        TeamId = teamId;
        this.strTeamName = strTeamName;
        this.scheduledCount = scheduledCount;
        this.completedCount = completedCount;
        this.upcomingCount = upcomingCount;
        this.missedCount = missedCount;
        this.inProgressCount = inProgressCount;
        WeekOfYear = weekOfYear;
        this.strWeekDetails = strWeekDetails;
        this.strStartDate = strStartDate;
        this.strEndDate = strEndDate;
        this.PauseCount = PausedCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getInProgressCount() {
        return inProgressCount;
    }

    public int getMissedCount() {
        return missedCount;
    }

    public int getPauseCount() {
        return PauseCount;
    }

    public int getScheduledCount() {
        return scheduledCount;
    }

    /**
     * Both dates are returned as the exact strings stored; no format is parsed or enforced here.
     */
    public String getStrEndDate() {
        return strEndDate;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public String getStrTeamName() {
        return strTeamName;
    }

    public String getStrWeekDetails() {
        return strWeekDetails;
    }

    public int getTeamId() {
        return TeamId;
    }

    public int getUpcomingCount() {
        return upcomingCount;
    }

    public int getWeekOfYear() {
        return WeekOfYear;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setInProgressCount(int inProgressCount) {
        this.inProgressCount = inProgressCount;
    }

    public void setMissedCount(int missedCount) {
        this.missedCount = missedCount;
    }

    public void setPauseCount(int pauseCount) {
        PauseCount = pauseCount;
    }

    public void setScheduledCount(int scheduledCount) {
        this.scheduledCount = scheduledCount;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public void setStrTeamName(String strTeamName) {
        this.strTeamName = strTeamName;
    }

    public void setStrWeekDetails(String strWeekDetails) {
        this.strWeekDetails = strWeekDetails;
    }

    public void setTeamId(int teamId) {
        TeamId = teamId;
    }

    public void setUpcomingCount(int upcomingCount) {
        this.upcomingCount = upcomingCount;
    }

    public void setWeekOfYear(int weekOfYear) {
        WeekOfYear = weekOfYear;
    }
}
