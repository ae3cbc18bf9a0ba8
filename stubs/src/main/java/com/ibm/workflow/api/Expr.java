/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: evaluates the conditions of templates (exit and
 * transition conditions on a container) and the query filters the project builds. Grammar: comparisons with
 * = <> < <= > >=, [NOT] LIKE with * and ?, IS [NOT] NULL, joined by AND, OR, NOT and parentheses. An unquoted word
 * is looked up (attribute or container member); if the lookup does not know it, it stands for itself (READY, 0). */
package com.ibm.workflow.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

final class Expr {
	private final List<String[]> toks = new ArrayList<String[]>(); // {kind, text}: W word, S string, O operator, P paren
	private final Function<String, String> lookup;
	private int p;

	private Expr(String text, Function<String, String> lookup) throws FmcException {
		this.lookup = lookup;
		int n = text.length();
		for (int i = 0; i < n;) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')') {
				toks.add(new String[] {"P", String.valueOf(c)});
				i++;
			} else if (c == '\'' || c == '"') {
				StringBuilder sb = new StringBuilder();
				int j = i + 1;
				for (; j < n; j++) {
					if (text.charAt(j) == c && j + 1 < n && text.charAt(j + 1) == c) {
						sb.append(c);
						j++;
					} else if (text.charAt(j) == c) {
						break;
					} else {
						sb.append(text.charAt(j));
					}
				}
				if (j + 1 < n && text.charAt(j + 1) == ':') { // 'template':'member' of a global container: not kept
					toks.add(new String[] {"S", null});
					j = text.indexOf(c, text.indexOf(c, j + 2) + 1);
				} else {
					toks.add(new String[] {"S", sb.toString()});
				}
				if (j < 0 || j >= n) {
					throw new FmcException(Engine.BAD_EXPRESSION, "Unterminated string in: " + text);
				}
				i = j + 1;
			} else if ("<>=".indexOf(c) >= 0) {
				int j = i + 1;
				while (j < n && "<>=".indexOf(text.charAt(j)) >= 0) {
					j++;
				}
				toks.add(new String[] {"O", text.substring(i, j)});
				i = j;
			} else {
				int j = i;
				while (j < n && !Character.isWhitespace(text.charAt(j)) && "()'\"<>=".indexOf(text.charAt(j)) < 0) {
					j++;
				}
				toks.add(new String[] {"W", text.substring(i, j)});
				i = j;
			}
		}
	}

	/** True when the text is empty or holds for the values the lookup gives. */
	static boolean holds(String text, Function<String, String> lookup) throws FmcException {
		if (text == null || text.trim().length() == 0) {
			return true;
		}
		Expr e = new Expr(text, lookup);
		boolean r = e.or();
		if (e.p < e.toks.size()) {
			throw new FmcException(Engine.BAD_EXPRESSION, "Cannot read the condition: " + text);
		}
		return r;
	}

	private boolean word(String w) {
		if (p < toks.size() && toks.get(p)[0].equals("W") && toks.get(p)[1].equalsIgnoreCase(w)) {
			p++;
			return true;
		}
		return false;
	}

	private String[] next() throws FmcException {
		if (p >= toks.size()) {
			throw new FmcException(Engine.BAD_EXPRESSION, "Condition ends too early");
		}
		return toks.get(p++);
	}

	private boolean or() throws FmcException {
		boolean r = and();
		while (word("OR")) {
			r = and() | r;
		}
		return r;
	}

	private boolean and() throws FmcException {
		boolean r = not();
		while (word("AND")) {
			r = not() & r;
		}
		return r;
	}

	private boolean not() throws FmcException {
		if (word("NOT")) {
			return !not();
		}
		if (p < toks.size() && toks.get(p)[0].equals("P")) {
			p++;
			boolean r = or();
			next();
			return r;
		}
		String left = operand();
		if (word("IS")) {
			boolean negate = word("NOT");
			next();
			return (left == null || left.length() == 0) != negate;
		}
		boolean negate = word("NOT");
		if (word("LIKE")) {
			String right = operand();
			boolean r = left != null && right != null && like(left, right);
			return r != negate;
		}
		String op = next()[1];
		String right = operand();
		if (left == null || right == null) {
			return false;
		}
		int c = compare(left, right);
		return op.equals("=") ? c == 0 : op.equals("<>") ? c != 0 : op.equals("<") ? c < 0
				: op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
	}

	private String operand() throws FmcException {
		String[] t = next();
		if (!t[0].equals("W")) {
			return t[1];
		}
		String v = lookup.apply(t[1]);
		return v == null ? t[1] : v;
	}

	static int compare(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	private static boolean like(String value, String pattern) {
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return value.matches(re.toString());
	}
}
