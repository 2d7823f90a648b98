/*
 * Holds the data for one scheduled inspection entry: uuid, ids, names, a start time and duration,
 * start and end flags for QR, NFC and photo, status strings, and an optional list of per-time
 * slots. Five constructors fill different subsets of the fields and leave the rest at Java
 * defaults (0, false, null), so what a getter returns depends on which constructor built the
 * object. No value is parsed or validated; times, durations, dates and excluded days stay strings.
 * Most fields are package-private, so other classes in this package can also change them directly,
 * bypassing the setters.
 */
package com.telvavan.inspectionchecklists_version_two.model;

import java.util.ArrayList;

public class InspectionListModel {

    /**
     * Set by every constructor, including the fourth through delegation; nothing here checks that
     * it is non-null or unique.
     */
    String strUUID;

    //Scheduled Information
    int ScheduledId;
    /**
     * GroupId and ScheduledId are set by the first four constructors; the five-argument
     * constructor leaves both at 0.
     */
    int GroupId;
    String strScheduledName;
    String strType;
    /**
     * Set by every constructor except the second, where it stays null until setStrQrCode is
     * called.
     */
    String strQrCode;
    String strEquipmentSpaceName;
    int EquipmentId;
    int SpaceId;
    /**
     * Set only by the first, third and fourth constructors; null otherwise.
     */
    String strCommencesOn;
    String strDesc;
    int MaintenanceTeamId;
    String MaintenanceTeamName;
    int ChecklistId;
    String strChecklistName;
    /**
     * strStartsAt and strDuration are set by every constructor except the second, which leaves
     * them null; per-slot times and durations are then only available from the
     * InspectionScheduledModel entries in days.
     */
    String strStartsAt;
    String strDuration;
    /**
     * Set by the first four constructors and kept as one raw string; no day list is derived from
     * it here.
     */
    String strExcludeDays;
    String strParentSchedule;
    String strSeq;
    /**
     * Set by the first four constructors; false after the five-argument one until setEnforceTime
     * is called.
     */
    boolean isEnforceTime;
    /**
     * This flag and the other NFC and photo start and end flags are set only by the first and
     * fourth constructors; the others leave all six false.
     */
    boolean isQRStart;
    boolean isQREnd;
    boolean isNFCStart;
    boolean isNFCEnd;
    boolean isPhotoStart;
    boolean isPhotoEnd;
    String strRemainder;
    String strActiveStatus;
    /**
     * Set only by the first, third and fourth constructors; null otherwise.
     */
    String strWOStatus;

    // Extended Information
    boolean isFullScheduled;
    /**
     * Set only by the first and fourth constructors.
     */
    private String strCustomerRef;
    /**
     * Set by the first four constructors; null after the five-argument one.
     */
    private String strFullPathName;
    private String strInspectionPerformedDate;
    /**
     * Non-zero only through the first constructor or setMultiple_image_count; the fourth
     * constructor passes 0, and the rest leave the default 0.
     */
    private int multiple_image_count;
    /**
     * Read by both getMultiple_image_status and isMultiple_image_status, which return the same
     * value.
     */
    private boolean multiple_image_status;
    /**
     * True only when the first constructor or setEnableTracking sets it; the fourth constructor
     * passes false.
     */
    private boolean isEnableTracking;
    /**
     * Null after the second, third and five-argument constructors but empty strings after the
     * fourth, so a null check and an isEmpty check give different answers depending on how the
     * object was built.
     */
    private String strMinDuration, strMaxDuration;

    /**
     * Assigned only by the second constructor and setDays, and null otherwise. The list is stored
     * by reference, so later changes to the caller's list show through getDays, and changes made
     * through getDays reach the caller's list.
     */
    ArrayList<InspectionScheduledModel> days;

    /**
     * No constructor sets this, so it is false until setStartInspectionEnabled(true) is called.
     */
    private boolean isStartInspectionEnabled;
    /**
     * Set only by the third constructor and setPerDayCount; 0 otherwise.
     */
    private int PerDayCount;

    /**
     * Sets every field except days, isStartInspectionEnabled and PerDayCount, which stay null,
     * false and 0. multiple_image_status comes before multiple_image_count here, the reverse of
     * their declaration order, so positional callers must follow this order: the fourth
     * constructor passes false, 0, false, "", "" for status, count, tracking, min and max.
     */
    public InspectionListModel(String strUUID, int scheduledId, int groupId, String strScheduledName, String strType, String strQrCode, String strEquipmentSpaceName, int equipmentId, int spaceId, String strCommencesOn, String strDesc, int maintenanceTeamId, String maintenanceTeamName, int checklistId, String strChecklistName, String strStartsAt, String strDuration, String strExcludeDays, String strParentSchedule, String strSeq, boolean isEnforceTime, boolean isQRStart, boolean isQREnd, boolean isNFCStart, boolean isNFCEnd, boolean isPhotoStart, boolean isPhotoEnd, String strRemainder, String strActiveStatus, String strWOStatus, boolean isFullScheduled, String strCustomerRef, String strFullPathName, String strInspectionPerformedDate, boolean multiple_image_status, int multiple_image_count, boolean isEnableTracking, String strMinDuration, String strMaxDuration) {
        this.strUUID = strUUID;
        ScheduledId = scheduledId;
        GroupId = groupId;
        this.strScheduledName = strScheduledName;
        this.strType = strType;
        this.strQrCode = strQrCode;
        this.strEquipmentSpaceName = strEquipmentSpaceName;
        EquipmentId = equipmentId;
        SpaceId = spaceId;
        this.strCommencesOn = strCommencesOn;
        this.strDesc = strDesc;
        MaintenanceTeamId = maintenanceTeamId;
        MaintenanceTeamName = maintenanceTeamName;
        ChecklistId = checklistId;
        this.strChecklistName = strChecklistName;
        this.strStartsAt = strStartsAt;
        this.strDuration = strDuration;
        this.strExcludeDays = strExcludeDays;
        this.strParentSchedule = strParentSchedule;
        this.strSeq = strSeq;
        this.isEnforceTime = isEnforceTime;
        this.isQRStart = isQRStart;
        this.isQREnd = isQREnd;
        this.isNFCStart = isNFCStart;
        this.isNFCEnd = isNFCEnd;
        this.isPhotoStart = isPhotoStart;
        this.isPhotoEnd = isPhotoEnd;
        this.strRemainder = strRemainder;
        this.strActiveStatus = strActiveStatus;
        this.strWOStatus = strWOStatus;
        this.isFullScheduled = isFullScheduled;
        this.strCustomerRef = strCustomerRef;
        this.strFullPathName = strFullPathName;
        this.strInspectionPerformedDate = strInspectionPerformedDate;
        this.multiple_image_count = multiple_image_count;
        this.multiple_image_status = multiple_image_status;
        this.isEnableTracking = isEnableTracking;
        this.strMinDuration = strMinDuration;
        this.strMaxDuration = strMaxDuration;
    }

    /**
     * Builds an entry around a list of per-time slots. Type, QR code, team, checklist, start time,
     * duration and status fields stay at their defaults, and the list is kept as passed, not
     * copied.
     */
    public InspectionListModel(String strUUID, int scheduledId, int groupId, String strScheduledName, String strEquipmentSpaceName, String strExcludeDays, boolean isEnforceTime, ArrayList<InspectionScheduledModel> days, String strFullPathName, String strInspectionPerformedDate) {
        this.strUUID = strUUID;
        ScheduledId = scheduledId;
        GroupId = groupId;
        this.strScheduledName = strScheduledName;
        this.strEquipmentSpaceName = strEquipmentSpaceName;
        this.strExcludeDays = strExcludeDays;
        this.isEnforceTime = isEnforceTime;
        this.days = days;
        this.strFullPathName = strFullPathName;
        this.strInspectionPerformedDate = strInspectionPerformedDate;
    }

    /**
     * The only constructor that sets PerDayCount. It also sets team, start time, duration, QR
     * code, ids, names, dates, type and WO status, while checklist, equipment and space ids stay
     * 0, the QR, NFC and photo flags stay false, and days stays null.
     */
    public InspectionListModel(String strUUID, int maintenanceTeamId, String strStartsAt, String strDuration, String strQrCode, int scheduledId, int groupId, String strScheduledName, String strExcludeDays, String strParentSchedule, String strEquipmentSpaceName, String strFullPathName, String strCommencesOn, String strType, int perDayCount, String strInspectionPerformedDate, String strWOStatus, boolean isEnforceTime) {
        this.strUUID = strUUID;
        MaintenanceTeamId = maintenanceTeamId;
        this.strStartsAt = strStartsAt;
        this.strDuration = strDuration;
        this.strQrCode = strQrCode;
        ScheduledId = scheduledId;
        GroupId = groupId;
        this.strScheduledName = strScheduledName;
        this.strExcludeDays = strExcludeDays;
        this.strParentSchedule = strParentSchedule;
        this.strEquipmentSpaceName = strEquipmentSpaceName;
        this.strFullPathName = strFullPathName;
        this.strCommencesOn = strCommencesOn;
        this.strType = strType;
        PerDayCount = perDayCount;
        this.strInspectionPerformedDate = strInspectionPerformedDate;
        this.strWOStatus = strWOStatus;
        this.isEnforceTime = isEnforceTime;
    }

    /**
     * Full constructor of dao.InspectionDatabaseHelper: the image and time-tracking fields stay at
     * their defaults.
     */
    public InspectionListModel(String strUUID, int scheduledId, int groupId, String strScheduledName, String strType, String strQrCode, String strEquipmentSpaceName, int equipmentId, int spaceId, String strCommencesOn, String strDesc, int maintenanceTeamId, String maintenanceTeamName, int checklistId, String strChecklistName, String strStartsAt, String strDuration, String strExcludeDays, String strParentSchedule, String strSeq, boolean isEnforceTime, boolean isQRStart, boolean isQREnd, boolean isNFCStart, boolean isNFCEnd, boolean isPhotoStart, boolean isPhotoEnd, String strRemainder, String strActiveStatus, String strWOStatus, boolean isFullScheduled, String strCustomerRef, String strFullPathName, String strInspectionPerformedDate) {
        // The five trailing literals map, in order, to multiple_image_status false,
        // multiple_image_count 0, isEnableTracking false, strMinDuration "" and strMaxDuration "",
        // so min and max durations are empty here rather than null.
        this(strUUID, scheduledId, groupId, strScheduledName, strType, strQrCode, strEquipmentSpaceName, equipmentId, spaceId, strCommencesOn, strDesc, maintenanceTeamId, maintenanceTeamName, checklistId, strChecklistName, strStartsAt, strDuration, strExcludeDays, strParentSchedule, strSeq, isEnforceTime, isQRStart, isQREnd, isNFCStart, isNFCEnd, isPhotoStart, isPhotoEnd, strRemainder, strActiveStatus, strWOStatus, isFullScheduled, strCustomerRef, strFullPathName, strInspectionPerformedDate, false, 0, false, "", "");
    }

    /**
     * Log-creation constructor of dao.InspectionDatabaseHelper: the schedule uuid, team, time
     * window and QR code.
     */
    public InspectionListModel(String strUUID, int maintenanceTeamId, String strStartsAt, String strDuration, String strQrCode) {
        // All other fields keep Java defaults: ScheduledId, GroupId and the other ids are 0, the
        // remaining strings null, the flags false and days null.
        this.strUUID = strUUID;
        MaintenanceTeamId = maintenanceTeamId;
        this.strStartsAt = strStartsAt;
        this.strDuration = strDuration;
        this.strQrCode = strQrCode;
    }

    public int getChecklistId() {
        return ChecklistId;
    }

    /**
     * Returns the stored list itself, or null when neither the second constructor nor setDays
     * supplied one, so callers must check for null before iterating.
     */
    public ArrayList<InspectionScheduledModel> getDays() {
        return days;
    }

    public int getEquipmentId() {
        return EquipmentId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public int getMaintenanceTeamId() {
        return MaintenanceTeamId;
    }

    public String getMaintenanceTeamName() {
        return MaintenanceTeamName;
    }

    /**
     * 0 unless the first constructor or setMultiple_image_count gave another value.
     */
    public int getMultiple_image_count() {
        return multiple_image_count;
    }

    /**
     * Gives the same result as isMultiple_image_status; both read one field.
     */
    public boolean getMultiple_image_status() {
        return multiple_image_status;
    }

    public int getPerDayCount() {
        return PerDayCount;
    }

    public int getScheduledId() {
        return ScheduledId;
    }

    public int getSpaceId() {
        return SpaceId;
    }

    public String getStrActiveStatus() {
        return strActiveStatus;
    }

    public String getStrChecklistName() {
        return strChecklistName;
    }

    public String getStrCommencesOn() {
        return strCommencesOn;
    }

    public String getStrCustomerRef() {
        return strCustomerRef;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public String getStrDuration() {
        return strDuration;
    }

    public String getStrEquipmentSpaceName() {
        return strEquipmentSpaceName;
    }

    public String getStrExcludeDays() {
        return strExcludeDays;
    }

    public String getStrFullPathName() {
        return strFullPathName;
    }

    public String getStrInspectionPerformedDate() {
        return strInspectionPerformedDate;
    }

    /**
     * Returns the raw string as stored: null or "" when no value was given, depending on the
     * constructor, and nothing converts it to a number.
     */
    public String getStrMaxDuration() {
        return strMaxDuration;
    }

    public String getStrMinDuration() {
        return strMinDuration;
    }

    public String getStrParentSchedule() {
        return strParentSchedule;
    }

    public String getStrQrCode() {
        return strQrCode;
    }

    public String getStrRemainder() {
        return strRemainder;
    }

    public String getStrScheduledName() {
        return strScheduledName;
    }

    public String getStrSeq() {
        return strSeq;
    }

    public String getStrStartsAt() {
        return strStartsAt;
    }

    public String getStrType() {
        return strType;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public String getStrWOStatus() {
        return strWOStatus;
    }

    public boolean isEnableTracking() {
        return isEnableTracking;
    }

    public boolean isEnforceTime() {
        return isEnforceTime;
    }

    public boolean isFullScheduled() {
        return isFullScheduled;
    }

    public boolean isMultiple_image_status() {
        return multiple_image_status;
    }

    public boolean isNFCEnd() {
        return isNFCEnd;
    }

    public boolean isNFCStart() {
        return isNFCStart;
    }

    public boolean isPhotoEnd() {
        return isPhotoEnd;
    }

    public boolean isPhotoStart() {
        return isPhotoStart;
    }

    public boolean isQREnd() {
        return isQREnd;
    }

    public boolean isQRStart() {
        return isQRStart;
    }

    public boolean isStartInspectionEnabled() {
        return isStartInspectionEnabled;
    }

    public void setChecklistId(int checklistId) {
        ChecklistId = checklistId;
    }

    /**
     * Replaces the list reference without copying; passing null makes getDays return null again.
     */
    public void setDays(ArrayList<InspectionScheduledModel> days) {
        this.days = days;
    }

    public void setEnableTracking(boolean enableTracking) {
        isEnableTracking = enableTracking;
    }

    public void setEnforceTime(boolean enforceTime) {
        isEnforceTime = enforceTime;
    }

    public void setEquipmentId(int equipmentId) {
        EquipmentId = equipmentId;
    }

    public void setFullScheduled(boolean fullScheduled) {
        isFullScheduled = fullScheduled;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public void setMaintenanceTeamId(int maintenanceTeamId) {
        MaintenanceTeamId = maintenanceTeamId;
    }

    public void setMaintenanceTeamName(String maintenanceTeamName) {
        MaintenanceTeamName = maintenanceTeamName;
    }

    /**
     * No bounds check is made, so any int, including a negative one, is stored as given.
     */
    public void setMultiple_image_count(int multiple_image_count) {
        this.multiple_image_count = multiple_image_count;
    }

    public void setMultiple_image_status(boolean multiple_image_status) {
        this.multiple_image_status = multiple_image_status;
    }

    public void setNFCEnd(boolean NFCEnd) {
        isNFCEnd = NFCEnd;
    }

    public void setNFCStart(boolean NFCStart) {
        isNFCStart = NFCStart;
    }

    public void setPerDayCount(int perDayCount) {
        PerDayCount = perDayCount;
    }

    public void setPhotoEnd(boolean photoEnd) {
        isPhotoEnd = photoEnd;
    }

    public void setPhotoStart(boolean photoStart) {
        isPhotoStart = photoStart;
    }

    public void setQREnd(boolean QREnd) {
        isQREnd = QREnd;
    }

    public void setQRStart(boolean QRStart) {
        isQRStart = QRStart;
    }

    public void setScheduledId(int scheduledId) {
        ScheduledId = scheduledId;
    }

    public void setSpaceId(int spaceId) {
        SpaceId = spaceId;
    }

    /**
     * The only way isStartInspectionEnabled becomes true, since no constructor touches it.
     */
    public void setStartInspectionEnabled(boolean startInspectionEnabled) {
        isStartInspectionEnabled = startInspectionEnabled;
    }

    public void setStrActiveStatus(String strActiveStatus) {
        this.strActiveStatus = strActiveStatus;
    }

    public void setStrChecklistName(String strChecklistName) {
        this.strChecklistName = strChecklistName;
    }

    public void setStrCommencesOn(String strCommencesOn) {
        this.strCommencesOn = strCommencesOn;
    }

    public void setStrCustomerRef(String strCustomerRef) {
        this.strCustomerRef = strCustomerRef;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public void setStrDuration(String strDuration) {
        this.strDuration = strDuration;
    }

    public void setStrEquipmentSpaceName(String strEquipmentSpaceName) {
        this.strEquipmentSpaceName = strEquipmentSpaceName;
    }

    public void setStrExcludeDays(String strExcludeDays) {
        this.strExcludeDays = strExcludeDays;
    }

    public void setStrFullPathName(String strFullPathName) {
        this.strFullPathName = strFullPathName;
    }

    public void setStrInspectionPerformedDate(String strInspectionPerformedDate) {
        this.strInspectionPerformedDate = strInspectionPerformedDate;
    }

    /**
     * Stored as given; nothing here checks that the value is numeric or that it stays above
     * strMinDuration.
     */
    public void setStrMaxDuration(String strMaxDuration) {
        this.strMaxDuration = strMaxDuration;
    }

    public void setStrMinDuration(String strMinDuration) {
        this.strMinDuration = strMinDuration;
    }

    public void setStrParentSchedule(String strParentSchedule) {
        this.strParentSchedule = strParentSchedule;
    }

    public void setStrQrCode(String strQrCode) {
        this.strQrCode = strQrCode;
    }

    public void setStrRemainder(String strRemainder) {
        this.strRemainder = strRemainder;
    }

    public void setStrScheduledName(String strScheduledName) {
        this.strScheduledName = strScheduledName;
    }

    public void setStrSeq(String strSeq) {
        this.strSeq = strSeq;
    }

    public void setStrStartsAt(String strStartsAt) {
        this.strStartsAt = strStartsAt;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public void setStrWOStatus(String strWOStatus) {
        this.strWOStatus = strWOStatus;
    }
}
