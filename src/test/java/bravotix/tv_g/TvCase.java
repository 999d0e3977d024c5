/*
 * Base of the app tests. Before each test it copies every file under stubs/vendor-example into a
 * temporary vendor folder and serves that folder over HTTP on a free local port. It then points
 * tvg.vendor at that port, so httpjob's vendor URLs reach the server, which stops after each test.
 * Helpers change files on the server, edit one tag of the TV's registration, set the clock and
 * name files in the app's files folder. Others start main and wait on a condition.
 */
package bravotix.tv_g;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import tv.TV;
import tv.VendorServer;

import static org.junit.Assert.assertTrue;

/** Shared start: main on the TV stand-in, against the vendor stand-in over a copy of the example folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public abstract class TvCase {
	static final String ID = "00291177673524352719";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File vendor;
	HttpServer server;

	@Before
	public void serve() throws Exception {
		vendor = tmp.newFolder("vendor");
		Path example = Paths.get("stubs/vendor-example");
		try (Stream<Path> files = Files.walk(example)) {
			for (Path p : (Iterable<Path>) files::iterator)
				if (!Files.isDirectory(p))
					put(example.relativize(p).toString(), Files.readAllBytes(p));
		}
		server = VendorServer.start(0, vendor);
		// httpjob reads this property on each download to rewrite vendor URLs to the local server.
		System.setProperty("tvg.vendor", "http://127.0.0.1:" + server.getAddress().getPort());
		TV.speed = 40;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static void clock(String date) throws Exception {
		// The date is parsed in the default time zone with the pattern dd/MM/yyyy HH:mm.
		SystemClock.setCurrentTimeMillis(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(date).getTime());
	}

	void put(String path, Object content) throws Exception {
		File f = new File(vendor, path);
		f.getParentFile().mkdirs();
		// A byte array is written as it is; anything else is written as its toString in UTF-8, so
		// a String or StringBuilder also works.
		Files.write(f.toPath(), content instanceof byte[] ? (byte[]) content : content.toString().getBytes("UTF-8"));
	}

	void remove(String path) {
		new File(vendor, path).delete();
	}

	/** Sets one tag of this TV's registration entry. */
	void entry(String tag, String value) throws Exception {
		File f = new File(vendor, "tv/" + ID + ".txt");
		// Replaces the text between the tag's opening and closing markers on one line; with no
		// such tag the entry is rewritten unchanged.
		put("tv/" + ID + ".txt", new String(Files.readAllBytes(f.toPath()), "UTF-8")
				.replaceAll("<" + tag + ">.*</" + tag + ">", "<" + tag + ">" + value + "</" + tag + ">"));
	}

	static File internal(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	/** Starts main, on 10/03/2025 at 10:00 unless the test set the clock. */
	static main start() throws Exception {
		// The default date is set only while uptime is below 1,000,000 ms; otherwise the clock the
		// test set is kept.
		if (SystemClock.uptimeMillis() < 1000000)
			clock("10/03/2025 10:00");
		TV.start("0123456789abcdef");
		return main.mostCurrent;
	}

	/** Starts main and waits until today's duty list is drawn. */
	static main started() throws Exception {
		main m = start();
		waitFor(() -> m._guardias_panel.getObject().getChildCount() > 0);
		return m;
	}

	static void waitFor(BooleanSupplier condition) {
		// A condition not met within the limit of 120000 fails the test.
		assertTrue(TV.until(condition, 120000));
	}
}
