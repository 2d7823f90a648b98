/*
 * Holds a team id, a team name and an integer count, set in the constructor and changed through
 * setters; no checks are made, so null strings and any count are stored as given.
 */
package com.telvavan.shifthandover;

public class ShiftFinishModel {
    private int Count;
    private String strTeamId;
    private String strTeamName;


    /**
     * Arguments arrive as team id, team name, then count, which is not the order the fields are
     * declared in.
     */
    public ShiftFinishModel(String strTeamId, String strTeamName, int Count) {

        this.strTeamId = strTeamId;
        this.strTeamName = strTeamName;
        this.Count = Count;


    }


    public int getCount() {
        return Count;
    }

    public String getStrTeamId() {
        return strTeamId;
    }

    public String getStrTeamName() {
        return strTeamName;
    }


    public void setCount(int count) {
        this.Count = count;
    }

    public void setStrTeamId(String strTeamId) {
        this.strTeamId = strTeamId;
    }

    public void setStrTeamName(String strTeamName) {
        this.strTeamName = strTeamName;
    }
}
