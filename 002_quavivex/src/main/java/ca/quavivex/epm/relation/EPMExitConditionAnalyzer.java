/*
 * Checks an exit condition against a table of output objects. The condition text is split into
 * tokens and built into a binary tree of operator and operand nodes. The tree is then walked to
 * decide whether the IO objects it names, written as ENOIO.ENOType[name] with a quoted type, are
 * present with the matching type and a non-empty value. analyzeExitCondition drives this, and it
 * parses only when the text contains ENOIO.ENOType. The top-level parse stores its tree in the
 * _treeRoot and _tree fields, which evaluation later reads, so parsing must come first.
 * Parenthesised groups are parsed recursively and grafted in, and operator nodes are resolved by
 * reflection to the OR and AND methods declared at the end.
 */
package ca.quavivex.epm.relation;

import ca.quavivex.GalException;
import ca.quavivex.IConstants;
import ca.quavivex.epm.relation.type.IOObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Hashtable;
import java.util.Vector;

class EPMExitConditionAnalyzer implements IConstants {

	/**
	 * Binary tree node. An operator node holds the operator token with isLeaf false, and a leaf
	 * holds an operand string made by joining tokens. The father link lets a leaf read its parent
	 * operator during evaluation.
	 */
	private class ConditionTree {
		public ConditionTree father = null;
		public ConditionTree leftChild = null;
		public ConditionTree rightChild = null;
		public Object value = null;
		public boolean isLeaf = false;

		/**
		 * Operand tokens are concatenated with no separator, so "ENOIO.ENOType[out1]" and
		 * "\"File\"" become the single leaf ENOIO.ENOType[out1]"File". A null or empty vector
		 * leaves the node unchanged.
		 */
		void appendAsLeftChild(Vector aValueVector) {
			if (null == aValueVector) {
				return;
			}

			int aVectorCount = aValueVector.size();

			if (aVectorCount > 0) {
				String leftValue = new String();

				// Let's join the different operands in one to append them as one unit!
				for (int i = 0; i < aVectorCount; i++) {
					leftValue = leftValue.concat((String) aValueVector.get(i));					
				}

				ConditionTree aPtr = new ConditionTree();
				aPtr.isLeaf = true;
				aPtr.value = leftValue;
				aPtr.assignFather(this);
				leftChild = aPtr;
			}
		}

		/**
		 * Right-side counterpart of appendAsLeftChild; it replaces any existing right child.
		 */
		void appendAsRightChild(Vector aValueVector) {
			if (null == aValueVector) {
				return;
			}

			int aVectorCount = aValueVector.size();

			if (aVectorCount > 0) {
				String rightValue = new String();

				// Let's join the different operands in one to append them as one unit!
				for (int i = 0; i < aVectorCount; i++) {
					rightValue = rightValue.concat((String) aValueVector.get(i));					
				}

				ConditionTree aPtr = new ConditionTree();
				aPtr.isLeaf = true;
				aPtr.value = rightValue;
				aPtr.assignFather(this);
				rightChild = aPtr;
			}
		}

		void assignFather(ConditionTree aPtr) {
			if (null != aPtr) {
				father = aPtr;
			}
		}

		ConditionTree getFather() {
			return father;
		}

		/**
		 * Sets the child and its father link together. A null argument is ignored, so an existing
		 * child is kept.
		 */
		void assignLeftChild(ConditionTree aPtr) {
			if (null != aPtr) {
				leftChild = aPtr;
				leftChild.assignFather(this);
			}
		}

		ConditionTree getLeftChild() {
			return leftChild;
		}

		void assignRightChild(ConditionTree aPtr) {
			if (null != aPtr) {
				rightChild = aPtr;
				rightChild.assignFather(this);
			}
		}

		ConditionTree getRightChild(){
			return rightChild;
		}

		void assignValue(Object aValue) {
			if (null != aValue) {
				value = aValue;
			}
		}

		/**
		 * Joins the tokens like appendAsLeftChild but stores the result on this node. The node is
		 * marked a leaf only when the joined text is not itself an operator; otherwise isLeaf
		 * keeps its earlier value.
		 */
		void assignValue(Vector aValueVector) {
			if (null == aValueVector) {
				return;
			}

			int aVectorCount = aValueVector.size();

			if (aVectorCount > 0) {
				String leftValue = new String();

				// Let's join the different operands in one to assign them as one unit!
				for (int i = 0; i < aVectorCount; i++) {
					leftValue = leftValue.concat((String) aValueVector.get(i));					
				}

				assignValue(leftValue);
				if (!isTokenAnOperator(leftValue)) {
					// A Leaf is by definition a node with no operator
					setIsLeaf(true);
				}
			}
		}

		Object getValue() {
			return value;
		}

		void setIsLeaf(boolean aFlag) {
			isLeaf = aFlag;
		}

		boolean isLeaf() {
			return isLeaf;
		}

		/**
		 * Copies all five fields from aSrc, so both nodes share the same father and children, and
		 * returns this.
		 */
		ConditionTree assignToThis (ConditionTree aSrc) {
			father = aSrc.father;
			isLeaf = aSrc.isLeaf;
			leftChild = aSrc.leftChild;
			rightChild = aSrc.rightChild;
			value = aSrc.value;
			return this;
		}

		/**
		 * True only while the node is still in its freshly constructed state.
		 */
		public boolean isNull() {
			if ((null == father) && (!isLeaf) && (null == leftChild) && (null == rightChild) && (null == value)) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	private final int _CALL_AGAIN			= 1;
	private final int _DO_NOT_CALL_AGAIN	= 0;
	/**
	 * _treeRoot is the top of the tree built by createExpressionTree, and evaluation starts from
	 * it. _tree is the node where the next operand or operator gets attached, normally the most
	 * recently placed operator.
	 */
	ConditionTree _treeRoot  = null;
	ConditionTree _tree  = null;
	int _nesting = 0;

	public EPMExitConditionAnalyzer() {
	}

	/**
	 * Exact match against each entry of exitConditionOperators from IConstants.
	 */
	private boolean isTokenAnOperator(String aToken) {
		int count = exitConditionOperators.length;
		for (int i = 0; i < count; i++) {
			if (exitConditionOperators[i].equals(aToken)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tokens matched here are dropped by the parsers: they become neither operators nor operands.
	 */
	private boolean isTokenAnUnsupportedBooleanOperator(String aToken) {
		int count = unsupportedBooleanOperators.length;
		for (int i = 0; i < count; i++) {
			if (unsupportedBooleanOperators[i].equals(aToken)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses one parenthesised group. It is called with the iterator on the '(' so the first
	 * next() skips it. It follows the same token and placement rules as createExpressionTree but
	 * keeps its tree in loopTreeRoot and loopTree instead of the fields. At the matching ')' it
	 * returns the group's root and leaves the iterator on that ')' for the caller to step past. If
	 * the text ends first, it returns null.
	 */
	@SuppressWarnings("unchecked")
	private ConditionTree createExpressionTreeNested(StringCharacterIterator theConditionBuf)  throws GalException {
		try {
			int bufLen = theConditionBuf.getEndIndex();
			char aChar = 0;
			Vector aValueVector = new Vector();
			StringBuffer aParsedToken = new StringBuffer(bufLen+1);
			ConditionTree aChild = null;
			ConditionTree loopTreeRoot = null;
			ConditionTree loopTree = null;
			ConditionTree aPtr = null;

			aChar = theConditionBuf.next();
			while (aChar != CharacterIterator.DONE) {
				// Parse the token, until you hit a blank space or an opening parenthesis
				if ((aChar <= ' ' || aChar == '(') && aParsedToken.length() > 0) {
					// We need to terminate the current accumulated string and process it
					if (isTokenAnOperator(aParsedToken.toString())){
						// Found Operator
						aPtr = new ConditionTree();
						aPtr.assignValue(aParsedToken.toString());

						// Preceded by more than one token?
						if ((aValueVector.size() > 0) && (null != aChild)) {
							// Syntax Error
							throw new GalException("Syntax error in Exit Condition.");
						}

						if (aValueVector.size() > 0) {
							// Whether we're creating a left side node of the Logical OR , we're on the left side of the node
							if (aParsedToken.toString().equals("OR") && (null != loopTree) && (!loopTree.value.equals("OR"))) {
								loopTree.appendAsRightChild(aValueVector);
							}
							else {
								aPtr.appendAsLeftChild(aValueVector);
							}
							aValueVector.clear();
						}
						else if (null != aChild){
							if (aParsedToken.toString().equals("OR") && (null != loopTree) && (!loopTree.value.equals("OR"))) {
								loopTree.assignRightChild(aChild);
							}
							else {
								aPtr.assignLeftChild(aChild);
							}
							aChild = null;
						}
						else {
							// Syntax Error
							throw new GalException("Syntax error in Exit Condition.");
						}

						// OK, now that the left child is taking care of, we'll place the new node as root 										
						if (aParsedToken.toString().equals("OR")) {
							if (null == loopTreeRoot) {
								loopTreeRoot = aPtr;
								loopTree  = aPtr;
							}
							else if (loopTree.value.equals("OR")) {
								loopTree.assignRightChild(aPtr);
								loopTree = aPtr;
							}
							else {
								aPtr.assignLeftChild(loopTreeRoot);					
								loopTreeRoot = aPtr;
								loopTree = aPtr;
							}
						}
						else {
							if (null == loopTreeRoot) {
								loopTreeRoot = aPtr;
								loopTree = aPtr;
							}
							else {
								loopTree.assignRightChild(aPtr);
								loopTree = aPtr;
							}
						}
					}
					else if (!isTokenAnUnsupportedBooleanOperator(aParsedToken.toString())) {
						// Found Operand
						aValueVector.add(aParsedToken.toString());
					}
					else {
						// Ignore Token
					}
					aParsedToken.delete(0,aParsedToken.length());
				}

				// A nested group becomes a pending subtree, used like an operand by the next
				// operator or by the closing step.
				if (aChar == '(') {
					aChild = createExpressionTreeNested(theConditionBuf);
					aChar = theConditionBuf.next();
					continue;
				}
				else if (aChar == ')') {
					if (aParsedToken.length() > 0) {
						// We need to terminate the current accumulated string and process it
						if ((aValueVector.size() > 0) || (!aParsedToken.toString().equals(""))) {
							aValueVector.add(aParsedToken.toString());
						}
						aParsedToken.delete(0,aParsedToken.length());
					}

					// At a closing parenthesis there must be exactly one of pending operands or a
					// pending subtree, so "()" and "(a (b))" both raise a syntax error.
					if ((aValueVector.size() > 0) && (null != aChild)) {
						// Syntax Error
						throw new GalException("Syntax error in Exit Condition.");
					}
					else if ((aValueVector.size() <= 0) && (null == aChild)) {
						// Syntax Error
						throw new GalException("Syntax error in Exit Condition.");
					}

					// With no operator in the group, the group is a single operand node or the
					// inner subtree. Otherwise the last operand or subtree fills the current
					// operator's right side.
					if (null == (ConditionTree) loopTree) {
						if (aValueVector.size() > 0) {
							aPtr = new ConditionTree();
							aPtr.assignValue(aValueVector);
							return aPtr;
						}
						else if (null != aChild) {
							loopTreeRoot = aChild;
						}
						return loopTreeRoot;
					}
					else {
						if (aValueVector.size() > 0) {
							loopTree.appendAsRightChild(aValueVector);
							aValueVector.clear();
						}
						else if (null != aChild) {
							loopTree.assignRightChild(aChild);
							aChild = null;
						}
					}

					return loopTreeRoot;
				}
				else if (aChar > ' '){
					aParsedToken.append(aChar);
				}
				aChar = theConditionBuf.next();
			}                                  
			return null;
		}
		catch (GalException e) {
			throw e;
		}
	}

	/**
	 * Top-level parse. It starts at current() rather than next() and treats a stray ')' as a
	 * syntax error. For a AND b OR c, AND becomes root with left a; OR then closes AND's right
	 * side with b and takes AND as its left child, and c fills OR's right, giving OR(AND(a,b),c).
	 * For a OR b AND c, AND hangs as OR's right child, giving OR(a,AND(b,c)).
	 */
	@SuppressWarnings("unchecked")
	private ConditionTree createExpressionTree(StringCharacterIterator theConditionBuf)  throws GalException {
		try {
			int bufLen = theConditionBuf.getEndIndex();
			char aChar = 0;
			Vector aValueVector = new Vector();
			StringBuffer aParsedToken = new StringBuffer(bufLen+1);
			ConditionTree aChild = null;
			ConditionTree aPtr = null;

			aChar = theConditionBuf.current();
			while (aChar != CharacterIterator.DONE) {
				// Parse the token, until you hit a blank space or an opening parenthesis
				if ((aChar <= ' ' || aChar == '(') && aParsedToken.length() > 0) {
					// We need to terminate the current accumulated string and process it
					if (isTokenAnOperator(aParsedToken.toString())){
						// Found Operator
						aPtr = new ConditionTree();
						aPtr.assignValue(aParsedToken.toString());

						// Preceded by more than one token?
						if ((aValueVector.size() > 0) && (null != aChild)) {
							// Syntax Error
							throw new GalException("Syntax error in Exit Condition.");
						}

						// For an OR that follows a non-OR operator, the pending operand completes
						// that operator's right side instead of becoming the OR's left child; this
						// gives OR lower precedence than the other operators.
						if (aValueVector.size() > 0) {
							// Whether we're starting from the left side of the node
							if (aParsedToken.toString().equals("OR") && (null != _tree) && (!_tree.value.equals("OR"))) {
								_tree.appendAsRightChild(aValueVector);
							}
							else {
								aPtr.appendAsLeftChild(aValueVector);
							}
							aValueVector.clear();
						}
						else if (null != aChild){
							if (aParsedToken.toString().equals("OR") && (null != _tree) && (!_tree.value.equals("OR"))) {
								_tree.assignRightChild(aChild);
							}
							else {
								aPtr.assignLeftChild(aChild);
							}
							aChild = null;
						}
						else {
							// Syntax Error
							throw new GalException("Syntax error in Exit Condition.");
						}

						// OK, now that the left child is taking care of, we'll place the new node as root 										
						if (aParsedToken.toString().equals("OR")) {
							// A second OR after an OR is chained as its right child. An OR after
							// any other operator takes the whole tree built so far as its left
							// child and becomes the new root.
							if (null == _treeRoot) {
								_treeRoot = aPtr;
								_tree  = aPtr;
							}
							else if (_tree.value.equals("OR")) {
								_tree.assignRightChild(aPtr);
								_tree = aPtr;
							}
							else {
								aPtr.assignLeftChild(_treeRoot);					
								_treeRoot = aPtr;
								_tree = aPtr;
							}
						}
						else {
							// Non-OR operators hang as the right child of the current node, so
							// they bind to the operand just before them.
							if (null == _treeRoot) {
								_treeRoot = aPtr;
								_tree = aPtr;
							}
							else {
								_tree.assignRightChild(aPtr);
								_tree = aPtr;
							}
						}
					}
					else if (!isTokenAnUnsupportedBooleanOperator(aParsedToken.toString())) {
						// Found Operand
						aValueVector.add(aParsedToken.toString());
					}
					else {
						// Ignore Token
					}
					aParsedToken.delete(0,aParsedToken.length());
				}

				if (aChar == '(') {
					aChild = createExpressionTreeNested(theConditionBuf);
					aChar = theConditionBuf.next();
					continue;
				}
				else if (aChar == ')') {
					// Syntax Error
					throw new GalException("Syntax error in Exit Condition.");
				}
				else if (aChar > ' ') {
					// Characters above the space character build the token, and spaces and control
					// characters separate tokens. A token is classified only when whitespace or
					// '(' follows it.
					aParsedToken.append(aChar);
				}
				aChar = theConditionBuf.next();
			}                                  

			// At the end of input the pending token is always taken as an operand.
			if (aParsedToken.length() > 0) {
				// We need to terminate the current accumulated string and process it
				if ((aValueVector.size() > 0) || (!aParsedToken.toString().equals(""))) {
					aValueVector.add(aParsedToken.toString());
				}
				aParsedToken.delete(0,aParsedToken.length());
			}

			// Exactly one of pending operands or a pending subtree must remain at the end,
			// otherwise a syntax error is thrown.
			if ((aValueVector.size() > 0) && (null != aChild)) {
				// Syntax Error
				throw new GalException("Syntax error in Exit Condition.");
			}
			else if ((aValueVector.size() <= 0) && (null == aChild)) {
				// Syntax Error
				throw new GalException("Syntax error in Exit Condition.");
			}

			// With no operator seen, the single operand or subtree becomes the whole tree.
			// Otherwise it fills the right side of the current node.
			if (null == _tree) {
				if (aValueVector.size() > 0) {
					_tree = new ConditionTree();
					_tree.assignValue(aValueVector);
					_treeRoot = _tree;
				}
				else if (null != aChild) {
					_tree = aChild;
					_treeRoot = aChild;
				}
			}
			else {
				if (aValueVector.size() > 0) {
					_tree.appendAsRightChild(aValueVector);
					aValueVector.clear();
				}
				else if (null != aChild) {
					_tree.assignRightChild(aChild);
					aChild = null;
				}
			}

			// Returns _tree, the last attached node, not the root. parseExitCondition ignores the
			// result, and evaluation uses _treeRoot.
			return _tree;
		}
		catch (GalException e) {
			throw e;
		}
	}

	private void parseExitCondition(String theConditionStr) throws GalException {
		try {
			StringCharacterIterator theConditionBuf = new StringCharacterIterator(theConditionStr);
			createExpressionTree(theConditionBuf);
		}
		catch (GalException e) {
			throw e;
		}
	}

	/**
	 * Reads _treeRoot, so parseExitCondition must have run first.
	 */
	private boolean checkOutputObjectResolution(Hashtable theOutputObjectTable) throws Exception {
		try {
			return analyseExpressionTree(_treeRoot, theOutputObjectTable);
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns true without parsing when the condition is null, blank, or lacks ENOIO.ENOType.
	 * Otherwise the result comes from evaluating the parsed tree, and a GalException for a syntax
	 * error or type mismatch reaches the caller.
	 */
	public boolean analyzeExitCondition(String theConditionStr, Hashtable theOutputObjectTable) throws Exception {
		try {
			if ((null == theConditionStr) || (theConditionStr.trim().length() < 1)) {
				return true;
			}			

			if (theConditionStr.indexOf("ENOIO.ENOType") >= 0) {
				this.parseExitCondition(theConditionStr);
				return this.checkOutputObjectResolution(theOutputObjectTable);
			}

			return true;
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Short-circuits by probing the operator. When the left side is false it calls op(false,
	 * true), and only a true result (OR) sends evaluation to the right. When the left side is true
	 * it calls op(true, false), and only a false result (AND) needs the right. Example: for OR(x,
	 * y) with x true, OR(true, false) is true, so y is never visited and true is returned. A
	 * visited right side's result replaces the left's.
	 */
	private boolean analyseExpressionTree(ConditionTree theExpressionTree, Hashtable theOutputObjectTable) throws Exception {
		try {
			boolean isMoreCallsNecessary = false;

			if (!theExpressionTree.isLeaf()) {
				isMoreCallsNecessary = analyseExpressionTree(theExpressionTree.getLeftChild(), theOutputObjectTable);

				Method logicalMethod = null;
				// The method is looked up by the node value with two Boolean parameters, so among
				// the shown methods only OR and AND match.
				Class[] parameterTypes = {Boolean.class, Boolean.class};

				// The node value names the logical method (OR / AND) to apply
				logicalMethod = this.getClass().getDeclaredMethod((String)theExpressionTree.getValue(), parameterTypes);

				if (!isMoreCallsNecessary) {
					if ((Boolean) logicalMethod.invoke(this, new Boolean(isMoreCallsNecessary), new Boolean(true))){
						// There may be a possible match!
						isMoreCallsNecessary = analyseExpressionTree(theExpressionTree.getRightChild(), theOutputObjectTable);
					}
				}
				else {
					// No need to go down the right side, unless a logical method does not work like this...
					if (isMoreCallsNecessary) {
						// No need to look further if I found a positive on the left side!
						if (!((Boolean) logicalMethod.invoke(this, new Boolean(isMoreCallsNecessary), new Boolean(false)))) {
							// I need the right side just to deactivate the current Bool!
							isMoreCallsNecessary = analyseExpressionTree(theExpressionTree.getRightChild(), theOutputObjectTable);
						}
					}
				}

				return isMoreCallsNecessary;
			}

			// A leaf reads its parent operator, so an operand the table cannot decide can take the
			// value that leaves that operator unaffected.
			String aValue = (String) theExpressionTree.getValue();
			ConditionTree aFather = theExpressionTree.getFather();
			String aFatherValue = null;
			if (null != aFather) {
				aFatherValue = (String) aFather.getValue();
			}

			isMoreCallsNecessary = false;
			// Leaves mentioning ENOIO are checked against the table. Any other leaf is true when
			// it is the whole condition and neutral under its parent otherwise.
			if (aValue.indexOf("ENOIO") > -1){
				return isIOObjectResolved(aValue, aFatherValue, theOutputObjectTable);
			}
			else {
				if (null == aFather) {
					return true;
				}
				else {
					return getNonIOReturnValue(aValue, aFatherValue);
				}
			}			
		}
		catch (NoSuchMethodException e) {
			// A missing or failing operator method makes this subtree count as false.
			return false;
		}
		catch (IllegalAccessException e) {
			return false;
		}
		catch (InvocationTargetException e) {
			return false;
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the neutral value for an operand under the named operator. OR(false, true) is true,
	 * so it returns false; AND(false, true) is false, so it returns true. Either way the
	 * operator's result then depends on its other side, and an operator without a matching method
	 * yields true.
	 */
	private boolean getNonIOReturnValue(String aValue, String aFatherValue) throws Exception {
		try {
			boolean isMoreCallsNecessary = true;
			Method logicalMethod = null;
			Class[] parameterTypes = {Boolean.class, Boolean.class};

			logicalMethod = this.getClass().getDeclaredMethod(aFatherValue, parameterTypes);

			isMoreCallsNecessary = (Boolean) logicalMethod.invoke(this, new Boolean(false), new Boolean(true));
			if (!isMoreCallsNecessary) {
				return true;
			}
			else {
				return false;
			}			
		}
		catch (NoSuchMethodException e) {
			return true;
		}
		catch (IllegalAccessException e) {
			return true;
		}
		catch (InvocationTargetException e) {
			return true;
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Takes the object name from between '[' and ']' and the type from between the first two
	 * double quotes; for example, ENOIO.ENOType[out1]"File" gives name out1 and type File. An
	 * object absent from the table is treated like a non-IO operand. A present object must have
	 * exactly that type or a GalException is thrown, and it counts as true only when its value is
	 * non-null and non-empty.
	 */
	private boolean isIOObjectResolved(String aValue, String aFatherValue, Hashtable theOutputObjectTable) throws Exception {
		try {
			boolean isMoreCallsNecessary = false;
			// If ']' or the quoted type is absent, the substring bounds are invalid, and the
			// resulting exception is rethrown by the catch below.
			String objectName = aValue.substring(aValue.indexOf('[') + 1, aValue.indexOf(']'));
			int aStringStart = aValue.indexOf('\"');
			String objectType = aValue.substring(aStringStart + 1, aValue.indexOf('\"', aStringStart + 1));

			IOObject anObject = (IOObject) theOutputObjectTable.get(objectName);
			if (null == anObject) {
				if (null == aFatherValue) {
					return true;
				}
				return getNonIOReturnValue(aValue, aFatherValue);
			}
			String objectTypeFromTable = anObject.getObjectType();
			if (!objectTypeFromTable.equals(objectType)) {
				throw new GalException("Type Mismatch: ENOIO.ENOType[" + objectName  + "]=" + objectType + " : IO Object type is " + objectTypeFromTable);
			}
			String objectValue = anObject.getObjectValue();
			if ((null == objectValue) || "".equals(objectValue)) {
				isMoreCallsNecessary = false;
			}
			else {
				isMoreCallsNecessary = true;
			}
			return isMoreCallsNecessary;
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Applies the same type and value test as isIOObjectResolved, but with the name and type
	 * already split. There is no absent case here: the name must be in the table.
	 */
	private boolean checkResolution(String anIOObjectName, String anIOObjectType, Hashtable theOutputObjectTable) throws Exception {
		try {
			boolean isMoreCallsNecessary = false;
			IOObject anObject = (IOObject) theOutputObjectTable.get(anIOObjectName);
			String objectValue = anObject.getObjectValue();
			String objectTypeFromTable = anObject.getObjectType();
			if (!objectTypeFromTable.equals(anIOObjectType)) {
				throw new GalException("Type Mismatch: ENOIO.ENOType[" + anIOObjectName  + "]=" + anIOObjectType + " : IO Object type is " + objectTypeFromTable);
			}
			anObject.getNdx();
			if ((null == objectValue) || "".equals(objectValue)) {
				isMoreCallsNecessary = false;
			}
			else {
				isMoreCallsNecessary = true;
			}
			return isMoreCallsNecessary;
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Invoked by name through reflection, so an operator node's value must match the method name
	 * exactly.
	 */
	Boolean OR(Boolean p1, Boolean p2) {
		return new Boolean(p1.booleanValue() || p2.booleanValue());
	}

	Boolean AND(Boolean p1, Boolean p2) {
		return new Boolean(p1.booleanValue() && p2.booleanValue());
	}	

}
