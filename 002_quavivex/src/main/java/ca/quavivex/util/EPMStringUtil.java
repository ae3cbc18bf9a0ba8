package ca.quavivex.util;

/**This class holds static string helpers, such as replacing double quote characters in a line-of-text.
*
*/
public class EPMStringUtil{

	/**	Replaces every double quote character with a space; a null input yields an empty string.
	*/
	public static String removeDblQuotes(String sBuf){
		if(sBuf == null){
			return new String();
		}else{
			// Each quote becomes one space, so the length is unchanged.
			return sBuf.replace('"',' ');
		}
	}
	
  /**Normalize the given string by converting the XML special characters
   * (&lt;, &gt;, &amp; and ") into their entity representations
   * and returning the changed string.
   *
   * @param sBuf
   */
  public static String normalize(String sBuf) {
    if (sBuf == null)
      return new String("");
		StringBuffer buf = new StringBuffer();
    boolean packExtra = false;
    int len = (sBuf != null) ? sBuf.length() : 0;
    for (int i = 0; i < len; i++) {
      char ch = sBuf.charAt(i);
      switch (ch) {
        case '<': {
          buf.append("&lt;");
          break;
        }
        case '>': {
          buf.append("&gt;");
          break;
        }
        case '&': {
          buf.append("&amp;");
          break;
        }
        case '"': {
          buf.append("&quot;");
          break;
        }
        // packExtra stays false, so newline and carriage return fall through to default and are
        // copied unchanged instead of being written as numeric references.
        case '\n':
        case '\r':
          if (packExtra) {
            buf.append("&#");
            buf.append(Integer.toString(ch));
            buf.append(';');
            break;
          }
        default: {
          buf.append(ch);
        }
      }
    } // end of for ()
    return buf.toString();
  }

	/**	Replaces any occurance of a sourceStr in a targetBuf with a
		replaceStr.
	*/
	public static String replace(String targetBuf, String sourceStr, String replaceStr){
		StringBuffer rBuf = new StringBuffer();
		int p0 = 0;
		int pos = 0;
		// Without this guard indexOf would keep matching an empty source at p0 and p0 would never
		// advance.
		if(sourceStr.length() == 0){ return targetBuf; }
		do{
			pos = targetBuf.indexOf(sourceStr, p0);
			if(pos < 0){
				rBuf.append(targetBuf.substring(p0,targetBuf.length()));
			}else{
				if(pos > p0){ rBuf.append(targetBuf.substring(p0,pos)); }
				rBuf.append(replaceStr);
				// Matches are non-overlapping, left to right: replacing "aa" with "b" in "aaa"
				// gives "ba".
				p0 = pos + sourceStr.length();
			}
		}while(pos>-1);
		return rBuf.toString();
	}

	public static void main(String[] b){

		int i = -2000;

	}

  /**Parses the given String Array into a single comma delinated string
   * of normalized values and returnes it.
   *
   * @param valArry 
   */
	public static String parseStringArray(String[] valArry){
		String sBuf = new String("");
		if((valArry != null) && (valArry.length != 0)){
			for(int i=0; i<valArry.length; i++){
				sBuf += normalize(valArry[i]) + ",";
			}
			// Drops the trailing comma; null elements become empty fields, so {"a",null,"<"} gives
			// "a,,&lt;".
			sBuf = sBuf.substring(0,sBuf.length()-1);
			return sBuf;
		}else{
			return "";
		}
	}

}
