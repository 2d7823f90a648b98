/*
 * Holds the data of one checklist question as a mutable record: the question text and answer type,
 * the given answer, the parent-answer condition fields, reading details, numeric validation bounds
 * and message, expected values, and action texts. It has no behaviour of its own. Callers fill it
 * through one of the two positional constructors, or through the no-arg constructor plus setters,
 * and read it back through getters. No method checks or relates one field to another, so any
 * consistency between them depends on the code that builds the instance.
 */
package com.telvavan.inspectionchecklists.model;

public class CheckListModel {

    /**
     * Every field has package access and none is final, so classes in this package can read or
     * overwrite them directly, bypassing the setters, and any value may change after construction.
     */
    int ScheduledId;
    int AssetId;
    int CheckListQuestionId;
    String strCheckListQuestion;
    String strCheckListQuestionAnswerType;
    String strSuggestion;
    String strAnswer;
    int CheckListId;
    int MROGuestGourpId;
    int checkListImageCount;
    /**
     * Stored as given; nothing in this class links this flag to EnableParentID or strParentAnswer,
     * so setting one does not update the others.
     */
    boolean isEnableCondition;
    int EnableParentID;
    String strParentAnswer;
    String strHeaderGroup;
    int ReadingId;
    String strReadingName;
    String strType;
    boolean isValidationRequired;
    /**
     * No check keeps validationMin at or below validationMax: passing 10.0 and 5.0 stores both
     * unchanged, and the no-arg constructor leaves both at 0.0.
     */
    double validationMin;
    double validationMax;
    String strValidationMsg;
    boolean isReqiresVerfication;
    /**
     * Declared, and taken by both constructors, with the maximum before the minimum, which is the
     * reverse of the validation pair above; a call written as (..., 5.0, 10.0, ...) expecting min
     * then max stores ExpectedMaxNumber = 5.0 and ExpectedMinNumber = 10.0.
     */
    double ExpectedMaxNumber;
    double ExpectedMinNumber;
    String strExpectedText;
    boolean isExpectedType;
    String strExpectedSuggestionValue;
    String strCorrectiveActions;
    String strPreventiveActions;
    /**
     * Set only by the 30-argument constructor or setAbnormal; the 29-argument and no-arg
     * constructors leave it false.
     */
    boolean isAbnormal;


    /**
     * Assigns all 30 fields from positional arguments in declaration order. Several neighbouring
     * parameters share a type (int ids, String texts, double bounds), so swapped arguments compile
     * without error and land in the wrong fields; no argument is checked, and null Strings are
     * stored as null.
     */
    public CheckListModel(int scheduledId, int assetId, int checkListQuestionId, String strCheckListQuestion, String strCheckListQuestionAnswerType, String strSuggestion, String strAnswer, int checkListId, int MROGuestGourpId, int checkListImageCount, boolean isEnableCondition, int enableParentID, String strParentAnswer, String strHeaderGroup, int readingId, String strReadingName, String strType, boolean isValidationRequired, double validationMin, double validationMax, String strValidationMsg, boolean isReqiresVerfication, double expectedMaxNumber, double expectedMinNumber, String strExpectedText, boolean isExpectedType, String strExpectedSuggestionValue, String strCorrectiveActions, String strPreventiveActions, boolean isAbnormal) {
        ScheduledId = scheduledId;
        AssetId = assetId;
        CheckListQuestionId = checkListQuestionId;
        this.strCheckListQuestion = strCheckListQuestion;
        this.strCheckListQuestionAnswerType = strCheckListQuestionAnswerType;
        this.strSuggestion = strSuggestion;
        this.strAnswer = strAnswer;
        CheckListId = checkListId;
        // The parameter has the same name as the field, so this. is needed here; without it the
        // parameter would be assigned to itself and the field would stay 0.
        this.MROGuestGourpId = MROGuestGourpId;
        this.checkListImageCount = checkListImageCount;
        this.isEnableCondition = isEnableCondition;
        EnableParentID = enableParentID;
        this.strParentAnswer = strParentAnswer;
        this.strHeaderGroup = strHeaderGroup;
        ReadingId = readingId;
        this.strReadingName = strReadingName;
        this.strType = strType;
        this.isValidationRequired = isValidationRequired;
        this.validationMin = validationMin;
        this.validationMax = validationMax;
        this.strValidationMsg = strValidationMsg;
        this.isReqiresVerfication = isReqiresVerfication;
        ExpectedMaxNumber = expectedMaxNumber;
        ExpectedMinNumber = expectedMinNumber;
        this.strExpectedText = strExpectedText;
        this.isExpectedType = isExpectedType;
        this.strExpectedSuggestionValue = strExpectedSuggestionValue;
        this.strCorrectiveActions = strCorrectiveActions;
        this.strPreventiveActions = strPreventiveActions;
        this.isAbnormal = isAbnormal;
    }

    /**
     * Same as the constructor above with the last argument dropped: it sets 29 fields and
     * isAbnormal keeps its default false, so a caller needing that flag set must use the longer
     * form or call setAbnormal afterwards.
     */
    public CheckListModel(int scheduledId, int assetId, int checkListQuestionId,
                          String strCheckListQuestion, String strCheckListQuestionAnswerType,
                          String strSuggestion, String strAnswer, int checkListId,
                          int MROGuestGourpId, int checkListImageCount,
                          boolean isEnableCondition, int enableParentID,
                          String strParentAnswer, String strHeaderGroup,
                          int readingId, String strReadingName, String strType,
                          boolean isValidationRequired, double validationMin,
                          double validationMax, String strValidationMsg,
                          boolean isReqiresVerfication, double expectedMaxNumber,
                          double expectedMinNumber, String strExpectedText,
                          boolean isExpectedType, String strExpectedSuggestionValue,
                          String strCorrectiveActions, String strPreventiveActions) {
        ScheduledId = scheduledId;
        AssetId = assetId;
        CheckListQuestionId = checkListQuestionId;
        this.strCheckListQuestion = strCheckListQuestion;
        this.strCheckListQuestionAnswerType = strCheckListQuestionAnswerType;
        this.strSuggestion = strSuggestion;
        this.strAnswer = strAnswer;
        CheckListId = checkListId;
        this.MROGuestGourpId = MROGuestGourpId;
        this.checkListImageCount = checkListImageCount;
        this.isEnableCondition = isEnableCondition;
        EnableParentID = enableParentID;
        this.strParentAnswer = strParentAnswer;
        this.strHeaderGroup = strHeaderGroup;
        ReadingId = readingId;
        this.strReadingName = strReadingName;
        this.strType = strType;
        this.isValidationRequired = isValidationRequired;
        this.validationMin = validationMin;
        this.validationMax = validationMax;
        this.strValidationMsg = strValidationMsg;
        this.isReqiresVerfication = isReqiresVerfication;
        ExpectedMaxNumber = expectedMaxNumber;
        ExpectedMinNumber = expectedMinNumber;
        this.strExpectedText = strExpectedText;
        this.isExpectedType = isExpectedType;
        this.strExpectedSuggestionValue = strExpectedSuggestionValue;
        this.strCorrectiveActions = strCorrectiveActions;
        this.strPreventiveActions = strPreventiveActions;
    }


    /**
     * Leaves every field at its Java default: 0 for ints, 0.0 for doubles, false for booleans and
     * null for Strings; callers fill it through the setters or, inside this package, through the
     * fields.
     */
    public CheckListModel() {
    }


    /**
     * Accessors return the stored values unchanged; the String getters return null for any field
     * that was never set.
     */
    public int getAssetId() {
        return AssetId;
    }

    public int getCheckListId() {
        return CheckListId;
    }

    public int getCheckListImageCount() {
        return checkListImageCount;
    }

    public int getCheckListQuestionId() {
        return CheckListQuestionId;
    }

    public int getEnableParentID() {
        return EnableParentID;
    }

    public double getExpectedMaxNumber() {
        return ExpectedMaxNumber;
    }

    public double getExpectedMinNumber() {
        return ExpectedMinNumber;
    }

    public int getMROGuestGourpId() {
        return MROGuestGourpId;
    }

    public int getReadingId() {
        return ReadingId;
    }

    public int getScheduledId() {
        return ScheduledId;
    }

    public String getStrAnswer() {
        return strAnswer;
    }

    public String getStrCheckListQuestion() {
        return strCheckListQuestion;
    }

    public String getStrCheckListQuestionAnswerType() {
        return strCheckListQuestionAnswerType;
    }

    public String getStrCorrectiveActions() {
        return strCorrectiveActions;
    }

    public String getStrExpectedSuggestionValue() {
        return strExpectedSuggestionValue;
    }

    public String getStrExpectedText() {
        return strExpectedText;
    }

    public String getStrHeaderGroup() {
        return strHeaderGroup;
    }

    public String getStrParentAnswer() {
        return strParentAnswer;
    }

    public String getStrPreventiveActions() {
        return strPreventiveActions;
    }

    public String getStrReadingName() {
        return strReadingName;
    }

    public String getStrSuggestion() {
        return strSuggestion;
    }

    public String getStrType() {
        return strType;
    }

    public String getStrValidationMsg() {
        return strValidationMsg;
    }

    public double getValidationMax() {
        return validationMax;
    }

    public double getValidationMin() {
        return validationMin;
    }

    /**
     * Boolean getters use the is-prefix form of the JavaBeans pattern, so isAbnormal is both a
     * method name and a field name, which Java allows.
     */
    public boolean isAbnormal() {
        return isAbnormal;
    }

    public boolean isEnableCondition() {
        return isEnableCondition;
    }

    public boolean isExpectedType() {
        return isExpectedType;
    }

    public boolean isReqiresVerfication() {
        return isReqiresVerfication;
    }

    public boolean isValidationRequired() {
        return isValidationRequired;
    }

    /**
     * Boolean setters drop the is prefix: setAbnormal writes isAbnormal, and likewise
     * setEnableCondition, setExpectedType, setReqiresVerfication and setValidationRequired, so a
     * search by the field's own name misses them.
     */
    public void setAbnormal(boolean abnormal) {
        isAbnormal = abnormal;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public void setCheckListId(int checkListId) {
        CheckListId = checkListId;
    }

    public void setCheckListImageCount(int checkListImageCount) {
        this.checkListImageCount = checkListImageCount;
    }

    public void setCheckListQuestionId(int checkListQuestionId) {
        CheckListQuestionId = checkListQuestionId;
    }

    public void setEnableCondition(boolean enableCondition) {
        isEnableCondition = enableCondition;
    }

    public void setEnableParentID(int enableParentID) {
        EnableParentID = enableParentID;
    }

    /**
     * Each setter overwrites one field with no check, so setExpectedMinNumber can leave the
     * minimum above ExpectedMaxNumber, and setCheckListImageCount accepts negative counts.
     */
    public void setExpectedMaxNumber(double expectedMaxNumber) {
        ExpectedMaxNumber = expectedMaxNumber;
    }

    public void setExpectedMinNumber(double expectedMinNumber) {
        ExpectedMinNumber = expectedMinNumber;
    }

    public void setExpectedType(boolean expectedType) {
        isExpectedType = expectedType;
    }

    public void setMROGuestGourpId(int MROGuestGourpId) {
        this.MROGuestGourpId = MROGuestGourpId;
    }

    public void setReadingId(int readingId) {
        ReadingId = readingId;
    }

    public void setReqiresVerfication(boolean reqiresVerfication) {
        isReqiresVerfication = reqiresVerfication;
    }

    public void setScheduledId(int scheduledId) {
        ScheduledId = scheduledId;
    }

    /**
     * Stores the answer String as given, including null or empty; nothing here compares it with
     * strExpectedText, strParentAnswer or the validation bounds.
     */
    public void setStrAnswer(String strAnswer) {
        this.strAnswer = strAnswer;
    }

    public void setStrCheckListQuestion(String strCheckListQuestion) {
        this.strCheckListQuestion = strCheckListQuestion;
    }

    public void setStrCheckListQuestionAnswerType(String strCheckListQuestionAnswerType) {
        this.strCheckListQuestionAnswerType = strCheckListQuestionAnswerType;
    }

    public void setStrCorrectiveActions(String strCorrectiveActions) {
        this.strCorrectiveActions = strCorrectiveActions;
    }

    public void setStrExpectedSuggestionValue(String strExpectedSuggestionValue) {
        this.strExpectedSuggestionValue = strExpectedSuggestionValue;
    }

    public void setStrExpectedText(String strExpectedText) {
        this.strExpectedText = strExpectedText;
    }

    public void setStrHeaderGroup(String strHeaderGroup) {
        this.strHeaderGroup = strHeaderGroup;
    }

    public void setStrParentAnswer(String strParentAnswer) {
        this.strParentAnswer = strParentAnswer;
    }

    public void setStrPreventiveActions(String strPreventiveActions) {
        this.strPreventiveActions = strPreventiveActions;
    }

    public void setStrReadingName(String strReadingName) {
        this.strReadingName = strReadingName;
    }

    public void setStrSuggestion(String strSuggestion) {
        this.strSuggestion = strSuggestion;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setStrValidationMsg(String strValidationMsg) {
        this.strValidationMsg = strValidationMsg;
    }

    /**
     * Setting the validation bounds one at a time is not checked either; calling
     * setValidationMax(5.0) while validationMin is still 10.0 leaves the object holding an
     * inverted range.
     */
    public void setValidationMax(double validationMax) {
        this.validationMax = validationMax;
    }

    public void setValidationMin(double validationMin) {
        this.validationMin = validationMin;
    }

    public void setValidationRequired(boolean validationRequired) {
        isValidationRequired = validationRequired;
    }
}
