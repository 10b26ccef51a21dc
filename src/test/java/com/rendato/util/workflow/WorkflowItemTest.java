/*
 * Checks how WorkflowItem's constructors fill status and name. A null status falls back to
 * DEFAULT_STATUS. The name falls back to the id in the two-argument form, is empty in the
 * seven-argument form built with EMAIL_USED, and is the last argument in the nine-argument form.
 */
package com.rendato.util.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WorkflowItemTest {

    @Test
    void defaultStatusAndNameFallback() {
        WorkflowItem item = new WorkflowItem("id1", null);
        assertEquals(WorkflowItem.DEFAULT_STATUS, item.status);
        assertEquals("id1", item.getName());
        item = new WorkflowItem("id2", WorkflowItem.EMAIL_USED, "me", "d", null, null, false);
        assertEquals(WorkflowItem.DEFAULT_STATUS, item.status);
        assertEquals("", item.getName());
        item = new WorkflowItem("id3", "t", "me", "d", "Done", null, true, "a@b", "job");
        assertEquals("Done", item.status);
        assertEquals("job", item.getName());
    }
}
