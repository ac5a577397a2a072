/*
 * Exposes workflow engine operations as web service methods: server status, login and logout,
 * process templates, process instances, work items, work steps and their data slots. Each public
 * method gets its back-end handles from BizLogicWSUtil and wraps any exception in an AxisFault.
 * connect or connectCP returns a session id, and every other method takes it as sid. Most methods
 * turn sid into a Session through getBizLogic35().getSession and then call BLServer; the rest pass
 * sid straight to BizLogicManager. Login also seals a ClientPrincipal against a domain registry,
 * stores it Base64-encoded on the engine session and caches that session, where getClientPrincipal
 * reads it and disconnect removes it. Client data slot values are converted against a process
 * template name before the engine sees them.
 */
package com.pelvinor.webservice.bizlogic;

import com.progress.auth.BPMDefaultRegistry;
import com.progress.auth.ClientPrincipal;
import com.progress.auth.ClientPrincipalException;
import com.progress.auth.OEDefaultRegistry;
import com.progress.auth.OEDomainRegistry;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.PerformingApp;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bpmportal.util.BPMPortalSessionManager;
import com.pelvinor.sbm.util.config.SBMConfig;
import com.pelvinor.usermanager.OERealm;
import com.tdiinc.userManager.UserManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.axis.AxisFault;
import org.apache.commons.codec.binary.Base64;

/**
 * The class has no fields; all state lives in the engine, the portal session cache and the
 * registry file, so any instance serves any call.
 */
public class WorkFlowWS {

    /**
     * Get server status 
     */    
	    public String  getStatus() throws AxisFault{
	    	String state=null;
	        try {
		        // The engine reports its status as an int, and BizLogicWSUtil.getServerState maps
		        // that int to the string returned here.
		        int st= BizLogicWSUtil.getBizLogic35().getStatus();
		        state = BizLogicWSUtil.getServerState(st);
		} catch (Exception e) {
			// Every failure is turned into an AxisFault so web service clients get a fault instead
			// of a raw exception; the same catch pattern repeats in nearly every public method
			// below.
			throw AxisFault.makeFault(e);
		}
		return state;
	}
    
    /**
     * Authenticate and connect user to the BPM system. This method returns session id as an identity and returned session id is used by all other methods.
     */
      private String connect_prev(String user, String pwd) throws AxisFault {
	        String sid=null;
	        try {
		        // Passes the raw user string on unchanged: no '@domain' split, no registry check
		        // and no ClientPrincipal, so nothing is cached for getClientPrincipal to find.
		        sid = BizLogicWSUtil.getBizLogic35().connect(user, pwd);
			} catch (Exception e) {
				throw AxisFault.makeFault(e);
			}
	    	return sid;
	    }
    
    /**
     * Splits 'name@domain' into a user and a domain, checks the domain against the registry, logs
     * the bare user into the engine and records a sealed ClientPrincipal for the new session. For
     * example, 'u1@sales' connects as 'u1' in domain 'sales', and plain 'u1' uses domain 'bpm'.
     */
    public String connect(String user, String pwd) throws AxisFault {
           String sid=null, domainID=null;
           int atpos   = -1;
           ClientPrincipal cp = null;
           OEDomainRegistry dr = null;

           try {
                  // The registry is loaded first, so if both the file load and the fallback fail,
                  // the login is aborted before the engine is contacted.
                  dr = loadBPMDomainRegistry();

                 // The domain must be read before user is overwritten with its bare form, because
                 // both helpers parse the original 'name@domain' string.
                 domainID = getBPMDomainID(user);
                 user     = getBPMUserID(user);

                // The returned access code is not kept. The call matters here only for any
                // exception it raises for this domain, which aborts the login before the engine
                // connect.
                dr.getAccessCode(domainID);
                // Only the bare user ID, without its '@domain' suffix, is sent to the engine
                // together with the password.
                sid = BizLogicWSUtil.getBizLogic35().connect(user, pwd);

                // The principal is built from the bare user, the new engine session id and the
                // password, then tagged with the domain and sealed with the registry that was just
                // checked.
                cp = new ClientPrincipal(user, sid, null, pwd);
                cp.setDomainName(domainID);
                cp.seal(dr);
                // This must run after the engine connect, because setClientPrincipal needs the new
                // sid to fetch the engine session it stores the principal on.
                setClientPrincipal(sid, cp);
           } catch (AxisFault af) {
                  throw af;
           } catch (Exception e) {
                  throw AxisFault.makeFault(e);
           }

           return(sid);
    }
    /**
     * Returns the text after the first '@', or 'bpm' when there is no '@' or nothing follows it.
     * So 'u1@sales' gives 'sales', both 'u1' and 'u1@' give 'bpm', and 'a@b@c' gives 'b@c'.
     */
    private static String getBPMDomainID(String userID) {
       final String DEFAULT_BPM_DOMAIN = "bpm";
       String domainID = null;

       int atpos = userID.indexOf("@");

       if (atpos < 0) {
           // The user ID has no '@domain' name binding, so use
           // the default BPM Engine domain
           domainID = DEFAULT_BPM_DOMAIN;
       } else {
           domainID = userID.substring(atpos+1);
           if (domainID.length() == 0) {
               // Catch an ID like 'goober@' and default the domain
               domainID = DEFAULT_BPM_DOMAIN;
           }
       }

       return domainID;
    }
    private static String getBPMUserID(String userID) {
       String bpmUserID = null;

       int atpos = userID.indexOf("@");

       if (atpos < 0) {
           // '@domain' binding doesn't exist
           bpmUserID = userID;
       } else {
           bpmUserID = userID.substring(0, atpos);
       }

       return bpmUserID;
    }
    /**
     * Derives a password that depends only on the user ID: an MD5 digest over a fixed prefix, the
     * ID and a fixed suffix, encoded as Base64. The same ID always gives the same string, and
     * connectCP uses it for pre-sealed logins.
     */
    private static String generateSSOPwd(String userID)
      throws NoSuchAlgorithmException {
       MessageDigest md = null;

       md = MessageDigest.getInstance("MD5");
       md.update("<SSO_SALT_PREFIX>".getBytes());
       // getBytes() without a charset uses the platform default, so for IDs with non-ASCII
       // characters the digest depends on the JVM's default charset.
       md.update(userID.getBytes());
       md.update("<SSO_SALT_SUFFIX>".getBytes());

       byte[] digest = md.digest();
       String ret = Base64
                     .encodeBase64String(digest);

       return ret;
    }
    /**
     * Logs in from a Base64-encoded exported ClientPrincipal instead of a name and password. The
     * principal's login state selects the path. State 0 carries its password in a property and
     * gets re-sealed with the new session id. States SEALTYPE_MD5 and SEALTYPE_SHA must already
     * hold a valid seal, and log in with a password derived from the user ID.
     */
    public String connectCP(String encClientPrincipal)
      throws AxisFault {
       Object applRealm = UserManager.getDefaultRealm();
       // The realm check runs before the input is decoded, so a default realm that is not an
       // OERealm fails every call, whatever the argument.
       if(!(applRealm instanceof OERealm)) {
           throw AxisFault.makeFault(
                                  new ClientPrincipalException(7L));
       }

       final int SEALTYPE_MD5 = 11;
       final int SEALTYPE_SHA = 12;
       ClientPrincipal cp = null;
       byte[] rawCP = null;
       // Property name under which a login-state-0 principal carries its clear password.
       final String tag = "#42";
       String password  = null;
       String user      = null;
       String sid       = null;
       String ret       = null;

       if (encClientPrincipal != null) {
           rawCP = com.progress.common.util.Base64.decode(encClientPrincipal);
       }

       // A null argument leaves rawCP null, and so does a decode that returns null; both end in
       // the same ClientPrincipalException fault.
       if (rawCP == null) {
           throw AxisFault.makeFault(
                                  new ClientPrincipalException(28L));
       }

       OEDomainRegistry domainRegistry = null;
       try {
               // The principal is rebuilt from its bytes first, so its user and domain are known
               // before the registry is consulted.
               cp = new ClientPrincipal(rawCP);
               user = cp.getUserID();
               String domainName = cp.getDomainName();
               domainRegistry = loadBPMDomainRegistry();
               // As in connect, the access code is discarded; the call only checks the principal's
               // domain against the freshly loaded registry.
               domainRegistry.getAccessCode(domainName);
               }
       catch (AxisFault af) {
           throw af;
       }
        catch(Exception exp) {
           throw AxisFault.makeFault(exp);
       }

       // cp is non-null here, because any failure while building it leaves the method through the
       // catch blocks above.
       switch (cp.getLoginState()) {
       case 0 : // regular (client account) logins
           // The password comes from inside the principal, under the '#42' property, and goes to
           // the engine unchanged.
           password = cp.getProperty(tag);
           try {
                   sid = BizLogicWSUtil.getBizLogic35().connect(user, password);
                       // The new sid is put into the principal before it is sealed and stored, so
                       // the cached export carries the session it belongs to.
                       cp.setSessionID(sid);
                   cp.seal(domainRegistry);

                   setClientPrincipal(sid, cp);

               } catch (Exception e) {
                               throw AxisFault.makeFault(e);
           }
           break;

       // Pre-sealed principals take a different route. Their seal is validated against the
       // registry instead of replaced, and, unlike state 0, neither setSessionID nor seal is
       // called before the principal is stored.
       case SEALTYPE_MD5 :
       case SEALTYPE_SHA :
           try {
               cp.validateSeal(domainRegistry);

               // No client password is used here. The engine receives '#SSO::' followed by the
               // generateSSOPwd digest of the user ID, so a given user always sends the same
               // password string.
               password = "#SSO::" + generateSSOPwd(user);
               sid = BizLogicWSUtil.getBizLogic35().connect(user, password);
               setClientPrincipal(sid, cp);
           } catch (AxisFault af) {
                   throw af;
               } catch (Exception e) {
                           throw AxisFault.makeFault(e);
               }
           break;

       // Any other login state is rejected with the same exception code that a non-OERealm default
       // realm produces.
       default :
           throw AxisFault.makeFault(
                                  new ClientPrincipalException(7L));
       }
       return sid;
    }

    /*
     * disconnect user from the BPM System. All the resources and memory used up during session will be freed.
     */
    public void disconnect(String sid) throws AxisFault {
	try {
		// Ends the engine session first, then drops the cached Session that setClientPrincipal
		// added, so getClientPrincipal no longer finds it under this sid.
		BizLogicWSUtil.getBizLogic35().disconnect(sid);
		Session sess = BPMPortalSessionManager.self().getSessionFromCache(sid);
		BPMPortalSessionManager.self().removeFromCache(sess);
	} catch (Exception e) {
		throw AxisFault.makeFault(e);
	}
    }

   /**
    * Checks whether the specified session is still active.
    */
    public boolean isSessionValid(String sid) throws AxisFault {
        boolean valid = false;
        try {
                // The engine answers directly and the portal cache plays no part, so a session
                // opened through connect_prev can be valid here without a cached principal.
                valid = BizLogicWSUtil.getBizLogic35().isSessionValid(sid);
        } catch (Exception e) {
                throw AxisFault.makeFault(e);
        }
        return valid;
    }

    /**
     * Exports the principal, Base64-encodes it and stores it on the engine session under a fixed
     * key, then adds that session to the portal cache. The key string must match the one in
     * getClientPrincipal character for character, or the read returns nothing useful.
     */
    private void setClientPrincipal(String sid, ClientPrincipal cp) throws AxisFault{
	try {
		final String KEY = "USER_CLIENT_PRINICIPAL";
		String enCP=com.progress.common.util.Base64.encode(cp.exportPrincipal());
		Session sess = BizLogicWSUtil.getBizLogic35().getSession(sid);
		sess.setUserAttribute(KEY, enCP);
		// Caching the session is what lets getClientPrincipal and disconnect find it later by sid
		// without going back to the engine.
		BPMPortalSessionManager.self().addToCache(sess);
	} catch (Exception e) {
		throw AxisFault.makeFault(e);
	}
	}

	/**
	 * Returns the Base64 string that setClientPrincipal stored, read from the cached session
	 * instead of the engine. If the cache lookup returns null, the dereference throws and the
	 * caller gets an AxisFault; if the attribute returns null, the cast passes that null through
	 * as the result.
	 */
	public String getClientPrincipal(String sid) throws AxisFault{
	String retCP="";
	try {
		final String KEY = "USER_CLIENT_PRINICIPAL";
		Session sess = BPMPortalSessionManager.self().getSessionFromCache(sid);
		Object sobj=sess.getUserAttribute(KEY);
		retCP = (String) sobj;
	} catch (Exception e) {
		throw AxisFault.makeFault(e);
	}
		return retCP;
	}

	/**
	 * Builds a new registry on every call. It first tries BPMDomainRegistry.bin in the configured
	 * working directory; if resolving, opening or parsing that file throws anything, it falls back
	 * to the registry's no-argument load. Only a failure of that fallback reaches the caller, as
	 * an AxisFault.
	 */
	private static OEDomainRegistry loadBPMDomainRegistry()
	throws AxisFault {
	OEDomainRegistry dr = new BPMDefaultRegistry();

	try {
	  // Load the registry file from the working directory, falling back to the default registry
	  try {
		  // If the working directory cannot be resolved, the exception is caught below and
		  // triggers the default-registry fallback rather than failing the login.
		  String registryFilename = domainRegistryFilename();
	     try (InputStream instream = 
	        new BufferedInputStream(new FileInputStream(registryFilename))) {
		  // try-with-resources closes the stream whether or not the load succeeds, before any
		  // fallback runs. The second argument is OEDefaultRegistry's class name as characters.
		  dr.doLoadRegistry(instream, registryClassChars());
	     }
	  } catch (Exception ex) {
		  // The fallback runs for any exception from the file path, including a missing file, an
		  // unreadable file or a parse error.
		  dr.doLoadRegistry();
	  }

	} catch(Exception lrex) {
		throw AxisFault.makeFault(lrex);
	}
	return dr;
	}
	/**
	 * The canonical path makes the file name absolute; an IOException from getCanonicalPath
	 * propagates to loadBPMDomainRegistry, which then falls back to the default registry.
	 */
	private static String domainRegistryFilename()
	  throws IOException {
	   final String BPM_DOMAIN_REGISTRY_FILENAME = "BPMDomainRegistry.bin";
	   String wrkDir = SBMConfig.self().getWorkingDir().getCanonicalPath();
	   return 
	      wrkDir +
	      File.separator +
	      BPM_DOMAIN_REGISTRY_FILENAME;
	}
	/**
	 * Returns OEDefaultRegistry's fully qualified class name as a char array; the new instance is
	 * created only to read that name.
	 */
	private static char[] registryClassChars() {
	  final char[] classChars =
	     new OEDefaultRegistry().getClass().getName().toCharArray();

	  return classChars;
	}
    
    /**
     * Get Application name given process name
     */
    public String getProcessTemplateAppName(String sid, String pname) throws AxisFault {
        String name=null;
        try {
                       // Returns the engine's template display name, which this method treats as
                       // the application name.
                       name= BizLogicWSUtil.getBizLogic35().getProcessTemplateDisplayName(sid, pname);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
        
        return name;
    }

    /**
     * Get Process Tempate ID  for given template name
     */
    public long getProcessTemplateID(String sid, String pname) throws AxisFault {
		// A failed lookup that throws never returns this initial 0; it becomes an AxisFault
		// instead.
		long id=0;
		try {
		    id= BizLogicWSUtil.getBizLogic35().getProcessTemplateID(sid, pname);
		} catch (Exception e) {
		throw AxisFault.makeFault(e);
		}
    	return id;
    }

    /**
     * Get Process Tempate name given process instance name
     */
    public String getProcessTemplateNameFromProcessInstance(String sid, String piName) throws AxisFault {
		String name=null;
		try {
		       // Calls the engine's String overload, which takes a process instance name; the long
		       // overload below takes an id.
		       name= BizLogicWSUtil.getBizLogic35().getProcessTemplateName(sid, piName);
		} catch (Exception e) {
		throw AxisFault.makeFault(e);
		}
        return name;
    }

    /**
     * Get Process Tempate name given process ID
     */
    public String getProcessTemplateNameFromProcessID(String sid, long pid) throws AxisFault {
		String name=null;
		try {
		    // Calls the long overload of the same engine method used just above, passing the id.
		    name= BizLogicWSUtil.getBizLogic35().getProcessTemplateName(sid, pid);
		} catch (Exception e) {
		throw AxisFault.makeFault(e);
		}
        return name;
    }
    

    /**
     * Get Process Tempate versions list
     */
    public String[] getProcessTemplateVersions(String sid, String appname) throws AxisFault {
	     String[] versions=null;
	     Hashtable table=null;
	 		try {
	 		    // The engine returns the versions in a Hashtable, which
	 		    // getStringArrayFromHashtable flattens into the array returned.
	 		    table = BizLogicWSUtil.getBizLogic35().getProcessTemplateVersions(sid, appname);
	 	        versions=BizLogicWSUtil.getStringArrayFromHashtable(table);
		} catch (Exception e) {
		throw AxisFault.makeFault(e);
		}
        return versions;
    }

    /**
     * Get Process Tempate workstep templates
     */
    public WSWorkStepTemplate[] getProcessTemplateWorkSteps(String sid, String pname) throws AxisFault {
		try {
		    
		    // Unlike the single-call wrappers, this path needs a Session object, which it uses to
		    // load the template from BLServer.
		    Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
		    ProcessTemplate pt=BizLogicWSUtil.getBizLogic().getProcessTemplate(sess, pname);
		    Vector wstList=pt.getWorkStepTemplateList();
		    
		    // The template id is passed along with the raw workstep list so the converter can
		    // relate each workstep to its template.
		    return BizLogicWSUtil.getWSTFromWorkStepTemplate(pt.getID(), wstList);
		
		} catch (Exception e) {
		throw AxisFault.makeFault(e);
		}
    }

    /**
     * Get Process Tempate XML definition.
     */
    public String getProcessTemplateXML(String sid, String pname) throws AxisFault {
	String xml=null;
	try {
	       xml= BizLogicWSUtil.getBizLogic35().getProcessTemplateXML(sid, pname);
	} catch (Exception e) {
	throw AxisFault.makeFault(e);
	}
	    return xml;
    }

    /**
     * Get the names of all process templates the user is authorized for.
     */
    public String[] getUserAuthorizedProcessTemplateNames(String sid) throws AxisFault {
        String[] list=null;
    	Hashtable table;
		try {
		       table= BizLogicWSUtil.getBizLogic35().getUserAuthorizedProcessTemplateList(sid);
		       // A null table gives a null result, not an empty array.
		       if(table==null) return list;
               // The array is sized from the table before the keys are enumerated, so each
               // template name fills exactly one slot; the order is the Hashtable's enumeration
               // order, which is unsorted.
               list=new String[table.size()];
		       Enumeration enumeration = table.keys();
		       int i=0;
		       while(enumeration.hasMoreElements()) {
		           list[i]=(String) enumeration.nextElement();
		           i++;
		       }
		} catch (Exception e) {
		     throw AxisFault.makeFault(e);
		}
		return list;
    }

    public WSProcessTemplate[] getUserAuthorizedProcessTemplateList(String sid) throws AxisFault {
        // Initial value only: the try block either replaces it with the converted list or throws.
        WSProcessTemplate[] pt=new WSProcessTemplate[0];

		try {

		        Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
		        // The list comes from BLServer and needs the Session fetched on the line above,
		        // not the bare sid.
		        ProcessTemplateList ptlist=BizLogicWSUtil.getBizLogic().getUserAuthorizedProcessTemplateList(sess);
		        pt=BizLogicWSUtil.getPTArrayFromPTList(ptlist);

		} catch (Exception e) {
		     throw AxisFault.makeFault(e);
		}
    return pt;
    }

    /**
     * Check existance of given process template. True if exist otherwise false
     */
    public boolean isProcessTemplateExist(String sid, String pname) throws AxisFault{
        boolean isCreated=false;
	    try {
    		   isCreated= BizLogicWSUtil.getBizLogic35().isProcessTemplateExist(sid, pname);
	   	} catch (Exception e) {
	   	  throw AxisFault.makeFault(e);
		}
      return isCreated;
    }

    /**
     * Get process template object 
     */
    public WSProcessTemplate getProcessTemplate(String sid, String pname) throws AxisFault {
        try {
            Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
            ProcessTemplate pt=BizLogicWSUtil.getBizLogic().getProcessTemplate(sess, pname);
            return BizLogicWSUtil.getPTFromProcessTemplate(pt);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    public WSProcessTemplate getProcessTemplateFromID(String sid, long pid) throws AxisFault {
        try {
            Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
            ProcessTemplate pt=BizLogicWSUtil.getBizLogic().getProcessTemplate(sess, pid);
            return BizLogicWSUtil.getPTFromProcessTemplate(pt);
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    /*
     * Get all data slots with value for given process name.
     **/
     public WSDataSlotTemplate[] getProcessTemplateDataSlots(String sid, String pname) throws AxisFault {
		 // These data slot getters have no try block. Any AxisFault comes from BizLogicWSUtil
		 // itself, and an unchecked exception passes through without being wrapped.
		 return BizLogicWSUtil.getPTDataSlot(sid, pname);
     }

    /**
     * get data slots with value for given process name and data slot names
     */
    public WSDataSlotTemplate[] getProcessTemplateDataSlot(String sid, String pname, String[] dname) throws AxisFault {
   	 return BizLogicWSUtil.getPTDataSlot(sid, pname, dname);
    }

   /**
    * get data slot instances for given .process instance name
    */
    public WSDataSlotInstance[] getProcessInstanceDataSlots(String sid, String piName) throws AxisFault {
   	 return BizLogicWSUtil.getPIDataSlot(sid, piName);
   }

    /**
     * get data slot instance for given .process instance name and data slot names
     */
    public WSDataSlotInstance[] getProcessInstanceDataSlot(String sid, String piName, String[] dname) throws AxisFault {
		 return BizLogicWSUtil.getPIDataSlot(sid, piName, dname);
    }

    /**
     * get data slot instance for given .process instance id and data slot names
     */
    public WSDataSlotInstance[] getProcessInstanceDataSlotFromPIID(String sid, long piid, String[] dname) throws AxisFault {
		 return BizLogicWSUtil.getPIDataSlot(sid, piid, dname);
    }
    /**
     * get data slot instances for given process instance name and workstep name
     */
    public WSDataSlotInstance[] getWorkStepInstanceDataSlots(String sid, String piName, String wsName) throws AxisFault {
		 return BizLogicWSUtil.getWSIDataSlot(sid,piName, wsName);
    }
    public WSDataSlotInstance[] getWorkStepInstanceDataSlotsFromPIID(String sid, long piid, String wsName) throws AxisFault {
		 return BizLogicWSUtil.getWSIDataSlot(sid, piid, wsName);
    }
    /**
     * get data slot instances for given workitem name
     */
    public WSDataSlotInstance[] getWorkItemDataSlots(String sid, String wiName) throws AxisFault {
		 return BizLogicWSUtil.getWIDataSlot(sid, wiName);
    }
    public WSDataSlotInstance[] getWorkItemDataSlotsFromWIID(String sid, long wiid) throws AxisFault {
		 return BizLogicWSUtil.getWIDataSlot(sid, wiid);
    }

    /**
     * get data slots with value for given process template name and workstep name
     */
    public WSDataSlotTemplate[] getWorkStepTemplateDataSlots(String sid, String pname, String wsname) throws AxisFault {
	 return BizLogicWSUtil.getWSTDataSlot(sid, pname, wsname);
    }
    
    public WSDataSlotTemplate[] getWorkStepTemplateDataSlotsFromPTID(String sid, long ptid, String wsname) throws AxisFault {
   	 return BizLogicWSUtil.getWSTDataSlot(sid, ptid, wsname);
    }

    public void setProcessTemplateDataSlotValue(String sid, String pname, WSDataSlotTemplate value) throws AxisFault {
		try{
            // The client's name, type and value are converted with the template name pname before
            // the engine stores the resulting object.
            Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(value.getName(), value.getType(), value.getValue(), pname);
		BizLogicWSUtil.getBizLogic35().setDataslotValue(sid, pname, value.getName(), objVal);
		}catch (Exception e) {
		   throw AxisFault.makeFault(e);
		}
    }

    public void setProcessTemplateDataSlotsValue(String sid, String pname, WSDataSlotTemplate[] value) throws AxisFault {
		try{
            Hashtable dsvalues=new Hashtable();
            // All values are converted before the single engine call, so a conversion error in any
            // slot leaves every slot unchanged. A null array fails on value.length, and a null
            // name or converted value is rejected by Hashtable; either fault covers the whole
            // call.
            for(int i=0; i<value.length; i++) {
               WSDataSlotTemplate ds=value[i];
               Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(ds.getName(), ds.getType(), ds.getValue(), pname);
               dsvalues.put(ds.getName(), objVal);
            }
		 // Duplicate slot names reach the engine only once, with the last value given, because
		 // later puts overwrite earlier ones.
		 BizLogicWSUtil.getBizLogic35().setProcessDataslotValues(sid,pname,dsvalues);
		}catch (Exception e) {
		   throw AxisFault.makeFault(e);
		}
    }
    
    public void setProcessInstanceDataSlotValue(String sid, String piName, WSDataSlotInstance value) throws AxisFault {
	    try{
            // The template name used for conversion is resolved from the ptid that the client
            // sends with the value; getPtName throws if that id names no template.
            Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(value.getName(), value.getType(), value.getValue(), getPtName(value.getPtid()));
	        BizLogicWSUtil.getBizLogic35().setDataslotValue(sid,piName,value.getName(),objVal);

	    }catch (Exception e) {
		    throw AxisFault.makeFault(e);
	    }
    }
    
    /**
     * Set data slot values for the given process instance name and data slots.
     */
    public void setProcessInstanceDataSlotsValue(String sid, String piName, WSDataSlotInstance[] value) throws AxisFault {
 	       try{
            Hashtable dsvalues=new Hashtable();
            String ptName = null;
           for(int i=0; i<value.length; i++) {
                  WSDataSlotInstance ds=value[i];
                  // The template name is resolved once, from the first slot's ptid; the ptids of
                  // later slots are ignored, so every slot is converted against the first slot's
                  // template.
                  if (ptName == null) {
                      ptName=getPtName(ds.getPtid());
                  }
               Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(ds.getName(), ds.getType(), ds.getValue(), ptName);
               dsvalues.put(ds.getName(), objVal);
           }
	        BizLogicWSUtil.getBizLogic35().setProcessDataslotValues(sid,piName,dsvalues);
	       }catch (Exception e) {
	  	      throw AxisFault.makeFault(e);
	  	   }

	}
    
    /**
     * Set data slot values in the process instance of the given workitem.
     */
    public void setWorkItemDataSlotsValue(String sid, String wiName, WSDataSlotInstance[] value) throws AxisFault {
           try{
                   // The process instance name is derived from the work item name, and the write
                   // goes to that instance's data slots.
                   String piName=BizLogicWSUtil.getPINameFromWIName(wiName);
               setProcessInstanceDataSlotsValue(sid,  piName,  value);

           }catch (AxisFault af) {
                  throw af;
           }catch (Exception e) {
                  throw AxisFault.makeFault(e);
           }
    }
    
    /**
     * Set a data slot value in the process instance of the given workitem.
     */
    public void setWorkItemDataSlotValue(String sid, String wiName, WSDataSlotInstance value) throws AxisFault {
           try{
                   String piName=BizLogicWSUtil.getPINameFromWIName(wiName);
        	setProcessInstanceDataSlotValue(sid,  piName, value);
           }catch (AxisFault af) {
                  throw af;
           }catch (Exception e) {
                  throw AxisFault.makeFault(e);
           }
    }
    
    /**
     * Get process instance by process name
     */
    public WSProcessInstance getProcessInstance(String sid, String piName) throws AxisFault {
		try {
		    // The name is first turned into an id so the lookup shares the id-based path in
		    // getProcessInstanceFromID.
		    long piid=BizLogicWSUtil.getPIIDFromPIName(piName);
		    return getProcessInstanceFromID(sid, piid);
		} catch (AxisFault af) {
		    throw af;
		} catch (Exception e) {
	            throw AxisFault.makeFault(e);
		}
    }
    
    /**
     * Get process instance from id
     */
    public WSProcessInstance getProcessInstanceFromID(String sid, long piid) throws AxisFault {
    try {
	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
         ProcessInstance pi=BizLogicWSUtil.getBizLogic().getProcessInstance(sess, piid);
    // Every call to getPIFromProcessInstance in this class passes true as the second argument.
    return BizLogicWSUtil.getPIFromProcessInstance(pi,true);

    } catch (Exception e) {
	    throw AxisFault.makeFault(e);
    }
    }

    /**
     * Get all process instances list
     */
    public WSProcessInstance[] getProcessInstanceList(String sid) throws AxisFault {
    try {
	    Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
	    QueryService qs=new QueryService(sess);
	    QSProcessInstance qspi=qs.getProcessInstance();
	    // The query service is given null for getList, so the result is whatever that query
	    // returns for this session without criteria, converted in one pass.
	    java.util.List piList=qspi.getList(null).getList();
	    return BizLogicWSUtil.getPIArrayFromPIList(piList);
        } catch (Exception e) {
	  	throw AxisFault.makeFault(e);
        }
    }

    /**
     * create process instance 
     */
    public WSProcessInstance createProcessInstance(String sid, String pt, String piName, String priority, WSDataSlotTemplate[] value) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
           HashMap attr=new HashMap();
           // Name and priority are added only when non-null; a null leaves the key out of attr
           // altogether.
           if(piName!=null) attr.put("PROCESSINSTANCENAME", piName);
           if(priority!=null) attr.put("PRIORITY", priority);
           HashMap dsValues=new HashMap();
           // Slot values are converted against the template name pt; a null or empty array sends
           // an empty map.
           if(value!=null && value.length>0) {
               for(int i=0; i<value.length; i++){
                  WSDataSlotTemplate ds=value[i];
                  Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(ds.getName(), ds.getType(), ds.getValue(), pt);
                  dsValues.put(ds.getName(), objVal);
               }
            }
            // BLServer creates the instance from the template name, the attributes and the
            // converted slot values; the final argument is true here and in
            // createExternalProcessInstance.
            ProcessInstance pi=BizLogicWSUtil.getBizLogic().createProcessInstance(sess, pt, attr, dsValues, true);
            return BizLogicWSUtil.getPIFromProcessInstance(pi,true);
        } catch (Exception e) {
               throw AxisFault.makeFault(e);
        }
    }

    /**
     * Suspend process instance from normal execution path
     */
    public void  suspendProcessInstance(String sid, String piName) throws AxisFault {
          try {
                 BizLogicWSUtil.getBizLogic35().suspendProcessInstance(sid, piName);
           } catch (Exception e) {
        	  throw AxisFault.makeFault(e);
           }
    }

    /**
     * Resume process instance to normal execution path
     */
    public void  resumeProcessInstance(String sid, String piName) throws AxisFault {
       try {
	          BizLogicWSUtil.getBizLogic35().resumeProcessInstance(sid, piName);
       } catch (Exception e) {
			throw AxisFault.makeFault(e);
       }
    }

    /**
     * Change priority of process instance
     */
    public void  setProcessInstancePriority(String sid, String piName, String priority) throws AxisFault {
          try {
                 BizLogicWSUtil.getBizLogic35().setProcessInstancePriority(sid, piName, priority);

          } catch (Exception e) {
     	        throw AxisFault.makeFault(e);
          }
    }

    /**
     * set due date for process instance
     */
    public void  setProcessInstanceDueDate(String sid, String piName, Calendar dt) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
                ProcessInstance pi=BizLogicWSUtil.getBizLogic().getProcessInstance(sess, piName);
                // The Calendar is wrapped in the engine's DateTime type and set on the loaded
                // object, and save then writes the change.
                pi.setDueDate(new DateTime(dt));
                pi.save();
        } catch (Exception e) {
   	          throw AxisFault.makeFault(e);
        }
    }

   /**
    * remove process instance from the system
    */
    public void  removeProcessInstance(String sid, String piName) throws AxisFault {
           try {
                  BizLogicWSUtil.getBizLogic35().removeProcessInstance(sid, piName);
           } catch (Exception e) {
    	          throw AxisFault.makeFault(e);
           }
    }

    /**
     * Get work item for given work item name
     */
    public WSWorkItem  getWorkItem(String sid, String wiName) throws AxisFault {
        try {
       	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
           WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
           return BizLogicWSUtil.getWIFromWorkItem(wi);
        } catch (Exception e) {
           throw AxisFault.makeFault(e);
        }
    }

    /**
     * Get work item for given work item id
     */
    public WSWorkItem  getWorkItemFromID(String sid, long wiid) throws AxisFault {
        try {
       	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
           WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiid);
           return BizLogicWSUtil.getWIFromWorkItem(wi);
        } catch (Exception e) {
           throw AxisFault.makeFault(e);
        }
    }
    
    /**
     * Get the PerformingApp type of the given workitem
     * For single PerformingApp it returns the PerformingApp type, for multiple it retruns the comma separated PerformingApp type, it returns 
     * an empty string if workitem has no PerformingApp
     * 
     * Eg. workitem with no PerformingApp 
     * 		  - it returns an empty string
     * Eg. workitem with single PerformingApp
     * 		  - it returns the PerformingApp type
     * Eg. workitem with multiple PerformingApp 
     * 		  - it returns the PerformingApp type comma separated like UI,Webservice
     * 
     */
    public String getWorkItemPresentationTypes(String sid, String wiName) throws AxisFault {
        try {
        	StringBuffer types = new StringBuffer();
        		Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
           WorkItem workItem=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
           HashMap attributes = workItem.getAttributes();
           List perfApps = (List) attributes.get("PERFORMINGAPP");
           // Each type name is appended with a trailing comma, and the last comma is removed
           // afterwards. For example, apps of types UI and Webservice build 'UI,Webservice,' and
           // return 'UI,Webservice'; an empty list returns ''.
           Iterator iterator = perfApps.iterator();
           while(iterator.hasNext()) {
        	   	types.append(((PerformingApp)iterator.next()).getType().name() + ",");
           }
           int lastIndexOfComma = types.lastIndexOf(",");
           // The length check covers the empty case. There lastIndexOf returns -1 and length()-1
           // is also -1, so without the check the two would match and deleteCharAt(-1) would
           // throw.
           if (types.length() > 0 && lastIndexOfComma == types.length() -1) {
        	   types.deleteCharAt(lastIndexOfComma);
           }
           return types.toString();
        } catch (Exception e) {
           throw AxisFault.makeFault(e);
        }
    }
    
  
    /**
     * Get the target of the PerformingApp of the given type defined for the given workitem.
     * It returns null if no PerformingApp of that type exists.
     * 
     */
    public String getWorkItemPresentationType(String sid, String wiName, String perfAppType) throws AxisFault {
        try {
       	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
           WorkItem workItem=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
           HashMap attributes = workItem.getAttributes();
           List perfApps = (List) attributes.get("PERFORMINGAPP");
           Iterator iterator = perfApps.iterator();
           while(iterator.hasNext()) {
        	   	PerformingApp perfApp = (PerformingApp)iterator.next();
        	   	// Returns the target of the first app whose type name equals perfAppType exactly,
        	   	// case-sensitive; a null perfAppType never matches, so the method then returns
        	   	// null.
        	   	if (perfAppType != null && perfAppType.equals(perfApp.getType().name())) {
        	   		return perfApp.getTarget();
        	   	}
           }
        } catch (Exception e) {
           throw AxisFault.makeFault(e);
        }
        // Reached when no app matched or the list was empty.
        return null;
    }

    /**
     * Get assigned workitems
     */
    public WSWorkItem[] getAssignedWorkItemList(String sid) throws AxisFault {
        try {
       	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
       	 QueryService qs=new QueryService(sess);
       	 QSWorkItem qswi=qs.getWorkItem();
       	 // The assigned-list query gets a null argument, and each engine WorkItem is converted
       	 // into the slot of a same-sized result array.
       	 java.util.List wiList=qswi.getAssignedList(null).getList();
       	 WSWorkItem[] wi=new WSWorkItem[wiList.size()];
       	 for(int i=0; i<wiList.size(); i++)
       	         wi [i]=BizLogicWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));
 	   return wi;
        } catch (Exception e) {
          throw AxisFault.makeFault(e);
        }
    }

    /**
     * Get available workitems
     */
    public WSWorkItem[] getAvailableWorkItemList(String sid) throws AxisFault {
           try {
          	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
          	 QueryService qs=new QueryService(sess);
          	 QSWorkItem qswi=qs.getWorkItem();
          	 // Same shape as getAssignedWorkItemList but reads the available list.
          	 java.util.List wiList=qswi.getAvailableList(null).getList();
          	 WSWorkItem[] wi=new WSWorkItem[wiList.size()];
          	 for(int i=0; i<wiList.size(); i++)
          	         wi [i]=BizLogicWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));
   	   return wi;
           } catch (Exception e) {
              throw AxisFault.makeFault(e);
           }
    }
    
    /**
     * Get suspended workitems
     */
    public WSWorkItem[] getSuspendedWorkItemList(String sid) throws AxisFault {
           try {
          	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
          	 QueryService qs=new QueryService(sess);
          	 QSWorkItem qswi=qs.getWorkItem();
          	 // Same shape again, reading the suspended list.
          	 java.util.List wiList=qswi.getSuspendedList(null).getList();
          	 WSWorkItem[] wi=new WSWorkItem[wiList.size()];
          	 for(int i=0; i<wiList.size(); i++)
          	         wi [i]=BizLogicWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));
   	   return wi;
           } catch (Exception e) {
              throw AxisFault.makeFault(e);
           }
    }

    /**
     * Get proxy assigned workitems
     */
    public WSWorkItem[] getProxyAssignedWorkItemList(String sid) throws AxisFault {
        try {
       	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
       	 QueryService qs=new QueryService(sess);
       	 QSWorkItem qswi=qs.getWorkItem();
       	 // The proxy queries take three arguments, all passed as null here; the conversion loop
       	 // matches the other list methods.
       	 java.util.List wiList=qswi.getProxyAssignedList(null,null,null).getList();
       	 WSWorkItem[] wi=new WSWorkItem[wiList.size()];
       	 for(int i=0; i<wiList.size(); i++)
       	         wi [i]=BizLogicWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));
 	   return wi;
        } catch (Exception e) {
          throw AxisFault.makeFault(e);
        }
    }
    /**
     * Get proxy available workitems
     */
    public WSWorkItem[] getProxyAvailableWorkItemList(String sid) throws AxisFault {
           try {
          	 Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
          	 QueryService qs=new QueryService(sess);
          	 QSWorkItem qswi=qs.getWorkItem();
          	 java.util.List wiList=qswi.getProxyAvailableList(null,null,null).getList();
          	 WSWorkItem[] wi=new WSWorkItem[wiList.size()];
          	 for(int i=0; i<wiList.size(); i++)
          	         wi [i]=BizLogicWSUtil.getWIFromWorkItem((WorkItem) wiList.get(i));
   	   return wi;
           } catch (Exception e) {
              throw AxisFault.makeFault(e);
           }
    }

    /**
     * suspend workitem from normal execution path 
     */
    public void  suspendWorkItem(String sid, String wiName) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
           // The work item methods act on the WorkItem object fetched by name, while the process
           // instance methods above call BizLogicManager directly with sid.
           wi.suspend();
        } catch (Exception e) {
   	        throw AxisFault.makeFault(e);
        }
    }
    /**
     * resume workitem to normal execution path
     */

    public void  resumeWorkItem(String sid, String wiName) throws AxisFault {
           try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
            wi.resume();
           } catch (Exception e) {
   	     throw AxisFault.makeFault(e);
           }
    }

    /**
     * assign workItem to user
     */
    public void assignWorkItem(String sid, String wiName, String user) throws AxisFault {
            try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
            // assign and reAssign are separate WorkItem calls; this one uses assign, and the
            // id-based variant below does the same.
            wi.assign(user);
            } catch (Exception e) {
    	    	throw AxisFault.makeFault(e);
            }
    }

    public void assignWorkItemFromWIID(String sid, long wiid, String user) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiid);
       	 	wi.assign(user);
        } catch (Exception e) {
			throw AxisFault.makeFault(e);
        }
    }

   /**
     * reassign workItem from one user to other
     */

    public void reAssignWorkItem(String sid, String wiName, String user) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
       	 	// Uses reAssign rather than assign; otherwise it is identical to assignWorkItem.
       	 	wi.reAssign(user);
        } catch (Exception e) {
			throw AxisFault.makeFault(e);
        }
    }

    public void reAssignWorkItemFromWIID(String sid, long wiid, String user) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiid);
       	 	wi.reAssign(user);
        } catch (Exception e) {
			throw AxisFault.makeFault(e);
        }
    }
    
    public void makeAvailableWorkItem(String sid, String wiName, String user[]) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiName);
        	// A null or empty user array calls the no-argument makeAvailable. Otherwise the names
        	// are copied in order into a Vector, which is passed as the performer list.
        	if(user==null || user.length==0) {
        	   wi.makeAvailable();
        	} else {
        	   Vector perf=new Vector(user.length);
        	   for(int i=0; i<user.length; i++) perf.add(user[i]);
        	   wi.makeAvailable(perf);
        	}
        } catch (Exception e) {
			throw AxisFault.makeFault(e);
        }
    }
    
    /**
     * Id-based twin of makeAvailableWorkItem, with the same rule for null or empty user arrays.
     */
    public void makeAvailableWorkItemFromWIID(String sid, long wiid, String user[]) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiid);
        	if(user==null || user.length==0) {
         	   wi.makeAvailable();
         	} else {
         	   Vector perf=new Vector(user.length);
         	   for(int i=0; i<user.length; i++) perf.add(user[i]);
         	   wi.makeAvailable(perf);
         	}
        } catch (Exception e) {
			throw AxisFault.makeFault(e);
        }
    }

    /**
     * complete workitem with datasot values
     */
    public void completeWorkItem(String sid, String wiName, WSDataSlotInstance[] dslist) throws AxisFault {
          try {
              // Values go into a Hashtable and are handed, with the work item name, to
              // BizLogicManager.completeWorkitem; a null dslist completes with an empty table.
              Hashtable dsValues=new Hashtable();
              if(dslist!=null) {
                    String ptName=null;
           	for(int i=0; i<dslist.length; i++) {
           	    WSDataSlotInstance d=dslist[i];
                    if (ptName == null) {

                        // The template name comes from the first slot only, as in
                        // setProcessInstanceDataSlotsValue.
                        ptName=getPtName(d.getPtid());
                    }
                   Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(d.getName(), d.getType(), d.getValue(), ptName);
           	   dsValues.put(d.getName(),objVal);
                }
             }

           	// Completion happens only after every slot converted, so a conversion failure leaves
           	// the work item incomplete.
           	BizLogicWSUtil.getBizLogic35().completeWorkitem(sid, wiName, dsValues);
          } catch (Exception e) {
   		throw AxisFault.makeFault(e);
          }
    }

    /*
     * Get Process name of given process id.
     */
    private String getPtName(long ptId)
    {
        // Resolves the name through QSClientUtil. A null or blank result raises a RuntimeException
        // naming the id, which each caller's catch block wraps in an AxisFault.
        String ptName=QSClientUtil.getProcessTemplateName(ptId);
        if (ptName == null || ptName.trim().length()==0)
        {
            throw new RuntimeException("Invalid Process Template Id : "+ ptId);
        }
        return ptName;
    }

    public void completeWorkItemFromWIID(String sid, long wiid, WSDataSlotInstance[] dslist) throws AxisFault {
          try {
              // This id-based variant collects values in a HashMap, which accepts null values, and
              // completes through the WorkItem object instead of BizLogicManager.
              HashMap dsValues=new HashMap();
              if(dslist!=null) {
                    String ptName=null;
           	for(int i=0; i<dslist.length; i++) {
           	    WSDataSlotInstance d=dslist[i];
                    if (ptName == null) {
                        ptName=getPtName(d.getPtid());
                    }
                    Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(d.getName(), d.getType(), d.getValue(), ptName);
           	   dsValues.put(d.getName(),objVal);
                }
             }
            // The session and work item are fetched only after conversion, so a bad slot fails the
            // call before the work item is loaded.
            Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
            WorkItem wi=BizLogicWSUtil.getBizLogic().getWorkItem(sess, wiid);
           	wi.complete(dsValues);
          } catch (Exception e) {
   		throw AxisFault.makeFault(e);
          }
    }
    
    /**
     * Get workstep instance from given process name and workstep name.
     */
    public WSWorkStepInstance getWorkStepInstance(String sid, String pname, String wsName) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkStepInstance wsi=BizLogicWSUtil.getBizLogic().getWorkStepInstance(sess, pname, wsName);
           return BizLogicWSUtil.getWSIFromWorkStepInstance(wsi);
         } catch (Exception e) {
 	        throw AxisFault.makeFault(e);
         }
    }

    public WSWorkStepInstance getWorkStepInstanceFromPIID(String sid, long piid, String wsName) throws AxisFault {
        try {
        	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
        	WorkStepInstance wsi=BizLogicWSUtil.getBizLogic().getWorkStepInstance(sess, piid, wsName);
           return BizLogicWSUtil.getWSIFromWorkStepInstance(wsi);
        } catch (Exception e) {
		throw AxisFault.makeFault(e);
         }
    }
    

    /**
     * Get workstep instances of given process name.
     */
    public WSWorkStepInstance[] getProcessInstanceWorkSteps(String sid, String piName) throws AxisFault {
        try {

		    // Workstep info arrives as a Vector of Hashtables keyed by upper-case field names, and
		    // each is copied field by field into a WSWorkStepInstance. A null Vector gives an
		    // empty array.
		    Vector wsinfo=BizLogicWSUtil.getBizLogic35().getProcessInstanceWorkstepInfo(sid, piName);
		    if(wsinfo==null) return new WSWorkStepInstance[0];
		    WSWorkStepInstance[] wsi=new WSWorkStepInstance[wsinfo.size()];
		    for(int i=0; i<wsinfo.size(); i++)
		    {
		        Hashtable ht=(Hashtable) wsinfo.elementAt(i);
		        WSWorkStepInstance ws=new WSWorkStepInstance();
		        ws.setName((String)  ht.get("WORKSTEPNAME"));
                        ws.setPriority((String) ht.get("PRIORITY"));
                        ws.setType((String) ht.get("TYPE"));
                        ws.setStatus((String) ht.get("STATUS"));
			// Start time and due date are stored as Long values and turned into Calendars by
			// BizLogicWSUtil.getCalendar.
			ws.setStartTime(BizLogicWSUtil.getCalendar((Long) ht.get("STARTTIME")));
			ws.setDueDate(BizLogicWSUtil.getCalendar((Long) ht.get("DUEDATE")));
		        ws.setPerformer((String) ht.get("PERFORMER"));
		        // LOOPCOUNTER is held as a String and parsed, so a missing or non-numeric value
		        // throws and the whole call faults.
		        ws.setLoopCounter(Integer.parseInt((String)  ht.get("LOOPCOUNTER")));
			ws.setPiid((Long) ht.get("PROCESSINSTANCEID"));
		        ws.setPtid((Long) ht.get("PROCESSTEMPLATEID"));
		        wsi[i]=ws;
		    }
		    return wsi;
         } catch (Exception e) {
	        throw AxisFault.makeFault(e);
         }
    }

   public void suspendWorkStepInstance(String sid, String pname, String wsName) throws AxisFault {
         try {
              BizLogicWSUtil.getBizLogic35().suspendWorkstep(sid, pname, wsName);
      	    } catch (Exception e) {
                  throw AxisFault.makeFault(e);
      	   }
  }

   public void resumeWorkStepInstance(String sid, String pname, String wsName) throws AxisFault {
           try {
                BizLogicWSUtil.getBizLogic35().resumeWorkstep(sid, pname, wsName);
          } catch (Exception e) {
               throw AxisFault.makeFault(e);
          }
  }

   public WSWorkStepTemplate getWorkStepTemplate(String sid, String pname, String wsName) throws AxisFault {
         try {
               	Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
                    ProcessTemplate pt=BizLogicWSUtil.getBizLogic().getProcessTemplate(sess, pname);
                    // The named workstep is taken from the loaded template and converted together
                    // with the template id.
                    return BizLogicWSUtil.getWSTFromWorkStepTemplate(pt.getID(), pt.getWorkStepTemplate(wsName));
      	    } catch (Exception e) {
                  throw AxisFault.makeFault(e);
      	   }
  }

   public WSWorkStepTemplate getStartWorkStepTemplate(String sid, String ptname) throws AxisFault {
         try {
                        Session sess=BizLogicWSUtil.getBizLogic35().getSession(sid);
                        ProcessTemplate pt=BizLogicWSUtil.getBizLogic().getProcessTemplate(sess, ptname);
                        // Same as getWorkStepTemplate, but converts the template's start workstep
                        // instead of a named one.
                        return BizLogicWSUtil.getWSTFromWorkStepTemplate(pt.getID(), pt.getStartWorkStep());
      	    } catch (Exception e) {
                  throw AxisFault.makeFault(e);
      	   }
   }
   
   /**
    * To remove a process template from the system.
    **/
   public void  removeProcessTemplate(String sid, String ptname) throws AxisFault {
        try {
               BizLogicWSUtil.getBizLogic35().removeProcessTemplate(sid, ptname);
        } catch (Exception e) {
                throw AxisFault.makeFault(e);
        }
   }


   /**
    * Creates an instance of a monitoring-type template. The external id eiid serves both as the
    * instance name and as the value of the template's monitor data slot.
    */
   public WSProcessInstance createExternalProcessInstance(String session, String pt, String eiid, String priority, String user, WSDataSlotInstance[] dslist) throws AxisFault 
   {
     WSProcessInstance ret = null;
     try 
     {
       BLServer bls = BizLogicWSUtil.getBizLogic();
       BizLogicManager blm = BizLogicWSUtil.getBizLogic35();
       com.pelvinor.sbm.bizlogic.util.Session sess = blm.getSession(session);
       com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate plt = bls.getProcessTemplate(sess, pt);
       // A template whose process type is not ProcessType.MONITORING is rejected before any
       // attributes are built or an instance created.
       if(ProcessType.MONITORING != plt.getProcessType())
         throw new Exception("Process has no external workstep");
       
       java.util.HashMap attr = new java.util.HashMap();
       if(eiid != null) 
    	   attr.put("PROCESSINSTANCENAME", eiid);
       // An empty user or priority string is treated like null and leaves the attribute out; eiid
       // is only checked for null.
       if(user != null && !user.isEmpty()) 
        attr.put("CREATOR", user);    		   
       if(priority != null && !priority.isEmpty())
          attr.put("PRIORITY", priority);
       
       java.util.HashMap dsValues=new java.util.HashMap();
       if(dslist!=null) 
       {
    	   for(int i=0; i<dslist.length; i++) 
    	   {
    		   WSDataSlotInstance ds=dslist[i];
    		   Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(ds.getName(), ds.getType(), ds.getValue(), pt);
    		   dsValues.put(ds.getName(), objVal);
       	   }
       }	   

       // The monitor slot is written after the client's slots, so it overrides any client value
       // under the same slot name; with a null eiid the slot is set to null, which HashMap
       // accepts.
       String eiDS = plt.getMonitorDSName();
       dsValues.put(eiDS, eiid);      
         
       ProcessInstance pi = bls.createProcessInstance(sess, pt, attr, dsValues, true);
       ret = BizLogicWSUtil.getPIFromProcessInstance(pi, true);
        
     } 
     catch (Exception e) 
     {
       throw AxisFault.makeFault(e);
     }
     
     return ret;
   }
   
   /**
    * Activates an external workstep of an instance found by id. Optional slot values are written
    * to the instance first, then an optional performer is set and saved, and activate runs last.
    */
   public void activateExternalWorkStep (String session, long piid, String wsname, String user, WSDataSlotInstance[] dslist) throws AxisFault 
   {
     try 
     {
       BLServer bls = BizLogicWSUtil.getBizLogic();
       BizLogicManager blm = BizLogicWSUtil.getBizLogic35();
       com.pelvinor.sbm.bizlogic.util.Session sess = blm.getSession(session);
            
       com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance process = bls.getProcessInstance(sess, piid); 
       com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance wsi = process.getWorkStepInstance(wsname);       
       // The external check runs before any data is written, so a non-monitor step leaves the
       // instance untouched.
       if(!wsi.isMonitorStep())
              throw new Exception("Cannot activate.  Workstep is not external");
            
       // Delegates to setProcessInstanceDataSlotsValue with the instance name read from the
       // workstep, because that method addresses instances by name.
       if(dslist != null && dslist.length > 0)
             setProcessInstanceDataSlotsValue(session, wsi.getProcessInstanceName(), dslist);     
        
       // save runs only when a performer is given, and before activate, so the new performer is
       // already stored when the step activates.
       if(user != null && !user.isEmpty()) 
       {
              wsi.setPerformer(user);
              wsi.save();
       }
       wsi.activate();       
       
     } 
     catch (Exception e) 
     {      
          throw AxisFault.makeFault(e);
     }
     
     return;
   }
   
   /**
    * Completes an external workstep. It checks that the step is external, converts any slot values
    * against the first slot's template, records a positive duration, then completes the step with
    * the values.
    */
   public void completeExternalWorkStep (String session, long piid, String wsname, long duration, WSDataSlotInstance[] dslist) throws AxisFault {
     try 
     {
       BLServer bls = BizLogicWSUtil.getBizLogic();
       BizLogicManager blm = BizLogicWSUtil.getBizLogic35();
       com.pelvinor.sbm.bizlogic.util.Session sess = blm.getSession(session);
       
       java.util.HashMap dsValues=new java.util.HashMap();
       com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance process = bls.getProcessInstance(sess, piid); 
       com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance wsi = process.getWorkStepInstance(wsname);
            
       if(!wsi.isMonitorStep()) 
    		   throw new Exception("Cannot complete.  Workstep is not external");
            

       // The template name is resolved once, from the first slot, as in the other multi-slot
       // methods.
       if(dslist != null) 
       {
    	   String ptName = null;
           for(int i=0; i<dslist.length; i++) 
           {
        	   WSDataSlotInstance ds = dslist[i];
        	   if(ptName == null)
        		   ptName = getPtName(ds.getPtid());
                
        	   Object objVal = BizLogicWSUtil.getConvertedDSValueFromWebserviceClient(ds.getName(), ds.getType(), ds.getValue(), ptName);        	   
               dsValues.put(ds.getName(), objVal);
           }
       }
              
       // A duration of zero or less is ignored, and in that case no save happens before
       // completion.
       if(duration > 0)
       {
    	   wsi.setDuration(duration);
    	   wsi.save();
       }
       
       // A null dslist completes the step with an empty map.
       wsi.complete(dsValues);
	 } 
	 catch (Exception e) 
	 {
          throw AxisFault.makeFault(e);
	 } 
    }
   
    /**
     * Looks up the instance id from the template name and external id through a static
     * ProcessInstance method, then loads and converts that instance.
     */
    public WSProcessInstance getExternalProcessInstance(String session, String pt, String eiid) throws AxisFault {
        
	 WSProcessInstance ret = null;
     
	 try 
	 {
       BLServer bls = BizLogicWSUtil.getBizLogic();
       BizLogicManager blm = BizLogicWSUtil.getBizLogic35();
       com.pelvinor.sbm.bizlogic.util.Session sess = blm.getSession(session);
              
       // The external id identifies the instance within template pt, so the same eiid under
       // another template names a different instance.
       long piid = com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance.getProcessInstanceId(sess, pt, eiid);
       com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance process = bls.getProcessInstance(sess, piid);
       ret = BizLogicWSUtil.getPIFromProcessInstance(process, true);
     } 
     catch (AxisFault af) 
	 {       
       throw af;
	 } 
	 catch (Exception e) 
	 {
       throw AxisFault.makeFault(e);
	 } 
	 return ret;
   }
   
}
