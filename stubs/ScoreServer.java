import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's scorecard server, which is not rebuilt. A GET with name and score
 * records the score; a plain GET answers the recorded scores, best first, one "NAME SCORE" line
 * each, at most ten. Scores are kept in memory. Run: java -cp target/classes ScoreServer PORT
 */
public final class ScoreServer {

  private final Vector names = new Vector();

  private final Vector scores = new Vector();

  public static HttpServer start(int port) throws IOException {
    final ScoreServer board = new ScoreServer();
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        byte[] answer = board.answer(exchange.getRequestURI().getRawQuery()).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
      }
    });
    server.start();
    return server;
  }

  private synchronized String answer(String query) throws IOException {
    String name = null;
    String score = null;
    String[] fields = query == null ? new String[0] : query.split("&");
    for (int i = 0; i < fields.length; i++) {
      String value = URLDecoder.decode(fields[i].substring(fields[i].indexOf('=') + 1), "UTF-8");
      if (fields[i].startsWith("name=")) {
        name = value;
      } else if (fields[i].startsWith("score=")) {
        score = value;
      }
    }
    if (name != null && score != null) {
      int value = Integer.parseInt(score);
      int at = 0;
      while (at < scores.size() && ((Integer) scores.elementAt(at)).intValue() >= value) {
        at++;
      }
      names.insertElementAt(name, at);
      scores.insertElementAt(new Integer(value), at);
      return "SCORE SUBMITTED";
    }
    StringBuffer list = new StringBuffer();
    for (int i = 0; i < scores.size() && i < 10; i++) {
      list.append(names.elementAt(i)).append(' ').append(scores.elementAt(i)).append('\n');
    }
    return list.toString();
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]));
    System.out.println("Scorecard server on port " + args[0]);
  }
}
