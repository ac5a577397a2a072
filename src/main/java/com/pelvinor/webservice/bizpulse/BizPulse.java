/*
 * Exposes a rule-engine server's administration interface as an Apache Axis web-service class.
 * Each public method passes its arguments to one server handle held in a static field, and any
 * exception from that handle is rethrown as an AxisFault built by AxisFault.makeFault. The private
 * converters at the end translate arguments and results between this package's
 * QualifiedModuleName, QualifiedName and CoordCell beans and the server types of the same names.
 * Many operations also have a variant that takes or returns plain strings instead of beans. A
 * constructor call must finish before any method runs, because every method reads the handle it
 * stores.
 */
package com.pelvinor.webservice.bizpulse;

import com.pelvinor.ejb.bizpulse.manager.BizPulseClient;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.util.Hashtable;

import org.apache.axis.AxisFault;

/**
 * Instances hold no state of their own. All of them share the handle in the static field, so any
 * instance gives the same results as any other once a constructor has run.
 */
public class BizPulse {

	/**
	 * Static, so every instance shares it. It is null until the first constructor call succeeds,
	 * and each later successful construction replaces the handle for all instances at once.
	 */
	private static BizPulseServerAPI bean = null; 
	
	/**
	 * Gets a server handle from BizPulseClient.create and stores it in the shared field. If create
	 * throws, the exception is wrapped with AxisFault.makeFault, no instance is produced, and the
	 * field keeps its previous value.
	 */
	public BizPulse() throws AxisFault {
		try { 
			// This assignment changes the static field, so building a second instance also changes
			// the handle that existing instances use.
			bean = BizPulseClient.create();
		} catch (Exception e) { throw AxisFault.makeFault(e); }
	}
    
    /**
     * Sends the message text to a queue through the server. The prop array holds message
     * properties as "key=value" strings, and queueKind and queueName are passed through unchanged,
     * so the server decides what queue kinds are valid.
     */
    public void postJMSMessage (String[] prop, String message, String queueKind, String queueName) 
    		throws AxisFault{
        try { 
        	// The table is built inside the try. An entry without '=' makes getHashtable throw,
        	// and that exception reaches the caller as an AxisFault like any server error.
        	Hashtable h = getHashtable(prop);
            // The server receives the raw Hashtable, so every property value arrives as a String,
            // whatever it looks like.
            bean.postJMSMessage(h, message, queueKind, queueName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }    	
    }
    
    /**
     * Passes the source text to the server's interpret call and returns nothing. The server
     * decides what the text means; this class does not check it.
     */
    public void interpret(String src)throws AxisFault {
        try { bean.interpret(src);
        } catch (Exception e) { throw AxisFault.makeFault(e); }    	
    }
    
    /**
     * Shape shared by most methods below: a local starts with a placeholder and gets the server's
     * result inside the try. The catch always throws, so the method returns exactly what the
     * server produced and never the placeholder.
     */
    public String [] getStoredApplications(boolean all_user_defined)throws AxisFault {
    	String [] applications = null;
        try { applications = bean.getStoredApplications(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return applications;
    }
    
    /**
     * Lists stored modules and turns each server module name into a web-service bean with
     * getWSQualifiedModuleName, keeping the server's order. The conversion loop runs after the
     * try, once the remote call has returned.
     */
    public QualifiedModuleName [] getStoredModules_01(boolean all_user_defined)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] qmn = null;
        try { qmn = bean.getStoredModules(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        // The bean array has the server array's length, so element i of the result always matches
        // element i of the server's list.
        QualifiedModuleName [] qmoduleName = new QualifiedModuleName[qmn.length];
        for (int i = 0; i < qmn.length; i++) 
        	qmoduleName[i] = getWSQualifiedModuleName(qmn[i]);
        return qmoduleName;
    }
    
    /**
     * Same listing as getStoredModules_01, but each entry is the server object's toString text
     * instead of a bean built field by field.
     */
    public String[] getStoredModulesAsStringArray_01(boolean all_user_defined)throws AxisFault {
        String [] qmn = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] tmp = 
            	bean.getStoredModules(all_user_defined);
            qmn = new String[tmp.length];
            // The text format comes from the server type's toString. Clients that parse these
            // strings depend on that format.
            for (int i = 0; i < tmp.length; i++) qmn[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return qmn;
    }
    
    /**
     * Lists the stored modules of one application, named by appName, and returns beans built field
     * by field. Here the conversion runs inside the try.
     */
    public QualifiedModuleName[] getStoredModules_02(String appName)throws AxisFault {
        QualifiedModuleName [] qmn = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] tmp = 
            	bean.getStoredModules(appName);
            qmn = new QualifiedModuleName[tmp.length];
            for (int i = 0; i < tmp.length; i++) qmn[i] = getWSQualifiedModuleName(tmp[i]);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return qmn;
    }

    /**
     * String form of getStoredModules_02. Each element is the toString of the matching server
     * object.
     */
    public String[] getStoredModulesAsStringArray_02(String appName)throws AxisFault {
        String [] qmn = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] tmp = 
            	bean.getStoredModules(appName);
            qmn = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) qmn[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return qmn;
    }
    
    /**
     * The module name string goes to the server QualifiedModuleName's one-argument constructor,
     * which decides how to parse it. Every method here that takes a moduleName String uses this
     * same route.
     */
    public boolean isRuleFileCompiled(String moduleName)throws AxisFault {
        boolean isCompiled = false;
        try { 
            // Built inside the try, so a string the constructor rejects also reaches the caller as
            // an AxisFault.
            isCompiled = bean.isRuleFileCompiled(new com.pelvinor.sbm.bizpulse.common.intf.
            		QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isCompiled;
    }
    
    /**
     * Returns the server's timestamp for the named module as a java.util.Date, passed through as
     * given.
     */
    public java.util.Date getObjectTimeStamp(String moduleName)throws AxisFault {
    	java.util.Date date = null;
        try { 
        	date  = bean.getObjectTimeStamp(new com.pelvinor.sbm.bizpulse.common.intf.
        			QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return date;
    }
    
    /**
     * Calls getObjectTimeStamp, so the lookup and its fault handling are the same. The date is
     * then rendered with Date.toString, in the form "EEE MMM dd HH:mm:ss zzz yyyy" in the JVM's
     * default time zone.
     */
    public String getObjectTimeStampAsString(String moduleName)throws AxisFault {
    	java.util.Date date = null;
        try { 
        	// An AxisFault thrown by getObjectTimeStamp is passed through AxisFault.makeFault
        	// again here.
        	date = getObjectTimeStamp(moduleName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        // This line is outside the try. A null date from the server raises a NullPointerException
        // at this point.
        return date.toString();
    }
    	    
    /**
     * Passes the application name and url unchanged to the server's storeRuleFile. The server
     * resolves and reads the url.
     */
    public void storeRuleFile(String appName, String url)throws AxisFault {
        try { bean.storeRuleFile(appName, url);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    }
    
    /**
     * The parameter is named appName, but it is a full module-name bean and is sent as a module
     * name. It is converted before the try, so a null argument fails with a NullPointerException
     * in getQualifiedModuleName before any remote call.
     */
    public void removeRuleFile_01(QualifiedModuleName appName)throws AxisFault {
    	// Conversion copies the application and module parts into the server's two-argument
    	// constructor.
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmn = getQualifiedModuleName(appName);
        try { bean.removeRuleFile(qmn);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    }

    /**
     * String form of removeRuleFile_01. The module name is parsed by the server type's constructor
     * inside the try.
     */
    public void removeRuleFile_02(String moduleName)throws AxisFault {
        try { bean.removeRuleFile(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    }
    
    /**
     * Uses the server's String overload of removeObjectFile, so the argument is treated as a whole
     * application name, not a module name.
     */
    public void removeObjectFile_01(String appName)throws AxisFault {
        try { bean.removeObjectFile(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    }
    
    /**
     * Takes a module bean, so Java picks the server's QualifiedModuleName overload of
     * removeObjectFile instead of the String overload used by removeObjectFile_01.
     */
    public void removeObjectFile_02(QualifiedModuleName moduleName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmn = getQualifiedModuleName(moduleName);
        try { bean.removeObjectFile(qmn);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    }
    
    /**
     * Same as removeObjectFile_02, but the module name is parsed from a string. Because the
     * argument is a new QualifiedModuleName, the module-level overload is called, not the
     * application-level one.
     */
    public void removeObjectFile_03(String moduleName)throws AxisFault {
        try { bean.removeObjectFile(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    }
    
    /**
     * Compiles at application level. All four flags are passed straight through in order, and the
     * server's description string is returned as given.
     */
    public String compile_01(String appName, boolean all_modules, 
    		boolean force, boolean use_blapi) 
    		throws AxisFault {
    	String description = null;
        try { description = bean.compile(appName, all_modules, force, use_blapi);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return description;
    }
    
    /**
     * Compiles one module given as a bean. force is passed through unchanged, and the bean is
     * converted before the try.
     */
    public String compile_02(QualifiedModuleName moduleName, 
    		boolean force)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmn = getQualifiedModuleName(moduleName);
    	String description = null;
        try { description = bean.compile(qmn, force);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return description;
    }
    
    /**
     * String form of compile_02. It calls the same module-level server compile with a name parsed
     * from moduleName.
     */
    public String compile_03(String moduleName, boolean force)throws AxisFault {
    	String description = null;
        try { description = bean.compile(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedModuleName(moduleName), force);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return description;
    }
    
    /**
     * Liveness check passed to the server. It returns only what the server reports; this method
     * runs no check of its own.
     */
    public boolean isAlive()throws AxisFault {
    	boolean isAlive = false;
        try { isAlive = bean.isAlive();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isAlive;
    }
    
    /**
     * start, suspend, resume and stop each call the server method of the same name and return its
     * boolean unchanged. No order is enforced here, so the server alone decides which transitions
     * are allowed.
     */
    public boolean start()throws AxisFault {
        boolean isStarted = false;
        try { isStarted = bean.start();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isStarted;
    }
    
    public boolean suspend()throws AxisFault {
        boolean isSuspended = false;
        try { isSuspended = bean.suspend();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isSuspended;
    }
    
    public boolean resume()throws AxisFault {
        boolean isResumed = false;
        try { isResumed = bean.resume();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isResumed;
    }
    
    public boolean stop()throws AxisFault {
        boolean isStopped = false;
        try { isStopped = bean.stop();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isStopped;
    }
    
    /**
     * The int state code is returned without interpretation. Clients must use the server's meaning
     * of each value.
     */
    public int getState()throws AxisFault {
        int state = -1;
        try { state = bean.getState();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return state;
    }

    /**
     * Checks loading by application name with the server's String overload.
     */
    public boolean isApplicationLoaded(String appName)throws AxisFault {
        boolean isLoaded = false;
        try { isLoaded = bean.isApplicationLoaded(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isLoaded;
    }
    
    /**
     * Bean-based check. The conversion runs before the try, so a null bean fails before the server
     * is contacted.
     */
    public boolean isModuleLoaded_01(QualifiedModuleName moduleName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmn = getQualifiedModuleName(moduleName);
    	boolean isLoaded = false;
        try { isLoaded = bean.isModuleLoaded(qmn);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isLoaded;
    }
    
    /**
     * String-based check. It parses moduleName into a server module name inside the try.
     */
    public boolean isModuleLoaded_02(String moduleName)throws AxisFault {
        boolean isLoaded = false;
        try { isLoaded = bean.isModuleLoaded(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isLoaded;
    }
    
    /**
     * all_user_defined is passed as-is to the server, which decides which applications it filters
     * in or out.
     */
    public String[] getLoadedApplications(boolean all_user_defined)throws AxisFault {
    	String [] applications = null;
        try { applications = bean.getLoadedApplications(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return applications;        
    }
    
    /**
     * Loaded-module counterpart of getStoredModules_01, with the same per-element bean conversion
     * after the try.
     */
    public QualifiedModuleName[] getLoadedModules_01(boolean all_user_defined)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] qmn = null;
        try { qmn = bean.getLoadedModules(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedModuleName [] qmoduleNames = new QualifiedModuleName[qmn.length];
        for (int i = 0; i < qmn.length; i++) 
        	qmoduleNames[i] = getWSQualifiedModuleName(qmn[i]);
        return qmoduleNames;
    }
 
    /**
     * Loaded modules rendered as toString text, one string per server entry in the server's order.
     */
    public String[] getLoadedModulesAsStringArray_01(boolean all_user_defined)throws AxisFault {
        String [] qmn = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] tmp = 
            	bean.getLoadedModules(all_user_defined);
            qmn = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) qmn[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return qmn;
    }
    
    /**
     * Loaded modules of one application, converted to beans after the try has returned the server
     * array.
     */
    public QualifiedModuleName[] getLoadedModules_02(String appName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName[] qmn = null;
        try { 
        	qmn = bean.getLoadedModules(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedModuleName[] qmoduleNames = new QualifiedModuleName[qmn.length];
        for (int i = 0; i < qmn.length; i++) 
        	qmoduleNames[i] = getWSQualifiedModuleName(qmn[i]);
        return qmoduleNames;
    }
        
    /**
     * String form of getLoadedModules_02.
     */
    public String[] getLoadedModulesAsStringArray_02(String appName)throws AxisFault {
        String [] qmn = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName [] tmp = 
            	bean.getLoadedModules(appName);
            qmn = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) qmn[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return qmn;
    }
    
    /**
     * Loads the named application. all_modules is passed through unchanged, and the server's
     * success flag is returned.
     */
    public boolean loadApplication(String appName, boolean all_modules)throws AxisFault {
        boolean success = false;
        try { success = bean.loadApplication(appName, all_modules);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }  
  
    /**
     * Here the bean conversion runs inside the try, so a null argument reaches the caller as an
     * AxisFault and not as a bare exception.
     */
    public boolean loadModule_01(QualifiedModuleName moduleName)throws AxisFault {
        boolean success = false;
        try { success = bean.loadModule(getQualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
  
    /**
     * String form of loadModule_01. The name is parsed by the server type's constructor.
     */
    public boolean loadModule_02(String moduleName)throws AxisFault {
        boolean success = false;
        try { success = bean.loadModule
        	(new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Unloads by application name and returns the server's success flag unchanged.
     */
    public boolean unloadApplication(String appName)throws AxisFault {
        boolean success = false;
        try { success = bean.unloadApplication(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Bean form. As in loadModule_01, the conversion sits inside the try.
     */
    public boolean unloadModule_01(QualifiedModuleName moduleName)throws AxisFault {
        boolean success = false;
        try { success = bean.unloadModule(getQualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * String form of unloadModule_01.
     */
    public boolean unloadModule_02(String moduleName)throws AxisFault {
        boolean success = false;
        try { success = bean.unloadModule(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Rule names come back as server QualifiedName objects. getWSQualifiedName converts each one,
     * including its nested module name, so every element becomes a bean holding a module bean.
     */
    public QualifiedName[] getLoadedRules_01(boolean all_user_defined)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] names = null;
        try { names = bean.getLoadedRules(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedName[] qNames = new QualifiedName[names.length];
        for (int i = 0; i < names.length; i++) 
        	qNames[i] = getWSQualifiedName(names[i]);
        return qNames;
    }
    
    /**
     * Loaded rules as toString text. No nested beans are built.
     */
    public String[] getLoadedRulesAsStringArray_01(boolean all_user_defined)throws AxisFault {
        String [] names = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedName [] tmp = 
            	bean.getLoadedRules(all_user_defined);
            names = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) names[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return names;
    }
  
    /**
     * Loaded rules for one application, converted to beans after the try.
     */
    public QualifiedName[] getLoadedRules_02(String appName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] names = null;
        try { names = bean.getLoadedRules(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedName[] qNames = new QualifiedName[names.length];
        for (int i = 0; i < names.length; i++) 
        	qNames[i] = getWSQualifiedName(names[i]);
        return qNames;
    }
    
    /**
     * String form of getLoadedRules_02.
     */
    public String[] getLoadedRulesAsStringArray_02(String appName)throws AxisFault {
        String [] names = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedName [] tmp = bean.getLoadedRules(appName);
            names = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) names[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return names;
    }
  
    /**
     * Loaded rules for one module, whose name is parsed from a string. The results are converted
     * to beans.
     */
    public QualifiedName[] getLoadedRules_03(String moduleName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] names = null;
        try { names = bean.getLoadedRules(new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedName[] qNames = new QualifiedName[names.length];
        for (int i = 0; i < names.length; i++) 
        	qNames[i] = getWSQualifiedName(names[i]);
        return qNames;
    }
    
	/**
	 * String form of getLoadedRules_03.
	 */
	public String[] getLoadedRulesAsStringArray_03(String moduleName)throws AxisFault {
        String [] names = null;
    	try { com.pelvinor.sbm.bizpulse.common.intf.QualifiedName [] tmp = 
    		bean.getLoadedRules(new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(moduleName));
        	names = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) names[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return names;
    }

    /**
     * Enabled-rule listing across applications. all_user_defined is passed through and the results
     * are converted to beans.
     */
    public QualifiedName[] getEnabledRules_01(boolean all_user_defined)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] names = null;
        try { 
        	names = bean.getEnabledRules(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedName[] qNames = new QualifiedName[names.length];
        for (int i = 0; i < names.length; i++) 
        	qNames[i] = getWSQualifiedName(names[i]);
        return qNames;
    }
    
    /**
     * Enabled rules as toString text.
     */
    public String[] getEnabledRulesAsStringArray_01(boolean all_user_defined)throws AxisFault {
        String [] names = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedName [] tmp = 
            	bean.getEnabledRules(all_user_defined);
            names = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) names[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return names;
    }
    
    /**
     * Enabled rules of one application, as beans.
     */
    public QualifiedName[] getEnabledRules_02(String appName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] names = null;
        try { 
        	names = bean.getEnabledRules(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedName[] qNames = new QualifiedName[names.length];
        for (int i = 0; i < names.length; i++) 
        	qNames[i] = getWSQualifiedName(names[i]);
        return qNames;
    }

    /**
     * Enabled rules of one application, as text.
     */
    public String[] getEnabledRulesAsStringArray_02(String appName)throws AxisFault {
        String [] names = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedName [] tmp = 
            	bean.getEnabledRules(appName);
            names = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) names[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return names;
    }
    
    /**
     * Enabled rules of one module, whose name is parsed from a string, as beans.
     */
    public QualifiedName[] getEnabledRules_03(String moduleName)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] names = null;
        try { 
        	names = bean.getEnabledRules(new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        QualifiedName[] qNames = new QualifiedName[names.length];
        for (int i = 0; i < names.length; i++) 
        	qNames[i] = getWSQualifiedName(names[i]);
        return qNames;
    }

    /**
     * Enabled rules of one module, as text.
     */
    public String[] getEnabledRulesAsStringArray_03(String moduleName)throws AxisFault {
        String [] names = null;
    	try { 
            com.pelvinor.sbm.bizpulse.common.intf.QualifiedName [] tmp = 
            	bean.getEnabledRules(new com.pelvinor.sbm.bizpulse.common.intf.
            			QualifiedModuleName(moduleName));
            names = new String[tmp.length];
            for (int i = 0; i < tmp.length; i++) names[i] = tmp[i].toString();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
    	return names;
    }
    
    /**
     * The rule name string goes to the server QualifiedName's one-argument constructor, which
     * splits it into module and rule parts.
     */
    public boolean isEnabledRule(String ruleName)throws AxisFault {
        boolean isEnabled = false;
        try { 
        	isEnabled = bean.isEnabledRule(new com.pelvinor.sbm.bizpulse.common.intf.QualifiedName(ruleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isEnabled;
    }

    /**
     * Converts the rule bean, including its module part, inside the try and enables that one rule.
     */
    public boolean enableRule_01(QualifiedName ruleName)throws AxisFault {
        boolean success = false;
        try { success = bean.enableRule(getQualifiedName(ruleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * String form of enableRule_01.
     */
    public boolean enableRule_02(String ruleName)throws AxisFault {
        boolean success = false;
        try { success = bean.enableRule(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedName(ruleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * The parameter is named appName, but it is a module bean and is sent to the server's
     * module-level enableRules overload.
     */
    public boolean enableRules_01(QualifiedModuleName appName)throws AxisFault {
        boolean success = false;
        try { success = bean.enableRules(getQualifiedModuleName(appName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Module-level enable with the name parsed from a string.
     */
    public boolean enableRules_02(String moduleName)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.enableRules(new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Application-level enable through the server's String overload.
     */
    public boolean enableRules_03(String appName)throws AxisFault {
        boolean success = false;
        try { success = bean.enableRules(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    
    /**
     * Disables one rule given as a bean. The conversion runs inside the try.
     */
    public boolean disableRule_01(QualifiedName ruleName)throws AxisFault {
        boolean success = false;
        try { success = bean.disableRule(getQualifiedName(ruleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * String form of disableRule_01.
     */
    public boolean disableRule_02(String ruleName)throws AxisFault {
        boolean success = false;
        try { success = bean.disableRule(new com.pelvinor.sbm.bizpulse.common.intf.
        		QualifiedName(ruleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Application-level disable through the server's String overload.
     */
    public boolean disableRules_01(String appName)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.disableRules(appName);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Module-level disable given as a bean.
     */
    public boolean disableRules_02(QualifiedModuleName moduleName)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.disableRules(getQualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Module-level disable with the name parsed from a string.
     */
    public boolean disableRules_03(String moduleName)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.disableRules(new 
        			com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(moduleName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Returns the server's list of event type names as given.
     */
    public String[] getAllEventTypes()throws AxisFault {
    	String[] types = null;
        try { 
        	types = bean.getAllEventTypes();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return types;
    }
    
    /**
     * Total event count reported by the server.
     */
    public long countAllEvents()throws AxisFault {
    	long count = 0;
        try { 
        	count = bean.countAllEvents();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return count;
    }
    
    /**
     * Returns the server's Hashtable unchanged. The server defines its keys and value types.
     */
    public Hashtable countEvents_01()throws AxisFault {
        Hashtable h = null;
        try { 
        	h = bean.countEvents();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return h;
    }
    
    /**
     * Count for a single event type, passed through as given.
     */
    public long countEvents_02(String event_type)throws AxisFault {
    	long count = 0;
        try { 
        	count = bean.countEvents(event_type);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return count;
    }
    
    /**
     * Count of processed events as reported by the server.
     */
    public long countProcessedEvents()throws AxisFault {
    	long count = 0;
        try { 
        	count = bean.countProcessedEvents();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return count;
    }
    
    /**
     * Count of events not yet processed, as reported by the server.
     */
    public long countUnprocessedEvents()throws AxisFault {
    	long count = 0;
        try { 
        	count = bean.countUnprocessedEvents();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return count;
    }
    
    /**
     * Builds an event from its parts and asks the server to evaluate it. date is milliseconds
     * since 1970-01-01T00:00:00Z, so 0 is that instant and 86400000 is one day later.
     */
    public boolean evaluate(long eventId, String type, String value, long date, 
    		String[] context)throws AxisFault {
    	// An entry such as "region=north" becomes key "region" with value "north". The table is
    	// built before the try, so only the remote call is inside the fault wrapping.
    	Hashtable h = getHashtable(context);
    	// The arguments are passed in the order id, type, value, date, context to BPCommonEvent's
    	// constructor.
    	BPCommonEvent event = new BPCommonEvent(eventId, type, value, new java.util.Date(date), h);
    	boolean success = false;
        try { 
        	success = bean.evaluate(event);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Discards events of one type and returns the number the server reports.
     */
    public long discardEvents(String event_type)throws AxisFault {
    	long number = 0;
        try { 
        	number = bean.discardEvents(event_type);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return number;
    }
    
    /**
     * Discards events of every type and returns the server's count.
     */
    public long discardAllEvents()throws AxisFault {
    	long number = 0;
        try { 
        	number = bean.discardAllEvents();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return number;
    }
    
    /**
     * Returns the scheduler's status text from the server.
     */
    public String schedulerStatus()throws AxisFault {
    	String detail = null;
        try { 
        	detail = bean.schedulerStatus();
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return detail;
    }
    
    /**
     * Returns the whole status table. The readers below each take one entry from a fresh copy of
     * it.
     */
    public Hashtable getStatus()throws AxisFault {
        Hashtable h = null;
        try {
        	h = bean.getStatus(); 
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return h;
    }
    
    /**
     * Reads the "State" entry of the status table. A null table gives null, and a non-String value
     * fails the cast, which becomes an AxisFault.
     */
    public String getServerState()throws AxisFault {
    	String state = null;
    	try { 
    		Hashtable h = bean.getStatus();
    		// Returning from inside the try is allowed. state is still null at this point.
    		if (h == null) return state;
    		state = (String) h.get("State");
    	} catch (Exception e) { throw AxisFault.makeFault(e); }
    	return state;
    }
    
    /**
     * The readers from here to getEventsProcessed share one shape: fetch the table, return -1 if
     * it is null, otherwise cast the named entry to Long. An absent key gives null, and longValue
     * then throws, which becomes an AxisFault, so -1 means only that the table was null.
     */
    public long getFreeHeapMemory()throws AxisFault {
    	long memory = -1;
    	try { 
    		Hashtable h = bean.getStatus();
    		if (h == null) return memory;
    		// The cast requires a Long. Any other numeric type, such as Integer, fails with a
    		// ClassCastException inside the try.
    		Long value = (java.lang.Long)h.get("FreeHeapMemory");
    		memory = value.longValue();
    	} catch (Exception e) { throw AxisFault.makeFault(e); }
    	return memory;
    }
    
    /**
     * Each reader calls getStatus again, so reading several values makes several remote calls, and
     * the values may come from different moments.
     */
    public long getHeapMemoryAllocated()throws AxisFault {
    	long memory = -1;
    	try { 
    		Hashtable h = bean.getStatus();
    		if (h == null) return memory;
    		Long value = (java.lang.Long)h.get("HeapMemoryAllocated");
    		memory = value.longValue();
    	} catch (Exception e) { throw AxisFault.makeFault(e); }
    	return memory;
    }
    
    /**
     * Same shape, reading "SBMAdminStatus". The long is returned without interpretation.
     */
    public long getSBMAdminStatus()throws AxisFault {
    	long status = -1;
    	try { 
    		Hashtable h = bean.getStatus();
    		if (h == null) return status;
    		Long value = (java.lang.Long)h.get("SBMAdminStatus");
    		status = value.longValue();
    	} catch (Exception e) { throw AxisFault.makeFault(e); }
    	return status;
    }
    
    /**
     * Same shape, reading "EventsToBeProcessed".
     */
    public long getEventsToBeProcessed()throws AxisFault {
    	long events = -1;
    	try { 
    		Hashtable h = bean.getStatus();
    		if (h == null) return events;
    		Long value = (java.lang.Long)h.get("EventsToBeProcessed");
    		events = value.longValue();
    	} catch (Exception e) { throw AxisFault.makeFault(e); }
    	return events;
    }
    
    /**
     * Same shape, reading "EventsProcessed".
     */
    public long getEventsProcessed()throws AxisFault {
    	long events = -1;
    	try { 
    		Hashtable h = bean.getStatus();
    		if (h == null) return events;
    		Long value = (java.lang.Long)h.get("EventsProcessed");
    		events = value.longValue();
    	} catch (Exception e) { throw AxisFault.makeFault(e); }
    	return events;
    }
    
    /**
     * Schedules an event under a name. startDate is passed as a raw long, while the event's own
     * date is turned into a Date. unschedule later passes the same name string.
     */
    public boolean schedule(String name, long startDate, long eventId, String type, 
    		String value, long date, String[] context)throws AxisFault {
    	Hashtable h = getHashtable(context);
    	// Built the same way as in evaluate, before the try.
    	BPCommonEvent event = new BPCommonEvent(eventId, type, value, new java.util.Date(date), h);
    	boolean success = false;
        try { 
        	// The argument order is name, event, startDate, which differs from this method's
        	// parameter order.
        	success = bean.schedule(name, event, startDate);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Removes the schedule registered under the given name and returns the server's flag.
     */
    public boolean unschedule(String name)throws AxisFault {
    	boolean success = false;
        try { 
        	success = bean.unschedule(name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Infopad queries take a QualifiedName bean, which getQualifiedName converts inside the try,
     * so a null bean reaches the caller as an AxisFault.
     */
    public String getInfopadKind(QualifiedName qName)throws AxisFault {
    	String kind = null;
        try { 
        	kind = bean.getInfopadKind(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return kind;
    }
    
    /**
     * Infopad names are returned as toString text. The conversion runs after the try.
     */
    public String[] getAllInfopadNames_01(boolean all_user_defined)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] qNames = null;
        try { 
        	qNames = bean.getAllInfopadNames(all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        String[] names = new String[qNames.length];
        // names has the same length as qNames, so bounding the loop by either is the same.
        for (int i = 0; i < names.length; i++) names[i] = qNames[i].toString();
        return names;
    }
    
    /**
     * Same as getAllInfopadNames_01, with kind passed to the server as a filter.
     */
    public String[] getAllInfopadNames_02(String kind, boolean all_user_defined)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.common.intf.QualifiedName[] qNames = null;
        try { 
        	qNames = bean.getAllInfopadNames(kind, all_user_defined);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        String[] names = new String[qNames.length];
        for (int i = 0; i < names.length; i++) names[i] = qNames[i].toString();
        return names;
    }

    /**
     * Returns whether the server marks the infopad as dynamic.
     */
    public boolean isInfopadDynamic(QualifiedName qName)throws AxisFault {
    	boolean isDynamic = false;
        try { 
        	isDynamic = bean.isInfopadDynamic(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return isDynamic;
    }
    
    /**
     * degree is passed through. The server defines its valid range and what it returns when degree
     * is out of range.
     */
    public int getInfopadDimension(QualifiedName qName, int degree)throws AxisFault {
    	int dimension = 0;
        try { 
        	dimension = bean.getInfopadDimension(getQualifiedName(qName), degree);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return dimension;
    }
    
    /**
     * Returns the server's dimensions array as given.
     */
    public int[] getInfopadDimensions(QualifiedName qName)throws AxisFault {
    	int[] dimensions = null;
        try { 
        	dimensions = bean.getInfopadDimensions(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return dimensions;
    }
    
    /**
     * Returns the number of degrees the server reports.
     */
    public int getInfopadDegree(QualifiedName qName)throws AxisFault {
    	int degree = -1;
        try { 
        	degree = bean.getInfopadDegree(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return degree;
    }
    
    /**
     * Returns the per-cell size the server reports.
     */
    public int getInfopadCellSize(QualifiedName qName)throws AxisFault {
    	int size = 0;
        try { 
        	size = bean.getInfopadCellSize(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return size;
    }

    /**
     * Looks up a slot's name by position.
     */
    public String getInfopadSlotName(QualifiedName qName, int slot_index)throws AxisFault {
    	String slotName = null;
        try { 
        	slotName = bean.getInfopadSlotName(getQualifiedName(qName), slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return slotName;
    }

    /**
     * Returns all slot names in the server's order.
     */
    public String[] getInfopadSlotNames(QualifiedName qName)throws AxisFault {
    	String[] names = null;
        try { 
        	names = bean.getInfopadSlotNames(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return names;
    }
    
    /**
     * Reverse of getInfopadSlotName: finds a slot's position by its name.
     */
    public int getInfopadSlotIndex(QualifiedName qName, String slot_name)throws AxisFault {
    	int index = -1;
        try { 
        	index = bean.getInfopadSlotIndex(getQualifiedName(qName), slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return index;
    }

    /**
     * The server gives slot types as a char array. Each char is widened to its numeric value, so
     * 'A' becomes 65, and the result has the same length and order.
     */
    public int[] getInfopadSlotTypes(QualifiedName qName)throws AxisFault {
    	char[] types = null;
    	int[] typesInInt = null;
        try { 
        	types = bean.getInfopadSlotTypes(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        typesInInt = new int[types.length];
        // char to int is a widening conversion, so no value is lost or changed in sign.
        for (int i = 0; i < types.length; i++) typesInInt[i] = types[i];
        return typesInInt;
    }
    
    /**
     * Slot type selected by index.
     */
    public int getInfopadSlotType_01(QualifiedName qName, int slot_index)throws AxisFault {
    	int type = 0;
        try { 
        	type = bean.getInfopadSlotType(getQualifiedName(qName), slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return type;
    }
    
    /**
     * Slot type selected by name, through the server's String overload.
     */
    public int getInfopadSlotType_02(QualifiedName qName, String slot_name)throws AxisFault {
    	int type = 0;
        try { 
        	type = bean.getInfopadSlotType(getQualifiedName(qName), slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return type;
    }
    
    /**
     * Wraps the single index in a one-element coordinate array, so index 3 asks for the same cells
     * as getInfopadCoordCells_02 with coord {3}.
     */
    public CoordCell[] getInfopadCoordCells_01(QualifiedName qName, int index)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.engine.intf.CoordCell[] cells = null;
        try { 
        	// The converted cells keep the server's order, one bean per server cell.
        	cells = bean.getInfopadCoordCells(getQualifiedName(qName), new int[] {index});
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        CoordCell[] coordCells = new CoordCell[cells.length];
        for (int i = 0; i < cells.length; i++) 
        	coordCells[i] = getWSCoordCell(cells[i]);
        return coordCells;
    }
    
    /**
     * The coordinate array is passed as given. The server decides how many positions it must have.
     */
    public CoordCell[] getInfopadCoordCells_02(QualifiedName qName, int[] coord)throws AxisFault {
    	com.pelvinor.sbm.bizpulse.engine.intf.CoordCell[] cells = null;
        try { 
        	cells = bean.getInfopadCoordCells(getQualifiedName(qName), coord);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        CoordCell[] coordCells = new CoordCell[cells.length];
        for (int i = 0; i < cells.length; i++) 
        	coordCells[i] = getWSCoordCell(cells[i]);
        return coordCells;
    }
    
    /**
     * Calls the server's one-argument getInfopadCoordCells and keeps only the array length. The
     * whole cell array is fetched just to be counted.
     */
    public int getInfopadCoordCellSize(QualifiedName qName)throws AxisFault {
    	int size = 0;
        try { 
        	// Reading length inside the try means a null array from the server reaches the caller
        	// as an AxisFault.
        	size = bean.getInfopadCoordCells(getQualifiedName(qName)).length;
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return size;
    }
    
    /**
     * Returns the cell's values as an Object array, passed through unchanged.
     */
    public Object[] getInfopadCell(QualifiedName qName, int[] coord)throws AxisFault {
    	Object[] object = null;
        try { 
        	object = bean.getInfopadCell(getQualifiedName(qName), coord);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return object;
    }
    
    /**
     * Generic slot read by index. Its runtime type depends on the slot.
     */
    public Object getInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index)throws AxisFault {
    	Object obj = null;
        try { 
        	obj = bean.getInfopadSlotValue(getQualifiedName(qName), coord, slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return obj;
    }
    
    /**
     * Generic slot read by name.
     */
    public Object getInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name)throws AxisFault {
    	Object obj = null;
        try { 
        	obj = bean.getInfopadSlotValue(getQualifiedName(qName), coord, slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return obj;
    }
    
    /**
     * Typed long read by slot index. The conversion, if any, is done by the server.
     */
    public long getLongInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index)throws AxisFault {
    	long value = -1;
        try { 
        	value = bean.getLongInfopadSlotValue(getQualifiedName(qName), coord, slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
    
    /**
     * Typed long read by slot name.
     */
    public long getLongInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name)throws AxisFault {
    	long value = -1;
        try { 
        	value = bean.getLongInfopadSlotValue(getQualifiedName(qName), coord, slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
    
    /**
     * Typed float read by slot index.
     */
    public float getFloatInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index)throws AxisFault {
    	float value = -1;
        try { 
        	value = bean.getFloatInfopadSlotValue(getQualifiedName(qName), coord, slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
    
    /**
     * Typed float read by slot name.
     */
    public float getFloatInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name)throws AxisFault {
    	float value = -1;
        try { 
        	value = bean.getFloatInfopadSlotValue(getQualifiedName(qName), coord, slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }

    /**
     * Typed double read by slot index.
     */
    public double getDoubleInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index)throws AxisFault {
    	double value = 0;
        try { 
        	value = bean.getDoubleInfopadSlotValue(getQualifiedName(qName), coord, slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
    
    /**
     * Typed double read by slot name.
     */
    public double getDoubleInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name)throws AxisFault {
    	double value = 0;
        try { 
        	value = bean.getDoubleInfopadSlotValue(getQualifiedName(qName), coord, slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
    
    /**
     * Typed String read by slot index.
     */
    public String getStringInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index)throws AxisFault {
    	String value = null;
        try { 
        	value = bean.getStringInfopadSlotValue(getQualifiedName(qName), coord, slot_index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
    
    /**
     * Typed String read by slot name.
     */
    public String getStringInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name)throws AxisFault {
    	String value = null;
        try {
        	value = bean.getStringInfopadSlotValue(getQualifiedName(qName), coord, slot_name);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return value;
    }
 
    /**
     * Converts each bean to a server CoordCell with getCoordCell before the try. A null array or
     * null element fails there, before any remote call.
     */
    public boolean setInfopadCoordCells(QualifiedName qName, CoordCell[] cells)throws AxisFault {
    	boolean success = false;
    	com.pelvinor.sbm.bizpulse.engine.intf.CoordCell[] coordCells = 
    		new com.pelvinor.sbm.bizpulse.engine.intf.CoordCell[cells.length];
    	// Keeps index order, so cell i of the request becomes server cell i.
    	for (int i = 0; i < cells.length; i++) coordCells[i] = getCoordCell(cells[i]);
        try { 
        	success = bean.setInfopadCoordCells(getQualifiedName(qName), coordCells);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
 
    /**
     * Writes a whole cell. The values array is passed as given, and the server checks it against
     * the slot types.
     */
    public boolean setInfopadCell(QualifiedName qName, int[] coord, Object[] values)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadCell(getQualifiedName(qName), coord, values);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
 
    /**
     * The setters differ only in the declared type of v. Java picks the server's
     * setInfopadSlotValue overload from that type at compile time, so changing v's type here
     * changes which server method runs.
     */
    public boolean setIntInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index, int v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_index, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Int setter addressed by slot name.
     */
    public boolean setIntInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name, int v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_name, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
 
    /**
     * Long setter by index. The long argument selects the server's long overload.
     */
    public boolean setLongInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index, long v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_index, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Long setter by name.
     */
    public boolean setLongInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name, long v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_name, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
 
    /**
     * Float setter by index.
     */
    public boolean setFloatInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index, float v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_index, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Float setter by name.
     */
    public boolean setFloatInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name, float v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_name, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Double setter by index.
     */
    public boolean setDoubleInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index, double v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_index, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Double setter by name.
     */
    public boolean setDoubleInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name, double v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_name, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * String setter by index.
     */
    public boolean setStringInfopadSlotValue_01(QualifiedName qName, int[] coord, 
    		int slot_index, String v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_index, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * String setter by name.
     */
    public boolean setStringInfopadSlotValue_02(QualifiedName qName, int[] coord, 
    		String slot_name, String v)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadSlotValue(getQualifiedName(qName), coord, slot_name, v);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Returns the index of the new row as reported by the server.
     */
    public int addInfopadRow(QualifiedName qName)throws AxisFault {
        int index = -1;
        try { 
        	index = bean.addInfopadRow(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return index;
    }
    
    /**
     * Removes the row at the given index and returns the server's flag.
     */
    public boolean removeInfopadRow(QualifiedName qName, int index)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.removeInfopadRow(getQualifiedName(qName), index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Returns one title per degree, as the server supplies them.
     */
    public String[] getInfopadDegreeTitles(QualifiedName qName)throws AxisFault {
    	String[] titles = null;
        try { 
        	titles = bean.getInfopadDegreeTitles(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return titles;
    }

    /**
     * Returns a single degree title.
     */
    public String getInfopadDegreeTitle(QualifiedName qName, int degree)throws AxisFault {
    	String title = null;
        try { 
        	title = bean.getInfopadDegreeTitle(getQualifiedName(qName), degree);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return title;
    }

    /**
     * Returns the index labels along one degree.
     */
    public String[] getInfopadIndexLabels(QualifiedName qName, int degree)throws AxisFault {
    	String[] labels = null;
        try { 
        	labels = bean.getInfopadIndexLabels(getQualifiedName(qName), degree);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return labels;
    }
    
    /**
     * Returns the label at one index of one degree.
     */
    public String getInfopadIndexLabel(QualifiedName qName, int degree, int index)throws AxisFault {
    	String label = null;
        try { 
        	label = bean.getInfopadIndexLabel(getQualifiedName(qName), degree, index);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return label;
    }
    
    /**
     * Reverse of getInfopadIndexLabel: finds an index from its label.
     */
    public int getInfopadLabelIndex(QualifiedName qName, int degree, String label)throws AxisFault {
    	int index = -1;
        try { 
        	index = bean.getInfopadLabelIndex(getQualifiedName(qName), degree, label);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return index;
    }

    /**
     * Replaces all degree titles with the given array, passed through unchanged.
     */
    public boolean setInfopadDegreeTitles(QualifiedName qName, String[] titles)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadDegreeTitles(getQualifiedName(qName), titles);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }

    /**
     * Sets the title of one degree.
     */
    public boolean setInfopadDegreeTitle(QualifiedName qName, int degree, String title)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadDegreeTitle(getQualifiedName(qName), degree, title);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Replaces the labels along one degree.
     */
    public boolean setInfopadIndexLabels(QualifiedName qName, int degree, String[] labels)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadIndexLabels(getQualifiedName(qName), degree, labels);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Sets one label at a degree and index.
     */
    public boolean setInfopadIndexLabel(QualifiedName qName, int degree, int index, String label)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.setInfopadIndexLabel(getQualifiedName(qName), degree, index, label);
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Discards the named infopad on the server and returns its flag.
     */
    public boolean discardInfopad(QualifiedName qName)throws AxisFault {
        boolean success = false;
        try { 
        	success = bean.discardInfopad(getQualifiedName(qName));
        } catch (Exception e) { throw AxisFault.makeFault(e); }
        return success;
    }
    
    /**
     * Turns "key=value" strings into a Hashtable, splitting only at the first '=': "a=b=c" gives
     * key "a" and value "b=c", and "=x" gives key "" and value "x". A later entry with the same
     * key replaces an earlier one. A null array throws a NullPointerException.
     */
    private final Hashtable getHashtable(String[] context)  {
    	Hashtable h = new Hashtable();
    	for (int i = 0; i < context.length; i++) {
    		// If an entry has no '=', eq is -1 and substring(0, -1) throws
    		// StringIndexOutOfBoundsException.
    		int eq = context[i].indexOf('=');
    		// Everything after the first '=' is the value, so "k=" stores an empty value for "k".
    		h.put(context[i].substring(0, eq), context[i].substring(eq + 1));
    	}
    	return h;
	}

    /**
     * Builds the server cell from the bean's getters, using its two-argument constructor in the
     * order coordinates, then slots.
     */
    private final com.pelvinor.sbm.bizpulse.engine.intf.CoordCell getCoordCell(CoordCell coordCell) {
    	return new com.pelvinor.sbm.bizpulse.engine.intf.CoordCell(coordCell.getCoord(), coordCell.getSlots());
	}
	
	/**
	 * Reads the server cell's public coord and slots fields directly and sets them on a new bean.
	 */
	private final CoordCell getWSCoordCell(com.pelvinor.sbm.bizpulse.engine.intf.CoordCell coordCell) {
    	CoordCell cc = new CoordCell();
    	cc.setCoord(coordCell.coord);
    	cc.setSlots(coordCell.slots);
    	return cc;
	}

	/**
	 * Copies the application and module name from the bean into the server type's two-argument
	 * constructor.
	 */
	private final com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName getQualifiedModuleName(
			QualifiedModuleName qmn) {
		return new com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName(qmn.getAppName(), qmn.getModuleName());
	}

	/**
	 * Inverse of getQualifiedModuleName. It reads the server object's public appName and
	 * moduleName fields.
	 */
	private final QualifiedModuleName getWSQualifiedModuleName(
			com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmn) {
		QualifiedModuleName qmoduleName = new QualifiedModuleName();
		qmoduleName.setAppName(qmn.appName);
		qmoduleName.setModuleName(qmn.moduleName);
		return qmoduleName;
	}

	/**
	 * Converts the nested module-name bean first, then pairs it with the rule's simple name. A
	 * null nested module name fails in getQualifiedModuleName.
	 */
	private final com.pelvinor.sbm.bizpulse.common.intf.QualifiedName getQualifiedName(QualifiedName qName) {
		// qName.getQmn supplies the module part. getQualifiedModuleName needs it to be non-null.
		com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName qmn = getQualifiedModuleName(qName.getQmn());
		return new com.pelvinor.sbm.bizpulse.common.intf.QualifiedName(qmn, qName.getName());
	}

	/**
	 * Inverse of getQualifiedName. It builds the nested module bean and then copies the simple
	 * name.
	 */
	private final QualifiedName getWSQualifiedName(com.pelvinor.sbm.bizpulse.common.intf.QualifiedName qName) {
		QualifiedName qn = new QualifiedName();
		// Uses getWSQualifiedModuleName, so the nested module bean is built exactly as the module
		// listings build theirs.
		qn.setQmn(getWSQualifiedModuleName(qName.qmn));
		qn.setName(qName.name);
		return qn;
	}

}
