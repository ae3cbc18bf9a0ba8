package ca.quavivex.epm.lcanav.search;

import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.core.search.ProcessSearch;
import ca.quavivex.workflow.GalQuery;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.attributes.PPRAttributes;
import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.PPRAdvancedCriteriaController;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.PPRAttributesCriteriaView;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.criteria.model.PPRCriteriaTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ExecutionService;

import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Extends the common PPRAdvancedCriteriaController to dynamically
 * display and manage the advanced search on process structure of the EPM domain.
 */
public class AdvancedProcessSearchController
extends PPRAdvancedCriteriaController
{
    /**
     * This is the first entry of the template combo box, meaning that no template is selected.
     * isDefaultTemplateSelection compares a selection against it.
     */
    public static final String DEFAULT_TEMPLATE_SELECTION = "";
    
    public static final String CONTROLLER_NAME = "EPMAdvancedProcessSearch";
    public static final String CATALOGUE_NAME = "EPMAdvancedProcessSearchForm";
    
    private static final String TRACE_NAME =
	"LCAJGalProcessMgmt.LCAJGalEpm.AdvancedProcessSearchController";

    // bindings of the EPMAdvancedProcessSearchForm.CATNls
    public static final String NO_TEMPLATE_CATLABEL_NAME = "NoTemplate";
    /**
     * The *_TITLE constants are passed to getNLS with their catalogue keys. In the titles below,
     * {0} is replaced by the template name.
     */
    public static final String NO_TEMPLATE_CATLABEL_TITLE = "No Template Found";
    
    public static final String NO_GLOBAL_CONTAINER_CATLABEL_NAME =
	"NoGlobalContainer";
    public static final String NO_PROCESS_INSTANCE_CATLABEL_NAME =
	"NoProcessInstance";
    public static final String NO_SUCH_TEMPLATE_CATLABEL_NAME =
	"NoSuchTemplate";
    public static final String UNEXPECTED_CATLABEL_NAME = "Unexpected";

    public static final String NO_GLOBAL_CONTAINER_CATLABEL_TITLE =
	"Template {0} does not have specific attributes";
    public static final String NO_PROCESS_INSTANCE_CATLABEL_TITLE =
	"No process instance of template {0} were found";
    public static final String NO_SUCH_TEMPLATE_CATLABEL_TITLE =
	"Template {0} was not found";
    public static final String UNEXPECTED_CATLABEL_TITLE =
	"Unexpected error when retrieving the specific attributes " +
	"of template {0}";
        
    
    // bindings of EPMAdvancedProcessSearchForm.CATDlg
    /** row for the combo box of templates */
    public CATWebPartFrame _wpfTemplate;
    /** combo box of templates */
    public CATComboBox _cbTemplates;
    /** the view used to display the widgets for editing operands */
    protected PPRAttributesCriteriaView global_container_view =
	new PPRAttributesCriteriaView();
    /** row for the attributes of the global container */
    public CATWebPartFrame _wpfGlobalAttribute;
    /** frame for the widgets in the global container attributes row */
    public CATFrame _frameGCWidgets;
    /** combo box for selecting an attribute */
    public CATComboBox _cbGlobalContainerAttributes;
    /** combo box for selecting an operator */
    public CATComboBox _cbGlobalContainerOperator;
    /** frame for editing operators widgets**/
    public CATFrame _frameGlobalContainerOperand;
    /** button to add a criteria on an attribute */
    public CATButton _btGlobalContainterAdd;
    /** button to update a criteria on an attribute */
    public CATButton _btGlobalContainterUpdate;

    /** frame for the message, in case of error */
    public CATFrame _frameGCMessages;
    /** error message */
    public CATLabel _lblGCMessages;
    
    /**
     * This is set only by setCriteria and read back through getRememberedCriteria. It is null
     * until setCriteria is called.
     */
    protected PPRCriteria criteria;
    
    /**
     * The definitions for the global container attributes.
     */
    protected GlobalContainerAttributesDefinition
	global_container_attributes_definition =
	    new GlobalContainerAttributesDefinition();
 
    public AdvancedProcessSearchController() {
	super();
    }

    /**
     * Constructor.
     *
     * @param parent	The parent.
     * @param name	The name for this controller.
     */
    public AdvancedProcessSearchController(CATDialog parent,
					   String name) {
	this(parent, name, CATALOGUE_NAME);
    }

    /**
     * Constructor.
     *
     * @param parent	The parent.
     * @param name	The name for this controller.
     * @param catalogue_name	The name of the associated catalogue.
     */
    public AdvancedProcessSearchController(CATDialog parent,
					   String name,
					   String catalogue_name) {
	super(parent, name, catalogue_name);
    }

    /**
     * Returns the GUI frame containing the template combo box.
     *
     * @return The frame containing the template combo box.
     */
    protected CATWebPartFrame getTemplateFrame() {
	return _wpfTemplate;
    }

    /**
     * Returns the combo box for selecting templates.
     *
     * @return The combo box for selecting templates.
     */
    protected CATComboBox getTemplateComboBox() {
	return _cbTemplates;
    }

    /**
     * Returns the view used to display the widgets for editing the
     * attributes of the global container.
     *
     * @return The view used to display the widgets for editing the
     * attributes of the global container.
     */
    protected PPRAttributesCriteriaView getGlobalContainerView() {
	return global_container_view;
    }
    
    /**
     * Returns the GUI frame containing the GUI widgets for selecting
     * the attributes of the global container.
     *
     * @return The GUI frame containing the GUI widgets for selecting
     * the attributes of the global container.
     */
    protected CATWebPartFrame getGlobalContainerFrame() {
	return _wpfGlobalAttribute;
    }

    /**
     * Returns the combo box for selecting the attributes of the global
     * container.
     */
    protected CATComboBox getGlobalContainerAttributeComboBox() {
	return _cbGlobalContainerAttributes;
    }

    /**
     * Returns the combo box for selecting the operator to apply to
     * the operand of an attribute of the global container.
     */
    protected CATComboBox getGlobalContainerOperatorComboBox() {
	return _cbGlobalContainerOperator;
    }

    /**
     * Returns the frame used to contain the widgets for editing the
     * operand of the selected attribute of the global container.
     */
    protected CATFrame getGlobalContainerOperandField() {
	return _frameGlobalContainerOperand;
    }

    /**
     * Returns the checkbox for selecting case sensitivity for all
     * search attributes.
     */
    protected CATCheckBox getCaseSensitiveCheckbox() {
	return _cbCaseSensitive;
    }
    
    /**
     * Returns the frame containing the widgets for selecting and
     * editing the attributes from the global container.
     */
    protected CATFrame getGlobalContainerWidgetFrame() {
	return _frameGCWidgets;
    }

    /**
     * Returns the frame containing the error message for the global
     * container attributes.
     */
    protected CATFrame getGlobalContainerMessageFrame() {
	return _frameGCMessages;
    }

    /**
     * Returns the label used to display the error message for the
     * global container attributes.
     */
    protected CATLabel getGlobalContainerMessageLabel() {
	return _lblGCMessages;
    }
    
    /**
     * Returns the definition of attributes for the global container attributes.
     *
     * @return The definition of attributes for the global container attributes.
     */
    protected GlobalContainerAttributesDefinition
	getGlobalContainerAttributesDefinition() {
	return global_container_attributes_definition;
    }
    
    /**
     * Returns the web part frame for displaying the result count of
     * the search.
     *
     * @return The web part frame for displaying the result count of
     * the search.
     */
    protected CATWebPartFrame getCountFrame() {
	return _wpfCount;
    }

    /**
     * Returns the main frame of this dynamic GUI.
     *
     * @return The main frame of this dynamic GUI.
     */
    protected CATFrame getMainFrame() {
	return _frame;
    }

    /**
     * Returns the criteria previously remembered by this object.
     */
    protected PPRCriteria getRememberedCriteria() {
      return criteria;
    }
    
    /**
     * Returns the logon token for the authenticated user.
     *
     * @return The logon token for the authenticated user.
     */
    protected ENOVILogonToken getLogonToken() {
	// The token is looked up from the current session on each call and is not cached.
	ENOVILogonToken logon_token =
	    LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession());

	return logon_token;
    }

    /**
     * Returns an interface for the definition of the common attributes,
     * as provided by the base controller.
     * Specific attributes relative to the template selected are
     * determined from the "Global Container" of template instances.
     *
     * @return An interface for the definition of the attributes.
     */
    protected PPRAttributesDefinitionIF getCommonAttributesDefinition()
	throws CATPPRAccessError {
	// This must go through super. This class overrides getAttributesDefinition to build the
	// composite, so an unqualified call would return here and recurse without end.
	return super.getAttributesDefinition();
    }
    
    protected String getGlobalContainerAttribute() {
	return getGlobalContainerAttributeComboBox().getSelection();
    }

    protected String getGlobalContainerOperator() {
	return getGlobalContainerOperatorComboBox().getSelection();
    }

    protected String getGlobalContainerOperand() {
	String					operand			= null;
	CATFrame				op_frame		= 
	    getGlobalContainerOperandField();
	GlobalContainerAttributesDefinition	att_def			=
	    getGlobalContainerAttributesDefinition();
	String					attribute_name		=
	    getGlobalContainerAttribute();
	int					attribute_index		=
	    PPRAttributes.getAttributeIndex(att_def,
					    attribute_name);

	PPRAttributesCriteriaView 	view			=
	    getGlobalContainerView();
	
	Object edited_value = view.getEditedAttributeValue(op_frame,
							   att_def,
							   attribute_index);
	// The edited widget value is returned as a string. It may be null or empty, and the callers
	// check for that.
	operand = PPRCriteriaServices.
	    convertAttributeValueToString(edited_value);

	return operand;
    }

    /**
     * Creates and returns the query to retrieve the names of all
     * the available templates.
     *
     * @return The query for retrieving all the template names.
     */
    protected GalQuery getNewQueryForAllTemplates() {
	ENOVILogonToken logon_token	= getLogonToken();
	GalQuery query			= new GalQuery(logon_token);

	query.initialize("GWFTemplate");
	query.setCaseSensitive(false);
	// Matches every template name, case-insensitively, as set above.
	query.addCriteria("name", "*", 0);

	return query;
    }

    /**
     * Converts the specified data objects to template name strings.
     *
     * @param data_objects	The data objects containing the templates.
     *
     * @return The list of all the template names contained by the
     * specified templates' data objects.
     */
    protected String[]
	fromENOVIDataObjectToTemplateNames(ENOVIDataObject[] data_objects) {
	String attribute_name		= "name";
	// A null result is treated as zero templates, giving an empty array.
	int number_of_objects		=
	    (null != data_objects) ? data_objects.length : 0,
	    index;
	String[] template_names		=
	    new String[number_of_objects];

	for (index = 0; index < number_of_objects; index++)
	    template_names[index] =
		data_objects[index].getAttrString(attribute_name);

	return template_names;
    }

    /**
     * Queries the names of all the available templates.
     *
     * @return The list of names of all the available templates.
     */
    protected String[] getAllAvailableTemplates() {
	String[] template_names	= null;

	try {
	    GalQuery query				= 
		getNewQueryForAllTemplates();
	    ENOVIDataObject[] data_objects		=
		query.getQueryResults();

	    template_names =
		fromENOVIDataObjectToTemplateNames(data_objects);
	} catch (Exception exception) {
            exception.printStackTrace();
	    template_names = new String[0];
	}

	return template_names;
    }

    /**
     * Sorts in place with a Collator for the default locale at PRIMARY strength. At that strength,
     * case and accent differences are ignored when comparing. For example, {"beta", "Alpha",
     * "gamma"} becomes {"Alpha", "beta", "gamma"}. Duplicates are kept, and an empty array is left
     * unchanged.
     */
    protected void sortIntelligently(String[] strings_to_sort) {
      Collator				collator		=
	Collator.getInstance();
      CollationKey[] 			collation_keys;
      int				strings_length,
	index;
      
      collator.setStrength(Collator.PRIMARY);
      strings_length	= strings_to_sort.length;
      collation_keys	= new CollationKey[strings_length];

      for (index = 0; index < strings_length; index++)
	collation_keys[index] =
	  collator.getCollationKey(strings_to_sort[index]);

      // Collation keys are built once per string so that the sort compares precomputed keys rather
      // than calling the collator on every comparison.
      Arrays.sort(collation_keys);
      
      for (index = 0; index < strings_length; index++)
	strings_to_sort[index] = collation_keys[index].getSourceString();
    }

    /**
     * Sorts the list of template names in asceding order.
     *
     * @param template_names	The list of template names to sort.
     */
    protected void sortTemplates(String[] template_names) {
      sortIntelligently(template_names);
    }

    
    /**
     * Sorts the list of global container attribute names in asceding order.
     *
     * @param gc_attribute_names	The list of global container
     * attribute names to sort.
     */
    protected void sortGlobalContainerAttributes(List gc_attribute_names) {
      // The pairs are re-sorted by name through a name-to-pair map. The list is cleared and
      // refilled in place, so the caller's list must support clear and add. If two pairs share a
      // name, the later one wins, and it appears in both sorted slots.
      Map				map =
	new HashMap();
      int			size		= gc_attribute_names.size();
      String[]			names		= new String[size];
      Iterator			iterator	=
	gc_attribute_names.iterator();
      int			current_index;

      // The counter bound guards the array, so no more than size names are written even if the
      // iterator yields more.
      for (current_index = 0;
	   iterator.hasNext() && current_index < size;
	   current_index++) {
	ProcessSearch.AttributeNameTypePair	pair	=
	  (ProcessSearch.AttributeNameTypePair) iterator.next();
	String					name	=
	  pair.getName();
	
	names[current_index] = name;
	map.put(name, pair);
      }

      sortIntelligently(names);
      
      gc_attribute_names.clear();

      for (current_index = 0; current_index < size; current_index++)
	gc_attribute_names.add(map.get(names[current_index]));

      map.clear();
    }

    
    /**
     * Queries all the available templates in the database and fill
     * the template combo box with them.
     */
    protected void fillTemplateComboBox() {
	String[] template_names			= 
	    getAllAvailableTemplates();
	int number_of_templates			=
	    template_names.length;

	// One extra leading entry holds DEFAULT_TEMPLATE_SELECTION, and only the real names are
	// sorted. For example, 3 templates give 4 entries, and real name i goes into slot i + 1.
	if (0 != number_of_templates) {
	    /* the first name in the list is empty,
	       to represent the default template selection */
	    int 			list_size 		=
		1 + number_of_templates,
		index;
	    PPRNLSStringIF[] 		template_names_list	=
		new PPRNLSStringIF[list_size];

	    template_names_list[0] = new PPRNLSString(DEFAULT_TEMPLATE_SELECTION);

	    sortTemplates(template_names);
	    
	    for (index = 1; index < list_size; index++)
		template_names_list[index] =
		    new PPRNLSString(template_names[index - 1]);
	    
	    PPRComboBoxUtils.fillComboBox(getTemplateComboBox(),
					  template_names_list);
	} else {
	    // Here the combo box is replaced by a label, so the template combo box is no longer shown
	    // in its frame.
	    CATLabel		no_template_found_label		= null;
	    CATWebPartFrame	frame_template			=
		getTemplateFrame();

	    /* remove all kids */
	    LCAJDialogUtils.removeAllKids(frame_template);

	    /* just put on the frame a label showing that there is no
	       template in the database! */
	    no_template_found_label =
		new CATLabel(frame_template,
			     NO_TEMPLATE_CATLABEL_NAME);

	    no_template_found_label.
		setTitle(no_template_found_label.
			 getNLS("Title", NO_TEMPLATE_CATLABEL_TITLE));
	}
    }
    
    /**
     * Hides the GUI frame for the selection and edition of the global container attributes.
     */
    protected void hideGlobalContainerAttributeFrame() {
	getGlobalContainerFrame().setVisibility(false);
    }

    /**
     * Shows the GUI frame for the selection and edition of the global container attributes.
     */
    protected void showGlobalContainerAttributeFrame() {
	getGlobalContainerFrame().setVisibility(true);
    }

    /**
     * Hides the frame containing the widgets for selecting and
     * editing the attributes from the global container.
     */
    protected void hideGlobalContainerWidgetFrame() {
	getGlobalContainerWidgetFrame().setVisibility(false);
    }
    
    /**
     * Shows the frame containing the widgets for selecting and
     * editing the attributes from the global container.
     */
    protected void showGlobalContainerWidgetFrame() {
	getGlobalContainerWidgetFrame().setVisibility(true);
    }

    /**
     * Hides the frame containing the error message for the global container.
     */
    protected void hideGlobalContainerMessageFrame() {
	getGlobalContainerMessageFrame().setVisibility(false);
    }
    
    /**
     * Shows the frame containing the error message for the global container.
     */
    protected void showGlobalContainerMessageFrame() {
	getGlobalContainerMessageFrame().setVisibility(true);
    }
    
    /**
     * Removes attributes of the global container from the list of
     * search criteria.
     */
    protected void removeGlobalContainerAttributesFromTable() {
	List					attributes_to_remove	=
	    new LinkedList();
	PPRCriteriaTableModel			table_model		=
	    getTableModel();
	// This removes conditions directly from the model's criteria, then refreshes the model so the
	// table shows the change.
	PPRCriteria				criteria		=
	    table_model.getCriteria();
	int					gc_attribute_index;

	for (gc_attribute_index = 0;
	     gc_attribute_index < criteria.getNumConditions();
	     gc_attribute_index++) {
	    String attribute_name			= 
		criteria.getConditionAt(gc_attribute_index).getAttributeName();

	    if (isGlobalContainerAttribute(attribute_name))
		criteria.removeConditionAt(gc_attribute_index--);
	}

	table_model.refreshContent();
	    
	attributes_to_remove.clear();
    }

    /**
     * Checks wether the specified selection is the default template selection.
     */
    protected boolean isDefaultTemplateSelection(String selection) {
	// A null selection is not the default selection, because equals on the constant returns false
	// for null.
	boolean result = DEFAULT_TEMPLATE_SELECTION.equals(selection);

	return result;
    }

    /**
     * Gets the current workflow execution service.
     *
     * @return The current workflow execution service.
     */
    protected ExecutionService getExecutionService() {
	return GalWFUtil.getServiceFromHash();
    }
    
    protected ProcessSearch.AttributesStatus
	getGlobalContainerAttributes(String template_name,
				     List attributes) {
	ExecutionService						execution_service	=
	    getExecutionService();

	ProcessSearch					process_search		=
	    ProcessSearch.getInstance();
	ProcessSearch.AttributesStatus			status			=
	    process_search.
	    getGlobalContainerAttributes(execution_service,
					 template_name,
					 attributes);

	return status;
    }

    protected void
	prepareGlobalContainerAttributesDefinition(List attributes) {
	// The sort comes first so that the definition indices, and therefore the attribute combo box
	// order, follow the sorted names.
	sortGlobalContainerAttributes(attributes);
	
	GlobalContainerAttributesDefinition	att_def				=
	    getGlobalContainerAttributesDefinition();
	Iterator 				attributes_iterator		=
	    attributes.iterator();

	// The definition is cleared because the same instance is reused for every template. Without
	// this, attributes of the previously selected template would remain.
	att_def.clear();

	while (attributes_iterator.hasNext()) {
	    ProcessSearch.AttributeNameTypePair pair			= 
		(ProcessSearch.AttributeNameTypePair)
		attributes_iterator.next();
	    
	    att_def.
		addGlobalContainerAttribute(pair.getName(),
					    pair.getType());
	}
    }

    protected void fillGlobalContainerAttributeComboBox(String attribute_name) {
	PPRAttributesDefinitionIF att_def	=
	    getGlobalContainerAttributesDefinition();
	int number_of_attributes 		=
	    att_def.getAttributesCount(),
	    attribute_index;
	PPRNLSStringIF[] attributes_names_list	=
	    new PPRNLSStringIF[number_of_attributes];

	for (attribute_index = 0;
	     attribute_index < number_of_attributes;
	     attribute_index++)
	    attributes_names_list[attribute_index] =
		att_def.getAttributeName(attribute_index);

	PPRComboBoxUtils.fillComboBox(getGlobalContainerAttributeComboBox(),
				      attributes_names_list,
				      attribute_name,
				      true);
    }
    
    
    protected void fillGlobalContainerOperatorComboBox(String operator) {
	String				attribute_name			=
	    getGlobalContainerAttribute();
	PPRAttributesDefinitionIF 	att_def				=
	    getGlobalContainerAttributesDefinition();
	int 				attribute_index			=
	    PPRAttributes.getAttributeIndex(att_def,
					    attribute_name);
	PPRNLSStringArrayIF		localized_operators_list	=
	    att_def.getAttributeOperators(attribute_index);

	/* no operator given: select the default operator of the attribute */
	if (null == operator) {
	    PPRNLSStringIF		default_operator	=
		att_def.getAttributeDefaultOperator(attribute_index);

	    if (null != default_operator)
		operator = default_operator.getInternalName();
	}

	PPRComboBoxUtils.fillComboBox(getGlobalContainerOperatorComboBox(),
				      localized_operators_list,
				      operator,
				      true);
    }

    protected void fillGlobalContainerOperandFrame(String operand) {
	PPRAttributesCriteriaView			view			=
	    getGlobalContainerView();
	CATFrame					operand_frame		=
	    getGlobalContainerOperandField();

	/* first, remove all kids */
	LCAJDialogUtils.removeAllKids(operand_frame);

	GlobalContainerAttributesDefinition	att_def			=
	    getGlobalContainerAttributesDefinition();
	String							attribute_name		=
	    getGlobalContainerAttribute();
	int								attribute_index		=
	    PPRAttributes.getAttributeIndex(att_def,
					    attribute_name);

	/* displays the widget */
	view.renderInFrame(operand_frame,
			   att_def,
			   attribute_index,
			   operand);
    }
    
    /**
     * Initializes with empty values the widgets (combo box and fields)
     * used to select and edit the attributes of the global container.
     */
    protected void fillGlobalContainerWidgets() {
	fillGlobalContainerWidgets((String) null, (String) null, (String) null);
    }

    /**
     * The order matters. The operator and operand fills both read the current attribute from the
     * attribute combo box, so that box must be filled and its selection set first.
     */
    protected void fillGlobalContainerWidgets(String attribute_name,
					      String operator,
					      String operand) {
	/* combo box with attribute names */
	fillGlobalContainerAttributeComboBox(attribute_name);
	/* combo box with operator names */
	fillGlobalContainerOperatorComboBox(operator);
	/* fill the widget for operand editing */
	fillGlobalContainerOperandFrame(operand);
    }

    protected void hideCountFrame() {
	getCountFrame().setVisibility(false);
    }

    protected void addCondition(String attribute_name,
				String operator,
				String operand) {
	getTableModel().addCondition(attribute_name, operator, operand);
    }
    
    protected void addCondition(PPRCriteriaCondition condition) {
	addCondition(condition.getAttributeName(),
		     condition.getOperator(),
		     condition.getOperand());
    }
    
    protected void updateCondition(String attribute_name,
				   String operator,
				   String operand) {
	getTableModel().updateCondition(attribute_name, operator, operand);
    }
    
    /**
     * Checks wether the specified attribute name is the name of an
     * attribute of the global container.
     *
     * @param attribute_name	The name of the attribute.
     *
     * @return <code>true</code> if the specified attribute name is an attribute
     * of the global container; <code>false</code> if it is a specification
     * attribute.
     */
    protected boolean isGlobalContainerAttribute(String attribute_name) {
	boolean result = ProcessSearch.getInstance().isGlobalContainerAlias(attribute_name);

	return result;
    }

    /**
     * Shows messages relative to the specified status.
     */
    protected void showMessage(ProcessSearch.AttributesStatus status,
			       String template_name) {
	String					catlabel_name		= null,
	    catlabel_title				= null;
 
	// Any status not listed below, including one this method does not expect, falls through to the
	// "Unexpected" message.
	if (ProcessSearch.NO_GLOBAL_CONTAINER == status) {
	    catlabel_name =
		NO_GLOBAL_CONTAINER_CATLABEL_NAME;
	    catlabel_title =
		NO_GLOBAL_CONTAINER_CATLABEL_TITLE;
	} else if (ProcessSearch.NO_PROCESS_INSTANCE == status) {
	    catlabel_name =
		NO_PROCESS_INSTANCE_CATLABEL_NAME;
	    catlabel_title = 
		NO_PROCESS_INSTANCE_CATLABEL_TITLE;
	} else if (ProcessSearch.NO_SUCH_TEMPLATE == status) {
	    catlabel_name =
		NO_SUCH_TEMPLATE_CATLABEL_NAME;
	    catlabel_title = 
		NO_SUCH_TEMPLATE_CATLABEL_TITLE;
	} else {
	    catlabel_name =
		UNEXPECTED_CATLABEL_NAME;
	    catlabel_title =
		UNEXPECTED_CATLABEL_TITLE;
	}

	CATLabel catlabel = getGlobalContainerMessageLabel();

	// The constant title is passed to getNLS together with the catalogue key. The {0} placeholder
	// is then filled with the template name; for "T1" the result is "Template T1 was not found".
	catlabel.
	    setTitle(MessageFormat.format(catlabel.
					  getNLS(catlabel_name, catlabel_title),
					  new String[] { template_name }));
    }

    /**
     * Displays an error message indicating that an operand is missing.
     */
    protected void showNoOperandError() {
	// The error text comes from the "PPRNCUIAccess" catalogue under the "no_operand_error" key.
	// The box is attached to the main frame's document manager.
	CATPPRWidgetError	widget_error	=
	    new CATPPRWidgetError("PPRNCUIAccess",
				  "no_operand_error");

	CATDocumentManager dialog_manager =
	    CATDocumentManager.getDocumentManager(getMainFrame());
	
	dialog_manager.
	    errorBox(widget_error,
		     "PPRNCUIAccess",
		     0);
    }
    
    /**
     * Removes the previous criteria in the table and fills it with new
     * criteria.
     */
    protected void resetTable(PPRCriteria criteria) {
	/* remove all the previous criteria */
	getTableModel().removeAllConditions();

	/* add the criteria from the specified PPRCriteria */
	int number_of_conditions =
	    criteria.getNumConditions(),
	    condition_index;

	for (condition_index = 0;
	     condition_index < number_of_conditions;
	     condition_index++)
	    addCondition(criteria.getConditionAt(condition_index));
    }

    /**
     * Finds the index of the first condition in the given criteria
     * that uses a global container attribute.
     *
     * @param criteria	The criteria to find the relevant search condition.
     *
     * @return The index of the relevant search attribute; <code>-1</code> if
     * no search attribute uses a global container attribute.
     */
    protected int findGlobalContainerAttribute(PPRCriteria criteria) {
	ProcessSearch ps 			= ProcessSearch.getInstance();
	int index				= -1,
	    current_index,
	    number_of_conditions;


	// The loop body is empty; all the work happens in the header. The update clause tests the
	// condition at current_index and then increments it. The test on index stops the loop as soon
	// as a match is stored. For example, with conditions [common, specific, specific], index
	// becomes 1 and the loop ends. The result is the first match, or -1 if there is none or the
	// criteria are empty.
	for (current_index = 0,
		 number_of_conditions = criteria.getNumConditions();
	     -1 == index && current_index < number_of_conditions;
	     index =
	     ps.isGlobalContainerAlias(criteria.
				       getConditionAttributeAt(current_index)) ?
	     current_index : -1,
		 current_index++)
	    ;

	return index;
    }
    
    protected int findTemplateInComboBox(String template_name,
					 CATComboBox combo_box) {
	int index =-1, current_index, combo_box_length;

	// Same header-only search as findGlobalContainerAttribute, applied to the combo box items.
	// template_name must not be null, because equals is called on it.
	for (current_index = 0,
		 combo_box_length = combo_box.getItemCount();
	     -1 == index && current_index < combo_box_length;
	     index = template_name.equals(combo_box.getItem(current_index)) ?
	     current_index : -1,
		 current_index++)
	    ;

	return index;
    }

    /**
     * Selects the template name in the template combo box.
     */
    protected void selectTemplate(String template_name) {
	CATComboBox		combo_box	= getTemplateComboBox();
	boolean		template_is_in_combo_box	=
	    -1 != findTemplateInComboBox(template_name, combo_box);

	/* add the template to the list if it is not yet there */
	if (! template_is_in_combo_box)
	    combo_box.addItem(template_name);

	/* then select it! */
	combo_box.setSelection(template_name);
	
	/* run the template change callback explicitly */
	onTemplateChanged(combo_box, null, null);
    }
    
    /**
     * Finds a global container attribute in the specified criteria;
     * if such an attribute is found, the template it belongs to
     * is selected in the template combo box.
     */
    protected void selectTemplate(PPRCriteria criteria) {
	int attribute_index = findGlobalContainerAttribute(criteria);
	
	if (-1 != attribute_index) {
	    String	attribute_name			=
		criteria.getConditionAttributeAt(attribute_index),
		template_name			=
		ProcessSearch.getInstance().
		extractTemplateName(attribute_name);

	    // The template name is derived from the global container alias of the first matching
	    // condition. Criteria without such a condition leave the template selection unchanged.
	    selectTemplate(template_name);
	}
    }
    
    /**
     * Displays the last saved search criteria.
     */    
    protected void restoreCriteriaFromFavourites() {
	PPRCriteria criteria = getRememberedCriteria();
	
	boolean are_criteria_available = null != criteria;

	if (are_criteria_available) {
	    // The template must be selected before the table is reset. selectTemplate triggers
	    // onTemplateChanged, which removes every global container condition from the table. If
	    // resetTable ran first, the restored specific conditions would be removed straight away.
	    selectTemplate(criteria);
	    resetTable(criteria);
	}
    }

    /**
     * Callback method called when the user select a template
     * in the template combo box.
     */
    public void onTemplateChanged(final CATDialog dialog,
				  final CATNotification notification,
				  final Object client_data) {
	WSTrace 				trace		=
	    WSTraceMgr.startMethod(TRACE_NAME,
				   "onTemplateChanged");

	try {
	    // The notifying dialog is expected to be the template combo box, including when
	    // selectTemplate calls this method directly.
	    final CATComboBox			combo_box	=
		(CATComboBox) dialog;
	    final String selection				=
		combo_box.getSelection();

	    trace.println("selection is |" + selection + "|");
	
	    /* whatever is happening, we will have to remove all
	       the attributes belonging to the global container,
	       as its value will possibly be different from the
	       current value! */
	    trace.println("removing specific attributes from the table");
	    // This removal happens on every template change, including the programmatic one from
	    // selectTemplate.
	    removeGlobalContainerAttributesFromTable();

	    if (isDefaultTemplateSelection(selection)) {
		trace.println("hiding specific attribute row");
		/* the default selection empties the criteria applied
		   to the global container attributes, so we have to
		   hide them all! */
		hideGlobalContainerAttributeFrame();
	    } else {
		/* this case means that the user has just selected a proprietary 
		   template name in the combo box (i.e. not the default case). */
		final String			template_name	=
		    selection;
		/* query the global container identified by the template name, if any! */
		final List				attributes	=
		    new LinkedList();
		final ProcessSearch.AttributesStatus status =
		    getGlobalContainerAttributes(template_name,
						 attributes);

		// Only IN_LIST fills the attribute widgets. Every other status shows a message in their
		// place, and the row is shown in both cases.
		if (ProcessSearch.IN_LIST == status) {
		    trace.println("preparing specific attribute row");
		    /* there is at least one global container in the
		       workflow, so we have to fill the attributes widgets! */
		    hideGlobalContainerMessageFrame();
		    showGlobalContainerWidgetFrame();
		    prepareGlobalContainerAttributesDefinition(attributes);
		    fillGlobalContainerWidgets();
		} else {
		    /* no global container was found for the template name. */
		    trace.println("showing message for status " + status);
		    hideGlobalContainerWidgetFrame();
		    showGlobalContainerMessageFrame();
		    showMessage(status, template_name);
		}

		trace.println("showing specific attribute row");
		/* then I have to show the row in the GUI! */
		showGlobalContainerAttributeFrame();

		/* free the content of the list of attributes */
		attributes.clear();	    
	    }
	} finally {
	    trace.endMethod();
	}
    }

    /**
     * Refills the widgets for editing the operator and operand of the
     * newly selected global container attribute.
     */
    public void onGlobalContainerAttributeChanged(final CATDialog dialog,
						  final CATNotification notification,
						  final Object client_data) {
	WSTrace 				trace		=
	    WSTraceMgr.startMethod(TRACE_NAME,
				   "onGlobalContainerAttributeChanged");

	try {
	    final CATComboBox			combo_box	=
		(CATComboBox) dialog;
	    final String		selection			=
		combo_box.getSelection();

	    trace.println("selection is |" + selection + "|");
	
	    final String		attribute_name		= selection;
	    // A null operator makes fillGlobalContainerOperatorComboBox select the new attribute's
	    // default operator. A null operand leaves the operand widget empty.
	    final String		operator			= null; // because there will be a new attribute
	    final String		operand			= null;
	
	    trace.println("updating specific attributes row");
	    fillGlobalContainerWidgets(attribute_name, operator, operand);
	} finally {
	    trace.endMethod();
	}
    }
    
    /**
     * Adds the current attribute criteria to the table.
     */
    public void onGlobalContainerAddAttribute(final CATDialog dialog,
					      final CATNotification notification,
					      final Object client_data) {
	WSTrace 		trace		=
	    WSTraceMgr.startMethod(TRACE_NAME,
				   "onGlobalContainerAddAttribute");

	try {
	    /* get the attribute name, operator and operand */
	    final String		attribute_name				=
		getGlobalContainerAttribute();
	    final String		operator				=
		getGlobalContainerOperator();
	    final String	operand					=
		getGlobalContainerOperand();

	    trace.println("attribute is |" + attribute_name + "|, operator is |" +
			  operator + "|, operand is |" + operand + "|");

	    // An operand that is null or empty adds nothing and opens an error box instead.
	    boolean			operand_not_empty			=
		null != operand && 0 != operand.length();
	
	    if (operand_not_empty) {
		trace.println("adding condition");
		addCondition(attribute_name, operator, operand);
		// The displayed result count no longer matches the conditions after a change, so it is
		// hidden.
		hideCountFrame();
	    } else {
		trace.println("showing operand error");
		showNoOperandError();
	    }
	} finally {
	    trace.endMethod();
	}
    }
    
    /**
     * Updates the current attribute criteria in the table.
     */
    public void onGlobalContainerUpdateAttribute(final CATDialog dialog,
						 final CATNotification notification,
						 final Object client_data) {
	WSTrace 		trace		=
	    WSTraceMgr.startMethod(TRACE_NAME,
				   "onGlobalContainerUpdateAttribute");

	try {
	    /* get the attribute name, operator and operand */
	    final String		attribute_name				=
		getGlobalContainerAttribute();
	    final String		operator				=
		getGlobalContainerOperator();
	    final String	operand					=
		getGlobalContainerOperand();

	    trace.println("attribute is |" + attribute_name + "|, operator is |" +
			  operator + "|, operand is |" + operand + "|");

	    boolean			operand_not_empty			=
		null != operand && 0 != operand.length();

	    if (operand_not_empty) {
		trace.println("updating condition");
		// Same rule as adding: an empty operand updates nothing and shows the error box.
		updateCondition(attribute_name, operator, operand);
		hideCountFrame();
	    } else {
		trace.println("showing operand error");
		showNoOperandError();
	    }
	} finally {
	    trace.endMethod();
	}
    }
    
    /**
     * Called after the adapters of this controller were initialized
     * successfully. Fills the template combo box, hides the row for the
     * specific attributes and restores the remembered criteria.
     *
     * @param notif_name The notification name. 
     */
    public void onAfterInitAdaptersOK(String[] notif_name) {
	WSTrace 		trace		=
	    WSTraceMgr.startMethod(TRACE_NAME,
				   "onAfterInitAdaptersOK");

	try {
	    // The base initialization runs first, before the template widgets are filled.
	    super.onAfterInitAdaptersOK(notif_name);

	    trace.println("filling template combo box");
	    /* first, fill the template combo box */
	    fillTemplateComboBox();

	    /* then, hide the widgets for editing the attributes */
	    hideGlobalContainerAttributeFrame();

	    // Restoring comes after the hide call because restoring may select a template, and
	    // onTemplateChanged shows the specific attribute row again. Swapping the two steps would
	    // hide a row that the restored criteria need.
	    restoreCriteriaFromFavourites();
	} finally {
	    trace.endMethod();
	}
    }

    /**
     * Displays the selected attribute criteria for editing.
     */
    public void onActionOnCondition(final CATDialog dialog,
				    final CATNotification notification,
				    final Object client_data)
    {
	WSTrace 					trace		=
	    WSTraceMgr.startMethod(TRACE_NAME,
				   "onActionOnCondition");

	try {
	    final CATTable						table	=
		(CATTable) dialog;
	    // The table's key model is expected to be a PPRCriteriaTableModel whose selected condition
	    // is the one that was acted on.
	    final PPRCriteriaTableModel				table_model	=
		(PPRCriteriaTableModel) table.getKeyModel();
	    final PPRCriteriaCondition				selected_condition =
		table_model.getSelectedCondition();

	    final String						attribute_name	=
		selected_condition.getAttributeName();
	    boolean						att_belongs_2_gc	=
		isGlobalContainerAttribute(attribute_name);

	    trace.println("double-click on " + (att_belongs_2_gc ? "specific" : "common")  +
			  " attribute |" + attribute_name + "|");
	
	    // Global container conditions are edited in the specific attribute row of this class. All
	    // other conditions are edited by the base controller.
	    if (att_belongs_2_gc)  {
		/* get the operator */
		final String				operator		=
		    selected_condition.getOperator(); 

		/* get the operand */
		final String operand			= selected_condition.getOperand();

		trace.println("updating specific attribute |" + attribute_name + "|, operator |" +
			      operator + "|, operand |" + operand + "|");
	    
		fillGlobalContainerWidgets(attribute_name, operator, operand);
	    } else {
		trace.println("updating common attribute");
		super.onActionOnCondition(dialog, notification, client_data);
	    }
	} finally {
	    trace.endMethod();
	}
    }

    /**
     * Returns the name of this controller.
     *
     * @return The {@link #CONTROLLER_NAME }.
     */
    public String getCtrlName() {
	return CONTROLLER_NAME;
    }

    /**
     * Returns the composite attributes definition for the common
     * attributes and the specific attributes.
     */
    protected PPRAttributesDefinitionIF getAttributesDefinition()
	throws CATPPRAccessError {
	CompositeAttributesDefinition definition =
	    new CompositeAttributesDefinition();

	// The common attributes are added before the specific ones. A new composite is built on every
	// call from the current global container definition.
	definition.add(getCommonAttributesDefinition());
	definition.add(getGlobalContainerAttributesDefinition());

	return definition;
    }

    /**
     * Sets the criteria to be edited with this controller and
     * remembers them.
     */
    public void setCriteria(PPRCriteria criteria) {
      // The criteria are kept here as well as in the base controller so that
      // restoreCriteriaFromFavourites can replay them once the adapters are initialized. Until
      // this is called, the field stays null and nothing is restored.
      super.setCriteria(criteria);
      this.criteria = criteria;
    }

}
