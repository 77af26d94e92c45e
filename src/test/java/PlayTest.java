/*
 * A new game played through the program's own keys, frames and paint, and the rules it rests
 * on.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Each test starts its own game in PLAY; the game's frame thread is stopped, so each test advances
 * frames itself through Emulator.frames.
 */
public class PlayTest
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private MenuCanvas canvas;
	private GameState game;

	/** A new game from the main menu. */
	static MenuCanvas newGame() throws Exception
	{
		MenuCanvas canvas = Emulator.startGame();
		StartAndMenuTest.toMenu(canvas);
		// -5 starts a new game and the two right soft presses pass what comes up first, which
		// leaves the game in PLAY.
		Emulator.keys(canvas, new int[] {-5, RIGHT_SOFT, RIGHT_SOFT});
		return canvas;
	}

	@Before
	public void start() throws Exception
	{
		canvas = newGame();
		game = Emulator.game(canvas);
	}

	/** Puts the first enemy dx in front of the hero and keeps the others far away. */
	private void enemyAt(int dx)
	{
		for(int i = 0; i < game.enemies.length; i++)
			game.enemies[i].posX = 5000;
		game.enemies[0].posX = game.hero.posX + dx;
	}

	@Test
	public void fourAndSixMoveAndTurnTheHero() throws Exception
	{
		assertEquals(GameState.PLAY, game.screenState[0]);
		int x = game.hero.posX;
		// A press of '6' moves the hero 4 at once and 4 more on each frame while the key is held,
		// to x + 12 after two frames; after release the hero stops. '4' turns it to flip 2 and
		// steps it back 4, to x + 8.
		canvas.keyPressed('6');
		assertEquals(x + 4, game.hero.posX);
		Emulator.frames(canvas, 2);
		assertEquals(x + 12, game.hero.posX);
		canvas.keyReleased('6');
		Emulator.frames(canvas, 2);
		assertEquals(x + 12, game.hero.posX);
		canvas.keyPressed('4');
		canvas.keyReleased('4');
		assertEquals(2, game.hero.flip);
		assertEquals(x + 8, game.hero.posX);
		canvas.keyPressed('2');
		Emulator.frames(canvas, 3);
		// After '2' the hero rises above GROUND, and 20 more frames bring it back down to exactly
		// GROUND.
		assertTrue(game.hero.posY > GameState.GROUND);
		Emulator.frames(canvas, 20);
		assertEquals(GameState.GROUND, game.hero.posY);
		// the hero and an enemy are drawn where they stand, over the row through their middles
		enemyAt(60);
		int row[] = new int[240];
		// The play area ends at row 304 with y growing upward, so this row lies 16 units above the
		// ground, through the middle of both units.
		Emulator.paint(canvas).image.getRGB(row, 0, 240, 0, 304 - GameState.GROUND - 16, 240, 1);
		assertEquals(0xcfe3f5, row[game.hero.posX] & 0xffffff);
		assertEquals(0xf5d0cf, row[game.hero.posX + 60] & 0xffffff);
		// an enemy whose action has no frames is skipped, not drawn
		ImageBank bank = ImageBank.sprites[game.enemies[0].typeId];
		short actions[][][] = bank.actions;
		// With every action empty the enemy has no frame to draw. The finally restores the bank,
		// which ImageBank.sprites shares with every unit of that typeId.
		bank.actions = new short[][][] {new short[0][], new short[0][], new short[0][], new short[0][]};
		try
		{
			Emulator.paint(canvas).image.getRGB(row, 0, 240, 0, 304 - GameState.GROUND - 16, 240, 1);
		}
		finally
		{
			bank.actions = actions;
		}
		assertEquals(0xcfe3f5, row[game.hero.posX] & 0xffffff);
		assertTrue(0xf5d0cf != (row[game.hero.posX + 60] & 0xffffff));
	}

	@Test
	public void attackKillsAnEnemyWithinReachForGoldAndExp() throws Exception
	{
		int enemies = game.enemies.length;
		// REACH is the farthest distance that still hits. Each '5' takes 20 of the enemy's 30 hp,
		// so the second press kills it; the enemies array shrinks by one and the kill is counted
		// as a plain one.
		enemyAt(GameState.REACH);
		canvas.keyPressed('5');
		assertEquals(30 - 20, game.enemies[0].hp[0]);
		canvas.keyPressed('5');
		assertEquals(enemies - 1, game.enemies.length);
		assertEquals(1, game.killCount[0]);
		assertEquals(0, game.magicKillCount[0]);
		assertEquals(10, game.player.gold[0]);
		assertEquals(40, game.player.exp[0]);
	}

	@Test
	public void attackMissesBeyondReachAndBehind() throws Exception
	{
		// One unit past REACH, or 30 behind the hero while it faces forward, the attack misses and
		// hp stays at 30.
		enemyAt(GameState.REACH + 1);
		canvas.keyPressed('5');
		assertEquals(30, game.enemies[0].hp[0]);
		enemyAt(-30);
		canvas.keyPressed('5');
		assertEquals(30, game.enemies[0].hp[0]);
	}

	@Test
	public void magicCostsMpReachesFurtherAndCountsMagicKills() throws Exception
	{
		enemyAt(GameState.MAGIC_REACH);
		canvas.keyPressed('9');
		assertEquals(40, game.player.mp[0]);
		assertEquals(1, game.magicKillCount[0]);
		// With mp one short of MAGIC_COST, the cast does nothing: mp keeps its value and the enemy
		// 10 ahead keeps its 30 hp.
		game.player.mp[0] = GameState.MAGIC_COST - 1;
		enemyAt(10);
		canvas.keyPressed('9');
		assertEquals(GameState.MAGIC_COST - 1, game.player.mp[0]);
		assertEquals(30, game.enemies[0].hp[0]);
	}

	@Test
	public void expAtItsMaximumRaisesTheLevelAndShowsBeforeAndAfter() throws Exception
	{
		game.player.hp[0] = 70;
		// 99 exp keeps level 1. Adding 21 makes 120, and 20 of it carries over, so the level-1
		// maximum was 100; the new maximum is 200, and hp rises by 50, from 70 to 120.
		game.gainExp(99);
		assertEquals(1, game.player.level[0]);
		game.gainExp(21);
		assertEquals(GameState.LEVEL_UP, game.screenState[0]);
		assertEquals(2, game.player.level[0]);
		assertEquals(20, game.player.exp[0]);
		assertEquals(200, game.player.exp[1]);
		assertEquals(120, game.player.hp[0]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.strings.toString(), r.drew("C\u00e2\u0301p \u0111\u00f4\u0323: 1-->"));
		assertTrue(r.strings.toString(), r.drew(" Cu\u1ed9c s\u1ed1ng:70-->"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
	}

	@Test
	public void contactCostsHpAndDeathAsksToRevive() throws Exception
	{
		enemyAt(0);
		Emulator.frames(canvas, 1);
		// Contact costs 5 less 2, or 3 hp, on the first frame; the next ten frames take nothing
		// more.
		assertEquals(100 - (5 - 2), game.player.hp[0]);
		Emulator.frames(canvas, 10);
		assertEquals(97, game.player.hp[0]);
		game.player.hp[0] = 3;
		// With 3 hp left, the next contact brings the REVIVE prompt, and accepting it restores hp
		// to 100.
		Emulator.frames(canvas, 10);
		assertEquals(GameState.REVIVE, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("H\u00f4\u0300i sinh tr\u1edf l\u1ea1i cu\u1ed9c s\u1ed1ng ?"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
		assertEquals(100, game.player.hp[0]);
		game.player.hp[0] = 1;
		Emulator.frames(canvas, 40);
		// This time the hero dies with 1 hp and the right soft key declines revival, which returns
		// to the main MENU with counters[34] back at 0.
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.MENU, game.screenState[0]);
		assertEquals(0, game.counters[34]);
	}

	@Test
	public void zeroOpensTheMapAndBackReturns() throws Exception
	{
		canvas.keyPressed('0');
		assertEquals(GameState.MAP, game.screenState[0]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("BOSS"));
		assertTrue(r.strings.toString(), r.drew("Kh\u00e1m ph\u00e1 c\u00e2\u0301p \u0111\u1ed9 hi\u1ec7n t\u1ea1i c\u1ee7a: 1%"));
		// A second '0' stays on the map and shows a different prompt; only the right soft key
		// returns to PLAY.
		canvas.keyPressed('0');
		assertTrue(Emulator.paint(canvas).drew("Nh\u1ea5n ph\u00edm 0"));
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
	}

	@Test
	public void theCameraFollowsTheHeroWithinTheLevel() throws Exception
	{
		assertEquals(0, game.camera[0]);
		game.hero.posX = 500;
		Emulator.frames(canvas, 1);
		// The camera keeps the hero 120, half of the 240-pixel view, from its left edge: 500 - 120
		// = 380.
		assertEquals(380, game.camera[0]);
		game.hero.posX = 4150;
		Emulator.frames(canvas, 1);
		// At 4150, 4150 - 120 would pass the end of the level, so the camera stops at 4160 - 240 =
		// 3920 and the vertical offset stays 0.
		assertEquals(4160 - 240, game.camera[0]);
		assertEquals(0, game.camera[1]);
	}
}
