/*
 * The in-game menu and its pages, items, collection, magic list, save and load, through the
 * program's own keys and paint.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Each test starts from a new game with the in-game menu already open, so every key sequence
 * counts from that menu's first entry and first page.
 */
public class CharacterScreensTest
{
	/**
	 * Negative codes are the soft and direction keys passed straight to keyPressed, while digit
	 * keys are sent as their characters, such as '6'.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2;
	private MenuCanvas canvas;
	private GameState game;

	@Before
	public void start() throws Exception
	{
		// newGame leaves the game in PLAY, and the left soft key that follows opens GAME_MENU, as
		// the first assertion of gameMenuEntriesOpenTheirScreens expects.
		canvas = PlayTest.newGame();
		game = Emulator.game(canvas);
		canvas.keyPressed(LEFT_SOFT);
	}

	/** Turns to a page of the in-game menu. */
	private void page(int n)
	{
		// Each '6' moves one page on from wherever the menu stands, so page(n) is relative and
		// page(0) does nothing.
		for(int i = 0; i < n; i++)
			canvas.keyPressed('6');
	}

	@Test
	public void gameMenuEntriesOpenTheirScreens() throws Exception
	{
		assertEquals(GameState.GAME_MENU, game.screenState[0]);
		// Each sequence opens one entry and asserts the screen it reaches; the right soft key
		// leaves MAP, OPTIONS and EXIT_CONFIRM for GAME_MENU before the next entry is tried.
		Emulator.keys(canvas, new int[] {DOWN, LEFT_SOFT});
		assertEquals(GameState.MAP, game.screenState[0]);
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, DOWN, DOWN, LEFT_SOFT});
		assertEquals(GameState.PLAY, game.screenState[0]);
		Emulator.keys(canvas, new int[] {LEFT_SOFT, '8', '8', '8', '8', '8', LEFT_SOFT});
		assertEquals(GameState.OPTIONS, game.screenState[0]);
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.GAME_MENU, game.screenState[0]);
		Emulator.keys(canvas, new int[] {UP, LEFT_SOFT});
		assertEquals(GameState.HELP, game.screenState[0]);
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, DOWN, DOWN, DOWN, LEFT_SOFT});
		assertEquals(GameState.EXIT_CONFIRM, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("Xa\u0301c nh\u00e2\u0323n v\u00ea\u0300 menu chi\u0301nh\uff1f"));
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.GAME_MENU, game.screenState[0]);
		// With the cursor still on the exit entry, the first press reopens the exit prompt and the
		// second accepts it, which lands on the main MENU.
		canvas.keyPressed(LEFT_SOFT);
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.MENU, game.screenState[0]);
	}

	@Test
	public void statusShowsTheHeroAndTheWeaponAttack() throws Exception
	{
		page(1);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("Cu\u1ed9c s\u1ed1ng: 100/100"));
		// The second 10 is the attack of the weapon a new game starts with; equipping weapon 1
		// raises weaponAttack() to 12 in the next test.
		assertTrue(r.drew("T\u00e2\u0301n c\u00f4ng: 10+10"));
	}

	@Test
	public void equipmentEquipsTheChosenWeapon() throws Exception
	{
		// Two owned weapons let DOWN reach slot 1, whose type is also 1, so both weaponSlot and
		// weaponType are expected to become 1.
		game.ownedWeapons = new byte[] {0, 1};
		page(2);
		Emulator.keys(canvas, new int[] {DOWN, LEFT_SOFT});
		assertEquals(1, game.player.weaponSlot);
		assertEquals(1, game.player.weaponType);
		assertTrue(Emulator.paint(canvas).drew("Thi\u1ebft b\u1ecb th\u00e0nh c\u00f4ng"));
		// The first press closes the success message and the second picks the same weapon again,
		// which brings up a different message that the next press dismisses.
		Emulator.keys(canvas, new int[] {LEFT_SOFT, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("\u0110\u00e3 \u0111\u01b0\u1ee3c trang b\u1ecb"));
		canvas.keyPressed(LEFT_SOFT);
		assertFalse(Emulator.paint(canvas).drew("\u0110\u00e3 \u0111\u01b0\u1ee3c trang b\u1ecb"));
		// the equipped weapon's attack is what the hero hits with
		assertEquals(12, game.weaponAttack());
	}

	@Test
	public void anItemIsUsedAfterConfirmingAndTellsWhatItDid() throws Exception
	{
		page(3);
		// hp is lowered after the page is open and before confirming; 30 plus the 50 this item
		// restores gives 80, and its count drops from 3 to 2.
		game.player.hp[0] = 30;
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("H\u00e3y ch\u1eafc ch\u1eafn \u0111\u1ec3 s\u1eed d\u1ee5ng?"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(80, game.player.hp[0]);
		assertEquals(2, game.itemCounts[16]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("Phu\u0323c h\u00f4\u0300i cu\u1ed9c s\u1ed1ng"));
		assertTrue(r.drew("80/100"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("Thu\u1ed1c \u0111\u1ecf nh\u1ecf"));
	}

	@Test
	public void itemUseLimits() throws Exception
	{
		// useItem returns 1 and keeps the count at 3 while hp is full, 0 once an item has been
		// used (item 19 refills mp from 0 to 50), and 2 in TIME_TRIAL, where hp stays at 1.
		assertEquals(1, game.useItem(16));
		assertEquals(3, game.itemCounts[16]);
		game.player.mp[0] = 0;
		assertEquals(0, game.useItem(19));
		assertEquals(50, game.player.mp[0]);
		game.player.hp[0] = 1;
		game.gameMode = GameState.TIME_TRIAL;
		assertEquals(2, game.useItem(16));
		assertEquals(1, game.player.hp[0]);
		game.gameMode = GameState.STORY_MODE;
		// an item that is not owned asks nothing
		page(3);
		// The second item on the page is not owned in a new game, so the left soft key brings up
		// no confirmation.
		Emulator.keys(canvas, new int[] {DOWN, LEFT_SOFT});
		assertFalse(Emulator.paint(canvas).drew("H\u00e3y ch\u1eafc ch\u1eafn"));
		// unlimited magic: casting costs no mp while it lasts
		game.itemCounts[20] = 1;
		assertEquals(0, game.useItem(20));
		// The right soft key returns to play and '9' casts magic; mp stays at the 50 that item 19
		// left because item 20 makes the cast free.
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, '9'});
		assertEquals(50, game.player.mp[0]);
	}

	@Test
	public void collectionAndMagicPagesShowTheRecords() throws Exception
	{
		page(4);
		canvas.keyPressed(DOWN);
		// killCount is set after the page is open, so the expected total of 100 shows that the
		// page reads the count at each paint.
		game.killCount[0] = 100;
		assertTrue(Emulator.paint(canvas).drew("Gi\u1ebft t\u1ed5ng s\u1ed1: 100"));
		page(1);
		// Ten DOWN presses move the list past the magic a new game owns, onto an entry that is
		// still locked.
		Emulator.keys(canvas, new int[] {DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN});
		assertTrue(Emulator.paint(canvas).drew("Kh\u00f3a"));
		// the 100th kill unlocks magic 10
		game.killCount[0] = 99;
		canvas.keyPressed(RIGHT_SOFT);
		// An enemy 10 units ahead with 1 hp dies to one '5', which takes killCount from 99 to 100
		// and sets magicState[10][0] to 1.
		game.enemies[0].posX = game.hero.posX + 10;
		game.enemies[0].hp[0] = 1;
		canvas.keyPressed('5');
		assertEquals(1, game.magicState[10][0]);
		canvas.keyPressed(LEFT_SOFT);
		// Reopening the menu starts again on its first page, so page(5) reaches the same magic
		// page that page(4) followed by page(1) reached earlier.
		page(5);
		assertTrue(Emulator.paint(canvas).drew("\u0110a\u0303 \u0111a\u0323t t\u01a1\u0301i m\u01b0\u0301c cao nh\u00e2\u0301t."));
		// magic 10's group text runs from the right edge of its box until it has left the box
		String text = game.texts[1][0][7][10 / 5] + "@";
		// Magic 10 uses group text 10 / 5 = 2. The loop waits until the text is drawn at x 212; 91
		// more paints plus the asserted one make 92, and 212 - 184 = 28 means it moves 2 pixels
		// each paint.
		for(int i = 0; i < 200 && !Emulator.paint(canvas).drew(text + "212,198"); i++);
		for(int i = 0; i < 91; i++)
			Emulator.paint(canvas);
		assertTrue(Emulator.paint(canvas).drew(text + "28,198"));
	}

	@Test
	public void percentGettersCountWhatIsDone()
	{
		game.unlockFlags[0][0] = 1;
		game.unlockFlags[1][0] = 1;
		assertEquals(6, game.getUnlockPercent());
		game.collected[3] = 1;
		assertEquals(10, game.getCollectionPercent());
		// magic 0, 5, 15, 25 and 30 come with the game
		game.magicState[1][0] = 1;
		assertEquals(6, game.magicCollection());
		assertEquals(15, game.getMagicCollectionPercent());
		game.areaExplore[0] = 50;
		game.areaExplore[1] = 20;
		// getExploreTotal adds the two area values as they are: 50 + 20 = 70.
		assertEquals(70, game.getExploreTotal());
	}

	@Test
	public void aSavePointSavesAndContinueLoadsItBack() throws Exception
	{
		canvas.keyPressed(RIGHT_SOFT);
		game.player.gold[0] = 77;
		game.player.hp[0] = 10;
		game.itemCounts[17] = 4;
		game.killCount[0] = 12;
		game.weaponTable[0][3] = 1;
		// At x 2640 the hero stands where the next frame saves the game and switches to
		// SAVE_RESULT; saving also refills hp from 10 to 100.
		game.hero.posX = 2640;
		Emulator.frames(canvas, 1);
		assertEquals(GameState.SAVE_RESULT, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("L\u01b0u tr\u1eef th\u00e0nh c\u00f4ng"));
		assertEquals(100, game.player.hp[0]);
		canvas.keyPressed(LEFT_SOFT);
		// These values are cleared after saving, so getting them back later shows that continue
		// reads the saved record and not the live state.
		game.player.gold[0] = 0;
		game.itemCounts[17] = 0;
		game.killCount[0] = 0;
		game.weaponTable[0][3] = 0;
		// back to the main menu, where continue loads the save
		Emulator.keys(canvas, new int[] {LEFT_SOFT, UP, LEFT_SOFT, LEFT_SOFT});
		assertEquals(GameState.MENU, game.screenState[0]);
		// '6' moves the main menu onto continue and -5 selects it, which loads the save and
		// returns to PLAY.
		Emulator.keys(canvas, new int[] {'6', -5});
		assertEquals(GameState.PLAY, game.screenState[0]);
		assertEquals(77, game.player.gold[0]);
		assertEquals(4, game.itemCounts[17]);
		assertEquals(12, game.killCount[0]);
		assertEquals(2640, game.hero.posX);
		assertEquals(1, game.weaponTable[0][3]);
	}
}
