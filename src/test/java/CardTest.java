/*
 * Checks Card's ordering and group rules through beats, isInvalidGroup, isStraightGroup and
 * isFlushGroup, on groups built from card ids by cards, which AdvancedPlayerTest uses too.
 */
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card order and the groups that may go on the table. */
public class CardTest {

  /** Ids: spades 1-13, hearts 14-26, clubs 27-39, diamonds 40-52, each ace first. */
  static Vector cards(int... ids) {
    Vector group = new Vector();
    for (int i = 0; i < ids.length; i++) {
      group.addElement(new Card(ids[i]));
    }
    return group;
  }

  @Test
  public void singlesGoByFaceThenSuitWithTheTwoHighest() {
    // 29 and 42 are both threes, and clubs is above diamonds; 3 and 16 are the threes of spades
    // and hearts.
    assertTrue(Card.beats(cards(29), cards(42)));
    assertTrue(Card.beats(cards(3), cards(16)));
    // Face comes before suit: the ace of diamonds (40) beats the king of spades (13), and the two
    // of diamonds (41) beats the ace of spades (1).
    assertTrue(Card.beats(cards(40), cards(13)));
    assertTrue(Card.beats(cards(41), cards(1)));
    assertFalse(Card.beats(cards(42), cards(29)));
    // A card doesn't beat itself, since beats needs a strictly greater power.
    assertFalse(Card.beats(cards(29), cards(29)));
  }

  @Test
  public void pairsGoByTheirHigherCardAndMustShareAFace() {
    // Both are pairs of threes; the three of spades (3) tops the three of hearts (16), whatever
    // order the pair is given in.
    assertTrue(Card.beats(cards(42, 3), cards(29, 16)));
    assertFalse(Card.beats(cards(29, 16), cards(3, 42)));
    // 42 and 43 are the three and four of diamonds, two faces, so no pair.
    assertTrue(Card.isInvalidGroup(cards(42, 43)));
    assertFalse(Card.beats(cards(42, 43), new Vector()));
  }

  @Test
  public void invalidGroupsAndOtherCountsNeverGoDown() {
    assertTrue(Card.isInvalidGroup(new Vector()));
    assertTrue(Card.isInvalidGroup(cards(42, 29, 16)));
    assertTrue(Card.isInvalidGroup(cards(42, 29, 16, 3)));
    // Threes of diamonds and clubs with the 5 and 6 of spades and the 7 of hearts: a pair inside
    // five cards that form no hand.
    assertTrue(Card.isInvalidGroup(cards(42, 29, 5, 6, 20)));
    assertTrue(Card.beats(cards(42), new Vector()));
    assertFalse(Card.beats(cards(1, 14), cards(42)));
    assertFalse(Card.beats(cards(2), cards(42, 29)));
  }

  @Test
  public void straightsRunInCardOrderFromThreeUpToTwo() {
    assertTrue(Card.isStraightGroup(cards(42, 30, 18, 6, 7)));
    // Jack, queen, king, ace, two is a straight, since the two is the top face; queen to three
    // wraps and isn't.
    assertTrue(Card.isStraightGroup(cards(24, 12, 13, 27, 2)));
    assertFalse(Card.isStraightGroup(cards(12, 13, 27, 2, 16)));
    // Diamonds ace through five is a flush but no straight: in card order those faces aren't in
    // one run.
    assertFalse(Card.isStraightGroup(cards(40, 41, 42, 43, 44)));
    assertTrue(Card.isFlushGroup(cards(40, 41, 42, 43, 50)));
    assertFalse(Card.isFlushGroup(cards(40, 41, 42, 43, 1)));
  }

  @Test
  public void fiveCardHandsGoByKindThenWithinTheKind() {
    Vector straight = cards(42, 30, 18, 6, 7);
    Vector higherStraight = cards(43, 31, 19, 7, 8);
    Vector flush = cards(40, 42, 44, 46, 48);
    // Three threes with the fours of diamonds and clubs rank 300; the higher full house holds
    // three fours, so 301.
    Vector fullHouse = cards(42, 29, 16, 43, 30);
    Vector higherFullHouse = cards(4, 17, 30, 42, 29);
    Vector four = cards(42, 29, 16, 3, 1);
    Vector straightFlush = cards(42, 43, 44, 45, 46);
    // Each kind adds a step of 100, so any flush outranks any straight whatever its cards.
    assertTrue(Card.beats(higherStraight, straight));
    assertTrue(Card.beats(flush, higherStraight));
    assertTrue(Card.beats(fullHouse, flush));
    assertTrue(Card.beats(higherFullHouse, fullHouse));
    assertTrue(Card.beats(four, higherFullHouse));
    assertTrue(Card.beats(straightFlush, four));
    assertFalse(Card.beats(four, straightFlush));
    assertFalse(Card.beats(straight, higherStraight));
  }
}
