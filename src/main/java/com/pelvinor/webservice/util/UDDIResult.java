/*
 * Holds two strings from a UDDI lookup, an overview URL and an access point, each null until its
 * setter is called.
 */
package com.pelvinor.webservice.util;

public class UDDIResult {
	private String overviewURL = null;

	private String accessPoint = null;

	public String getOverviewURL() {
		return overviewURL;
	}

	public void setOverviewURL(String overviewURL) {
		this.overviewURL = overviewURL;
	}

	public String getAccessPoint() {
		return accessPoint;
	}

	public void setAccessPoint(String accessPoint) {
		this.accessPoint = accessPoint;
	}

}
