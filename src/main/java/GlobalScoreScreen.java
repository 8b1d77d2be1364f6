/*
 * Fetches the score list over HTTP from the Score-URL application property on a thread of its own,
 * splits the answer into non-empty lines and paints a connecting, list or no-connection view from
 * the state field. The run thread writes state and rows, then repaint lets paint read them. The
 * static request method is also what SubmitScreen sends its query through. The right soft key
 * hands the display back to Big2Canvas.instance.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard: the scores the server at the JAD's Score-URL holds, best first, fetched
 * on a thread of its own when the page opens.
 */
public final class GlobalScoreScreen extends Canvas implements Runnable {

  static final int STATE_CONNECTING = 10;

  private static final int STATE_SCORES = 11;

  private static final int STATE_NO_CONNECTION = 12;

  private static final int RIGHT_SOFT_KEY = -7;

  /**
   * Starts at connecting and is changed only by run; open does not set it back, so a later visit
   * shows the previous result until the new fetch ends.
   */
  public int state = STATE_CONNECTING;

  private Big2Poker midlet;

  /**
   * One string per non-empty line of the server's answer, in the order received; paint numbers
   * them from 1.
   */
  private Vector rows = new Vector();

  public GlobalScoreScreen(Big2Poker midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
  }

  public void open() {
    // Each call starts another fetch thread.
    new Thread(this).start();
  }

  public void run() {
    try {
      String answer = request(midlet, "");
      // Cleared only once the request has succeeded; a failure leaves the old rows, and the state
      // switch keeps them from being drawn.
      rows.removeAllElements();
      // For the answer "A 5\n\nB 3" the rows are "A 5" and "B 3": the blank line gives end ==
      // start and is skipped, and the last line has no '\n', so end falls back to the length.
      for (int start = 0; start < answer.length(); ) {
        int end = answer.indexOf('\n', start);
        end = end < 0 ? answer.length() : end;
        if (end > start) {
          rows.addElement(answer.substring(start, end));
        }
        start = end + 1;
      }
      state = STATE_SCORES;
    } catch (Exception e) {
      System.out.println("Unable to reach the scorecard " + e);
      state = STATE_NO_CONNECTION;
    }
    // Called on both outcomes so the connecting text is replaced.
    repaint();
  }

  /** Sends a GET with the query to the Score-URL and returns the answer's text. */
  static String request(Big2Poker midlet, String query) throws Exception {
    String url = midlet.getAppProperty("Score-URL");
    // getAppProperty is null when the attribute is absent, which becomes an exception for the
    // caller's catch.
    if (url == null) {
      throw new Exception("No Score-URL is set");
    }
    // The query is appended as given, so a caller must escape it first, as SubmitScreen does with
    // its name.
    HttpConnection connection = (HttpConnection) Connector.open(url + query);
    try {
      if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
        throw new Exception("Answer " + connection.getResponseCode());
      }
      InputStream in = connection.openInputStream();
      StringBuffer answer = new StringBuffer();
      // Each byte becomes one char, so the answer is read as single-byte characters.
      for (int c = in.read(); c >= 0; c = in.read()) {
        answer.append((char) c);
      }
      in.close();
      return answer.toString();
    } finally {
      connection.close();
    }
  }

  protected void paint(Graphics g) {
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    g.setFont(font);
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(255, 255, 255);
    g.drawString("GLOBAL SCORECARD", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
    // The first row starts two font heights plus 8 pixels down, below the title.
    int y = 8 + font.getHeight() * 2;
    if (state == STATE_CONNECTING) {
      g.drawString("CONNECTING...", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
    } else if (state == STATE_SCORES) {
      for (int i = 0; i < rows.size(); i++) {
        g.drawString((i + 1) + ". " + rows.elementAt(i), 8, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
      }
    } else {
      g.drawString("NO CONNECTION", getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
    }
    g.drawString("BACK", getWidth() - 4, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
  }

  protected void keyPressed(int keyCode) {
    if (keyCode == RIGHT_SOFT_KEY) {
      Big2Poker.display.setCurrent(Big2Canvas.instance);
    }
  }
}
