/*
 * Draws the game's full-screen menu and information pages: challenge results, a weapon-upgrade
 * notice, department briefings, elapsed-time pages, a yes/no prompt and back and skip labels. Each
 * page method first paints a background tile from sprite bank 29. It then lays text over it
 * through the shared static graphics context, reading scores, settings and tables from the
 * GameState held in game. Apart from the timeParts buffer, the pages keep no state of their own,
 * so any of them can be called once per repaint. drawChallengeResult also advances
 * game.pageTimer[0] on each call to reveal its rows over time.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every coordinate assumes a 240×320 screen, with 120 as the horizontal centre. Anchors 17, 20, 24
 * and 40 are the MIDP Graphics combinations TOP|HCENTER, TOP|LEFT, TOP|RIGHT and BOTTOM|RIGHT.
 */
public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {
	/**
	 * Supplies the scores, settings, lookup tables and drawLayer that every page reads.
	 */
	private GameState game;
	public boolean active;
	private long startTime;
	/**
	 * Every draw method uses this context without a null check, so it must be assigned before any
	 * page is drawn. Being static, it is shared by all instances.
	 */
	static Graphics graphics;
	private int[] counts = new int[4];

	private int mode = 2;

	/**
	 * Extra gap, added to a 5-px margin, between the right screen edge and the right softkey label
	 * in drawConfirmPrompt.
	 */
	private int charWidth;
	/**
	 * Distance above the bottom edge where the confirm prompt's softkey labels start.
	 */
	private int scrollOffset;
	/**
	 * Only fonts[0] is used by the pages here.
	 */
	private Font[] fonts = FontSet.all;
	/**
	 * Scratch buffer that splitTime fills with three numbers for drawTimeScore. It is reused on
	 * every call, so it holds only the latest split.
	 */
	private int[] timeParts = { 0, 0, 0 };
	/**
	 * The two lines drawMenuList shows when game.settings[123] is 1, stacked 24 px apart from y
	 * 122.
	 */
	private String[] introTexts = { "Kh\u00f4ng co\u0301 th\u00e1ch th\u1ee9c, ", "Quay l\u1ea1i b\u00f3p m\u00e9o kh\u00f4ng gian " };
	// Vertical position of the back-screen image
	int scrollX = -120;
	private int cursor = 0;

	/**
	 * The attack figure is unitCosts[unitType] * scale(baseDamage[unit] * cursorOffsets[1][rank] /
	 * 100, level - 1) / scale(100, level - 1). It is computed once with oldLevel and once with
	 * info.progress. The inner product is divided by 100 before scaling, so baseDamage 45 with
	 * cursorOffsets 130 gives 5850 / 100 = 58, dropping the fraction.
	 */
	public final void drawWeaponUpgrade(Image[] gfx, FrameSet canvas, int oldLevel, ImageBank info) {
		// Background tile 12 covers the whole screen, then layer 4 of the given FrameSet is drawn
		// over it at the origin.
		drawTiles(gfx, ImageBank.sprites[29].tiles[12], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		game.drawLayer(canvas.layers[4], 0, 0);
		drawShadowedString("C\u1ea5p \u0111\u1ed9 v\u0169 kh\u00ed khuy\u1ebfn m\u00e3i !", 120, 90, 17, graphics, fonts[0], 16777215, 0, 0);
		// The # codes inside the string go to drawWrappedText unchanged. The extra suffix after
		// the new level is added only when info.progress is 4 or more.
		String infoText = "C\u00e2\u0301p \u0111\u00f4\u0323: " + oldLevel + "-->#2" + info.progress + (info.progress >= 4 ? "#1(l\u00ean c\u00e2\u0301p)" : "") + "#n#0 T\u1ea5n c\u00f4ng:" + (game.unitCosts[info.unitType] * GameState.scale(game.baseDamage[info.unit] * game.cursorOffsets[1][info.rank] / 100, oldLevel - 1) / GameState.scale(100, oldLevel - 1)) + "-->#2" + (game.unitCosts[info.unitType] * GameState.scale(game.baseDamage[info.unit] * game.cursorOffsets[1][info.rank] / 100, info.progress - 1) / GameState.scale(100, info.progress - 1));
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
		drawTiles(gfx, ImageBank.sprites[29].tiles[0], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		graphics.setClip(0, 0, 240, 320);
		graphics.setFont(fonts[0]);
		graphics.setColor(0);
		if (game.stage == 13) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ti\u00eau di\u00ea\u0323t nhanh", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			// Multiplying before dividing matters, because 80 / 1000 alone is 0 in integer
			// arithmetic. A count of 250 gives 250 * 80 / 1000 = 20.
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.timeScores[0] * 80 / 1000 + " gi\u00e2y ", 120, 108, 17);
			// Index 0 is the current run and index 1 the value it is compared with. For this stage
			// the smaller one is shown as best, and the record line needs index 0 strictly below
			// index 1.
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + ((game.timeScores[0] >= game.timeScores[1] ? game.timeScores[1] : game.timeScores[0]) * 80 / 1000) + " gi\u00e2y ", 120, 132, 17);
			if (game.timeScores[0] < game.timeScores[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 cu\u0309a 100 gi\u00e2y: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("M\u00e1u l\u1ea1nh th\u1ea7n c\u1ea5p ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.stage == 16) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ti\u00eau di\u00ea\u0323t hoa\u0300n toa\u0300n qua\u0301i v\u00e2\u0323t", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.hitScores[0] + " Gi\u00ea\u0301t ", 120, 108, 17);
			// Here the larger value counts as best, and a record needs index 0 strictly above
			// index 1. Stages 20 and 29 follow the same rule, while 23 and 26 prefer the smaller
			// value like stage 13.
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.hitScores[0] <= game.hitScores[1] ? game.hitScores[1] : game.hitScores[0]) + " Gi\u00ea\u0301t ", 120, 132, 17);
			if (game.hitScores[0] > game.hitScores[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 ti\u00eau di\u00ea\u0323t 1000 qua\u0301i v\u00e2\u0323t: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("M\u1ee9c \u0111\u1ed9 s\u01b0\u0301c ma\u0323nh cu\u0309a Thi\u00ean Ch\u00faa ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.stage == 20) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Truy\u00ea\u0323n tranh ma quy\u0309", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.killScores[0] + "Ngay c\u1ea3 ", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.killScores[0] <= game.killScores[1] ? game.killScores[1] : game.killScores[0]) + "Ngay c\u1ea3 ", 120, 132, 17);
			if (game.killScores[0] > game.killScores[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("Th\u00e0nh t\u00edch \u0111\u1ea1t \u0111\u01b0\u1ee3c l\u00ean \u0111\u1ebfn 1000 v\u1edbi: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("Kha\u0301m pha\u0301 c\u00e2\u0301p \u0111\u00f4\u0323 truy\u1ec7n tranh ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.stage == 23) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ti\u00eau di\u00ea\u0323t th\u00e2\u0300n titan", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.stepScores[0] + "Ta\u0323m d\u01b0\u0300ng", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.stepScores[0] >= game.stepScores[1] ? game.stepScores[1] : game.stepScores[0]) + "Ta\u0323m d\u01b0\u0300ng", 120, 132, 17);
			if (game.stepScores[0] < game.stepScores[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 trong 10 v\u00f2ng: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("C\u01a1n th\u1ecbnh n\u1ed9 c\u1ee7a Thi\u00ean Ch\u00faa c\u1ea5p ma thu\u00e2\u0323t", 120, 204, 17);
		} else if (game.stage == 26) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Ho\u00e0n h\u1ea3o", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.dayScores[0] + " \u0111au", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.dayScores[0] >= game.dayScores[1] ? game.dayScores[1] : game.dayScores[0]) + " \u0111au", 120, 132, 17);
			if (game.dayScores[0] < game.dayScores[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("K\u1ebft qu\u1ea3 500 qua\u0301i v\u00e2\u0323t b\u1ecb th\u01b0\u01a1ng: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("\u0110\u1ee9c ch\u00faa tr\u1eddi se\u0303 th\u1eafng th\u00ea\u0301 gi\u01a1\u0301i ma quy\u0309", 120, 204, 17);
		} else if (game.stage == 29) {
			if (game.pageTimer[0] >= 10) drawShadowedString("Th\u00e1ch th\u1ee9c : Kh\u00f4ng c\u00f3 gi\u1edbi h\u1ea1n v\u1ec1 s\u01b0u t\u00e2\u0323p", 120, 60, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 30) graphics.drawString("K\u1ebft qu\u1ea3: " + game.playerScores[0] + "Ng\u01b0\u01a1\u0300i ch\u01a1i ", 120, 108, 17);
			if (game.pageTimer[0] >= 40) graphics.drawString("K\u1ebft qu\u1ea3 t\u1ed1t nh\u1ea5t: " + (game.playerScores[0] <= game.playerScores[1] ? game.playerScores[1] : game.playerScores[0]) + "Ng\u01b0\u01a1\u0300i ch\u01a1i ", 120, 132, 17);
			if (game.playerScores[0] > game.playerScores[1] && game.pageTimer[0] >= 50) drawShadowedString("Ph\u00e1 v\u1ee1 k\u1ef7 l\u1ee5c", 120, 156, 17, graphics, fonts[0], 16777215, 16711680, 0);
			if (game.pageTimer[0] >= 60) graphics.drawString("Th\u00e0nh t\u00edch \u0111\u1ea1t \u0111\u01b0\u1ee3c l\u00ean \u0111\u1ebfn c\u00e2\u0301p 100: ", 120, 180, 17);
			if (game.pageTimer[0] >= 70) graphics.drawString("C\u1ea5p phe\u0301p thu\u00e2\u0323t c\u1ee7a Thi\u00ean Ch\u00faa", 120, 204, 17);
		}
		// Drawn for every stage outside the branches once the timer reaches 20. It is placed at y
		// 84, between the title and the first result row.
		if (game.pageTimer[0] >= 20) graphics.drawString("M\u1ed9t th\u00e1ch th\u1ee9c v\u01b0\u0300a hoa\u0300n tha\u0300nh.", 120, 84, 17);
		// Tile 16 is drawn after all the text so it lies on top. The confirm label is then drawn
		// over it at the bottom-left.
		drawTiles(gfx, ImageBank.sprites[29].tiles[16], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 16777215, 7213836, 0);
	}

	/**
	 * setTextStyle(0, fonts[0]) must run first because the loop calls graphics.drawString
	 * directly, which uses whatever colour and font the context holds. The second of the four
	 * lines ends with game.info.names[0].
	 */
	public final void drawIntroText(Image[] gfx, FrameSet canvas) {
		drawTiles(gfx, ImageBank.sprites[29].tiles[12], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		game.drawLayer(canvas.layers[4], 0, 0);
		String[] lines = { "Li\u00ean quan \u0111\u1ebfn nh\u1eefng th\u00e1ch th\u1ee9c, ng\u01b0\u1eddi d\u00e2n ", "C\u1ea5p s\u1ebd thay \u0111\u00f4\u0309i th\u00e0nh " + game.info.names[0], " c\u1ea5p, nh\u1eefng th\u00e1ch th\u1ee9c li\u00ean quan \u0111\u1ec3 l\u1ea1i ", "S\u1ebd \u0111\u01b0\u1ee3c t\u1ef1 \u0111\u1ed9ng kh\u00f4i ph\u1ee5c." };
		setTextStyle(0, fonts[0]);
		for (int i = 0; i < lines.length; i++) graphics.drawString(lines[i], 120, 90 + i * 24, 17);
	}

	/**
	 * dept - 14 indexes the table, whose filled rows are 1, 2, 4, 7, 8 and 10–13. So dept must be
	 * 15, 16, 18, 21, 22 or 24–27, for example dept 21 → row 7. An empty row throws at the first
	 * [0] access.
	 */
	public final void drawDepartmentInfo(Image[] gfx, FrameSet canvas, short dept, int stageIdx) {
		drawTiles(gfx, ImageBank.sprites[29].tiles[12], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		game.drawLayer(canvas.layers[4], 0, 0);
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
		drawShadowedString(data[dept - 14][0], 120, 90, 17, graphics, fonts[0], 16777215, 0, 0);
		setTextStyle(0, fonts[0]);
		graphics.drawString(data[dept - 14][1], 120, 114, 17);
		if (dept != 14) {
			graphics.drawString("L\u00e3nh \u0111\u1ea1o thu\u1ed9c: ", 40, 138, 20);
			// The name comes from game.stageInfo[1][0][1] at stageIdx and is coloured by
			// getStageColor for the same index. The table's third row follows in red (16711680).
			drawShadowedString(game.stageInfo[1][0][1][stageIdx], 120, 162, 17, graphics, fonts[0], getStageColor(stageIdx), 0, 0);
			drawText(data[dept - 14][2], 120, 186, 17, 16711680, fonts[0]);
		}
	}

	/**
	 * splitTime fills timeParts before either branch runs. Actions 0 and 1 differ only in the
	 * heading line, and any other action leaves just the background.
	 */
	public final void drawTimeScore(Image[] gfx, int seconds, short action) {
		drawTiles(gfx, ImageBank.sprites[29].tiles[76], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		splitTime(seconds, timeParts);
		if (action == 0) {
			drawText("Th\u1eddi gian :", 120, 180, 17, 0, fonts[0]);
			drawText(timeParts[0] + " Th\u1eddi gian " + timeParts[1] + " \u0110i\u1ec3m " + timeParts[2] + " gi\u00e2y ", 120, 204, 17, 0, fonts[0]);
		} else if (action == 1) {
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
		// Both labels use a top-left anchor at y 320 - scrollOffset, so scrollOffset must be at
		// least the text height for them to appear on screen. The right label starts charWidth + 5
		// px in from the right edge.
		drawText("Co\u0301", 5, 320 - this.scrollOffset, 20, 16777215, fonts[0]);
		drawText("Kh\u00f4ng", 240 - this.charWidth - 5, 320 - this.scrollOffset, 20, 16777215, fonts[0]);
	}

	/**
	 * game.settings[123] picks the text. A value of 1 shows introTexts, and 2 shows the rows of
	 * dialogTexts[flag] and then calls game.refresh(). Other values show only the background and
	 * confirm key. The cancel key, anchored TOP|RIGHT at x 237, is added only when the value is 2.
	 */
	public final void drawMenuList(Image[] gfx, byte flag) {
		fillArea(0, 0, 240, 320, 0);
		drawTiles(gfx, ImageBank.sprites[29].tiles[10], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		if (game.settings[123] == 1) {
			for (int i = 0; i < this.introTexts.length; i++) drawText(this.introTexts[i], 120, 122 + i * 24, 17, 0, fonts[0]);
		} else if (game.settings[123] == 2) {
			for (int i = 0; i < dialogTexts[flag].length; i++) drawText(dialogTexts[flag][i], 120, 122 + i * 24, 17, 0, fonts[0]);
			game.refresh();
		}
		drawTiles(gfx, ImageBank.sprites[29].tiles[16], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
		drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 16777215, 7213836, 0);
		if (game.settings[123] == 2) {
			drawTiles(gfx, ImageBank.sprites[29].tiles[74], 0, 320, ImageBank.sprites[29].map, (byte)1, 0, 0, 29, 0, 0, 240, 320);
			drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 16777215, 7213836, 0);
		}
	}

	/**
	 * The image game.tileIndex[57][0] is drawn with its top edge at y = scrollX. While scrollX is
	 * negative, rows 0–79 and 200–319 are painted black, so the image shows only in the middle
	 * band from 80 to 199. The back label is drawn before these masks, so the lower mask covers it
	 * until scrollX reaches 0.
	 */
	public final void drawBackButton(Image[] gfx) {
		graphics.drawImage(gfx[game.tileIndex[57][0]], 0, scrollX, 20);
		drawText("Quay la\u0323i", 240, 320, 40, 16777215, fonts[0]);
		if (scrollX < 0) {
			fillArea(0, 0, 240, 80, 0);
			fillArea(0, 200, 240, 120, 0);
		}
	}

}
