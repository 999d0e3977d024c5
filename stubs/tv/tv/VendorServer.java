// Stand-in for the vendor's web server (www.vendor.example): a small HTTP server on 127.0.0.1 over
// a data folder. Paths match without regard to case, as on the vendor's server. The registration
// page ctv_admin/consulta_mac_tv.aspx?id=ID answers with the folder's entry tv/ID.txt (empty when
// the TV is not registered); other paths serve the folder's files, or 404.
// Run: mvn -q test-compile exec:java -Dexec.mainClass=tv.VendorServer -Dexec.args="PORT FOLDER"
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VendorServer {
	public static void main(String[] args) throws IOException {
		HttpServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("vendor server at http://127.0.0.1:" + s.getAddress().getPort() + " over " + args[1]);
	}

	/** Starts serving the folder at the port (0 takes a free one). */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, folder));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body = new byte[0];
		int status = 200;
		if (path.equalsIgnoreCase("/ctv_admin/consulta_mac_tv.aspx")) {
			String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
			File entry = find(folder, "tv/" + id + ".txt");
			if (entry != null)
				body = Files.readAllBytes(entry.toPath());
		} else {
			File file = find(folder, path);
			if (file != null)
				body = Files.readAllBytes(file.toPath());
			else
				status = 404;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The file under the folder at that path, each step matched without regard to case. */
	static File find(File folder, String path) {
		File current = folder;
		for (String step : path.split("/")) {
			if (step.isEmpty())
				continue;
			File next = null;
			String[] names = current.list();
			for (int i = 0; names != null && i < names.length && next == null; i++) {
				if (names[i].equalsIgnoreCase(step))
					next = new File(current, names[i]);
			}
			if (next == null)
				return null;
			current = next;
		}
		return current.isFile() ? current : null;
	}
}
