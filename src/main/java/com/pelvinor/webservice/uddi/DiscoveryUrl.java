package com.pelvinor.webservice.uddi;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * UddiObject used to specify the useType attribute and the url of
 * "discoveryURL" for {@link BusinessEntity}s.
 * 
 * Sample XML Syntax:
 * <PRE>
 * &lt;discoveryURL useType="businessEntity"&gt;This is a referral URL&lt;/discoveryURL&gt;
 * </PRE>
 * 
 * @see com.pelvinor.webservice.uddi.DiscoveryUrls
 * @see com.pelvinor.webservice.uddi.SavUddiHelper
 */
public class DiscoveryUrl extends UddiObject {

  // Attributes
  // "useType" 1
  
  /**
   * "businessEntity" Means use of this URL is suitable only for viewing
   *  as a web page in a browser.
   * "businessEntityExt"  Means that the service is suitable for applications that understand
   *  an extended format of the UDDI Business Entity schema and
   *  UDDI's businessEntity Find APIs.
   */
  
  /**
   * Constructs a DiscoveryUrl of the given useType with the specified url.
   * @param useType "businessEntity"(suitable only for viewing) or "businessEntityExt"(applications that understand)
   * @param url  URL
   * @throws UDDIXmlException, If the useType is invalid
   */
  public DiscoveryUrl(String useType, URL url) throws UDDIXmlException {
    // The element is created first, and the useType is checked before the url is set. An invalid
    // useType therefore throws before any url text is stored.
    super("discoveryURL");
    setUseType(useType);
    setUrl(url);
  }

  public DiscoveryUrl(InputStream is) throws UDDIXmlException,IOException {
    super(is);
  }

  public DiscoveryUrl(UddiObject uddiObj) {
    super();
    doc = uddiObj.doc;
  }
  
  /**
   * Sets the 'useType' property with the given value
   * If the useType supplied does not match the required format
   * a UDDIXmlException is thrown
   *
   * @param useType
   * @throws UDDIXmlException
   */
  public void setUseType(String useType) throws UDDIXmlException{
    // Only these two exact, case-sensitive values are accepted. A null useType throws
    // NullPointerException here, not UDDIXmlException.
    if ((!useType.equals("businessEntity")) && (!useType.equals("businessEntityExt")))
      throw new UDDIXmlException("Invalid useType");
    setAttribute("useType", useType);    
  }
  
  /**
   * Returns the 'useType' property of the DiscoveryURL
   *
   * @return useType of the DiscoveryURL
   */
  public String getUseType() {
    return getAttribute("useType");
  }

  /**
   * Sets the url of this object to the given url, the value of "discoveryURL".
   * @param url   URL
   */
  public void setUrl(URL url) {
    // Stores the URL's string form as the element text. A null url throws NullPointerException.
    setValue(url.toString());
  }

  /**
   *
   * @param url java.lang.String - URL 
   */
  public void setUrl(String url ) {
    setValue(url);
  }

  /**
   *
   * @return URL of the DiscoveryUrl
   */
  public URL getUrl() throws UDDIXmlException,MalformedURLException {
    // The stored text is parsed again on every call. Text set through setUrl(String) that is not a
    // valid URL surfaces here as MalformedURLException.
    return new URL(getValue());
  }
}
