/*
 * Stand-in for the workflow engine's client exception.
 */
package com.pelvinor.sbm.bizlogic.util;

public class BizLogicClientException extends Exception {
}
