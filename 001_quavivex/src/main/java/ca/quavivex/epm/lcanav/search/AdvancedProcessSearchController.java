/*
 * Extends an inherited advanced criteria search panel with a row for attributes specific to one
 * process template. After adapter init it fills a template combo box with template names fetched
 * by a GalQuery and sorted by collation. It then hides the specific-attribute row and replays any
 * criteria last passed to setCriteria. Choosing a template removes specific conditions from the
 * criteria table and asks ProcessSearch, through the workflow execution service, for that
 * template's attributes. It then either fills attribute, operator and operand widgets from a
 * GlobalContainerAttributesDefinition or shows a status message; the add and update handlers write
 * the edited condition into the inherited table model. getAttributesDefinition returns the common
 * and specific definitions combined, so both kinds of condition resolve against one definition.
 */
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

/** Controller of the EPMAdvancedProcessSearchForm web part catalogue.
  * Extends the advanced search panel to allow searching on template specific attributes. */
public class      AdvancedProcessSearchController
       extends    PPRAdvancedCriteriaController
{
  /**
   * Placeholder item put first in the template combo box; isDefaultTemplateSelection matches it,
   * and choosing it hides the specific-attribute row instead of querying attributes.
   */
  public static final String DEFAULT_TEMPLATE_SELECTION = "";

  public static final String CONTROLLER_NAME = "EPMAdvancedProcessSearch";
  /**
   * Catalogue name used as the filename by the two-argument constructor.
   */
  public static final String CATALOGUE_NAME  = CONTROLLER_NAME + "Form";

  /**
   * Each *_CATLABEL_NAME is an NLS key passed to getNLS, and the matching *_CATLABEL_TITLE is the
   * default text given with it.
   */
  public static final String NO_TEMPLATE_CATLABEL_NAME 
				 = "NoTemplate";

  public static final String NO_TEMPLATE_CATLABEL_TITLE 
				 = "No Template Found";

  public static final String NO_GLOBAL_CONTAINER_CATLABEL_NAME
				 = "NoGlobalContainer";

  public static final String NO_PROCESS_INSTANCE_CATLABEL_NAME
				 = "NoProcessInstance";

  public static final String NO_SUCH_TEMPLATE_CATLABEL_NAME
				 = "NoSuchTemplate";

  public static final String UNEXPECTED_CATLABEL_NAME
				 = "Unexpected";

  /**
   * The {0} in these titles is filled with the template name by MessageFormat in showMessage.
   */
  public static final String NO_GLOBAL_CONTAINER_CATLABEL_TITLE
				 = "Template {0} does not have specific attributes";

  public static final String NO_PROCESS_INSTANCE_CATLABEL_TITLE
				 = "No process instance of template {0} were found";

  public static final String NO_SUCH_TEMPLATE_CATLABEL_TITLE
				 = "Template {0} was not found";

  public static final String UNEXPECTED_CATLABEL_TITLE
				 = "Unexpected error when retrieving the specific attributes of template {0}";
  
  /**
   * Trace channel opened by WSTraceMgr.startMethod in every event handler; each handler closes it
   * in a finally block.
   */
  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.AdvancedProcessSearchController";

  /**
   * fillTemplateComboBox fills _cbTemplates, or replaces every child of _wpfTemplate with a label
   * when no template names are found.
   */
  public CATWebPartFrame _wpfTemplate;
  public CATComboBox     _cbTemplates;
  
  /**
   * Renders the operand editor inside _frameGlobalContainerOperand and reads the edited value back
   * from it, both against the specific-attribute definition.
   */
  protected PPRAttributesCriteriaView global_container_view = new PPRAttributesCriteriaView();

  /**
   * Outer frame of the specific-attribute row; onTemplateChanged shows either _frameGCWidgets or
   * _frameGCMessages inside it, never both.
   */
  public CATWebPartFrame _wpfGlobalAttribute;
  public CATFrame        _frameGCWidgets;
  public CATComboBox     _cbGlobalContainerAttributes;
  public CATComboBox     _cbGlobalContainerOperator;
  public CATFrame        _frameGlobalContainerOperand;
  public CATButton       _btGlobalContainterAdd;
  public CATButton       _btGlobalContainterUpdate;
  public CATFrame        _frameGCMessages;
  public CATLabel        _lblGCMessages;

  /**
   * Rebuilt on each template selection by prepareGlobalContainerAttributesDefinition, and merged
   * into the definition returned by getAttributesDefinition.
   */
  protected GlobalContainerAttributesDefinition global_container_attributes_definition = new GlobalContainerAttributesDefinition();
	/**
	 * Last criteria given to setCriteria; restoreCriteriaFromFavourites replays it, and null means
	 * there is nothing to restore.
	 */
	protected PPRCriteria	criteria;

  public AdvancedProcessSearchController() 
  {
  }

  public AdvancedProcessSearchController(CATDialog parent, String name) 
  {
    // Uses the default catalogue name, so the widgets come from the EPMAdvancedProcessSearchForm
    // catalogue.
    this(parent, name, CATALOGUE_NAME);
  }

  public AdvancedProcessSearchController(CATDialog parent, String name, String filename) 
  {
    super(parent, name, filename);
  }

  protected CATWebPartFrame getTemplateFrame()
  {
    return _wpfTemplate;
  }

  protected CATComboBox getTemplateComboBox()
  {
    return _cbTemplates;
  }

  protected PPRAttributesCriteriaView getGlobalContainerView()
  {
    return global_container_view;
  }

  protected CATWebPartFrame getGlobalContainerFrame()
  {
    return _wpfGlobalAttribute;
  }

  protected CATComboBox getGlobalContainerAttributeComboBox()
  {
    return _cbGlobalContainerAttributes;
  }

  protected CATComboBox getGlobalContainerOperatorComboBox()
  {
    return _cbGlobalContainerOperator;
  }

  protected CATFrame getGlobalContainerOperandField()
  {
    return _frameGlobalContainerOperand;
  }

  /**
   * Returns the inherited case-sensitivity check box; _wpfCount and _frame below are inherited
   * fields too.
   */
  protected CATCheckBox getCaseSensitiveCheckbox()
  {
    return this._cbCaseSensitive;
  }

  protected CATFrame getGlobalContainerWidgetFrame()
  {
    return _frameGCWidgets;
  }

  protected CATFrame getGlobalContainerMessageFrame()
  {
    return _frameGCMessages;
  }

  protected CATLabel getGlobalContainerMessageLabel()
  {
    return _lblGCMessages;
  }

  protected GlobalContainerAttributesDefinition getGlobalContainerAttributesDefinition()
  {
    return global_container_attributes_definition;
  }

  protected CATWebPartFrame getCountFrame()
  {
    return this._wpfCount;
  }

  protected CATFrame getMainFrame()
  {
    return this._frame;
  }

  protected PPRCriteria getRememberedCriteria()
  {
		return criteria;
  }

  protected ENOVILogonToken getLogonToken()
  {
    // Token of the current session, used to build the template query.
    return LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession());
  }

  protected PPRAttributesDefinitionIF getCommonAttributesDefinition()
  throws    CATPPRAccessError
  {
    // Calls the parent's method directly because getAttributesDefinition is overridden below to
    // return the composite; calling the override here would recurse.
    return super.getAttributesDefinition();
  }

  protected String getGlobalContainerAttribute()
  {
    return getGlobalContainerAttributeComboBox().getSelection();
  }

  protected String getGlobalContainerOperator()
  {
    return getGlobalContainerOperatorComboBox().getSelection();
  }

  /**
   * Finds the selected attribute's index in the specific definition, reads the value edited in the
   * operand frame for that index, and converts it to a string. The add and update handlers treat a
   * null or empty result as a missing operand.
   */
  protected String getGlobalContainerOperand()
  {
    CATFrame                                  field = getGlobalContainerOperandField();
    GlobalContainerAttributesDefinition definition = getGlobalContainerAttributesDefinition();
    int                                      index = PPRAttributes.getAttributeIndex(definition, getGlobalContainerAttribute());
    Object                                   value = getGlobalContainerView().getEditedAttributeValue(field, definition, index);

    return PPRCriteriaServices.convertAttributeValueToString(value);
  }

  /**
   * Builds a case-insensitive query over GWFTemplate objects whose name matches the wildcard, so
   * every template name is requested.
   */
  protected GalQuery getNewQueryForAllTemplates()
  {
    ENOVILogonToken logonToken = getLogonToken();
    GalQuery query = new GalQuery(logonToken);
    query.initialize("GWFTemplate");
    query.setCaseSensitive(false);
    query.addCriteria("name", "*", 0);
    return query;
  }

  /**
   * A null array gives an empty result; otherwise each object's "name" attribute is copied in
   * input order.
   */
  protected String[] fromENOVIDataObjectToTemplateNames(ENOVIDataObject[] templates)
  {
    String[] result    = null;
    String   attribute = "name";
    int      length    = (null != templates) ? templates.length : 0;

    result = new String[length];
    for (int index = 0; index < length; index++)
    {
      ENOVIDataObject template = templates[index];      
      result[index] = template.getAttrString(attribute);
    }

    return result;
  }

  /**
   * Any failure during the query is printed and turned into an empty array. fillTemplateComboBox
   * then shows the no-template label instead of the combo box.
   */
  protected String[] getAllAvailableTemplates()
  {
    ENOVIDataObject[] templates = null;
    String[]          names     = null;

    try
    {
      GalQuery query = getNewQueryForAllTemplates();
      templates = query.getQueryResults();
      names     = fromENOVIDataObjectToTemplateNames(templates);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      names = new String[0];
    }

    return names;
  }

  /**
   * Sorts in place by locale collation at PRIMARY strength, which ignores case and accent
   * differences. Arrays.sort on objects is stable, so names that compare equal keep their input
   * order; for example ["beta", "Alpha", "alpha"] becomes ["Alpha", "alpha", "beta"].
   */
  protected void sortIntelligently(String[] names)
  {
    Collator collator = Collator.getInstance();

    collator.setStrength(Collator.PRIMARY);

    int            length    = names.length;
    CollationKey[] keys      = new CollationKey[length];

    for (int index = 0; index < length; index++)
    {
      String key = names[index];
      keys[index] = collator.getCollationKey(key);
    }

    Arrays.sort(keys);   

    for (int index = 0; index < length; index++)
    {
      names[index] = keys[index].getSourceString();
    }
  }

  protected void sortTemplates(String[] names)
  {
    sortIntelligently(names);
  }

  /**
   * Sorts a list of name/type pairs in place by name. It collects the names and a name-to-pair
   * map, sorts the names, then clears the list and refills it by looking each sorted name up in
   * the map.
   */
  protected void sortGlobalContainerAttributes(List attributes)
  {
    Map      mapping = new HashMap();
    
    int      length = attributes.size();
    String[] names  = new String[length];

    Iterator iterator = attributes.iterator();
    for (int index = 0; iterator.hasNext() && index < length; index++)
    {
      ProcessSearch.AttributeNameTypePair pair = (ProcessSearch.AttributeNameTypePair) iterator.next();
      String                name = pair.getName();

      names[index] = name;
      mapping.put(name, pair);
    }
    
    sortIntelligently(names);

    attributes.clear();
    
    for (int index = 0; index < length; index++)
    {
      String                name = names[index];
      ProcessSearch.AttributeNameTypePair pair = (ProcessSearch.AttributeNameTypePair) mapping.get(name);
      
      attributes.add(pair);
    }
    
    mapping.clear();
  }

  protected void fillTemplateComboBox()
  {
    String[] templates = getAllAvailableTemplates();
    int      length    = templates.length;

    // A non-empty result fills the combo box; an empty one replaces the frame's contents with the
    // no-template label.
    boolean  hasTemplates = 0 != length;
    
    if (hasTemplates)
    {
      sortTemplates(templates);

      // One slot more than the template count, for the placeholder at index 0. With three
      // templates, items has four entries, and items[1..3] take templates[0..2].
      PPRNLSStringIF[] items = new PPRNLSStringIF[++length];

      items[0] = new PPRNLSString(DEFAULT_TEMPLATE_SELECTION);
      for (int index = 1; index < length; index++)
      {
        String template = templates[index-1];
        items[index] = new PPRNLSString(template);
      }

      CATComboBox combobox = getTemplateComboBox();

      PPRComboBoxUtils.fillComboBox(combobox, items);
    }
    else
    {
      String name  = NO_TEMPLATE_CATLABEL_NAME;
      String title = NO_TEMPLATE_CATLABEL_TITLE;
      CATWebPartFrame frame = getTemplateFrame();

      // Removes the combo box and every other child so that only the message label remains; the
      // NLS key "Title" is looked up with the English text as default.
      LCAJDialogUtils.removeAllKids(frame);
      
      CATLabel label = new CATLabel(frame, name);
      label.setTitle(label.getNLS("Title", title));
    }
  }

  protected void hideGlobalContainerAttributeFrame()
  {
    getGlobalContainerFrame().setVisibility(false);
  }

  protected void showGlobalContainerAttributeFrame()
  {
    getGlobalContainerFrame().setVisibility(true);
  }

  protected void hideGlobalContainerWidgetFrame()
  {
    getGlobalContainerWidgetFrame().setVisibility(false);
  }

  protected void showGlobalContainerWidgetFrame()
  {
    getGlobalContainerWidgetFrame().setVisibility(true);
  }

  protected void hideGlobalContainerMessageFrame()
  {
    getGlobalContainerMessageFrame().setVisibility(false);
  }

  protected void showGlobalContainerMessageFrame()
  {
    getGlobalContainerMessageFrame().setVisibility(true);
  }

  /**
   * Deletes every condition whose attribute is a template-specific alias from the table's
   * criteria, then refreshes the table. After a removal, the index and count are both decremented
   * so the condition that shifted into that slot is checked too. For [A, g1, g2, B], g1 is removed
   * at index 1, and g2 then moves to index 1 and is removed on the next pass.
   */
  protected void removeGlobalContainerAttributesFromTable()
  {
    List                   temps = new LinkedList();

    PPRCriteriaTableModel model    = this.getTableModel();
    PPRCriteria           criteria = model.getCriteria();

    int numConditions = criteria.getNumConditions();
    for (int index = 0; index < numConditions; index++)
    {
      PPRCriteriaCondition condition = criteria.getConditionAt(index);
      String attribute = condition.getAttributeName();

      boolean global = isGlobalContainerAttribute(attribute);
      if (global)
      {
        criteria.removeConditionAt(index);
        numConditions--;
        index--;
      }
    }
    
    model.refreshContent();

    temps.clear();
  }

  protected boolean isDefaultTemplateSelection(String template)
  {
    return DEFAULT_TEMPLATE_SELECTION.equals(template);
  }

  protected ExecutionService getExecutionService()
  {
	return GalWFUtil.getServiceFromHash();
  }

  /**
   * Fills the caller's list as an output parameter and returns a status; only IN_LIST means the
   * list is usable.
   */
  protected ProcessSearch.AttributesStatus getGlobalContainerAttributes(String template, List attributes)
  {
    ExecutionService service = getExecutionService();
    
    return ProcessSearch.getInstance().getGlobalContainerAttributes(service,template, attributes);
  }

  /**
   * Sorts the pairs by name, then clears the definition and re-adds each name with its type, so
   * definition indexes follow the sorted order shown in the combo box.
   */
  protected void prepareGlobalContainerAttributesDefinition(List attributes)
  {
    sortGlobalContainerAttributes(attributes);

    GlobalContainerAttributesDefinition definition = getGlobalContainerAttributesDefinition();
    definition.clear();

    for (Iterator iterator = attributes.iterator(); iterator.hasNext(); )
    {
      ProcessSearch.AttributeNameTypePair pair = (ProcessSearch.AttributeNameTypePair) iterator.next();
	  String name       = pair.getName();
      String internal   = pair.getType();

	  definition.addGlobalContainerAttribute(name, internal);
    }
  }

  /**
   * Lists the definition's attribute names in index order and selects the given attribute; a null
   * selection is passed straight to the fill helper.
   */
  protected void fillGlobalContainerAttributeComboBox(String selection)
  {
    GlobalContainerAttributesDefinition definition = getGlobalContainerAttributesDefinition();
    int         length = definition.getAttributesCount();
    PPRNLSStringIF[] items  = new PPRNLSStringIF[length];

    for (int index = 0; index < length; index++)
    {
      items[index] = definition.getAttributeName(index);
    }

    CATComboBox combobox = getGlobalContainerAttributeComboBox();

    PPRComboBoxUtils.fillComboBox(combobox, items, selection, true);
  }
  
  /**
   * Reads the currently selected attribute, so the attribute combo box must already be filled.
   * With a null selection it selects the attribute's default operator by internal name, if the
   * attribute has one.
   */
  protected void fillGlobalContainerOperatorComboBox(String selection)
  {
    String                                         name = getGlobalContainerAttribute();
    GlobalContainerAttributesDefinition definition = getGlobalContainerAttributesDefinition();
    int                                       index = PPRAttributes.getAttributeIndex(definition, name);
    PPRNLSStringArrayIF                   operators = definition.getAttributeOperators(index);

	if (null == selection)
    {
      PPRNLSStringIF defop = definition.getAttributeDefaultOperator(index);
      selection = (null != defop) ? defop.getInternalName() : selection;
    }

    CATComboBox combobox = getGlobalContainerOperatorComboBox();

    PPRComboBoxUtils.fillComboBox(combobox, operators, selection, true);
  }

  /**
   * Clears the operand frame and renders a fresh editor for the selected attribute, preset with
   * the given operand (null on a fresh fill).
   */
  protected void fillGlobalContainerOperandFrame(String operand)
  {
    PPRAttributesCriteriaView                view = getGlobalContainerView();
    CATFrame                                frame = getGlobalContainerOperandField();
    
    LCAJDialogUtils.removeAllKids(frame);
    
    GlobalContainerAttributesDefinition definition = getGlobalContainerAttributesDefinition();
    String                                   name = getGlobalContainerAttribute();
    int                                     index = PPRAttributes.getAttributeIndex(definition, name);

    view.renderInFrame(frame, definition, index, operand);
  }

  protected void fillGlobalContainerWidgets()
  {
    fillGlobalContainerWidgets(null, null, null);
  }

  /**
   * Order matters: the operator and operand steps both read the attribute combo box's selection,
   * so the attribute combo box is filled first.
   */
  protected void fillGlobalContainerWidgets(String attribute, String operator, String operand)
  {
    fillGlobalContainerAttributeComboBox(attribute);
    fillGlobalContainerOperatorComboBox(operator);
    fillGlobalContainerOperandFrame(operand);
  }

  protected void hideCountFrame()
  {
    getCountFrame().setVisibility(false);
  }

  protected void addCondition(String attribute, String operator, String operand)
  {
    PPRCriteriaTableModel model = this.getTableModel();
	model.addCondition(attribute, operator, operand);
  }

  /**
   * Re-adds an existing condition by copying its attribute, operator and operand into the table
   * model.
   */
  protected void addCondition(PPRCriteriaCondition condition)
  {
    String name     = condition.getAttributeName();
    String operator = condition.getOperator();
    String operand  = condition.getOperand(); 

    addCondition(name, operator, operand);
  }

  protected void updateCondition(String attribute, String operator, String operand)
  {
    PPRCriteriaTableModel model = this.getTableModel();

    model.updateCondition(attribute, operator, operand);
  }

  /**
   * Template-specific attributes are recognised by the alias form that ProcessSearch checks;
   * selectTemplate(PPRCriteria) recovers the template name from the same alias.
   */
  protected boolean isGlobalContainerAttribute(String attribute)
  {
    return ProcessSearch.getInstance().isGlobalContainerAlias(attribute);
  }

  /**
   * Maps the status to an NLS key and default title; any status other than the three tested uses
   * the Unexpected pair. For NO_SUCH_TEMPLATE and template "T1", the label reads "Template T1 was
   * not found" when the lookup returns the default title.
   */
  protected void showMessage(ProcessSearch.AttributesStatus status, String template)
  {
    String name  = null;
    String title = null;

    if (ProcessSearch.NO_GLOBAL_CONTAINER == status)
    {
      name  = NO_GLOBAL_CONTAINER_CATLABEL_NAME;
      title = NO_GLOBAL_CONTAINER_CATLABEL_TITLE;
    }
    else if (ProcessSearch.NO_PROCESS_INSTANCE == status)
    {
      name  = NO_PROCESS_INSTANCE_CATLABEL_NAME;
      title = NO_PROCESS_INSTANCE_CATLABEL_TITLE;
    }
    else if (ProcessSearch.NO_SUCH_TEMPLATE == status)
    {
      name  = NO_SUCH_TEMPLATE_CATLABEL_NAME;
      title = NO_SUCH_TEMPLATE_CATLABEL_TITLE;
    }
    else
    {
      name  = UNEXPECTED_CATLABEL_NAME;
      title = UNEXPECTED_CATLABEL_TITLE;
    }

    CATLabel label = getGlobalContainerMessageLabel();
    title = MessageFormat.format(label.getNLS(name, title), new String[]{template});
    label.setTitle(title);    
  }

  /**
   * Shows the shared "no operand" error in an error box owned by the main frame's document
   * manager.
   */
  protected void showNoOperandError()
  {
    CATPPRWidgetError error      = new CATPPRWidgetError("PPRNCUIAccess", "no_operand_error");
    CATDocumentManager  docmanager = CATDocumentManager.getDocumentManager(this.getMainFrame());

    docmanager.errorBox(error, "PPRNCUIAccess", 0); 
  }

  /**
   * Empties the table, then re-adds each condition of the given criteria in its original order.
   */
  protected void resetTable(PPRCriteria criteria)
  {
    PPRCriteriaTableModel model = this.getTableModel();
    
    model.removeAllConditions();

	int count = criteria.getNumConditions();
	for (int index = 0; index < count; index++)
      {
	PPRCriteriaCondition condition
	  = criteria.getConditionAt(index);
	
	addCondition(condition);
      }
  }

  /**
   * Returns the index of the first condition whose attribute is a template-specific alias, or -1;
   * only this first match decides which template is restored.
   */
  protected int findGlobalContainerAttribute(PPRCriteria criteria)
  {
    ProcessSearch instance = ProcessSearch.getInstance();

    int  result  = -1;
    int  index   = 0;
    int  length  = criteria.getNumConditions();

    while (-1 == result && index < length)
      {	
	result = (instance.isGlobalContainerAlias(criteria.getConditionAttributeAt(index)))
	  ? index : -1;
	
	index++;
      }

    return result;
  }

  /**
   * Returns the index of the first combo item equal to the name, or -1 when none matches.
   */
  protected int findTemplateInComboBox(String name, CATComboBox combobox)
  {
    int result = -1;
    int index  = 0;
    int length = combobox.getItemCount();

    while (-1 == result && index < length)
      {	
	Object candidate = combobox.getItem(index);
	result = (name.equals(candidate)) ? index : -1;
	index++;
      }

    return result;
  }

  /**
   * Adds the name when it is not already an item so the selection can still be set. It then runs
   * the template-change handler directly, which clears specific conditions and rebuilds the
   * specific row for that template.
   */
  protected void selectTemplate(String name)
  {
    CATComboBox combobox = getTemplateComboBox();
    int      index    = findTemplateInComboBox(name, combobox);
    boolean  found    = -1 != index;

    if (!found)
      {
	combobox.addItem(name);
      }
    
    combobox.setSelection(name);

    onTemplateChanged(combobox, null, null);
  }

  /**
   * Nothing happens when the criteria hold no specific attribute, so the template selection stays
   * as it was.
   */
  protected void selectTemplate(PPRCriteria criteria)
  {
    int     index = findGlobalContainerAttribute(criteria);
    boolean found = -1 != index;

    if (found)
      {
	String name = criteria.getConditionAttributeAt(index);
	String template = ProcessSearch.getInstance().extractTemplateName(name);

	selectTemplate(template);
      }
  }

  /**
   * selectTemplate runs before resetTable on purpose: the template-change handler removes specific
   * conditions from the table, so running it after the reset would discard the restored specific
   * conditions.
   */
  protected void restoreCriteriaFromFavourites()
  {
    PPRCriteria criteria = getRememberedCriteria();
    boolean        found = null != criteria;

    if (found)
      {
	selectTemplate(criteria);
	resetTable(criteria);
      }
  }

  /**
   * The dialog argument must be the template combo box, since it is cast directly. Specific
   * conditions are removed on every change, including when the default placeholder is chosen.
   */
  public void onTemplateChanged(CATDialog      dialog,
				CATNotification notification,
				Object          entity)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onTemplateChanged");
    try
    {
      CATComboBox combobox = (CATComboBox) dialog;
      String      template = combobox.getSelection();

      trace.println("selection is |" + template + "|");
	  trace.println("removing specific attributes from the table");
      removeGlobalContainerAttributesFromTable();

      boolean isDefault = isDefaultTemplateSelection(template);

      if (isDefault)
      {
        trace.println("hiding specific attribute row");
        hideGlobalContainerAttributeFrame();
      }
      else
      {
        // Filled by ProcessSearch as an output list and cleared once the definition has been built
        // from it.
        List attributes = new LinkedList();

        ProcessSearch.AttributesStatus status = getGlobalContainerAttributes(template, attributes);

        if (ProcessSearch.IN_LIST == status)
        {
          trace.println("preparing specific attribute row");
          hideGlobalContainerMessageFrame();
          showGlobalContainerWidgetFrame();
          prepareGlobalContainerAttributesDefinition(attributes);
          fillGlobalContainerWidgets();
        }
        else
        {
          trace.println("showing message for status " + status);
          hideGlobalContainerWidgetFrame();
          showGlobalContainerMessageFrame();
          showMessage(status, template);
        }

        trace.println("showing specific attribute row");
        showGlobalContainerAttributeFrame();

        attributes.clear();
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Rebuilds the row for the newly chosen attribute, with null operator and operand, so the
   * default operator and an empty editor are shown.
   */
  public void onGlobalContainerAttributeChanged(CATDialog      dialog,
						CATNotification notification, 
						Object          entity)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onGlobalContainerAttributeChanged");
    try
    {
      CATComboBox combobox  = (CATComboBox) dialog;
      String      attribute = combobox.getSelection();

      trace.println("selection is |" + attribute + "|");

      String operator  = null;
      String operand = null;
    
      trace.println("updating specific attributes row");
      fillGlobalContainerWidgets(attribute, operator, operand);
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Adds a condition from the specific row only when the operand is non-null and non-empty, and
   * hides the count frame after the change; otherwise it shows the operand error and leaves the
   * table unchanged.
   */
  public void onGlobalContainerAddAttribute(CATDialog      dialog,
					    CATNotification notification, 
					    Object          entity)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onGlobalContainerAddAttribute");
    try
    {
      String name     = getGlobalContainerAttribute();
      String operator = getGlobalContainerOperator();
      String operand  = getGlobalContainerOperand();
    
      trace.println("attribute is |" + name + "|, operator is |" + operator + "|, operand is |" + operand + "|");

      boolean ok = (null != operand) && (0 != operand.length());
      if (ok)
      {
        trace.println("adding condition");
        addCondition(name, operator, operand);
        hideCountFrame();
      }
      else
      {
        trace.println("showing operand error");
        showNoOperandError();
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Same check as adding, but asks the table model to update the condition for this attribute
   * instead of adding a new one.
   */
  public void onGlobalContainerUpdateAttribute(CATDialog      dialog,
					       CATNotification notification, 
					       Object          entity)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onGlobalContainerUpdateAttribute");
    try
    {
      String name     = getGlobalContainerAttribute();
      String operator = getGlobalContainerOperator();
      String operand  = getGlobalContainerOperand();

      trace.println("attribute is |" + name + "|, operator is |" + operator + "|, operand is |" + operand + "|");
    
      boolean ok = (null != operand) && (0 != operand.length());
      if (ok)
      {
        trace.println("updating condition");
        updateCondition(name, operator, operand);
        hideCountFrame();
      }
      else
      {
        trace.println("showing operand error");
        showNoOperandError();
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Parent initialisation runs first. The template combo box is then filled before restoring,
   * because restoring looks the remembered template up in that combo box.
   */
  public void onAfterInitAdaptersOK(String[] parameters)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onAfterInitAdaptersOK");
    try
    {
      super.onAfterInitAdaptersOK(parameters);
  
      trace.println("filling template combo box");
      fillTemplateComboBox();
      hideGlobalContainerAttributeFrame();

      restoreCriteriaFromFavourites();
    }
    finally
    {
      trace.endMethod();
    }  
  }

  /**
   * Handles an action on a table row. A specific condition is loaded back into the specific row's
   * widgets; any other condition is passed to the parent handler. The dialog must be a CATTable
   * whose key model is a PPRCriteriaTableModel, and a condition must be selected.
   */
  public void onActionOnCondition(CATDialog      dialog,
				  CATNotification notification,
				  Object          entity)
  {    
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onActionOnCondition");
    try
    {
      CATTable                table = (CATTable) dialog;
      PPRCriteriaTableModel model = (PPRCriteriaTableModel) table.getKeyModel();
      PPRCriteriaCondition condition = model.getSelectedCondition();
      String               attribute = condition.getAttributeName();

      boolean global = isGlobalContainerAttribute(attribute);

      trace.println("double-click on " + ((global) ? "specific" : "common") + " attribute |" + attribute + "|");
      if (global)
      {
        String operator = condition.getOperator();
        String operand  = condition.getOperand();
      
        trace.println("updating specific attribute |" + attribute + "|, operator |" + operator + "|, operand |" + operand + "|");
        fillGlobalContainerWidgets(attribute, operator, operand);
      }
      else
      {
        trace.println("updating common attribute");
        super.onActionOnCondition(dialog, notification, entity);
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Returns the name of the controller.
   * The controller is referenced through this returned name.
   *
   * @return The name for this controller.
   **/
  public String getCtrlName()
  {
    return CONTROLLER_NAME;
  }

  /**
   * Combines the parent's common definition, added first, with the specific definition, whose
   * content changes with the selected template.
   */
  protected PPRAttributesDefinitionIF getAttributesDefinition()
  throws    CATPPRAccessError
  {
    CompositeAttributesDefinition def = new CompositeAttributesDefinition();

    def.add(getCommonAttributesDefinition());
    def.add(getGlobalContainerAttributesDefinition());

    return def;
  }

	/**
	 * Passes the criteria to the parent and also keeps them for restoreCriteriaFromFavourites.
	 */
	public void setCriteria(PPRCriteria criteria)
	{
			super.setCriteria(criteria);
			this.criteria = criteria;
	}

}
