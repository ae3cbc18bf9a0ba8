/*
 * Reads a batch of VPM response messages from an input queue, turns each into an EPM XML message
 * while recording the action in the database, and forwards completed ones to a queue on the MQWF
 * queue manager. main builds the listener, whose constructor loads queue names and a message count
 * from IDBConstant, then holds an MQ pool token around one call to HandleVPMMsgConversion. That
 * method fills parallel arrays from the queue, converts each message, commits and disconnects,
 * then opens a second connection to send the results. ConvertToEPMMsg hands the activity status
 * back through the static _wfActivityStatus, so conversions must run one after another.
 */
package ca.quavivex.EPMVPMInterop;

import ca.quavivex.GalException;
import ca.quavivex.lcalistener.GalQueueManager;
import ca.quavivex.reporting.IDBConstant;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQPoolToken;

import java.io.IOException;

import org.xml.sax.SAXException;

public class VPMEPMInteropListener
{

	// Constant Strings for connection details
	private static String _inputQ;
	private static String _outputQ;
	private static String _errorQ;
	private static String _queueManager;

	private static String mqwf_queueManager;
	private static String mqwf_errorQ;
	private static String mqwf_user;

	/**
	 * Status parsed from the most recently converted message; HandleVPMMsgConversion copies it
	 * right after each ConvertToEPMMsg call.
	 */
	private static String _wfActivityStatus;

	private static String _wfActivityDesc;

	/**
	 * Count passed to parseVPMXML for every message; it comes from VPM_MESSAGE_COUNT.
	 */
	private static int _nCountENOIOMsg;
	public VPMDBHelper db;

	public VPMEPMInteropListener()
	{
		super();
		try
		{
			System.out.println("VPMEPMInteropListener constructor");
			_inputQ = IDBConstant.RESP_INPUT_QUEUE;
			_outputQ = IDBConstant.RESP_OUTPUT_QUEUE;

			_queueManager = IDBConstant.VPM_REQ_QUEUE_MANAGER;

			mqwf_queueManager = IDBConstant.QUEUE_MANAGER_MQWF;
			mqwf_errorQ = IDBConstant.MQWF_ERROR_QUEUE;
			mqwf_user = IDBConstant.MQWFUSER;
			
			String nCount = IDBConstant.VPM_MESSAGE_COUNT;

			// A non-numeric setting throws NumberFormatException, which the catch below turns into
			// an exit; a value below 1 is only logged and kept.
			_nCountENOIOMsg = (new Integer(nCount)).intValue();
			if(_nCountENOIOMsg < 1)
				System.out.println("ERROR: EPM Message Count < 1");
			System.out.println("RESP_INPUT_QUEUE = "+ _inputQ);
			System.out.println("RESP_OUTPUT_QUEUE = "+ _outputQ);
			System.out.println("VPM_REQ_QUEUE_MANAGER = "+ _queueManager);

			System.out.println("QUEUE_MANAGER_MQWF = "+ mqwf_queueManager);
			System.out.println("MQWF_ERROR_QUEUE = "+ mqwf_errorQ);
			System.out.println("MQWFUSER = "+ mqwf_user);			
			System.out.println("EPM Message Count = "+ _nCountENOIOMsg);
			db = new VPMDBHelper();
		} catch ( Exception e )
		{
			System.out.println("[VPMEPMInteropListener::VPMEPMInteropListener()] ERROR GETTING THE PROPERTIES FILE.");
			e.printStackTrace();
			// Any failure here, including building the database helper, ends the JVM with status
			// -1.
			System.exit(-1);
		}
	}

	public static void main( String[] args )
	{
		VPMEPMInteropListener lsnr = new VPMEPMInteropListener();
    	MQPoolToken poolToken = null;

		try
		{
			// The token is removed in the finally block even when processing throws.
			poolToken = MQEnvironment.addConnectionPoolToken();

			System.out.println("Starting the process...");
			lsnr.HandleVPMMsgConversion();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			MQEnvironment.removeConnectionPoolToken(poolToken);
		}
	}

	public synchronized void HandleVPMMsgConversion() throws IOException, SAXException, GalException
	{

		GalQueueManager qm = new GalQueueManager(_queueManager);

		System.out.println("Inside HandleVPMMsgConversion()");
		// The depth at this moment sizes every array; a depth of zero does nothing and never
		// connects to the MQWF queue manager.
		long depth = qm.depth(_inputQ);
		if (depth > 0)
		{
			int i;
			int length = (int) depth;
			byte[][] byCorrelIDs = new byte[length][];

			String[] sMessageIDs = new String[length];
			String[] sReplyQueues = new String[length];
			String[] sReplyQueueManagers = new String[length];
			String[] strResponseMessages = new String[length];
			String[] encoding = new String[length];
			String[] strErrorMessages = new String[length];
			String[] strActivityStatus = new String[length];
			
			// All arrays are parallel, so index i refers to the same message in each.
			qm.getArrayString( _inputQ, sMessageIDs, byCorrelIDs, sReplyQueues, sReplyQueueManagers);
			for (i = 0; i < length; i++)
			{
				// Empty slots are skipped here and in the send loop alike, so their null status
				// entry is never read below.
				if ("".equals(sMessageIDs[i]))
				{
					continue;
				}

				// One-element array used as an output slot for an error text.
				String[] strErrorMsg = new String[1];
				
				/** Get the response message and send it back to LCA */
				System.out.println("Incoming Request Message : \n\n "+ sMessageIDs[i]);
				strResponseMessages[i] = ConvertToEPMMsg(sMessageIDs[i],strErrorMsg);
				strErrorMessages[i] = strErrorMsg[0];
				
				System.out.println("Error Message to LCA : \n\n"+ strErrorMessages[i]);
				System.out.println("Response Message to LCA : \n\n" + strResponseMessages[i]);
				// Copied now because the next ConvertToEPMMsg call overwrites the static field.
				strActivityStatus[i] = _wfActivityStatus;
			}
			// The batch leaves the input queue only once every message is converted and saved
			// (connecting to the queue manager of MQWF ends this connection)
			qm.commit();
			qm.disconnect();

			// A fresh connection to the MQWF queue manager is used for sending, with replies
			// directed to the MQWF error queue.
			GalQueueManager qse = new GalQueueManager(mqwf_queueManager);
			for (i = 0; i < length; i++)
			{
				if ("".equals(sMessageIDs[i]))
				{
					continue;
				}
				qse.setReplyToQueueManager(mqwf_queueManager);
				qse.setReplyToQueueName(mqwf_errorQ);
      
				/***************************************************************************
				 * Send the message to MQWF's Input Message Queue only when activity is in
				 * complete state.
				 */
				if (strActivityStatus[i].compareTo("Complete") == 0)
				{
					// Only the exact, case-sensitive text "Complete" sends; a status such as
					// "complete" or "Active" is just logged.
					qse.putStringXML(_outputQ, strResponseMessages[i], 1, null ,mqwf_user);
					System.out.println("Activity Completed");
				} else
				{
					System.out.println("Activity State changed.But not completed");
				}

			}
			// Disconnect from the queue manager
			qse.disconnect();
		}
	}

	// Converts a VPM message into an EPM message
	public String ConvertToEPMMsg( String strVPMMsg, String[] strErrorMsg)
			throws IOException, SAXException, GalException
	{

		System.out.println("Inside ConvertToEPMMsg");
		VPMToEPMMsg vpmEPMMsg = new VPMToEPMMsg();

		String strProcessContext = "";
		String strIOData[] = new String[1];

		// Parsing must come first because the save, the lookup and buildEPMXML all read fields it
		// sets.
		vpmEPMMsg.parseVPMXML(strVPMMsg, _nCountENOIOMsg);

		String strActivityId = vpmEPMMsg.wfActivityID;

		//calling method to save Vpm Activity Action info in DB
		db.SaveVPMActionInfo(vpmEPMMsg.wfActivityID, vpmEPMMsg.vpmData.sVPMActionId, vpmEPMMsg.wfActivityDesc,vpmEPMMsg.vpmData.sVPMActionStatus);
		//calling method to get Request info from DB
		String[] strRequestInfo = db.getRequestInfo(strActivityId);

		_wfActivityStatus = vpmEPMMsg.vpmData.sVPMActionStatus;

		System.out.println("wfActivityStatus = " + _wfActivityStatus);

		_wfActivityDesc = vpmEPMMsg.wfActivityDesc;

		// The request info fetched above is merged into the outgoing EPM XML.
		strProcessContext = vpmEPMMsg.buildEPMXML(strRequestInfo);
		return strProcessContext;
	}

}
