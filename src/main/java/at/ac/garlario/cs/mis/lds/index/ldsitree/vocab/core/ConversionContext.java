/*
 * Declares access to named conversion parameters, with boolean, integer and string getters and one
 * integer setter.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

public interface ConversionContext {

	Boolean getBoolParam(String parameterName);
	
	Integer getIntParam(String parameterName);
	
	void setIntParam(String parameterName, Integer value);
	
	String getParam(String parameterName);
}
