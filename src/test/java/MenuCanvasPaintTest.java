/*
 * The painting rules every screen rests on, checked by drawing through MenuCanvas into an Image.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * All tests share one game, started once and left at the sound prompt; each test points
 * MenuCanvas.graphics at a new Recorder so that it can read back pixels and strings.
 */
public class MenuCanvasPaintTest
{
	private static MenuCanvas canvas;
	private static Image tile[];
	/**
	 * ONE_TILE places module 0 at x offset 10 with transform 0, and MODULE is a 4x2 region at 0,0
	 * of image slot 0.
	 */
	private static final short ONE_TILE[][] = {{0, 10, 0, 0}};
	private static final short MODULE[][] = {{0, 0, 0, 4, 2}};

	@BeforeClass
	public static void startGame() throws Exception
	{
		canvas = Emulator.startGame();
		StartAndMenuTest.toSoundPrompt(canvas);
		// a 4x2 module: left half red, right half blue
		int rgb[] = {0xffff0000, 0xffff0000, 0xff0000ff, 0xff0000ff, 0xffff0000, 0xffff0000, 0xff0000ff, 0xff0000ff};
		tile = new Image[] {Image.createRGBImage(rgb, 4, 2, false)};
	}

	private static int pixel(Image image, int x, int y)
	{
		int p[] = new int[1];
		image.getRGB(p, 0, 1, x, y, 1, 1);
		// Alpha is masked off so that colours compare as 0xRRGGBB.
		return p[0] & 0xffffff;
	}

	@Test
	public void drawTilesMirrorsTheTileAroundX()
	{
		Emulator.Recorder r = new Emulator.Recorder();
		MenuCanvas.graphics = r;
		// With flip 1 the tile starts at 100 + 10 = 110, and y 320 in a clip 320 high maps to row
		// 0, because rows count down from the bottom of the clip.
		canvas.drawTiles(tile, ONE_TILE, 100, 320, MODULE, (byte)1, 0, 0, 0, 0, 0, 240, 320);
		assertEquals(0xff0000, pixel(r.image, 110, 0));
		assertEquals(0x0000ff, pixel(r.image, 113, 1));
		Emulator.Recorder m = new Emulator.Recorder();
		MenuCanvas.graphics = m;
		canvas.drawTiles(tile, ONE_TILE, 100, 320, MODULE, (byte)2, 0, 0, 0, 0, 0, 240, 320);
		// x - (10 + 4) = 86, and the colours swap sides
		assertEquals(0x0000ff, pixel(m.image, 86, 0));
		assertEquals(0xff0000, pixel(m.image, 89, 1));
		// The mirrored draw leaves x 110 as the image's white background.
		assertEquals(0xffffff, pixel(m.image, 110, 0));
	}

	@Test
	public void drawTilesCullsTilesOutsideTheClipAndCountsYUpward()
	{
		Emulator.Recorder r = new Emulator.Recorder();
		MenuCanvas.graphics = r;
		// At 230 the tile would start at 240, the right edge of the clip, so it is culled; at 227
		// it starts at 237, overlaps by 3 pixels and is drawn.
		canvas.drawTiles(tile, ONE_TILE, 230, 320, MODULE, (byte)1, 0, 0, 0, 0, 0, 240, 320);
		assertEquals(0, r.regions);
		canvas.drawTiles(tile, ONE_TILE, 227, 320, MODULE, (byte)1, 0, 0, 0, 0, 0, 240, 320);
		assertEquals(1, r.regions);
		// a unit at y=100 in the play area (clip 20, height 284) lands at row 204
		canvas.drawTiles(tile, new short[][] {{0, 0, 0, 0}}, 50, 100, MODULE, (byte)1, 0, 0, 0, 0, 20, 240, 284);
		assertEquals(0xff0000, pixel(r.image, 50, 204));
		// below the play area nothing is drawn
		canvas.drawTiles(tile, new short[][] {{0, 0, 0, 0}}, 50, -10, MODULE, (byte)1, 0, 0, 0, 0, 20, 240, 284);
		// The two regions are the tile at 237 and the tile at row 204; a y of -10 maps to row 20 +
		// 284 + 10 = 314, which lies below the clip, so that tile is culled.
		assertEquals(2, r.regions);
	}

	@Test
	public void splitTimeCountsEightyMillisecondTicks() throws Exception
	{
		Emulator.Recorder r = new Emulator.Recorder();
		MenuCanvas.graphics = r;
		// 45000 ticks of 80 ms are one hour
		canvas.drawTimeScore(Emulator.game(canvas).images, 45000, (short)0);
		assertTrue(r.strings.toString(), r.drew("1 Th\u1eddi gian 0 \u0110i\u1ec3m 0 gi\u00e2y "));
	}

	@Test
	public void collectionPadsPlayTimeToTwoDigits() throws Exception
	{
		GameState game = Emulator.game(canvas);
		game.playTime[0] = 1;
		game.playTime[1] = 3863; // 309 s: 5 minutes 9 seconds
		Emulator.Recorder r = new Emulator.Recorder();
		MenuCanvas.graphics = r;
		String str[][] = new String[13][];
		str[8] = new String[] {"a", "b", "c"};
		canvas.paintCollection(game.images, new FrameSet(new int[1][12]), new byte[] {0, 1, 2}, new byte[][] {{0, 0, 0}}, str);
		// 3863 ticks at 80 ms are 309,040 ms, cut down to 309 s; playTime[0] fills the first
		// field, and every field is padded to two digits.
		assertTrue(r.strings.toString(), r.drew("01:05:09@120,196"));
	}

	@Test
	public void wrappedTextBreaksAtHashNAndSwitchesColourAtHashDigit()
	{
		Emulator.Recorder r = new Emulator.Recorder();
		MenuCanvas.graphics = r;
		canvas.drawTextLine(new String[][] {{"ab#1cd#nef"}}, 0);
		int w = FontSet.fonts[0].charWidth('a') + FontSet.fonts[0].charWidth('b');
		int line = FontSet.fonts[0].getHeight() + 2;
		// ab is recorded at x 16 plus its own width, in white before any colour code; cd stays on
		// row 140 in red, and ef moves down one font height plus 2 while still red, so a line
		// break keeps the colour.
		assertTrue(r.strings.toString(), r.drew("ab@" + (16 + w) + ",140#ffffff"));
		assertTrue(r.strings.toString(), r.drew("cd@") && r.strings.toString().indexOf(",140#ff0000") > 0);
		assertTrue(r.strings.toString(), r.drew("ef@") && r.strings.toString().indexOf("," + (140 + line) + "#ff0000") > 0);
	}
}
