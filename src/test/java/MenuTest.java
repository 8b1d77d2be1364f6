/*
 * Drives the running MIDlet's main menu and its pages with key presses through the Midlet helper,
 * on one canvas started once for the whole class. While the main menu shows, screenState holds the
 * index of the item under the cursor, from 0 to 6. The tests run in name order, and each one ends
 * by moving the cursor back to item 0, because the next test counts its key presses from there.
 * The sound test sorts last by name, so it is the one that can leave a game paused.
 */
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start, the main menu, its pages and the sound, through the running MIDlet; each test leaves
 * the menu on its first item, and the sound test, last, leaves a game paused.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

  private static Big2Canvas canvas;

  @BeforeClass
  public static void startMidlet() throws Exception {
    // start() returns only once screenState is 0, so every test begins on the main menu.
    canvas = Midlet.start("http://localhost:1/none");
  }

  @Test
  public void loadingLogoAndSplashLeadToTheMenu() {
    // statesSeen is filled only while start() waits for the menu, so this check holds even though
    // the test runs fourth in name order.
    assertEquals("[111, 112, 99, 0]", Midlet.statesSeen.toString());
  }

  @Test
  public void menuCursorWrapsAtBothEnds() throws Exception {
    // UP from item 0 wraps to the last item, 6, and DOWN from 6 wraps back to 0.
    Midlet.press(Midlet.UP);
    assertEquals(6, canvas.screenState);
    Midlet.press(Midlet.DOWN);
    assertEquals(0, canvas.screenState);
    Midlet.press(Midlet.DOWN, Midlet.DOWN);
    assertEquals(2, canvas.screenState);
    Midlet.press(Midlet.UP, Midlet.UP);
    assertEquals(0, canvas.screenState);
  }

  @Test
  public void instructionsPageScrollsAndReturns() throws Exception {
    Midlet.selectMenuItem(1);
    assertEquals(23, canvas.screenState);
    Object panel = Midlet.field(canvas, "textPanel");
    Midlet.press(Midlet.UP);
    // Scrolling stops at the top: UP at scroll 0 leaves it at 0.
    assertEquals(0, Midlet.field(panel, "scroll"));
    Midlet.press(Midlet.DOWN, Midlet.DOWN);
    assertEquals(2, Midlet.field(panel, "scroll"));
    Midlet.press(Midlet.UP);
    assertEquals(1, Midlet.field(panel, "scroll"));
    Midlet.press(Midlet.FIRE);
    // FIRE goes back to the menu with the cursor still on item 1, so the UP that follows returns
    // it to item 0.
    assertEquals(1, canvas.screenState);
    Midlet.press(Midlet.UP);
  }

  @Test
  public void aboutPageScrollsToItsEndAndReturns() throws Exception {
    Midlet.selectMenuItem(5);
    assertEquals(24, canvas.screenState);
    Object panel = Midlet.field(canvas, "textPanel");
    int lines = ((String[]) Midlet.field(panel, "lines")).length;
    // One DOWN per text line is always enough to reach the bottom, since the scroll stops before
    // it reaches the line count.
    for (int i = 0; i < lines; i++) {
      Midlet.press(Midlet.DOWN);
    }
    int last = ((Integer) Midlet.field(panel, "scroll")).intValue();
    assertTrue(last > 0 && last < lines);
    Midlet.press(Midlet.DOWN);
    assertEquals(last, Midlet.field(panel, "scroll"));
    Midlet.press(Midlet.FIRE);
    assertEquals(5, canvas.screenState);
    // Two DOWNs from item 5 go through item 6 and wrap to item 0.
    Midlet.press(Midlet.DOWN, Midlet.DOWN);
  }

  @Test
  public void globalScoreOpensItsNoticeAndBackReturns() throws Exception {
    Midlet.selectMenuItem(4);
    assertEquals(26, canvas.screenState);
    Midlet.press(Midlet.RIGHT_SOFT);
    assertEquals(4, canvas.screenState);
    // Three DOWNs from item 4 pass items 5 and 6 and wrap to 0.
    Midlet.press(Midlet.DOWN, Midlet.DOWN, Midlet.DOWN);
  }

  @Test
  public void soundItemSwitchesTheMusicOfAGame() throws Exception {
    Midlet.selectMenuItem(2);
    assertTrue(canvas.musicEnabled);
    Midlet.press(Midlet.UP, Midlet.UP);
    Midlet.newGame();
    Player music = (Player) Midlet.field(canvas.midlet, "musicPlayer");
    // Music plays only once a game shows, so the game is started before the player's state is
    // read.
    assertEquals(Player.STARTED, music.getState());
    Midlet.press(Midlet.RIGHT_SOFT);
    assertEquals(0, canvas.screenState);
    // Leaving the game with the right soft key stops the music but keeps the player prefetched,
    // ready to start again.
    assertEquals(Player.PREFETCHED, music.getState());
    Midlet.selectMenuItem(2);
    assertFalse(canvas.musicEnabled);
    // The game stays open but paused, which is the state the class comment says this last test
    // leaves behind.
    Midlet.press(Midlet.UP, Midlet.UP);
  }
}
