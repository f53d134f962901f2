// Stand-in for the video site that the app reads (www.youtube.com and i.ytimg.com over HTTPS) and
// for its connectivity target (www.google.com, port 80): a small server on this machine that renders,
// in the old markup the app's Jsoup selectors read, the channel and the videos a run or test gives it.
// Runs and tests point those names here with -Djdk.net.hosts.file and trust its certificate with
// -Djavax.net.ssl.trustStore (both made by build-android.sh); the app's URLs stay as written.
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VideoSite {
    private static final String LOAD_MORE_CLASS = "yt-uix-button yt-uix-button-size-default yt-uix-button-default "
            + "load-more-button yt-uix-load-more browse-items-load-more-button";

    public static class Video {
        public final String id, title, description, date, views, likes, dislikes;

        public Video(String id, String title, String description, String date, String views, String likes, String dislikes) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.date = date;
            this.views = views;
            this.likes = likes;
            this.dislikes = dislikes;
        }
    }

    /** The channel's uploads, newest first. */
    public final List<Video> videos = new ArrayList<>();
    public String channelId = "UCstandin", twitter = "https://twitter.com/standin",
            facebook = "https://www.facebook.com/standin", googlePlus = "https://plus.google.com/+standin";
    public int pageSize = 30;
    /** Whether www.google.com answers on port 80. */
    public boolean online = true;
    /** Whether the site's pages answer with a server error. */
    public boolean failing;
    private HttpsServer https;
    private HttpServer http;

    public void start(String keyStore, String password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.start();
        if (online) {
            http = HttpServer.create(new InetSocketAddress(local, 80), 0);
            http.createContext("/", exchange -> send(exchange, "text/html", "<html>ok</html>".getBytes(StandardCharsets.UTF_8)));
            http.start();
        }
    }

    public void stop() {
        https.stop(0);
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (failing) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        } else if (host.startsWith("i.ytimg.com")) {
            // Every path on this host gets a 32 by 18 solid JPEG coloured by the path's hash,
            // whereas the real host's hqdefault thumbnails are 480 by 360 frames of the video.
            send(exchange, "image/jpeg", image(path.hashCode()));
        } else if (path.equals("/watch")) {
            send(exchange, "text/html", html(watchPage(query.substring("v=".length()))));
        } else if (path.equals("/browse_ajax")) {
            int page = Integer.parseInt(query.substring("page=".length()));
            String json = "{\"content_html\":" + quote(videoList(page)) + ",\"load_more_widget_html\":" + quote(loadMore(page + 1)) + "}";
            send(exchange, "application/json", html(json));
        } else if (path.endsWith("/videos")) {
            send(exchange, "text/html", html(channelPage()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private String channelPage() {
        StringBuilder page = new StringBuilder("<html><head><link rel=\"image_src\" href=\"https://i.ytimg.com/channel/"
                + channelId + "/photo.jpg\"><meta itemprop=\"channelId\" content=\"" + channelId + "\"></head><body>"
                + "<img class=\"appbar-nav-avatar\" src=\"https://i.ytimg.com/channel/" + channelId + "/photo.jpg\">"
                + "<a title=\"Twitter\" href=\"" + twitter + "\">Twitter</a><a title=\"Facebook\" href=\"" + facebook
                + "\">Facebook</a><a title=\"Google+\" href=\"" + googlePlus + "\">Google+</a>");
        page.append(videoList(1)).append(loadMore(2)).append("<div class=\"footer\">");
        // The page's own links after the videos: 14 of them give the 28 trailing fields that the
        // app's home-page loop leaves unread.
        for (int i = 0; i < 14; i++) {
            page.append("<a href=\"/about/").append(i).append("\" title=\"Enlace ").append(i).append("\">Enlace</a>");
        }
        return page.append("</div></body></html>").toString();
    }

    private String videoList(int page) {
        StringBuilder list = new StringBuilder("<ul>");
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, videos.size()); i++) {
            Video video = videos.get(i);
            list.append("<li><a href=\"/watch?v=").append(video.id).append("\"><img src=\"https://i.ytimg.com/vi/")
                    .append(video.id).append("/hqdefault.jpg\"></a><h3><a href=\"/watch?v=").append(video.id)
                    .append("\" title=\"").append(video.title).append("\">").append(video.title).append("</a></h3></li>");
        }
        return list.append("</ul>").toString();
    }

    /** The app asks for "https://www.youtube.com/" + href, so the href has no leading slash. */
    private String loadMore(int page) {
        if ((page - 1) * pageSize >= videos.size()) {
            return "";
        }
        return "<button class=\"" + LOAD_MORE_CLASS + "\" data-uix-load-more-href=\"browse_ajax?page=" + page + "\">Cargar más</button>";
    }

    private String watchPage(String id) {
        for (Video video : videos) {
            if (video.id.equals(id)) {
                return "<html><body><div id=\"eow-description\">" + video.description + "</div>"
                        + "<strong class=\"watch-time-text\">" + video.date + "</strong>"
                        + "<div class=\"watch-view-count\">" + video.views + " visualizaciones</div>"
                        + "<button class=\"like-button-renderer-like-button\"><span>" + video.likes + "</span></button>"
                        + "<button class=\"like-button-renderer-dislike-button\"><span>" + video.dislikes + "</span></button>"
                        + "</body></html>";
            }
        }
        return "<html><body></body></html>";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] html(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A plain solid JPEG, its colour taken from the path. */
    private static byte[] image(int seed) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(seed & 0xffffff);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
