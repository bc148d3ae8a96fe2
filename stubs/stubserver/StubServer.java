/*
 * Serves each request through handle: paths under /files/ read a file directly inside the files
 * folder, and every other path must match /prefix/apps/APP_KEY/rest with the data file's app_key
 * before answer dispatches "METHOD rest" to the fixed calls or to widgets/ID/call. A login maps a
 * random token to the user object inside data, so profile and password changes alter the loaded
 * data for later calls. Placing an order removes its session's cart, so a second order on that
 * session fails with empty_cart. A Failure becomes the JSON error with its status, and any other
 * runtime error becomes an empty 500. Nothing is served until start is called, and stop(0) ends
 * the server at once.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app maker's REST server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that serves the paths of AppmakerstoreApi (and the form upload) for one app key from a
 * JSON data file, and keeps the logins, carts, orders and form submissions it receives in memory.
 * Errors come as {"error": {"message", "code"}, "status"}, the form ErrorResponse reads. Files
 * beside the data file under files/ are served at /files/.
 * Run alone: java stubserver.StubServer PORT DATA_FILE
 */
public class StubServer {
    private static final Pattern APP_PATH = Pattern.compile("/([^/]+)/apps/([^/]+)/(.+)");
    private static final Pattern WIDGET_PATH = Pattern.compile("widgets/(\\d+)/(.+)");

    /** The data file: app_key, content, status, credentials, users, take_away (items by gadget). */
    public final JsonObject data;
    /** Every order placed, with its kind ("order", "invoice", "paypal", "stripe") and cart lines. */
    public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Every form submission: widget, token, fields and files (name to size). */
    public final List<JsonObject> forms = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Cart lines by session id. */
    public final Map<String, JsonArray> carts = Collections.synchronizedMap(new HashMap<String, JsonArray>());
    private final Map<String, JsonObject> sessions = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    private final File files;
    private final HttpServer server;

    public StubServer(int port, File dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        files = new File(dataFile.getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args[0]), new File(args[1])).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File file = new File(files, path.substring(7));
                if (!file.isFile() || !file.getParentFile().equals(files)) {
                    throw new Failure(404, "not_found", "No such file");
                }
                send(exchange, 200, Files.readAllBytes(file.toPath()), path.endsWith(".svg") ? "image/svg+xml" : "image/png");
                return;
            }
            Matcher app = APP_PATH.matcher(path);
            if (!app.matches() || !app.group(2).equals(data.get("app_key").getAsString())) {
                throw new Failure(404, "not_found", "Unknown app");
            }
            JsonElement answer = answer(exchange.getRequestMethod() + " " + app.group(3), exchange);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Failure failure) {
            JsonObject error = new JsonObject();
            error.addProperty("message", failure.getMessage());
            error.addProperty("code", failure.code);
            JsonObject body = new JsonObject();
            body.add("error", error);
            body.addProperty("status", failure.status);
            send(exchange, failure.status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    private JsonElement answer(String call, HttpExchange exchange) throws IOException, Failure {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        switch (call) {
            case "GET content":
            case "GET credentials":
            case "GET status":
                return data.get(call.substring(4));
            case "POST end_users/login": {
                JsonObject login = new JsonParser().parse(body(exchange)).getAsJsonObject();
                JsonObject user = findUser(login.get("login").getAsString());
                if (user == null || !user.get("password").getAsString().equals(login.get("password").getAsString())) {
                    throw new Failure(403, "invalid_credentials", "Wrong login or password");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                return answer;
            }
            case "GET end_users/me":
                return withoutPassword(user(query.get("token")));
            case "PUT end_users/me": {
                JsonObject user = user(query.get("token"));
                for (Map.Entry<String, JsonElement> field : new JsonParser().parse(body(exchange)).getAsJsonObject().entrySet()) {
                    if (!field.getKey().equals("password")) {
                        user.add(field.getKey(), field.getValue());
                    }
                }
                return withoutPassword(user);
            }
            case "POST end_users/password": {
                Map<String, String> form = parseForm(body(exchange));
                JsonObject user = user(form.get("token"));
                if (!user.get("password").getAsString().equals(form.get("old_password"))) {
                    throw new Failure(422, "wrong_password", "The old password is wrong");
                }
                user.addProperty("password", form.get("new_password"));
                return new JsonObject();
            }
        }
        Matcher widget = WIDGET_PATH.matcher(call.substring(call.indexOf(' ') + 1));
        if (!widget.matches()) {
            throw new Failure(404, "not_found", "Unknown call " + call);
        }
        String widgetId = widget.group(1);
        String method = call.substring(0, call.indexOf(' '));
        switch (method + " " + widget.group(2)) {
            case "GET take_away_items":
                return takeAwayItems(widgetId, query);
            case "POST take_away/cart":
                return addToCart(widgetId, parseForm(body(exchange)));
            case "POST take_away/order":
                return order(widgetId, "order", parseForm(body(exchange)));
            case "POST take_away/invoice":
                return order(widgetId, "invoice", parseForm(body(exchange)));
            case "POST take_away/paypal":
                return order(widgetId, "paypal", parseForm(body(exchange)));
            case "POST take_away/stripe":
                return order(widgetId, "stripe", parseForm(body(exchange)));
            case "POST form":
                return form(widgetId, query.get("token"), exchange);
        }
        throw new Failure(404, "not_found", "Unknown call " + call);
    }

    private JsonObject findUser(String login) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("login").getAsString().equals(login)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String token) throws Failure {
        JsonObject user = token == null ? null : sessions.get(token);
        if (user == null) {
            throw new Failure(403, "unauthorized", "Please log in");
        }
        return user;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonArray gadgetItems(String widgetId) throws Failure {
        JsonObject takeAway = data.getAsJsonObject("take_away");
        if (!takeAway.has(widgetId)) {
            throw new Failure(404, "not_found", "Unknown take-away gadget");
        }
        return takeAway.getAsJsonArray(widgetId);
    }

    /**
     * The gadget's item tree, or the children of one category (with that category as parent),
     * at most limit items a level and depth levels deep.
     */
    private JsonObject takeAwayItems(String widgetId, Map<String, String> query) throws Failure {
        JsonArray items = gadgetItems(widgetId);
        Long parentId = null;
        if (query.containsKey("category_id")) {
            JsonObject category = find(items, Long.parseLong(query.get("category_id")));
            if (category == null) {
                throw new Failure(404, "not_found", "Unknown category");
            }
            parentId = category.get("_id").getAsLong();
            items = category.has("children") ? category.getAsJsonArray("children") : new JsonArray();
        }
        JsonObject answer = new JsonObject();
        answer.add("items", cut(items, parentId, Integer.parseInt(query.get("limit")), Integer.parseInt(query.get("depth"))));
        return answer;
    }

    private static JsonArray cut(JsonArray items, Long parentId, int limit, int depth) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < items.size() && i < limit; i++) {
            JsonObject item = items.get(i).getAsJsonObject().deepCopy();
            if (parentId != null) {
                item.addProperty("parent_id", parentId);
            }
            if (item.has("children")) {
                JsonArray children = item.getAsJsonArray("children");
                item.add("children", depth > 1 ? cut(children, null, limit, depth - 1) : new JsonArray());
            }
            result.add(item);
        }
        return result;
    }

    private static JsonObject find(JsonArray items, long id) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("_id").getAsLong() == id) {
                return item;
            }
            JsonObject found = item.has("children") ? find(item.getAsJsonArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject addToCart(String widgetId, Map<String, String> form) throws Failure {
        JsonObject product = find(gadgetItems(widgetId), Long.parseLong(form.get("product_id")));
        JsonObject price = null;
        if (product != null && product.has("prices")) {
            for (JsonElement element : product.getAsJsonArray("prices")) {
                if (element.getAsJsonObject().get("remote_id").getAsString().equals(form.get("price_id"))) {
                    price = element.getAsJsonObject();
                }
            }
        }
        if (price == null) {
            throw new Failure(404, "not_found", "Unknown product or price");
        }
        String session = form.containsKey("session_token") ? form.get("session_token") : UUID.randomUUID().toString();
        JsonObject line = new JsonObject();
        line.addProperty("widget_id", widgetId);
        line.add("product_id", product.get("_id"));
        line.add("title", product.get("title"));
        line.add("price_id", price.get("remote_id"));
        line.add("price", price.get("price"));
        JsonArray cart = carts.get(session);
        if (cart == null) {
            carts.put(session, cart = new JsonArray());
        }
        cart.add(line);
        JsonObject answer = new JsonObject();
        answer.addProperty("session_id", session);
        answer.add("lines", cart);
        return answer;
    }

    private JsonObject order(String widgetId, String kind, Map<String, String> form) throws Failure {
        JsonArray cart = form.get("session_token") == null ? null : carts.remove(form.get("session_token"));
        if (cart == null || cart.size() == 0) {
            throw new Failure(422, "empty_cart", "The cart is empty");
        }
        JsonObject order = new Gson().toJsonTree(form).getAsJsonObject();
        order.addProperty("kind", kind);
        order.addProperty("widget_id", widgetId);
        order.add("lines", cart);
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order", orders.size());
        return answer;
    }

    /**
     * Records a multipart form post for a form gadget of the content.
     */
    private JsonObject form(String widgetId, String token, HttpExchange exchange) throws IOException, Failure {
        boolean known = false;
        for (JsonElement gadget : data.getAsJsonObject("content").getAsJsonArray("gadgets")) {
            known |= gadget.getAsJsonObject().get("_id").getAsString().equals(widgetId)
                    && gadget.getAsJsonObject().get("key").getAsString().equals("form_editor");
        }
        if (!known) {
            throw new Failure(404, "not_found", "Unknown form");
        }
        Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!boundary.find()) {
            throw new Failure(400, "bad_request", "Not a multipart form");
        }
        JsonObject fields = new JsonObject();
        JsonObject files = new JsonObject();
        String body = new String(bytes(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.addProperty(name.group(1), content.length());
            } else {
                fields.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JsonObject submission = new JsonObject();
        submission.addProperty("widget_id", widgetId);
        submission.addProperty("token", token);
        submission.add("fields", fields);
        submission.add("files", files);
        forms.add(submission);
        return new JsonObject();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
