// Stand-in for the AIR runtime's FRE API, which ships only inside the AIR SDK: a function that
// ActionScript calls by name on a context.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
