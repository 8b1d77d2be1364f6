/*
 * Plays one shared game through the Midlet helper: startGame launches the MIDlet and a new game
 * once, and the tests, run in name order, share canvas and session, so each sees the hand and turn
 * the earlier ones left. Tests that press keys first wait for the player's turn with the table on
 * screen. Several set session.lastPlayer or rewrite card ids so the move they make is legal.
 */
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * One game through the running MIDlet: the deal, the cursor, playing, passing and the warnings,
 * pausing, resuming and quitting; the tests run in name order within the one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

  private static Big2Canvas canvas;

  private static GameSession session;

  @BeforeClass
  public static void startGame() throws Exception {
    canvas = Midlet.start("http://localhost:1/none");
    session = Midlet.newGame();
  }

  private static Vector hand() {
    // The player's seat is player1Hand, sorted lowest first.
    return session.player1Hand.cards;
  }

  private static Vector picked() throws Exception {
    return (Vector) Midlet.field(canvas, "selectedCards");
  }

  private static void awaitMyTurn() throws Exception {
    // Screen state 10 is what the other tests wait for before pressing keys at the table.
    Midlet.await("the player's turn", () -> session.currentTurn == 0 && canvas.screenState == 10);
  }

  @Test
  public void cursorWrapsAndUpPicksDownUnpicks() throws Exception {
    Midlet.cursorTo(0);
    // LEFT from the first card wraps to the last, and RIGHT from there wraps back to 0.
    Midlet.press(Midlet.LEFT);
    assertEquals(hand().size() - 1, Midlet.intField("selectedCardIndex"));
    Midlet.press(Midlet.RIGHT);
    assertEquals(0, Midlet.intField("selectedCardIndex"));
    // A second UP on the same card doesn't add it again.
    Midlet.press(Midlet.UP, Midlet.UP);
    assertEquals(1, picked().size());
    assertSame(hand().elementAt(0), picked().elementAt(0));
    Midlet.press(Midlet.DOWN);
    assertEquals(0, picked().size());
  }

  @Test
  public void dealGivesThirteenEachAndTheThreeOfDiamondsOpens() throws Exception {
    // A separate session, dealt only to check the deal; the seen array catches any id dealt twice.
    GameSession dealt = new GameSession("Baby", "Baby", "Baby", canvas);
    Hand[] hands = {dealt.player1Hand, dealt.player2Hand, dealt.player3Hand, dealt.player4Hand};
    boolean[] seen = new boolean[53];
    for (int seat = 0; seat < 4; seat++) {
      assertEquals(13, hands[seat].cards.size());
      for (int i = 0; i < 13; i++) {
        int id = ((Card) hands[seat].cards.elementAt(i)).id;
        assertFalse(seen[id]);
        seen[id] = true;
      }
    }
    boolean holds = false;
    for (int i = 0; i < 13; i++) {
      // The seat whose turn it is must hold the three of diamonds.
      holds |= ((Card) hands[dealt.currentTurn].cards.elementAt(i)).value == 42;
    }
    assertTrue(holds);
    // In the shared game either a computer seat opened with 42, or the turn reached the player,
    // whose lowest card must then be 42.
    Midlet.await("the first play", () -> session.playedCards.size() > 0 || session.currentTurn == 0);
    if (session.playedCards.size() > 0) {
      assertEquals(42, ((Card) session.playedCards.elementAt(0)).value);
    } else {
      assertEquals(42, ((Card) hand().elementAt(0)).value);
    }
  }

  @Test
  public void emptyOrInvalidPickShowsItsWarning() throws Exception {
    awaitMyTurn();
    int cards = hand().size();
    // FIRE with nothing picked sets message type 5; the wait lets the warning clear before the
    // next keys.
    Midlet.press(Midlet.FIRE);
    assertEquals(5, Midlet.intField("turnMessageType"));
    Midlet.await("the table", () -> canvas.screenState == 10);
    Midlet.cursorTo(0);
    // Picks the first card, wraps to the last and picks it, then tries to play that pair of two
    // faces: message 4 and no card leaves the hand.
    Midlet.press(Midlet.UP, Midlet.LEFT, Midlet.UP, Midlet.FIRE);
    assertEquals(4, Midlet.intField("turnMessageType"));
    assertEquals(cards, hand().size());
    Midlet.await("the table", () -> canvas.screenState == 10);
    // DOWN unpicks the last card, RIGHT wraps to the first, DOWN unpicks it.
    Midlet.press(Midlet.DOWN, Midlet.RIGHT, Midlet.DOWN);
    assertEquals(0, picked().size());
  }

  @Test
  public void pairPickedHigherFirstLeavesTheHand() throws Exception {
    awaitMyTurn();
    // With lastPlayer "p1" the player may lead, as the pass test shows by being refused.
    session.lastPlayer = "p1";
    Card lower = (Card) hand().elementAt(0);
    Card higher = (Card) hand().elementAt(1);
    // The two lowest cards become the threes of diamonds and clubs, a pair; the cursor picks the
    // higher one first.
    lower.id = lower.value = 42;
    higher.id = higher.value = 29;
    int cards = hand().size();
    Midlet.cursorTo(1);
    Midlet.press(Midlet.UP, Midlet.LEFT, Midlet.UP, Midlet.FIRE);
    assertEquals(cards - 2, hand().size());
    assertFalse(hand().contains(lower));
    assertFalse(hand().contains(higher));
  }

  @Test
  public void passWithKeyOneUnlessLeading() throws Exception {
    awaitMyTurn();
    String lastPlayer = session.lastPlayer;
    session.lastPlayer = "p1";
    // Passing while leading is refused with message 1 and the turn stays with the player.
    Midlet.press(Midlet.PASS);
    assertEquals(1, Midlet.intField("turnMessageType"));
    assertEquals(0, session.currentTurn);
    Midlet.await("the table", () -> canvas.screenState == 10);
    // Any last player but "p1" lets the pass go through: the turn moves on and the hand keeps its
    // size.
    session.lastPlayer = lastPlayer.equals("p1") ? "p2" : lastPlayer;
    int cards = hand().size();
    Midlet.press(Midlet.PASS);
    assertTrue(session.currentTurn != 0);
    assertEquals(cards, hand().size());
  }

  @Test
  public void playingABeatingCardTakesItOutOfTheHand() throws Exception {
    awaitMyTurn();
    // Leading, the lowest card alone is a valid play and must move to the played cards.
    session.lastPlayer = "p1";
    Card lowest = (Card) hand().elementAt(0);
    Midlet.cursorTo(0);
    Midlet.press(Midlet.UP, Midlet.FIRE);
    assertFalse(hand().contains(lowest));
    assertTrue(session.playedCards.contains(lowest));
  }

  @Test
  public void rightSoftKeyPausesResumeReturnsAndQuitGameEndsThePlay() throws Exception {
    // The right soft key pauses to state 0, FIRE returns to the table with the same session, and
    // menu item 5 (QUIT GAME while paused) leads to state 12.
    Midlet.press(Midlet.RIGHT_SOFT);
    assertEquals(0, canvas.screenState);
    Midlet.press(Midlet.FIRE);
    assertEquals(10, canvas.screenState);
    assertSame(session, Midlet.session());
    Midlet.press(Midlet.RIGHT_SOFT);
    Midlet.selectMenuItem(5);
    assertEquals(12, canvas.screenState);
    Midlet.press(Midlet.LEFT_SOFT);
    assertEquals(27, canvas.screenState);
    Thread play = GameSession.braddeuce;
    Midlet.press(Midlet.RIGHT_SOFT);
    Midlet.newGame();
    // The old game's thread must end within two seconds of the new game starting.
    play.join(2000);
    assertFalse(play.isAlive());
  }

  @Test
  public void scoringChargesAsTheInstructionsSay() throws Exception {
    // Cards left per seat, cut down by setSize. In case 0 the empty seat wins and takes 9, 10
    // doubled to 20 and 13 tripled to 39; in case 1 seat 1 takes 11 doubled to 22, 1, and 12
    // doubled to 24.
    int[][] cases = {{0, 9, 10, 13}, {11, 0, 1, 12}};
    int[][] expected = {{200 + 9 + 20 + 39, 200 - 9, 200 - 20, 200 - 39}, {200 - 22, 200 + 22 + 1 + 24, 200 - 1, 200 - 24}};
    for (int c = 0; c < cases.length; c++) {
      GameSession round = new GameSession("Baby", "Baby", "Baby", canvas);
      Hand[] hands = {round.player1Hand, round.player2Hand, round.player3Hand, round.player4Hand};
      for (int seat = 0; seat < 4; seat++) {
        hands[seat].cards.setSize(cases[c][seat]);
      }
      // Scores start at 200 with empty histories, so each case is measured from the same totals.
      canvas.playerScore0 = canvas.playerScore1 = canvas.playerScore2 = canvas.playerScore3 = 200;
      canvas.scoreHistory0 = new Vector();
      canvas.scoreHistory1 = new Vector();
      canvas.scoreHistory2 = new Vector();
      canvas.scoreHistory3 = new Vector();
      assertTrue(round.finishRound());
      assertEquals(expected[c][0], canvas.playerScore0);
      assertEquals(expected[c][1], canvas.playerScore1);
      assertEquals(expected[c][2], canvas.playerScore2);
      assertEquals(expected[c][3], canvas.playerScore3);
      // A second finishRound for the same round must leave the scores as they were.
      assertTrue(round.finishRound());
      assertEquals(expected[c][0], canvas.playerScore0);
    }
  }
}
