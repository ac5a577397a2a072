/*
 * Answers a UDDI find_tModel inquiry with a tModel list, or with a disposition report when
 * validation fails. getData validates the name length and find qualifiers and requires a name,
 * identifier bag or category bag. It then gathers tModel keys from identifier-bag and category-bag
 * matches into one quoted, comma-separated list. Two queries on TMODELDETAILS fill the list, one
 * by name prefix and one by the gathered keys, both skipping hidden tModels. Qualifiers are
 * validated but change neither matching nor order, and no row limit is applied.
 */
package com.pelvinor.webservice.uddi.server.inquiry;

import com.pelvinor.webservice.uddi.CategoryBag;
import com.pelvinor.webservice.uddi.CheckQualifiers;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.FindQualifiers;
import com.pelvinor.webservice.uddi.Find_TModel;
import com.pelvinor.webservice.uddi.IdentifierBag;
import com.pelvinor.webservice.uddi.KeyedReference;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.TModelInfo;
import com.pelvinor.webservice.uddi.TModelInfos;
import com.pelvinor.webservice.uddi.TModelKey;
import com.pelvinor.webservice.uddi.TModelList;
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

public class FindTModel {
  /**
   * Parsed request supplying the name, both bags and the qualifiers.
   */
  Find_TModel doc;

  /**
   * Caller's connection; statements are opened and closed on it, while the connection itself stays
   * open.
   */
  Connection con;

  public FindTModel(Find_TModel doc, Connection c) {
    this.doc = doc;
    con = c;
  }
  /**
   * Returns a TModelList, or a DispositionReport from errorOccured when validation fails; SQL
   * errors propagate as exceptions.
   */
  public UddiObject getData() throws SQLException, IOException, UDDIXmlException, ClassNotFoundException {
    // length of the name does not exceed maximum specified
    String name = doc.getTModelName();
    // A missing name is allowed here; only a present name over 46 characters is refused with
    // 10020.
    if (name != null && name.length() > 46) {
      Result result = Result.getResult(10020,
          "partial name value passed exceeds the maximum name length of the name field as specified in the UDDI data structure reference.");
      return errorOccured(result);
    }
    // check for valid findqualifier
    FindQualifiers qualifiers = doc.getQualifiers();
    
    if(qualifiers != null) {
        Enumeration qualifier = qualifiers.getQualifier();
        boolean value = CheckQualifiers.check(qualifier);
        
        if(!value) {
          Result result = Result.getResult(10050, "The findQualifier value " + CheckQualifiers.qualifiervalue + " was invalid ");
          return errorOccured(result);
        }
    }

    // check whether identifierbag or categorybag or name is present ?
    IdentifierBag identifierbag = doc.getIdentifierBag();
    CategoryBag categorybag = doc.getCategoryBag();

    // Only presence is tested, so an empty bag still counts as a search criterion.
    if (identifierbag == null && categorybag == null && name == null) {
      Result result = Result.getResult(10050, "E_unsupported (10050) Feature or API not supported. No search criteria was specified in the message");
      return errorOccured(result);
    }

    String tmodelkeys_ident = "";

    // check with identifierbag if present
    if (identifierbag != null) {
      // filter keyedreferences with identifierbag

      Enumeration keyedreference = identifierbag.getKeyedReference();
      // Identifier-bag references match on key name and value only, with no tModelKey. Every match
      // is appended, and a reference with no rows leaves earlier matches in place, unlike the
      // category-bag loop below.
      while (keyedreference.hasMoreElements()) { // for the keyedreference in identifierbag
        KeyedReference kr = (KeyedReference) keyedreference.nextElement();
        String keyname = kr.getKeyName();
        String keyvalue = kr.getKeyValue();
        // check whether tmodelkeys appropriate to both keyname and keyvalue are there in identifierbag

        String query = "SELECT UDDI_KEY FROM IDENTIFIERBAG " +
                       "WHERE UDDI_KEYNAME=? AND  UDDI_KEYVALUE=?";
        PreparedStatement stmt = con.prepareStatement(query);
        stmt.setString(1, String.valueOf(keyname));
        stmt.setString(2, String.valueOf(keyvalue));
        ResultSet rs = stmt.executeQuery();
        while (rs.next()) {
          if (tmodelkeys_ident.length() > 0) {
            tmodelkeys_ident = tmodelkeys_ident + "," + "'" + rs.getString("UDDI_KEY") + "'";
          } else {
            tmodelkeys_ident = "'" + rs.getString("UDDI_KEY") + "'";
          }
        }
        stmt.close();
      }
    }
    String tmodel_catbag = ""; // to  hold tmodelkeys resultant from filter on categorybag

    // check with categorybag if present
    if (categorybag != null) {
      // filter keyedreferences with categorybag

      Enumeration keyedref = categorybag.getKeyedReference();
      // A category-bag reference must match key name, key value and tModelKey, and matches from
      // all references are concatenated rather than intersected.
      while (keyedref.hasMoreElements()) { // for the keyedreference in categorybag
        int check = 0; // to check whether query returned any records
        KeyedReference kr = (KeyedReference) keyedref.nextElement();
        String keyname = kr.getKeyName();
        String keyvalue = kr.getKeyValue();

        TModelKey key = kr.getTModelKey();
        String tmodelkey = key.getValue();
        // check whether tmodelkeys appropriate to keyname, keyvalue and tmodelkey are in categorybag

        String query = "SELECT UDDI_KEY FROM CATEGORYBAG " +
                       "WHERE UDDI_KEYNAME=? AND  UDDI_KEYVALUE=?" +
                       " AND UDDI_TMODELKEY=?";
        PreparedStatement stmt = con.prepareStatement(query);
        stmt.setString(1, String.valueOf(keyname));
        stmt.setString(2, String.valueOf(keyvalue));
        stmt.setString(3, String.valueOf(tmodelkey));
        ResultSet rs = stmt.executeQuery();

        while (rs.next()) {
          if (tmodel_catbag.length() > 0) {
            tmodel_catbag = tmodel_catbag + "," + "'" + rs.getString("UDDI_KEY") + "'";
          } else {
            tmodel_catbag = "'" + rs.getString("UDDI_KEY") + "'";
          }
          check++;
        }
        stmt.close();
        // a keyed reference without matches empties the whole categorybag result
        if (check == 0) {
          tmodel_catbag = "";
          break;
        }
      }

    }

    // Identifier-bag keys come first, and a comma is inserted only when both lists are non-empty:
    // 'T1' and 'T2' give 'T1','T2'.
    String Tmodelkeys_toSearch = "";
    if (tmodelkeys_ident.length() > 0) {
      Tmodelkeys_toSearch = Tmodelkeys_toSearch + tmodelkeys_ident;
    }

    if (tmodel_catbag.length() > 0 && Tmodelkeys_toSearch.length() > 0) {
      Tmodelkeys_toSearch = Tmodelkeys_toSearch + "," + tmodel_catbag;
    } else {
      Tmodelkeys_toSearch = Tmodelkeys_toSearch + tmodel_catbag;
    }

    // need to create a body to hold the returned result set values
    // create a new tModelList

    String detail = "<tModelList generic=\"1.0\" xmlns=\"urn:uddi-org:api\" operator=\"" +
                    GlobalProperties.getOperatorName() + "\" truncated=\"false\"></tModelList>";
    ByteArrayInputStream bas = new ByteArrayInputStream(detail.getBytes());
    // The list is parsed from a skeleton XML already marked truncated="false", then receives the
    // infos.
    TModelList tmodellist = new TModelList(bas);

    TModelInfos tmodelinfos = new TModelInfos();

    String query = "SELECT * FROM TMODELDETAILS WHERE  " +
                   "UDDI_KEYNAME LIKE ? AND UDDI_ISHIDDEN = 0";
    PreparedStatement stmt = con.prepareStatement(query);
    // Name matching is a prefix match: 'Stock' becomes 'Stock%' and also finds 'Stock Quote'. With
    // no name, the bound NULL makes the LIKE unknown, so this query yields no rows.
    stmt.setString(1, name == null ? null : name + "%");
    ResultSet rs = stmt.executeQuery();
    while (rs.next()) {
      String tmodelkey = rs.getString("UDDI_TMODELKEY");
      TModelInfo tmodelinfo = new TModelInfo(tmodelkey);
      String tmodelname = rs.getString("UDDI_KEYNAME");
      UddiObject obj = new UddiObject("name");
      obj.setValue(tmodelname);
      tmodelinfo.addElement(obj);
      tmodelinfos.addElement(tmodelinfo);
    }
    stmt.close();

    // Key matches are appended after the name matches with no check against tModels already added
    // by name. The query also drops rows whose UDDI_AUTHORIZEDNAME equals the text bound from the
    // request name.
    if (Tmodelkeys_toSearch.length() > 0) {
      String query1 = "SELECT * FROM TMODELDETAILS " +
                      "WHERE  UDDI_TMODELKEY IN (" + Tmodelkeys_toSearch +
                      ") AND  UDDI_ISHIDDEN = 0 AND " +
                      "UDDI_AUTHORIZEDNAME  NOT IN (?)";
      PreparedStatement stmt1 = con.prepareStatement(query1);
      stmt1.setString(1, String.valueOf(name));

      ResultSet rs1 = stmt1.executeQuery();

      while (rs1.next()) {
        String tmodelkey = rs1.getString("UDDI_TMODELKEY");
        TModelInfo tmodelinfo = new TModelInfo(tmodelkey);
        String tmodelname = rs1.getString("UDDI_KEYNAME");
        UddiObject obj = new UddiObject("name");
        obj.setValue(tmodelname);
        tmodelinfo.addElement(obj);
        tmodelinfos.addElement(tmodelinfo);
      }
      stmt1.close();
    }

    // tModelInfos is attached even when both queries returned nothing.
    tmodellist.addElement(tmodelinfos);
    return tmodellist;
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
