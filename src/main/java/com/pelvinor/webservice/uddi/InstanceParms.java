package com.pelvinor.webservice.uddi;

/**
 * Class to represent the instanceParms structure
 * 
 */

public class InstanceParms extends UddiObject {

	/**
	 * Creates an empty instanceParms element. No content accessors are defined on this class.
	 */
	public InstanceParms() {
		super("instanceParms");
	}

	public InstanceParms(UddiObject o) {
		super();
		this.doc = o.doc;
	}

}
