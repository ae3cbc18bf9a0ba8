/*
 * Runs once as a batch job that drains the request input queue on the workflow queue manager,
 * turns each request into an outgoing message and replies on the output queue of a second queue
 * manager. main builds the listener, then calls HandleEPMMsgConversion between adding and removing
 * an MQ pool token. The constructor loads queue names and the message count from IDBConstant into
 * static fields and creates a VPMDBHelper. For each message, ConvertToVPMMsg parses it, inserts a
 * request row through the helper and builds the reply text.
 */
package ca.quavivex.EPMVPMInterop;

import ca.quavivex.GalException;
import ca.quavivex.lcalistener.GalQueueManager;
import ca.quavivex.reporting.IDBConstant;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQPoolToken;

import java.io.IOException;

import org.xml.sax.SAXException;

public class EPMVPMInteropListener
{
	/**
	 * These are static but set by the constructor, so every instance shares the values loaded
	 * last.
	 */
	private static String _inputQ;
	private static String _outputQ;
	private static String _errorQ;
	private static String _queueManager;	
    
	private static String mqwf_queueManager;
	private static int _nCountENOIOMsg;
	public VPMDBHelper db;

	public EPMVPMInteropListener()
	{
		super();
		try
		{
			System.out.println("EPMVPMInteropListener constructor");
			_inputQ = IDBConstant.VPM_REQ_INPUT_QUEUE;
			_outputQ = IDBConstant.VPM_REQ_OUTPUT_QUEUE;
			_errorQ = IDBConstant.VPM_REQ_ERROR_QUEUE;
			_queueManager = IDBConstant.VPM_REQ_QUEUE_MANAGER;
			mqwf_queueManager = IDBConstant.QUEUE_MANAGER_MQWF;
			String nCount = IDBConstant.VPM_MESSAGE_COUNT;
			// A count that is not an integer throws here, is caught below and ends the process
			// with status -1; a count below 1 only logs an error and processing continues.
			_nCountENOIOMsg = (new Integer(nCount)).intValue();
			if(_nCountENOIOMsg < 1)
				System.out.println("ERROR: EPM Message Count < 1");
			System.out.println("VPM_REQ_INPUT_QUEUE = "+ _inputQ);
			System.out.println("VPM_REQ_OUTPUT_QUEUE = "+ _outputQ);
			System.out.println("VPM_REQ_QUEUE_MANAGER = "+ _queueManager);
			System.out.println("VPM_REQ_ERROR_QUEUE = "+ _errorQ);
			System.out.println("EPM Message Count = "+ _nCountENOIOMsg);
			db = new VPMDBHelper();
		} catch ( Exception e )
		{
			System.out.println("[EPMVPMInteropListener::EPMVPMInteropListener()] ERROR GETTING THE PROPERTIES FILE.");
			e.printStackTrace();
			System.exit(-1);
		}
	}

	public static void main( String[] args )
	{       		
		EPMVPMInteropListener lsnr = new EPMVPMInteropListener();
    	MQPoolToken poolToken = null;

		try
		{
			// The pool token is held for the whole run and released in the finally block even when
			// message handling throws.
			poolToken = MQEnvironment.addConnectionPoolToken();
			System.out.println("Starting the process...");
			lsnr.HandleEPMMsgConversion();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			MQEnvironment.removeConnectionPoolToken(poolToken);
		}
	}

	public synchronized void HandleEPMMsgConversion() throws IOException, SAXException, GalException

	{
		System.out.println("Inside HandleEPMMsgConversion()");
		GalQueueManager qm = new GalQueueManager(mqwf_queueManager);
		// The depth read once sizes every per-message array, so slot i of each array describes the
		// same message; the long depth is cast to int.
		long depth = qm.depth(_inputQ);
		if (depth > 0)
		{
			boolean bTerminateReceived = false;
			int length = (int) depth;
			byte[][] byCorrelIDs = new byte[length][];
			String[] sMessageIDs = new String[length];
			String[] sReplyQueues = new String[length];
			String[] sReplyQueueManagers = new String[length];
			String[] strResponseMessages = new String[length];
			String[] strErrorMessages = new String[length];
			qm.getArrayString( _inputQ, sMessageIDs, byCorrelIDs, sReplyQueues, sReplyQueueManagers);
			for (int i = 0; i < length; i++)
			{
				// Empty message slots are skipped, so their response entry stays null.
				if ("".equals(sMessageIDs[i]))
					continue;

				String[] strErrorMsg = new String[1];
				System.out.println("Incoming Request Message : \n\n "+ sMessageIDs[i]);
				// Check for LCA Termination command
				if (sMessageIDs[i].indexOf("<TerminateProgram>") != -1)
					bTerminateReceived = true;
				// The terminate flag is never reset, so from the first message containing
				// <TerminateProgram> onward no message in this batch is converted.
				if (!bTerminateReceived)
				{
					/** Get the response message and send it back to LCA */
					strResponseMessages[i] = ConvertToVPMMsg(sMessageIDs[i], strErrorMsg);
					System.out.println("Response Message to LCA : \n\n" + strResponseMessages[i]);
				} else
				{
					strErrorMessages[i] = "Bad Message format";
					System.out.println("Error Message to LCA : \n\n" + strErrorMessages[i]);
				}
				strErrorMessages[i] = strErrorMsg[0];
				System.out.println("Error Message to LCA : \n\n" + strErrorMessages[i]);
				
			}
			System.out.println("Send Message to :" + _outputQ);
 			// Replies use a separate connection to _queueManager and are sent and committed
 			// together after the loop, matched to requests by the correlation IDs and reply queues
 			// read with them.
 			GalQueueManager qse = new GalQueueManager(_queueManager);
			//reply for all request
			qse.replyStringArray( _outputQ, strResponseMessages, byCorrelIDs,
					sReplyQueues, sReplyQueueManagers);
			qse.commit();
			qse.disconnect();
		}
	}

	public String ConvertToVPMMsg( String strEPMMsg, String[] strErrorMsg)
			throws IOException, SAXException, GalException
	{	
		System.out.println("Inside ConvertToVPMMsg");
		EPMToVPMMsg lcaEPMMg = new EPMToVPMMsg();
		String strProcessContext = null;
		// Parsing must come first because it fills the activity and process fields that the insert
		// below reads; any exception here propagates out and stops the batch before any reply is
		// sent.
		lcaEPMMg.parseEPMXML(strEPMMsg, _nCountENOIOMsg);
		db.SaveRequestInfo(lcaEPMMg._wfActivityName,
						   lcaEPMMg._wfActivityID,
						   lcaEPMMg._wfProcessName,
						   lcaEPMMg._wfProcessID,
						   lcaEPMMg._strActImplCorrelID,
						   "");
		strProcessContext = lcaEPMMg.buildVPMXML(_nCountENOIOMsg);
		return strProcessContext;
	}
}
