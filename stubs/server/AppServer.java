// Stands in for the app's server (service-host.example/api/app/, see ApiInterface), which can't be
// had here. It answers the three calls the app makes, for the accounts of a JSON file read at start;
// contacts added are kept per account while it runs. The app reaches it as its proxy
// (https.proxyHost/https.proxyPort, and http.* for plain HTTP): a CONNECT is tunnelled to its HTTPS side,
// whose key aar.sh makes in target/stub.p12, any other request to its HTTP side, and both route on the path.
// Run alone: see the README.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
    private final Gson gson = new Gson();
    private final JsonObject accounts;
    private final Map<String, JsonArray> contacts = new HashMap<>();
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket proxy;
    private volatile int failure;
    /** The scheme of the last call answered, "http" or "https". */
    public volatile String scheme;

    public AppServer(int port, String accountsFile) throws IOException, GeneralSecurityException {
        accounts = gson.fromJson(new String(Files.readAllBytes(Paths.get(accountsFile)), StandardCharsets.UTF_8),
                JsonObject.class);
        char[] password = "stand-in".toCharArray();
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub.p12")) {
            key.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(key, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer side : new HttpServer[] {server, secure}) {
            side.createContext("/api/app/", this::handle);
            side.start();
        }
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::accept).start();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
        secure.stop(0);
    }

    private void accept() {
        try {
            while (true) {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Reads the request's head and joins the client to the side that it asks for. */
    private void tunnel(Socket client) {
        try (Socket app = client; InputStream in = client.getInputStream()) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            try (Socket side = new Socket("127.0.0.1", (connect ? secure : server).getAddress().getPort())) {
                if (connect) {
                    client.getOutputStream()
                            .write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                } else {
                    side.getOutputStream().write(head.toByteArray());
                }
                new Thread(() -> copy(side, client)).start();
                copy(client, side);
            }
        } catch (IOException e) {
            // the client or the stand-in closed
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(buffer)) >= 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
        } catch (IOException e) {
            // closed
        }
        try {
            to.close();
        } catch (IOException e) {
            // closed
        }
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
        int failing = failure;
        JsonObject reply = null;
        if (failing == 0) {
            synchronized (this) {
                reply = answer(path.substring(path.lastIndexOf('/') + 1), request == null ? new JsonObject() : request);
            }
        }
        scheme = exchange instanceof HttpsExchange ? "https" : "http";
        int status = failing != 0 ? failing : reply == null ? 404 : 200;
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

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String file = args.length > 1 ? args[1] : "stubs/accounts.json";
        new AppServer(port, file);
        System.out.println("App server stand-in on 127.0.0.1:" + port + " with " + file);
    }
}
