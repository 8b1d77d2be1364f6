/** The texts the canvas draws, and the score table of the rounds played. */
public final class GameStrings {

  /**
   * Seven items; ExitTest expects EXIT at index 6.
   */
  public static String[] menuItems = {
    "NEW GAME", "INSTRUCTIONS", "SOUND: ON", "SCORE", "GLOBAL SCORE", "ABOUT", "EXIT"};

  /** Shown while a game is paused; [2] is the sound label while music is off. */
  public static String[] resumeMenuItems = {
    "RESUME", "INSTRUCTIONS", "SOUND: OFF", "SCORE", "GLOBAL SCORE", "QUIT GAME", "EXIT"};

  /** The result table's columns: the player's seat, then the left, top and right seats. */
  public static String[] playerNames = {"BRUNO", "MAX", "DUKE", "SAM"};

  /** One row per round played, one column per seat. */
  public static String[][] scoreHistory = new String[0][4];

  public static String[] invalidPlayLines = {"INVALID", "CARDS!"};

  public static String[] emptySelectionLines = {"NO CARDS", "SELECTED!"};
}
