/*
 * Generates a web service wrapper for a BizSolo application URL. It fills a text template with the
 * URL and wrapper class name and writes the result as a .jws file in the configured web
 * application directory. It then records the application in the database through DBHandler and
 * downloads the WSDL that the web server produces for that .jws into the wsdl directory.
 * generateWrapper runs these steps in that order, the other methods are private helpers, and main
 * runs it from the command line.
 */
package com.pelvinor.webservice.bizsolo;

import com.pelvinor.util.NLog;
import com.pelvinor.util.ResourceUtil;
import com.pelvinor.webservice.engine.Application;
import com.pelvinor.webservice.engine.Configurator;
import com.pelvinor.webservice.engine.DBHandler;
import com.pelvinor.webservice.engine.WebServiceException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.HashMap;

public class BizSoloWSGen {

  public BizSoloWSGen() {

  } // end of Constructor BizSoloWSGen

  public void generateWrapper(String bizSoloURL, String wrapperClassName,
                              String destination) throws WebServiceException {

    NLog.ws.debug("Generating a BizSolo wrapper ...");
    NLog.ws.info("Generating BizSolo service code ...");

    // The name is checked before the template is loaded or any file is touched, because it forms
    // both the .jws and the .class file names.
    if (!isJavaIdentifier(wrapperClassName)) {
      NLog.ws.debug("Aborted.");
      throw new WebServiceException(
          "The wrapper class name must be a valid Java class name.", null, false);
    }

    // BizSolo Web Service Template
    String templateName = "BizSoloTemplate.txt";
    String bizSoloTemplate = loadFileAsString(templateName);

    // Replace the parameters
    HashMap classParameters = new HashMap();
    classParameters.put("BizSoloURL", bizSoloURL);
    classParameters.put("WrapperClassName", wrapperClassName);

    // Calling getConfigurator() makes sure the singleton has been built, since WEBAPP_DIR is only
    // filled in by its constructor; e.g. a WEBAPP_DIR of /srv/app and name CartWS give
    // /srv/app/CartWS.jws and /srv/app/WEB-INF/jwsClasses/CartWS.class.
    String jwsPath = Configurator.getConfigurator().WEBAPP_DIR + "/" + wrapperClassName + ".jws";
    String classPath = Configurator.getConfigurator().WEBAPP_DIR + "/WEB-INF/jwsClasses/" + wrapperClassName + ".class";

    try {

      if (new File(jwsPath).exists()) {
        NLog.ws.debug("Aborted.");
        throw new WebServiceException(
            "You cannot publish an application if there already is a published application with the same name.", null, false);
      }
      if (new File(classPath).exists()) {
        // delete it since it's an old class compiled from an old application
        NLog.ws.debug("Deleting an old class file ...");
        new File(classPath).delete();
      }

      FileWriter fw = new FileWriter(jwsPath);
      fw.write(replaceTags(bizSoloTemplate, classParameters));
      fw.close();

    } catch (IOException ioex) {
      NLog.ws.error("Unable to load the BizSolo template file.");
      throw new WebServiceException(
          "Unable to load the BizSolo template file. " + ioex.getMessage(), ioex);

    }

    DBHandler dbhandler = new DBHandler();
    try {
      // A BizSolo application gets no registry entry, so the registry, service, binding and tModel
      // keys are all set to N/A before the row is inserted.
      Application app = new Application(wrapperClassName);
      app.setRegistry("N/A");
      app.setServiceKey("N/A");
      app.setBindingKey("N/A");
      app.setTModelKey("N/A");
      dbhandler.insertBizSoloApp(app);
      dbhandler.close();
    } catch (SQLException sqlex) {
      NLog.ws.error("Database error found: " + sqlex.getMessage());
      throw new WebServiceException("Unable to generate service.", sqlex);
    }

    NLog.ws.info("Service code generated.");
    NLog.ws.info("Service code location: " + jwsPath);
    NLog.ws.debug("DONE.");

    // Runs last because the WSDL is fetched from the web server for the .jws written above.
    generateWSDL(wrapperClassName);
  } // end of generateWrapper ()

  /**
   * Checks the first character with isJavaIdentifierStart and the rest with isJavaIdentifierPart;
   * e.g. ShoppingCartWS passes, while 9Cart and Cart-WS fail, as do null and the empty string.
   */
  private static boolean isJavaIdentifier(String name) {
    if (name == null || name.length() == 0
        || !Character.isJavaIdentifierStart(name.charAt(0))) {
      return false;
    }
    for (int i = 1; i < name.length(); i++) {
      if (!Character.isJavaIdentifierPart(name.charAt(i))) {
        return false;
      }
    }
    return true;
  } // end of isJavaIdentifier ()

  /**
   * Copies the template text between tags and replaces each <bizsolowrapper_KEY> with the map
   * value for KEY, so <bizsolowrapper_BizSoloURL> takes the BizSoloURL entry; a key absent from
   * the map appends the text null.
   */
  private String replaceTags(String template, HashMap parameters) {
    String startTag = "<bizsolowrapper_";
    String endTag = ">";

    StringBuffer buffer = new StringBuffer();

    int lastIndex = 0;
    int i = 0;
    while ( (i = template.indexOf(startTag, lastIndex)) > 0) {
      // copy everything in between the last tag
      buffer.append(template.substring(lastIndex, i));

      // lastIndex now points at the closing > so the key is the text between the prefix and it,
      // and the +1 below resumes copying just after the >.
      lastIndex = template.indexOf(endTag, i);

      String tag = template.substring(i + startTag.length(), lastIndex);
      lastIndex += 1;

      buffer.append( (String) parameters.get(tag));
    } // end of while

    if (lastIndex > 0) {

      buffer.append(template.substring(lastIndex));
    } // end of if

    return buffer.toString();
  } // end of replaceTags ()

  private String loadFileAsString(String inputFile) throws WebServiceException {
    InputStream is = ResourceUtil.getResourceAsStream(inputFile);
    BufferedInputStream in = new BufferedInputStream(is);

    StringBuffer buffer = new StringBuffer();
    try {
      // Read to the end of the stream: available() may report 0 before it.
      buffer.append(new String(in.readAllBytes()));

    } catch (IOException ioex) {
      NLog.ws.fatal("Unable to load the specified file. " + ioex.getMessage());
      throw new WebServiceException(
          "Unable to load the specified file. " + ioex.getMessage(), ioex);
    } // end of try ... catch

    return buffer.toString();
  } // end of loadFileAsString ()

  /**
   * Saves the response from WEB_SERVER_URL/sbm/NAME.jws?wsdl to WEBAPP_DIR/wsdl/NAME.wsdl,
   * creating the wsdl directory if needed; an IOException is only logged, so generateWrapper does
   * not fail on it.
   */
  private void generateWSDL(String appName) {
    NLog.ws.debug("Generating " + appName + ".wsdl ...");

    String wsdlURL = Configurator.getConfigurator().WEB_SERVER_URL + "/sbm/" + appName + ".jws?wsdl";
    String destFile = Configurator.getConfigurator().WEBAPP_DIR + "/wsdl/" + appName + ".wsdl";

    try {
      URL url = new URL(wsdlURL);

      URLConnection con = url.openConnection();
      InputStream in = con.getInputStream();
      new File(destFile).getParentFile().mkdirs();
      FileOutputStream out = new FileOutputStream(destFile);

      copyStream(in, out);
      in.close();
      out.close();

    } catch (IOException ioex) {
      NLog.ws.fatal("WSDL generation failed." + ioex.getMessage());
    } // end of try ... catch

    NLog.ws.debug("DONE. " + destFile);
  } // end of generateWSDL ()

  /**
   * Copies in 1024-byte chunks until read returns -1, writing only bytesRead bytes so a short
   * final chunk adds no leftover buffer data; closing both streams is left to the caller.
   */
  private void copyStream(InputStream in, FileOutputStream out) throws
      IOException {
    byte[] buffer = new byte[1024];

    while (true) {
      int bytesRead = in.read(buffer);
      if (bytesRead == -1) {
        break;
      }
      out.write(buffer, 0, bytesRead);
    }
  } // end of copyStream ()

  /**
   * Expects exactly three arguments and exits with status -1 otherwise; a WebServiceException is
   * printed rather than rethrown.
   */
  public static void main(String args[]) {
    if (args.length != 3) {
      System.err.println(
          "Usage: java BizSoloWSGen <BizSoloURL> <WrapperClassName> <Destination Dir>");
      System.err.println(
          "Example: java BizSoloWSGen http://apphost.example:8080/SBM/BizSolo/ShoppingCart/ ShoppingCartWS C:/wsdl");
      System.exit( -1);
    } // end of if

    BizSoloWSGen ws = new BizSoloWSGen();
    try {
      ws.generateWrapper(args[0], args[1], args[2]);
    }
    catch (WebServiceException ex) {
      System.err.println("Error: " + ex);
      ex.printStackTrace();
    }
  } // end of main ()
} // end of class BizSoloWSGen
