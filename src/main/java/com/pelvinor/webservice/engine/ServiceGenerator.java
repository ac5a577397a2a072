/*
 * Turns a parsed process template into a deployable JWS web service and then fetches that
 * service's WSDL. The constructor parses the template XML, and generate() then fills classpath
 * text templates with one generated method per activity and writes the result as a .jws file. On
 * WebSphere, generate() also writes the same text as a .java file and compiles it. An
 * allowed-method list, set before generate(), limits which activities become methods; an empty
 * list exposes every activity. The WSDL is downloaded from the web server, so the server must
 * already serve the new .jws when that step runs.
 */
package com.pelvinor.webservice.engine;

import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.util.NLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.Vector;

public class ServiceGenerator {

	/* Template components */
	private final String PACKAGE_NAME = "<p_name>";
	/**
	 * Placeholders in Template.txt and the method templates, swapped by replaceAllStrings; the
	 * "$arguments", "$dsTypes", "$dsValues" and "$dataslotNames" tokens are handled the same way
	 * but written inline.
	 */
	private final String CLASS_NAME = "<c_name>";
	private final String METHOD_NAME = "<m_name>";
	private final String METHOD_BODY = "<m_body>";
	private final String PT_NAME = "<pt_name>";

	/* PTParser */
	private PTParser ptParser = null;
	
	/* Private fields */
	private String ptName = null;
	/**
	 * Holds raw activity names to expose. While it is empty, insertMethodTemplates treats every
	 * activity as allowed.
	 */
	private Vector allowedMethodVector = new Vector();
	private boolean isPublished = false;
	
	/**
	 * Constructor
	 * 
	 * @param ptName process template name
	 */
	public ServiceGenerator(String ptName) throws WebServiceException {
		// Kept because the name becomes the generated class name, the file names and the WSDL URL.
		this.ptName = ptName;
		ptParser = new PTParser();
		try {
			// The template is expected at EBMSAPPS/<name>/processtemplates/<name>.xml. Any parse
			// or lookup failure is logged and rethrown as WebServiceException, so no generator
			// exists for a name that cannot be parsed.
			ptParser.parse(Configurator.getConfigurator().EBMSAPPS + "/" + ptName + "/processtemplates/" + ptName + ".xml");
		} catch (Exception e) {
			NLog.ws.fatal("Unable to find/parse  " + ptName + ".");
			throw new WebServiceException("Unable to find/parse " + ptName + ".", e);
		}
	}
	
	public void setAllowedMethods(Vector vec) {
		// Stores the given vector itself rather than a copy, so a later String[] call appends into
		// that same vector.
		this.allowedMethodVector = vec;
	}
	
	public void setAllowedMethods(String[] methodNames) {
		// Appends to the current list instead of replacing it, so repeated calls accumulate names;
		// duplicates are harmless because only contains() is used.
		for (int i = 0; i < methodNames.length; i++) {
			this.allowedMethodVector.add(methodNames[i]);
		}		
	}
	
	/**
	 * Generate service classes and wsdl file.
	 */
	public void generate() throws WebServiceException {
		NLog.ws.debug("Start generating the service code ...");
		
		// The full class text is built before the publish check, so a missing template resource
		// fails here even for a name that is already published.
		String classString = insertTemplates();
		String destFile = Configurator.getConfigurator().WEBAPP_DIR + "/" + ptName + ".jws";
		String compiledClassLocation = Configurator.getConfigurator().WEBAPP_DIR + "/WEB-INF/jwsClasses/" + ptName + ".class";
		
		// An exception will be thrown if the specified ptName has already been published.
		DBHandler db = null;
		try {
			db = new DBHandler();
			// The WebServiceException thrown here is not an SQLException, so it leaves the method
			// after finally closes the handler.
			if (db.isPublished(ptName)) {
				throw new WebServiceException("You cannot publish an application if there already is a published application with the same name.", null, false);
			}
		} catch (SQLException e) {
			// A database error is only logged and generation continues as if the name were
			// unpublished. If the DBHandler constructor itself failed, db stays null and the close
			// in finally throws an exception that the empty catch absorbs.
			NLog.ws.error("Database problem found: " + e.getMessage());
		} finally {
			try { db.close(); } catch (Exception ignore) {}
		}
		
		// Delete the old class file if exists
		if (new File(compiledClassLocation).exists()) {
			NLog.ws.debug("Deleting an old class file ...");
			// Removes a class compiled earlier for this name, so a stale compiled class for the
			// name does not remain next to the new source.
			new File(compiledClassLocation).delete();
		}
		
		// Create jwsClasses directory if it doesn't exist.
		String jwsClassesDir = Configurator.getConfigurator().WEBAPP_DIR + "/WEB-INF/jwsClasses/";
		File jwsClassesFile = new File(jwsClassesDir);
		if (!jwsClassesFile.exists()) {
			// Created ahead of the WebSphere branch, which writes the .java file into this
			// directory.
			jwsClassesFile.mkdirs();
		}
		jwsClassesFile = null;
		
		// Generate a service file to be deployed to JWS.
		generateFile(classString, destFile);

		// On WebSphere, also write the Java source and compile it.
		if (ServiceLocator.self().isWebsphere()) {
			String javaLocation = Configurator.getConfigurator().WEBAPP_DIR + "/WEB-INF/jwsClasses/" + ptName + ".java";
			try {
				generateFile(classString, javaLocation);
				// Any write or compile failure is wrapped in an unchecked RuntimeException, not
				// WebServiceException, so callers catching only the checked type will not see it.
				SBMCompiler.compile(javaLocation);
			} catch (Exception ex) {
				throw new RuntimeException("Error Compiling Java file <"+javaLocation+">", ex);
			}
		}
		
		// WSDL failures are logged inside generateWSDL and never reach the caller, so generate()
		// can return normally without a WSDL file.
		generateWSDL();
		
		NLog.ws.debug("DONE.");
	
	}
	
	private String insertTemplates() throws WebServiceException {
		NLog.ws.debug("Inserting templates ...");

		// Load the templates to memory from the classpath
		String classString = loadFileAsString("Template.txt");
		
		// Insert appName and ptName
		classString = replaceAllStrings(classString, PACKAGE_NAME, ptParser.getAppType());
		// Both the class-name and template-name placeholders receive the same template name.
		classString = replaceAllStrings(classString, CLASS_NAME, ptName);
		classString = replaceAllStrings(classString, PT_NAME, ptName);
		
		// The method bodies are inserted last, so any <p_name>, <c_name> or <pt_name> appearing
		// inside the method templates stays unreplaced in the output.
		classString = replaceAllStrings(classString, METHOD_BODY, insertMethodTemplates());
		
		NLog.ws.debug("DONE.");
		return classString;
	}
	
	/**
	 * Each activity is handled by type: START uses the start template, END produces no method, and
	 * every other type uses the activity template, which also gets the $dataslotNames list.
	 */
	private String insertMethodTemplates() throws WebServiceException {
		NLog.ws.debug("Inserting method templates ...");
		
		String strStartTemplate = loadFileAsString("Template_START.txt");
		String strActivityTemplate = loadFileAsString("Template_ACTIVITY.txt");
		
		AtomicWS[] atomicWSs = ptParser.getAtomicWS();
		StringBuffer methodTemplate = new StringBuffer();
		for (int i = 0; i < atomicWSs.length; i++) {
			String atomicName = atomicWSs[i].getName();
			if (allowedMethodVector.size() == 0) { // all methods are allowed to include in jws.
				String atomicType = atomicWSs[i].getAtomicType();
				Dataslot[] dataslots = atomicWSs[i].getDataoutputs();
				// The name is made identifier-safe and then upper-cased, so "Approve Order"
				// becomes "Approve_Order" and then "APPROVE_ORDER".
				String methodName = renameIllegalJavaName(atomicName);
				if (atomicType.equals("START")) {
					String tempString = replaceAllStrings(strStartTemplate, METHOD_NAME, methodName.toUpperCase());
					tempString = replaceAllStrings(tempString, "$arguments", getArguments(dataslots));
					tempString = replaceAllStrings(tempString, "$dsTypes", getDataslotTypes(dataslots));
					tempString = replaceAllStrings(tempString, "$dsValues", getHashMap(dataslots));
					methodTemplate.append(tempString + "\n");
				} else if (!atomicType.equals("END")) {
					String tempString = replaceAllStrings(strActivityTemplate, METHOD_NAME, methodName.toUpperCase());
					tempString = replaceAllStrings(tempString, "$arguments", getArguments(dataslots));
					tempString = replaceAllStrings(tempString, "$dsTypes", getDataslotTypes(dataslots));
					tempString = replaceAllStrings(tempString, "$dsValues", getHashMap(dataslots));
					tempString = replaceAllStrings(tempString, "$dataslotNames", getDataslotNames(dataslots));
					methodTemplate.append(tempString + "\n");
				}
			} else if (allowedMethodVector.contains(atomicName)) { // selected methods
				String atomicType = atomicWSs[i].getAtomicType();
				Dataslot[] dataslots = atomicWSs[i].getDataoutputs();
				String methodName = renameIllegalJavaName(atomicName);
				if (atomicType.equals("START")) {
					String tempString = replaceAllStrings(strStartTemplate, METHOD_NAME, methodName.toUpperCase());
					tempString = replaceAllStrings(tempString, "$arguments", getArguments(dataslots));
					tempString = replaceAllStrings(tempString, "$dsTypes", getDataslotTypes(dataslots));
					tempString = replaceAllStrings(tempString, "$dsValues", getHashMap(dataslots));
					methodTemplate.append(tempString + "\n");
				} else if (!atomicType.equals("END")) {
					String tempString = replaceAllStrings(strActivityTemplate, METHOD_NAME, methodName.toUpperCase());
					tempString = replaceAllStrings(tempString, "$arguments", getArguments(dataslots));
					tempString = replaceAllStrings(tempString, "$dsTypes", getDataslotTypes(dataslots));
					tempString = replaceAllStrings(tempString, "$dsValues", getHashMap(dataslots));
					tempString = replaceAllStrings(tempString, "$dataslotNames", getDataslotNames(dataslots));
					methodTemplate.append(tempString + "\n");
				}				
			}
		}
		
		NLog.ws.debug("DONE.");
		return methodTemplate.toString();		
	}

	/**
	 * Builds a quoted, comma-separated list of dataslot names, skipping DOCUMENT slots, for the
	 * $dataslotNames token.
	 */
	private String getDataslotNames(Dataslot[] dataslots) {
		NLog.ws.debug("Getting dataslot names ...");
		if (dataslots.length == 0) return "";
		
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < dataslots.length; i++) {
			String type = dataslots[i].getType();
			if (!type.equals("DOCUMENT")) {
				sbuf.append("\"" + dataslots[i].getName() + "\", ");		
			}
		}
		NLog.ws.debug("DONE.");
		if (sbuf.length() == 0) return "";
		// Deleting at length-2 removes only the last comma and keeps the space. For slots a and b
		// the buffer "\"a\", \"b\", " becomes "\"a\", \"b\" ".
		return sbuf.deleteCharAt(sbuf.length()-2).toString();
	}
	
	
	/**
	 * Emits one dsTypeMap.put statement per dataslot, mapping its name to a type tag. DOCUMENT
	 * slots emit nothing and any unrecognised type is tagged STRING.
	 */
	private String getDataslotTypes(Dataslot[] ds) {
		NLog.ws.debug("Creating dstypes for dsValues ...");
        StringBuffer sbuf=new StringBuffer();
        for (int i=0; i<ds.length; i++) {
        	String dsName = ds[i].getName();
        	String dsType = ds[i].getType();
        	if (dsType.equals("DOUBLE")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"DOUBLE\");\n");
        	}else if (dsType.equals("LONG")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"LONG\");\n");
        	}else if (dsType.equals("BOOLEAN")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"BOOLEAN\");\n");
        	}else if (dsType.equals("XML")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"XML\");\n");
        	}else if (dsType.equals("LIST")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"LIST\");\n");
        	}else if (dsType.equals("DATETIME")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"DATETIME\");\n");
        	}else if (dsType.equals("DECIMAL")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"DECIMAL\");\n");
        	}else if (dsType.equals("MAP")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"MAP\");\n");
        	}else if (dsType.equals("DOCUMENT")){
        		// DOCUMENT dataslots are not exposed
        	}else if (dsType.equals("URL")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"URL\");\n");
        	}else if (dsType.equals("OBJECT")){
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"OBJECT\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_CHARACTER)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\",\"" + SBMConstants.self().ABL_CHARACTER + "\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_LONGCHAR)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\",\"" + SBMConstants.self().ABL_LONGCHAR + "\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_INTEGER)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"" + SBMConstants.self().ABL_INTEGER + "\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_INT64)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"" + SBMConstants.self().ABL_INT64 + "\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_DECIMAL)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"" + SBMConstants.self().ABL_DECIMAL + "\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_DATETIMETZ)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"" + SBMConstants.self().ABL_DATETIMETZ + "\");\n");
	    	}else if (dsType.equals(SBMConstants.self().ABL_LOGICAL)) {
	    		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"" + SBMConstants.self().ABL_LOGICAL + "\");\n");
        	}else {
        		sbuf.append("        dsTypeMap.put(\""+dsName+"\", \"STRING\");\n");
        	}
        }
		NLog.ws.debug("DONE.");
        return sbuf.toString();		
	}
	
	
	/**
	 * Emits dsValues.put statements that key each dataslot by its name and read the value from a
	 * variable of that same name, which must match the parameter names written by getArguments.
	 */
	private String getHashMap(Dataslot[] ds) {
		NLog.ws.debug("Creating HashMap for dsValues ...");
		if (ds.length == 0) return "";
		
        StringBuffer sbuf=new StringBuffer();
        for (int i=0; i<ds.length; i++) {
        	String dsName = ds[i].getName();
        	String dsType = ds[i].getType();
        	if (dsType.equals("DOUBLE")){
        		// DOUBLE, LONG and BOOLEAN parameters are primitives in the generated signature,
        		// so they are boxed through their wrapper constructors before being stored.
        		sbuf.append("        dsValues.put(\""+dsName+"\", new Double("+dsName+"));\n");
        	} else if (dsType.equals("LONG")) {
        		sbuf.append("        dsValues.put(\""+dsName+"\", new Long("+dsName+"));\n");
        	} else if (dsType.equals("BOOLEAN")) {
        		sbuf.append("        dsValues.put(\""+dsName+"\", new Boolean("+dsName+"));\n");
        	} else if (dsType.equals("DOCUMENT")) {
        		// DOCUMENT dataslots are not exposed
        	} else {
        		// Every other non-DOCUMENT type, including the unrecognised ones, is stored as the
        		// parameter object unchanged.
        		sbuf.append("        dsValues.put(\""+dsName+"\", "+dsName+");\n");
        	}
        }
		NLog.ws.debug("DONE.");
        return sbuf.toString();		
	}
	
	/**
	 * Builds the generated method's parameter list from the dataslots, mapping each type to a Java
	 * type and using the raw dataslot name as the parameter name. DOCUMENT slots are skipped, and
	 * unknown types become String.
	 */
	private String getArguments(Dataslot[] ds) {
		NLog.ws.debug("Getting arguments ...");
		if (ds.length==0) {
			NLog.ws.debug("DONE. no args");
			return "";
		}
        StringBuffer sbuf=new StringBuffer();
        for(int i=0; i<ds.length; i++) {
        	String dsType = ds[i].getType();
        	
        	if (dsType.equals("DATETIME"))  // dataslot getType reurns "DATETIME"
            	sbuf.append("Calendar");  // java.util.Calendar	
        	else if (dsType.equals("DOUBLE"))  // dataslot getType reurns "DOUBLE"
            	sbuf.append("double");
			else if (dsType.equals("DECIMAL"))  // dataslot getType reurns "DECIMAL"
				sbuf.append("BigDecimal");
        	else if (dsType.equals("LONG"))  // dataslot getType reurns "LONG"
            	sbuf.append("long");
        	else if (dsType.equals("BOOLEAN"))  // dataslot getType reurns "BOOLEAN"
            	sbuf.append("boolean");
	        else if (dsType.equals("OBJECT"))  // dataslot getType reurns "OBJECT"
	          	sbuf.append("Object");
        	else if (dsType.equals("MAP"))  // dataslot getType reurns "MAP"
            	      sbuf.append("String[]");
        	else if (dsType.equals("LIST"))  // dataslot getType reurns "LIST"
            	      sbuf.append("String[]");
        	else if (dsType.equals(SBMConstants.self().ABL_CHARACTER))  
            	sbuf.append("String");
        	else if (dsType.equals(SBMConstants.self().ABL_LONGCHAR))  
            	sbuf.append("String");
        	else if (dsType.equals(SBMConstants.self().ABL_INTEGER))  
              	sbuf.append("java.lang.Integer");
        	else if (dsType.equals(SBMConstants.self().ABL_INT64))  
            	sbuf.append("Long");
        	else if (dsType.equals(SBMConstants.self().ABL_LOGICAL))  
            	sbuf.append("Boolean");
			else if (dsType.equals(SBMConstants.self().ABL_DECIMAL))  
				sbuf.append("java.math.BigDecimal");
        	else if (dsType.equals(SBMConstants.self().ABL_DATETIMETZ))  
            	sbuf.append("Calendar");
       	else if (dsType.equals("DATETIME"))  // dataslot getType reurns "DATETIME"
            	sbuf.append("Calendar");  // java.util.Calendar	
        	else if (dsType.equals("DOCUMENT"))  // DOCUMENT dataslots are not arguments
        		continue;
        	else {         // dataslot getType may return "String" or "STRING"
        			// Reached for types matched by no earlier branch, including the plain string
        			// types.
        			sbuf.append("String");
        	}
        	
            String dsName = ds[i].getName();
            NLog.ws.debug("  arg"+i+" = "+dsType+" "+dsName);
            // The DOCUMENT branch's continue skips this append, so those slots add neither a type
            // nor a name.
            sbuf.append(" "+dsName+", ");
        } 
		NLog.ws.debug("DONE.");
        // Only the final character is removed. For DOUBLE amount and STRING note, "double amount,
        // String note, " becomes "double amount, String note,".
        if (sbuf.length() > 0)
        	return sbuf.deleteCharAt(sbuf.length()-1).toString();
        else // when all the dataslots are document
        	return sbuf.toString();
	}
	
	/**
	 * Reads a whole resource from this class's class loader into a String using the platform
	 * default charset.
	 */
	private String loadFileAsString(String fileName) throws WebServiceException {
		NLog.ws.debug("Loading template files ...");
		StringBuffer stringBuffer = new StringBuffer();

		try {
	    	// A missing resource yields a null stream, and the failure that follows is caught
	    	// below and rethrown as WebServiceException.
	    	InputStream istr = getClass().getClassLoader().getResourceAsStream(fileName);
	    	BufferedInputStream bstr = new BufferedInputStream(istr);
	    	// Read to the end of the stream: available() may report 0 before it.
	    	stringBuffer.append(new String(bstr.readAllBytes()));
		} catch (Exception e) {
			NLog.ws.fatal("Unable to load the specified file.");
			throw new WebServiceException("Unable to load the specified file. " + e.getMessage(), e);
		}
		NLog.ws.debug("DONE.");
		return stringBuffer.toString();
	}
	
	/**
	 * Creates or overwrites dest with the string's bytes in the platform default charset; I/O
	 * failures are logged and rethrown as WebServiceException.
	 */
	private void generateFile(String data, String dest) throws WebServiceException {
		NLog.ws.debug("Generating a file ...");
		NLog.ws.info("Generating service code ...");
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			out.write(data.getBytes());
		} catch (IOException e) {
			NLog.ws.error("Unable to generate " + dest);
			throw new WebServiceException("Unable to generate the file specified. " + e.getMessage(), e);
		} finally {
			// Closes the stream even when the write failed, and any error from close is ignored.
			if (out != null) try { out.close(); } catch (Exception ignore) {}
		}
		NLog.ws.info("Service code generated. ");
		NLog.ws.info("Service code location: "+ dest);
		NLog.ws.debug("DONE." + dest);
	}
	
	/**
	 * Downloads the WSDL of the deployed service and stores it in the wsdl directory.
	 */
	private void generateWSDL() {
		NLog.ws.info("Generating " + ptName + ".wsdl ...");
		// Asks the web server under the /sbm context for the deployed .jws with the ?wsdl query,
		// so the server must already be running the service written by generate().
		String sourceURL = Configurator.getConfigurator().WEB_SERVER_URL + "/sbm/" + ptName + ".jws?wsdl";
		String destFile = Configurator.getConfigurator().WEBAPP_DIR + "/wsdl/"+ptName+".wsdl";

		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(sourceURL);
			URLConnection con = url.openConnection();
			in = con.getInputStream();
			// Creates the wsdl directory when needed, before the output file is opened.
			new File(destFile).getParentFile().mkdirs();
			out = new FileOutputStream(destFile);
			copyStream(in, out);
		} catch (IOException e) {
			NLog.ws.error("Unable to generate " + destFile, e);
			NLog.ws.fatal("WSDL generation failed.");
			// The IOException is logged and the method returns early, which skips the success
			// messages below without signalling the caller.
			return;
		} finally {
			if (in != null) try { in.close(); } catch (Exception ignore) {}
			if (out != null) try { out.close(); } catch (Exception ignore) {}
		}
		NLog.ws.info("WSDL for " + ptName + " generated.");
		NLog.ws.info("WSDL URL: " + sourceURL);
		NLog.ws.info("WSDL file location: " + destFile);		
		NLog.ws.debug("DONE. " + destFile);
	}
	
	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed here;
	 * generateWSDL closes both.
	 */
	private void copyStream(InputStream in, FileOutputStream out) throws IOException {		
        byte[] buffer = new byte[1024]; 
        while(true) {
        	int bytesRead = in.read(buffer);
            if(bytesRead == -1) 
            	break;
            out.write(buffer, 0, bytesRead);
        }
    }
	
	/**
	 * Replaces a string with another string in a given string.
	 * @param w-the given string
	 * @param s -string to be replaced
	 * @param r -string to replace with
	 * @return String with replaced strings
	 */
	private String replaceAllStrings(String w, String s, String r) {
		// Each match is replaced and the search restarts from index 0. The replacement text must
		// therefore not contain the searched text, or the loop keeps finding its own insertions.
		StringBuffer sb=new StringBuffer(w);
		int offset=w.indexOf(s);
		while(offset!=-1) {
			sb=sb.delete(offset, offset+s.length());
			sb=sb.insert(offset, r.toCharArray());
			offset=sb.toString().indexOf(s);
		}
		return sb.toString();
	}
	/**
	 * Renames the String to get rid of all the characters
	 * that can not be part of a valid java variable name.
	 * @param w the name to convert
	 * @return the name with illegal characters replaced by underscores
	 */
	private String renameIllegalJavaName(String w) {
		StringBuffer name = new StringBuffer();
		int len = w.length();
		// A valid first character is kept; otherwise it is dropped and replaced with an
		// underscore, because the loop below starts at index 1. So "1stStep" becomes "_stStep" and
		// an empty name becomes "_".
		if(len>0 && Character.isJavaIdentifierStart(w.charAt(0))) {
			name.append(w.charAt(0));
		}else {
			name.append("_");//prepend underscore to first character
		}
		for(int i=1;i<len;i++) {
			char ch = w.charAt(i);
			// Each later character that cannot appear in a Java identifier becomes an underscore,
			// which keeps the length unchanged for a non-empty name.
			if(Character.isJavaIdentifierPart(ch))
				name.append(ch);
			else
				name.append("_");
		}
		return name.toString();
	}
	
}
