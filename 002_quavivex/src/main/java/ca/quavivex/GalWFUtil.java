/*
 * Connects the client's ENOVIA session to an IBM MQ Workflow execution service and provides
 * helpers built on that connection. getServiceFromHash logs on once per logon token and caches the
 * ExecutionService in the static services map; most workflow lookups here either take their
 * service from that cache or receive one as an argument. Query helpers walk process instances,
 * activity instances, work items and notifications, and pull container data through
 * GalObjectBuilder. The render methods turn container elements into label and text-field pairs on
 * a CATFrame. Converters localize event, activity type and state codes through getNLSValue, and
 * string helpers translate member names between the dotted and bracketed workflow form and the
 * $/__ form used for field keys.
 */
package ca.quavivex;

import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.Agent;
import com.ibm.workflow.api.Container;
import com.ibm.workflow.api.ContainerElement;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.InstanceMonitor;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.ProcessTemplate;
import com.ibm.workflow.api.ReadOnlyContainer;
import com.ibm.workflow.api.ReadWriteContainer;
import com.ibm.workflow.api.ServicePackage.AbsenceIndicator;
import com.ibm.workflow.api.ServicePackage.SessionMode;
import com.ibm.workflow.api.WorkItem;
import com.ibm.workflow.api.WorkList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class GalWFUtil {

	/**
	 * Channel name that every traced method passes to WSTraceMgr.startMethod, so their output is
	 * grouped under one name.
	 */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalWFUtil";

	/**
	 * Cache of workflow sessions keyed by ENOVILogonToken. Because it is static, it is shared by
	 * every caller in the JVM. Entries are added by getServiceFromHash and never removed here. A
	 * failed logon stores null for its token, and get() cannot tell that apart from a missing
	 * entry, so the next call for that token tries to log on again.
	 */
	public  static Map services = new HashMap();

	/**
	 * Read by renderDataStructure: when it equals "epmpreview" (case ignored), the generated text
	 * fields are disabled. It starts empty, so fields stay editable until setCommandName is
	 * called.
	 */
	public String _commandName = "";

	/**
	 * Best-effort session close, used on every failed logon path. A null service is ignored, and
	 * any FmcException from logoff is dropped, so cleanup cannot replace the original failure.
	 */
	private static void logoff(ExecutionService inService) {
		if (null != inService) {
			try {
				inService.logoff();
			}
			catch (FmcException e) {
			}
		}
	}

	/**
	 * Creates a fresh agent from the configuration values in IDBConstant, locates the execution
	 * service, applies the timeout and logs on as the token's user. Returns the logged-on service.
	 * Returns null when any step throws or when isLoggedOn reports false; in both failure cases
	 * the partial session is logged off first.
	 */
	private static ExecutionService logonToWF(ENOVILogonToken inToken) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::logonToWF");

		ExecutionService result = null;
		try {
			trace.println("Creating MQ Workflow Agent named MQWFAGENT");
			// Create an agent for connecting to the execution service

			Agent agent = new Agent();
			trace.println("Creating ExecutionService from the agent");
			String fmc = IDBConstant.FMC;
			trace.println("FMC: " + fmc);
			agent.setConfigurationID( fmc );
			agent.setName( "MQWFAGENT" );

			String fmcgrp = IDBConstant.FMCGRP;
			String fmcsys = IDBConstant.FMCSYS;
			trace.println("FMCGRP: " + fmcgrp);
			trace.println("FMCSYS: " + fmcsys);
			result = agent.locate(fmcgrp, fmcsys);


			int nTimeOutDelay = IDBConstant.TIME_OUT_DELAY;
			trace.println("Setting the time out delay to " + nTimeOutDelay + " milliseconds");
			// Set before logon4, so the delay is already in place for that call.
			result.setTimeout(nTimeOutDelay);

			// Login to Workflow server
			trace.println("Loging in to MQ Workflow");
			// A null token or user ID throws here inside the try, and the method then returns null
			// through the catch below.
			String userId = inToken.getUserId();
			result.logon4(userId.getBytes(), SessionMode.DEFAULT, AbsenceIndicator.RESET, userId);

			// Whether logon succeeded is decided by asking the service after logon4, not by logon4
			// returning normally.
			if (result.isLoggedOn()) {
				trace.println("Now logged to E-PM");
			} else {
				GalWFUtil.logoff(result);
				result = null;
				trace.println("Not logged to E-PM");
			}
		}
		catch (Exception fe) {
			// result is still null here if locate threw; logoff ignores null, so this works from
			// any point of failure.
			GalWFUtil.logoff(result);
			result = null;
			trace.println("Logon to EPM unsuccessful due to an exception");
			trace.printError(fe);
		}
		finally
		{
			trace.println("service is " + result);
			trace.endMethod();
		}
		return result;
	}

	/**
	 * Returns the cached session for the current CATSession's logon token, logging on through
	 * logonToWF only when no non-null entry exists. Example: the first call for token T logs on
	 * and stores session S, and later calls return S without contacting the server. The result is
	 * null when logon fails, so callers can receive null.
	 */
	public static ExecutionService getServiceFromHash() {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getServiceFromHash");

		ExecutionService result = null;
		try
		{
			// Get Current Session and the token.
			CATSession session =  CATSession.getCurrentSession () ;
			ENOVILogonToken token = LCAJDialogUtils.getLogonToken(session);

			//
			// Get the entry that corresponds to the token
			//
			result = (ExecutionService)services.get(token);
			trace.println("Got the service for " + token + ", it is " + result);

			boolean skipLogon = (null != result);

			if (!skipLogon) {
				result = logonToWF(token);
				// Stores even a null result. Because get then yields null again, the next call
				// repeats the logon attempt instead of remembering the failure.
				services.put(token, result);
				trace.println("Created a new service for token " + token);
			}
		}
		finally
		{
			trace.endMethod();
		}
		return result;
	}

	/**
	 * Runs the TemplateSearchCmd client command against entity ENOVIA_EPMTemplateAccess, attribute
	 * allowed_templates, and collects the returned strings into a set, so duplicate names collapse
	 * into one. When the command reports failure or returns no result array, the set is empty: no
	 * template is offered, and no error is raised.
	 */
	public static Set getAllowedTemplates(ENOVILogonToken inToken) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getAllowedTemplates");
		//
		ENOVIClientCommand l_command = ENOVCommandFactory.createClientCommand("TemplateSearchCmd",inToken);

		l_command.setParameter("Entity", "ENOVIA_EPMTemplateAccess");
		l_command.setParameter("Attribute", "allowed_templates");

		Set allowed_templates = new HashSet();
		boolean result = l_command.execute();
		// Results are read even when execute returned false; the check below discards them in that
		// case.
		String[] templates = l_command.getStringResults("Result");
		//
		if (result && (null != templates)) {
			// The trace numbering follows the command's result order; the HashSet itself keeps no
			// order.
			int i, count = templates.length;
			trace.println(count + " allowed template(s) for user " + inToken.getUserId());
			for (i = 0; i < count; i++) {
				String current = templates[i];
				allowed_templates.add(current);
				trace.println((i+1) +") template : " + current);
			}
		}
		else {
			trace.println("Unable to get the template list, no template will be available");
		}
		return allowed_templates;
	}

	/**
	 * Accumulator that getActivityInstances fills with every non-block activity it reaches.
	 * getAutomaticActivities replaces it with a new list before each process instance. A direct
	 * caller of getActivityInstances must clear it first, or activities from earlier walks remain
	 * in it.
	 */
	public ArrayList actList = new ArrayList();

	//Function for Debugging...
	public void dumpObject(ENOVIDataObject in)
	{
		System.out.println("|==>GalWFUtil::dumpObject");

		if(in == null )
		{
			System.out.println("|==>Input Object is Null.. Returning..");
			return;
		}

		Enumeration attributes = in.getAttributes();
		String		sAttrName	=	"";
		String		sAlias		=	"";
		String		sValue		=	"";
		System.out.println("---------------- BEGIN ----------------");
		while (attributes.hasMoreElements())
		{
			ENOVIAttribute attribute = (ENOVIAttribute)attributes.nextElement();
			sAttrName = attribute.getName();
			sAlias = attribute.getAlias();
			sValue = in.getAttrString(attribute);
			System.out.println("Name= "+sAttrName+"  Alias= "+sAlias+"  String Value= "+sValue);
		}
		System.out.println("---------------- END ----------------");
	}

	/**
	 * Prints an index banner, then delegates each element to dumpObject, which handles null
	 * elements itself.
	 */
	public void dumpObjects(ENOVIDataObject[] in)
	{
		System.out.println("|==>GalWFUtil::dumpObjects");
		if(in == null ||in.length == 0)
		{
			System.out.println("|==>Input Array is Empty or Null.. Returning..");
			return;
		}

		int i=0;
		for(i=0; i<in.length; i++)
		{
			System.out.println("-------------------------- INDEX= "+i+" --------------------------");
			dumpObject(in[i]);
		}
	}

	/**
	 * Maps a numeric event type code, given as a string, to a localized label. Each known code
	 * selects an EventName key in the label resource, with an English default: "21004" looks up
	 * EventName.ProcessEndedNormally and falls back to "Process Ended Normally". Unknown codes are
	 * returned unchanged. The input must be non-null because in.equals is called on it.
	 */
	public String getEventNameFromType(String in) {
		System.out.println("|==>GalWFUtil::getEventNameFromType");
		String sRet = "";
		System.out.println("|==>Input EventType="+in);
		// When no session or token is available, the token is null and getNLSValue returns the
		// English default for every code.
		ENOVILogonToken	token	=	getLogonToken();

		if(in.equals("21000"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessStarted","Process Started");
		}
		else if(in.equals("21001"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessSuspended","Process Suspended");
		}
		else if(in.equals("21002"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessResumed","Process Resumed");
		}
		else if(in.equals("21003"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessNotificationSent","Process Notification Sent");
		}
		else if(in.equals("21004"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessEndedNormally","Process Ended Normally");
		}
		else if(in.equals("21005"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessTerminated","Process Terminated");
		}
		else if(in.equals("21017"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessCreated","Process Created");
		}
		else if(in.equals("21018"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessCreatedAndStarted","Process Created And Started");
		}
		else if(in.equals("21019"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessRestarted","Process Restarted");
		}
		else if(in.equals("21020"))
		{
			sRet		=	getNLSValue(token,"EventName.ProcessDeleted","Process Deleted");
		}
		else if(in.equals("21056"))
		{
			sRet		=	getNLSValue(token,"EventName.LoopEventInProcess","Loop Event In Process");
		}
		else if(in.equals("21006"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityReady","Activity Ready");
		}
		else if(in.equals("21007"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityStarted","Activity Started");
		}
		else if(in.equals("21008"))
		{
			sRet		=	getNLSValue(token,"EventName.FirstActivityNotificationSent","First Activity Notification Sent");
		}
		else if(in.equals("21009"))
		{
			sRet		=	getNLSValue(token,"EventName.WorkItemTransferred","Work Item Transferred");
		}
		else if(in.equals("21011"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityEndedNormally","Activity Ended Normally");
		}
		else if(in.equals("21012"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityForceFinished","Activity Force Finished");
		}
		else if(in.equals("21013"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityRestarted","Activity Restarted");
		}
		else if(in.equals("21022"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityCheckedOut","Activity Checked Out");
		}
		else if(in.equals("21021"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityCancelCheckout","Activity Cancel Checkout");
		}
		else if(in.equals("21023"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityCheckIn","Activity Check In");
		}
		else if(in.equals("21024"))
		{
			sRet		=	getNLSValue(token,"EventName.SecondNotificationForActivitySent","Second Notification For Activity Sent");
		}
		else if(in.equals("21027"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityTerminated","Activity Terminated");
		}
		else if(in.equals("21032"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityCompleted","Activity Completed");
		}
		else if(in.equals("21041"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityAutomaticallyRestarted","Activity Automatically Restarted");
		}
		else if(in.equals("21080"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityInError","Activity In Error");
		}
		else if(in.equals("21081"))
		{
			sRet		=	getNLSValue(token,"EventName.ActivityExpired","Activity Expired");
		}
		else {
			sRet = in;
		}
		System.out.println("|==>Returning EventName="+sRet);
		return sRet;
	}

	/**
	 * Reverse of getEventNameFromType, but keyed by the key suffix without spaces, not by the
	 * localized label that method returns. For example, "ActivityReady" gives "21006", while
	 * "Activity Ready" gives "0". Unrecognized names give "0" rather than echoing the input, and a
	 * null input throws.
	 */
	public String getEventTypeFromName(String in) {
		System.out.println("|==>GalWFUtil::getEventTypeFromName");
		String sRet = "";
		System.out.println("|==>Input EventName="+in);
		if(in.equals("ProcessStarted"))	{
			sRet = "21000";
		}
		else if(in.equals("ProcessSuspended"))
		{
			sRet = "21001";
		}
		else if(in.equals("ProcessResumed"))
		{
			sRet = "21002";
		}
		else if(in.equals("ProcessNotificationSent"))
		{
			sRet = "21003";
		}
		else if(in.equals("ProcessEndedNormally"))
		{
			sRet = "21004";
		}
		else if(in.equals("ProcessTerminated"))
		{
			sRet = "21005";
		}
		else if(in.equals("ProcessCreated"))
		{
			sRet = "21017";
		}
		else if(in.equals("ProcessCreatedAndStarted"))
		{
			sRet = "21018";
		}
		else if(in.equals("ProcessRestarted"))
		{
			sRet = "21019";
		}
		else if(in.equals("ProcessDeleted"))
		{
			sRet = "21020";
		}
		else if(in.equals("LoopEventInProcess"))
		{
			sRet = "21056";
		}
		else if(in.equals("ActivityReady"))
		{
			sRet = "21006";
		}
		else if(in.equals("ActivityStarted"))
		{
			sRet = "21007";
		}
		else if(in.equals("FirstActivityNotificationSent"))
		{
			sRet = "21008";
		}
		else if(in.equals("WorkItemTransferred"))
		{
			sRet = "21009";
		}
		else if(in.equals("ActivityEndedNormally"))
		{
			sRet = "21011";
		}
		else if(in.equals("ActivityForceFinished"))
		{
			sRet = "21012";
		}
		else if(in.equals("ActivityRestarted"))
		{
			sRet = "21013";
		}
		else if(in.equals("ActivityCheckedOut"))
		{
			sRet = "21022";
		}
		else if(in.equals("ActivityCancelCheckout"))
		{
			sRet = "21021";
		}
		else if(in.equals("ActivityCheckIn"))
		{
			sRet = "21023";
		}
		else if(in.equals("SecondNotificationForActivitySent"))
		{
			sRet = "21024";
		}
		else if(in.equals("ActivityTerminated"))
		{
			sRet = "21027";
		}
		else if(in.equals("ActivityCompleted"))
		{
			sRet = "21032";
		}
		else if(in.equals("ActivityAutomaticallyRestarted"))
		{
			sRet = "21041";
		}
		else if(in.equals("ActivityInError"))
		{
			sRet = "21080";
		}
		else if(in.equals("ActivityExpired"))
		{
			sRet = "21081";
		}
		else {
			sRet = "0";
		}
		System.out.println("|==>Returning EventType="+sRet);
		return sRet;
	}

	/**
	 * Same lookup pattern for activity kinds: codes 21100, 21101 and 21102 select the
	 * ProgramActivity, ProcessActivity and BlockActivity keys under ActivityType. Any other code
	 * is returned as given.
	 */
	public String getActivityTypeName(String in) {
		System.out.println("|==>GalWFUtil::getActivityTypeName");
		String sRet = "";
		System.out.println("|==>Input ActivityType="+in);
		ENOVILogonToken	token	=	getLogonToken();

		if(in.equals("21100"))
		{
			sRet		=	getNLSValue(token,"ActivityType.ProgramActivity","Program Activity");
		}
		else if(in.equals("21101"))
		{
			sRet		=	getNLSValue(token,"ActivityType.ProcessActivity","Process Activity");
		}
		else if(in.equals("21102"))
		{
			sRet		=	getNLSValue(token,"ActivityType.BlockActivity","Block Activity");
		}
		else {
			sRet = in;
		}
		System.out.println("|==>Returning ActivityTypeName="+sRet);
		return sRet;
	}

	/**
	 * Inverse of getActivityTypeName over the names without spaces: "BlockActivity" gives "21102",
	 * and anything else gives "0".
	 */
	public String getActivityTypeNumber(String in) {
		System.out.println("|==>GalWFUtil::getActivityTypeNumber");
		String sRet = "";
		System.out.println("|==>Input ActivityTypeName="+in);

		if(in.equals("ProgramActivity"))
		{
			sRet = "21100";
		}
		else if(in.equals("ProcessActivity"))
		{
			sRet = "21101";
		}
		else if(in.equals("BlockActivity"))
		{
			sRet = "21102";
		}
		else {
			sRet = "0";
		}
		System.out.println("|==>Returning ActivityTypeNumber="+sRet);
		return sRet;
	}

	/**
	 * Localizes activity state codes 21200 through 21213 via ActivityState keys, falling back to
	 * the English word. For example, "21207" yields the ActivityState.InError label or "In Error".
	 * Codes outside that range pass through unchanged.
	 */
	public String getActivityStateName(String in) {
		System.out.println("|==>GalWFUtil::getActivityStateName");
		String sRet = "";
		System.out.println("|==>Input ActivityState="+in);
		ENOVILogonToken	token	=	getLogonToken();
		if(in.equals("21200"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Ready","Ready");
		}
		else if(in.equals("21201"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Running","Running");
		}
		else if(in.equals("21202"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Finished","Finished");
		}
		else if(in.equals("21203"))
		{
			sRet		=	getNLSValue(token,"ActivityState.CheckedOut","Checked Out");
		}
		else if(in.equals("21204"))
		{
			sRet		=	getNLSValue(token,"ActivityState.ForceFinished","Force Finished");
		}
		else if(in.equals("21205"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Terminated","Terminated");
		}
		else if(in.equals("21206"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Suspended","Suspended");
		}
		else if(in.equals("21207"))
		{
			sRet		=	getNLSValue(token,"ActivityState.InError","In Error");
		}
		else if(in.equals("21208"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Executed","Executed");
		}
		else if(in.equals("21209"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Skipped","Skipped");
		}
		else if(in.equals("21210"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Deleted","Deleted");
		}
		else if(in.equals("21211"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Suspending","Suspending");
		}
		else if(in.equals("21212"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Terminating","Terminating");
		}
		else if(in.equals("21213"))
		{
			sRet		=	getNLSValue(token,"ActivityState.Expired","Expired");
		}
		else {
			sRet = in;
		}
		System.out.println("|==>Returning ActivityStateName="+sRet);
		return sRet;
	}

	/**
	 * Inverse of getActivityStateName over the state names without spaces, returning "0" for
	 * unknown names. "CheckedOut" gives "21203", while the label "Checked Out" gives "0".
	 */
	public String getActivityStateNumber(String in) {
		System.out.println("|==>GalWFUtil::getActivityStateNumber");
		String sRet = "";
		System.out.println("|==>Input ActivityStateName="+in);
		if(in.equals("Ready"))
		{
			sRet = "21200";
		}
		else if(in.equals("Running"))
		{
			sRet = "21201";
		}
		else if(in.equals("Finished"))
		{
			sRet = "21202";
		}
		else if(in.equals("CheckedOut"))
		{
			sRet = "21203";
		}
		else if(in.equals("ForceFinished"))
		{
			sRet = "21204";
		}
		else if(in.equals("Terminated"))
		{
			sRet = "21205";
		}
		else if(in.equals("Suspended"))
		{
			sRet = "21206";
		}
		else if(in.equals("InError"))
		{
			sRet = "21207";
		}
		else if(in.equals("Executed"))
		{
			sRet = "21208";
		}
		else if(in.equals("Skipped"))
		{
			sRet = "21209";
		}
		else if(in.equals("Deleted"))
		{
			sRet = "21210";
		}
		else if(in.equals("Suspending"))
		{
			sRet = "21211";
		}
		else if(in.equals("Terminating"))
		{
			sRet = "21212";
		}
		else if(in.equals("Expired"))
		{
			sRet = "21213";
		}
		else {
			sRet = "0";
		}
		System.out.println("|==>Returning ActivityStateNumber="+sRet);
		return sRet;
	}

	/**
	 * Looks up iName in the ENOVWebLabelsGalaxia resource for the token's locale. dfltValue is
	 * passed through to ResourceManager so that a missing key still yields the default. A null
	 * token skips the lookup and returns dfltValue directly, which keeps the converters usable
	 * outside a logged-on session.
	 */
	public static String getNLSValue(ENOVILogonToken iToken, String iName, String dfltValue)
	{
		System.out.println("|==>GalWFUtil::getNLSValue");
		String returnValue= dfltValue;
		String containerName="ENOVWebLabelsGalaxia";
		System.out.println("|==>propertyFile="+containerName);
		System.out.println("|==>key="+iName);
		System.out.println("|==>dfltValue="+dfltValue);
		if(iToken == null)
		{
			System.out.println("|==>iToken=null... returning default value");
			return returnValue;
		}
		//Get the Localized String
		String nlsStr = ResourceManager.getStringValue(iToken.getLocale(),containerName,iName, dfltValue);
		System.out.println("|==>returning nlsStr="+nlsStr);
		return nlsStr;
	}

	/**
	 * Resolves the logon token of the current CATSession for the label lookups. Returns null when
	 * there is no session or no token, or when either call throws, so callers must accept a null
	 * token.
	 */
	private ENOVILogonToken getLogonToken()
	{
		System.out.println("|==>GalWFUtil::getLogonToken");
		ENOVILogonToken token = null;
		try {
			CATSession session = CATSession.getCurrentSession();
			if(session == null)
			{
				System.out.println("ERROR: session is null !!");
				return null;
			}
			token = LCAJDialogUtils.getLogonToken(session);
			if(token != null)
			{
				return token;
			}
			System.out.println("ERROR: token is null !!");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}


	/**
	 * Turns null into "", so the result is never null; a non-empty string comes back as the same
	 * object.
	 */
	public static String null2Empty(String str)
	{
		if (str == null || str.length() == 0)
			return "";
		else
			return str;
	}

	/**
	 * Returns its argument unchanged in every case, null included.
	 */
	public static Date null2Empty(Date val)
	{
		if (val != null)
			return val;
		else
			return null;
	}

	//Mask names
	public String getDSNameAlias(String inDSName, Properties inMaskList) {
		// The property value is the display alias for a member name in $/__ form. It is null when
		// no alias is defined, and the render methods then fall back to the raw member name.
		// inMaskList must be non-null.
		String maskName = "";
        maskName = inMaskList.getProperty(inDSName);
        return maskName;
	}

	/**
	 * Finds the work item whose persistent OID equals strWIOid among the work items returned for
	 * the cached session, and returns its input container leaves as name-to-value pairs. If one
	 * put fails, the remaining elements are still collected. An unknown ID or a failed query
	 * leaves the table empty.
	 */
	public Hashtable getDataElements(String strWIOid,String strCmbDSValue){
		Hashtable hData = new Hashtable();
		try{
			// The query passes no filter arguments, and matching is done here by comparing OIDs,
			// so the cost grows with the number of work items returned.
			WorkItem[] wi = getServiceFromHash().queryWorkItems(null, null, null);
			for (int v=0;v<wi.length ;v++ ){
				String strWIOid_temp = wi[v].persistentOid();
				if (strWIOid_temp.equals(strWIOid)){
					WorkItem ins=wi[v];
					ReadOnlyContainer container = ins.inContainer();
					container.structMembers();
					ins.inContainerName();
					ArrayList containerItems = new ArrayList();
					StringBuffer sIndent = new StringBuffer(1024);
					ArrayList arrData = GalObjectBuilder.getContainerData( containerItems, sIndent, "IN", "" , container.structMembers(), container);
					// The loop reads the first leafCount entries of the flattened list, so it
					// relies on GalObjectBuilder returning at least that many.
					int leafCount = container.leafCount();
					for (int i=0; i<leafCount;i++)
					{
						ContainerData eltData = (ContainerData) arrData.get(i);
						String elementName = eltData.getElementName();
						eltData.getElementType();
						try{
							// Hashtable rejects null values, so null2Empty turns a missing value
							// into "" before the put.
							hData.put(elementName,GalWFUtil.null2Empty(eltData.getElementValue()));
						}
						catch(Exception e){}
					}
				}
			}
		}
		catch(Exception e){
			System.out.println("Exception in getDataElements: "+e.getMessage());
		}
		return hData;
	}

	/**
	 * Returns true when inStrUserId matches, ignoring case, one of the staff entries of the work
	 * item with OID inSIEPMWIId. An unknown work item ID gives false, and so does any exception
	 * during the search.
	 */
	public boolean isOwner(String inStrUserId, String inSIEPMWIId)
	{
		boolean isOwner = false;
		try{
			WorkItem[] wi = getServiceFromHash().queryWorkItems(null, null, null);
			for (int v=0;v<wi.length ;v++ ){
				String strWIOid_temp = wi[v].persistentOid();
				if (strWIOid_temp.equals(inSIEPMWIId)){
					String[] wiStaff = wi[v].staff();
					for (int i=0;i<wiStaff.length ;i++ ){
						String strUser = wiStaff[i];
						if (strUser.equalsIgnoreCase(inStrUserId)){
							System.out.println("Authorized user "+inStrUserId);
							return true;
						}
					}		
				}	
			}
		}
		catch(Exception e){
			System.out.println("Exception in isOwner: "+e.getMessage());
			return false;
		}
		System.out.println("Unauthorized user "+inStrUserId);
		return isOwner;
	}

	/**
	 * Copies the array into a new LinkedList in order, keeping null entries; removeNullObject is
	 * the variant that drops them.
	 */
	public List arrayToList(Object[] array){

	    List list = new LinkedList();
	    for (int i=0; i<array.length; i++){
	      list.add(array[i]);
	    }

	    return list;
	 }

	/**
	 * Reads the name column of fmc.person through DBConnect and returns the Vector from getData. A
	 * GalException is rethrown with code E1001 and the original message appended.
	 */
	public static Vector getUsersList() throws GalException
	{
		Vector vecCADDSLocations = new Vector();
		try
		{
      	DBConnect dbConnection = new DBConnect();
      	vecCADDSLocations = dbConnection.getData("select name from fmc.person asc", 1) ; 		
		}
		catch(GalException de)
		{
			throw new GalException("E1001","Error in getting the users list "+de.getMessage());
		}
		return vecCADDSLocations;
	}

	/**
	 * Replaces every non-overlapping occurrence of oldString, scanning left to right and resuming
	 * after each match. Example: replace("a_b_c", "_", "") returns "abc". An empty oldString
	 * returns source unchanged, which also keeps the loop from matching forever at position 0.
	 */
	public static String replace(String source, String oldString, String newString) {
        StringBuffer output = new StringBuffer();
        int lengthOfSource = source.length();
        int lengthOfOld = oldString.length();
        if (lengthOfOld == 0) return source;

        int posStart = 0;
        int pos;

        while ((pos = source.indexOf(oldString, posStart)) >= 0) {
             output.append(source.substring(posStart,pos));
             output.append(newString);
             posStart = pos + lengthOfOld;
        }

          // Appends the text after the last match. When the source ends with a match, posStart
          // equals the length and nothing is added.
          if (posStart < lengthOfSource) {
              output.append(source.substring(posStart,lengthOfSource));
        }
        return output.toString();
    }

	/**
	 * Scans the monitor of every process instance for an activity instance whose persistent OID
	 * equals inAID, and returns the first match. Returns null when nothing matches or when a query
	 * throws.
	 */
	public ActivityInstance getActivityInstance(ExecutionService inSessionHandler,String inAID)
	{
		ActivityInstance ai_ret=null;
		try{
			ProcessInstance[] process_instances = inSessionHandler.queryProcessInstances( null,null, null );
			for (int i=0;i<process_instances.length ; i++ ){
				InstanceMonitor procInstMonitor = process_instances[i].obtainProcessMonitor( true);
				ActivityInstance[] actInstances = procInstMonitor.activityInstances();
				for (int j=0;j<actInstances.length; j++ ){
					String sCurrentAID = actInstances[j].persistentOid();
					if (sCurrentAID.equals(inAID)){
						return actInstances[j];
					}
				}//end of inner for
			}//end of outer for				
		}
		catch(Exception e){
			System.out.println("Exception in getActivityInstance: "+e.getMessage());
		}
		return ai_ret;
	}

	/**
	 * Collects activity instances from the process instances the session user may administer,
	 * keeping those where both state().value() and kind().value() equal 2. An instance with a
	 * category is searched only if the user administers that category or is a system
	 * administrator; an instance without a category is always searched. The array is empty when
	 * nothing matches or when a failure occurs before it is built.
	 */
	public ActivityInstance[] getAutomaticActivities(ExecutionService inSessionHandler){
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getAutomaticActivities");
        ActivityInstance[] ai_ret= new ActivityInstance[0];
		try{
			wst.println("GalWFUtil::getAutomaticActivities, Getting all the process Instances to get all automatic Activities. " );
			ProcessInstance[] process_ret = inSessionHandler.queryProcessInstances( null,null, null );
			ArrayList atomicInstances = new ArrayList();			
			
			for(int i=0; i<process_ret.length; i++)
		    {
				
				ProcessInstance processInstance = process_ret[i];
				String procCategory = processInstance.category();				
				// actList must be reset before each walk because getActivityInstances only appends
				// to it. Without the reset, activities of earlier process instances would be
				// filtered and added again.
				actList = new ArrayList();
				if(null != procCategory){
					if( inSessionHandler.userSettings().isAdminForCategory(procCategory)||inSessionHandler.userSettings().isAdministrator())
			        {
						InstanceMonitor procInstMonitor = processInstance.obtainProcessMonitor(false);
						getActivityInstances(procInstMonitor);
						for (int k=0;k<actList.size();k++ ){							
							if(((ActivityInstance)actList.get(k)).state().value()== 2 && ((ActivityInstance)actList.get(k)).kind().value()==2){			
								atomicInstances.add((ActivityInstance)actList.get(k));
								wst.println( "GalWFUtil::getAutomaticActivities: " + ((ActivityInstance)actList.get(k)).name());
							}
						}//end of inner for
					}
					
				}
				else {
					// Same walk and filter as the branch above, but without any administrator
					// check.
					InstanceMonitor procInstMonitor = processInstance.obtainProcessMonitor(false);	
					getActivityInstances(procInstMonitor);
					for (int k=0;k<actList.size();k++ ){							
						if(((ActivityInstance)actList.get(k)).state().value()== 2 && ((ActivityInstance)actList.get(k)).kind().value()==2){			
							atomicInstances.add((ActivityInstance)actList.get(k));
							wst.println( "GalWFUtil::getAutomaticActivities: " + ((ActivityInstance)actList.get(k)).name());
						}
					}//end of inner for
				}
				
		    }	
			
			// Copies the collected list into a typed array in the same order.
			ai_ret = new ActivityInstance[atomicInstances.size()];
			for (int i=0;i<atomicInstances.size();i++ ){
				ai_ret[i]=(ActivityInstance)atomicInstances.get(i);
			}//end of for			
			wst.println( "GalWFUtil::getAutomaticActivities,  activities.length:" +ai_ret.length);
		    					
		}
		catch(Exception e){
			wst.printError(e);
		}
		finally
		{
			wst.endMethod();
			return ai_ret;
		}
	}

	/**
	 * Walks the activities under monitor m depth first. A BLOCK activity is replaced by the
	 * activities of its block monitor, recursively to any depth, and each other activity is
	 * appended to the shared actList. The method returns only m's own activity array, block
	 * entries included, so callers read the flattened result from actList, not from the return
	 * value.
	 */
	public ActivityInstance[] getActivityInstances(InstanceMonitor m)
	{
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getActivityInstances");
		ActivityInstance[] ai_ret= new ActivityInstance[0];
		try{
			 
			ai_ret = m.activityInstances();
			for (int p=0;p<ai_ret.length ; p++ ){				
				if(ai_ret[p].kind() == Type.BLOCK)
				{					
					InstanceMonitor procInstMonitor_inner = ai_ret[p].obtainProcessMonitor( false ); 
					InstanceMonitor block_monitor1 = procInstMonitor_inner.obtainBlockMonitor( ai_ret[p] );
					getActivityInstances(block_monitor1);
				}
				else {
					actList.add(ai_ret[p]);	
					wst.println(ai_ret[p].name());
				}
			}
		}
		catch(Exception e){
			wst.printError(e);
		}
		finally
		{
			wst.endMethod();
			return ai_ret;
		}
	}

	/**
	 * Returns the activity instance notifications visible to the session, or an empty array when
	 * the query throws.
	 */
	public ActivityInstanceNotification[] getActivitiesNotifications(ExecutionService inSessionHandler){
		ActivityInstanceNotification[] ain_ret= new ActivityInstanceNotification[0];
		try{
			ain_ret = inSessionHandler.queryActivityInstanceNotifications( null, null, null );				
		}
		catch(Exception e){
			System.out.println("Exception in getActivitiesNotifications: "+e.getMessage());
		}
		return ain_ret;
	}

	/**
	 * Process-level counterpart of getActivitiesNotifications, with the same empty-array fallback.
	 */
	public ProcessInstanceNotification[] getProcessNotifications(ExecutionService inSessionHandler){
		ProcessInstanceNotification[] pn_ret= new ProcessInstanceNotification[0];
		try{
			pn_ret = inSessionHandler.queryProcessInstanceNotifications( null, null, null );	
		}
		catch(Exception e){
			System.out.println("Exception in getProcessNotifications: "+e.getMessage());
		}
		return pn_ret;
	}

	/**
	 * Resolves a persistent OID to the workflow object it names by probing kinds in a fixed order:
	 * work item, process template, process instance, process notification, activity notification,
	 * activity instance, work list. The first probe whose object has a non-empty name wins, so the
	 * order decides the result when more than one kind accepts the ID. A blank or null ID returns
	 * null, and so does an ID that no probe accepts or an FmcException from any probe.
	 */
	public static Object getWorkflowObject(String in)
	{
		Object retObject = null;
		
		try{
			// The cached session is fetched, with a logon attempt if needed, before the blank
			// check, so even a blank ID goes through the logon path.
			ExecutionService sh = getServiceFromHash();
			if(null == in || "".equals(in.trim()))
				return null;
			WorkItem gwfWorkItem = sh.persistentWorkItem(in);
			// A non-empty name is the test for a real object; an object with an empty name falls
			// through to the next kind.
			if(gwfWorkItem.name().length()>0){
				retObject = gwfWorkItem;
				return retObject;
			}
			ProcessTemplate gwfProcessTemplate = sh.persistentProcessTemplate(in);
			if(gwfProcessTemplate.name().length()>0){			
				retObject = gwfProcessTemplate;
				return retObject;
			}
			
			ProcessInstance gwfProcessInstance = sh.persistentProcessInstance(in);
			if(gwfProcessInstance.name().length()>0){
				retObject = gwfProcessInstance;
				return retObject;
			}
			ProcessInstanceNotification gwfProcInstNot = sh.persistentProcessInstanceNotification(in);
			if(gwfProcInstNot.name().length()>0){
				retObject = gwfProcInstNot;
				return retObject;
			}

			ActivityInstanceNotification gwfActivInstNot = sh.persistentActivityInstanceNotification(in);
			if(gwfActivInstNot.name().length()>0){
				retObject = gwfActivInstNot;
				return retObject;
			}

			ActivityInstance gwfActivityInstance = sh.persistentActivityInstance(in);
			if(gwfActivityInstance.name().length()>0){
				retObject = gwfActivityInstance;
				return retObject;
			}

			WorkList gwfWorkList = sh.persistentWorkList(in);
			if(gwfWorkList.name().length()>0){
				retObject = gwfWorkList;
				return retObject;
			}

			return retObject;

		}catch(FmcException e){
			System.out.println("Exception in getWorkflowObject: "+e.getMessage());
			// retObject is set only right before a return, so it is still null whenever this catch
			// runs.
			return retObject;
		}

	}

	// Builds a label and a text field on the frame for each output container element
	public Hashtable renderDataStructure(CATFrame mainFrame,String inProcessID,String inType)
	{
		final int ONE_COLUMN = 1;
		Hashtable hshDataStructure = new Hashtable();
		int intTextEditFields_idx = 0;
		int intLC_idx = 0;
		ReadWriteContainer containerLeafs = null;
		StringBuffer sIndent = new StringBuffer(1024);
		GalWFUtil.getServiceFromHash();
		String dsName = "";
		String inputDS = "";
		
		try
		{
			ExecutionService sessionHandler = GalWFUtil.getServiceFromHash();
			
			// Each test calls getWorkflowObject again, so the ID is resolved anew for every
			// branch. The kind found decides which container is shown: a process instance uses its
			// input container, an activity instance or work item its output container, and a
			// process template its initial input container. dsName records the container name used
			// to choose the mask file.
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof ProcessInstance){				
				containerLeafs = sessionHandler.persistentProcessInstance(inProcessID).inContainer();
				dsName=sessionHandler.persistentProcessInstance(inProcessID).inContainerName();				
			}
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof ActivityInstance){				
				System.out.println("|==>inside GalWfUtil::renderDataStructure...Activity Instance path...");
				containerLeafs = sessionHandler.persistentActivityInstance(inProcessID).outContainer().asReadWriteContainer();
				dsName=sessionHandler.persistentActivityInstance(inProcessID).outContainerName();
			}
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof WorkItem){				
				System.out.println("|==>inside GalWfUtil::renderDataStructure...WorkItem Instance path...");
				containerLeafs = sessionHandler.persistentWorkItem(inProcessID).outContainer();
				dsName=sessionHandler.persistentWorkItem(inProcessID).outContainerName();		
			}
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof ProcessTemplate){			
				containerLeafs = sessionHandler.persistentProcessTemplate(inProcessID).initialInContainer();
				dsName=sessionHandler.persistentProcessTemplate(inProcessID).inContainerName();
			}
			Properties prop = new Properties();
			// The mask file /epmmask/<dsName>.properties on the classpath supplies display
			// aliases. When it is absent, the properties stay empty and every label shows the
			// member name. If no kind matched, containerLeafs is still null, structMembers below
			// throws, and the catch returns an empty table.
			InputStream fis = this.getClass().getResourceAsStream("/epmmask/"+dsName+".properties");
	        if(fis != null)
	        	prop.load(fis);
			ArrayList arrInputDS = new ArrayList();
			ArrayList arrData = GalObjectBuilder.getContainerData( arrInputDS, sIndent, "OUT", inputDS , containerLeafs.structMembers(), containerLeafs);
			String qualifiedLeaf = null;
			
			// For type "instance", an extra "Instance Name:" row is placed first and stored under
			// the key "$instanceID$". Afterwards intTextEditFields_idx jumps to 2 and intLC_idx to
			// 0, so the first container field starts at second GC value 2 (2/2+1) and the instance
			// field sits alone in the first row.
			if (inType.equalsIgnoreCase("instance")){
				qualifiedLeaf ="$instanceID$";
				// replace removes underscores; "$instanceID$" has none, so the tag equals the key.
				String fieldKey = replace(qualifiedLeaf,"_","");
				String fieldLabel = "Label" + Integer.toString(intTextEditFields_idx);
				CATLabel dynamicFields_TFLabel = new CATLabel (mainFrame, fieldLabel , 3);
				// Labels get first GC value intLC_idx*2+1 (1 or 3) and fields 2*intLC_idx+2 (2 or
				// 4), with intTextEditFields_idx/2+1 as the second value shared by both pairs of a
				// row, so two pairs fill each row. Columns 2 and 4, the field columns, are the
				// ones made resizable at the end.
				mainFrame.setConstraints (dynamicFields_TFLabel, new GC (intLC_idx * 2 + 1, intTextEditFields_idx / 2 + 1, 1, 1, 1, 0));

				dynamicFields_TFLabel.setTitle( "Instance Name:" );								
				CATTextField dynamicData_TF = null;
				dynamicData_TF = new CATTextField(mainFrame,fieldKey);
				dynamicData_TF.setText( "" );
				hshDataStructure.put(qualifiedLeaf,dynamicData_TF);
				mainFrame.setConstraints(dynamicData_TF, new GC (2 * intLC_idx + ONE_COLUMN+1, intTextEditFields_idx / 2 + 1, 1, 1, 1, ONE_COLUMN));
				intLC_idx = 0;
				intTextEditFields_idx = 2;
			}
			for (int i=0; i<arrData.size(); i++)
			{														
				ContainerData eltData = (ContainerData) arrData.get(i);
				qualifiedLeaf = eltData.getElementName();
				System.out.println("Container element "+ qualifiedLeaf);
				if(qualifiedLeaf != " " || !qualifiedLeaf.equals(" "))
				{
					// The table key and the mask lookup both use the $/__ form: member
					// "Order.Items[1]" becomes "Order$Items__1__".
					String nspName = getLCAFormat(qualifiedLeaf);
					// Tags are numbered by intTextEditFields_idx, so with the instance row present
					// the first container field is CATTextField2.
					String textFieldTag = "CATTextField" + Integer.toString(intTextEditFields_idx);
					String fieldLabel = "Label" + Integer.toString(intTextEditFields_idx);
					
					CATLabel dynamicFields_TFLabel = new CATLabel (mainFrame, fieldLabel , 3);
					mainFrame.setConstraints (dynamicFields_TFLabel, new GC (intLC_idx * 2 + 1, intTextEditFields_idx / 2 + 1, 1, 1, 1, 0));
				
					String maskData = getDSNameAlias(nspName,prop);
					if(maskData!= null){						
						dynamicFields_TFLabel.setTitle( maskData+":" );
					}
					else{
						dynamicFields_TFLabel.setTitle( nspName+":" );
					}
					CATTextField dynamicData_TF = null;		
					
					dynamicData_TF = new CATTextField(mainFrame,textFieldTag);
				
					if(_commandName.equalsIgnoreCase("epmpreview")) {
						System.out.println("|==>inside preview command condition...");
					 	System.out.println("|==>about to set the text fields to read only...");
					 	dynamicData_TF.setEnable(false);
					}								
					dynamicData_TF.setText( eltData.getElementValue() ); 
					System.out.println("Container Value "+ eltData.getElementValue());
					// A later entry with the same name replaces the earlier one in the table,
					// though both fields stay on the frame.
					hshDataStructure.put(nspName,dynamicData_TF);
					mainFrame.setConstraints(dynamicData_TF, new GC (2 * intLC_idx + ONE_COLUMN+1, intTextEditFields_idx / 2 + 1, 1, 1, 1, ONE_COLUMN));				
					intTextEditFields_idx++;						
					// Alternates 0, 1, 0, 1 so pairs go left then right. Without the instance row,
					// the third element (index 2) gets intLC_idx 0 and second GC value 2.
					intLC_idx = (intLC_idx + 1) % 2;
				}//end of if
			}//end of for
			mainFrame.setColumnResizable(2,ONE_COLUMN);
			mainFrame.setColumnResizable(4,ONE_COLUMN);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	return hshDataStructure;
	}

	// Builds a read-only label and text field on the frame for each input container element
	public Hashtable renderInputDataStructure(CATFrame mainFrame,String inProcessID,String inType)
	{
		final int ONE_COLUMN = 1;
		Hashtable hshDataStructure = new Hashtable();
		int intTextEditFields_idx = 0;
		int intLC_idx = 0;
		ReadWriteContainer containerLeafs = null;
		StringBuffer sIndent = new StringBuffer(1024);
		GalWFUtil.getServiceFromHash();
		String dsName = "";
		String inputDS = "";
		System.out.println("|==>inside GalWfUtil::renderInputDataStructure...");
		try
		{
			ExecutionService sessionHandler = GalWFUtil.getServiceFromHash();
			
			// The choice of container differs from renderDataStructure: activity instances and
			// work items show their input container here, converted to read-write form, while
			// process instances and templates use the same containers as there.
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof ProcessInstance){				
				containerLeafs = sessionHandler.persistentProcessInstance(inProcessID).inContainer();
				dsName=sessionHandler.persistentProcessInstance(inProcessID).inContainerName();
			}
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof ActivityInstance){				
				containerLeafs = sessionHandler.persistentActivityInstance(inProcessID).inContainer().asReadWriteContainer();
				dsName=sessionHandler.persistentActivityInstance(inProcessID).inContainerName();
			}
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof WorkItem){				
				containerLeafs = sessionHandler.persistentWorkItem(inProcessID).inContainer().asReadWriteContainer();
				dsName=sessionHandler.persistentWorkItem(inProcessID).inContainerName();		
			}
			if(GalWFUtil.getWorkflowObject(inProcessID) instanceof ProcessTemplate){			
				containerLeafs = sessionHandler.persistentProcessTemplate(inProcessID).initialInContainer();
				dsName=sessionHandler.persistentProcessTemplate(inProcessID).inContainerName();
			}
			Properties prop = new Properties();
			// Same mask lookup as renderDataStructure. A null containerLeafs when no kind matched
			// likewise ends in the catch with an empty table.
			InputStream fis = this.getClass().getResourceAsStream("/epmmask/"+dsName+".properties");
	        if(fis != null)
	        	prop.load(fis);
			ArrayList arrInputDS = new ArrayList();
			ArrayList arrData = GalObjectBuilder.getContainerData( arrInputDS, sIndent, "IN", inputDS , containerLeafs.structMembers(), containerLeafs);
			String qualifiedLeaf = null;
			
			if (inType.equalsIgnoreCase("instance")){
				qualifiedLeaf ="$instanceID$";
				String fieldKey = replace(qualifiedLeaf,"_","");
				String fieldLabel = "Label" + Integer.toString(intTextEditFields_idx);
				CATLabel dynamicFields_TFLabel = new CATLabel (mainFrame, fieldLabel , 3);
				mainFrame.setConstraints (dynamicFields_TFLabel, new GC (intLC_idx * 2 + 1, intTextEditFields_idx / 2 + 1, 1, 1, 1, 0));

				dynamicFields_TFLabel.setTitle( "Instance Name:" );								
				CATTextField dynamicData_TF = null;
				dynamicData_TF = new CATTextField(mainFrame,fieldKey);
				dynamicData_TF.setText( "" );
				hshDataStructure.put(qualifiedLeaf,dynamicData_TF);
				mainFrame.setConstraints(dynamicData_TF, new GC (2 * intLC_idx + ONE_COLUMN+1, intTextEditFields_idx / 2 + 1, 1, 1, 1, ONE_COLUMN));
				intLC_idx = 0;
				intTextEditFields_idx = 2;
			}
			for (int i=0; i<arrData.size(); i++)
			{														
				ContainerData eltData = (ContainerData) arrData.get(i);
				qualifiedLeaf = eltData.getElementName();
				System.out.println("Container element "+ qualifiedLeaf);
				if(qualifiedLeaf != " " || !qualifiedLeaf.equals(" "))
				{				
					String nspName = getLCAFormat(qualifiedLeaf);
					String textFieldTag = "CATTextField" + Integer.toString(intTextEditFields_idx);
					String fieldLabel = "Label" + Integer.toString(intTextEditFields_idx);
					
					CATLabel dynamicFields_TFLabel = new CATLabel (mainFrame, fieldLabel , 3);
					mainFrame.setConstraints (dynamicFields_TFLabel, new GC (intLC_idx * 2 + 1, intTextEditFields_idx / 2 + 1, 1, 1, 1, 0));
				
					String maskData = getDSNameAlias(nspName,prop);
					if(maskData!= null){						
						dynamicFields_TFLabel.setTitle( maskData+":" );
					}
					else{
						dynamicFields_TFLabel.setTitle( nspName+":" );
					}
					CATTextField dynamicData_TF = null;		
					
					dynamicData_TF = new CATTextField(mainFrame,textFieldTag);
				
					System.out.println("|==>inside GalWFUtil::renderInputDataStructure...");
				 	System.out.println("|==>about to set the text fields to read only...");
				 	// Disabled unconditionally here, unlike renderDataStructure, which consults
				 	// _commandName.
				 	dynamicData_TF.setEnable(false);
					dynamicData_TF.setText( eltData.getElementValue() ); 
					System.out.println("Container Value "+ eltData.getElementValue());
					hshDataStructure.put(nspName,dynamicData_TF);
					mainFrame.setConstraints(dynamicData_TF, new GC (2 * intLC_idx + ONE_COLUMN+1, intTextEditFields_idx / 2 + 1, 1, 1, 1, ONE_COLUMN));				
					intTextEditFields_idx++;						
					intLC_idx = (intLC_idx + 1) % 2;
				}//end of if
			}//end of for
			mainFrame.setColumnResizable(2,ONE_COLUMN);
			mainFrame.setColumnResizable(4,ONE_COLUMN);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	return hshDataStructure;
	}

	/**
	 * Stores the command name that renderDataStructure consults; it must be called before
	 * rendering for "epmpreview" to take effect.
	 */
	public void setCommandName(String inCommandName)
	{
		System.out.println("|==>inside GalWFUtil::setCommandName..");
		_commandName = inCommandName;
		System.out.println("|==> _commandName is set to "+_commandName);
	}

	/**
	 * Queries fmc.person for rows whose name matches the filter with SQL LIKE, so % and _ in the
	 * filter act as wildcards, and orders them by name. Each row becomes a GalUserBean holding
	 * user ID, first name and last name. A GalException is printed and rethrown with code E1001.
	 */
	public static ArrayList getUsersList(String inUserFilter) throws GalException
	{
		ArrayList usersList = new ArrayList();
		try
		{
			DBConnect dbConnection = new DBConnect();
			// Quotes are doubled so the filter stays inside the SQL literal
			String filter = (inUserFilter == null) ? null : inUserFilter.replace("'", "''");
			ArrayList dataList = dbConnection.getDataList("select name, first_name, last_name from fmc.person where name like '"+filter+"' order by name", 3);
			// The loop reads the list as consecutive triples, so its length must be a multiple of
			// 3. For example, six entries produce two beans; a partial final triple makes get on
			// i+1 or i+2 throw.
			for (int i = 0; i < dataList.size(); i += 3)
			{
				GalUserBean user = new GalUserBean();
				user.setUserID((String)dataList.get(i));
				user.setFirstName((String)dataList.get(i+1));
				user.setLastName((String)dataList.get(i+2));
				usersList.add(user);
			}
		}
		catch(GalException de)
		{
			de.printStackTrace();
			throw new GalException("E1001","Error in getting the users list1 "+de.getMessage());
		}
		return usersList;
	}

	/**
	 * Returns the input container leaves of the object named by inOid as ContainerData entries,
	 * choosing the accessor by inType. Process instance and process report read a process
	 * instance, activity instance and activity report read an activity instance, and work item
	 * reads a work item. Any other type, or an FmcException, yields an empty list. Only the first
	 * leafCount entries of the flattened data are copied.
	 */
	public static ArrayList getProcessInputDS(ExecutionService inSessionHandler, String inOid, String inType)
	{
		ArrayList arrInputDS = new ArrayList();
		ArrayList containerItems = new ArrayList();
		StringBuffer sIndent = new StringBuffer(1024);
		try
		{
			ReadOnlyContainer container;
			if(inType.equalsIgnoreCase("ENOVIA_GWFProcessInstance"))
			{
				// The process instance's input container is read-write, hence the
				// asReadOnlyContainer conversion, so that every branch yields a ReadOnlyContainer.
				container = inSessionHandler.persistentProcessInstance(inOid).inContainer().asReadOnlyContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFActivityInstance"))
			{
				container = inSessionHandler.persistentActivityInstance(inOid).inContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFWorkItem"))
			{
				container = inSessionHandler.persistentWorkItem(inOid).inContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFActivityReport"))
			{
				container = inSessionHandler.persistentActivityInstance(inOid).inContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFProcessReport"))
			{
				container = inSessionHandler.persistentProcessInstance(inOid).inContainer().asReadOnlyContainer();
			}
			else
			{
				return new ArrayList();
			}
			ArrayList arrData = GalObjectBuilder.getContainerData( containerItems, sIndent, "IN", "" , container.structMembers(), container);
			int leafCount = container.leafCount();
			for (int i=0; i<leafCount;i++)
			{
				arrInputDS.add((ContainerData) arrData.get(i));
			}
			return arrInputDS;
		}
		catch(FmcException fe)
		{
			return new ArrayList();
		}
	}

	/**
	 * Output-container counterpart of getProcessInputDS, with the same type mapping and the same
	 * empty-list fallbacks. Here the work item's output container is the read-write one, so it is
	 * the one converted.
	 */
	public static ArrayList getProcessOutputDS(ExecutionService inSessionHandler, String inOid, String inType)
	{
		ArrayList arrOutputDS = new ArrayList();
		ArrayList containerItems = new ArrayList();
		StringBuffer sIndent = new StringBuffer(1024);
		try
		{
			ReadOnlyContainer container;
			if(inType.equalsIgnoreCase("ENOVIA_GWFProcessInstance"))
			{
				container = inSessionHandler.persistentProcessInstance(inOid).outContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFActivityInstance"))
			{
				container = inSessionHandler.persistentActivityInstance(inOid).outContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFWorkItem"))
			{
				container = inSessionHandler.persistentWorkItem(inOid).outContainer().asReadOnlyContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFActivityReport"))
			{
				container = inSessionHandler.persistentActivityInstance(inOid).outContainer();
			}
			else if(inType.equalsIgnoreCase("ENOVIA_GWFProcessReport"))
			{
				container = inSessionHandler.persistentProcessInstance(inOid).outContainer();
			}
			else
			{
				return new ArrayList();
			}
			// As in the input variant, the first leafCount entries of the flattened list are
			// copied, so the list must hold at least that many.
			ArrayList arrData = GalObjectBuilder.getContainerData( containerItems, sIndent, "OUT", "" , container.structMembers(), container);
			int leafCount = container.leafCount();
			for (int i=0; i<leafCount;i++)
			{
				arrOutputDS.add((ContainerData) arrData.get(i));
			}
			return arrOutputDS;
		}
		catch(FmcException fe)
		{
			return new ArrayList();
		}
	}

	// Converts the LCA form of a member name (a$b__0__) back to the workflow form (a.b[0])
	public static String getWFFormat(String inString) {

	    String formatedString = "";
	    String token="$";
	    String replaceToken=".";

	    formatedString = replaceString(inString,token,replaceToken);

	    // Each pass turns the first "__" into "[" and the next into "]", so names must contain
	    // "__" in pairs. For example, "a.b__0__" becomes "a.b[0__" and then "a.b[0]".
	    while(formatedString.indexOf("__") > 0) {
	      formatedString = replaceFirst(formatedString,"__","[");
	      formatedString = replaceFirst(formatedString,"__","]");
	    }

	    return formatedString;
	  }

@SuppressWarnings({"deprecation","unchecked"})


 // Converts a workflow member name (a.b[0]) to the LCA form (a$b__0__)
 public static String getLCAFormat(String inString) {

	    String formatedString = "";
	    String token=".";
	    String replaceToken="$";

	    formatedString = replaceString(inString,token,replaceToken);

	    // Each "[" found triggers one "]" replacement, so every "[" needs a matching "]" after it.
	    // For example, "a$b[0]" becomes "a$b__0]" and then "a$b__0__".
	    while(formatedString.indexOf("[") > 0) {
	      formatedString = replaceFirst(formatedString,"[","__");
	      formatedString = replaceFirst(formatedString,"]","__");
	    }

	    return formatedString;
	  }

	/**
	 * Replaces only the first occurrence of from, which must occur in original: an indexOf result
	 * of -1 makes substring(0, -1) throw StringIndexOutOfBoundsException. Example:
	 * replaceFirst("x__1__", "__", "[") gives "x[1__".
	 */
	public static String replaceFirst(String original, String from, String to) {
	    int index = original.indexOf(from);
	    return original.substring(0, index)+to +original.substring(index + from.length());
	  }

	/**
	 * Replaces all non-overlapping occurrences, copying the unchanged runs between matches from a
	 * char array. Example: replaceString("a.b.c", ".", "$") returns "a$b$c". With no match or an
	 * empty from, the original string is returned as is.
	 */
	public static String replaceString(String original,String from,String to) {

	    final int len = from.length();
	    int start = original.indexOf(from);
	    if (start == -1 || len == 0) {
	      return original;
	    }
	    char[] newValue = original.toCharArray();
	    char[] value = to.toCharArray();
	    StringBuffer buf = new StringBuffer();
	    int oldstart = 0;
	    while (start != -1) {
	      buf.append(newValue, oldstart, start - oldstart);
	      buf.append(value);
	      oldstart = start + len;
	      start = original.indexOf(from, oldstart);
	    }

	    // Appends the text after the last match, which is empty when original ends with from.
	    buf.append(newValue, oldstart, newValue.length - oldstart);
	    return buf.toString();
	  }

	/**
	 * Recursively replaces each occurrence of searchedFor at or after startIndex with
	 * replaceWith.toString(), or removes it when replaceWith is null. Each step resumes just past
	 * the inserted text, so a replacement that contains the search string is not scanned again:
	 * searchAndReplace("aa", "a", "ab") gives "aba", then "abab". The recursion depth equals the
	 * number of matches.
	 */
	public static String searchAndReplace(String str, String searchedFor, Object replaceWith, int startIndex) {
	    int index = str.indexOf(searchedFor, startIndex);
	    if (index != -1) {
	      int len = searchedFor.length();
	      int start = index;
	      int end = index + len;

	      String replacement = null != replaceWith ? replaceWith.toString() : "";
	      StringBuffer sb = new StringBuffer(str);
	      String subStr = sb.replace(start, end, replacement).toString();
	      str = searchAndReplace(subStr,
	          searchedFor,
	          replaceWith,
	          index + replacement.length());
	    }
	    return str;
	  }

	  /**
	   * Starts the replacement at index 0.
	   */
	  public static String searchAndReplace(String str, String searchedFor, Object replaceWith) {
	    return searchAndReplace(str, searchedFor, replaceWith, 0);
	  }

	/**
	 * Copies the non-null entries into a new LinkedList, keeping their order; a null array throws.
	 */
	public static List removeNullObject(Object[] objects){
		List list = new LinkedList();
	    for(int i = 0 ; i < objects.length ; i++){
	    	if(null != objects[i])
	    		list.add(objects[i]);
	    }
	    return list;
	}
	/**
	 * Appends to containerItems the name of each element, prefixed by dottedName and a dot when
	 * dottedName is non-empty, and expands each array element into one indexed entry per item.
	 * Example: dottedName "S" and an array element "x" of three items give S.x[0], S.x[1] and
	 * S.x[2]. Nested struct members are not descended into. An FmcException stops the walk, and
	 * the same list that was passed in is returned with the entries added so far.
	 */
	public ArrayList getDottedContainerElements(ArrayList containerItems
		  			                		  ,String levelp
		  			                		  ,StringBuffer idt
		  			                		  ,ContainerElement[] elts
		  			                		  ,Container c
		  			                		  ,String dottedName) {
	    try {
	      for (int i=0;elts!=null && i<elts.length;i++) {
	        ContainerElement elt = elts[i];
	        String qualifiedName = elt.name();
	        if(dottedName.length() > 0)
	        	qualifiedName = dottedName+"."+qualifiedName;
	        if (!elt.isArray()) {
	          containerItems.add(qualifiedName);
	        } else {
	          ContainerElement[] elements = elt.arrayElements();
	          for (int j = 0; elements != null && j < elements.length; j++){
	        	  containerItems.add(qualifiedName+"["+j+"]");
	          }
	        }
	      }
	    } catch(FmcException fe) {
	    }
	    return containerItems;
	  }
	/**
	 * True when the key's last character is "]": "a[3]" gives true, while "a[3].b" and "a" give
	 * false.
	 */
	public boolean isContainerKeyArray(String inKey) {
	    int strLen = inKey.length()-1;
	    int index = inKey.lastIndexOf("]");
	    boolean result = false;

	    if(index == -1) {
	      result = false;
	    }
	    if(strLen == index) {
	      result = true;
	    }
	    return result;
	  }
	  
	  /**
	   * Parses the number between the last "[" and the last "]": "a.b[12]" gives 12. A non-numeric
	   * index throws NumberFormatException, so callers check isContainerKeyArray first.
	   */
	  public int getIndexOfContainerLeaf(String inLeaf) {
	    String sIndex = "";
	    int i = -1 ;
	    int lastIndex = inLeaf.lastIndexOf("]");
	    int firstIndex = inLeaf.lastIndexOf("[");
	    sIndex = inLeaf.substring(firstIndex+1,lastIndex);
	    i = Integer.parseInt(sIndex);
	    return i;
	  }
	  
	  /**
	   * Strips the final index and returns everything before the last "[": "a.b[2]" gives "a.b".
	   */
	  private String getContainerArrayLeafName(String inLeaf) {
	    String name = "";
	    int lastIndex = inLeaf.lastIndexOf("[");
	    name = inLeaf.substring(0,lastIndex);
	    return name;
	  }
	 
	/**
	 * Writes value into the named container leaf. eltType 1 parses the text as a long and passes
	 * its int value, so values beyond the int range wrap; eltType 2 parses a double; any other
	 * type stores the text as given. For numeric types an empty value is skipped and the leaf left
	 * untouched. A key ending in an index, such as "list[3]", is split into name "list" and index
	 * 3 and written with the indexed setters. Unparsable numbers throw NumberFormatException,
	 * which is not caught here.
	 */
	public void setContainerElement(ReadWriteContainer rwContainer, String qName, String value, int eltType) throws FmcException
	{
		try 
		{
			if(isContainerKeyArray(qName))
			{
				int index = getIndexOfContainerLeaf(qName);
	            String qualifiedLeaf = getContainerArrayLeafName(qName);
	            System.out.println("qualifiedLeaf "+qualifiedLeaf);
				switch(eltType)				  
				{
				  case 1:
				  	if(!value.equals(""))
				  		rwContainer.setLong2(qualifiedLeaf,index,new Long(value.toString()).intValue());
				  	break;
				  case 2:
				  	if(!value.equals(""))
				  		rwContainer.setDouble2(qualifiedLeaf,index,new Double(value.toString()));
				  	break; 
				  default:
					rwContainer.setString2(qualifiedLeaf,index,value);
				  	break;			
				}
			}
			else
			{
				System.out.println("Value of eltType is : "+eltType);
				switch(eltType)				  
				{
				  case 1:
				  	if(!value.equals(""))
				  		rwContainer.setLong(qName,new Long(value.toString()).intValue());
				  	break;
				  case 2:
				  	if(!value.equals(""))
				  		rwContainer.setDouble(qName,new Double(value.toString()));
				  	break; 
				  default:
					rwContainer.setString(qName,value);
				  	break;			
				}
			}
			
		}	
		catch(FmcException fe)
		{
			fe.printStackTrace();
			// An FmcException whose rc is 112 is printed and swallowed, leaving the leaf
			// unchanged; any other code is rethrown to the caller.
			if(fe.rc != 112){
			  throw fe;
			}
		}
	}	
	
	/**
	 * Reports whether the session user is a workflow system administrator, as given by the
	 * session's user settings.
	 */
	public boolean isSystemAdmin (ExecutionService inSessionHandler) throws Exception
	{
		boolean bret = false;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::isSystemAdmin");
		try
		{
			bret = inSessionHandler.userSettings().isAdministrator();
		}
		catch(Exception e)
		{
			wst.printError(e);
			throw e;
		}
		finally
		{
			wst.endMethod();
			return bret;
		}
	}

	/**
	 * True only when inUserId equals the activity's process administrator, ignoring case; a null
	 * user ID gives false.
	 */
	public boolean isProcessAdmin (ActivityInstance inActInst, String inUserId) throws Exception
	{
		boolean bret = false;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::isProcessAdmin");
		try
		{
		    String sProcessAdmin = inActInst.processAdmin();
			if(null != inUserId)
				bret = inUserId.equalsIgnoreCase(sProcessAdmin);
		}
		catch(Exception e)
		{
			wst.printError(e);
			throw e;
		}
		finally
		{
			wst.endMethod();
			return bret;
		}
	}

	/**
	 * Checks administrator rights by category. When the activity has a non-empty category, the
	 * result is whether the session user administers that category; an activity with no category
	 * grants access.
	 */
	public boolean hasAdminAuth(ExecutionService inSessionHandler, ActivityInstance inActInst) throws Exception
	{
		boolean bret = false;
		WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::hasAdminAuth");
		try
		{
			String procCategory = inActInst.category();
			if(null != procCategory && !"".equals(procCategory))
			{
				bret = inSessionHandler.userSettings().isAdminForCategory(procCategory);
			}
			else
			{
				bret = true;
			}
		}
		catch(Exception e)
		{
			wst.printError(e);
			throw e;
		}
		finally
		{
			wst.endMethod();
			return bret;
		}
	}
}
