/*
 * Paid items through the billing stand-in, score upload and rankings through the game-center
 * stand-in, with their failure paths.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PaidAndScoresTest
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, DOWN = -2;
	private MenuCanvas canvas;
	private GameState game;

	@Before
	public void start() throws Exception
	{
		canvas = PlayTest.newGame();
		game = Emulator.game(canvas);
		canvas.keyPressed(LEFT_SOFT);
	}

	@After
	public void unpaid()
	{
		billing.Billing.service = new billing.Billing();
	}

	/** From the in-game menu through the shop's 0 key to the paid offers. */
	private void openOffers()
	{
		Emulator.keys(canvas, new int[] {DOWN, DOWN, LEFT_SOFT, '0'});
	}

	@Test
	public void billingAnswersUnpaidSoThePurchaseFailsAndNothingUnlocks() throws Exception
	{
		openOffers();
		assertEquals(GameState.PAID_LIST, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("M\u01b0\u1eddi ngh\u00ecn ti\u1ec1n"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("Cung c\u1ea5p c\u00e1c g\u00f3i qu\u00e0 c\u00f3 ch\u1ee9a:"));
		canvas.keyPressed(LEFT_SOFT);
		assertTrue(Emulator.paint(canvas).drew("\u0110ang ki\u0301ch hoa\u0323t ..."));
		Emulator.frames(canvas, 1);
		assertTrue(Emulator.paint(canvas).drew("Mua th\u1ea5t b\u1ea1i"));
		assertEquals(0, game.flags[3]);
		assertEquals(0, game.player.gold[0]);
		// free activation stays locked in the in-game menu
		Emulator.keys(canvas, new int[] {LEFT_SOFT, RIGHT_SOFT, RIGHT_SOFT, -1, -1, LEFT_SOFT});
		assertEquals(GameState.GAME_MENU, game.screenState[0]);
	}

	@Test
	public void aPaidPurchaseUnlocksOnceEveryActivationIsPaid() throws Exception
	{
		// only a test sets billing to paid
		billing.Billing.service = new billing.Billing() {
			public boolean pay(String item, int price)
			{
				return true;
			}
		};
		openOffers();
		// the second offer takes two activations
		Emulator.keys(canvas, new int[] {DOWN, LEFT_SOFT, LEFT_SOFT});
		Emulator.frames(canvas, 1);
		assertTrue(Emulator.paint(canvas).drew("B\u1ea1n c\u1ea7n ph\u1ea3i ki\u0301ch hoa\u0323t 1 l\u00e2\u0300n th\u00f4ng tin "));
		assertEquals(0, game.flags[3]);
		canvas.keyPressed(LEFT_SOFT);
		Emulator.frames(canvas, 1);
		assertTrue(Emulator.paint(canvas).drew("Mua th\u00e0nh c\u00f4ng, h\u00e3y  l\u01b0u la\u0323i!"));
		assertEquals(1, game.flags[3]);
		// free activation now opens the offers from the in-game menu
		Emulator.keys(canvas, new int[] {LEFT_SOFT, RIGHT_SOFT, RIGHT_SOFT, -1, -1, LEFT_SOFT});
		assertEquals(GameState.PAID_LIST, game.screenState[0]);
	}

	/** Waits while the reply of the game center is on its way. */
	private void waitForReply() throws Exception
	{
		for(int i = 0; i < 200 && Emulator.paint(canvas).drew("Thu th\u1eadp d\u1eef li\u1ec7u"); i++)
			Thread.sleep(10);
	}

	@Test
	public void aScoreIsUploadedAndRanked() throws Exception
	{
		game.killCount[0] = 3;
		Emulator.keys(canvas, new int[] {DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, LEFT_SOFT});
		assertEquals(GameState.UPLOAD, game.screenState[0]);
		assertTrue(Emulator.paint(canvas).drew("\u0110i\u1ec3m hi\u1ec7n t\u1ea1i c\u1ee7a b\u1ea1n l\u00e0: 30"));
		canvas.keyPressed(LEFT_SOFT);
		waitForReply();
		// page 63 shows the server's message, with both soft keys
		Emulator.Recorder r = Emulator.paint(canvas);
		assertTrue(game.resultMessage.length() > 0);
		assertTrue(r.strings.toString(), r.drew(game.resultMessage + "@") && r.drew("Quay la\u0323i@"));
		assertFalse(r.drew("Kh\u00f4ng th\u1ec3 t\u1ea3i l\u00ean"));
		// the page's red title stays over the message
		int title[] = new int[240 * 12];
		r.image.getRGB(title, 0, 240, 0, 10, 240, 12);
		boolean red = false;
		for(int i = 0; i < title.length; i++)
			red |= (title[i] & 0xffffff) == 0xff0000;
		assertTrue(red);
		// the main menu's score list shows it
		Emulator.keys(canvas, new int[] {RIGHT_SOFT, DOWN, LEFT_SOFT, LEFT_SOFT});
		Emulator.keys(canvas, new int[] {'6', '6', '6', '6', '6', -5});
		assertEquals(GameState.RANKING, game.screenState[0]);
		waitForReply();
		r = Emulator.paint(canvas);
		assertTrue(r.strings.toString(), r.drew("30@") && r.drew("Player@"));
		// 0 asks again
		Object before = GameState.playersInfo;
		canvas.keyPressed('0');
		for(int i = 0; i < 200 && (GameState.playersInfo == before || GameState.playersInfo == null); i++)
			Thread.sleep(10);
		assertNotSame(before, GameState.playersInfo);
		assertTrue(GameState.playersInfo.length > 0);
	}

	@Test
	public void wrappedTextDrawsALastCharacterThatStartsARow() throws Exception
	{
		javax.microedition.lcdui.Font font = FontSet.fonts[0];
		StringBuffer text = new StringBuffer();
		while(text.length() * font.charWidth('W') < 200)
			text.append('W');
		java.lang.reflect.Method wrap = MenuCanvas.class.getDeclaredMethod("drawWrappedText", new Class[] {javax.microedition.lcdui.Graphics.class, String.class, int.class, int.class, int.class, int.class, int.class, javax.microedition.lcdui.Font.class});
		wrap.setAccessible(true);
		Emulator.Recorder r = new Emulator.Recorder();
		// the last W is the first that passes 200 pixels: it starts the second row, 20 lower
		wrap.invoke(null, r, text.toString(), 0xffffff, 20, 60, 20, 200, font);
		assertTrue(r.strings.toString(), r.drew("W@" + (font.charWidth('W') + 20) + ",80"));
	}

	@Test
	public void aFailedUploadShowsTheFailurePage() throws Exception
	{
		Emulator.keys(canvas, new int[] {DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, LEFT_SOFT});
		Emulator.paint(canvas);
		canvas.keyPressed(LEFT_SOFT);
		waitForReply();
		assertTrue(Emulator.paint(canvas).drew("Kh\u00f4ng th\u1ec3 t\u1ea3i l\u00ean \u0111i\u1ec3m \u0111\u01b0\u01a1\u0323c."));
		canvas.keyPressed(RIGHT_SOFT);
		assertEquals(GameState.GAME_MENU, game.screenState[0]);
	}
}
