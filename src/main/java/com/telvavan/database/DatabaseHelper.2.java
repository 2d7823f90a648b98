package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvavan.airquality.CommonHelper;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.WorkOrdersActivity_v2;
import com.telvavan.workorders.models.OrdersBean;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helper class for the application's SQLite database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Retrieves on-condition ('oc') work orders based on filter criteria and type.
     *
     * @param strType Filter type
     * @param sEkipids comma-separated team IDs, or the asset id / search text for some filter types
     * @param offset Pagination offset
     * @return ArrayList of OrdersBean objects matching the criteria
     */
    public ArrayList<OrdersBean> getAllOnConditionWorkOrders(String strType,
                                                             String sEkipids, int offset) {
        ArrayList<OrdersBean> workOrdersArrayList = new ArrayList<>();

        String startDateQuery = AppController.getInstance().getStrWoStartDate();
        String endDateQuery = AppController.getInstance().getStrWoEndDate();
      String name =ApplicationSettings.read(Utils.EMPLOYEENAME, "");
        String selectQuery = "";
        ArrayList<String> selectionArgs = new ArrayList<>();

        if (strType.equalsIgnoreCase("Work Orders")) {
            selectQuery = "SELECT  * FROM tbl_orders WHERE unq_id IN ("
                    + sEkipids
                    + " ) AND status = 'ready' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else if (strType.equalsIgnoreCase("Open Orders")) {
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status = 'ready' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else if (strType.equalsIgnoreCase("Start My Orders")) {
            selectionArgs.add(name);
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status != 'ready' AND status !='done' AND status != 'pause' AND status != 'missed' AND assigned_to = ?"
                    + " AND preventive = 'oc'"
                    + " AND issue_type <= '" + endDateQuery + "'"
                    + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT " + 20
                    + " OFFSET " + offset;
        } else if (strType.equalsIgnoreCase("pause")) {
            selectionArgs.add(name);
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status = 'pause' AND assigned_to = ?"
                    + " AND preventive = 'oc'"
                    + " AND issue_type <= '" + endDateQuery + "'"
                    + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT " + 20
                    + " OFFSET " + offset;
        } else if (strType.equalsIgnoreCase("done")) {
            selectionArgs.add(name);
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status = 'done' AND assigned_to = ?"
                    + " AND preventive = 'oc'"
                    + " AND issue_type <= '" + endDateQuery + "'"
                    + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
        } else if (strType.equalsIgnoreCase("Filter")) {
            String sCategory = "";
            String sLocation = "";
            String sStatus = "";
            String sPriority = "";
            String starDate = "";
            String endDate = "";
            if (WorkOrdersActivity_v2.teamIds.equalsIgnoreCase("")) {
                sCategory = " NOT IN ()";
            } else {
                sCategory = " IN (" + WorkOrdersActivity_v2.teamIds + ")";
            }

            if (WorkOrdersActivity_v2.locationIds.equalsIgnoreCase("")) {
                sLocation = " NOT IN ()";
            } else {
                sLocation = " IN (" + WorkOrdersActivity_v2.locationIds + ")";
            }

            if (WorkOrdersActivity_v2.equipmentIds.equalsIgnoreCase("")) {
                sStatus = " NOT IN ()";
            } else {
                sStatus = " IN (" + WorkOrdersActivity_v2.equipmentIds + ")";
            }

            if (WorkOrdersActivity_v2.PriorityWOIds.equalsIgnoreCase("")) {
                sPriority = " NOT IN ()";
            } else {
                sPriority = " IN (" + WorkOrdersActivity_v2.PriorityWOIds + ")";
            }


            JSONArray jsonArray2 = null;
            try {
                jsonArray2 = new JSONArray(WorkOrdersActivity_v2.returnString);
                if (jsonArray2.length() > 0) {
                    starDate = jsonArray2.optJSONArray(0).optString(2);
                    starDate = Utils.convertUTCtoLocalTimeFormart(starDate);
                    starDate = "\"" + starDate + "\"";
                    endDate = jsonArray2.optJSONArray(1).optString(2);
                    endDate = Utils.convertUTCtoLocalTimeFormart(endDate);
                    endDate = "\"" + endDate + "\"";
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            if (jsonArray2.length() > 0) {
                if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Open Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='ready'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status !='ready'" + " AND status !='pause' AND status !='done' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='pause'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='done'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("missed")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='missed'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                }
            } else {
                if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Open Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='ready'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status !='ready'" + " AND status !='pause' AND status !='done' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='pause'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='done'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("missed")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='missed'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                }
            }

        } else if (strType.equalsIgnoreCase("AssetDetails")) {
            selectionArgs.add(String.valueOf(sEkipids));
            selectQuery = "SELECT  * FROM tbl_orders WHERE "
                    + "asset_id = ?"
                    + " AND preventive = 'oc'"
                    + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else if (strType.equalsIgnoreCase("univ_search")) {
            // single quotes are doubled so the scanned value stays inside the SQL literal
            selectQuery = "SELECT  * FROM tbl_orders WHERE "
                    + "qr_code='" + String.valueOf(sEkipids).replace("'", "''")
                    + "' AND status != 'done' AND preventive = 'oc' ORDER BY created_date";
        } else if (strType.equalsIgnoreCase("release")) {
            selectQuery = "SELECT  * FROM tbl_orders"
                    + " WHERE sync_status=0"
                    + " AND accept_status=1"
                    + " AND status!='done'"
                    + " AND assigned_to = ?"
                    + " AND" + " status!='pause'"
                    + " AND incident_mgt != 'Incident'" + " AND preventive = 'oc'";
            selectionArgs.add(name);

        } else if (strType.equalsIgnoreCase("Search")) {
            // single quotes are doubled so the search text stays inside the SQL literal
            String searchText = String.valueOf(sEkipids).replace("'", "''");
            selectQuery = "SELECT  * FROM tbl_orders WHERE asset_name LIKE '%" + searchText + "%'" + " OR location LIKE '%" + searchText + "%'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else {
            String[] s = strType.split("-");
            String sCase = s[1];
            if (sCase.equalsIgnoreCase("In_Progress")) {
                selectQuery = "SELECT  * FROM tbl_orders WHERE status != 'ready' AND status != 'pause' AND status != 'done'AND status != 'missed' AND preventive = 'oc'" + " AND issue_type <= '" + endDateQuery + "'"
                        + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
            } else {
                if (sCase.equalsIgnoreCase("ready")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE status = '" + sCase + "'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
                } else {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE status = '" + sCase + "'" + " AND preventive = 'oc'"
                            + " AND issue_type <= '" + endDateQuery + "'"
                            + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
                }

            }

        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                int unqId = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String sorderId = cursor.getString(cursor.getColumnIndex("orderId"));
                String sstatus = cursor.getString(cursor.getColumnIndex("status"));
                String sdescription = cursor.getString(cursor.getColumnIndex("desc"));
                String sassignedBy = cursor.getString(cursor.getColumnIndex("assignedby"));
               String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                String sChecklistId = cursor.getString(cursor.getColumnIndex("checklist_ids"));
                String sassignedTo = cursor.getString(cursor.getColumnIndex("assigned_to"));
                String equipmentId = cursor.getString(cursor.getColumnIndex("asset_id"));
                String acceptStatus = cursor.getString(cursor.getColumnIndex("accept_status"));
                String companyName = cursor.getString(cursor.getColumnIndex("comapny_name"));
                String equipment = cursor.getString(cursor.getColumnIndex("asset_name"));
                String sLocation = cursor.getString(cursor.getColumnIndex("location"));
                String sCategory = cursor.getString(cursor.getColumnIndex("category"));
                String Priority = cursor.getString(cursor.getColumnIndex("priority"));

                boolean status = acceptStatus.equalsIgnoreCase("1") ? true : false;
                boolean mro_status = CommonHelper.cursorColumnEquals(cursor, "at_start_mro", "1");
                boolean mro_paused = CommonHelper.cursorColumnEquals(cursor, "at_done_mro", "1");
                boolean review_status = CommonHelper.cursorColumnEquals(cursor, "at_review_mro", "1");
                String sPreventive = cursor.getString(cursor.getColumnIndex("preventive"));
                String qrCode = cursor.getString(cursor.getColumnIndex("qr_code"));
                String endDate = cursor.getString(cursor.getColumnIndex("end_time"));


                OrdersBean workOrdersInfo = new OrdersBean(unqId, sorderId, sdescription, sassignedBy, createdDate,
                        status, sstatus, sCategory, companyName, equipment, sLocation, sChecklistId,
                        equipmentId, mro_status, mro_paused, review_status, sassignedTo, Priority,
                        sPreventive, false, qrCode, endDate);
                workOrdersArrayList.add(workOrdersInfo);
            } while (cursor.moveToNext());
        }
        db.close();
        return workOrdersArrayList;
    }

}
