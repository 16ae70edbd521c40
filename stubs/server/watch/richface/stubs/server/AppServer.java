/*
 * Stand-in for the app's own server (RichfaceService: GET /json.php, POST /registerDigitalMonster.php;
 * MainFragment's banner card: GET /pushbanner.php),
 * which cannot be reached from this machine. It runs in-process on 127.0.0.1 on a free port.
 */
package watch.richface.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * GET /json.php lists the watch faces of stubs/server/watchfaces.txt as the JSON that
 * shared.json.Watch reads, with image and store links built from the request's host;
 * GET /images/&lt;n&gt;.png draws the image of the n-th face from its name and colour;
 * GET /pushbanner.php is a small HTML banner of the newest face (the file's last row);
 * POST /registerDigitalMonster.php keeps the form field "token" and answers with a text line.
 */
public class AppServer {

    public static final String URL_PROPERTY = "richface.server.url";

    private static HttpServer server;
    private static String baseUrl;
    private static final List<String> TOKENS = new CopyOnWriteArrayList<>();

    /**
     * Starts the server once, points richface.server.url at it and returns its base URL
     * (ending in "/").
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                System.setProperty("java.awt.headless", "true");
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("AppServer could not start", e);
            }
            server.createContext("/json.php", AppServer::watchfaces);
            server.createContext("/registerDigitalMonster.php", AppServer::register);
            server.createContext("/images/", AppServer::image);
            server.createContext("/pushbanner.php", AppServer::banner);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty(URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** The tokens posted to /registerDigitalMonster.php, oldest first. */
    public static List<String> getTokens() {
        return Collections.unmodifiableList(TOKENS);
    }

    private static void watchfaces(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonArray list = new JsonArray();
        List<String[]> faces = readFaces();
        for (int i = 0; i < faces.size(); i++) {
            JsonObject watch = new JsonObject();
            watch.addProperty("name", faces.get(i)[0]);
            watch.addProperty("imageUrl", host + "images/" + i + ".png");
            watch.addProperty("gpUrl", "https://play.google.com/store/apps/details?id=" + faces.get(i)[1]);
            list.add(watch);
        }
        send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void register(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = null;
        for (String pair : readBody(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "token".equals(pair.substring(0, eq))) {
                token = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        if (token == null || token.isEmpty()) {
            send(exchange, 400, "text/plain", "no token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        TOKENS.add(token);
        send(exchange, 200, "text/plain", ("registered " + token).getBytes(StandardCharsets.UTF_8));
    }

    private static void banner(HttpExchange exchange) throws IOException {
        List<String[]> faces = readFaces();
        int newest = faces.size() - 1;
        String[] face = faces.get(newest);
        String html = "<html><body style=\"margin:0;background:" + face[2] + ";color:#FFFFFF;font-family:sans-serif\">"
                + "<a href=\"https://play.google.com/store/apps/details?id=" + face[1] + "\">"
                + "<img src=\"images/" + newest + ".png\" width=\"96\" height=\"96\" style=\"float:left\"></a>"
                + "<h3>New watch face: " + face[0] + "</h3></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String[]> faces = readFaces();
        int index = -1;
        if (path.matches("/images/\\d{1,4}\\.png")) {
            index = Integer.parseInt(path.substring("/images/".length(), path.length() - ".png".length()));
        }
        if (index < 0 || index >= faces.size()) {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = faces.get(index)[0];
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.decode(faces.get(index)[2]));
        g.fillOval(0, 0, 200, 200);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        String initials = "";
        for (String word : name.split(" ")) {
            initials += word.charAt(0);
        }
        int width = g.getFontMetrics().stringWidth(initials);
        g.drawString(initials, (200 - width) / 2, 125);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** Rows of watchfaces.txt: name, store package, colour. */
    private static List<String[]> readFaces() throws IOException {
        File file = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/watchfaces.txt");
        List<String[]> faces = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                faces.add(line.trim().split("\\|"));
            }
        }
        return faces;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
