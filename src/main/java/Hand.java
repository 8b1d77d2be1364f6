import java.util.Vector;

/**
 * The cards of one seat. A computer seat keeps them grouped, each card in one group: singles,
 * pairs (each a Vector of two cards) and combos (each a Vector of five).
 */
public abstract class Hand {

  public Vector cards = new Vector();

  public Vector singles = new Vector();

  public Vector pairs = new Vector();

  public Vector combos = new Vector();

  public final void addCard(int id) {
    cards.addElement(new Card(id));
  }

  /** Sorts the cards in place, lowest first. */
  public final void sortCards(Vector hand) {
    // Insertion sort by strength. Each card moves left past the stronger cards before it, so the
    // result runs lowest to highest.
    for (int i = 1; i < hand.size(); i++) {
      Object card = hand.elementAt(i);
      int j = i;
      while (j > 0 && Card.strength((Card) hand.elementAt(j - 1)) > Card.strength((Card) card)) {
        j--;
      }
      hand.removeElementAt(i);
      hand.insertElementAt(card, j);
    }
  }

  /** For the player's seat: the hand shows lowest to highest. */
  public final void reset() {
    sortCards(cards);
  }

  /**
   * For a computer seat: five-card hands are taken out one at a time, then pairs; the rest are
   * singles.
   */
  public final void prepare() {
    sortCards(cards);
    // singles begins as a copy of every card, and the groups are taken out of it.
    singles = new Vector();
    pairs = new Vector();
    combos = new Vector();
    for (int i = 0; i < cards.size(); i++) {
      singles.addElement(cards.elementAt(i));
    }
    Vector found = findCombination(singles);
    while (found.size() > 0) {
      // Only the lowest found hand is taken. The search runs again because its cards may also sit
      // in other found hands.
      Vector combo = (Vector) found.elementAt(0);
      combos.addElement(combo);
      for (int i = 0; i < combo.size(); i++) {
        singles.removeElement(combo.elementAt(i));
      }
      found = findCombination(singles);
    }
    // Pairs are made only from cards that no five-card hand took.
    regroupPairs();
  }

  /**
   * The five-card straights and flushes that the cards make, lowest first: a straight takes the
   * lowest card of each face, a flush the five lowest cards of its suit.
   */
  public final Vector findCombination(Vector hand) {
    Vector sorted = new Vector();
    for (int i = 0; i < hand.size(); i++) {
      sorted.addElement(hand.elementAt(i));
    }
    sortCards(sorted);
    Vector found = new Vector();
    // start goes from 0 to 8; the faces are start to start + 4. Start 8 is J-Q-K-A-2.
    for (int start = 0; start + 5 <= 13; start++) {
      Vector straight = new Vector();
      for (int i = 0; i < sorted.size() && straight.size() < 5; i++) {
        Card card = (Card) sorted.elementAt(i);
        // The cards are sorted lowest first, so each face is filled by its lowest card.
        if (Card.face(card) == start + straight.size()) {
          straight.addElement(card);
        }
      }
      if (straight.size() == 5) {
        addGroup(found, straight);
      }
    }
    for (int suit = 0; suit < 4; suit++) {
      Vector flush = new Vector();
      for (int i = 0; i < sorted.size() && flush.size() < 5; i++) {
        Card card = (Card) sorted.elementAt(i);
        // Suit index 0 is spades and 3 is diamonds, as in Card.label.
        if ((card.id - 1) / 13 == suit) {
          flush.addElement(card);
        }
      }
      if (flush.size() == 5) {
        addGroup(found, flush);
      }
    }
    return found;
  }

  /** Two singles of one face become a pair; pairs are kept lowest first. */
  public final void regroupPairs() {
    sortCards(singles);
    // After the sort, cards of one face sit side by side.
    for (int i = 0; i + 1 < singles.size(); i++) {
      if (((Card) singles.elementAt(i)).rank() == ((Card) singles.elementAt(i + 1)).rank()) {
        Vector pair = new Vector();
        pair.addElement(singles.elementAt(i));
        pair.addElement(singles.elementAt(i + 1));
        singles.removeElementAt(i + 1);
        singles.removeElementAt(i);
        addGroup(pairs, pair);
        // Undoes the coming i++ so the new neighbours at i are checked. Three of a face give one
        // pair and one single.
        i--;
      }
    }
  }

  /** A seat that takes no cards from others. */
  public boolean decideMove(Vector otherSingles1, Vector otherSingles2, Vector otherSingles3) {
    return false;
  }

  /**
   * The cards this seat plays now, taken out of its cards and groups, or an empty Vector to
   * pass.
   */
  public Vector chooseMove(Vector lastPlayed, Vector playedCards, int count1, int count2, int count3) {
    return play(lastPlayed, false);
  }

  /**
   * On an empty table the group holding the lowest card leads; otherwise the lowest (or highest)
   * group of the table's count that beats it is played, or the seat passes.
   */
  protected final Vector play(Vector table, boolean highest) {
    Vector groups = new Vector();
    // Groups are listed singles, then pairs, then combos, each lowest first. With highest set, the
    // walk starts from the last combo.
    for (int i = 0; i < singles.size(); i++) {
      Vector single = new Vector();
      single.addElement(singles.elementAt(i));
      groups.addElement(single);
    }
    for (int i = 0; i < pairs.size(); i++) {
      groups.addElement(pairs.elementAt(i));
    }
    for (int i = 0; i < combos.size(); i++) {
      groups.addElement(combos.elementAt(i));
    }
    Vector move = new Vector();
    // An empty hand leaves move empty, which is a pass.
    for (int i = 0; i < groups.size() && cards.size() > 0; i++) {
      Vector group = (Vector) groups.elementAt(highest ? groups.size() - 1 - i : i);
      // After prepare the cards are sorted, so element 0 is the lowest card, and the group holding
      // it leads.
      if (table.size() == 0 ? group.contains(cards.elementAt(0)) : Card.beats(group, table)) {
        move = group;
        break;
      }
    }
    for (int i = 0; i < move.size(); i++) {
      cards.removeElement(move.elementAt(i));
      singles.removeElement(move.elementAt(i));
    }
    // For a single, its wrapper Vector is in neither list, so these removals find nothing.
    pairs.removeElement(move);
    combos.removeElement(move);
    return move;
  }

  /** Inserts the group after those that rank at or below it. */
  private static void addGroup(Vector groups, Vector group) {
    int at = groups.size();
    // The comparison is strictly greater, so a group of equal power goes after those already
    // there.
    while (at > 0 && Card.power((Vector) groups.elementAt(at - 1)) > Card.power(group)) {
      at--;
    }
    groups.insertElementAt(group, at);
  }
}
