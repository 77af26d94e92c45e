/*
 * Paints the in-game shop screen onto a MIDP full-screen canvas. paintTradeDialog only draws and
 * changes no state. It reads the item list, ownership counts, selection cursor and a stage code
 * from its caller, and prices, icons, badges and counters from the shared GameState. All of its
 * tile, sprite and text drawing goes through helper methods and the static graphics field. The
 * stage picks a base view, either the scrolling list or the quantity picker. Stages 2 to 4 then
 * paint a modal panel over it, so the order of drawing decides what is visible.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {

    /**
     * Shared model that supplies icon indices, prices, badges, tower stats, counters and text
     * tables. paintTradeDialog dereferences it with no null check, so it must be assigned before
     * any paint.
     */
    private GameState game;
    public boolean active;
    private int mode = 2;
    /**
     * Lifts the footer hint drawn at the end of the list view, whose y is 320 - scrollOffset + 2.
     * A value of 18 places it at 304.
     */
    private int scrollOffset;
    /**
     * Refers to the same array object as FontSet.fonts, so later changes to its elements show
     * here. Every text call below uses fonts[0].
     */
    private Font[] fonts = FontSet.fonts;
    private int cursor = 0;
    private int barWidth = 108;
    /**
     * Static target handed straight to drawShadowedString and drawWrappedText, so it has to hold
     * the current paint Graphics before paintTradeDialog runs.
     */
    static Graphics graphics;

    /**
     * Item codes in items index owned, names[4], game.iconIndex and game.badges. The code reads
     * selection[0][0] as the index of the selected entry in items, selection[0][1] as its visible
     * row (0 to 2) and selection[0][2] as the first visible entry. Stage chooses the view: 0 list,
     * 1 quantity, 2 confirm, 3 result, 4 details. The meaning of option depends on the stage.
     */
    public final void paintTradeDialog(Image[] images, FrameSet frames, byte option, int[] owned, byte[] items, byte stage, byte[][] selection, CharacterStats stats, String[][] names) {
        // trade panel background, tab titles and soft keys
        drawTiles(images, ImageBank.sprites[29].clips[6], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Mua", 64, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("B\u00e1n ", 129, 13, 20, graphics, fonts[0], 0xd1d1d1, 0x505050, 0);
        drawShadowedString("Mua", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        // && binds tighter than ||, so this reads as stage 0, or stage 2, 3 or 4 with the selected
        // code outside 21..22. For example, stage 2 with code 21 fails here and falls to the
        // quantity view below. Stage 4 with code 21 matches neither branch, so only the background
        // and the stage 4 panel are drawn.
        if (stage == 0 || ((stage == 2) || (stage == 3) || (stage == 4)) && !((items[selection[0][0]] >= 21) && (items[selection[0][0]] <= 22))) {
            game.drawSprite(frames.sprites[0], 0, 0);
            drawText(" gi\u00e1 ", 169, 43, 17, 0, fonts[0]);
            drawText("C\u00f3 s\u1eb5n: " + owned[items[selection[0][0]]], 123, 173, 20, 0, fonts[0]);
            // highlight behind the selected row
            drawTiles(images, ImageBank.sprites[29].clips[21], 0, 320 - (67 + 26 * selection[0][1]), ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // up to three visible rows starting at the scroll position
            for (int i = 0; i < 3; i++) {
                // Rows past the end of the list are skipped. With 4 items and the scroll top at 2,
                // rows 0 and 1 show entries 2 and 3, and row 2 stays empty.
                if (selection[0][2] + i < items.length) {
                    drawTiles(images, ImageBank.sprites[30].clips[game.iconIndex[items[selection[0][2] + i]]], 25, 320 - (67 + 0 + i * 13 * 2), ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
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
                    // game.counts[8] instead.
                    drawText("" + game.price(items[selection[0][2] + i], 1), 169, 68 + i * 26, 17, 0, fonts[0]);
                    // Any positive badge count stacks sprite 18 on that row. Sprite y offsets are
                    // passed negated, unlike the tile positions.
                    if (game.badges[items[selection[0][2] + i]] > 0) {
                        game.drawSprite(frames.sprites[18], 25, -(67 + i * 26));
                    }
                }
            }
            // Drawn after the rows so the cursor frame sits on top of the selected row.
            game.drawSprite(frames.sprites[10], 25, -(67 + 26 * selection[0][1]));
            drawScrollBar(images, 200, 49, selection[0][0], items.length);

            // description of the selected item
            if ((items[selection[0][0]] >= 6) && (items[selection[0][0]] <= 15)) {
                drawWrappedText(graphics, "T\u1ea5n c\u00f4ng va\u0300o khu v\u01b0\u0323c b\u00ean d\u01b0\u01a1\u0301i" + game.towerStats[items[selection[0][0]] - 6][0] + "\uff0c" + names[3][items[selection[0][0]] - 6], 0, 20, 198, 28 - 2, 205, fonts[0], 0);
                drawWrappedText(graphics, "Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed, kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 ma thu\u1eadt", 0, 20, 198 + 26, 28 - 2, 205, fonts[0], 0);
            } else if (((items[selection[0][0]] >= 33) && (items[selection[0][0]] <= 48))) {
                drawWrappedText(graphics, "Gi\u1edbi thi\u1ec7u m\u1ed9t lo\u1ea1t c\u00e1c \u0111i\u1ec3m y\u1ebfu c\u1ee7a qu\u00e1i v\u1eadt", 0, 20, 198, 28 - 2, 205, fonts[0], 0);
            } else if (((items[selection[0][0]] >= 49) && (items[selection[0][0]] <= 64))) {
                drawWrappedText(graphics, "Th\u1ef1c h\u00e0nh l\u1eddi khuy\u00ean cho c\u00e1c tr\u00f2 ch\u01a1i khi gi\u1edbi thi\u1ec7u", 0, 20, 198, 28 - 2, 205, fonts[0], 0);
            } else {
                drawWrappedText(graphics, names[5][(items[selection[0][0]])], 0, 20, 198, 28 - 2, 205, fonts[0], 0);
            }
            // The same stats.amounts[0] figure is drawn at the same spot in the quantity view.
            drawText("" + (stats.amounts[0]), 80, 264, 20, 0, fonts[0]);
            // In the list stage, option 1 or 2 adds a prompt panel with confirm and cancel soft
            // keys over the list. Any other option adds nothing.
            if (stage == 0) {
                if (option == 1) {
                    drawTiles(images, ImageBank.sprites[29].clips[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].clips[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawWrappedText(graphics, "Ba\u0323n co\u0301 mu\u00f4\u0301n ca\u0301c vu\u0309 khi\u0301#n s\u00f4\u0301 ti\u00ea\u0300n t\u0103ng l\u00ean 999\uff1f", 0, 47, 126, 28, 151, fonts[0], 0);
                    drawTiles(images, ImageBank.sprites[29].clips[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].clips[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                    drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                } else if (option == 2) {
                    drawTiles(images, ImageBank.sprites[29].clips[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].clips[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawWrappedText(graphics, "C\u00e2\u0301p \u0111\u00f4\u0323 cu\u0309a ba\u0323n co\u0300n th\u00e2\u0301p#n, ba\u0323n co\u0301 mu\u00f4\u0301n \u0111a\u0323t t\u01a1\u0301i c\u00e2\u0301p cao nh\u00e2\u0301t\uff1f", 0, 47, 126, 28, 151, fonts[0], 0);
                    drawTiles(images, ImageBank.sprites[29].clips[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(images, ImageBank.sprites[29].clips[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                    drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                }
            }

            drawText("Phi\u0301m 0 = Mua ti\u1ec1n v\u00e0ng", 120, 320 - scrollOffset + 2, 17, 0, fonts[0]);
        } else if (stage == 1 || ((stage == 2) || (stage == 3)) && (items[selection[0][0]] >= 21) && (items[selection[0][0]] <= 22)) {
            // quantity selection for the selected item
            drawTiles(images, ImageBank.sprites[30].clips[game.iconIndex[items[selection[0][0]]]], 28, 260, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            drawText("" + names[4][items[selection[0][0]]] + "    " + game.price(items[selection[0][0]], 1), 52, 68, 20, 0, fonts[0]);
            drawText("Ch\u1ecdn s\u1ed1 l\u01b0\u1ee3ng: ", 33, 94, 20, 0, fonts[0]);
            game.drawSprite(frames.sprites[7], 0, 0);
            drawText("" + game.counts[8], 114, 145, 17, 0, fonts[0]);
            drawText("T\u1ed5ng chi ph\u00ed: " + game.price(items[selection[0][0]], game.counts[8]), 33, 199, 20, 0, fonts[0]);
            drawText("\u0110\u00e3 \u0111\u01b0\u1ee3c thi\u00ea\u0301t l\u00e2\u0323p: " + owned[items[selection[0][0]]], 33, 226, 20, 0, fonts[0]);
            drawText("" + (stats.amounts[0]), 80, 264, 20, 0, fonts[0]);
        }
        // Separate ifs rather than else-ifs, so this confirm panel is painted over whichever base
        // view was drawn above.
        if (stage == 2) {
            // purchase confirmation
            drawTiles(images, ImageBank.sprites[29].clips[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].clips[11], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Repeats the game.counts[8] quantity from the picker. The total comes from
            // stats.amounts[1], not from game.price.
            drawText("B\u1ea1n \u0111\u00e3 mua " + (game.counts[8]) + " l\u00e2\u0300n:", 120, 93, 17, 0, fonts[0]);
            drawTiles(images, ImageBank.sprites[30].clips[game.iconIndex[items[selection[0][0]]]], 59, 201, ImageBank.sprites[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            drawText(names[4][items[selection[0][0]]], 87, 119, 20, 0, fonts[0]);
            drawText("T\u1ed5ng gi\u00e1: " + (stats.amounts[1]), 120, 145, 17, 0, fonts[0]);
            drawText("Ch\u1eafc ch\u1eafn \u0111\u1ec3 mua n\u00f3?", 120, 171, 17, 0, fonts[0]);
            drawTiles(images, ImageBank.sprites[29].clips[72], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].clips[74], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Mua", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
        // The result panel also sits on top of the base view. Here option is a row index into
        // msgs, so it must lie between 0 and 12.
        if (stage == 3) {
            // result message, chosen by option
            drawTiles(images, ImageBank.sprites[29].clips[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].clips[10], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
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
            drawTiles(images, ImageBank.sprites[29].clips[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
        // The detail panel shows game.texts[1][0][5] for the selected code, wrapped with a smaller
        // line step (28 - 7) and a wider box than the list description.
        if (stage == 4) {
            // detail text of the selected item
            drawTiles(images, ImageBank.sprites[29].clips[20], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawTiles(images, ImageBank.sprites[29].clips[76], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawWrappedText(graphics, game.texts[1][0][5][items[selection[0][0]]], 0, 10, 172, 28 - 7, 225, fonts[0], 0);
            drawTiles(images, ImageBank.sprites[29].clips[16], 0, 320, ImageBank.sprites[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        }
    }
}
