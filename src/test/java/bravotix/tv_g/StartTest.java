/*
 * Tests main's start: the saved configuration and device ID are read, the window is full screen,
 * the views are laid out for the 1920x1080 screen and a wake lock is held.
 */
package bravotix.tv_g;

import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.nio.file.Files;

import tv.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends TvCase {
	@Test
	public void startsFullScreenWithSavedConfigurationAndDeviceId() throws Exception {
		Files.write(internal("Configuracion.txt").toPath(), "V,40,20".getBytes());
		main m = start();
		assertEquals("V", main._layoutmode);
		assertEquals(40, main._tam_tv, 0);
		assertEquals(20, main._logotipo_proporcion);
		assertEquals(ID, main._id_mac);
		assertTrue((m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		TV.run(50);
		// sizes as main computes them: a whole number of pixels per percent of the 1920x1080 screen
		assertEquals(7, m.layout.getChildCount());
		assertEquals(1920, m._wv.getObject().getMeasuredWidth());
		// At 10 whole pixels per percent of 1080, a TV size of 40 gives 400, so the duty panel
		// starts at 400 and takes the other 60 percent, 600.
		assertEquals(400, m._wv.getObject().getMeasuredHeight());
		assertEquals(400, m._guardias_panel.getObject().getTop());
		assertEquals(600, m._guardias_panel.getObject().getHeight());
		assertEquals(m._panel_videos.getObject(), m._simpleexoplayerview1.getObject().getParent());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
