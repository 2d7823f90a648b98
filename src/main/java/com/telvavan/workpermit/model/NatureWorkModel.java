/*
 * Holds one nature-of-work record: its NatureId and name, the EHS instruction and terms text, the
 * approval authority name, and the checklist and authority ids named below. It has only getters
 * and setters, so values are stored and returned exactly as given, with no checks or defaults
 * beyond Java's.
 */
package com.telvavan.workpermit.model;

public class NatureWorkModel {
    String strNatureName, strEHSInstruction, strTermsConditions, strApprovalAuthorityName;
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    int NatureId, MaintenanceChecklistId, PreparednessChecklistId,
            ApprovalAuthorityId, EHSAuthorityId, SecurityOfficeId,
            IssuePermitChecklistId, IssuePermitApprovalId;

    /**
     * Leaves every id at 0 and every string null until the setters fill them in.
     */
    public NatureWorkModel() {
    }

    /**
     * The argument order differs from the field order. It runs natureId, name, then the
     * maintenance, preparedness, approval authority, EHS authority and security office ids, then
     * the EHS instruction and terms, then the issue permit checklist and approval ids, with the
     * approval authority name last. Adjacent int arguments that are swapped still compile, so
     * callers must follow this order.
     */
    public NatureWorkModel(int natureId, String strNatureName, int maintenanceChecklistId,
                           int preparednessChecklistId, int approvalAuthorityId, int EHSAuthorityId,
                           int securityOfficeId, String strEHSInstruction,
                           String strTermsConditions, int issuePermitChecklistId,
                           int issuePermitApprovalId, String strApprovalAuthorityName) {
        NatureId = natureId;
        this.strNatureName = strNatureName;
        MaintenanceChecklistId = maintenanceChecklistId;
        PreparednessChecklistId = preparednessChecklistId;
        ApprovalAuthorityId = approvalAuthorityId;
        // this. is needed because the parameter has the same name as the field.
        this.EHSAuthorityId = EHSAuthorityId;
        SecurityOfficeId = securityOfficeId;
        this.strEHSInstruction = strEHSInstruction;
        this.strTermsConditions = strTermsConditions;
        IssuePermitChecklistId = issuePermitChecklistId;
        IssuePermitApprovalId = issuePermitApprovalId;
        this.strApprovalAuthorityName = strApprovalAuthorityName;
    }

    public int getApprovalAuthorityId() {
        return ApprovalAuthorityId;
    }

    public int getEHSAuthorityId() {
        return EHSAuthorityId;
    }

    public int getIssuePermitApprovalId() {
        return IssuePermitApprovalId;
    }

    public int getIssuePermitChecklistId() {
        return IssuePermitChecklistId;
    }

    public int getMaintenanceChecklistId() {
        return MaintenanceChecklistId;
    }

    public int getNatureId() {
        return NatureId;
    }

    public int getPreparednessChecklistId() {
        return PreparednessChecklistId;
    }

    public int getSecurityOfficeId() {
        return SecurityOfficeId;
    }

    public String getStrApprovalAuthorityName() {
        return strApprovalAuthorityName;
    }

    public String getStrEHSInstruction() {
        return strEHSInstruction;
    }

    public String getStrNatureName() {
        return strNatureName;
    }

    public String getStrTermsConditions() {
        return strTermsConditions;
    }

    public void setApprovalAuthorityId(int approvalAuthorityId) {
        ApprovalAuthorityId = approvalAuthorityId;
    }

    /**
     * this. is needed because the parameter has the same name as the field.
     */
    public void setEHSAuthorityId(int EHSAuthorityId) {
        this.EHSAuthorityId = EHSAuthorityId;
    }

    public void setIssuePermitApprovalId(int issuePermitApprovalId) {
        IssuePermitApprovalId = issuePermitApprovalId;
    }

    public void setIssuePermitChecklistId(int issuePermitChecklistId) {
        IssuePermitChecklistId = issuePermitChecklistId;
    }

    public void setMaintenanceChecklistId(int maintenanceChecklistId) {
        MaintenanceChecklistId = maintenanceChecklistId;
    }

    public void setNatureId(int natureId) {
        NatureId = natureId;
    }

    public void setPreparednessChecklistId(int preparednessChecklistId) {
        PreparednessChecklistId = preparednessChecklistId;
    }

    public void setSecurityOfficeId(int securityOfficeId) {
        SecurityOfficeId = securityOfficeId;
    }

    public void setStrApprovalAuthorityName(String strApprovalAuthorityName) {
        this.strApprovalAuthorityName = strApprovalAuthorityName;
    }

    public void setStrEHSInstruction(String strEHSInstruction) {
        this.strEHSInstruction = strEHSInstruction;
    }

    public void setStrNatureName(String strNatureName) {
        this.strNatureName = strNatureName;
    }

    public void setStrTermsConditions(String strTermsConditions) {
        this.strTermsConditions = strTermsConditions;
    }
}
