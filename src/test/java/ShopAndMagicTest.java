/*
 * The shop, weapon magic and the magic weapon page, through the program's own keys and paint,
 * and the rules of prices, sockets and combos.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the shop, the weapon magic screen and the magic weapon page of a started game by sending
 * key codes to MenuCanvas.keyPressed, then checking GameState fields and the text Emulator.paint
 * records. Every key path is counted from the screen the start method leaves after its one left
 * soft key, so openShop and openMagic depend on that press. Some tests also call GameState methods
 * such as buy, price, findCombo and putMagic directly to pin down their return values, then check
 * the same rules through keys. Gold is set by hand before a purchase so each outcome follows from
 * a known amount.
 */
public class ShopAndMagicTest
{
	/**
	 * Key codes the canvas receives for the soft keys and arrows; digit keys are sent as their
	 * character codes, such as '0' and '5'.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	private MenuCanvas canvas;
	private GameState game;

	@Before
	public void start() throws Exception
	{
		canvas = PlayTest.newGame();
		game = Emulator.game(canvas);
		canvas.keyPressed(LEFT_SOFT);
	}

	private void openShop()
	{
		// Two steps down then select from the starting screen lead to the shop, as the SHOP
		// assertion in the first test confirms.
		Emulator.keys(canvas, new int[] {DOWN, DOWN, LEFT_SOFT});
	}

	@Test
	public void buyingChangesGoldAndStock() throws Exception
	{
		// Worked numbers: three of item 16 at 20 each cost 60, so 100 gold leaves 40 and the stock
		// rises from 3 to 6.
		game.player.gold[0] = 100;
		openShop();
		assertEquals(GameState.SHOP, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("Thu\u1ed1c \u0111\u1ecf nh\u1ecf"));
		// Select picks the first item, then two RIGHT presses raise the quantity from 1 to 3.
		Emulator.keys(canvas, new int[] {LEFT_SOFT, RIGHT, RIGHT});
		assertTrue(Emulator.paint(canvas).drew("T\u1ed5ng chi ph\u00ed: 60"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("T\u1ed5ng gi\u00e1: 60"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("Mua tha\u0300nh c\u00f4ng"));
		assertEquals(40, game.player.gold[0]);
		assertEquals(6, game.itemCounts[16]);
		// not enough gold for three more
		Emulator.keys(canvas, new int[] {LEFT_SOFT, LEFT_SOFT, RIGHT, RIGHT, LEFT_SOFT, LEFT_SOFT});
		// With 40 gold left, the same three at 60 cannot be paid, so the gold is unchanged.
		assertTrue(Emulator.paint(canvas).drew("\u00ca! Thi\u1ebfu ti\u1ec1n ru\u0300i."));
		assertEquals(40, game.player.gold[0]);
	}

	@Test
	public void theQuestionAfterTooLittleGoldTakesItsOwnKeys() throws Exception
	{
		openShop();
		String question = "Ba\u0323n co\u0301 mu\u00f4\u0301n";
		// Four selects from the shop list make a purchase that, with the new game's gold, raises
		// the question checked next.
		int buyOne[] = {LEFT_SOFT, LEFT_SOFT, LEFT_SOFT, LEFT_SOFT};
		Emulator.keys(canvas, buyOne);
		assertTrue(Emulator.paint(canvas).drew(question));
		// cancel closes it and leaves the list as it was
		Emulator.keys(canvas, new int[] {DOWN, RIGHT_SOFT});
		assertEquals(GameState.SHOP, game.screenState[0]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertFalse(r.drew(question));
		// The first item's stock still shows the three a new game starts with, so nothing was
		// bought.
		assertTrue(r.drew("C\u00f3 s\u1eb5n: 3"));
		// confirm opens the paid offers, and back comes to the list without it
		Emulator.keys(canvas, buyOne);
		// The extra select answers the question with yes.
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PAID_LIST, game.screenState[0]);
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.SHOP, game.screenState[0]);
		assertFalse(Emulator.paint(canvas).drew(question));
	}

	@Test
	public void buyingRules() throws Exception
	{
		game.player.gold[0] = 10000;
		// With 3 of item 16 owned, adding 7 would pass the cap of 9 and returns 2 with nothing
		// bought; adding 6 reaches exactly 9 and returns 0.
		assertEquals(2, game.buy(16, 7));
		assertEquals(0, game.buy(16, 6));
		assertEquals(9, game.itemCounts[16]);
		// Item 7 buys weapon row 1; a second purchase of the same item returns 12 instead of 5.
		assertEquals(5, game.buy(7, 1));
		assertEquals(1, game.ownedWeapons[1]);
		assertEquals(12, game.buy(7, 1));
		// price multiplies the unit price by the count, 20 times 3 here, while formatPrice gives
		// the unit figure as text.
		assertEquals(60, game.price(16, 3));
		assertEquals("20", game.formatPrice(0, 16, 2));
		assertEquals("125", game.formatPrice(1, 1, 1));
		// the quantity picker stays within 1 and the most one may keep
		openShop();
		// DOWN and select choose the second item, and two LEFT presses try to take the quantity
		// below 1.
		Emulator.keys(canvas, new int[] {DOWN, LEFT_SOFT, LEFT, LEFT});
		assertEquals(1, game.counters[8]);
		// Twelve RIGHT presses try to go past the cap, and the picker stops at MAX_OWNED.
		for(int i = 0; i < 12; i++)
			canvas.keyPressed(RIGHT);
		assertEquals(GameState.MAX_OWNED, game.counters[8]);
	}

	@Test
	public void sellingPaysHalfAndKeepsTheEquippedWeapon() throws Exception
	{
		openShop();
		// RIGHT from the shop list switches to the selling list.
		canvas.keyPressed(RIGHT);
		assertEquals(GameState.SELL, game.screenState[0]);
		// Two of item 16 sell at half of 20, so 10 each and 20 in all; the stock drops from 3 to 1
		// and gold rises from 0 to 20.
		Emulator.keys(canvas, new int[] {LEFT_SOFT, RIGHT, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("T\u1ed5ng gi\u00e1: 20"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("B\u00e1n th\u00e0nh c\u00f4ng"));
		assertEquals(20, game.player.gold[0]);
		assertEquals(1, game.itemCounts[16]);
		// the list is potion 16, potion 19, then weapon row 0, which is equipped
		Emulator.keys(canvas, new int[] {LEFT_SOFT, DOWN, DOWN, LEFT_SOFT});
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("Tha\u0301o d\u01a1\u0309 thi\u1ebft b\u1ecb"));
		// The equipped weapon is refused, so gold stays at 20.
		assertEquals(20, game.player.gold[0]);
	}

	private void openMagic()
	{
		// LEFT then select from the starting screen reach the magic screen.
		Emulator.keys(canvas, new int[] {LEFT, LEFT_SOFT});
	}

	@Test
	public void aMagicGoesIntoASocketForItsCost() throws Exception
	{
		// The magic costs 50, so 100 gold leaves 50.
		game.player.gold[0] = 100;
		openMagic();
		assertEquals(GameState.MAGIC, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("Kh\u00f4ng ma thu\u00e2\u0323t"));
		Emulator.keys(canvas, new int[] {LEFT_SOFT, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("X\u00e1c \u0111\u1ecbnh chi ph\u00ed50\uff1f"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("Ma thu\u00e2\u0323t tha\u0300nh c\u00f4ng\uff01"));
		assertEquals(50, game.player.gold[0]);
		assertEquals(1, game.weaponTable[0][3]);
		assertEquals(0, game.weaponTable[0][4]);
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("Ph\u00e9p 0"));
		// cancelling the question to replace it goes back to the list with no note over it
		Emulator.keys(canvas, new int[] {LEFT_SOFT, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("S\u1ebd m\u1ea5t t\u1ea5t c\u1ea3 v\u0169 kh\u00ed"));
		canvas.keyPressed(RIGHT_SOFT);
		assertFalse(Emulator.paint(canvas).drew("B\u1ea1n lu\u00f4n c\u00f3 th\u1ec3"));
	}

	@Test
	public void socketAndMagicStatesGiveTheirResults() throws Exception
	{
		// The upgrade fails at 40 gold and succeeds at 50, so its price lies above 40 and at most
		// 50.
		game.player.gold[0] = 40;
		openMagic();
		// a locked socket asks to be opened and costs the upgrade price
		Emulator.keys(canvas, new int[] {DOWN, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("N\u00e2ng c\u1ea5p v\u0169 kh\u00ed \u0111\u1ea7y \u0111\u1ee7 ?"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("\u00ca! Thi\u1ebfu ti\u1ec1n ru\u0300i."));
		game.player.gold[0] = 50;
		Emulator.keys(canvas, new int[] {LEFT_SOFT, LEFT_SOFT, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("Th\u00e0nh c\u00f4ng !"));
		// Opening the socket writes 0 into weaponTable[0][5].
		assertEquals(0, game.weaponTable[0][5]);
		// a locked magic cannot be put in
		Emulator.keys(canvas, new int[] {LEFT_SOFT, LEFT_SOFT, DOWN, LEFT_SOFT});
		assertTrue(Emulator.paint(canvas).drew("Ma thu\u00e2\u0323t ch\u01b0a m\u1edf c\u1eeda !"));
	}

	@Test
	public void threeFilledSocketsMakeACombo() throws Exception
	{
		// A -1 in any socket marks it empty, and then there is no combo.
		assertEquals(-1, GameState.findCombo(new int[] {0, -1, 2}));
		// findCombo reads the three entries as base-3 digits: 2*9 + 1*3 + 0 = 21.
		assertEquals(2 * 9 + 1 * 3 + 0, GameState.findCombo(new int[] {2, 1, 0}));
		// The checked boundaries: ids 14 and below give grade 0, 15 through 29 give 1, and 30
		// gives 2.
		assertEquals(0, GameState.gradeOf(14));
		assertEquals(1, GameState.gradeOf(15));
		assertEquals(1, GameState.gradeOf(29));
		assertEquals(2, GameState.gradeOf(30));
		game.player.gold[0] = 10000;
		// Stores the same 0 that the socket upgrade writes into weaponTable[0][5], here for two
		// cells at once, before magic is put in.
		game.weaponTable[0][5] = game.weaponTable[0][7] = 0;
		// Magic ids 30 and 15 have grades 2 and 1; with only two sockets filled, activeEffect
		// stays -1.
		assertEquals(0, game.putMagic(0, 30));
		assertEquals(0, game.putMagic(1, 15));
		assertEquals(-1, game.activeEffect);
		openMagic();
		// the third magic, id 0, goes into socket 2
		Emulator.keys(canvas, new int[] {DOWN, DOWN, LEFT_SOFT, LEFT_SOFT, LEFT_SOFT, LEFT_SOFT});
		assertEquals(2 * 9 + 1 * 3 + 0, game.activeEffect);
		assertEquals(GameState.SLOT_PANEL, game.screenState[0]);
		Emulator.frames(canvas, 72);
		// combo 21 is named by skillNames[21]
		assertTrue(Emulator.paint(canvas).drew("Tin t\u01b0\u1edfng"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.MAGIC, game.screenState[0]);
	}

	@Test
	public void zeroShowsTheMagicWeaponPage() throws Exception
	{
		openMagic();
		// The digit key '0' switches from the magic screen to the weapon page; RIGHT turns its
		// page and RIGHT_SOFT returns to the magic screen.
		canvas.keyPressed('0');
		assertEquals(GameState.WEAPON_PAGE, game.screenState[0]);
		canvas.keyPressed(RIGHT);
		assertTrue(Emulator.paint(canvas).drew("S\u01b0\u0323 k\u00ea\u0301t h\u01a1\u0323p c\u00e2\u0301p ma thu\u00e2\u0323t: T\u1ed5 h\u1ee3p 1"));
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.MAGIC, game.screenState[0]);
	}

	@Test
	public void killsRaiseTheWeaponLevelAndOpenASocket() throws Exception
	{
		// RIGHT_SOFT leaves the screen opened in start and returns to play.
		canvas.keyPressed(RIGHT_SOFT);
		// Nine calls to gainSkill keep the weapon below its next level, so play carries on.
		for(int i = 0; i < 9; i++)
			game.gainSkill(10);
		assertEquals(GameState.PLAY, game.screenState[0]);
		// the tenth kill raises the weapon, and the level too: both notices show, one after the other
		game.player.exp[0] = 60;
		// An enemy 10 units ahead of the hero with 1 hp falls to one press of the attack key '5'.
		game.enemies[0].posX = game.hero.posX + 10;
		game.enemies[0].hp[0] = 1;
		canvas.keyPressed('5');
		assertEquals(GameState.WEAPON_UPGRADE, game.screenState[0]);
		assertEquals(2, game.player.weaponLevel);
		assertEquals(0, game.weaponTable[0][5]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("C\u1ea5p \u0111\u1ed9 v\u0169 kh\u00ed khuy\u1ebfn m\u00e3i !"));
		// a weapon level raises attack
		assertTrue(r.drew(" T\u1ea5n c\u00f4ng:10-->") && r.drew("11@"));
		// The first select closes the weapon notice and shows the level notice; the second returns
		// to play.
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.LEVEL_UP, game.screenState[0]);
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
	}
}
