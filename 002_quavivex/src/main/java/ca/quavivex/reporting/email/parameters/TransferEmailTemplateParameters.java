/*
 * Fills the parameters of a transfer e-mail from one database row that describes a work item. It
 * reads the work item and its activity from that row, then stores the template, process and
 * activity names, a subject, a due date, the recipients and a greeting. The current staff users of
 * the work item become the main recipients, and the row's SECOND_USER_NAME column becomes the
 * previous owner. Sender and URL are filled last from the activity and work item.
 */
package ca.quavivex.reporting.email.parameters;

import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.sql.ResultSet;
import java.util.Calendar;

public class TransferEmailTemplateParameters extends EPMEmailTemplateParameters  
{
	public TransferEmailTemplateParameters(ExecutionService adminService)
	{
		super(adminService);
	}

	/**
	 * For process "Order" and activity "Review" this gives "[E-PM Transfer] - Order::Review".
	 */
	protected String getTransfertEmailSubject(String processName, String activityName)
	{
		StringBuffer subjectbf = new StringBuffer("[E-PM Transfer] - ");
		subjectbf.append(processName).append("::").append(activityName);
		
		return subjectbf.toString();
	}
	
	protected String getPreviousOwner(ResultSet rs) throws Exception
	{
		return rs.getString("SECOND_USER_NAME");
	}
	
	protected void coreGatherParameters(Object parametersKey) throws Exception
	{
		// parametersKey must be a ResultSet already positioned on a row, or the cast throws
		// ClassCastException.
		ResultSet parametersRS = (ResultSet)parametersKey;
		WorkItem workItem = getWorkItem(parametersRS);
		ActivityInstance activityInst = workItem.activityInstance();
		
		String processTemplate = getTemplateName(parametersRS);
		String processName = getProcessName(parametersRS);
		String activityName = activityInst.name();
		
		System.out.println("Process Template :" + processTemplate);
		System.out.println("Process Name :" + processName);
		System.out.println("Activity Name :" + activityName);
		
		setTemplate(processTemplate);
		setProcessName(processName);
		setActivityName(activityName);
		setSubject(getTransfertEmailSubject(processName, activityName));
		
		Calendar dueDate = workItem.firstNotificationTime();
		// A work item without a first notification time leaves the due date null instead of
		// failing.
		setDateDue(dueDate != null ? dueDate.getTime() : null);

		String[] users = workItem.staff();
		
		// Each staff user id is converted to an RFC 821 address; the same array also builds the
		// greeting below.
		for(String user : users)
		{
			addMainRecipient(fromUserIdToRFC821EmailAddress(user));
		}
		
		setMainRecipientName(buildGreeting(users));
		
		setPreviousOwner(getPreviousOwner(parametersRS));
		
		fillSender(activityInst);
		fillURL(workItem);
	}
}
