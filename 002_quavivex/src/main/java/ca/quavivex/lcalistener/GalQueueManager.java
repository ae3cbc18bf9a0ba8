/*
 * Wraps one shared IBM MQ queue manager connection so callers can put and get text messages on
 * named queues, then commit or back out. A caller connects through setQueueManager or getInstance,
 * which keep the connection in a static field, so every instance in the JVM uses and replaces the
 * same connection. Each put or get opens its queue through getQueue or getXMLQueue for that one
 * call and closes it. Most puts and gets request syncpoint, so their effect waits for commit or
 * backout on the shared connection. Getters record each received reply-to queue name, and the put
 * methods that build requests or replies read it back, with the reply-to manager, to address the
 * message; getArrayString and replyStringArray pair up through index-aligned arrays.
 */
package ca.quavivex.lcalistener;

import ca.quavivex.UUIDGenerator;

import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * Instances differ only in their queue manager name and reply-to fields; the connection itself is
 * the static qMgr, so two instances cannot hold two different connections at once.
 */
public class GalQueueManager
{
    /**
     * Name of the connected queue manager; passed as the manager name to accessQueue and used as
     * the reply-to manager whenever replyToQueueManager is null. disconnect sets it back to null.
     */
    private String strQMgr;
    /**
     * Static, so every connect or disconnect through any instance replaces or clears it, and
     * commit and backout act on whatever connection it holds at that moment.
     */
    private static MQQueueManager qMgr;
    /**
     * Written by every getter that returns a message and by setReplyToQueueName; put methods that
     * build requests or replies read it, falling back to "" when it is null.
     */
    private String replyToQueueName;
    /**
     * Only setReplyToQueueManager writes this; when it is null, put methods name strQMgr as the
     * reply-to manager instead.
     */
    private String replyToQueueManager;
    /**
     * Instance handed out by getInstance; reset to null whenever no connection exists.
     */
    private static GalQueueManager qMgrComInstance = null ;
    
    public GalQueueManager()
    {
        this.strQMgr = null;
        // qMgr is static, so this clears the connection reference for every instance, not just the
        // new one.
        this.qMgr = null;
    }

    /**
     * Returns the shared instance, building a new one, and so reconnecting to strQMgr, when either
     * the instance or the connection is missing; the argument is ignored when both already exist.
     * Example: getInstance(null) builds an instance whose setQueueManager skips the connect,
     * leaves qMgr null, and the call then returns null.
     */
    public static GalQueueManager getInstance( String strQMgr )
    {
        if (qMgrComInstance == null || qMgr == null)
        {
            qMgrComInstance = new GalQueueManager(strQMgr);
        }
        // A constructor that failed to connect still produces an object; dropping it here makes
        // the next call try again instead of returning an unconnected instance.
        if (qMgr == null ) 
        {
            qMgrComInstance = null ;
        }
        return qMgrComInstance ;
    }

    /**
     * Connects at once through the one-argument setQueueManager, which only prints a failure, so
     * callers learn the outcome from getInstance's result or the four-argument setQueueManager.
     */
    public GalQueueManager( String strQMgr )
    { 
        setQueueManager( strQMgr );
    }

    /**
     * Connects to the named queue manager with host and channel cleared in MQEnvironment. Those
     * fields are static library settings, so they also apply to any connection made later in the
     * JVM until changed. Any existing connection is dropped first, a null name only disconnects,
     * and a failed connect is printed and leaves qMgr null.
     */
    public void setQueueManager( String strQMgr )
    {

        // Definition de toutes les variables.
        // La ce n'est qu'un echantillon, evidemment.
        // Mais si vous voulez en avoir plusieurs   
        // il va falloir faire ceci.

        MQEnvironment.hostname = null ;
        MQEnvironment.port = 1420 ; 
        MQEnvironment.channel = null ;

        try 
        {
            // Must run before the new MQQueueManager is created so the old static connection is
            // released rather than overwritten; it also nulls strQMgr, which is reassigned just
            // below.
            disconnect();

            this.strQMgr = strQMgr;
            // On cree l'objet MQQueueManager.
            if(this.strQMgr != null)
            {
                this.qMgr = new MQQueueManager( this.strQMgr);
            }
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured" + e.toString() );
        }
    }

    /**
     * Variant that sets host, port, channel and the transport property in MQEnvironment, then
     * reconnects like the one-argument form. Returns false only when creating the MQQueueManager
     * throws; a null name returns true without any connection.
     */
    public boolean setQueueManager( String strQMgr, String hostname, int port, String channel )
    {

        MQEnvironment.hostname = hostname;
        MQEnvironment.port = port;
        MQEnvironment.channel = channel;
        // properties is a shared table in the library, so this transport entry stays set after the
        // call, including for later one-argument connects.
        MQEnvironment.properties.put(MQC.TRANSPORT_PROPERTY, MQC.TRANSPORT_MQSERIES) ;

        try
        {   
            // On cree l'objet MQQueueManager.

            disconnect();

            this.strQMgr = strQMgr;

            if(this.strQMgr != null)
            {
                this.qMgr = new MQQueueManager( this.strQMgr);
            }
            return true ;
        }
        catch(MQException e)
        {
                System.out.println( "An MQSeries error occured" + e.reasonCode );
                return false ;
        }
    }

    public String getReplyToQueueManager()
    {
        return( this.replyToQueueManager );
    }

    public String getReplyToQueueName()
    {
        return( this.replyToQueueName );
    }

    /**
     * Puts an already built MQMessage with default put options, so unlike putString no syncpoint
     * is requested and the descriptor goes out as the caller set it. Returns false when the queue
     * cannot be opened or the put or close throws.
     */
    public boolean putMessage( String strQueue, MQMessage QMsg )
    {
        // On specifie rien? que nous faisons un PUT
        MQQueue queue = null;

        try
        {
            queue = getQueue( strQueue, MQC.MQOO_OUTPUT );
            if (queue == null) return( false );
            queue.put( QMsg );
            queue.close();
            return( true );
        }
        catch(MQException e)
        {
                System.out.println( "An MQSeries error occured :" + e.reasonCode );
                return( false );
        }
    }

    /**
     * Builds a persistent string message and puts it under syncpoint, so it stays invisible to
     * readers until commit() and is discarded by backout(). Returns true once put and close
     * succeed, which is before any commit.
     */
    public boolean putString( String strQueue, String strMsg, boolean bReply )
    {
        // On specifie rien? que nous faisons un PUT
        MQQueue queue = getQueue( strQueue, MQC.MQOO_OUTPUT );
        // The open happens outside the try, so a failed open returns false here with only
        // getQueue's own printed reason code.
        if (queue == null) return( false );

        try
        {
            MQMessage QMsg = new MQMessage();
            MQPutMessageOptions QPut = new MQPutMessageOptions();
            QPut.options = MQC.MQPMO_SYNCPOINT;

            QMsg.format = MQC.MQFMT_STRING;
            // Message Persistence
         
            QMsg.persistence = MQC.MQPER_PERSISTENT;
            QMsg.characterSet = 1208;
            QMsg.messageType = MQC.MQMT_DATAGRAM;

            // bReply only switches the type from datagram to reply; the reply-to queue and manager
            // below are set the same way in both cases.
            if( bReply )
            {
                QMsg.messageType = MQC.MQMT_REPLY;
                QPut.resolvedQueueName =  ((replyToQueueName != null) ? replyToQueueName : "");
            }
            if (replyToQueueName == null)
                QMsg.replyToQueueName = "";
            else
                QMsg.replyToQueueName = replyToQueueName;
			
            // With no reply-to manager set, the connected manager's name is carried instead, so
            // the message always names some manager.
            if (replyToQueueManager == null)
	            QMsg.replyToQueueManagerName = strQMgr;
	    else
	        QMsg.replyToQueueManagerName = replyToQueueManager; 
         
            QMsg.userId="ADMIN";

            QMsg.writeString(strMsg);
            queue.put(QMsg, QPut);
            queue.close();
            
            System.err.println("UserID is :" + QMsg.userId);
            return( true );
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured :" + e.reasonCode );
            return( false );
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
            return( false );
        }
    }

     /**
      * Same as putString, but the queue is opened through getXMLQueue with set-identity-context
      * and userID as alternate user, and the put requests MQPMO_SET_IDENTITY_CONTEXT together with
      * syncpoint. Returns false when the open, put or write fails.
      */
     public boolean putXMLString( String strQueue, String strMsg, boolean bReply, String userID)
    {
        // On specifie rien? que nous faisons un PUT
        MQQueue queue = getXMLQueue( strQueue, MQC.MQOO_OUTPUT , userID);
        if (queue == null) return( false );

        try
        {
            MQMessage QMsg = new MQMessage();
            MQPutMessageOptions QPut = new MQPutMessageOptions();
            QPut.options = MQC.MQPMO_SET_IDENTITY_CONTEXT;
            QPut.options = QPut.options | MQC.MQPMO_SYNCPOINT;

            QMsg.format = MQC.MQFMT_STRING;
            // Message Persistence
            QMsg.persistence = MQC.MQPER_PERSISTENT;
            QMsg.characterSet = 1208;
            QMsg.messageType = MQC.MQMT_DATAGRAM;

            if( bReply )
            {
                QMsg.messageType = MQC.MQMT_REPLY;
                QPut.resolvedQueueName =  ((replyToQueueName != null) ? replyToQueueName: "");
            }
            if (replyToQueueName == null)
            {
                QMsg.replyToQueueName = "";
            }
            else
            {
                QMsg.replyToQueueName = replyToQueueName;
            }
            
            if (replyToQueueManager == null)
            {
                QMsg.replyToQueueManagerName = strQMgr;
            }
            else
            {
    	        QMsg.replyToQueueManagerName = replyToQueueManager; 
            }
              
            // The identity-context option on both the open and the put is what lets this
            // caller-chosen userId be set on the outgoing message rather than filled in by the
            // queue manager.
            QMsg.userId = userID;
            QMsg.writeString(strMsg);
           
            queue.put(QMsg, QPut);
            queue.close();
            
            return( true );
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured :" + e.reasonCode );
            return( false );
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
            return( false );
        }
    }

   /**
    * Waits up to iWaitInterval milliseconds for a message and removes it under syncpoint,
    * returning the whole MQMessage so the caller reads body and descriptor itself. Returns null
    * when the wait ends empty, the queue cannot be opened or another MQ error occurs; one reason
    * code instead becomes a thrown Exception carrying the message text.
    */
   public MQMessage getMessage( String strQueue , int iWaitInterval ) throws Exception
   {
       // On veut le type qui enleve quand il Get.
       MQQueue queue = getQueue( strQueue, MQC.MQOO_INPUT_AS_Q_DEF );
       if (queue == null) return( null );
       MQMessage qMsg = new MQMessage();
 
       // On essaie le "GET"
      try
       {
            MQGetMessageOptions qGetOptions = new MQGetMessageOptions();
            // Le facon simple d'attendre.
            // Ne pas utiliser dans une appli real-time
            qGetOptions.options = MQC.MQGMO_WAIT;
            qGetOptions.options |= MQC.MQGMO_SYNCPOINT;
 
            qGetOptions.waitInterval = iWaitInterval;
            // After a successful get the message's reply-to queue name is saved into the field for
            // later reply puts; its reply-to manager is not saved.
            queue.get( qMsg , qGetOptions );

            // On garde le replyTo queueName et queueManager
            // dans l'objet pour pouvoir repondre au message
            setReplyToQueueName( qMsg.replyToQueueName );
            queue.close();
            return( qMsg );
       }
       catch(MQException e)
       {
            // Reason code 2033 is handled as no message within the wait: the queue is closed and
            // null is returned without printing anything.
            if( e.reasonCode == 2033 )
            {
                queue.close();
                return( null );
            }
            else if ( e.reasonCode == 2079 )
            {
                // For reason code 2079 the data already in qMsg is read as text using its total
                // length, and that text becomes the message of the thrown Exception.
                int messageLength = qMsg.getTotalMessageLength() ;
                throw new Exception(qMsg.readString(messageLength));
            }
            else
            {
                System.out.println( "An MQSeries error occured " + e.reasonCode );
                queue.close();
            }
       }
      // Reached only after the general MQException branch, which has printed the reason code and
      // closed the queue.
      return null ;
   }

    /**
     * Non-waiting get under syncpoint; returns null at once when the queue is empty (the get
     * throws), when it cannot be opened, or on a read error. The body is decoded with the platform
     * default charset, not with the message's own character set.
     */
    public String getString( String strQueue )
    {
        // On veut le type qui enleve quand il Get.
        MQQueue queue = getQueue( strQueue, MQC.MQOO_INPUT_AS_Q_DEF );
        if (queue == null) return( null );
        String strReturn;
 
        // On essaie le "GET"
        try
        {
             MQMessage qMsg = new MQMessage();
             MQGetMessageOptions qGetOptions = new MQGetMessageOptions();
             // Only syncpoint is set, with no wait, so an empty queue fails the get immediately
             // and the method returns null.
             qGetOptions.options = MQC.MQGMO_SYNCPOINT;
             queue.get( qMsg , qGetOptions );

             // the actual length of the message
             int messageLength = qMsg.getMessageLength();
             // On garde le replyTo queueName et queueManager
             // dans l'objet pour pouvoir repondre au message
             setReplyToQueueName( qMsg.replyToQueueName );
             // Reading starts at the beginning of the body after the get, so messageLength
             // single-byte reads copy the whole body; a zero-length message yields "".
             byte[] mbyte = new byte[messageLength];
             for (int i = 0; i < messageLength; i++ ) 
             {
                mbyte[i] = qMsg.readByte();
             }
             strReturn = new String(mbyte);
            queue.close();
            return( strReturn );
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured " + e.reasonCode );
            return( null );
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
            return( null );
        }
    }

    /**
     * Like getString(strQueue) but waits up to iWaitInterval milliseconds; on any MQ error,
     * including a wait that ends empty, the queue is closed before null is returned.
     */
    public String getString( String strQueue , int iWaitInterval )
    { 
        MQQueue queue = getQueue( strQueue, MQC.MQOO_INPUT_AS_Q_DEF );
        if (queue == null) return( null );
        String strReturn;

        // on essaie le "GET"
        try
        {
             MQMessage qMsg = new MQMessage();
             MQGetMessageOptions qGetOptions = new MQGetMessageOptions();

             // La facon simple d'attendre.
             // Ne pas utiliser dans une appli real-time
             qGetOptions.options = MQC.MQGMO_WAIT;
             qGetOptions.options |= MQC.MQGMO_SYNCPOINT;

             qGetOptions.waitInterval = iWaitInterval;
             queue.get( qMsg , qGetOptions );

             // the actual length of the message
             int messageLength = qMsg.getMessageLength();
             // On garde le replyTo queueName et queueManager
             // dans l'objet pour pouvoir repondre au message
             setReplyToQueueName( qMsg.replyToQueueName );
             byte[] mbyte = new byte[messageLength];
             for (int i = 0; i < messageLength; i++ ) 
             {
                 mbyte[i] = qMsg.readByte();
             }
             strReturn = new String(mbyte);
            queue.close();
            return( strReturn );
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured " + e.reasonCode );
            // close can throw as well; that failure is ignored so the method still returns null.
            try{
                queue.close();
            }catch(MQException ex){
            }
            return( null );
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
            return( null );
        }
    }
	
   /**
    * Waiting get under syncpoint with correlation id matching switched on; the correlation id
    * compared is the one a new MQMessage carries by default, since none is assigned here. Reading
    * and decoding follow getString(strQueue, iWaitInterval), and null is returned on open, MQ or
    * read errors.
    */
   public String getStringCorrelIdMatch( String strQueue , int iWaitInterval )
   {       
     MQQueue queue = getQueue( strQueue, MQC.MQOO_INPUT_AS_Q_DEF );
     if (queue == null) return( null );
     String strReturn;
 
     // On essaie le "GET"
     try
     {
        MQMessage qMsg = new MQMessage();
        MQGetMessageOptions qGetOptions = new MQGetMessageOptions();
         
        // La facon simple d'attendre.
        // Ne pas utiliser dans une appli real-time
        qGetOptions.options = MQC.MQGMO_WAIT;
        qGetOptions.options |= MQC.MQGMO_SYNCPOINT;
        qGetOptions.waitInterval = iWaitInterval;
        qGetOptions.matchOptions = MQC.MQMO_MATCH_CORREL_ID ;
        queue.get( qMsg , qGetOptions );
 
        // the actual length of the message
        int messageLength = qMsg.getMessageLength();
        // On garde le replyTo queueName et queueManager
        // dans l'objet pour pouvoir repondre au message
        setReplyToQueueName( qMsg.replyToQueueName );
        byte[] mbyte = new byte[messageLength];
         
        for (int i = 0; i < messageLength; i++ ) 
        {
            mbyte[i] = qMsg.readByte();
        }
 
        strReturn = new String(mbyte);

        queue.close();
        return( strReturn );
     }
     catch(MQException e)
     {
        System.out.println( "An MQSeries error occured " + e.reasonCode );
        return( null );
     }	 
     catch(IOException e)
     {
        System.out.println( "An error occured " + e );
        return( null );
     }
   }
   /*
    * This will retrieve as many messages from the queue as its depth reports.
    * The message texts, message ids, replyToQueueNames and replyToQueueManagers are
    * stored in the given arrays; the returned array holds an error message per
    * position, or null where the message was read successfully.
    */     
	
    public String[] getArrayString( String strQueue, String[] messageStrings, byte[][] messageIds,String[] replyToQNames,String[] replyToManagers) 
    {
        // messageStrings, messageIds, replyToQNames and replyToManagers must each have at least
        // depth(strQueue) slots, since slot a of each is written for the a-th get. Returns an
        // empty array when the queue cannot be opened.
        MQQueue queue = getQueue( strQueue, MQC.MQOO_INPUT_AS_Q_DEF );
        if (queue == null) return( new String[0] );
        long i =0;
        // Depth is read through a second, browse-mode open before any get, so it is a snapshot:
        // messages arriving later wait for the next call, and messages taken elsewhere meanwhile
        // make later gets fail. Example: depth 3 with one message removed by another reader, so
        // the third get fails and errorMsgs[2] holds its error text.
        long lDepth = depth(strQueue);
        // depth returns -1 on failure; Math.max turns that into a zero-length result, and the loop
        // below is then skipped.
        String[] errorMsgs = new String[(int) Math.max(lDepth, 0)];
        // Slots start as ""; every completed iteration then overwrites its slot with null on
        // success or with the exception text on failure.
        for(int j=0;j<errorMsgs.length;j++)
            errorMsgs[j]="";
	    
        if(lDepth >0){ 
          for (int a =0; a <lDepth; a++)
          {
            // On essaie le "GET"
            try
            {
              // Cleared first so a slot whose get fails reads null rather than data left by a
              // previous call.
              messageStrings[a] = null;
              MQMessage qMsg = new MQMessage();
              MQGetMessageOptions qGetOptions = new MQGetMessageOptions();
 
              // No wait is requested, so a get on a queue emptied since the depth snapshot fails
              // immediately for that slot.
              qGetOptions.options = MQC.MQGMO_SYNCPOINT;
			  
              queue.get( qMsg , qGetOptions );

              // the actual length of the message
              int messageLength = 0;
              // A failure reading the length is only printed; the length stays 0, so the slot
              // receives an empty string while its descriptor fields are still copied.
              try {
                messageLength= qMsg.getMessageLength();
                }catch (IOException e) {e.printStackTrace();
            }  
            // On garde le replyTo queueName et queueManager
            // dans l'objet pour pouvoir repondre au message
            setReplyToQueueName( qMsg.replyToQueueName );
            // Reply data is kept per message so replyStringArray can answer each one separately;
            // the shared replyToQueueName field ends up holding only the last message's value.
            replyToQNames[a] = qMsg.replyToQueueName ;
            replyToManagers[a] =qMsg.replyToQueueManagerName;
            messageIds[a] = qMsg.messageId ;
            byte[] mbyte = new byte[messageLength];
            for (int k = 0; k < messageLength; k++ ) 
            {
              mbyte[k] = qMsg.readByte();
            }
            messageStrings[a] =new String(mbyte);
            errorMsgs[a]= null;
            }
            catch(MQException e)
            {    System.out.println( "An MQSeries error occured " + e.reasonCode );
            errorMsgs[a]=e.getMessage();
			   
            }
            catch(EOFException e)
            {
              errorMsgs[a]=e.getMessage();
            }
            catch(IOException e)
            {
              e.printStackTrace();
              errorMsgs[a]=e.getMessage();
            } 
          } //for lDepth
         try{ 
             queue.close();
         }catch(MQException e){
	      e.printStackTrace();
         }finally{ 
            try{
                queue.close();
                }catch(MQException e){
                }
            }
        }
        else
        {
            // With zero or negative depth no get ran, but the queue was still opened above, so it
            // is closed here with any close failure ignored.
            try{
                queue.close();
            }catch(MQException e){
            }
        }
     // Holds null for each message read and the exception text for each failure, at the same
     // indexes as the filled arrays.
     return errorMsgs;
    } //getArray

    /**
     * Opens the queue for browse, plus inquire from getQueue, only to read its current depth, then
     * closes it. Returns -1 when the open or the inquiry fails, so callers must treat negative
     * values as unknown.
     */
    public long depth( String strQueue )
    {
         long lDepth;
         MQQueue queue = getQueue( strQueue, MQC.MQOO_BROWSE );
         if (queue == null) return( -1 );
         try
         {
             lDepth = queue.getCurrentDepth();
             queue.close();
             return( lDepth );
         }
         catch(MQException e)
         {
            System.out.println( "An MQSeries error occured " + e.reasonCode );
            return( -1 );
         }
    }

    /**
     * Returns true only when the depth inquiry succeeds and reads zero; open and inquiry failures
     * return false, so false does not prove that messages are waiting.
     */
    public boolean isEmpty( String strQueue )
    {
        long lDepth;
        MQQueue queue = getQueue( strQueue, MQC.MQOO_BROWSE );
        if (queue == null) return( false );
        try
        { 
            lDepth = queue.getCurrentDepth();
            queue.close();
            if( lDepth != 0 )
            {
                return( false );
            }
            else
            {
                return( true );
            }
        }
        catch(MQException e)
        {
                System.out.println( "An MQSeries error occured " + e.reasonCode );
                return( false );
        }
    }

	/**
	 * Drops the shared connection for every instance. strQMgr is cleared before disconnecting; if
	 * qMgr.disconnect throws, the reason code is printed and qMgr keeps its reference.
	 */
	public void disconnect()
	{
        try
        {
            strQMgr = null;
            if(qMgr != null)
            {
                qMgr.disconnect();
            	qMgr = null;
            }
        }
        catch (MQException e)
        {
            System.out.println( "An error occured " + e.reasonCode );
        }
	}

    /**
     * Opens strQueue on the shared connection with the caller's options plus MQOO_INQUIRE, so
     * every handle it returns can answer getCurrentDepth. Requires a prior connect, since qMgr is
     * used unchecked. Returns null after printing the reason code when the open fails; callers own
     * the handle and close it.
     */
    public MQQueue getQueue( String strQueue, int intOptions )
    {
        // Defintion des variables
        MQQueue queue;
        int intOpenOptions;

        // Je vais toujours assumer que le programme aura besoin de l'acces
        intOpenOptions = intOptions | MQC.MQOO_INQUIRE;

        try
        {
                // strQMgr is passed as the owning queue manager name, so the queue is resolved on
                // the manager this object connected to.
                queue = qMgr.accessQueue( strQueue ,    // Queuename
                                                                        intOpenOptions, // open options
                                                                        strQMgr,        // Queue manager name
                                                                        null,           // no dynamic QName
                                                                        null ) ;        // no alternate user id
        }
        catch(MQException e)
        {
                System.out.println( "An MQSeries error occured " + e.reasonCode );
                queue = null;
        }

        return( queue );
    }
    /**
     * Same as getQueue but also requests MQOO_SET_IDENTITY_CONTEXT and passes userID as the
     * alternate user id, which the XML put methods need in order to set the outgoing userId.
     */
    public MQQueue getXMLQueue( String strQueue, int intOptions, String userID)
    {
        // Defintion des variables
        MQQueue queue;
        int intOpenOptions;

        // Je vais toujours assumer que le programme aura besoin de l'acces
        intOpenOptions = intOptions | MQC.MQOO_INQUIRE | MQC.MQOO_SET_IDENTITY_CONTEXT;

        try
        {
            queue = qMgr.accessQueue( strQueue ,    // Queuename
                                    intOpenOptions, // open options
                                    strQMgr,        // Queue manager name
                                    null,           // no dynamic QName
                                    userID ) ;        // alternate user id
        }
        catch(MQException e)
        {
                System.out.println( "An MQSeries error occured " + e.reasonCode );
                queue = null;
        }
        return( queue );
    }


    /**
     * Rolls back every uncommitted syncpoint get and put on the shared connection, whichever
     * instance made it: gotten messages return to their queues and pending puts are discarded.
     * Returns false and prints the reason code if the call fails.
     */
    public boolean backout()
    {
            try
            {
                    qMgr.backout();
                    return ( true );
            }
            catch( MQException e )
            {
                    System.out.println( "MQ error : " + e.reasonCode );
                    return ( false );
            }
    }

    /**
     * Makes all syncpoint puts visible and all syncpoint gets final on the shared connection,
     * whichever instance performed them; returns false and prints the reason code if the call
     * fails.
     */
    public boolean commit()
    {
            try
            {
                    qMgr.commit();
                    return ( true );
            }
            catch( MQException e )
            {
                    System.out.println( "MQ error : " + e.reasonCode );
                    return ( false );
            }
    }

    /**
     * Read by every put method that sets a reply-to manager; passing null restores the strQMgr
     * fallback.
     */
    public void setReplyToQueueManager( String queueManagerName )
    {
        replyToQueueManager = queueManagerName;
    }

    /**
     * The getters also call this with each received message's reply-to queue name, so a value set
     * by hand is overwritten by the next successful get.
     */
    public void setReplyToQueueName( String queueName )
    {
        replyToQueueName = queueName;
    }
	
    /**
     * Waits up to iWaitInterval milliseconds for the message whose correlation id equals
     * sourceCorrelId, opening the queue exclusively and for browse. Unlike the other getters no
     * syncpoint is requested and the body is decoded as UTF-8. Returns null on an empty wait or
     * any error, and closes the queue in finally on every path after a successful open.
     */
    public String getString( String strQueue , byte[] sourceCorrelId , int iWaitInterval )
    {
        System.out.println("Before getting the queue"); 
        MQQueue queue = getQueue( strQueue, MQC.MQOO_INPUT_EXCLUSIVE | MQC.MQOO_BROWSE );
        if (queue == null) return( null );
        System.out.println("After getting the queue"); 
        String strReturn = null;
		
        // On essaie le "GET"
        try
        {
                MQMessage qMsg = new MQMessage();
                MQGetMessageOptions qGetOptions = new MQGetMessageOptions();
				
                // La facon simple d'attendre.
                // Ne pas utiliser dans une appli real-time
                qGetOptions.options = MQC.MQGMO_WAIT ;
                qGetOptions.matchOptions = MQC.MQMO_MATCH_CORREL_ID ;
	        qGetOptions.waitInterval = iWaitInterval;
		// matchOptions names only the correlation id, so messageId is set here as well but is not
		// compared.
		qMsg.messageId = sourceCorrelId;
                qMsg.correlationId = sourceCorrelId ;
                System.out.println( "CorrelID to match MQWF Response " + (new String(sourceCorrelId))) ;
                queue.get( qMsg , qGetOptions );
                String correlID = new String( qMsg.correlationId );
                System.out.println( "The CorrelID is from wf " + correlID ) ; 
				
                // the actual length of the message
                byte[] b = new byte[qMsg.getMessageLength()];
                System.out.println("|==>inside GalQueueManager::getString()");
                System.out.println("|==>inside DBCS code...");
                // readFully fills b with the whole body, the array having been sized from
                // getMessageLength.
                qMsg.readFully(b);
                strReturn = new String(b, "UTF-8");
                System.out.println("|==>msgText=" + strReturn);
        }
        catch(IOException e)
        {
                System.out.println( "An error occured " + e);
        }	 
        catch(MQException e)
        {
                System.out.println( "An MQSeries error occured " + e.reasonCode );
        }
        finally{
            try {
                queue.close();
            }catch(MQException e) {}
        }
        return( strReturn );
    }

    /**
     * Puts strMsg as a persistent string message under syncpoint, its type chosen by queueType.
     * Returns a message id that depends on the case, or null when the queue cannot be opened or an
     * error occurs; for queueType outside 0 to 2 nothing is put, the queue is still closed and
     * null is returned.
     */
    public byte[] putString( String strQueue, String strMsg, short queueType, byte[] sourceMessageId )
    {
        // On specifie rien? que nous faisons un PUT
        MQQueue queue = getQueue( strQueue, MQC.MQOO_OUTPUT );
        if (queue == null) return( null );
        byte[] sentMessageId = null;
		
        try
        {
                MQMessage qMsg = new MQMessage();
                MQPutMessageOptions qPut = new MQPutMessageOptions();
                qPut.options = MQC.MQPMO_SYNCPOINT ;

                qMsg.format = MQC.MQFMT_STRING;
                qMsg.persistence = MQC.MQPER_PERSISTENT ; // Message Persistence
                qMsg.characterSet = 1208 ;
				
                switch( queueType )
                {
                case 0: // datagram
                    qMsg.messageType = MQC.MQMT_DATAGRAM;
                    qMsg.writeString(strMsg);
                    queue.put(qMsg, qPut) ;
                    // The id is overwritten with MQC.MQMI_NONE after the put, so case 0 returns
                    // that constant rather than the id the put assigned.
                    qMsg.messageId = MQC.MQMI_NONE ;
                    sentMessageId = qMsg.messageId;
                    break;
                case 1: // request
                    qMsg.messageType = MQC.MQMT_REQUEST;
                    qPut.resolvedQueueName =  ((replyToQueueName != null) ? replyToQueueName : "");
                    if (replyToQueueName == null)
                    qMsg.replyToQueueName = "";
                    else
                    qMsg.replyToQueueName = replyToQueueName;
                    if (replyToQueueManager == null)
                    qMsg.replyToQueueManagerName = strQMgr;
                    else
                    qMsg.replyToQueueManagerName = replyToQueueManager; 
                    qMsg.writeString(strMsg);
                    queue.put(qMsg, qPut) ;
                    // The put updates the local message descriptor, so this returns the id the
                    // queue manager gave the request; a reply carrying it as correlation id can
                    // then be matched with getString(strQueue, id, iWaitInterval).
                    sentMessageId = qMsg.messageId;   
                    break;
                case 2: // reply to the given message id
                    qMsg.messageType = MQC.MQMT_REPLY;
                    qPut.resolvedQueueName = ((replyToQueueName != null) ? replyToQueueName : "");
                    if (replyToQueueName == null)
                    qMsg.replyToQueueName = "";
                    else
                    qMsg.replyToQueueName = replyToQueueName;
                    if (replyToQueueManager == null)
                    qMsg.replyToQueueManagerName = strQMgr;
                    else
                    qMsg.replyToQueueManagerName = replyToQueueManager; 
                    // Message id and correlation id both take the request's id, so a requester
                    // matching on correlation id finds this reply; sentMessageId stays null in
                    // this case.
                    qMsg.messageId = sourceMessageId;
                    qMsg.correlationId = sourceMessageId;  
                    qMsg.writeString(strMsg);
                    queue.put(qMsg, qPut) ;
                    qMsg.report = MQC.MQRO_NONE ;
                    System.out.println("\n\nCorrelId :" + toString(sourceMessageId));
                    qMsg.messageId = sourceMessageId;
                    qMsg.correlationId = sourceMessageId;  
                    qMsg.report = MQC.MQRO_NONE ;
                    break;
                default:
                                        break; 
                }
                queue.close();        
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured :" + e.reasonCode );
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
        }
        return( sentMessageId );
    }


    /**
     * Same three cases as the short-typed putString, but the queue is opened through getXMLQueue
     * and the put requests set-identity-context, so userID goes out as every message's userId;
     * case 0 differs as described below. Returns null under the same conditions.
     */
    public byte[] putStringXML( String strQueue, String strMsg, int queueType, byte[] sourceMessageId, String userID )
    {
        // Le message est un XML Message
        MQQueue queue = getXMLQueue( strQueue, MQC.MQOO_OUTPUT , userID);
        if (queue == null) return( null );
        byte[] sentMessageId = null;	
        try
        {
            MQMessage qMsg = new MQMessage();
            MQPutMessageOptions qPut = new MQPutMessageOptions();
            qPut.options = MQC.MQPMO_SET_IDENTITY_CONTEXT ;
 	        qPut.options = qPut.options | MQC.MQPMO_SYNCPOINT ;
            qMsg.format = MQC.MQFMT_STRING;
            qMsg.persistence = MQC.MQPER_PERSISTENT ; // Message Persistence
            qMsg.characterSet = 1208 ;
    		// Set before the switch, so it applies to all three message types.
    		qMsg.userId = userID;

            switch( queueType )
            {
                case 0: // datagram with a generated message id
                    {
                        qMsg.messageType = MQC.MQMT_DATAGRAM;
                        qPut.resolvedQueueName =  ((replyToQueueName != null) ? replyToQueueName : "");
                        if (replyToQueueName == null)
                            qMsg.replyToQueueName = "";
                        else
                            qMsg.replyToQueueName = replyToQueueName;
                            System.out.println("The replyToQueueName is  " +replyToQueueName);
                            if (replyToQueueManager == null)
                                qMsg.replyToQueueManagerName = strQMgr;
                            else
                                qMsg.replyToQueueManagerName = replyToQueueManager; 
                            System.out.println("The replyToQueueManager is  " +replyToQueueManager);
                            qMsg.writeString(strMsg);
                            // Case 0 takes a string from UUIDGenerator, converts it with the
                            // platform charset and uses those bytes as both message id and
                            // correlation id; the same bytes are returned so the caller can later
                            // match a response on them.
                            String tmp = UUIDGenerator.getUUID();
                            sentMessageId = tmp.getBytes();
                            qMsg.messageId = sentMessageId;
                            qMsg.correlationId = tmp.getBytes();
                            queue.put(qMsg, qPut) ;
                            String correlID = new String( sentMessageId );
                            System.out.println( "The CorrelID is ----------  " + correlID );
                            break; 
                    }

                    case 1: // request
                        qMsg.messageType = MQC.MQMT_REQUEST;
                        qPut.resolvedQueueName =  ((replyToQueueName != null) ? replyToQueueName : "");
                        if (replyToQueueName == null)
                            qMsg.replyToQueueName = "";
                        else
                            qMsg.replyToQueueName = replyToQueueName;
                            if (replyToQueueManager == null)
                                qMsg.replyToQueueManagerName = strQMgr;
                            else
                                qMsg.replyToQueueManagerName = replyToQueueManager; 
                            qMsg.writeString(strMsg);
                            queue.put(qMsg, qPut) ;
                            // As in putString, the put fills in the descriptor, so this is the id
                            // assigned to the request.
                            sentMessageId = qMsg.messageId;   
                            break;

                    case 2: // reply to the given message id
                        qMsg.messageType = MQC.MQMT_REPLY;
                        qPut.resolvedQueueName = ((replyToQueueName != null) ? replyToQueueName : "");
                        if (replyToQueueName == null)
                            qMsg.replyToQueueName = "";
                        else
                            qMsg.replyToQueueName = replyToQueueName;
                            if (replyToQueueManager == null)
                                qMsg.replyToQueueManagerName = strQMgr;
                            else
                                qMsg.replyToQueueManagerName = replyToQueueManager; 
                            // Copying the request's id into both fields lets the requester match
                            // this reply by correlation id; the return value stays null for this
                            // case.
                            qMsg.messageId = sourceMessageId;
                            qMsg.correlationId = sourceMessageId;  
                            qMsg.writeString(strMsg);
                            queue.put(qMsg, qPut) ;
                            qMsg.report = MQC.MQRO_NONE ;
                            System.out.println("\n\nCorrelId :" + toString(sourceMessageId));
                            System.out.println("\n\nCorrelId apres:" +new String(sourceMessageId));
                            qMsg.messageId = sourceMessageId;
                            qMsg.correlationId = sourceMessageId;
                            qMsg.report = MQC.MQRO_NONE ;
                            break;
                    default:
                        break; 
            }
            queue.close();
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured :" + e.reasonCode );
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
        }
        return( sentMessageId );
    }
    /**
     * Renders bytes as concatenated signed decimal values with no separator, e.g. {1, -2, 30}
     * gives "1-230"; {1, 23} and {12, 3} both print "123". Within this class it feeds only printed
     * output.
     */
    public String toString( byte[] mid )
    {
        StringBuffer ret = new StringBuffer() ;
        for( int i = 0 ; i < mid.length ; i++ )
            ret.append( String.valueOf( mid[ i ])) ;
        return ret.toString() ;
    }

    /*
     * This will put messages on a queue for a give array of strings provided. One reply
     * message is put for each non-empty string, using the matching message id and
     * replyTo queue information.
     */ 
	
    public boolean replyStringArray( String strQueue, String[] messageStrings, byte[][] messageIds,String[] rTNames,String[] rTManagers)
    {
        // messageIds, rTNames and rTManagers must be index-aligned with messageStrings and at
        // least as long, as getArrayString fills them.
        MQQueue queue = getQueue( strQueue, MQC.MQOO_OUTPUT );
        if (queue == null) return( false );
        try
        {
            // One message object is reused: the descriptor settings made here persist across
            // iterations, while clearMessage empties only the body before each write.
            MQMessage qMsg = new MQMessage();
            MQPutMessageOptions qPut = new MQPutMessageOptions();
            qPut.options = MQC.MQPMO_SYNCPOINT ;            
            qMsg.format = MQC.MQFMT_STRING;
            // Message Persistence
            qMsg.persistence = MQC.MQPER_PERSISTENT ; 
            qMsg.characterSet = 1208 ;			
            //we put only the message type of reply since we already have the replyToQueue info 
            //and the message id from the request message 
            qMsg.messageType = MQC.MQMT_REPLY;
               
	        for(int i=0; i< messageStrings.length ;i++)
            {
                // Null or empty entries get no reply, so a slot getArrayString failed to read,
                // left null there, is skipped.
                if (messageStrings[i]==null || "".equals(messageStrings[i]) )
                {
                    continue;
                }
                qMsg.clearMessage();
                // Each reply is addressed with the request's own reply-to queue and manager, and
                // carries the request's message id as both message id and correlation id.
                qPut.resolvedQueueName = rTNames[i];
                qMsg.replyToQueueName = rTNames[i];  
                qPut.resolvedQueueManagerName = rTManagers[i] ; 
                qMsg.replyToQueueManagerName = rTManagers[i];
                qMsg.messageId = messageIds[i];
                qMsg.correlationId = messageIds[i];
               
                qMsg.writeString(messageStrings[i]);//add the ith message from array
                queue.put(qMsg,qPut);
                qMsg.report = MQC.MQRO_NONE;             
                qMsg.messageId = messageIds[i];
                qMsg.correlationId = messageIds[i];
                qMsg.report = MQC.MQRO_NONE;
            }
            // All replies are under syncpoint and stay invisible until commit(); if a put fails
            // partway the method returns false with earlier replies still pending in the unit of
            // work for the caller to commit or back out.
            queue.close(); 
		   return true;
        }
        catch(MQException e)
        {
            System.out.println( "An MQSeries error occured :" + e.reasonCode );
            return false;
        }
        catch(IOException e)
        {
            System.out.println( "An error occured " + e );
            return false;
        } 
    }
    /**
     * Copies a Vector into a String array of the same size in the same order; any element that is
     * not a String throws ClassCastException.
     */
    private String[] vect2StringArray(Vector v){
      String [] retArray = new String[v.size()];
      for(int i=0;i< retArray.length;i++)
          retArray[i] =(String)v.elementAt(i);

      return retArray;
    }
}
