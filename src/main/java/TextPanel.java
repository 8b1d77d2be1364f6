import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A text page: the text wrapped to the canvas width, drawn from a scroll position. */
public final class TextPanel {

  private static final int MARGIN = 10;

  private Big2Canvas canvas;

  private BitmapFont font;

  private String[] lines;

  private int scroll = 0;

  public TextPanel(Big2Canvas canvas, BitmapFont font, String text) {
    this.canvas = canvas;
    this.font = font;
    this.lines = wrap(text);
  }

  public String[] getLines() {
    return lines;
  }

  /** Breaks the text at each '\n' and between words, so that no line is wider than the page. */
  private String[] wrap(String text) {
    int width = canvas.getWidth() - 2 * MARGIN;
    Vector wrapped = new Vector();
    int start = 0;
    // Using <= means text ending in '\n' gives a last empty line, and empty text gives one empty
    // line.
    while (start <= text.length()) {
      int end = text.indexOf('\n', start);
      if (end < 0) {
        end = text.length();
      }
      StringBuffer line = new StringBuffer();
      int word = start;
      while (word < end) {
        int space = text.indexOf(' ', word);
        // A space past this line's '\n' belongs to the next line.
        if (space < 0 || space > end) {
          space = end;
        }
        String next = text.substring(word, space);
        // Runs of spaces give empty words, which are skipped.
        if (next.length() > 0) {
          // A word wider than the page still gets a line of its own and is never split.
          if (line.length() > 0 && font.stringWidth(line + " " + next) > width) {
            wrapped.addElement(line.toString());
            line.setLength(0);
          }
          line.append(line.length() > 0 ? " " : "").append(next);
        }
        word = space + 1;
      }
      wrapped.addElement(line.toString());
      start = end + 1;
    }
    String[] result = new String[wrapped.size()];
    wrapped.copyInto(result);
    return result;
  }

  private int top() {
    return canvas.getHeight() * 2 / 7 + font.lineHeight() + 4;
  }

  /** How many lines fit between the page title and the soft-key row. */
  private int visibleLines() {
    // On a short screen this can be zero or less, and then paint draws nothing.
    return (canvas.getHeight() - 2 * font.lineHeight() - top()) / font.lineHeight();
  }

  public void paint(Graphics g) {
    for (int i = scroll; i < lines.length && i < scroll + visibleLines(); i++) {
      font.drawString(g, lines[i], MARGIN, top() + (i - scroll) * font.lineHeight());
    }
  }

  public void scrollUp() {
    if (scroll > 0) {
      scroll--;
    }
  }

  public void scrollDown() {
    // Stops once the last line is on the page.
    if (scroll + visibleLines() < lines.length) {
      scroll++;
    }
  }
}
