// Stand-in for the YouTube Data API v3 server, which is only reached over the network: a small working
// replacement of the two endpoints that the app calls, search and videos, on a loopback port. It answers
// from a catalogue file of video resources in the API's own shape ({"items": [...]}).
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YouTubeDataApi {

    private final JSONArray catalogue;
    private final HttpServer server;

    public YouTubeDataApi(String catalogueFile) throws IOException, JSONException {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogueFile)), StandardCharsets.UTF_8))
                .getJSONArray("items");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/search", exchange -> answer(exchange, true));
        server.createContext("/videos", exchange -> answer(exchange, false));
        server.start();
    }

    /** The address to use in place of https://www.googleapis.com/youtube/v3/. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean search) throws IOException {
        // Only q, maxResults and id are read; the real API also requires a key and returns just
        // the parts named in part.
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        JSONArray items = new JSONArray();
        try {
            if (search) {
                // Title or description holding q, at most maxResults (5 when not given), as search results.
                String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
                // Plain substring match in catalogue order; the real search ranks results and
                // allows maxResults of at most 50.
                for (int i = 0; i < catalogue.length() && items.length() < max; i++) {
                    JSONObject video = catalogue.getJSONObject(i), snippet = video.getJSONObject("snippet");
                    if ((snippet.getString("title") + "\n" + snippet.getString("description")).toLowerCase(Locale.ROOT).contains(q))
                        items.put(new JSONObject().put("kind", "youtube#searchResult").put("snippet", snippet)
                                .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id"))));
                }
            } else {
                List<String> ids = Arrays.asList(query.getOrDefault("id", "").split(","));
                for (int i = 0; i < catalogue.length(); i++)
                    if (ids.contains(catalogue.getJSONObject(i).getString("id"))) items.put(catalogue.getJSONObject(i));
            }
        } catch (JSONException | NumberFormatException e) {
            throw new IOException(e);
        }
        // As the real API does, < and > are escaped, so that a client that reads the body as HTML keeps it whole.
        byte[] body = new JSONObject(Map.of("items", items)).toString()
                .replace("<", "\\u003c").replace(">", "\\u003e").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
