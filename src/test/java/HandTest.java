/*
 * Checks how a computer seat, built as a BabyPlayer or NormalPlayer, splits its cards into groups
 * and picks a move. seat() adds every card id before calling prepare(), so the grouping sees the
 * whole hand and fills combos, pairs and singles. ids() turns a group of Card objects into an id
 * list, so each group is compared as a string, order included. The move tests then call chooseMove
 * with the table and three counts, and check the group it returns and the cards it removes.
 */
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How a computer seat groups its cards, leads, beats and passes. */
public class HandTest {

  /**
   * Calls prepare() only after the last addCard, so the groups cover the whole hand, and returns
   * the same Hand so a test can build it and use it in one expression.
   */
  private static Hand seat(Hand hand, int... ids) {
    for (int i = 0; i < ids.length; i++) {
      hand.addCard(ids[i]);
    }
    hand.prepare();
    return hand;
  }

  /**
   * Keeps each Card's id in the group's own order, so Vector.toString compares both which cards
   * are in a group and the order they are in.
   */
  private static Vector ids(Vector group) {
    Vector ids = new Vector();
    for (int i = 0; i < group.size(); i++) {
      ids.addElement(Integer.valueOf(((Card) group.elementAt(i)).id));
    }
    return ids;
  }

  @Test
  public void prepareTakesFiveCardHandsThenPairsAndPutsEachCardInOneGroup() {
    Hand hand = seat(new BabyPlayer(), 42, 30, 18, 6, 7, 11, 24, 37, 13, 2, 28, 41, 20);
    assertEquals(1, hand.combos.size());
    assertTrue(Card.isStraightGroup((Vector) hand.combos.elementAt(0)));
    assertEquals(2, hand.pairs.size());
    assertEquals("[37, 24]", ids((Vector) hand.pairs.elementAt(0)).toString());
    assertEquals("[41, 28]", ids((Vector) hand.pairs.elementAt(1)).toString());
    assertEquals("[7, 11, 13, 2]", ids(hand.singles).toString());
    // Each of the 13 cards sits in exactly one group: 4 singles + 2 × 2 pair cards + 5 × 1 combo
    // cards = 13.
    assertEquals(13, hand.singles.size() + 2 * hand.pairs.size() + 5 * hand.combos.size());
  }

  @Test
  public void findCombinationListsStraightsAndFlushesLowestFirst() {
    Hand hand = new BabyPlayer();
    // Called on a Hand that was never prepared, straight on a list of Cards, so this checks only
    // the search itself.
    Vector found = hand.findCombination(CardTest.cards(42, 30, 18, 6, 7, 8, 40, 44, 46, 50));
    assertEquals(3, found.size());
    // The two straights share four cards, so one card can appear in several found groups, unlike
    // the groups prepare() builds.
    assertEquals("[42, 30, 44, 6, 46]", ids((Vector) found.elementAt(0)).toString());
    assertEquals("[30, 44, 6, 46, 8]", ids((Vector) found.elementAt(1)).toString());
    assertTrue(Card.isFlushGroup((Vector) found.elementAt(2)));
    // When nothing is found the result is an empty Vector, since size() is called on it.
    assertEquals(0, hand.findCombination(CardTest.cards(42, 30, 18, 6, 9)).size());
  }

  @Test
  public void leadsTheGroupHoldingItsLowestCardOnAnEmptyTable() {
    Hand hand = seat(new BabyPlayer(), 42, 29, 5, 9, 13);
    Vector move = hand.chooseMove(new Vector(), new Vector(), 13, 13, 13);
    assertEquals("[42, 29]", ids(move).toString());
    // Playing the pair takes both cards out of cards and removes the pair from pairs, leaving 5 −
    // 2 = 3 cards and no pairs.
    assertEquals(3, hand.cards.size());
    assertEquals(0, hand.pairs.size());
  }

  @Test
  public void beatsWithItsLowestGroupOfTheTablesCountOrPasses() {
    Hand hand = seat(new BabyPlayer(), 42, 5, 9, 22, 13);
    Vector move = hand.chooseMove(CardTest.cards(44), new Vector(), 13, 13, 13);
    assertEquals("[5]", ids(move).toString());
    assertFalse(hand.cards.contains(move.elementAt(0)));
    assertFalse(hand.singles.contains(move.elementAt(0)));
    // A two-card table is answered with a pair, and a single card that cannot be beaten gives an
    // empty move.
    assertEquals("[22, 9]", ids(hand.chooseMove(CardTest.cards(44, 31), new Vector(), 13, 13, 13)).toString());
    assertEquals(0, hand.chooseMove(CardTest.cards(2), new Vector(), 13, 13, 13).size());
    assertEquals(0, hand.chooseMove(CardTest.cards(40, 41, 42, 43, 44), new Vector(), 13, 13, 13).size());
    // Only two moves took cards, so 5 − 1 − 2 = 2 remain, and the passes left the hand as it was.
    assertEquals(2, hand.cards.size());
  }

  @Test
  public void normalPlayerPlaysItsHighestWhileAnotherSeatHoldsOneCard() {
    Hand hand = seat(new NormalPlayer(), 42, 5, 9, 13);
    // The table and the hand stay the same here, and only the fourth argument of chooseMove
    // changes, from 2 to 1, which turns the move from [5] into [13].
    assertEquals("[5]", ids(hand.chooseMove(CardTest.cards(44), new Vector(), 13, 2, 3)).toString());
    assertEquals("[13]", ids(hand.chooseMove(CardTest.cards(44), new Vector(), 13, 1, 3)).toString());
  }
}
