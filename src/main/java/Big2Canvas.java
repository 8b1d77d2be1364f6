/*
 * Runs the whole Big 2 card game user interface as one state machine held in screenState. paint
 * draws the screen for the current state and often moves it on: splash progress, the deal
 * animation, warning timeouts and the end of a round. keyPressed, handleSelect and handleBack
 * change the state in response to keys. run must load the fonts, images and card slices before any
 * game screen is drawn, and initScreen must supply cardImage and menuBackground first. A
 * GameSession created by startNewGame or restartSession owns the hands and the turn order, while
 * the canvas mirrors the human player's cards in myHand and tracks the picked ones in
 * selectedCards.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that also serves as the Runnable which loads resources; the constructor
 * publishes itself in the static instance field, which initScreen and paint read back.
 */
public final class Big2Canvas extends Canvas implements
		Runnable {

	/**
	 * Balance given to each of the four players by startNewGame; restartSession leaves the
	 * balances as they are, so they carry over between rounds of one game.
	 */
	private int startingScore = 200;

	private BitmapFont menuFont;

	private BitmapFont highlightFont;

	private BitmapFont bodyFont;

	private BitmapFont headerFont;

	private Image menuFontImage;

	private Image highlightFontImage;

	private Image textFontImage;

	/**
	 * Label toggled between "YES" and "NO" when Select is pressed on STATE_SOUND_MENU and shown on
	 * that screen; it is separate from musicEnabled.
	 */
	private String soundState = "YES";

	/**
	 * Index of the first GameStrings.scoreHistory row shown in the four-row result table; the UP
	 * and DOWN keys move it and STATE_ROUND_ANIM sets it so the newest rows are visible.
	 */
	private int resultScroll = 0;

	/**
	 * Public per-player history vectors, each replaced with an empty Vector whenever startNewGame
	 * begins a fresh game.
	 */
	public Vector scoreHistory0;

	public Vector scoreHistory1;

	public Vector scoreHistory2;

	public Vector scoreHistory3;

	/**
	 * Public balances for the four seats, reset to startingScore by startNewGame; saveScore stores
	 * playerScore0 as the human player's score.
	 */
	public int playerScore0;

	public int playerScore1;

	public int playerScore2;

	public int playerScore3;

	/**
	 * Set during paint of STATE_ROUND_RESULT when the session reports a final result (resultCode
	 * >= 0); handleSelect and handleBack then treat that screen as "go to menu" rather than
	 * "continue or exit".
	 */
	private boolean showMenuOption = false;

	/**
	 * Carries two meanings: in STATE_LOAD_ANIM it chooses restartSession over startNewGame, and in
	 * STATE_QUIT_CONFIRM it records that the prompt came from the result screen, so NO returns
	 * there rather than to the main menu.
	 */
	private boolean pendingNewGame = false;

	private TextPanel textPanel;

	private String[] wrappedLines = null;

	private Image arrowImage = null;

	private GameSession session;

	public Image menuBackground;

	private Image cardsSheet;

	private Image passImage;

	private Image maxAvatar;

	private Image dukeAvatar;

	private Image samAvatar;

	private Image brunoAvatar;

	private Image nameMax;

	private Image nameDuke;

	private Image nameSam;

	private Image nameBruno;

	private Image scoreBackground;

	private Image yourTurnImage;

	private Image resultSheet;

	private Image cardImage;

	private Image splashImage;

	private Image warningImage;

	private Image lineImage;

	private Image gameBackground;

	public Image pointerImage = null;

	/**
	 * The constructor overwrites this with STATE_SPLASH_1 before any paint.
	 */
	public int screenState = 10;

	/**
	 * Cursor position in myHand; LEFT and RIGHT wrap it around the hand, and it is reset to 0
	 * after each successful play because the hand shrinks.
	 */
	private int selectedCardIndex = 0;

	/**
	 * Picks the message drawn in STATE_SHOW_WARNING: 1 "YOUR TURN!", 2 "TOO SMALL!", 3 "NOT
	 * TURN!", 4 GameStrings.invalidPlayLines, 5 GameStrings.emptySelectionLines.
	 */
	private int turnMessageType;

	/**
	 * Per-state animation counter for the splash bar, the deal animation, the round animation and
	 * the warning popup; each state resets it to 0 when it hands over to the next.
	 */
	public int frameCounter = 0;

	/**
	 * Switches keyPressed between menu navigation and hand control: while true, UP and DOWN raise
	 * and lower cards and LEFT and RIGHT move the cursor.
	 */
	public boolean inGame = false;

	/**
	 * Set when the player passes with key 1; drawHand shows the pass image while the turn is with
	 * another seat and clears the flag once the turn comes back to seat 0.
	 */
	private boolean passRequested = false;

	private int[] cardCounts = null;

	/**
	 * Starts true so keys are ignored through the splash sequence; only the mode 3 splash timer
	 * clears it.
	 */
	private boolean inputLocked = true;

	/**
	 * Set after a successful play; while true, drawHand skips cards that are in selectedCards, and
	 * it is cleared the next time drawHand runs with the turn on another seat.
	 */
	private boolean justDiscarded = false;

	/**
	 * The canvas's copy of session.player1Hand.cards, used for layout and cursor bounds; it is
	 * rebuilt from the session after every play.
	 */
	private Vector myHand = new Vector();

	/**
	 * 52 card images cut from the card sheet by run; getCardImage indexes it by card id minus one.
	 */
	private Vector cardImages = new Vector();

	private Vector selectedCards = new Vector();

	/**
	 * Cards of the human's last valid play, drawn in the centre while another seat has the turn; a
	 * pass empties it.
	 */
	public Vector lastPlayedCards = new Vector();

	/**
	 * Layout fields in pixels; run sets them from the card image size and paint recomputes them
	 * from the screen height on every frame, so the values from run hold only until the first
	 * paint.
	 */
	private int handLeftX = 5;

	private int cardHeight = 20;

	private int cardWidth = 13;

	private int handRowY = 130;

	private int unselectedRowY = 136;

	private int selectHeight = 24;

	private int selectWidth = 17;

	private int selectedRowY = 128;

	private int pickRowY = 134;

	private int centerY;

	private int centerX;

	public int screenHeight;

	public int screenWidth;

	/**
	 * Static handle to the single canvas, set in the constructor; initScreen and paint read the
	 * screen size through it, which goes through the overridden getWidth and getHeight.
	 */
	public static Big2Canvas instance= null;

	public Big2Poker midlet = null;

	private int lineSpacing = 15;

	/**
	 * Glyph-width table handed to BitmapFont for both menu fonts (menuFont and highlightFont),
	 * which share it.
	 */
	private int[] menuGlyphWidths ={
	10, 10, 9, 10, 9, 9, 10, 10,
	7, 9, 9, 8, 11, 10, 9, 9,
	10, 9, 9, 10, 9, 9, 12, 10,
	9, 9, 10, 7, 9, 9, 9, 9,
	10, 9, 9, 10, 9, 9, 5, 6,
	5, 5, 6, 11, 11, 11, 6, 7,
	12, 8, 5, 6, 8, 10, 6, 10,
	9, 15, 8, 8, 8, 8};

	/**
	 * Glyph-width table handed to BitmapFont for bodyFont and headerFont, which share it and the
	 * same font image.
	 */
	private int[] textGlyphWidths ={
	7, 7, 7, 7, 7, 7, 7, 7,
	6, 7, 7, 6, 8, 8, 7, 7,
	7, 7, 7, 6, 7, 7, 9, 7,
	7, 7, 7, 5, 7, 7, 7, 7,
	7, 7, 7, 7, 7, 7, 4, 4,
	4, 4, 4, 9, 7, 9, 5, 5,
	9, 6, 4, 4, 6, 7, 5, 7,
	7, 12};

	/**
	 * Turned on and off by Select on the sound menu item; applyMusicSetting, resume from pause,
	 * handleBack and hideNotify consult it to start or stop Big2Poker's music.
	 */
	public boolean musicEnabled = false;

	/**
	 * Loads the card template and the menu background and derives the screen size and centre; it
	 * must run after the constructor has set instance. A load failure is swallowed and leaves the
	 * image null.
	 */
	public final void initScreen()
	{
		try {
			cardImage=Image.createImage("/card.png");
			menuBackground =Image.createImage("/menu.png");
		} catch (Exception e) {
		}

		// Once menuBackground has loaded, the overridden getHeight and getWidth return the
		// background image's size, so every layout below is based on that image rather than on the
		// physical display.
		screenHeight = instance.getHeight();
		screenWidth = instance.getWidth();
		centerY = screenHeight >>1;
		centerX = screenWidth >>1;
	}

	public Big2Canvas(Big2Poker midlet)
	{
		this.setFullScreenMode(true);
		this.midlet = midlet;
		screenState=STATE_SPLASH_1;
		instance = this;
		// Thirteen counters, all set to zero here.
		cardCounts = new int[13];
		for (int i = 0; i < 13; i++) {
			cardCounts[i] = 0;
		}
	}

	private boolean gameStarted=false;

	/**
	 * Loads the fonts and all game images, then slices the card sheet and derives the hand layout
	 * from cardImage, which initScreen must already have loaded. An IOException from any image
	 * stops the remaining loads and the layout steps, is printed, and the method still requests a
	 * repaint.
	 */
	public final void run()
	{
		try {
			textFontImage = Image.createImage("/textFont.png");
			System.out.println("---1");
			menuFontImage = Image.createImage("/menuFont2.png");
			highlightFontImage = Image.createImage("/menuFont1.png");
			System.out.println("---2");
			// Both menu fonts use the same metrics and widths and differ only in their images;
			// drawText mode 1 draws with menuFont and mode 2 with highlightFont.
			menuFont = new BitmapFont(10, 15, menuGlyphWidths, menuFontImage);
			highlightFont = new BitmapFont(10, 15, menuGlyphWidths, highlightFontImage);
			bodyFont = new BitmapFont(7, 12, textGlyphWidths, textFontImage);
			headerFont = new BitmapFont(7, 12, textGlyphWidths, textFontImage);
			menuFont.letterSpacing = 2;
			highlightFont.letterSpacing = 2;
			System.out.println("---3");
			pointerImage = Image.createImage("/pointer.png");
			cardsSheet = Image.createImage("/cards.png");
			passImage = Image.createImage("/pass.png");
			warningImage=Image.createImage("/warning.png");
			resultSheet = Image.createImage("/resultSheet.png");
			lineImage = Image.createImage("/line.png");
			gameBackground = Image.createImage("/gamebg.png");
			arrowImage = Image.createImage("/arrow.png");
			yourTurnImage = Image.createImage("/your_turn.png");
			maxAvatar = Image.createImage("/max.png");
			dukeAvatar = Image.createImage("/duke.png");
			samAvatar = Image.createImage("/sam.png");
			brunoAvatar = Image.createImage("/bruno.png");
			nameMax = Image.createImage("/name_max.png");
			nameDuke = Image.createImage("/name_duke.png");
			nameSam = Image.createImage("/name_sam.png");
			nameBruno = Image.createImage("/name_bruno.png");
			scoreBackground = Image.createImage("/scorebg.png");

			// Text lines are spaced by the body font's character height, and the hand rows below
			// are measured in multiples of it.
			lineSpacing = bodyFont.charHeight;

			cardHeight = cardImage.getHeight();
			cardWidth = cardImage.getWidth();

			// The sheet is read from the bottom row (3) up to row 0, thirteen columns each, so
			// list index = (3 - row) * 13 + column; for example, card id 14 gives index 13, which
			// is row 2, column 0 of the sheet.
			int cardRow = 3;
			while (cardRow >= 0) {
				int col = 0;
				for (; col < 13;
					 col++) {
					cardImages.addElement(
							Image.createImage(cardsSheet,
							cardWidth * col,
							cardHeight * cardRow,
							cardWidth,
							cardHeight,
							0));
				}
				cardRow--;
			}
			// Centres thirteen cards that overlap at two thirds of their width; with a 176-pixel
			// screen and 15-pixel cards the spread is 13*15*2/3 = 130, so the hand starts at (176
			// - 130) / 2 = 23. drawHand later recomputes this from the actual hand size.
			handLeftX = (screenWidth - 13 * cardImage.getWidth() * 2/3) / 2;
			// One extra pixel of height separates the card rows from the highlight rectangle drawn
			// behind them.
			cardHeight = cardImage.getHeight() + 1;
			cardWidth = cardImage.getWidth();
			unselectedRowY = screenHeight - lineSpacing * 4 - cardHeight;
			handRowY = unselectedRowY - cardHeight/5;
			selectHeight = cardHeight + 4;
			selectWidth = cardWidth + 4;
			selectedRowY = handRowY - 2;
			pickRowY = unselectedRowY - 2;
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("Unable to locate or read the png file").append(e).toString());
		}
		repaint();
	}

	/**
	 * Rereads the screen size and recomputes the hand rows on every call, then dispatches on
	 * screenState. Several states change screenState, reset frameCounter and call repaint from
	 * inside paint, so one state can flow into the next without a key press.
	 */
	public final void paint(Graphics graphics)
	{
		screenHeight = instance.getHeight();
		screenWidth = instance.getWidth();

		centerY = screenHeight >>1;
		centerX = screenWidth >>1;

		titleY = screenHeight * 2/7;

		// Places the hand eight text lines above the bottom; for example, height 208, lineSpacing
		// 12 and cardHeight 21 give unselectedRowY = 208 - 96 - 21 + 2 = 93, handRowY = 93 - 3 =
		// 90, selectedRowY = 88 and pickRowY = 91.
		unselectedRowY = screenHeight - lineSpacing * 8 - cardHeight + 2;
		handRowY = unselectedRowY - cardHeight/7;
		selectHeight = cardHeight + 4;
		selectWidth = cardWidth + 4;
		selectedRowY = handRowY - 2;
		pickRowY = unselectedRowY - 2;

		// Publishes the current Graphics through Big2Poker.currentGraphics, then undoes any
		// translation and restores a full clip, because drawClippedImage and the game screen leave
		// narrow clips behind.
		Big2Poker.currentGraphics = graphics;
		Big2Poker.currentGraphics.translate(-Big2Poker.currentGraphics.getTranslateX(),
				-Big2Poker.currentGraphics.getTranslateY());
		Big2Poker.currentGraphics.setClip(0, 0,
				getWidth(), getHeight());

		switch(screenState)
		{
		// Logo splash: every paint of this state schedules a mode 2 timer, which moves on to
		// STATE_SPLASH_SCREEN after 2.5 seconds.
		case STATE_SPLASH_2:

			try {
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				splashImage = Image.createImage("/logo.png");
				graphics.drawImage(splashImage, centerX, centerY,
						Graphics.VCENTER | Graphics.HCENTER);
			} catch (Exception e) {
			}
			scheduleSplash(1, 2);
			break;

		// Loading splash with a red progress bar; the mode 1 timer is scheduled only on the first
		// frame (frameCounter 0) and moves on to STATE_SPLASH_2 after 2.5 seconds.
		case STATE_SPLASH_1:

			try {
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
				splashImage = Image.createImage("/loading.png");
				graphics.drawImage(splashImage, centerX, centerY,
						Graphics.VCENTER | Graphics.HCENTER);
			} catch (Exception e) {
			}
			if (frameCounter == 0) {
				scheduleSplash(1, 1);
			}

			// The bar is half the screen wide and sits a third of rowHeight below barY; its fill
			// is (barWidth - 8) * frameCounter / 20, so on a 176-pixel screen (barWidth 88) frame
			// 10 fills 80 * 10 / 20 = 40 pixels.
			int barWidth = screenWidth / 2;
			int rowHeight = (screenHeight - lineSpacing) * 2 / 3;
			int barX = (screenWidth - barWidth) / 2;
			int barY = (screenHeight - lineSpacing) * 2 / 3;

			graphics.setColor(0, 0, 0);
			graphics.drawRect(barX + 3, barY + rowHeight / 3, barWidth - 6, 8);
			graphics.setColor(255, 0, 0);
			graphics.fillRect(barX + 4, barY + rowHeight / 3 + 2, (barWidth - 8) * frameCounter / 20, 6);

			// A repaint is requested on every pass, so the fully filled bar keeps being redrawn
			// after the counter stops at 20, until the timer changes the state.
			repaint();
			if (frameCounter < 20)
			{
				frameCounter++;
			}else {
				break;
			}
			return;

		// Title splash: each paint schedules a mode 3 timer that clears inputLocked after 2.5
		// seconds; the first key after that opens the main menu.
		case STATE_SPLASH_SCREEN:

			clearScreen(graphics);
			Image splashImage = null;
			try {
				splashImage = Image.createImage("/splash.png");
				graphics.drawImage(splashImage, instance.getWidth()>>1, instance.getHeight()>>1, Graphics.VCENTER | Graphics.HCENTER);
			} catch (Exception e) {
			}
			scheduleSplash(1, 3);

			break;

		// States 0 to 6 double as the highlighted menu index, so the loop below compares each item
		// index with screenState to choose its font.
		case STATE_MAIN_MENU:
		case STATE_INSTRUCTION_OPTION:
		case STATE_SOUND_OPTION:
		case STATE_SCORE_OPTION:
		case STATE_GLOBAL_SCORE_OPTION:
		case STATE_ABOUT_OPTION:
		case STATE_EXIT_OPTION:

			clearScreen(graphics);

			// Background
			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			// Items are spaced by the menu character height plus 10; with a height of 15, item 2
			// sits (15 + 10) * 2 + 8 = 58 pixels below menuStartY.
			int menuStartY = screenHeight / 3 - 11;

			for (int i = 0; i < GameStrings.menuItems.length; i++) {
				int itemY = (menuFont.charHeight + 10) * i + 8;
				// The selected item is drawn in font 1, the others in font 2
				int fontMode = (i == screenState) ? 1 : 2;

				switch (i) {
				case 0:
					// gameStarted is true while a game is paused behind the menu, and items 0, 1
					// and 5 then show their GameStrings.resumeMenuItems labels instead.
					if(gameStarted)
					{
						drawText(fontMode, graphics, GameStrings.resumeMenuItems[0],
								(screenWidth - menuFont.stringWidth(GameStrings.resumeMenuItems[0])) / 2, menuStartY + itemY);
					}else
					{
						drawText(fontMode, graphics, GameStrings.menuItems[0],
								(screenWidth - menuFont.stringWidth(GameStrings.menuItems[0])) / 2, menuStartY + itemY);
					}
					break;
				case 1:
					if(gameStarted)
					{
						drawText(fontMode, graphics, GameStrings.resumeMenuItems[1],
								(screenWidth - menuFont.stringWidth(GameStrings.resumeMenuItems[1])) / 2, menuStartY + itemY);
					}else
					{
						drawText(fontMode, graphics, GameStrings.menuItems[1],
								(screenWidth - menuFont.stringWidth(GameStrings.menuItems[1])) / 2, menuStartY + itemY);
					}
					break;
				case 2:
					// The sound item's label comes from resumeMenuItems while music is off and
					// from menuItems while it is on.
					if(!musicEnabled)
					{
						drawText(fontMode, graphics, GameStrings.resumeMenuItems[2],
								(screenWidth - menuFont.stringWidth(GameStrings.resumeMenuItems[2])) / 2, menuStartY + itemY);

					}else
					{
						drawText(fontMode, graphics, GameStrings.menuItems[2],
								(screenWidth - menuFont.stringWidth(GameStrings.menuItems[2])) / 2, menuStartY + itemY);
					}
					break;
				case 3:
					drawText(fontMode, graphics, GameStrings.menuItems[3],
							(screenWidth - menuFont.stringWidth(GameStrings.menuItems[3])) / 2, menuStartY + itemY);
					break;
				case 4:
					drawText(fontMode, graphics, GameStrings.menuItems[4],
							(screenWidth - menuFont.stringWidth(GameStrings.menuItems[4])) / 2, menuStartY + itemY);
					break;
				case 5:
					if(gameStarted)
					{
						drawText(fontMode, graphics, GameStrings.resumeMenuItems[5],
								(screenWidth - menuFont.stringWidth(GameStrings.resumeMenuItems[5])) / 2, menuStartY + itemY);
					}
					else
					{
						drawText(fontMode, graphics, GameStrings.menuItems[5],
								(screenWidth - menuFont.stringWidth(GameStrings.menuItems[5])) / 2, menuStartY + itemY);
					}
					break;
				case 6:
					drawText(fontMode, graphics, GameStrings.menuItems[6],
							(screenWidth - menuFont.stringWidth(GameStrings.menuItems[6])) / 2, menuStartY + itemY);
					break;
				}
			}

			return;
		// Main game screen: draws the opponents' panels, the hand and the played sets, the turn
		// pointer, and the arrow in the bottom-right corner, then checks whether the session has
		// finished the round.
		case STATE_GAME_SCREEN:

			clearScreen(graphics);
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.drawImage(gameBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			drawPlayerPanels(graphics);
			drawHand(graphics);
			drawTurnPointer(graphics);

			// The clip is narrowed to the arrow's rectangle before drawing it; the next paint
			// restores the full clip.
			graphics.setClip(
					screenWidth - arrowImage.getWidth(),
					instance.getHeight() - arrowImage.getHeight(),
					arrowImage.getWidth(),
					arrowImage.getHeight());

			graphics.drawImage(arrowImage,
					screenWidth - arrowImage.getWidth(),
					instance.getHeight() - arrowImage.getHeight(),
					Graphics.TOP | Graphics.LEFT);

			// finishRound is called once, when the round is seen to be over, and the state then
			// moves to the round animation, which stops the session.
			if (session.isOver()) {
				session.finishRound();
				screenState = STATE_ROUND_ANIM;
				repaint();
			}
			break;
		// Quit prompt: the message is word-wrapped through a new TextPanel on each paint. YES sits
		// over the left soft key (handleSelect) and NO over the right (handleBack).
		case STATE_QUIT_CONFIRM:

			clearScreen(graphics);

			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			String quitMessage = "DO YOU WANT TO QUIT THE GAME?";

			wrappedLines = new TextPanel(this, bodyFont,
					quitMessage).getLines();

			for (int i = 0; i < wrappedLines.length; i++) {
				drawText(4, graphics, wrappedLines[i],
						(screenWidth - bodyFont.stringWidth(wrappedLines[i])) / 2,
						screenHeight / 2 + (bodyFont.charHeight + 2) * i);
			}

			drawText(4, graphics, "YES", margin,
					screenHeight - bodyFont.lineHeight());

			drawText(4, graphics, "NO",
					screenWidth - bodyFont.stringWidth("NO") - margin,
					screenHeight - bodyFont.lineHeight());

			return;

		// Short pause of ten frames after a round, then the game is stopped and the result table
		// is scrolled so its last four rows are visible; for example, 7 history rows give
		// resultScroll = 3, so rows 4 to 7 are shown.
		case STATE_ROUND_ANIM:
			if (frameCounter < 10) {
				frameCounter++;
				repaint();
				return;
			}
			if (session != null) {
				GameSession.stopGame();
			}
			resultScroll = (GameStrings.scoreHistory.length - 4) > 0 ?
					(GameStrings.scoreHistory.length - 4) : 0;
					screenState = STATE_ROUND_RESULT;
					frameCounter = 0;
					repaint();
					return;
		// Round result table: session.resultCode() below 0 means play continues and the screen
		// asks CONTINUE or EXIT; 0 or above means the game has ended, shows CONGRATULATIONS when
		// the code is 4 and GAME OVER otherwise, and offers only MENU.
		case STATE_ROUND_RESULT:

			clearScreen(graphics);

			System.out.println("~~~~~~~~~GAMERESULTFRAME~~~~~~~~~~~~");

			int resultCode = session.resultCode();
			int resultOffset = -10;

			graphics.setClip(0, 0,screenWidth, screenHeight);
			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			// Title: congratulations, game over or plain score
			if (resultCode >= 0)
			{

				// When a final title is shown, the sheet and its header are pushed down by one
				// menu line plus 5 pixels; otherwise the -10 lifts them.
				resultOffset = menuFont.charHeight + 5;

				if (resultCode == 4)
				{
					drawText(2, graphics,
							"CONGRATULATIONS",
							(screenWidth - menuFont.stringWidth("CONGRATULATIONS")) / 2,
							titleY + resultOffset);
				} else {
					drawText(2, graphics,
							"GAME OVER ",
							(screenWidth - menuFont.stringWidth("GAME OVER ")) / 2,
							titleY + resultOffset);
				}
			} else {

				drawText(2, graphics,"SCORE",
						(screenWidth - ("SCORE").length() * menuFont.charWidth) / 2,
						titleY - 4);
			}

			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.drawImage(resultSheet,
					(screenWidth - resultSheet.getWidth()) / 2,
					screenHeight * 3 / 5 - resultSheet.getHeight() / 2 + resultOffset,
					Graphics.TOP | Graphics.LEFT);
			// The sheet is split into five equal columns: column 0 holds the row number and
			// columns 1 to 4 hold the four players; with a 150-pixel sheet each column is 30
			// pixels, and each name is centred in its 30-pixel cell.
			int headerColumn = 0;
			for (; headerColumn < 4;
				headerColumn++) {
				drawText(5, graphics, GameStrings.playerNames[headerColumn],
						(screenWidth - resultSheet.getWidth()) / 2 + (headerColumn + 1) * resultSheet.getWidth() / 5 + (resultSheet.getWidth() / 5 - GameStrings.playerNames[headerColumn].length() * headerFont.charWidth) / 2,
						screenHeight * 3 / 5 - resultSheet.getHeight() / 2 + (resultSheet.getHeight() / 5 - headerFont.charHeight) + resultOffset);
			}

			// At most four history rows fit on the sheet; resultScroll chooses which four.
			int resultRows = GameStrings.scoreHistory.length > 4 ? 4 : GameStrings.scoreHistory.length;
			for (int row = 0; row < resultRows; row++) {
				int col = 0;
				while (col < 5) {

					// The row label is 1-based and counts from the scroll position, so with
					// resultScroll 3 the first visible row is labelled 4.
					String cellText = new StringBuffer().append("").append(row + 1 + resultScroll).toString();
					if (col == 0)
					{
						drawText(4, graphics, cellText,
								(screenWidth - resultSheet.getWidth()) / 2 + col * resultSheet.getWidth() / 5 + (resultSheet.getWidth() / 5 - cellText.length() * bodyFont.charWidth) / 2,
								screenHeight * 3 / 5 - resultSheet.getHeight() / 2 + ((row + 2) * resultSheet.getHeight() / 5 - bodyFont.charHeight) - 15);
					}else
					{
						// Each player cell shows that row's history value followed by "$".
						cellText = new StringBuffer().append("").append(GameStrings.scoreHistory[row + resultScroll][col - 1]).append("$").toString();
						drawText(4, graphics, cellText,
								(screenWidth - resultSheet.getWidth()) / 2 + col * resultSheet.getWidth() / 5 + (resultSheet.getWidth() / 5 - cellText.length() * bodyFont.charWidth) / 2,
								screenHeight * 3 / 5 - resultSheet.getHeight() / 2 + ((row + 2) * resultSheet.getHeight() / 5 - bodyFont.charHeight) - 15);
					}
					col++;
				}

				// A separator line is drawn under every visible row except the final row of the
				// whole history.
				if (row + resultScroll + 1 != GameStrings.scoreHistory.length) {
					graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
					graphics.drawImage(lineImage,
							(screenWidth - lineImage.getWidth()) / 2,
							screenHeight * 3 / 5 - resultSheet.getHeight() / 2 + ((row + 2) * resultSheet.getHeight() / 5 - resultSheet.getHeight() / 10 + 2) - 15,
							Graphics.TOP | Graphics.LEFT);
				}
			}

			if (resultCode >= 0)
			{
				// The flag is set while painting, so the MENU choice takes effect only after this
				// screen has been drawn at least once.
				showMenuOption = true;
				drawText(4, graphics, "MENU",
						screenWidth - bodyFont.stringWidth("MENU") - margin,
						screenHeight - bodyFont.lineHeight());
				return;
			}else {

				String continueText = "DO YOU WANT TO CONTINUE?";

				wrappedLines = new TextPanel(this, bodyFont, continueText).getLines();
				for (int i = 0; i < wrappedLines.length; i++) {
					drawText(4, graphics, wrappedLines[i],
							(screenWidth - bodyFont.stringWidth(wrappedLines[i])) / 2,
							screenHeight - bodyFont.charHeight * 4 - 5 + bodyFont.charHeight * i);
				}

				drawText(4, graphics, "CONTINUE",
						margin,
						screenHeight - bodyFont.lineHeight());

				drawText(4, graphics, "EXIT",
						screenWidth - bodyFont.stringWidth("EXIT") - margin,
						screenHeight - bodyFont.lineHeight());
			}
			return;

		// Warning popup shown for twenty frames over the game screen, which stays underneath
		// because this state does not clear it; then the game screen returns and frameCounter is
		// reset.
		case STATE_SHOW_WARNING:

			if (frameCounter < 20) {
				// Text is centred on the image width measured from warnX, which is shifted right
				// by an eighth of the image, and the lines stack upward from warnY.
				int warnX = (screenWidth - warningImage.getWidth()) / 2 + warningImage.getWidth() / 8;
				int warnY = (screenHeight - warningImage.getHeight() / 2) / 2 + (warningImage.getHeight() - bodyFont.charHeight) / 2 + 5;
				graphics.drawImage(warningImage,
						(screenWidth - warningImage.getWidth()) / 2,
						(screenHeight - warningImage.getHeight()) / 2,
						Graphics.TOP | Graphics.LEFT);
				switch (turnMessageType) {
				case 1:
					wrappedLines = new TextPanel(this, bodyFont,
							"YOUR TURN!").getLines();

					for (int i = 0; i < wrappedLines.length; i++) {
						drawText(5, graphics, wrappedLines[i],
								warnX + (warningImage.getWidth() - bodyFont.stringWidth(wrappedLines[i])) / 2,
								warnY - wrappedLines.length * bodyFont.charHeight + bodyFont.charHeight * i);
					}
					break;
				case 2:
					wrappedLines = new TextPanel(this, bodyFont,
							"TOO SMALL!").getLines();

					for (int i = 0; i < wrappedLines.length; i++) {
						drawText(5, graphics, wrappedLines[i],
								warnX + (warningImage.getWidth() - bodyFont.stringWidth(wrappedLines[i])) / 2,
								warnY - wrappedLines.length * bodyFont.charHeight + bodyFont.charHeight * i);
					}
					break;
				case 3:
					wrappedLines = new TextPanel(this, bodyFont,
							"NOT TURN!").getLines();

					for (int i = 0; i < wrappedLines.length; i++) {
						drawText(5, graphics, wrappedLines[i],
								warnX + (warningImage.getWidth() - bodyFont.stringWidth(wrappedLines[i])) / 2,
								warnY - wrappedLines.length * bodyFont.charHeight + bodyFont.charHeight * i);
					}
					break;
				case 4:
					// Messages 4 and 5 use prepared line arrays instead of wrapping through
					// TextPanel and start 10 pixels lower.
					wrappedLines = GameStrings.invalidPlayLines;

					warnY += 10;

					for (int i = 0; i < wrappedLines.length; i++) {
						drawText(5, graphics, wrappedLines[i],
								warnX + (warningImage.getWidth() - bodyFont.stringWidth(wrappedLines[i])) / 2,
								warnY - wrappedLines.length * bodyFont.charHeight + bodyFont.charHeight * i);
					}
					break;
				case 5:
					wrappedLines = GameStrings.emptySelectionLines;

					warnY += 10;

					for (int i = 0; i < wrappedLines.length; i++) {
						drawText(5, graphics, wrappedLines[i],
								warnX + (warningImage.getWidth() - bodyFont.stringWidth(wrappedLines[i])) / 2,
								warnY - wrappedLines.length * bodyFont.charHeight + bodyFont.charHeight * i);
					}
				}

				frameCounter++;
				repaint();
				return;
			}
			screenState = STATE_GAME_SCREEN;
			frameCounter = 0;
			repaint();
			return;

		// Deal animation: the game background is drawn only on frame 0, then eleven frames draw
		// the starting panels and a bar filling in tenths (frameCounter / 10). After that a
		// session is created and the game screen takes over.
		case STATE_LOAD_ANIM:

			barWidth = screenWidth / 2;
			rowHeight = (screenHeight - lineSpacing) / 3;
			barX = (screenWidth - barWidth) / 2;
			barY = (screenHeight - lineSpacing) / 2 - rowHeight / 2;

			if (frameCounter == 0) {
				graphics.drawImage(gameBackground, centerX, centerY,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			if (frameCounter < 11) {
				drawDealScreen(graphics);
				graphics.setColor(255, 255, 200);
				graphics.drawRect(barX + 3,
						barY + rowHeight / 2,
						barWidth - 6, 8);
				graphics.setColor(255, 0, 0);
				graphics.fillRect(barX + 4,
						barY + rowHeight / 2 + 2,
						(barWidth - 8) * frameCounter / 10, 6);
				drawText(4, graphics, "LOADING...",
						barX + 5, barY + rowHeight / 4);
				frameCounter++;
				repaint();
				return;
			}

			graphics.setColor(255, 0, 0);
			graphics.fillRect(barX + 4, barY + rowHeight / 2 + 2, barWidth - 8, 6);

			// After "continue" on the result screen, restartSession deals a new round and keeps
			// the balances; otherwise startNewGame resets them to startingScore.
			if (pendingNewGame) {
				pendingNewGame = false;
				restartSession();
			} else {
				startNewGame();
			}

			screenState = STATE_GAME_SCREEN;
			frameCounter = 0;
			repaint();
			return;

		// Sound settings page showing soundState; CHANGE over the left soft key toggles it and
		// BACK over the right soft key calls handleBack.
		case STATE_SOUND_MENU:

			clearScreen(graphics);

			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);
			drawText(2, graphics, "SOUND",
					(screenWidth - "SOUND".length() * menuFont.charWidth) / 2,
					titleY - 4);
			drawText(1, graphics, soundState,
					(screenWidth - menuFont.stringWidth(soundState)) / 2,
					screenHeight >> 1);
			drawText(4, graphics, "CHANGE", margin,
					screenHeight - bodyFont.lineHeight());
			drawText(4, graphics, "BACK",
					screenWidth - bodyFont.stringWidth("BACK") - margin,
					screenHeight - bodyFont.lineHeight());
			return;

		// Local high-score list, read from ScoreStore on every paint. Up to five entries are
		// shown, taken from the end of the array backwards, so with 7 entries indices 6, 5, 4, 3
		// and 2 appear, labelled 1 to 5.
		case STATE_TOP_SCORES:

			clearScreen(graphics);

			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);
			drawText(2, graphics, "SCORE",
					(screenWidth - menuFont.stringWidth("SCORE")) / 2,
					titleY - 8);

			ScoreStore scoreStore = new ScoreStore();
			String[][] scores = scoreStore.loadScores();

			if (scores == null || scores.length == 0) {
				drawText(4, graphics, "EMPTY",
						(screenWidth - bodyFont.stringWidth("EMPTY")) / 2,
						screenHeight >> 1);
				return;
			}
			int topY = instance.getHeight() / 3;
			drawText(4, graphics, "Name",
					(screenWidth - bodyFont.stringWidth("Name")) / 2,
					topY + bodyFont.charHeight * 1);
			drawText(4, graphics, "Score",
					screenWidth - bodyFont.charWidth * 5 - bodyFont.stringWidth("Score"),
					topY + bodyFont.charHeight * 1);
			drawText(4, graphics, "NO",
					bodyFont.charWidth * 5 - 5,
					topY + bodyFont.charHeight * 1);

			graphics.setClip(0, 0, getWidth(), getHeight());
			graphics.setColor(255, 255, 255);
			graphics.fillRect(bodyFont.charWidth * 3,
					topY + bodyFont.charHeight * 2 + 2,
					screenWidth - bodyFont.charWidth * 6, 2);

			int scoreRow = 1;
			for (;
					scoreRow <= (scores.length > 5 ? 5 : scores.length);
					scoreRow++) {
				drawText(4, graphics,
					scores[scores.length - scoreRow][0],
					(screenWidth - bodyFont.stringWidth(scores[scores.length - scoreRow][0])) / 2,
					topY + bodyFont.charHeight * 3 + (bodyFont.charHeight + 5) * (scoreRow - 1));
				drawText(4, graphics,
					scores[scores.length - scoreRow][1],
					screenWidth - bodyFont.charWidth * 5 - bodyFont.stringWidth(scores[scores.length - scoreRow][1]),
					topY + bodyFont.charHeight * 3 + (bodyFont.charHeight + 5) * (scoreRow - 1));
				drawText(4, graphics,
					new StringBuffer().append(" ").append(scoreRow).toString(),
					bodyFont.charWidth * 5,
					topY + bodyFont.charHeight * 3 + (bodyFont.charHeight + 5) * (scoreRow - 1));

				graphics.setClip(0, 0, getWidth(), getHeight());
				graphics.setColor(255, 255, 255);

				// Dividers are drawn only between entries: none follows the last entry when fewer
				// than five are stored.
				if (scoreRow < scores.length) {
					graphics.fillRect(bodyFont.charWidth * 3,
							topY + bodyFont.charHeight * 3 + (bodyFont.charHeight + 5) * scoreRow - 5,
							screenWidth - bodyFont.charWidth * 6,
							1);
				}
			}

			return;

		// textPanel must already hold the instructions; handleSelect builds it before entering
		// this state, and UP and DOWN scroll it.
		case STATE_INSTRUCTION_MENU:

			clearScreen(graphics);
			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			drawText(2, graphics, "INSTRUCTIONS",
					(screenWidth - menuFont.stringWidth("INSTRUCTIONS")) / 2,
					titleY - 4);
			textPanel.paint(graphics);
			return;

		case STATE_ABOUT_MENU:
			clearScreen(graphics);
			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			drawText(2, graphics, "ABOUT",
					(screenWidth - menuFont.stringWidth("ABOUT")) / 2,
					titleY - 4);

			textPanel.paint(graphics);
			return;

		// Exit prompt with YES over the left soft key, which calls showAtEnd on a new
		// VSERV_BCI_CLASS_000, and NO over the right soft key, which returns to the main menu.
		case STATE_EXIT_MENU:
			clearScreen(graphics);

			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);

			String exitMessage="WANNA TO QUIT?";

			wrappedLines = new TextPanel(this, bodyFont, exitMessage).getLines();

			for (int i = 0; i < wrappedLines.length; i++) {
				drawText(4, graphics, wrappedLines[i],
						(screenWidth - bodyFont.stringWidth(wrappedLines[i])) / 2,
						screenHeight / 2 + (bodyFont.charHeight + 2) * i);
			}

			drawText(4, graphics, "YES", margin,
					screenHeight - bodyFont.lineHeight());

			drawText(4, graphics, "NO",
					screenWidth - bodyFont.stringWidth("NO") - margin,
					screenHeight - bodyFont.lineHeight());
			return;

		// Global score notice with CONTINUE, which opens midlet.globalScoreScreen, and BACK.
		case STATE_LEADER_BOARD:
			clearScreen(graphics);
			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);
			drawText(2, graphics, "GLOBAL SCORECARD",
					(screenWidth - menuFont.stringWidth("GLOBAL SCORECARD")) / 2,
					titleY - 4);
			textPanel.paint(graphics);
			drawText(4, graphics, "CONTINUE",
					margin,
					screenHeight - bodyFont.lineHeight());
			drawText(4, graphics, "BACK",
					screenWidth - bodyFont.stringWidth("BACK") - margin,
					screenHeight - bodyFont.lineHeight());
			return;

		// Asks whether to submit the score: YES opens midlet.submitScreen, and NO stores the score
		// locally through saveScore and returns to the main menu.
		case STATE_SCORE_SAVE_MENU:
			clearScreen(graphics);
			graphics.drawImage(menuBackground, centerX, centerY,
					Graphics.VCENTER | Graphics.HCENTER);
			textPanel.paint(graphics);
			drawText(4, graphics, "YES", margin,
					screenHeight - bodyFont.lineHeight());
			drawText(4, graphics, "NO",
					screenWidth - bodyFont.stringWidth("NO") - margin,
					screenHeight - bodyFont.lineHeight());
			return;
		}
	}
	/**
	 * Every key is ignored until the splash timers unlock input; on the title splash any key opens
	 * the menu. The rest is decided by key and then by state, and each branch that acts also
	 * requests a repaint.
	 */
	public final void keyPressed(int keyCode)
	{
		if (inputLocked) {
			return;
		}
		if (screenState == STATE_SPLASH_SCREEN) {
			screenState = STATE_MAIN_MENU;
			repaint();
		} else if (keyCode == Canvas.KEY_NUM1) {
			if (screenState == STATE_GAME_SCREEN) {
				// Passing needs the turn to be seat 0 and the last set on the table to belong to
				// another player; if the human's own set is still the last one, passing is refused
				// with the "YOUR TURN!" warning.
				if (inGame && session.currentTurn == 0 && !session.lastPlayer.equals("p1")) {
					passRequested = true;
					session.advanceTurn();
					lastPlayedCards.removeAllElements();
					repaint();
					return;
				}
				if (inGame && session.currentTurn == 0 && session.lastPlayer.equals("p1")) {
					screenState = STATE_SHOW_WARNING;
					turnMessageType = 1;
					repaint();
					return;
				}
			}
		} else {
			// On the menu, UP steps back through states 0 to 6 and wraps: from 0 it goes to -1 and
			// is then set to 6. In game it raises the card under the cursor into selectedCards,
			// skipping duplicates. On the result screen it scrolls up while earlier rows exist.
			if (keyCode == Canvas.KEY_NUM2 || getGameAction(keyCode) == UP) {
				if (!inGame) {
					if (screenState == STATE_INSTRUCTION_MENU || screenState == STATE_ABOUT_MENU ||
							screenState == STATE_SCORE_SAVE_MENU || screenState == STATE_LEADER_BOARD) {

						textPanel.scrollUp();
						repaint();

					} else if (screenState >= STATE_START_GAME && screenState <= STATE_MAIN_EXIT) {

						if (screenState != STATE_START_GAME - 1) {
							screenState--;
						}

						if (screenState == STATE_START_GAME - 1) {
							screenState = STATE_MAIN_EXIT;
						}
					}
				} else if (screenState == STATE_GAME_SCREEN) {

					if (myHand.size() != 0 &&
							!selectedCards.contains(myHand.elementAt(selectedCardIndex))) {
						selectedCards.addElement(myHand.elementAt(selectedCardIndex));
					}
				} else if (screenState == STATE_ROUND_RESULT &&
						resultScroll != 0 &&
						GameStrings.scoreHistory.length - resultScroll >= 4 &&
						GameStrings.scoreHistory.length > 4) {

					resultScroll--;
				}

				repaint();
				return;
			}
			// LEFT wraps from the first card to the last, so with 13 cards index 0 becomes 12.
			if (keyCode == Canvas.KEY_NUM4 || getGameAction(keyCode) == LEFT) {
				if (inGame) {
					if(selectedCardIndex>0)
					{
						--selectedCardIndex;
					}else if(selectedCardIndex==0)
					{
						selectedCardIndex=myHand.size()-1;
					}
					repaint();
					return;
				}
			} else {
				// RIGHT wraps from the last card back to index 0.
				if (keyCode == Canvas.KEY_NUM6 || getGameAction(keyCode) == RIGHT) {
					if (inGame) {
						if(selectedCardIndex==myHand.size()-1)
						{
							selectedCardIndex=0;
						}else if(selectedCardIndex>=0)
						{
							selectedCardIndex++;
						}
						repaint();
						return;
					}
				} else {
					// On the menu, DOWN steps forward through states 0 to 6 and wraps from 6
					// through 7 back to 0. In game it lowers the card under the cursor out of
					// selectedCards. On the result screen it scrolls down while more than four
					// rows remain from the scroll position.
					if (keyCode == Canvas.KEY_NUM8 || getGameAction(keyCode) == DOWN) {
						if (!inGame) {
							if (screenState == STATE_INSTRUCTION_MENU ||
									screenState == STATE_ABOUT_MENU ||
									screenState == STATE_SCORE_SAVE_MENU ||
									screenState == STATE_LEADER_BOARD) {

								textPanel.scrollDown();

							} else if (screenState >= STATE_START_GAME && screenState <= STATE_MAIN_EXIT) {

								if (screenState != STATE_MAIN_EXIT + 1) {
									screenState++;
								}

								if (screenState == STATE_MAIN_EXIT + 1) {
									screenState = STATE_START_GAME;
								}
							}
						} else if (screenState == STATE_GAME_SCREEN) {

							if (myHand.size() != 0 &&
									selectedCards.contains(myHand.elementAt(selectedCardIndex))) {

								selectedCards.removeElement(myHand.elementAt(selectedCardIndex));
							}
						} else if (screenState == STATE_ROUND_RESULT &&
								(GameStrings.scoreHistory.length - resultScroll) > 4) {

							resultScroll++;
						}
						repaint();
						return;
					}
					// FIRE, key 5 and the left soft key all act as Select; the right soft key acts
					// as Back.
					if (keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE) {
						handleSelect();
						return;
					} else {
						if (keyCode == LEFT_SOFT_KEY) {
							handleSelect();
							return;
						}
						if (keyCode == RIGHT_SOFT_KEY) {
							handleBack();
						}
					}
				}
			}
		}
	}

	public final void keyReleased(int keyCode)
	{
	}

	/**
	 * Applies the Select action of the current state as a chain of state tests, each of which
	 * returns once it has acted.
	 */
	private void handleSelect()
	{
		if (screenState == STATE_MAIN_MENU) {
			// A paused game resumes straight into the game screen with its session intact;
			// otherwise the deal animation runs, and it ends by creating a session.
			if(gameStarted)
			{
				gameStarted=false;
				inGame = true;
				screenState = STATE_GAME_SCREEN;
				if(musicEnabled)
				{
					Big2Poker.playMusic();
				}
			}else
			{
				inGame = true;
				screenState = STATE_LOAD_ANIM;

				repaint();
			}
			repaint();
			return;
		}
		// On the menu option states (instructions, sound, score, global score, about) each Select
		// on a highlighted option opens its full-screen page or toggles a setting.
		if (screenState == STATE_INSTRUCTION_OPTION) {
			screenState = STATE_INSTRUCTION_MENU;
			textPanel = new TextPanel(this, bodyFont, "Playing Instructions: \n You can play it alone with 3 virtual players.Each player receives 13 cards and the objective is to be the first player to discard all your cards.The player holding the lowest ranked card starts by discarding a card set that includes the lowest ranked card. Each player, in turn, plays a higher card set or passes.This continues until 3 players pass.The remaining player then starts a new round with any card set.Passing doesn't prevent you from playing subsequent hands in the same round.The game round ends when 1 player finishes discarding ALL his cards.\n Use LEFT/4, RIGHT/6, UP/2 key to select and Press Fire/5 key to play, Press 1 key to pass.\n----------------\n\nScoring: \n\n Big2Poker- begins with $200 for each player. If any player unable to discard cards, he will lose $1 for each cards up to 9 card remaining. If any player has more than 9 cards at the reaming of the game, he will lose $2 for each card. If any player unable discards any card, he will lose $39. The game will be ended once any player does not have any more dollars to play.");
			repaint();
			return;
		}
		// Only the flag changes here; playback follows it on the next resume or new game.
		if (screenState == STATE_SOUND_OPTION) {
			repaint();
			if(musicEnabled)
			{
				musicEnabled=false;
			}else
			{
				musicEnabled=true;
			}
			repaint();
			return;
		}
		if (screenState == STATE_SCORE_OPTION) {
			screenState = STATE_TOP_SCORES;
			repaint();
			return;
		}
		if (screenState == STATE_GLOBAL_SCORE_OPTION) {
			screenState = STATE_LEADER_BOARD;
			textPanel = new TextPanel(this, bodyFont, "Retrieval of Global Scorecard will depend on carrier networks and handset compatibility.");
			repaint();
			return;
		}

		// While a game is paused, menu item 5 carries a resume-menu label and Select opens the
		// quit prompt; otherwise it builds and opens the about page.
		if (screenState == STATE_ABOUT_OPTION) {
			if(gameStarted)
			{
				screenState = STATE_QUIT_CONFIRM;
			}else
			{
				textPanel = new TextPanel(this, bodyFont, "DID YOU KNOW THAT FUGU IS A FATAL DELICACY? NOW EXPERIENCE THE SAME HEART POUNDING YET  DELICIOUSLY PREPARED MENU OF GAMES AT WWW.GAMEPUBLISHER.EXAMPLE. WHAT R U WAITING FOR? GET HOOKED! \n-------------------\n\nDEVELOPED BY SAMPLE STUDIO, SAMPLE CITY. ALL RIGHTS RESERVED. NOV, 2007.\nCREDITS:\nDEVELOPMENT HOUSE - SAMPLE STUDIO\nPORTING HOUSE - SAMPLE STUDIO\nDESIGNED & PUBLISHED BY - GAME PUBLISHER LTD.\nVISIT WWW.SAMPLESTUDIO.EXAMPLE");
				screenState = STATE_ABOUT_MENU;
			}
			repaint();
			return;
		}
		if (screenState == 7) {
			repaint();
			return;
		}
		// "Continue" deals another round through the load animation; after a final result, the
		// canvas state is reset and the score submission prompt is shown.
		if (screenState == STATE_ROUND_RESULT) {
			if (!showMenuOption) {
				pendingNewGame = true;
				screenState = STATE_LOAD_ANIM;
			} else {
				resetGameState();
				textPanel = new TextPanel(this, bodyFont,"Before quitting submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)");
				screenState = STATE_SCORE_SAVE_MENU;
				inGame=false;
			}
			repaint();
			return;
		}
		if (screenState == STATE_GAME_SCREEN) {

			if (inGame) {
				System.out.println(new StringBuffer().append("Turn ").append(session.currentTurn).toString());

				// Plays are accepted only on the human's turn (seat 0); on other turns Select does
				// nothing.
				if (session.currentTurn == 0) {

					{
						// When the human's own set is still the last one on the table, lastPlayed
						// is emptied before the check, so isValidPlay does not see that set.
						if (session.lastPlayer.equals("p1")) {
							session.lastPlayed.removeAllElements();
						}
						boolean checkValid = session.isValidPlay(selectedCards);
						lastPlayedCards.removeAllElements();
						System.out.println(new StringBuffer().append("Check valid ").append(checkValid).toString());
						// A valid play is recorded in both lastPlayed lists and in playedCards,
						// marked as "p1", and removed from the session hand before the turn
						// advances.
						if (checkValid) {
							session.lastPlayed.removeAllElements();
							for (int i = 0; i < selectedCards.size(); i++) {
								session.lastPlayed.addElement(selectedCards.elementAt(i));
								lastPlayedCards.addElement(selectedCards.elementAt(i));

							}
							session.lastPlayer = "p1";
							for (int i = 0; i < session.lastPlayed.size(); i++)
							{
								session.playedCards.addElement(session.lastPlayed.elementAt(i));
							}
							// After each removal the scan restarts at index 0, since removeElementAt
							// shifts later cards left: j is set to -1 so that the loop's j++ makes
							// it 0, and the inner loop stops at the removed card.
							for (int j = 0; j < session.player1Hand.cards.size(); j++)
							{
								for (int i = 0; i < selectedCards.size(); i++)
								{
									if (selectedCards.elementAt(i).equals(session.player1Hand.cards.elementAt(j)))
									{
										session.player1Hand.cards.removeElementAt(j);
										j = -1;
										break;
									}
								}
							}
							session.advanceTurn();

							System.out.println("[DISCARD]");
							justDiscarded = true;
							// The hand shrinks after a play, so the cursor goes back to the first
							// card to stay in range.
							selectedCardIndex=0;
							repaint();

							selectedCards.removeAllElements();
							// myHand is rebuilt from the session hand; for example, playing a pair
							// from 13 cards leaves 11. When myHand is already empty it is left as
							// it is.
							if(myHand.size()>0)
							{
								myHand.removeAllElements();
								for (int i = 0; i < session.player1Hand.cards.size(); i++)
								{
									myHand.addElement(session.player1Hand.cards.elementAt(i));
								}
							}
						}else
						{
							// An invalid play shows message 5 when nothing was selected and
							// message 4 otherwise.
							if(selectedCards.size()==0)
							{
								turnMessageType = 5;
							}else
							{
								turnMessageType = 4;
							}
							screenState = STATE_SHOW_WARNING;
							repaint();
						}
						return;
					}
				}
			}
		} else
		{
			// Select on states other than the game screen: exit prompts, the sound toggle, the
			// leader board, the score prompt, and the return from the text pages to their menu
			// items.
			if(screenState==STATE_EXIT_MENU)
			{
				new VSERV_BCI_CLASS_000(midlet).showAtEnd();
				return;
			}
			if(screenState==STATE_EXIT_OPTION)
			{
				// Leaving during a paused game first offers score submission; with no game paused,
				// the exit call is made at once.
				if(gameStarted)
				{
					resetGameState();
					textPanel = new TextPanel(this, bodyFont,"Before quitting submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)");
					screenState = STATE_SCORE_SAVE_MENU;
					inGame=false;
					repaint();
					return;
				}else
				{
					new VSERV_BCI_CLASS_000(midlet).showAtEnd();
					return;
				}
			}
			if(screenState==STATE_SOUND_MENU)
			{
				soundState=soundState.equals("YES")?"NO":"YES";
				repaint();
				return;
			}
			// Both branches reset the canvas state and move to score submission; resetGameState
			// also clears pendingNewGame.
			if(screenState==STATE_QUIT_CONFIRM)
			{
				if (pendingNewGame) {
					resetGameState();
					textPanel = new TextPanel(this, bodyFont,"Before quitting submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)");
					screenState = STATE_SCORE_SAVE_MENU;
					inGame=false;
					pendingNewGame = false;
				} else {
					resetGameState();
					textPanel = new TextPanel(this, bodyFont,"Before quitting submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)");
					screenState = STATE_SCORE_SAVE_MENU;
					inGame=false;
				}
				repaint();
				return;
			}
			// Hands the display to the global score screen in its connecting state and then calls
			// open on it.
			if (screenState == STATE_LEADER_BOARD) {

				midlet.globalScoreScreen.state = GlobalScoreScreen.STATE_CONNECTING;
				Big2Poker.display.setCurrent(midlet.globalScoreScreen);
				midlet.globalScoreScreen.open();
				repaint();
				return;
			}

			if(screenState==STATE_SCORE_SAVE_MENU)
			{
				Big2Poker.display.setCurrent(midlet.submitScreen);
				repaint();
				return;
			}
			if (screenState == STATE_TOP_SCORES) {
				screenState = STATE_SCORE_OPTION;
				repaint();
				return;
			}

			if (screenState == STATE_INSTRUCTION_MENU) {
				screenState = STATE_INSTRUCTION_OPTION;
				repaint();
				return;
			}

			if (screenState == STATE_ABOUT_MENU) {
				screenState = STATE_ABOUT_OPTION;
				repaint();
			}
		}
	}

	/**
	 * Applies the Back action of the current state; states it does not handle are left unchanged.
	 */
	private void handleBack()
	{
		// Pauses rather than ends the game: the session is kept and gameStarted is set, so the
		// menu offers resume labels and Select on item 0 returns to play.
		if (screenState == STATE_GAME_SCREEN) {
			if(musicEnabled)
			{
				Big2Poker.stopMusic();
			}
			screenState = STATE_MAIN_MENU;
			inGame = false;
			gameStarted=true;
			repaint();
			return;
		}
		// Back here means "exit" only while the continue prompt is shown; pendingNewGame lets NO
		// on the quit prompt return to this screen.
		if (screenState == STATE_ROUND_RESULT) {
			if(!showMenuOption)
			{
				if(musicEnabled)
				{
					Big2Poker.stopMusic();
				}
				pendingNewGame = true;
				screenState = STATE_QUIT_CONFIRM;
			}
			repaint();
			return;
		}
		if (screenState == STATE_QUIT_CONFIRM) {

			if (pendingNewGame) {
				pendingNewGame = false;
				screenState = STATE_ROUND_RESULT;
			} else {
				screenState = STATE_MAIN_MENU;
			}
			repaint();
			return;
		}
		if (screenState == STATE_SOUND_MENU) {

			repaint();
			return;
		}
		if (screenState == STATE_LEADER_BOARD) {
			screenState = STATE_GLOBAL_SCORE_OPTION;
			repaint();
			return;
		}
		// Declining submission still stores the score locally before going back to the menu.
		if (screenState == STATE_SCORE_SAVE_MENU) {
			saveScore();
			screenState = STATE_MAIN_MENU;
			repaint();
			return;
		}

		if (screenState == STATE_EXIT_MENU) {
			screenState = STATE_MAIN_MENU;
			repaint();
		}
	}

	/**
	 * Stops the music when the canvas is hidden and marks a game in progress, so showNotify brings
	 * it back paused on the menu.
	 */
	public final void hideNotify()
	{
		if(musicEnabled)
		{
			Big2Poker.stopMusic();
		}
		if(screenState==STATE_GAME_SCREEN)
		{
			pausedByHide=true;
		}
	}

	/**
	 * Set only while the game screen was showing when the canvas was hidden.
	 */
	private boolean pausedByHide=false;

	/**
	 * A game interrupted by hiding comes back to the main menu as paused rather than straight into
	 * play.
	 */
	public final void showNotify()
	{
		if(pausedByHide)
		{
			gameStarted=true;
			pausedByHide=false;
			inGame = false;
			screenState = STATE_MAIN_MENU;
		}
		repaint();
	}

	/**
	 * Clears only the canvas's game view (flags, hand and selections) and returns to the main
	 * menu; the session object is not stopped here. Exceptions are swallowed.
	 */
	private void resetGameState()
	{
		try {
			gameStarted=false;
			screenState = STATE_MAIN_MENU;
			inGame = false;
			if(lastPlayedCards.size()>0)
			{
				lastPlayedCards.removeAllElements();
			}
			selectedCards.removeAllElements();
			myHand.removeAllElements();
			pendingNewGame = false;
			showMenuOption = false;
		} catch (Exception e) {
		}
	}

	/**
	 * Card ids run from 1 to 52 and map to cardImages index id - 1; an id outside that range makes
	 * Vector.elementAt throw ArrayIndexOutOfBoundsException.
	 */
	private Image getCardImage(Card card)
	{
		return (Image)cardImages.elementAt(card.id - 1);
	}

	/**
	 * Starts a whole new game: stops any running session, applies the music setting, resets all
	 * four balances and histories, then deals and copies the human hand into myHand. myHand is
	 * appended to, not cleared, so callers reach here with it empty. Exceptions are swallowed,
	 * which can leave session null.
	 */
	private void startNewGame()
	{
		if (session != null) {
			GameSession.stopGame();
		}
		session = null;
		applyMusicSetting();
		String playerName = "Baby";
		try
		{
			scoreHistory0 = new Vector();
			scoreHistory1 = new Vector();
			scoreHistory2 = new Vector();
			scoreHistory3 = new Vector();

			playerScore0 = startingScore;
			playerScore1 = startingScore;
			playerScore2 = startingScore;
			playerScore3 = startingScore;
			showMenuOption = false;
			pendingNewGame = false;

			session =new GameSession(playerName, playerName, playerName, this);

			session.startGame();

			for (int i = 0; i < session.player1Hand.cards.size(); i++)
			{
				myHand.addElement(session.player1Hand.cards.elementAt(i));
			}
		}catch (Exception e) {
		}
		repaint();
	}
	/**
	 * Starts or stops Big2Poker's music to match musicEnabled.
	 */
	private void applyMusicSetting()
	{
		if (!musicEnabled)
		{
			Big2Poker.stopMusic();
			return;
		}
		Big2Poker.playMusic();
	}
	/**
	 * Deals another round in the same game: the old session is stopped and the canvas selections
	 * cleared only when one exists, while balances and histories are kept. Unlike startNewGame,
	 * exceptions from the new session propagate.
	 */
	private void restartSession() {
		if (session != null) {
			GameSession.stopGame();
			session = null;
			try {
				if(selectedCards.size()>0)
				{
					selectedCards.removeAllElements();
				}
				if(myHand.size()>0)
				{
					myHand.removeAllElements();
				}
				if(lastPlayedCards.size()>0)
				{
					lastPlayedCards.removeAllElements();
				}
			} catch (Exception e) {
				System.out.println(new StringBuffer().append("Excepi==").append(e).toString());
			}
		}

		String playerName = "Baby";
		session = new GameSession(playerName, playerName, playerName, this);
		session.startGame();
		for(int i = 0; i < session.player1Hand.cards.size(); i++)
		{
			myHand.addElement(session.player1Hand.cards.elementAt(i));
		}
	}

	/**
	 * Maps a mode to a font: 1 menuFont, 2 highlightFont, 4 bodyFont, 5 headerFont; modes 0, 3 and
	 * any other value draw nothing.
	 */
	private void drawText(int fontMode, Graphics graphics, String text, int x, int y) {
		switch (fontMode)
		{
		case 0:
			return;
		case 1:
			menuFont.drawString(graphics, text, x, y);
			return;
		case 2:
			highlightFont.drawString(graphics, text, x, y);
			return;
		case 3:
			return;
		case 4:
			bodyFont.drawString(graphics, text, x, y);
			return;
		case 5:
			headerFont.drawString(graphics, text, x, y);
			return;
		}
	}

	/**
	 * Fires the splash step 2.5 seconds from now.
	 */
	private void scheduleSplash(int count, int mode)
	{
		scheduleSplashAt(System.currentTimeMillis() + 2500L, count, mode);
	}

	/**
	 * Creates a new one-shot Timer per call. The task counts remaining down on its single run and
	 * cancels its own timer when it reaches zero; with count 1, as every caller passes, that
	 * happens on the first run.
	 */
	private void scheduleSplashAt(long timeMillis, int count, int mode)
	{
		Date date = new Date(timeMillis);
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			private Timer splashTimer;
			private int splashMode;
			public int remaining;

			public final void run()
			{
				System.out.println(new StringBuffer().append("------SPLASH_HOME-11--").append(splashMode).toString());
				// repaint only queues a paint, so the state set just after it is what that paint
				// draws; mode 1 also resets frameCounter for the next splash.
				if(splashMode==1)
				{
					remaining--;
					if(remaining==0)
					{
						repaint();
						splashTimer.cancel();
						screenState=STATE_SPLASH_2;
						frameCounter=0;
						return;
					}
				}else if(splashMode==2)
				{
					remaining--;
					if(remaining==0)
					{
						repaint();
						splashTimer.cancel();
						screenState=STATE_SPLASH_SCREEN;
						return;
					}
				}else if(splashMode==3)
				{
					remaining--;
					System.out.println("------SPLASH_HOME---");
					if(remaining==0)
					{
						splashTimer.cancel();
						inputLocked=false;
					}
				}
			}

			{
				// Instance initializer copying the timer, mode and count into the task's fields
				// when it is constructed.
				splashTimer=timer;
				splashMode=mode;
				remaining=count;
			}
		}, date);
	}

	/**
	 * Draws the three opponent panels with live card counts: player2Hand beside maxAvatar on the
	 * left, player3Hand under dukeAvatar at the top, and player4Hand beside samAvatar on the
	 * right. The side panels are centred vertically in centerH, the height above the bottom seven
	 * text lines; for example, 208 - 7 * 12 = 124.
	 */
	private void drawPlayerPanels(Graphics graphics)
	{
		int screenW = getWidth();
		int centerH = getHeight() - lineSpacing * 7;
		int hand2Count = session.player2Hand.cards.size();
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameMax, (maxAvatar.getWidth() - nameMax.getWidth())/2, (centerH - maxAvatar.getHeight()) / 2 - nameMax.getHeight() - 1,
				Graphics.TOP | Graphics.LEFT);

		graphics.setClip(0, 0, screenW, instance.getHeight());
		graphics.drawImage(maxAvatar, 0, (centerH - maxAvatar.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, (maxAvatar.getWidth() - scoreBackground.getWidth()) / 2, (centerH - maxAvatar.getHeight()) / 2 + maxAvatar.getHeight() + 1,
				Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, new StringBuffer().append("").append(hand2Count).toString(),
				(maxAvatar.getWidth() - bodyFont.stringWidth(new StringBuffer().append("").append(hand2Count).toString())) / 2,
				(centerH - maxAvatar.getHeight()) / 2 + maxAvatar.getHeight() + 2);

		int hand3Count = session.player3Hand.cards.size();
		// countText is a shared field, reused here and by drawDealScreen.
		countText = new StringBuffer().append("").append(hand3Count).append("").toString();
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameDuke, (getWidth() - nameDuke.getWidth()) / 2, 1,
				Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(dukeAvatar, (screenW - dukeAvatar.getWidth()) / 2, nameDuke.getHeight() + 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, (screenW - scoreBackground.getWidth()) / 2, nameDuke.getHeight() + dukeAvatar.getHeight() + 3,
				Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, countText, (getWidth() - bodyFont.stringWidth(countText)) / 2, nameDuke.getHeight() + dukeAvatar.getHeight() + 4);

		int hand4Count = session.player4Hand.cards.size();
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameSam, screenW - samAvatar.getWidth() + (samAvatar.getWidth()-nameSam.getWidth())/2, (centerH - maxAvatar.getHeight()) / 2 - nameMax.getHeight() - 1,
				Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(samAvatar, screenW - samAvatar.getWidth(), (centerH - samAvatar.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, screenW - samAvatar.getWidth() + (samAvatar.getWidth() - scoreBackground.getWidth()) / 2,(centerH - maxAvatar.getHeight()) / 2 + maxAvatar.getHeight() + 1,
				Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, new StringBuffer().append("").append(hand4Count).toString(),
				screenW - samAvatar.getWidth() + (samAvatar.getWidth()-bodyFont.stringWidth(new StringBuffer().append("").append(hand4Count).toString()))/2,
				(centerH - samAvatar.getHeight()) / 2 + samAvatar.getHeight() + 2);
	}

	/**
	 * Draws the human hand overlapping at 5/8 of a card width; for example, 13 cards of 15 pixels
	 * on a 176-pixel screen give a step of 9 and handLeftX = (176 - 121) / 2 = 27. It then draws
	 * the sets each seat last played and the pass markers.
	 */
	private void drawHand(Graphics graphics)
	{
		int screenW = instance.getWidth();
		int screenH = instance.getHeight() - lineSpacing * 8 - 3;
		int cardStep = cardWidth * 5 / 8;
		handLeftX = (screenWidth - myHand.size() * cardImage.getWidth() * 5 / 8) / 2;
		graphics.setClip(0, 0, screenW, instance.getHeight());

		if (passRequested) {
			if (session.currentTurn != 0) {
				graphics.drawImage(passImage, (screenWidth - passImage.getWidth()) / 2, handRowY - passImage.getHeight() * 2, Graphics.TOP | Graphics.LEFT);
			} else {
				passRequested = false;
			}
		}

		for (int i = 0; i < myHand.size(); i++) {
			// The card under the cursor gets a red rectangle 2 pixels to its left and wider than
			// the card; selected cards are drawn at the raised row and unselected ones at the
			// lower row.
			if (selectedCardIndex == i) {

				if (!selectedCards.contains(myHand.elementAt(selectedCardIndex))) {

					graphics.setColor(255, 0, 0);
					graphics.fillRect(handLeftX - 2 + cardStep * selectedCardIndex, pickRowY, selectWidth, selectHeight);
					graphics.setClip(0, 0, screenW, instance.getHeight());
					graphics.drawImage(getCardImage((Card) myHand.elementAt(selectedCardIndex)), handLeftX + cardStep * selectedCardIndex, unselectedRowY, Graphics.TOP | Graphics.LEFT);

				} else if (!justDiscarded) {

					graphics.setColor(255, 0, 0);
					graphics.fillRect(handLeftX - 2 + cardStep * selectedCardIndex, selectedRowY, selectWidth, selectHeight);
					graphics.setClip(0, 0, screenW, instance.getHeight());
					graphics.drawImage(getCardImage((Card) myHand.elementAt(selectedCardIndex)), handLeftX + cardStep * selectedCardIndex, handRowY, Graphics.TOP | Graphics.LEFT);
				}

			} else if (myHand.size() != 0) {

				if (!selectedCards.contains(myHand.elementAt(i))) {
					graphics.setClip(0, 0, screenW, instance.getHeight());
					graphics.drawImage(getCardImage((Card) myHand.elementAt(i)), handLeftX + cardStep * i, unselectedRowY, Graphics.TOP | Graphics.LEFT);

				} else if (!justDiscarded) {
					graphics.setClip(0, 0, screenW, instance.getHeight());
					graphics.drawImage(getCardImage((Card) myHand.elementAt(i)), handLeftX + cardStep * i, handRowY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}

		int rowGap = cardImage.getHeight()/5;
		int midY = ((screenH-cardImage.getHeight())/2) + rowGap;

		int lastPlayedX = 0;
		int lastPlayedY = 0;

		// The human's last set is shown in the centre only while another seat has the turn, and
		// that is also when justDiscarded is cleared.
		if (session.currentTurn != 0) {
			int centerW = (lastPlayedCards.size() > 1)
					? lastPlayedCards.size() * cardImage.getWidth() * 5 / 8
							: cardImage.getWidth();

			int lastPlayedStartX = (screenWidth - centerW) / 2;

			for (int i = 0; i < lastPlayedCards.size(); i++) {
				lastPlayedX = lastPlayedStartX + cardStep * i;
				lastPlayedY = screenH - brunoAvatar.getHeight() - (samAvatar.getHeight() / 2) - 1;
				graphics.drawImage(getCardImage((Card) lastPlayedCards.elementAt(i)), lastPlayedX, lastPlayedY, Graphics.TOP | Graphics.LEFT);
			}

			justDiscarded = false;
		}

		int player2CardStep = cardWidth * 7 / 10;

		// The left seat's set is spread over (n - 1) half-widths plus one card; for example, 3
		// cards of 15 pixels give 2 * 15 * 5 / 10 + 15 = 30. More than four cards are pinned next
		// to the left avatar instead of being centred.
		int player2Width = (session.player2Move.size() > 1)
				? ((session.player2Move.size() - 1) * cardImage.getWidth() * 5 / 10) + cardImage.getWidth()
						: cardImage.getWidth();

		int move2X = samAvatar.getWidth() + ((screenWidth / 2) - samAvatar.getWidth() - player2Width) / 2;

		if (session.player2Move.size() > 4) {
			move2X = samAvatar.getWidth() + 2;
		}

		for (int i = 0; i < session.player2Move.size(); i++) {
			graphics.drawImage(getCardImage((Card) session.player2Move.elementAt(i)),
					move2X + player2CardStep * i, midY + 12,
					Graphics.TOP | Graphics.LEFT);
		}

		// With no move on record and p2Fresh not set, a pass image stands in the left seat's play
		// area; the top and right seats follow the same rule with p3Fresh and p4Fresh.
		if (session.player2Move.size() == 0 && !session.p2Fresh) {

			int passY = ((screenH - passImage.getHeight()) / 2) + rowGap + 5;

			int passX = samAvatar.getWidth() + ((screenWidth / 2) - samAvatar.getWidth() - passImage.getWidth()) / 2;

			graphics.drawImage(passImage, passX, passY, Graphics.TOP | Graphics.LEFT);
		}

		int player3CardStep = cardWidth * 7 / 10;

		int player3Width = (session.player3Move.size() > 1)
				? session.player3Move.size() * player3CardStep
						: cardImage.getWidth();

		int move3X = (screenWidth - player3Width) / 2;

		for (int i = 0; i < session.player3Move.size(); i++) {
			graphics.drawImage(getCardImage((Card) session.player3Move.elementAt(i)),
					move3X + player3CardStep * i, (samAvatar.getHeight() * 5 / 4) + 17,
					Graphics.TOP | Graphics.LEFT);
		}

		if (session.player3Move.size() == 0 && !session.p3Fresh) {

			int passX3 = (screenWidth - passImage.getWidth()) / 2;

			graphics.drawImage(passImage, passX3, (samAvatar.getHeight() * 5 / 4) + 16, Graphics.TOP | Graphics.LEFT);
		}

		int player4CardStep = cardWidth * 7 / 10;

		int player4Width = (session.player4Move.size() > 1)
				? ((session.player4Move.size() - 1) * cardImage.getWidth() * 5 / 10) + cardImage.getWidth()
						: cardImage.getWidth();

		int move4X = (screenWidth / 2)
				+ ((screenWidth / 2) - samAvatar.getWidth() - player4Width) / 2;

		for (int i = 0; i < session.player4Move.size(); i++) {
			graphics.drawImage(getCardImage((Card) session.player4Move.elementAt(i)),
					move4X + player4CardStep * i, midY + 12,
					Graphics.TOP | Graphics.LEFT);
		}

		if (session.player4Move.size() == 0 && !session.p4Fresh) {

			int passY4 = ((screenH - passImage.getHeight()) / 2) + rowGap + 5;

			int passX4 = (screenWidth / 2)
					+ ((screenWidth / 2) - samAvatar.getWidth() - passImage.getWidth()) / 2;

			graphics.drawImage(passImage, passX4, passY4, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Marks whose turn it is: seat 0 gets the your-turn label, and each seat gets a different clip
	 * window of pointerImage, at horizontal offsets 0, 11, 19 and 30, so one strip image supplies
	 * all four pointers.
	 */
	private void drawTurnPointer(Graphics graphics)
	{
		int turnLabelY = screenHeight - lineSpacing * 8 - cardImage.getHeight() * 3 / 2 - 6;
		int frameWidth = cardImage.getWidth() * 4 / 3;
		int frameHeight = cardImage.getHeight() * 4 / 3;
		int frameScreenX = (screenWidth - frameWidth) / 2;
		int frameScreenY = (screenHeight - lineSpacing * 6 - frameHeight) / 2;

		switch(session.currentTurn)
		{
		case 0:
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.drawImage(yourTurnImage, (screenWidth - yourTurnImage.getWidth()) / 2, turnLabelY - 3, Graphics.TOP | Graphics.LEFT);
			drawClippedImage(graphics, pointerImage, screenWidth / 2 - 5, turnLabelY + yourTurnImage.getHeight(), 11, 8, 0, 0);
			break;
		case 1:
			int pointerX = frameScreenX - cardImage.getWidth();
			int pointerY = (screenHeight - lineSpacing * 6) / 2;
			drawClippedImage(graphics, pointerImage, pointerX, pointerY, 8, 11, 11, 0);
			break;
		case 2:
			pointerX = screenWidth / 2 - 5;
			pointerY = frameScreenY - cardImage.getWidth();
			drawClippedImage(graphics, pointerImage, pointerX, pointerY, 11, 7, 19, 0);
			break;
		case 3:
			pointerX = frameScreenX + frameWidth + cardImage.getWidth();
			pointerY = (screenHeight - lineSpacing * 6) / 2;
			drawClippedImage(graphics, pointerImage, pointerX, pointerY, 8, 11, 30, 0);
			break;
		}
	}

	/**
	 * Uses super's size, the physical display, rather than the overridden background-image size,
	 * so the whole screen is blacked out even when the image is smaller.
	 */
	private void clearScreen(Graphics g) {
		g.setClip(0, 0, super.getWidth(), super.getHeight());
		g.setColor(0,0,0);
		g.fillRect(0, 0, super.getWidth(), super.getHeight());
	}

	private int margin=17;

	private static int titleY = 50;

	/**
	 * Draws only the width by height window of the image that starts at (xOffset, yOffset), by
	 * clipping to the target rectangle and shifting the image back. The clip stays set afterwards,
	 * which is why later drawing resets it.
	 */
	public static void drawClippedImage(Graphics g, Image clippedImage, int x, int y, int width, int height, int xOffset, int yOffset)
	{
		g.setClip(x, y, width, height);
		g.drawImage(clippedImage, x - xOffset, y - yOffset, 0);
	}

	private static final int LEFT_SOFT_KEY = -6;
	private static final int RIGHT_SOFT_KEY = -7;
	/**
	 * Several names share values: STATE_START_GAME and STATE_MAIN_MENU are 0, STATE_EXIT_OPTION
	 * and STATE_MAIN_EXIT are 6, and states 0 to 6 equal the menu item indices the menu loop and
	 * the UP/DOWN wrap rely on.
	 */
	private static final int STATE_GAME_SCREEN = 10;
	private static final int STATE_MAIN_MENU = 0;
	private static final int STATE_START_GAME = 0;
	private static final int STATE_INSTRUCTION_OPTION = 1;
	private static final int STATE_SOUND_OPTION = 2;
	private static final int STATE_SCORE_OPTION = 3;
	private static final int STATE_GLOBAL_SCORE_OPTION = 4;
	private static final int STATE_ABOUT_OPTION = 5;
	private static final int STATE_EXIT_OPTION = 6;
	private static final int STATE_MAIN_EXIT = 6;
	private static final int STATE_QUIT_CONFIRM = 12;
	private static final int STATE_ROUND_ANIM = 13;
	private static final int STATE_ROUND_RESULT = 14;
	private static final int STATE_SHOW_WARNING = 15;
	private static final int STATE_LOAD_ANIM = 20;
	private static final int STATE_SOUND_MENU = 21;
	private static final int STATE_TOP_SCORES = 22;
	private static final int STATE_INSTRUCTION_MENU = 23;
	private static final int STATE_ABOUT_MENU = 24;
	private static final int STATE_EXIT_MENU = 25;
	private static final int STATE_LEADER_BOARD = 26;
	private static final int STATE_SCORE_SAVE_MENU = 27;
	private static final int STATE_SPLASH_1 = 111;
	private static final int STATE_SPLASH_2 = 112;
	private static final int STATE_SPLASH_SCREEN = 99;

	/**
	 * Once the menu background has loaded, reports its width instead of the display's, so all
	 * layout that goes through getWidth, including instance.getWidth(), follows the background
	 * image.
	 */
	public final int getWidth() {
		if (menuBackground != null) {
			return menuBackground.getWidth();
		}
		return super.getWidth();
	}

	public final int getHeight() {
		if (menuBackground != null) {
			return menuBackground.getHeight();
		}
		return super.getHeight();
	}

	private String countText="";

	/**
	 * Stores playerScore0 under the name from the submit screen. While fewer than five scores are
	 * stored it is always added; otherwise it is added only when it beats the score in
	 * existingScores[0][1], which is passed along. For example, with five stored and a first score
	 * of "150", a balance of 180 is added and 120 is not. A parse failure is printed and nothing
	 * is stored.
	 */
	private void saveScore()
	{
		String[][] existingScores = new ScoreStore().loadScores();
		try {
			if (existingScores == null || existingScores.length == 0)
			{
				new ScoreStore().addScore(new StringBuffer().append("").append(playerScore0).toString(), null,  midlet.submitScreen.playerName);
				return;
			}
			if (existingScores.length < 5)
			{
				new ScoreStore().addScore(new StringBuffer().append("").append(playerScore0).toString(), null,  midlet.submitScreen.playerName);
				return;
			}
			if (playerScore0 > Integer.parseInt(existingScores[0][1]))
			{
				new ScoreStore().addScore(new StringBuffer().append("").append(playerScore0).toString(), existingScores[0][1],  midlet.submitScreen.playerName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the starting table shown during the deal animation: the same three opponent panels as
	 * drawPlayerPanels with a fixed count of 13, plus the bottom seat's panel (brunoAvatar),
	 * placed 83 pixels above the bottom of the background.
	 */
	private void drawDealScreen(Graphics graphics)
	{
		int screenW = getWidth();
		int centerH = getHeight() - lineSpacing * 7;


		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameMax, (maxAvatar.getWidth() - nameMax.getWidth())/2, (centerH - maxAvatar.getHeight()) / 2 - nameMax.getHeight() - 1,
				Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, screenW, instance.getHeight());
		graphics.drawImage(maxAvatar, 0, (centerH - maxAvatar.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, (maxAvatar.getWidth() - scoreBackground.getWidth()) / 2, (centerH - maxAvatar.getHeight()) / 2 + maxAvatar.getHeight() + 1,
				Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, new StringBuffer().append("").append(13).toString(),
				(maxAvatar.getWidth() - bodyFont.stringWidth(new StringBuffer().append("").append(13).toString())) / 2,
				(centerH - maxAvatar.getHeight()) / 2 + maxAvatar.getHeight() + 2);

		countText = new StringBuffer().append("").append(13).append("").toString();
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameDuke, (getWidth() - nameDuke.getWidth()) / 2, 1,
				Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(dukeAvatar, (screenW - dukeAvatar.getWidth()) / 2, nameDuke.getHeight() + 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, (screenW - scoreBackground.getWidth()) / 2, nameDuke.getHeight() + dukeAvatar.getHeight() + 3,
				Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, countText, (getWidth() - bodyFont.stringWidth(countText)) / 2, nameDuke.getHeight() + dukeAvatar.getHeight() + 4);

		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameSam, screenW - samAvatar.getWidth() + (samAvatar.getWidth()-nameSam.getWidth())/2, (centerH - maxAvatar.getHeight()) / 2 - nameMax.getHeight() - 1,
				Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(samAvatar, screenW - samAvatar.getWidth(), (centerH - samAvatar.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, screenW - samAvatar.getWidth() + (samAvatar.getWidth() - scoreBackground.getWidth()) / 2,(centerH - maxAvatar.getHeight()) / 2 + maxAvatar.getHeight() + 1,
				Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, new StringBuffer().append("").append(13).toString(),
				screenW - samAvatar.getWidth() + (samAvatar.getWidth()-bodyFont.stringWidth(new StringBuffer().append("").append(13).toString()))/2,
				(centerH - samAvatar.getHeight()) / 2 + samAvatar.getHeight() + 2);
		countText = new StringBuffer().append("").append(13).append("").toString();

		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
		graphics.drawImage(nameBruno, (getWidth() - nameBruno.getWidth()) / 2, getHeight() - (nameBruno.getHeight() +brunoAvatar.getHeight() + 4 +scoreBackground.getHeight() + 83), Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(brunoAvatar, (screenW - brunoAvatar.getWidth()) / 2, getHeight() - (brunoAvatar.getHeight() + 2 +scoreBackground.getHeight() + 83), Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(scoreBackground, (screenW - scoreBackground.getWidth()) / 2, getHeight() - (scoreBackground.getHeight() + 83), Graphics.TOP | Graphics.LEFT);
		drawText(4, graphics, countText,
				(getWidth()- bodyFont.stringWidth(countText)) / 2,
				getHeight() - (scoreBackground.getHeight() + 83-1));
		graphics.setClip(0, 0, instance.getWidth(), instance.getHeight());
	}
}
