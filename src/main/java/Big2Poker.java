import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows Big2Canvas, which loads its art on a thread of its own, and plays the music. */
public class Big2Poker extends MIDlet {

  public static Display display;

  public static Graphics currentGraphics;

  private static Player musicPlayer;

  public SubmitScreen submitScreen;

  public GlobalScoreScreen globalScoreScreen;

  private Big2Canvas canvas;

  protected void startApp() {
    // startApp runs again after every pause, so the null check keeps the canvas, the screens and
    // the loading thread from being made twice.
    if (canvas == null) {
      display = Display.getDisplay(this);
      canvas = new Big2Canvas(this);
      canvas.initScreen();
      submitScreen = new SubmitScreen(this);
      globalScoreScreen = new GlobalScoreScreen(this);
      display.setCurrent(canvas);
      new Thread(canvas).start();
    }
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    stopMusic();
  }

  /** Plays /music.mid in a loop; the player is made once and started again on later calls. */
  public static void playMusic() {
    try {
      if (musicPlayer == null) {
        musicPlayer = Manager.createPlayer(Big2Poker.class.getResourceAsStream("/music.mid"), "audio/midi");
        // A loop count of -1 repeats the music without end.
        musicPlayer.setLoopCount(-1);
      }
      // Later calls start the same player again instead of making a new one.
      musicPlayer.start();
    } catch (Exception e) {
      System.out.println("Unable to play the music " + e);
    }
  }

  public static void stopMusic() {
    try {
      if (musicPlayer != null) {
        musicPlayer.stop();
      }
    } catch (Exception e) {
      System.out.println("Unable to stop the music " + e);
    }
  }
}
