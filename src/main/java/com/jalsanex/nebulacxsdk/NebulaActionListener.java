package com.jalsanex.nebulacxsdk;

/**
 * The Nebula action listener is an interface that defines the callbacks that are 
 * given from several other methods. callbacks are 
 * given for finishing set controls, form loads etc.
 * 
 * @see Nebula#isFormReady
 * @see Nebula#enableIntercept
 * @see Nebula#disableIntercept
 * @see Nebula#displayErrorAlert
 * @see Nebula#overrideDefaultError
 * @see Nebula#setCustomBooleanParam
 * @see Nebula#setCustomIntegerParam
 * @see Nebula#setCustomFloatParam
 * @see Nebula#setCustomDoubleParam
 * @see Nebula#setCustomLongParam
 * @see Nebula#setCustomStringParam
 */
public interface NebulaActionListener {
	
	/**
	 * Call when Nebula action is success
	 */
	void onSuccess();

	/**
	 * Call when Nebula action is failed
	 * 
	 * @param error NebulaError with exception message and error code
	 */
	void onFail(NebulaError error);

}
