/*
 * Holds one checklist question for an order, with its answer, suggestion, header group, submission
 * flag and image count, plus a sequence number for ordering and fields for showing a question
 * based on a parent question's answer. The three constructors fill different subsets of fields.
 * Any field a constructor skips keeps its Java default (null for Strings, 0 for ints) until a
 * setter is called. SequenceSortList orders beans by ascending sequence so a list can be sorted
 * before use.
 */
package com.telvavan.workorders.models;

import java.util.Comparator;

public class CheckListBean {
    /**
     * Package-private, like sequence, is_enable_condition and parent_id, so classes in the same
     * package can read or write it without going through the accessors.
     */
    int checkListImageCount;
    private String strOrderId;
    private String strChecklistId;
    private String strChecklistType;
    private String strQuestion;
    private String strSuggestion;
    private String strAnswer;
    /**
     * Submission state is kept as a String rather than a boolean, and this class never interprets
     * its value.
     */
    private String isSubmitted;
    private String strHeaderGroup;
    /**
     * Ordering key read by SequenceSortList; only the ten-argument constructor and setSequence set
     * it, so otherwise it is 0.
     */
    int sequence;
    int is_enable_condition;
    int parent_id;
    private String parent_answer;

    public CheckListBean() {
    }

    /**
     * Leaves sequence, is_enable_condition and parent_id at 0 and parent_answer null.
     */
    public CheckListBean(String strOrderId, String strChecklistId, String strChecklistType, String strQuestion, String strSuggestion, String strAnswer, String isSubmitted, String strHeaderGroup, int checkListImageCount) {
        this.strOrderId = strOrderId;
        this.strChecklistId = strChecklistId;
        this.strChecklistType = strChecklistType;
        this.strQuestion = strQuestion;
        this.strSuggestion = strSuggestion;
        this.strAnswer = strAnswer;
        this.isSubmitted = isSubmitted;
        this.strHeaderGroup = strHeaderGroup;
        this.checkListImageCount = checkListImageCount;
    }
    /**
     * Same as the nine-argument constructor plus sequence; the conditional fields stay at 0 and
     * null.
     */
    public CheckListBean(String strOrderId, String strChecklistId, String strChecklistType, String strQuestion, String strSuggestion, String strAnswer, String isSubmitted, String strHeaderGroup, int checkListImageCount,int sequence) {
        this.strOrderId = strOrderId;
        this.strChecklistId = strChecklistId;
        this.strChecklistType = strChecklistType;
        this.strQuestion = strQuestion;
        this.strSuggestion = strSuggestion;
        this.strAnswer = strAnswer;
        this.isSubmitted = isSubmitted;
        this.strHeaderGroup = strHeaderGroup;
        this.checkListImageCount = checkListImageCount;
        this.sequence=sequence;
    }

    /**
     * Sets the conditional-display fields but not sequence, which stays 0. Beans built here
     * therefore all compare equal under SequenceSortList unless setSequence is called.
     */
    public CheckListBean(String strOrderId, String strChecklistId, String strChecklistType, String strQuestion, String strSuggestion, String strAnswer, String isSubmitted, String strHeaderGroup, int checkListImageCount, int is_enable_condition, int parent_id, String parent_answer) {
        this.strOrderId = strOrderId;
        this.strChecklistId = strChecklistId;
        this.strChecklistType = strChecklistType;
        this.strQuestion = strQuestion;
        this.strSuggestion = strSuggestion;
        this.strAnswer = strAnswer;
        this.isSubmitted = isSubmitted;
        this.strHeaderGroup = strHeaderGroup;
        this.checkListImageCount = checkListImageCount;
        this.is_enable_condition = is_enable_condition;
        this.parent_id = parent_id;
        this.parent_answer = parent_answer;
    }

    public int getCheckListImageCount() {
        return checkListImageCount;
    }

    public void setCheckListImageCount(int checkListImageCount) {
        this.checkListImageCount = checkListImageCount;
    }

    public String getIsSubmitted() {
        return isSubmitted;
    }

    public void setIsSubmitted(String isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public int getIs_enable_condition() {
        return is_enable_condition;
    }

    public void setIs_enable_condition(int is_enable_condition) {
        this.is_enable_condition = is_enable_condition;
    }

    public String getParent_answer() {
        return parent_answer;
    }

    public void setParent_answer(String parent_answer) {
        this.parent_answer = parent_answer;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getStrAnswer() {
        return strAnswer;
    }

    public void setStrAnswer(String strAnswer) {
        this.strAnswer = strAnswer;
    }

    public String getStrChecklistId() {
        return strChecklistId;
    }

    public void setStrChecklistId(String strChecklistId) {
        this.strChecklistId = strChecklistId;
    }

    public String getStrChecklistType() {
        return strChecklistType;
    }

    public void setStrChecklistType(String strChecklistType) {
        this.strChecklistType = strChecklistType;
    }

    public String getStrHeaderGroup() {
        return strHeaderGroup;
    }

    public void setStrHeaderGroup(String strHeaderGroup) {
        this.strHeaderGroup = strHeaderGroup;
    }

    public String getStrOrderId() {
        return strOrderId;
    }

    public void setStrOrderId(String strOrderId) {
        this.strOrderId = strOrderId;
    }

    public String getStrQuestion() {
        return strQuestion;
    }

    public void setStrQuestion(String strQuestion) {
        this.strQuestion = strQuestion;
    }

    public String getStrSuggestion() {
        return strSuggestion;
    }

    public void setStrSuggestion(String strSuggestion) {
        this.strSuggestion = strSuggestion;
    }

    /**
     * Public static, non-final field holding a comparator that sorts by ascending sequence.
     */
    public static Comparator<CheckListBean> SequenceSortList = new Comparator<CheckListBean>() {
        @Override
        public int compare(CheckListBean r1, CheckListBean r2) {
            // Returns a negative number when r1 should come first. For example, sequences 3 and 5
            // give 3 - 5 = -2, so the bean with 3 sorts before the bean with 5; equal sequences
            // give 0.
            return r1.getSequence()-r2.getSequence();
        }
    };
}
