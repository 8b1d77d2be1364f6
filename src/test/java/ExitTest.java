/*
 * Starts the MIDlet, presses UP once and expects screen state 6, then FIRE must leave the MIDlet's
 * destroyed field true.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The menu's Exit closes the MIDlet. */
public class ExitTest {

  @Test
  public void exitClosesTheMidlet() throws Exception {
    Big2Canvas canvas = Midlet.start("http://localhost:1/none");
    Midlet.press(Midlet.UP);
    assertEquals(6, canvas.screenState);
    Midlet.press(Midlet.FIRE);
    assertTrue(((Boolean) Midlet.field(canvas.midlet, "destroyed")).booleanValue());
  }
}
