/*
 * Turns a status name into configured display text. It reads a JSON list of WorkPermitStatusModel
 * from settings and takes the first entry whose name matches, ignoring case. The two methods
 * differ only in the key they read, work_permit_button_status or work_permit_status, and both
 * return an empty string when nothing matches.
 */
package com.telvavan.workpermit.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.utils.ApplicationSettings;

import java.util.ArrayList;
import java.util.List;

public class WorkPermitUtils {
    /**
     * Example: with stored entries named "approved" and then "Approved", a request for "APPROVED"
     * returns the first entry's display name; with no match the result is "".
     */
    public static String getConfigureButtonStatus(String strStatus) {
        String strStatusDisplayName = "";
        // When the setting is missing, Gson returns null for the empty default and the loop below
        // is skipped.
        ArrayList<WorkPermitStatusModel> statusArrayList = new Gson().
                fromJson(ApplicationSettings.read("work_permit_button_status", ""),
                        new TypeToken<List<WorkPermitStatusModel>>() {
                        }.getType());
        // Stopping at the first match means later duplicates never win.
        for (int i = 0; statusArrayList != null && i < statusArrayList.size(); i++) {
            if (statusArrayList.get(i).getStrStatusName().equalsIgnoreCase(strStatus)) {
                strStatusDisplayName = statusArrayList.get(i).getStrStatusDisplayName();
                break;
            }
        }
        return strStatusDisplayName;
    }

    public static String getConfigureStatus(String strStatus) {
        String strStatusDisplayName = "";
        // Gson builds an ArrayList for a List type by default, which is why the result can be held
        // as an ArrayList. A missing setting yields null, and the loop condition treats that as no
        // entries.
        ArrayList<WorkPermitStatusModel> statusArrayList = new Gson().
                fromJson(ApplicationSettings.read("work_permit_status", ""),
                        new TypeToken<List<WorkPermitStatusModel>>() {
                        }.getType());
        for (int i = 0; statusArrayList != null && i < statusArrayList.size(); i++) {
            if (statusArrayList.get(i).getStrStatusName().equalsIgnoreCase(strStatus)) {
                strStatusDisplayName = statusArrayList.get(i).getStrStatusDisplayName();
                break;
            }
        }
        return strStatusDisplayName;
    }
}
