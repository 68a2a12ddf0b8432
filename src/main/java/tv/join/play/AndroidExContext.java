/*
 * Exposes one FRE function, AndroidExDo, which the AIR runtime looks up by name. getFunctions
 * builds a new map holding a new AndroidExDo on every call, so each lookup gets its own instance.
 */
package tv.join.play;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension's one context. ActionScript reaches every command through its one function,
 * AndroidExDo.
 */
public class AndroidExContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("AndroidExDo", new AndroidExDo());
		return functions;
	}

	@Override
	public void dispose()
	{
		
	}
}
