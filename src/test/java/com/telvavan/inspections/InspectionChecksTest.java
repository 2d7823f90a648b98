/*
 * Adds an inspection schedule to the store that needs a QR scan at the start and a photo at the
 * end, then runs it through the app and a sync. The qr_scan_at_start and at_done_mro flags turn on
 * the two checks. The scan is fed through the scanner.code property and the photo through the
 * app's capture screen. The photo waits in the local database until a pull to refresh sends the
 * inspection as an mro.order and the photo as an ir.attachment on that order.
 */
package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionDetails;

import host.AppDriver;
import host.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An inspection that asks for the asset's QR code at the start and a photo at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionChecksTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        System.clearProperty("scanner.code");
        server.stop();
    }

    @Test
    public void qrAtStartAndPhotoAtEnd() throws Exception {
        // The schedule is created before sign-in so the app loads it with the rest; starts_at 11.0
        // shows as the 11:00 slot, and asset_number is the code the scan must match.
        server.store().create("hx.inspection_checklist", "{\"name\": \"Spare AC check\", \"display_name\": \"sch-0200\", \"uuid\": \"sch-0200\","
                + " \"group_id\": 1, \"category_type\": \"Equipment\", \"asset_number\": \"TA-E-0004\", \"equipment_id\": 4, \"space_id\": 1,"
                + " \"maintenance_team_id\": 1, \"check_list_id\": 2, \"commences_on\": \"2024-01-01\", \"ends_on\": false, \"starts_at\": 11.0,"
                + " \"duration\": 1.0, \"qr_scan_at_start\": true, \"at_done_mro\": true, \"allow_multiple_images\": false, \"company_id\": 1}");
        InspectionScreens.signIn(app, "tech");
        app.openTile("Inspection Schedule");
        // The 11:00 slot is reached from the upcoming list.
        app.click("layout_overall_upcoming");
        app.settle();

        // the wrong asset's code is refused, a rescan of the right one opens the questions
        System.setProperty("scanner.code", "TA-E-0001");
        app.click("11:00");
        app.settle();
        assertEquals(FragmentInspectionDetails.class, app.fragment().getClass());
        // On a mismatch the details screen opens under a dialog offering Cancel or Rescan, not the
        // questions.
        assertTrue(app.screen(), app.screen().contains("dialog texts: QR Code | Invalid QR Code. | Cancel | Rescan"));
        System.setProperty("scanner.code", "TA-E-0004");
        app.click("Rescan");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Spare AC Unit (TA-E-0004) | General Information | Remarks | Check filter condition"));

        // the finish asks for a photo first: the camera takes it, and it waits with the answers
        app.type("et_input", "Filters replaced");
        app.click("radio_yes");
        app.settle();
        app.click("layout_finish");
        app.settle();
        // With at_done_mro set, finishing asks for the photo before the inspection completes.
        assertTrue(app.screen(), app.screen().contains("Please take a picture of the Asset to complete inspection."));
        app.click("buttonAOK");
        app.settle();
        app.click("imgCapture");
        app.settle();
        app.click("btn_use_photo");
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Inspection completed successfully."));
        app.click("buttonAOK");
        app.settle();
        // The photo is kept locally until the next sync uploads it.
        assertEquals(1, new DatabaseHelper(app.top()).getListOfImagesInWorkOrders(0, false).size());

        // the next sync sends the inspection, then its photo as an attachment of the inspection's order
        app.click("img_inspection_back");
        app.settle();
        // The pull to refresh triggers the sync that uploads both the inspection and its photo.
        InspectionScreens.pullToRefresh(app, "swipe_to_refresh");
        JSONArray orders = server.store().search("mro.order", "[[\"maintenance_type\",\"=\",\"inspection\"]]");
        assertEquals(1, orders.length());
        assertEquals(4, orders.getJSONObject(0).getJSONArray("equipment_id").getInt(0));
        JSONArray photos = server.store().search("ir.attachment", "[[\"res_model\",\"=\",\"mro.order\"]]");
        assertEquals(1, photos.length());
        JSONObject photo = photos.getJSONObject(0);
        // The attachment's res_id ties the photo to the order the sync created.
        assertEquals(orders.getJSONObject(0).getInt("id"), photo.getInt("res_id"));
        // The name starts with "Finish_", then the asset name and the checklist name.
        assertTrue(photo.getString("name"), photo.getString("name").startsWith("Finish_Spare AC Unit_Lobby Inspection_"));
        // datas carries the image content, so more than 1000 characters shows a real picture was
        // sent.
        assertTrue(photo.getString("datas").length() > 1000);
    }
}
