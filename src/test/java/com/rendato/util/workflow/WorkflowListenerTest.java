/*
 * Checks that WorkflowRequestStatus.getStatus maps each constant's ordinal back to that constant,
 * and that the codes -1 and 7 both give UNKNOWN_ERROR.
 */
package com.rendato.util.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rendato.util.workflow.WorkflowListener.WorkflowRequestStatus;

import org.junit.jupiter.api.Test;

class WorkflowListenerTest {

    @Test
    void getStatusMapsEachCodeAndUnknownCodes() {
        for (WorkflowRequestStatus s : WorkflowRequestStatus.values())
            assertEquals(s, WorkflowRequestStatus.getStatus(s.ordinal()));
        assertEquals(WorkflowRequestStatus.UNKNOWN_ERROR, WorkflowRequestStatus.getStatus(-1));
        assertEquals(WorkflowRequestStatus.UNKNOWN_ERROR, WorkflowRequestStatus.getStatus(7));
    }
}
