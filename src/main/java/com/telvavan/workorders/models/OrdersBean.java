/*
 * Holds one work order's data as plain mutable fields, with no logic beyond storing and returning
 * values. Callers build an instance with one of five overloaded constructors, each filling a
 * different subset of fields, or with the no-argument constructor followed by setters, and then
 * read values back through the getters. Any field a chosen constructor does not assign keeps its
 * Java default: null for each String, false for each boolean and 0 for mId. Nothing checks values,
 * links fields to each other or requires any call order, so any field can be overwritten on its
 * own at any time.
 */
package com.telvavan.workorders.models;

/**
 * Fields are not final and accessors are plain unsynchronized reads and writes, so an instance
 * used from more than one thread needs coordination by the caller.
 */
public class OrdersBean {
    /**
     * Fields declared without a modifier, like this one, have package access, so other classes in
     * this package can read and write them directly and bypass getmId and setmId.
     */
    int mId;
    private String mStatus;
    private String strReasonTypeId;
    private String strReason;
    private String mOrderId;
    /**
     * strIncident and strIssueType also have package access; a direct write gives the same result
     * as the setter, because the setters only assign.
     */
    String strIncident;
    String strIssueType;
    private String strHelpDeskId;
    private String mPreventive;
    private String mDesc;
    private String mCreatedDate;
    private String mLocation;
    private String mPriority;
    /**
     * Id lists such as mChecklistIds, strMessageIds and strPartIds are kept as single Strings
     * exactly as passed; nothing here splits or parses them, so any format rule belongs to the
     * code that writes and reads them.
     */
    private String mChecklistIds;
    private String mAssignedTo;
    /**
     * mAssetId and mAssetName are stored separately, and setting one never updates the other.
     */
    private String mAssetId;
    private String mAssetName;
    private String mStartTime;
    private String mEndTime;
    private String mCompanyName;
    private String strQrCode;
    private String strMessageIds;
    /**
     * The three MRO booleans are stored independently; nothing here stops doneMRO being true while
     * startMRO is false, so any ordering among them has to be kept by callers.
     */
    private boolean startMRO;
    private boolean doneMRO;
    private boolean reviewMRO;
    private boolean enforceTime;
    /**
     * strSelectedReason sits beside strReason and strReasonTypeId with no link between them; the
     * first constructor fills strReasonTypeId and strReason but leaves strSelectedReason null.
     */
    private String strSelectedReason;
    private String mCategory;
    /**
     * Sixteen flags follow: a start flag and a done flag for each of the plain, Corrective, SLA
     * and Incident kinds, once under QR and once under NFC, so 2 × 4 × 2 = 16. Only the second,
     * third and fourth constructors fill them; the first and fifth leave all sixteen false.
     */
    boolean isQRCodeStart;
    boolean isQRCodeDone;
    boolean isCorrectiveQRCodeStart;
    boolean isCorrectiveQRCodeDone;
    boolean isSLAQRCodeStart;
    boolean isSLAQRCodeDone;
    boolean isIncidentQRCodeStart;
    boolean isIncidentQRCodeDone;
    boolean isNFCCodeStart;
    boolean isNFCCodeDone;
    boolean isCorrectiveNFCCodeStart;
    boolean isCorrectiveNFCCodeDone;
    boolean isSLANFCCodeStart;
    boolean isSLANFCCodeDone;
    boolean isIncidentNFCCodeStart;
    boolean isIncidentNFCCodeDone;
    String strPartIds;
    private String mAssignedby;
    /**
     * The third and fourth constructors set mAcceptStatus, misFlag and mSyncStatus; the fifth sets
     * only mAcceptStatus, and the first two leave all three false.
     */
    private boolean mAcceptStatus;
    private boolean misFlag;
    private boolean mSyncStatus;
    private String strTeamId;
    /**
     * Set only by the third, fourth and fifth constructors or setSelected; the getter and setter
     * drop the "is" prefix in the setter name only.
     */
    private boolean isSelected;
    String strLocationID;

    /**
     * strCustomerRef and isCustomerRef are independent: the third constructor stores a reference
     * string but leaves isCustomerRef false, and only the fourth constructor or setCustomerRef can
     * make the flag true.
     */
    String strCustomerRef;
    boolean isCustomerRef;

    /**
     * Fills nine fields in this parameter order: id, status, reason type id, reason, order id,
     * incident, issue type, help desk id and preventive. The other 45 fields keep their defaults,
     * so on an instance built here getmDesc() returns null and isQRCodeStart() returns false.
     */
    public OrdersBean(int mId, String mStatus, String strReasonTypeId, String strReason, String mOrderId, String strIncident, String strIssueType,
                      String strHelpDeskId, String mPreventive) {
        this.mId = mId;
        this.mStatus = mStatus;
        this.strReasonTypeId = strReasonTypeId;
        this.strReason = strReason;
        this.mOrderId = mOrderId;
        this.strIncident = strIncident;
        this.strIssueType = strIssueType;
        this.strHelpDeskId = strHelpDeskId;
        this.mPreventive = mPreventive;
    }

    /**
     * Fills 44 of the 54 fields; the ten left at defaults are strReasonTypeId, mAssignedby,
     * mAcceptStatus, misFlag, mSyncStatus, strTeamId, isSelected, strLocationID, strCustomerRef
     * and isCustomerRef. Many neighbouring parameters are all String, so swapping two, such as
     * mCreatedDate and mStatus, still compiles and silently stores each value in the other's
     * field.
     */
    public OrdersBean(int mId, String mOrderId, String mDesc, String mCreatedDate, String mStatus, String mLocation,
                      String mPriority, String mAssignedTo, String mAssetName, String mPreventive, String mStartTime,
                      String mEndTime, String mCompanyName, String mChecklistIds, String mAssetId, String strQrCode,
                      String strMessageIds, boolean startMRO, boolean doneMRO, boolean reviewMRO, String strHelpDeskId,
                      boolean enforceTime, String strReason, String strSelectedReason, String mCategory, boolean isQRCodeStart,
                      boolean isQRCodeDone, boolean isCorrectiveQRCodeStart, boolean isCorrectiveQRCodeDone,
                      boolean isSLAQRCodeStart, boolean isSLAQRCodeDone, boolean isIncidentQRCodeStart, boolean isIncidentQRCodeDone,
                      boolean isNFCCodeStart, boolean isNFCCodeDone, boolean isCorrectiveNFCCodeStart, boolean isCorrectiveNFCCodeDone,
                      boolean isSLANFCCodeStart, boolean isSLANFCCodeDone, boolean isIncidentNFCCodeStart, boolean isIncidentNFCCodeDone,
                      String strIssueType, String strPartIds, String strIncident) {
        this.mId = mId;
        this.mOrderId = mOrderId;
        this.mDesc = mDesc;
        this.mCreatedDate = mCreatedDate;
        this.mStatus = mStatus;
        this.mLocation = mLocation;
        this.mPriority = mPriority;
        this.mChecklistIds = mChecklistIds;
        this.mAssignedTo = mAssignedTo;
        this.mAssetId = mAssetId;
        this.mAssetName = mAssetName;
        this.mPreventive = mPreventive;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mCompanyName = mCompanyName;
        this.strQrCode = strQrCode;
        this.strMessageIds = strMessageIds;
        this.startMRO = startMRO;
        this.doneMRO = doneMRO;
        this.reviewMRO = reviewMRO;
        this.strHelpDeskId = strHelpDeskId;
        this.enforceTime = enforceTime;
        this.strReason = strReason;
        this.strSelectedReason = strSelectedReason;
        this.mCategory = mCategory;
        this.isQRCodeStart = isQRCodeStart;
        this.isQRCodeDone = isQRCodeDone;
        this.isCorrectiveQRCodeStart = isCorrectiveQRCodeStart;
        this.isCorrectiveQRCodeDone = isCorrectiveQRCodeDone;
        this.isSLAQRCodeStart = isSLAQRCodeStart;
        this.isSLAQRCodeDone = isSLAQRCodeDone;
        this.isIncidentQRCodeStart = isIncidentQRCodeStart;
        this.isIncidentQRCodeDone = isIncidentQRCodeDone;
        this.isNFCCodeStart = isNFCCodeStart;
        this.isNFCCodeDone = isNFCCodeDone;
        this.isCorrectiveNFCCodeStart = isCorrectiveNFCCodeStart;
        this.isCorrectiveNFCCodeDone = isCorrectiveNFCCodeDone;
        this.isSLANFCCodeStart = isSLANFCCodeStart;
        this.isSLANFCCodeDone = isSLANFCCodeDone;
        this.isIncidentNFCCodeStart = isIncidentNFCCodeStart;
        this.isIncidentNFCCodeDone = isIncidentNFCCodeDone;
        this.strIssueType = strIssueType;
        this.strPartIds = strPartIds;
        this.strIncident = strIncident;
    }

    /**
     * Fills every field except isCustomerRef, which stays false even when strCustomerRef is
     * non-null. It has 53 parameters, like the next constructor, and the two differ only in the
     * second to last: here a String stored as strIncident, there a boolean stored as
     * isCustomerRef. The compiler chooses by that argument's type, and a null there can only match
     * a String, so it selects this constructor.
     */
    public OrdersBean(int mId, String mOrderId, String mDesc, String mAssignedby, String mCreatedDate, String mStatus,
                      String mCategory, String mLocation, String mPriority, String mAssignedTo, String mAssetName,
                      String mPreventive, String mStartTime, String mEndTime, boolean mAcceptStatus, boolean misFlag,
                      boolean mSyncStatus, String mCompanyName, String mChecklistIds, String mAssetId, String strQrCode,
                      String strMessageIds, boolean startMRO, boolean doneMRO, boolean reviewMRO,
                      String strTeamId, String strHelpDeskId, boolean enforceTime, boolean isSelected, String strReason, String strReasonTypeId,
                      String strSelectedReason, boolean isQRCodeStart, boolean isQRCodeDone, boolean isCorrectiveQRCodeStart, boolean isCorrectiveQRCodeDone,
                      boolean isSLAQRCodeStart, boolean isSLAQRCodeDone, boolean isIncidentQRCodeStart, boolean isIncidentQRCodeDone,
                      boolean isNFCCodeStart, boolean isNFCCodeDone, boolean isCorrectiveNFCCodeStart, boolean isCorrectiveNFCCodeDone,
                      boolean isSLANFCCodeStart, boolean isSLANFCCodeDone, boolean isIncidentNFCCodeStart, boolean isIncidentNFCCodeDone,
                      String strIssueType, String strPartIds, String strLocationID, String strIncident, String strCustomerRef) {
        this.mId = mId;
        this.mOrderId = mOrderId;
        this.mDesc = mDesc;
        this.mAssignedby = mAssignedby;
        this.mCreatedDate = mCreatedDate;
        this.mStatus = mStatus;
        this.mCategory = mCategory;
        this.mLocation = mLocation;
        this.mPriority = mPriority;
        this.mChecklistIds = mChecklistIds;
        this.mAssignedTo = mAssignedTo;
        this.mAssetId = mAssetId;
        this.mAssetName = mAssetName;
        this.mPreventive = mPreventive;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mAcceptStatus = mAcceptStatus;
        this.misFlag = misFlag;
        this.mSyncStatus = mSyncStatus;
        this.mCompanyName = mCompanyName;
        this.strQrCode = strQrCode;
        this.strMessageIds = strMessageIds;
        this.startMRO = startMRO;
        this.doneMRO = doneMRO;
        this.reviewMRO = reviewMRO;
        this.strTeamId = strTeamId;
        this.strHelpDeskId = strHelpDeskId;
        this.enforceTime = enforceTime;
        this.isSelected = isSelected;
        this.strReason = strReason;
        this.strReasonTypeId = strReasonTypeId;
        this.strSelectedReason = strSelectedReason;
        this.isQRCodeStart = isQRCodeStart;
        this.isQRCodeDone = isQRCodeDone;
        this.isCorrectiveQRCodeStart = isCorrectiveQRCodeStart;
        this.isCorrectiveQRCodeDone = isCorrectiveQRCodeDone;
        this.isSLAQRCodeStart = isSLAQRCodeStart;
        this.isSLAQRCodeDone = isSLAQRCodeDone;
        this.isIncidentQRCodeStart = isIncidentQRCodeStart;
        this.isIncidentQRCodeDone = isIncidentQRCodeDone;
        this.isNFCCodeStart = isNFCCodeStart;
        this.isNFCCodeDone = isNFCCodeDone;
        this.isCorrectiveNFCCodeStart = isCorrectiveNFCCodeStart;
        this.isCorrectiveNFCCodeDone = isCorrectiveNFCCodeDone;
        this.isSLANFCCodeStart = isSLANFCCodeStart;
        this.isSLANFCCodeDone = isSLANFCCodeDone;
        this.isIncidentNFCCodeStart = isIncidentNFCCodeStart;
        this.isIncidentNFCCodeDone = isIncidentNFCCodeDone;
        this.strIssueType = strIssueType;
        this.strPartIds = strPartIds;
        this.strLocationID = strLocationID;
        this.strIncident = strIncident;
        this.strCustomerRef = strCustomerRef;
    }

    /**
     * Matches the previous constructor except that isCustomerRef takes the place of strIncident,
     * so strIncident stays null here. For example, passing true and a reference string as the last
     * two arguments gives isCustomerRef() true, getStrCustomerRef() that string and
     * getStrIncident() null.
     */
    public OrdersBean(int mId, String mOrderId, String mDesc, String mAssignedby, String mCreatedDate, String mStatus,
                      String mCategory, String mLocation, String mPriority, String mAssignedTo, String mAssetName,
                      String mPreventive, String mStartTime, String mEndTime, boolean mAcceptStatus, boolean misFlag,
                      boolean mSyncStatus, String mCompanyName, String mChecklistIds, String mAssetId, String strQrCode,
                      String strMessageIds, boolean startMRO, boolean doneMRO, boolean reviewMRO,
                      String strTeamId, String strHelpDeskId, boolean enforceTime, boolean isSelected, String strReason, String strReasonTypeId,
                      String strSelectedReason, boolean isQRCodeStart, boolean isQRCodeDone, boolean isCorrectiveQRCodeStart, boolean isCorrectiveQRCodeDone,
                      boolean isSLAQRCodeStart, boolean isSLAQRCodeDone, boolean isIncidentQRCodeStart, boolean isIncidentQRCodeDone,
                      boolean isNFCCodeStart, boolean isNFCCodeDone, boolean isCorrectiveNFCCodeStart, boolean isCorrectiveNFCCodeDone,
                      boolean isSLANFCCodeStart, boolean isSLANFCCodeDone, boolean isIncidentNFCCodeStart, boolean isIncidentNFCCodeDone,
                      String strIssueType, String strPartIds, String strLocationID,
                      boolean isCustomerRef, String strCustomerRef) {
        this.mId = mId;
        this.mOrderId = mOrderId;
        this.mDesc = mDesc;
        this.mAssignedby = mAssignedby;
        this.mCreatedDate = mCreatedDate;
        this.mStatus = mStatus;
        this.mCategory = mCategory;
        this.mLocation = mLocation;
        this.mPriority = mPriority;
        this.mChecklistIds = mChecklistIds;
        this.mAssignedTo = mAssignedTo;
        this.mAssetId = mAssetId;
        this.mAssetName = mAssetName;
        this.mPreventive = mPreventive;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mAcceptStatus = mAcceptStatus;
        this.misFlag = misFlag;
        this.mSyncStatus = mSyncStatus;
        this.mCompanyName = mCompanyName;
        this.strQrCode = strQrCode;
        this.strMessageIds = strMessageIds;
        this.startMRO = startMRO;
        this.doneMRO = doneMRO;
        this.reviewMRO = reviewMRO;
        this.strTeamId = strTeamId;
        this.strHelpDeskId = strHelpDeskId;
        this.enforceTime = enforceTime;
        this.isSelected = isSelected;
        this.strReason = strReason;
        this.strReasonTypeId = strReasonTypeId;
        this.strSelectedReason = strSelectedReason;
        this.isQRCodeStart = isQRCodeStart;
        this.isQRCodeDone = isQRCodeDone;
        this.isCorrectiveQRCodeStart = isCorrectiveQRCodeStart;
        this.isCorrectiveQRCodeDone = isCorrectiveQRCodeDone;
        this.isSLAQRCodeStart = isSLAQRCodeStart;
        this.isSLAQRCodeDone = isSLAQRCodeDone;
        this.isIncidentQRCodeStart = isIncidentQRCodeStart;
        this.isIncidentQRCodeDone = isIncidentQRCodeDone;
        this.isNFCCodeStart = isNFCCodeStart;
        this.isNFCCodeDone = isNFCCodeDone;
        this.isCorrectiveNFCCodeStart = isCorrectiveNFCCodeStart;
        this.isCorrectiveNFCCodeDone = isCorrectiveNFCCodeDone;
        this.isSLANFCCodeStart = isSLANFCCodeStart;
        this.isSLANFCCodeDone = isSLANFCCodeDone;
        this.isIncidentNFCCodeStart = isIncidentNFCCodeStart;
        this.isIncidentNFCCodeDone = isIncidentNFCCodeDone;
        this.strIssueType = strIssueType;
        this.strPartIds = strPartIds;
        this.strLocationID = strLocationID;
        this.isCustomerRef = isCustomerRef;
        this.strCustomerRef = strCustomerRef;
    }

    /**
     * Fills 22 fields in an order unlike the other constructors: mAcceptStatus comes sixth, before
     * mStatus, and mEndTime comes last with no mStartTime parameter. Among the fields left at
     * defaults are mStartTime, strHelpDeskId, strReason, strReasonTypeId, strMessageIds,
     * enforceTime, all sixteen QR and NFC flags, misFlag, mSyncStatus and both customer-reference
     * fields, so getmStartTime() returns null even when getmEndTime() has a value.
     */
    public OrdersBean(int mId, String mOrderId, String mDesc, String mAssignedby, String mCreatedDate, boolean mAcceptStatus,
                      String mStatus, String mCategory, String mCompanyName, String mAssetName,
                      String mLocation, String mChecklistIds, String mAssetId, boolean startMRO, boolean doneMRO,
                      boolean reviewMRO, String mAssignedTo, String mPriority, String mPreventive, boolean isSelected,
                      String strQrCode, String mEndTime) {
        this.mId = mId;
        this.mOrderId = mOrderId;
        this.mDesc = mDesc;
        this.mAssignedby = mAssignedby;
        this.mCreatedDate = mCreatedDate;
        this.mAcceptStatus = mAcceptStatus;
        this.mStatus = mStatus;
        this.mCategory = mCategory;
        this.mCompanyName = mCompanyName;
        this.mAssetName = mAssetName;
        this.mLocation = mLocation;
        this.mAssetId = mAssetId;
        this.mChecklistIds = mChecklistIds;
        this.startMRO = startMRO;
        this.doneMRO = doneMRO;
        this.reviewMRO = reviewMRO;
        this.mAssignedTo = mAssignedTo;
        this.mPriority = mPriority;
        this.mPreventive = mPreventive;
        this.isSelected = isSelected;
        this.strQrCode = strQrCode;
        this.mEndTime = mEndTime;
    }

    /**
     * Leaves all 54 fields at their defaults: getmId() returns 0, each String getter returns null
     * and each boolean getter returns false until the matching setter runs.
     */
    public OrdersBean() {
    }

    /**
     * Returns null unless the third or fourth constructor or setStrCustomerRef supplied a value.
     */
    public String getStrCustomerRef() {
        return strCustomerRef;
    }

    /**
     * Set by the first four constructors; an instance from the fifth returns null here until
     * setStrHelpDeskId is called.
     */
    public String getStrHelpDeskId() {
        return strHelpDeskId;
    }

    public String getStrIncident() {
        return strIncident;
    }

    public String getStrIssueType() {
        return strIssueType;
    }

    /**
     * Only the third and fourth constructors or setStrLocationID fill this; otherwise it returns
     * null.
     */
    public String getStrLocationID() {
        return strLocationID;
    }

    public String getStrMessageIds() {
        return strMessageIds;
    }

    public String getStrPartIds() {
        return strPartIds;
    }

    public String getStrQrCode() {
        return strQrCode;
    }

    public String getStrReason() {
        return strReason;
    }

    /**
     * Set by the first, third and fourth constructors; the second fills strReason but leaves this
     * null.
     */
    public String getStrReasonTypeId() {
        return strReasonTypeId;
    }

    public String getStrSelectedReason() {
        return strSelectedReason;
    }

    /**
     * Non-null only after the third or fourth constructor or setStrTeamId.
     */
    public String getStrTeamId() {
        return strTeamId;
    }

    public String getmAssetId() {
        return mAssetId;
    }

    public String getmAssetName() {
        return mAssetName;
    }

    public String getmAssignedTo() {
        return mAssignedTo;
    }

    /**
     * Filled by the third, fourth and fifth constructors; the first two leave it null.
     */
    public String getmAssignedby() {
        return mAssignedby;
    }

    public String getmCategory() {
        return mCategory;
    }

    public String getmChecklistIds() {
        return mChecklistIds;
    }

    public String getmCompanyName() {
        return mCompanyName;
    }

    public String getmCreatedDate() {
        return mCreatedDate;
    }

    public String getmDesc() {
        return mDesc;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    /**
     * Returns 0 on an instance from the no-argument constructor until setmId runs.
     */
    public int getmId() {
        return mId;
    }

    public String getmLocation() {
        return mLocation;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public String getmPreventive() {
        return mPreventive;
    }

    public String getmPriority() {
        return mPriority;
    }

    /**
     * Only the second, third and fourth constructors take a start time; the first and fifth leave
     * it null.
     */
    public String getmStartTime() {
        return mStartTime;
    }

    public String getmStatus() {
        return mStatus;
    }

    public boolean isCorrectiveNFCCodeDone() {
        return isCorrectiveNFCCodeDone;
    }

    public boolean isCorrectiveNFCCodeStart() {
        return isCorrectiveNFCCodeStart;
    }

    public boolean isCorrectiveQRCodeDone() {
        return isCorrectiveQRCodeDone;
    }

    public boolean isCorrectiveQRCodeStart() {
        return isCorrectiveQRCodeStart;
    }

    /**
     * True only after the fourth constructor was given true or after setCustomerRef(true).
     */
    public boolean isCustomerRef() {
        return isCustomerRef;
    }

    public boolean isDoneMRO() {
        return doneMRO;
    }

    /**
     * Filled by the second, third and fourth constructors; false on instances built any other way
     * until setEnforceTime runs.
     */
    public boolean isEnforceTime() {
        return enforceTime;
    }

    public boolean isIncidentNFCCodeDone() {
        return isIncidentNFCCodeDone;
    }

    public boolean isIncidentNFCCodeStart() {
        return isIncidentNFCCodeStart;
    }

    public boolean isIncidentQRCodeDone() {
        return isIncidentQRCodeDone;
    }

    public boolean isIncidentQRCodeStart() {
        return isIncidentQRCodeStart;
    }

    /**
     * Returns misFlag, which only the third and fourth constructors or setMisFlag assign.
     */
    public boolean isMisFlag() {
        return misFlag;
    }

    public boolean isNFCCodeDone() {
        return isNFCCodeDone;
    }

    public boolean isNFCCodeStart() {
        return isNFCCodeStart;
    }

    public boolean isQRCodeDone() {
        return isQRCodeDone;
    }

    public boolean isQRCodeStart() {
        return isQRCodeStart;
    }

    public boolean isReviewMRO() {
        return reviewMRO;
    }

    public boolean isSLANFCCodeDone() {
        return isSLANFCCodeDone;
    }

    public boolean isSLANFCCodeStart() {
        return isSLANFCCodeStart;
    }

    public boolean isSLAQRCodeDone() {
        return isSLAQRCodeDone;
    }

    public boolean isSLAQRCodeStart() {
        return isSLAQRCodeStart;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isStartMRO() {
        return startMRO;
    }

    /**
     * Filled by the third, fourth and fifth constructors; false otherwise until setmAcceptStatus
     * runs.
     */
    public boolean ismAcceptStatus() {
        return mAcceptStatus;
    }

    /**
     * Filled only by the third and fourth constructors or setmSyncStatus.
     */
    public boolean ismSyncStatus() {
        return mSyncStatus;
    }

    /**
     * Setters store their argument as given, with no validation and no effect on any other field;
     * setting a done flag leaves its start flag as it was.
     */
    public void setCorrectiveNFCCodeDone(boolean isCorrectiveNFCCodeDone) {
        this.isCorrectiveNFCCodeDone = isCorrectiveNFCCodeDone;
    }

    public void setCorrectiveNFCCodeStart(boolean isCorrectiveNFCCodeStart) {
        this.isCorrectiveNFCCodeStart = isCorrectiveNFCCodeStart;
    }

    public void setCorrectiveQRCodeDone(boolean isCorrectiveQRCodeDone) {
        this.isCorrectiveQRCodeDone = isCorrectiveQRCodeDone;
    }

    public void setCorrectiveQRCodeStart(boolean isCorrectiveQRCodeStart) {
        this.isCorrectiveQRCodeStart = isCorrectiveQRCodeStart;
    }

    /**
     * Assigns without this. because the parameter name differs from the field; the effect matches
     * the other setters.
     */
    public void setCustomerRef(boolean customerRef) {
        isCustomerRef = customerRef;
    }

    /**
     * Changes doneMRO alone; startMRO and reviewMRO keep whatever values they already held.
     */
    public void setDoneMRO(boolean doneMRO) {
        this.doneMRO = doneMRO;
    }

    public void setEnforceTime(boolean enforceTime) {
        this.enforceTime = enforceTime;
    }

    public void setIncidentNFCCodeDone(boolean isIncidentNFCCodeDone) {
        this.isIncidentNFCCodeDone = isIncidentNFCCodeDone;
    }

    public void setIncidentNFCCodeStart(boolean isIncidentNFCCodeStart) {
        this.isIncidentNFCCodeStart = isIncidentNFCCodeStart;
    }

    public void setIncidentQRCodeDone(boolean isIncidentQRCodeDone) {
        this.isIncidentQRCodeDone = isIncidentQRCodeDone;
    }

    public void setIncidentQRCodeStart(boolean isIncidentQRCodeStart) {
        this.isIncidentQRCodeStart = isIncidentQRCodeStart;
    }

    public void setMisFlag(boolean misFlag) {
        this.misFlag = misFlag;
    }

    public void setNFCCodeDone(boolean isNFCCodeDone) {
        this.isNFCCodeDone = isNFCCodeDone;
    }

    public void setNFCCodeStart(boolean isNFCCodeStart) {
        this.isNFCCodeStart = isNFCCodeStart;
    }

    public void setQRCodeDone(boolean isQRCodeDone) {
        this.isQRCodeDone = isQRCodeDone;
    }

    public void setQRCodeStart(boolean isQRCodeStart) {
        this.isQRCodeStart = isQRCodeStart;
    }

    public void setReviewMRO(boolean reviewMRO) {
        this.reviewMRO = reviewMRO;
    }

    public void setSLANFCCodeDone(boolean isSLANFCCodeDone) {
        this.isSLANFCCodeDone = isSLANFCCodeDone;
    }

    public void setSLANFCCodeStart(boolean isSLANFCCodeStart) {
        this.isSLANFCCodeStart = isSLANFCCodeStart;
    }

    public void setSLAQRCodeDone(boolean isSLAQRCodeDone) {
        this.isSLAQRCodeDone = isSLAQRCodeDone;
    }

    public void setSLAQRCodeStart(boolean isSLAQRCodeStart) {
        this.isSLAQRCodeStart = isSLAQRCodeStart;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartMRO(boolean startMRO) {
        this.startMRO = startMRO;
    }

    /**
     * Lets a caller attach a reference to an instance whose constructor left strCustomerRef null;
     * isCustomerRef is not changed with it.
     */
    public void setStrCustomerRef(String strCustomerRef) {
        this.strCustomerRef = strCustomerRef;
    }

    public void setStrHelpDeskId(String strHelpDeskId) {
        this.strHelpDeskId = strHelpDeskId;
    }

    public void setStrIncident(String strIncident) {
        this.strIncident = strIncident;
    }

    public void setStrIssueType(String strIssueType) {
        this.strIssueType = strIssueType;
    }

    public void setStrLocationID(String strLocationID) {
        this.strLocationID = strLocationID;
    }

    public void setStrMessageIds(String strMessageIds) {
        this.strMessageIds = strMessageIds;
    }

    public void setStrPartIds(String strPartIds) {
        this.strPartIds = strPartIds;
    }

    public void setStrQrCode(String strQrCode) {
        this.strQrCode = strQrCode;
    }

    public void setStrReason(String strReason) {
        this.strReason = strReason;
    }

    public void setStrReasonTypeId(String strReasonTypeId) {
        this.strReasonTypeId = strReasonTypeId;
    }

    public void setStrSelectedReason(String strSelectedReason) {
        this.strSelectedReason = strSelectedReason;
    }

    public void setStrTeamId(String strTeamId) {
        this.strTeamId = strTeamId;
    }

    public void setmAcceptStatus(boolean mAcceptStatus) {
        this.mAcceptStatus = mAcceptStatus;
    }

    /**
     * Updates only the id; mAssetName is left as it was, so the two can refer to different assets
     * if only one is set.
     */
    public void setmAssetId(String mAssetId) {
        this.mAssetId = mAssetId;
    }

    public void setmAssetName(String mAssetName) {
        this.mAssetName = mAssetName;
    }

    public void setmAssignedTo(String mAssignedTo) {
        this.mAssignedTo = mAssignedTo;
    }

    public void setmAssignedby(String mAssignedby) {
        this.mAssignedby = mAssignedby;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public void setmChecklistIds(String mChecklistIds) {
        this.mChecklistIds = mChecklistIds;
    }

    public void setmCompanyName(String mCompanyName) {
        this.mCompanyName = mCompanyName;
    }

    public void setmCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    /**
     * Any int is stored, including 0, the default; there is no check for sign or uniqueness here.
     */
    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setmPreventive(String mPreventive) {
        this.mPreventive = mPreventive;
    }

    public void setmPriority(String mPriority) {
        this.mPriority = mPriority;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    /**
     * Any String, null included, replaces the status; no allowed transitions are checked here.
     */
    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * mSyncStatus changes only through this setter or the third and fourth constructors.
     */
    public void setmSyncStatus(boolean mSyncStatus) {
        this.mSyncStatus = mSyncStatus;
    }
}
