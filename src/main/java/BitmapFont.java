import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a sheet of glyph cells, one row of charWidth by charHeight cells in the order
 * of GLYPHS; each glyph is glyphWidths[i] wide.
 */
public final class BitmapFont {

  private static final String GLYPHS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789?$.,:;!%-&()#/'\"+=<>*@[]_~";

  public int charWidth;

  public int charHeight;

  public int letterSpacing = 0;

  private int[] glyphWidths;

  private Image sheet;

  public BitmapFont(int charWidth, int charHeight, int[] glyphWidths, Image sheet) {
    this.charWidth = charWidth;
    this.charHeight = charHeight;
    this.glyphWidths = glyphWidths;
    this.sheet = sheet;
  }

  /** The glyph's cell, or -1 for a space or a character the sheet has no glyph for. */
  private int glyph(char c) {
    // A space or any character missing from GLYPHS gives -1 here. That -1 is below the widths
    // length, so it passes through.
    int index = GLYPHS.indexOf(Character.toUpperCase(c));
    // An index past the widths array also gives -1, so a sheet may hold fewer glyphs than GLYPHS
    // lists.
    return index < glyphWidths.length ? index : -1;
  }

  private int advance(int glyph) {
    // A space or unknown character moves on one full cell width, with no letter spacing.
    return glyph < 0 ? charWidth : glyphWidths[glyph] + letterSpacing;
  }

  public int stringWidth(String text) {
    int width = 0;
    for (int i = 0; i < text.length(); i++) {
      width += advance(glyph(text.charAt(i)));
    }
    return width;
  }

  public void drawString(Graphics g, String text, int x, int y) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    for (int i = 0; i < text.length(); i++) {
      int glyph = glyph(text.charAt(i));
      if (glyph >= 0) {
        // The clip is this glyph's cell, narrowed to the caller's clip.
        g.setClip(x, y, glyphWidths[glyph], charHeight);
        g.clipRect(clipX, clipY, clipWidth, clipHeight);
        // The whole sheet is shifted left so that the glyph's cell lands at x. For glyph 2 with
        // charWidth 8, the sheet is drawn at x - 16.
        g.drawImage(sheet, x - glyph * charWidth, y, Graphics.TOP | Graphics.LEFT);
      }
      x += advance(glyph);
    }
    // The caller's clip is put back once every glyph is drawn.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public int lineHeight() {
    return charHeight + 2;
  }
}
