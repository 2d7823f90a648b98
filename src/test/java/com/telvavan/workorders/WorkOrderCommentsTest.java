/*
 * Posts a comment on WO/1 through the comments screen, checking both the screen and the backend's
 * mail messages for that order.
 */
package com.telvavan.workorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: comment on a work order. */
public class WorkOrderCommentsTest extends WorkOrdersTestBase {

    /**
     * Search domain for messages attached to mro.order record 1, reused for every count.
     */
    private static final String MESSAGES = "[[\"model\",\"=\",\"mro.order\"],[\"res_id\",\"=\",1]]";

    @Test
    public void commentIsPostedAndShownAndAnEmptyOneIsRefused() {
        signIn("tech");
        openList("new_work_order_layout");
        openOrder("WO/1 AC not cooling");
        clickAndWait("Comments", () -> app.fragment() instanceof WorkOrderCommentsActivity);

        app.click("img_send");
        app.settle();
        assertTrue(app.screen(), app.find("tv_comment_error") != null);
        // An empty send shows the error view and writes nothing, so the message count stays at
        // zero.
        assertEquals(0, server.store().search("mail.message", MESSAGES).length());

        app.type("edit_comment", "Filter replaced, cooling back");
        clickAndWait("img_send", () -> app.screen().contains("Filter replaced, cooling back"));
        assertEquals(1, server.store().search("mail.message", MESSAGES).length());
        // author_id is an id and name pair; index 1 holds the signed-in technician's display name.
        assertEquals("Tara Tech", server.store().search("mail.message", MESSAGES).optJSONObject(0).optJSONArray("author_id").optString(1));
    }
}
