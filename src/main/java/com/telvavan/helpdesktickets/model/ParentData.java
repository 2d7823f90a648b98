/*
 * Groups a list of ChildData rows under a parent that has a name, a space id, a space name and a
 * selection flag.
 */
package com.telvavan.helpdesktickets.model;

import java.util.ArrayList;

public class ParentData {

    private String name;

    private String strSpaceId;
    private String strSpaceName;

    private boolean isSelected;
    /**
     * The constructor and setChildList store the given list reference, and getChildList returns
     * that same reference. Adding to or removing from it through any holder therefore changes what
     * this parent reports, and a null list is stored as null.
     */
    private ArrayList<ChildData> childList;

    public ParentData(String name, String strSpaceId, String strSpaceName,
                      ArrayList<ChildData> childList, boolean isSelected) {

        this.name = name;
        this.strSpaceId = strSpaceId;
        this.strSpaceName = strSpaceName;
        this.childList = childList;
        this.isSelected = isSelected;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getStrSpaceId() { return strSpaceId; }
    public void setStrSpaceId(String strSpaceId) { this.strSpaceId = strSpaceId; }

    public String getStrSpaceName() { return strSpaceName; }
    public void setStrSpaceName(String strSpaceName) { this.strSpaceName = strSpaceName; }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }

    public ArrayList<ChildData> getChildList() { return childList; }
    public void setChildList(ArrayList<ChildData> childList) { this.childList = childList; }
}
