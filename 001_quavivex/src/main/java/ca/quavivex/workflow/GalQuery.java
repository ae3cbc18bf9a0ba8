package ca.quavivex.workflow;

import ca.quavivex.GalCriteria;
import ca.quavivex.GalCriteriaEntry;
import ca.quavivex.GalWFUtil;
import ca.quavivex.reporting.GalReportingObjectBuilder;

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

/**
 * 
 * This class contains the extension of the ENOVIQuery, filtering all the 
 * attributes not supported yet by this webservice. 
 * 
 *
 */
public class GalQuery implements ENOVIQuery, PPRCriteriaModelCaseSensitiveIF
{
   /** trace name used by the current class.*/
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalQuery";

	/** The operator = for String only. */
	public static final String OPERATOR_EQUAL = "=";
   
   /** operator <> for String only. */
   public static final String OPERATOR_NOT_EQUAL = "<>";
	
	/** The operator <= for String only. */
	public static final String OPERATOR_LESSER_THAN_OR_EQUAL = "<=";
	
	/** The operator >= for String only. */
	public static final String OPERATOR_GREATER_THAN_OR_EQUAL = ">=";
	
	/** The operator < for String only. */
	public static final String OPERATOR_LESSER_THAN = "<";
	
	/** The operator > for String only. */
	public static final String OPERATOR_GREATER_THAN = ">";
	
	/** LIKE operator for String only. */
	public static final String OPERATOR_LIKE = "LIKE";
    
    /**
     * One criteria object per query. It is cleared by initialize and filled by addCriteria.
     */
    private GalCriteria galCriteria                = new GalCriteria();        
    protected ENOVIType _type;
    protected ENOVILogonToken _token;
    private String _datatype;
    /**
     * Holds the last unpaged result. Paged requests sort it and copy windows from it, so it must
     * be filled by an offset 0, limit 0 call first.
     */
    private ENOVIDataObject[] _sortedResults;
    
    /**
     * Constructor of the class.
     * 
     * @param token a valid logon token.
     */
	public GalQuery( final ENOVILogonToken token)
	{
		_token = token;
	}
   
   /**
    * Get the criteria entry.
    * @return the criteria entry.
    * @see GalCriteria
    */
   protected GalCriteria getCriteria(){
      return this.galCriteria;
   }
    
   /**
    * Builds an entry only for a non-null, non-empty attribute name. Otherwise it returns null.
    */
   protected GalCriteriaEntry getNewGalCriteriaEntry( final String attributeBusinessName
                                                 , final String operator
                                                 , final String expression)
   {
      GalCriteriaEntry galCriteriaEntry = null;
      if ( null != attributeBusinessName
           &&  false == "".equals(attributeBusinessName) ){ //$NON-NLS-1$
         galCriteriaEntry = new GalCriteriaEntry(attributeBusinessName, operator, expression);
      }
      return galCriteriaEntry;
   } 
   
   /**
    * Determines if the LCA given operator is a LIKE expression operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a LIKE operator, false otherwise.
    */
   protected boolean isLCAOperatorLike(final String operator){
       return GalQuery.OPERATOR_LIKE.equals(operator);
   }      
   
   
   /**
    * Determines if the LCA given operator is an equals operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a EQ operator, false otherwise.
    */
   protected boolean isLCAOperatorEqual(final String operator){
       return "EQ".equals(operator);  //$NON-NLS-1$
   }      
   
   /**
    * Determines if the LCA given operator is a not equals operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a NEQ operator, false otherwise.
    */
   protected boolean isLCAOperatorNotEqual(final String operator){
       return "NEQ".equals(operator);  //$NON-NLS-1$
   }   
   
   
   /**
    * Determines if the LCA given operator is a LESSER or EQUALS THAN operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a LTE operator, false otherwise.
    */
   protected boolean isLCAOperatorLesserThanOrEquals(final String operator){
       return "LTE".equals(operator);  //$NON-NLS-1$
   }     
   
   /**
    * Determines if the LCA given operator is a GREATER or EQUALS THAN operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a GTE operator, false otherwise.
    */
   protected boolean isLCAOperatorGreaterThanOrEquals(final String operator){
       return "GTE".equals(operator);  //$NON-NLS-1$
   }  
   
   /**
    * Determines if the LCA given operator is a LESSER THAN operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a LT operator, false otherwise.
    */
   protected boolean isLCAOperatorLesserThan(final String operator){
       return "LT".equals(operator);  //$NON-NLS-1$
   }   
   
   /**
    * Determines if the LCA given operator is a GREATER THAN operator.
    * @param operator an LCA operator.
    * @return true if the given operator is a GT operator, false otherwise.
    */
   protected boolean isLCAOperatorGreaterThan(final String operator)
   {
      return "GT".equals(operator); //$NON-NLS-1$
   }  
   
   /**
    * Determines if the LCA given expression contains wildcards.
    * @param expression an LCA expression.
    * @return true if '*' or '?' character was found in given expression, false otherwise.
    */
   protected boolean doesExpressionContainsWildcards(final String expression)
   {
      // A null expression throws NullPointerException.
      final boolean containsStars      = -1 != expression.indexOf('*');
      final boolean containsQuestionmarks = -1 != expression.indexOf('?');
      
      return containsStars || containsQuestionmarks;
   }  
   
   /**
    * Maps "TRUE" to "1", ignoring case. Every other value, including "FALSE" and unrecognised
    * text, gives "0". A null key throws NullPointerException.
    */
   public String convertActiveBoolean(final String key) {
       String value = "0"; //$NON-NLS-1$
       if (key.equalsIgnoreCase("TRUE")) { //$NON-NLS-1$
           value = "1"; //$NON-NLS-1$
       } else if (key.equalsIgnoreCase("FALSE")) { //$NON-NLS-1$
           value = "0"; //$NON-NLS-1$
       }
       
       return value;
   }
   
   protected boolean contains( final String[] names, final String name){
      // binarySearch needs a sorted array, so the given array is sorted in place first. Callers
      // here pass freshly built arrays, so no shared list is reordered. A null name throws
      // NullPointerException when compared.
      Arrays.sort(names);
      boolean result = 0 <= Arrays.binarySearch(names, name); 
      return result;
   }
   
   /**
    * Returns the list of WebService names for which this platform will apply the default case sensivity settings. 
    * @return the list of WebService names for which this platform will apply the default case sensivity settings.  
    */
   protected String[] getIgnoreCaseSensitiveSettingObjects(){
      // EPMUserProfile is in both this list and the unchecked list. It therefore reports no
      // support for the setting and is also not case sensitive.
      return new String[]{   
            "GWFActivityInstance"
            ,"GWFProcessInstance"
            ,"GWFTemplate"
            ,"GWFWorkItem"
            ,"EPMUserProfile"
         };
   }
   
   
   /** 
    * Returns the list of WebService names for which this platform need to ignore the default 
    * case sensivity setting and apply a CI matching.
    * @return the list of WebService names for which this platform need to ignore the default 
    * case sensivity settings. 
    */
   protected String[] getUncheckedCaseSensitiveSettingObjects(){
      return new String[]{
           "EPMUserProfile"
       };
   }
		
    // ENOVIQuery implementation.
    //
   /**
    * @see com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF#isCaseSensitive(com.dassault_systemes.catjsystem.CATSession, java.lang.String, java.lang.String, java.lang.String)
    */
   public boolean isCaseSensitive( final CATSession session
         , final String locale
         , final String dataType
         , final String expressionValue)
   {
      boolean isCaseSensitiveSetting = true;
      
      // Only an exact, case-sensitive match of "EPMUserProfile" makes this false. All other data
      // types, including the GWF ones, return true.
      isCaseSensitiveSetting = false == contains(getUncheckedCaseSensitiveSettingObjects(),dataType);
      
      return isCaseSensitiveSetting;
   } 
   
   /**
    * @see com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF#supportsCaseSensitivitySetting(com.dassault_systemes.catjsystem.CATSession, java.lang.String, java.lang.String, java.lang.String)
    */
   public boolean supportsCaseSensitivitySetting( final CATSession session
         , final String locale
         , final String dataType
         , final String expressionValue)
   {
      boolean supportsCaseSensitivitySetting = true;
      
      // False for the five names in getIgnoreCaseSensitiveSettingObjects, true for any other data
      // type.
      supportsCaseSensitivitySetting = false == contains(getIgnoreCaseSensitiveSettingObjects(), dataType);
      
      return supportsCaseSensitivitySetting;
   }
   
   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#addCriteria(java.lang.String, java.lang.String)
    */
   public boolean addCriteria( final String attribute
                             , final String expression)
   {
      // This overload only traces its arguments. It always returns false and adds no criteria.
      final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(String, String)");
      trace.println("attribute is |" + attribute + "|" );
      trace.println("expression is |" + expression  + "|" );
      trace.println("returning false");
      trace.endMethod();
      
      return false;
   }

   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#addCriteria(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute, java.lang.String)
    */
   public boolean addCriteria( final ENOVIAttribute attribute
                             , final String expression)
   {
      // This overload only traces its arguments. It always returns false and adds no criteria.
      final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(ENOVIAttribute, String)");
      trace.println("attribute is |" + attribute + "|" );
      trace.println("expression is |" + expression  + "|" );
      trace.println("returning false");
      trace.endMethod();
      
      return false;
   }

   
   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#addCriteria(java.lang.String, java.lang.String, int)
    */
   public boolean addCriteria(final String attributeName, String expression, final int location)
   {
      final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(String, String, int)");
      boolean result = false;

      try {
         trace.println("attribute is |" + attributeName + "|" );
         trace.println("expression is |" + expression  + "|" );
         trace.println("row is |" + location  + "|" );
         
         // This attribute answers only getName. Every other method throws
         // UnsupportedOperationException, so the four-argument addCriteria it is passed to must
         // call nothing else on it.
         final FakeENOVIAttribute fakeAttribute = new FakeENOVIAttribute(){

            @Override
            public String getName()
            {
               return attributeName;
            }
             
             
         };
         
         // translate the leading comparison sign into an LCA operator
         final String operator;
         // Two-character prefixes must be tested before one-character ones. Otherwise "<>x" would
         // become LT with expression ">x", and ">=5" would become GT with "=5". For example, "<=5"
         // yields LTE and "5". A null expression throws NullPointerException here.
         if ( expression.startsWith("<>")){
               operator = "NEQ";
               expression = expression.substring(2);
         } else if ( expression.startsWith(">=")){
               operator = "GTE";
               expression = expression.substring(2);
         } else if (expression.startsWith("<=") ){
               operator = "LTE";
               expression = expression.substring(2);
         } else if (expression.startsWith(">")){
               operator = "GT";
               expression = expression.substring(1);
         } else if ( expression.startsWith("<") ){
               operator = "LT";
               expression = expression.substring(1);
         } else if ( doesExpressionContainsWildcards(expression) ){
               operator = "LIKE";
         } else {                                
               operator = "EQ";
         }         
         result = addCriteria( fakeAttribute, operator, expression, location);
         
      } finally {
         trace.println("returning " + result);
         trace.endMethod();
      }
       return result;
   }
   
   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#addCriteria(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute, java.lang.String, int)
    */
   public boolean addCriteria(final ENOVIAttribute attribute, final String expression, final int location)
   {
      final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(ENOVIAttribute, String, int)");
      boolean result = false;

      try {
         trace.println("attribute is |" + attribute + "|" );
         // getType() throws on a FakeENOVIAttribute, so this overload must only receive real
         // attributes.
         trace.println("attribute type is |" + attribute.getType() + "|" );
         trace.println("expression is |" + expression  + "|" );
         trace.println("row is |" + location  + "|" );
         
         final String operator;
         // The PPR attribute type codes 0, 11 and 16 are searched with LIKE. Every other type code
         // uses EQ.
         switch ( QueryUtils.getPPRAttributeType( attribute)){
			case 0:
			case 11:
			case 16:
            operator = "LIKE";
			   break;
         default:                                
            operator = "EQ";
            break;
         }         
         result = addCriteria( attribute, operator, expression, location);
         
      } finally {
         trace.println("returning " + result);
         trace.endMethod();
      }
       return result;
   }
   
   /**
    * Adds a search criteria entry.
    * @param attribute the attribute to add criteria on.
    * @param operator the LCA operator.
    * @param expression the expression used to search through WF objects.
    * It supports the wildcards * and ? but only for operators LIKE, = and <>
    * @param location - the location or row used to add the criteria entry. Must be 0 for the first and 1 for the second.
    * It returns false if the seach cannot be performed, if the given operator is not supported, if a wildcard
    * is used with an operator that does no support it, etc.
    * @return true if the attribute is added to seach criteria successfully, 
    * false otherwise.
    */
   public boolean addCriteria( final ENOVIAttribute attribute
                             , final String operator
                             , final String expression
                             , final int location)
   {
      final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalQuery::addCriteria(ENOVIAttribute, String, String, int)");
      boolean result = false;

      try {
         trace.println("attribute is |" + attribute + "|" );
         trace.println("operator is |" + operator  + "|" );
         trace.println("expression is |" + expression  + "|" );
         trace.println("row is |" + location  + "|" );
         
         final boolean expressionContainsWildCards = doesExpressionContainsWildcards(expression);
         final boolean isLCAOperatorLike           = isLCAOperatorLike(operator);
         final boolean isLCAOperatorEqual          = isLCAOperatorEqual(operator);
         final boolean isLCAOperatorNotEqual       = isLCAOperatorNotEqual(operator);
         
         // Wildcards are accepted only with LIKE, EQ and NEQ. Any other operator with '*' or '?'
         // returns false and adds no entry.
         if ( expressionContainsWildCards && 
              ( false == isLCAOperatorLike && false == isLCAOperatorEqual && false == isLCAOperatorNotEqual) )
         {
            trace.println("Rejecting search, it contains wildcard but the operator does not support it");
            return result;
         }
                    
         final String galAttributeName =attribute.getName();
                 
         // Maps the user wildcards to SQL LIKE wildcards, so "ab*c?" becomes "ab%c_".
         final String galExpression = expression.replace('*','%').replace('?','_');
                    
         final String galOperator;
         if ( isLCAOperatorNotEqual(operator)){
        	 galOperator = OPERATOR_NOT_EQUAL;
         } else if ( isLCAOperatorLesserThanOrEquals(operator)){
        	 galOperator = OPERATOR_LESSER_THAN_OR_EQUAL;
         } else if ( isLCAOperatorGreaterThanOrEquals(operator)){
        	 galOperator = OPERATOR_GREATER_THAN_OR_EQUAL;
         } else if ( isLCAOperatorLesserThan(operator)){
        	 galOperator = OPERATOR_LESSER_THAN;
         } else if ( isLCAOperatorGreaterThan(operator)){
        	 galOperator = OPERATOR_GREATER_THAN;
         } else if ( isLCAOperatorEqual(operator)){              
        	 // EQ on a wildcard expression is sent as LIKE, so EQ "a*" becomes LIKE "a%".
        	 if ( false == expressionContainsWildCards ){
        		 galOperator = OPERATOR_EQUAL;
        	 } else {
        		 galOperator = OPERATOR_LIKE;
        	 }
         } else if ( isLCAOperatorLike(operator)){
        		 galOperator = OPERATOR_LIKE;
         } else {
                 trace.println("Rejecting search, operator " + operator + " is not supported");
                 return result;
         }            
         
         trace.println("Making new criteria entry :");
         trace.println("alias is |" + galAttributeName + "|");
         
         trace.println("operator is |" + galOperator + "|");
                 
         trace.println("expression is |" + galExpression + "|");
         
         final GalCriteriaEntry galCriteriaEntry = getNewGalCriteriaEntry( galAttributeName
                                                             , galOperator 
                                                             , galExpression );
         
         final GalCriteria criteria = getCriteria();
         criteria.addCriteriaEntry(galCriteriaEntry);
         // The operator is held once on the whole criteria, not per entry. The location of the
         // most recently added entry therefore decides whether all entries are joined with AND
         // (location 0) or OR (any other value). Both strings are four characters long.
         if ( 0 == location ){
            criteria.setOperator("AND ");
         } else {
            criteria.setOperator("OR  ");
         }
         result = true;
      } finally {
         trace.println("returning " + result);
         trace.endMethod();
      }
             
      return result;
   }
   
   

   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#getQueryXml()
    */
   public String getQueryXml()
   {
     // Always throws. This query builds no XML.
     throw new UnsupportedOperationException();
   }

   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#getQueryResults()
    */
   public ENOVIDataObject[] getQueryResults() throws ENOVWebException
   {
      final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getQueryResults");
      ENOVIDataObject[] result;
      try {
          final GalCriteria criteria = this.getCriteria();
          trace.println("GalQuery::getQueryResults, search criteria length is : " + criteria.entriesCount());
            // Without criteria, no service call is made and an empty array is returned, never
            // null.
            if ( criteria.containsEntries() ){
               // Offset 0 and limit 0 request the full, unpaged result, which also refreshes the
               // page cache.
               result =this.getQueryResults( 0, 0 );
            } else {
                // no criteria specified: return an empty result
                result = new ENOVIDataObject[0];
            }
      } finally {
         trace.endMethod();
      }
      
    return result;
   }
   
   
   /* (non-Javadoc)
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#initialize(java.lang.String)
    */
   public boolean initialize(final String  dataType)
   {
      // Clears entries left from an earlier use of this query before the data type changes.
      this.getCriteria().reset();
       System.out.println("GalQuery::initialize() called with data type of |" + dataType + "|");
      this._datatype = dataType;
      // The type is looked up with the query mask using the token given at construction. Both are
      // passed on to the builders.
      this._type = ENOVTypeFactory.getTypeEngine(this._token).getType(this._datatype, ENOVTypeMask.QUERY_MASK);
      // Returns false when no execution service is available. getQueryResults then returns empty
      // arrays.
      return null != GalWFUtil.getServiceFromHash();
   }

   
   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#setCaseSensitive(boolean)
    */
   public void setCaseSensitive(final boolean caseSensitive)
   {
      // The case sensitivity flag is stored on the criteria for the builders to apply.
      this.galCriteria.setSensitive(caseSensitive);
   }
   
   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#setGetAllVersions(boolean)
    */
   public void setGetAllVersions( final boolean argB0 )
   {
      /* NO NEED */
   }
   
   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#setOrderBy(java.lang.String, boolean)
    */
   public boolean setOrderBy(String attributeName, boolean isAscending)
   {
       // Only the attribute name and direction are stored. They are applied during paged
       // retrieval.
       this.galCriteria.setOrderBy(attributeName);
       this.galCriteria.setOrder(isAscending);
       return true;
    }

   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#setOrderBy(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute, boolean)
    */
   public boolean setOrderBy(final ENOVIAttribute attribute, final boolean isAscending)
   {      
       // Ordering by an ENOVIAttribute is not supported. It always returns false and stores
       // nothing.
       return false;
   }

   

   /**
    * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#runQuery()
    */
   public int runQuery() throws ENOVWebException
   {
       final ENOVIDataObject[] qry_results = this.getQueryResults();
        
       // A null result counts as 0.
       return null != qry_results?qry_results.length:0;
}

    /**
     * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery#getQueryResults(int, int)
     */
    public ENOVIDataObject[] getQueryResults(final int offset, final int limit) throws ENOVWebException
    {
       final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWFUtil::getQueryResults(int arg0, int arg1)");
       trace.println("GalQuery::getQueryResults(int, int),  operator used is :" +this.galCriteria.getOperator());
       trace.println("GalQuery::getQueryResults(int, int), - datatype is :" +this._datatype);
         final GalObjectBuilder builder = GalObjectBuilder.getInstance();
         boolean isExternSort = true;
    
         ENOVIDataObject[] qry_results = null;
         final ExecutionService service = GalWFUtil.getServiceFromHash();
         // With no service, an empty array is returned for every data type, including the report
         // types that do not use the service.
         if ( null == service){
            return new ENOVIDataObject[0];
         }

         // Data types are matched ignoring case. An unmatched type leaves qry_results null, and
         // null is returned.
         if ("GWFTemplate".equalsIgnoreCase(_datatype))
         {
             qry_results = builder.getProcessTemplates(service, _type, _token, offset, limit,this.galCriteria);
         } else if ("GWFProcessInstance".equalsIgnoreCase(_datatype))
         {
             qry_results = builder.getProcessInstances(service, _type, _token, offset, limit, this.galCriteria);
         } else if ("GWFWorkItem".equalsIgnoreCase(_datatype))
         {
             qry_results = builder.getWorkItems(service, _type, _token, offset, limit, this.galCriteria);
         } else if ("GWFActivityInstance".equalsIgnoreCase(_datatype))
         {
             qry_results = builder.getActivityInstances(service, _type, _token, offset, limit, this.galCriteria);
         } else if ( "GWFWorkList".equalsIgnoreCase(_datatype)){
            qry_results = builder.getWorkLists(service, _type, _token, offset, limit, this.galCriteria);
         } else if ( "GWFProcessReport".equalsIgnoreCase(_datatype)){
            final GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();
            isExternSort = false;
            qry_results = reportBuilder.getProcessReports(_type, _token, offset, limit, this.galCriteria);   
         } 
          else if ( "GWFActivityReport".equalsIgnoreCase(_datatype)){
             final GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();
             isExternSort = false;
             qry_results = reportBuilder.getActivityReports(_type, _token, offset, limit, this.galCriteria);   
          } 
          else if ( "GWFUserWorkLoad".equalsIgnoreCase(_datatype)){
             final GalReportingObjectBuilder reportBuilder = new GalReportingObjectBuilder();
             qry_results = reportBuilder.getUserWorkload(_type, _token, offset, limit, this.galCriteria);  
             if ( null == qry_results){
                trace.println("GalQuery::filterEnoviaObjects returns NULL");
             }
          }             
         else if ("EPMUserProfile".equalsIgnoreCase(_datatype))
         {
            // The user profile ignores offset and limit.
            qry_results = builder.getCurrentWFUserProfile(service, _type, _token);
         }
         
         if ( null != qry_results ){
            // Offset 0 with limit 0 means an unpaged fetch. It is the only request that fills the
            // cache used by paged requests.
            if ( offset == 0 && limit == 0 ){
            	_sortedResults = new ENOVIDataObject[qry_results.length];
            	_sortedResults = qry_results;
            } else {
            	// Pages are served from the result cached by the last offset 0, limit 0 call, and
            	// only when an order-by attribute is set. Without a cache or an order-by, the
            	// builder's page is returned as is.
            	if ( null != _sortedResults && null != this.galCriteria.getOrderBy() && 0 < this.galCriteria.getOrderBy().length() ){
            		if (isExternSort ){
                    	// Sorts the cached array in place. Later page requests therefore see the
                    	// same order and continue from it.
                    	DataObjectSort.sort(_sortedResults, this.galCriteria.getOrderBy(), this.galCriteria.getOrder());
                        ENOVIDataObject data;
                    	// Copies the window cache[offset .. offset+limit-1] to the front of
                    	// qry_results and stops at whichever of the three arrays runs out first.
                    	// With offset 20, limit 10 and a cache of 25, it copies cache[20..24] into
                    	// slots 0..4, and slots 5 onward keep what the builder returned.
                    	for ( int i =0; i< limit && i < qry_results.length && offset + i < _sortedResults.length; ++i){
                    		data = _sortedResults[offset + i];
                    		qry_results[i] = data;
                    	}
            		} else {
            			_sortedResults = qry_results;
            		}
            	}
            }
         }
         
         trace.endMethod();
         return qry_results;
    }
    
    
    /**
     * Base attribute whose every method throws UnsupportedOperationException. Subclasses override
     * only the members their callers use.
     */
    protected static class FakeENOVIAttribute implements ENOVIAttribute {
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getID()
        */    
      public String getID()
      {
         throw new UnsupportedOperationException();
      }

              
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getName()
        */    
      public String getName()
      {
         throw new UnsupportedOperationException();
      }
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getAlias()
        */
       public String getAlias()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#isQueriable()
        */
       public boolean isQueriable()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#isVisible()
        */
       public boolean isVisible()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#isListVisible()
        */
       public boolean isListVisible()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#isEditable()
        */
       public boolean isEditable()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#isRequired()
        */
       public boolean isRequired()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getType()
        */
       public ENOVAttributeType getType()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getHelpValues()
        */
       public String[] getHelpValues()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getAuthorizedValues()
        */
       public String[] getAuthorizedValues()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getInternalHelpValues()
        */
       public String[] getInternalHelpValues()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getInternalAuthorizedValues()
        */
       public String[] getInternalAuthorizedValues()
       {
           throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getExternalValue(java.lang.String)
        */
       public String getExternalValue(String value)
       {
          throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getInternalValue(java.lang.String)
        */
       public String getInternalValue(String value)
       {
          throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getExternalValues(java.lang.String[])
        */
       public String[] getExternalValues(String[] commandValues)
       {
          throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#getInternalValues(java.lang.String[])
        */
       public String[] getInternalValues(String[] values)
       {
          throw new UnsupportedOperationException();
       }
   
       /**
        * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute#valueTranslatable()
        */
       public boolean valueTranslatable()
       {
          throw new UnsupportedOperationException();
       }
       
       public short getMaxLength(){
          throw new UnsupportedOperationException();
    }
       
       public Object getDefaultInternalValue()
       {
           throw new UnsupportedOperationException();
       }
   
       public Object getDefaultExternalValue()
       {
           throw new UnsupportedOperationException();
       }
    }

}
