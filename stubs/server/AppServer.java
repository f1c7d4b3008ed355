// Stands in for the app's server (http://service-host.example/api/app/, see ApiInterface), which can't be
// had here. It answers the three calls the app makes, for the accounts of a JSON file read at start;
// contacts added are kept per account while it runs. The app reaches it as its HTTP proxy
// (http.proxyHost/http.proxyPort), so requests carry the absolute URL and are routed on its path.
// Run alone: see the README.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    private final Gson gson = new Gson();
    private final JsonObject accounts;
    private final Map<String, JsonArray> contacts = new HashMap<>();
    private final HttpServer server;
    private volatile int failure;

    public AppServer(int port, String accountsFile) throws IOException {
        accounts = gson.fromJson(new String(Files.readAllBytes(Paths.get(accountsFile)), StandardCharsets.UTF_8),
                JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/app/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers every call with this HTTP status and no body, as a failing server would; 0 answers again. */
    public void failWith(int status) {
        failure = status;
    }

    /** The contacts added to the account of this token. */
    public synchronized JsonArray contacts(String token) {
        return contacts.computeIfAbsent(token, t -> new JsonArray());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                JsonObject.class);
        JsonObject reply;
        synchronized (this) {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), request == null ? new JsonObject() : request);
        }
        int status = failure != 0 ? failure : reply == null ? 404 : 200;
        byte[] body = status != 200 ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, JsonObject request) {
        String token = text(request, "token");
        JsonObject account = token.isEmpty() ? null : accounts.getAsJsonObject(token);
        if (!call.equals("addcontact") && !call.equals("mylibrary") && !call.equals("myprofile")) {
            return null;
        }
        if (account == null) {
            return refuse("unknown token");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (call.equals("addcontact")) {
            for (String field : new String[] {"name", "email", "phone"}) {
                if (text(request, field).isEmpty()) {
                    return refuse(field + " required");
                }
            }
            JsonObject contact = request.deepCopy();
            contact.remove("token");
            contacts(token).add(contact);
        } else if (call.equals("mylibrary")) {
            reply.add("library", account.get("library"));
        } else {
            JsonObject data = new JsonObject();
            String expires = text(account, "ninja_plan_exp_date");
            boolean expired = LocalDate.parse(expires).isBefore(LocalDate.now());
            data.addProperty("ninja_plan", expired ? "expired" : text(account, "ninja_plan"));
            data.addProperty("ninja_plan_exp_date", expires);
            data.add("ninja_plan_cost", account.get("ninja_plan_cost"));
            data.addProperty("total_people", contacts(token).size());
            JsonObject profile = new JsonObject();
            profile.add("data", data);
            reply.add("my_profile", profile);
        }
        return reply;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString().trim() : "";
    }

    private static JsonObject refuse(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String file = args.length > 1 ? args[1] : "stubs/accounts.json";
        new AppServer(port, file);
        System.out.println("App server stand-in on 127.0.0.1:" + port + " with " + file);
    }
}
