import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The name entry of the score-save page: SUBMIT sends the name and the player's score to the
 * scorecard server and keeps the name for the local table; BACK returns to the canvas.
 */
public final class SubmitScreen extends TextBox implements CommandListener, Runnable {

  public String playerName = "PLAYER";

  private Big2Poker midlet;

  public SubmitScreen(Big2Poker midlet) {
    // At most 12 characters.
    super("YOUR NAME", "", 12, TextField.ANY);
    this.midlet = midlet;
    addCommand(new Command("SUBMIT", Command.OK, 1));
    addCommand(new Command("BACK", Command.BACK, 2));
    setCommandListener(this);
  }

  public void commandAction(Command command, Displayable displayable) {
    if (command.getCommandType() == Command.OK) {
      // Empty text keeps the previous name, "PLAYER" at first.
      if (getString().length() > 0) {
        playerName = getString();
      }
      // The request blocks, so it runs on its own thread while the canvas comes back at once.
      new Thread(this).start();
    }
    // SUBMIT and BACK both return to the canvas.
    Big2Poker.display.setCurrent(Big2Canvas.instance);
  }

  public void run() {
    String answer;
    try {
      // The server's answer text becomes the alert's message.
      answer = GlobalScoreScreen.request(midlet, "?name=" + encode(playerName) + "&score=" + Big2Canvas.instance.playerScore0);
    } catch (Exception e) {
      System.out.println("Unable to submit the score " + e);
      answer = "NO CONNECTION: THE SCORE WAS NOT SUBMITTED";
    }
    Alert alert = new Alert("SCORE", answer, null, AlertType.INFO);
    alert.setTimeout(2000);
    // The alert shows for 2 seconds, then the canvas returns.
    Big2Poker.display.setCurrent(alert, Big2Canvas.instance);
  }

  /** Escapes the name for the URL's query: letters and digits stay, other bytes become %XX. */
  private static String encode(String text) throws Exception {
    byte[] bytes = text.getBytes("UTF-8");
    StringBuffer encoded = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // & 0xff turns a negative byte into 0-255.
      char c = (char) (bytes[i] & 0xff);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        encoded.append(c);
      } else {
        // 0x100 | c always has three hex digits, and the first is dropped. A space (0x20) gives
        // "120" and then "%20"; 0xc3 gives "%c3" in lower case.
        encoded.append('%').append(Integer.toHexString(0x100 | c).substring(1));
      }
    }
    return encoded.toString();
  }
}
