/*
 * Turns search entries typed for workflow objects into criteria and runs the query for one data
 * type at a time through the object and reporting builders. A caller builds it with a logon token,
 * calls initialize with a data type, adds criteria row by row, then calls runQuery or
 * getQueryResults. Both three-argument addCriteria overloads pick an operator code, either from a
 * prefix such as "<=", from wildcards, or from the attribute's PPR type. They then call the
 * four-argument form, which maps the code to an ENOVIA operator symbol, converts wildcards and
 * files the entry in the shared GalCriteria. For process reports, criteria on names containing ':'
 * are held in a separate list, searched against process instances, and intersected by ProcessOid
 * with the reports found by the other criteria. A full result is cached, later paged calls can
 * sort that cache and copy a window from it, and by data type name the class also answers whether
 * case sensitivity applies.
 */
package ca.quavivex.workflow;

import ca.quavivex.GalCriteria;
import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.GalWFUtil;
import ca.quavivex.reporting.GalReportingObjectBuilder;
import ca.quavivex.reporting.Reporter;

import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.DataObjectSort;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.QueryUtils;
import com.ibm.workflow.api.ExecutionService;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/******************************************************************************************
 *                                                                                        *
 *  GalQuery                                                                              *
 *                                                                                        *
 *   This is the Galaxia supporting class to support queries in IBM Workflow. The         *
 *  criteria are handed to GalObjectBuilder and GalReportingObjectBuilder, and some       *
 *  limited sorting is performed on the results.                                          *
 *                                                                                        *
 *   Process report queries can also search on attributes of a global container.         *
 ******************************************************************************************/
public class GalQuery implements ENOVIQuery,
                                 PPRCriteriaModelCaseSensitiveIF {
    /**
     * Specifies the "Equal" comparison operator
     */
    public final static String OPERATOR_EQUAL                  = "=";

    /**
     * Specifies the "Not equal" comparison operator
     */
    public final static String OPERATOR_NOT_EQUAL              = "<>";

    /**
     * Specifies the "Lesser than or equal" comparison operator
     */
    public final static String OPERATOR_LESSER_THAN_OR_EQUAL   = "<=";

    /**
     * Specifies the "Greater than or equal" comparison operator
     */
    public final static String OPERATOR_GREATER_THAN_OR_EQUAL  = ">=";

    /**
     * Specifies the "Lesser than" comparison operator
     */
    public final static String OPERATOR_LESSER_THAN            = "<";

    /**
     * Specifies the "Greater than" comparison operator
     */
    public final static String OPERATOR_GREATER_THAN           = ">";

    /**
     * Specifies the "Like" comparison operator
     */
    public final static String OPERATOR_LIKE                   = "LIKE";

    /**
     * global container attribute criteria kept until the process report query runs
     */
    private Vector savedGCAttribCriteria = new Vector();

    /**
     * used for debugging
     */
    private final static String TRACE_NAME  = "LCAJGalProcessMgmt.LCAJGalEpm.GalQuery";

    /**
     * this is a container class that holds all the criteria objects
     */
    private GalCriteria   galCriteria = new GalCriteria();

    /**
     * returns the current criteria structure
     */
    protected GalCriteria getCriteria() {
        // Returns the field itself, not a copy, so entries added by addCriteria, the reset in
        // initialize and the settings from setOrderBy and setCaseSensitive all land on the one
        // instance that getQueryResults passes to the builders.
        return galCriteria;
    }

    /**
     * object criteria we can set as one of our galCriteria entries
     */
    protected GalCriteriaEntry getNewGalCriteriaEntry ( String attributeName,
                                                        String lcaOperator,
                                                        String testValue     ) {
        // an entry is only made for a non-empty attribute name
        GalCriteriaEntry retValue   = null;
        // A null or empty name yields null instead of an entry, for example
        // getNewGalCriteriaEntry("", "=", "x") returns null; the operator and value are passed
        // through unchecked.
        if ( null != attributeName && false == "".equals (attributeName) ) {
            retValue = new GalCriteriaEntry ( attributeName, lcaOperator, testValue );
        }

        return retValue;
    }

    /**
     * checks for the LCA "like" operator code
     */
    protected boolean isLCAOperatorLike (String lcaOperator) {
        // Each of these checks compares against one LCAOperator_* code with String.equals, so the
        // match is exact and case-sensitive: "like" or "Eq" matches none of them, and a null
        // operator gives false rather than an exception.
        return LCAOperator_LIKE.equals(lcaOperator);
    }

    /**
     * checks for the LCA "equal" operator code
     */
    protected boolean isLCAOperatorEqual (String lcaOperator) {
        return LCAOperator_EQ.equals(lcaOperator);
    }

    /**
     * checks for the LCA "not equal" operator code
     */
    protected boolean isLCAOperatorNotEqual (String lcaOperator) {
        return LCAOperator_NE.equals(lcaOperator);
    }

    /**
     * checks for the LCA "lesser than or equal" operator code
     */
    protected boolean isLCAOperatorLesserThanOrEquals (String lcaOperator) {
        return LCAOperator_LE.equals(lcaOperator);
    }

    /**
     * checks for the LCA "greater than or equal" operator code
     */
    protected boolean isLCAOperatorGreaterThanOrEquals (String lcaOperator) {
        return LCAOperator_GE.equals(lcaOperator);
    }

    /**
     * checks for the LCA "lesser than" operator code
     */
    protected boolean isLCAOperatorLesserThan(String lcaOperator) {
        return LCAOperator_LT.equals(lcaOperator);
    }

    /**
     * checks for the LCA "greater than" operator code
     */
    protected boolean isLCAOperatorGreaterThan(String lcaOperator) {
        return LCAOperator_GT.equals(lcaOperator);
    }

    /**
     * True when a '*' or '?' appears anywhere, so "AB*" gives true and "AB" false; addCriteria
     * uses it both to choose LIKE and to reject wildcards under range operators. A null expression
     * throws NullPointerException.
     */
    protected boolean doesExpressionContainsWildcards(String expression) {
        boolean star        = -1 != expression.indexOf ('*');
        boolean question    = -1 != expression.indexOf('?');

        boolean wildcards   = star || question;

        return wildcards;
    }

    /**
     * "TRUE" in any letter case gives "1"; "FALSE" or any other text gives "0". The argument must
     * not be null, since equalsIgnoreCase is called on it.
     */
    public String convertActiveBoolean(String activeBoolean) {
        String retValue = "0";
        if (activeBoolean.equalsIgnoreCase("TRUE")) {
            retValue = "1";
        } else if (activeBoolean.equalsIgnoreCase("FALSE")) {
            retValue = "0";
        }
        return retValue;
    }

    // note: sorts the given array in place
    protected boolean contains (String[] values, String valueToTest) {
        // Arrays.binarySearch needs a sorted array, hence the sort first; it reorders the array
        // passed in, which here is always a new array built by one of the two type-list getters. A
        // non-negative index means an exact, case-sensitive match.
        Arrays.sort (values);
        int result = Arrays.binarySearch (values, valueToTest);
        return 0 <= result;
    }

    // types that do not support the case sensitivity setting
    protected String[] getIgnoreCaseSensitiveSettingObjects() {
        // Matched exactly by contains, so a differently cased name such as "gwftemplate" is not
        // treated as listed.
        return new String[] {"GWFActivityInstance", "GWFProcessInstance", "GWFTemplate", "GWFWorkItem", "EPMUserProfile"};
    }

    // types whose queries are not case sensitive
    protected String[] getUncheckedCaseSensitiveSettingObjects() {
        return new String[] {"EPMUserProfile"};
    }

    /**
     * Only the data type name is read: "EPMUserProfile" gives false, any other name such as
     * "GWFWorkItem" gives true. The session and the other two strings are ignored.
     */
    public boolean isCaseSensitive(CATSession session, String string, String objectName, String string3) {
        // is this the data type on which the operation takes place ?
        boolean containedItem       = contains (getUncheckedCaseSensitiveSettingObjects(), objectName);

        int one = 1;

        // types in the unchecked list are not case sensitive
        boolean retValue            = false == containedItem;

        return retValue;
    }

    // check to see if this object does NOT support case sensitive settings
    public boolean supportsCaseSensitivitySetting(CATSession session, String string, String objectName, String attributeName) {
        // is the current objectName contained in this set of type names
        boolean containsName = contains(getIgnoreCaseSensitiveSettingObjects(), objectName);
        // is ANTI-containsName !
        return false == containsName;
    }

    /******************************************************************************************
     * addCriteria() Overloaded Method
     *
     *        @parm:    String name,
     *               String expression
     *
     * Not supported, always returns false.
     ******************************************************************************************/
    public boolean addCriteria(String parameter, String expression) {
        // Only traces its arguments; no entry is created and the criteria stay unchanged.
        WSTrace trace =  WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(String, String)");
          trace.println("attribute is |" + parameter + "|");
          trace.println("expression is |" + expression + "|");
          boolean retValue = false;
          trace.println("returning "+ retValue);
          trace.endMethod();
          return retValue;
    }

    // Not supported, always returns false.
    public boolean addCriteria(ENOVIAttribute parameter, String expression) {
        // Same behaviour as the two-string overload: the attribute's toString and the expression
        // are traced and nothing is stored.
        WSTrace trace =  WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(ENOVIAttribute, String)");
          trace.println("attribute is |" + parameter + "|");
          trace.println("expression is |" + expression + "|");
          boolean retValue = false;
          trace.println("returning "+ retValue);
          trace.endMethod();
          return retValue;
    }

    /**
     * Operator codes accepted by the four-argument addCriteria. The three-argument overloads
     * produce only these codes, and each is mapped back to one of the OPERATOR_* symbols before an
     * entry is stored; any other code makes that method return false.
     */
    private final static String LCAOperator_EQ     = "EQ";
    private final static String LCAOperator_LE     = "LTE";
    private final static String LCAOperator_GE     = "GTE";
    private final static String LCAOperator_LT     = "LT";
    private final static String LCAOperator_GT     = "GT";
    private final static String LCAOperator_NE     = "NEQ";
    private final static String LCAOperator_LIKE     = "LIKE";


    /******************************************************************************************
     * addCriteria() Overloaded Method
     *
     * The comparison operator is taken from the start of the raw user expression.
     *
     ******************************************************************************************/
    public boolean addCriteria(String attributeName, String rawUserExpression, int row) {
        //we need some returnValues
        boolean retValue = false;

        // The trace is opened before the try so the finally block can log the result and close the
        // method even if parsing throws.
        WSTrace trace =  WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(String, String, int)");
        try {
            // few reports
            trace.println("attribute is |" + attributeName + "|");
            trace.println("expression is |" + rawUserExpression + "|");
            trace.println("row is |" + row + "|");

            // wraps the plain name so the attribute based overload can be used
            FakeENOVIAttribute fakeAttribute = new FakeENOVIAttribute() {
                // Only getName is overridden because the four-argument addCriteria reads nothing
                // else from the attribute apart from toString for tracing; any other call on this
                // object throws UnsupportedOperationException.
                public String getName() {
                    return attributeName;
                }
            };

            String localComparisonOperator = null;
            // The prefix tests below run in a fixed order, with two-character operators before
            // their one-character prefixes, so "<=5" becomes LTE with "5" rather than LT with
            // "=5", and "<>5" becomes NEQ with "5". A leading "=" is not recognised and stays part
            // of the value, and a space after an operator is kept, so "< 5" searches for " 5".
            String localSearchExpression = rawUserExpression;

            // parse the string searching for comparison operators
            if (rawUserExpression.startsWith (OPERATOR_NOT_EQUAL)) {

                // 2 == the length of the operator
                localSearchExpression = rawUserExpression.substring(2);
                localComparisonOperator = LCAOperator_NE;
            } else if (rawUserExpression.startsWith (OPERATOR_GREATER_THAN_OR_EQUAL)) {
                localSearchExpression = rawUserExpression.substring(2);
                localComparisonOperator = LCAOperator_GE;

            } else if (rawUserExpression.startsWith (OPERATOR_LESSER_THAN_OR_EQUAL)) {
                localSearchExpression = rawUserExpression.substring(2);
                localComparisonOperator = LCAOperator_LE;

            } else if (rawUserExpression.startsWith (OPERATOR_GREATER_THAN)) {
                localSearchExpression = rawUserExpression.substring(1);
                localComparisonOperator = LCAOperator_GT;

            } else if (rawUserExpression.startsWith (OPERATOR_LESSER_THAN)) {
                localSearchExpression = rawUserExpression.substring(1);
                localComparisonOperator = LCAOperator_LT;

            } else if (doesExpressionContainsWildcards(rawUserExpression)) {
                // With no operator prefix but a '*' or '?', the whole expression is kept and LIKE
                // is chosen; "ab*" becomes LIKE "ab*", translated to "ab%" by the four-argument
                // overload.
                localComparisonOperator = LCAOperator_LIKE;

            } else {
                // last ditch effort
                localComparisonOperator = LCAOperator_EQ;

            }// END IF

            // Calls the four-argument overload directly; the three-argument attribute overload
            // would call getType on this anonymous attribute while tracing and throw.
            retValue = addCriteria ( fakeAttribute, localComparisonOperator, localSearchExpression, row );

        } finally {
          trace.println("returning "+ retValue);
          trace.endMethod();
        }

        return retValue;
    }

    /******************************************************************************************
     * addCriteria() Overloaded Method
     *
     *
     ******************************************************************************************/
    public boolean addCriteria(ENOVIAttribute parameter, String expression, int row) {
        WSTrace trace =  WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(ENOVIAttribute, String, int)");
        boolean retValue = false;
        try {
          trace.println("attribute is |" + parameter + "|");
          trace.println("attribute type is |" + parameter.getType() + "|");
          trace.println("expression is |" + expression + "|");
          trace.println("row is |" + row + "|");
          String operator = null;

          // The operator comes from the attribute's PPR type alone, not from the expression text.
          // A LIKE type with "abc" stores LIKE "abc"; an EQ type with "ab*" is turned into LIKE
          // "ab%" by the four-argument overload.
          switch(QueryUtils.getPPRAttributeType(parameter)) {//outter switch
              // these PPR attribute types are matched with LIKE
              case 0:
              case 11:
              case 16:
                      operator = LCAOperator_LIKE;
                      break;
              default:
                      operator = LCAOperator_EQ;
                      break;
          }//outter switch
          retValue = addCriteria(parameter, operator, expression, row);
        } finally {
          trace.println("returning "+ retValue);
          trace.endMethod();
        }
        return retValue;
    }

    /******************************************************************************************
     * addCriteria()
     *
     *
     ******************************************************************************************/
    public boolean addCriteria(ENOVIAttribute attribute, String operator, String expression, int row) {
        WSTrace trace =  WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(ENOVIAttribute, String, String, int)");

        // default return value
        boolean retValue = false;
        try {
            // TRACE THIS
            trace.println("attribute is |" + attribute + "|");
            trace.println("operator is |" + operator + "|");
            trace.println("expression is |" + expression + "|");
            trace.println("row is |" + row + "|" );

            // check that the current operator supports wildcards
            final boolean containsWildcards     = doesExpressionContainsWildcards   (expression);

            final boolean operatorIsLike        = this.isLCAOperatorLike    (operator);
            final boolean operatorIsEqual       = this.isLCAOperatorEqual   (operator) ;
            final boolean operatorIsNotEqual    = this.isLCAOperatorNotEqual(operator);

            final boolean wildcardsAreSupported = operatorIsLike || operatorIsEqual || operatorIsNotEqual;

            // Wildcards are allowed only with LIKE, EQ and NEQ; a range operator such as GT with
            // "a*" is rejected, false is returned and nothing is stored.
            boolean rejectSearch      = containsWildcards && (false == wildcardsAreSupported);

            //  if true we can continue this method call
            if (false == rejectSearch) {
                // the ENOVIA operator expects the alias name
                final String alias = attribute.getName();
                String translatedExpression = expression;
                String operatorAsString;

                // replace star being matched against %, question mark with an underscore
                translatedExpression = translatedExpression.replace ('*', '%');
                // '*' becomes '%' and '?' becomes '_', the SQL LIKE wildcards, so "ab*c?" becomes
                // "ab%c_". The conversion is applied for every operator, so a NEQ value keeps the
                // converted characters under "<>".
                translatedExpression = translatedExpression.replace ('?', '_');

                if (this.isLCAOperatorNotEqual( operator )) {
                        operatorAsString = OPERATOR_NOT_EQUAL;
                }
                else if (this.isLCAOperatorLesserThanOrEquals( operator )) {
                    operatorAsString = OPERATOR_LESSER_THAN_OR_EQUAL ;
                }
                else if (this.isLCAOperatorGreaterThanOrEquals( operator )) {
                    operatorAsString = OPERATOR_GREATER_THAN_OR_EQUAL ;
                }
                else if (this.isLCAOperatorLesserThan( operator )) {
                    operatorAsString = OPERATOR_LESSER_THAN ;
                }
                else if (this.isLCAOperatorGreaterThan( operator )) {
                    operatorAsString = OPERATOR_GREATER_THAN  ;
                }
                else if (this.isLCAOperatorEqual( operator )) {
                    // EQ turns into LIKE when the value has wildcards: EQ "ab*" is stored as LIKE
                    // "ab%", while EQ "ab" stays "=".
                    if(false == containsWildcards){
                        operatorAsString = OPERATOR_EQUAL       ;
                    }
                    else {
                        operatorAsString = OPERATOR_LIKE        ;
                    }
                }
                else if( this.isLCAOperatorLike( operator )) {
                    operatorAsString = OPERATOR_LIKE        ;
                }
                else{
                    // complain
                    trace.println("Rejecting search, operator " + operator + " is not supported");

                    // An unrecognised code returns false from inside the try; the finally block
                    // still traces and closes the method, and neither an entry nor an AND/OR
                    // choice is recorded.
                    return retValue;
                }//END IF
                trace.println( "Making new criteria entry :" );
                trace.println( "alias is |" + alias + "|" );
                trace.println( "operator is |" + operatorAsString + "|" );
                trace.println( "expression is |" + translatedExpression + "|" );

                // Built before the AND/OR choice and the branch below, and used only when the
                // attribute is not a global container attribute of a process report.
                final GalCriteriaEntry entry   = this.getNewGalCriteriaEntry ( alias, operatorAsString, translatedExpression );

                 // and get the old criteria
                 final GalCriteria criteria = this.getCriteria();

                // Row 0 selects "AND ", any other row "OR  ", both four characters wide. The
                // choice is set on the shared criteria before the entry is filed, and for a global
                // container attribute it is also copied into the saved row.
                if(0==row){//add and
                    criteria.setOperator("AND ");
                } else {//add or
                    criteria.setOperator("OR  ");
                }

                // global container attributes of process reports are kept apart
                if (_datatype.equals("GWFProcessReport") && checkForGlobalContainerType(alias) ) {
                    // Reached only when _datatype is exactly "GWFProcessReport" (String.equals, so
                    // initialize must have run) and the name contains ':'. Such criteria bypass
                    // galCriteria and wait in savedGCAttribCriteria until getQueryResults runs.
                    System.out.println("|==>Inside Global Container Check");
                    System.out.println("|==>Selected AND/OR condition is:" + criteria.getOperator());
                    saveGCAtributesCriteria(alias, operatorAsString, translatedExpression, criteria.getOperator());
                }
                else {
                    System.out.println("|==>Inside Else.. Criteria will be added");
                    // Every other criterion goes into the shared criteria that each data type
                    // branch of getQueryResults passes to its builder.
                    criteria.addCriteriaEntry(entry);
                }
            } else {
                trace.println("Rejecting search, it contains wildcard but the operator does not support it");

                return retValue;
            }
            // Reached only after a criterion was stored, either in galCriteria or in the saved
            // global container list.
            retValue = true;
        } finally {
            trace.println("returning "+ retValue);
            trace.endMethod();
        }

        return retValue;
    }

    public String getQueryXml()
    {
        // Throws on every call; no XML form of the criteria is produced.
        throw new UnsupportedOperationException();
    }

//----------------------------------------//
// Checks whether the attribute of a search criteria is a Global Container
// attribute, that is, whether its name contains the separator.
//----------------------------------------//
    private boolean checkForGlobalContainerType(String attrName)
    {
        System.out.println("|==>GalQuery::checkForGlobalContainerType");
        String GC_SEPARATOR = ":";
        boolean gcType = false;
        String attSeparator = GC_SEPARATOR;
        int attLen = attrName.length();
        System.out.println("|==>attLen=" + attLen);

        //Check for separator
        int attSepIndex = attrName.lastIndexOf(attSeparator);
        System.out.println("|==>attSepIndex=" + attSepIndex);

        // A name counts as a global container attribute when it contains ':' anywhere:
        // "Order:Amount" gives index 5 and true, "Amount" gives -1 and false.
        if(attSepIndex > -1)
        {
            if( attSepIndex < attLen ) {
                System.out.println("|==>Global Container Attribute found !!");
                gcType = true;
            }
        }

        System.out.println("|==>Returning with gcType=" + gcType);
        return gcType;
    }

//----------------------------------------//
// Saves a Global Container attribute criteria until the process report
// query runs, and prints all saved criteria.
//----------------------------------------//
    private void saveGCAtributesCriteria(String fullGCAttr, String locOp, String srchExp, String _Op)
    {// BEGIN saveGCAtributesCriteria
        System.out.println("|==>GalQuery::saveGCAtributesCriteria");
        // Each saved row is a four-element array: [0] attribute name, [1] ENOVIA operator symbol,
        // [2] converted expression, [3] the AND/OR string. getGCAtributesCriteria reads the slots
        // by these positions, so both must keep the same layout.
        String[] gcAttrRow = new String[4];

        gcAttrRow[0] = fullGCAttr;
        gcAttrRow[1] = locOp;
        gcAttrRow[2] = srchExp;
        gcAttrRow[3] = _Op;

        savedGCAttribCriteria.addElement(gcAttrRow);

        if( savedGCAttribCriteria.size() > 0  && savedGCAttribCriteria != null)
        {
            System.out.println("|==>GC Attributes Criteria were saved !!");

            gcAttrRow = new String[4];

            // Prints every row saved so far, not only the one just added.
            for(int i=0; i < savedGCAttribCriteria.size(); i++)
            {
                gcAttrRow = (String[])savedGCAttribCriteria.elementAt(i);

                System.out.println("|==>index=" + i);
                System.out.println("|==>alias=" + gcAttrRow[0]);
                System.out.println("|==>epm_operator=" + gcAttrRow[1]);
                System.out.println("|==>expression=" + gcAttrRow[2]);
                System.out.println("|==>condition=" + gcAttrRow[3]);
            }

        } else {
            System.out.println("|==>No GC Attributes Criteria was saved !!");
            return;
        }
    }// END saveGCAtributesCriteria

    //----------------------------------------//
    // Builds a criteria from the saved Global Container attribute criteria.
    //----------------------------------------//
    private GalCriteria getGCAtributesCriteria() {
        // BEGIN getGCAtributesCriteria
        System.out.println("|==>GalQuery::getGCAtributesCriteria");
        String[] gcAttrCriteria = new String[4];
        Enumeration enumGCAttr = savedGCAttribCriteria.elements();
        GalCriteria gcCriteria = new GalCriteria();

        // Rows are read in the order they were saved, each becoming one entry through
        // getNewGalCriteriaEntry. setOperator is called once per row with that row's AND/OR value,
        // so rows saved for row 0 then row 1 call it with "AND " then "OR  ".
        while (enumGCAttr.hasMoreElements()) {
                gcAttrCriteria = (String[]) enumGCAttr.nextElement();

            gcCriteria.addCriteriaEntry(getNewGalCriteriaEntry(gcAttrCriteria[0], 
                                                               gcAttrCriteria[1],
                                                               gcAttrCriteria[2]));
            gcCriteria.setOperator(gcAttrCriteria[3]);
        }

        // A new GalCriteria is built on each call, so the order and case settings held on the
        // shared galCriteria are not carried over to it.
        return gcCriteria;
    }// END getGCAtributesCriteria

//----------------------------------------//
// Merges the Process related Report objects retrieved for the
// 'Attribute Criteria' and the 'Global Container Attribute Criteria' searches
//----------------------------------------//
    private ENOVIDataObject[] mergeReportObjects(ENOVIDataObject[] customRptObjs,
            ENOVIDataObject[] gcRptObjs) {

        //BEGIN mergeReportObjects
        System.out.println("|==>GalQuery::mergeReportObjects");
        // Cases in order: both null or empty gives an empty array; a non-empty attribute result
        // with a null container result is returned as is; a null attribute result with a non-empty
        // container result is returned as is. Any other mix, including one side empty but not
        // null, reaches the matching loop.
        if (objNullOrEmpty(customRptObjs) && objNullOrEmpty(gcRptObjs)) {
            System.out.println("|==>Both report objects are empty !!");
            return new ENOVIDataObject[0];
        } else if (!objNullOrEmpty(customRptObjs) && null == gcRptObjs) {
            System.out.println("|==>Returning Attribute Report Objects");
            return customRptObjs;
        } else if (null == customRptObjs && !objNullOrEmpty(gcRptObjs)) {
            System.out.println("|==>Returning Global Container Report Objects");
            return gcRptObjs;
        } else {
            System.out.println("|==>Both report objects are non-empty !!");
            
            String cp_pOid = "";
            String gcp_pOid = "";
            Vector tempReportObjs= new Vector();
        
            // Compares every attribute report with every container report by ProcessOid and
            // collects only container objects. With attribute oids {A, B} and container oids {B,
            // C}, only the container object for B is kept; a container object is added once per
            // attribute object sharing its oid, so repeated oids on the attribute side repeat it.
            for (int i = 0; i < customRptObjs.length; i++ ) 
            {
                cp_pOid =customRptObjs[i].getAttrString("ProcessOid");
                System.out.println("|==>rptobj_pOid[ " + i + " ]= " + cp_pOid);
            
                for (int j = 0; j < gcRptObjs.length; j++ ) 
                {
                    gcp_pOid =gcRptObjs[j].getAttrString("ProcessOid");
                    System.out.println("|==>gcrptobj_pOid[ " + j + " ]= " + gcp_pOid);

                    if(gcp_pOid.equals(cp_pOid)) 
                    {
                        System.out.println("|==>There is a matching report object");
                        tempReportObjs.addElement(gcRptObjs[j]);
                    }
                }//for (int j = 0; j < gcRptObjs.length; j++ )
            }//for (int i = 0; i < customRptObjs.length; i++ )

            System.out.println("|==>Finished looping thru report objects");
            if(tempReportObjs.size() > 0) 
            {
                System.out.println("|==>Report objects are being returned");
                // Matches are copied into an exact-size array in the order found; no match yields
                // an empty array, not null.
                ENOVIDataObject[] reportObj = new ENOVIDataObject[tempReportObjs.size()];
                for (int i = 0; i < tempReportObjs.size(); i++ ) 
                {
                    reportObj[i] = (ENOVIDataObject) tempReportObjs.elementAt(i);
                }
                return reportObj;
            } else {
                System.out.println("|==>No matching report objects were found !!");
                return new ENOVIDataObject[0];
            }
        }
    } //END mergeReportObjects

    //----------------------------------------//
    // Determines if the ENOVIDataObject array argument is null or
    // is of length 0
    //----------------------------------------//
    private boolean objNullOrEmpty(ENOVIDataObject[] confirmObject)
    {
        boolean nOrempty = false;
        // Null and zero length are treated alike.
        if( confirmObject == null || confirmObject.length == 0)
        {
            nOrempty = true;
        }

        return nOrempty;
    }
// END objNullOrEmpty

    /******************************************************************************************
     * getQueryResults()
     *
     * Returns all results, through getQueryResults(0, 0), or none when there are no criteria.
     ******************************************************************************************/
    public ENOVIDataObject[] getQueryResults() throws ENOVWebException {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getQueryResults");

        //map to the return value
        ENOVIDataObject[] retValue;

        try {//first try
            final GalCriteria criteria = this.getCriteria();

            //just TRACE THIS
            trace.println( "GalQuery::getQueryResults, search criteria length is : " + criteria.entriesCount());

            // The query runs only when there is something to filter on, shared entries or saved
            // global container rows; with neither, an empty array is returned without contacting
            // the service. Passing 0, 0 asks for every result and makes the paged overload cache
            // them.
            if ( criteria.containsEntries() || savedGCAttribCriteria.size() > 0 ) 
            {
                 retValue = this.getQueryResults(0,0);
            } else {
                retValue = new ENOVIDataObject[0];
            }

        } finally {
            trace.endMethod();
        }

        return retValue;
    }

    /******************************************************************************************
     * initialize()
     *
     *      @return     true if the query is able to run
     ******************************************************************************************/
    public boolean initialize(java.lang.String datatype) {
        // The shared criteria are reset before the new data type is stored; savedGCAttribCriteria
        // is not touched here and is emptied only when a process report query reads it.
        this.getCriteria().reset();
        System.out.println("GalQuery::initialize() called with data type of |" + datatype + "|");
        // _datatype picks the branch in getQueryResults and the global container check in
        // addCriteria; _type is then resolved from it with the constructor's token and the query
        // mask.
        _datatype = datatype;
        // we have to acquire the type in question
        _type = ENOVTypeFactory.getTypeEngine(_token).getType(_datatype, ENOVTypeMask.QUERY_MASK);

        boolean retValue;

        // if our fetched apiService is not null
        retValue = null != GalWFUtil.getServiceFromHash();

        // The result only reports whether GalWFUtil currently holds an ExecutionService; the reset
        // and the type lookup happen either way.
        return retValue;
    }

    /******************************************************************************************
     * setCaseSensitive
     *
     ******************************************************************************************/
    public void setCaseSensitive(boolean boolCaseSensitive) {
    // Stored on the shared criteria, which every builder receives in getQueryResults.
    galCriteria.setSensitive(boolCaseSensitive);
    }

    /******************************************************************************************
     * Method setGetAllVersions
     *
     * Versions are not supported, this does nothing.
     *
     ******************************************************************************************/
    public void setGetAllVersions(boolean boolGetVersions) {
        return; //no version
    }

    /******************************************************************************************
     * setOrderBy
     *
     *      @parm:      String
     *
     *
     ******************************************************************************************/
    public boolean setOrderBy(String stringOrder, boolean boolOrderAscending) {

        // Name and direction go onto the shared criteria, where getQueryResults uses them to
        // default template ordering, to skip sorting for state columns and to sort paged results.
        // The name is not checked, so true is always returned.
        galCriteria.setOrderBy(stringOrder);
        galCriteria.setOrder(boolOrderAscending);
        return true;
    }

    /******************************************************************************************
     * setOrderBy
     *
     *      @parm:      ENOVIAttribute
     *
     * Not supported, always returns false.
     ******************************************************************************************/
    public boolean setOrderBy(ENOVIAttribute arg0, boolean arg1) {
        // Ordering by attribute object is not supported; the stored order settings stay as they
        // were.
        return false;
    }

    /******************************************************************************************
     * runQuery()
     * Runs the query.
     *
     *   @return             Returns the number of ENOVIDataObject that are part of the query result
     ******************************************************************************************/
    public int runQuery() throws ENOVWebException {
        ENOVIDataObject[] nArray = getQueryResults();

        int retValue;

        // The paged overload returns null for a data type no branch handles or when a builder
        // returns null, so null counts as zero results.
        if( null != nArray )
        retValue =  nArray.length;
        else
            retValue = 0;

        return retValue;
    }


    /******************************************************************************************
     * getQueryResults()
     *
     * Fetches the objects of the current data type that match the criteria.
     * With 0, 0 all results are returned and cached; otherwise the cached results
     * are sorted and the requested page is copied into the returned array.
     *
     ******************************************************************************************/
    public ENOVIDataObject[] getQueryResults(int firstResult, int resultsToQuery) throws ENOVWebException {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME , "GalWFUtil::getQueryResults(int arg0, int arg1)");
        trace.println("GalQuery::getQueryResults(int, int),  operator used is :" + 
                        galCriteria.getOperator ());
        trace.println("GalQuery::getQueryResults(int, int), - datatype is :" + _datatype +
                        "");

// The object builder comes from getInstance, while the reporting builders below are created per
// call.
GalObjectBuilder grb = GalObjectBuilder.getInstance ();

        ENOVIDataObject[] dataObjectArray = null;

        final ExecutionService apiService = GalWFUtil.getServiceFromHash();

        // Without an ExecutionService no branch runs and an empty array is returned, leaving the
        // cache as it was.
        if ( null == apiService ) {
            return new ENOVIDataObject[0];
        }
//this variable used for optimizing sort.
        boolean sortResults=true;

        // Each branch fills dataObjectArray for one data type, matched without regard to letter
        // case; a type matched by none leaves it null, and null is returned.
        if ("GWFTemplate".equalsIgnoreCase(_datatype)) {

                    // With no ordering set, templates default to ordering by name, and the value
                    // stays on the shared criteria, so later paged template calls have an order-by
                    // value.
                    if(galCriteria.getOrderBy().equals("")) {
// default ordering
galCriteria.setOrderBy ("ENOVIA_GWFTemplate@name");
                    }

                    dataObjectArray = grb.getProcessTemplates ( apiService, _type, _token, firstResult, resultsToQuery,
                                                            galCriteria);
        } else if("GWFProcessInstance".equalsIgnoreCase(_datatype)) {
                dataObjectArray = grb.getProcessInstances ( apiService, _type, _token, firstResult, resultsToQuery,
                                                            galCriteria);

                // Ordering instances by state turns off the cache sort below, so this result
                // replaces the cache instead.
                if("ENOVIA_GWFProcessInstance@state".equals(galCriteria.getOrderBy()))
                    sortResults=false;

        } else if("GWFWorkItem".equalsIgnoreCase(_datatype)){
            // Same rule for work items ordered by state.
            if("ENOVIA_GWFWorkItem@state".equals(galCriteria.getOrderBy()))
                sortResults=false;
            dataObjectArray = grb.getWorkItems ( apiService, _type, _token, firstResult, resultsToQuery,
                                                        galCriteria);
        } else if ("GWFActivityInstance".equalsIgnoreCase(_datatype)) {
            dataObjectArray = grb.getActivityInstances ( apiService, _type, _token, firstResult, resultsToQuery,
                                                        galCriteria);
        } else if ("GWFWorkList".equalsIgnoreCase(_datatype)) {
            dataObjectArray = grb.getWorkLists ( apiService, _type, _token, firstResult, resultsToQuery,
                                                            galCriteria);
        } else if ("GWFProcessReport".equalsIgnoreCase(_datatype)) {

            System.out.println("|==>Inside getQueryResults::GWFProcessReport condition");

            System.out.println("|==>Before doing grb.getProcessReports");
            ENOVIDataObject[] customRptObjs=null;
            ENOVIDataObject[] gcRptObjs=null;

            // The attribute report search runs only when shared entries exist, and its result is
            // not sorted afterwards.
            if ( galCriteria.containsEntries() ) {
                System.out.println("|==>Object Attribute Criteria Exists");
                String attrCtiteria = galCriteria.getCriteria().toString();

                System.out.println("|==>----------------- Begin Attribute Criteria ----------------------");
                System.out.println(attrCtiteria);
                System.out.println("|==>----------------- End Attribute Criteria ----------------------");

                GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();

                // Set to 0 for the attribute report fetch and also for the global container
                // instance fetch below, so with firstResult 0 the final merged result is cached as
                // a full result.
                resultsToQuery=0;

                customRptObjs = reportBuilder.getProcessReports(_type, _token, firstResult, resultsToQuery,
                                                            galCriteria);

                sortResults=false;
            }

            System.out.println("|==>After doing grb.getProcessReports");


        //Apply the global container attribute criteria here
            if ( savedGCAttribCriteria.size() > 0 ) {
                System.out.println("|==>Global Container Attribute Criteria condition");

                // The container rows become their own criteria and are run against process
                // instances, not reports; each matching instance then has its report fetched by
                // its persistantOID.
                GalCriteria gcAttrCriteria = getGCAtributesCriteria();
                ENOVIType instanceType = ENOVTypeFactory.getTypeEngine(_token).getType("GWFProcessInstance", ENOVTypeMask.QUERY_MASK);

                ENOVIDataObject[] procInstances = grb.getProcessInstances ( apiService, instanceType, _token, firstResult, resultsToQuery,
                                                            gcAttrCriteria);

                gcRptObjs = new ENOVIDataObject[procInstances.length];

                String instanceOID = "";

                for(int j=0;  j < procInstances.length ; j++)
                {
                    String persistantOID = procInstances[j].getAttrString("persistantOID");
                    System.out.println("|==>index=" + j);
                    System.out.println("|==>instanceOID=" + persistantOID);

                    ENOVIDataObject[] gcRptObj = Reporter.getProcessReports(persistantOID, ENOVTypeFactory.getTypeEngine(_token).getType(_datatype, ENOVTypeMask.QUERY_MASK), _token);
                    // Only the first report object of each instance is kept, so gcRptObjs has one
                    // slot per matching instance, in instance order.
                    gcRptObjs[j] = gcRptObj[0];
                }

                // The saved rows are emptied after one use, so a later query needs its container
                // criteria added again.
                savedGCAttribCriteria.removeAllElements();
            }// if ( savedGCAttribCriteria.size() > 0 )

            // When both searches ran, only container reports whose ProcessOid also appears in the
            // attribute reports survive; when only one ran and found results, its result is
            // returned unchanged.
            dataObjectArray=  mergeReportObjects(customRptObjs, gcRptObjs);

            GalWFUtil gal = new GalWFUtil();
            gal.dumpObjects(dataObjectArray);

        } else if ("GWFActivityReport".equalsIgnoreCase(_datatype)) {

            GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();
            dataObjectArray = reportBuilder.getActivityReports(_type, _token, firstResult, resultsToQuery,
                                                            galCriteria);
            // Activity reports keep the builder's order, as process reports do after the attribute
            // search.
            sortResults=false;
        } else if ("GWFProcessEventReport".equalsIgnoreCase(_datatype)) {

            GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();
            dataObjectArray = reportBuilder.getProcessEventReports(_type, _token, firstResult, resultsToQuery,
                                                            galCriteria);
        } else if ("GWFActivityEventReport".equalsIgnoreCase(_datatype)) {

            GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();
            dataObjectArray = reportBuilder.getActivityEventReports(_type, _token, firstResult, resultsToQuery,
                                                            galCriteria);
        } else if ("GWFUserWorkLoad".equalsIgnoreCase(_datatype)) {

            GalReportingObjectBuilder builder = new GalReportingObjectBuilder();
            dataObjectArray = builder.getUserWorkload(_type, _token, firstResult, resultsToQuery,
                                                            galCriteria);

            if(null == dataObjectArray)
                trace.println("GalQuery::filterEnoviaObjects returns NULL");

        } else if ("EPMUserProfile".equalsIgnoreCase(_datatype)) {
            // The current user's profile is fetched without the criteria or the paging arguments.
            dataObjectArray = grb.getCurrentWFUserProfile(apiService, _type, _token);
        }

        // Sort the results and cache them
        if(null != dataObjectArray) {
            //condition when resultsIndex == 0 && resultsToQuery == 0
            //means return all and we should cache them
            if(0==firstResult && 0==resultsToQuery) {
                // A 0, 0 call keeps the returned array object itself as the cache, so later paged
                // calls read from that same object.
                _sortedResults = new ENOVIDataObject[dataObjectArray.length];
                _sortedResults = dataObjectArray;

            } else {//resultsIndex or resultsToQuery has a value, so we return a page of the cached results
                // Paging from the cache needs both an earlier cached result and a non-empty
                // order-by; otherwise the builder's page is returned unchanged and the cache
                // stays.
                if( null != _sortedResults  && null != galCriteria.getOrderBy()
                        && 0 < galCriteria.getOrderBy().length() ){
                    if(sortResults) {

                        // The cache is sorted by the order-by name in the stored direction, then
                        // the requested window is copied over the start of the builder's page,
                        // stopping at the page size, the page length or the cache end. Example:
                        // firstResult 10, resultsToQuery 5, a cache of 12 and a page of 5 copies
                        // cache[10] and cache[11] into slots 0 and 1; slots 2 to 4 keep the
                        // builder's objects.
                        DataObjectSort.sort ( _sortedResults, galCriteria.getOrderBy(), galCriteria.getOrder() );

                        for(int cx=0; cx<resultsToQuery && cx<dataObjectArray.length && firstResult + cx<_sortedResults.length; cx++){
                            dataObjectArray[cx] = _sortedResults[firstResult + cx];
                        }
                    }
                    else {
                        // With sorting off, this page replaces the cache, so the next paged call
                        // reads from it.
                        _sortedResults = dataObjectArray;
                    }
                }
            }
        }

        //trace
        trace.endMethod();

        return dataObjectArray;

    }

    /******************************************************************************************
     * String _datatype
     *
     *
     *
     ******************************************************************************************/
    private String _datatype;

    /**
     * Resolved by initialize from _datatype with the query mask and passed to every builder call;
     * null until initialize runs.
     */
    protected ENOVIType _type;

    /**
     * Set only by the constructor; used for type lookups and for every builder call.
     */
    protected ENOVILogonToken _token;


    /******************************************************************************************
     * The constructor
     ******************************************************************************************/
    public GalQuery(ENOVILogonToken token) {
        // Only the token is stored; initialize must run before criteria reach the four-argument
        // addCriteria or a query runs, since those read _datatype and _type.
        _token=token;
    }

    /******************************************************************************************
     * default result sorting
     ******************************************************************************************/
    private ENOVIDataObject[] _sortedResults;


    // Attribute stand-in; every method is unsupported unless a subclass overrides it
    protected static class FakeENOVIAttribute implements ENOVIAttribute {
        /**
         * Every method of this nested ENOVIAttribute throws UnsupportedOperationException.
         * addCriteria(String, String, int) subclasses it overriding only getName, which is the one
         * member the four-argument addCriteria calls, so such an object must not be passed to any
         * code that reads other attribute members.
         */
        public java.lang.String getID() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String getName() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String getAlias() {
            throw new java.lang.UnsupportedOperationException();
        }

        public boolean isQueriable() {

            throw new java.lang.UnsupportedOperationException();
        }

        public boolean isVisible() {
            throw new java.lang.UnsupportedOperationException();
        }

        public boolean isListVisible() {
            throw new java.lang.UnsupportedOperationException();
        }

        public boolean isEditable() {
            throw new java.lang.UnsupportedOperationException();
        }

        public boolean isRequired() {
            throw new java.lang.UnsupportedOperationException();
        }

        public ENOVAttributeType getType() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String[] getHelpValues() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String[] getAuthorizedValues() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String[] getInternalHelpValues() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String[] getInternalAuthorizedValues() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String getExternalValue(java.lang.String arg1) {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String getInternalValue(java.lang.String arg1) {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String[] getExternalValues(java.lang.String[] arg1) {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.String[] getInternalValues(java.lang.String[] arg1) {
            throw new java.lang.UnsupportedOperationException();
        }

        public boolean valueTranslatable() {
            throw new java.lang.UnsupportedOperationException();
        }

        public short getMaxLength() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.Object getDefaultInternalValue() {
            throw new java.lang.UnsupportedOperationException();
        }

        public java.lang.Object getDefaultExternalValue() {
            throw new java.lang.UnsupportedOperationException();
        }
    }
}
