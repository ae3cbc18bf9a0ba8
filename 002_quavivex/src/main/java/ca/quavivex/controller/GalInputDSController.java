/*
 * Renders an ID-card tab listing the input data of a workflow object as a three-column table of
 * element name, type and value. The document set through setDataObject decides, by its type name,
 * which persistent OID and type are handed to GalWFUtil.getProcessInputDS; process instances, work
 * items, activity reports and process reports each resolve that OID differently. onCreate always
 * installs an empty table model first, then, when an OID was found, converts the returned
 * ContainerData list into rows and swaps them into that model. The nested key model names rows by
 * hexadecimal index strings and maps them back to array positions when cells are read.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.ProcessMonitor;

import java.util.ArrayList;

public class GalInputDSController
extends LCABaseController
implements IDCardTabRendererIF
{
	 private static final String TRACE_NAME = "ca.quavivex.controller.GalInputDS";
	
    /**
     * Must be set through setDataObject before onCreate, which reads its type and attributes
     * straight away.
     */
    private ENOVIDataObject _doc;    
    public CATTable         _containerTable;
    /**
     * List of ContainerData entries from the last lookup; stays null until onCreate finds an OID.
     */
    private ArrayList		persons;
    
    public void setDataObject(ENOVIDataObject doc)
    {
    	_doc = doc; 
    }
    
    public GC getGC()
    {
        return new GC(0, 0, 1, 1, 0, 3);
    }
     
    public void onCreate(CATDialog dialog, 
                         CATNotification notification,
                         Object data)
    {
    	String persistOid = "";
        // Column headings come from the InputData resource in name, type, value order, matching
        // the three values each row holds.
        String [] tableTitle = {GalObjectBuilder.getValue("InputData","Name"), GalObjectBuilder.getValue("InputData","Type"), GalObjectBuilder.getValue("InputData","Value")};            
        
        String type = _doc.getType().getName();
        ExecutionService es = GalWFUtil.getServiceFromHash();
        try
        {
        	if (type.equalsIgnoreCase("ENOVIA_GWFProcessInstance"))	
        	{
        		// Process instances use their own persistantOID directly.
        		persistOid = _doc.getAttrString("persistantOID");        	
        	}
            if (type.equalsIgnoreCase("ENOVIA_GWFWorkItem"))
            {
            	// For work items whose gwftype matches one of three GalWorkflowStates values, the
            	// type passed on to the lookup becomes that value instead of the ENOVIA type name.
            	String galwftype = _doc.getAttrString("gwftype");
            	if(galwftype.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "AutoAct")))
            	{
            		type = GalObjectBuilder.getValue("GalWorkflowStates","AutoAct");
            	}
            	if(galwftype.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")))
            	{
            		type = GalObjectBuilder.getValue("GalWorkflowStates","ActivityNotification");
            	}
            	if(galwftype.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")))
            	{
            		type = GalObjectBuilder.getValue("GalWorkflowStates","ProcessNotification");
            	}
            	persistOid = _doc.getAttrString("persistantOID");
            }
            if (type.equalsIgnoreCase("ENOVIA_GWFActivityReport"))
            {
            	// For an activity report the persistantOID names the process; the activity's own
            	// OID is taken from the first activity instance in the process monitor whose name
            	// equals activityName, and stays empty if none matches.
            	String processOid = _doc.getAttrString("persistantOID");
            	String activityName =_doc.getAttrString("activityName");
            	ProcessInstance pi = es.persistentProcessInstance(processOid);
            	ProcessMonitor monitor = pi.obtainProcessMonitor(true);
            	ActivityInstance actInstance[] = monitor.activityInstances();
            	for(int i= 0; i<actInstance.length; i++)
            	{
            		if(actInstance[i].name().equals(activityName))
            		{
            			persistOid = actInstance[i].persistentOid();
            			break;
            		}
            	}        	
            }
            if (type.equalsIgnoreCase("ENOVIA_GWFProcessReport"))
            {
            	// For a process report the OID is read back from the process instance looked up by
            	// its persistantOID.
            	String processOid = _doc.getAttrString("persistantOID");
            	ProcessInstance pi = es.persistentProcessInstance(processOid);
            	persistOid = pi.persistentOid();
            }
          }
        catch(Exception exp)
        {
            // Any lookup failure is only printed; persistOid keeps whatever it held, often empty,
            // and the table is still created.
            System.out.println("Activity Container cannot be found");
        }
        // The empty model is installed before any lookup so the tab always shows headings, and
        // validateTable later relies on the key model being a SimpleKeyTableModel.
        makeTable(_containerTable, tableTitle, new SimpleDataObject[0]);
       // Without an OID there is no input data to fetch, so the table stays empty.
       if (persistOid.equals(""))
    	   return;        
          persons = GalWFUtil.getProcessInputDS(es, persistOid, type);
          handlePersonResult();
               
    } 
    
    private void handlePersonResult()
    {
        SimpleDataObject[] objs = builtFromPersons();
        
        validateTable(_containerTable, objs);
    }
       
    private void validateTable(CATTable table, SimpleDataObject[] objs)
    {
        // A null row array, which builtFromPersons returns when persons is null, becomes an empty
        // table.
        if(objs == null) objs = new SimpleDataObject[0];
        ((SimpleKeyTableModel)table.getKeyModel()).setData(objs);
    }
     
    /**
     * Each ContainerData in persons becomes one row of name, type and value; list elements of any
     * other class would fail the cast.
     */
    private SimpleDataObject[] builtFromPersons()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "GalInputDS.builtFromPersons");

        SimpleDataObject[] objs = null;
        
        if (persons!= null)
        {
            objs = new SimpleDataObject[persons.size()];
            for(int i = 0; i < objs.length; i++)
            {
            	ContainerData group = new ContainerData();
            	group = (ContainerData)persons.get(i);
                objs[i] = new SimpleDataObject(new String[] 
                 { group.getElementName(), group.getElementType(), group.getElementValue() });
            }
        }
        trace.endMethod();
        return objs;
    }
    
    private void makeTable(CATTable containerTable, String[] title,
                           SimpleDataObject[] table)
    {
        containerTable.setSelectionMode(1);
        containerTable.setMultipleSelection(false);
        containerTable.setKeyModel(new SimpleKeyTableModel(this, title, table));
        clearTableSelection(containerTable);
    }     
      
    private void clearTableSelection(CATTable table)
    {
        // Setting an empty key array leaves no row selected.
        table.setSelectedKeys(new String[]{});
    }
    
    private class SimpleDataObject
    {
        private String[] _data;
        
        public SimpleDataObject(String[] data)
        {
            _data = data;
        }
        
        public String[] getData()
        {
            return _data;
        }
    }
    
    /**
     * Static nested model holding the column titles and the current row array; setData swaps in
     * new rows in place of the array given at construction.
     */
    private static class SimpleKeyTableModel extends CATKeyTableModel
    {
        private String[] _columnTitles;
        private SimpleDataObject[] _rows;
        
        private final GalInputDSController controller;
        
        public SimpleKeyTableModel(GalInputDSController owner, String[] columnTitles)
        {
            this(owner, columnTitles, new SimpleDataObject[0]);
        }
    
        public SimpleKeyTableModel(GalInputDSController owner, String[] columnTitles,
        						   SimpleDataObject[] table)   
        {
            controller = owner;
            _rows = table;
            _columnTitles = columnTitles;
        }
    
        public void setData(SimpleDataObject[] table)
        {
            _rows = table;
        }
        
        public SimpleDataObject[] getData()
        {
            return _rows;
        }
        
        public boolean isColumnSortable(int i) { return false; }
    
        // keys are the hexadecimal row indices
        public void getKeys(int i, String[] keys)
        {
            // Fills the slots with consecutive indices starting at i, so i = 10 with two slots
            // yields "a" and "b".
            for(int k = 0; k < keys.length; k++)
                keys[k] = Integer.toHexString(i + k);
        }
    
        public int getKeyCount()            { return _rows.length; }
        public int getColumnCount()         { return _columnTitles.length; }
        public String getColumnTitle(int i) { return _columnTitles[i]; }
        public String getCell(String key, int i)
        {
            int index = -1;
            try
            {
                // Reverses getKeys: key "1f" parses to 31; a key that fails to parse, or any row
                // or column out of range, yields an empty string rather than an exception.
                index = Integer.parseInt(key, 16);
            }
            catch(NumberFormatException ignore) {}    
            
            if(index < 0 || index >= getKeyCount() || i < 0 || i >= getColumnCount())
                return "";
            else
                return _rows[index].getData()[i];
        }          
    }
}
