package com.telvavan.incidents;

import static org.junit.Assert.assertTrue;

import com.telvavan.incidents.hxincident.HXIncidentSearchByLocaionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HX incidents from the "Incidents" tile: counted by state, listed and viewed. Reporting one goes
 * on to a create screen (HXIncidentCreateTicketFragment) that is missing from the app, so the
 * report ends at the chosen place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HXIncidentsTest {

    private SignedIn s;

    @After
    public void tearDown() {
        s.server.stop();
    }

    @Test
    public void listIncidentsOfAStateAndViewOneWithItsInjuriesAndAnalysis() {
        s = new SignedIn("incident");
        s.tap("Incidents");
        assertTrue(s.app.screen(), s.app.screen().contains("This month total incidents:3"));
        s.tap("Analyzed");
        assertTrue(s.app.screen(), s.app.screen().contains("INC/2"));
        s.tap("Staff slipped near the pantry");
        assertTrue(s.app.screen(), s.app.screen().contains("Slip and fall"));
        s.tap("Injuries");
        assertTrue(s.app.screen(), s.app.screen().contains("Anita Rao"));
        s.tap("Remediation");
        assertTrue(s.app.screen(), s.app.screen().contains("Root cause analysis"));
    }

    @Test
    public void reportPicksThePlaceByLocation() {
        s = new SignedIn("incident");
        s.tap("Incidents");
        s.tap("Search by Location");
        assertTrue(s.app.fragment() instanceof HXIncidentSearchByLocaionFragment);
        s.tap("Floor 1");
        s.tap("Lobby");
        assertTrue(s.app.screen(), s.app.screen().contains("Tower A/Floor 1/Lobby"));
    }
}
