/*
 * A small stand-in for the upload server that upload-url points to (none runs here): an HTTP
 * receiver on this machine (com.sun.net.httpserver, part of the JDK) that takes a
 * multipart/form-data POST and stores each file part under its file name in a folder.
 * Started by the tests, or by hand: java hu.telvilia.epa.upload.UploadReceiver <port> <folder>
 */
package hu.telvilia.epa.upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UploadReceiver {

  protected HttpServer Server;
  protected File Folder;

  /**
   * Listens on 127.0.0.1 at port (0: any free port) and stores into folder.
   */
  public UploadReceiver(int port, File folder) throws IOException {
    Folder = folder;
    Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    Server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        receive(exchange);
      }
    });
  }

  public void start() {
    Server.start();
  }

  public void stop() {
    Server.stop(0);
  }

  public int getPort() {
    return Server.getAddress().getPort();
  }

  /**
   * Stores the file parts of a multipart POST; answers 200, or 400 when there is no file part.
   */
  protected void receive(HttpExchange exchange) throws IOException {
    int code = 400;
    String answer = "no file";
    if ("POST".equals(exchange.getRequestMethod())) {
      String contenttype = exchange.getRequestHeaders().getFirst("Content-Type");
      byte[] body = exchange.getRequestBody().readAllBytes();
      int stored = 0;
      int i = contenttype == null ? -1 : contenttype.indexOf("boundary=");
      if (i >= 0) {
        String boundary = contenttype.substring(i + "boundary=".length()).replace("\"", "").trim();
        stored = storeParts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
      }
      if (stored > 0) {
        code = 200;
        answer = "OK";
      }
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(code, bytes.length);
    OutputStream os = exchange.getResponseBody();
    os.write(bytes);
    os.close();
  }

  /**
   * Each part between boundaries: headers, an empty line, then the content up to the CRLF before
   * the next boundary.
   */
  protected int storeParts(byte[] body, byte[] boundary) throws IOException {
    int stored = 0;
    int start = indexOf(body, boundary, 0);
    while (start >= 0) {
      int partstart = start + boundary.length + 2;
      int next = indexOf(body, boundary, partstart);
      if (next < 0)
        break;
      int headerend = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partstart);
      if (headerend > 0 && headerend < next) {
        String headers = new String(body, partstart, headerend - partstart, StandardCharsets.UTF_8);
        String filename = fileNameOf(headers);
        if (filename != null) {
          int contentstart = headerend + 4;
          int contentend = next - 2;
          // Only the last part of the name is used, so nothing is written outside the folder
          File file = new File(Folder, new File(filename.replace('\\', '/')).getName());
          FileOutputStream fos = new FileOutputStream(file);
          fos.write(body, contentstart, contentend - contentstart);
          fos.close();
          stored++;
        }
      }
      start = next;
    }
    return stored;
  }

  protected static String fileNameOf(String headers) {
    String key = "filename=\"";
    int i = headers.indexOf(key);
    if (i < 0)
      return null;
    int j = headers.indexOf('"', i + key.length());
    if (j < 0)
      return null;
    return headers.substring(i + key.length(), j);
  }

  protected static int indexOf(byte[] data, byte[] pattern, int from) {
    for (int i = from; i <= data.length - pattern.length; i++) {
      int k = 0;
      while (k < pattern.length && data[i + k] == pattern[k])
        k++;
      if (k == pattern.length)
        return i;
    }
    return -1;
  }

  public static void main(String[] args) throws IOException {
    UploadReceiver receiver = new UploadReceiver(Integer.parseInt(args[0]), new File(args[1]));
    receiver.start();
    System.out.println("UploadReceiver listening on http://127.0.0.1:" + receiver.getPort() + "/");
  }

}
