/*
 * Answers a UDDI find_service inquiry with a service list, or with a disposition report when
 * validation fails. getData first checks name length, name count and find qualifiers. It then
 * builds two quoted, comma-separated key lists: one from service-name matches (or, with only a
 * business key, that business's services) and one from category-bag and tModel-bag matches. Both
 * lists feed a final IN query on BUSINESSSERVICE whose rows, optionally sorted and capped by
 * maxRows, become ServiceInfo entries. Statements are opened and closed on the caller's
 * connection, which the class never closes.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.util.NLog;
import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.CheckQualifiers;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.FindQualifiers;
import com.pelvinor.webservice.uddi.Find_Service;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.ServiceInfo;
import com.pelvinor.webservice.uddi.ServiceInfos;
import com.pelvinor.webservice.uddi.ServiceList;
import com.pelvinor.webservice.uddi.TModelBag;
import com.pelvinor.webservice.uddi.TModelKey;
import com.pelvinor.webservice.uddi.UDDIXmlException;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.util.GlobalProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class FindService {

  /**
   * Parsed request whose names, business key, bags, qualifiers and maxRows drive every query in
   * getData.
   */
  Find_Service findServiceDoc;

  /**
   * Connection supplied by the caller; getData runs all its statements on it and leaves it open.
   */
  Connection con;

  public FindService(Find_Service findServiceDoc, Connection c) {
    this.findServiceDoc = findServiceDoc;
    this.con = c;
  }
  /**
   * Returns a ServiceList on success, or a DispositionReport from errorOccured when validation
   * fails; SQL errors propagate as exceptions. Checks run in order, so an overlong name is
   * reported before a name count over five.
   */
  public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
    // length of the name does not exceed maximum specified
    Enumeration servicenames = findServiceDoc.getServiceName();
    // Counted while checking lengths; the count is reused later to detect a request that carries
    // no names.
    int count = 0;
    while (servicenames.hasMoreElements()) {
      String name = ((UddiObject) servicenames.nextElement()).getValue();
      // Any name longer than 46 characters stops the request with error 10020, even if other names
      // are fine.
      if (name.length() > 46) {
        Result result = Result.getResult(10020,
            "partial name value passed exceeds the maximum name length of the name field as specified in the UDDI data structure reference.");
        return errorOccured(result);
      }
      count++;
    }
    // at most 5 name elements may be passed
    if (count > 5) {
      Result result = Result.getResult(10030, " The limit of 5 name arguments was exceeded ");
      return errorOccured(result);
    }
    // check for valid findqualifier
    FindQualifiers qualifiers = findServiceDoc.getQualifiers();
    if (qualifiers != null) {
      Enumeration qualifier = qualifiers.getQualifier();
      // On failure the message reports CheckQualifiers.qualifiervalue, read right after check
      // returns false.
      boolean value = CheckQualifiers.check(qualifier);
      if (!value) {
        Result result = Result.getResult(10050, "The findQualifier value " + CheckQualifiers.qualifiervalue + " was invalid ");
        return errorOccured(result);
      }
    }
    // need to check whether any of query arguments (businessKey or servicename or
    // categorybag or tmodelbag ) are present

    String busKey = findServiceDoc.getBusinessKey();
    // The name enumeration is fetched a second time because the validation loop above ran the
    // first one to its end.
    Enumeration enumeration = findServiceDoc.getServiceName();
    CategoryBag categorybag = findServiceDoc.getCategoryBag();
    TModelBag tmodelbag = findServiceDoc.getTModelBag();

    // Only presence is tested here, so an empty bag or an empty name list still counts as a search
    // argument.
    if ( busKey == null && enumeration == null && categorybag == null && tmodelbag == null) {
      Result result = Result.getResult(10050, "E_unsupported (10050) Feature or API not supported. No search criteria was specified in the message");
      return errorOccured(result);
    }

    String serv_names = ""; // this is for getting serviceKeys from names
    Vector names = new Vector();

    // Each name adds the keys of its matching services to serv_names, so the results of several
    // names are unioned, not intersected.
    while (enumeration.hasMoreElements()) {
      UddiObject obj = (UddiObject) enumeration.nextElement();
      PreparedStatement stmt10 = null;
      ResultSet rs10 = null;
      String statement = null;
      String nameParam = obj.getValue();
      // Qualifiers are tried in a fixed priority: exact match, then soundex, then case-sensitive
      // prefix, else case-insensitive prefix. The two prefix forms append %, so 'Stock' also
      // matches 'Stock Quote'.
      if (qualifiers != null && qualifiers.isExactNameMatch()) {
        statement = "SELECT * FROM BUSINESSSERVICE WHERE UDDI_SERVICENAME = ?" +
                    " AND UDDI_BUSINESSKEY LIKE ?";
      } else if (qualifiers != null && qualifiers.isSoundex()) {
        statement = "SELECT * FROM BUSINESSSERVICE WHERE SOUNDEX(UDDI_SERVICENAME) = SOUNDEX(" +
                    "?) AND UDDI_BUSINESSKEY LIKE ?";
      } else if (qualifiers != null && qualifiers.isCaseSensitiveMatch()) {
        statement = "SELECT * FROM BUSINESSSERVICE WHERE UDDI_SERVICENAME LIKE ? " +
                    "AND UDDI_BUSINESSKEY LIKE ?";
        nameParam = obj.getValue() + "%";
      } else {
        statement = "SELECT * FROM BUSINESSSERVICE WHERE " +
                    "UPPER(UDDI_SERVICENAME) LIKE UPPER(?) AND UDDI_BUSINESSKEY LIKE ?";
        nameParam = obj.getValue() + "%";
      }
      NLog.ws.debug("[UDDI Server] executing \"" + statement + "\"");
      stmt10 = con.prepareStatement(statement);
      stmt10.setString(1, nameParam);
      // The business key is bound as the second LIKE pattern, which restricts name matches to that
      // business.
      stmt10.setString(2, String.valueOf(busKey));
      rs10 = stmt10.executeQuery();

      while (rs10.next()) {
        // Keys are kept as a quoted, comma-separated list ready for an SQL IN clause; keys S1 then
        // S2 give 'S1','S2'.
        if (serv_names.length() > 0) {
          serv_names = serv_names + "," + "'" + rs10.getString("UDDI_SERVICEKEY") + "'";
        } else {
          serv_names = "'" + rs10.getString("UDDI_SERVICEKEY") + "'";
        }
      }
      stmt10.close();
      names.addElement(obj);

    }

    String servkey_catbag = "";

    // check with categorybag if present
    if (categorybag != null) {

      // Matches of every keyed reference are appended to one list, so the keys found by two
      // references are joined rather than intersected.
      Enumeration keyedref = categorybag.getKeyedReference();
      while (keyedref.hasMoreElements()) {
        int check = 0; // to check whether result set has any records
        KeyedReference kr = (KeyedReference) keyedref.nextElement();
        String keyname = kr.getKeyName();
        String keyvalue = kr.getKeyValue();

        TModelKey key = kr.getTModelKey();
        // Each keyed reference is expected to carry a tModelKey, whose value is one of the three
        // columns a row must equal.
        String tmodelkey = key.getValue();

        String query = "SELECT UDDI_KEY FROM CATEGORYBAG " +
                       "WHERE UDDI_KEYNAME=? AND UDDI_KEYVALUE=? " +
                       "AND UDDI_TMODELKEY=?";
        PreparedStatement stmt = con.prepareStatement(query);
        stmt.setString(1, String.valueOf(keyname));
        stmt.setString(2, String.valueOf(keyvalue));
        stmt.setString(3, String.valueOf(tmodelkey));
        ResultSet rs = stmt.executeQuery();

        while (rs.next()) {
          if (servkey_catbag.length() > 0) {
            servkey_catbag = servkey_catbag + "," + "'" + rs.getString("UDDI_KEY") + "'";
          } else {
            servkey_catbag = "'" + rs.getString("UDDI_KEY") + "'";
          }
          check++;
        }
        stmt.close();
        // a keyed reference without matches empties the whole categorybag result
        if (check == 0) {
          servkey_catbag = "";
          break;
        }
      }

    }// end of categorybag checking
    //check with tmodelbag if present and get out the service keys
    String servkeys_modelbag = "";
    if (tmodelbag != null) {
      // first extract the tmodelkey and then find from instancedetails and then find from bindingtemplate
      // get out the servicekeys

      Enumeration enumer = tmodelbag.getTModelKey();

      while (enumer.hasMoreElements()) {
        UddiObject obj = (UddiObject) enumer.nextElement();
        String tmodelkey = obj.getValue();
        // get out the bindingkeys from instanceDetails
        String query1 = "SELECT * FROM INSTANCEDETAILS WHERE UDDI_TMODELKEY=?";
        PreparedStatement stmt1 = con.prepareStatement(query1);
        stmt1.setString(1, String.valueOf(tmodelkey));

        ResultSet rs1 = stmt1.executeQuery();
        // Each instance-details row gives a binding key, and each binding template with that key
        // yields a service key. A service reached through several bindings is listed once per
        // binding, and the later IN clause absorbs the repeats.
        while (rs1.next()) {
          String bindingkey = rs1.getString("UDDI_BINDINGKEY");
          // get out the servicekey from bindingTemplate
          String query2 = "SELECT UDDI_SERVICEKEY FROM BINDINGTEMPLATE " +
                          "WHERE UDDI_BINDINGKEY='" + bindingkey + "'";
          Statement stmt2 = con.createStatement();
          ResultSet rs2 = stmt2.executeQuery(query2);
          while (rs2.next()) {
            String servicekey = rs2.getString("UDDI_SERVICEKEY");
            if (servkeys_modelbag.length() > 0) {
              servkeys_modelbag = servkeys_modelbag + "," + "'" + servicekey + "'";
            } else {
              servkeys_modelbag = "'" + servicekey + "'";
            }
          }
          stmt2.close();
        }

        stmt1.close();

      }

    }
    // concatenate both servkey_catbag and servkeys_modelbag
    String keys_from_categorybag_tmodelbag = "";

    // Category-bag keys come first, and a comma is inserted only when both parts are non-empty:
    // 'A' and 'B' give 'A','B', while '' and 'B' give 'B'.
    if (servkey_catbag.length() > 0) {
      keys_from_categorybag_tmodelbag = keys_from_categorybag_tmodelbag + servkey_catbag;
    }

    if (servkeys_modelbag.length() > 0 && keys_from_categorybag_tmodelbag.length() > 0) {
      keys_from_categorybag_tmodelbag = keys_from_categorybag_tmodelbag + "," + servkeys_modelbag;
    } else {
      keys_from_categorybag_tmodelbag = keys_from_categorybag_tmodelbag + servkeys_modelbag;
    }

    // a businessKey alone lists the services of that business
    if (count == 0 && categorybag == null && tmodelbag == null) {
      // Reached when a business key was the only argument. Its services are appended to
      // serv_names, so they go through the same final query, sort and row limit.
      PreparedStatement stmt = con.prepareStatement("SELECT UDDI_SERVICEKEY FROM BUSINESSSERVICE WHERE UDDI_BUSINESSKEY LIKE ?");
      stmt.setString(1, busKey);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        serv_names = serv_names + (serv_names.length() > 0 ? "," : "") + "'" + rs.getString("UDDI_SERVICEKEY") + "'";
      }
      stmt.close();
    }

    // maximum number of rows, if given

    String maxrowsstr = findServiceDoc.getMaxRows();
    // Zero means no row limit; a non-numeric maxRows makes Integer.parseInt throw
    // NumberFormatException out of getData.
    int maxrowsallowed = 0;
    if (maxrowsstr != null) {
      maxrowsallowed = Integer.parseInt(maxrowsstr);
    }

    // creating service list document to return it finally back to the user
    String list = "<serviceList generic=\"1.0\" xmlns=\"urn:uddi-org:api\" operator=\"" +
                  GlobalProperties.getOperatorName() + "\" ></serviceList>";
    ByteArrayInputStream bas = new ByteArrayInputStream(list.getBytes());

    // The list is parsed from a skeleton XML that carries the operator name, then filled in below.
    ServiceList servicelist = new ServiceList(bas);
    servicelist.setTruncated("false");

    ServiceInfos serviceinfos = new ServiceInfos();

    String query = "";

    // The three branches below are mutually exclusive. With both lists the query unions them
    // through OR; with one list, only that list is used.
    if (serv_names.length() > 0 && keys_from_categorybag_tmodelbag.length() > 0) {
      query = "SELECT * FROM BUSINESSSERVICE " +
              "WHERE UDDI_SERVICEKEY IN (" + serv_names + ") OR " +
              "UDDI_SERVICEKEY IN (" + keys_from_categorybag_tmodelbag + ")";
    }

    if (serv_names.length() > 0 && keys_from_categorybag_tmodelbag.length() == 0) {
      query = "SELECT * FROM BUSINESSSERVICE " +
              "WHERE UDDI_SERVICEKEY IN (" + serv_names + ")";
    }

    if (serv_names.length() == 0 && keys_from_categorybag_tmodelbag.length() > 0) {
      query = "SELECT * FROM BUSINESSSERVICE " +
              "WHERE UDDI_SERVICEKEY IN (" + keys_from_categorybag_tmodelbag + ")";
    }

    // With no candidate keys, the empty list is returned without a serviceInfos element.
    if (serv_names.length() == 0 && keys_from_categorybag_tmodelbag.length() == 0) {
      return servicelist;
    }
    //service name sort
    int sortBy = qualifiers != null ? qualifiers.getSortBy() : FindQualifiers.SORT_BY_NONE;
    if (sortBy != FindQualifiers.SORT_BY_NONE) {
      if (sortBy == FindQualifiers.SORT_BY_NAME_ASC) {
        //sort by name ascending
        query = query + " ORDER BY UDDI_SERVICENAME ASC";
      } else if (sortBy == FindQualifiers.SORT_BY_NAME_DESC) {
        //sort by name descending
        query = query + " ORDER BY UDDI_SERVICENAME DESC";
      } else if (sortBy == FindQualifiers.SORT_BY_DATE_ASC) {
        //sort by date ascending
        query = query + " ORDER BY PUBLISHED_DATE ASC";
      } else {
        // sort by date descending
        query = query + " ORDER BY PUBLISHED_DATE DESC";
      }
    }
    Statement stm = con.createStatement();
    NLog.ws.debug("[UDDI Server] executing \"" + query + "\"");
    // Both key lists are spliced into the query text, so this runs as a plain Statement rather
    // than a prepared one.
    ResultSet rs = stm.executeQuery(query);

    int resultsetcount = 0;

    while (rs.next()) {

      String servicekey = rs.getString("UDDI_SERVICEKEY");
      String businesskey = rs.getString("UDDI_BUSINESSKEY");

      ServiceInfo serviceinfo = new ServiceInfo(businesskey, servicekey);

      String servname = rs.getString("UDDI_SERVICENAME");
      UddiObject obj = new UddiObject("name");
      obj.setValue(servname);
      // servicename object added to the service info
      serviceinfo.addElement(obj);

      // increment row count
      resultsetcount++;

      // check here for the resultsetcount if it has exceeds the max rows allowed then set
      // truncated to true

      if (maxrowsallowed != 0 && resultsetcount > maxrowsallowed) {
        servicelist.setTruncated("true");
        break;
      }
      serviceinfos.addElement(serviceinfo);

    }
    stm.close();

    // serviceInfos is attached even when no row was added.
    servicelist.addElement(serviceinfos);

    // servicelist document created
    return servicelist;
  }
  /**
   * Wraps a Result in a DispositionReport, which is returned in place of the list through the same
   * UddiObject type.
   */
  public UddiObject errorOccured(Result result) {
    DispositionReport pr = new DispositionReport();
    pr.setResult(result);
    return pr;
  }
}
