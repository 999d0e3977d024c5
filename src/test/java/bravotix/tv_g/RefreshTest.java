/*
 * Tests main's periodic refresh and its two display modes. After the shift change, the duty list
 * moves to the new duty day. Fotos mode reloads the carousel page only when the playlist changed.
 * Videos mode downloads the listed files and plays them muted in a loop. It skips files missing on
 * the server and loads the videos again after a player error.
 */
package bravotix.tv_g;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import tv.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends TvCase {
	@Test
	public void refreshRunsEveryMinuteAtLeastAndFindsTheNewDutyDay() throws Exception {
		// With Datos_Tiempo at 1000 and the clock at 09:29, the list still has one row after
		// TV.run(50000) and two after a further 30000, when the clock reads 09:30.
		entry("Datos_Tiempo", "1000");
		clock("10/03/2025 09:29");
		main m = started();
		assertEquals("Farmacia Sol", DutyListTest.row(m, 0).get(0));
		TV.run(50000);
		assertEquals(1, m._guardias_panel.getObject().getChildCount());
		TV.run(30000);
		assertEquals(2, m._guardias_panel.getObject().getChildCount());
		assertEquals("09:30", m._label_hora.getObject().getText().toString());
	}

	@Test
	public void fotosModeReloadsThePageOnlyWhenTheDataChanged() throws Exception {
		main m = started();
		WebView wv = m._wv.getObject();
		waitFor(() -> "https://www.vendor.example/carrusel/index.html".equals(shadowOf(wv).getLastLoadedUrl()));
		assertTrue(shadowOf(wv).wasClearCacheCalled());
		// Blanking the page by hand shows whether a refresh reloads it: unchanged data leaves
		// about:blank, and a changed playlist reloads the carousel.
		wv.loadUrl("about:blank");
		TV.run(61000);
		assertEquals("about:blank", shadowOf(wv).getLastLoadedUrl());
		put("carrusel/playlist.txt", "foto2.jpg");
		TV.run(65000);
		assertEquals("https://www.vendor.example/carrusel/index.html", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void videosModePlaysTheListedFilesMutedInALoop() throws Exception {
		entry("Modo", "Videos");
		// The ../../ entry is neither downloaded nor played, so only a.mp4 and b.mp4 end up in the
		// files folder and in the player.
		put("videos/listado.txt", "a.mp4\r\n../../escape.mp4\r\nb.mp4");
		put("videos/a.mp4", "AAA");
		put("videos/b.mp4", "BBB");
		put("escape.mp4", "X");
		main m = start();
		waitFor(() -> main.videoPlayer.playing);
		assertEquals(Arrays.asList(internal("a.mp4"), internal("b.mp4")), main.videoPlayer.getFiles());
		assertEquals("BBB", new String(Files.readAllBytes(internal("b.mp4").toPath())));
		assertFalse(new File(internal(""), "../../escape.mp4").exists());
		// The loop source's count of -1 and a volume of 0 are what the looped, muted playback
		// sets.
		assertEquals(-1, ((SimpleExoPlayerWrapper.LoopSource) main.videoPlayer.prepared).count);
		assertEquals(0, main.videoPlayer.volume, 0);
		assertEquals(View.VISIBLE, m._panel_videos.getObject().getVisibility());
		assertEquals(View.GONE, m._wv.getObject().getVisibility());
	}

	@Test
	public void aVideoMissingOnTheServerIsSkippedAndAPlayerErrorLoadsTheVideosAgain() throws Exception {
		entry("Modo", "Videos");
		put("videos/listado.txt", "c.mp4\r\nintro.mp4");
		start();
		waitFor(() -> main.videoPlayer.playing);
		// c.mp4 is missing on the server, so only intro.mp4 plays; after c.mp4 appears, a
		// player_error event shows its message and loads both files.
		assertEquals(Arrays.asList(internal("intro.mp4")), main.videoPlayer.getFiles());
		put("videos/c.mp4", "CCC");
		main.processBA.raiseEventFromDifferentThread(null, null, 0, "player_error", false, new Object[] {"Source error"});
		waitFor(() -> main.videoPlayer.getFiles().size() == 2);
		assertTrue(ShadowToast.showedToast("Source error"));
		assertTrue(main.videoPlayer.playing);
	}
}
