/*
 * Checks the local top scores, score submission and the global scorecard through the running
 * MIDlet, with a ScoreServer in the same JVM. The server's /scores URL is passed to the MIDlet as
 * its Score-URL. Before each test the Big2Scores record store is deleted, so local scores start
 * empty. playAndQuit() reaches the score-save page with a chosen score. From there, the right soft
 * key stores the score locally, and the left soft key opens the submit screen.
 */
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The local top scores, score submission and the global scorecard through the running MIDlet,
 * with the scorecard server's stand-in on a free port.
 */
public class ScoreTest {

  private static HttpServer server;

  private static String scoreUrl;

  private static Big2Canvas canvas;

  @BeforeClass
  public static void startServerAndMidlet() throws Exception {
    server = ScoreServer.start(0);
    // Port 0 lets the system choose a free port, and getAddress() gives the port actually bound.
    scoreUrl = "http://localhost:" + server.getAddress().getPort() + "/scores";
    canvas = Midlet.start(scoreUrl);
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  @Before
  public void emptyTheLocalScores() throws Exception {
    // deleteRecordStore throws when the store does not exist yet, which is the normal case on the
    // first run, so the exception is ignored.
    try {
      RecordStore.deleteRecordStore("Big2Scores");
    } catch (Exception e) {
      // none stored yet
    }
  }

  /** Starts a game and quits it from the menu, which leaves the canvas on the score-save page. */
  private static void playAndQuit(int score) throws Exception {
    Midlet.newGame();
    canvas.playerScore0 = score;
    // The key sequence must end on the score-save page, state 27, which the assert checks before
    // any test goes on.
    Midlet.press(Midlet.RIGHT_SOFT);
    Midlet.selectMenuItem(5);
    Midlet.press(Midlet.LEFT_SOFT);
    assertEquals(27, canvas.screenState);
  }

  private static String get(String url) throws Exception {
    InputStream in = new URL(url).openStream();
    // The \A delimiter makes Scanner read the whole body as one token.
    String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    in.close();
    return answer;
  }

  @Test
  public void noOnTheSavePageStoresTheScoreForTheScorePage() throws Exception {
    assertEquals(0, new ScoreStore().loadScores().length);
    playAndQuit(180);
    // Declining to submit still stores the score locally and goes back to the main menu.
    Midlet.press(Midlet.RIGHT_SOFT);
    assertEquals(0, canvas.screenState);
    Midlet.selectMenuItem(3);
    assertEquals(22, canvas.screenState);
    String[][] scores = new ScoreStore().loadScores();
    assertEquals(1, scores.length);
    // The name stored is whatever playerName the submit screen holds, even when nothing was typed.
    assertEquals(canvas.midlet.submitScreen.playerName, scores[0][0]);
    assertEquals("180", scores[0][1]);
    // FIRE leaves the score page with the cursor on item 3, and three UPs bring it back to item 0.
    Midlet.press(Midlet.FIRE, Midlet.UP, Midlet.UP, Midlet.UP);
  }

  @Test
  public void aBetterScoreReplacesTheLowestOnceFiveAreStored() throws Exception {
    ScoreStore store = new ScoreStore();
    int[] stored = {150, 90, 210, 120, 300};
    for (int i = 0; i < stored.length; i++) {
      store.addScore("" + stored[i], null, "P" + i);
    }
    // With five scores stored (90, 120, 150, 210, 300), 100 beats the lowest and takes its place,
    // giving 100, 120, 150, 210, 300 lowest first.
    playAndQuit(100);
    Midlet.press(Midlet.RIGHT_SOFT);
    String[][] scores = store.loadScores();
    assertEquals(5, scores.length);
    assertEquals("100", scores[0][1]);
    assertEquals("300", scores[4][1]);
    playAndQuit(80);
    Midlet.press(Midlet.RIGHT_SOFT);
    // 80 is below the lowest stored score, 100, so nothing changes.
    assertEquals("100", store.loadScores()[0][1]);
  }

  @Test
  public void scoresLoadLowestFirstAndAddScoreReplacesOneOfTheGivenScore() {
    ScoreStore store = new ScoreStore();
    // A null second argument adds a new score; a score string there replaces one entry holding
    // that score.
    store.addScore("40", null, "ANN");
    store.addScore("-5", null, "BEN");
    store.addScore("40", null, "CAT");
    store.addScore("7", null, "DAN; JR");
    String[][] scores = store.loadScores();
    // Loading sorts the scores by number, so -5 comes before 7, and a name with a semicolon and a
    // space comes back unchanged.
    assertEquals("-5 7 40 40", scores[0][1] + " " + scores[1][1] + " " + scores[2][1] + " " + scores[3][1]);
    assertEquals("DAN; JR", scores[1][0]);
    // Only one of the two 40s is replaced: -5, 7, 40, 40 becomes -5, 7, 40, 60, and the count
    // stays 4.
    store.addScore("60", "40", "EVE");
    scores = store.loadScores();
    assertEquals(4, scores.length);
    assertEquals("40", scores[2][1]);
    assertEquals("60", scores[3][1]);
  }

  @Test
  public void submitSendsNameAndScoreToTheServerAndSaysSo() throws Exception {
    playAndQuit(215);
    Midlet.press(Midlet.LEFT_SOFT);
    SubmitScreen submit = canvas.midlet.submitScreen;
    assertSame(submit, Big2Poker.display.getCurrent());
    submit.setString("ANN LEE");
    // Sends the SUBMIT command straight to the screen's handler, as pressing the command would.
    submit.commandAction(new Command("SUBMIT", Command.OK, 1), submit);
    Midlet.await("the answer", () -> Big2Poker.display.getCurrent() instanceof Alert);
    // The Alert shows the server's reply, and the server's list then holds the new line.
    assertEquals("SCORE SUBMITTED", ((Alert) Big2Poker.display.getCurrent()).getString());
    assertTrue(get(scoreUrl).contains("ANN LEE 215\n"));
    Midlet.await("the canvas", () -> Big2Poker.display.getCurrent() == canvas);
    assertEquals(27, canvas.screenState);
    Midlet.press(Midlet.RIGHT_SOFT);
    // After the alert the canvas is still on the save page, and declining there stores the score
    // under the name that was typed.
    assertEquals("ANN LEE", new ScoreStore().loadScores()[0][0]);
  }

  @Test
  public void globalScorecardListsTheServersScoresBestFirstOrSaysNoConnection() throws Exception {
    get(scoreUrl + "?name=LOW&score=12");
    get(scoreUrl + "?name=HIGH&score=412");
    Midlet.selectMenuItem(4);
    Midlet.press(Midlet.LEFT_SOFT);
    Midlet.await("the scorecard", () -> Big2Poker.display.getCurrent() != canvas);
    GlobalScoreScreen board = canvas.midlet.globalScoreScreen;
    assertSame(board, Big2Poker.display.getCurrent());
    Midlet.await("the scores", () -> board.state != 10);
    String rows = Midlet.field(board, "rows").toString();
    // The server lists the best score first, so HIGH 412 must come before LOW 12.
    assertTrue(rows, rows.indexOf("HIGH 412") >= 0 && rows.indexOf("HIGH 412") < rows.indexOf("LOW 12"));
    board.keyPressed(Midlet.RIGHT_SOFT);
    Midlet.await("the canvas", () -> Big2Poker.display.getCurrent() == canvas);
    assertEquals(26, canvas.screenState);
    int port = server.getAddress().getPort();
    server.stop(0);
    Midlet.press(Midlet.LEFT_SOFT);
    // With the server stopped, the board goes to state 12 and does not stay on 10.
    Midlet.await("no connection", () -> board.state == 12);
    // Restarts on the same port, so scoreUrl still works and the @AfterClass stop has a running
    // server to stop.
    server = ScoreServer.start(port);
    board.keyPressed(Midlet.RIGHT_SOFT);
    Midlet.await("the canvas", () -> Big2Poker.display.getCurrent() == canvas);
    // The right soft key leaves the notice with the cursor on item 4, and four UPs return it to
    // item 0.
    Midlet.press(Midlet.RIGHT_SOFT, Midlet.UP, Midlet.UP, Midlet.UP, Midlet.UP);
    assertEquals(0, canvas.screenState);
  }
}
