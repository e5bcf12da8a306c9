// Stand-in for the guide portal's channel service, which can't be reached here; not the portal itself.
// Run: java stubs/GuidePortal.java PORT CHANNELS_FILE
// Answers GET /iiyh-3.1/services/channel/list with {"responseCode":0,"channels":[...]}, one channel
// for each line of CHANNELS_FILE: id, name and description separated by tabs, a field the line lacks
// left out. Any other path is 404. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort),
// so requests carry the portal's absolute URL and are served by its path.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GuidePortal {

	static final String[] FIELDS = { "id", "name", "description" };

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			if (!exchange.getRequestURI().getPath().equals("/iiyh-3.1/services/channel/list")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			StringBuilder json = new StringBuilder("{\"responseCode\":0,\"channels\":[");
			String sep = "";
			for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
				String[] values = line.split("\t");
				json.append(sep).append('{');
				String fieldSep = "";
				for (int i = 0; i < values.length && i < FIELDS.length; i++) {
					if (values[i].isEmpty())
						continue;
					json.append(fieldSep).append(quote(FIELDS[i])).append(':').append(quote(values[i]));
					fieldSep = ",";
				}
				json.append('}');
				sep = ",";
			}
			byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}
