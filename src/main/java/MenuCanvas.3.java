/*
 * Draws two full-screen pages on a Nokia FullCanvas: a records/collection page with per-category
 * statistics, and an item list with optional "use" confirmation and result dialogs. Both methods
 * draw through the static graphics field, so it must point at the current frame's Graphics before
 * either is called. They read all figures from the shared GameState and take the visible list
 * window from index[0]: index[0][2] is the first entry drawn, index[0][1] the highlighted row (0
 * to 2), and index[0][0] the entry whose details are shown. Every drawTiles call passes the 0, 0,
 * 240, 320 area.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * Class used to display the menu of the game
 */
public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable
{
    /**
     * Source of every statistic, item count, icon and player value shown here; besides drawFrame,
     * the shown code only reads it.
     */
    private GameState game;
    /**
     * Shared drawing target for all direct drawString calls in both paint methods; it must be
     * assigned before painting or those calls fail.
     */
    static Graphics graphics;
    /**
     * Both shown methods take a parameter also named mode, which hides this field inside them.
     */
    private int mode = 2;
    /**
     * Holds a reference to FontBank's array, not a copy, so changes there are seen here; only
     * fonts[0] is used below.
     */
    private Font fonts[] = FontBank.fonts;
    /**
     * Scratch output of splitTime, overwritten by each call, so a slot is read only right after
     * the call that filled it; only slots 1 and 2 are printed, as minutes and seconds style pairs.
     */
    private int time[] = {
            0, 0, 0
    };
    
    /**
     * Paints the collection page: background and labels, a three-row scrolling list of category
     * names from str[8], a scroll bar, then a detail block picked by the selected entry's category
     * id in mode; it also advances the cursorTarget animation counter once per call.
     */
    public final void paintCollection(Image gfx[], 
    		FrameSet collData, 
    		byte mode[], 
    		byte index[][], 
    		String str[][])
    {
        // Background goes first so the title, back label, frame and list all draw on top of it.
        drawTiles(gfx, SpriteBank.sets[29].frames[5], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("B\u1ed9 s\u01b0u t\u1eadp", 179, 13, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 7213836, 0);
        game.drawFrame(collData.frames[0], 0, 0);
        // The highlight bar moves 26 pixels per row, matching the text rows; for row 2 its y is
        // 320 - (67 + 52) = 201.
        drawTiles(gfx, SpriteBank.sets[29].frames[21], 0, 320 - (67 + 26 * index[0][1]), SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // Always draws three rows, so mode must hold at least index[0][2] + 3 entries; the rows
        // sit at y 68, 94 and 120.
        for(int i = 0; i < 3; i++)
        {
            if(i == index[0][1])
            {
                // The highlighted row gets the shadowed white text, and continue stops the plain
                // draw below from painting over it.
                drawShadowedString(str[8][mode[index[0][2] + i]], 104, 68 + i * 26, 17, graphics, fonts[0], 0xffffff, 0, 0);
                continue;
            }
            drawText(str[8][mode[index[0][2] + i]], 104, 68 + i * 26, 17, 0, fonts[0]);
        }

        // Scroll bar position comes from the selected entry and its length from the number of
        // entries in mode.
        drawScrollBar(gfx, 200, 49, index[0][0], mode.length);
        // Sets the font and colour used by the direct graphics.drawString calls in the switch
        // below.
        setTextStyle(0, fonts[0]);
        switch(mode[index[0][0]])
        {
		case 0:
			// Hours come straight from playTime[0], while splitTime breaks playTime[1] into time;
			// padTwoDigits gives each field a fixed width, so 1, 5 and 9 would print as 01:05:09.
			graphics.drawString("T\u1ed5ng th\u1eddi gian ch\u01a1i: ", 15, 172, 20); splitTime(game.playTime[1], time);
			graphics.drawString((new StringBuffer()).append(padTwoDigits(game.playTime[0])).append(":").append(padTwoDigits(time[1])).append(":").append(padTwoDigits(time[2])).toString(), 120, 196, 17); drawAlignedString(1, 15, 220, 210, 48, 220, "Th\u1eddi gian \u0111\u1ebfn 2 gi\u1edd s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c: ", 0); drawAlignedString(1, 70, 220, 210, 48, 244, "C\u1ea5p trung kinh nghi\u1ec7m v\u1edbi c\u00e1c ph\u00e9p thu\u1eadt", 0); drawAlignedString(1, 15, 220, 210, 48, 268, "Th\u1eddi gian \u0111\u1ebfn 5 gi\u1edd s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c:", 0); drawAlignedString(1, 70, 220, 210, 48, 292, "N\u00e2ng cao kinh nghi\u1ec7m v\u1edbi c\u00e1c ma thu\u1eadt", 0); drawAlignedString(1, 15, 220, 210, 48, 316, "Th\u1eddi gian \u0111\u1ebfn 10 gi\u1edd s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c:", 0); drawAlignedString(1, 70, 220, 210, 48, 340, "C\u00e2\u0301p kinh nghi\u1ec7m luy\u00ea\u0323n ma thu\u00e2\u0323t", 0); break;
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
            // bestTimes slot (6, 7, 8, 9); only the time[1] and time[2] fields are printed.
            case 7: graphics.drawString("L\u01b0\u1ee3t \u0111\u1ec3 gi\u1ebft l\u00ednh canh c\u1ee7a \u0111\u1ecba ng\u1ee5c", 15, 172, 20); splitTime(game.bestTimes[6], time); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(time[1])).append(":").append(padTwoDigits(time[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("Ca\u0301c vo\u0300ng c\u00e2\u0301p luy\u00ea\u0323n ma thu\u00e2\u0323t", 70, 244, 20); break;
            case 8: graphics.drawString("Mong mu\u1ed1n gi\u1ebft ma qu\u1ef7", 15, 172, 20); splitTime(game.bestTimes[7], time); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(time[1])).append(":").append(padTwoDigits(time[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("C\u00e2\u0301p luy\u00ea\u0323n ma thu\u00e2\u0323t", 70, 244, 20); break;
            case 9: graphics.drawString("Ti\u00eau di\u00ea\u0323t th\u00e2\u0300n ch\u00ea\u0301t ", 15, 172, 20); splitTime(game.bestTimes[8], time); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(time[1])).append(":").append(padTwoDigits(time[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("C\u00e2\u0301p luy\u00ea\u0323n Thi\u00ean chu\u0301a ma thu\u00e2\u0323t", 70, 244, 20); break;
            case 10: graphics.drawString("Ti\u00eau di\u00ea\u0323t tr\u01b0\u01a1\u0309ng pho\u0300ng Emilia", 15, 172, 20); splitTime(game.bestTimes[9], time); graphics.drawString((new StringBuffer()).append("Th\u1eddi gian nhanh nh\u1ea5t: ").append(padTwoDigits(time[1])).append(":").append(padTwoDigits(time[2])).toString(), 15, 196, 20); graphics.drawString("Gi\u1ebft sa\u0323ch ke\u0309 thu\u0300 trong 30 gi\u00e2y se\u0303 nh\u00e2\u0323n:", 15, 220, 20); graphics.drawString("C\u1ea5p \u0111\u1ed9 kinh nghi\u1ec7m c\u1ee7a Thi\u00ean Ch\u00faa ma thu\u00e2\u0323t", 70, 244, 20); break;
            // Cases 11 to 16 each print one record, always taken from slot 1 of its array, centred
            // at x 120.
            case 11: splitTime(game.minClearTime[1], time); graphics.drawString((new StringBuffer()).append("Pha\u0309i ti\u00eau di\u00ea\u0323t t\u1ed1i thi\u1ec3u: ").append(padTwoDigits(time[1])).append(":").append(padTwoDigits(time[2])).toString(), 120, 196, 17); break;
            case 12: graphics.drawString((new StringBuffer()).append("H\u1ea7u h\u1ebft s\u1ed1 ng\u01b0\u1eddi ch\u1ebft : ").append(game.maxDeaths[1]).toString(), 120, 196, 17); break;
            case 13: graphics.drawString((new StringBuffer()).append("S\u1ed1 l\u01b0\u1ee3ng t\u00e2\u0301n c\u00f4ng cao nh\u1ea5t: ").append(game.maxHits[1]).toString(), 120, 196, 17); break;
            case 14: graphics.drawString((new StringBuffer()).append("S\u1ed1 l\u01b0\u1ee3ng t\u1ed1i thi\u1ec3u c\u1ee7a c\u00e1c cu\u1ed9c t\u1ea5n c\u00f4ng: ").append(game.minAttacks[1]).toString(), 120, 196, 17); break;
            case 15: graphics.drawString((new StringBuffer()).append("Thi\u1ec7t h\u1ea1i t\u1ed1i thi\u1ec3u: ").append(game.minDamage[1]).toString(), 120, 196, 17); break;
            case 16: graphics.drawString((new StringBuffer()).append("T\u1ed1i \u0111a li\u00ean t\u1ee5c chi\u1ebfn \u0111\u1ea5u: ").append(game.maxCombo[1]).toString(), 120, 196, 17); break;
            // Ids outside 0 to 16 leave the detail area empty.
            default: break;
        }
/* Tăng bộ đếm hiệu ứng, quay về 0 sau mỗi chu kỳ */
        cursorTarget[0]+=2;
        // With cursorTarget[1] at its initial 0, the counter steps 0, 2, … 70 and resets when it
        // reaches 72, so one cycle is 36 paints.
        if(cursorTarget[0] >= cursorTarget[1] + 72)
            cursorTarget[0] = 0;
    }
    /**
     * Slot 0 is the running animation counter; slot 1 is added to the 72-step wrap limit.
     */
    private int cursorTarget[] = {
            0, 0
    };
    private int cursor = 0;
    /**
     * Paints the item page: background and labels, up to three item rows with icon, name and
     * count, a marker and highlight on the current row, and the selected item's wrapped
     * description. mode 2 overlays a use confirmation and mode 3 overlays a result message chosen
     * by game.itemUseResult.
     */
    public final void paintItemMenu(Image gfx[], 
    		byte mode, 
    		FrameSet itemData, 
    		byte mode_data[], 
    		byte index[][], 
    		int counts[], 
    		String str[][])
    {
        // Same layering as the collection page but with background frame 3 instead of 5.
        drawTiles(gfx, SpriteBank.sets[29].frames[3], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Vi\u00ean nang", 103, 13, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 7213836, 0);
        game.drawFrame(itemData.frames[0], 0, 0);
        drawTiles(gfx, SpriteBank.sets[29].frames[21], 0, 320 - (67 + 26 * index[0][1]), SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // The extra length test keeps the loop inside a list shorter than three entries; each row
        // looks up the item id at mode_data[index[0][2] + i].
        for(int i = 0; i < 3 && i < mode_data.length; i++)
        {
            // The icon frame is found by mapping the item id through game.itemIcons into sprite
            // set 30, using the same 26-pixel row step as the text.
            drawTiles(gfx, SpriteBank.sets[30].frames[game.itemIcons[mode_data[index[0][2] + i]]], 25, 320 - (67 + i * 26), SpriteBank.sets[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
            if(i == index[0][1]) 
            { 
            	drawShadowedString(str[4][mode_data[index[0][2] + i]], 105, 68 + i * 26, 17, graphics, fonts[0], 0xffffff, 0, 0); 
            }
                else
                	drawText(str[4][mode_data[index[0][2] + i]], 105, 68 + i * 26, 17, 0, fonts[0]);
                // The count is read with the item id as index into counts and drawn right of the
                // name, for example "X3".
                drawText((new StringBuffer()).append("X").append(counts[mode_data[index[0][2] + i]]).toString(), 149, 68 + i * 26, 20, 0, fonts[0]);
        }

        // The marker frame uses the same row offset as the highlight bar, but negated.
        game.drawFrame(itemData.frames[10], 25, -(67 + 26 * index[0][1]));
        drawScrollBar(gfx, 200, 49, index[0][0], mode_data.length); 
        // Description text for the selected item comes from str[5] and is wrapped by
        // drawWrappedText.
        drawWrappedText(graphics, str[5][mode_data[index[0][0]]], 0, 20, 197, 26, 205, fonts[0], 0);
        // The use button appears only for item ids 16 to 22 and 24 to 29; id 23 and ids below 16
        // get none.
        if(mode_data[index[0][0]] >= 16 && mode_data[index[0][0]] <= 22 || mode_data[index[0][0]] >= 24 && mode_data[index[0][0]] <= 29)
        {
            drawTiles(gfx, SpriteBank.sets[29].frames[15], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("S\u1eed d\u1ee5ng ", 3, 301, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        }
        // Confirmation overlay: two panel frames, the selected item's icon and name, the question,
        // then button frames with use and cancel labels.
        if(mode == 2)
        {
            drawTiles(gfx, SpriteBank.sets[29].frames[20], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(gfx, SpriteBank.sets[29].frames[10], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            // Icon and name come from index[0][0], the selected entry, not from a visible row.
            drawTiles(gfx, SpriteBank.sets[30].frames[game.itemIcons[mode_data[index[0][0]]]], 50, 200, SpriteBank.sets[30].modules, (byte)1, 0, 0, 30, 0, 0, 240, 320);
            drawText(str[4][mode_data[index[0][0]]], 80, 122, 20, 0, fonts[0]);
/* Hãy chắc chắn để sử dụng? */
            drawText("H\u00e3y ch\u1eafc ch\u1eafn \u0111\u1ec3 s\u1eed d\u1ee5ng?", 120, 152, 17, 0, fonts[0]);
            // Button frames are drawn before their labels so the text sits on top.
            drawTiles(gfx, SpriteBank.sets[29].frames[15], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320); 
            drawTiles(gfx, SpriteBank.sets[29].frames[74], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320); 
            drawShadowedString("S\u1eed d\u1ee5ng ", 3, 301, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
            drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 7213836, 0);
        }
        // Result overlay: the text depends on both itemUseResult and the item id; the value 0, 1
        // or 2 is set outside these methods.
        if(mode == 3)
        {
            drawTiles(gfx, SpriteBank.sets[29].frames[20], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(gfx, SpriteBank.sets[29].frames[10], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            // Result 0: healing items show the new value as current over maximum, read from
            // player.hp or player.mp after use.
            if(game.itemUseResult == 0)
                switch(mode_data[index[0][0]])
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
                        switch(mode_data[index[0][0]])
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
                            switch(mode_data[index[0][0]])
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
                        drawTiles(gfx, SpriteBank.sets[29].frames[16], 0, 320, SpriteBank.sets[29].modules, (byte)1, 0, 0, 29, 0, 0, 240, 320); 
                // The only button label in the result dialog is the confirm text at the left.
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 7213836, 0);
        }
    }
}
