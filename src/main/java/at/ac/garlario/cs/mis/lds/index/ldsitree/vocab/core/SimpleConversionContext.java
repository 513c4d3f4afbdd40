package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A conversion context over a map of named String parameters. An integer parameter given as
 * "all" stands for every item, so "lim=all" pages through all intervals.
 */
public class SimpleConversionContext implements ConversionContext {

	/**
	 * A shared context with no parameter set.
	 */
	public static final SimpleConversionContext EMPTY_CTX = new SimpleConversionContext(null, null, null, null, null, null);

	protected Map<String, String> params = new HashMap<String, String>();

	/**
	 * A null argument leaves that parameter unset.
	 */
	public SimpleConversionContext(String off, String lim, String sort, String sub, String min, String max) {
		putParam("off", off);
		putParam("lim", lim);
		putParam("sort", sort);
		putParam("sub", sub);
		putParam("min", min);
		putParam("max", max);
	}

	private void putParam(String parameterName, String value) {
		if (value == null) params.remove(parameterName);
		else params.put(parameterName, value);
	}

	/**
	 * Never null: an unset parameter is false, a number is true when positive, any other value
	 * is true only as "true".
	 */
	@Override
	public Boolean getBoolParam(String parameterName) {
		Integer number = getIntParam(parameterName);
		if (number != null) return number > 0;
		return Boolean.valueOf(getParam(parameterName));
	}

	/**
	 * Null when unset or not a number; "all" gives Integer.MAX_VALUE.
	 */
	@Override
	public Integer getIntParam(String parameterName) {
		String value = getParam(parameterName);
		if (value == null) return null;
		if (value.equalsIgnoreCase("all")) return Integer.MAX_VALUE;
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void setIntParam(String parameterName, Integer value) {
		putParam(parameterName, value == null ? null : value.toString());
	}

	@Override
	public String getParam(String parameterName) {
		return params.get(parameterName);
	}
}
