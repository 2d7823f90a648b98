/*
 * Holds a team id and name with scheduled, completed, upcoming and missed int counts, set through
 * one of two constructors or the setters.
 */
package com.telvavan.inspectionchecklists.model;

public class InspectionDashboardModel {
    int TeamId;
    String strTeamName;
    int scheduledCount;
    int completedCount;
    //Upcoming and Missed
    int upcomingCount;
    /**
     * No rule ties the counts together: nothing checks that completedCount is at most
     * scheduledCount or that any count is non-negative.
     */
    int missedCount;

    /**
     * There is no no-arg constructor, so every instance needs at least the id, the name and two
     * counts; this form leaves upcomingCount and missedCount at 0.
     */
    public InspectionDashboardModel(int teamId, String strTeamName, int scheduledCount, int completedCount) {
        TeamId = teamId;
        this.strTeamName = strTeamName;
        this.scheduledCount = scheduledCount;
        this.completedCount = completedCount;
    }

    public InspectionDashboardModel(int teamId, String strTeamName, int scheduledCount, int completedCount, int upcomingCount, int missedCount) {
        TeamId = teamId;
        this.strTeamName = strTeamName;
        this.scheduledCount = scheduledCount;
        this.completedCount = completedCount;
        this.upcomingCount = upcomingCount;
        this.missedCount = missedCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getMissedCount() {
        return missedCount;
    }

    public int getScheduledCount() {
        return scheduledCount;
    }

    public String getStrTeamName() {
        return strTeamName;
    }

    public int getTeamId() {
        return TeamId;
    }

    public int getUpcomingCount() {
        return upcomingCount;
    }

    /**
     * Each setter overwrites one count and does not recalculate the others.
     */
    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setMissedCount(int missedCount) {
        this.missedCount = missedCount;
    }

    public void setScheduledCount(int scheduledCount) {
        this.scheduledCount = scheduledCount;
    }

    public void setStrTeamName(String strTeamName) {
        this.strTeamName = strTeamName;
    }

    public void setTeamId(int teamId) {
        TeamId = teamId;
    }

    public void setUpcomingCount(int upcomingCount) {
        this.upcomingCount = upcomingCount;
    }
}
