/*
 * Renders a workflow process monitor as a JPEG image plus an HTML image map for a web session,
 * keeping a stack of nested monitor views in the session between requests. The constructor acts
 * only when the session's "command" property is "showMonitor". showMonitor trims the
 * PlaceHolderObject stack stored under "pho", draws the requested view and pushes it, then stores
 * the image map and calls showMonitorImage. showMonitorImage writes the top monitor's JPEG into a
 * per-user folder under the temp directory and registers a MonitorRemover that empties that folder
 * when the session closes. Map areas for blocks and sub-processes link back through getCommand, so
 * a click drills down one level.
 */
package ca.quavivex.monitor;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.BlockInstanceMonitor;
import com.ibm.workflow.api.ControlConnectorInstance;
import com.ibm.workflow.api.ControlConnectorInstancePackage.Type;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

public class GalMonitorHandler 
{
	
	/**
	 * The session is the only state shared between requests; "pho", "type", "id" and "galuser" all
	 * live in its properties.
	 */
	CATSession session = null;
	
	public GalMonitorHandler(CATSession  sess)
	{
		session = sess;
		String cmd = (String)session.getProperty("command");
		System.out.println("GalMonitorHandler :cmd is "+cmd);
		// A missing "command" property makes this call throw NullPointerException; any value other
		// than "showMonitor" leaves the handler idle.
		if(cmd.equals("showMonitor"))
			showMonitor();
	}
	
	
	/**
	 * The "type" property picks the view. "Block" draws the activity with the parent's block
	 * monitor, "Sub" draws the activity's sub-process, and anything else (null included) resets
	 * the stack to a top-level process. Exceptions are printed and swallowed, so a failure
	 * part-way leaves whatever was already stored in the session.
	 */
	public void showMonitor()
	{
		String type = (String)session.getProperty("type");
		String command = (String)session.getProperty("command");
		String urlBase = CATServletManager.getURI(session, "");
		String idStr= (String)session.getProperty("id");
		System.out.println("ID = "+idStr+" type = "+type+" command = "+command);
		ExecutionService service = GalWFUtil.getServiceFromHash();
		ProcessInstance processInstance  = null;
		ActivityInstance actInstance = null;
		try 
		{
		 
			// The existing stack is reused so that drilling down keeps the parent levels; a new
			// one starts empty.
			PlaceHolderObject pho = (PlaceHolderObject)session.getProperty("pho");
			if(pho == null)
			{
				pho = new PlaceHolderObject(session);
			}
		
			GalProcMonitor galMonitor = new GalProcMonitor(session);
					
			// Cuts the stack back to, and including, the entry with this id, so revisiting a level
			// replaces it rather than stacking it twice. When no entry has this id, nothing is
			// removed.
			pho.removeAllMonitorsUpto(idStr, true);
		
			URL urlB = new URL(urlBase + "file");
			if("Block".equals(type) )
			{
					actInstance = service.persistentActivityInstance(idStr);
					// Takes the block monitor of the entry now on top, which is the parent view;
					// an empty stack makes index -1 throw.
					BlockInstanceMonitor blockInstMon = pho.getMonitor(pho.getMonitorListSize() - 1).getMonitor();
					GalProcMonitor		 blockMon     = galMonitor;
						
					blockMon.drawMonitor(actInstance, urlB.toString() + "/resources/graphic/galimages/",blockInstMon);
					pho.addMonitor(idStr, actInstance.name(), blockMon);
					session.setProperty("pho",pho);
			}
			else  if("Sub".equals(type) ) {
						ActivityInstance actInst = service.persistentActivityInstance(idStr);
						processInstance = actInst.subProcessInstance();
						
						galMonitor.drawMonitor(processInstance, urlB.toString() + "/resources/graphic/galimages/");
						pho.addMonitor(idStr, processInstance.name(), galMonitor);
						session.setProperty("pho",pho);
						
			} 
			else{
					// A top-level view drops every nested level before the new root is pushed.
					pho.removeAllMonitorsUpto(null, true);
		
					processInstance = service.persistentProcessInstance(idStr);
					String instName = processInstance.name();
					
					System.out.println("The instance name is "+ instName+" id "+idStr);
					galMonitor.drawMonitor(processInstance, urlB.toString() +"/resources/graphic/galimages/");
					pho.addMonitor(idStr, instName, galMonitor);  
					session.setProperty("pho",pho);
			}
				
			galMonitor.addTimeStamp();
			
				
			// The map is built after the new monitor is pushed, so the size comparison inside
			// createImageMap sees the new top entry.
			session.setProperty("MonitorViewer.ImageMap", createImageMap(pho, "Map", galMonitor.getActionList()));	
			System.out.println("The image map is : "+createImageMap(pho, "Map", galMonitor.getActionList()));
			session.setProperty("pho",pho);
			// showMonitorImage reads "pho" back from the session, so the stack must be stored
			// first.
			showMonitorImage();
			
		}
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}

	}
	
	
	 /**
	  * Emits one polygon area per action rect, with coordinates written as x,y pairs; for example
	  * x={10,50} and y={20,60} give coords="10,20,50,60". Rects that carry an activity get
	  * exit-condition hover text and a link chosen by activity kind; rects without one are control
	  * connectors. A y array shorter than x throws ArrayIndexOutOfBoundsException.
	  */
	 private String createImageMap(PlaceHolderObject placeHolderObject, String name, Vector actionList) 
	    throws FmcException 
	  {
	    StringBuffer sb = new StringBuffer(1024);
	    sb.append("<map name=\"" + name + "\">\r\n");
	    
	    String urlBase = CATServletManager.getURI(session, "GAL");
	    for(int i=0; i< actionList.size();i++) {
	        
	        GalProcMonitor.ActionRect actionRect = (GalProcMonitor.ActionRect)actionList.get(i);
	        int[] x = actionRect.getx(); 
	        int[] y = actionRect.gety();
	        
	      sb.append("    <area shape=\"polygon\" coords=\"");
	      for( int j=0 ; j< x.length ; j++) {
	        if(j!=0) sb.append(",");
	        sb.append(String.valueOf(new Integer(x[j])) + "," +  new Integer(y[j]));
	      }
	        
	      ActivityInstance activityInstance = actionRect.getActivityInstance();  
	      if(activityInstance != null) {
	        
	        String activityDescription = activityInstance.description();
	        String exitCondition = activityInstance.exitCondition();
	        // Double quotes become single quotes, then backslashes and single quotes get a
	        // backslash, then the text is HTML-escaped. For example, a "b" becomes a 'b', then a
	        // \'b\', then a \&#39;b\&#39;. The placeholder is escaped too and becomes &lt;no exit
	        // condition&gt;.
	        if(exitCondition == null) {
	          exitCondition = "<no exit condition>";
	        }
	        else {
	          exitCondition = toConvertSeperator(exitCondition.replace('"', '\''), '\'');
	        }
	        exitCondition = escapeAttribute(exitCondition);
	        String title;
	        title = activityDescription;
	        if(title == null) {
	          title = "<no description>";
	        }
	        else {
	          title = toConvertSeperator(title,'\'');
	        }
	        String activityName=activityInstance.name();
	        String image=activityInstance.implementation();
	        
	        ProcessInstance procInst = null;
	       
	        String monitorOid = activityInstance.obtainProcessMonitor(false)
	        .persistentOid();
	   	              
	        String actType="New";
				        	   
	        // For activities that are not blocks, the activity counts of this activity's process
	        // monitor and of the top stack entry are compared. Any failure here becomes a bare
	        // FmcException, which ends map building and lands in showMonitor's catch.
	        if (
	        activityInstance.kind().value() != 3){
	        

	          try{
	          	ActivityInstance[] currentActList =
	          	activityInstance.obtainProcessMonitor(false).activityInstances();
	          	ActivityInstance[] actList =
	          	placeHolderObject.getMonitor(placeHolderObject.getMonitorListSize() -1).getMonitor()
	          	.activityInstances();

	          if(currentActList.length != actList.length){
	          	actType="Block";
	          
	          }
	          }
	          catch(Exception e){
	        	System.out.println("Exception while getting the monitor"+e.getMessage());
	        	throw new FmcException();
	          }
	        
	        }

	        activityInstance.processInstanceName();

	        if( activityInstance.kind().value() == 3){ // block 
	          String cmdToExecute = null;
	         
	        System.out.println(activityInstance.name()+"Activity Kind "+ activityInstance.kind().value());
	           
	        // Produces a link such as <GAL URI>/command=showMonitor/id=<encoded oid>/type=Block,
	        // which reopens this handler on the block.
	        cmdToExecute = getCommand("showMonitor",activityInstance.persistentOid(),"/type=Block");
	          
	          sb.append("\" href=\"" +  cmdToExecute  +"\"" 
	            + " onMouseOver=\"status='" + exitCondition + "'; return true;\""
	           +" onMouseOut=\"status='';\" "
	                     + "alt=\"" + exitCondition + "\">\r\n");
	          
	        }
	        else if(activityInstance.kind().value() == 1 ){ // sub process activity 
	          
	          // If the sub-process lookup fails, the variable stays null and the area below gets
	          // alt text only, with no link.
	          ProcessInstance processInstance = null;
	          try {
	          processInstance = activityInstance.subProcessInstance();
	          }
	          catch(FmcException e){
	              System.out.println("Exception while getting the sub process instance "+e.getMessage());
	              
	          }
	          
	          if(processInstance != null) { 
	            String cmdToExecute = null;
	            	             
	          	  System.out.println(activityInstance.name()+"Activity Kind "+ activityInstance.kind().value());
	  	          cmdToExecute = getCommand("showMonitor",activityInstance.persistentOid(),"/type=Sub");
	              
	            sb.append("\" href=\"" +  cmdToExecute  +"\"" 
	              + " onMouseOver=\"status='" + exitCondition + "'; return true;\""
	              + " onMouseOut=\"status='';\" "
	                        + "alt=\"" + exitCondition + "\">\r\n");
	          }
	          else {
	            sb.append("\" alt=\"" + exitCondition + "\">\r\n");
	          }
	        }
	        else {
	  	          
	  	      System.out.println(activityInstance.name()+"Activity Kind "+ activityInstance.kind().value());
	        
	          // Other activity kinds, and connectors further below, link to a refresh command with
	          // an empty id.
	          sb.append("\" href=\"" + (urlBase + "/command=refresh/id=/type=New" ) + "\""
	                    + " onMouseOver=\"status='" + exitCondition + "'; return true;\""
	                    + " onMouseOut=\"status='';\" "
	                    + "alt=\"" + exitCondition + "\">\r\n");
	          
	      	 System.out.println("xxx"+sb.toString());

	        }
	      }
	      else {
	      	
	        ControlConnectorInstance controlConnectorInstance = 
	        				actionRect.getControlConnectorInstance();
	        String transCondition = controlConnectorInstance.transitionCondition();
	        // An OTHERWISE connector shows <DefaultCondition>, a null or empty condition shows
	        // <TrueCondition>, and the text is then backslash-escaped and converted to HTML text.
	        if(controlConnectorInstance.kind() == Type.OTHERWISE)
	          transCondition = "<DefaultCondition>";
	        else if(transCondition == null || transCondition.length() == 0 ){
	          transCondition = "<TrueCondition>";
	        }
	        String hoverText = GalObjectBuilder.toHTMLText(toConvertSeperator(transCondition, '\''));

	        sb.append("\" href=\"" + (urlBase + "/command=refresh/id=/type=New") + "\""
	                  + " onMouseOver=\"status='" + hoverText + "'; return true;\""
	          + " onMouseOut=\"status='';\" "
		                  + "alt=\"" + hoverText + "\">\r\n");
	      }
	    }
	    
	    sb.append("  </map>\r\n");
	    return sb.toString();
	  }
	
	 /**
	  * Needs a non-empty "pho" stack and non-null "type" and "id" properties. It renders the top
	  * entry's monitor to JPEG in memory before any file is opened.
	  */
	 public void showMonitorImage() throws Exception 
	  {
	    
	    System.out.println("showMonitorImage called.");
	    
	    PlaceHolderObject pho = (PlaceHolderObject)session.getProperty("pho");
	        
	    GalProcMonitor galMonitor = pho.getMonitor(pho.getMonitorListSize() - 1).getMonitor1();
	    ByteArrayOutputStream out = new ByteArrayOutputStream(32768);
	    galMonitor.writeAsJPG(out);
	    
	    System.out.println("showMonitorImage done.");
	    FileOutputStream Fout=null;
	    Properties pros = System.getProperties();
	    String type = (String)session.getProperty("type");

	    ExecutionService service = GalWFUtil.getServiceFromHash();
	    // "galuser" is what MonitorRemover later reads to find the folder to empty.
	    session.setProperty("galuser",service.userID());
	    // One folder per workflow user id under java.io.tmpdir, created on first use.
	    String filePath = pros.getProperty("java.io.tmpdir") +File.separator+service.userID();
	    File ff = new File(filePath);
		   if(!ff.isDirectory())
		   {
		   	ff.mkdirs();
		   }
		   												
		System.out.println("file path :"+filePath);
	   session.setProperty("monitorPath",filePath);

	    			String  fileStr = (String)session.getProperty("id");
	    				// Path separators in the id become '$' so the id forms one file name; for
	    				// example, id a/b\c with a plain type gives a$b$cmonitor.jpg.
	    				fileStr = fileStr.replace('/','$');
	    				fileStr = fileStr.replace('\\','$');
	    	
	    
	    			if(type.equals("Block"))
	    			{
	    				// The false flag overwrites any earlier image for the same id and type.
	    				Fout=new FileOutputStream(filePath+"/"+fileStr+ "bmonitor.jpg",false);
	    			}
	    			else if( type.equals("Sub"))
	    			{
	    				Fout=new FileOutputStream(filePath+"/"+fileStr+ "submonitor.jpg",false);
	    			}
	    			else
	    			{
	    				Fout=new FileOutputStream(filePath+"/"+fileStr+ "monitor.jpg",false);
	    			}
	    			
	    			Fout.write(out.toByteArray());
	    			Fout.close();
	 
	    			MonitorRemover remover = (MonitorRemover)session.getProperty("MonitorRemover");
	    			// The remover is created and registered as a listener only once per session,
	    			// so repeated calls add no duplicate listeners.
	    			if(remover == null)
	    			{
	    				remover = new MonitorRemover();
	    				remover.addMonitorSession(session.getID());
	    				session.addSessionListener(remover);
	    				session.setProperty("MonitorRemover", remover);
	    			}
	    
	  }
	 
	 
	 /**
	  * Replaces the five HTML-special characters with entities; for example, a<b&"c" becomes
	  * a&lt;b&amp;&quot;c&quot;.
	  */
	 private static String escapeAttribute(String text)
	  {
	    StringBuffer s = new StringBuffer(text.length() + 16);
	    for(int i=0; i< text.length();i++) {
	      char c = text.charAt(i);
	      switch(c) {
	        case '&': s.append("&amp;"); break;
	        case '<': s.append("&lt;"); break;
	        case '>': s.append("&gt;"); break;
	        case '"': s.append("&quot;"); break;
	        case '\'': s.append("&#39;"); break;
	        default: s.append(c);
	      }
	    }
	    return s.toString();
	  }
	 
	 /**
	  * Puts a backslash before each backslash and each sep character; with sep set to a single
	  * quote, it's becomes it\'s and a\b becomes a\\b.
	  */
	 public String toConvertSeperator(String strToConvert, char sep) 
	  {
	    StringBuffer s = new StringBuffer(strToConvert.length());
	    for(int i=0; i< strToConvert.length();i++) {
	      char c = strToConvert.charAt(i);
	      if( c == '\\' || c==sep) {
	          s.append('\\');
	      }
	      s.append(c);
	    }
	    return s.toString();
	  }
	 
	 /**
	  * Builds <GAL URI>/command=<command>, adds /id=<encoded id> when id is non-null, and then
	  * appends type unchanged, so type must bring its own leading slash. For example, showMonitor
	  * with id x/y and type /type=Sub gives .../command=showMonitor/id=x%2Fy/type=Sub.
	  */
	 public String getCommand (String command, 
             String id, 
             String type) {
		
		 StringBuffer result = new StringBuffer(
		 		CATServletManager.getURI(session, "GAL")+"/");
		 
		 result.append("command=");
		 
		 result.append(command);
		 
			   // encode the id so characters such as '/' are not taken
			   // as path separators
		if( id != null ) {
		 result.append("/id=");
		 result.append(URLEncoder.encode(id));
		}
		
		if( type != null ){
			result.append(type);
		  
		 }
		 return result.toString();
		 }

}
