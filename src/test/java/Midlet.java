import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/** Runs Big2Poker in this JVM as shared/HOST.md shows, and works its keys as a player would. */
final class Midlet {

  /**
   * MIDP Canvas key codes for the number keys, where KEY_NUM0 is 48: keys 2, 4, 5, 6 and 8 serve
   * as the arrows and fire, and key 1 as pass.
   */
  static final int UP = 50;
  static final int LEFT = 52;
  static final int FIRE = 53;
  static final int RIGHT = 54;
  static final int DOWN = 56;
  static final int PASS = 49;
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;

  /** The screen states seen from the start to the main menu. */
  static final Vector statesSeen = new Vector();

  static Big2Canvas canvas;

  /** Starts the MIDlet with the JAD's properties, Score-URL set to scoreUrl, and waits for the menu. */
  static Big2Canvas start(String scoreUrl) throws Exception {
    String jad = new String(Files.readAllBytes(Paths.get("Big2Poker.jad")), "UTF-8");
    // A fresh file for each start, named by the clock, so each test class gets its own JAD; the
    // target folder must already exist.
    File testJad = new File("target/test-" + System.nanoTime() + ".jad");
    FileWriter writer = new FileWriter(testJad);
    // The pattern stops at the line end; a JAD without a Score-URL line is copied unchanged.
    writer.write(jad.replaceAll("Score-URL: .*", "Score-URL: " + scoreUrl));
    writer.close();
    // With the system class loader, the tests can read the MIDlet's static fields, such as
    // Big2Canvas.instance, directly.
    Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", testJad.getPath(), "Big2Poker"});
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      canvas = Big2Canvas.instance;
      if (canvas != null) {
        Integer state = Integer.valueOf(canvas.screenState);
        if (!statesSeen.contains(state)) {
          statesSeen.addElement(state);
        }
        if (canvas.screenState == 0) {
          return canvas;
        }
        // Key 0 moves the start pages on until the menu, state 0, shows; the wait gives up after
        // 30 seconds.
        canvas.keyPressed(48);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no main menu; states seen " + statesSeen);
  }

  static void press(int... keys) throws Exception {
    for (int i = 0; i < keys.length; i++) {
      canvas.keyPressed(keys[i]);
      Thread.sleep(40);
    }
  }

  static void await(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    // The condition is checked before the deadline, so one that is already true returns without
    // sleeping.
    while (!condition.call().booleanValue()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }

  /** Moves the menu cursor to the item from the main menu's first item and selects it. */
  static void selectMenuItem(int item) throws Exception {
    // Counts from the first item, so the cursor must be there when this is called.
    for (int i = 0; i < item; i++) {
      press(DOWN);
    }
    press(FIRE);
  }

  /** Reads a field the code keeps private, as the screen shows it. */
  static Object field(Object owner, String name) throws Exception {
    // getDeclaredField sees only one class's own fields, so each superclass is tried in turn.
    for (Class type = owner.getClass(); type != null; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(name);
  }

  static GameSession session() throws Exception {
    return (GameSession) field(canvas, "session");
  }

  static int intField(String name) throws Exception {
    return ((Integer) field(canvas, name)).intValue();
  }

  /** Starts a new game from the main menu and waits for the table. */
  static GameSession newGame() throws Exception {
    press(FIRE);
    await("the table", () -> canvas.screenState == 10 && session() != null);
    return session();
  }

  /** Waits for the player's turn, then moves the cursor to the card at index. */
  static void cursorTo(int index) throws Exception {
    while (intField("selectedCardIndex") != index) {
      press(RIGHT);
    }
  }

  /**
   * Plays the round out as a simple player: leads the lowest card, beats a single with the lowest
   * card that does, and passes otherwise; returns once the result table shows.
   */
  static void playRound() throws Exception {
    long end = System.currentTimeMillis() + 120000;
    while (canvas.screenState != 14) {
      if (System.currentTimeMillis() > end) {
        fail("the round did not end");
      }
      GameSession session = session();
      if (canvas.screenState == 10 && canvas.inGame && session.currentTurn == 0 && !session.isOver()) {
        Vector hand = session.player1Hand.cards;
        // When seat 0 played last, every other seat has passed, so it leads to an empty table.
        Vector table = session.lastPlayer.equals("p1") ? new Vector() : session.lastPlayed;
        int pick = -1;
        // Only an empty table or a single is answered; pairs and five-card sets are always passed.
        for (int i = 0; i < hand.size() && pick < 0 && table.size() < 2; i++) {
          Vector single = new Vector();
          single.addElement(hand.elementAt(i));
          if (Card.beats(single, table)) {
            pick = i;
          }
        }
        if (pick >= 0) {
          cursorTo(pick);
          press(UP, FIRE);
        } else {
          press(PASS);
        }
      }
      Thread.sleep(20);
    }
  }
}
