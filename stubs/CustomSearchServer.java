// Stand-in for Google's Custom Search JSON API, which cannot be reached here. It answers from a data
// file of pages: it checks key and q, keeps the pages whose title or snippet holds every query word,
// honours siteSearch, searchType=image, num and start, and prints each request.
// Run: java -cp target/googlesearch-jdbc.jar stubs/CustomSearchServer.java PORT KEY stubs/pages.json
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomSearchServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], Path.of(args[2]));
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/customsearch/v1/");
    }

    /** Serves on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, String key, Path pages) throws IOException {
        JSONArray data = new JSONArray(Files.readString(pages));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/customsearch/v1", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            Map<String, String> query = new HashMap<>();
            for (String pair : Objects.toString(exchange.getRequestURI().getRawQuery(), "").split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
            }
            String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
            // The real API also requires cx, which is never checked here, and its error bodies
            // carry code, errors and status besides message.
            String problem = !key.equals(query.get("key")) ? "API key not valid. Please pass a valid API key." : q.isEmpty() ? "Missing required parameter: q" : null;
            JSONObject answer = problem == null ? search(data, q.split("\\s+"), query) : new JSONObject().put("error", new JSONObject().put("message", problem));
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(problem == null ? 200 : 400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Answers hold only items, unlike the real API, which also returns kind, queries and
     * searchInformation.
     */
    private static JSONObject search(JSONArray data, String[] words, Map<String, String> query) {
        boolean images = "image".equals(query.get("searchType"));
        String site = query.get("siteSearch");
        List<JSONObject> found = new ArrayList<>();
        for (Object entry : data) {
            JSONObject page = (JSONObject) entry;
            String title = page.getString("title"), snippet = page.getString("snippet"), link = page.getString("link");
            String text = (title + " " + snippet).toLowerCase(Locale.ROOT), formattedUrl = link.replaceFirst("^https?://", "");
            if (!Arrays.stream(words).allMatch(text::contains) || images && !page.has("image") || site != null && !link.contains(site)) continue;
            JSONObject item = new JSONObject().put("title", title).put("htmlTitle", bold(title, words)).put("link", link)
                .put("displayLink", URI.create(link).getHost()).put("snippet", snippet).put("htmlSnippet", bold(snippet, words))
                .put("formattedUrl", formattedUrl).put("htmlFormattedUrl", bold(formattedUrl, words));
            if (images) {
                JSONObject image = new JSONObject(page.getJSONObject("image").toMap());
                item.put("link", image.remove("link")).put("image", image.put("contextLink", link));
            }
            found.add(item);
        }
        // num is not limited here, whereas the real API rejects num values outside 1 to 10 with an
        // error.
        int start = Integer.parseInt(query.getOrDefault("start", "1")) - 1, end = start + Integer.parseInt(query.getOrDefault("num", "10"));
        List<JSONObject> items = found.subList(Math.min(start, found.size()), Math.min(end, found.size()));
        // Like the API, an answer with no results has no items.
        return items.isEmpty() ? new JSONObject() : new JSONObject().put("items", new JSONArray(items));
    }

    private static String bold(String text, String[] words) {
        for (String word : words) {
            text = text.replaceAll("(?i)(" + Pattern.quote(word) + ")", "<b>$1</b>");
        }
        return text;
    }
}
