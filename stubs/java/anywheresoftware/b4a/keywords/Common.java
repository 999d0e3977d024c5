// Stand-in for the B4A keywords module Common: logging, toasts, sizes, activities, the process's end,
// resumable subs (WaitFor, Sleep), number formats and bitmaps, as main calls them.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
	/**
	 * Density is fixed at 1 in this stub, unlike B4A, where it is the device's scale, the screen's
	 * dpi divided by 160 (320 dpi gives 2).
	 */
	public static float Density = 1;
	public static final Object Null = null;

	public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
	}

	public static void LogImpl(String line, String message, int color) {
		Log.i("B4A", message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static ExceptionWrapper LastException(BA ba) {
		ExceptionWrapper e = new ExceptionWrapper();
		e.setObject(BA.lastException);
		return e;
	}

	/** Starts an intent from the current activity. */
	public static void StartActivity(BA ba, Object intent) {
		BA activityBA = ba.sharedProcessBA.activityBA.get();
		activityBA.activity.startActivity((Intent) intent);
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
		ba.waitFor(event, sub, sender);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resumeSub(sub, ba, null);
			}
		}, milliseconds);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setGroupingUsed(true);
		return f.format(number);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.setObject(BitmapFactory.decodeFile(new java.io.File(dir, fileName).toString()));
		return b;
	}
}
