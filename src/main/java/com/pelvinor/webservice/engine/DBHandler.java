package com.pelvinor.webservice.engine;

import com.pelvinor.util.NLog;
import com.tdiinc.userManager.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

/**
 * The class <i>DBHandler</i> support database operations.<br>
 * This class is used to maintain the system tables "WS_BIZLOGIC",
 * "WS_BIZSOLO", and "UNUSED_TMODELKEYS".<br>
 * A typical use of each database table is:
 *
 * <blockquote><pre>
 * WS_BIZLOGIC: This table maps BizLogic applications to the UDDI data
 *              objects: businessService, tModel, and bindingTemplate.
 *              Each row stores the application name, UDDI registry,
 *              serviceKey, bindingKey, and tModelKey.
 *
 * WS_BIZSOLO:  This table maps BizSolo applications (web services) to
 *              the UDDI data objects: businessService, tModel, and
 *              bindingTemplate.  Each row stores the application name,
 *              UDDI registry, serviceKey, bindingKey, and tModelKey.
 *
 * UNUSED_TMODELKEYS: This table stores all the available UDDI
 *                    tModelKeys for re-use.  Each row stores the
 *                    tModelKey and the UDDI registry.
 * </pre></blockquote>
 */
public class DBHandler
{
  /**
   * One connection is opened per instance in the constructor and shared by every method. It stays
   * open until close() is called, so whoever creates a DBHandler must close it. Statements and
   * result sets are released per call; the connection is not.
   */
  private Connection con = null;

  /**
   * Constructs a DBHandler instance.  This instance is able to maintain
   * the three system database tables ("WS_BIZLOGIC", "WS_BIZSOLO" and
   * "UNUSED_TMODELKEYS").
   */
  public DBHandler()
  {
	NLog.ws.debug("Getting database connection ...");
	con = DBConnection.getConnection();
	NLog.ws.debug("DONE.");
  }

  /**
   * Deletes a published BizLogic application (web service) from the
   * "WS_BIZLOGIC" table.
   *
   * @param name The name of the application to delete.
   * @throws SQLException If failed to delete this application from
   *                      the database table.
   */
  public void deleteBizLogicApp(String name) throws SQLException
  {
    NLog.ws.debug("Deleting service (" + name + ")" +
              " from BizLogic application table ...");
    // The rows are read before the DELETE because their tModelKeys can no longer be looked up once
    // the rows are gone. Each row with a tModelKey returns it to UNUSED_TMODELKEYS under that
    // row's registry, so a name published to two registries frees two keys. A name with no rows
    // frees nothing, and the DELETE then removes nothing.
    Application[] apps = getBizLogicApp(name);
    for(int i = 0; i < apps.length; i++)
    {
      if (apps[i].getTModelKey() != null && !apps[i].getTModelKey().equals(""))
        insertTModelKey(apps[i].getTModelKey(), apps[i].getRegistry());
    }
    PreparedStatement ps = null;
    try
    {
      ps = con.prepareStatement("DELETE FROM WS_BIZLOGIC WHERE UDDI_NAME =?");
      ps.setString(1, name);
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
      // The exception is rethrown unchanged. If ps.close() in the finally block also throws, Java
      // replaces this exception with that one.
      throw e;
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          ps.close();
        }
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
    NLog.ws.debug("DONE.");
  }

  /**
   * Deletes a published BizSolo application (web service) from the
   * "WS_BIZSOLO" table.
   *
   * @param name The name of the application to delete.
   * @throws SQLException If failed to delete this application from
   *                      the database table.
   */
  public void deleteBizSoloApp(String name) throws SQLException
  {
    // Unlike deleteBizLogicApp, this does not move the rows' tModelKeys into UNUSED_TMODELKEYS. It
    // only deletes every WS_BIZSOLO row with this name.
    NLog.ws.debug("Deleting service (" + name + ")" +
              " from BizSolo application table ...");
    PreparedStatement ps = null;
    try
    {
      ps = con.prepareStatement("DELETE FROM WS_BIZSOLO WHERE UDDI_NAME =?");
      ps.setString(1, name);
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          ps.close();
        }
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
    NLog.ws.debug("DONE.");
  }

  /**
   * Inserts a published BizLogic application (web service) into the
   * "WS_BIZLOGIC" table.
   *
   * @param app The application to insert.
   * @throws SQLException If failed to insert this application into
   *                      the database table.
   */
  public void insertBizLogicApp(Application app) throws SQLException
  {
    String name = app.getName();
    String registry = app.getRegistry();
    String serviceKey = app.getServiceKey();
    String bindingKey = app.getBindingKey();
    String tModelKey = app.getTModelKey();

    NLog.ws.debug("Inserting into BizLogic application table:");
    NLog.ws.debug("  name = " + name);
    NLog.ws.debug("  registry = " + registry);
    NLog.ws.debug("  serviceKey = " + serviceKey);
    NLog.ws.debug("  bindingKey = " + bindingKey);
    NLog.ws.debug("  tModelKey = " + tModelKey);

    PreparedStatement ps = null;
    try
    {
      // The INSERT names no columns, so the five values bind by position and must stay in the
      // table's column order: name, registry, serviceKey, bindingKey, tModelKey. No check against
      // existing rows is made here; isPublished can be called first to test whether the name is
      // already present.
      ps = con.prepareStatement("INSERT INTO WS_BIZLOGIC VALUES(?,?,?,?,?)");
      ps.setString(1, name);
      ps.setString(2, registry);
      ps.setString(3, serviceKey);
      ps.setString(4, bindingKey);
      ps.setString(5, tModelKey);
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
        throw e;
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          ps.close();
        }
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
    NLog.ws.debug("DONE.");
  }

  /**
   * Inserts a published BizSolo application (web service) into the
   * "WS_BIZSOLO" table.
   *
   * @param app The application to insert.
   * @throws SQLException If failed to insert this application into
   *                      the database table.
   */
  public void insertBizSoloApp(Application app) throws SQLException
  {
    String name = app.getName();
    String registry = app.getRegistry();
    String serviceKey = app.getServiceKey();
    String bindingKey = app.getBindingKey();
    String tModelKey = app.getTModelKey();

    NLog.ws.debug("Inserting into BizSolo application table ...");
    NLog.ws.debug("  name = " + name);
    NLog.ws.debug("  registry = " + registry);
    NLog.ws.debug("  serviceKey = " + serviceKey);
    NLog.ws.debug("  bindingKey = " + bindingKey);
    NLog.ws.debug("  tModelKey = " + tModelKey);

    PreparedStatement ps = null;
    try
    {
      // Same positional binding as insertBizLogicApp: name, registry, serviceKey, bindingKey,
      // tModelKey.
      ps = con.prepareStatement("INSERT INTO WS_BIZSOLO VALUES(?,?,?,?,?)");
      ps.setString(1, name);
      ps.setString(2, registry);
      ps.setString(3, serviceKey);
      ps.setString(4, bindingKey);
      ps.setString(5, tModelKey);
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          ps.close();
        }
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
    NLog.ws.debug("DONE.");
  }

  /**
   * Puts the given tModelKey into the "UNUSED_TMODELKEYS" table.
   *
   * @param tModelKey The tModelKey.
   * @param registry The UDDI registry.
   */
  private void insertTModelKey(String tModelKey, String registry)
                       throws SQLException
  {
    NLog.ws.debug("Inserting into tModelKey table ...");
    NLog.ws.debug("  tModelKey = " + tModelKey);
    PreparedStatement ps = null;
    try
    {
      // Values bind by position: the tModelKey comes first, then the registry it belongs to.
      ps = con.prepareStatement("INSERT INTO UNUSED_TMODELKEYS VALUES(?,?)");
      ps.setString(1, tModelKey);
      ps.setString(2, registry);
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          ps.close();
        }
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
    NLog.ws.debug("DONE.");
  }

  /**
   * Deletes a tModelKey from the "UNUSED_TMODELKEYS" table.
   *
   * @param tModelKey The tModelKey to remove.
   */
  public void deleteTModelKey(String tModelKey) throws SQLException
  {
    NLog.ws.debug("Deleting from tModelKey table ...");
    NLog.ws.debug("  tModelKey = " + tModelKey);
    PreparedStatement ps = null;
    try
    {
      // This matches on the key alone, so the key is removed for every registry that holds it, not
      // just one.
      ps = con.prepareStatement
        ("DELETE FROM UNUSED_TMODELKEYS WHERE UDDI_TMODELKEY=?");
      ps.setString(1, tModelKey);
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      try
      {
        if (ps != null)
        {
          ps.close();
        }
      }
      catch (SQLException e)
      {
        throw e;
      }
    }
    NLog.ws.debug("DONE.");
  }

  /**
   * Gets an array of the available tModelKeys stored in the
   * "UNUSED_TMODELKEYS" table.
   *
   * @return An array of the available tModelKeys.
   */
  public String[] getAvailableTModelKeys(String registry)
                                       throws SQLException
  {
    NLog.ws.debug("Getting available tModelKeys ...");
    String[] tModelKeys = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = con.prepareStatement
        ("SELECT * FROM UNUSED_TMODELKEYS WHERE UDDI_REGISTRY=?");
      ps.setString(1, registry);
      // Only keys recorded for the given registry are returned. When there are none, the result is
      // an empty array, not null.
      rs = ps.executeQuery();

      String key = null;
      Vector v = new Vector();
      while(rs.next())
      {
        key = rs.getString("UDDI_TMODELKEY");
        NLog.ws.debug("  tModelKey = " + key);
        v.add(key);
      }
      tModelKeys = new String[v.size()];
      v.toArray(tModelKeys);
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      // The statement and result set are passed for cleanup but the instance's connection is not,
      // so later calls can keep using it.
      DBConnection.clean(rs, ps, null);
    }
    NLog.ws.debug("DONE.");
    return tModelKeys;
  }

  /**
   * Checks if the given application has been published.  It returns
   * true if the application exists in the "WS_BIZLOGIC" or in the
   * "WS_BIZSOLO" table.
   *
   * @param appName The name of the application to check.
   * @return True if the application has been published; false otherwise.
   */
  public boolean isPublished(String appName) throws SQLException
  {
    NLog.ws.debug("Checking if " + appName + " is already in the database ...");
    PreparedStatement ps1 = null;
    ResultSet rs1 = null;
    try
    {
      ps1 = con.prepareStatement("SELECT * FROM WS_BIZLOGIC WHERE UDDI_NAME=?");
      ps1.setString(1, appName);
      rs1 = ps1.executeQuery();

      if (rs1.next())
      {
        // Returning from inside the try still runs the finally block, so the first statement is
        // cleaned up before the method returns. WS_BIZSOLO is queried only when WS_BIZLOGIC has no
        // row for the name.
        return true;
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs1, ps1, null);
    }

    PreparedStatement ps2 = null;
    ResultSet rs2 = null;
    try
    {
      ps2 = con.prepareStatement("SELECT * FROM WS_BIZSOLO WHERE UDDI_NAME=?");
      ps2.setString(1, appName);
      rs2 = ps2.executeQuery();

      if (rs2.next())
      {
        return true;
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs2, ps2, null);
    }
    // This debug line is reached only on the false path; a true result returns earlier.
    NLog.ws.debug("Done.");
    return false;
  }

  /**
   * Retrieves all published BizLogic applications (web services) from
   * the "WS_BIZLOGIC" table and returns them as a sorted array of
   * Strings (application names).
   *
   * @return An array of application names.
   */
  public String[] getPublishedBLApps() throws SQLException
  {
    NLog.ws.debug("Getting published BizLogic applications (name only) ...");
    String[] apps = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = con.prepareStatement("SELECT * FROM WS_BIZLOGIC");
      rs = ps.executeQuery();

      String app = null;
      Vector v = new Vector();
      while(rs.next())
      {
        app = rs.getString("UDDI_NAME");
        NLog.ws.debug("  BizLogic application  = " + app);
        v.add(app);
      }
      apps = new String[v.size()];
      // The Vector is sorted in natural String order before toArray, so the returned array is
      // sorted. Fixing the array length first is safe because sorting does not change the count. A
      // null UDDI_NAME would make the sort throw NullPointerException.
      Collections.sort(v);
      v.toArray(apps);
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs, ps, null);
    }

    // apps is never null here, because every SQLException has already been rethrown before this
    // point.
    if(apps.length == 0)
    {
      NLog.ws.debug("  No application published.");
    }
    NLog.ws.debug("DONE.");
    return apps;
  }

  /**
   * Retrieves all published BizSolo applications (web services) from
   * the "WS_BIZSOLO" table and returns them as a sorted array of
   * Strings (application names).
   *
   * @return An array of application names.
   */
  public String[] getPublishedBSApps() throws SQLException
  {
    NLog.ws.debug("Getting published BizSolo applications (name only) ...");
    String[] apps = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = con.prepareStatement("SELECT * FROM WS_BIZSOLO");
      rs = ps.executeQuery();

      String app = null;
      Vector v = new Vector();
      while(rs.next())
      {
        app = rs.getString("UDDI_NAME");
        NLog.ws.debug("  BizSolo application  = " + app);
        v.add(app);
      }
      apps = new String[v.size()];
      Collections.sort(v);
      v.toArray(apps);
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs, ps, null);
    }

    if(apps.length == 0)
    {
      NLog.ws.debug("  No application published.");
    }
    NLog.ws.debug("DONE.");
    return apps;
  }

  /**
   * Gets information about a BizLogic application (web service) from the
   * "WS_BIZLOGIC" table.
   *
   * @param name The name of the application to query.
   * @return An array of Application objects.
   * @throws SQLException If failed to get this application from
   *                      the database table.
   */
  public Application[] getBizLogicApp(String name) throws SQLException
  {
    NLog.ws.debug("Getting " + name + " from BizLogic application table ...");
    PreparedStatement ps = null;
    ResultSet rs = null;

    Vector v = new Vector();
    Application[] apps = null;
    
    try
    {
      ps = con.prepareStatement("SELECT * FROM WS_BIZLOGIC WHERE UDDI_NAME=?");
      ps.setString(1, name);
      rs = ps.executeQuery();

      while(rs.next())
      {
        NLog.ws.debug("  Application = " + name);
        // The name comes from the argument, not the UDDI_NAME column. Several rows may match, for
        // example one per registry, so the result can hold more than one entry. With no match it
        // is empty.
        Application app = new Application(name);

        String registry = rs.getString("UDDI_REGISTRY");
        NLog.ws.debug("  registry = " + registry);
        app.setRegistry(registry);

        String serviceKey = rs.getString("UDDI_SERVICEKEY");
        NLog.ws.debug("  serviceKey = " + serviceKey);
        app.setServiceKey(serviceKey);

        String bindingKey = rs.getString("UDDI_BINDINGKEY");
        NLog.ws.debug("  bindingKey = " + bindingKey);
        app.setBindingKey(bindingKey);

        String tModelKey = rs.getString("UDDI_TMODELKEY");
        NLog.ws.debug("  tModelKey = " + tModelKey);
        app.setTModelKey(tModelKey);
        v.add(app);
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs, ps, null);
    }
    apps = new Application[v.size()];
    v.toArray(apps);
    NLog.ws.debug("DONE.");
    return apps;
  }

  /**
   * Gets information about a BizSolo application (web service) from
   * the "WS_BIZSOLO" table.
   *
   * @param name The name of the application to query.
   * @return An array of Application objects.
   * @throws SQLException If failed to get this application from
   *                      the database table.
   */
  public Application[] getBizSoloApp(String name) throws SQLException
  {
    NLog.ws.debug("Getting " + name + " from BizSolo application table ...");
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector v = new Vector();
    Application[] apps = null;

    try
    {
      ps = con.prepareStatement("SELECT * FROM WS_BIZSOLO WHERE UDDI_NAME=?");
      ps.setString(1, name);
      rs = ps.executeQuery();

      while(rs.next())
      {
        // Same mapping as getBizLogicApp, with the name taken from the argument; an unmatched name
        // gives an empty array.
        Application app = new Application(name);
        String registry = rs.getString("UDDI_REGISTRY");
        NLog.ws.debug("  registry = " + registry);
        app.setRegistry(registry);
        
        String serviceKey = rs.getString("UDDI_SERVICEKEY");
        NLog.ws.debug("  serviceKey = " + serviceKey);
        app.setServiceKey(serviceKey);
        
        String bindingKey = rs.getString("UDDI_BINDINGKEY");
        NLog.ws.debug("  bindingKey = " + bindingKey);
        app.setBindingKey(bindingKey);
        
        String tModelKey = rs.getString("UDDI_TMODELKEY");
        NLog.ws.debug("  tModelKey = " + tModelKey);
        app.setTModelKey(tModelKey);

        v.add(app);
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs, ps, null);      
    }
    apps = new Application[v.size()];
    v.toArray(apps);
    return apps;
  }

  /**
   * Get all published BizLogic applications (web services) from the
   * "WS_BIZLOGIC" table.
   *
   * @return An array of Application objects.
   */
  public Application[] getBizLogicApps() throws SQLException
  {
    NLog.ws.debug("Getting published BizLogic applications ...");
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector v = new Vector();
    Application[] applications = null;
    try
    {
      ps = con.prepareStatement("SELECT * FROM WS_BIZLOGIC");
      rs = ps.executeQuery();

      while(rs.next())
      {
        Application app = new Application();
        // Here the name is read from each row, because every row of the table is returned.
        String name = rs.getString("UDDI_NAME");
        NLog.ws.debug("  name = " + name);
        app.setName(name);
        
        String registry = rs.getString("UDDI_REGISTRY");
        NLog.ws.debug("  registry = " + registry);
        app.setRegistry(registry);
        
        String serviceKey = rs.getString("UDDI_SERVICEKEY");
        NLog.ws.debug("  serviceKey = " + serviceKey);
        app.setServiceKey(serviceKey);
        
        String bindingKey = rs.getString("UDDI_BINDINGKEY");
        NLog.ws.debug("  bindingKey = " + bindingKey);
        app.setBindingKey(bindingKey);
        
        String tModelKey = rs.getString("UDDI_TMODELKEY");
        NLog.ws.debug("  tModelKey = " + tModelKey);
        app.setTModelKey(tModelKey);

        v.add(app);
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs, ps, null);      
    }
    applications = new Application[v.size()];
    v.toArray(applications);
    NLog.ws.debug("DONE.");
    return applications;
  }

  /**
   * Get all published BizSolo applications (web services) from the
   * "WS_BIZSOLO" table.
   *
   * @return An array of Application objects.
   */
  public Application[] getBizSoloApps() throws SQLException
  {
    NLog.ws.debug("Getting published BizSolo applications ...");
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector v = new Vector();
    Application[] applications = null;
    try
    {
      ps = con.prepareStatement("SELECT * FROM WS_BIZSOLO");
      rs = ps.executeQuery();

      while(rs.next())
      {
        Application app = new Application();
        String name = rs.getString("UDDI_NAME");
        NLog.ws.debug("  name = " + name);
        app.setName(name);
        
        String registry = rs.getString("UDDI_REGISTRY");
        NLog.ws.debug("  registry = " + registry);
        app.setRegistry(registry);
        
        String serviceKey = rs.getString("UDDI_SERVICEKEY");
        NLog.ws.debug("  serviceKey = " + serviceKey);
        app.setServiceKey(serviceKey);
        
        String bindingKey = rs.getString("UDDI_BINDINGKEY");
        NLog.ws.debug("  bindingKey = " + bindingKey);
        app.setBindingKey(bindingKey);
        
        String tModelKey = rs.getString("UDDI_TMODELKEY");
        NLog.ws.debug("  tModelKey = " + tModelKey);
        app.setTModelKey(tModelKey);

        v.add(app);
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      DBConnection.clean(rs, ps, null);      
    }
    applications = new Application[v.size()];
    v.toArray(applications);
    NLog.ws.debug("DONE.");
    return applications;   
  }

  /**
   * Closes the database connection for this DBHandler instance.
   *
   * @throws SQLException If failed to close the database connection.
   */
  public void close() throws SQLException
  {
	  // This hands the instance's connection to DBConnection.closeConnection, so the instance
	  // should not be used after this call.
	  DBConnection.closeConnection(con);
  }
}
