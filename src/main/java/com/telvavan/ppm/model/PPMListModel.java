/*
 * Holds the values for one PPM entry: four int ids, twenty strings for descriptions, status,
 * dates, reasons and a checklist value, and three boolean flags. A single 27-argument constructor
 * supplies all of them. Afterward each getter returns its field as stored and each setter replaces
 * that one field alone. No field is derived from another, so changing a status or date through a
 * setter leaves related flags and reasons as they were.
 */
package com.telvavan.ppm.model;

public class PPMListModel {
    /**
     * The four ids are ints, so an absent id can only be expressed by a value the caller chooses,
     * such as zero; none of them can be null.
     */
    private int PPMId, MaintenanceTeamId, OrderId,TaskID;
    private String strPPMDesc, strPPMScheduledType, strPPMSLATimer;
    /**
     * strLocaitonFullPath keeps this spelling in the field, the constructor parameter, the getter
     * and the setter, so any reference to it must use the same spelling.
     */
    private String strEquipmentName, strLocaitonFullPath, strQRCode;
    private String strPPMStatus;
    private String strPPMDetails;
    private String strStartsOn, strEndsOn;
    private String strPerformedBy;
    private String strOrderName, strOrderState;
    private String strType, strPPMWeek;

    /**
     * The three flags are independent; nothing here forces isOnHoldApprovalReq or the on-hold end
     * date to agree with isOnHoldRequested.
     */
    private boolean isServiceReportReq;
    private boolean isOnHoldRequested;
    private boolean isOnHoldApprovalReq;
    /**
     * mChecklistIds is one string, not a list; the constructor fills it from the parameter named
     * checklistSeq, and this class never splits it into separate ids.
     */
    private String strOnHoldEndDate, strMissedReason, strMissedRemark,strOnHoldRequestRejectReason,mChecklistIds;

    /**
     * Arguments are matched only by position, and long runs share a type, such as the seven
     * strings from strPPMDesc to strPPMStatus. Two swapped arguments still compile and land in the
     * wrong fields, and the ints and booleans sit between strings at fixed spots.
     */
    public PPMListModel(int PPMId, String strPPMDesc, String strPPMScheduledType, String strPPMSLATimer,
                        String strEquipmentName, String strLocaitonFullPath, String strQRCode, String strPPMStatus,
                        int MaintenanceTeamId, String strPPMDetails, String strStartsOn, String strEndsOn,
                        String strPerformedBy, int OrderId, String strOrderName, String strOrderState, String strType,
                        String PPMWeek, int TaskID,
                        String checklistSeq,
                        boolean isServiceReportReq,
                        boolean isOnHoldRequested,
                        String OnHoldEndDate,
                        String strMissedReason,
                        String strMissedRemark,
                        boolean isOnHoldApprovalReq,
                        String RejectHoldOnReason) {
        this.PPMId = PPMId;
        this.strPPMDesc = strPPMDesc;
        this.strPPMScheduledType = strPPMScheduledType;
        this.strPPMSLATimer = strPPMSLATimer;
        this.strEquipmentName = strEquipmentName;
        this.strLocaitonFullPath = strLocaitonFullPath;
        this.strQRCode = strQRCode;
        this.strPPMStatus = strPPMStatus;
        this.MaintenanceTeamId = MaintenanceTeamId;
        this.strPPMDetails = strPPMDetails;
        this.strStartsOn = strStartsOn;
        this.strEndsOn = strEndsOn;
        this.strPerformedBy = strPerformedBy;
        this.OrderId = OrderId;
        this.strOrderName = strOrderName;
        this.strOrderState = strOrderState;
        this.strType = strType;
        // Several parameters are named differently from their fields: PPMWeek fills strPPMWeek,
        // checklistSeq fills mChecklistIds, OnHoldEndDate fills strOnHoldEndDate and
        // RejectHoldOnReason fills strOnHoldRequestRejectReason, so trace values by field name.
        this.strPPMWeek = PPMWeek;
        this.TaskID = TaskID;
        this.mChecklistIds=checklistSeq;
        this.isServiceReportReq=isServiceReportReq;
        this.isOnHoldRequested=isOnHoldRequested;
        this.strOnHoldEndDate=OnHoldEndDate;
        this.strMissedReason=strMissedReason;
        this.strMissedRemark=strMissedRemark;
        this.isOnHoldApprovalReq=isOnHoldApprovalReq;
        this.strOnHoldRequestRejectReason=RejectHoldOnReason;
    }

    public int getMaintenanceTeamId() {
        return MaintenanceTeamId;
    }

    public int getOrderId() {
        return OrderId;
    }

    public int getPPMId() {
        return PPMId;
    }

    /**
     * Start, end and on-hold dates are returned as the exact strings stored; no format is parsed
     * or checked, so any date comparison is up to the caller.
     */
    public String getStrEndsOn() {
        return strEndsOn;
    }

    public String getStrEquipmentName() {
        return strEquipmentName;
    }

    public String getStrLocaitonFullPath() {
        return strLocaitonFullPath;
    }

    public String getStrMissedReason() {
        return strMissedReason;
    }

    public String getStrMissedRemark() {
        return strMissedRemark;
    }

    public String getStrOnHoldEndDate() {
        return strOnHoldEndDate;
    }

    public String getStrOnHoldRequestRejectReason() {
        return strOnHoldRequestRejectReason;
    }

    public String getStrOrderName() {
        return strOrderName;
    }

    public String getStrOrderState() {
        return strOrderState;
    }

    public String getStrPPMDesc() {
        return strPPMDesc;
    }

    public String getStrPPMDetails() {
        return strPPMDetails;
    }

    public String getStrPPMSLATimer() {
        return strPPMSLATimer;
    }

    public String getStrPPMScheduledType() {
        return strPPMScheduledType;
    }

    public String getStrPPMStatus() {
        return strPPMStatus;
    }

    public String getStrPPMWeek() {
        return strPPMWeek;
    }

    public String getStrPerformedBy() {
        return strPerformedBy;
    }

    public String getStrQRCode() {
        return strQRCode;
    }

    public String getStrStartsOn() {
        return strStartsOn;
    }

    public String getStrType() {
        return strType;
    }

    public int getTaskID() {
        return TaskID;
    }

    /**
     * The accessor carries the field's m prefix, so it must be called as getmChecklistIds.
     */
    public String getmChecklistIds() {
        return mChecklistIds;
    }

    /**
     * Each boolean getter has the same name as its field, and the matching setter drops the is, as
     * in setOnHoldApprovalReq for isOnHoldApprovalReq.
     */
    public boolean isOnHoldApprovalReq() {
        return isOnHoldApprovalReq;
    }

    public boolean isOnHoldRequested() {
        return isOnHoldRequested;
    }

    public boolean isServiceReportReq() {
        return isServiceReportReq;
    }

    public void setMaintenanceTeamId(int maintenanceTeamId) {
        MaintenanceTeamId = maintenanceTeamId;
    }

    public void setOnHoldApprovalReq(boolean onHoldApprovalReq) {
        isOnHoldApprovalReq = onHoldApprovalReq;
    }

    public void setOnHoldRequested(boolean onHoldRequested) {
        isOnHoldRequested = onHoldRequested;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public void setPPMId(int PPMId) {
        this.PPMId = PPMId;
    }

    public void setServiceReportReq(boolean serviceReportReq) {
        isServiceReportReq = serviceReportReq;
    }

    public void setStrEndsOn(String strEndsOn) {
        this.strEndsOn = strEndsOn;
    }

    public void setStrEquipmentName(String strEquipmentName) {
        this.strEquipmentName = strEquipmentName;
    }

    public void setStrLocaitonFullPath(String strLocaitonFullPath) {
        this.strLocaitonFullPath = strLocaitonFullPath;
    }

    public void setStrMissedReason(String strMissedReason) {
        this.strMissedReason = strMissedReason;
    }

    public void setStrMissedRemark(String strMissedRemark) {
        this.strMissedRemark = strMissedRemark;
    }

    /**
     * Replacing the on-hold end date does not touch isOnHoldRequested or isOnHoldApprovalReq;
     * keeping them consistent takes separate setter calls.
     */
    public void setStrOnHoldEndDate(String strOnHoldEndDate) {
        this.strOnHoldEndDate = strOnHoldEndDate;
    }

    public void setStrOnHoldRequestRejectReason(String strOnHoldRequestRejectReason) {
        this.strOnHoldRequestRejectReason = strOnHoldRequestRejectReason;
    }

    public void setStrOrderName(String strOrderName) {
        this.strOrderName = strOrderName;
    }

    public void setStrOrderState(String strOrderState) {
        this.strOrderState = strOrderState;
    }

    public void setStrPPMDesc(String strPPMDesc) {
        this.strPPMDesc = strPPMDesc;
    }

    public void setStrPPMDetails(String strPPMDetails) {
        this.strPPMDetails = strPPMDetails;
    }

    public void setStrPPMSLATimer(String strPPMSLATimer) {
        this.strPPMSLATimer = strPPMSLATimer;
    }

    public void setStrPPMScheduledType(String strPPMScheduledType) {
        this.strPPMScheduledType = strPPMScheduledType;
    }

    public void setStrPPMStatus(String strPPMStatus) {
        this.strPPMStatus = strPPMStatus;
    }

    public void setStrPPMWeek(String strPPMWeek) {
        this.strPPMWeek = strPPMWeek;
    }

    public void setStrPerformedBy(String strPerformedBy) {
        this.strPerformedBy = strPerformedBy;
    }

    public void setStrQRCode(String strQRCode) {
        this.strQRCode = strQRCode;
    }

    public void setStrStartsOn(String strStartsOn) {
        this.strStartsOn = strStartsOn;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setTaskID(int taskID) {
        TaskID = taskID;
    }

    public void setmChecklistIds(String mChecklistIds) {
        this.mChecklistIds = mChecklistIds;
    }
}
