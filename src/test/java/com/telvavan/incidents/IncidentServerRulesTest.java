/*
 * Checks rules kept by the backend store itself, with no app running. An order's state shows on
 * its ticket, a new injury is appended to its ticket's list, and each hazard state change adds a
 * log row.
 */
package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

/** The backend rules the incident screens rest on, on the store itself. */
public class IncidentServerRulesTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own server, started as the
     * field is initialised.
     */
    private final BackendServer server = BackendServer.start(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anIncidentFollowsItsOrdersStateAndListsItsInjuries() {
        server.store().write("mro.order", 41, "{\"state\": \"in_progress\"}");
        // Order 41 belongs to ticket 4, so the ticket's mro_state follows the order's write.
        assertEquals("in_progress", server.store().read("website.support.ticket", 4).optString("mro_state"));

        int injury = server.store().create("injuries.sustained", "{\"name\": \"Ravi Kumar\", \"helpdesk_id\": 4}");
        JSONArray injuries = server.store().read("website.support.ticket", 4).optJSONArray("injuries_sustained_ids");
        // The new injury is expected as the last id of the ticket's injuries_sustained_ids.
        assertEquals(injury, injuries.optInt(injuries.length() - 1));
    }

    @Test
    public void aHazardLogsEachStateItEnters() {
        int hazard = server.store().create("hx.ehs_hazards", "{\"name\": \"Blocked exit\"}");
        server.store().write("hx.ehs_hazards", hazard, "{\"state\": \"Acknowledged\"}");
        // A write that changes no state adds no log row. The log row before the state write sits
        // at index 0, so the Reported to Acknowledged entry is at index 1 and the total is 2.
        server.store().write("hx.ehs_hazards", hazard, "{\"description\": \"Boxes moved\"}");
        JSONArray logs = server.store().search("hx.ehs_hazards.log", "[[\"ehs_hazard_id\", \"=\", " + hazard + "]]");
        assertEquals(2, logs.length());
        assertEquals("Reported", logs.optJSONObject(1).optString("from_state"));
        assertEquals("Acknowledged", logs.optJSONObject(1).optString("to_state"));
    }
}
