package com.rendato.util.workflow;

public class WorkflowItem
{
    /**
     * Passed as the ticket handle when the request goes by e-mail rather than a trouble ticket.
     */
    public static final String EMAIL_USED = "EMAIL";
    public static final String DEFAULT_STATUS = "Awaiting Approval";

    public String id = null;
    public WorkflowListener listener = null;
    public String ticketHandle = null;
    public String creator = null;
    public String description = null;
    public String status = null;
    public boolean approvalRequested = false;

    public String approverEmail = null;

    public String name = null;

    /**
     * Leaves ticket, creator, description and approver null. Name is also null, so getName()
     * returns the id.
     */
    public WorkflowItem(String id, WorkflowListener listener)
    {
        this.id = id;
        this.listener = listener;

        status = DEFAULT_STATUS;
    }

    /**
     * Add a new workflow item that will be the target of approved or
     * denied status.
     *
     * @param workflowID the workflow ID
     * @param trouble_ticket the trouble ticket for the workflow request or
     * EMAIL_USED
     * @param creator the creator of the workflow
     * @param description the workflow item description
     * @param status the current status of the workflow item, or null for the default status
     * @param listener the workflow listener
     * @param approvalRequested true if approval requested
     * @param approverEmail the approver of the ticket/email that can
     * approve or deny the workflow
     * @param name workflow item name
     */
    public WorkflowItem(String workflowID, String trouble_ticket,
                        String creator, String description, String status,
                        WorkflowListener listener, boolean approvalRequested, String approverEmail,
                        String name)
    {

        this.id = workflowID;
        this.ticketHandle = trouble_ticket;
        this.creator = creator;
        this.description = description;
        this.status = status;
        this.listener = listener;
        this.approvalRequested = approvalRequested;
        this.approverEmail = approverEmail;
        this.name = name;

        // Only null is replaced by DEFAULT_STATUS. An empty string is kept as the status.
        if (this.status==null)
            this.status = DEFAULT_STATUS;
    }

    /**
     * Add a new workflow item with an empty name.
     *
     * @param workflowID the workflow ID
     * @param trouble_ticket the trouble ticket for the workflow request
     * @param creator the creator of the workflow
     * @param description the workflow item description
     * @param status the current status of the workflow item
     * @param listener the workflow listener
     * @param approvalRequested true if approval requested
     * @param approverEmail the approver of the ticket/email that can
     * approve or deny the workflow
     */
    public WorkflowItem(String workflowID, String trouble_ticket,
                        String creator, String description, String status,
                        WorkflowListener listener, boolean approvalRequested, String approverEmail)
    {
        // Passes "" rather than null for the name, so getName() returns "" here, not the id.
        this(workflowID,trouble_ticket,creator,description,status,listener,approvalRequested,approverEmail,"");
    }
    
    /**
     * Add a new workflow item with an empty approver e-mail and name.
     *
     * @param workflowID the workflow ID
     * @param trouble_ticket the trouble ticket for the workflow request
     * @param creator the creator of the workflow
     * @param description the workflow item description
     * @param status the current status of the workflow item
     * @param listener the workflow listener
     * @param approvalRequested true if approval requested
     */
    public WorkflowItem(String workflowID, String trouble_ticket,
                        String creator, String description, String status,
                        WorkflowListener listener, boolean approvalRequested)
    {
        // Approver e-mail and name both become "", never null.
        this(workflowID,trouble_ticket,creator,description,status,listener,approvalRequested,"");
    }

    public String getName()
    {
        // Falls back to the id only when name is null. Items built through the shorter
        // multi-argument constructors have name "" and return that.
        if (name!=null) {
            return name;
        }else{
            return id;
        }
    }
}
