/*
 * Runs one AndroidExDo command from the command line inside a Robolectric test. main passes the
 * command and its optional argument through system properties, runs this class with JUnitCore and
 * prints each failure's trace. run builds an activity with the remote-control provider registered,
 * binds a fresh extension context to it with a printing status listener, and makes the call. It
 * then empties the queue of started activities. The provider has to be registered before the call,
 * so that commands that reach the provider can find it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.example.germantv.RemoteProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tv.join.play.AndroidEx;

/**
 * The start: does the AIR runtime's part for the extension under Robolectric, the Android host
 * here. Usage: Example COMMAND [ARGUMENT]. It prints each status event, each activity that the
 * extension starts and the extension's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * args[0] is required: with no arguments the first line throws before any test runs.
	 */
	public static void main(String[] args)
	{
		// Robolectric runs the call in its own class loader, so the command travels as properties.
		System.setProperty("example.command", args[0]);
		if (args.length > 1)
		{
			System.setProperty("example.argument", args[1]);
		}
		// Only failures are printed here, so a passing run prints nothing from this loop.
		for (Failure failure : new JUnitCore().run(Example.class).getFailures())
		{
			System.out.println(failure.getTrace());
		}
		System.exit(0);
	}

	@Test
	public void run()
	{
		Robolectric.setupContentProvider(RemoteProvider.class, "com.example.germantv.RemoteProvider");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLog.stream = System.out;

		AndroidEx extension = new AndroidEx();
		// initialize comes before createContext, the order in which the AIR runtime calls them.
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		context.setStatusListener((code, level) -> System.out.println("status event: " + code + " = " + level));

		String argument = System.getProperty("example.argument");
		// The array holds one FREObject for the command alone, or two when an argument was given,
		// matching what AndroidExDo gets from ActionScript.
		FREObject[] args = argument == null
				? new FREObject[] { new FREObject(System.getProperty("example.command")) }
				: new FREObject[] { new FREObject(System.getProperty("example.command")), new FREObject(argument) };
		context.getFunctions().get("AndroidExDo").call(context, args);

		// getNextStartedActivity removes each intent as it returns it, so the loop ends once the
		// queue is empty.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
		{
			System.out.println("started activity: " + started.toShortString(false, true, true, false));
		}
	}
}
