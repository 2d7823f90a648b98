/*
 * Pairs an integer resource id with a side menu label in a mutable bean. Its fields are
 * package-private, so code in the same package can read them without the getters.
 */
package com.telvavan.dashboard.model;

public class SideMenuModel {
   int resourceId ;
   String strSideMenuName;

    public SideMenuModel(int resourceId, String strSideMenuName) {
        this.resourceId = resourceId;
        this.strSideMenuName = strSideMenuName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getStrSideMenuName() {
        return strSideMenuName;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setStrSideMenuName(String strSideMenuName) {
        this.strSideMenuName = strSideMenuName;
    }
}
