/*
 * Turns close-system-dialogs broadcasts into Home-key callbacks. startWatch registers an anonymous
 * receiver on the given context, and that receiver passes each matching reason to whatever
 * listener is set when the broadcast arrives.
 */
package tv.join.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the Home key through the system's close-system-dialogs broadcast, whose "reason" extra is
 * "homekey" for a short press and "recentapps" for a long one.
 */
public class HomeWatcher {
	private final Context context;
	private OnHomePressedListener listener;

	public HomeWatcher(Context context)
	{
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Each call registers another receiver. The listener must be set before a homekey or
	 * recentapps broadcast arrives, and other reasons, or a missing reason, are ignored.
	 */
	public void startWatch()
	{
		context.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String reason = intent.getStringExtra("reason");
				
				if ("homekey".equals(reason))
				{
					listener.onHomePressed();
				}
				else if ("recentapps".equals(reason))
				{
					listener.onHomeLongPressed();
				}
			}
		}, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
