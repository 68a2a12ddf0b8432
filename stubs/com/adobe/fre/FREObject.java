// Stand-in for the AIR runtime's FRE API, which ships only inside the AIR SDK: an ActionScript
// value handed to Java. The host wraps each string argument in one.
package com.adobe.fre;

public class FREObject {
	private final String value;

	public FREObject(String value)
	{
		this.value = value;
	}

	/**
	 * Unlike AIR's getAsString, this one declares no checked exceptions and never rejects a type.
	 */
	public String getAsString()
	{
		return value;
	}
}
