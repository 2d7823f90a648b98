/*
 * Checks whether an inventory operation code appears among the modules saved in application
 * settings as a JSON list. isOperationCodeAvailable parses that list into MainResponse objects. It
 * then scans each module titled Inventory (in any case) and compares the code with its sub-module
 * ids. The string constants are the codes that callers pass in or compare against.
 */
package com.telvavan.inventory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.util.List;

public class InventoryUtils {

    /**
     * Transfer-type codes. The dashboard adapter compares them, ignoring case, with
     * InventoryDashboardModel.getCode() to pick each card's title and icon.
     */
    public static String INCOMING_TRANSFERS = "incoming";
    public static String OUTGOING_TRANSFERS = "outgoing";
    public static String INTERNAL_TRANSFERS = "internal";

    /**
     * Sub-module ids for inward, outward and material-request actions; pass one to
     * isOperationCodeAvailable to test it.
     */
    public static String INWARD_VIEW_TRANSFERS = "inv_inw_view_transfer";
    public static String INWARD_DELIVER_TRANSFERS = "inv_inw_deliver_transfer";
    public static String INWARD_APPROVAL_TRANSFERS = "inv_inw_approve_transfer";
    public static String INWARD_CANCEL_TRANSFERS = "inv_inw_cancel_transfer";


    public static String OUTWARD_VIEW_TRANSFERS = "inv_outw_view_transfer";
    public static String OUTWARD_DELIVER_TRANSFERS = "inv_outw_deliver_transfer";
    public static String OUTWARD_APPROVAL_TRANSFERS = "inv_outw_approve_transfer";
    public static String OUTWARD_CANCEL_TRANSFERS = "inv_outw_cancel_transfer";


    public static String MATERIAL_VIEW_TRANSFERS = "inv_matreq_view_transfer";
    public static String MATERIAL_DELIVER_TRANSFERS = "inv_matreq_deliver_transfer";
    public static String MATERIAL_APPROVAL_TRANSFERS = "inv_matreq_approve_transfer";
    public static String MATERIAL_CANCEL_TRANSFERS = "inv_matreq_cancel_transfer";

    public static String INVENTORY_VIEW_TRANSFERS = "inv_transfers_viewtransfers";

    public static boolean isOperationCodeAvailable(String inventoryOperationCode){
        boolean isModuleAvail=false;

        Gson gson = new Gson();
        String currentService = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        List<MainResponse> moduelList = gson.fromJson(currentService, new TypeToken<List<MainResponse>>() {
        }.getType());

        // The break leaves only the inner loop, so later modules are still scanned. The flag never
        // goes back to false once set.
        for (int sp = 0; sp < moduelList.size(); sp++) {
            if (moduelList.get(sp).getTitle().equalsIgnoreCase("Inventory")) {
                for (int sub = 0; sub < moduelList.get(sp).subModulesList.size(); sub++) {
                    if (inventoryOperationCode.equalsIgnoreCase(moduelList.get(sp).subModulesList.get(sub).id)) {
                        isModuleAvail = true;
                        break;
                    }
                }
            }
        }
        return isModuleAvail;
    }
}
