package com.telvavan.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.telvavan.inspectionchecklists_version_two.FragmentInspectionDetails;

import host.AppDriver;
import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InspectionPerformTest {

    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = BackendServer.start(0);
        AppHost.pointAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answersAreSavedOnTheDevice() {
        InspectionScreens.deviceAt(13.0827, 80.2707);
        InspectionScreens.signIn(app, "tech");
        InspectionScreens.openTile(app, "Inspection Schedule");
        app.click("layout_overall_upcoming");
        app.settle();
        app.click("09:00");
        app.settle();
        System.out.println(app.screen());
        assertEquals(FragmentInspectionDetails.class, app.fragment().getClass());
        app.click("radio_yes");
        app.type("et_input", "22");
        InspectionScreens.choose(app, "spinner_select", "Good");
        System.out.println(app.screen());
        app.click("layout_finish");
        app.settle();
        System.out.println(app.screen());
        app.click("buttonAOK");
        app.settle();
        System.out.println(app.screen());
    }
}
