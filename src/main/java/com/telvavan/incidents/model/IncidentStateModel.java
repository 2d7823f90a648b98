/*
 * Holds the summary of one incident state: its name, three counts and a flag for whether its card
 * is shown. Every field is private with a getter and a setter, and nothing checks how the counts
 * relate to each other.
 */
package com.telvavan.incidents.model;

public class IncidentStateModel {
    private String strIncidentState;
    private int StateCount;
    private int TotalStateCount;
    private int StateProgressCount;
    private boolean isShowCard;

    /**
     * Arguments map one to one onto the fields in declaration order; no range checks are made, so
     * counts may be zero or negative.
     */
    public IncidentStateModel(String strIncidentState, int StateCount, int TotalStateCount, int StateProgressCount, boolean isShowCard  ) {
        this.strIncidentState = strIncidentState;
        this.StateCount = StateCount;
        this.TotalStateCount = TotalStateCount;
        this.StateProgressCount = StateProgressCount;
        this.isShowCard = isShowCard;
    }

    public int getStateCount() {
        return StateCount;
    }

    public int getStateProgressCount() {
        return StateProgressCount;
    }

    public String getStrIncidentState() {
        return strIncidentState;
    }

    public int getTotalStateCount() {
        return TotalStateCount;
    }

    public boolean isShowCard() {
        return isShowCard;
    }

    public void setShowCard(boolean showCard) {
        isShowCard = showCard;
    }

    public void setStateCount(int stateCount) {
        StateCount = stateCount;
    }

    public void setStateProgressCount(int stateProgressCount) {
        StateProgressCount = stateProgressCount;
    }

    public void setStrIncidentState(String strIncidentState) {
        this.strIncidentState = strIncidentState;
    }

    public void setTotalStateCount(int totalStateCount) {
        TotalStateCount = totalStateCount;
    }
}
