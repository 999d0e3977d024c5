/*
 * Tests how main loads the pharmacy data and draws today's duty list. It covers a newer data
 * version being downloaded or the stored file being reused, and the error when no data exists. It
 * also covers the zone fallback, the highlighted row of the TV's own pharmacy, lists longer than
 * nineteen rows and the shift-change hour. Double and triple zones and the TV-on-top layout are
 * checked too. row reads the label texts of one row of the duty panel and is also used by other
 * test classes.
 */
package bravotix.tv_g;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DutyListTest extends TvCase {
	/** The texts of the labels of one duty row. */
	static List<String> row(main m, int index) {
		// Each child of the duty panel is one row; children that are not TextViews, such as the QR
		// image, are skipped.
		ViewGroup row = (ViewGroup) m._guardias_panel.getObject().getChildAt(index);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof TextView)
				texts.add(((TextView) row.getChildAt(i)).getText().toString());
		return texts;
	}

	@Test
	public void newDataVersionIsDownloadedAndItsPharmacyFound() throws Exception {
		main m = started();
		// After the download, the stored version file holds the server's version 1 and the stored
		// CSV equals the server's, trimmed.
		assertEquals("1", new String(Files.readAllBytes(internal("Farmacias_ALC.txt").toPath())));
		assertEquals(new String(Files.readAllBytes(vendor.toPath().resolve("TV_G/data/Farmacias_ALC.csv"))).trim(),
				new String(Files.readAllBytes(internal("Farmacias_ALC.csv").toPath())));
		// The registration's pharmacy is found in the data, which gives zone 13 and a shift change
		// at 09:30.
		assertEquals("13", main._zonacode);
		assertEquals("Ana Lopez", m._f_lic.getObject().getText().toString());
		assertEquals("09", main._cambio_hora);
		assertEquals("30", main._cambio_mins);
	}

	@Test
	public void sameDataVersionUsesTheStoredFile() throws Exception {
		// With the stored version equal to the server's, main uses this stored one-row CSV instead
		// of the server's.
		Files.write(internal("Farmacias_ALC.txt").toPath(), "1".getBytes());
		// The fourth semicolon-separated field is the licensee shown in _f_lic and the sixth is
		// the pharmacy name.
		Files.write(internal("Farmacias_ALC.csv").toPath(), "1001;13;C/ Mayor 1;Stored Lic;Alicante;Farmacia Mayor;x;1;".getBytes());
		main m = started();
		assertEquals("Stored Lic", m._f_lic.getObject().getText().toString());
		assertEquals(1, m._guardias_panel.getObject().getChildCount());
	}

	@Test
	public void noDataAtAllIsAnError() throws Exception {
		// With no version file on the server and nothing stored, reading the data fails: a
		// FileNotFoundException comes out of TV.run wrapped in a RuntimeException, and an error
		// toast is shown.
		remove("TV_G/data/Farmacias_ALC.txt");
		start();
		try {
			TV.run(10000);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
		assertTrue(ShadowToast.showedToast("Error leyendo DB"));
	}

	@Test
	public void unknownZoneFallsBackTo13() throws Exception {
		// Adds a pharmacy in zone 99 and registers the TV as that pharmacy; zone 99 has no duties,
		// so main falls back to zone 13, while the licensee still comes from the TV's own row.
		put("TV_G/data/Farmacias_ALC.csv", new String(Files.readAllBytes(vendor.toPath().resolve("TV_G/data/Farmacias_ALC.csv")))
				+ "\r\n9001;99;C/ Nueva 1;Nuevo Lic;Alicante;Farmacia Nueva;x;1;");
		entry("Guardiero_ID", "9001");
		main m = started();
		assertEquals("13", main._zonacode);
		assertEquals("Nuevo Lic", m._f_lic.getObject().getText().toString());
		assertEquals(Arrays.asList("Farmacia Mayor", "Ana Lopez", "C/ Mayor 1"), row(m, 0));
	}

	@Test
	public void todaysListShowsEachPharmacyAndItsOwnHighlighted() throws Exception {
		main m = started();
		assertEquals(2, m._guardias_panel.getObject().getChildCount());
		// The TV's own pharmacy row shows fixed texts in place of licensee and address.
		assertEquals(Arrays.asList("Farmacia Mayor", "Esta Farmacia estamos", "Hoy de Guardia"), row(m, 0));
		assertEquals(Arrays.asList("Farmacia del Mar", "Luis Perez", "Av. del Mar 5"), row(m, 1));
		// The fourth child of another pharmacy's row is its QR image.
		ImageView qr = (ImageView) ((ViewGroup) m._guardias_panel.getObject().getChildAt(1)).getChildAt(3);
		assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
		// The heading gives today's weekday and date and the time of the next shift change.
		assertEquals("Farmacias de Guardia Lunes 10/03/2025 Hasta Las 09:30", m._f_dia.getObject().getText().toString());
		assertEquals("10:00", m._label_hora.getObject().getText().toString());
	}

	@Test
	public void moreThanNineteenDutiesOnOneDayAreAllListed() throws Exception {
		StringBuilder csv = new StringBuilder(new String(Files.readAllBytes(vendor.toPath().resolve("TV_G/data/Farmacias_ALC.csv"))));
		// Twenty more rows on the same duty as the second pharmacy, added to the two listed, give
		// 22 rows, and the last added one comes last.
		for (int i = 1; i <= 20; i++)
			csv.append("\r\n1002;13;Av. del Mar ").append(i).append(";Lic ").append(i).append(";Alicante;Farmacia ").append(i).append(";x;1;");
		put("TV_G/data/Farmacias_ALC.csv", csv);
		main m = started();
		assertEquals(22, m._guardias_panel.getObject().getChildCount());
		assertEquals("Farmacia 20", row(m, 21).get(0));
	}

	@Test
	public void beforeTheShiftChangeYesterdaysDutyStillApplies() throws Exception {
		// At 08:00, before the 09:30 change, the previous day's single-row list still applies,
		// while the heading shows today's date.
		clock("10/03/2025 08:00");
		main m = started();
		assertEquals(1, m._guardias_panel.getObject().getChildCount());
		assertEquals("Farmacia Sol", row(m, 0).get(0));
		assertEquals("Farmacias de Guardia Lunes 10/03/2025 Hasta Las 09:30", m._f_dia.getObject().getText().toString());
	}

	@Test
	public void doubleZoneShowsTheTown() throws Exception {
		entry("Guardiero_ID", "2001");
		main m = started();
		// Registration 2001 lies in a double zone, so each row adds the town as a fourth label.
		assertTrue(main._zonadoble);
		assertFalse(main._zonatriple);
		assertEquals(Arrays.asList("Farmacia Plaza", "Esta Farmacia estamos", "Hoy de Guardia", "Elche"), row(m, 0));
	}

	@Test
	public void tripleZoneShowsTheHours() throws Exception {
		// Registration 3001 lies in a triple zone, whose rows add the duty hours.
		entry("Guardiero_ID", "3001");
		main m = started();
		assertTrue(main._zonatriple);
		assertEquals(Arrays.asList("Farmacia Rio", "Pedro Sanz", "Calle Rio 9", "22:00-09:00"), row(m, 1));
	}

	@Test
	public void tvOnTopLayoutKeepsThePanelsOnScreen() throws Exception {
		// Layout V with TV size 50: the web view starts at 21 and is 540 pixels tall, half of
		// 1080.
		Files.write(internal("Configuracion.txt").toPath(), "V,50,20".getBytes());
		main m = started();
		assertEquals(21, m._wv.getTop());
		assertEquals(540, m._wv.getHeight());
		// Every visible child of the layout must lie inside the 1920x1080 screen.
		for (int i = 0; i < m.layout.getChildCount(); i++) {
			View v = m.layout.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE)
				assertTrue(v.getLeft() >= 0 && v.getTop() >= 0 && v.getRight() <= 1920 && v.getBottom() <= 1080);
		}
	}
}
