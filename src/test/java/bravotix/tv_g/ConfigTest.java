/*
 * Tests main's configuration and update paths driven from the remote. With an update available, OK
 * installs the downloaded APK through the content provider, and a failed download shows its HTTP
 * error. Arrow keys change the sizes with wrap-around and save them. Key 100 asks for a zone and
 * key 101 opens the browser. The permissions-manager provider must serve the shared folder. The
 * helpers read the saved configuration, read a content URI, take the next started activity, switch
 * configuration on and queue digit presses for a dialog.
 */
package bravotix.tv_g;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import anywheresoftware.b4a.objects.IntentWrapper;
import belromex.permissionmanager.b4a.PermissionsManagerConstants;
import belromex.permissionmanager.b4a.PermissionsManagerFileProvider;
import tv.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigTest extends TvCase {
	static String saved() throws Exception {
		return new String(Files.readAllBytes(internal("Configuracion.txt").toPath()));
	}

	static String read(Uri uri) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
			return new String(in.readAllBytes());
		}
	}

	static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Main with configuration on (the unlock code stays untouched). */
	static main configuring() throws Exception {
		// started waits until the duty list is drawn, so configuration is switched on only after
		// startup has finished.
		main m = started();
		main._conf_activada = true;
		return m;
	}

	/** Types the digits on the remote into the dialog that the next key opens, then presses Back. */
	static void answer(String digits) {
		// Posted rather than run at once, so the presses come after the caller's next key; the
		// code KEYCODE_0 + c - '0' turns '1' into KEYCODE_1.
		new Handler(Looper.getMainLooper()).post(() -> {
			for (char c : digits.toCharArray())
				TV.press(KeyEvent.KEYCODE_0 + c - '0');
			TV.press(KeyEvent.KEYCODE_BACK);
		});
	}

	@Test
	public void okWithAnUpdateArmedInstallsTheDownloadedApk() throws Exception {
		put("programs/app_TV_g.apk", "APK-BYTES");
		main m = start();
		waitFor(() -> main._version_disponible);
		// Key code 23 is KEYCODE_DPAD_CENTER, the remote's OK.
		TV.press(23);
		// The install ends with the process killed, so that marks the end of the step before the
		// intent is checked.
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		Intent install = nextIntent();
		assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
		assertEquals(Uri.parse("content://bravotix.tv_g.provider/app_TV_g.apk"), install.getData());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the content resolver proves that the provider serves the downloaded
		// bytes.
		assertEquals("APK-BYTES", read(install.getData()));
		assertTrue(m.isFinishing());
	}

	@Test
	public void failedApkDownloadShowsItsError() throws Exception {
		remove("programs/app_TV_g.apk");
		start();
		waitFor(() -> main._version_disponible);
		TV.press(23);
		// The toast text is httpjob's error message, which starts with HTTP and the status code.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("HTTP 404"));
		assertNull(nextIntent());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(main.mostCurrent.isFinishing());
	}

	@Test
	public void arrowsResizeWrappingAndOkSwitchesTheLayout() throws Exception {
		main m = configuring();
		// From the default 60, right (22) adds 10: 70, then 80, then it wraps to 0; left (21) from
		// 0 wraps back to 80.
		TV.press(22);
		assertEquals(70, main._tam_tv, 0);
		TV.press(22);
		TV.press(22);
		assertEquals(0, main._tam_tv, 0);
		TV.press(21);
		assertEquals(80, main._tam_tv, 0);
		main._logotipo_proporcion = 80;
		// Down (20) from 80 wraps the logo proportion to 0, and up (19) from 0 wraps it back to
		// 80.
		TV.press(20);
		assertEquals(0, main._logotipo_proporcion);
		TV.press(19);
		assertEquals(80, main._logotipo_proporcion);
		// The saved line holds layout mode, TV size, logo proportion and zone, separated by
		// commas; mode and zone are still empty here.
		assertEquals(",80,80,", saved());
		// OK in configuration switches the layout to V, which puts the web view at top 21.
		TV.press(23);
		assertEquals("V", main._layoutmode);
		assertEquals("V,80,80,", saved());
		assertEquals(21, m._wv.getTop());
		// A second start reads the saved file, so the layout and size persist.
		start();
		assertEquals("V", main._layoutmode);
		assertEquals(80, main._tam_tv, 0);
	}

	@Test
	public void zoneIsAskedSavedAndApplied() throws Exception {
		main m = configuring();
		answer("1");
		// Key 100 asks for a zone; the answer 1 is saved as 01 and main finishes, and the next
		// start shows that zone's list.
		TV.press(100);
		assertEquals(",60," + main._logotipo_proporcion + ",01", saved());
		assertTrue(m.isFinishing());
		m = started();
		assertEquals("01", main._zonacode);
		assertEquals("Farmacia Plaza", DutyListTest.row(m, 0).get(0));
	}

	@Test
	public void zoneZeroOrEmptyChangesNothing() throws Exception {
		main m = configuring();
		// A zone of 0 or an empty answer is ignored: no configuration file is written, main keeps
		// showing the list, and the clock moves from 10:00 to 10:01 after TV.run(61000).
		for (String zone : new String[] {"0", ""}) {
			answer(zone);
			TV.press(100);
		}
		assertFalse(internal("Configuracion.txt").exists());
		assertFalse(m.isFinishing());
		assertEquals(View.VISIBLE, m._guardias_panel.getObject().getVisibility());
		TV.run(61000);
		assertEquals("10:01", m._label_hora.getObject().getText().toString());
	}

	@Test
	public void key101OpensTheBrowserAtTheApk() throws Exception {
		configuring();
		TV.press(101);
		Intent browse = nextIntent();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("https://www.vendor.example/programs/app_TV_g.apk"), browse.getData());
		// Opening the browser also kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void permissionsManagerServesTheSharedFolder() throws Exception {
		start();
		File shared = internal("shared");
		// Once main has started, the provider's shared folder is internal/shared and file-provider
		// use is on.
		assertEquals(shared.toString(), PermissionsManagerFileProvider.getSharedFolder());
		assertTrue(shared.isDirectory());
		assertTrue(PermissionsManagerFileProvider.getUseFileProvider());
		Files.write(new File(shared, "x.txt").toPath(), "hi".getBytes());
		IntentWrapper i = new IntentWrapper();
		i.Initialize(Intent.ACTION_VIEW, "");
		// The file name becomes the URI path under the app's provider authority, and the
		// read-grant flag is the only flag set.
		PermissionsManagerFileProvider.SetFileUriAsIntentData(i, "x.txt");
		assertEquals(Uri.parse("content://bravotix.tv_g.provider/x.txt"), i.getObject().getData());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, i.getFlags());
		assertEquals("hi", read(i.getObject().getData()));
		// Each constant named PREFIX_NAME must equal Manifest.permission's field NAME when such a
		// field exists; NAME is the text after the first underscore.
		for (Field f : PermissionsManagerConstants.class.getFields()) {
			String name = f.getName().substring(f.getName().indexOf('_') + 1);
			for (Field p : Manifest.permission.class.getFields())
				if (p.getName().equals(name))
					assertEquals(name, p.get(null), f.get(null));
		}
	}
}
