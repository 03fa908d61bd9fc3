// Stand-in for the ad service behind ActivityMain.fetchAd's URL (a server that can't be had here):
// a small HTTP server on 127.0.0.1 that answers the ad request with a one-row JSON array of the ad
// it was given, or with the error status it is set to, and serves a plain placeholder PNG for any
// other path (the ad image). The app's URLs stay as they are: useAsHttpProxy() points the JVM's
// http proxy setting at this server, which reads the path of the absolute request URI.
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServiceStub {

    public static final String AD_PATH = "/service/adService.php";

    private final HttpServer server;
    private final String answer;
    private final byte[] image;
    private final AtomicInteger adRequests = new AtomicInteger();
    private final AtomicInteger imageRequests = new AtomicInteger();
    private volatile int status = HttpURLConnection.HTTP_OK;

    public AdServiceStub(String text, String imageAddress, String link, int imageAdVersion,
                         String bgColor, String textColor) throws Exception {
        answer = new JSONArray().put(new JSONObject().put("text", text).put("imageAddress", imageAddress)
                .put("link", link).put("imageAdVersion", imageAdVersion).put("bgColor", bgColor)
                .put("textColor", textColor)).toString();
        BufferedImage picture = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 30; y++)
                picture.setRGB(x, y, Color.ORANGE.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        image = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().equals(AD_PATH)) {
                    adRequests.incrementAndGet();
                    exchange.getRequestBody().readAllBytes();
                    send(exchange, status, answer.getBytes("UTF-8"), "application/json; charset=utf-8");
                } else {
                    imageRequests.incrementAndGet();
                    send(exchange, HttpURLConnection.HTTP_OK, image, "image/png");
                }
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Any status but 200 makes the ad request fail with it. */
    public void setStatus(int status) {
        this.status = status;
    }

    public int adRequests() {
        return adRequests.get();
    }

    public int imageRequests() {
        return imageRequests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
