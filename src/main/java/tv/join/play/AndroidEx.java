/*
 * Entry point of the AIR extension: every requested context type gets a new AndroidExContext;
 * initialize and dispose do nothing.
 */
package tv.join.play;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidEx implements FREExtension {

	@Override
	public FREContext createContext(String contextType)
	{
		return new AndroidExContext();
	}

	@Override
	public void dispose()
	{
		
	}

	@Override
	public void initialize()
	{
		
	}
}
