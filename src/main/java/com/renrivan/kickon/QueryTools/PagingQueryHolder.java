/*
 * Keeps a process-wide static table of PagingQuery objects by name so a query and its buffered
 * rows can be found again elsewhere. Hashtable synchronizes each call and throws
 * NullPointerException for a null name or query.
 */
package com.renrivan.kickon.QueryTools;

import java.util.Hashtable;

public class PagingQueryHolder {

  private static Hashtable<String,PagingQuery> queries = new Hashtable<String,PagingQuery>();

  public static boolean containsName(final String key) {
    return queries.containsKey(key);
  }

  public static boolean contains(PagingQuery query) {
    return queries.contains(query);
  }

  /**
   * Returns false and keeps the stored query when the name is taken; put replaces it instead and
   * returns the previous one.
   */
  public static boolean addNew(PagingQuery query, String name) {
    boolean ret = true;

    if (containsName(name)) {
      if (queries.get(name) == null) {
        queries.put(name, query);
      } else {
        ret = false;
      }
    } else {
      queries.put(name, query);
    }

    return ret;
  }

  public static PagingQuery put(PagingQuery query, String name) {
    return queries.put(name, query);
  }

  public static PagingQuery get(String name) {
    return queries.get(name);
  }

  public static void remove(String name) {
    queries.remove(name);
  }

}
