/*
 * Lets a computer seat improve its own grouped hand by trading cards with other players' singles
 * vectors, and it changes those vectors in place. decideMove gives each of three given vectors an
 * independent random chance to go through tryPlay, and reports whether any trade happened. tryPlay
 * works on this player's singles, pairs and combos. It tries to upgrade a straight or flush, else
 * to build a new group from singles, else to turn pairs into a five-card group, else to swap one
 * card. After each trade, rebuildHand flattens the groups back into cards.
 */
import java.util.Random;
import java.util.Vector;

public final class AdvancedPlayer
    extends NormalPlayer {

  /**
   * Each vector is passed straight to tryPlay, so a trade edits the caller's vector itself rather
   * than a copy.
   */
  public final boolean decideMove(Vector otherSingles1, Vector otherSingles2,
                           Vector otherSingles3){

      boolean play1=false,play2=false,play3=false;
      Random ran=new Random();
      // nextInt() % 100 lies in -99..99, and only 51..99 calls tryPlay, so each of the three
      // vectors is tried or skipped independently of the others.
      int nRandom = ran.nextInt() % 100;
      if(nRandom>50){
        play1=this.tryPlay(otherSingles1);

      }

      nRandom = ran.nextInt() % 100;
      if(nRandom>50){
        play2=this.tryPlay(otherSingles2);

      }

      nRandom=ran.nextInt() % 100;
      if(nRandom>50){
        play3=this.tryPlay(otherSingles3);

      }
      // Returns true when at least one of the up to three trades went through.
      if(play1==false&&play2==false&&play3==false){
        return false;
      }else{
        return true;
      }

  }



  /**
   * Rebuilds cards from singles, both cards of every pair and the first five cards of every combo,
   * then sorts it. Each pair must hold at least two cards and each combo at least five, or
   * elementAt throws. It runs after singles, pairs or combos change, so that cards matches the
   * groups again.
   */
  private void rebuildHand() {
      Vector temp = new Vector();
      for (int x = 0; x < this.singles.size(); x++) {
        temp.addElement(this.singles.elementAt(x));
      }
      for (int x = 0; x < this.pairs.size(); x++) {
        temp.addElement(((Vector)this.pairs.elementAt(x)).elementAt(0));
        temp.addElement(((Vector)this.pairs.elementAt(x)).elementAt(1));
      }
      for (int x = 0; x < this.combos.size(); x++) {

        temp.addElement(((Vector)this.combos.elementAt(x)).elementAt(0));
        temp.addElement(((Vector)this.combos.elementAt(x)).elementAt(1));
        temp.addElement(((Vector)this.combos.elementAt(x)).elementAt(2));
        temp.addElement(((Vector)this.combos.elementAt(x)).elementAt(3));
        temp.addElement(((Vector)this.combos.elementAt(x)).elementAt(4));
      }
      this.sortCards(temp);
      this.cards = temp;
  }

 /*
  * Swaps cards between the given hand and this player's hand to build
  * better groups for this player.
  * @return true if cards were swapped
  * @return false otherwise
  *
  */
  private boolean tryPlay(Vector otherHand) {
          // temp starts as a copy of this player's singles. It collects cards that leave a group
          // and serves as the pool from which, after sorting, the first card goes to otherHand for
          // each card taken, so otherHand keeps its size. At the end temp becomes the new singles.
          Vector temp = new Vector();
          for(int e=0;e<this.singles.size();e++)
          {
            temp.addElement(this.singles.elementAt(e));
          }
          // Only one of three paths runs: combos to upgrade, else more than five singles to
          // combine with otherHand, else pairs or a one-card swap. When combos exist but none can
          // be upgraded, the method falls through to return false.
          if (this.combos.size() > 0) {
            for (int n = 0; n < this.combos.size(); n++) {
              // Straights are tried first and flushes second; any other valid group and any
              // invalid group are skipped, and the loop moves to the next combo.
              if (Card.isInvalidGroup( (Vector) this.combos.elementAt(n)) ==
                  false) {
                if (Card.isStraightGroup( (Vector) this.combos.elementAt(n))) {
                  // attempt pools the combo's cards with all of otherHand, and only the first
                  // group returned by findCombination is used as the new combo.
                  Vector attempt = new Vector();
                  for (int fill = 0;
                       fill < ( (Vector) this.combos.elementAt(n)).size(); fill++) {
            attempt.addElement( ( (Vector) this.combos.elementAt(n)).elementAt(fill));
        }
        for (int add = 0; add < otherHand.size(); add++) {
          attempt.addElement(otherHand.elementAt(add));
        }
        Vector myCombo = this.findCombination(attempt);
        if (myCombo.size() > 0) {
          // Old combo cards left out of the new group go to temp. Example: if the new straight
          // uses two cards from otherHand, two old cards drop out here, and after sorting, temp's
          // first two cards are handed to otherHand below.
          for (int remove = 0;
               remove < ( (Vector) this.combos.elementAt(n)).size(); remove++) {
          if ( ( (Vector) myCombo.elementAt(0)).
              contains( ( (Vector) this.combos.elementAt(n)).elementAt(remove)) 	== false) {
             temp.addElement( ( (Vector) this.combos.elementAt(n)).elementAt(remove));
          }
        }
      sortCards(temp);
      // The old combo is removed and the new one appended at the end; returning right after keeps
      // the shifted index n from being used again.
      this.combos.removeElementAt(n);
      this.combos.addElement(myCombo.elementAt(0));
      // For every card of the new group found in otherHand, that card is removed and temp's first
      // card is appended in its place; temp.elementAt(0) throws if temp runs out first.
      for (int take = 0; take < ( (Vector) myCombo.elementAt(0)).size(); take++) {
        for (int remove = 0; remove < otherHand.size(); remove++) {
          if ( ( (Vector) myCombo.elementAt(0)).elementAt(take).
              equals(otherHand.elementAt(remove)) == true) {
            otherHand.removeElementAt(remove);
            otherHand.addElement(temp.elementAt(0));
            temp.removeElementAt(0);
          }
        }
      }
      this.singles = temp;
      this.rebuildHand();
      return true;
    }
  }
  else if (Card.isFlushGroup( (Vector) this.combos.elementAt(n))) {
    Vector attempt = new Vector();
    for (int fill = 0; fill < ( (Vector) this.combos.elementAt(n)).size(); fill++) {
      attempt.addElement( ( (Vector) this.combos.elementAt(n)).elementAt(fill));
    }
    for (int add = 0; add < otherHand.size(); add++) {
      attempt.addElement(otherHand.elementAt(add));
    }
    Vector myCombo = this.findCombination(attempt);
    if (myCombo.size() > 0) {
        for (int remove = 0;
             remove < ( (Vector) this.combos.elementAt(n)).size(); remove++) {
          if ( ( (Vector) myCombo.elementAt(0)).
              contains( ( (Vector) this.combos.elementAt(n)).elementAt(
              remove)) == false) {
            temp.addElement( ( (Vector) this.combos.elementAt(n)).
                              elementAt(remove));
          }
        }
      sortCards(temp);
      this.combos.removeElementAt(n);
      this.combos.addElement(myCombo.elementAt(0));
      for (int take = 0; take < ( (Vector) myCombo.elementAt(0)).size(); take++) {
        for (int remove = 0; remove < otherHand.size(); remove++) {
          if ( ( (Vector) myCombo.elementAt(0)).elementAt(take).
              equals(otherHand.elementAt(remove)) == true) {
            otherHand.removeElementAt(remove);
            otherHand.addElement(temp.elementAt(0));
            temp.removeElementAt(0);
          }
        }
      }

      this.singles = temp;
      this.rebuildHand();
      return true;
    }
     }
      }
      }
      }else if (this.singles.size() > 5) {

      // With no combos, singles and otherHand are pooled in temp so one group can use cards from
      // both.
      for(int ad=0;ad<otherHand.size();ad++)
      {
       temp.addElement(otherHand.elementAt(ad));
      }
       Vector combo=this.findCombination(temp);
       if (combo.size() > 0) {
         this.combos.addElement(combo.elementAt(0));
         // temp keeps only this player's singles that are not in the combo.
         for(int ad=0;ad<otherHand.size();ad++)
         {
           temp.removeElement(otherHand.elementAt(ad));
         }
         for(int rem=0;rem<((Vector)combo.elementAt(0)).size();rem++)
         {
           temp.removeElement(((Vector)combo.elementAt(0)).elementAt(rem));
         }
         // Each otherHand card used by the combo is replaced by the first card of the sorted
         // leftovers. add-- rechecks the same index, because removeElementAt shifts the next card
         // into it, and break leaves the inner loop since that card is gone.
         for(int add=0;add<otherHand.size();add++)
       {
         for(int rem=0;rem<((Vector)combo.elementAt(0)).size();rem++)
       {
         if(((Vector)combo.elementAt(0)).elementAt(rem).equals(otherHand.elementAt(add)))
      {
        otherHand.removeElementAt(add);
        this.sortCards(temp);
        otherHand.addElement(temp.elementAt(0));
        temp.removeElementAt(0);
        add--;
        break;
      }
      }
      }
      this.singles=temp;
      this.rebuildHand();
      return true;
     }
     }else {
      // With more than two pairs, a pair plus a same-rank card from otherHand plus another pair
      // become one five-card group. Removing one pair still leaves at least two before
      // regroupPairs runs, and pairs.elementAt(0) supplies the second pair.
      if (this.pairs.size() > 2) {
        for (int mult = 0; mult < this.pairs.size(); mult++) {
          int searchValue = ( (Card) ( (Vector) this.pairs.elementAt(mult)).
                             elementAt(0)).rank();
          for (int search = 0; search < otherHand.size(); search++) {
            if (searchValue == ( (Card) otherHand.elementAt(search)).rank()) {
              Vector addCombo = new Vector();
              addCombo.addElement( ( (Vector) this.pairs.elementAt(mult)).
                                  elementAt(0));
              addCombo.addElement( ( (Vector) this.pairs.elementAt(mult)).
                                  elementAt(1));
              addCombo.addElement(otherHand.elementAt(search));
              this.pairs.removeElementAt(mult);
              this.regroupPairs();
              addCombo.addElement( ( (Vector) this.pairs.elementAt(0)).
                                  elementAt(0));
              addCombo.addElement( ( (Vector) this.pairs.elementAt(0)).
                                  elementAt(1));
              this.pairs.removeElementAt(0);
              this.combos.addElement(addCombo);

              // Only the one borrowed card is paid back, with the first card of sorted temp, and
              // the method stops at the first rank match.
              otherHand.removeElementAt(search);
              this.sortCards(temp);
              otherHand.addElement(temp.elementAt(0));
              temp.removeElementAt(0);
              this.singles = temp;
              this.rebuildHand();
              return true;
            }
          }
        }
      }
       else {
        // With two or fewer pairs: take the last card of sorted otherHand and give back the first
        // card of this player's sorted singles plus that card. An empty otherHand makes
        // elementAt(size()-1) throw.
        sortCards(otherHand);
        temp.addElement(otherHand.elementAt(otherHand.size()-1));
        otherHand.removeElementAt(otherHand.size()-1);
        this.sortCards(temp);
        otherHand.addElement(temp.elementAt(0));
        temp.removeElementAt(0);
        this.singles = temp;
        this.rebuildHand();
       return true;
      }
    }
    return false;
  }
}
