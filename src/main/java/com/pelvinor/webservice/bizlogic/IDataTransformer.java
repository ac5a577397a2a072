package com.pelvinor.webservice.bizlogic;

import com.pelvinor.sbm.processgraph.model.datafield.DataField;

/**
 * Implementations may throw any Throwable, so callers of transform must be ready for Errors as
 * well as checked and unchecked exceptions.
 */
public interface IDataTransformer {
	
	/**
	 * This method transform the value object into another object
	 * 
	 * @param dfName
	 * 				The data slot name whose value needs to be transformed 
	 * @param dfValue
	 * 				The Value to be transformed
	 * @param df
	 * 				The data field of the slot
	 * @return	
	 * 				Returns the transformed value as Object
	 * @throws Throwable
	 */
	Object transform(String dfName, Object dfValue, DataField df) throws Throwable;

}
