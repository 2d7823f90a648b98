/*
 * Holds one comment entry: its body text, a date string, an author string and a left flag, all
 * stored as given with no parsing or checks.
 */
package com.telvavan.helpdesktickets.model;

public class CommentsModel {
    private String strBody;
    private String strDate;
    private String strByAuthor;
    private boolean left;

    /**
     * The fourth argument, aLeft, becomes the left flag. The date stays a plain string, so any
     * ordering or formatting is up to the caller.
     */
    public CommentsModel(String strBody, String strDate, String strByAuthor,boolean aLeft) {
        this.strBody = strBody;
        this.strDate = strDate;
        this.strByAuthor = strByAuthor;
        this.left = aLeft;
    }

    public String getStrBody() {
        return strBody;
    }

    public String getStrByAuthor() {
        return strByAuthor;
    }

    public String getStrDate() {
        return strDate;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setStrBody(String strBody) {
        this.strBody = strBody;
    }

    public void setStrByAuthor(String strByAuthor) {
        this.strByAuthor = strByAuthor;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }
}
