import java.util.Vector;

/**
 * One of the 52 cards. Ids run in suit blocks, 1-13 spades, 14-26 hearts, 27-39 clubs and
 * 40-52 diamonds, each block ace, 2, 3 ... king; value is the same number, so 42 is the three of
 * diamonds, the lowest card. Card order: 3 lowest, then 4 ... king, ace, 2 highest; equal faces go
 * diamonds < clubs < hearts < spades.
 */
public final class Card {

  private static final String[] SUITS = {"Spades", "Hearts", "Clubs", "Diamonds"};

  public int id;

  public int value;

  public Card(int id) {
    this.id = id;
    this.value = id;
  }

  /** The suit's name. */
  public final String label() {
    // Ids 1-13 give 0 (Spades) and ids 40-52 give 3 (Diamonds).
    return SUITS[(id - 1) / 13];
  }

  /** The face number: ace 1, 2 ... king 13. */
  public final int rank() {
    return (id - 1) % 13 + 1;
  }

  /** The face in card order: 3 is 0 ... king 10, ace 11, 2 is 12. */
  static int face(Card card) {
    // Rank 3 gives 13 % 13 = 0, the ace (1) gives 11 and the 2 gives 12.
    return (card.rank() + 10) % 13;
  }

  /** The card's place in card order, 0 for the three of diamonds to 51 for the two of spades. */
  static int strength(Card card) {
    // Four places per face, diamonds lowest. For id 42, face 0 and suit 3 give 0 + 3 - 3 = 0. For
    // id 2, face 12 and suit 0 give 48 + 3 = 51.
    return face(card) * 4 + 3 - (card.id - 1) / 13;
  }

  public static boolean isStraightGroup(Vector cards) {
    if (cards.size() != 5) {
      return false;
    }
    int[] faces = new int[13];
    for (int i = 0; i < 5; i++) {
      faces[face((Card) cards.elementAt(i))]++;
    }
    int run = 0;
    // Any gap or doubled face resets the run. Ace and 2 are the top faces, so J-Q-K-A-2 is a
    // straight but A-2-3-4-5 and K-A-2-3-4 are not.
    for (int f = 0; f < 13 && run < 5; f++) {
      run = faces[f] == 1 ? run + 1 : 0;
    }
    return run == 5;
  }

  public static boolean isFlushGroup(Vector cards) {
    if (cards.size() != 5) {
      return false;
    }
    for (int i = 1; i < 5; i++) {
      if (!((Card) cards.elementAt(i)).label().equals(((Card) cards.elementAt(0)).label())) {
        return false;
      }
    }
    return true;
  }

  public static boolean isInvalidGroup(Vector cards) {
    return power(cards) < 0;
  }

  /**
   * Whether the cards may go on the table: a valid group of the table's count that ranks above
   * it, or any valid group on an empty table.
   */
  public static boolean beats(Vector cards, Vector table) {
    if (isInvalidGroup(cards)) {
      return false;
    }
    if (table.size() == 0) {
      return true;
    }
    // Groups of different counts never beat each other. power is compared only within one count.
    return cards.size() == table.size() && power(cards) > power(table);
  }

  /**
   * Ranks a group against groups of its own count, or -1 if it is no valid group. Singles and
   * pairs rank by their highest card; five-card hands by kind (straight < flush < full house <
   * four of a kind < straight flush), then by the highest card, or the face of the three or four.
   */
  static int power(Vector cards) {
    int size = cards.size();
    int[] faces = new int[13];
    int high = -1;
    for (int i = 0; i < size; i++) {
      Card card = (Card) cards.elementAt(i);
      faces[face(card)]++;
      high = Math.max(high, strength(card));
    }
    if (size == 1) {
      return high;
    }
    if (size == 2) {
      // high / 4 is the face of the higher card. The pair is valid only when both cards have that
      // face.
      return faces[high / 4] == 2 ? high : -1;
    }
    if (size != 5) {
      return -1;
    }
    boolean straight = isStraightGroup(cards);
    boolean flush = isFlushGroup(cards);
    int three = -1;
    int pairs = 0;
    for (int f = 0; f < 13; f++) {
      if (faces[f] == 4) {
        // Four of a kind returns before the straight and flush checks, and its fifth card can be
        // anything.
        return 400 + f;
      }
      if (faces[f] == 3) {
        three = f;
      } else if (faces[f] == 2) {
        pairs++;
      }
    }
    // Kinds are 100 apart and high is at most 51, so no hand can rank above a higher kind.
    if (straight && flush) {
      return 500 + high;
    }
    if (three >= 0 && pairs == 1) {
      return 300 + three;
    }
    if (flush) {
      return 200 + high;
    }
    return straight ? 100 + high : -1;
  }
}
