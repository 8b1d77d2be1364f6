/*
 * Runs one round of a four-seat card game. The constructor builds seats 2 to 4 from type strings
 * and deals all 52 cards. It then lets the first seat whose class is AdvancedPlayer or
 * CasinoGodPlayer run decideMove against the other seats' singles, and picks the opening seat.
 * run, on the thread held in braddeuce, plays turns 1 to 3 on a tick of about 70 ms, sharing
 * lastPlayed, lastPlayer and playedCards between turns and repainting canvas. isOver, finishRound
 * and resultCode end the round and update the canvas scores, while isValidPlay checks a proposed
 * play against lastPlayed.
 */
import java.util.Random;
import java.util.Vector;

/**
 *
 * <p>Title: The Big Deuce game</p>
 *
 * <p>Description:This Class is responsible for all the games play in a round,it starts
 * a thread and control the time for a player,create a random hand for a player and then
 * start each player to play.</p>
 */
public final class GameSession
    implements Runnable{

  /**
   * Starts as "game"; isOver replaces it with "p1" to "p4", and run enters its loop only if phase
   * is still "game" when run starts.
   */
  private String phase="game";
  /**
   * Tag ("p2" to "p4") of the seat whose non-empty move run last recorded. It is empty until the
   * first such move, so nothing is cleared before that.
   */
  public String lastPlayer="";
  /**
   * Set only for the Advanced, Superman and CasinoGod choices and left null otherwise; here they
   * appear only in printed messages.
   */
  private  String type2;
  private String type3;
  private String type4;
  /**Says the turn of player for playing cards. */
  public int currentTurn=-1;

  /**The cards of the last play on the table. */
  public Vector lastPlayed;

  /**
   * Contains the cards player 2 has decided to play for the current
   * trick. If this Vector is empty, the player has decided to pass.
   */
  public Vector  player2Move;

  /**
    * Contains the cards player 3 has decided to play for the current
    * trick. If this Vector is empty, the player has decided to pass.
    */
  public Vector  player3Move;

  /**
    * Contains the cards player 4 has decided to play for the current
    * trick. If this Vector is empty, the player has decided to pass.
    */
  public Vector  player4Move;

  /**
    * One element for each card played this deal, thereby allowing statistics
    * about the deal to be expressed.
    */
  public Vector  playedCards;


  /**
   * player1Hand is always a Dealer; the other three come from the constructor's type strings.
   */
  public Hand player1Hand;
  public Hand player2Hand;
  public Hand player3Hand;
  public Hand player4Hand;

  /**
   * Repainted around every move; finishRound writes scores and score history into it.
   */
  public Big2Canvas canvas;

  /**
   * Used here only by dealCards.
   */
  public Random random;


  /**
    * True until player 2 gets a turn after cards have been played.
    */
  public boolean  p2Fresh          = true;

  /**
    * True until player 3 gets a turn after cards have been played.
    */
  public boolean  p3Fresh         = true;

  /**
   * True until player 4 gets a turn after cards have been played.
   */
  public boolean  p4Fresh          = true;
  /**
   * Set when dealCards finishes, so cards are dealt at most once; isOver reports false until then.
   */
  private boolean  dealt            = false;

  /*
   * The thread running the main game loop.
   */
  public static Thread     braddeuce;

  /**
   * Each of run's loops compares braddeuce with the running thread, so clearing it makes them exit
   * at their next check. The field is static, so this affects whichever thread last stored it.
   */
  public static void stopGame() {
    braddeuce=null;
  }

  /**
   * Each call starts a new thread on this session and replaces braddeuce, so any thread started
   * earlier leaves its loop at its next check.
   */
  public final void startGame() {
    braddeuce = new Thread(this);
    braddeuce.start();
  }


  /**
   * Each type string is matched exactly against five names; a string matching none leaves that
   * seat's hand null.
   */
  public GameSession(String player2type,String player3type,String player4type,Big2Canvas canvas) {

    random = new Random();
    this.canvas = canvas;
    this.player2Move = new Vector(1, 1);
    this.player3Move = new Vector(1, 1);
    this.player4Move = new Vector(1, 1);
    this.lastPlayed = new Vector(1, 1);
    this.playedCards = new Vector(1, 1);
    player1Hand=new Dealer();

    if (player2type.equals("Baby")){
      player2Hand=new BabyPlayer();
    }else  if (player2type.equals("Normal Player")){
      player2Hand=new NormalPlayer();
    }else  if (player2type.equals("Advanced Player")){
      player2Hand=new AdvancedPlayer();
      this.type2="Cheater";
    }else if(player2type.equals("Superman Player")){
       player2Hand=new SupermanPlayer(this.player2Hand,this.player3Hand,this.player4Hand);
      this.type2="Super Man";
      System.out.println("this is the class of The bigest two  wacth it carefully "+this.type2);
    }else if(player2type.equals("CasinoGod Player")){
       player2Hand=new CasinoGodPlayer(this.player2Hand,this.player3Hand,this.player4Hand);
      this.type2="Casino God";
      System.out.println("this is the class of The bigest two  wacth it carefully "+this.type2);
    }

    if (player3type.equals("Baby")){
      player3Hand=new BabyPlayer();
    }else  if (player3type.equals("Normal Player")){
      player3Hand=new NormalPlayer();
    }else  if (player3type.equals("Advanced Player")){
      player3Hand=new AdvancedPlayer();
      this.type3="Cheater";
    }else if(player3type.equals("Superman Player")){
      player3Hand=new SupermanPlayer(this.player2Hand,this.player3Hand,this.player4Hand);
      this.type3="Super Man";
      System.out.println("this is the class of The bigest two  wacth it carefully "+this.type3);
    }else if(player3type.equals("CasinoGod Player")){
        player3Hand=new CasinoGodPlayer(this.player2Hand,this.player3Hand,this.player4Hand);
      this.type3="Casino God";
      System.out.println("this is the class of The bigest two  wacth it carefully "+this.type3);
    }

    if (player4type.equals("Baby")){
      player4Hand=new BabyPlayer();
    }else  if (player4type.equals("Normal Player")){
      player4Hand=new NormalPlayer();
    }else  if (player4type.equals("Advanced Player")){
      player4Hand=new AdvancedPlayer();
      this.type4="Cheater";
    }else if(player4type.equals("Superman Player")){
      player4Hand=new SupermanPlayer(this.player2Hand,this.player3Hand,this.player4Hand);
      this.type4="Super Man";
      System.out.println("this is the class of The bigest two  wacth it carefully "+this.type4);
    }else if(player4type.equals("CasinoGod Player")){
        player4Hand=new CasinoGodPlayer(this.player2Hand,this.player3Hand,this.player4Hand);
      this.type4="Casino God";
      System.out.println("this is the class of The bigest two  wacth it carefully "+this.type4);
    }


    //Generate the random hand and setup
    dealCards();
    //Reset for the next round.
    player1Hand.reset();
    // prepare runs for each of seats 2 to 4 whose runtime class name is neither UserPlayer nor
    // NetPlayer; player1Hand only gets reset.
    if(!player2Hand.getClass().getName().equals("UserPlayer")&&!player2Hand.getClass().getName().equals("NetPlayer")) this.player2Hand.prepare();
    if(!player3Hand.getClass().getName().equals("UserPlayer")&&!player3Hand.getClass().getName().equals("NetPlayer")) this.player3Hand.prepare();
    if(!player4Hand.getClass().getName().equals("UserPlayer")&&!player4Hand.getClass().getName().equals("NetPlayer")) this.player4Hand.prepare();
    // Only the first of seats 2, 3 and 4 whose class is AdvancedPlayer or CasinoGodPlayer gets
    // decideMove, once, before play starts. It receives the other three seats' singles vectors
    // themselves, so for AdvancedPlayer the trades change those vectors in place.
    if(player2Hand.getClass().getName().equals("AdvancedPlayer")||player2Hand.getClass().getName().equals("CasinoGodPlayer"))
      this.player2Hand.decideMove(this.player1Hand.singles, this.player3Hand.singles, this.player4Hand.singles);
    else if(player3Hand.getClass().getName().equals("AdvancedPlayer")||player3Hand.getClass().getName().equals("CasinoGodPlayer"))
      this.player3Hand.decideMove(this.player1Hand.singles, this.player2Hand.singles, this.player4Hand.singles);
    else if(player4Hand.getClass().getName().equals("AdvancedPlayer")||player4Hand.getClass().getName().equals("CasinoGodPlayer"))
      this.player4Hand.decideMove(this.player1Hand.singles, this.player2Hand.singles, this.player3Hand.singles);

    // currentTurn is still -1 here, so this call picks the opening seat instead of advancing.
    advanceTurn();
  }



  /**
   * Each tick handles at most one computer move: on turn 1, 2 or 3, the seat's chooseMove is
   * called unless it is a NetPlayer, a non-empty move is recorded and the turn advances. Turn 0
   * and NetPlayer turns only repaint and wait, so currentTurn leaves them only through a call to
   * the public advanceTurn.
   */
  public final void run() {
    if (phase.equals("game")) {
      try {
        Thread me=Thread.currentThread();
        long delay;
        while (braddeuce == me) {
          // Once isOver is true, this inner loop stops running and the outer loop keeps repainting
          // until braddeuce no longer names this thread.
          while(braddeuce == me && isOver()==false){
            long nexttick = System.currentTimeMillis();
            if(currentTurn == 1){
              if(!player2Hand.getClass().getName().equals("NetPlayer")){
                  // If every other seat passed since this seat's last play, the table is cleared
                  // so it may lead.
                  if (lastPlayer.equals("p2")){
                    lastPlayed.removeAllElements();
                  }


                  // chooseMove gets the table, all played cards and the other three seats' card
                  // counts; an empty result is a pass and leaves lastPlayed and lastPlayer
                  // unchanged.
                  player2Move = player2Hand.chooseMove(lastPlayed,playedCards, player1Hand.cards.size(),
                                                     player3Hand.cards.size(),player4Hand.cards.size());

                  if (player2Move.size() > 0) {
                    lastPlayer="p2";

                    // Played cards are appended to the deal history and copied into lastPlayed,
                    // which is cleared first so it holds only this move.
                    for (int i=0;i<player2Move.size();i++) {
                      playedCards.addElement(player2Move.elementAt(i));
                    }

                    this.lastPlayed.removeAllElements();
                    for (int i=0;i<player2Move.size();i++) {
                      this.lastPlayed.addElement(player2Move.elementAt(i));
                    }
                  }

                  canvas.repaint();
                  canvas.serviceRepaints();
                  // The turn advances after a move or a pass, so the next tick serves the next
                  // seat.
                  advanceTurn();
              }
            }else if(currentTurn == 2){
              if(!player3Hand.getClass().getName().equals("NetPlayer") ){
                  if (lastPlayer.equals("p3")){
                    lastPlayed.removeAllElements();
                  }
                  player3Move = player3Hand.chooseMove(this.lastPlayed,this.playedCards, this.player1Hand.cards.size(),
                                                     this.player2Hand.cards.size(),this.player4Hand.cards.size());

                  if (player3Move.size() > 0) {
                    lastPlayer="p3";
                    for (int i=0;i<this.player3Move.size();i++) {
                      this.playedCards.addElement(this.player3Move.elementAt(i));
                    }

                    lastPlayed.removeAllElements();
                    for (int i=0;i<player3Move.size();i++) {
                      lastPlayed.addElement(player3Move.elementAt(i));
                    }
                  }
                  canvas.repaint();
                  canvas.serviceRepaints();
                  advanceTurn();
              }
            }else if(currentTurn == 3){
              if(!player4Hand.getClass().getName().equals("NetPlayer")){

                  if (lastPlayer.equals("p4")){
                    lastPlayed.removeAllElements();
                  }
                  player4Move = player4Hand.chooseMove(this.lastPlayed , playedCards,this.player1Hand.cards.size(),
                                      this.player2Hand.cards.size(),this.player3Hand.cards.size());

                  if (player4Move.size() > 0) {
                    lastPlayer="p4";
                    for (int i = 0; i < player4Move.size(); i++) {
                      playedCards.addElement(player4Move.elementAt(i));
                    }

                    lastPlayed.removeAllElements();
                    for (int i=0;i<player4Move.size();i++) {
                      lastPlayed.addElement(player4Move.elementAt(i));
                    }
                  }
                 canvas.repaint();
                 canvas.serviceRepaints();
                 advanceTurn();
              }
            }
            canvas.repaint();
            canvas.serviceRepaints();
            // Waits out the rest of a 70 ms tick measured from its start. If the move took 30 ms
            // the thread waits 40 ms; at 70 ms or more it only yields.
            delay = (nexttick + 70) -
                                 System.currentTimeMillis();
           if (delay > 0)
            synchronized (this){
               this.wait(delay);
               }
             else
               Thread.yield();
            }
             // Reached when isOver is true or braddeuce has changed; the method returns only in
             // the second case.
             if (braddeuce != me) {
              return;
            }
            canvas.repaint();
            canvas.serviceRepaints();
          }
       }catch (Exception e) {
        // Any exception ends the loop and this thread after printing it.
        System.out.println("-----In Game----"+e);
      }
    }
  }

  /**
   * Gives each of the 52 card ids to one of the four seats, at most 13 each, then adds them to the
   * hands.
   */
  private void dealCards() {
    if (dealt==false){
      int first=0, second=0, third=0, forth=0;
      boolean assigned=false;
      int cardId[]=new int[52];

      for (int i =0; i < cardId.length; i++) {
            int number;
            // assign each card to one of the four players,
            // at most 13 cards each.

            while (assigned == false) {
                number =  this.random.nextInt() % 100; //random number in -99..99; negative ones are drawn again
                // Each block of 25 values maps to seats 0 to 3. A negative draw, or a draw for a
                // seat that already has 13 cards, repeats the loop. Because 52 equals 4 times 13,
                // every card finds a seat, though the last cards may need many draws once only one
                // seat has room.
                if (number >= 0 && number <= 24 && first <13) {
                    cardId[i] = 0;
                    first++;
                    assigned = true;

                } else if (number >= 25 && number <= 49 && second <13) {
                    cardId[i] = 1;
                    second++;
                    assigned = true;

                } else if (number >= 50 && number <= 74 && third <13) {
                    cardId[i] = 2;
                    third++;
                    assigned = true;

                } else if (number >= 75 && number <= 99 && forth <13) {
                    cardId[i] = 3;
                    forth++;
                    assigned = true;

                }
            }
            // Reset so the next card draws again.
            assigned = false;
        }
      try {
        for (int i =0; i < cardId.length;i++) {
          if (cardId[i] == 0) {
            // The card id is the index plus one, so cardId[0] deals id 1 and cardId[51] deals id
            // 52. An exception from addCard stops the remaining cards from being added.
            player1Hand.addCard(i+1);
          }else if (cardId[i] == 1) {
            player2Hand.addCard(i+1);
          }else if (cardId[i] == 2) {
            player3Hand.addCard(i+1);
          }else if (cardId[i] == 3) {
            player4Hand.addCard(i+1);
          }
        }
      }catch (Exception e) {
        System.out.println("Add card error"+e);
      }
      player1Hand.cards.trimToSize();
      player2Hand.cards.trimToSize();
      player3Hand.cards.trimToSize();
      player4Hand.cards.trimToSize();

      try {
        // Prints every hand's cards, label then rank, to standard output.
        for(int x=0;x<player1Hand.cards.size();x++){
          System.out.print("PLayer1:");
          System.out.println(((Card)player1Hand.cards.elementAt(x)).label()+((Card)player1Hand.cards.elementAt(x)).rank());

        }
        for(int y=0;y<player2Hand.cards.size();y++){
          System.out.print("PLayer2:");
           System.out.println(((Card)player2Hand.cards.elementAt(y)).label()+((Card)player2Hand.cards.elementAt(y)).rank());
        }
        for(int z=0;z<player3Hand.cards.size();z++){
          System.out.print("PLayer3:");
          System.out.println(((Card)player3Hand.cards.elementAt(z)).label()+((Card)player3Hand.cards.elementAt(z)).rank());

        }
        for(int a=0;a<player4Hand.cards.size();a++){
          System.out.print("PLayer4:");
          System.out.println(((Card)player4Hand.cards.elementAt(a)).label()+((Card)player4Hand.cards.elementAt(a)).rank());
        }
      }catch (Exception e) {
        e.printStackTrace();
      }
      dealt=true;
    }
  }


  /**
   * The first call, with currentTurn at -1, gives the turn to the seat whose cards include value
   * 42 and returns at once, skipping the fresh-flag update. If no seat holds it, currentTurn stays
   * -1. Later calls step round the seats, with 3 going back to 0.
   */
  public final void advanceTurn() {
    //0-player1
    //1-player2
    //2-player3
    //3-player4
    if (currentTurn==-1){
      //the player holding the card with value 42 opens
      Vector tempCards = this.player1Hand.cards;
      for (int i=0;i<tempCards.size();i++){
        if ( ((Card)tempCards.elementAt(i)).value==42){
          currentTurn = 0;
          return;
        }
      }

      tempCards = this.player2Hand.cards;
      for (int i=0;i<tempCards.size();i++){

        if ( ((Card)tempCards.elementAt(i)).value==42){
          currentTurn = 1;
          return;
        }
      }

      tempCards = this.player3Hand.cards;
      for (int i=0;i<tempCards.size();i++){

        if ( ((Card)tempCards.elementAt(i)).value==42){
          currentTurn = 2;
          return;
        }
      }

      tempCards = this.player4Hand.cards;
      for (int i=0;i<tempCards.size();i++){
        if ( ((Card)tempCards.elementAt(i)).value==42){
          currentTurn = 3;
          return;
        }
      }
    }
    else{
      currentTurn = currentTurn +1 ;
      if (currentTurn>3)  {
        currentTurn=0;
      }
    }

    // While any fresh flag is still set, the seat about to move loses its own flag if lastPlayed
    // or player2Move holds cards; seat 0 has no flag.
    if (this.p2Fresh || this.p3Fresh|| this.p4Fresh) {
      if (this.lastPlayed.size() + this.player2Move.size() + this.player2Move.size() + this.player2Move.size() != 0) {
        switch(this.currentTurn) {
          case 1:
            this.p2Fresh = false;
            break;
          case 2:
            this.p3Fresh = false;
            break;
          case 3:
            this.p4Fresh = false;
            break;
        }
      }
    }
  }

   /**
    * Returns true once any player has no cards left, recording that
    * player in phase.
    */
   public final boolean isOver() {
    // Before dealing every hand is empty, so this check keeps an undealt session from counting as
    // over. Seats are checked in order 1 to 4, and only the first empty one is recorded.
    if (this.dealt==true){
      if(player1Hand.cards.size()==0){
        this.phase="p1";
        return true;
      }
      if(player2Hand.cards.size()==0){
        this.phase="p2";
       return true;
      }
      if(player3Hand.cards.size()==0){
          this.phase="p3";
       return true;
      }
      if(player4Hand.cards.size()==0){
           this.phase="p4";
          return true;
      }

      return false;

    }else return false;
   }

  /**
   * Set on the first call to finishRound, even if scoring then throws, so scores are applied at
   * most once per session.
   */
  public boolean finished=false;

  /**
   * A second call returns true at once without scoring again.
   */
  public final boolean finishRound(){
      if(finished==true){
        return true;
      }else{
        finished=true;
      }

      int nPlayer1 = player1Hand.cards.size();
      int nPlayer2 = player2Hand.cards.size();
      int nPlayer3 = player3Hand.cards.size();
      int nPlayer4 = player4Hand.cards.size();
      //Compute the score for each player


      try {
        System.out.println("--------------------isFinish----="+nPlayer1+"="+nPlayer2+"="+nPlayer3+"="+nPlayer4);
        int totalScore = 0;
        // Losers pay one point per card left, doubled for 10 to 12 cards and tripled for 13: 5
        // cards cost 5, 12 cost 24, 13 cost 39.
        if (nPlayer1 > 9) {
          canvas.playerScore0 = canvas.playerScore0 - (nPlayer1==13?3:2) * nPlayer1;
          totalScore = totalScore + (nPlayer1==13?3:2) * nPlayer1;
        } else {
          canvas.playerScore0 = canvas.playerScore0 - nPlayer1;
          totalScore = totalScore + nPlayer1;
        }
        if (nPlayer2 > 9) {
          canvas.playerScore1 = canvas.playerScore1 -
              (nPlayer2 == 13 ? 3 : 2) * nPlayer2;
          totalScore = totalScore + (nPlayer2 == 13 ? 3 : 2) * nPlayer2;
        } else {
          canvas.playerScore1 = canvas.playerScore1 - nPlayer2;
          totalScore = totalScore + nPlayer2;
        }
        if (nPlayer3 > 9) {
          canvas.playerScore2 = canvas.playerScore2 -
              (nPlayer3 == 13 ? 3 : 2) * nPlayer3;
          totalScore = totalScore + (nPlayer3 == 13 ? 3 : 2) * nPlayer3;
        } else {
          canvas.playerScore2 = canvas.playerScore2 - nPlayer3;
          totalScore = totalScore + nPlayer3;
        }
        if (nPlayer4 > 9) {
          canvas.playerScore3 = canvas.playerScore3 -
              (nPlayer4 == 13 ? 3 : 2) * nPlayer4;
          totalScore = totalScore + (nPlayer4 == 13 ? 3 : 2) * nPlayer4;
        } else {
          canvas.playerScore3 = canvas.playerScore3 - nPlayer4;
          totalScore = totalScore + nPlayer4;
        }

        // The seat with no cards, taking the first in seat order, collects the whole total, since
        // its own share is zero. Example: counts 0, 5, 12 and 13 cost 0, 5, 24 and 39, so seat 0
        // gains 68 and the others lose their shares.
        if (nPlayer1 == 0) {
          canvas.playerScore0 = canvas.playerScore0 + totalScore;
        } else if (nPlayer2 == 0) {
          canvas.playerScore1 = canvas.playerScore1 + totalScore;
        } else if (nPlayer3 == 0) {
          canvas.playerScore2 = canvas.playerScore2 + totalScore;
        } else if (nPlayer4 == 0) {
          canvas.playerScore3 = canvas.playerScore3 + totalScore;
        }

        // The canvas keeps one entry per round for each seat: the running score history.
        canvas.scoreHistory0.addElement("" + canvas.playerScore0);
        canvas.scoreHistory1.addElement("" + canvas.playerScore1);
        canvas.scoreHistory2.addElement("" + canvas.playerScore2);
        canvas.scoreHistory3.addElement("" + canvas.playerScore3);

        // Rebuilt from scratch with one row per round and one column per seat, reading all four
        // canvas vectors up to the length of scoreHistory0.
        GameStrings.scoreHistory = new String[canvas.scoreHistory0.size()][4];
        for (int x = 0; x < canvas.scoreHistory0.size(); x++) {
          GameStrings.scoreHistory[x][0] = (canvas.scoreHistory0.elementAt(x)).toString();
          GameStrings.scoreHistory[x][1] = (canvas.scoreHistory1.elementAt(x)).toString();
          GameStrings.scoreHistory[x][2] = (canvas.scoreHistory2.elementAt(x)).toString();
          GameStrings.scoreHistory[x][3] = (canvas.scoreHistory3.elementAt(x)).toString();
        }

      }catch (Exception e) {
        // Exceptions are printed, and the round still reports itself finished.
        System.out.println("---Exception ``````````"+e);
      }

    return true;


  }

  /**
   * Returns -1 while every seat's score is above zero, and 0 once any score is zero or below.
   * Example: scores 10, 3, 1 and 0 give 0.
   */
  public final int resultCode() {
     if ((canvas.playerScore0> 0) &&
         (canvas.playerScore1> 0) &&
         (canvas.playerScore2> 0) &&
         (canvas.playerScore3> 0))  {
       return -1;
     }
     else
       return 0;
 }

  /**
   * trimToSize changes only capacity. With an empty table, the play is checked against an empty
   * vector as a lead; otherwise the counts must match before Card.beats compares them. Example: a
   * pair against a single on the table returns false without calling Card.beats.
   */
  public final boolean isValidPlay(Vector cards) {
         cards.trimToSize();
         lastPlayed.trimToSize();
          if (lastPlayed.size()==0)
          return Card.beats(cards, new Vector(1, 1));

          if (cards.size()==lastPlayed.size())
          return Card.beats(cards, lastPlayed);
          else
            return false;
  }

}
