/*
 * Holds one selectable child row: a display name, checked and status flags, numeric ids for the
 * row, its maintenance team and its space category, and an int recording a parent position. Every
 * field is set once through the thirteen-argument constructor. After that, fields are read or
 * changed through plain getters and setters that do no checking or conversion. ParentData keeps
 * lists of these objects, but nothing here links a child back to a ParentData instance beyond that
 * stored int.
 */
package com.telvavan.helpdesktickets.model;

public class ChildData {

    /**
     * The value is stored exactly as passed, and nothing here checks it against the size of any
     * list, so keeping it in step when rows move is up to the caller. Like the other fields it has
     * package access, so classes in this package can also read or write it directly, bypassing the
     * setters.
     */
    int parentPosition;

    String name;
    boolean isChecked;

    String strDisplayname;
    int id;
    int maintenanceTeamId;
    String strMaintenanceTeam;
    String strStatus;
    int AvailableSpaceCount;

    boolean isAvailableStatus;
    boolean isParentStatus;
    String strQRCode;

    int SpaceCategoryId;

    /**
     * Arguments are positional, and several neighbours share a type: int id and int
     * maintenanceTeamId, or boolean isAvailableStatus and boolean isParentStatus. Swapping two of
     * them still compiles and silently stores the values in the wrong fields.
     */
    public ChildData(int parentPosition,String name,boolean isChecked,String strDisplayname,int id,int maintenanceTeamId,String strMaintenanceTeam,String strStatus,int AvailableSpaceCount,
                     boolean isAvailableStatus, boolean isParentStatus
            ,String strQRCode,int SpaceCategoryId) {
        this.parentPosition = parentPosition;
        this.name = name;
        this.isChecked = isChecked;
        this.strDisplayname = strDisplayname;
        this.id = id;
        this.maintenanceTeamId = maintenanceTeamId;
        this.strMaintenanceTeam = strMaintenanceTeam;
        this.strStatus = strStatus;
        this.AvailableSpaceCount = AvailableSpaceCount;
        this.isAvailableStatus = isAvailableStatus;
        this.isParentStatus = isParentStatus;
        this.strQRCode = strQRCode;
        this.SpaceCategoryId = SpaceCategoryId;

    }


    public int getParentPosition() { return parentPosition; }
    public void setParentPosition(int parentPosition) { this.parentPosition = parentPosition; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { isChecked = checked; }


    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getMaintenanceTeamId() { return maintenanceTeamId; }
    public void setMaintenanceTeamId(int maintenanceTeamId) { this.maintenanceTeamId = maintenanceTeamId; }

    public String getStrMaintenanceTeam() { return strMaintenanceTeam; }
    public void setStrMaintenanceTeam(String strMaintenanceTeam) { this.strMaintenanceTeam = strMaintenanceTeam; }
    public String getStrDisplayname() { return strDisplayname; }
    public void setStrDisplayname(String strDisplayname) { this.strDisplayname = strDisplayname; }

    public String getStrStatus() { return strStatus; }
    public void setStrStatus(String strStatus) { this.strStatus = strStatus; }

    public int getAvailableSpaceCount() { return AvailableSpaceCount; }
    public void setAvailableSpaceCount(int availableSpaceCount) { AvailableSpaceCount = availableSpaceCount; }

    public boolean isAvailableStatus() { return isAvailableStatus; }
    public void setAvailableStatus(boolean availableStatus) { isAvailableStatus = availableStatus; }

    public boolean isParentStatus() { return isParentStatus; }
    public void setParentStatus(boolean parentStatus) { isParentStatus = parentStatus; }

    public String getStrQRCode() { return strQRCode; }
    public void setStrQRCode(String strQRCode) { this.strQRCode = strQRCode; }

    public int getSpaceCategoryId() { return SpaceCategoryId; }
    public void setSpaceCategoryId(int spaceCategoryId) { SpaceCategoryId = spaceCategoryId; }
}
