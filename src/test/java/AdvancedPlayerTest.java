import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** How an advanced seat swaps cards with another hand's singles to build better groups. */
public class AdvancedPlayerTest {

  private static int[] sortedIds(Vector cards) {
    int[] ids = new int[cards.size()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = ((Card) cards.elementAt(i)).id;
    }
    // Sorted so the comparison ignores order.
    Arrays.sort(ids);
    return ids;
  }

  @Test
  public void eachSwapMovesCardsBetweenTheHandsWithoutLosingOrDoublingAny() throws Exception {
    // own cards, the other hand's singles, what the other hand holds afterwards
    int[][][] cases = {
        {{4, 18, 32, 46, 8, 13, 15}, {42}, {8}}, // a lower straight: 8 handed back
        {{18, 20, 22, 24, 26, 2}, {17}, {26}}, // a lower flush: its king, the lowest leftover, back
        {{42, 30, 18, 9, 11, 13}, {46, 45, 2}, {2, 9, 11}}, // more than five singles make a straight
        {{42, 29, 44, 31, 46, 33, 48, 35, 13}, {16}, {13}}, // a pair and a third card: full house
        {{42, 44, 31, 9, 13}, {15, 20}, {20, 42}}, // the other's highest for the lowest single
    };
    // tryPlay is private, so it is reached by reflection.
    Method tryPlay = AdvancedPlayer.class.getDeclaredMethod("tryPlay", Vector.class);
    tryPlay.setAccessible(true);
    for (int c = 0; c < cases.length; c++) {
      AdvancedPlayer hand = new AdvancedPlayer();
      for (int i = 0; i < cases[c][0].length; i++) {
        hand.addCard(cases[c][0][i]);
      }
      hand.prepare();
      Vector other = CardTest.cards(cases[c][1]);
      // Both hands' cards before the swap. Once the other's final cards are removed, the rest must
      // match this hand exactly, with none lost or doubled.
      Vector all = new Vector(hand.cards);
      all.addAll(other);
      assertTrue(((Boolean) tryPlay.invoke(hand, other)).booleanValue());
      assertEquals(Arrays.toString(cases[c][2]), Arrays.toString(sortedIds(other)));
      all.removeAll(other);
      assertEquals(Arrays.toString(sortedIds(all)), Arrays.toString(sortedIds(hand.cards)));
    }
  }
}
