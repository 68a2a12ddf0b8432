/*
 * Drives AndroidExDo as AIR would, through a new extension context on every call, and checks what
 * each command leaves behind. It looks at status events collected as "code=level" strings, intents
 * started on the test activity, window flags, music-stream volume and mute, log lines and the
 * remote provider's stored code. Events pile up across all calls within one test, so a command
 * that sends nothing shows up as an unchanged list size.
 */
package tv.join.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.example.germantv.RemoteProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import air.tv.join.play.android.GetVersionCode;

@RunWith(RobolectricTestRunner.class)
public class AndroidExDoTest {
	/**
	 * Not final: a test may replace it with an activity built from its own intent, and call binds
	 * whatever activity is current at that moment.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = new ArrayList<String>();

	/** Calls AndroidExDo as AIR does: through the extension's context, each argument a string. */
	private void call(String... args)
	{
		FREContext context = new AndroidEx().createContext("any");
		assertTrue(context instanceof AndroidExContext);
		context.setActivity(activity);
		context.setStatusListener((code, level) -> events.add(code + "=" + level));
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			objects[i] = new FREObject(args[i]);
		}
		// Every command is expected to return null, so results reach the test only through status
		// events and side effects.
		assertNull(context.getFunctions().get("AndroidExDo").call(context, objects));
	}

	@Test
	public void getVersionCodePrints12()
	{
		// stdout is swapped for a buffer and restored in finally, so a main that throws cannot
		// leave later tests printing into the buffer. trim drops any trailing line break.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			GetVersionCode.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("12", printed.toString().trim());
	}

	@Test
	public void unknownCommandOrMissingArgumentOnlySetsFullscreen()
	{
		// Unknown commands, and runapk or showkeyboard without their argument, must send no event
		// and start no activity, yet each call still leaves the window fullscreen.
		call("nosuchcommand");
		call("runapk");
		call("showkeyboard");
		assertTrue(events.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Masking with FLAG_FULLSCREEN checks only that bit, since the window may carry other
		// flags.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(8, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void runApkViewsTheFileWithTheTypeOfItsExtension()
	{
		call("runapk", "/sdcard/a.mp4");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("file:///sdcard/a.mp4"), intent.getData());
		assertEquals("video/mp4", intent.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

		// An extension with no known type falls back to the wildcard type.
		call("runapk", "/sdcard/a.nosuchext");
		assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
	}

	@Test
	public void installApkViewsThePackage()
	{
		// The path becomes a file URI as for runapk, but the intent carries the package-archive
		// type.
		call("installapk", "/sdcard/app.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("file:///sdcard/app.apk"), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void getUserDetailsSendsBuildFieldsInOrder() throws Exception
	{
		call("getuserdetails");
		// Exactly one event is expected, and its level is the JSON object. The key order is
		// asserted, which relies on org.json keeping insertion order.
		assertEquals(1, events.size());
		assertTrue(events.get(0).startsWith("user-data="));
		JSONObject json = new JSONObject(events.get(0).substring("user-data=".length()));
		assertEquals("[\"board\",\"bootloader\",\"brand\",\"device\",\"hardware\",\"host\",\"id\",\"manufacturer\",\"model\",\"product\",\"serial\",\"tags\",\"type\",\"user\",\"osversion\",\"cpuabi\",\"cpuabi2\"]",
				json.names().toString());
		assertEquals(Build.MODEL, json.getString("model"));
		assertEquals(Build.VERSION.RELEASE, json.getString("osversion"));
	}

	/**
	 * A null state removes the entry for that network type, so the manager reports no info for it.
	 */
	private void setNetwork(int type, NetworkInfo.State state)
	{
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, state == null ? null
				: ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void getConnectionTypeChecksMobileBeforeWifi()
	{
		// Mobile that is only CONNECTING still wins over connected wifi, and removing wifi changes
		// nothing: mobile is checked first, and CONNECTING counts.
		setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING);
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		call("getconnectiontype");
		setNetwork(ConnectivityManager.TYPE_WIFI, null);
		call("getconnectiontype");
		assertEquals(List.of("connection-type=3g", "connection-type=3g"), events);
	}

	@Test
	public void getConnectionTypeSendsWifiWithoutMobileAndNothingWithoutEither()
	{
		setNetwork(ConnectivityManager.TYPE_MOBILE, null);
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		// With mobile absent, connected wifi gives wifi. With both DISCONNECTED the second call
		// sends no event at all, so the list holds one entry.
		call("getconnectiontype");
		setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		call("getconnectiontype");
		assertEquals(List.of("connection-type=wifi"), events);
	}

	@Test
	public void showKeyboardAnswersKeyboard()
	{
		// showkeyboard with an argument answers on the connection-type code, with the level
		// keyboard.
		call("showkeyboard", "true");
		assertEquals(List.of("connection-type=keyboard"), events);
	}

	@Test
	public void getStreamDataSendsSharedPlainText()
	{
		Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://stream");
		// getstreamdata reads the intent that started the activity. The activity is therefore
		// rebuilt around an ACTION_SEND text/plain share, and the shared text becomes the level.
		activity = Robolectric.buildActivity(Activity.class, shared).setup().get();
		call("getstreamdata");
		assertEquals(List.of("start-stream-data=http://stream"), events);

		// setType changes the same intent. An image/png share must add no event, which leaves the
		// size at 1.
		activity = Robolectric.buildActivity(Activity.class, shared.setType("image/png")).setup().get();
		call("getstreamdata");
		assertEquals(1, events.size());
	}

	@Test
	public void getRemoteCodeSendsTheProvidersCodeThenClearsIt()
	{
		// The provider is registered under the authority that AndroidExDo reaches, and the insert
		// below stores 21 in it.
		Robolectric.setupContentProvider(RemoteProvider.class, "com.example.germantv.RemoteProvider");
		ContentValues values = new ContentValues();
		values.put("code", 21);
		activity.getContentResolver().insert(Uri.parse("content://com.example.germantv.RemoteProvider/set"), values);
		// The first call answers 21 and clears the code, so the second answers 0.
		call("getremotecode");
		call("getremotecode");
		assertEquals(List.of("remote-control-respond=21", "remote-control-respond=0"), events);
		// No CloseGuard error may mention ContentProviderClient, so any client the command opens
		// must be closed.
		assertFalse(ShadowCloseGuard.getErrors().toString().contains("ContentProviderClient"));
	}

	@Test
	public void setVolumeUpAndDownStepTheMusicStream()
	{
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5, one raise gives 6 and two lowerings give 4, so each command moves the
		// music stream by a single step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		call("setvolumeup");
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		call("setvolumedown");
		call("setvolumedown");
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void setVolumeMuteUnmutesOnlyForFalse()
	{
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Any argument other than false mutes, here yes; only false unmutes.
		call("setvolumemute", "yes");
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		call("setvolumemute", "false");
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void lockHomeLogsShortAndLongHomePresses()
	{
		// lockhome logs doLockHome under the tag nosovhome and starts watching. The two broadcasts
		// reach the receiver only after the main looper is idled, and each logs the name of its
		// callback.
		call("lockhome");
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nosovhome"))
		{
			logged.add(item.msg);
		}
		assertEquals(List.of("doLockHome", "onHomePressed", "onHomeLongPressed"), logged);
	}

	@Test
	public void getSDCardPathSaysYesOnlyWhenMountedAndRemovable()
	{
		// The path is read before the shadow settings change. A mounted removable card gives YES-
		// followed by the path, while a non-removable one gives NO, then two booleans, then the
		// path.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		call("getSDCardPath");
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
		call("getSDCardPath");
		assertEquals(List.of("sdCardPath=YES-" + path, "sdCardPath=NO true / false / " + path), events);
	}
}
