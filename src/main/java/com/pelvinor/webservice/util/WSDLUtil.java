package com.pelvinor.webservice.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.apache.axis.utils.WSDLUtils;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.CollectionTE;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.Parameters;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.axis.wsdl.toJava.GeneratedFileInfo;
import org.apache.axis.wsdl.toJava.Utils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * <p> This class is for WebService clients.</p>
 * <p>A typical use case of this client is :
 * <pre>
 *  <code>
 *   URL wsdlURL = new URL(wsdlFileURL);
 * 	 WSDLUtil wsdlUtil = new WSDLUtil(wsdlURL); 
 * </code>
 * </pre>
 */
public final class 
WSDLUtil
{
	private String wsdlURL = null;
	private String endpointURL = null;
	private String username = null;
	private String password = null;
	/**
	 * Proxies are generated and compiled into the working directory unless a constructor sets
	 * outputDir.
	 */
	private String outputDir = ".";
	/**
	 * In milliseconds. It is passed to every Call as it is, including the default 0.
	 */
	private int timeout = 0;
    private Definition definition = null;
	private SymbolTable symbolTable = null;
	private boolean init = false;
    private static final String CLIENT_ERROR = "CLIENT_ERROR";
	

	/**
	 * Constructor.
	 * <p>wsdlURL is a URL object of the WSDL.
	 * <p>Errors while compiling the generated proxies are ignored.
	 * 
	 * @param wsdlURL		URL object of the WSDL.
	 * @throws IOException	if the WSDL cannot be read or its proxies cannot be generated.
	 */
	public WSDLUtil(URL wsdlURL) throws IOException, SAXException {
		this.wsdlURL = wsdlURL.toString();
		// A failed compilation leaves definition and symbolTable set, and is ignored. When the
		// emitter fails they stay null, and the WSDL cannot be used at all.
		try {
			init();
		} catch (WSDLException e) {
			if (definition == null) {
				throw new IOException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Constructor.
	 * <p>wsdlURL is the location of the WSDL.
	 * 
	 * @param wsdlURL	location of the WSDL.
	 * @throws WSDLException    if WSDL parsing error occurs.
	 */
	public WSDLUtil(String wsdlURL, boolean parseOnly) throws WSDLException {
		this.wsdlURL = wsdlURL;
		// Parse-only mode builds the definition alone: no proxies are generated and symbolTable
		// stays null. The query methods work, but invoke always throws "not initialized".
		if (parseOnly) {
			try {
				WSDLFactory factory = WSDLFactory.newInstance();
                WSDLReader reader = factory.newWSDLReader();
				definition = reader.readWSDL(wsdlURL);
			} catch (WSDLException e) {
				throw e;
			}
		} else {
			init();
		}
	}
	
	/**
	 * Constructor.
	 * <p>Parse the provided WSDL.
	 * 
	 * @param wsdlURL	location of the WSDL.
	 * @param doc	parsed WSDL file as a DOM doc.
	 * @throws WSDLException    if WSDL parsing error occurs.
	 */
	public WSDLUtil(String wsdlURL, Document doc, boolean parseOnly) throws WSDLException {
		this.wsdlURL = wsdlURL;
		if (parseOnly) {
			try {
				WSDLFactory factory = WSDLFactory.newInstance();
                WSDLReader reader = factory.newWSDLReader();
				definition = reader.readWSDL(wsdlURL, doc);					
			} catch (WSDLException e) {
				throw e;
			}
		} else {
			init();
		}
	}
	/**
	 * Constructor.
	 * <p>wsdlURL is the location of the WSDL.
	 * 
	 * @param wsdlURL	location of the WSDL.
	 * @param outputDir	output directory to hold the proxies.
	 * @throws WSDLException    if WSDL parsing error occurs.
	 */
	public WSDLUtil(String wsdlURL, boolean parseOnly, String outputDir) throws WSDLException {
		this.wsdlURL = wsdlURL;
		this.outputDir = outputDir;
		if (parseOnly) {
			try {
				WSDLFactory factory = WSDLFactory.newInstance();
                WSDLReader reader = factory.newWSDLReader();
				definition = reader.readWSDL(wsdlURL);
			} catch (WSDLException e) {
				throw e;
			}
		} else {
			init();
		}
	}
	
	/**
	 * Constructor.
	 * <p>Parse the provided WSDL.
	 * 
	 * @param wsdlURL	location of the WSDL.
	 * @param doc	parsed WSDL file as a DOM doc.
	 * @param outputDir	output directory to hold the proxies.
	 * @throws WSDLException    if WSDL parsing error occurs.
	 */
	public WSDLUtil(String wsdlURL, Document doc, boolean parseOnly, String outputDir) throws WSDLException {
		this.wsdlURL = wsdlURL;
		this.outputDir = outputDir;
		if (parseOnly) {
			try {
				WSDLFactory factory = WSDLFactory.newInstance();
                WSDLReader reader = factory.newWSDLReader();
				definition = reader.readWSDL(wsdlURL, doc);
			} catch (WSDLException e) {
				throw e;
			}
		} else {
			init();
		}
	}

	/**
	 * Constructor.
	 * <p>wsdlURL is the location of the WSDL, which requires authentication.
	 * 
	 * @param wsdlURL	location of the WSDL.
	 * @param outputDir	output directory to hold the proxies.
	 * @param username	user name to get the WSDL.
	 * @param password	password to get the WSDL.
	 * @throws WSDLException    if WSDL parsing error occurs.
	 */
	public WSDLUtil(String wsdlURL, boolean parseOnly, String outputDir, String username, String password) throws WSDLException {
		this.wsdlURL = wsdlURL;
		this.outputDir = outputDir;
		this.username = username;
		this.password = password;
		if (parseOnly) {
			try {
				WSDLFactory factory = WSDLFactory.newInstance();
                WSDLReader reader = factory.newWSDLReader();
				definition = reader.readWSDL(wsdlURL);
			} catch (WSDLException e) {
				throw e;
			}
		} else {
				init();
		}
	}
	

	/**
	 * Get the default namespace.
	 * 
	 * @return targetNamespce	the default namespace.
	 */
	public String getTargetNamespace() {
		return definition.getTargetNamespace();
	}

	/**
	 * Get all service names.
	 * 
	 * @return	service names.
	 */
	public QName[] getServiceQNames() {
		Map serviceMap = definition.getServices();
		QName[] serviceQNames = new QName[serviceMap.size()];
		Set keySet = serviceMap.keySet();
		keySet.toArray(serviceQNames);
		return serviceQNames;
	}

	/**
	 * Get the description of the service, if it is defined.
	 * 
	 * @param serviceQName	service name in QName format.
	 * @return description	service description.
	 */
	public String getServiceDescription(QName serviceQName) throws WSDLException {
		Service service = definition.getService(serviceQName);
		if (service == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		}
		String description = null;
		Element descriptionElement = service.getDocumentationElement();
		if (descriptionElement != null) {
			// Only the first child node of the documentation element is returned.
			description = descriptionElement.getFirstChild().getNodeValue();
		}
		return description;
	}
	
	/**
	 * Get the names of all ports, if the service is defined. 
	 * 
	 * @param serviceQName	the service name.
	 * @return String[]		array of port names.
	 */
	public String[] getPortNames(QName serviceQName) throws WSDLException {
		Service service = definition.getService(serviceQName);
		if (service == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		}
		Map map = service.getPorts();
		String[] portNames = new String[map.size()];
		Iterator itr = map.values().iterator();
		int i = 0;
		while (itr.hasNext()) {
			Port port = (Port)itr.next();
			// The port order follows the ports map's iteration order.
			portNames[i] = port.getName();
			i++;
		}
		return portNames;
	 }


	/**
	 * Get operation names, if the service is defined.
	 * 
	 * @param serviceQName	service name to get its operations.
	 * @param portName	port name to get its operations;
	 * @return HashMap	map of Operation names (key) and array of input/output (value).
	 */
	public HashMap getOperations(QName serviceQName, String portName) throws WSDLException {
		Service service = definition.getService(serviceQName);
		if (service == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		}
		Port port = service.getPort(portName);
		if (port == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a port: " + portName, null);
		}
		Binding binding = port.getBinding();
		List bindingOperationList = binding.getBindingOperations();
		// Keyed by operation name, so for overloaded operations the later entry replaces the
		// earlier one. Each value holds the input name at index 0 and the output name at index 1.
		HashMap hashMap = new HashMap(bindingOperationList.size());
		Iterator itr = bindingOperationList.iterator();
		while (itr.hasNext()) {
			BindingOperation bindingOperation = (BindingOperation)itr.next();
			Operation operation = bindingOperation.getOperation();
			String operationName = operation.getName();
			String []messageNames = new String[2];
			messageNames[0] = operation.getInput().getName();
			// A one-way operation has no output, and its output name is null.
			if (operation.getOutput() != null) {
				messageNames[1] = operation.getOutput().getName();
			}
			hashMap.put(operationName, messageNames);
		}
		return hashMap;
	}

	
	/**
	 * Get operation names, of the WebService Interface only.
	 * 
	 * @return HashMap	map of Operation names (key) and array of input/output (value).
	 */
	public HashMap getOperations() throws WSDLException {
		Map bindingMap = definition.getBindings();
		// "Interface only" uses the first binding in the map's iteration order.
		Binding binding = (Binding)bindingMap.values().iterator().next();
		List bindingOperationList = binding.getBindingOperations();
		HashMap hashMap = new HashMap(bindingOperationList.size());
		Iterator itr = bindingOperationList.iterator();
		while (itr.hasNext()) {
			BindingOperation bindingOperation = (BindingOperation)itr.next();
			Operation operation = bindingOperation.getOperation();
			String operationName = operation.getName();
			String []messageNames = new String[2];
			messageNames[0] = operation.getInput().getName();
			if (operation.getOutput() != null) {
				messageNames[1] = operation.getOutput().getName();
			}
			hashMap.put(operationName, messageNames);
		}
		return hashMap;
	}

	
	/**
	 * Get the operation description from WSDL file.
	 * 
	 * @param serviceQName	service name.
	 * @param portName	port name.
	 * @param operationName	operation name.
	 *[@param inputName @param outputName	inputName and outputName.]
	 * @return String	operation descriptions.
	 */
	public String getOperationDescription(QName serviceQName, String portName, String operationName, String inputName, String outputName) throws WSDLException {
		Service service = definition.getService(serviceQName);
		if (service == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		}
		Port port = service.getPort(portName);
		if (port == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a port: " + portName, null);
		}
		
		Binding binding = port.getBinding();
		BindingOperation bindingOperation = binding.getBindingOperation(operationName, inputName, outputName);
		Operation operation = bindingOperation.getOperation();
		String description = null;
		if (operation.getDocumentationElement() != null) {
			description = operation.getDocumentationElement().getFirstChild().getNodeValue();
		}
		return description;
	}


	// WebService Interface only
	/**
	 * Get the operation description from WSDL file, of the WebService Interface only.
	 * 
	 * @param operationName	operation name.
	 *@param inputName @param outputName	inputName and outputName.
	 * @return String	operation description.
	 */
	public String getOperationDescription(String operationName, String inputName, String outputName) throws WSDLException {
		Map bindingMap = definition.getBindings();
		Binding binding = (Binding)bindingMap.values().iterator().next();
		BindingOperation bindingOperation = binding.getBindingOperation(operationName, inputName, outputName);
		Operation operation = bindingOperation.getOperation();
		String description = null;
		if (operation.getDocumentationElement() != null) {
			description = operation.getDocumentationElement().getFirstChild().getNodeValue();
		}
		return description;
	}


	/**
	 * Get the parameter information (name and type) of a message.
	 * 
	 * @param messageQName	message of the operation, formated into QName.
	 * @return HashMap	map of each parameter name and its class.
	 */
	public HashMap getParameters(QName messageQName) {
		Message message = definition.getMessage(messageQName);
		Map parts = message.getParts();
		HashMap h = new HashMap();
		if (parts != null) {
			Iterator i = parts.values().iterator();
			while (i.hasNext()) {
				Part part = (Part) i.next();
				String name = part.getName();
				QName typeName = part.getTypeName();
				// The value is the part's type QName, or its element QName when it has no type.
				if (typeName != null) {
					h.put(name, typeName);
				} else {
					h.put(name, part.getElementName());
				}
			}
		}
		return h;
	}

	
	/**
	 * Get the parameter information (name and type) of a message, of WebService Interface only.
	 * 
	 * @param messageName	message of the operation, without namespace.
	 * @return HashMap		map of each parameter name and its class.
	 */
	public HashMap getParameters(String messageName) {
		String targetNamespace = getTargetNamespace();
		// The bare message name is resolved in the definition's target namespace.
		Message message = definition.getMessage(new QName(targetNamespace, messageName));
		Map parts = message.getParts();
		HashMap h = new HashMap();
		if (parts != null) {
			Iterator i = parts.values().iterator();
			while (i.hasNext()) {
				Part part = (Part) i.next();
				String name = part.getName();
				QName typeName = part.getTypeName();
				if (typeName != null) {
					h.put(name, typeName);
				} else {
					h.put(name, part.getElementName());
				}
			}
		}
		return h;
	}


	/**
	 * Get Java type, from WSDL data type.
	 * 
	 * @param type	WSDL type in QName format.
	 * @return String	Java type of the parameter.
	 */
	public String getJavaType(QName type) {
        String javaType = null;
        try {
        	// A fresh Emitter maps the QName. A NullPointerException from it yields null.
        	javaType = (new Emitter()).getJavaName(type);
        } catch (NullPointerException e) {}
		return javaType;
	}

	
	/**
	 * Determine whether the WSDL defines the service URI.
	 * 
	 * @return boolean	isServiceDefined.
	 */
	public boolean isServiceDefined() {
		// A WSDL counts as having a service when it declares at least one service element.
		return definition.getServices().size() != 0;
	}


	/**
	 * Get endpoint URL for the port.
	 * 
	 * @param serviceQName		service name in QName format, required.
	 * @param portName			port name, required.
	 * @return String			endpoint URL for the port.
	 * @throws WSDLException	if no such service or port.
	 */
	public String getEndpointURL(QName serviceQName, String portName) throws WSDLException {
		Service service = definition.getService(serviceQName);
		if (service == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		}
		Port port = service.getPort(portName);
		if (port == null) {
			throw new WSDLException(CLIENT_ERROR, "No such a port: " + portName, null);
		}
		return WSDLUtils.getAddressFromPort(port);
	}
	
	/**
	 * Set the endpoint in case the WSDL does not define it.
	 * 
	 * @param endpointURL	endpoint URL.
	 */
	public void setEndpointURL(String endpointURL) {
		this.endpointURL = endpointURL;
	}

	/**
	 * Invoke an operation.
	 * 
	 * @param operationName		operation name, without namespace.
	 * @param parameters[]		parameters for the operation.
	 * @throws WSDLException	if the invoker is not initialized or the invocation fails.
	 * @return Object			return value.
	 */ 
	public Object invoke(String operationName, Object[] parameters) throws WSDLException {
		if (!init) {
            throw new WSDLException(CLIENT_ERROR, "Invoker is not initialized.", null);
		}
		QName serviceQName = null;
		QName portQName = null;
		QName operationQName = null;
		String portName = null;
		// Without services, the operation is matched by local name only. If nothing matches,
		// operationQName stays null.
		if (!isServiceDefined())	{
			QName []qNames = getOperationQNames(null, null);
			for (int i=0; i<qNames.length; i++) {
				if (qNames[i].getLocalPart().equals(operationName)) {
					operationQName = qNames[i];
					break;
				}
			}
		} else {				
			// With services, the first service and its first port in map iteration order are
			// always used, and the operation is qualified with the service's namespace.
			serviceQName = getServiceQNames()[0];
			portName = getPortNames(serviceQName)[0];
			portQName = new QName(serviceQName.getNamespaceURI(), portName);
			operationQName = new QName(serviceQName.getNamespaceURI(), operationName);
		}
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		Object response = null;

		try {
			if (!isServiceDefined()) {
				service = new org.apache.axis.client.Service();
				call = (org.apache.axis.client.Call) service.createCall();
				call.setOperationName(operationQName);
			} else {
				service = new org.apache.axis.client.Service(wsdlURL, serviceQName);
				call = (org.apache.axis.client.Call) service.createCall(portQName, operationName);
			}
			// In the no-services case serviceQName is null here, which makes setupCall search for
			// a SOAP binding.
			setupCall(serviceQName, portName, operationName, call);
			response = call.invoke(parameters);
		} catch (javax.xml.rpc.ServiceException | javax.xml.rpc.JAXRPCException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		} catch (java.rmi.RemoteException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		}
		return response;
	}


	/**
	 * Invoke an operation giving Service QName, PortName and Operation Name.
	 * 
	 * @param serviceQName	service name of the program Service.
	 * @param portName port name of the program Service.
	 * @param operationName operation name, without namespace.
	 * @param parameters[] parameters for the Operation.
	 * @return Object return value.
	 */ 
	public Object invoke(QName serviceQName, String portName, String operationName, Object[] parameters) throws WSDLException {
		if (!init) {
            throw new WSDLException(CLIENT_ERROR, "Invoker is not initialized.", null);
		}
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		Object response = null;

		try {
			service = new org.apache.axis.client.Service(wsdlURL, serviceQName);
			String serviceNamespace = serviceQName.getNamespaceURI();
			QName portQName = new QName(serviceNamespace, portName);
			QName operationQName = new QName(serviceNamespace, operationName);
			call = (org.apache.axis.client.Call) service.createCall(portQName, operationQName);
			setupCall(serviceQName, portName, operationName, call);
			response = call.invoke(parameters);
		} catch (javax.xml.rpc.ServiceException | javax.xml.rpc.JAXRPCException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		} catch (java.rmi.RemoteException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		}
		return response;
	}

	
	/**
	 * Invoke an operation only giving the Operation Name and namespace.
	 * 
	 * @param operationName operation name, without namespace.
	 *[@param inputName @param outputName inputName and outputName]
	 * @param parameters[] parameters for the Operation.
	 * @return Object return value.
	 */ 
	public Object invoke(String operationName, String inputName, String outputName, Object[] parameters) throws WSDLException {
		if (!init) {
            throw new WSDLException(CLIENT_ERROR, "Invoker is not initialized.", null);
		}
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		Object response = null;

		try {
			service = new org.apache.axis.client.Service();
			call = (org.apache.axis.client.Call) service.createCall();
			// This is null when the binding input has no soap:body.
			QName operationQName = getOperationQName(null, null, operationName, inputName, outputName);
			call.setOperationName(operationQName);
			setupCall(operationName, inputName, outputName, call);
			response = call.invoke(parameters);
		} catch (javax.xml.rpc.ServiceException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		} catch (java.rmi.RemoteException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		}
		return response;
	}

	
	/**
	 * Invoke an operation giving the service name QName, Operation Name and namespace.
	 * This method is only valid for WebService interface.
	 * 
	 * @param serviceQName	service name of the program Service.
	 * @param portName		port name of the program Service.
	 * @param operationName	operation name, without namespace.
	 * @param inputName & outputName	Input & Output name.
	 * @param parameters[]	parameters for the Operation.
	 * @return Object 		return value.
	 */ 
	public Object invoke(QName serviceQName, String portName, String operationName, String inputName, String outputName, Object[] parameters) throws WSDLException {
		if (!init) {
            throw new WSDLException(CLIENT_ERROR, "Invoker is not initialized.", null);
		}
		org.apache.axis.client.Service service = null;
		org.apache.axis.client.Call call = null;
		Object response = null;

		try {
			service = new org.apache.axis.client.Service(wsdlURL, serviceQName);
			String serviceNamespace = serviceQName.getNamespaceURI();
			QName portQName = new QName(serviceNamespace, portName);
			QName operationQName = new QName(serviceNamespace, operationName);
			call = (org.apache.axis.client.Call) service.createCall(portQName, operationQName);
			// The Service is built from wsdlURL in both branches. Only the type and style setup
			// differ.
			if (isServiceDefined()) {
				setupCall(serviceQName, portName, operationName, inputName, outputName, call);
			} else {
				setupCall(operationName, inputName, outputName, call);
			}
			response = call.invoke(parameters);
		} catch (javax.xml.rpc.ServiceException | javax.xml.rpc.JAXRPCException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		} catch (java.rmi.RemoteException e) {
			throw new WSDLException("OTHER_ERROR","Invocation failed.", e);
		}
		return response;
	}

	
	/**
	 * Write definition (extended WSDL file) into a file.
	 * 
	 * @param file	file to hold WSDL.
     * @throws WSDLException	if I/O occurs.
	 */ 
	public void writeWSDL(String file) throws WSDLException {
		try {
			WSDLFactory.newInstance().newWSDLWriter().writeWSDL(definition, new FileOutputStream(file));
		} catch (WSDLException e) {
			throw e;
		} catch (FileNotFoundException e) {
			// A file that cannot be opened is reported as CLIENT_ERROR with the path.
			throw new WSDLException(CLIENT_ERROR,"File not found: " + file, e);
		}
	}


	/**
	 * Set  timeout. 
	 * 
	 * @param timeout	timeout in miliseconds
	 */ 
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	private void init() throws WSDLException {
		// The flag is set before generation runs, so it stays true even when generation or
		// compilation throws. Only the parse-only constructors leave it false, which makes every
		// invoke method refuse to run.
		init = true;
		Emitter emitter; 
		try {
			// Generate classes
			emitter = new Emitter();
			emitter.setOutputDir(outputDir);
			emitter.setUsername(username);
			emitter.setPassword(password);
			emitter.setFactory(new JavaTypeGeneratorFactory(emitter));
			emitter.run(wsdlURL);
			definition = emitter.getCurrentDefinition();
			symbolTable = emitter.getSymbolTable();
			
			// Compile proxies
			GeneratedFileInfo fileInfo = emitter.getGeneratedFileInfo();
			List javaFileList = fileInfo.getFileNames();
			// When the emitter produced no files, compilation is skipped and no compiler is
			// created.
			if (javaFileList.size() != 0) {
				// The generated sources are compiled against the running JVM's class path plus
				// outputDir, and the class files land in outputDir. The Class.forName lookups in
				// registerSerializer and setReturnType can only find these classes if outputDir is
				// on this class loader's path.
				String classpath = System.getProperty("java.class.path") + File.pathSeparator + outputDir;
				org.apache.axis.components.compiler.Compiler compiler = org.apache.axis.components.compiler.CompilerFactory.getCompiler();
				compiler.setClasspath(classpath);
				compiler.setDestination(outputDir);
				Iterator itr = javaFileList.iterator();
				while (itr.hasNext()) {
					String fileName = (String) itr.next();
					compiler.addFile(fileName);
				}
				boolean success = compiler.compile();
				if (!success) {
					throw new WSDLException(CLIENT_ERROR,"Unable to compile generated files.; classpath = " + classpath);
				}
			}
		} catch(IOException e) {
			throw new WSDLException("PARSER_ERROR", "Proxy generation failed.", e);
		} catch(WSDLException e) {
			throw e;
        } catch(Exception e) {
        	throw new WSDLException("OTHER_ERROR", "Proxy generation failed.", e);
		}
	}

	private void setupCall(QName serviceQName, String portName, String operationName, org.apache.axis.client.Call call) throws WSDLException {
		Binding binding = null;

		if (serviceQName == null) {
			Map bindingMap = definition.getBindings();
			Iterator itr = bindingMap.values().iterator();
			boolean bindingFound = false;
			// Takes the first binding that carries a SOAP binding extension. If none does, the
			// last binding visited is used.
			while (itr.hasNext() && !bindingFound) {
				binding = (Binding)itr.next();
				List extList = binding.getExtensibilityElements();
				Iterator extItr = extList.iterator();
				while (extItr.hasNext()) {
					ExtensibilityElement extElement = (ExtensibilityElement)extItr.next();
					if (extElement instanceof SOAPBinding) {
						bindingFound = true;
						break;
					}
				}
			}
		} else {
			Port port = (definition.getService(serviceQName)).getPort(portName);
			binding = port.getBinding();
		}
		
		BindingOperation bindingOperation = null;

		// If no binding operation has this name, bindingOperation is left as the last one in the
		// list.
		Iterator itr = binding.getBindingOperations().iterator();
		while (itr.hasNext()) {
			bindingOperation = (BindingOperation)itr.next();
			if (bindingOperation.getName().equals(operationName)) {
				break;
			}
		}
		// These lookups need the symbol table, which only init fills.
		PortTypeEntry portTypeEntry = symbolTable.getPortTypeEntry(binding.getPortType().getQName());
		PortType portType = portTypeEntry.getPortType();
		Operation operation = bindingOperation.getOperation();
		BindingEntry bindingEntry = symbolTable.getBindingEntry(binding.getQName());
		Parameters params = bindingEntry.getParameters(operation);

		setReturnType(params, call);
		HashSet operationTypeSet = getOperationTypes(params, operation, bindingEntry);
		HashSet types = getPortTypeTypes(portType, operationTypeSet);
		itr = types.iterator();
		while (itr.hasNext()) {
			registerSerializer((TypeEntry)itr.next(), call);
		}

		boolean hasMIME = Utils.hasMIME(bindingEntry, bindingOperation);
		Use use = bindingEntry.getInputBodyType(operation);
		// The use of the input body drives both settings: literal use clears the encoding style
		// and suppresses xsi:type attributes. Multi-refs are turned off for literal use or MIME
		// attachments.
		if (use == Use.LITERAL) {
			call.setEncodingStyle(null);
			call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		}

		if (hasMIME || use == Use.LITERAL) {
			call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		}

		String styleStr = "rpc";
		Style style = bindingEntry.getBindingStyle();
		if (style == Style.DOCUMENT)
			styleStr = "document";
		// isWrapped is a property of the whole symbol table, not of this operation. When it is
		// set, "wrapped" overrides both rpc and document.
		if (symbolTable.isWrapped()) {
			styleStr = "wrapped";
		}

		// For MIME operations the Call's own default style is kept.
		if (!hasMIME) {
			call.setOperationStyle(styleStr);
		}
		call.setUseSOAPAction(true);
		call.setSOAPActionURI(getSoapAction(binding, operationName));
		// The endpoint is set explicitly only when the WSDL has no services. Otherwise the Call
		// takes its address from the Service built from wsdlURL.
		if (!isServiceDefined()) {
			if (endpointURL == null) {
				throw new WSDLException("CONFIGURATION_ERROR","Service endpoint is not providied.", null);
			}
			call.setTargetEndpointAddress(endpointURL);
		}
		call.setTimeout(new Integer(timeout));
	}

	private void setupCall(QName serviceQName, String portName, String operationName, String inputName, String outputName, org.apache.axis.client.Call call) throws WSDLException {
		Service service = definition.getService(serviceQName);
		Port port = service.getPort(portName);
		Binding binding = port.getBinding();
		BindingOperation bindingOperation = binding.getBindingOperation(operationName, inputName, outputName);
		PortTypeEntry portTypeEntry = symbolTable.getPortTypeEntry(binding.getPortType().getQName());
		PortType portType = portTypeEntry.getPortType();
		Operation operation = bindingOperation.getOperation();
		BindingEntry bindingEntry = symbolTable.getBindingEntry(binding.getQName());
		Parameters params = bindingEntry.getParameters(operation);

		setReturnType(params, call);
		HashSet operationTypeSet = getOperationTypes(params, operation, bindingEntry);
		HashSet types = getPortTypeTypes(portType, operationTypeSet);
		Iterator itr = types.iterator();
		while (itr.hasNext()) {
			registerSerializer((TypeEntry)itr.next(), call);
		}

		boolean hasMIME = Utils.hasMIME(bindingEntry, bindingOperation);
		Use use = bindingEntry.getInputBodyType(operation);
		if (use == Use.LITERAL) {
			call.setEncodingStyle(null);
			call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		}

		if (hasMIME || use == Use.LITERAL) {
			call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		}

		String styleStr = "rpc";
		Style style = bindingEntry.getBindingStyle();
		if (style == Style.DOCUMENT)
			styleStr = "document";
		if (symbolTable.isWrapped()) {
			styleStr = "wrapped";
		}

		if (!hasMIME) {
			call.setOperationStyle(styleStr);
		}
		call.setUseSOAPAction(true);
		call.setSOAPActionURI(getSoapAction(binding, operationName));
		if (!isServiceDefined()) {
			call.setTargetEndpointAddress(endpointURL);
		}
		call.setTimeout(new Integer(timeout));
	}


	//interface only
	private void setupCall(String operationName, String inputName, String outputName, org.apache.axis.client.Call call)
	throws WSDLException {
		Binding binding = null;

		Map bindingMap = definition.getBindings();
		Iterator bindingItr = bindingMap.values().iterator();
		boolean bindingFound = false;
		while (bindingItr.hasNext() && !bindingFound) {
			binding = (Binding)bindingItr.next();
			List extList = binding.getExtensibilityElements();
			Iterator extItr = extList.iterator();
			while (extItr.hasNext()) {
				ExtensibilityElement extElement = (ExtensibilityElement)extItr.next();
				if (extElement instanceof SOAPBinding) {
					bindingFound = true;
					break;
				}
			}
		}

		BindingOperation bindingOperation = binding.getBindingOperation(operationName, inputName, outputName);
		Operation operation = bindingOperation.getOperation();
		PortTypeEntry portTypeEntry = symbolTable.getPortTypeEntry(binding.getPortType().getQName());
		PortType portType = portTypeEntry.getPortType();
		BindingEntry bindingEntry = symbolTable.getBindingEntry(binding.getQName());
		Parameters params = bindingEntry.getParameters(operation);

		setReturnType(params, call);
		HashSet operationTypeSet = getOperationTypes(params, operation, bindingEntry);
		HashSet types = getPortTypeTypes(portType, operationTypeSet);
		Iterator itr = types.iterator();
		while (itr.hasNext()) {
			registerSerializer((TypeEntry)itr.next(), call);
		}

		boolean hasMIME = Utils.hasMIME(bindingEntry, bindingOperation);
		Use use = bindingEntry.getInputBodyType(operation);
		if (use == Use.LITERAL) {
			call.setEncodingStyle(null);
			call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		}

		if (hasMIME || use == Use.LITERAL) {
			call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		}

		String styleStr = "rpc";
		Style style = bindingEntry.getBindingStyle();
		if (style == Style.DOCUMENT)
			styleStr = "document";
		if (symbolTable.isWrapped()) {
			styleStr = "wrapped";
		}

		if (!hasMIME) {
			call.setOperationStyle(styleStr);
		}
		call.setUseSOAPAction(true);
		call.setSOAPActionURI(getSoapAction(binding, operationName, inputName, outputName));
		// This interface-only path always needs setEndpointURL, even when the WSDL defines
		// services.
		if (endpointURL == null) {
			throw new WSDLException("CONFIGURATION_ERROR","Service endpoint is not providied.", null);
		}
		call.setTargetEndpointAddress(endpointURL);
		call.setTimeout(new Integer(timeout));
	}

	private String getSoapAction(Binding binding, String operationName) {
		List bindingOperationList = binding.getBindingOperations();
		String soapAction = "";
		// The outer loop does not stop on a match. With overloaded operation names, the last
		// overload that has a soap:operation supplies the action. With no match the result is "".
		for (Iterator bindingItr = bindingOperationList.iterator(); bindingItr.hasNext();) {
			BindingOperation bindingOperation = (BindingOperation)bindingItr.next();
			if (bindingOperation.getName().equals(operationName)) {
				List extList = bindingOperation.getExtensibilityElements();
				if (extList != null) {
					for (Iterator extItr = extList.iterator(); extItr.hasNext();) {
						ExtensibilityElement extElement = (ExtensibilityElement)extItr.next();
						if (extElement instanceof SOAPOperation) {
							soapAction = ((SOAPOperation)extElement).getSoapActionURI();
							break;
						}
					}
				}
			}
		}
		return soapAction;
	}


	/**
	 * The input and output names pick one overload, so only that operation's soap:operation is
	 * read. Without one the action is "".
	 */
	private String getSoapAction(Binding binding, String operationName, String inputName, String outputName) {
		String soapAction = "";
		BindingOperation bindingOperation = binding.getBindingOperation(operationName, inputName, outputName);
		List extList = bindingOperation.getExtensibilityElements();
		if (extList != null) {
			for (Iterator itr = extList.iterator(); itr.hasNext();) {
				ExtensibilityElement extElement = (ExtensibilityElement)itr.next();
				if (extElement instanceof SOAPOperation) {
					soapAction = ((SOAPOperation)extElement).getSoapActionURI();
					break;
				}
			}
		}
		return soapAction;
	}


	/**
	 * Maps arrayTypes to Arrays.. for example:
	 * 
	 * org.foo.MyBean[][] ==> [[Lorg.foo.MyBean; // notice the ending
	 * semicolon.
	 * 
	 * Used by the registerTypeMapping to get the arrayCLS.
	 */
	private static String getJavaClassName(String name) {
		// All '[' characters in the name are counted, and the element name is taken up to the
		// first one. For example "x.Y[][]" gives "[[Lx.Y;", and a name without '[' is returned
		// unchanged.
		int index = name.indexOf("[");
		if (index == -1)
			return name;

		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == '[')
				buffer.append("[");
		}

		buffer.append("L");
		buffer.append(name.substring(0, index));
		buffer.append(";");
		return buffer.toString();
	}

	/**
	 * Register serializer and deserializer for a type.
	 */
	private void registerSerializer(TypeEntry type, Call call) {
		Class beansf = BeanSerializerFactory.class;
		Class beandf = BeanDeserializerFactory.class;
		Class enumsf = EnumSerializerFactory.class;
		Class enumdf = EnumDeserializerFactory.class;
		Class arraysf = ArraySerializerFactory.class;
		Class arraydf = ArrayDeserializerFactory.class;
		Class simplesf = SimpleSerializerFactory.class;
		Class simpledf = SimpleDeserializerFactory.class;

		// Simple aliases of a base type, collection types, types that are never referenced and
		// types referenced only from literal parts get no mapping at all.
		if ((type.getBaseType() != null && type.getRefType() == null) || type instanceof CollectionTE || type instanceof Element) {
			return;
		}

		if (!type.isReferenced())
			return;

		if (type.isOnlyLiteralReferenced()) {
			return;
		}

		javax.xml.namespace.QName qName = type.getQName();
		
		Class cls = null;
		try {
			// If the class is not found, cls stays null and is passed to registerTypeMapping as it
			// is.
			cls = Class.forName(getJavaClassName(type.getName()));
		} catch (ClassNotFoundException e) {
		}

		// The order of these checks decides the factory. The array test goes by the "[]" name
		// suffix and wins over enumeration, simple, base-typed and bean handling.
		if (type.getName().endsWith("[]")) {
			call.registerTypeMapping(cls, qName, arraysf, arraydf);
		} else if (type.getNode() != null && Utils.getEnumerationBaseAndValues(type.getNode(), symbolTable) != null) {
			call.registerTypeMapping(cls, qName, enumsf, enumdf);
		} else if (type.isSimpleType()) {
			call.registerTypeMapping(cls, qName, simplesf, simpledf);
		} else if (type.getBaseType() != null) {
			// Types with a base type get only a deserializer, because the serializer factory
			// passed is null.
			call.registerTypeMapping(cls, qName, null, simpledf);
		} else {
			call.registerTypeMapping(cls, qName, beansf, beandf);
		}
	}

	/**
	 * Add the {@link TypeEntry}s for each part in the given collection into the
	 * vector.
	 */
	private void addPartTypes(Vector operationTypeVector, Collection parts) {
		for (Iterator i = parts.iterator(); i.hasNext();) {
			Part part = (Part) i.next();
			QName qType = part.getTypeName();
			// The part type is preferred over the element. Parts with neither are skipped.
			if (qType != null) {
				operationTypeVector.add(symbolTable.getType(qType));
			} else {
				qType = part.getElementName();
				if (qType != null) {
					operationTypeVector.add(symbolTable.getElement(qType));
				}
			}
		}
	}

	/**
	 * Set Axis return type declaration properly so we don't get the default
	 * xsi:type="xsd:string" on the return value.
	 */
	private void setReturnType(Parameters params, org.apache.axis.client.Call call) {
		if (params.returnParam != null) {
			QName returnName = Utils.getXSIType(params.returnParam);
			String javaType = null;
			// MIME return values are typed as DataHandler. If the Java class cannot be loaded, no
			// return type is set on the Call.
			if (params.returnParam.getMIMEInfo() != null) {
				javaType = "javax.activation.DataHandler";
			} else {
				javaType = params.returnParam.getType().getName();
			}
			if (javaType == null) {
				call.setReturnType(returnName);
			} else {
				try {
					call.setReturnType(returnName, Class.forName(javaType));
				} catch (ClassNotFoundException e) {
				}
			}
		} else {
			// Operations without a return part are declared void.
			call.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
		}
	}

	/**
	 * Compute the types for this operation.
	 */
	private HashSet getOperationTypes(Parameters params, Operation operation, BindingEntry bindingEntry) {
		HashSet operationTypeSet = new HashSet();
		Vector operationTypeVector = new Vector();
		for (int i = 0; i < params.list.size(); i++) {
			Parameter p = (Parameter) params.list.get(i);
			operationTypeVector.add(p.getType());
		}
		if (params.returnParam != null) {
			operationTypeVector.add(params.returnParam.getType());
		}
		Map faults = operation.getFaults();
		if (faults != null) {
			for (Iterator i = faults.values().iterator(); i.hasNext();) {
				Fault f = (Fault) i.next();
				// Fault message parts are added so that fault types get mappings too.
				addPartTypes(operationTypeVector, f.getMessage().getOrderedParts(null));
			}
		}
		// The set removes types that are shared between parameters, return and faults.
		for (int i = 0; i < operationTypeVector.size(); i++)
			operationTypeSet.add(operationTypeVector.get(i));
		return operationTypeSet;
	}

	/**
	 * Compute the types for this PortType.
	 */
	private HashSet getPortTypeTypes(PortType portType, HashSet operationTypeSet) {
		// The same operationTypeSet is added once per operation, so the first pass equals that
		// set. If the port type has no operations, it is empty. Each type is then widened with its
		// derived types, so subtypes also get a serializer mapping.
		HashSet types = new HashSet();
		HashSet firstPassTypes = new HashSet();
		List operations = portType.getOperations();
		for (int i = 0; i < operations.size(); i++) {
			firstPassTypes.addAll(operationTypeSet);
		}
		for (Iterator i = firstPassTypes.iterator(); i.hasNext();) {
			TypeEntry type = (TypeEntry) i.next();
			if (!types.contains(type)) {
				types.add(type);
				types.addAll(org.apache.axis.wsdl.symbolTable.Utils.getDerivedTypes(type, symbolTable));
			}
		}

		return types;
	}

	private QName []getOperationQNames(QName serviceQName, String portName)	throws WSDLException {
		Binding binding = null;
		if (serviceQName == null) {
			binding = (Binding)((definition.getBindings()).values().iterator().next());
		} else {
			Service service = definition.getService(serviceQName);
			if (service == null) {
		        throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		    }
			Port port = null;
			if ((port = service.getPort(portName)) == null) {
                throw new WSDLException(CLIENT_ERROR, "No such a port: " + portName, null);
            }
			binding = port.getBinding();
		}
		List bindingOperationList = binding.getBindingOperations();
		Iterator iterator = bindingOperationList.iterator();

		// One entry per binding operation, in binding order.
		QName[] operationQNames = new QName[bindingOperationList.size()];
        int i = 0;
		while (iterator.hasNext()) {
            BindingOperation bindingOperation = (BindingOperation)iterator.next();
			
			String operationName = bindingOperation.getName();
			BindingInput input = bindingOperation.getBindingInput();
			List extElementList = input.getExtensibilityElements();
			Iterator extIterator = extElementList.iterator();
			SOAPBody soapBody = null;
			while (extIterator.hasNext()) {
				ExtensibilityElement extElement = (ExtensibilityElement)extIterator.next();
				if (extElement instanceof SOAPBody) {
					soapBody = (SOAPBody)extElement;
					break;
				}
			}

			String namespaceURI = null;
			if (soapBody != null) {
				// Literal bodies get an empty namespace and encoded bodies get the soap:body
				// namespace. A missing soap:body gives null, which QName turns into the empty
				// namespace as well.
				if (soapBody.getUse().equals("literal")) {
					namespaceURI = "";
				} else {
					namespaceURI = soapBody.getNamespaceURI();
				}
			}
						
			operationQNames[i] = new QName(namespaceURI, operationName);
			i++;
		}
		return operationQNames;
	}

	private QName getOperationQName(QName serviceQName, String portName, String operationName, String inputName, String outputName) throws WSDLException {
		Binding binding = null;
		if (serviceQName == null) {
			binding = (Binding)((definition.getBindings()).values().iterator().next());
		} else {
			Service service = definition.getService(serviceQName);
			if (service == null) {
		        throw new WSDLException(CLIENT_ERROR, "No such a service:" + serviceQName, null);
		    }
			Port port = null;
			if ((port = service.getPort(portName)) == null) {
                throw new WSDLException(CLIENT_ERROR, "No such a port: " + portName, null);
            }
			binding = port.getBinding();
		}
		BindingOperation bindingOperation = binding.getBindingOperation(operationName, inputName, outputName);
		BindingInput input = bindingOperation.getBindingInput();
		List extElementList = input.getExtensibilityElements();
		QName operationQName = null;
		for (Iterator itr = extElementList.iterator(); itr.hasNext();) {
			ExtensibilityElement extElement = (ExtensibilityElement)itr.next();
			if (extElement instanceof SOAPBody) {
				SOAPBody soapBody = (SOAPBody)extElement;
				// Unlike getOperationQNames, the soap:body namespace is used here even for literal
				// use.
				operationQName = new QName(soapBody.getNamespaceURI(), operationName);
				break;
			}
		}
		return operationQName;
	}
}
