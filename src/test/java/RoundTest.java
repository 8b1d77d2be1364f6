/*
 * Plays whole rounds through the running MIDlet, with one game started once for the class, and
 * checks the scores, the history rows and the result-table keys. JUnit does not fix the order of
 * these tests, so each one first looks at screenState: 14, the result table, or 10, the table in
 * play. It then presses or plays until it reaches the state it needs. Midlet.playRound() plays the
 * human seat until state 14 shows, and cost() gives what each losing seat should pay.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Whole rounds through the running MIDlet: the scoring and the result table, CONTINUE, EXIT and
 * GAME OVER. Each test starts in a game or on its result table.
 */
public class RoundTest {

  private static Big2Canvas canvas;

  @BeforeClass
  public static void startGame() throws Exception {
    canvas = Midlet.start("http://localhost:1/none");
    Midlet.newGame();
  }

  /**
   * Copies the four scores into a new array, so a snapshot taken before a round stays the same
   * while the canvas fields change.
   */
  private static int[] scores() {
    return new int[] {canvas.playerScore0, canvas.playerScore1, canvas.playerScore2, canvas.playerScore3};
  }

  /** What a seat left holding cards pays, as the instructions say. */
  private static int cost(int cards) {
    // Thirteen cards cost 39, ten to twelve cost double (10 → 20), and nine or fewer cost one each
    // (9 → 9).
    return cards == 13 ? 39 : cards > 9 ? 2 * cards : cards;
  }

  @Test
  public void roundEndScoresEverySeatAndShowsEveryRound() throws Exception {
    int[] before = scores();
    int rounds = GameStrings.scoreHistory.length;
    if (canvas.screenState == 14) {
      Midlet.press(Midlet.LEFT_SOFT);
      Midlet.await("the next deal", () -> canvas.screenState == 10);
      // Read again once the new deal shows, so the row count belongs to the round about to be
      // played.
      rounds = GameStrings.scoreHistory.length;
    }
    GameSession session = Midlet.session();
    Midlet.playRound();
    // Taken from the session held before playRound(), so these are the finished round's hands with
    // the cards left in them.
    Hand[] hands = {session.player1Hand, session.player2Hand, session.player3Hand, session.player4Hand};
    int[] after = scores();
    int paid = 0;
    int winner = -1;
    for (int seat = 0; seat < 4; seat++) {
      if (hands[seat].cards.size() == 0) {
        winner = seat;
      } else {
        assertEquals(before[seat] - cost(hands[seat].cards.size()), after[seat]);
        paid += cost(hands[seat].cards.size());
      }
    }
    // The seat with no cards left collects what the others pay; for example, losers holding 3, 10
    // and 13 cards pay 3 + 20 + 39 = 62.
    assertEquals(before[winner] + paid, after[winner]);
    // Exactly one row is added per round, at index rounds, and it holds the new scores as strings.
    assertEquals(rounds + 1, GameStrings.scoreHistory.length);
    for (int seat = 0; seat < 4; seat++) {
      assertEquals("" + after[seat], GameStrings.scoreHistory[rounds][seat]);
    }
  }

  @Test
  public void continueDealsAgainAndKeepsTheScores() throws Exception {
    if (canvas.screenState != 14) {
      Midlet.playRound();
    }
    GameSession finished = Midlet.session();
    int[] before = scores();
    Midlet.press(Midlet.LEFT_SOFT);
    // Waits for a different session object as well as state 10, so the check cannot pass on the
    // round that has just finished.
    Midlet.await("the next deal", () -> canvas.screenState == 10 && Midlet.session() != finished);
    assertNotSame(finished, Midlet.session());
    assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(scores()));
  }

  @Test
  public void exitOnTheResultAsksToQuitAndNoReturnsToIt() throws Exception {
    if (canvas.screenState != 14) {
      Midlet.playRound();
    }
    Midlet.press(Midlet.RIGHT_SOFT);
    // The first right soft key opens the quit question, state 12, and the second answers no and
    // returns to state 14.
    assertEquals(12, canvas.screenState);
    Midlet.press(Midlet.RIGHT_SOFT);
    assertEquals(14, canvas.screenState);
  }

  @Test
  public void gameOverOffersMenuWhichLeadsToTheScoreSavePage() throws Exception {
    if (canvas.screenState == 14) {
      Midlet.press(Midlet.LEFT_SOFT);
      Midlet.await("the next deal", () -> canvas.screenState == 10);
    }
    // With every score at 1, each losing seat pays at least 1 and falls to 0 or below, so the
    // round must end the game.
    canvas.playerScore0 = 1;
    canvas.playerScore1 = 1;
    canvas.playerScore2 = 1;
    canvas.playerScore3 = 1;
    Midlet.playRound();
    assertEquals(0, Midlet.session().resultCode());
    Midlet.await("the MENU option", () -> ((Boolean) Midlet.field(canvas, "showMenuOption")).booleanValue());
    // FIRE on the MENU option opens the score-save page, 27, and the right soft key there goes
    // back to the main menu. A new game is then started, so later tests find one.
    Midlet.press(Midlet.FIRE);
    assertEquals(27, canvas.screenState);
    Midlet.press(Midlet.RIGHT_SOFT);
    assertEquals(0, canvas.screenState);
    Midlet.newGame();
  }
}
