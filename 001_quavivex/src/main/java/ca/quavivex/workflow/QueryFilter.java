/*
 * Narrows an array of WorkList objects to those whose name equals the first value stored under the
 * "name" criteria key, with a lone '%' accepting every name. Survivors are copied into a new
 * array. filter returns null when none survive, including for an empty input, or when any
 * exception occurs.
 */
package ca.quavivex.workflow;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.WorkList;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;


public class QueryFilter
{
  public QueryFilter()
  {
  super();
  }
  
  public static WorkList[] filter(WorkList[] wLists,Hashtable htable, String connector, boolean cs)
  {
    ArrayList filtered = new ArrayList();

    try
    {
      for(int i = 0; i < wLists.length; i++)
      {
        WorkList wl = wLists[i];
        if (htable.get("name") == null)
        {
          filtered.add(wl);
          continue;
        }
        // Only the first entry's getValue is used, and entries after it are ignored. '%' matches
        // only as the whole value, not as a prefix or suffix wildcard.
        String name = ((GalCriteriaEntry)((Vector)htable.get("name")).firstElement()).getValue();
        if (null2Empty(wl.name()).equals(name) || name.equals("%")) filtered.add(wl);
      }

      if (filtered.size() == 0) return null;
      else
      {
        WorkList result[] = new WorkList[filtered.size()];
        for(int i = 0; i < filtered.size(); i++)
        {
          result[i] = (WorkList)filtered.get(i);
        }
        return result;
      }
    }
    catch (Exception e)
    {
      System.out.println("Exception in filter WorkLists: " + e.getMessage());
      return null;
    }
  }

  /**
   * Returns a single space instead of an empty string, so a list with no name matches only a
   * filter value of " ".
   */
  protected static String null2Empty(String s) 
  {
    return (s == null || s.length() == 0) ? " " : s;
  }


}
