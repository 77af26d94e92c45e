/*
 * Draws several full-screen menu pages on a 240x320 canvas: a shop list with sell dialogs, a map
 * of rectangular areas with edge markers and a blinking position marker, the main or pause menu, a
 * save notice and a stat upgrade preview. Every painter draws through the static graphics field
 * and reads shared game data from the game field, so both must be set before any paint method
 * runs. Most backgrounds are tiles from set 29 anchored at y=320, and text goes through drawText,
 * drawShadowedString and drawWrappedText. The map marker and the menu corner sprite animate
 * through the mode and animTick fields, which advance once per paint call.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {
    /**
     * Step value handed to FontSet.drawMarker; paintMap adds 2 per frame and wraps after 10, so it
     * cycles 2, 4, 6, 8, 10, 2.
     */
    private int mode = 2;
    /**
     * Spreads the two save-success lines apart: they are drawn at 144-(scrollOffset+4)/2 and
     * 144+(scrollOffset+4)/2, so with 0 they land at y 142 and 146.
     */
    private int scrollOffset;
    private Font[] fonts = FontSet.fontList;
    /**
     * Indexed by column 9 of an item's info row in the shop description, so that column must hold
     * 0 to 2.
     */
    private String[] attributeNames = new String[]{"Vua c\u1eaft", "C\u0103\u0301t \u00e2m", "Teleport x\u1eaft nh\u1ecf"};
    /**
     * Reassigned on every paintMenu call to the pause or normal item list and indexed by the
     * highlighted menu entry, so it is only meaningful after paintMenu has run.
     */
    private String[] hintTexts = new String[0];
    private int cursor = 0;
    private int barWidth = 108;

    private long startTime;

    /**
     * Static, so all instances share one counter; it runs 0 to 9 and its parity picks the corner
     * sprite.
     */
    private static int animTick = 0;

    /**
     * Static target of every draw call here; it must be assigned before any paint method is
     * called.
     */
    static Graphics graphics;
    public boolean active;
    private GameState game;

    /**
     * cursorState[0] holds the selected list index, the highlighted screen row (0 to 2) and the
     * first visible index; shopMode 0 is the list, 1 the quantity page, and 2 and 3 draw a confirm
     * or result box over one of those.
     */
    public final void paintShop(Image[] images, FrameSet frames, byte choice, int[] stock, byte[] owned,
                                byte[] itemIds, byte[][] itemInfo, byte shopMode, byte[][] cursorState,
                                CharacterStats stats, String[][] names) {

        drawTiles(images, ImageBank.sets[29].tiles[7], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Mua", 64, 13, 20, graphics, fonts[0], 0xd1d1d1, 0x505050, 0);
        drawShadowedString("B\u00e1n ", 0x81, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("B\u00e1n", 3, 0x12d, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Hu\u0309y", 0xed, 0x12d, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);

        // Indices at or past owned.length are treated as owned entries: their techValue is column
        // 1 of the item's info row plus 6 and resourceId is the raw id, while for other entries
        // both equal the raw id. Example: owned.length 4, index 5, itemIds[5]=2, itemInfo[2][1]=3
        // gives techValue 9 and resourceId 2.
        boolean isOwned = cursorState[0][0] >= owned.length;
        int techValue = isOwned ? itemInfo[itemIds[cursorState[0][0]]][1] + 6 : itemIds[cursorState[0][0]];
        int resourceId = isOwned ? itemIds[cursorState[0][0]] : techValue;

        // Modes 2 and 3 reuse the list as their backdrop unless the selected entry is a non-owned
        // id 21 or 22, which takes the quantity layout below instead.
        if (shopMode == 0 ||
                ((shopMode == 2 || shopMode == 3) && (isOwned || itemIds[cursorState[0][0]] < 21 || itemIds[cursorState[0][0]] > 22))) {
            game.drawPart(frames.parts[0], 0, 0);
            drawText(" gi\u00e1 ", 169, 43, 17, 0, fonts[0]);
            if (isOwned) {
                // The stock slot for owned entries is shifted by 6, the same offset used for
                // techValue.
                drawText("C\u00f3 s\u1eb5n: " + stock[6 + itemInfo[itemIds[cursorState[0][0]]][1]], 0x7b, 0xad, 20, 0, fonts[0]);
            } else {
                drawText("C\u00f3 s\u1eb5n: " + stock[itemIds[cursorState[0][0]]], 0x7b, 0xad, 20, 0, fonts[0]);
            }

            // The highlight bar follows the screen row: row 1 gives 320-(67+26)=227.
            drawTiles(images, ImageBank.sets[29].tiles[21], 0, 320 - (67 + 26 * cursorState[0][1]),
                    ImageBank.sets[29].tileMap, (byte) 1, 0, 0, 29, 0, 0, 240, 320);

            // At most three rows are shown, and the loop stops early when the window reaches the
            // end of itemIds.
            for (int i = 0; i < 3 && cursorState[0][2] + i < itemIds.length; i++) {
                boolean itemOwned = cursorState[0][2] + i >= owned.length;
                int itemTech = itemOwned ? itemInfo[itemIds[cursorState[0][2] + i]][1] + 6 : itemIds[cursorState[0][2] + i];
                int itemValue = itemOwned ? itemIds[cursorState[0][2] + i] : itemTech;
                // Row i's icon sits at 320-(67+26i) and its text baseline at 68+26i, so rows are
                // 26 pixels apart.
                drawTiles(images, ImageBank.sets[30].tiles[game.imageIndex[itemTech]], 25, 320 - (67 + i * 26),
                        ImageBank.sets[30].tileMap, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                if (i == cursorState[0][1]) {
                    if (itemOwned) {
                        // Owned rows append "+" and column 11 plus one, and their colour comes
                        // from getStageColor of column 1; other rows are white.
                        drawShadowedString(names[4][itemTech] + "+" + (itemInfo[itemValue][11] + 1),
                                0x69, 68 + i * 26, 17, graphics, fonts[0], itemOwned ? getStageColor(itemInfo[itemValue][1]) : 0xffffff, 0, 0);
                    } else {
                        drawShadowedString(names[4][itemTech],
                                0x69, 68 + i * 26, 17, graphics, fonts[0], itemOwned ? getStageColor(itemInfo[itemValue][1]) : 0xffffff, 0, 0);
                    }
                } else {
                    if (itemOwned) {
                        drawShadowedString(names[4][itemTech] + "+" + (itemInfo[itemValue][11] + 1),
                                0x69, 68 + i * 26, 17, graphics, fonts[0], itemOwned ? getStageColor(itemInfo[itemValue][1]) : 0xffffff, 0, 0);
                    } else {
                        drawShadowedString(names[4][itemTech],
                                0x69, 68 + i * 26, 17, graphics, fonts[0], itemOwned ? getStageColor(itemInfo[itemValue][1]) : 0xffffff, 0, 0);
                    }
                }
                // formatPrice gets 1 for owned rows and 0 otherwise, with a count of 1.
                drawText("" + game.formatPrice(itemOwned ? 1 : 0, (byte) itemValue, 1),
                        0xa9, 68 + i * 26, 17, 0, fonts[0]);
            }

            // The y offset is negative here and matches the highlight bar's row spacing of 26.
            game.drawPart(frames.parts[10], 25, -(0x43 + 0x1a * cursorState[0][1]));
            // The scroll bar uses the absolute selected index against the full list length, not
            // the visible row.
            drawScrollBar(images, 200, 49, cursorState[0][0], itemIds.length);

            if (isOwned) {
                // Owned descriptions join a city name picked by resourceId with a names[3] entry
                // picked by column 1 of the info row.
                drawWrappedText(graphics, "T\u1ea5n c\u00f4ng va\u0300o khu v\u01b0\u0323c b\u00ean d\u01b0\u01a1\u0301i"
                                + game.cityNames[resourceId] + "\uff0c" +
                                names[3][itemInfo[resourceId][1]], 0, 20, 198, 26, 0xcd, fonts[0], 0);

                // Columns 10 and 12 are bonuses where -1 means none; the four combinations choose
                // which parts appear, and column 9 names the attribute when column 10 is set.
                byte statBonus = itemInfo[resourceId][10];
                byte techBonus = itemInfo[resourceId][12];
                byte style = itemInfo[resourceId][1];

                if (statBonus == -1) {
                    if (techBonus == -1) {
                        drawWrappedText(graphics, "Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, " + game.techNames[1][0][13][style],
                                0, 20, 0xe0, 26, 200, fonts[0], 0);
                    } else {
                        drawWrappedText(graphics, "Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, " + game.techNames[1][0][13][style] + "+" + techBonus,
                                0, 20, 0xe0, 26, 200, fonts[0], 0);
                    }
                } else if (techBonus == -1) {
                    drawWrappedText(graphics, attributeNames[itemInfo[resourceId][9]] + "+" + statBonus + "\uff0c" +
                                    game.techNames[1][0][13][style],
                            0, 20, 0xe0, 26, 200, fonts[0], 0);
                } else {
                    drawWrappedText(graphics, attributeNames[itemInfo[resourceId][9]] + "+" + statBonus + "\uff0c" +
                                    game.techNames[1][0][13][style] + "+" + techBonus,
                            0, 20, 0xe0, 26, 200, fonts[0], 0);
                }
            } else {
                // Non-owned entries take their whole description from names[5] by techValue.
                drawWrappedText(graphics, names[5][techValue],
                        0, 20, 198, 26, 0xcd, fonts[0], 0);
            }

            // Amount from stats.prices[0], drawn at the same spot on both pages.
            drawText("" + stats.prices[0], 0x50, 0x108, 20, 0, fonts[0]);
        } else if (shopMode == 1 || (shopMode == 2 || shopMode == 3) && techValue >= 21 && techValue <= 22) {
            // Quantity page: game.values[8] is the chosen count, and the total below is
            // formatPrice called with that count.
            drawTiles(images, ImageBank.sets[30].tiles[game.imageIndex[techValue]], 0x1c, 260, ImageBank.sets[30].tileMap, (byte) 1,
                    0, 0, 30, 0, 0, 240, 320);
            drawText("" + names[4][techValue] + "    " + game.formatPrice(0, (byte) resourceId, 1),
                    0x34, 0x44, 20, 0, fonts[0]);
            drawText("Xin vui l\u00f2ng ch\u1ecdn s\u1ed1 l\u01b0\u1ee3ng b\u00e1n: ", 0x21, 0x5e, 20, 0, fonts[0]);
            game.drawPart(frames.parts[7], 0, 0);

            drawText("" + game.values[8], 0x72, 0x91, 17, 0, fonts[0]);

            drawText("T\u1ed5ng c\u1ed9ng: " + game.formatPrice(0, (byte) resourceId, game.values[8]),
                    0x21, 0xc7, 20, 0, fonts[0]);
            // Unlike the list page, this stock lookup uses the raw id with no offset of 6.
            drawText("Ch\u1ee7 hi\u1ec7n t\u1ea1i : " + stock[itemIds[cursorState[0][0]]],
                    0x21, 0xe2, 20, 0, fonts[0]);
            drawText("" + stats.prices[0], 0x50, 0x108, 20, 0, fonts[0]);
        }

        // Mode 2 draws over whatever the previous branch painted, giving a confirm box on top of
        // the list or quantity page.
        if (shopMode == 2) {
            drawTiles(images, ImageBank.sets[29].tiles[20], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sets[29].tiles[11], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawText("B\u1ea1n b\u00e1n " + game.values[8] + " l\u00e2\u0300n:", 0x78, 0x5d, 17, 0, fonts[0]);
            drawTiles(images, ImageBank.sets[30].tiles[game.imageIndex[techValue]],
                    0x3b, 0xc9, ImageBank.sets[30].tileMap, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            drawText(names[4][techValue], 0x57, 0x77, 20, 0, fonts[0]);
            // The confirm total comes from stats.prices[1], not from formatPrice.
            drawText("T\u1ed5ng gi\u00e1: " + stats.prices[1], 0x78, 0x91, 17, 0, fonts[0]);
            drawText("X\u00e1c \u0111\u1ecbnh b\u00e1n?", 0x78, 0xab, 17, 0, fonts[0]);

            drawTiles(images, ImageBank.sets[29].tiles[73], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sets[29].tiles[74], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);

            drawShadowedString("B\u00e1n", 3, 0x12d, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Hu\u0309y", 0xed, 0x12d, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }

        if (shopMode == 3) {
            drawTiles(images, ImageBank.sets[29].tiles[20], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sets[29].tiles[10], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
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

            drawTiles(images, ImageBank.sets[29].tiles[16], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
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
            byte[][] spriteParts,
            byte[] flags,
            byte[] sizes,
            int targetX,
            int targetY,
            int offsetX,
            int offsetY
    ) {
        drawTiles(images, ImageBank.sets[29].tiles[18], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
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
            int spriteType = rects[i];
            // spriteParts holds triples per type: cell dx, cell dy and edge bits, where 8 is
            // right, 4 left, 1 top and 2 bottom. Each set bit draws a line shortened by 3 pixels
            // at both ends, with white end caps, and only for areas whose flag is nonzero.
            for (int j = 0; j < spriteParts[spriteType].length; j += 3) {
                if (flags[i / 5] != 0) {
                    byte offsetXi = spriteParts[spriteType][j];
                    byte offsetYi = spriteParts[spriteType][j + 1];

                    // 右侧竖线
                    if ((spriteParts[spriteType][j + 2] & 8) == 8) {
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
                    if ((spriteParts[spriteType][j + 2] & 4) == 4) {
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
                    if ((spriteParts[spriteType][j + 2] & 1) == 1) {
                        int x1 = 113 + (rects[i + 1] + offsetXi - offsetX << 4) + 3;
                        int x2 = 113 + (rects[i + 1] + offsetXi + 1 - offsetX << 4) - 3;
                        int y1;
                        int y2 = y1 = 142 - (rects[i + 2] + offsetYi + 1 - offsetY << 4);
                        graphics.setColor(0x6086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.drawLine(x2, y1, x2, y2);
                    }
                    // 下侧横线
                    if ((spriteParts[spriteType][j + 2] & 2) == 2) {
                        int x1 = 113 + (rects[i + 1] + offsetXi - offsetX << 4) + 3;
                        int x2 = 113 + (rects[i + 1] + offsetXi + 1 - offsetX << 4) - 3;
                        int y1;
                        int y2 = y1 = 142 - (rects[i + 2] + offsetYi - offsetY << 4);
                        graphics.setColor(0x6086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.drawLine(x2, y1, x2, y2);
                    }
                }
            }
        }
        {
            // 当前位置标记
            int px    = 113 + (targetX << 4) / 320 - (offsetX << 4);
            // World coordinates shrink by 20 per map pixel, because times 16 over 320 makes one
            // cell 320 units. Example: targetY 640 and offsetY 1 give 32-16=16, so
            // py=320-16-178=126, which is 142-16.
            int py    = 320 - ((targetY << 4) / 320 - (offsetY << 4)) - 178;

            int size  = 2;
            int color = 0xff0000;

            graphics.setColor(color);
            graphics.fillRect(px, py, size, size);
            FontSet.drawMarker(px, py, mode, 0xffffff, graphics);
            // Advancing after drawing makes the marker change on each repaint.
            mode  = mode + 2;
            if (mode > 10) mode = 2;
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
                    + game.progressLevels[game.progress] + "%";
            graphics.drawString(progress, 120, 319, 33);

            drawTiles(images, ImageBank.sets[29].tiles[75], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Quay la\u0323i", 0xed, 0x12d, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
            game.drawPart(frames.parts[5], 0, 0);

        } else if (mapPage == 1) {
            drawText("Nh\u1ea5n ph\u00edm 0 \u0111\u1ec3 xem b\u1ea3n \u0111\u1ed3 nh\u1ecf", 120, 260, 17, 0xffffff, fonts[0]);
        }
    }

    public final void paintMenu(byte[][] cursorState, int gameStage, FrameSet uiFrames, Image[] usingImages, Image[] sprites) {
        // A positive game.values[34] switches to the pause list, whose extra entry shifts the
        // special item from index 4 to 5.
        if (game.values[34] > 0) {
            hintTexts = pauseMenuItems;
        } else {
            hintTexts = menuItems;
        }

        game.drawPart(uiFrames.parts[3], 120, -160);

        // When game.values[73] is 1 the text panel is shown; otherwise only the alternate frame
        // part is drawn.
        if (game.values[73] == 1) {
            game.drawPart(uiFrames.parts[1], 120, -160);

            if (game.values[34] > 0) {
                if (cursorState[0][0] == 5) {
                    // GameCenterName is drawn in red at the same spot as the hint, which is then
                    // drawn over it in white.
                    drawText("" + GameMIDlet.GameCenterName, 120, 268, 17, 0xff0000, FontSet.fontList[0]);
                }
            } else if (cursorState[0][0] == 4) {
                drawText("" + GameMIDlet.GameCenterName, 120, 268, 17, 0xff0000, FontSet.fontList[0]);
            }

            drawText(hintTexts[cursorState[0][0]], 120, 268, 17, 0xffffff, fonts[0]);
            // Stage 1 adds the confirm prompt and also hides the blinking corner sprite below.
            if (gameStage == 1) {
                drawConfirmPrompt();
            }
        } else {
            game.drawPart(uiFrames.parts[0], 120, -160);
        }

        // animTick wraps at 10, an even number, so its parity alternates sprites 0 and 1 on every
        // call without a jump at the wrap.
        animTick++;
        if (animTick >= 10) animTick = 0;
        if (gameStage != 1) {
            graphics.drawImage(sprites[animTick % 2], 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

// ─────────────────────────────────────────────────────────────
// 提示页
// ─────────────────────────────────────────────────────────────
    public final void paintSaveResult(Image[] images, int resultKind) {
        // resultKind 0 shows a one-line notice and 1 shows the two success lines spread by
        // scrollOffset; any other value draws nothing.
        if (resultKind == 0) {
            drawTiles(images, ImageBank.sets[29].tiles[20], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sets[29].tiles[10], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("C\u1eeda h\u00e0ng examplestore ... ...", 120, 144, 17, graphics, fonts[0], 0xffffff, 0, 0);

        } else if (resultKind == 1) {
            // 存档成功
            drawTiles(images, ImageBank.sets[29].tiles[20], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sets[29].tiles[10], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                    0, 0, 29, 0, 0, 240, 320);

            String line1 = "L\u01b0u tr\u1eef th\u00e0nh c\u00f4ng";
            drawShadowedString(line1, 120, 144 - (scrollOffset + 4) / 2, 17, graphics, fonts[0], 0xffffff, 0, 0);

            String line2 = "Cu\u00f4\u0323c s\u00f4\u0301ng ma thu\u00e2\u0323t \u0111\u00e2\u0300y \u0111u\u0309.";
            drawShadowedString(line2, 120, 144 + (scrollOffset + 4) / 2, 17, graphics, fonts[0], 0xffffff, 0, 0);
        }
    }

// ─────────────────────────────────────────────────────────────
// 提升属性预览页
// ─────────────────────────────────────────────────────────────
    public final void paintUpgrade(Image[] images, FrameSet frames, ImageBank bankInfo) {
        // The upgrade page draws background tile 12, frame part 4 and a title at y 90 before the
        // stat text.
        drawTiles(images, ImageBank.sets[29].tiles[12], 0, 320, ImageBank.sets[29].tileMap, (byte) 1,
                0, 0, 29, 0, 0, 240, 320);

        game.drawPart(frames.parts[4], 0, 0);
        drawShadowedString("N\u00e2ng c\u00e2\u0301p !", 120, 90, 17, graphics, fonts[0], 0xffffff, 0, 0);

        // 构建属性提升描述
        String desc = "C\u00e2\u0301p \u0111\u00f4\u0323: " + bankInfo.levelNames[2] + "-->#2" + bankInfo.levelNames[0]
                + "#n#0 Cu\u1ed9c s\u1ed1ng:" + bankInfo.lifeNames[2] + "-->#2" + bankInfo.lifeNames[0]
                + "#n#0 Ma thu\u00e2\u0323t:" + bankInfo.magicNames[2] + "-->#2" + bankInfo.magicNames[0]
                + "#n#0 T\u1ea5n c\u00f4ng:" + bankInfo.attackNames[2] + "-->#2" + bankInfo.attackNames[0]
                + "#n#0 Ma thu\u00e2\u0323t:" + bankInfo.magicCosts[2] + "-->#2" + bankInfo.magicCosts[0];

        // Each stat in desc shows entry 2 of its array before the arrow and entry 0 after it, with
        // the "#2" and "#n#0" sequences passed unchanged to drawWrappedText as one block at
        // (35,114).
        drawWrappedText(graphics, desc, 0, 35, 114, 24, 370, fonts[0], 0);
    }



}
