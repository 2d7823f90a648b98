/*
 * Builds a fixed, hard-coded map of ticket detail sections for the expandable list.
 */
package com.telvavan.helpdesktickets.location;

import com.telvavan.helpdesktickets.model.GenralInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableListDataPump {
    /**
     * The LinkedHashMap keeps insertion order, which becomes group order when its keys are used as
     * titles. Each section list has one GenralInfo with only that section's strings filled.
     * "Documents", "Comments" and "Audit Logs" reuse the General Info list object, so they share
     * its single entry.
     */
    public static LinkedHashMap<String, List<GenralInfo>> getData() {
        LinkedHashMap<String, List<GenralInfo>> expandableListDetail = new LinkedHashMap<>();
        List<GenralInfo> genralInfoList = new ArrayList<>();
        List<GenralInfo> genralInfoList1 = new ArrayList<>();
        List<GenralInfo> genralInfoList2 = new ArrayList<>();

        genralInfoList.add(new GenralInfo("DTP/BC1/FB2/DG Room ", "DG Engine#3 ", "Incident ", "Waste Removal", "", "",
                "", "", "", "", "", ""));

        genralInfoList1.add(new GenralInfo("", "", "", "", "name", "channel", "90000000001",
                "requestor@mail.example","09/ 10/ 2020   07:03:45 PM", "",  "", ""));

        genralInfoList2.add(new GenralInfo("", "", "", "", "", "", "",
                "", "", "open", "09: 05:00", "Internal"));

        expandableListDetail.put("General Info", genralInfoList);
        expandableListDetail.put("Requestor Info", genralInfoList1);
        expandableListDetail.put("Maintenance Info", genralInfoList2);
        expandableListDetail.put("Documents", genralInfoList);
        expandableListDetail.put("Comments", genralInfoList);
        expandableListDetail.put("Audit Logs", genralInfoList);
        return expandableListDetail;
    }
}
