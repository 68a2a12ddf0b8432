/*
 * Runs device commands sent from the AIR runtime: call reads a command name from the first
 * argument and an optional parameter from the second, then runs the matching handler. Handlers use
 * Android system services and report results back as asynchronous status events on the stored
 * FREContext. Results never come through the return value, which is always null. The context field
 * is set at the start of each call, so the handlers rely on being run from within call.
 */
package tv.join.play;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AndroidExDo implements FREFunction {
	/**
	 * Context of the latest call; every handler reads it to reach the activity and to dispatch
	 * status events.
	 */
	FREContext context;

	/**
	 * Commands match by exact, case-sensitive comparison, so "getSDCardPath" must keep its
	 * capitals while the others are lowercase; an unknown command does nothing.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		this.context = context;
		
		// Applied before the command is read, so each invocation puts the window back into
		// fullscreen whatever the command.
		context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context.getActivity().getWindow().getDecorView().setSystemUiVisibility(8);
		
		// Any exception is caught and dropped, including an index error when a command that needs
		// a second argument gets only one, so the runtime receives no error.
		try
		{
			String txtcommand = args[0].getAsString();
	        
			// Separate ifs rather than else-if, but the command strings are all distinct, so at
			// most one handler runs per call.
			if (txtcommand.equals("runapk"))
			{
				doRunApk(args[1].getAsString());
			}
			
			if (txtcommand.equals("installapk"))
			{
				doInstallApk(args[1].getAsString());
			}
			
			if (txtcommand.equals("getuserdetails"))
			{
				doGetUserDetails();
			}
			
			if (txtcommand.equals("getconnectiontype"))
			{
				doGetConnectionType();
			}
			
			if (txtcommand.equals("showkeyboard"))
			{
				doShowKeyBoard(args[1].getAsString());
			}
			
			if (txtcommand.equals("getstreamdata"))
			{
				doGetStreamData();
			}
			
			if (txtcommand.equals("getremotecode"))
			{
				doGetRemoteCode();
			}
			
			if (txtcommand.equals("setvolumeup"))
			{
				doSetVolumeUp();
			}
			
			if (txtcommand.equals("setvolumedown"))
			{
				doSetVolumeDown();
			}
			
			if (txtcommand.equals("setvolumemute"))
			{
				doSetVolumeMute(args[1].getAsString());
			}
			
			if (txtcommand.equals("lockhome"))
			{
				doLockHome();
			}
			
			if (txtcommand.equals("getSDCardPath"))
			{
				doGetSDCardPath();
			}
		}
		catch (Exception e)
		{
		}
		
		return null;
	}
	
	
	/**
	 * Reports "YES-" plus the path only when storage is both mounted and removable; otherwise it
	 * sends "NO" with both flags and the path, e.g. "NO true / false /storage/emulated/0" for
	 * mounted built-in storage.
	 */
	private void doGetSDCardPath()
	{
		Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        Boolean isSDSupportedDevice = Environment.isExternalStorageRemovable();
        
         if(isSDSupportedDevice && isSDPresent)
         {
        	 context.dispatchStatusEventAsync("sdCardPath", "YES-"+Environment.getExternalStorageDirectory().getAbsolutePath());
         }
         else
         {
        	 context.dispatchStatusEventAsync("sdCardPath", "NO "+isSDPresent+" / "+isSDSupportedDevice+" / "+Environment.getExternalStorageDirectory().getPath());
         }
	}
	
	/**
	 * Creates and starts a new watcher on the activity each time; the listener only writes log
	 * lines, and no reference is kept to the watcher.
	 */
	private void doLockHome()
	{
		Log.d("nosovhome", "doLockHome");
		
		HomeWatcher mHomeWatcher = new HomeWatcher(context.getActivity());
		
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener()
        {
			@Override
			public void onHomePressed() 
			{
				Log.d("nosovhome", "onHomePressed");
			}
			
			@Override
			public void onHomeLongPressed()
			{
				Log.d("nosovhome", "onHomeLongPressed");
			}
		});
        
        mHomeWatcher.startWatch();
	}
	
	/**
	 * Only the exact string "false" unmutes; any other value, such as "true", "0" or "False",
	 * mutes the music stream.
	 */
	private void doSetVolumeMute(String ismute)
	{
		AudioManager mgr = (AudioManager) context.getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		if (ismute.equals("false"))
		{
			mgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		else
		{
			mgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}
	
	private void doSetVolumeUp()
	{
		AudioManager audioManager = (AudioManager) context.getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		// Raises the music stream by one step and shows the system volume panel.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
	
	private void doSetVolumeDown()
	{
		AudioManager audioManager = (AudioManager) context.getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		// Lowers the music stream by one step and shows the system volume panel.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	/**
	 * A provider delete on the get path acts as the read: its row count is sent as
	 * "remote-control-respond". Then a delete on the set path is issued and its result discarded,
	 * so the value is reported before the set request goes out.
	 */
	protected void doGetRemoteCode()
	{
		// Stays -1 in the event when the get request throws RemoteException.
		int response = -1;
		
		Uri uri = Uri.parse("content://com.example.germantv.RemoteProvider/get");
		
		ContentProviderClient client = context.getActivity().getContentResolver().acquireContentProviderClient(uri);
		
		try
		{
			response = client.delete(uri, null, null);
		}
		catch (RemoteException e)
		{
		}
		
		// Each acquired client is released after its single request.
		client.release();
		
		context.dispatchStatusEventAsync("remote-control-respond", String.valueOf(response));
		
		uri = Uri.parse("content://com.example.germantv.RemoteProvider/set");
		
		ContentProviderClient client2 = context.getActivity().getContentResolver().acquireContentProviderClient(uri);
		
		try
		{
			client2.delete(uri, null, null);
		}
		catch (RemoteException e)
		{
		}
		
		client2.release();
	}
	
	/**
	 * Reads the intent that launched the activity; only an ACTION_SEND of type text/plain carrying
	 * non-null EXTRA_TEXT produces a "start-stream-data" event, otherwise nothing is sent.
	 */
	protected void doGetStreamData()
	{
		Intent intent = context.getActivity().getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		
		if (Intent.ACTION_SEND.equals(action) && type != null)
		{
			if ("text/plain".equals(type))
			{
				String userData = intent.getStringExtra(Intent.EXTRA_TEXT);
				
				if (userData != null)
				{
					context.dispatchStatusEventAsync("start-stream-data", userData);
				}
			}
		}
	}

	/**
	 * Whatever the argument, sends a "connection-type" event with the value "keyboard".
	 */
	protected void doShowKeyBoard(String show)
	{
		show.equals("true");
		
		context.dispatchStatusEventAsync("connection-type", "keyboard");
	}
	
	/**
	 * Mobile is tested first, so a device with both mobile and wifi up reports "3g"; when neither
	 * is connected or connecting, no event is sent.
	 */
	protected void doGetConnectionType()
	{
		ConnectivityManager conMan = (ConnectivityManager) context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// devices without a mobile radio or a wifi interface report no network info for it
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A null state compares unequal to CONNECTED and CONNECTING, so a missing interface counts
		// as down.
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		
		if (mobile == NetworkInfo.State.CONNECTED || mobile==NetworkInfo.State.CONNECTING)
		{
			context.dispatchStatusEventAsync("connection-type", "3g");
		}
		else if (wifi == NetworkInfo.State.CONNECTED || wifi==NetworkInfo.State.CONNECTING)
		{
			context.dispatchStatusEventAsync("connection-type", "wifi");
		}
	}
	
	/**
	 * Builds a flat JSON object of seventeen Build fields by string concatenation and sends it as
	 * "user-data"; if anything throws, the error is printed and no event is sent.
	 */
	protected void doGetUserDetails()
	{
		try
		{
			String userdata = "{";

			userdata += "\"board\":\""+Build.BOARD+"\"";
			userdata += ",\"bootloader\":\""+Build.BOOTLOADER+"\"";
			userdata += ",\"brand\":\""+Build.BRAND+"\"";
			userdata += ",\"device\":\""+Build.DEVICE+"\"";
			userdata += ",\"hardware\":\""+Build.HARDWARE+"\"";
			userdata += ",\"host\":\""+Build.HOST+"\"";
			userdata += ",\"id\":\""+Build.ID+"\"";
			userdata += ",\"manufacturer\":\""+Build.MANUFACTURER+"\"";
			userdata += ",\"model\":\""+Build.MODEL+"\"";
			userdata += ",\"product\":\""+Build.PRODUCT+"\"";
			userdata += ",\"serial\":\""+Build.SERIAL+"\"";
			userdata += ",\"tags\":\""+Build.TAGS+"\"";
			userdata += ",\"type\":\""+Build.TYPE+"\"";
			userdata += ",\"user\":\""+Build.USER+"\"";
			userdata += ",\"osversion\":\""+Build.VERSION.RELEASE+"\"";
			userdata += ",\"cpuabi\":\""+Build.CPU_ABI+"\"";
			userdata += ",\"cpuabi2\":\""+Build.CPU_ABI2+"\"";
			
			userdata += "}";
			
			context.dispatchStatusEventAsync("user-data", userdata);
		}
		catch (Exception e)
		{
			System.out.println("vn83:"+e.toString());
		}
	}
	
	protected void doRunApk(String filepath)
	{
		File file = new File(filepath);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = mime.getMimeTypeFromExtension(ext);
		
		if (type == null)
		{
			type = "*/*";
		}
		
		Uri data = Uri.fromFile(file);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(data, type);
		// NEW_TASK lets the viewer start as its own task, separate from the AIR activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.getActivity().startActivity(intent);
	}
	
	protected void doInstallApk(String filepath)
	{
		System.out.println("n2@:"+filepath);
		
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			
			intent.setDataAndType(Uri.parse("file://"+filepath), "application/vnd.android.package-archive");
			context.getActivity().startActivity(intent);
		}
		catch(Exception e)
		{
			// Failures are only printed, never reported to the runtime.
			System.out.println("n2@:"+e.toString());
		}
	}
	
	@SuppressWarnings("unused")
	private void AddDataToFile(String data)
	{
		try
		{
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ProData/");
			
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			
			File file = new File(dir, "plogs.txt");
			
			if (!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter fileWritter = new FileWriter(file, true);
			BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
			bufferWritter.write(data+"\n");
			bufferWritter.close();
			
			System.out.println("Done");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
