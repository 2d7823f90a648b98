package com.telvavan.helpdesktickets.location;

import com.telvavan.helpdesktickets.model.GenralInfo;
import com.telvavan.helpdesktickets.model.MaintenanceInfo;
import com.telvavan.helpdesktickets.model.RequestorInfo;

import java.util.List;

/**
 * Holds a name, a selection flag, and the general, requestor and maintenance lists for one entry.
 * The getters and setters return and store the same list objects, not copies.
 */
public class DataListvalue {
    public String name;
    public boolean isSelected;
    public List<GenralInfo> genralInfosList;
    public List<RequestorInfo> requestorInfoList;
    public List<MaintenanceInfo> maintenanceInfoList;

    /**
     * The three lists map in order to general, requestor and maintenance info. isSelected is not
     * set here, so it starts false.
     */
    public DataListvalue(String name, List<GenralInfo> factSheetflist, List<RequestorInfo> factSheetsmlist, List<MaintenanceInfo> factSheetsl) {
        this.name = name;

        this.genralInfosList = factSheetflist;
        this.requestorInfoList = factSheetsmlist;
        this.maintenanceInfoList = factSheetsl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<GenralInfo> getGenralInfosList() {
        return genralInfosList;
    }

    public void setGenralInfosList(List<GenralInfo> genralInfosList) {
        this.genralInfosList = genralInfosList;
    }

    public List<MaintenanceInfo> getMaintenanceInfoList() {
        return maintenanceInfoList;
    }

    public void setMaintenanceInfoList(List<MaintenanceInfo> maintenanceInfoList) {
        this.maintenanceInfoList = maintenanceInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RequestorInfo> getRequestorInfoList() {
        return requestorInfoList;
    }

    public void setRequestorInfoList(List<RequestorInfo> requestorInfoList) {
        this.requestorInfoList = requestorInfoList;
    }

}
