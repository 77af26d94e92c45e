/*
 * The start, the main menu and its screens, quit and pause, driven through MenuCanvas.keyPressed
 * and paint as the emulator drives them.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Walks a new game from the splash through loading, the sound question and the intro to the main
 * menu, then through each menu entry, using Emulator frames, keys and paint. Frames advance the
 * start screens, keys make the choices, and GameState.screenState and the recorded paint show the
 * result. Emulator.requests holds the platform requests that link entries make. toSoundPrompt and
 * toMenu are also used by StoryAndChallengeTest for its setup. The last test uses a live canvas
 * instead and watches its frame loop thread through stack traces.
 */
public class StartAndMenuTest
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, LEFT = -3, RIGHT = -4;
	private MenuCanvas canvas;
	private GameState game;

	@Before
	public void start() throws Exception
	{
		canvas = Emulator.startGame();
		game = Emulator.game(canvas);
	}

	/** Steps frames through splash and loading to the sound question. */
	static void toSoundPrompt(MenuCanvas canvas) throws Exception
	{
		// Stops after 100 frames, so a start that never reaches the question fails an assertion
		// instead of looping forever.
		for(int i = 0; i < 100 && Emulator.game(canvas).screenState[0] != GameState.SOUND; i++)
			Emulator.frames(canvas, 1);
	}

	/** Starts through to the main menu. */
	static void toMenu(MenuCanvas canvas) throws Exception
	{
		toSoundPrompt(canvas);
		// The first right soft key declines sound and opens the intro; the second leaves the intro
		// for the menu.
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, RIGHT_SOFT});
	}

	private static int pixel(Emulator.Recorder r, int x, int y)
	{
		int rgb[] = new int[1];
		// Reads the one pixel at x, y into rgb[0]; a scan length of 1 fits the one-element array.
		r.image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so colours compare as 0xRRGGBB values.
		return rgb[0] & 0xffffff;
	}

	@Test
	public void startShowsSplashLoadingSoundQuestionIntroThenMenu() throws Exception
	{
		// the splash flashes orange, then shows its picture on white
		assertEquals(0xff9000, pixel(Emulator.paint(canvas), 5, 300));
		// After 20 frames the same pixel is white, and 20 more frames reach loading.
		Emulator.frames(canvas, 20);
		assertEquals(0xffffff, pixel(Emulator.paint(canvas), 5, 300));
		assertEquals(GameState.SPLASH, game.screenState[0]);
		Emulator.frames(canvas, 20);
		assertEquals(GameState.LOADING, game.screenState[0]);
		toSoundPrompt(canvas);
		assertTrue(Emulator.paint(canvas).drew("B\u1eadt \u00e2m thanh nha ba\u0323n?"));
		canvas.keyPressed(LEFT_SOFT);
		// The left soft key answers yes and turns sound on.
		assertTrue(SoundSettings.enabled);
		assertEquals(GameState.INTRO, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("Mi\u1ec5n ph\u00ed t\u1ea3i v\u1ec1"));
		canvas.keyPressed(LEFT_SOFT);
		// Selecting on the intro asks the platform to open downloadUrl, which the emulator records
		// as the last request.
		assertEquals(GameState.downloadUrl, Emulator.requests.lastElement());
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.MENU, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("B\u0103\u0301t \u0110\u00e2\u0300u Ch\u01a1i@120,268"));
	}

	@Test
	public void menuCursorWrapsBothWays() throws Exception
	{
		toMenu(canvas);
		// LEFT on the first entry wraps to the last, and the digit key '6' moves forward from the
		// last back to the first.
		canvas.keyPressed(LEFT);
		assertTrue(Emulator.paint(canvas).drew("Thoa\u0301t tr\u00f2 ch\u01a1i!@120,268"));
		canvas.keyPressed('6');
		assertTrue(Emulator.paint(canvas).drew("B\u0103\u0301t \u0110\u00e2\u0300u Ch\u01a1i@120,268"));
		// with a game in progress the pause list has nine entries and a continue entry
		game.counters[34] = 1;
		Emulator.keys(canvas, new int[] {RIGHT});
		assertTrue(Emulator.paint(canvas).drew("Ch\u01a1i Ti\u00ea\u0301p@120,268"));
	}

	@Test
	public void menuEntriesOpenTheirScreensAndBackReturns() throws Exception
	{
		toMenu(canvas);
		// The entries after the first are options, help and about, each reached by RIGHT and FIRE
		// from the previous one and left by RIGHT_SOFT.
		int screens[] = {GameState.OPTIONS, GameState.HELP, GameState.ABOUT};
		String texts[] = {"Nh\u1ea1c n\u1ec1n: ", "1/2", "Demon knight 4"};
		for(int i = 0; i < screens.length; i++)
		{
			Emulator.keys(canvas, new int[] {RIGHT, FIRE});
			assertEquals(screens[i], game.screenState[0]);
			assertTrue(texts[i], Emulator.paint(canvas).drew(texts[i]));
			canvas.keyPressed(RIGHT_SOFT);
			assertEquals(GameState.MENU, game.screenState[0]);
		}
		// '5' and the left soft key select an entry just as FIRE does; the entries after about are
		// the game center link, ranking, the community link and quit.
		Emulator.keys(canvas, new int[] {RIGHT, '5'});
		assertEquals(GameState.gameCenterUrl, Emulator.requests.lastElement());
		Emulator.keys(canvas, new int[] {RIGHT, LEFT_SOFT});
		assertEquals(GameState.RANKING, game.screenState[0]);
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, RIGHT, FIRE});
		assertEquals(GameState.communityUrl, Emulator.requests.lastElement());
		Emulator.keys(canvas, new int[] {RIGHT, FIRE});
		assertEquals(GameState.QUIT, game.screenState[0]);
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.MENU, game.screenState[0]);
	}

	@Test
	public void newGameOverASavedGameAsksFirstThenStartsAfreshWithoutTheSave() throws Exception
	{
		toMenu(canvas);
		// Clones the fresh game's first weapon row to compare against after the restart.
		byte first[] = (byte[]) game.weaponTable[0].clone();
		// a game played and saved, then back to the main menu
		Emulator.keys(canvas, new int[] {FIRE, RIGHT_SOFT, RIGHT_SOFT});
		game.weaponTable[0][2] = 2;
		game.rankPoints[0] = 30;
		// Writes the changed weapon table and rank points as the saved game.
		game.save();
		Emulator.keys(canvas, new int[] {LEFT_SOFT, UP, LEFT_SOFT, LEFT_SOFT});
		canvas.keyPressed(FIRE);
		assertTrue(Emulator.paint(canvas).drew("Ch\u01a1i la\u0323i ca\u0301c l\u01b0u tr\u01b0\u0303 se\u0303 bi\u0323 m\u00e2\u0301t."));
		// Cancelling the question keeps the save and returns to the menu without it.
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.MENU, game.screenState[0]);
		assertFalse(Emulator.paint(canvas).drew("Ch\u01a1i la\u0323i"));
		// Confirming starts the story with the fresh weapon row and zero rank points, and the save
		// is gone.
		Emulator.keys(canvas, new int[] {FIRE, LEFT_SOFT});
		assertEquals(GameState.STORY, game.screenState[0]);
		assertArrayEquals(first, game.weaponTable[0]);
		assertEquals(0, game.rankPoints[0]);
		assertFalse(GameState.saveExists());
	}

	@Test
	public void settingsChangeTheMusicLevelWithinZeroToFour() throws Exception
	{
		toMenu(canvas);
		Emulator.keys(canvas, new int[] {RIGHT, FIRE});
		// Six presses try to pass the top and the level stops at 4; six '4' presses stop at 0, and
		// one RIGHT raises it again to 1.
		for(int i = 0; i < 6; i++)
			canvas.keyPressed(RIGHT);
		assertEquals(4, SoundSettings.getLevel((byte)1));
		for(int i = 0; i < 6; i++)
			canvas.keyPressed('4');
		assertEquals(0, SoundSettings.getLevel((byte)1));
		canvas.keyPressed(RIGHT);
		assertEquals(1, SoundSettings.getLevel((byte)1));
	}

	@Test
	public void helpHasTwoPages() throws Exception
	{
		toMenu(canvas);
		// Help is the second entry after the first; RIGHT turns to page 2, and RIGHT on the last
		// page wraps back to page 1.
		Emulator.keys(canvas, new int[] {RIGHT, RIGHT, FIRE, RIGHT});
		assertTrue(Emulator.paint(canvas).drew("2/2"));
		canvas.keyPressed(RIGHT);
		assertTrue(Emulator.paint(canvas).drew("1/2"));
	}

	@Test
	public void hidingPausesAndBackResumes() throws Exception
	{
		toMenu(canvas);
		Emulator.keys(canvas, new int[] {RIGHT, RIGHT, FIRE});
		// hideNotify pauses whatever screen is up and showNotify leaves the pause in place;
		// RIGHT_SOFT returns to the screen that was paused.
		canvas.hideNotify();
		assertEquals(GameState.PAUSE, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("Ta\u0323m D\u01b0\u0300ng"));
		canvas.showNotify();
		assertEquals(GameState.PAUSE, game.screenState[0]);
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.HELP, game.screenState[0]);
	}

	/** Whether a thread still runs a canvas's frame loop. */
	private static boolean frameLoopRuns()
	{
		// Scans every live thread's stack; a thread counts when any of its frames is
		// MenuCanvas.run.
		java.util.Iterator stacks = Thread.getAllStackTraces().values().iterator();
		while(stacks.hasNext())
		{
			StackTraceElement stack[] = (StackTraceElement[]) stacks.next();
			for(int i = 0; i < stack.length; i++)
				if(stack[i].getClassName().equals("MenuCanvas") && stack[i].getMethodName().equals("run"))
					return true;
		}
		return false;
	}

	@Test
	public void keysReachTheGameAndQuitEndsTheMidletThroughStop() throws Exception
	{
		// startLive runs the canvas on its own frame loop thread, so screens change without frames
		// being stepped here.
		MenuCanvas live = Emulator.startLive();
		GameState g = Emulator.game(live);
		// Waits up to 300 sleeps of 20 ms for the loop to reach the sound question.
		for(int i = 0; i < 300 && g.screenState[0] != GameState.SOUND; i++)
			Thread.sleep(20);
		// the frame loop itself has run the splash and loading screens
		assertEquals(GameState.SOUND, g.screenState[0]);
		// Keys are handled on the calling thread, so the screen has already changed when
		// keyPressed returns.
		live.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.INTRO, g.screenState[0]);
		assertTrue(frameLoopRuns());
		// yes on the quit question stops the loop, which then destroys the MIDlet
		Emulator.keys(live, new int[] {RIGHT_SOFT, LEFT, FIRE, LEFT_SOFT});
		// Gives the loop up to 100 sleeps of 10 ms to end.
		for(int i = 0; i < 100 && frameLoopRuns(); i++)
			Thread.sleep(10);
		assertFalse(frameLoopRuns());
	}
}
