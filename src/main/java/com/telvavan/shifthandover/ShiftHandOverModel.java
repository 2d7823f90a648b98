/*
 * Holds one shift handover note: its guid, team id and name, note id and text, field type, and
 * flags for accepted, offline and sync state. ShiftAddNotesAdapter reads the note text and the
 * accepted flag to draw each row, uses the flag to choose between edit and add mode, and passes
 * the guid to the database helper to delete a note.
 */
package com.telvavan.shifthandover;

public class ShiftHandOverModel {

    /**
     * The fields have package access, so other classes in com.telvavan.shifthandover can read and
     * write them directly without going through the setters.
     */
    String strsSiftGuid;
    String strShiftTeamId;
    String strShiftTeamName;
    String ShiftNotesId;
    String strShiftNotesName;
    String strShiftFieldType;
    boolean ShiftIsAccepted;
    boolean isOffline;
    boolean is_sync;

    /**
     * Leaves every string null and every flag false until the setters are called.
     */
    public ShiftHandOverModel() {

    }

    /**
     * is_sync comes before isOffline, which is the reverse of their field order; swapping two
     * boolean arguments still compiles, so callers must keep to this order.
     */
    public ShiftHandOverModel(String strsSiftGuid, String strShiftTeamId, String strShiftTeamName, String ShiftNotesId, String strShiftNotesName, String strShiftFieldType, boolean ShiftIsAccepted, boolean is_sync, boolean isOffline ) {

        this.strsSiftGuid = strsSiftGuid;
        this.strShiftTeamId = strShiftTeamId;
        this.strShiftTeamName = strShiftTeamName;
        this.ShiftNotesId = ShiftNotesId;
        this.strShiftNotesName = strShiftNotesName;
        this.strShiftFieldType = strShiftFieldType;
        this.ShiftIsAccepted = ShiftIsAccepted;
        this.is_sync = is_sync;
        this.isOffline = isOffline;
    }

    public String getShiftNotesId() {
        return ShiftNotesId;
    }

    public String getStrShiftFieldType() {
        return strShiftFieldType;
    }

    public String getStrShiftNotesName() {
        return strShiftNotesName;
    }

    public String getStrShiftTeamId() {
        return strShiftTeamId;
    }

    public String getStrShiftTeamName() {
        return strShiftTeamName;
    }

    public String getStrsSiftGuid() {
        return strsSiftGuid;
    }

    /**
     * Returns the sync flag; the method name repeats the field name as it stands.
     */
    public boolean isIs_sync() {
        return is_sync;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isShiftIsAccepted() {
        return ShiftIsAccepted;
    }

    public void setIs_sync(boolean is_sync) {
        this.is_sync = is_sync;
    }

    /**
     * Writes the isOffline field that isOffline() returns.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /**
     * ShiftAddNotesAdapter shows "Status: Accepted" and hides the delete icon when this flag is
     * true.
     */
    public void setShiftIsAccepted(boolean shiftIsAccepted) {
        ShiftIsAccepted = shiftIsAccepted;
    }

    public void setShiftNotesId(String shiftNotesId) {
        ShiftNotesId = shiftNotesId;
    }

    public void setStrShiftFieldType(String strShiftFieldType) {
        this.strShiftFieldType = strShiftFieldType;
    }

    public void setStrShiftNotesName(String strShiftNotesName) {
        this.strShiftNotesName = strShiftNotesName;
    }

    public void setStrShiftTeamId(String strShiftTeamId) {
        this.strShiftTeamId = strShiftTeamId;
    }

    public void setStrShiftTeamName(String strShiftTeamName) {
        this.strShiftTeamName = strShiftTeamName;
    }

    public void setStrsSiftGuid(String strsSiftGuid) {
        this.strsSiftGuid = strsSiftGuid;
    }
}
