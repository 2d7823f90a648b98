/*
 * Plain data holder for a dashboard module: a title, a module name, its list of SubModules, a
 * sequence number and a hide flag. The constructor sets all of them, and they are exposed both as
 * public fields and, except the hide flag, through getters and setters.
 */
package com.telvavan.dashboard;

import java.util.List;

public class MainResponse {


    /**
     * Holds the constructor's sequence argument and is read through getSequence. Its name is
     * capitalised, unlike the other fields.
     */
    public int Sequence;
    public List<SubModules> subModulesList;
    public String strModuleName;
    public String title;
    /**
     * There is no getter or setter for this flag, so callers read the public field directly.
     */
    public boolean isHide;

    public MainResponse(String title,String strModuleName,List<SubModules> subModulesList,int sequence,boolean isHide) {
        this.title = title;
        this.strModuleName = strModuleName;
        this.subModulesList = subModulesList;
        Sequence = sequence;
        this.isHide = isHide;
    }



    public int getSequence() {
        return Sequence;
    }

    public String getStrModuleName() {
        return strModuleName;
    }

    public List<SubModules> getSubModulesList() {
        return subModulesList;
    }


    public String getTitle() {
        return title;
    }


    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public void setStrModuleName(String strModuleName) {
        this.strModuleName = strModuleName;
    }

    public void setSubModulesList(List<SubModules> subModulesList) {
        this.subModulesList = subModulesList;
    }


    public void setTitle(String title) {
        this.title = title;
    }

}
