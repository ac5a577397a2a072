/*
 * Checked exception that keeps a wrapped exception and a fatal flag and builds its message from
 * both; the flag starts as fatal unless the three-argument constructor or setIsFatal changes it.
 */
package com.pelvinor.webservice.engine;

public class WebServiceException extends Exception
{
	private Throwable originalException = null;
	private boolean isFatal = true;
	@SuppressWarnings("unused")
	private String exceptionType = "other";

	public WebServiceException() {
		super();
	}

	public WebServiceException(String msg, Throwable e) {
		super(msg);
		originalException = e;
	}

	public WebServiceException(String msg, Throwable e, boolean f) {
		super(msg);
		originalException = e;
		isFatal = f;
	}

	public String getMessage() {
		String msg = super.getMessage();
		String appending = null ;
		if (originalException == null)
			appending = "";
		else
			appending = " Original exception: " + originalException.toString();

		// With the message "Authentication failed." and a wrapped exception, this yields
		// "WebServiceException: FATAL ERROR - Authentication failed. Original exception: " plus
		// that exception's toString.
		if (isFatal)
			return "WebServiceException: FATAL ERROR - " + msg + appending;
		else
			return "WebServiceException: WARNING - " + msg + appending;
	}

	public void setIsFatal(boolean f) {
		isFatal = f;
	}

	public boolean getIsFatal() {
		return isFatal;
	}
}
