package com.pelvinor.webservice.uddi;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * UddiObject used to specify a group of "discoveryURL" for {@link BusinessEntity}s.
 * Sample XML Syntax:
 * <PRE>
 * &lt;discoveryURLs&gt;
 *      (--discoveryURL--): At least One
 * &lt;/discoveryURLs&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.DiscoveryUrl
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class DiscoveryUrls extends UddiObject {

  // Attributes
  // (none)

  // Sub-Components
  /*    discoveryURL+*/

  public DiscoveryUrls() {
    super("discoveryURLs");
  }

  /**
   * Shares uddiObj's document, so urls added here also appear in the wrapped object.
   */
  public DiscoveryUrls(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }

  /**
   * Adds discoveryURL to discoveryURLs list for a
   *  business entity
  
   * @param discUrl DiscoveryUrl
   * @throws UDDIXmlException, If discovery url already in list
   * @throws MalformedURLException
   */
  public void addDiscoveryUrl(DiscoveryUrl discUrl) throws UDDIXmlException
    ,MalformedURLException {
    DiscoveryUrl durl;
    
    // Duplicates are found by exact, case-sensitive comparison of URL text. A stored entry whose
    // text is not a valid URL makes this throw MalformedURLException.
    Enumeration elements = getElementsNamed("discoveryURL");
    while (elements.hasMoreElements()) {
      durl = new DiscoveryUrl((UddiObject) elements.nextElement());
      if (durl.getUrl().toString().equals(discUrl.getUrl().toString()))
        throw new UDDIXmlException("Discovery url already in list");
    }

    addElement(discUrl);
  }
  
  /**
   * @return Enumeration of DiscoveryUrl
   */
  public Enumeration getDiscoveryUrl() {
    // Builds a fresh set of wrappers on each call. An empty list gives an empty enumeration, not
    // null.
    Vector v = new Vector();
    DiscoveryUrl durl;
    Enumeration e = getElementsNamed("discoveryURL");
    while (e.hasMoreElements()) {
      durl = new DiscoveryUrl((UddiObject) e.nextElement());
      v.addElement(durl);
    }
    return v.elements();
  }
}
