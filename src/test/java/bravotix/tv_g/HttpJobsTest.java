/*
 * Tests main's downloads from the vendor server. It covers the version check, which either arms an
 * update or only shows the version, and a missing version file. It also covers registration
 * polling for an unregistered TV and fetching or deleting the logo. Each test changes the server's
 * files through put and remove before or during start, then waits on main's state.
 */
package bravotix.tv_g;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import tv.TV;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpJobsTest extends TvCase {
	@Test
	public void differentVersionArmsTheUpdate() throws Exception {
		start();
		waitFor(() -> main._version_disponible);
		assertTrue(ShadowToast.showedToast("Version Disponible, Pulsar Ok para Actualizar"));
	}

	@Test
	public void sameVersionIsOnlyShown() throws Exception {
		// With this version file, main only shows the version in a toast and arms no update.
		put("programs/Version_TV_G.txt", " \r\n");
		start();
		waitFor(() -> ShadowToast.showedToast("Version "));
		assertFalse(main._version_disponible);
	}

	@Test
	public void missingVersionFileIsLoggedAndRegistrationGoesOn() throws Exception {
		remove("programs/Version_TV_G.txt");
		start();
		// A non-empty _url_html shows that registration finished despite the missing version file,
		// and no toast was shown.
		waitFor(() -> main._url_html.length() > 0);
		assertFalse(main._version_disponible);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unregisteredTvShowsItsIdUntilTheVendorAnswers() throws Exception {
		byte[] registration = Files.readAllBytes(vendor.toPath().resolve("tv/" + ID + ".txt"));
		remove("tv/" + ID + ".txt");
		main m = start();
		waitFor(() -> shadowOf(m._wv.getObject()).getLastLoadDataWithBaseURL() != null);
		// Until it is registered, the web view shows the device ID in groups of four digits joined
		// by " . ".
		assertEquals("0029 . 1177 . 6735 . 2435 . 2719", shadowOf(m._wv.getObject()).getLastLoadDataWithBaseURL().data);
		// After TV.run(12000) the TV is still unregistered; once its entry is put back,
		// TV.run(8000) is enough for the settings to be filled from it.
		TV.run(12000);
		assertEquals("", main._url_html);
		put("tv/" + ID + ".txt", registration);
		TV.run(8000);
		assertEquals("https://www.vendor.example/carrusel/index.html", main._url_html);
		assertEquals("https://www.vendor.example/Carrusel/Playlist.txt", main._url_datos);
		assertEquals("60000", main._datos_tiempo);
		assertEquals("https://www.vendor.example/videos/", main._url_videos);
		assertEquals("Fotos", main._displaymode);
		assertEquals("1001", main._guardiero_id);
	}

	@Test
	public void logoIsStoredAndShownBesideTheList() throws Exception {
		Files.write(internal("logo_guardiero.png").toPath(), new byte[] {1});
		main m = started();
		// The one-byte placeholder is replaced by the server's logo, and after TV.run(65000) the
		// logo panel is visible and has a height.
		waitFor(() -> internal("logo_guardiero.png").length() > 1);
		TV.run(65000);
		assertArrayEquals(Files.readAllBytes(vendor.toPath().resolve("logo_guardiero.png")), Files.readAllBytes(internal("logo_guardiero.png").toPath()));
		assertEquals(View.VISIBLE, m._logotipo_panel.getObject().getVisibility());
		assertTrue(m._logotipo_panel.getObject().getHeight() > 0);
	}

	@Test
	public void missingLogoIsDeletedAndHidden() throws Exception {
		Files.write(internal("logo_guardiero.png").toPath(), new byte[] {1});
		remove("logo_guardiero.png");
		main m = start();
		// When the server has no logo, the stored one is deleted and the panel is gone.
		waitFor(() -> !internal("logo_guardiero.png").exists());
		TV.run(65000);
		assertEquals(View.GONE, m._logotipo_panel.getObject().getVisibility());
	}
}
