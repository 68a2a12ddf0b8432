// Stand-in for the AIR runtime's FRE API, which ships only inside the AIR SDK: an extension
// context. The host gives it the activity that AIR runs in and hears each status event, which AIR
// would hand to ActionScript as a StatusEvent (here delivered at once, on the caller's thread).
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
	private Activity activity;
	private BiConsumer<String, String> statusListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setStatusListener(BiConsumer<String, String> statusListener)
	{
		this.statusListener = statusListener;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		// With no listener set, the event is silently dropped, whereas the AIR runtime queues it
		// for ActionScript.
		if (statusListener != null)
		{
			statusListener.accept(code, level);
		}
	}
}
