package com.pelvinor.webservice.uddi.server.util;

import com.pelvinor.webservice.uddi.UUID;

/**
 * Generates the keys of new registry entries and auth tokens.
 */
public class JavaUUIDGenerator {

	/**
	 * A new key, 8-4-4-4-12 hex digits.
	 */
	public static String uuidgen() {
		return new UUID().toString();
	}
}
