package imagehost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the image host that the gallery's URLs point at, which can't be had here: serves
 * the placeholder images in this folder (a full image and a thumbnail under thumbs/ per item, each
 * one solid colour) over HTTP at the base URL R.string.host names on this machine, 404 for others.
 */
public class ImageHost {
  public static void start(String baseUrl) throws IOException {
    URI uri = URI.create(baseUrl);
    HttpServer server;
    try {
      server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
    } catch (BindException alreadyServing) {
      return;
    }
    server.createContext("/", exchange -> {
      File file = new File("stubs/imagehost", exchange.getRequestURI().getPath());
      if (file.isFile()) {
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
      } else {
        exchange.sendResponseHeaders(404, -1);
      }
      exchange.close();
    });
    server.start();
  }
}
