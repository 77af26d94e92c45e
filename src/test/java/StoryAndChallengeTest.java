/*
 * The story, area titles, the boss intro, item details and the challenges, through the
 * program's own keys, frames and paint.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs a new game from the story text through play and the challenges, checking GameState fields,
 * canvas counters and painted text. Dialog fading advances on each paint while play advances on
 * frames, so tests call paints or Emulator.frames depending on which they need to drive. Hero
 * positions are set by hand to stand at hints, panels, portals, a found weapon and an offer, and
 * enemies are placed beside the hero with 1 hp so the attack key '5' kills them. Challenges keep
 * the current run in index 0 of their record arrays and the record in index 1, and endChallenge
 * chooses between them.
 */
public class StoryAndChallengeTest
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private MenuCanvas canvas;
	private GameState game;

	@Before
	public void start() throws Exception
	{
		canvas = Emulator.startGame();
		StartAndMenuTest.toMenu(canvas);
		// FIRE on the first menu entry starts a game; with no save it goes straight to the story.
		canvas.keyPressed(-5);
		game = Emulator.game(canvas);
	}

	private void paints(int n)
	{
		for(int i = 0; i < n; i++)
			Emulator.paint(canvas);
	}

	@Test
	public void newGameTellsTheStoryThenThePictureThenTheAreaTitle() throws Exception
	{
		assertEquals(GameState.STORY, game.screenState[0]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("Qu\u00e1i v\u1eadt \u0111\u00e3 tr\u00e0n v\u00e0o l\u00e0ng."));
		assertTrue(r.drew("B\u1ecf qua"));
		// all three lines fade in, hold and fade out, then advance() shows the picture
		paints(3 * 44);
		assertEquals(GameState.PICTURE, game.screenState[0]);
		Emulator.frames(canvas, 30);
		assertEquals(0, canvas.scrollX);
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
		assertEquals(0, game.counters[87]);
		// Waits up to 60 paints for counters[87] to reach 3, when the area title is drawn; 25
		// frames later it is gone.
		for(int i = 0; i < 60 && game.counters[87] < 3; i++)
			Emulator.paint(canvas);
		assertEquals(3, game.counters[87]);
		assertTrue(Emulator.paint(canvas).drew("C\u00e1nh \u0111\u1ed3ng@"));
		Emulator.frames(canvas, 25);
		assertFalse(Emulator.paint(canvas).drew("C\u00e1nh \u0111\u1ed3ng@"));
	}

	@Test
	public void dialogLinesFadeInHoldAndFadeOut() throws Exception
	{
		// The fade-in raises counter by 20 each paint: 12 paints give 240, and the 13th stops at
		// 255 and moves cursorY to the hold phase.
		paints(12);
		assertEquals(240, canvas.counter);
		assertEquals(0, canvas.cursorY);
		paints(1);
		assertEquals(255, canvas.counter);
		assertEquals(1, canvas.cursorY);
		// Five paints of hold, then cursorY 2 starts the fade-out.
		paints(5);
		assertEquals(2, canvas.cursorY);
		// The fade-out lowers counter by 10 each paint: 25 paints give 5, and the 26th reaches 0,
		// resets the phase and moves cursorX to the next line, so a line takes 13 + 5 + 26 = 44
		// paints.
		paints(25);
		assertEquals(5, canvas.counter);
		assertEquals(0, canvas.cursorX);
		paints(1);
		assertEquals(0, canvas.counter);
		assertEquals(0, canvas.cursorY);
		assertEquals(1, canvas.cursorX);
		// RIGHT_SOFT skips the rest of the story to the picture.
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.PICTURE, game.screenState[0]);
	}

	private void toPlay()
	{
		// Skips the story, then the picture, into play.
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, RIGHT_SOFT});
	}

	@Test
	public void theBossIsIntroducedFirstThenFoughtOnItsOwnTime() throws Exception
	{
		toPlay();
		// With no enemies left, the next frame brings the boss intro.
		game.enemies = new Role[0];
		Emulator.frames(canvas, 1);
		assertEquals(GameState.BOSS_INTRO, game.screenState[0]);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("Tr\u01b0\u1edfng ph\u00f2ng : Gia\u0301p s\u0103\u0301t ba\u0323c"));
		// the boss leads the weapon its row of level.txt names
		assertTrue(r.drew("Ki\u1ebfm@"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("C\u1ea5p s\u1ebd thay \u0111\u00f4\u0309i th\u00e0nh 1"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
		// The boss is enemy type 24, and bossId 0 marks its fight as running.
		assertEquals(24, game.enemies[0].typeId);
		assertEquals(0, game.bossId);
		Emulator.frames(canvas, 13);
		assertTrue(Emulator.paint(canvas).drew("Th\u1eddi gian: 0 \u0110i\u1ec3m 1 gi\u00e2y"));
		// a challenge sets the boss fight and its time aside
		game.enterChallenge(GameState.TIME_TRIAL);
		Emulator.frames(canvas, 13);
		assertEquals(13, game.elapsedTime);
		game.endChallenge();
		game.enemies[0].posX = game.hero.posX + 10;
		game.enemies[0].hp[0] = 1;
		canvas.keyPressed('5');
		assertEquals(-1, game.bossId);
		assertEquals(13, game.bestTimes[6]);
	}

	@Test
	public void objectsShowHintsPanelsAndAPortalQuestion() throws Exception
	{
		toPlay();
		// Positions 120 and 240 stand the hero at a hint and at a panel.
		game.hero.posX = 120;
		Emulator.frames(canvas, 1);
		assertTrue(Emulator.paint(canvas).drew("Nh\u1ea5n 5 \u0111\u1ec3 t\u1ea5n c\u00f4ng"));
		game.hero.posX = 240;
		Emulator.frames(canvas, 1);
		assertTrue(Emulator.paint(canvas).drew("Bia"));
		// Cuts the enemy list to one, placed at 0, before the portal at 2960; the last assertion
		// checks that endChallenge brings back this list of one.
		game.enemies = new Role[] {game.enemies[0]};
		game.enemies[0].posX = 0;
		game.hero.posX = 2960;
		Emulator.frames(canvas, 1);
		assertEquals(GameState.PROMPT, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("V\u00e0o s\u1ef1 bi\u1ebfn d\u1ea1ng c\u1ee7a kh\u00f4ng gian ?"));
		// Declining the portal keeps story play.
		canvas.keyPressed(RIGHT_SOFT);
		Emulator.frames(canvas, 2);
		assertEquals(GameState.PLAY, game.screenState[0]);
		// Accepting the portal at 3080 starts the kills challenge, and the one at 3200 starts the
		// time limit in its place.
		game.hero.posX = 3080;
		Emulator.frames(canvas, 1);
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.KILLS, game.gameMode);
		assertTrue(Emulator.paint(canvas).drew("S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: "));
		// a portal in a challenge ends it before the next one starts
		game.hero.posX = 3200;
		Emulator.frames(canvas, 1);
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.TIME_LIMIT, game.gameMode);
		game.endChallenge();
		assertEquals(1, game.enemies.length);
	}

	@Test
	public void aFoundWeaponIsTakenAndEquipped() throws Exception
	{
		toPlay();
		// Holds '6' from 2080 for up to 10 frames until the prompt shows, and releases it before
		// the checks.
		game.hero.posX = 2080;
		Emulator.frames(canvas, 1);
		canvas.keyPressed('6');
		for(int i = 0; i < 10 && game.screenState[0] != GameState.PROMPT; i++)
			Emulator.frames(canvas, 1);
		canvas.keyReleased('6');
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.drew("Ti\u1ebfp c\u1eadn v\u1edbi v\u0169 kh\u00ed m\u1edbi: ") && r.drew("R\u00ecu@"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
		// Taking the weapon marks row 1 owned and equips it in slot 1.
		assertEquals(1, game.ownedWeapons[1]);
		assertEquals(1, game.player.weaponSlot);
	}

	@Test
	public void theOfferSpendsItsPriceOnlyWhenThereAndThenNoHitHurtsAndKillsGiveTripleExpForThreeMinutes() throws Exception
	{
		toPlay();
		// At 2240 the offer asks for 100; with 0 gold it fails and takes nothing.
		game.hero.posX = 2240;
		Emulator.frames(canvas, 1);
		assertTrue(Emulator.paint(canvas).drew("C\u1ea7n ph\u1ea3i chi ti\u00eau: 100"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("\u00ca! Thi\u1ebfu ti\u1ec1n r\u00f9i."));
		assertEquals(0, game.player.gold[0]);
		canvas.keyPressed(LEFT_SOFT);
		// back at it with the gold
		game.hero.posX = 2280;
		Emulator.frames(canvas, 1);
		game.hero.posX = 2240;
		Emulator.frames(canvas, 1);
		game.player.gold[0] = 150;
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("\u0110\u00e3 mua!"));
		assertEquals(50, game.player.gold[0]);
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
		// a kill while it lasts gives three times the enemy's 40 experience, 20 past the first level's 100
		game.enemies[1].posX = game.hero.posX + 10;
		game.enemies[1].hp[0] = 1;
		canvas.keyPressed('5');
		assertEquals(20, game.player.exp[0]);
		// Closes the level notice the kill raised before the damage check.
		canvas.keyPressed(LEFT_SOFT);
		game.enemies[0].posX = game.hero.posX;
		int hp = game.player.hp[0];
		// With an enemy on the hero, no hit lands for INVINCIBLE_TIME - 1 frames, and the next
		// frame does damage.
		Emulator.frames(canvas, GameState.INVINCIBLE_TIME - 1);
		assertEquals(hp, game.player.hp[0]);
		Emulator.frames(canvas, 1);
		assertTrue(game.player.hp[0] < hp);
	}

	private void killAll()
	{
		// Each pass kills enemy 0; the loop ends only when kills have emptied the array.
		while(game.enemies.length > 0)
		{
			game.enemies[0].posX = game.hero.posX + 10;
			game.enemies[0].hp[0] = 1;
			game.hero.flip = 1;
			canvas.keyPressed('5');
			// Putting the screen back to PLAY drops any notice a kill raised, so the next '5'
			// reaches play.
			game.screenState[0] = GameState.PLAY;
		}
	}

	@Test
	public void aTimeTrialEndsWithItsResultAndTimeRecord() throws Exception
	{
		toPlay();
		game.enterChallenge(GameState.TIME_TRIAL);
		Emulator.frames(canvas, 13);
		assertTrue(Emulator.paint(canvas).drew("Th\u00e1ch th\u1ee9c th\u1eddi gian: 0 \u0110i\u1ec3m 1 gi\u00e2y "));
		killAll();
		// One frame after the last kill the trial ends on its result screen.
		Emulator.frames(canvas, 1);
		assertEquals(GameState.CHALLENGE_RESULT, game.screenState[0]);
		Emulator.paint(canvas);
		// The result text is absent on the second paint and present after 70 more, so it appears
		// only after a run of paints.
		assertFalse(Emulator.paint(canvas).drew("K\u1ebft qu\u1ea3: "));
		paints(70);
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(r.strings.toString(), r.drew("K\u1ebft qu\u1ea3: 1 gi\u00e2y "));
		assertTrue(r.drew("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c"));
		// Confirming shows the time score screen, and confirming again returns to story play with
		// its three enemies restored.
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.TIME_SCORE, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("Th\u00eam l\u01b0u tr\u01b0\u0303 m\u01a1\u0301i !"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.PLAY, game.screenState[0]);
		assertEquals(GameState.STORY_MODE, game.gameMode);
		assertEquals(3, game.enemies.length);
	}

	@Test
	public void recordsKeepTheSmallerTimeAttacksAndDamageAndTheLargerOthers() throws Exception
	{
		int modes[] = {GameState.TIME_TRIAL, GameState.TITAN, GameState.PERFECT, GameState.KILLS, GameState.TIME_LIMIT, GameState.STREAK};
		int pairs[][] = {game.challengeTime, game.minAttacks, game.minDamage, game.maxDeaths, game.maxHits, game.battleStreak};
		for(int i = 0; i < modes.length; i++)
		{
			// The first three modes keep the smaller value as the record and the others the
			// larger; each record in index 1 starts at 50.
			boolean smaller = i < 3;
			pairs[i][1] = 50;
			game.gameMode = modes[i];
			// The worse run, 60 where smaller is better and 40 otherwise, leaves 50; the better
			// run, 40 or 60, replaces it.
			pairs[i][0] = smaller ? 60 : 40;
			game.endChallenge();
			assertEquals("worse run, mode " + modes[i], 50, pairs[i][1]);
			game.gameMode = modes[i];
			pairs[i][0] = smaller ? 40 : 60;
			game.endChallenge();
			assertEquals("better run, mode " + modes[i], pairs[i][0], pairs[i][1]);
		}
	}

	@Test
	public void aRunAbandonedAtAPortalOrLostByDeathKeepsNoRecord() throws Exception
	{
		toPlay();
		game.enterChallenge(GameState.TITAN);
		// One attack on the titan, then the portal at 3080 abandons the run; minAttacks[1] stays
		// 10.
		game.enemies[0].posX = game.hero.posX + 10;
		canvas.keyPressed('5');
		game.hero.posX = 3080;
		Emulator.frames(canvas, 1);
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(GameState.KILLS, game.gameMode);
		assertEquals(10, game.minAttacks[1]);
		// In the kills run one kill counts, then the hero at 1 hp with an enemy on top dies within
		// 20 frames; the revive screen ends the run in story mode with maxDeaths[1] still 0.
		game.enemies[0].posX = game.hero.posX + 10;
		game.enemies[0].hp[0] = 1;
		canvas.keyPressed('5');
		game.player.hp[0] = 1;
		game.enemies[0].posX = game.hero.posX;
		Emulator.frames(canvas, 20);
		assertEquals(GameState.REVIVE, game.screenState[0]);
		assertEquals(GameState.STORY_MODE, game.gameMode);
		assertEquals(0, game.maxDeaths[1]);
	}

	@Test
	public void challengeCountersFollowTheirRules() throws Exception
	{
		toPlay();
		// the titan counts attacks until it falls
		game.enterChallenge(GameState.TITAN);
		// The titan starts with 200 hp, and ten '5' attacks bring it down, counted in
		// minAttacks[0].
		assertEquals(200, game.enemies[0].hp[0]);
		game.enemies[0].posX = game.hero.posX + 10;
		for(int i = 0; i < 10; i++)
			canvas.keyPressed('5');
		assertEquals(10, game.minAttacks[0]);
		Emulator.frames(canvas, 1);
		assertEquals(GameState.CHALLENGE_RESULT, game.screenState[0]);
		canvas.keyPressed(LEFT_SOFT);
		// the time limit counts down and counts hits
		game.enterChallenge(GameState.TIME_LIMIT);
		// Each hit in the time limit adds one to maxHits[0].
		game.enemies[0].posX = game.hero.posX + 10;
		canvas.keyPressed('5');
		assertEquals(1, game.maxHits[0]);
		// the hero outlives the time, so the run ends as its mode ends
		game.player.hp[0] = game.player.hp[1] = 1000;
		Emulator.frames(canvas, 750);
		assertEquals(GameState.CHALLENGE_RESULT, game.screenState[0]);
		canvas.keyPressed(LEFT_SOFT);
		// the streak asks after each wave, and cancel ends it
		game.enterChallenge(GameState.STREAK);
		// Clearing a wave raises battleStreak[0] and asks whether to go on; yes brings three new
		// enemies, and no after the second wave ends on the result screen with a streak of 2.
		killAll();
		Emulator.frames(canvas, 1);
		assertEquals(1, game.battleStreak[0]);
		assertTrue(Emulator.paint(canvas).drew("C\u00f3 n\u00ean ti\u1ebfp t\u1ee5c th\u00e1ch th\u1ee9c ?"));
		canvas.keyPressed(LEFT_SOFT);
		assertEquals(3, game.enemies.length);
		killAll();
		Emulator.frames(canvas, 1);
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.CHALLENGE_RESULT, game.screenState[0]);
		assertEquals(2, game.battleStreak[0]);
	}
}
