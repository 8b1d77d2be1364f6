import java.util.Vector;

/**
 * A computer seat that plays as Hand, but while another seat holds a single card it plays its
 * highest group that beats the table.
 */
public class NormalPlayer extends Hand {

  public Vector chooseMove(Vector lastPlayed, Vector playedCards, int count1, int count2, int count3) {
    // Any other seat holding one card switches this seat to its highest beating group.
    return play(lastPlayed, count1 == 1 || count2 == 1 || count3 == 1);
  }
}
