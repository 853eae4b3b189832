/*
 * Stand-in for the app's server, which no machine here can reach: a small working replacement on
 * this machine, written from the app's callers. It serves the lists (area, schooltype, feature,
 * agespan, bulletin, school, institution) a page at a time with the "q" filters and order_by the
 * app sends, the account's POST and PATCH with a check code, and the image files. All data comes
 * from seed.json beside this file; every answer is computed from the data and the request.
 * Sending an SMS is a host it cannot be: it logs the check code, and a caller in the same process
 * reads it with getCheckCode.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInServer {

    public static final String API_PATH = "/bd/api/v1.0/";
    public static final String FILES_PATH = "/bd/web/files/";
    public static final int PAGE_SIZE = 10;
    private static final String[] LISTS = {"area", "schooltype", "feature", "agespan", "bulletin",
            "school", "institution"};

    private final File mFolder;
    private final JsonObject mData;
    private final Map<String, String> mCheckCodes = new HashMap<>();
    private final Random mRandom = new Random();
    private HttpServer mServer;

    /**
     * @param folder the folder of seed.json and of the files/ it serves
     */
    public StandInServer(File folder) throws IOException {
        mFolder = folder;
        mData = JsonParser.parseString(new String(
                Files.readAllBytes(new File(folder, "seed.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext(API_PATH, this::handleApi);
        mServer.createContext(FILES_PATH, this::handleFile);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The check code last issued for telephone, or null.
     */
    public synchronized String getCheckCode(String telephone) {
        return mCheckCodes.get(telephone);
    }

    /**
     * A list of the seed data, as the server holds it now.
     */
    public synchronized JsonArray getList(String name) {
        return mData.getAsJsonArray(name);
    }

    private synchronized void handleApi(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(API_PATH.length()).split("/");
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path.length == 1 && List.of(LISTS).contains(path[0])) {
                answer(exchange, 200, page(path[0], exchange.getRequestURI().getRawQuery()));
            } else if (method.equals("POST") && path.length == 1 && path[0].equals("account")) {
                postAccount(exchange, body(exchange));
            } else if (method.equals("PATCH") && path.length == 2 && path[0].equals("account")) {
                patchAccount(exchange, Integer.parseInt(path[1]), body(exchange));
            } else {
                answer(exchange, 404, error("not found"));
            }
        } catch (BadRequest | IllegalStateException | NumberFormatException | JsonParseException e) {
            answer(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private JsonObject page(String list, String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                query.put(pair.substring(0, at),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray(list)) {
            objects.add(element.getAsJsonObject());
        }
        if (query.containsKey("q")) {
            JsonObject q = JsonParser.parseString(query.get("q")).getAsJsonObject();
            if (q.has("filters")) {
                for (JsonElement filter : q.getAsJsonArray("filters")) {
                    objects = filter(objects, filter.getAsJsonObject());
                }
            }
            if (q.has("order_by")) {
                for (JsonElement rule : q.getAsJsonArray("order_by")) {
                    objects.sort(order(objects, rule.getAsJsonObject()));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num_results", objects.size());
        JsonArray pageObjects = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(objects.size(), page * PAGE_SIZE); i++) {
            pageObjects.add(withNested(objects.get(i)));
        }
        answer.add("objects", pageObjects);
        answer.addProperty("page", page);
        answer.addProperty("total_pages", (objects.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    private List<JsonObject> filter(List<JsonObject> objects, JsonObject filter) {
        String name = filter.get("name").getAsString();
        String op = filter.get("op").getAsString();
        boolean known = false;
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject object : objects) {
            known |= object.has(name);
            if (matches(object, name, op, filter.get("val"))) {
                kept.add(object);
            }
        }
        if (!known && !objects.isEmpty()) {
            throw new BadRequest("no field " + name);
        }
        return kept;
    }

    private boolean matches(JsonObject object, String name, String op, JsonElement val) {
        JsonElement field = object.get(name);
        if (field == null) {
            return false;
        }
        switch (op) {
            case "eq":
                return field.isJsonPrimitive() && field.getAsString().equals(val.getAsString());
            case "any":
                if (!field.isJsonArray() || !val.isJsonObject()) {
                    throw new BadRequest("any needs a list field and a filter");
                }
                JsonObject inner = val.getAsJsonObject();
                for (JsonElement element : field.getAsJsonArray()) {
                    if (matches(element.getAsJsonObject(), inner.get("name").getAsString(),
                            inner.get("op").getAsString(), inner.get("val"))) {
                        return true;
                    }
                }
                return false;
            default:
                throw new BadRequest("unknown op " + op);
        }
    }

    private Comparator<JsonObject> order(List<JsonObject> objects, JsonObject rule) {
        String field = rule.get("field").getAsString();
        Comparator<JsonObject> comparator = (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            if (x == null || y == null) {
                throw new BadRequest("no field " + field);
            }
            return x.getAsJsonPrimitive().isNumber()
                    ? Double.compare(x.getAsDouble(), y.getAsDouble())
                    : x.getAsString().compareTo(y.getAsString());
        };
        return "desc".equals(rule.has("direction") ? rule.get("direction").getAsString() : "asc")
                ? comparator.reversed() : comparator;
    }

    /**
     * A copy of object with each "X_id" that names a seed list joined in as "X".
     */
    private JsonObject withNested(JsonObject object) {
        JsonObject copy = object.deepCopy();
        for (String key : object.keySet()) {
            String list = key.endsWith("_id") ? key.substring(0, key.length() - 3) : null;
            if (list != null && mData.has(list) && !object.get(key).isJsonNull()) {
                for (JsonElement element : mData.getAsJsonArray(list)) {
                    if (element.getAsJsonObject().get("id").getAsInt() == object.get(key).getAsInt()) {
                        copy.add(list, element);
                    }
                }
            }
        }
        return copy;
    }

    private void postAccount(HttpExchange exchange, JsonObject body) throws IOException {
        if (!body.has("telephone") || body.get("telephone").getAsString().isEmpty()) {
            throw new BadRequest("telephone is needed");
        }
        String telephone = body.get("telephone").getAsString();
        JsonArray accounts = mData.getAsJsonArray("account");
        JsonObject account = null;
        for (JsonElement element : accounts) {
            if (element.getAsJsonObject().get("telephone").getAsString().equals(telephone)) {
                account = element.getAsJsonObject();
            }
        }
        int status = 200;
        if (account == null) {
            status = 201;
            account = new JsonObject();
            account.addProperty("id", accounts.size() + 1);
            account.addProperty("name", body.has("name") ? body.get("name").getAsString() : "");
            account.addProperty("username", telephone);
            account.addProperty("telephone", telephone);
            account.addProperty("role", "user");
            account.addProperty("password", "");
            account.addProperty("istelephoneverified", 0);
            accounts.add(account);
        }
        if (!mCheckCodes.containsKey(telephone)) {
            mCheckCodes.put(telephone, String.format("%04d", mRandom.nextInt(10000)));
        }
        System.out.println("stand-in SMS to " + telephone + ": check code " + mCheckCodes.get(telephone));
        answer(exchange, status, account);
    }

    private void patchAccount(HttpExchange exchange, int id, JsonObject body) throws IOException {
        JsonObject account = null;
        for (JsonElement element : mData.getAsJsonArray("account")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                account = element.getAsJsonObject();
            }
        }
        if (account == null) {
            answer(exchange, 404, error("no account " + id));
            return;
        }
        boolean changed = false;
        if (body.has("checkcode")) {
            changed = true;
            String telephone = account.get("telephone").getAsString();
            if (body.get("checkcode").getAsString().equals(mCheckCodes.get(telephone))) {
                account.addProperty("istelephoneverified", 1);
                mCheckCodes.remove(telephone);
            }
        }
        for (String key : new String[]{"name", "telephone"}) {
            if (body.has(key)) {
                changed = true;
                account.addProperty(key, body.get(key).getAsString());
            }
        }
        if (!changed) {
            throw new BadRequest("nothing to change");
        }
        answer(exchange, 200, account);
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        File file = new File(new File(mFolder, "files"),
                new File(exchange.getRequestURI().getPath().substring(FILES_PATH.length())).getName());
        if (!file.isFile()) {
            answer(exchange, 404, error("no file"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange exchange) {
        JsonElement body = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
