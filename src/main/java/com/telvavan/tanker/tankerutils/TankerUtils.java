/*
 * Decides whether a module, chosen by title, offers a given sub-operation. It reads the user's
 * available-module list, stored as JSON in ApplicationSettings, and parses it with Gson.
 */
package com.telvavan.tanker.tankerutils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.util.List;

public class TankerUtils {

    /**
     * Sub-module ids that callers pass as the second argument of isOperationCodeAvailable.
     */
    public static String CREATE_TANKER = "commodity_transactions_create_tanker";
    public static String CREATE_TANKER_VENDOR = "commodity_transactions_createvendors";

    /**
     * Returns true when a module with a matching title (ignoring case) lists a sub-module whose id
     * matches the code (ignoring case). Otherwise it returns false.
     */
    public static boolean isOperationCodeAvailable(String title, String commodity_transactions_create_tanker) {

        Gson gson = new Gson();
        List<MainResponse> mainList = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
        }.getType());
        boolean isAvailable = false;

        for (int i = 0; i < mainList.size(); i++) {
            if (mainList.get(i).getTitle().equalsIgnoreCase(title)) {
                for (int j = 0; j < mainList.get(i).subModulesList.size(); j++) {

                    if(commodity_transactions_create_tanker.equalsIgnoreCase(mainList.get(i).subModulesList.get(j).id)){

                        isAvailable = true;
                        // Leaves only the inner loop. The outer loop keeps scanning, but the
                        // result cannot go back to false.
                        break;
                    }


                }
            }

        }

        return isAvailable;

    }
}
