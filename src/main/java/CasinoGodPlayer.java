/** A computer seat that plays as NormalPlayer; the seats it is handed are not used in play. */
public final class CasinoGodPlayer extends NormalPlayer {

  /**
   * Hand's groups start as empty Vectors, and nothing is kept from the three seats.
   */
  public CasinoGodPlayer(Hand player2, Hand player3, Hand player4) {
  }
}
