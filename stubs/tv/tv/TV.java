// Stand-in for the TV itself: runs the app's main activity under Robolectric on a 1920x1080
// landscape television screen, its main looper kept running with the clock moving in real time.
// Remote key codes are read from standard input, one per line, and pressed (down and up) on the
// window in front; after the start and after each key it prints what the screen shows. It ends at
// the end of input, or when the app ends its process.
// Settings (system properties): tv.android_id (the device's android_id), tv.clock ("yyyy-MM-dd
// HH:mm", the device's clock at start; unset, the real time), tvg.vendor (the vendor's address).
package tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import bravotix.tv_g.main;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class TV {
	private static int toastsShown;
	/** Device milliseconds that pass in each real millisecond (tests run faster than real time). */
	public static long speed = 1;

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(TV.class);
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String clock = System.getProperty("tv.clock");
		SystemClock.setCurrentTimeMillis(clock == null ? System.currentTimeMillis()
				: new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(clock).getTime());
		start(System.getProperty("tv.android_id", "0123456789abcdef"));
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null; ) {
					final int key = Integer.parseInt(line.trim());
					handler.post(() -> {
						press(key);
						System.out.println("== key " + key);
						System.out.print(screen());
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		run(8000);
		System.out.println("== start");
		System.out.print(screen());
		reader.start();
		while (reader.isAlive() && !ShadowProcess.wasKilled(android.os.Process.myPid()))
			run(50);
		run(3000);
		if (ShadowProcess.wasKilled(android.os.Process.myPid()))
			System.out.println("== process ended");
		System.out.print(screen());
	}

	/** Starts main as a fresh process does, with the given android_id. */
	public static Activity start(String androidId) throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		main.processBA = null;
		main.mostCurrent = null;
		for (String name : new String[] {"processGlobalsRun", "isFirst"}) {
			Field f = main.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("isFirst"));
		}
		toastsShown = 0;
		Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("bravotix.tv_g", "bravotix.tv_g.main");
		Activity a = Robolectric.buildActivity(main.class, launch).setup().get();
		until(() -> main.processBA.sharedProcessBA.activityBA != null, 10000);
		return a;
	}

	/** Runs the main looper for ms of the device's clock, letting other threads finish their work. */
	public static void run(long ms) {
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < end) {
			long before = System.nanoTime();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper(Math.max(1, Math.min(end - SystemClock.uptimeMillis(), speed * (System.nanoTime() - before) / 1000000)),
					java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** Runs the main looper until the condition holds, for ms at most; answers whether it held. */
	public static boolean until(BooleanSupplier condition, long ms) {
		long end = SystemClock.uptimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (SystemClock.uptimeMillis() >= end)
				return false;
			run(10);
		}
		return true;
	}

	/** Presses a remote key, down and up, on the dialog in front (Back closes it), else on the activity. */
	public static void press(int key) {
		Dialog d = ShadowDialog.getLatestDialog();
		Activity a = main.mostCurrent;
		if (d != null && d.isShowing()) {
			// a modal dialog holds the main thread: let its frames pass so that it is laid out
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (key == KeyEvent.KEYCODE_BACK) {
				d.onBackPressed();
				return;
			}
		}
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent e = new KeyEvent(action, key);
			if (d != null && d.isShowing())
				d.dispatchKeyEvent(e);
			else if (a != null)
				a.dispatchKeyEvent(e);
		}
	}

	/** What the screen shows: labels in view order, the web area, the videos, new toasts, started intents. */
	public static String screen() {
		StringBuilder sb = new StringBuilder();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			describe(d.getWindow().getDecorView(), sb);
		if (main.mostCurrent != null)
			describe(main.mostCurrent.getWindow().getDecorView(), sb);
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			Object shadow = Shadow.extract(toasts.get(toastsShown));
			sb.append("toast: ").append((Object) org.robolectric.util.ReflectionHelpers.getField(shadow, "text")).append('\n');
		}
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			sb.append("intent: ").append(i.getAction()).append(' ').append(i.getData()).append(" flags ").append(i.getFlags()).append('\n');
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
			String url = ((WebView) v).getOriginalUrl();
			sb.append("web: ").append(url == null && html != null ? html.data : url).append('\n');
		} else if (v instanceof SimpleExoPlayerView) {
			SimpleExoPlayerWrapper p = (SimpleExoPlayerWrapper) ((SimpleExoPlayerView) v).player;
			sb.append("video: ").append(p.getFiles()).append(p.playing ? " playing" : " stopped").append(", volume ").append(p.volume).append('\n');
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("label: ").append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
