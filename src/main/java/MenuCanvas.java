/*
 * Runs a game loop on its own thread and draws the game onto a full-screen 240x320 canvas. The
 * constructor fills the menu and text tables, creates a GameState bound to this canvas and starts
 * the thread, which repeatedly calls game.update, repaints, and sleeps for whatever remains of
 * game.frameDelay. paint stores the Graphics in a static field and hands off to game.render, and
 * every drawing helper here draws through that static field, so they only work while a paint call
 * is in progress. Sprite helpers turn upward-growing world y into screen rows and clip to a play
 * area between rows 20 and 304, leaving top and bottom bands for the HUD.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;
import javax.microedition.lcdui.Display;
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
	int storyIndex;
	private String[] menuItems;
	int counter;
	public static MBoxClient mboxClient;
	private String[] attributeNames;
	private char[] punctuation;
	private int[] verticalScroll;
	public GameMIDlet midlet;
	/**
	 * Set on every paint call and read by all drawing helpers, including the static ones, so none
	 * of them may be called outside paint.
	 */
	static Graphics graphics;
	private int markerSize;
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
		markerSize = 2;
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
		// Frame indices into sprite bank 28, chosen in drawHud by a boss mark minus 14, so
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
		verticalScroll = new int[] {
		0, 0
		};
		conditionScroll = new int[2];
		storyIndex = -1;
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
	public final void drawUnit(Role role, Image images[], int offsetX, int offsetY)
	{
		if(role.typeId > 0 && role.typeId < 28 && !((Hero) (role)).visible)
			return;
		int spriteId = role.typeId;
		int frame = role.frameIndex;
		byte dir = role.states[0];
		if(ImageBank.sprites[spriteId].actions[dir].length <= 0)
			return;
		short frameId = ImageBank.sprites[spriteId].actions[dir][frame][1];
		drawTiles(images, ImageBank.sprites[spriteId].frames[frameId], role.posX, role.posY, ImageBank.sprites[spriteId].modules, role.flip, offsetX, offsetY, spriteId, 0, 20, 240, 284);
	}

	/**
	 * Entity layout used here: [0] sprite, [1] action, [2] frame in that action, [5] and [6]
	 * offsets, [7] flip, [8] must be 1 to draw, [11] placement mode. Actions with one frame or
	 * none are skipped.
	 */
	public final void drawEntity(int entity[], int x, int y, int depth, Image images[], int ox, int oy)
	{
		if(entity[8] != 1)
			return;
		if(ImageBank.sprites[entity[0]].actions[entity[1]].length <= 1)
			return;
		short frameId = ImageBank.sprites[entity[0]].actions[entity[1]][entity[2]][1];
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
		drawTiles(images, ImageBank.sprites[entity[0]].frames[frameId], realX, realY, ImageBank.sprites[entity[0]].modules, (byte)entity[7], ox, oy, entity[0], 0, clipY, 240, clipH);
	}

	/**
	 * Each tile row holds [0] module, [1] x offset, [2] y offset, [3] transform; each module row
	 * holds [0] image slot, mapped through game.imageIds[spriteId], [1] and [2] source x,y, [3]
	 * width, [4] height.
	 */
	public final void drawTiles(Image images[], short tiles[][], int x, int y, short modules[][], byte flip, int ox, int oy, int spriteId, int depth, int clipY, int clipWidth, int clipHeight)
	{
		// In this screen state the visible height grows from 284 to 300 rows.
		if(game.screenState[0] == GameState.STORY)
			clipHeight = 300;
		graphics.setClip(0, clipY, 240, clipHeight);
		for(int i = 0; i < tiles.length; i++)
		{
			// A flip value of 2 mirrors the tile: its transform goes through
			// FontSet.mirrorTransforms and its x offset is reflected around x.
			int transform = flip == 2 ? FontSet.mirrorTransforms[tiles[i][3]] : tiles[i][3];
			int frameW;
			int frameH;
			// rotated transforms swap width and height
			if(transform == 0 || transform == 2 || transform == 4 || transform == 6)
			{
				frameW = modules[tiles[i][0]][3];
				frameH = modules[tiles[i][0]][4];
			} else
			{
				frameW = modules[tiles[i][0]][4];
				frameH = modules[tiles[i][0]][3];
			}
			int realX = flip != 2 ? (x + tiles[i][1]) - ox : (x - (tiles[i][1] + frameW)) - ox;
			// y counts upward, so it is turned into a screen row measured from the clip bottom.
			// HUD calls pass y=320 with clip 0..320, giving realY equal to the tile's own y
			// offset; a unit at y=100 with clipY 20 and height 284 lands at row 204.
			int realY = clipHeight - ((y - tiles[i][2]) - oy) + clipY;
			// Tiles wholly outside the clip are culled before drawing; anchor 20 is TOP|LEFT.
			if(FontSet.intersects(realX, realY, frameW, frameH, 0, clipY, 240, clipHeight))
				FontSet.drawRegion(graphics, images[game.imageIds[spriteId][modules[tiles[i][0]][0]]], realX, realY, 20, transform, modules[tiles[i][0]][1], modules[tiles[i][0]][2], modules[tiles[i][0]][3], modules[tiles[i][0]][4]);
		}

	}

	/**
	 * cells holds triples: grid column, grid row, and a packed value whose upper bits are
	 * the module id and whose lowest three bits are the transform; negative packed values mark
	 * empty cells. Drawing goes through the static graphics field set by paint.
	 */
	public static void drawSpriteList(short cells[], Image atlas[], int camX, int camY, short modules[][], Graphics g, int x, int y, int w, int h)
	{
		if(cells.length == 0)
			return;
		graphics.setClip(0, 20, 240, 284);
		for(int i = 0; i < cells.length; i += 3)
		{
			if(cells[i + 2] < 0)
				continue;
			int id = cells[i + 2] >> 3;
			int transform;
			int frameW;
			int frameH;
			// Whether width and height swap is decided by the raw three-bit value, while the
			// transform actually drawn is looked up in FontSet.transforms.
			if((transform = cells[i + 2] & 7) == 0 || transform == 2 || transform == 4 || transform == 6)
			{
				frameW = modules[id][3];
				frameH = modules[id][4];
			} else
			{
				frameW = modules[id][4];
				frameH = modules[id][3];
			}
			// Cells are 20 pixels and a tile's bottom sits on its cell's bottom edge: column 3,
			// row 2, camera at 0,0 and height 20 give x 60 and y 284-(40+20)+20 = 244.
			int realX = cells[i] * 20 - camX;
			int realY = 284 - ((cells[i + 1] * 20 - camY) + frameH) + 20;
			if(FontSet.intersects(realX, realY, frameW, frameH, 0, 20, 240, 284))
				FontSet.drawRegion(graphics, atlas[modules[id][0]], realX, realY, 20, FontSet.transforms[transform], modules[id][1], modules[id][2], modules[id][3], modules[id][4]);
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
	public final void drawFlash(Image images[])
	{
		if(counts[0] < 20)
		{
			graphics.setColor(0xff, 144, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.drawImage(images[1], 120, 40, 17);
		}
	}

	/**
	 * The fill width is value*195/max, so 50 of 100 gives 97 pixels; max must be nonzero because
	 * it is the divisor. Counter 115 is cleared each time this is drawn.
	 */
	public final void drawProgressBar(Image images[], int value, int max)
	{
		if(game.counters[115] != 0)
			game.counters[115] = 0;
		int barX = (240 - images[game.imageIds[36][0]].getWidth()) / 2;
		graphics.setColor(14811163);
		graphics.fillRect(barX + 4, 288, (value * 195) / max, 4);
		graphics.drawImage(images[game.imageIds[36][0]], barX, 280, 20);
	}

	/**
	 * Draws only the first string of the given row, wrapped to 210 pixels from (16,140) in white, with
	 * lines lineHeight+2 apart.
	 */
	public final void drawTextLine(String texts[][], int row)
	{
		if(texts != null)
		{
			setTextStyle(0xffffff, fonts[0]);
			drawWrappedText(graphics, texts[row][0], 0xffffff, 16, 140, lineHeight + 2, 210, fonts[0], 0);
		}
	}

	/**
	 * Stores the caller's array itself, so later changes the caller makes to it show up in
	 * drawFlash.
	 */
	public final void setInfo(int info[])
	{
		counts = info;
	}

	private int[] counts;

	/**
	 * Clears the top 20 and bottom 16 rows, then draws the hp and mp bars, numbers, gold, level,
	 * item and skill icons, and mode timers. With a boss (bossId not negative and enemies
	 * present) it draws the enemy's hp bar and returns early, skipping the exp and rank bars.
	 */
	public final void drawHud(Image images[], Role heroRole, CharacterStats heroInfo, short bossId, short[][][] bossTable)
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
		drawTiles(images, ImageBank.sprites[28].frames[0], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		// The current value is right-aligned ending at x 200 and the maximum is left-aligned from
		// 209, leaving room for a separator between them.
		drawDigits(images, 28, 23, heroInfo.hp[0], 200, 2, 6, 1);
		drawDigits(images, 28, 23, heroInfo.hp[1], 209, 2, 6, 0);
		drawDigits(images, 28, 23, heroInfo.mp[0], 190, 12, 6, 1);
		drawDigits(images, 28, 23, heroInfo.mp[1], 199, 12, 6, 0);
		drawDigits(images, 28, 23, heroInfo.gold[0], 85, 40, 6, 1);
		drawTiles(images, ImageBank.sprites[28].frames[4], 81 - (FontSet.digitCount(heroInfo.gold[0]) - 1) * 6, 282, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		drawDigits(images, 28, 23, heroInfo.level[0], 82, 26, 6, 0);
		int primaryItem = game.getPrimaryItem();
		int iconFrame = 0;
		// An item of -1 shows the same icon and count as item 16; any item not listed keeps icon
		// frame 0.
		switch(primaryItem)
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
		drawTiles(images, ImageBank.sprites[28].frames[iconFrame], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		drawDigits(images, 28, 23, primaryItem < 0 ? game.itemCounts[16] : game.itemCounts[primaryItem], 40, 57, 8, 0);
		int secondaryItem = game.getSecondaryItem();
		// An item of -1 shows the same icon and count as item 19.
		switch(secondaryItem)
		{
		case -1: 
		case 19: 
			iconFrame = 21;
			break;

		case 20: 
			iconFrame = 22;
			break;
		}
		drawTiles(images, ImageBank.sprites[28].frames[iconFrame], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		drawDigits(images, 28, 23, secondaryItem < 0 ? game.itemCounts[19] : game.itemCounts[secondaryItem], 40, 78, 8, 0);
		if(game.gameMode == 10)
		{
			// splitTime fills timeParts, and only its entries 1 and 2 appear in the text.
			splitTime(game.counters[51], timeParts);
			drawText((new StringBuffer()).append("\u0110\u1ebfm ng\u01b0\u1ee3c:").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		} else
		if(game.gameMode == GameState.TIME_TRIAL)
		{
			splitTime(game.challengeTime[0], timeParts);
			drawText((new StringBuffer()).append("Th\u00e1ch th\u1ee9c th\u1eddi gian: ").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		} else
		if(game.gameMode == GameState.KILLS)
			drawText((new StringBuffer()).append("S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: ").append(game.killCount[0]).toString(), 120, 80, 17, 0xffffff, fonts[0]);
		else
		if(game.gameMode == GameState.TIME_LIMIT)
		{
			splitTime(game.counters[117], timeParts);
			drawText((new StringBuffer()).append("Gi\u1edbi h\u1ea1n th\u1eddi gian: ").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		} else
		if(game.gameMode != GameState.TITAN && game.gameMode != GameState.PERFECT && game.gameMode == GameState.STREAK)
			drawText((new StringBuffer()).append("Phi\u00ean li\u00ean t\u1ee5c chi\u1ebfn \u0111\u1ea5u: ").append(game.battleStreak[0]).toString(), 7, 93, 20, 0xffffff, fonts[0]);
		// The elapsed-time line appears only when counter 22 is not negative and the first enemy's
		// typeId is between 24 and 27.
		if(game.gameMode != GameState.PERFECT && game.gameMode != GameState.STREAK && game.counters[22] >= 0 && (game.enemies[0].typeId == 24 || game.enemies[0].typeId == 25 || game.enemies[0].typeId == 26 || game.enemies[0].typeId == 27))
		{
			splitTime(game.elapsedTime, timeParts);
			drawText((new StringBuffer()).append("Th\u1eddi gian: ").append(timeParts[1]).append(" \u0110i\u1ec3m ").append(timeParts[2]).append(" gi\u00e2y ").toString(), 120, 80, 17, 0xffffff, fonts[0]);
		}
		if(game.weaponTable[game.player.weaponSlot][9] != -1 || game.classSkills[game.player.weaponType][0] != -1)
		{
			if(game.weaponTable[game.player.weaponSlot][9] == -1)
				drawTiles(images, ImageBank.sprites[28].frames[35], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
			else
			{
				drawTiles(images, ImageBank.sprites[28].frames[36 + game.weaponTable[game.player.weaponSlot][9]], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
				game.drawEffect(heroRole.effects[16], game.camera[0] + game.counters[19], (game.camera[1] + game.counters[20] + 320) - 20);
				// The cooldown cover is 19 pixels high at most, scaled by counter 108 over counter
				// 118, and the divisor becomes 1 when 118 is zero.
				fillArea(94, 284, 24, (19 * game.counters[108]) / (game.counters[118] != 0 ? game.counters[118] : 1), 0);
			}
			if(game.classSkills[game.player.weaponType][0] == -1)
				drawTiles(images, ImageBank.sprites[28].frames[39], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
			else
			{
				drawTiles(images, ImageBank.sprites[28].frames[40 + game.classSkills[game.player.weaponType][0]], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
				game.drawEffect(heroRole.effects[17], game.camera[0] + game.counters[19], (game.camera[1] + game.counters[20] + 320) - 20);
				fillArea(121, 284, 24, (19 * game.counters[109]) / (game.counters[119] != 0 ? game.counters[119] : 1), 0);
			}
			drawTiles(images, ImageBank.sprites[28].frames[34], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
		}
		if(bossId >= 0 && game.enemies != null && game.enemies.length > 0)
		{
			int bossMarkIndex = bossTable[bossId][1][1] - 14;
			// In modes 8 and 9 the bar tracks the last enemy in the array, otherwise the first.
			if(game.gameMode == 8 || game.gameMode == 9)
				drawBar(4, 305, 179, 7, game.enemies[game.enemies.length - 1].hp[0], game.enemies[game.enemies.length - 1].hp[1], 10747904, 15349274);
			else
				drawBar(4, 305, 179, 7, game.enemies[0].hp[0], game.enemies[0].hp[1], 10747904, 15349274);
			if(frameOrder[bossMarkIndex] != -1)
				drawTiles(images, ImageBank.sprites[28].frames[frameOrder[bossMarkIndex]], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
			return;
		}
		drawBar(60, 308, 59, 7, heroInfo.exp[0], heroInfo.exp[1], 24084, 5148928);
		// From rank 4 up the rank bar is always drawn full, as 1 of 1.
		if(heroInfo.weaponLevel >= 4)
			drawBar(121, 308, 59, 7, 1, 1, 13199360, 15443456);
		else
			drawBar(121, 308, 59, 7, game.rankPoints[heroInfo.weaponSlot], game.getRankPointsNeeded(heroInfo.weaponType, heroInfo.weaponLevel), 13199360, 15443456);
		drawTiles(images, ImageBank.sprites[28].frames[2], 0, 320, ImageBank.sprites[28].modules, (byte)1, 0, 0, 28, 0, 0, 240, 320);
	}

	// align: 0 left, 1 right, 2 centered on x
	private void drawDigits(Image images[], int bank, int digitBase, int value, int x, int y, int spacing, int align)
	{
		// Digits are drawn most significant first, each as frame digitBase plus the digit from
		// sprite bank bank (the HUD passes 23 and 28). Right alignment with 3 digits, spacing 6
		// and x 200 starts at 188, so the last digit sits at 200.
		int n = FontSet.digitCount(value);
		int startX;
		switch(align)
		{
		case 0:
			startX = x;
			break;

		case 1:
			startX = x - (n - 1) * spacing;
			break;

		case 2:
			startX = x - ((n - 1) * spacing) / 2;
			break;

		default:
			startX = x;
			break;
		}
		for(int i = 0; i < n; i++)
		{
			int digit = (value % FontSet.placeValue(n + 1 - i)) / FontSet.placeValue(n - i);
			// y is passed as 320 minus y so drawTiles places the digit at screen row y plus its
			// tile offset.
			drawTiles(images, ImageBank.sprites[bank].frames[digit + digitBase], startX + i * spacing, 320 - y, ImageBank.sprites[bank].modules, (byte)1, 0, 0, bank, 0, 0, 240, 320);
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
	private int[] conditionScroll;
	private int baseY;
	private int animFrame;
	private int colOffset;
	private static int cornerBlink = 0;

/*
 * Renders three menu screens for a 240x320 full-screen canvas: an in-game item menu, a character
 * status panel and a weapon equipment panel. Each draw method first paints sprite-sheet parts
 * through drawTiles, then overlays text with drawText or drawShadowedString. All of them go
 * through the shared static graphics object, so it must be assigned before any draw call. drawText
 * goes through setTextStyle, which resets color, font and clip before each string. Attack figures
 * come from GameState tables, and a fixed per-grade value replaces them when the integer
 * arithmetic turns negative. The equipment panel also writes the slot combo it finds back into
 * game.comboIndex.
 */
/**
 * Every instance draws through the one static graphics field, and the screen size 240x320 is
 * hard-coded in every clip and tile call.
 */

    private int tick = 0;

    /**
     * itemAmount[0] is the selected entry and itemType holds one type per entry; itemType.length
     * decides how many labels are drawn. The highlight bar and labels use the same 26-pixel step.
     * For selection 2 the bar gets 320 - (64 + 52) = 204, and the label sits at y = 66 + 52 = 118.
     */
    public final void drawItemMenu(Image[] images, FrameSet frames, byte[] itemType, byte[] itemAmount)
    {
        // The full-screen background is drawn first so that everything after it lands on top.
        drawTiles(images, ImageBank.sprites[29].frames[0], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        game.drawEffect(frames.frames[15], 0, 0);
        String[] menuTexts = {
            " ki\u0301ch hoa\u0323t mi\u00ea\u0303n phi\u0301 ", "B\u1ea3n \u0111\u1ed3", "\u0110i \u0111\u00ea\u0301n c\u1eeda h\u00e0ng", "Ch\u01a1i Ti\u00ea\u0301p", "Xem tr\u1ee3 gi\u00fap", "Ca\u0300i \u0110\u0103\u0323t", "T\u1ea3i l\u00ean \u0111i\u1ec3m l\u00ean trang chu\u0309", "Quay l\u1ea1i menu ch\u00ednh"
        };
        // highlight bar behind the selected entry
        drawTiles(images, ImageBank.sprites[29].frames[21], 0, 320 - (64 + itemAmount[0] * 26), ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // Anchor 17 is HCENTER|TOP, so labels are centred on x=120, starting at y=66 and spaced 26
        // pixels apart.
        for(int i = 0; i < itemType.length; i++)
            drawShadowedString(menuTexts[i], 120, 66 + i * 26, 17, graphics, fonts[0], 16646090, 0, 0);

        // Selecting an entry of type 33 shows a red notice and redraws the third label, at y=118
        // (66 + 2*26), in dark grey over the normal one. With flags[3] set, this happens only on
        // stages 13, 16, 20, 23, 26 and 29.
        if(game.flags[3] == 0)
        {
            if(itemType[itemAmount[0]] == 33)
            {
                drawText("T\u00ednh n\u0103ng n\u00e0y ch\u01b0a \u0111\u01b0\u1ee3c b\u1eadt", 120, 320 - lineHeight, 17, 0xff0000, fonts[0]);
                drawText(menuTexts[2], 120, 118, 17, 0x3f3f3f, fonts[0]);
            }
        } else
        if((game.gameMode == 13 || game.gameMode == 16 || game.gameMode == 20 || game.gameMode == 23 || game.gameMode == 26 || game.gameMode == 29) && itemType[itemAmount[0]] == 33)
        {
            drawText("Ch\u1ee9c n\u0103ng n\u00e0y \u0111a\u0303 \u0111\u01b0\u01a1\u0323c mi\u1ec5n ph\u00ed", 120, 320 - lineHeight, 17, 0xff0000, fonts[0]);
            drawText(menuTexts[2], 120, 118, 17, 0x3f3f3f, fonts[0]);
        }
        // These overlays are painted after the labels, so they cover them wherever they overlap.
        drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawTiles(images, ImageBank.sprites[29].frames[75], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // Anchor 20 is LEFT|TOP at x=3. The right soft-key label uses anchor 24 (RIGHT|TOP) at
        // x=237, so both sit 3 pixels in from their screen edges.
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
    }

    /**
     * Sets color and font through setTextStyle before drawing, so state left by an earlier call
     * never carries into this string.
     */
    private void drawText(String s, int x, int y, int anchor, int color, Font font)
    {
        setTextStyle(color, font);
        graphics.drawString(s, x, y, anchor);
    }

    /**
     * Resetting the clip to the full 240x320 screen keeps a narrower clip left by earlier drawing
     * from cutting off the text.
     */
    private static void setTextStyle(int color, Font font)
    {
        graphics.setColor(color);
        graphics.setFont(font);
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * In the stats arrays, index 0 is the current value and index 1 the maximum, shown as
     * "current/max". bonuses[0] and bonuses[1] are the two percentage bases and bonuses[2] is the
     * low-life extra.
     */
    public final void drawStatusPanel(Image[] images, int[] bonuses, byte weaponData[][], CharacterStats stats)
    {
        drawTiles(images, ImageBank.sprites[29].frames[1], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("T\u00ecnh tr\u1ea1ng", 21, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawTiles(images, ImageBank.sprites[33].frames[10], 0, 320, ImageBank.sprites[33].modules, (byte)1, 0, 0, 33, 0, 0, 240, 320);
        // Style is set once to black, and the raw drawString calls below reuse it. A drawText call
        // with another color inserted between them would recolor every following line.
        setTextStyle(0, fonts[0]);
        graphics.drawString((new StringBuffer()).append("C\u00e2\u0301p \u0111\u00f4\u0323: ").append(stats.level[0]).append(" c\u00e2\u0301p ").toString(), 98, 69, 20);
        graphics.drawString((new StringBuffer()).append("Cu\u1ed9c s\u1ed1ng: ").append(stats.hp[0]).append("/").append(stats.hp[1]).toString(), 98, 96, 20);
        graphics.drawString((new StringBuffer()).append("Ma thu\u00e2\u0323t: ").append(stats.mp[0]).append("/").append(stats.mp[1]).toString(), 98, 123, 20);
        // weaponPower is scaled by (baseAttack * refine percent / 100) raised to (level - 1), then
        // divided by 100 raised to the same power. If pow is an integer power, level 3 with base
        // 50 and percent 120 gives factor 60, so the result is power * 3600 / 10000. The refine
        // grade is read from row weaponType + 1 of weaponData. A grade other than 6, 7 or 8 leaves
        // a negative value unchanged.
        int attackBonus = game.weaponPower[stats.weaponSlot] * GameState.pow(game.baseAttack[stats.weaponType] * game.percentTable[1][stats.weaponRefine] / 100, stats.weaponLevel - 1) / GameState.pow(100, stats.weaponLevel - 1);
        // on overflow fall back to the fixed attack value of the refine grade
        if(attackBonus < 0)
            if(weaponData[stats.weaponType + 1][11] == 8)
                attackBonus = game.refineAttack8[stats.weaponType];
            else
            if(weaponData[stats.weaponType + 1][11] == 6)
                attackBonus = game.refineAttack6[stats.weaponType];
            else
            if(weaponData[stats.weaponType + 1][11] == 7)
                attackBonus = game.refineAttack7[stats.weaponType];
        // Shown as the base attack plus the computed weapon bonus, e.g. "…: 40+25".
        graphics.drawString((new StringBuffer()).append("T\u00e2\u0301n c\u00f4ng: ").append(stats.attack[0]).append("+").append(attackBonus).toString(), 43, 150, 20);
        graphics.drawString((new StringBuffer()).append("Ph\u00f2ng thu\u0309: ").append(stats.defense[0]).toString(), 43, 177, 20);
        graphics.drawString((new StringBuffer()).append("Kinh nghi\u1ec7m: ").append(stats.exp[0]).append("/").append(stats.exp[1]).toString(), 43, 204, 20);
        // Damage percent is 100 + bonuses[0]. bonuses[2] is added when life is at or below a fifth
        // of max (integer division, so max 99 gives a threshold of 19). damageBonuses[3] is added
        // at exactly full life, and damageBonuses[6] while counters[115] is at most 3.
        graphics.drawString((new StringBuffer()).append("V\u0169 kh\u00ed thi\u1ec7t h\u1ea1i: ").append(bonuses[0] + (stats.hp[0] <= stats.hp[1] / 5 ? bonuses[2] : 0) + 100 + (stats.hp[0] == stats.hp[1] ? game.damageBonuses[3] : 0) + (game.counters[115] <= 3 ? game.damageBonuses[6] : 0)).append("%").toString(), 43, 231, 20);
        // Same conditions as the line above, starting from bonuses[1] instead of bonuses[0].
        graphics.drawString((new StringBuffer()).append("Ma thu\u00e2\u0323t suy gia\u0309m: ").append(bonuses[1] + (stats.hp[0] <= stats.hp[1] / 5 ? bonuses[2] : 0) + 100 + (stats.hp[0] == stats.hp[1] ? game.damageBonuses[3] : 0) + (game.counters[115] <= 3 ? game.damageBonuses[6] : 0)).append("%").toString(), 43, 258, 20);
    }

    /**
     * ownedWeapons maps the cursor in equipCursor[0][0] to a row of weaponData. In a row,
     * column 1 is type, 2 level, 3 to 8 three slot pairs, 9 attribute index, 10 attribute value,
     * 11 refine grade and 12 skill bonus. panel 3 adds a result popup chosen by equipResult.
     */
    public final void drawEquipmentPanel(Image[] images, byte panel, byte equipResult, FrameSet frames,
            byte[][] weaponData, int[] rankPoints, byte[] ownedWeapons, byte[][] equipCursor, CharacterStats stats, String[][][] strings)
    {
        drawTiles(images, ImageBank.sprites[29].frames[2], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("V\u0169 kh\u00ed ", 62, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawTiles(images, ImageBank.sprites[29].frames[31], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        byte weaponIndex = ownedWeapons[equipCursor[0][0]];
        byte weaponType = weaponData[weaponIndex][1];
        byte refineGrade = weaponData[weaponIndex][11];
        byte attributeValue = weaponData[weaponIndex][10];
        byte skillBonus = weaponData[weaponIndex][12];
        // Every slot starts at -1, so locked or empty slots stay -1 when passed to findCombo.
        int slotGrades[] = {
            -1, -1, -1
        };
        drawTiles(images, ImageBank.sprites[29].frames[21], 0, 257, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // The frame part depends on weapon type, offset by 35 inside sheet 29.
        drawTiles(images, ImageBank.sprites[29].frames[weaponType + 35], 0, 315, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // When the displayed row is the equipped weapon (stats.weaponSlot), animation 8 and later
        // part 73 of sheet 30 mark it.
        if(weaponIndex == stats.weaponSlot)
        {
            game.drawEffect(frames.frames[8], 0, 0);
        }
        game.drawEffect(frames.frames[1], 0, -4);
        drawTiles(images, ImageBank.sprites[30].frames[game.weaponIcons[weaponType]], 25, 257, ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
        if(weaponIndex == stats.weaponSlot)
        {
            // The grade is shown one higher than stored, so refine grade 0 reads as "+1".
            drawShadowedString((new StringBuffer()).append(strings[0][1][weaponType]).append("+").append(refineGrade + 1).toString(), 60, 65, 20, graphics, fonts[0], getStageColor(weaponType), 0, 0);
            drawTiles(images, ImageBank.sprites[30].frames[73], 25, 257, ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
        } else
        {
            drawShadowedString((new StringBuffer()).append(strings[0][1][weaponType]).append("+").append(refineGrade + 1).toString(), 60, 65, 20, graphics, fonts[0], getStageColor(weaponType), 0, 0);
        }
        // Same formula as the status panel, but it uses this row's own level (column 2) and refine
        // grade (column 11) instead of the equipped weapon's.
        int attack = game.weaponPower[weaponIndex] * GameState.pow(game.baseAttack[weaponType] * game.percentTable[1][refineGrade] / 100, weaponData[weaponIndex][2] - 1) / GameState.pow(100, weaponData[weaponIndex][2] - 1);
        // on overflow fall back to the fixed attack value of the refine grade
        if(attack < 0)
            if(refineGrade == 8)
                attack = game.refineAttack8[weaponType];
            else
            if(refineGrade == 6)
                attack = game.refineAttack6[weaponType];
            else
            if(refineGrade == 7)
                attack = game.refineAttack7[weaponType];
        drawText((new StringBuffer()).append("T\u00e2\u0301n c\u00f4ng : ").append(attack).toString(), 170, 65, 20, 0, fonts[0]);
        drawText((new StringBuffer()).append("C\u00e2\u0301p \u0111\u00f4\u0323: ").append(weaponData[weaponIndex][2]).toString(), 33, 215, 20, 0, fonts[0]);
        // From level 4 upward, dashes replace the "points/needed" pair.
        drawText((new StringBuffer()).append("C\u00f3 k\u1ef9 n\u0103ng: ").append(weaponData[weaponIndex][2] >= 4 ? "----" : (new StringBuffer()).append(rankPoints[weaponIndex]).append("/").append(game.getRankPointsNeeded(weaponData[weaponIndex][1], weaponData[weaponIndex][2])).toString()).toString(), 105, 215, 20, 0, fonts[0]);
        // The full-level attack uses the fixed table for grade 8 of any type, and for grades 6 or
        // 7 only when the type is 9. Otherwise the formula runs with exponent 3, which matches
        // level 4. The percentage after it uses stats.weaponRefine, the equipped weapon's grade,
        // not this row's.
        if(refineGrade == 8)
            drawWrappedText(graphics, (new StringBuffer()).append("C\u1ea5p \u0111\u1ea7y \u0111\u1ee7 t\u1ea5n c\u00f4ng").append(game.refineAttack8[weaponType]).append("\uff0c").append("T\u00e2\u0301n c\u00f4ng").append(game.weaponStats[weaponType][1] * game.percentTable[0][stats.weaponRefine] / 100).append("%").toString(), 0, 33, 241, 26, 174, fonts[0], 0);
        else
        if(refineGrade == 6 && weaponType == 9)
            drawWrappedText(graphics, (new StringBuffer()).append("C\u1ea5p \u0111\u1ea7y \u0111\u1ee7 t\u1ea5n c\u00f4ng").append(game.refineAttack6[weaponType]).append("\uff0c").append("T\u00e2\u0301n c\u00f4ng").append(game.weaponStats[weaponType][1] * game.percentTable[0][stats.weaponRefine] / 100).append("%").toString(), 0, 33, 241, 26, 174, fonts[0], 0);
        else
        if(refineGrade == 7 && weaponType == 9)
            drawWrappedText(graphics, (new StringBuffer()).append("C\u1ea5p \u0111\u1ea7y \u0111\u1ee7 t\u1ea5n c\u00f4ng").append(game.refineAttack7[weaponType]).append("\uff0c").append("T\u00e2\u0301n c\u00f4ng").append(game.weaponStats[weaponType][1] * game.percentTable[0][stats.weaponRefine] / 100).append("%").toString(), 0, 33, 241, 26, 174, fonts[0], 0);
        else
            drawWrappedText(graphics, (new StringBuffer()).append("C\u1ea5p \u0111\u1ea7y \u0111\u1ee7 t\u1ea5n c\u00f4ng").append(game.weaponPower[weaponIndex] * GameState.pow(game.baseAttack[weaponType] * game.percentTable[1][refineGrade] / 100, 3) / GameState.pow(100, 3)).append("\uff0c").append("T\u00e2\u0301n c\u00f4ng").append(game.weaponStats[weaponType][1] * game.percentTable[0][stats.weaponRefine] / 100).append("%").toString(), 0, 33, 241, 26, 174, fonts[0], 0);
        // An attribute value of -1 means no attribute line. A skill bonus of -1 leaves off the
        // trailing "+n".
        if(attributeValue == -1)
        {
            if(skillBonus == -1)
                drawWrappedText(graphics, (new StringBuffer()).append("Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, ").append(strings[0][13][weaponType]).toString(), 0, 33, 267, 26, 174, fonts[0], 0);
            else
                drawWrappedText(graphics, (new StringBuffer()).append("Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, ").append(strings[0][13][weaponType]).append("+").append(skillBonus).toString(), 0, 33, 267, 26, 174, fonts[0], 0);
        } else
        if(skillBonus == -1)
            drawWrappedText(graphics, (new StringBuffer()).append(attributeNames[weaponData[weaponIndex][9]]).append("+").append(attributeValue).append("\uff0c").append(strings[0][13][weaponType]).toString(), 0, 33, 267, 26, 174, fonts[0], 0);
        else
            drawWrappedText(graphics, (new StringBuffer()).append(attributeNames[weaponData[weaponIndex][9]]).append("+").append(attributeValue).append("\uff0c").append(strings[0][13][weaponType]).append("+").append(skillBonus).toString(), 0, 33, 267, 26, 174, fonts[0], 0);
        // three magic slots: -1 locked, 0 empty, otherwise the skill id follows at the next index
        for(int slot = 0; slot < 3; slot++)
            if(weaponData[weaponIndex][3 + (slot << 1)] == -1)
            {
                // A locked slot draws blank part 72 twice, at (135 + slot*26, 220) and at (100,
                // 320 - (134 + slot*26)). Its text goes at y = 136 + slot*26, so slot 1 lands at
                // 162.
                drawTiles(images, ImageBank.sprites[30].frames[72], 135 + slot * 26, 220, ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawTiles(images, ImageBank.sprites[30].frames[72], 100, 320 - (134 + slot * 26), ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawText("Ch\u01b0a m\u1edf \u0111\u01b0\u01a1\u0323c", 130, 143 + slot * 26 - 7, 20, 0, fonts[0]);
            } else
            if(weaponData[weaponIndex][3 + (slot << 1)] == 0)
            {
                drawTiles(images, ImageBank.sprites[30].frames[72], 135 + slot * 26, 220, ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawTiles(images, ImageBank.sprites[30].frames[72], 100, 320 - (134 + slot * 26), ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawText("Kh\u00f4ng ma thu\u00e2\u0323t", 130, 143 + slot * 26 - 7, 20, 0, fonts[0]);
            } else
            {
                // Each grade owns a block of three consecutive parts, one per slot, starting at
                // part 22. Slot 1 with grade 2 gives 23 + 6 = part 29.
                if(slot == 0)
                    drawTiles(images, ImageBank.sprites[29].frames[22 + GameState.gradeOf(weaponData[weaponIndex][3 + (slot << 1) + 1]) * 3], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                else
                if(slot == 1)
                    drawTiles(images, ImageBank.sprites[29].frames[23 + GameState.gradeOf(weaponData[weaponIndex][3 + (slot << 1) + 1]) * 3], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                else
                if(slot == 2)
                    drawTiles(images, ImageBank.sprites[29].frames[24 + GameState.gradeOf(weaponData[weaponIndex][3 + (slot << 1) + 1]) * 3], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                // The icon is looked up in skillIcons using the skill id stored right after the
                // slot's status byte.
                drawTiles(images, ImageBank.sprites[30].frames[game.skillIcons[weaponData[weaponIndex][3 + slot * 2 + 1]]], 135 + slot * 26, 220, ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawTiles(images, ImageBank.sprites[30].frames[game.skillIcons[weaponData[weaponIndex][3 + slot * 2 + 1]]], 100, 320 - (134 + slot * 26), ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawShadowedString(strings[0][6][weaponData[weaponIndex][3 + (slot << 1) + 1]], 130, 143 + slot * 26 - 7, 20, graphics, fonts[0], colorForLevel(weaponData[weaponIndex][3 + (slot << 1) + 1]), 0, 0);
                // Only filled slots record a grade, and findCombo matches against these grades.
                slotGrades[slot] = GameState.gradeOf(weaponData[weaponIndex][3 + (slot << 1) + 1]);
            }

        drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        // findCombo runs up to three times on the same array. Its result picks frame part 45 +
        // combo and is stored in game.comboIndex. A caption is drawn only for combos 0 to 26.
        if(GameState.findCombo(slotGrades) != -1)
        {
            drawTiles(images, ImageBank.sprites[29].frames[45 + GameState.findCombo(slotGrades)], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            game.comboIndex = GameState.findCombo(slotGrades);
            if(game.comboIndex >= 0 && game.comboIndex <= 26)
                drawShadowedString((new StringBuffer()).append("").append(skillNames[game.comboIndex]).toString(), 60, 160, 17, graphics, fonts[0], 0xffffff, 0, 0);
        }
        // Drawn after the combo frame so the animation stays above it.
        game.drawEffect(frames.frames[11], 40, -265);
        // Panel 3 lays dialog part 10 over the screen and centres a message at y=142. The soft-key
        // bar is redrawn afterwards so it stays above the dialog. Both handled actions end the
        // method, whether by return or by break.
        if(panel == 3)
        {
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            switch(equipResult)
            {
            case 0:
                drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawText("Thi\u1ebft b\u1ecb th\u00e0nh c\u00f4ng", 120, 142, 17, 0, fonts[0]);
                drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                return;

            case 1:
                drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawText("\u0110\u00e3 \u0111\u01b0\u1ee3c trang b\u1ecb", 120, 142, 17, 0, fonts[0]);
                drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                break;

            default:
                break;
            }
        }
    }

/*
 * Draws two full-screen pages on a Nokia FullCanvas: a records/collection page with per-category
 * statistics, and an item list with optional "use" confirmation and result dialogs. Both methods
 * draw through the static graphics field, so it must point at the current frame's Graphics before
 * either is called. They read all figures from the shared GameState and take the visible list
 * window from index[0]: index[0][2] is the first entry drawn, index[0][1] the highlighted row (0
 * to 2), and index[0][0] the entry whose details are shown. Every drawTiles call passes the 0, 0,
 * 240, 320 area.
 */
/**
 * 
 * Class used to display the menu of the game
 */

    /**
     * Paints the collection page: background and labels, a three-row scrolling list of category
     * names from str[8], a scroll bar, then a detail block picked by the selected entry's category
     * id in categoryIds; it also advances the verticalScroll animation counter once per call.
     */
    public final void paintCollection(Image gfx[], 
    		FrameSet frames, 
    		byte categoryIds[], 
    		byte index[][], 
    		String str[][])
    {
        // Background goes first so the title, back label, frame and list all draw on top of it.
        drawTiles(gfx, ImageBank.sprites[29].frames[5], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("B\u1ed9 s\u01b0u t\u1eadp", 179, 13, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 7213836, 0);
        game.drawEffect(frames.frames[0], 0, 0);
        // The highlight bar moves 26 pixels per row, matching the text rows; for row 2 its y is
        // 320 - (67 + 52) = 201.
        drawTiles(gfx, ImageBank.sprites[29].frames[21], 0, 320 - (67 + 26 * index[0][1]), ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // Always draws three rows, so categoryIds must hold at least index[0][2] + 3 entries; the rows
        // sit at y 68, 94 and 120.
        for(int i = 0; i < 3; i++)
        {
            if(i == index[0][1])
            {
                // The highlighted row gets the shadowed white text, and continue stops the plain
                // draw below from painting over it.
                drawShadowedString(str[8][categoryIds[index[0][2] + i]], 104, 68 + i * 26, 17, graphics, fonts[0], 0xffffff, 0, 0);
                continue;
            }
            drawText(str[8][categoryIds[index[0][2] + i]], 104, 68 + i * 26, 17, 0, fonts[0]);
        }

        // Scroll bar position comes from the selected entry and its length from the number of
        // entries in categoryIds.
        drawScrollBar(gfx, 200, 49, index[0][0], categoryIds.length);
        // Sets the font and colour used by the direct graphics.drawString calls in the switch
        // below.
        setTextStyle(0, fonts[0]);
        switch(categoryIds[index[0][0]])
        {
		case 0:
			// Hours come straight from playTime[0], while splitTime breaks playTime[1] into timeParts;
			// padTwoDigits gives each field a fixed width, so 1, 5 and 9 would print as 01:05:09.
			graphics.drawString("T\u1ed5ng th\u1eddi gian ch\u01a1i: ", 15, 172, 20); splitTime(game.playTime[1], timeParts);
			graphics.drawString((new StringBuffer()).append(padTwoDigits(game.playTime[0])).append(":").append(padTwoDigits(timeParts[1])).append(":").append(padTwoDigits(timeParts[2])).toString(), 120, 196, 17); drawAlignedString(1, 15, 220, 210, 48, 220, "Th\u1eddi gian \u0111\u1ebfn 2 gi\u1edd s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c: ", 0); drawAlignedString(1, 70, 220, 210, 48, 244, "C\u1ea5p trung kinh nghi\u1ec7m v\u1edbi c\u00e1c ph\u00e9p thu\u1eadt", 0); drawAlignedString(1, 15, 220, 210, 48, 268, "Th\u1eddi gian \u0111\u1ebfn 5 gi\u1edd s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c:", 0); drawAlignedString(1, 70, 220, 210, 48, 292, "N\u00e2ng cao kinh nghi\u1ec7m v\u1edbi c\u00e1c ma thu\u1eadt", 0); drawAlignedString(1, 15, 220, 210, 48, 316, "Th\u1eddi gian \u0111\u1ebfn 10 gi\u1edd s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c:", 0); drawAlignedString(1, 70, 220, 210, 48, 340, "C\u00e2\u0301p kinh nghi\u1ec7m luy\u00ea\u0323n ma thu\u00e2\u0323t", 0); break;
            // Total kill count from killCount[0], then three threshold and reward line pairs
            // spaced 24 pixels apart.
            case 1: drawAlignedString(1, 15, 172, 210, 96, 172, (new StringBuffer()).append("Gi\u1ebft t\u1ed5ng s\u1ed1: ").append(game.killCount[0]).toString(), 0); drawAlignedString(1, 15, 172, 210, 96, 196, "S\u1ed1 l\u01b0\u1ee3ng l\u00ean \u0111\u1ebfn 100 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c: ", 0); drawAlignedString(1, 70, 172, 210, 96, 220, "Phi\u0301m 9 t\u00e2\u0301n c\u00f4ng ma thu\u00e2\u0323t", 0); drawAlignedString(1, 15, 172, 210, 96, 244, "S\u1ed1 l\u01b0\u1ee3ng l\u00ean \u0111\u1ebfn 200 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c: ", 0); drawAlignedString(1, 70, 172, 210, 96, 268, "C\u00e2\u0301p trung ma thu\u00e2\u0323t", 0); drawAlignedString(1, 15, 172, 210, 96, 292, "S\u1ed1 l\u01b0\u1ee3ng l\u00ean \u0111\u1ebfn 500 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c: ", 0); drawAlignedString(1, 70, 172, 210, 96, 316, "S\u1ef1 gi\u1eadn d\u1eef ma thu\u00e2\u0323t cao", 0); break;
            // Same layout as case 1, but with the magic kill count from magicKillCount[0].
            case 2: drawAlignedString(1, 15, 172, 210, 96, 172, (new StringBuffer()).append("Ti\u00eau di\u00ea\u0323t b\u0103\u0300ng ma thu\u00e2\u0323t: ").append(game.magicKillCount[0]).toString(), 0); drawAlignedString(1, 15, 172, 210, 96, 196, "S\u1ed1 l\u01b0\u1ee3ng l\u00ean \u0111\u1ebfn 200 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c: ", 0); drawAlignedString(1, 70, 172, 210, 96, 220, "C\u00e2\u0301p trung t\u00e2\u0301n c\u00f4ng ma thu\u00e2\u0323t", 0); drawAlignedString(1, 15, 172, 210, 96, 244, "S\u1ed1 l\u01b0\u1ee3ng l\u00ean \u0111\u1ebfn 500 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c: ", 0); drawAlignedString(1, 70, 172, 210, 96, 268, "T\u1ea5n c\u00f4ng ma thu\u1eadt cao", 0); drawAlignedString(1, 15, 172, 210, 96, 292, "S\u1ed1 l\u01b0\u1ee3ng c\u1ee7a 1000 nh\u00e2\u0323n \u0111\u01b0\u01a1\u0323c: ", 0); drawAlignedString(1, 70, 172, 210, 96, 316, "Luy\u00ea\u0323n c\u00e2\u0301p t\u00e2\u0301n c\u00f4ng ma thu\u00e2\u0323t", 0); break;
            // Each of the 29 areas takes two 24-pixel lines: area i draws at 196 + 48i and 196 +
            // 48i + 24, so area 1 uses y 244 and 268.
            case 3: graphics.drawString((new StringBuffer()).append("T\u1ed5ng s\u1ed1 m\u1edf kh\u00f3a: ").append(game.getUnlockPercent()).append("%").toString(), 15, 172, 20); for(int i = 0; i < 29; i++)
                if(game.unlockFlags[i][0] == 0)
                {
                    // A locked area (unlockFlags[i][0] is 0) is drawn in red with its str[12]
                    // hint.
                    drawAlignedString(1, 15, 196, 210, 72, 196 + (i << 1) * 24, str[11][i], 0xff0000);
                    drawAlignedString(1, 15, 196, 210, 72, 196 + ((i << 1) + 1) * 24, str[12][i], 0xff0000);
                } else
                {
                    // An unlocked area is drawn in black, with a fixed label in place of the hint.
                    drawAlignedString(1, 15, 196, 210, 72, 196 + (i << 1) * 24, str[11][i], 0);
                    drawAlignedString(1, 15, 196, 210, 72, 196 + ((i << 1) + 1) * 24, " M\u1edf kh\u00f3a", 0);
                }

                break;

            // The summed exploration value is integer-divided by 30, so a total of 1500 prints as
            // 50%; each area then gets one line with its own areaExplore percentage.
            case 4: graphics.drawString((new StringBuffer()).append("T\u1ed5ng s\u1ed1 c\u00e2\u0301p \u0111\u00f4\u0323 kha\u0301m pha\u0301: ").append(game.getExploreTotal() / 30).append("%").toString(), 15, 172, 20); for(int i = 0; i < 29; i++)
                drawAlignedString(1, 15, 196, 210, 72, 196 + i * 24, (new StringBuffer()).append(str[11][i]).append(" ").append(game.areaExplore[i]).append("%").toString(), 0);

                break;

            // Ten collectible names; those whose collected flag is 0 are drawn red, the rest
            // black.
            case 5: graphics.drawString((new StringBuffer()).append("B\u1ed9 s\u01b0u t\u1eadp: ").append(game.getCollectionPercent()).append("%").toString(), 15, 172, 20); for(int i = 0; i < 10; i++)
                drawAlignedString(1, 15, 196, 210, 72, 196 + i * 24, str[10][i], game.collected[i] != 0 ? 0 : 0xff0000);

                break;

            // Only the magic collection percentage and two fixed text lines; no per-entry list.
            case 6: graphics.drawString((new StringBuffer()).append("B\u1ed9 s\u01b0u t\u1eadp: ").append(game.getMagicCollectionPercent()).append("%").toString(), 15, 172, 20); graphics.drawString("\u0110\u1ec3 bi\u1ebft th\u00eam th\u00f4ng tin, xin vui l\u00f2ng truy c\u00e2\u0323p ", 15, 196, 20); graphics.drawString("Trang \u0111\u1ec3 ki\u1ec3m tra xem ma thu\u00e2\u0323t.", 15, 220, 20); break;
            // Cases 7 to 10 share one layout and differ only in title, reward text and the
            // bestTimes slot (6, 7, 8, 9); only the timeParts[1] and timeParts[2] fields are printed.
            case 7: graphics.drawString("L\u01b0\u1ee3t \u0111\u1ec3 gi\u1ebft l\u00ednh canh c\u1ee7a \u0111\u1ecba ng\u1ee5c", 15, 172, 20); splitTime(game.bestTimes[6], timeParts); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(timeParts[1])).append(":").append(padTwoDigits(timeParts[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("Ca\u0301c vo\u0300ng c\u00e2\u0301p luy\u00ea\u0323n ma thu\u00e2\u0323t", 70, 244, 20); break;
            case 8: graphics.drawString("Mong mu\u1ed1n gi\u1ebft ma qu\u1ef7", 15, 172, 20); splitTime(game.bestTimes[7], timeParts); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(timeParts[1])).append(":").append(padTwoDigits(timeParts[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("C\u00e2\u0301p luy\u00ea\u0323n ma thu\u00e2\u0323t", 70, 244, 20); break;
            case 9: graphics.drawString("Ti\u00eau di\u00ea\u0323t th\u00e2\u0300n ch\u00ea\u0301t ", 15, 172, 20); splitTime(game.bestTimes[8], timeParts); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(timeParts[1])).append(":").append(padTwoDigits(timeParts[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("C\u00e2\u0301p luy\u00ea\u0323n Thi\u00ean chu\u0301a ma thu\u00e2\u0323t", 70, 244, 20); break;
            case 10: graphics.drawString("Ti\u00eau di\u00ea\u0323t tr\u01b0\u01a1\u0309ng pho\u0300ng Emilia", 15, 172, 20); splitTime(game.bestTimes[9], timeParts); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(timeParts[1])).append(":").append(padTwoDigits(timeParts[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("C\u1ea5p \u0111\u1ed9 kinh nghi\u1ec7m c\u1ee7a Thi\u00ean Ch\u00faa ma thu\u00e2\u0323t", 70, 244, 20); break;
            // Cases 11 to 16 each print one record, always taken from slot 1 of its array, centred
            // at x 120.
            case 11: splitTime(game.challengeTime[1], timeParts); graphics.drawString((new StringBuffer()).append("Pha\u0309i ti\u00eau di\u00ea\u0323t t\u1ed1i thi\u1ec3u: ").append(padTwoDigits(timeParts[1])).append(":").append(padTwoDigits(timeParts[2])).toString(), 120, 196, 17); break;
            case 12: graphics.drawString((new StringBuffer()).append("H\u1ea7u h\u1ebft s\u1ed1 ng\u01b0\u1eddi ch\u1ebft : ").append(game.maxDeaths[1]).toString(), 120, 196, 17); break;
            case 13: graphics.drawString((new StringBuffer()).append("S\u1ed1 l\u01b0\u1ee3ng t\u00e2\u0301n c\u00f4ng cao nh\u1ea5t: ").append(game.maxHits[1]).toString(), 120, 196, 17); break;
            case 14: graphics.drawString((new StringBuffer()).append("S\u1ed1 l\u01b0\u1ee3ng t\u1ed1i thi\u1ec3u c\u1ee7a c\u00e1c cu\u1ed9c t\u1ea5n c\u00f4ng: ").append(game.minAttacks[1]).toString(), 120, 196, 17); break;
            case 15: graphics.drawString((new StringBuffer()).append("Thi\u1ec7t h\u1ea1i t\u1ed1i thi\u1ec3u: ").append(game.minDamage[1]).toString(), 120, 196, 17); break;
            case 16: graphics.drawString((new StringBuffer()).append("T\u1ed1i \u0111a li\u00ean t\u1ee5c chi\u1ebfn \u0111\u1ea5u: ").append(game.battleStreak[1]).toString(), 120, 196, 17); break;
            // Ids outside 0 to 16 leave the detail area empty.
            default: break;
        }
/* Tăng bộ đếm hiệu ứng, quay về 0 sau mỗi chu kỳ */
        verticalScroll[0]+=2;
        // With verticalScroll[1] at its initial 0, the counter steps 0, 2, … 70 and resets when it
        // reaches 72, so one cycle is 36 paints.
        if(verticalScroll[0] >= verticalScroll[1] + 72)
            verticalScroll[0] = 0;
    }
    /**
     * Paints the item page: background and labels, up to three item rows with icon, name and
     * count, a marker and highlight on the current row, and the selected item's wrapped
     * description. mode 2 overlays a use confirmation and mode 3 overlays a result message chosen
     * by game.itemUseResult.
     */
    public final void paintItemMenu(Image gfx[], 
    		byte mode, 
    		FrameSet frames, 
    		byte itemIds[], 
    		byte index[][], 
    		int itemCounts[], 
    		String str[][])
    {
        // Same layering as the collection page but with background frame 3 instead of 5.
        drawTiles(gfx, ImageBank.sprites[29].frames[3], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Vi\u00ean nang", 103, 13, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 7213836, 0);
        game.drawEffect(frames.frames[0], 0, 0);
        drawTiles(gfx, ImageBank.sprites[29].frames[21], 0, 320 - (67 + 26 * index[0][1]), ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // The extra length test keeps the loop inside a list shorter than three entries; each row
        // looks up the item id at itemIds[index[0][2] + i].
        for(int i = 0; i < 3 && i < itemIds.length; i++)
        {
            // The icon frame is found by mapping the item id through game.itemIcons into sprite
            // set 30, using the same 26-pixel row step as the text.
            drawTiles(gfx, ImageBank.sprites[30].frames[game.itemIcons[itemIds[index[0][2] + i]]], 25, 320 - (67 + i * 26), ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
            if(i == index[0][1]) 
            { 
            	drawShadowedString(str[4][itemIds[index[0][2] + i]], 105, 68 + i * 26, 17, graphics, fonts[0], 0xffffff, 0, 0); 
            }
                else
                	drawText(str[4][itemIds[index[0][2] + i]], 105, 68 + i * 26, 17, 0, fonts[0]);
                // The count is read with the item id as index into itemCounts and drawn right of the
                // name, for example "X3".
                drawText((new StringBuffer()).append("X").append(itemCounts[itemIds[index[0][2] + i]]).toString(), 149, 68 + i * 26, 20, 0, fonts[0]);
        }

        // The marker frame uses the same row offset as the highlight bar, but negated.
        game.drawEffect(frames.frames[10], 25, -(67 + 26 * index[0][1]));
        drawScrollBar(gfx, 200, 49, index[0][0], itemIds.length); 
        // Description text for the selected item comes from str[5] and is wrapped by
        // drawWrappedText.
        drawWrappedText(graphics, str[5][itemIds[index[0][0]]], 0, 20, 197, 26, 205, fonts[0], 0);
        // The use button appears only for item ids 16 to 22 and 24 to 29; id 23 and ids below 16
        // get none.
        if(itemIds[index[0][0]] >= 16 && itemIds[index[0][0]] <= 22 || itemIds[index[0][0]] >= 24 && itemIds[index[0][0]] <= 29)
        {
            drawTiles(gfx, ImageBank.sprites[29].frames[15], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("S\u1eed d\u1ee5ng ", 3, 301, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        }
        // Confirmation overlay: two panel frames, the selected item's icon and name, the question,
        // then button frames with use and cancel labels.
        if(mode == 2)
        {
            drawTiles(gfx, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(gfx, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            // Icon and name come from index[0][0], the selected entry, not from a visible row.
            drawTiles(gfx, ImageBank.sprites[30].frames[game.itemIcons[itemIds[index[0][0]]]], 50, 200, ImageBank.sprites[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
            drawText(str[4][itemIds[index[0][0]]], 80, 122, 20, 0, fonts[0]);
/* Hãy chắc chắn để sử dụng? */
            drawText("H\u00e3y ch\u1eafc ch\u1eafn \u0111\u1ec3 s\u1eed d\u1ee5ng?", 120, 152, 17, 0, fonts[0]);
            // Button frames are drawn before their labels so the text sits on top.
            drawTiles(gfx, ImageBank.sprites[29].frames[15], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320); 
            drawTiles(gfx, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320); 
            drawShadowedString("S\u1eed d\u1ee5ng ", 3, 301, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
            drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 7213836, 0);
        }
        // Result overlay: the text depends on both itemUseResult and the item id; the value 0, 1
        // or 2 is set outside these methods.
        if(mode == 3)
        {
            drawTiles(gfx, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(gfx, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            // Result 0: healing items show the new value as current over maximum, read from
            // player.hp or player.mp after use.
            if(game.itemUseResult == 0)
                switch(itemIds[index[0][0]])
                {
                case 16:
                case 17:
                case 18:
                    drawText("Phu\u0323c h\u00f4\u0300i cu\u1ed9c s\u1ed1ng", 120, 122, 17, 0, fonts[0]);
                    // For example hp[0] = 80 and hp[1] = 120 prints "80/120".
                    drawText((new StringBuffer()).append("").append(game.player.hp[0]).append("/").append(game.player.hp[1]).toString(), 120, 152, 17, 0, fonts[0]);
                    break;

                case 19:
                    drawText("Phu\u0323c h\u00f4\u0300i ma thu\u00e2\u0323t", 120, 122, 17, 0, fonts[0]);
                    drawText((new StringBuffer()).append("").append(game.player.mp[0]).append("/").append(game.player.mp[1]).toString(), 120, 152, 17, 0, fonts[0]);
                    break;

                case 20:
                    drawText("Ma thu\u00e2\u0323t kh\u00f4ng gi\u1edbi h\u1ea1n trong v\u00f2ng 30 gi\u00e2y", 120, 144, 17, 0, fonts[0]);
                    break;

                // Java matches case labels whatever their order, so this default in the middle
                // only catches ids with no label (such as 21 or 22), and 24 to 29 still reach the
                // shared message below.
                default:
                    break;

                case 24:

                case 25:

                case 26:

                case 27:

                case 28:

                case 29:
                    // All ids 24 to 29 share one message on a single line at y 144; two-line
                    // messages use y 122 and 152 instead.
                    drawText("V\u0169 kh\u00ed s\u1edf h\u1eefu \u0111\u00e3 thay \u0111\u1ed5i", 120, 144, 17, 0, fonts[0]);
                    break;
                } else
                    if(game.itemUseResult == 1)
                    {
                        // Result 1: the item could not apply because the related value is already
                        // at its limit; ids with no label here show no text.
                        switch(itemIds[index[0][0]])
                        {
                        case 16:
                        case 17:
                        case 18:
                            drawText("Gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng \u0111\u00e3 \u0111\u01b0\u1ee3c \u0111\u1ea7y \u0111\u1ee7", 120, 144, 17, 0, fonts[0]);
                            break;

                        case 19:
                            drawText("Ma thu\u00e2\u0323t \u0111\u1ea7y", 120, 144, 17, 0, fonts[0]);
                            break;

                        default:
                            break;

                        // Id 22 gets a two-line message, so it uses y 122 and 152.
                        case 22:
                            drawText("C\u00e2\u0301p \u0111\u00f4\u0323 hi\u1ec7n t\u1ea1i", 120, 122, 17, 0, fonts[0]);
                            drawText("C\u00f3 th\u1ec3 kh\u00f4ng \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng", 120, 152, 17, 0, fonts[0]);
                            break;

                        case 27:
                            drawText("K\u1ef9 n\u0103ng v\u0169 kh\u00ed \u0111\u00e3 \u0111\u1ea1t \u0111\u1ebfn t\u1ed1i \u0111a", 120, 144, 17, 0, fonts[0]);
                            break;

                        case 28:
                            drawText("K\u1ef9 n\u0103ng ma thu\u00e2\u0323t \u0111\u00e3 \u0111\u1ea1t \u0111\u1ebfn m\u01b0\u0301c t\u1ed1i \u0111a", 120, 144, 17, 0, fonts[0]);
                            break;

                        case 29:
                            drawText("V\u0169 kh\u00ed \u0111\u00e3 \u0111\u1ea1t \u0111\u1ebfn ch\u1ea5t l\u01b0\u1ee3ng t\u1ed1i \u0111a", 120, 144, 17, 0, fonts[0]);
                            break;
                        }
                    } else
                        if(game.itemUseResult == 2)
                            switch(itemIds[index[0][0]])
                            {
                            // Result 2: healing ids and 22 share one two-line message, while 27
                            // and 28 have their own single lines.
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 22:
                                drawText("Nh\u1eefng th\u00e1ch th\u1ee9c li\u00ean quan, ch\u1ec9 ", 120, 122, 17, 0, fonts[0]);
                                drawText("Thu\u1ed1c c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c t\u1ef1 \u0111\u1ed9ng", 120, 152, 17, 0, fonts[0]);
                                break;

                            default:
                                break;

                            case 27:
                                drawText("Khi c\u00e1c v\u0169 kh\u00ed cu\u0309 v\u1eabn ch\u01b0a c\u00f3 k\u1ef9 n\u0103ng", 120, 144, 17, 0, fonts[0]);
                                break;

                            case 28:
                                drawText("C\u00e1c vu\u0309 khi\u0301 ch\u01b0a co\u0301 ma thu\u1eadt", 120, 144, 17, 0, fonts[0]);
                                break;
                            }
                        // This button frame sits outside the itemUseResult chain, so it is drawn
                        // for every result value in mode 3, including values other than 0, 1 and
                        // 2.
                        drawTiles(gfx, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320); 
                // The only button label in the result dialog is the confirm text at the left.
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        }
    }

/*
 * Renders a list screen of entries picked by an index array: each row shows an icon, a name and a
 * lock label, plus a selection marker, a scroll bar and a detail panel for the selected entry.
 * paintConditions does all the drawing and calls drawScrollBar. The caller's positions array
 * supplies the selection and the visible window. A description scroll counter and a time-splitting
 * buffer are fields that keep their values between paints. Entry IDs up to 39 read their lock
 * state from magicState, and higher IDs read it from game.extraAchievements, offset by 40.
 * hasActiveState is a separate helper that scans a state array.
 */
/**
 * Main game canvas: user interface.
 */

    /**
     * Paint: conditions menu.
     *
     * @param images        Loaded images
     * @param effects       Frames drawn behind the list and at the selected row
     * @param magicIds      Array of entry IDs to paint conditions for
     * @param magicState    States of the entries
     * @param positions     Selection, cursor row and list start
     * @param stats         Current player statistics
     * @param strings       Store special strings
     */
    public final void paintConditions(Image[] images, FrameSet effects, byte[] magicIds, short[][] magicState,
                                      byte[][] positions, CharacterStats stats, String[][] strings) {
        // Caps the row count at 3 and lowers it to the number of entries, so 2 entries give 2 rows
        // and 1 entry gives 1. Rows index magicIds[positions[0][2] + j], so the window start plus
        // the row count must not pass magicIds.length.
        int maxVisible = 3;
        short UNLOCKED = 1;
        int RED = 16711680;
        int BLACK = 0;
        int GRAY = 4144959;
        drawTiles(images, ImageBank.sprites[29].frames[4], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Ma thu\u00e2\u0323t", 139, 13, 20, graphics, fonts[0], 16777215, 7213836, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 16777215, 7213836, 0);
        if (magicIds.length < 3) {
            maxVisible = 2;
        }
        if (magicIds.length < 2) {
            maxVisible = 1;
        }
        // With an empty list, only the background and the two labels are drawn, and nothing below
        // runs.
        if (magicIds.length > 0) {
            game.drawEffect(effects.frames[0], 0, 0);
            // Highlight strip for the cursor row; rows are 26 pixels apart starting at 67, so row
            // 2 sits at 67 + 52 = 119.
            drawTiles(images, ImageBank.sprites[29].frames[21], 0, 320 - (67 + positions[0][1] * 26), ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            for (int j = 0; j < maxVisible; j++) {
                drawTiles(images, ImageBank.sprites[30].frames[game.skillIcons[magicIds[positions[0][2] + j]]], 25, 320 - (67 + j * 26), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                // IDs 0 to 39 take their lock state and colour from magicState[id][0]; an unlocked
                // entry gets colorForLevel(id) and a locked one gets GRAY.
                if (magicIds[positions[0][2] + j] <= 39) {
                    if (j == positions[0][1]) {
                        drawShadowedString(strings[6][magicIds[positions[0][2] + j]], 105, 68 + (j * 26), 17, graphics, fonts[0], magicState[magicIds[positions[0][2] + j]][0] == UNLOCKED ? colorForLevel(magicIds[positions[0][2] + j]) : GRAY, 0, 0);
                    } else {
                        drawShadowedString(strings[6][magicIds[positions[0][2] + j]], 105, 68 + (j * 26), 17, graphics, fonts[0], magicState[magicIds[positions[0][2] + j]][0] == UNLOCKED ? colorForLevel(magicIds[positions[0][2] + j]) : GRAY, 0, 0);
                    }
                    drawText(magicState[magicIds[positions[0][2] + j]][0] == UNLOCKED ? "\u0110\u00e3 \u0111\u01b0\u1ee3c " : "Kh\u00f3a", 150, 68 + (j * 26), 20, BLACK, fonts[0]);
                } else {
                    if (j == positions[0][1]) {
                        drawShadowedString(strings[6][magicIds[positions[0][2] + j]], 105, 68 + (j * 26), 17, graphics, fonts[0], game.extraAchievements[magicIds[positions[0][2] + j] - 40][0] == UNLOCKED ? BLACK : RED, 0, 0);
                    } else {
                        drawText(strings[6][magicIds[positions[0][2] + j]], 105, 68 + (j * 26), 17, game.extraAchievements[magicIds[positions[0][2] + j] - 40][0] == UNLOCKED ? BLACK : RED, fonts[0]);
                    }
                    drawText(game.extraAchievements[magicIds[positions[0][2] + j] - 40][0] == UNLOCKED ? "\u0110\u00e3 \u0111\u01b0\u1ee3c " : "Kh\u00f3a", 150, 68 + (j * 26), 20, BLACK, fonts[0]);
                }
            }

            // Selection marker
            game.drawEffect(effects.frames[10], 25, -(67 + 26 * positions[0][1]));
            
            // Scroll bar
            drawScrollBar(images, 200, 49, positions[0][0], magicIds.length == 0 ? 1 : magicIds.length);

            drawText(strings[0][magicIds[positions[0][0]]], 120, 172, 17, BLACK, fonts[0]);

            String statusText = ""; // Current status

            // Condition description
            setTextStyle(BLACK, this.fonts[0]);
            // For IDs up to 39, descriptions are shared by groups of five through integer
            // division: IDs 10 to 14 all use strings[7][2]. Higher IDs index strings[9] directly.
            if (magicIds[positions[0][0]] <= 39) {
                scrollOffsets[1] = strings[7][magicIds[positions[0][0]] / 5].length() * charWidth;
                drawAlignedString(0, 28, 198, 184, 26, 28, strings[7][magicIds[positions[0][0]] / 5], BLACK);
            } else {
                graphics.drawString(strings[9][magicIds[positions[0][0]]], 28, 198, 20);
            }
            scrollOffsets[0] += 2;
            // 240 - 56 = 184, so with slot 1 at 0 the counter wraps after 92 paints.
            if (scrollOffsets[0] >= scrollOffsets[1] + 240 - 56) {
                scrollOffsets[0] = 0;
            }

            setTextStyle(BLACK, this.fonts[0]);
            if (magicIds[positions[0][0]] <= 39) {
                // An unlocked entry shows the condition label and a fixed completion line, then
                // returns before any progress text is built.
                if (magicState[magicIds[positions[0][0]]][0] == UNLOCKED) {
                    drawAlignedString(0, 68, 224, 144, 26, 28 + 50, strings[9][magicIds[positions[0][0]]], BLACK);
                    graphics.drawString("\u0110i\u1ec1u ki\u1ec7n: ", 28, 224, 20);
                    graphics.drawString("\u0110a\u0303 \u0111a\u0323t t\u01a1\u0301i m\u01b0\u0301c cao nh\u00e2\u0301t.", 28, 250, 20);
                    return;
                }
                // A locked entry draws in RED and picks a progress line by ID. IDs that have no
                // case (0, 5, 15, 25, 30) leave statusText empty, so an empty string is drawn at y
                // 250.
                graphics.setColor(RED);
                drawAlignedString(0, 68, 224, 144, 26, 28 + 50, strings[9][magicIds[positions[0][0]]], BLACK);
                graphics.drawString("\u0110i\u1ec1u ki\u1ec7n: ", 28, 224, 20);
                switch (magicIds[positions[0][0]]) {
                    case 1:
                    case 2:
                    case 3:
                        statusText = "Cu\u1ed9c t\u1ea5n c\u00f4ng hi\u1ec7n nay : " + stats.attack[1];
                        break;
                    case 4:
                        statusText = "Tuy\u1ec7t v\u1ecdng c\u01a1n gi\u1eadn d\u1eef gi\u1ebft ch\u1ebft: " + game.rageKills[1];
                        break;
                    case 6:
                    case 7:
                    case 8:
                        statusText = "S\u00f4\u0301 l\u01b0\u01a1\u0323ng ti\u00eau di\u00ea\u0323t b\u0103\u0300ng ma thu\u00e2\u0323t: " + game.magicKillCount[0];
                        break;
                    case 9:
                        // splitTime breaks the stored time into timeParts, and the last two parts
                        // are printed as mm:ss-style pairs, so 7 and 5 print as 07:05.
                        splitTime(game.bestTimes[8], timeParts);
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 10:
                    case 11:
                    case 12:
                        statusText = "S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: " + game.killCount[0];
                        break;
                    case 13:
                        splitTime(game.bestTimes[7], timeParts);
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 14:
                        statusText = "Titan th\u1ea7n k\u1ebft qu\u1ea3: " + game.minAttacks[1];
                        break;
                    case 16:
                    case 17:
                    case 18:
                        statusText = "M\u1edf kh\u00f3a c\u1ea5p \u0111\u1ed9: " + game.getUnlockPercent() + "%";
                        break;
                    case 19:
                        // The counter is multiplied by 80 and then integer-divided by 1000, so a
                        // value of 25 gives 2000 / 1000 = 2.
                        statusText = "Th\u00e0nh t\u00edch ti\u0301ch ti\u00eau di\u00ea\u0323t: " + (game.challengeTime[1] * 80) / 1000 + " gi\u00e2y ";
                        break;
                    case 20:
                    case 21:
                    case 22:
                        statusText = "B\u1ed9 s\u01b0u t\u1eadp ma thu\u00e2\u0323t: " + game.magicCollection();
                        break;
                    case 23:
                        splitTime(game.bestTimes[6], timeParts);
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 24:
                        statusText = "Chu\u1ed7i k\u1ebft qu\u1ea3: " + game.maxHits[1] + "D\u01b0\u0300ng la\u0323i ";
                        break;
                    case 26:
                    case 27:
                    case 28:
                        statusText = "Vai tr\u00f2 c\u1ee7a c\u1ea5p hi\u1ec7n t\u1ea1i: " + stats.level[0];
                        break;
                    case 29:
                        statusText = "Ho\u00e0n thi\u1ec7n k\u1ebft qu\u1ea3 : " + game.minDamage[1] + "Tai n\u1ea1n th\u01b0\u01a1ng t\u00edch ";
                        break;
                    case 31:
                    case 32:
                    case 33:
                        splitTime(game.playTime[1], timeParts);
                        // Unlike the other time cases, the first field comes straight from
                        // game.playTime[0] rather than from timeParts[0].
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(game.playTime[0]) + ":" + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 34:
                        splitTime(game.bestTimes[9], timeParts);
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 35:
                    case 36:
                    case 37:
                        statusText = "S\u1ed1 ti\u1ec1n hi\u1ec7n t\u1ea1i: " + stats.gold[0];
                        break;
                    case 38:
                        statusText = "Kh\u00f4ng \u0111\u01b0\u1ee3c";
                        break;
                    case 39:
                        statusText = "Quay l\u1ea1i b\u00f4\u0323 s\u01b0u t\u00e2\u0323p th\u00e0nh t\u00edch: " + game.battleStreak[1] + "Ng\u01b0\u01a1\u0300i ch\u01a1i ";
                        break;
                }
                graphics.drawString(statusText, 28, 250, 20);
                return;
            } else {
                graphics.setColor(BLACK);
                // Higher IDs show wrapped text from strings[7][id] instead of a progress line, with
                // lines lineHeight apart.
                drawWrappedText(graphics, strings[7][magicIds[positions[0][0]]], 0, 28, 224, lineHeight, 184, this.fonts[0], 1);
                return;
            }
        }
    }

    private void drawScrollBar(Image[] images, int offsetX, int offsetY, int index, int total) {
        drawTiles(images, ImageBank.sprites[29].frames[14], offsetX, 271, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // Maps the selection linearly onto a 101-pixel track starting at offsetY (49 on every
        // page), with integer division. For example, index 5 of 10 gives 49 + 505 / 10 = 99. The
        // drawn position is 320 - y, matching how the other images here are placed.
        int y = offsetY + index * 101 / total;
        // Pins the first entry to the top at 49 and the last entry to the bottom at 150 = 49 +
        // 101, which the formula alone never reaches: index 9 of 10 would give only 139.
        if (index ==0) {
            y =   offsetY  ;
        } else if (index == total - 1) {
            y = offsetY + 101;
        }
        drawTiles(images, ImageBank.sprites[29].frames[13], offsetX, 320 - y, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
    }

    /**
     * Check if array of states has an entry in state 1 or 2.
     *
     * @param charsState    Array of states
     * @return true if such an entry exists, false otherwise
     */
    public static boolean hasActiveState(int[] charsState) {
        // Stops at the first element equal to 1 or 2; an empty array returns false.
        for (int i = 0; i < charsState.length; i++) {
            if (charsState[i] == 1 || charsState[i] == 2) {
                return true;
            }
        }
        return false;
    }

	/*
	 * Paints the in-game shop screen onto a MIDP full-screen canvas. paintBuyPage only draws and
	 * changes no state. It reads the item list, ownership counts, selection cursor and a stage code
	 * from its caller, and prices, icons, badges and counters from the shared GameState. All of its
	 * tile, sprite and text drawing goes through helper methods and the static graphics field. The
	 * stage picks a base view, either the scrolling list or the quantity picker. Stages 2 to 4 then
	 * paint a modal panel over it, so the order of drawing decides what is visible.
	 */

    /**
     * Item codes in items index owned, names[4], game.itemIcons and game.badges. The code reads
     * selection[0][0] as the index of the selected entry in items, selection[0][1] as its visible
     * row (0 to 2) and selection[0][2] as the first visible entry. Stage chooses the view: 0 list,
     * 1 quantity, 2 confirm, 3 result, 4 details. The meaning of option depends on the stage.
     */
    public final void paintBuyPage(Image[] images, FrameSet frames, byte option, int[] owned, byte[] items, byte stage, byte[][] selection, CharacterStats stats, String[][] names) {
        // trade panel background, tab titles and soft keys
        drawTiles(images, ImageBank.sprites[29].frames[6], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Mua", 64, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("B\u00e1n ", 129, 13, 20, graphics, fonts[0], 0xd1d1d1, 0x505050, 0);
        drawShadowedString("Mua", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        // && binds tighter than ||, so this reads as stage 0, or stage 2, 3 or 4 with the selected
        // code outside 21..22. For example, stage 2 with code 21 fails here and falls to the
        // quantity view below. Stage 4 with code 21 matches neither branch, so only the background
        // and the stage 4 panel are drawn.
        if (stage == 0 || ((stage == 2) || (stage == 3) || (stage == 4)) && !((items[selection[0][0]] >= 21) && (items[selection[0][0]] <= 22))) {
            game.drawEffect(frames.frames[0], 0, 0);
            drawText(" gi\u00e1 ", 169, 43, 17, 0, fonts[0]);
            drawText("C\u00f3 s\u1eb5n: " + owned[items[selection[0][0]]], 123, 173, 20, 0, fonts[0]);
            // highlight behind the selected row
            drawTiles(images, ImageBank.sprites[29].frames[21], 0, 320 - (67 + 26 * selection[0][1]), ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // up to three visible rows starting at the scroll position
            for (int i = 0; i < 3; i++) {
                // Rows past the end of the list are skipped. With 4 items and the scroll top at 2,
                // rows 0 and 1 show entries 2 and 3, and row 2 stays empty.
                if (selection[0][2] + i < items.length) {
                    drawTiles(images, ImageBank.sprites[30].frames[game.itemIcons[items[selection[0][2] + i]]], 25, 320 - (67 + 0 + i * 13 * 2), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    if (i == selection[0][1]) {
                        // Codes 6..15 take getStageColor(code - 6), so code 6 maps to index 0.
                        // Codes 3..5 turn grey (0x3f3f3f) when owned[code] is exactly 1. Every
                        // other code is white on the selected row, which differs from the branch
                        // below only in that fallback colour.
                        drawText(names[4][items[selection[0][2] + i]], 105, 68 + i * 26, 17, (items[selection[0][2] + i] >= 6 && items[selection[0][2] + i] <= 15 ? getStageColor(items[selection[0][2] + i] - 6) : (items[selection[0][2] + i] >= 3 && items[selection[0][2] + i] <= 5 && owned[items[selection[0][2] + i]] == 1 ? 0x3f3f3f : 0xffffff)), fonts[0]);
                    } else {
                        // Same colour rule as above, except the fallback is 0 for unselected rows.
                        drawText(names[4][items[selection[0][2] + i]], 105, 68 + i * 26, 17, (items[selection[0][2] + i] >= 6 && items[selection[0][2] + i] <= 15 ? getStageColor(items[selection[0][2] + i] - 6) : (items[selection[0][2] + i] >= 3 && items[selection[0][2] + i] <= 5 && owned[items[selection[0][2] + i]] == 1 ? 0x3f3f3f : 0)), fonts[0]);
                    }
                    // The unit price is game.price with quantity 1. The quantity view below passes
                    // game.counters[8] instead.
                    drawText("" + game.price(items[selection[0][2] + i], 1), 169, 68 + i * 26, 17, 0, fonts[0]);
                    // Any positive badge count stacks sprite 18 on that row. Sprite y offsets are
                    // passed negated, unlike the tile positions.
                    if (game.badges[items[selection[0][2] + i]] > 0) {
                        game.drawEffect(frames.frames[18], 25, -(67 + i * 26));
                    }
                }
            }
            // Drawn after the rows so the cursor frame sits on top of the selected row.
            game.drawEffect(frames.frames[10], 25, -(67 + 26 * selection[0][1]));
            drawScrollBar(images, 200, 49, selection[0][0], items.length);

            // description of the selected item
            if ((items[selection[0][0]] >= 6) && (items[selection[0][0]] <= 15)) {
                drawWrappedText(graphics, "T\u1ea5n c\u00f4ng va\u0300o khu v\u01b0\u0323c b\u00ean d\u01b0\u01a1\u0301i" + game.weaponStats[items[selection[0][0]] - 6][0] + "\uff0c" + names[3][items[selection[0][0]] - 6], 0, 20, 198, 28 - 2, 205, fonts[0], 0);
                drawWrappedText(graphics, "Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 ma thu\u1eadt", 0, 20, 198 + 26, 28 - 2, 205, fonts[0], 0);
            } else if (((items[selection[0][0]] >= 33) && (items[selection[0][0]] <= 48))) {
                drawWrappedText(graphics, "Gi\u1edbi thi\u1ec7u m\u1ed9t lo\u1ea1t c\u00e1c \u0111i\u1ec3m y\u1ebfu c\u1ee7a qu\u00e1i v\u1eadt", 0, 20, 198, 28 - 2, 205, fonts[0], 0);
            } else if (((items[selection[0][0]] >= 49) && (items[selection[0][0]] <= 64))) {
                drawWrappedText(graphics, "Th\u1ef1c h\u00e0nh l\u1eddi khuy\u00ean cho c\u00e1c tr\u00f2 ch\u01a1i khi gi\u1edbi thi\u1ec7u", 0, 20, 198, 28 - 2, 205, fonts[0], 0);
            } else {
                drawWrappedText(graphics, names[5][(items[selection[0][0]])], 0, 20, 198, 28 - 2, 205, fonts[0], 0);
            }
            // The same stats.gold[0] figure is drawn at the same spot in the quantity view.
            drawText("" + (stats.gold[0]), 80, 264, 20, 0, fonts[0]);
            // In the list stage, option 1 or 2 adds a prompt panel with confirm and cancel soft
            // keys over the list. Any other option adds nothing.
            if (stage == 0) {
                if (option == 1) {
                    drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawWrappedText(graphics, "Ba\u0323n co\u0301 mu\u00f4\u0301n ca\u0301c vu\u0309 khi\u0301#n s\u00f4\u0301 ti\u00ea\u0300n t\u0103ng l\u00ean 999\uff1f", 0, 47, 126, 28, 151, fonts[0], 0);
                    drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                    drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                } else if (option == 2) {
                    drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawWrappedText(graphics, "C\u00e2\u0301p \u0111\u00f4\u0323 cu\u0309a ba\u0323n co\u0300n th\u00e2\u0301p#n, ba\u0323n co\u0301 mu\u00f4\u0301n \u0111a\u0323t t\u01a1\u0301i c\u00e2\u0301p cao nh\u00e2\u0301t\uff1f", 0, 47, 126, 28, 151, fonts[0], 0);
                    drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                    drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                }
            }

            drawText("Phi\u0301m 0 = Mua ti\u1ec1n v\u00e0ng", 120, 320 - lineHeight + 2, 17, 0, fonts[0]);
        } else if (stage == 1 || ((stage == 2) || (stage == 3)) && (items[selection[0][0]] >= 21) && (items[selection[0][0]] <= 22)) {
            // quantity selection for the selected item
            drawTiles(images, ImageBank.sprites[30].frames[game.itemIcons[items[selection[0][0]]]], 28, 260, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            drawText("" + names[4][items[selection[0][0]]] + "    " + game.price(items[selection[0][0]], 1), 52, 68, 20, 0, fonts[0]);
            drawText("Ch\u1ecdn s\u1ed1 l\u01b0\u1ee3ng: ", 33, 94, 20, 0, fonts[0]);
            game.drawEffect(frames.frames[7], 0, 0);
            drawText("" + game.counters[8], 114, 145, 17, 0, fonts[0]);
            drawText("T\u1ed5ng chi ph\u00ed: " + game.price(items[selection[0][0]], game.counters[8]), 33, 199, 20, 0, fonts[0]);
            drawText("\u0110\u00e3 \u0111\u01b0\u1ee3c thi\u00ea\u0301t l\u00e2\u0323p: " + owned[items[selection[0][0]]], 33, 226, 20, 0, fonts[0]);
            drawText("" + (stats.gold[0]), 80, 264, 20, 0, fonts[0]);
        }
        // Separate ifs rather than else-ifs, so this confirm panel is painted over whichever base
        // view was drawn above.
        if (stage == 2) {
            // purchase confirmation
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[11], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Repeats the game.counters[8] quantity from the picker. The total comes from
            // stats.gold[1], not from game.price.
            drawText("B\u1ea1n \u0111\u00e3 mua " + (game.counters[8]) + " l\u00e2\u0300n:", 120, 93, 17, 0, fonts[0]);
            drawTiles(images, ImageBank.sprites[30].frames[game.itemIcons[items[selection[0][0]]]], 59, 201, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            drawText(names[4][items[selection[0][0]]], 87, 119, 20, 0, fonts[0]);
            drawText("T\u1ed5ng gi\u00e1: " + (stats.gold[1]), 120, 145, 17, 0, fonts[0]);
            drawText("Ch\u1eafc ch\u1eafn \u0111\u1ec3 mua n\u00f3?", 120, 171, 17, 0, fonts[0]);
            drawTiles(images, ImageBank.sprites[29].frames[72], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Mua", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
        // The result panel also sits on top of the base view. Here option is a row index into
        // msgs, so it must lie between 0 and 12.
        if (stage == 3) {
            // result message, chosen by option
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Rebuilt on every paint. Only rows 3, 5 and 11 have a second line.
            String[][] msgs = {{"Mua tha\u0300nh c\u00f4ng"}, {"\u00ca! Thi\u1ebfu ti\u1ec1n ru\u0300i."},
                    {"\u0110\u00e3 \u0111\u1ea1t \u0111\u1ebfn t\u1ed1i \u0111a"},
                    {"Mua tha\u0300nh c\u00f4ng", "\u0110\u01b0\u1ee3c t\u1ef1 \u0111\u1ed9ng"},
                    {"Ch\u1ee9c n\u0103ng kh\u01a1\u0309i \u0111\u00f4\u0323ng \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf"},
                    {"Mua tha\u0300nh c\u00f4ng", "V\u0169 kh\u00ed s\u1edf h\u1eefu \u0111\u00e3 thay \u0111\u1ed5i"},
                    {"K\u1ef9 n\u0103ng v\u0169 kh\u00ed \u0111\u00e3 \u0111\u1ea1t \u0111\u1ebfn t\u1ed1i \u0111a"},
                    {"K\u1ef9 n\u0103ng ma thu\u00e2\u0323t \u0111\u00e3 \u0111\u1ea1t \u0111\u1ebfn m\u01b0\u0301c t\u1ed1i \u0111a"},
                    {"V\u0169 kh\u00ed \u0111\u00e3 \u0111\u1ea1t \u0111\u1ebfn ch\u1ea5t l\u01b0\u1ee3ng t\u1ed1i \u0111a"},
                    {"C\u00e1c vu\u0309 khi\u0301 ch\u01b0a co\u0301 ma thu\u1eadt"},
                    {"Khi c\u00e1c v\u0169 kh\u00ed cu\u0309 v\u1eabn ch\u01b0a c\u00f3 k\u1ef9 n\u0103ng"},
                    {"Mua tha\u0300nh c\u00f4ng", "Giao di\u1ec7n \u0111\u1ec3 xem c\u00e1c ma thu\u00e2\u0323t b\u0103\u0300ng ph\u00edm m\u1ec1m b\u00ean ph\u1ea3i"},
                    {"\u0110\u00e3 mua"}
                };
            // Two-line rows are placed at y 126 and 154, and single lines are centred lower at
            // 144. Reading [1] from any other row would throw ArrayIndexOutOfBoundsException.
            if (option == 3 || option == 5 || option == 11) {
                drawText(msgs[option][0], 120, 126, 17, 0, fonts[0]);
                drawText(msgs[option][1], 120, 154, 17, 0, fonts[0]);
            } else {
                drawText(msgs[option][0], 120, 144, 17, 0, fonts[0]);
            }
            drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
        // The detail panel shows game.texts[1][0][5] for the selected code, wrapped with a smaller
        // line step (28 - 7) and a wider box than the list description.
        if (stage == 4) {
            // detail text of the selected item
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[76], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawWrappedText(graphics, game.texts[1][0][5][items[selection[0][0]]], 0, 10, 172, 28 - 7, 225, fonts[0], 0);
            drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
    }

	/*
	 * Draws several full-screen menu pages on a 240x320 canvas: a shop list with sell dialogs, a map
	 * of rectangular areas with edge markers and a blinking position marker, the main or pause menu, a
	 * save notice and a stat upgrade preview. Every painter draws through the static graphics field
	 * and reads shared game data from the game field, so both must be set before any paint method
	 * runs. Most backgrounds are tiles from set 29 anchored at y=320, and text goes through drawText,
	 * drawShadowedString and drawWrappedText. The map marker and the menu corner sprite animate
	 * through the markerSize and cornerBlink fields, which advance once per paint call.
	 */

    /**
     * cursorState[0] holds the selected list index, the highlighted screen row (0 to 2) and the
     * first visible index; shopMode 0 is the list, 1 the quantity page, and 2 and 3 draw a confirm
     * or result box over one of those.
     */
    public final void paintSellPage(Image[] images, FrameSet frames, byte choice, int[] stock, byte[] sellItems,
                                byte[] itemIds, byte[][] itemInfo, byte shopMode, byte[][] cursorState,
                                CharacterStats stats, String[][] names) {

        drawTiles(images, ImageBank.sprites[29].frames[7], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Mua", 64, 13, 20, graphics, fonts[0], 0xd1d1d1, 0x505050, 0);
        drawShadowedString("B\u00e1n ", 0x81, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("B\u00e1n", 3, 0x12d, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Hu\u0309y", 0xed, 0x12d, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);

        // Indices at or past sellItems.length are weapons: their itemCode is column
        // 1 of the item's info row plus 6 and entry is the raw id, while for other entries
        // both equal the raw id. Example: sellItems.length 4, index 5, itemIds[5]=2, itemInfo[2][1]=3
        // gives itemCode 9 and entry 2.
        boolean isWeapon = cursorState[0][0] >= sellItems.length;
        int itemCode = isWeapon ? itemInfo[itemIds[cursorState[0][0]]][1] + 6 : itemIds[cursorState[0][0]];
        int entry = isWeapon ? itemIds[cursorState[0][0]] : itemCode;

        // Modes 2 and 3 reuse the list as their backdrop unless the selected entry is a non-weapon
        // id 21 or 22, which takes the quantity layout below instead.
        if (shopMode == 0 ||
                ((shopMode == 2 || shopMode == 3) && (isWeapon || itemIds[cursorState[0][0]] < 21 || itemIds[cursorState[0][0]] > 22))) {
            game.drawEffect(frames.frames[0], 0, 0);
            drawText(" gi\u00e1 ", 169, 43, 17, 0, fonts[0]);
            if (isWeapon) {
                // The stock slot for weapons is shifted by 6, the same offset used for
                // itemCode.
                drawText("C\u00f3 s\u1eb5n: " + stock[6 + itemInfo[itemIds[cursorState[0][0]]][1]], 0x7b, 0xad, 20, 0, fonts[0]);
            } else {
                drawText("C\u00f3 s\u1eb5n: " + stock[itemIds[cursorState[0][0]]], 0x7b, 0xad, 20, 0, fonts[0]);
            }

            // The highlight bar follows the screen row: row 1 gives 320-(67+26)=227.
            drawTiles(images, ImageBank.sprites[29].frames[21], 0, 320 - (67 + 26 * cursorState[0][1]),
                    ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);

            // At most three rows are shown, and the loop stops early when the window reaches the
            // end of itemIds.
            for (int i = 0; i < 3 && cursorState[0][2] + i < itemIds.length; i++) {
                boolean rowIsWeapon = cursorState[0][2] + i >= sellItems.length;
                int rowItemCode = rowIsWeapon ? itemInfo[itemIds[cursorState[0][2] + i]][1] + 6 : itemIds[cursorState[0][2] + i];
                int rowEntry = rowIsWeapon ? itemIds[cursorState[0][2] + i] : rowItemCode;
                // Row i's icon sits at 320-(67+26i) and its text baseline at 68+26i, so rows are
                // 26 pixels apart.
                drawTiles(images, ImageBank.sprites[30].frames[game.itemIcons[rowItemCode]], 25, 320 - (67 + i * 26),
                        ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                if (i == cursorState[0][1]) {
                    if (rowIsWeapon) {
                        // Owned rows append "+" and column 11 plus one, and their colour comes
                        // from getStageColor of column 1; other rows are white.
                        drawShadowedString(names[4][rowItemCode] + "+" + (itemInfo[rowEntry][11] + 1),
                                0x69, 68 + i * 26, 17, graphics, fonts[0], rowIsWeapon ? getStageColor(itemInfo[rowEntry][1]) : 0xffffff, 0, 0);
                    } else {
                        drawShadowedString(names[4][rowItemCode],
                                0x69, 68 + i * 26, 17, graphics, fonts[0], rowIsWeapon ? getStageColor(itemInfo[rowEntry][1]) : 0xffffff, 0, 0);
                    }
                } else {
                    if (rowIsWeapon) {
                        drawShadowedString(names[4][rowItemCode] + "+" + (itemInfo[rowEntry][11] + 1),
                                0x69, 68 + i * 26, 17, graphics, fonts[0], rowIsWeapon ? getStageColor(itemInfo[rowEntry][1]) : 0xffffff, 0, 0);
                    } else {
                        drawShadowedString(names[4][rowItemCode],
                                0x69, 68 + i * 26, 17, graphics, fonts[0], rowIsWeapon ? getStageColor(itemInfo[rowEntry][1]) : 0xffffff, 0, 0);
                    }
                }
                // formatPrice gets 1 for weapon rows and 0 otherwise, with a count of 1.
                drawText("" + game.formatPrice(rowIsWeapon ? 1 : 0, rowEntry, 1),
                        0xa9, 68 + i * 26, 17, 0, fonts[0]);
            }

            // The y offset is negative here and matches the highlight bar's row spacing of 26.
            game.drawEffect(frames.frames[10], 25, -(0x43 + 0x1a * cursorState[0][1]));
            // The scroll bar uses the absolute selected index against the full list length, not
            // the visible row.
            drawScrollBar(images, 200, 49, cursorState[0][0], itemIds.length);

            if (isWeapon) {
                // Weapon descriptions join a city name picked by entry with a names[3] entry
                // picked by column 1 of the info row.
                drawWrappedText(graphics, "T\u1ea5n c\u00f4ng va\u0300o khu v\u01b0\u0323c b\u00ean d\u01b0\u01a1\u0301i"
                                + game.weaponPower[entry] + "\uff0c" +
                                names[3][itemInfo[entry][1]], 0, 20, 198, 26, 0xcd, fonts[0], 0);

                // Columns 10 and 12 are bonuses where -1 means none; the four combinations choose
                // which parts appear, and column 9 names the attribute when column 10 is set.
                byte statBonus = itemInfo[entry][10];
                byte techBonus = itemInfo[entry][12];
                byte style = itemInfo[entry][1];

                if (statBonus == -1) {
                    if (techBonus == -1) {
                        drawWrappedText(graphics, "Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, " + game.texts[1][0][13][style],
                                0, 20, 0xe0, 26, 200, fonts[0], 0);
                    } else {
                        drawWrappedText(graphics, "Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, " + game.texts[1][0][13][style] + "+" + techBonus,
                                0, 20, 0xe0, 26, 200, fonts[0], 0);
                    }
                } else if (techBonus == -1) {
                    drawWrappedText(graphics, attributeNames[itemInfo[entry][9]] + "+" + statBonus + "\uff0c" +
                                    game.texts[1][0][13][style],
                            0, 20, 0xe0, 26, 200, fonts[0], 0);
                } else {
                    drawWrappedText(graphics, attributeNames[itemInfo[entry][9]] + "+" + statBonus + "\uff0c" +
                                    game.texts[1][0][13][style] + "+" + techBonus,
                            0, 20, 0xe0, 26, 200, fonts[0], 0);
                }
            } else {
                // Non-weapon entries take their whole description from names[5] by itemCode.
                drawWrappedText(graphics, names[5][itemCode],
                        0, 20, 198, 26, 0xcd, fonts[0], 0);
            }

            // Amount from stats.gold[0], drawn at the same spot on both pages.
            drawText("" + stats.gold[0], 0x50, 0x108, 20, 0, fonts[0]);
        } else if (shopMode == 1 || (shopMode == 2 || shopMode == 3) && itemCode >= 21 && itemCode <= 22) {
            // Quantity page: game.counters[8] is the chosen count, and the total below is
            // formatPrice called with that count.
            drawTiles(images, ImageBank.sprites[30].frames[game.itemIcons[itemCode]], 0x1c, 260, ImageBank.sprites[30].modules, (byte) 1,
                    0, 0, 30, 0, 0, 240, 320);
            drawText("" + names[4][itemCode] + "    " + game.formatPrice(0, entry, 1),
                    0x34, 0x44, 20, 0, fonts[0]);
            drawText("Xin vui l\u00f2ng ch\u1ecdn s\u1ed1 l\u01b0\u1ee3ng b\u00e1n: ", 0x21, 0x5e, 20, 0, fonts[0]);
            game.drawEffect(frames.frames[7], 0, 0);

            drawText("" + game.counters[8], 0x72, 0x91, 17, 0, fonts[0]);

            drawText("T\u1ed5ng c\u1ed9ng: " + game.formatPrice(0, entry, game.counters[8]),
                    0x21, 0xc7, 20, 0, fonts[0]);
            // Unlike the list page, this stock lookup uses the raw id with no offset of 6.
            drawText("Ch\u1ee7 hi\u1ec7n t\u1ea1i : " + stock[itemIds[cursorState[0][0]]],
                    0x21, 0xe2, 20, 0, fonts[0]);
            drawText("" + stats.gold[0], 0x50, 0x108, 20, 0, fonts[0]);
        }

        // Mode 2 draws over whatever the previous branch painted, giving a confirm box on top of
        // the list or quantity page.
        if (shopMode == 2) {
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[11], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawText("B\u1ea1n b\u00e1n " + game.counters[8] + " l\u00e2\u0300n:", 0x78, 0x5d, 17, 0, fonts[0]);
            drawTiles(images, ImageBank.sprites[30].frames[game.itemIcons[itemCode]],
                    0x3b, 0xc9, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            drawText(names[4][itemCode], 0x57, 0x77, 20, 0, fonts[0]);
            // The confirm total comes from stats.gold[1], not from formatPrice.
            drawText("T\u1ed5ng gi\u00e1: " + stats.gold[1], 0x78, 0x91, 17, 0, fonts[0]);
            drawText("X\u00e1c \u0111\u1ecbnh b\u00e1n?", 0x78, 0xab, 17, 0, fonts[0]);

            drawTiles(images, ImageBank.sprites[29].frames[73], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);

            drawShadowedString("B\u00e1n", 3, 0x12d, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Hu\u0309y", 0xed, 0x12d, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }

        if (shopMode == 3) {
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);

            // choice selects the row, so only 0 and 1 are valid; choice 0 draws one centred line
            // at y 144, choice 1 draws two lines at 126 and 154.
            String[][] resultText = new String[][]{{"B\u00e1n th\u00e0nh c\u00f4ng"},
                    {"Tha\u0301o d\u01a1\u0309 thi\u1ebft b\u1ecb", "Kh\u00f4ng th\u1ec3 \u0111\u1ec3 b\u00e1n"}};
            if (choice == 1) {
                drawText(resultText[choice][0], 0x78, 0x7e, 17, 0, fonts[0]);
                drawText(resultText[choice][1], 0x78, 0x9a, 17, 0, fonts[0]);
            } else {
                drawText(resultText[choice][0], 0x78, 0x90, 17, 0, fonts[0]);
            }

            drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 0x12d, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
    }
    /**
     * rects packs five bytes per area: type, cell x, cell y, an unread byte and a colour kind;
     * sizes holds width and height in cells per type. A cell is 16 pixels, and map y grows upward
     * from a base of 142. Since minus binds tighter than shift, x 3 with offsetX 1 gives
     * 113+(2<<4)=145.
     */
    public final void paintMap(
            Image[] images,
            int mapPage,
            FrameSet frames,
            byte[] rects,
            byte[][] edgeParts,
            byte[] flags,
            byte[] sizes,
            int heroX,
            int heroY,
            int offsetX,
            int offsetY
    ) {
        drawTiles(images, ImageBank.sprites[29].frames[18], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                0, 0, 29, 0, 0, 240, 320);

        graphics.setColor(0xd0a460);
        // Clipping limits the area drawing to the map window from (21,33), 202 wide and 206 tall.
        graphics.setClip(0x15, 0x21, 202, 206);

        // The first pass paints a white rectangle 2 pixels larger on every side, so each area gets
        // a border before the fills go on top.
        for (int i = 0; i < rects.length; i += 5) {
            byte w  = sizes[rects[i] << 1];
            byte h  = sizes[(rects[i] << 1) + 1];
            graphics.setColor(0xffffff);
            // Top edge is the area's upper cell row: y 2, offsetY 1 and h 2 give 142-(3<<4)=94.
            graphics.fillRect(0x71 + (rects[i+1] - offsetX << 4) - 2, 0x8e - (rects[i+2] - offsetY + h << 4) - 2,
                    (w << 4) + 4, (h << 4) + 4);
        }

        // The second pass fills unflagged areas dark grey; an area whose flag is 1 is coloured by
        // its colour kind (0 to 3) and outlined in white.
        for (int i = 0; i < rects.length; i += 5) {
            byte w  = sizes[rects[i] << 1];
            byte h  = sizes[(rects[i] << 1) + 1];
            graphics.setColor(0x3f3f3f);

            // flags has one entry per area, hence the index i/5.
            if (flags[i / 5] == 1) {
                if (rects[i + 4] == 0) graphics.setColor(0x9f3c);
                if (rects[i + 4] == 1) graphics.setColor(0xffb700);
                if (rects[i + 4] == 2) graphics.setColor(0x3db4eb);
                if (rects[i + 4] == 3) graphics.setColor(0xff0000);
            }

            graphics.fillRect(0x71 + (rects[i+1] - offsetX << 4), 0x8e - (rects[i+2] - offsetY + h << 4),
                    w << 4, h << 4);

            if (flags[i / 5] == 1) {
                graphics.setColor(0xffffff);
                graphics.drawRect(0x71 + (rects[i+1] - offsetX << 4), 0x8e - (rects[i+2] - offsetY + h << 4),
                        w << 4, h << 4);
            }
        }

        for (int i = 0; i < rects.length; i += 5) {
            int areaType = rects[i];
            // edgeParts holds triples per type: cell dx, cell dy and edge bits, where 8 is
            // right, 4 left, 1 top and 2 bottom. Each set bit draws a line shortened by 3 pixels
            // at both ends, with white end caps, and only for areas whose flag is nonzero.
            for (int j = 0; j < edgeParts[areaType].length; j += 3) {
                if (flags[i / 5] != 0) {
                    byte offsetXi = edgeParts[areaType][j];
                    byte offsetYi = edgeParts[areaType][j + 1];

                    // 右侧竖线
                    if ((edgeParts[areaType][j + 2] & 8) == 8) {
                        int x1;
                        int x2 = x1 = 113 + (rects[i + 1] + offsetXi + 1 - offsetX << 4);
                        int y1 = 142 - (rects[i + 2] + offsetYi + 1 - offsetY << 4) + 3;
                        int y2 = 142 - (rects[i + 2] + offsetYi - offsetY << 4) - 3;
                        graphics.setColor(0x6086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(x1 - 1, y1, x1 + 1, y1);
                        graphics.drawLine(x1 - 1, y2, x1 + 1, y2);
                    }
                    // 左侧竖线
                    if ((edgeParts[areaType][j + 2] & 4) == 4) {
                        int x1;
                        int x2 = x1 = 113 + (rects[i + 1] + offsetXi - offsetX << 4);
                        int y1 = 142 - (rects[i + 2] + offsetYi + 1 - offsetY << 4) + 3;
                        int y2 = 142 - (rects[i + 2] + offsetYi - offsetY << 4) - 3;
                        graphics.setColor(0x6086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(x1 - 1, y1, x1 + 1, y1);
                        graphics.drawLine(x1 - 1, y2, x1 + 1, y2);
                    }
                    // 上侧横线
                    if ((edgeParts[areaType][j + 2] & 1) == 1) {
                        int x1 = 113 + (rects[i + 1] + offsetXi - offsetX << 4) + 3;
                        int x2 = 113 + (rects[i + 1] + offsetXi + 1 - offsetX << 4) - 3;
                        int y1;
                        int y2 = y1 = 142 - (rects[i + 2] + offsetYi + 1 - offsetY << 4);
                        graphics.setColor(0x6086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(x1, y1 - 1, x1, y2 + 1);
                        graphics.drawLine(x2, y1 - 1, x2, y2 + 1);
                    }
                    // 下侧横线
                    if ((edgeParts[areaType][j + 2] & 2) == 2) {
                        int x1 = 113 + (rects[i + 1] + offsetXi - offsetX << 4) + 3;
                        int x2 = 113 + (rects[i + 1] + offsetXi + 1 - offsetX << 4) - 3;
                        int y1;
                        int y2 = y1 = 142 - (rects[i + 2] + offsetYi - offsetY << 4);
                        graphics.setColor(0x6086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(x1, y1 - 1, x1, y2 + 1);
                        graphics.drawLine(x2, y1 - 1, x2, y2 + 1);
                    }
                }
            }
        }
        {
            // 当前位置标记
            int px    = 113 + (heroX << 4) / GameState.CELL - (offsetX << 4);
            // World coordinates shrink by 20 per map pixel, because times 16 over 320 makes one
            // cell 320 units. Example: heroY 640 and offsetY 1 give 32-16=16, so
            // py=320-16-178=126, which is 142-16.
            int py    = 320 - ((heroY << 4) / GameState.CELL - (offsetY << 4)) - 178;

            int size  = 2;
            int color = 0xff0000;

            graphics.setColor(color);
            graphics.fillRect(px, py, size, size);
            FontSet.drawMarker(px, py, markerSize, 0xffffff, graphics);
            // Advancing after drawing makes the marker change on each repaint.
            markerSize  = markerSize + 2;
            if (markerSize > 10) markerSize = 2;
        }


        // Page 0 adds a legend and exploration percentage below the map, page 1 only a hint line,
        // and other pages add nothing.
        if (mapPage == 0) {
            fillArea(0, 0x101, 240, 63, 0);

            // 图例
            graphics.setColor(0xff0000);
            graphics.fillRect(2, 276, 12, 12);
            graphics.setColor(0x3db4eb);
            graphics.fillRect(62, 276, 12, 12);
            graphics.setColor(0xffb700);
            graphics.fillRect(122, 276, 12, 12);
            graphics.setColor(0xd0a460);
            graphics.drawString("BOSS", 17, 276, 20);
            graphics.drawString("L\u01b0u Tr\u1eef", 77, 276, 20);
            graphics.drawString("Ki\u0301ch hoa\u0323t", 137, 276, 20);

            String progress = "Kh\u00e1m ph\u00e1 c\u00e2\u0301p \u0111\u1ed9 hi\u1ec7n t\u1ea1i c\u1ee7a: "
                    + game.areaExplore[game.currentArea] + "%";
            graphics.drawString(progress, 120, 319, 33);

            drawTiles(images, ImageBank.sprites[29].frames[75], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Quay la\u0323i", 0xed, 0x12d, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
            game.drawEffect(frames.frames[5], 0, 0);

        } else if (mapPage == 1) {
            drawText("Nh\u1ea5n ph\u00edm 0 \u0111\u1ec3 xem b\u1ea3n \u0111\u1ed3 nh\u1ecf", 120, 260, 17, 0xffffff, fonts[0]);
        }
    }

    public final void paintMenu(byte[][] cursorState, int confirmNewGame, FrameSet uiFrames, Image[] usingImages, Image[] sprites) {
        // A positive game.counters[34] switches to the pause list, whose extra entry shifts the
        // special item from index 4 to 5.
        if (game.counters[34] > 0) {
            hintTexts = pauseMenuItems;
        } else {
            hintTexts = menuItems;
        }

        game.drawEffect(uiFrames.frames[3], 120, -160);

        // When game.counters[73] is 1 the text panel is shown; otherwise only the alternate frame
        // part is drawn.
        if (game.counters[73] == 1) {
            game.drawEffect(uiFrames.frames[1], 120, -160);

            if (game.counters[34] > 0) {
                if (cursorState[0][0] == 5) {
                    // GameCenterName is drawn in red at the same spot as the hint, which is then
                    // drawn over it in white.
                    drawText("" + GameMIDlet.GameCenterName, 120, 268, 17, 0xff0000, FontSet.fonts[0]);
                }
            } else if (cursorState[0][0] == 4) {
                drawText("" + GameMIDlet.GameCenterName, 120, 268, 17, 0xff0000, FontSet.fonts[0]);
            }

            drawText(hintTexts[cursorState[0][0]], 120, 268, 17, 0xffffff, fonts[0]);
            // Stage 1 adds the confirm prompt and also hides the blinking corner sprite below.
            if (confirmNewGame == 1) {
                drawConfirmPrompt();
            }
        } else {
            game.drawEffect(uiFrames.frames[0], 120, -160);
        }

        // cornerBlink wraps at 10, an even number, so its parity alternates sprites 0 and 1 on every
        // call without a jump at the wrap.
        cornerBlink++;
        if (cornerBlink >= 10) cornerBlink = 0;
        if (confirmNewGame != 1) {
            graphics.drawImage(sprites[cornerBlink % 2], 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

// ─────────────────────────────────────────────────────────────
// 提示页
// ─────────────────────────────────────────────────────────────
    public final void paintSaveResult(Image[] images, int resultKind) {
        // resultKind 0 shows a one-line notice and 1 shows the two success lines spread by
        // lineHeight; any other value draws nothing.
        if (resultKind == 0) {
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("C\u1eeda h\u00e0ng examplestore ... ...", 120, 144, 17, graphics, fonts[0], 0xffffff, 0, 0);

        } else if (resultKind == 1) {
            // 存档成功
            drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);

            String line1 = "L\u01b0u tr\u1eef th\u00e0nh c\u00f4ng";
            drawShadowedString(line1, 120, 144 - (lineHeight + 4) / 2, 17, graphics, fonts[0], 0xffffff, 0, 0);

            String line2 = "Cu\u00f4\u0323c s\u00f4\u0301ng ma thu\u00e2\u0323t \u0111\u00e2\u0300y \u0111u\u0309.";
            drawShadowedString(line2, 120, 144 + (lineHeight + 4) / 2, 17, graphics, fonts[0], 0xffffff, 0, 0);
        }
    }

// ─────────────────────────────────────────────────────────────
// 提升属性预览页
// ─────────────────────────────────────────────────────────────
    public final void paintUpgrade(Image[] images, FrameSet frames, CharacterStats stats) {
        // The upgrade page draws background tile 12, frame part 4 and a title at y 90 before the
        // stat text.
        drawTiles(images, ImageBank.sprites[29].frames[12], 0, 320, ImageBank.sprites[29].modules, (byte) 1,
                0, 0, 29, 0, 0, 240, 320);

        game.drawEffect(frames.frames[4], 0, 0);
        drawShadowedString("N\u00e2ng c\u00e2\u0301p !", 120, 90, 17, graphics, fonts[0], 0xffffff, 0, 0);

        // 构建属性提升描述
        String desc = "C\u00e2\u0301p \u0111\u00f4\u0323: " + stats.level[2] + "-->#2" + stats.level[0]
                + "#n#0 Cu\u1ed9c s\u1ed1ng:" + stats.hp[2] + "-->#2" + stats.hp[0]
                + "#n#0 Ma thu\u00e2\u0323t:" + stats.mp[2] + "-->#2" + stats.mp[0]
                + "#n#0 T\u1ea5n c\u00f4ng:" + stats.attack[2] + "-->#2" + stats.attack[0]
                + "#n#0 Ma thu\u00e2\u0323t:" + stats.defense[2] + "-->#2" + stats.defense[0];

        // Each stat in desc shows entry 2 of its array before the arrow and entry 0 after it, with
        // the "#2" and "#n#0" sequences passed unchanged to drawWrappedText as one block at
        // (35,114).
        drawWrappedText(graphics, desc, 0, 35, 114, 24, 370, fonts[0], 0);
    }

	/*
	 * Draws the game's full-screen menu and information pages: challenge results, a weapon-upgrade
	 * notice, department briefings, elapsed-time pages, a yes/no prompt and back and skip labels. Each
	 * page method first paints a background tile from sprite bank 29. It then lays text over it
	 * through the shared static graphics context, reading scores, settings and tables from the
	 * GameState held in game. Apart from the timeParts buffer, the pages keep no state of their own,
	 * so any of them can be called once per repaint. drawChallengeResult also advances
	 * game.pageTimer[0] on each call to reveal its rows over time.
	 */
	/**
	 * Every coordinate assumes a 240×320 screen, with 120 as the horizontal centre. Anchors 17, 20, 24
	 * and 40 are the MIDP Graphics combinations TOP|HCENTER, TOP|LEFT, TOP|RIGHT and BOTTOM|RIGHT.
	 */

	/**
	 * The attack figure is weaponPower[weaponSlot] * pow(baseAttack[weaponType] * percentTable[1][weaponRefine] /
	 * 100, level - 1) / pow(100, level - 1). It is computed once with oldLevel and once with
	 * info.weaponLevel. The inner product is divided by 100 before scaling, so baseAttack 45 with
	 * percentTable 130 gives 5850 / 100 = 58, dropping the fraction.
	 */
	public final void drawWeaponUpgrade(Image[] gfx, FrameSet frames, int oldLevel, CharacterStats info) {
		// Background tile 12 covers the whole screen, then layer 4 of the given FrameSet is drawn
		// over it at the origin.
		drawTiles(gfx, ImageBank.sprites[29].frames[12], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		game.drawEffect(frames.frames[4], 0, 0);
		drawShadowedString("C\u1ea5p \u0111\u1ed9 v\u0169 kh\u00ed khuy\u1ebfn m\u00e3i !", 120, 90, 17, graphics, fonts[0], 16777215, 0, 0);
		// The # codes inside the string go to drawWrappedText unchanged. The extra suffix after
		// the new level is added only when info.weaponLevel is 4 or more.
		String infoText = "C\u00e2\u0301p \u0111\u00f4\u0323: " + oldLevel + "-->#2" + info.weaponLevel + (info.weaponLevel >= 4 ? "#1(l\u00ean c\u00e2\u0301p)" : "") + "#n#0 T\u1ea5n c\u00f4ng:" + (game.weaponPower[info.weaponSlot] * GameState.pow(game.baseAttack[info.weaponType] * game.percentTable[1][info.weaponRefine] / 100, oldLevel - 1) / GameState.pow(100, oldLevel - 1)) + "-->#2" + (game.weaponPower[info.weaponSlot] * GameState.pow(game.baseAttack[info.weaponType] * game.percentTable[1][info.weaponRefine] / 100, info.weaponLevel - 1) / GameState.pow(100, info.weaponLevel - 1));
		drawWrappedText(graphics, infoText, 0, 50, 114, 24, 340, fonts[0], 0);
		drawWrappedText(graphics, "Xin ch\u00fac m\u1eebng, b\u1ea1n s\u1ebd c\u00f3 \u0111\u01b0\u1ee3c m\u1ed9t c\u01a1 h\u1ed9i \u0111\u1ec3 n\u00e2ng c\u00e2\u0301p v\u0169 kh\u00ed.", 0, 40, 162, 24, 165, fonts[0], 0);
	}

	/**
	 * Result page for challenge stages 13, 16, 20, 23, 26 and 29. Any other stage shows only the
	 * background, the row at y 84 and the confirm key. Each row appears once the timer passes its
	 * threshold (10, 20 … 70), so rows are revealed one after another over about 70 repaints and
	 * then stay.
	 */
	public final void drawChallengeResult(Image[] gfx) {
		// The <= 70 test stops the counter at 71, so it stays bounded while the page remains open
		// and all rows keep showing.
		if (game.pageTimer[0] <= 70) game.pageTimer[0]++;
		drawTiles(gfx, ImageBank.sprites[29].frames[0], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(fonts[0]);
		graphics.setColor(0);
		if (game.gameMode == GameState.TIME_TRIAL) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ti\u00eau di\u00ea\u0323t nhanh", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			// Multiplying before dividing matters, because 80 / 1000 alone is 0 in integer
			// arithmetic. A count of 250 gives 250 * 80 / 1000 = 20.
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.challengeTime[0] * 80 / 1000 + " gi\u00e2y ", 120, 108, 17);
			// Index 0 is the current run and index 1 the value it is compared with. For this stage
			// the smaller one is shown as best, and the record line needs index 0 strictly below
			// index 1.
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + ((game.challengeTime[0] >= game.challengeTime[1] ? game.challengeTime[1] : game.challengeTime[0]) * 80 / 1000) + " gi\u00e2y ", 120, 132, 17);
			if (game.challengeTime[0] < game.challengeTime[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 cu\u0309a 100 gi\u00e2y: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("M\u00e1u l\u1ea1nh th\u1ea7n c\u1ea5p ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.gameMode == GameState.KILLS) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ti\u00eau di\u00ea\u0323t hoa\u0300n toa\u0300n qua\u0301i v\u00e2\u0323t", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.maxDeaths[0] + " Gi\u00ea\u0301t ", 120, 108, 17);
			// Here the larger value counts as best, and a record needs index 0 strictly above
			// index 1. Stages 20 and 29 follow the same rule, while 23 and 26 prefer the smaller
			// value like stage 13.
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.maxDeaths[0] <= game.maxDeaths[1] ? game.maxDeaths[1] : game.maxDeaths[0]) + " Gi\u00ea\u0301t ", 120, 132, 17);
			if (game.maxDeaths[0] > game.maxDeaths[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 ti\u00eau di\u00ea\u0323t 1000 qua\u0301i v\u00e2\u0323t: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("M\u1ee9c \u0111\u1ed9 s\u01b0\u0301c ma\u0323nh cu\u0309a Thi\u00ean Ch\u00faa ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.gameMode == GameState.TIME_LIMIT) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Truy\u00ea\u0323n tranh ma quy\u0309", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.maxHits[0] + "Ngay c\u1ea3 ", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.maxHits[0] <= game.maxHits[1] ? game.maxHits[1] : game.maxHits[0]) + "Ngay c\u1ea3 ", 120, 132, 17);
			if (game.maxHits[0] > game.maxHits[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("Th\u00e0nh t\u00edch \u0111\u1ea1t \u0111\u01b0\u1ee3c l\u00ean \u0111\u1ebfn 1000 v\u1edbi: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("Kha\u0301m pha\u0301 c\u00e2\u0301p \u0111\u00f4\u0323 truy\u1ec7n tranh ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.gameMode == GameState.TITAN) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ti\u00eau di\u00ea\u0323t th\u00e2\u0300n titan", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.minAttacks[0] + "Ta\u0323m d\u01b0\u0300ng", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.minAttacks[0] >= game.minAttacks[1] ? game.minAttacks[1] : game.minAttacks[0]) + "Ta\u0323m d\u01b0\u0300ng", 120, 132, 17);
			if (game.minAttacks[0] < game.minAttacks[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 trong 10 v\u00f2ng: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("C\u01a1n th\u1ecbnh n\u1ed9 c\u1ee7a Thi\u00ean Ch\u00faa c\u1ea5p ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.gameMode == GameState.PERFECT) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ho\u00e0n h\u1ea3o", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.minDamage[0] + " \u0111au", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.minDamage[0] >= game.minDamage[1] ? game.minDamage[1] : game.minDamage[0]) + " \u0111au", 120, 132, 17);
			if (game.minDamage[0] < game.minDamage[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 500 qua\u0301i v\u00e2\u0323t b\u1ecb th\u01b0\u01a1ng: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("\u0110\u1ee9c ch\u00faa tr\u1eddi se\u0303 th\u1eafng th\u00ea\u0301 gi\u01a1\u0301i ma quy\u0309", 120, 204, 17);
		} else if (game.gameMode == GameState.STREAK) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Kh\u00f4ng c\u00f3 gi\u1edbi h\u1ea1n v\u1ec1 s\u01b0u t\u00e2\u0323p", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.battleStreak[0] + "Ng\u01b0\u01a1\u0300i ch\u01a1i ", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.battleStreak[0] <= game.battleStreak[1] ? game.battleStreak[1] : game.battleStreak[0]) + "Ng\u01b0\u01a1\u0300i ch\u01a1i ", 120, 132, 17);
			if (game.battleStreak[0] > game.battleStreak[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("Th\u00e0nh t\u00edch \u0111\u1ea1t \u0111\u01b0\u1ee3c l\u00ean \u0111\u1ebfn c\u00e2\u0301p 100: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("C\u1ea5p phe\u0301p thu\u00e2\u0323t c\u1ee7a Thi\u00ean Ch\u00faa", 120, 204, 17);
		}
		// Drawn for every stage outside the branches once the timer reaches 20. It is placed at y
		// 84, between the title and the first result row.
		if (game.pageTimer[0] >= 20) graphics.drawString("M\u1ed9t th\u00e1ch th\u1ee9c v\u01b0\u0300a hoa\u0300n tha\u0300nh.", 120, 84, 17);
		// Tile 16 is drawn after all the text so it lies on top. The confirm label is then drawn
		// over it at the bottom-left.
		drawTiles(gfx, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 16777215, 7213836, 0);
	}

	/**
	 * setTextStyle(0, fonts[0]) must run first because the loop calls graphics.drawString
	 * directly, which uses whatever colour and font the context holds. The second of the four
	 * lines ends with game.player.level[0].
	 */
	public final void drawIntroText(Image[] gfx, FrameSet frames) {
		drawTiles(gfx, ImageBank.sprites[29].frames[12], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		game.drawEffect(frames.frames[4], 0, 0);
		String[] lines = { "Li\u00ean quan \u0111\u1ebfn nh\u1eefng th\u00e1ch th\u1ee9c, ng\u01b0\u1eddi d\u00e2n ", "C\u1ea5p s\u1ebd thay \u0111\u00f4\u0309i th\u00e0nh " + game.player.level[0], " c\u1ea5p, nh\u1eefng th\u00e1ch th\u1ee9c li\u00ean quan \u0111\u1ec3 l\u1ea1i ", "S\u1ebd \u0111\u01b0\u1ee3c t\u1ef1 \u0111\u1ed9ng kh\u00f4i ph\u1ee5c." };
		setTextStyle(0, fonts[0]);
		for (int i = 0; i < lines.length; i++) graphics.drawString(lines[i], 120, 90 + i * 24, 17);
	}

	/**
	 * bossMark - 14 indexes the table, whose filled rows are 1, 2, 4, 7, 8 and 10–13. So bossMark must be
	 * 15, 16, 18, 21, 22 or 24–27, for example bossMark 21 → row 7. An empty row throws at the first
	 * [0] access.
	 */
	public final void drawBossIntro(Image[] gfx, FrameSet frames, short bossMark, int stageIdx) {
		drawTiles(gfx, ImageBank.sprites[29].frames[12], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		game.drawEffect(frames.frames[4], 0, 0);
		final String[][] data = {
			new String[0],
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Gia\u0301p s\u0103\u0301t ba\u0323c", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 7", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 90" },
			{ "Tr\u01b0\u1edfng ph\u00f2ng : ch\u00f3 ba \u0111\u00e2\u0300u.", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 10", "C\u00e1c khu v\u01b0\u0323c t\u1ea5n c\u00f4ng: 180" },
			new String[0],
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Succubus", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 15", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 250" },
			new String[0], new String[0],
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Th\u1ea7n ch\u1ebft", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 35", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 340" },
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Th\u00e0nh ph\u1ed1 ma qu\u1ef7", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 45", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 400" },
			new String[0],
			{ "Tr\u01b0\u1edfng ph\u00f2ng : B\u1ea3o v\u1ec7 \u0111\u1ecba ng\u1ee5c", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 63", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 450" },
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Qu\u1ef7 d\u01b0\u0309 tha\u0300nh ph\u00f4\u0301", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 72", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 550" },
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Quy\u0309 \u0111i\u0323a ngu\u0323c", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 100", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 500" },
			{ "Tr\u01b0\u1edfng ph\u00f2ng : Emilia", "Khuy\u1ebfn ngh\u1ecb c\u1ea5p : 150", "Ca\u0301c khu v\u01b0\u0323c t\u00e2\u0301n c\u00f4ng: 250" }
		};
		drawShadowedString(data[bossMark - 14][0], 120, 90, 17, graphics, fonts[0], 16777215, 0, 0);
		setTextStyle(0, fonts[0]);
		graphics.drawString(data[bossMark - 14][1], 120, 114, 17);
		if (bossMark != 14) {
			graphics.drawString("L\u00e3nh \u0111\u1ea1o thu\u1ed9c: ", 40, 138, 20);
			// The name comes from game.texts[1][0][1] at stageIdx and is coloured by
			// getStageColor for the same index. The table's third row follows in red (16711680).
			drawShadowedString(game.texts[1][0][1][stageIdx], 120, 162, 17, graphics, fonts[0], getStageColor(stageIdx), 0, 0);
			drawText(data[bossMark - 14][2], 120, 186, 17, 16711680, fonts[0]);
		}
	}

	/**
	 * splitTime fills timeParts before either branch runs. newRecord 0 and 1 differ only in the
	 * heading line, and any other value leaves just the background.
	 */
	public final void drawTimeScore(Image[] gfx, int ticks, short newRecord) {
		drawTiles(gfx, ImageBank.sprites[29].frames[76], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		splitTime(ticks, timeParts);
		if (newRecord == 0) {
			drawText("Th\u1eddi gian :", 120, 180, 17, 0, fonts[0]);
			drawText(timeParts[0] + " Th\u1eddi gian " + timeParts[1] + " \u0110i\u1ec3m " + timeParts[2] + " gi\u00e2y ", 120, 204, 17, 0, fonts[0]);
		} else if (newRecord == 1) {
			drawText("Th\u00eam l\u01b0u tr\u01b0\u0303 m\u01a1\u0301i !", 120, 180, 17, 0, fonts[0]);
			drawText(timeParts[0] + " Th\u1eddi gian " + timeParts[1] + " \u0110i\u1ec3m " + timeParts[2] + " gi\u00e2y ", 120, 204, 17, 0, fonts[0]);
		}
	}

	public final void drawSkipButton() {
		// Anchored bottom-right at the screen corner (240, 320), so the grey text ends exactly at
		// that corner.
		drawText("B\u1ecf qua", 240, 320, 40, 4144959, fonts[0]);
	}

	// Yes/No prompt warning that saved progress will be lost
	private void drawConfirmPrompt() {
		// Black band over the bottom 76 rows (y 244–319) with a white outline. The two message
		// lines go at y 254 and 276.
		fillArea(0, 244, 240, 76, 0);
		drawFrame(0, 244, 239, 75, 16777215);
		String[] lines = { "Ch\u01a1i la\u0323i ca\u0301c l\u01b0u tr\u01b0\u0303 se\u0303 bi\u0323 m\u00e2\u0301t.", "Ba\u0323n \u0111a\u0309 ch\u0103\u0301c ch\u0103\u0301n ch\u01b0a ?" };
		for (int i = 0; i < lines.length; i++) drawText(lines[i], 120, 254 + i * 22, 17, 16777215, fonts[0]);
		// Both labels use a top-left anchor at y 320 - lineHeight, so lineHeight must be at
		// least the text height for them to appear on screen. The right label starts charWidth + 5
		// px in from the right edge.
		drawText("Co\u0301", 5, 320 - this.lineHeight, 20, 16777215, fonts[0]);
		drawText("Kh\u00f4ng", 240 - this.charWidth - 5, 320 - this.lineHeight, 20, 16777215, fonts[0]);
	}

	/**
	 * game.counters[123] picks the text. A value of 1 shows introTexts, and 2 shows the rows of
	 * dialogTexts[dialogIndex] and then calls game.releaseKeys(). Other values show only the background and
	 * confirm key. The cancel key, anchored TOP|RIGHT at x 237, is added only when the value is 2.
	 */
	public final void drawReviveDialog(Image[] gfx, byte dialogIndex) {
		fillArea(0, 0, 240, 320, 0);
		drawTiles(gfx, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		if (game.counters[123] == 1) {
			for (int i = 0; i < this.introTexts.length; i++) drawText(this.introTexts[i], 120, 122 + i * 24, 17, 0, fonts[0]);
		} else if (game.counters[123] == 2) {
			for (int i = 0; i < dialogTexts[dialogIndex].length; i++) drawText(dialogTexts[dialogIndex][i], 120, 122 + i * 24, 17, 0, fonts[0]);
			game.releaseKeys();
		}
		drawTiles(gfx, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 16777215, 7213836, 0);
		if (game.counters[123] == 2) {
			drawTiles(gfx, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
			drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 16777215, 7213836, 0);
		}
	}

	/**
	 * The image game.imageIds[57][0] is drawn with its top edge at y = scrollX. While scrollX is
	 * negative, rows 0–79 and 200–319 are painted black, so the image shows only in the middle
	 * band from 80 to 199. The back label is drawn before these masks, so the lower mask covers it
	 * until scrollX reaches 0.
	 */
	public final void drawPictureScreen(Image[] gfx) {
		graphics.drawImage(gfx[game.imageIds[57][0]], 0, scrollX, 20);
		drawText("Quay la\u0323i", 240, 320, 40, 16777215, fonts[0]);
		if (scrollX < 0) {
			fillArea(0, 0, 240, 80, 0);
			fillArea(0, 200, 240, 120, 0);
		}
	}

/*
 * Draws the game's full-screen 240x320 overlay screens: a hero slot panel that appears in timed
 * steps, a fading dialog sequence over the map units, item detail and confirmation panels, and a
 * sound on/off prompt. Every method reads shared state from the GameState in canvas and draws into
 * the static graphics through drawTiles, drawText, drawShadowedString and the wrapped-text
 * helpers. The fade, scroll and timeline fields keep their values between calls, so each call
 * draws one frame and advances any animation by one step. animTimer is only read here, as a
 * timeline; it must be advanced elsewhere for the slot panel to unfold.
 */

    /**
     * Draws the hero's three slot rows in a staged reveal keyed on animTimer. Each row's value
     * comes from slots[player.weaponSlot] at indices 4, 6 and 8 (3 + 2i + 1). Row 0's icon and name
     * appear at once and its highlight frame at 12; row 1 shows its icon and name at 24 and its
     * highlight at 36; row 2 at 48 and 60. The selection highlight and label follow at 72 and a
     * final sprite at 84.
     */
    public final void drawSlotPanel(Image[] images, byte[][] slots)
    {
        // The two full-screen backgrounds are drawn first so that the rows and highlights overlay
        // them.
        drawTiles(images, ImageBank.sprites[29].frames[76], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawTiles(images,ImageBank.sprites[29].frames[31], 0, 288, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // findCombo returns -1 for an unknown code, and then no selection is drawn; the
        // highlight frame is 45 plus that index.
        if(GameState.findCombo(game.socketGrades)!=-1&&animTimer>=72){
        drawTiles(images,ImageBank.sprites[29].frames[45+GameState.findCombo(game.socketGrades)], 0, 288, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // Side effect: drawing stores the resolved index into the shared state, so other code
        // reading comboIndex sees it only after this has run with animTimer at 72 or more.
        this.game.comboIndex=GameState.findCombo(game.socketGrades);
        // Labels exist only for indices 0 to 26; other indices draw the highlight without text.
        if(this.game.comboIndex>=0&&this.game.comboIndex<=26)
        {drawShadowedString(new StringBuffer().append(skillNames[this.game.comboIndex]).toString(), 60, 190, 17, 
                MenuCanvas.graphics, this.fonts[0], 16777215, 0, 0);}
        }
        // Rows are spaced 24 px apart: icons at y = 320 - (170 + 24i), e.g. 150, 126, 102, and
        // names at y = 171 + 24i, e.g. 171, 195, 219.
        for(int i=0;i<3;++i)
        {
            if(i==0){
                // Only the highlight frame waits for the timeline; row 0's icon and name below are
                // drawn from the first frame.
                if(animTimer>=12)
            drawTiles(images, ImageBank.sprites[29].frames[22+GameState.gradeOf(slots[this.game.player.weaponSlot][3+(i<<1)+1])*3], 0, 288, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // skillIcons maps the slot value to a frame of tile set 30.
                drawTiles(images, ImageBank.sprites[30].frames[this.game.skillIcons[slots[this.game.player.weaponSlot][3+i*2+1]]], 100, 320-(170+i*24), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                // The name comes from texts[1][0][6] at the slot value, coloured by colorForLevel
                // on that same value.
                drawShadowedString(this.game.texts[1][0][6][slots[this.game.player.weaponSlot][3+(i<<1)+1]], 140, 178+i*24-7, 20, 
                        MenuCanvas.graphics, this.fonts[0], colorForLevel(slots[this.game.player.weaponSlot][3+(i<<1)+1]), 0, 0);
            }
            else if(i==1){
                if(animTimer>=36)
                    drawTiles(images,ImageBank.sprites[29].frames[23+GameState.gradeOf(slots[this.game.player.weaponSlot][3+(i<<1)+1])*3], 0, 288, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                if(animTimer>=24)
                {
                    drawTiles(images,ImageBank.sprites[30].frames[this.game.skillIcons[slots[this.game.player.weaponSlot][3+i*2+1]]], 100, 320-(170+i*24), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawShadowedString(this.game.texts[1][0][6][slots[this.game.player.weaponSlot][3+(i<<1)+1]], 140, 178+i*24-7, 20, 
                            MenuCanvas.graphics, this.fonts[0], colorForLevel(slots[this.game.player.weaponSlot][3+(i<<1)+1]), 0, 0);
                }
            }
            else if(i==2){
                if(animTimer>=60)
                    drawTiles(images,ImageBank.sprites[29].frames[24+GameState.gradeOf(slots[this.game.player.weaponSlot][3+(i<<1)+1])*3], 0, 288, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                if(animTimer>=48)
                {
                    drawTiles(images,ImageBank.sprites[30].frames[this.game.skillIcons[slots[this.game.player.weaponSlot][3+i*2+1]]], 100, 320-(170+i*24), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawShadowedString(this.game.texts[1][0][6][slots[this.game.player.weaponSlot][3+(i<<1)+1]], 140, 178+i*24-7, 20, 
                            MenuCanvas.graphics, this.fonts[0], colorForLevel(slots[this.game.player.weaponSlot][3+(i<<1)+1]), 0, 0);
                }                
            }
        }
        if(animTimer>=84)
        this.game.drawEffect(game.mapFrames.frames[6], 0, 0);
    }

    /**
     * Clears to black, draws every visible unit, then if a dialog is active runs one step of the
     * fade state machine and draws the current line. For dialog indices 1, 3, 6 and 8 a picture
     * made of tile set 40 frames is drawn over it, and a fixed label goes in the bottom-right
     * corner.
     */
    public final void drawDialogSequence(Image[] images, String[][][] dialogs, int alpha, int step, int contentIndex)
    {
        // Full-screen black fill removes the previous frame; the grey text fade relies on this
        // black background.
        fillArea(0, 0, 240, 320, 0);
        {
            // units is a jagged 2D array; null entries and units that are hidden or not visible
            // are skipped.
            if(this.game.units!=null&&this.game.units.length>0)
            {
                for(int k=0;k<this.game.units.length;++k)
                for(int j=0;j<this.game.units[k].length;++j)
                {
                    if(this.game.units[k][j]!=null&&!this.game.units[k][j].hidden&&this.game.units[k][j].visible)
                    {
                        drawUnit(this.game.units[k][j],this.game.images,0,0);
                    }
                }
            }
        }
        if(this.storyIndex>=0)
        {
            // Each dialog is an array of lines, and column 1 of a line holds the text to draw.
            String[][] text=dialogs[this.storyIndex];
            // fade in, hold for a few frames, fade out, then move on to the next line
            if(this.cursorY==0)
            {
                // Fade-in adds 20 per frame: 0, 20, …, 240, then 260 is clamped to 255 on the 13th
                // frame and the hold phase starts.
                if(this.counter<=255)
                {
                this.counter += 10*2;
                if (this.counter >= 255)
                {
                    this.counter = 255;
                    this.cursorY = 1;
                }
                }
            }
            else if (this.cursorY == 1)
            {
                this.counter = 255;
                // The hold lasts 5 frames, then the counter is reset for the next hold.
                ++this.phaseTicks[0];
                if (this.phaseTicks[0] == 5)
                {
                    this.cursorY = 2;
                    this.phaseTicks[0] = 0;
                }
            }
            else if (this.cursorY == 2)
            if (this.counter >= 0)
            {
            // Fade-out subtracts 10 per frame: from 255 it reaches -5 on the 26th frame, is
            // clamped to 0, and the next line starts fading in.
            this.counter -= 10;
            if (this.counter <= 0)
            {
                    this.counter = 0;
                    this.cursorY = 0;
                    // After the last line, advance() on the game state takes over and cursorX is
                    // left at the last index.
                    if (this.cursorX < text.length - 1)
                    {++this.cursorX;}
                    else
                        this.game.advance();                
            }
            }
            MenuCanvas.graphics.setColor(this.counter, this.counter, this.counter);
	    // The line is wrapped starting at x=20, with lineHeight as its line spacing.
	    drawWrappedText(MenuCanvas.graphics, text[this.cursorX][1], 0, 20, 220, this.lineHeight, 200, 
                       this.fonts[0], 1);    
        }
        {
            // Only these dialog indices get a picture: a base frame at (120,120) plus overlay
            // frames chosen per index.
            if(this.storyIndex==1||this.storyIndex==3||this.storyIndex==6||this.storyIndex==8||this.storyIndex==8)
            {
               // Tile set 40 may not be loaded, and then the picture is skipped.
               if(ImageBank.sprites[40]!=null)
               {
                   drawTiles(images,ImageBank.sprites[40].frames[0], 120, 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                   switch(this.storyIndex)
                   {
                       case 1:
                           drawTiles(images,ImageBank.sprites[40].frames[2], 120+(this.slideOffsets[0]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(images,ImageBank.sprites[40].frames[3], 120+(this.slideOffsets[1]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                       case 3:
                           drawTiles(images,ImageBank.sprites[40].frames[1], 120, 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                           case 6:
                           drawTiles(images,ImageBank.sprites[40].frames[6], 120+(this.slideOffsets[0]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(images,ImageBank.sprites[40].frames[3], 120+(this.slideOffsets[1]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                       case 8:
                           drawTiles(images,ImageBank.sprites[40].frames[2], 120+(this.slideOffsets[0]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(images,ImageBank.sprites[40].frames[3], 120+(this.slideOffsets[1]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                       case 9:
                           drawTiles(images,ImageBank.sprites[40].frames[5], 120+(this.slideOffsets[0]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(images,ImageBank.sprites[40].frames[4], 120+(this.slideOffsets[1]), 120, ImageBank.sprites[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                   }
                }
            }
        }
        // Anchor 40 equals Graphics.RIGHT|BOTTOM, so the label's bottom-right corner sits at the
        // screen corner (240,320).
        drawText("B\u1ecf qua", 240, 320, 40, 4144959, this.fonts[0]);
}

    /**
     * Draws the detail panel for item typeInt, choosing the layout by its category in
     * types[typeInt][1]. Category 0 shows an optional hint and a sprite below the hero, 8 a
     * description box, 9 confirmation panels while screenState[0] is 7, and 1 to 6, 15 and 16 a
     * description with an optional image. Nothing is drawn when typeInt is 0 or less; column 2 of
     * the types row is the id used to index the text tables.
     */
    public final void drawItemDetail(FrameSet item1,FrameSet item2,short subtypeInt
    ,short otherType,int typeInt,short[][] types,String[][][][] names,Image[] images)
    {
        if(typeInt>0)
        {
            drawText(this.message,-20,-30, 24, 16711680, this.fonts[0]);
            if(types[typeInt][1]==0){
                if(game.showHint){
                  // Hints are indexed from typeInt - 18, so a category-0 item with a hint must
                  // have typeInt of at least 18; the position follows the hero, shifted by the
                  // camera offsets.
                  drawShadowedString(game.hintTexts[typeInt-18],game.hero.posX-game.camera[0]-game.counters[19],-game.hero.posY+230+game.camera[1]+game.counters[20], 17, 
                        MenuCanvas.graphics, this.fonts[0], 16767232, 0, 0);
                }
                game.drawEffect(item1.frames[5], game.hero.posX ,
                game.hero.posY+80);
            }
            else if(types[typeInt][1]==8)
            {
                // counters[43] picks the column of the text table used for every description here.
                String description = names[0][0][types[typeInt][2]][game.counters[43]];
                if(subtypeInt>0){
                    drawTiles(images,ImageBank.sprites[29].frames[76], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    if(otherType==0)
                    game.drawEffect(item2.frames[6],0,0);     
                    this.setTextStyle(0, this.fonts[0]);
                    // Ids 53 to 79 also list extra effects: elementNames and texts[1][0][2] take
                    // id - 53 (0 to 26), and texts[1][0][7] takes id - 13 (40 to 66).
                    if (types[typeInt][2]<53||types[typeInt][2]>79)
                    {
                        drawWrappedText(MenuCanvas.graphics, description, 0, 10, 240-68, 21, 225, 
                        this.fonts[0], 0);
                    }
                    else
                    {
                        drawWrappedText(MenuCanvas.graphics, new StringBuffer().append("K\u00edch ho\u1ea1t c\u00e1c hi\u1ec7u \u1ee9ng \u1ea9n : #n")
                        .append(description).append(game.elementNames[types[typeInt][2]-53]).append(game.texts[1][0][2][types[typeInt][2]-53]).toString(),
                        0, 10, 240-68, 21, 225, this.fonts[0], 0);
                        drawAlignedString(0, 10, 214, 220,21,10,game.texts[1][0][7][types[typeInt][2]-53+40],0);                                               
    	                // The width estimate is character count times one column width, e.g. 20
    	                // characters × 12 = 240.
    	                this.scrollOffsets[1]=game.texts[1][0][7][types[typeInt][2]-53+40].length()*this.charWidth; 
                        this.scrollOffsets[0]+=2;
                        // The scroll position wraps to 0 once it passes width + 220; with a width
                        // of 240 it wraps at 460, after 230 frames at 2 px each.
                        if(this.scrollOffsets[0]>=this.scrollOffsets[1]+240-20){
                            this.scrollOffsets[0]=0;
                        }
                    }
                }
            }
            else if(types[typeInt][1]==9)
            {
                if(this.game.screenState[0]==GameState.PROMPT)
                {
                drawTiles(images,ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // Items 201 and 202 show a stage-specific question; in other stages the lines of
                // names[0][1][id] are drawn 26 px apart from y=131.
                if(typeInt==201||typeInt==202){
                    drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    if(this.game.gameMode==GameState.STORY_MODE){  
                        drawText("V\u00e0o s\u1ef1 bi\u1ebfn d\u1ea1ng c\u1ee7a kh\u00f4ng gian ?", 120, 147, 17, 0, this.fonts[0]);         
                    }
                    else if(this.game.gameMode==GameState.STREAK&&this.game.subStage==0)
                    {
                        drawText("V\u00e0o s\u1ef1 bi\u1ebfn d\u1ea1ng c\u1ee7a kh\u00f4ng gian ?", 120, 117, 17, 0, this.fonts[0]);   
                        drawText("\u0110i\u1ec1u n\u00e0y s\u1ebd l\u00e0m gi\u00e1n \u0111o\u1ea1n nh\u1eefng th\u00e1ch th\u1ee9c", 120, 142, 17, 0, this.fonts[0]);   
                        drawText("Ch\u01b0a co\u0301 l\u01b0u tr\u01b0\u0303 !", 120, 167, 17, 0, this.fonts[0]);   
                    }
                    else if(this.game.gameMode==GameState.STREAK&&this.game.subStage==2)
                    {
                        drawText("C\u00f3 n\u00ean ti\u1ebfp t\u1ee5c th\u00e1ch th\u1ee9c ?", 120, 147, 17, 0, this.fonts[0]);   
                    }
                    else
                        for(int i=0;i<names[0][1][types[typeInt][2]].length;++i)
                        {
                            drawText(names[0][1][types[typeInt][2]][i], 120, 126+i*26+5, 17, 0, this.fonts[0]);
                        }
                }
                else if(typeInt==235){
                drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawTiles(images, ImageBank.sprites[29].frames[12], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // counters[122] set to -1 selects the fixed offer text, including player.gold[1] as
                // the price; otherwise the lines of game.lines[counters[122]] are drawn 24 px
                // apart from y=90.
                if(this.game.counters[122]==-1)
                {
                    drawText("Ti\u00eau di\u00ea\u0323t toa\u0300n b\u00f4\u0323 \u0111i\u00ea\u0309m kinh nghi\u1ec7m t\u0103ng g\u00e2\u0301p 3 l\u00e2\u0300n!", 120, 90, 17, 0, this.fonts[0]);
                    drawText("M\u00f4\u0303i mu\u0323c co\u0301 th\u00ea\u0309 co\u0301 ", 120, 114, 17, 0, this.fonts[0]);
                    drawText("B\u00e2\u0301t kha\u0309 chi\u00ea\u0301n ba\u0323i trong 3 ph\u00fat", 120, 138, 17, 0, this.fonts[0]);
                    drawText(new StringBuffer().append("C\u1ea7n ph\u1ea3i chi ti\u00eau: ").append(this.game.player.gold[1]).toString(), 120, 162, 17, 0, this.fonts[0]);
                    drawText("Co\u0301 ngay l\u1eadp t\u1ee9c nh\u1eadp va\u0300o ?", 120, 186, 17, 0, this.fonts[0]);
                }
                else
                for(int i=0;i<this.game.lines[this.game.counters[122]].length;++i){
                    drawText(this.game.lines[this.game.counters[122]][i], 120, 90+i*24, 17, 0, this.fonts[0]);
                }
               }
               else if(typeInt>=189&&typeInt<=198)
               {
                   // Items 189 to 198 map to weapon index 0 to 9, which indexes bonuses,
                   // damageLimits, maxAttacks, maxDamage and powers.
                   int index=typeInt-189;
                   drawTiles(images, ImageBank.sprites[29].frames[12], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                   drawText("Ti\u1ebfp c\u1eadn v\u1edbi v\u0169 kh\u00ed m\u1edbi: ", 40, 90, 20, 0, this.fonts[0]);
                   drawShadowedString(names[1][0][1][index],120,114, 17, MenuCanvas.graphics, this.fonts[0], getStageColor(index), 0, 0);
                   // The weaponTable row is picked by counters[12]; column 11 is the grade, shown as grade
                   // + 1. The percentage is weaponStats[index][1] × percentTable[0][grade] / 100, e.g. 50 ×
                   // 120 / 100 = 60.
                   drawWrappedText(MenuCanvas.graphics,new StringBuffer().append("Ch\u1ea5t l\u01b0\u1ee3ng +").append(game.weaponTable[game.counters[12]][11]+1).append(",").append("T\u00e2\u0301n c\u00f4ng").append((game.weaponStats[index][1]*game.percentTable[0][game.weaponTable[game.counters[12]][11]])/100).append("%").toString(), 0, 40, 138, 24, 160, this.fonts[0], 0);                                  
// Column 9 is an index into attributeNames, or -1 when there is none, with its bonus in column 10; column
// 12 is an extra value, or -1 when there is none. The four combinations choose the four text forms
// below.
if(game.weaponTable[game.counters[12]][9]==-1)
{
 if(game.weaponTable[game.counters[12]][12]==-1)
 {
  drawText(
  new StringBuffer().
   append(names[1][0][13][index]).
   append("Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed").toString(),
                    40, 162, 20, 0, this.fonts[0]);
 }
 else
 {
  drawText(
   new StringBuffer().
    append(names[1][0][13][index]).
     append("+").append(game.weaponTable[game.counters[12]][12]).
     append("Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed").
     toString()
   , 40, 162, 20, 0, this.fonts[0]);
 }
}
else
{
 if(game.weaponTable[game.counters[12]][12]==-1)
 {
  drawText(
  new StringBuffer().append(names[1][0][13][index]).append(",").
   append(attributeNames[game.weaponTable[game.counters[12]][9]]).
     append("+").
     append(game.weaponTable[game.counters[12]][10]).toString(), 
                    40, 162, 20, 0, this.fonts[0]);
 }
 else
 {
  drawText(
   new StringBuffer().
    append(names[1][0][13][index]).
     append("+").
     append(game.weaponTable[game.counters[12]][12]).
     append(",").append(attributeNames[game.weaponTable[game.counters[12]][9]]).append("+").
     append(game.weaponTable[game.counters[12]][10]).toString()
   , 40, 162, 20, 0, this.fonts[0]);
 }
}
                   // The maximum attack comes from a fixed table for grades 8, 7 and 6; any other
                   // grade computes it from weaponPower, baseAttack and percentTable[1], dividing last so that
                   // integer division keeps the scaled precision.
                   if(game.weaponTable[game.counters[12]][11]==8)
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(game.refineAttack8[index]).toString(),
                    40, 186, 20, 0, this.fonts[0]);
else if(game.weaponTable[game.counters[12]][11]==7)
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(game.refineAttack7[index]).toString(),
                    40, 186, 20, 0, this.fonts[0]);
                   else if(game.weaponTable[game.counters[12]][11]==6)
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(game.refineAttack6[index]).toString(),
                    40, 186, 20, 0, this.fonts[0]);
else
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(game.weaponPower[game.counters[12]]*GameState.pow((game.baseAttack[index]*game.percentTable[1][game.weaponTable[game.counters[12]][11]])/100,3)/GameState.pow(100,3)).toString(),
                    40, 186, 20, 0, this.fonts[0]);
                   drawText("C\u00f3 s\u01b0\u0309 du\u0323ng ng\u1ef1a kh\u00f4ng ba\u0323n ?", 120, 210, 17, 0, this.fonts[0]);
               }
                // These frames and both soft-key labels are drawn for every category-9 item in
                // mode 7, even if typeInt matches none of the branches above.
                drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                // Anchor 24 equals Graphics.RIGHT|TOP, so this label ends at x=237 while the left
                // one, with anchor 20, starts at x=3.
                drawShadowedString("Hu\u0309y", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                }
            }
            else if((types[typeInt][1]>0&&types[typeInt][1]<=6)||types[typeInt][1]==16||types[typeInt][1]==15)
            {
                 // table picks the top level of the names table: 1→2, 2→5, 3→6, 4→7, 5→8, 6→9, 15→3;
                 // category 16 matches no case and keeps 0.
                 int table=0;
                 switch(types[typeInt][1])
                 {
                   case 1:
                       table=2;
                       break;
                   case 2:
                       table=5;
                   break;
                   case 3:
                       table=6;
                   break;
                   case 4:
                       table=7;
                   break;  
                   case 5:
                       table=8;
                   break; 
                   case 6:
                       table=9;
                   break;
                   case 15:
                       table=3;
                   break;                                        
                 }
                 // With subtypeInt 0 only sprite part 9 is drawn, with no text.
                 if(subtypeInt==0){    
                   game.drawEffect(item2.frames[9],0,0);
                 }
                 else
                 {
                    drawTiles(images,ImageBank.sprites[29].frames[76], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    if(otherType==0)
                    game.drawEffect(item2.frames[6],0,0);
                    this.setTextStyle(0, this.fonts[0]);
                    // Item 14 of category 16 takes its text from labels, selected through
                    // menuIndexes[10], rather than from the names table.
                    if(types[typeInt][1]== 16&&typeInt== 14){
                        drawWrappedText(MenuCanvas.graphics,game.labels[game.menuIndexes[10]][0], 0, 10, 240-68, 21, 225, 
                                        this.fonts[0], 0);
                    }else
                    {
                      short imageIndex=0;
                      // Field 0 of the entry is parsed as a tile index and a negative value skips
                      // the image; Short.parseShort throws NumberFormatException if the field is
                      // not a number.
                      if((imageIndex=Short.parseShort(names[table][types[typeInt][2]][game.counters[43]][0]))>=0){
                      drawTiles(images,ImageBank.sprites[33].frames[imageIndex], 0, 320, ImageBank.sprites[33].modules, (byte) 1, 0, 0, 33, 0, 0, 240, 320);
                      }      
                      drawWrappedText(MenuCanvas.graphics, names[table][types[typeInt][2]][game.counters[43]][1], 0, 10, 240-68, 21, 225, 
                      this.fonts[0], 0);
                    }
                }
            }
        }
    }

    /**
     * Draws the sound question over background frame 0, with the two answer labels at the bottom
     * corners, a further centred text line, and a frame drawn last so that it lies on top.
     */
    public final void drawSoundPrompt(Image[] images)
    {
        drawTiles(images, ImageBank.sprites[29].frames[0], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawText("B\u1eadt \u00e2m thanh nha ba\u0323n?", 120, 150, 17, 0, this.fonts[0]);  
        // With a line height of 20 the label sits at y=300 and, being top-anchored, ends at the
        // screen bottom.
        drawText("Co\u0301", 5, 320-this.lineHeight, 20, 0, this.fonts[0]);
        // The right label starts charWidth + 5 px left of the right edge, e.g. x=223 for
        // a width of 12.
        drawText("Kh\u00f4ng", 240-this.charWidth-5, 320-this.lineHeight, 20, 0, this.fonts[0]); 
        drawText("Vi\u00ea\u0323t ho\u0301a va\u0300 crack b\u01a1\u0309i lamgiang.", 120,265, 17, 0, this.fonts[0]);
        drawFrame(40, 60, 160, 200, 0);
    }

/*
 * Draws the full-screen menu pages of a 240x320 game onto the one shared static Graphics graphics:
 * an options page with a four-bar volume meter, an upgrade list, paged help, an about page, exit
 * and quit confirmations, and a pause message. Most pages first paint frame 0 of animation 29 as a
 * background, then their text, then frame 75 as a bottom bar, then the shadowed soft-key labels;
 * that call order decides what ends up on top. Show and hide callbacks go straight to the
 * GameState in game. The title effect keeps its phase and counter in game.counters[87] and
 * counters[88] from one frame to the next. graphics must be non-null before any draw method runs.
 */

	/**
	 * Every layout position below is computed from these fixed dimensions.
	 */
	private static final int SCREEN_WIDTH = 240;
	private static final int SCREEN_HEIGHT = 320;
	int currentState = 0;

	/**
	 * Only the alpha level and color are used. Below 0xff it fills a whole-screen polygon with an
	 * ARGB value made by adding alpha<<24 to color, so color needs a zero top byte. For example,
	 * alpha 0x80 with color 0x000000 gives 0x80000000, a half-transparent black. At 0xff or above
	 * it does a plain opaque fillRect.
	 */
	public static void fillScreen(int alpha,int color,int xPos,int yPos,int width,int height,Graphics g){
		// always draws on the shared screen graphics, not on the given one
		DirectGraphics dg = DirectUtils.getDirectGraphics(graphics);
		// Row 0 holds the corner x values and row 1 the y values, clockwise from the top-left.
		int xx[][] = new int[][]{new int[]{0, SCREEN_WIDTH, SCREEN_WIDTH, 0},new int[]{0, 0, SCREEN_HEIGHT, SCREEN_HEIGHT}};
		// Resets the clip so a clip left by an earlier draw cannot cut the fill short.
		graphics.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		if(alpha<0xff)
			dg.fillPolygon(xx[0],0,xx[1],0,4,color+(alpha<<24)); 
		else{
			graphics.setColor(color);
    		graphics.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
    	}
	}
	
	/**
	 * Treats ticks as a count of 80 ms ticks and fills hms[0..2] with hours, minutes and seconds, so
	 * hms needs at least three slots. Example: ticks=45000 gives 45000*80/1000=3600 s, which becomes
	 * 1, 0, 0. ticks*80 overflows int for ticks above about 26.8 million.
	 */
	private void splitTime(int ticks, int[] hms) {
		int seconds = ticks*80/1000;
		hms[0] = seconds/3600;
		hms[1] = (seconds-hms[0]*3600)/60;
		hms[2] = seconds-hms[0]*3600-hms[1]*60;
	}

	/**
	 * Pads to two digits: 7 becomes "07" and 12 stays "12". Any value below 10, negatives
	 * included, gets the leading zero.
	 */
	private static String padTwoDigits(int t) {
		return new StringBuffer().append(t < 10 ? "0" : "").append(t).toString();
	}
	
	public final void drawOptionsScreen(Image[] tileImg,SoundSettings settings) {
	    drawTiles(tileImg, ImageBank.sprites[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		graphics.setFont(fonts[0]);
		graphics.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		graphics.setColor(0x000000);
		// Width of the label, so the meter can start right where the label text ends.
		int labelWidth=fonts[0].stringWidth("Nh\u1ea1c n\u1ec1n: ")     ;
		graphics.drawString("T\u00f9y Ch\u1ecdn",SCREEN_WIDTH>>1,40,Graphics.TOP|Graphics.HCENTER) ; 
		graphics.drawString("Nh\u1ea1c n\u1ec1n: ",46,150,Graphics.TOP|Graphics.LEFT);
		// The filled-bar count comes from the static level of channel 1. A level of 0 leaves all
		// four outlines empty.
		int musicLevel = SoundSettings.getLevel((byte)1);
		int barCount = 4;
		int xpos = 46+labelWidth;
        graphics.setColor(0);
        // Baseline of the meter: label top 150 plus the font height minus 3, so the bars rise from
        // near the bottom of the label.
        int ypos = 150+this.fonts[0].getHeight()-3;
        int barHeight = 0;
        // volume bars: outlines first, then the filled level
        for (int j = 0; j < barCount; j++) {
        	// Bar heights are 4, 8, 12, 16 via (j+1)<<2. Each bar is 4 px wide at a 5 px step,
        	// leaving a 1 px gap. Example: j=2 gives x=xpos+10, top ypos-12, height 12.
        	barHeight = (j+1)<<2;
            graphics.drawRect(xpos+j*5, ypos-barHeight, 4, barHeight);
        }
        
        graphics.setColor(0);
        for (int j = 0; j < musicLevel; j++) {
        	barHeight = (j+1)<<2;
            graphics.fillRect(xpos+j*5, ypos-barHeight, 4, barHeight);
        }
        
		graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT); 
        // The bar frame is painted after the meter and before the label, so the label stays
        // visible over it.
        drawTiles(tileImg,
                ImageBank.sprites[29].frames[75], 0,
                SCREEN_HEIGHT, ImageBank.sprites[29].modules, (byte) 1,
                0, 0, 29, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, graphics, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
 
	}

	
	public final void paintUpgrade(Image[] images,FrameSet frames,int page) {
	    drawTiles(images, ImageBank.sprites[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		game.drawEffect(frames.frames[15],0, 0) ;
		String []offerNames=new String[]{"M\u01b0\u1eddi ngh\u00ecn ti\u1ec1n","Gi\u1ea3m gi\u00e1 khuy\u00ea\u0301n ma\u0303i","Ma thu\u00e2\u0323t cao nh\u00e2\u0301t"};

		// Places the highlight frame with an offset that moves 26 px per page value, matching the
		// 26 px spacing of the three rows drawn at 130+i*26, so page picks the highlighted row.
		drawTiles(images, ImageBank.sprites[29].frames[21],
                0, SCREEN_HEIGHT-(128+page*26), ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		
		for(int i=0;i<offerNames.length;i++){
			// Anchor 17 is HCENTER|TOP, so each row is centered on the screen's midline.
			drawShadowedString(offerNames[i],SCREEN_WIDTH/2,130+i*26,17, graphics, fonts[0], 0xFDFFCA,0x0,0x0) ;
		}
		
		drawShadowedString(" ki\u0301ch hoa\u0323t mi\u00ea\u0303n phi\u0301 ",SCREEN_WIDTH/2,66,17, graphics, fonts[0], 0xFDFFCA,0x0,0x0) ;
        // Overlay frame 16 and then the bottom bar go over the list, and both soft-key labels are
        // drawn last.
        drawTiles(images, ImageBank.sprites[29].frames[16],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
        drawTiles(images, ImageBank.sprites[29].frames[75], 0,
                SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		drawShadowedString("Xa\u0301c nh\u00e2\u0323n",3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.LEFT, graphics, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, graphics, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
	}

	
	
	public final void drawHelpPage(Image[] images,FrameSet  frames,int page,int maxpage) {
	    drawTiles(images, ImageBank.sprites[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		// Page values other than 0 and 1 draw only the shared footer below.
		switch(page){
		case 0:
		    graphics.setFont(fonts[0]);
		    graphics.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		    graphics.setColor(0x000000);
		    String []controlLines=new String[]{"4,6 --- Di chuy\u00ea\u0309n xung quanh"
						,"5 --- t\u00e2\u0301n c\u00f4ng th\u01b0\u01a1\u0300ng"
						,"Quay l\u1ea1i \u0111\u1ec3 tr\u00e1nh s\u1ef1 t\u1ea5n c\u00f4ng c\u1ee7a \u0111\u00f4\u0301i ph\u01b0\u01a1ng "
						,"2 --- Nha\u0309y l\u00ean"
						,"1,3 --- \u0110o\u1ea1n \u0111\u01b0\u1eddng n\u1ed1i nh\u1ea3y xung quanh"
						,"Nh\u00e2\u0301n li\u00ean ti\u00ea\u0301p 2 l\u00e2\u0300n phi\u0301m 2 \u0111\u00ea\u0309 nh\u1ea3y trong kh\u00f4ng kh\u00ed cao h\u01a1n"
						,"7 --- S\u1eed d\u1ee5ng c\u00e1c k\u1ef9 n\u0103ng"
						,"9 --- T\u00e2\u0301n c\u00f4ng ma thu\u00e2\u0323t"
						,"8 --- leo xu\u00f4\u0301ng"
						,"Nh\u00e2\u0301n v\u00e0o phi\u0301m 8 li\u00ean ti\u00ea\u0301p 2 l\u00e2\u0300n \u0111\u1ec3 nh\u1ea3y xu\u00f4\u0301ng "
						,"0 --- Hi\u1ec3n th\u1ecb b\u1ea3n \u0111\u1ed3"};
		    for(int i=0;i<controlLines.length;i++){
		        // Rows step by lineHeight-1 from y 40 with anchor 20 (TOP|LEFT).
		        graphics.drawString(controlLines[i],40,40+i*(lineHeight-1),20);
		    }
			break;
		case 1:
		    graphics.setFont(fonts[0]);
			graphics.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
			graphics.setColor(0x000000);
			// Black text, left edge 30, top 40, line step lineHeight, wrap width 185. Because
			// keepCurrentColor is 0, the helper sets the color itself.
			drawWrappedText(graphics,"C\u00e1c h\u1ec7 th\u1ed1ng tr\u00f2 ch\u01a1i c\u1ed5 \u0111i\u1ec3n k\u1ebft h\u1ee3p v\u1edbi y\u1ebfu t\u1ed1 tr\u00f2 ch\u01a1i m\u1edbi, se\u0303 cho b\u1ea1n m\u1ed9t tr\u1ea3i nghi\u1ec7m ch\u01a1i game kh\u00e1c nhau, ph\u00e9p thu\u1eadt, ni\u1ebft b\u00e0n, v\u00e0 m\u1ed9t lo\u1ea1t c\u00e1c c\u00f4ng ngh\u1ec7 m\u1ea1nh m\u1ebd b\u1ed5 sung cho nhau \u0111\u1ec3 cho m\u1ed9t tr\u1eadn chi\u1ebfn li\u00ean t\u1ee5c d\u1eef d\u1ed9i h\u01a1n, c\u00e1c \u0111i\u1ec3m ma\u0323nh \u0111\u1ec3 mang l\u1ea1i nh\u1eefng th\u00e1ch th\u1ee9c cho ba\u0323n! "
					,0,30,40,lineHeight,185, fonts[0],0x000000) ;
			break;
		}
		graphics.setFont(fonts[0]);
        graphics.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
        graphics.setColor(0x000000);
		// Page indicator is one-based: page 0 of 2 shows "1/2".
		graphics.drawString(new StringBuffer().append(page+1).append("/").append(maxpage).toString(),SCREEN_WIDTH/2,SCREEN_HEIGHT-lineHeight,17);
		frame++;
		// frame cycles 0,1,2,3,0 on successive calls.
		frame=frame>3?0:frame;
	    game.drawEffect(frames.frames[13],0, -(SCREEN_HEIGHT-lineHeight+2));	
        drawTiles(images, ImageBank.sprites[29].frames[75], 0,
                SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, graphics, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
	}
	public final void drawAboutScreen(Image[] images)
	{
	    drawTiles(images, ImageBank.sprites[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);

		String[] aboutLines = new String[] {
				"Demon knight 4","Nh\u00e0 xu\u1ea5t b\u1ea3n : Northwind Games",
				"Vi\u00ea\u0323t ho\u0301a : Tr\u1ea7n V\u0103n An",
				"\u0110T\uff1a0123456789",
				"Email: translator@mail.example"
		};

		// Rows step lineHeight+2 from y 40 and are centered on x 120, half the screen width.
		int rowHeight = lineHeight + 2;
        graphics.setClip(0, 0, SCREEN_WIDTH,SCREEN_HEIGHT);
        graphics.setFont(fonts[0]);
        graphics.setColor(0x000000);
        for (int i = 0; i < aboutLines.length; i++) {
            graphics.drawString(aboutLines[i], 120, 40 + rowHeight * i, 17);
        } 
		drawTiles(images, ImageBank.sprites[29].frames[75],
                    0, SCREEN_HEIGHT,
                    ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29,
                    0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, graphics, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
	}
	public final void drawExitConfirm(Image[] images) {
	    drawTiles(images, ImageBank.sprites[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);

		// Four message lines at y 150 stepping by lineHeight, centered with anchor 17.
		drawText("Xa\u0301c nh\u00e2\u0323n v\u00ea\u0300 menu chi\u0301nh\uff1f", (SCREEN_WIDTH>>1), 150, 17, 0, fonts[0]);
		drawText("Quay tr\u1edf l\u1ea1i menu ch\u00ednh tr\u01b0\u1edbc khi ",(SCREEN_WIDTH>>1),150+lineHeight,17,0,fonts[0]);
		drawText("H\u00e3y g\u1eedi m\u1ed9t c\u00e1ch k\u1ecbp th\u1eddi, ",(SCREEN_WIDTH>>1),150+2*lineHeight,17,0,fonts[0]);
		drawText("\u0110\u1ec3 tr\u00e1nh m\u1ea5t d\u1eef li\u1ec7u.",(SCREEN_WIDTH>>1),150+3*lineHeight,17,0,fonts[0]);
		drawText("Xa\u0301c nh\u00e2\u0323n",5, SCREEN_HEIGHT-lineHeight, 20,0,fonts[0]);
		// The right label sits 2*charWidth+5 px in from the right edge, a width guess for its
		// text.
		drawText("Quay la\u0323i",SCREEN_WIDTH-2*charWidth-5, SCREEN_HEIGHT-lineHeight, 20,0,fonts[0]);
		// Box inset 40 px on each side and 60 px top and bottom: 40, 60, 160, 200.
		drawFrame(40,60,(SCREEN_WIDTH-80), (SCREEN_HEIGHT-120),0);
	}
	public final void drawQuitConfirm(Image[] images) {
	    drawTiles(images, ImageBank.sprites[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		drawText("Ba\u0323n mu\u00f4\u0301n thoa\u0301t tr\u00f2 ch\u01a1i ?", (SCREEN_WIDTH>>1), 150, 17, 0, fonts[0]) ;
		// Both labels sit lineHeight above the bottom edge with anchor 20. The right one starts
		// charWidth+15 in from the right edge.
		drawText("Co\u0301",15,SCREEN_HEIGHT-lineHeight,20,0,fonts[0]);
		drawText("Kh\u00f4ng",SCREEN_WIDTH-15-charWidth,SCREEN_HEIGHT-lineHeight,20,0,fonts[0]);
		drawFrame(SCREEN_WIDTH,80,-SCREEN_WIDTH,80+60,0);
	}
	
	public final void drawPauseScreen(Image[] images){
		
		
		// Uses the tiled layout only when the image array exists, animation 29 has an image id,
		// and that first image is loaded. Short-circuit && ensures no index runs on a null array.
		// Otherwise only black text is drawn.
		if(images!=null&&game.imageIds[29].length>0&&images[game.imageIds[29][0]]!=null){

		    drawTiles(images, ImageBank.sprites[29].frames[0],
	                0, SCREEN_HEIGHT, ImageBank.sprites[29].modules,
		            (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
	                    SCREEN_HEIGHT);
		    graphics.setClip(0, 0, SCREEN_WIDTH,SCREEN_HEIGHT);
            graphics.setFont(fonts[0]);
            graphics.setColor(0x000000);
            graphics.drawString("Ta\u0323m D\u01b0\u0300ng", 120, 140, 17);
            drawTiles(images, ImageBank.sprites[29].frames[75],
                        0, SCREEN_HEIGHT,
                        ImageBank.sprites[29].modules, (byte) 1, 0, 0,
                        29, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, graphics, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
		}
		else {
		    graphics.setClip(0, 0, SCREEN_WIDTH,SCREEN_HEIGHT);
            graphics.setFont(fonts[0]);
            graphics.setColor(0x000000);

            graphics.drawString("Ta\u0323m D\u01b0\u0300ng", 120, 140, 17);   
            // The text-only fallback places the back label 2*charWidth+2 from the right edge, with
            // no bar behind it.
            graphics.drawString("Quay la\u0323i",SCREEN_WIDTH-(charWidth<<1)-2, SCREEN_HEIGHT-lineHeight, 20);
		}
	}

	public final void showNotify() {
		game.onShow();

	}

	
	public final void hideNotify() {
		game.onHide();

	}

	

	/**
	 * Buckets levels in steps of five: 0–14 red, 15–29 0x00A1E9, 30–39 0xFED71D, anything else 0.
	 * Example: 17/5=3 picks 0x00A1E9. Integer division truncates toward zero, so -1 to -4 also
	 * land in bucket 0.
	 */
	private static int colorForLevel(int level) {
	    switch (level/5) {
	    case 0:
	    case 1:
	    case 2:  return 0x00FF0000;
	    case 3:
	    case 4:
	    case 5:  return 0x0000A1E9;
	    case 6:
	    case 7:  return 0x00FED71D;
	    } 
	    return 0;
	  }
	
	  /**
	   * Stage 0 is white (16777215 = 0xFFFFFF). Stages 1–9 map to four more colors in groups, and
	   * stages outside 0–9 return 0, black.
	   */
	  public static int getStageColor(int stage)
	  {
	    switch (stage)
	    {
	    case 0: 
	      return 16777215;
	    case 1: 
	    case 2: 
	      return 6674541;
	    case 3: 
	    case 4: 
	    case 5: 
	      return 4044011;
	    case 6: 
	    case 7: 
	    case 8: 
	      return 11689977;
	    case 9: 
	      return 16737792;
	    }
	    return 0;
	  }

	
	/**
	 * Draws str once in the shadow color at each cursorOffsets shift, one pixel down and one pixel
	 * right, then the text on top. It restores the previous color but leaves the font and clip it
	 * set.
	 */
	public final void drawShadowedString(String str,int x,int y,int anchor,Graphics g,Font font,int colorText,int colorShadow,int reserved){
        int oldColor = g.getColor();
        g.setFont(font);
        g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
        g.setColor(colorShadow);
    	for (int i = 0; i < cursorOffsets.length; i++) {
           g.drawString(str, x+cursorOffsets[i][0], y+cursorOffsets[i][1], anchor);
        }
    	g.setColor(colorText);
        g.drawString(str,x,y,anchor);
        g.setColor(oldColor);
	}

    /**
     * Word-wraps str into colWidth pixels. "#n" forces a line break, and "#d" switches to palette[d]
     * from a three-entry table, so d must be 0–2 and every # needs a following character. Text is
     * drawn in runs with anchor 24 (TOP|RIGHT) at x+curWidth, putting each run's right end at the
     * current pen position; lines are lineStep apart. If keepCurrentColor is nonzero, the starting
     * color is whatever g already holds.
     */
    private void drawWrappedText(Graphics g, String str, int drawColor, int x,
            int y, int lineStep, int colWidth, Font font, int keepCurrentColor) {
        int curWidth=0,row=0;
        int colorTagCount=0;
        int newlineCount=0;
        int curColor = 0;
        int index ;
        char chars[];
        int palette[]=new int[]{drawColor,0xff0000,0x50e9ef};
        String remaining=str;
        StringBuffer sb=new StringBuffer();
        if(keepCurrentColor==0)
        g.setColor(drawColor);
        g.setFont(font);
        /* clear clip */
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        /* count the colour (#digit) and new line (#n) markers */
        while ((index = remaining.indexOf("#")) != -1) {
            char tag = remaining.charAt(index+1);
            if (tag == 'n') {
                newlineCount++;
            } else
                colorTagCount++;
            remaining = remaining.substring(0, index)+remaining.substring(index+2, remaining.length());
        }
        // Row 0 holds color-marker positions and row 1 their digits. Positions are taken after
        // earlier markers are stripped, so they index the final character array.
        int colorTags[][] = new int[2][colorTagCount];
        int newlines[] = new int[newlineCount];
        colorTagCount=newlineCount=0;
        /* record the marker positions and strip the markers */
        while ((index = str.indexOf("#")) != -1) {
            char tag = str.charAt(index+1);
            if (tag == 'n') {
                // new line
                newlines[newlineCount] = index;
                newlineCount++;
            } else {
                colorTags[0][colorTagCount] = index;
                colorTags[1][colorTagCount] = Integer.parseInt(str.substring(index+1, index+2));
                colorTagCount++;
            } 
            str = str.substring(0, index)+str.substring(index+2, str.length());
        } 
        chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char s = chars[i];
            // A non-negative result means a color marker sits at this character: the pending run
            // is flushed in the old color before switching.
            index = FontSet.indexOf(i,colorTags[0]);
            if (index >=0 ) {
                if (sb.length()>0) {
                     g.drawString(sb.toString(), x + curWidth, y + row * lineStep, 24);
                     sb.delete(0,sb.length());
                }
                // curColor consumes markers in the order recorded, relying on positions
                // increasing through the text.
                g.setColor(palette[colorTags[1][curColor]]);
                curColor++;
            } 
            index = FontSet.indexOf(i,newlines);
            if (index >=0 ) {
                // A break at the very start of a line (curWidth==0) does not add an empty line.
                if (curWidth != 0) {
                    if (sb.length()>0) {
                        g.drawString(sb.toString(), x + curWidth, y + row * lineStep, 24);
                        sb.delete(0,sb.length());
                    }
                    curWidth = 0;
                    row++;
                } 
            }
            // Example: colWidth 185, curWidth 180, char width 6 gives 186 >= 185, so the line wraps
            // here.
            if (curWidth + font.charWidth(s) >= colWidth) {
            	// Punctuation stays on the current line even past the width, and the line is
            	// flushed right after it, so a mark never starts a line.
            	if(i!=chars.length-1&&FontSet.indexOfChar(chars[i],punctuation)>=0)  {// M\u1EA3ng d\u1EA5u c\u00C2u nh\u01B0 \u0111\u1EA5u , ! ?
            	    sb.append(chars[i]);
            	    curWidth+=font.charWidth(s);
                    g.drawString(sb.toString(), x+curWidth, y + row * lineStep, 24);
                    row++;
                    curWidth=0;
                    sb.delete(0,sb.length());
            	}
            	else {
                    // For any other character, the current line is flushed and the character
                    // starts the next line.
                    g.drawString(sb.toString(), x + curWidth, y + row * lineStep, 24);
                    row++;
                    sb.delete(0,sb.length());
                    sb.append(chars[i]);
                    curWidth=0+font.charWidth(s);
                    if (i == chars.length-1)
                        g.drawString(sb.toString(), x + curWidth, y + row * lineStep, 24);
            	}
            } else {
                sb.append(s); 
                curWidth+=font.charWidth(s);
                // The final character flushes whatever remains in the buffer.
                if (i >= chars.length-1) {
                    g.drawString(sb.toString(), x + curWidth, y + row * lineStep, 24);
                } 
            } 
        } 
    }
	

	/** Draws a title: a line slides in, the text rises above it, then shakes.
	 */
	public final void drawTypewriterText(boolean fff, int area,String[][] texts) {
	     // Phases 0–2 run the effect. Phase 3 or any other value draws nothing, so reaching 3 ends
	     // it. counters[88] is a per-phase counter reset to 0 at each phase change.
	     if (game.counters[87]>=0 && game.counters[87]<=2) {
	       setTextStyle(0xFFFFFF, fonts[0]);
	       
	       // Width is estimated as (length+1)*charWidth. lineX centers that width, the line sits
	       // lineHeight+3 below y 128, and textX indents the text by half a character inside the
	       // line.
	       int lineWidth=(texts[11][area].length()+1)*charWidth;
	       int lineX=(SCREEN_WIDTH-lineWidth)>>1,lineY=128 + lineHeight + 3,textX=lineX+charWidth/2;
	       switch (game.counters[87]) {
	         case 0: // right slide
	           // The line grows 15 px per frame. With lineWidth 100 it draws widths 0,15,…,90, and at
	           // 105 it moves to phase 1, which draws the full line.
	           if (game.counters[88]<=lineWidth) {
	             graphics.fillRect(lineX, lineY,game.counters[88] , 1);
	             game.counters[88]+=15;
	             if (game.counters[88]>lineWidth) {
	               game.counters[87]=1;
	               game.counters[88]=0;
	             }
	           }
	           break;
	         case 1: // bot to top up
	           // A clip of height counters[88]+1 above the line reveals the text as it rises. With
	           // lineY=128+s+3 this runs while counters[88]<=s+3, which is s+4 frames, until the text top
	           // reaches 128.
	           if ((lineY-game.counters[88])>=128) {
	             graphics.fillRect(lineX, lineY,lineWidth , 1);
	             graphics.setClip(lineX, lineY-(game.counters[88]+1), lineWidth, game.counters[88]+1);
	             graphics.drawString(texts[11][area], textX, lineY-(game.counters[88]+1), 20);
	             // A second copy is jittered by -1..1 px on each axis, since the masked random
	             // value is 0..2 before subtracting 1.
	             graphics.drawString(texts[11][area], textX+ ((game.random.nextInt() & 0x7fffffff)%3)-1, lineY-(game.counters[88]+1)+((game.random.nextInt() & 0x7fffffff)%3)-1, 20);
	             game.counters[88]++;
	             if ((lineY-game.counters[88])<128) {
	               game.counters[87]=2;
	               game.counters[88]=0;
	             }
	           }
	           break;  
	         case 2: // shaking 
	           // Holds the text at 128 for 30 frames (counter 0..29), jittering the second copy by
	           // 0 or 1 px, then moves to phase 3. The clip is left set, so later draws must reset
	           // it.
	           if (game.counters[88]<=30) {
	             graphics.fillRect(lineX, lineY,lineWidth , 1);
	             graphics.setClip(lineX, 128, lineWidth, lineY-128);
	             graphics.drawString(texts[11][area], textX, 128, 20);
	             graphics.drawString(texts[11][area], textX+ ((game.random.nextInt() & 0x7fffffff)%2), 128+((game.random.nextInt() & 0x7fffffff)%2), 20);
	             game.counters[88]++;
	             if (game.counters[88]>=30) {
	               game.counters[87]=3;
	               game.counters[88]=0;
	             }
	           }
	           break;  
	       }
	   }
	 }
	 /**
	  * Draws the finished state of the title effect in one call: the full line and the shadowed
	  * text at y 128, using the same geometry as its last phase.
	  */
	 public final void drawCenteredText(int area,String[][] texts) {
		 setTextStyle(0xFFFFFF, fonts[0]);
	       
	       int lineWidth=(texts[11][area].length()+1)*charWidth;
	       int lineX=(SCREEN_WIDTH-lineWidth)>>1,lineY=128 + lineHeight + 3,textX=lineX+charWidth/2;
	       graphics.fillRect( lineX, lineY,lineWidth , 1);
           drawShadowedString(texts[11][area], textX, 128, 20, graphics, fonts[0], 0xFFFFFF,0x0,0x0);
	 }

/*
 * Draws the full-screen menu pages (a weapon-magic page and a purchase confirmation dialog) and
 * forwards key events to the shared GameState. All drawing goes through the static graphics field
 * and the shared font array, so graphics must be set before any draw method runs. updateTextWidths
 * reads the current menu selection from GameState and stores pixel widths and offsets in
 * scrollOffsets and verticalScroll. drawAlignedString then uses those arrays to place clipped,
 * scrolling text. drawWeaponPage also advances the horizontal scroll by two pixels on each call,
 * so it must be called once per frame for the scroll to move.
 */

    /**
     * Recomputes scroll data for the entry under the menu cursor. The selected entry is found as
     * menuEntries[depth][menuCursors[depth]][0], which is an index into shopItemIds, storedItemIds
     * or giftIds.
     */
    public final void updateTextWidths() {
        if ((this.game.screenState[0] == 11 && this.game.menuTypes[this.game.menuDepth] == 24) || this.game.screenState[0] == 28) {
            // Every branch inside this block starts the horizontal scroll at 120, whether or not a
            // width is then computed.
            this.scrollOffsets[0] = 120;
            // The length check avoids indexing an empty shop list. Ids up to 39 share a name in
            // groups of five (id 12 uses name 12/5 = 2), while ids from 40 use their own index, so
            // id 40 uses name 40.
            if (this.game.menuTypes[this.game.menuDepth] == 24 && this.game.shopItemIds.length > 0) {
                if (this.game.shopItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] <= 39) {
                    this.scrollOffsets[1] = this.charWidth * this.game.texts[1][0][7][this.game.shopItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] / 5].length();
                }
                else {
                    this.scrollOffsets[1] = this.charWidth * this.game.texts[1][0][7][this.game.shopItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]].length();
                }
            }
            // This check runs after the shop check. When screen 28 is shown with menu type 24,
            // both checks pass and the stored-item width overwrites the shop-item width.
            if (this.game.screenState[0] == 28 && this.game.storedItemIds.length > 0) {
                if (this.game.storedItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] <= 39) {
                    this.scrollOffsets[1] = this.charWidth * this.game.texts[1][0][7][this.game.storedItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] / 5].length();
                }
                else {
                    this.scrollOffsets[1] = this.charWidth * this.game.texts[1][0][7][this.game.storedItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]].length();
                }
            }
        }
        if (this.game.screenState[0] == 11 && this.game.menuTypes[this.game.menuDepth] == 25) {
            // Each row is {lines, visible} for one gift id. Only rows whose first value is larger
            // than the second set the vertical scroll, so ids 6 to 9 ({3,4} and {4,4}) leave
            // verticalScroll unchanged.
            final int[][] lineCounts = { { 6, 2 }, { 7, 4 }, { 7, 4 }, { 58, 3 }, { 29, 3 }, { 10, 3 }, { 3, 4 }, { 4, 4 }, { 4, 4 }, { 4, 4 } };
            // The length check runs first and short-circuits, so gift ids 10 and above never index
            // lineCounts.
            if (this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] < lineCounts.length && lineCounts[this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]][0] > lineCounts[this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]][1]) {
                this.verticalScroll[0] = 30;
                // For example, gift id 3 gives {58, 3}, so verticalScroll becomes {30, 58 * 24 =
                // 1392}. Gift id 0 gives 6 * 24 = 144.
                this.verticalScroll[1] = lineCounts[this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]][0] * 24;
            }
        }
    }

    // Draws text clipped to a box, scrolled horizontally (mode 0) or vertically (mode 1).
    private void drawAlignedString(final int scrollMode, final int x, final int y, final int width, final int height, final int offset, final String text, final int color) {
        // The caller's clip and colour are saved here and restored at the end, so callers keep
        // their own clip region after this call.
        final int clipX = MenuCanvas.graphics.getClipX();
        final int clipY = MenuCanvas.graphics.getClipY();
        final int clipWidth = MenuCanvas.graphics.getClipWidth();
        final int clipHeight = MenuCanvas.graphics.getClipHeight();
        final int oldColor = MenuCanvas.graphics.getColor();
        MenuCanvas.graphics.setClip(x, y, width, height);
        MenuCanvas.graphics.setColor(color);
        if (scrollMode == 0) {
            // Anchor 20 is Graphics.TOP | LEFT. The x position is offset + width - scroll; with
            // the weapon page's arguments (offset 24, width 192), the text starts at x 216, the
            // right edge of the box, and moves left as the scroll grows.
            MenuCanvas.graphics.drawString(text, offset + width - this.scrollOffsets[0], y, 20);
        }
        else if (scrollMode == 1) {
            // Mode 1 ignores scrollOffsets and moves the text up by verticalScroll[0]. Any other
            // mode draws nothing but still restores the clip and colour.
            MenuCanvas.graphics.drawString(text, x, offset + height - this.verticalScroll[0], 20);
        }
        MenuCanvas.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        MenuCanvas.graphics.setColor(oldColor);
    }

    /**
     * Draws the magic-weapon page for the recipe chosen by selection[0], which indexes recipes,
     * magicTexts and recipeCombos. Later calls draw over earlier ones, so the call order sets the
     * layering.
     */
    public final void drawWeaponPage(final Image[] images, final byte[][] recipes, final FrameSet frameSet, final byte[] selection) {
        this.drawTiles(images, ImageBank.sprites[29].frames[9], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawShadowedString("Vu\u0309 khi\u0301 ma thu\u00e2\u0323t", 120, 13, 17, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawShadowedString("Ma thu\u00e2\u0323t", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawTiles(images, ImageBank.sprites[29].frames[21], 0, 250, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawTiles(images, ImageBank.sprites[29].frames[31], 0, 350, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // The frame index depends on the grade, so each grade needs its own frame from 45 upward
        // in sheet 29.
        this.drawTiles(images, ImageBank.sprites[29].frames[45 + this.game.recipeCombos[selection[0]]], 0, 350, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.game.drawEffect(frameSet.frames[1], 0, -9);
        this.drawText(new StringBuffer().append("S\u01b0\u0323 k\u00ea\u0301t h\u01a1\u0323p c\u00e2\u0301p ma thu\u00e2\u0323t: ").append(this.game.magicTexts[0][selection[0]]).toString(), 120, 70, 17, 0, this.fonts[0]);
        // For each of the three recipe slots, this draws a grade frame, the ingredient icon and
        // the ingredient name. Rows are 26 pixels apart: icons use y 210, 184 and 158, and names
        // use y 112, 138 and 164.
        for (int i = 0; i < 3; ++i) {
            if (i == 0) {
                // Slot frames are grouped three per grade, one for each slot, so slot i at grade g
                // uses frame 22 + i + g * 3. For example, slot 1 at grade 2 uses frame 29.
                this.drawTiles(images, ImageBank.sprites[29].frames[22 + GameState.gradeOf(recipes[selection[0]][0]) * 3], 0, 350, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            }
            else if (i == 1) {
                this.drawTiles(images, ImageBank.sprites[29].frames[23 + GameState.gradeOf(recipes[selection[0]][1]) * 3], 0, 350, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            }
            else {
                this.drawTiles(images, ImageBank.sprites[29].frames[24 + GameState.gradeOf(recipes[selection[0]][2]) * 3], 0, 350, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            }
            this.drawTiles(images, ImageBank.sprites[30].frames[this.game.skillIcons[recipes[selection[0]][i]]], 100, 350 - (140 + i * 26), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            this.drawShadowedString(this.game.texts[1][0][6][recipes[selection[0]][i]], 132, 142 + i * 26 - 30, 20, MenuCanvas.graphics, this.fonts[0], colorForLevel(recipes[selection[0]][i]), 0, 0);
        }
        this.setTextStyle(0, this.fonts[0]);
        // The description scrolls inside the box from x 24 to 216, which is 192 pixels wide; 192
        // is the 240 - 48 used in the reset test below.
        this.drawAlignedString(0, 24, 190, 192, 26, 24, this.game.magicTexts[1][selection[0]], 0);
        // Adds two pixels per call, so the scroll speed depends on how often the page is
        // repainted.
        this.scrollOffsets[0] += 2;
        // The reset happens once the text's right end has left the box. For example, 10 characters
        // with charWidth 12 reset at 120 + 192 = 312, when the text starts at x 216 - 312 = -96
        // and ends at 24.
        if (this.scrollOffsets[0] >= this.game.magicTexts[1][selection[0]].length() * this.charWidth + 240 - 48) {
            this.scrollOffsets[0] = 0;
        }
        this.drawWrappedText(MenuCanvas.graphics, "T\u00ednh n\u0103ng n\u00e0y s\u1ebd th\u1ef1c hi\u1ec7n n\u00e2ng c\u1ea5p ngay l\u1eadp t\u1ee9c cho v\u0169 kh\u00ed cu\u0309a ba\u0323n, v\u00e0 nh\u1eadn \u0111\u01b0\u1ee3c nhi\u1ec1u h\u01a1n ho\u1ea1t \u0111\u1ed9ng v\u1edbi c\u00e1c hi\u1ec7u \u1ee9ng ph\u00e9p thu\u1eadt v\u00e0 ma thu\u1eadt.", 0, 20, 216, 26, 205, this.fonts[0], 0);
        this.drawTiles(images, ImageBank.sprites[29].frames[75], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawShadowedString("Quay la\u0323i", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawShadowedString(new StringBuffer().append(this.game.magicTexts[0][selection[0]]).toString(), 58, 130, 17, MenuCanvas.graphics, this.fonts[0], 16777215, 0, 0);
    }

    /**
     * Draws a confirmation page for dialogType, with a status overlay chosen by purchaseStep.
     * Types 3, 4 and 5 have their own layouts; any other type prints pages[dialogType] line by
     * line.
     */
    public final void drawPurchaseDialog(final Image[] images, final int dialogType, final int purchaseStep, final int requiredActivations, final String[][] pages) {
        this.drawTiles(images, ImageBank.sprites[29].frames[0], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        if (dialogType == 5) {
            // counters[85] chooses the weapon whose icon, name and colour are shown.
            this.drawTiles(images, ImageBank.sprites[30].frames[this.game.weaponIcons[this.game.counters[85]]], 25, 253, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            this.drawText("C\u1ea7n th\u00eam v\u0169 kh\u00ed", 120, 48, 17, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append(this.game.texts[1][0][1][this.game.counters[85]]).append("+9").toString(), 55, 70, 20, getStageColor(this.game.counters[85]), this.fonts[0]);
            this.drawText("To\u00e0n Attack : 2021", 25, 92, 20, 0, this.fonts[0]);
            this.setTextStyle(0, this.fonts[0]);
            MenuCanvas.graphics.drawString("T\u00e2\u0301n c\u00f4ng\uff1a25%", 25, 114, 20);
            MenuCanvas.graphics.drawString("V\u0169 kh\u00ed k\u1ef9 n\u0103ng : d\u1ecbch chuy\u1ec3n x\u1eaft nh\u1ecf 5", 25, 136, 20);
            MenuCanvas.graphics.drawString("K\u1ef9 n\u0103ng ma thu\u00e2\u0323t: Crystal Ray 5", 25, 158, 20);
            this.drawText("Mua vu\u0309 khi\u0301 \u0111\u1eb7c bi\u1ec7t, ", 25, 180, 20, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append("Th\u00f4ng tin thanh to\u00e1n ch\u1ec9 ").append(GameState.prices[dialogType][2]).append(" VN\u0110\uff0c").toString(), 25, 202, 20, 0, this.fonts[0]);
            // The activation count is prices[2] / prices[1] using integer division. For example,
            // 15000 / 5000 gives 3, and 12000 / 5000 gives 2. prices[dialogType][1] must not be
            // zero, or the division throws ArithmeticException.
            this.drawText(new StringBuffer().append("\u0110\u01b0\u1ee3c ki\u0301ch hoa\u0323t ").append(GameState.prices[dialogType][2] / GameState.prices[dialogType][1]).append(" ki\u0301ch hoa\u0323t, ").toString(), 25, 224, 20, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append(GameState.prices[dialogType][1]).append(" VN\u0110/l\u00e2\u0300n(mi\u00ea\u0303n phi\u0301 nha), ").toString(), 25, 246, 20, 0, this.fonts[0]);
            // When the quotient is not 1, the required count is shown in 0xFF0000 red; when it is
            // 1, a fixed line is shown instead.
            if (GameState.prices[dialogType][2] / GameState.prices[dialogType][1] != 1) {
                this.drawText(new StringBuffer().append("B\u1ea1n c\u1ea7n ph\u1ea3i ki\u0301ch hoa\u0323t ").append(requiredActivations).append(" l\u00e2\u0300n, \u0111\u00e3 ki\u0301ch hoa\u0323t ?").toString(), 25, 268, 20, 16711680, this.fonts[0]);
            }
            else {
                this.drawText("Ki\u0301ch hoa\u0323t kh\u00f4ng t\u00f4\u0301n ti\u00ea\u0300n ?", 25, 268, 20, 0, this.fonts[0]);
            }
        }
        else if (dialogType == 4) {
            // Type 4 shows the three recipe ingredients of the magic at counters[128]. All its
            // price lines are fixed text and do not use the prices table.
            this.drawText(new StringBuffer().append("S\u01b0\u0323 k\u00ea\u0301t h\u01a1\u0323p c\u00e2\u0301p ma thu\u00e2\u0323t: ").append(this.game.magicTexts[0][this.game.counters[128]]).toString(), 25, 48, 20, 0, this.fonts[0]);
            this.drawText(this.game.texts[1][0][6][this.game.magicRecipes[this.game.counters[128]][0]], 25, 70, 20, 0, this.fonts[0]);
            this.drawText(this.game.texts[1][0][6][this.game.magicRecipes[this.game.counters[128]][1]], 25, 92, 20, 0, this.fonts[0]);
            this.drawText(this.game.texts[1][0][6][this.game.magicRecipes[this.game.counters[128]][2]], 25, 114, 20, 0, this.fonts[0]);
            this.drawText("Mua vu\u0309 khi\u0301 \u0111\u1eb7c bi\u1ec7t, ", 25, 136, 20, 0, this.fonts[0]);
            this.drawText("Th\u00f4ng tin thanh to\u00e1n ch\u1ec9 c\u00f3 gi\u00e1 0 VN\u0110, ", 25, 158, 20, 0, this.fonts[0]);
            this.drawText("Ba\u0323n c\u00e2\u0300n ki\u0301ch hoa\u0323t m\u00f4\u0323t l\u00e2\u0300n, ", 25, 180, 20, 0, this.fonts[0]);
            this.drawText(" 0 VN\u0110/l\u00e2\u0300n(mi\u00ea\u0303n phi\u0301)\uff0c", 25, 202, 20, 0, this.fonts[0]);
            this.drawText("Ki\u0301ch hoa\u0323t kh\u00f4ng t\u00f4\u0301n ti\u00ea\u0300n ?", 25, 224, 20, 0, this.fonts[0]);
        }
        else if (dialogType == 3) {
            this.drawText("Cung c\u1ea5p c\u00e1c g\u00f3i qu\u00e0 c\u00f3 ch\u1ee9a:", 25, 48, 20, 0, this.fonts[0]);
            this.drawText("Ti\u1ec1n 100.000 \u0111\u1ed3ng va\u0300ng; ", 25, 70, 20, 0, this.fonts[0]);
            this.drawText("N\u00e2ng cao ch\u1ea5t l\u01b0\u1ee3ng l\u00ean 3 l\u00e2\u0300n ;", 25, 92, 20, 0, this.fonts[0]);
            this.drawText("K\u1ef9 n\u0103ng ma thu\u1eadt t\u0103ng th\u00eam 3 l\u00e2\u0300n; ", 25, 114, 20, 0, this.fonts[0]);
            this.drawText("V\u00f5 thu\u1eadt t\u0103ng th\u00eam 3 l\u00e2\u0300n ;", 25, 136, 20, 0, this.fonts[0]);
            this.drawText("Mua vu\u0309 khi\u0301 \u0111\u1eb7c bi\u1ec7t, ", 25, 158, 20, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append("Th\u00f4ng tin thanh to\u00e1n ch\u1ec9 ").append(GameState.prices[dialogType][2]).append(" VN\u0110\uff0c").toString(), 25, 180, 20, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append("\u0110\u01b0\u1ee3c ki\u0301ch hoa\u0323t ").append(GameState.prices[dialogType][2] / GameState.prices[dialogType][1]).append(" ki\u0301ch hoa\u0323t, ").toString(), 25, 202, 20, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append(GameState.prices[dialogType][1]).append(" VN\u0110/l\u00e2\u0300n(mi\u00ea\u0303n phi\u0301 nha), ").toString(), 25, 224, 20, 0, this.fonts[0]);
            if (GameState.prices[dialogType][2] / GameState.prices[dialogType][1] != 1) {
                this.drawText(new StringBuffer().append("B\u1ea1n c\u1ea7n ph\u1ea3i ki\u0301ch hoa\u0323t ").append(requiredActivations).append(" l\u00e2\u0300n, \u0111\u00e3 ki\u0301ch hoa\u0323t ?").toString(), 25, 246, 20, 16711680, this.fonts[0]);
            }
            else {
                this.drawText("Ki\u0301ch hoa\u0323t kh\u00f4ng t\u00f4\u0301n ti\u00ea\u0300n ?", 25, 246, 20, 0, this.fonts[0]);
            }
        }
        else {
            this.setTextStyle(0, this.fonts[0]);
            for (int i = 0; i < pages[dialogType].length; ++i) {
                MenuCanvas.graphics.drawString(pages[dialogType][i], 25, 48 + i * 22, 20);
            }
        }
        // The footer frames and both soft-key labels are drawn before the overlay, so the overlay
        // for steps 1 to 4 covers them.
        this.drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawShadowedString("Hu\u0309y", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        // Step 0, or any unlisted value, draws no overlay. Step 1 shows only a message, with no
        // redrawn soft key.
        switch (purchaseStep) {
            case 1: {
                this.drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawText("\u0110ang ki\u0301ch hoa\u0323t ...", 120, 132, 17, 0, this.fonts[0]);
                break;
            }
            case 2: {
                this.drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                if (this.game.purchaseMode == 0) {
                    this.drawText("Mua th\u00e0nh c\u00f4ng, h\u00e3y  l\u01b0u la\u0323i!", 120, 122, 17, 0, this.fonts[0]);
                    this.drawText("Ch\u01a1i m\u01a1\u0301i, \u0111i\u1ec1u n\u00e0y ", 120, 142, 17, 0, this.fonts[0]);
                    this.drawText("Ch\u1ee9c n\u0103ng \u0111a\u0303 \u0111\u01b0\u01a1\u0323c ki\u0301ch hoa\u0323t hoa\u0300n toa\u0300n !", 120, 162, 17, 0, this.fonts[0]);
                }
                else {
                    this.drawText("Mua th\u00e0nh c\u00f4ng, h\u00e3y  l\u01b0u la\u0323i!", 120, 132, 17, 0, this.fonts[0]);
                }
                // Only frame 16 and the left label are redrawn above the overlay. Frame 74 and the
                // right label are not redrawn in steps 2 and 3.
                this.drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                break;
            }
            case 3: {
                this.drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawText("Mua th\u1ea5t b\u1ea1i", 120, 132, 17, 0, this.fonts[0]);
                this.drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                break;
            }
            case 4: {
                this.drawTiles(images, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // Step 4 uses frame 11 instead of 10, shows the required activation count in red,
                // and redraws both soft keys.
                this.drawTiles(images, ImageBank.sprites[29].frames[11], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawText("Mua tha\u0300nh c\u00f4ng", 120, 116, 17, 0, this.fonts[0]);
                this.drawText(new StringBuffer().append("B\u1ea1n c\u1ea7n ph\u1ea3i ki\u0301ch hoa\u0323t ").append(requiredActivations).append(" l\u00e2\u0300n th\u00f4ng tin ").toString(), 120, 136, 17, 16711680, this.fonts[0]);
                this.drawText("Ki\u0301ch hoa\u0323t kh\u00f4ng t\u00f4\u0301n ti\u00ea\u0300n ?", 120, 156, 17, 0, this.fonts[0]);
                this.drawTiles(images, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                this.drawShadowedString("Hu\u0309y", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                break;
            }
        }
    }

    /**
     * The game handler runs before the key state is set to 1, so while it runs the state still
     * holds the value from before the press.
     */
    public final void keyPressed(final int keyCode) {
        this.game.handleKeyPress(keyCode);
        this.game.setKeyState(keyCode, 1);
    }

    public final void keyReleased(final int keyCode) {
        // Unlike keyPressed, the release handler gets no key code; the released key is recorded
        // only through setKeyState afterwards.
        this.game.handleKeyRelease();
        this.game.setKeyState(keyCode, 0);
    }

/*
 * Draws the weapon magic screens of a full-screen menu canvas in one pass per call. From phase and
 * slotType it picks a base view: either the equipped weapon with its three magic sockets, or a
 * scrollable list of magic entries. It then lays a modal panel over that view for some phases. All
 * drawing goes through the static graphics field and the helpers drawTiles, drawShadowedString,
 * drawText and drawAlignedString. Marquee offsets kept in scrollOffsets and conditionScroll survive
 * between calls, so calling once per frame animates the moving text.
 */
/**
 * The instance fields hold layout and animation state that persists from frame to frame; the
 * method shown reads game and the arrays below.
 */

    /**
     * Renders one frame. viewInfo[0][1] is the selected socket on the weapon view. viewInfo[1][0]
     * is the selected absolute index into magicIds, viewInfo[1][1] is the highlighted row in the
     * visible window and viewInfo[1][2] is the index of the window's first row. magicIds holds
     * magic ids, and magicStates[id][0] == 1 marks an id as unlocked. texts supplies text tables:
     * row 6 is indexed by magic id, row 7 by id / 5 and row 9 by id.
     */
    public final void drawMagicScreen(
      Image[] rootImages, byte[][] attrs, byte[] magicIds,
      FrameSet weaponFrames, short[][] magicStates, byte phase, byte slotType,
      byte[][] viewInfo, CharacterStats stats, String[][] texts) {

        // Number of list rows shown: 3 when magicIds has at least three entries, otherwise 2. For
        // example, a length of 5 gives 3 rows and a length of 2 gives 2.
        int visibleRows = magicIds.length >= 3 ? 3 : 2;
        // The weapon view serves as background for phase 0, for phase 3 with slotType 1..6 and for
        // phase 2 with slotType 1. The remaining cases of phases 1 to 3 fall to the list view, so
        // phase 3 with slotType 0 shows its message over the list.
        if (phase == 0 || (phase == 3 && slotType > 0 && slotType <= 6) || (phase == 2 && slotType == 1)) {
            // --- Equipped weapon screen ---
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[9], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Vu\u0309 khi\u0301 ma thu\u00e2\u0323t", 120, 13, 17, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            // The character portrait is chosen by slot: image 35 + stats.weaponType in frame set 29.
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[35 + stats.weaponType], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            game.drawEffect(weaponFrames.frames[12], -5, -62);
            // The highlight strip follows the selected socket in steps of 26 pixels, matching the
            // text rows at 142 + 26 * socket. For socket 1 it is drawn at 320 - 166 = 154.
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[21], 0, 320 - (140 + 26 * viewInfo[0][1]), ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[31], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.sprites[30].frames[game.weaponIcons[stats.weaponType]], 24, 254, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            // The enhance level is shown one-based, so weaponRefine 0 prints "+1". The name colour
            // comes from getStageColor of the slot.
            drawShadowedString(texts[1][stats.weaponType] + "+" + (stats.weaponRefine + 1), 94, 70, 17, graphics, this.fonts[0], getStageColor(stats.weaponType), 0, 0);
            int attack;
            // Attack compounds per level: base * r^(level-1) / 100^(level-1), where r = growth *
            // bonus / 100 in integer math. For base 50, r 110 and level 3 this gives 50 * 12100 /
            // 10000 = 60. Because 100^(level-1) grows fast, a negative product is taken as
            // overflow and replaced by a per-type table chosen by attrs[weaponType + 1][11].
            if ((attack = game.weaponPower[stats.weaponSlot] * GameState.pow(game.baseAttack[stats.weaponType] * game.percentTable[1][stats.weaponRefine] / 100, stats.weaponLevel - 1) / GameState.pow(100, stats.weaponLevel - 1)) < 0) {
                // Overflowed value: fall back to the per-type table
                if (attrs[stats.weaponType + 1][11] == 8) {
                    attack = game.refineAttack8[stats.weaponType];
                } else if (attrs[stats.weaponType + 1][11] == 6) {
                    attack = game.refineAttack6[stats.weaponType];
                } else if (attrs[stats.weaponType + 1][11] == 7) {
                    attack = game.refineAttack7[stats.weaponType];
                }
            }
            drawText("T\u00e2\u0301n c\u00f4ng : " + attack, 158, 70, 20, 0, this.fonts[0]);
            // Three magic sockets of the weapon
            for (int socket = 0; socket < 3; socket++) {
                // Each socket uses two bytes of attrs[weaponId]: a state byte at 3 + 2*socket and
                // a magic id at 4 + 2*socket. Socket 2, for example, reads bytes 7 and 8. A state
                // of -1 and a state of 0 both show placeholder icon 72 with different text; any
                // other state shows the stored magic.
                if (attrs[stats.weaponSlot][3 + (socket << 1)] == -1) {
                    // The icon is drawn twice: once in the horizontal row at x = 140 + 30 *
                    // socket, y = 225, and once beside the socket's text row at y = 320 - (140 +
                    // 26 * socket).
                    this.drawTiles(rootImages, ImageBank.sprites[30].frames[72], 140 + socket * 30, 225, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    this.drawTiles(rootImages, ImageBank.sprites[30].frames[72], 100, 320 - (140 + socket * 26), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawText("Ch\u01b0a m\u1edf \u0111\u01b0\u01a1\u0323c", 132, 142 + socket * 26, 20, 0, this.fonts[0]);
                } else if (attrs[stats.weaponSlot][3 + (socket << 1)] == 0) {
                    this.drawTiles(rootImages, ImageBank.sprites[30].frames[72], 140 + socket * 30, 225, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    this.drawTiles(rootImages, ImageBank.sprites[30].frames[72], 100, 320 - (140 + socket * 26), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawText("Kh\u00f4ng ma thu\u00e2\u0323t", 132, 142 + socket * 26, 20, 0, this.fonts[0]);
                } else {
                    // The frame image is 22 + socket + 3 * tier, so the three sockets take turns
                    // within each tier block. Socket 1 at tier 2, for example, uses image 29.
                    if (socket == 0) {
                        this.drawTiles(rootImages, ImageBank.sprites[29].frames[22 + GameState.gradeOf(attrs[stats.weaponSlot][3 + (socket << 1) + 1]) * 3], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    } else if (socket == 1) {
                        this.drawTiles(rootImages, ImageBank.sprites[29].frames[23 + GameState.gradeOf(attrs[stats.weaponSlot][3 + (socket << 1) + 1]) * 3], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    } else if (socket == 2) {
                        this.drawTiles(rootImages, ImageBank.sprites[29].frames[24 + GameState.gradeOf(attrs[stats.weaponSlot][3 + (socket << 1) + 1]) * 3], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    }
                    // The magic id is mapped to an icon through game.skillIcons before it indexes
                    // frame set 30.
                    this.drawTiles(rootImages, ImageBank.sprites[30].frames[game.skillIcons[attrs[stats.weaponSlot][3 + socket * 2 + 1]]], 140 + socket * 30, 225, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    this.drawTiles(rootImages, ImageBank.sprites[30].frames[game.skillIcons[attrs[stats.weaponSlot][3 + socket * 2 + 1]]], 100, 320 - (140 + socket * 26), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    // The name colour comes from colorForLevel of the magic id, the same function
                    // the list view uses for unlocked rows.
                    drawShadowedString(texts[6][attrs[stats.weaponSlot][3 + (socket << 1) + 1]], 132, 142 + socket * 26, 20, graphics, this.fonts[0], colorForLevel(attrs[stats.weaponSlot][3 + (socket << 1) + 1]), 0, 0);
                }
            }
            // Scrolling description of the selected socket's magic
            if (attrs[stats.weaponSlot][3 + (viewInfo[0][1] << 1)] == 1) {
                setTextStyle(0, this.fonts[0]);
                drawAlignedString(0, 33, 248, 174, 26, 33, texts[7][attrs[stats.weaponSlot][3 + 2 * viewInfo[0][1] + 1] / 5], 0);
                this.scrollOffsets[1] = texts[7][attrs[stats.weaponSlot][3 + 2 * viewInfo[0][1] + 1] / 5].length() * this.charWidth;
                // The step and wrap rule match the list view's description, so both views share
                // one scroll position in scrollOffsets[0].
                this.scrollOffsets[0] += 2;
                if (this.scrollOffsets[0] >= this.scrollOffsets[1] + 240 - 66) {
                    this.scrollOffsets[0] = 0;
                }
            }
            // A value of -1 means no active effect. Otherwise the effect panel is image 45 +
            // activeEffect and its text is texts[7][activeEffect + 40].
            if (game.activeEffect != -1) {
                this.drawTiles(rootImages, ImageBank.sprites[29].frames[45 + game.activeEffect], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // comboIndex is reassigned from socketGrades on every call, so this draw path
                // writes game state each frame.
                game.comboIndex = GameState.findCombo(game.socketGrades);
                drawShadowedString("" + skillNames[game.comboIndex], 60, 160, 17, graphics, this.fonts[0], 0xffffff, 0, 0);
                drawAlignedString(0, 33, 274, 174, 26, 33, texts[7][game.activeEffect + 40], 0);
            }
            drawText("B\u1ea5m phi\u0301m 0 \u0111\u1ec3 xem kh\u00f4ng kh\u00ed v\u1edbi ph\u00e9p thu\u1eadt", 120, 302, 17, 0, this.fonts[0]);
            // Footer bar: the left label is drawn at x 3 with 20, and the right label at x 237
            // with 24.
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[17], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Ma thu\u00e2\u0323t", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
        } else if (phase == 1 || phase == 2 || phase == 3) {
            // --- Magic list screen ---
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[9], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Vu\u0309 khi\u0301 ma thu\u00e2\u0323t", 120, 13, 17, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Ma thu\u00e2\u0323t", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            // The list view draws sprite frame 0 at the origin, where the weapon view draws frame
            // 12 offset by -5,-62.
            game.drawEffect(weaponFrames.frames[0], 0, 0);
            // Highlight strip behind the selected row
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[21], 0, 320 - (67 + 26 * viewInfo[1][1]), ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Visible rows: icon, name and lock state
            for (int i = 0; i < visibleRows; i++) {
                // Each row shows the id at magicIds[top + i]. A row whose magicStates flag is not 1
                // is drawn in grey 0x3f3f3f instead of its level colour.
                this.drawTiles(rootImages, ImageBank.sprites[30].frames[game.skillIcons[magicIds[viewInfo[1][2] + i]]], 25, 320 - (67 + i * 26), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                if (i == viewInfo[1][1]) {
                    drawShadowedString(texts[6][magicIds[viewInfo[1][2] + i]], 103, 69 + i * 26, 17, graphics, this.fonts[0], magicStates[magicIds[viewInfo[1][2] + i]][0] == 1 ? colorForLevel(magicIds[viewInfo[1][2] + i]) : 0x3f3f3f, 0, 0);
                } else {
                    drawShadowedString(texts[6][magicIds[viewInfo[1][2] + i]], 103, 69 + i * 26, 17, graphics, this.fonts[0], magicStates[magicIds[viewInfo[1][2] + i]][0] == 1 ? colorForLevel(magicIds[viewInfo[1][2] + i]) : 0x3f3f3f, 0, 0);
                }
                // The status word is chosen by the same unlock flag, magicStates[id][0] == 1.
                drawText(magicStates[magicIds[viewInfo[1][2] + i]][0] == 1 ? "\u0110\u00e3 \u0111\u01b0\u1ee3c " : "Kh\u00f3a", 151, 69 + i * 26, 20, 0, this.fonts[0]);
            }
            // Scroll bar + selected item name
            this.drawScrollBar(rootImages, 200, 49, viewInfo[1][0], magicIds.length);
            drawText(texts[0][magicIds[viewInfo[1][0]]], 120, 172, 17, 0, this.fonts[0]);
            // Scrollable description of the selected spell
            String progressText = "";
            setTextStyle(0, this.fonts[0]);
            // Same id / 5 description lookup as the weapon view, placed at y 198 instead of 248.
            drawAlignedString(0, 33, 198, 174, 26, 33, texts[7][magicIds[viewInfo[1][0]] / 5], 0);
            this.scrollOffsets[1] = texts[7][magicIds[viewInfo[1][0]] / 5].length() * this.charWidth;
            this.scrollOffsets[0] += 2;
            if (this.scrollOffsets[0] >= this.scrollOffsets[1] + 240 - 66) {
                this.scrollOffsets[0] = 0;
            }
            // Bottom info bar: gold cost, or the unlock condition and progress
            setTextStyle(0, this.fonts[0]);
            // For an unlocked entry, the cost comes from costOf with the hero's level and the
            // stage colour of the hero's slot, followed by the hero's gold[0].
            if (magicStates[magicIds[viewInfo[1][0]]][0] == 1) {
                graphics.drawString("Chi ti\u00eau: " + game.costOf(game.player.weaponLevel, getStageColor(game.player.weaponType), magicIds[viewInfo[1][0]]), 33, 224, 20);
                graphics.drawString("S\u1edf h\u1eefu \u0111\u1ed3ng ti\u1ec1n v\u00e0ng: " + game.player.gold[0], 33, 250, 20);
            } else {
                // A locked entry scrolls its condition in red inside a 173x22 clip starting at x
                // 33, so the visible span is x 33..205.
                graphics.setColor(0xff0000);
                // Width is estimated as character count times font height. For 20 characters at
                // height 16 the limit is 162 + 320 = 482, so the text wraps after 241 frames of 2
                // pixels.
                conditionScroll[1] = 162 + texts[9][magicIds[viewInfo[1][0]]].length() * this.fonts[0].getHeight();
                graphics.setClip(33, 224, 173, 22);
                // The text starts at x 222, 17 pixels right of the clip edge, and moves left 2
                // pixels per frame as conditionScroll[0] grows.
                graphics.drawString("\u0110i\u1ec1u ki\u1ec7n: " + texts[9][magicIds[viewInfo[1][0]]], (-conditionScroll[0]) + 222, 224, 20);
                conditionScroll[0] += 2;
                conditionScroll[0] = conditionScroll[0] >= conditionScroll[1] ? 0 : conditionScroll[0];
                // The clip is reset to the full 240x320 screen so that later draws, including the
                // overlays, are not cut to the strip.
                graphics.setClip(0, 0, 240, 320);
                // Chooses the progress line by magic id. Most groups of three consecutive ids
                // share one counter, and the rest have single cases.
                switch (magicIds[viewInfo[1][0]]) {
                case 35:
                case 36:
                case 37:
                    progressText = "S\u1ed1 ti\u1ec1n hi\u1ec7n t\u1ea1i: " + stats.gold[0];
                    break;
                case 20:
                case 21:
                case 22:
                    progressText = "B\u1ed9 s\u01b0u t\u1eadp ma thu\u00e2\u0323t: " + game.magicCollection();
                    break;
                case 26:
                case 27:
                case 28:
                    progressText = "Vai tr\u00f2 c\u1ee7a c\u1ea5p hi\u1ec7n t\u1ea1i: " + stats.level[0];
                    break;
                case 10:
                case 11:
                case 12:
                    progressText = "S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: " + game.killCount[0];
                    break;
                case 31:
                case 32:
                case 33:
                    // For ids 31 to 33, the first time field comes from playTime[0] rather than
                    // timeParts[0]; the other two come from splitting playTime[1].
                    splitTime(game.playTime[1], this.timeParts);
                    progressText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(game.playTime[0]) + ":" + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 7:
                case 8:
                case 6:
                    progressText = "S\u00f4\u0301 l\u01b0\u01a1\u0323ng ti\u00eau di\u00ea\u0323t b\u0103\u0300ng ma thu\u00e2\u0323t: " + game.magicKillCount[0];
                    break;
                case 13:
                    // The single-id timer cases each show only fields [1] and [2], split from
                    // game.bestTimes slots 7, 8, 9 and 6.
                    splitTime(game.bestTimes[7], this.timeParts);
                    progressText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 9:
                    splitTime(game.bestTimes[8], this.timeParts);
                    progressText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 19:
                    // The value is multiplied by 80 before the integer divide by 1000, so little
                    // precision is lost. For example, 250 gives 20.
                    progressText = "Th\u00e0nh t\u00edch ti\u0301ch ti\u00eau di\u00ea\u0323t: " + game.challengeTime[1] * 80 / 1000 + " gi\u00e2y ";
                    break;
                case 1:
                case 2:
                case 3:
                    progressText = "Cu\u1ed9c t\u1ea5n c\u00f4ng hi\u1ec7n nay : " + stats.attack[1];
                    break;
                case 16:
                case 17:
                case 18:
                    progressText = "M\u1edf kh\u00f3a c\u1ea5p \u0111\u1ed9: " + game.getUnlockPercent() + "%";
                    break;
                case 4:
                    progressText = "Tuy\u1ec7t v\u1ecdng c\u01a1n gi\u1eadn d\u1eef gi\u1ebft ch\u1ebft: " + game.rageKills[1];
                    break;
                case 39:
                    progressText = "Quay l\u1ea1i b\u00f4\u0323 s\u01b0u t\u00e2\u0323p th\u00e0nh t\u00edch: " + game.battleStreak[1] + "Ng\u01b0\u01a1\u0300i ch\u01a1i ";
                    break;
                case 38:
                    progressText = "Kh\u00f4ng \u0111\u01b0\u1ee3c";
                    break;
                case 29:
                    progressText = "Ho\u00e0n thi\u1ec7n k\u1ebft qu\u1ea3 : " + game.minDamage[1] + "Tai n\u1ea1n th\u01b0\u01a1ng t\u00edch ";
                    break;
                case 24:
                    progressText = "Chu\u1ed7i k\u1ebft qu\u1ea3: " + game.maxHits[1] + "D\u01b0\u0300ng la\u0323i ";
                    break;
                case 34:
                    splitTime(game.bestTimes[9], this.timeParts);
                    progressText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 23:
                    splitTime(game.bestTimes[6], this.timeParts);
                    progressText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 14:
                    progressText = "Titan th\u1ea7n k\u1ebft qu\u1ea3: " + game.minAttacks[1];
                    break;
                }
                // Drawn at 33,250 with anchor 20 (TOP|LEFT in Graphics), the same spot the
                // unlocked branch uses for the gold line.
                graphics.drawString(progressText, 33, 250, 20);
            }
        }
        // --- Dialog overlays ---
        if (phase == 1 && slotType == 1) {
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawText("B\u1ea1n lu\u00f4n c\u00f3 th\u1ec3 ti\u0300m ki\u00ea\u0301m ca\u0301c vi\u00ean nang", 120, 126, 17, 0, this.fonts[0]);
            drawText("Crystal \u0111\u1ec3 cung c\u1ea5p cho v\u0169 kh\u00ed ma thu\u00e2\u0323t", 120, 156, 17, 0, this.fonts[0]);
        } else if (phase == 2) {
            // Confirmation prompt
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // slotType 0 confirms a purchase. Unlike the list's cost line, the cost here uses the
            // stage colour of stats.weaponType.
            if (slotType == 0) {
                this.drawTiles(rootImages, ImageBank.sprites[29].frames[11], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawText("K\u00e8m theo v\u0169 kh\u00ed hi\u1ec7n t\u1ea1i c\u1ee7a b\u1ea1n", 120, 95, 17, 0, this.fonts[0]);
                drawText(texts[6][magicIds[viewInfo[1][0]]], 120, 119, 17, 0xffffff, this.fonts[0]);
                drawText(texts[0][magicIds[viewInfo[1][0]]], 120, 143, 17, 0xffffff, this.fonts[0]);
                drawText("X\u00e1c \u0111\u1ecbnh chi ph\u00ed" + game.costOf(game.player.weaponLevel, getStageColor(stats.weaponType), magicIds[viewInfo[1][0]]) + "\uff1f", 120, 167, 17, 0, this.fonts[0]);
            } else if (slotType == 1) {
                this.drawTiles(rootImages, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawText("S\u1ebd m\u1ea5t t\u1ea5t c\u1ea3 v\u0169 kh\u00ed", 120, 126, 17, 0, this.fonts[0]);
                drawText("S\u01b0\u0309 du\u0323ng ma thu\u00e2\u0323t, \u0111\u00f4\u0300ng y\u0301?", 120, 156, 17, 0, this.fonts[0]);
            }
            // This branch draws its own footer with images 16 and 75 and both labels, then returns
            // so the shared footer is not drawn a second time.
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[75], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            return;
        } else if (phase == 3) {
            // Result messages
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Panel for result messages. slotType 1, 3 and 4 also add image 74 and a right-hand
            // label; slotType 6 draws the panel with no message.
            this.drawTiles(rootImages, ImageBank.sprites[29].frames[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            if (slotType == 0) {
                drawText("Ma thu\u00e2\u0323t tha\u0300nh c\u00f4ng\uff01", 120, 140, 17, 0, this.fonts[0]);
            } else if (slotType == 1) {
                drawText("\u00ca! Thi\u1ebfu ti\u1ec1n ru\u0300i.", 120, 140, 17, 0, this.fonts[0]);
                this.drawTiles(rootImages, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            } else if (slotType == 2) {
                drawText("Th\u00e0nh c\u00f4ng !", 120, 140, 17, 0, this.fonts[0]);
            } else if (slotType == 3) {
                drawText("\u01a0\u0309 \u0111\u00e2y \u0111a\u0303 bi\u0323 nguy\u00ea\u0300n ru\u0309a b\u01a1\u0309i l\u01a1\u0300i nguy\u00ea\u0300n", 120, 120, 17, 0, this.fonts[0]);
                drawText("C\u00f3 n\u00ean hu\u0309y bo\u0309 v\u0169 kh\u00ed", 120, 140, 17, 0, this.fonts[0]);
                drawText("Kha\u0301m pha\u0301 m\u01b0\u0301c \u0111\u00f4\u0323 na\u0300y\uff1f", 120, 160, 17, 0, this.fonts[0]);
                this.drawTiles(rootImages, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            } else if (slotType == 4) {
                drawText("V\u0169 kh\u00ed thi\u00ea\u0301u c\u1ea5p", 120, 120, 17, 0, this.fonts[0]);
                // The cost shown is upgradeCosts at the index that FontSet.indexOf finds for the
                // slot's stage colour among upgradeKeys.
                drawText("C\u01b0\u0301 vi\u00ea\u0323c ki\u0301ch hoa\u0323t \u0111i \u0111\u01b0\u0300ng lo." + game.upgradeCosts[FontSet.indexOf(getStageColor(stats.weaponType), game.upgradeKeys)] + "Ti\u1ec1n ", 120, 140, 17, 0, this.fonts[0]);
                drawText("N\u00e2ng c\u1ea5p v\u0169 kh\u00ed \u0111\u1ea7y \u0111\u1ee7 ?", 120, 160, 17, 0, this.fonts[0]);
                this.drawTiles(rootImages, ImageBank.sprites[29].frames[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            } else if (slotType == 5) {
                drawText("Ma thu\u00e2\u0323t ch\u01b0a m\u1edf c\u1eeda !", 120, 140, 17, 0, this.fonts[0]);
            }
        } else {
            // Phase 0, and any phase above 3, ends here with no overlay, keeping only the footer
            // that the weapon view drew.
            return;
        }
        // Shared footer for phase 1 and phase 3: bar image 16 and only the left label.
        this.drawTiles(rootImages, ImageBank.sprites[29].frames[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
    }

/*
 * Draws the menu-side screens of a 240x320 full-screen canvas: an animated intro carousel,
 * score-upload status pages, a rankings table and a "collecting data" notice. It also receives
 * asynchronous replies from an MBoxClient through notify. Every drawing method paints through the
 * shared static graphics field, so that field must hold a valid Graphics before any of them runs.
 * Replies of type 9 fill GameState.playersInfo, which drawRankings later reads. Replies of type 3
 * are passed to the GameState instance in game. drawWrappedText is a self-contained text layout
 * routine that understands inline "#" tags.
 */
/**
 * Acts as the InfoListener handed to the MBoxClient built in getClient, so its replies arrive in
 * notify.
 */

    // "#n" in the text starts a new line, "#<digit>" switches to one of three colours
    private static void drawWrappedText(Graphics g, String line, int color, int x, int y, int lineHeight, int maxWidth, Font font) {
        // A line that would overflow may still end with one of these marks, so wrapping never
        // starts a row with punctuation.
        char PUNCT[] = new char[]{'\uFF0C', '\u3002', '\uFF01', '\uFF1F', '\u2026', '\u2014', ',', '.', '!', '?'};
        String remaining = line;
        int pos = 0;
        StringBuffer word = new StringBuffer();
        int row = 0;
        g.setColor(16777215);
        g.setFont(font);
        g.setClip(0, 0, 240, 320);
        int colorCodeCount = 0;
        // First pass only counts tags on a copy of the text; pos is reused here as the newline
        // count that sizes the newlines array below.
        for (int p = 0; (p = remaining.indexOf("#")) != -1; ) {
            char n = remaining.charAt(p + 1);
            if (n != 'n') {
                ++colorCodeCount;
            } else {
                ++pos;
            }
            // Each tag is exactly two characters, so every "#" must be followed by one more
            // character or substring and charAt fail.
            remaining = remaining.substring(0, p) + remaining.substring(p + 2, remaining.length());
        }
        int[][] colorTags = new int[2][colorCodeCount];
        int[] newlines = new int[pos];
        int colorIndex = 0;
        int newlineIndex = 0;
        // Tags are removed one at a time, so each recorded pos is already an index into the fully
        // stripped text. Example: "ab#1cd#nef" records colour 1 at 2, then a newline at 4, in
        // "abcdef".
        while ((pos = line.indexOf("#")) != -1) {
            char n = line.charAt(pos + 1);
            if (n == 'n') {
                newlines[newlineIndex++] = pos;
            } else {
                colorTags[0][colorIndex] = pos;
                // The digit indexes the three-entry colour table below, so only 0, 1 and 2 are
                // valid.
                colorTags[1][colorIndex] = Integer.parseInt(line.substring(pos + 1, pos + 2));
                colorIndex++;
            }
            line = line.substring(0, pos) + line.substring(pos + 2, line.length());
        }
        int curColor = 0;
        char[] chars = line.toCharArray();
        int curWidth = 0;
        for (int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            if (FontSet.indexOf(i, colorTags[0]) >= 0) {
                if (word.length() > 0) {
                    // Anchor 24 is TOP|RIGHT, and curWidth is the running width of the whole row.
                    // Each segment therefore ends at the current pen position, and segments
                    // flushed at colour changes line up one after another.
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    word.delete(0, word.length());
                }

                int[] tagColors = new int[3];
                tagColors[0] = 16777215;
                tagColors[1] = 16711680;
                tagColors[2] = 5302767;
                // colorTags holds tags in text order, so curColor advances in step with the
                // positions met in this loop.
                g.setColor(tagColors[colorTags[1][curColor++]]);
            }
            // A newline tag at the very start of a row is ignored, because curWidth is still 0
            // there.
            if (FontSet.indexOf(i, newlines) >= 0 && curWidth != 0) {
                if (word.length() > 0) {
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    word.delete(0, word.length());
                }
                curWidth = 0;
                ++row;
            }
            // Rows wrap at 200 pixels and are drawn from x = 20. The triggering character starts
            // the next row unless it is punctuation that is not the last character.
            if (curWidth + font.charWidth(c) >= 200) {
                if (i == chars.length - 1 || FontSet.indexOfChar(chars[i], PUNCT) < 0) {
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    ++row;
                    word.delete(0, word.length());
                    word.append(chars[i]);
                    curWidth = 0 + font.charWidth(c);
                    if (i == chars.length - 1)
                        g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                } else {
                    // punctuation stays on the line it ends
                    word.append(chars[i]);
                    curWidth += font.charWidth(c);
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    ++row;
                    curWidth = 0;
                    word.delete(0, word.length());
                }
                continue;
            }
            word.append(c);
            curWidth += font.charWidth(c);
            // Only the last character forces a final flush; otherwise text gathers in word until a
            // wrap, newline or colour tag.
            if (i < chars.length - 1) continue;
            g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
        }
    }

    /**
     * Creates the client once and caches it in the static field, so later calls and notify all
     * share one instance. The canvas size 240x320 and the soft-key codes -6 and -7 are passed to
     * it.
     */
    public final MBoxClient getClient() {
        if (mboxClient == null) {
            mboxClient = new MBoxClient(this.midlet, Display.getDisplay(this.midlet), this, this, 240, 320, -6, -7, 82, 58, "");

        }
        return mboxClient;
    }

    /**
     * Each known status draws its page and returns; any other value leaves only the clip, font and
     * colour set up.
     */
    public final void drawStatusPage(int status) {
        int fontHeight = FontSet.fonts[0].getHeight();
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(FontSet.fonts[0]);
        graphics.setColor(16711680);
        // Indexes into the two-entry label arrays: entry 0 goes to the left soft key (anchor
        // BOTTOM|LEFT), entry 1 to the right (BOTTOM|RIGHT).
        byte[] selectOptions = new byte[]{0, 1};

        switch (status) {
            case 62: {
                String[] sendOptions = new String[]{"Tải lên ", "Quay la\u0323i"};
                // Shows whichever of currentScore and savedScore is larger, and stores it in the
                // static GameState.displayScore.
                if (this.game.currentScore > this.game.savedScore) {
                    GameState.displayScore = this.game.currentScore;
                } else {
                    GameState.displayScore = this.game.savedScore;
                }
                String infoStr = "Điểm hiện tại của bạn là: " + GameState.displayScore + "Up điểm! miễn phí tải lên (không bao gồm chi phí truyền thông ), QQ điểm trò chơi, những thách thức du lịch Đài Loan QQ tay PK , PK anh hùng và chiến thắng giải thưởng !";
                drawWrappedText(graphics, infoStr, 16777215, 20, 60, fontHeight, 200, FontSet.fonts[0]);
                graphics.setColor(16777215);
                graphics.drawString("Tải lên điểm lên trang chu\u0309", 240 / 2, 10, 1 | 16);
                graphics.setColor(16777215);
                graphics.drawString(sendOptions[selectOptions[0]], 2, 318, 36);
                graphics.drawString(sendOptions[selectOptions[1]], 238, 318, 40);
                return;
            }
            case 63: {
                String[] sendOptions = new String[]{"Xa\u0301c nhâ\u0323n", "Quay la\u0323i"};
                drawMessage(graphics, game.resultMessage, 0, 60, 20, 20);
                graphics.setColor(16711680);
                graphics.drawString("Tải lên điểm lên trang chu\u0309", 240 / 2, 10, 1 | 16);
                graphics.setColor(16777215);
                graphics.drawString(sendOptions[selectOptions[0]], 2, 318, 36);
                graphics.drawString(sendOptions[selectOptions[1]], 238, 318, 40);

                return;
            }
            case 64: {
                graphics.drawString("Tải lên điểm lên trang chu\u0309", 240 / 2, 10, 1 | 16);
                drawWrappedText(graphics, "Không thể tải lên điểm đươ\u0323c.", 16777215, 20, 60, 20, 200, FontSet.fonts[0]);
                graphics.setColor(16777215);
                graphics.drawString("Quay la\u0323i", 238, 318, 40);

            }

        }
    }

    /**
     * Response code 0 counts as success and -1 as failure; any other code is ignored.
     */
    public final void notify(int type, ResponseInfo response) {
        if (type == 3) {
            int code = 0;
            if ((code = response.getCode()) == 0) {
                String msg = response.getMessage();
                game.handleResponse(msg, type);

            } else if (code == -1) {
                game.handleFailure(type);
                return;
            }
        } else if (type == 9) {
            int code = -1;
            if ((code = response.getCode()) == 0) {
                response.getMessage();
                // Reads the static mboxClient, so getClient must have run before a type-9 reply
                // arrives.
                GameState.playersInfo = mboxClient.getPlayersInfo();
            } else if (code == -1) {
                game.handleFailure(type);
            }
        }

    }

    public final void drawRankings() {
        int fontHeight = FontSet.fonts[0].getHeight();

        graphics.setColor(16711680);
        graphics.drawString("Danh sách điểm", 120, 5, 17);
        graphics.setFont(FontSet.fonts[0]);
        graphics.setColor(16777215);
        // GameState.playersInfo must already be set, normally by a successful type-9 reply to
        // notify; a null array throws here.
        int playerCount = GameState.playersInfo.length;



        graphics.drawString("Bảng xếp hạng", 10, 25, 20);
        graphics.drawString("Ta\u0309i lên  ", 50, 25, 20);
        graphics.drawString("Biệt danh", 100, 25, 20);
        for (int i = 0; i < playerCount; ++i) {
            // Rows start 20 pixels below the header at y = 25 and are spaced one font height plus
            // one pixel apart.
            graphics.drawString("" + (i + 1), 10, 25 + 20 + i * (fontHeight + 1), 20);
            graphics.drawString("" + GameState.playersInfo[i].score, 50, 25 + 20 + i * (fontHeight + 1), 20);
            graphics.drawString(GameState.playersInfo[i].nickName, 100, 25 + 20 + i * (fontHeight + 1), 20);
        }
        graphics.setColor(16711680);
        graphics.drawString("Phi\u0301m 0 làm mới nhất", 240 / 2, 315, 33);
        graphics.setColor(16777215);

        graphics.drawString("Xa\u0301c nhâ\u0323n", 5, 315, 36);
        graphics.drawString("Quay la\u0323i", 235, 315, 40);
    }

    /**
     * Static, so it draws only through the static graphics field and clears nothing first.
     */
    public static void drawCollecting() {
        graphics.setFont(FontSet.fonts[0]);
        graphics.setColor(16777215);
        graphics.drawString("Thu thập dữ liệu ......", 120, 160, 17);
        graphics.drawString("Quay la\u0323i", 235, 315, 40);
    }

    /**
     * Meant to be called once per frame. The counters here advance the animation, so the call rate
     * sets its speed.
     */
    public final void drawIntroFrame(Image[] images, Image[] icons, int bottomHeight) {
        ++blinkCounter;
        // blinkCounter cycles 0 to 3. The arrow images sit 2 pixels further out for the first two
        // values, then move back in.
        if (blinkCounter >= 4) {
            blinkCounter = 0;
        }
        // progress climbs by 2 up to baseY, which is 45 frames at 90. It then resets and
        // advances screenIndex through 0, 1 and 2.
        if (progress < baseY) {
            progress += 2;
        } else if (progress >= baseY) {
            if (GameState.screenIndex < 2) {
                ++GameState.screenIndex;
            } else if (GameState.screenIndex >= 2) {
                GameState.screenIndex = 0;
            }
            progress = 0;
        }
        graphics.setColor(0);
        graphics.setClip(0, 0, 240, 320);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.setFont(FontSet.fonts[0]);
        // Subtraction binds tighter than the shift, so this is (240 - width) / 2, which centres
        // the image horizontally.
        graphics.drawImage(images[GameState.screenIndex], 240 - images[GameState.screenIndex].getWidth() >> 1, 4, 0);
        switch (GameState.screenIndex) {
            case 0: {
                String[] text = new String[]{"Bảy thiết bị linh thiên - Thanh gươm của thiên chúa",
                    "Lịch sử của kiệt tác chân thành thơ !",
                    "Cao điểm du lịch tay chuyển động !"};
                for (int i = 0; i < text.length; ++i) {
                    graphics.drawString(text[i], 120, images[0].getHeight() + 5 + i * 20, 17);
                }
                break;
            }
            case 1: {
                String[] text = new String[]{"Kẻ thù của bạn là vũ khí của bạn." ,
                                                 "Ta\u0300n sa\u0301t cu\u0309a con trai của quy\u0309 Satan ",
                        "Các máu cuối cùng siêu Yan là ác !"
                    };
                for (int i = 0; i < text.length; ++i) {
                    graphics.drawString(text[i], 120, images[1].getHeight() + 5 + i * 20, 17);
                }
                break;
            }
            case 2: {
                String[] text = new String[]{"Demon knight 3",
                                                 "Đối với đầu đỉnh cao vơ\u0301i con quỷ này!",
                                                 "Không đu\u0309 điê\u0309m ky\u0309 năng !"
                    };
                for (int i = 0; i < text.length; ++i) {
                    graphics.drawString(text[i], 120, images[2].getHeight() + 5 + i * 20, 17);
                }
                break;
            }
            default: {
                break;
            }
        }
        String[] freeMessage = new String[]{"demouser1 : Miễn phí tải về ( không bao gồm chi phí truyền thông ), các tính năng tro\u0300 chơi cu\u0309ng đươ\u0323c miê\u0303n phí, tro\u0300 chơi đa\u0303 đươ\u0323c tôi crack rô\u0300i, anh em cư\u0301 yên tâm sư\u0309 du\u0323ng nha, không tô\u0301n tiê\u0300n đâu!"};
        for (int j = 0; j < freeMessage.length; ++j) {
            // The x position 320 + colOffset starts off the right edge of the 240-pixel screen, and
            // the text slides left as colOffset falls.
            graphics.drawString(freeMessage[j], 320 + this.colOffset, images[2].getHeight() + 15 + 60, 17);
        }
        // scroll the message to the left and restart it once it has left the screen
        if (this.colOffset < -(freeMessage[0].length() << 4)) {
            this.colOffset = 240;
        } else {
            --this.colOffset;
        }
        if (blinkCounter < 2) {
            graphics.drawImage(images[3], 20, 248, 0);
            graphics.drawImage(images[5], 220, 248, 24);
        } else {
            graphics.drawImage(images[3], 18, 248, 0);
            graphics.drawImage(images[5], 222, 248, 24);
        }
        for (int j = 0; j < 3; ++j) {
            // icons[1 + 2j] is the base icon of screen j. icons[2j] is drawn on top only for the
            // current screen, so icons needs at least six entries.
            graphics.drawImage(icons[1 + (j << 1)], 61 + j * 43, 244, 0);
            if (GameState.screenIndex != j) continue;
            graphics.drawImage(icons[j << 1], 61 + j * 43, 244, 0);
        }
        graphics.setColor(14614564);
        // Bar length is progress * barWidth / baseY; at progress = 45 that is 45 * 108 /
        // 90 = 54 pixels.
        graphics.fillRect(66, 281, this.progress * this.barWidth / this.baseY, 3);
        graphics.drawImage(images[4], 240 - images[4].getWidth() >> 1, 278, 0);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.drawString("Miễn phí tải về", 2, 318, 36);
        graphics.drawString("Thoa\u0301t", 238, 318, 40);
    }



    /**
     * Clears the whole screen to black and then draws the wrapped text from y = 60. Anything drawn
     * before this call is painted over.
     */
    private void drawMessage(Graphics g, String infoStr, int y, int x, int startY, int w) {
        int fontHeight = FontSet.fonts[0].getHeight();
        // The wrap width is the canvas width minus 50, so text drawn from x = 20 keeps a margin on
        // the right.
        String[] lines = FontSet.wrap(infoStr, this.getWidth() - 40 - 10, FontSet.fonts[0]);

        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        for (int i = 0; i < lines.length; ++i) {
            g.drawString(lines[i], 20, 60 + i * fontHeight, 20);
        }
    }

    public final void openUrl(String url) {

        try {
            // Any exception from the platform request is discarded, so the caller gets no sign of
            // failure, and the boolean result is not used.
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
