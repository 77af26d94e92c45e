/*
 * Runs a game loop on its own thread and draws the game onto a full-screen 240x320 canvas. The
 * constructor fills the menu and text tables, creates a GameState bound to this canvas and starts
 * the thread, which repeatedly calls game.update, repaints, and sleeps for whatever remains of
 * game.frameDelay. paint stores the Graphics in a static field and hands off to game.render, and
 * every drawing helper here draws through that static field, so they only work while a paint call
 * is in progress. Sprite helpers turn upward-growing world y into screen rows and clip to a play
 * area between rows 20 and 304, leaving top and bottom bands for the HUD.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable
{
	int[] slideOffsets;
	int[] phaseTicks;
	private Font[] fonts;
	private boolean quit;
	private int blinkCounter;
	private int[] timeParts;
	private String[] skillNames;
	int lastSelection;
	private String[] menuItems;
	int counter;
	public static MBoxClient mboxClient;
	private String[] attributeNames;
	private char[] punctuation;
	private int[] cursorTarget;
	public GameMIDlet midlet;
	/**
	 * Set on every paint call and read by all drawing helpers, including the static ones, so none
	 * of them may be called outside paint.
	 */
	static Graphics graphics;
	private int mode;
	/**
	 * The frame loop in run advances only while this is false; stop sets it to true together with
	 * quit.
	 */
	public boolean active;

	private int selectedTab;
	public int selectedIndex;
	public int pendingAction;

	private GameState game;
	private int barWidth;
	private int charWidth;
	private int lineHeight;
	int progress;
	private long frameStartTime;
	private long startTime;
	private int frame;
	/**
	 * counts starts as a four-element array so drawFlash can read counts[0] before setInfo
	 * supplies real values.
	 */
	public MenuCanvas( GameMIDlet midlet ) {
		counts = new int[ 4 ];
		mode = 2;
		frame = 0;
		fonts = FontSet.fonts;
		quit = false;
		blinkCounter = 0;
		timeParts = new int[] {
		0, 0, 0
		};
		skillNames = new String[] {
			"Wild Man", "Thi\u1ec1n", "Tham lam", "Kh\u00f4ng s\u1ee3 h\u00e3i", "Destroy",
			"Mua l\u1ea1i ", "Thi\u00ean tai", "\u00d0\u1ed1i ", "B\u1ea1o l\u1ef1c gi\u1eadn d\u1eef",
			"Phu\u0323 ba\u0323c", "Gai", "Nhanh", "X\u1eed ph\u1ea1t", "Th\u1eed nghi\u1ec7m",
			"Cu\u00f4\u0300ng nhi\u00ea\u0323t", "Blessing", "S\u00f9ng \u0111\u1ea1o", "Xin t\u1ecb n\u1ea1n",
			"L\u01b0u ti\u00ea\u0301n \u0111\u00f4\u0323!", "C\u1ea7u nguy\u1ec7n", "Thanh l\u1ecdc",
			"Tin t\u01b0\u1edfng", "T\u1eadp trung ", "\u0102n n\u0103n", "Ch\u1ed1ng l\u1ea1i ",
			"L\u1eddi nguy\u1ec1n", "Ph\u1ea9m gi\u00e1 "
		};
		menuItems = new String[] {
			"B\u0103\u0301t \u0110\u00e2\u0300u Ch\u01a1i", "Ca\u0300i \u0110\u0103\u0323t",
			"Tr\u1ee3 Gi\u00fap", "Th\u00f4ng Tin", "", "Danh s\u00e1ch \u0111i\u1ec3m", "C\u1ed9ng \u0111\u1ed3ng",
			"Thoa\u0301t tr\u00f2 ch\u01a1i!"
		};
		// Frame indices into sprite bank 28, chosen in drawHud by a dialog_mark value minus 14, so
		// that value must lie between 14 and 27.
		frameOrder = new int[] {
		0x7, 0x21, 0x1, 0x21, 0x5, 0x21, 0x21, 0x6, 
		0x7, 0x21, 0x1, 0x5, 0x6, 0x7
		};
		attributeNames = new String[] {
			"Vua c\u1eaft", "C\u0103\u0301t \u00e2m", "Teleport x\u1eaft nh\u1ecf"
		};
		hintTexts = new String[0];
		scrollOffsets = new int[] {
		0, 0
		};
		cursorTarget = new int[] {
		0, 0
		};
		cursorSize = new int[2];
		lastSelection = -1;
		pendingAction = 0;
		slideOffsets = new int[2];
		phaseTicks = new int[2];
		baseY = 90;
		barWidth = 108;
		animFrame = 0;
		colOffset = 0;
		counter = 0;
		message = "";
		selectedTab = 0;
		selectedIndex = 0;
		cursorOffsets = (new int[][] {
			new int[] {
				0, 1
			}, new int[] {
				1, 0
			}
		});
		directions = (new int[][] {
			new int[] {
				0, -1
			}, new int[] {
				-1, 0
			}, new int[] {
				0, 1
			}, new int[] {
				1, 0
			}
		});
		punctuation = (new char[] {
			65292, 12290, 65281, 65311, 8230, 8212, ',', '.', '!', '?'
		});
		pauseMenuItems = (new String[] {
			"B\u0103\u0301t \u0110\u00e2\u0300u Ch\u01a1i", "Ch\u01a1i Ti\u00ea\u0301p",
			"Ca\u0300i \u0110\u0103\u0323t", "Tr\u1ee3 Gi\u00fap", "Th\u00f4ng Tin", "",
			"Danh s\u00e1ch \u0111i\u1ec3m", "C\u1ed9ng \u0111\u1ed3ng", "Thoa\u0301t tr\u00f2 ch\u01a1i!"
		});
		dialogTexts = (new String[][] {
			new String[] {
				"H\u00f4\u0300i sinh tr\u1edf l\u1ea1i cu\u1ed9c s\u1ed1ng ?", "Mi\u1ec5n ph\u00ed giai \u0111o\u1ea1n th\u01b0\u0309 nghi\u00ea\u0323m"
			}, new String[] {
				"C\u00f3 n\u00ean s\u1eed d\u1ee5ng", "S\u01b0\u0309 du\u0323ng d\u01b0\u01a1\u0323c h\u00f4\u0300i sinh ?"
			}, new String[] {
				"H\u00f4\u0300i sinh tr\u1edf l\u1ea1i cu\u1ed9c s\u1ed1ng ?", "Kh\u00f4ng c\u00f3 k\u1ebb th\u00f9 s\u1edf h\u1eefu si\u00eau s\u1ee9c m\u1ea1nh"
			}
		});
		introTexts = new String[] {
			"Kh\u00f4ng co\u0301 th\u00e1ch th\u1ee9c, ", "Quay l\u1ea1i b\u00f3p m\u00e9o kh\u00f4ng gian "
		};
		scrollX = -120;
		progress = 0;
		animTimer = 0;
		cursorX = 0;
		cursorY = 0;
		this.midlet = midlet;
		// The game is created before the thread starts, so run never sees a null game.
		game = new GameState(this);
		new Thread(this).start();
		charWidth = FontSet.charWidth(fonts[0]);
		lineHeight = fonts[0].getHeight();
	}

	/**
	 * The inner loop runs one frame per pass while active is false; once stop sets quit and
	 * active, both loops end and the MIDlet is destroyed and told it has finished.
	 */
	public final void run()
	{
		while(!quit)
		{
			while(!active)
			{
				frameStartTime = System.currentTimeMillis();
				game.update();
				repaint();
				serviceRepaints();
				startTime = System.currentTimeMillis();
				// Only the time left in the frame is slept: with frameDelay 50 and a frame that
				// took 30 ms the thread sleeps 20 ms, and a frame that took 60 ms gets no sleep at
				// all.
				if(startTime - frameStartTime < game.frameDelay)
					try
					{
						Thread.sleep(game.frameDelay - (startTime - frameStartTime));
					}
					catch(Exception exception) { }
			}
		}
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	public final void stop()
	{
		quit = true;
		active = true;
	}

	/**
	 * The whole screen is cleared to black before game.render, so render always starts from a
	 * blank frame; a null Graphics still overwrites the static field but draws nothing.
	 */
	public final void paint(Graphics g)
	{
		graphics = g;
		if(g != null)
		{
			graphics.setClip(0, 0, 240, 320);
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			game.render();
		}
	}

	/**
	 * The clip is one pixel larger than w and h because drawRect covers w+1 by h+1 pixels, and
	 * afterwards it is reset to the full screen, so callers cannot rely on an earlier clip.
	 */
	private static void drawFrame(int x, int y, int w, int h, int c)
	{
		graphics.setClip(x, y, w + 1, h + 1);
		graphics.setColor(c);
		graphics.drawRect(x, y, w, h);
		graphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Like drawFrame, this leaves the clip set to the full screen when it returns.
	 */
	public static void fillArea(int x, int y, int w, int h, int c)
	{
		graphics.setClip(x, y, w + 1, h + 1);
		graphics.setColor(c);
		graphics.fillRect(x, y, w, h);
		graphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Units whose typeId lies between 1 and 27 are treated as Hero and skipped while hidden. The
	 * action is chosen by states[0] as direction, and element 1 of the current frame entry gives
	 * the frame to draw, clipped to the play area.
	 */
	public final void drawUnit(Role role, Image aimage[], int offsetX, int offsetY)
	{
		if(role.typeId > 0 && role.typeId < 28 && !((Hero) (role)).visible)
			return;
		int tile_id = role.typeId;
		int frame = role.frameIndex;
		byte dir = role.states[0];
		if(ImageBank.sprites[tile_id].actions[dir].length < 0)
			return;
		short frame_seq_id = ImageBank.sprites[tile_id].actions[dir][frame][1];
		drawTiles(aimage, ImageBank.sprites[tile_id].frames[frame_seq_id], role.posX, role.posY, ImageBank.sprites[tile_id].modules, role.flip, offsetX, offsetY, tile_id, 0, 20, 240, 284);
	}

	/**
	 * Entity layout used here: [0] sprite, [1] action, [2] frame in that action, [5] and [6]
	 * offsets, [7] flip, [8] must be 1 to draw, [11] placement mode. Actions with one frame or
	 * none are skipped.
	 */
	public final void drawEntity(int entity[], int x, int y, int depth, Image aimage[], int ox, int oy)
	{
		if(entity[8] != 1)
			return;
		if(ImageBank.sprites[entity[0]].actions[entity[1]].length <= 1)
			return;
		short entity_frame = ImageBank.sprites[entity[0]].actions[entity[1]][entity[2]][1];
		int realX = 0;
		int realY = 0;
		int clipY = 0;
		int clipH = 320;
		// Mode 1 draws at x,y and mode 0 at x,y plus the offsets, both inside the play area; mode
		// 2 uses the offsets with a full-screen clip; any other mode value draws at 0,0 with a
		// full clip.
		if(entity[11] == 1)
		{
			realX = x;
			realY = y;
			clipY = 20;
			clipH = 284;
		} else
		if(entity[11] == 0)
		{
			realX = x + entity[5];
			realY = y + entity[6];
			clipY = 20;
			clipH = 284;
		} else
		if(entity[11] == 2)
		{
			realX = x + entity[5];
			realY = y + entity[6];
			clipY = 0;
			clipH = 320;
		} else
		if(entity[11] == 3)
		{
			clipY = 20;
			clipH = 284;
			if((byte)entity[7] == 2)
				realX = x + entity[5] + 240 + ox;
			else
				realX = x + entity[5] + ox;
			realY = y + entity[6] + oy;
		}
		drawTiles(aimage, ImageBank.sprites[entity[0]].frames[entity_frame], realX, realY, ImageBank.sprites[entity[0]].modules, (byte)entity[7], ox, oy, entity[0], 0, clipY, 240, clipH);
	}

	/**
	 * Each tile row holds [0] module, [1] x offset, [2] y offset, [3] transform; each module row
	 * holds [0] image slot, mapped through game.imageIds[tile_id], [1] and [2] source x,y, [3]
	 * width, [4] height.
	 */
	public final void drawTiles(Image aimage[], short tiles[][], int x, int y, short frameData[][], byte flip, int ox, int oy, int tile_id, int depth, int clipY, int clipWidth, int clipHeight)
	{
		// In this screen state the visible height grows from 284 to 300 rows.
		if(game.screenState[0] == 27)
			clipHeight = 300;
		graphics.setClip(0, clipY, 240, clipHeight);
		for(int i = 0; i < tiles.length; i++)
		{
			// A flip value of 2 mirrors the tile: its transform goes through
			// FontSet.mirrorTransforms and its x offset is reflected around x.
			int fr = flip == 2 ? FontSet.mirrorTransforms[tiles[i][3]] : tiles[i][3];
			int frameW;
			int frameH;
			// rotated transforms swap width and height
			if(fr == 0 || fr == 2 || fr == 4 || fr == 6)
			{
				frameW = frameData[tiles[i][0]][3];
				frameH = frameData[tiles[i][0]][4];
			} else
			{
				frameW = frameData[tiles[i][0]][4];
				frameH = frameData[tiles[i][0]][3];
			}
			int realX = flip != 2 ? (x + tiles[i][1]) - ox : (x - (tiles[i][1] + frameW)) - ox;
			// y counts upward, so it is turned into a screen row measured from the clip bottom.
			// HUD calls pass y=320 with clip 0..320, giving realY equal to the tile's own y
			// offset; a unit at y=100 with clipY 20 and height 284 lands at row 204.
			int realY = clipHeight - ((y - tiles[i][2]) - oy) + clipY;
			// Tiles wholly outside the clip are culled before drawing; anchor 20 is TOP|LEFT.
			if(FontSet.intersects(realX, realY, frameW, frameH, 0, clipY, 240, clipHeight))
				FontSet.drawRegion(graphics, aimage[game.imageIds[tile_id][frameData[tiles[i][0]][0]]], realX, realY, 20, fr, frameData[tiles[i][0]][1], frameData[tiles[i][0]][2], frameData[tiles[i][0]][3], frameData[tiles[i][0]][4]);
		}

	}

	/**
	 * render_list holds triples: grid column, grid row, and a packed value whose upper bits are
	 * the module id and whose lowest three bits are the transform; negative packed values mark
	 * empty cells. Drawing goes through the static graphics field set by paint.
	 */
	public static void drawSpriteList(short render_list[], Image atlas[], int camX, int camY, short frameData[][], Graphics g, int x, int y, int w, int h)
	{
		if(render_list.length == 0)
			return;
		graphics.setClip(0, 20, 240, 284);
		for(int i = 0; i < render_list.length; i += 3)
		{
			if(render_list[i + 2] < 0)
				continue;
			int id = render_list[i + 2] >> 3;
			int fr_oct;
			int frameW;
			int frameH;
			// Whether width and height swap is decided by the raw three-bit value, while the
			// transform actually drawn is looked up in FontSet.transforms.
			if((fr_oct = render_list[i + 2] & 7) == 0 || fr_oct == 2 || fr_oct == 4 || fr_oct == 6)
			{
				frameW = frameData[id][3];
				frameH = frameData[id][4];
			} else
			{
				frameW = frameData[id][4];
				frameH = frameData[id][3];
			}
			// Cells are 20 pixels and a tile's bottom sits on its cell's bottom edge: column 3,
			// row 2, camera at 0,0 and height 20 give x 60 and y 284-(40+20)+20 = 244.
			int realX = render_list[i] * 20 - camX;
			int realY = 284 - ((render_list[i + 1] * 20 - camY) + frameH) + 20;
			if(FontSet.intersects(realX, realY, frameW, frameH, 0, 20, 240, 284))
				FontSet.drawRegion(graphics, atlas[frameData[id][0]], realX, realY, 20, FontSet.transforms[fr_oct], frameData[id][1], frameData[id][2], frameData[id][3], frameData[id][4]);
		}

	}

	/**
	 * The requested flag falls back to the other image when its own is null, and to 0 when both
	 * are null; for example flag 1 with images[1] null becomes 2. Flag 1 draws on black, anything
	 * else on white, and a flag other than 1 or 2 shows a red text placeholder.
	 */
	public static void drawImageOrPlaceholder(Image images[], int flag)
	{
		graphics.setClip(0, 0, 240, 320);
		if(images[2] == null && images[1] == null)
			flag = 0;
		if(flag == 1 && images[1] == null)
			flag = 2;
		if(flag == 2 && images[2] == null)
			flag = 1;
		graphics.setColor(flag == 1 ? 0 : 0xffffff);
		graphics.fillRect(0, 0, 240, 320);
		if(flag == 2 || flag == 1)
			graphics.drawImage(images[flag], 120, 160, 3);
		else
		{
			graphics.setColor(0xff0000);
			graphics.drawString("Kh\u00f4ng c\u00f3 \u1ea3nh", 120, 160, 17);
		}
	}

	/**
	 * Draws only while counts[0] stays below 20; counts comes from setInfo.
	 */
	public final void drawFlash(Image aimage[])
	{
		if(counts[0] < 20)
		{
			graphics.setColor(0xff, 144, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.drawImage(aimage[1], 120, 40, 17);
		}
	}

	/**
	 * The fill width is value*195/max, so 50 of 100 gives 97 pixels; max must be nonzero because
	 * it is the divisor. Counter 115 is cleared each time this is drawn.
	 */
	public final void drawProgressBar(Image aimage[], int value, int max)
	{
		if(game.counters[115] != 0)
			game.counters[115] = 0;
		int j2 = (240 - aimage[game.imageIds[36][0]].getWidth()) / 2;
		graphics.setColor(14811163);
		graphics.fillRect(j2 + 4, 288, (value * 195) / max, 4);
		graphics.drawImage(aimage[game.imageIds[36][0]], j2, 280, 20);
	}

	/**
	 * Draws only the first string of row j, wrapped to 210 pixels from (16,140) in white, with
	 * lines lineHeight+2 apart.
	 */
	public final void drawTextLine(String texts[][], int j)
	{
		if(texts != null)
		{
			setTextStyle(0xffffff, fonts[0]);
			drawWrappedText(graphics, texts[j][0], 0xffffff, 16, 140, lineHeight + 2, 210, fonts[0], 0);
		}
	}

	/**
	 * Stores the caller's array itself, so later changes the caller makes to it show up in
	 * drawFlash.
	 */
	public final void setInfo(int ai[])
	{
		counts = ai;
	}

	private int[] counts;

	/**
	 * Clears the top 20 and bottom 16 rows, then draws the hp and mp bars, numbers, gold, level,
	 * item and skill icons, and mode timers. With a boss (world_id not negative and enemies
	 * present) it draws the enemy's hp bar and returns early, skipping the exp and rank bars.
	 */
	public final void drawHud(Image aimage[], Role heroRole, RoleInfo heroInfo, short world_id, short[][][] dialog_mark)
	{
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(fonts[0]);
		fillArea(0, 0, 240, 20, 0);
		fillArea(0, 304, 240, 16, 0);
		drawBar(57, 2, 119, 7, heroInfo.hp[0], heroInfo.hp[1], 10747904, 15349274);
		drawBar(54, 12, 112, 7, heroInfo.mp[0], heroInfo.mp[1], 30121, 46591);
		// Blinks when hp is below two fifths of the maximum: with a maximum of 100 the limit is
		// 40, so 39 blinks.
		if(heroInfo.hp[0] < (heroInfo.hp[1] << 1) / 5)
		{
			// blinkCounter alternates between 1 and 0, so the white overlay covers the hp bar
			// every other frame.
			blinkCounter = ++blinkCounter > 1 ? 0 : blinkCounter;
			if(blinkCounter % 2 == 0)
				fillArea(57, 2, (119 * heroInfo.hp[0]) / heroInfo.hp[1], 7, 0xffffff);
		}
		if(game.counters[6] > 0 && game.counters[6] % 2 == 0)
			fillArea(54, 12, (112 * heroInfo.mp[0]) / heroInfo.mp[1], 7, 0xffffff);
		drawTiles(aimage, ImageBank.sprites[28].frames[0], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		// The current value is right-aligned ending at x 200 and the maximum is left-aligned from
		// 209, leaving room for a separator between them.
		drawDigits(aimage, 28, 23, heroInfo.hp[0], 200, 2, 6, 1);
		drawDigits(aimage, 28, 23, heroInfo.hp[1], 209, 2, 6, 0);
		drawDigits(aimage, 28, 23, heroInfo.mp[0], 190, 12, 6, 1);
		drawDigits(aimage, 28, 23, heroInfo.mp[1], 199, 12, 6, 0);
		drawDigits(aimage, 28, 23, heroInfo.gold[0], 85, 40, 6, 1);
		drawTiles(aimage, ImageBank.sprites[28].frames[4], 81 - (FontSet.digitCount(heroInfo.gold[0]) - 1) * 6, 282, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		drawDigits(aimage, 28, 23, heroInfo.level[0], 82, 26, 6, 0);
		int index = game.getPrimaryItem();
		int iconFrame = 0;
		// An index of -1 shows the same icon and count as item 16; any index not listed keeps icon
		// frame 0.
		switch(index)
		{
		case -1: 
		case 16: 
			iconFrame = 18;
			break;

		case 17: 
			iconFrame = 19;
			break;

		case 18: 
			iconFrame = 20;
			break;
		}
		drawTiles(aimage, ImageBank.sprites[28].frames[iconFrame], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		drawDigits(aimage, 28, 23, index < 0 ? game.itemCounts[16] : game.itemCounts[index], 40, 57, 8, 0);
		int index0 = game.getSecondaryItem();
		// An index of -1 shows the same icon and count as item 19.
		switch(index0)
		{
		case -1: 
		case 19: 
			iconFrame = 21;
			break;

		case 20: 
			iconFrame = 22;
			break;
		}
		drawTiles(aimage, ImageBank.sprites[28].frames[iconFrame], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		drawDigits(aimage, 28, 23, index0 < 0 ? game.itemCounts[19] : game.itemCounts[index0], 40, 78, 8, 0);
		if(game.gameMode == 10)
		{
			// splitTime fills timeParts, and only its entries 1 and 2 appear in the text.
			splitTime(game.counters[51], timeParts);
			drawText((new StringBuffer()).append("\u0110\u1ebfm ng\u01b0\u1ee3c:").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		} else
		if(game.gameMode == 13)
		{
			splitTime(game.challengeTime[0], timeParts);
			drawText((new StringBuffer()).append("Th\u00e1ch th\u1ee9c th\u1eddi gian: ").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		} else
		if(game.gameMode == 16)
			drawText((new StringBuffer()).append("S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: ").append(game.killCount[0]).toString(), 120, 80, 17, 0xffffff, fonts[0]);
		else
		if(game.gameMode == 20)
		{
			splitTime(game.counters[117], timeParts);
			drawText((new StringBuffer()).append("Gi\u1edbi h\u1ea1n th\u1eddi gian: ").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		} else
		if(game.gameMode != 23 && game.gameMode != 26 && game.gameMode == 29)
			drawText((new StringBuffer()).append("Phi\u00ean li\u00ean t\u1ee5c chi\u1ebfn \u0111\u1ea5u: ").append(game.battleStreak[0]).toString(), 7, 93, 20, 0xffffff, fonts[0]);
		// The elapsed-time line appears only when counter 22 is not negative and the first enemy's
		// typeId is between 24 and 27.
		if(game.gameMode != 26 && game.gameMode != 29 && game.counters[22] >= 0 && (game.enemies[0].typeId == 24 || game.enemies[0].typeId == 25 || game.enemies[0].typeId == 26 || game.enemies[0].typeId == 27))
		{
			splitTime(game.elapsedTime, timeParts);
			drawText((new StringBuffer()).append("Th\u1eddi gian: ").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		}
		if(game.roleSkills[game.player.roleIndex][9] != -1 || game.classSkills[game.player.classId][0] != -1)
		{
			if(game.roleSkills[game.player.roleIndex][9] == -1)
				drawTiles(aimage, ImageBank.sprites[28].frames[35], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
			else
			{
				drawTiles(aimage, ImageBank.sprites[28].frames[36 + game.roleSkills[game.player.roleIndex][9]], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
				game.drawEffect(heroRole.effects[16], game.camera[0] + game.counters[19], (game.camera[1] + game.counters[20] + 320) - 20);
				// The cooldown cover is 19 pixels high at most, scaled by counter 108 over counter
				// 118, and the divisor becomes 1 when 118 is zero.
				fillArea(94, 284, 24, (19 * game.counters[108]) / (game.counters[118] != 0 ? game.counters[118] : (short)1), 0);
			}
			if(game.classSkills[game.player.classId][0] == -1)
				drawTiles(aimage, ImageBank.sprites[28].frames[39], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
			else
			{
				drawTiles(aimage, ImageBank.sprites[28].frames[40 + game.classSkills[game.player.classId][0]], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
				game.drawEffect(heroRole.effects[17], game.camera[0] + game.counters[19], (game.camera[1] + game.counters[20] + 320) - 20);
				fillArea(121, 284, 24, (19 * game.counters[109]) / (game.counters[119] != 0 ? game.counters[119] : (short)1), 0);
			}
			drawTiles(aimage, ImageBank.sprites[28].frames[34], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		}
		if(world_id >= 0 && game.enemies != null && game.enemies.length > 0)
		{
			int state0 = dialog_mark[world_id][1][1] - 14;
			// In modes 8 and 9 the bar tracks the last enemy in the array, otherwise the first.
			if(game.gameMode == 8 || game.gameMode == 9)
				drawBar(4, 305, 179, 7, game.enemies[game.enemies.length - 1].hp[0], game.enemies[game.enemies.length - 1].hp[1], 10747904, 15349274);
			else
				drawBar(4, 305, 179, 7, game.enemies[0].hp[0], game.enemies[0].hp[1], 10747904, 15349274);
			if(frameOrder[state0] != -1)
				drawTiles(aimage, ImageBank.sprites[28].frames[frameOrder[state0]], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
			return;
		}
		drawBar(60, 308, 59, 7, heroInfo.exp[0], heroInfo.exp[1], 24084, 5148928);
		// From rank 4 up the rank bar is always drawn full, as 1 of 1.
		if(heroInfo.rank >= 4)
			drawBar(121, 308, 59, 7, 1, 1, 13199360, 15443456);
		else
			drawBar(121, 308, 59, 7, game.rankPoints[heroInfo.roleIndex], game.getRankPointsNeeded(heroInfo.classId, heroInfo.rank), 13199360, 15443456);
		drawTiles(aimage, ImageBank.sprites[28].frames[2], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
	}

	// align: 0 left, 1 right, 2 centered on x
	private void drawDigits(Image aimage[], int bank, int digitBase, int value, int x, int y, int spacing, int align)
	{
		// Digits are drawn most significant first, each as frame 23 plus the digit from sprite
		// bank 28. Right alignment with 3 digits, spacing 6 and x 200 starts at 188, so the last
		// digit sits at 200.
		int n = FontSet.digitCount(value);
		int l1;
		switch(align)
		{
		case 0: // '\0'
			l1 = x;
			break;

		case 1: // '\001'
			l1 = x - (n - 1) * spacing;
			break;

		case 2: // '\002'
			l1 = x - ((n - 1) * spacing) / 2;
			break;

		default:
			l1 = x;
			break;
		}
		for(int i2 = 0; i2 < n; i2++)
		{
			int j2 = (value % FontSet.pow10(n + 1 - i2)) / FontSet.pow10(n - i2);
			// y is passed as 320 minus y so drawTiles places the digit at screen row y plus its
			// tile offset.
			drawTiles(aimage, ImageBank.sprites[28].frames[j2 + 23], l1 + i2 * spacing, 320 - y, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		}

	}

	/**
	 * An outer strip 7 rows high in color holds a strip 5 rows high in innerColor, one row lower,
	 * both value/max of width long: hp 50 of 100 on a 119-pixel bar fills 59 pixels. max must be
	 * nonzero.
	 */
	private void drawBar(int x, int y, int width, int height, int value, int max, int color, int innerColor)
	{
		fillArea(x, y, (width * value) / max, 7, color);
		fillArea(x, y + 1, (width * value) / max, 5, innerColor);
	}

	private int[] frameOrder;
	private String[] hintTexts;
	private String[] pauseMenuItems;
	private String[][] dialogTexts;
	private String[] introTexts;
	int scrollX;
	int animTimer;
	int cursorX;
	int cursorY;
	int lastSelectionUnused;
	public static int gaugeMax = 150;
	private String message;
	private int[][] cursorOffsets;
	private int[][] directions;
	private int[] scrollOffsets;
	private int[] cursorSize;
	private int baseY;
	private int animFrame;
	private int colOffset;
	private static int cursor = 0;
}
