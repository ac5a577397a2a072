/*
 * Checks find-qualifier elements against a fixed set of accepted names and records the first name
 * that does not match.
 */
package com.pelvinor.webservice.uddi;

import java.util.Enumeration;

public class CheckQualifiers
{
  /**
   * Static, so its value is shared by every caller. It is written only when check fails and keeps
   * its old value after a successful check.
   */
  public static String qualifiervalue;

  public static boolean check(Enumeration enumeration)
  {
    while(enumeration.hasMoreElements())
    {
      String str = ((com.pelvinor.webservice.uddi.UddiObject)enumeration.nextElement()).getValue();
      // The scan stops at the first value outside the accepted set. For example, the sequence
      // exactNameMatch, fooBar, soundex leaves qualifiervalue as fooBar and returns false without
      // looking at soundex.
      if (!str.equals("soundex") && !str.equals("andAllKeys") && !str.equals("serviceSubset") && !str.equals("combineCategoryBags") && !str.equals("exactNameMatch") && !str.equals("caseSensitiveMatch") && !str.equals("exactNameMatch") && !str.equals("sortByNameAsc") && !str.equals("sortByNameDesc") && !str.equals("sortByDateAsc") && !str.equals("sortByDateDesc") && !str.equals("orLikeKeys") && !str.equals("orLikeKeys") && !str.equals("orAllKeys"))
      {
        qualifiervalue = str;
        return false;
      }
    }
    return true;
  }
}
