// Stand-in for the AIR runtime's FRE API, which ships only inside the AIR SDK: the extension
// entry point that the runtime loads, with the members that this project implements.
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String contextType);
	void initialize();
	void dispose();
}
