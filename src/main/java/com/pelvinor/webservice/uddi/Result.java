package com.pelvinor.webservice.uddi;

/**
 * Class to represent the Result UDDI API.
 * 
 */

public class Result extends UddiObject {

	/**
	 * This method creates a result structure.
	 */
	public Result() {
		super("result");
	}

	public Result(java.io.InputStream is) throws UDDIXmlException,
			java.io.IOException {
		super(is);
	}

	public Result(com.pelvinor.webservice.uddi.UddiObject o) {
		super();
		this.doc = o.doc;
	}

	/**
	 * This method sets the errno attribute in the structure.
	 * 
	 * @param errno
	 *            - errno.
	 */
	public void setErrNo(int errno) {
		// Stored as decimal text in the errno attribute.
		this.setAttribute("errno", String.valueOf(errno));
	}

	/**
	 * This method returns the errno attribute in the structure.
	 * 
	 * @returns errno
	 */
	public int getErrNo() {
		// errno must be present and numeric, otherwise Integer.parseInt throws
		// NumberFormatException.
		return Integer.parseInt(this.getAttribute("errno"));
	}

	/**
	 * This method sets the errInfo attribute in the structure.
	 * 
	 * @param errInfo
	 *            - errInfo.
	 */
	public void setErrInfo(ErrInfo errInfo) {
		this.addElement(errInfo);
	}

	/**
	 * This method gets a Result corresponding to the error number.
	 * 
	 * @param errNo
	 *            - error Number
	 * @param msg-
	 *            Message corresponding to the error.
	 * @return Result
	 */
	public static Result getResult(int errNo, String msg) {
		// The numeric errno goes on the result as an attribute. The errInfo child carries the
		// matching code from ErrorCodes and has msg as its text.
		Result result = new Result();
		result.setErrNo(errNo);
		ErrInfo errInfo = new ErrInfo();
		errInfo.setErrorCode(ErrorCodes.getErrCode(errNo));
		errInfo.setValue(msg);
		result.setErrInfo(errInfo);
		return result;
	}
}
