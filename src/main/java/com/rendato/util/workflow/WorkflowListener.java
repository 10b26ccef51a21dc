package com.rendato.util.workflow;

/**
 * When a WorkflowItem is created, a work ticket
 * can also be associated to it before execution.
 * <p>Listeners are notified of state changes, of
 * the creation of the request or its failure, and
 * of the completion of the workflow.
 *
 */
public interface WorkflowListener
{

    public void workflowStateChange(String workflowID, String newStatus, String workflowType);
    public void workflowRequestCreated(String workflowID, String id);
    public void workflowRequestCreateFailed(String workflowID, WorkflowRequestStatus reason);

    public void workflowCompleted(String id);

    /**
     * The integer codes read by getStatus equal each constant's ordinal(). The switch spells them
     * out, so reordering the constants changes ordinal() but not that mapping.
     */
    public static enum WorkflowRequestStatus
    {
        PROCESSING,
        SUCCESS,
        UNKNOWN_ERROR,
        SD_INTEGRATION_NOT_CONNECTED,
        SD_INTEGRATION_NOT_ENABLED,
        OC_INVALID_MAIL_SERVER,
        OC_NO_EMAIL_RECIPIENT;

        public static WorkflowRequestStatus getStatus(int intStatus)
        {
            // Code 2, negatives and any value above 6 all end here through the missing default
            // case.
            WorkflowRequestStatus retval = UNKNOWN_ERROR;
            switch (intStatus)
            {
                case 0:
                    retval = PROCESSING;
                    break;
                case 1:
                    retval = SUCCESS;
                    break;
                case 3:
                    retval = SD_INTEGRATION_NOT_CONNECTED;
                    break;
                case 4:
                    retval = SD_INTEGRATION_NOT_ENABLED;
                    break;
                case 5:
                    retval = OC_INVALID_MAIL_SERVER;
                    break;
                case 6:
                    retval = OC_NO_EMAIL_RECIPIENT;
                    break;
            }
            return retval;
        }
    }

}
