/*
 * Draws the full-screen menu pages (a weapon-magic page and a purchase confirmation dialog) and
 * forwards key events to the shared GameState. All drawing goes through the static graphics field
 * and the shared font array, so graphics must be set before any draw method runs. updateTextWidths
 * reads the current menu selection from GameState and stores pixel widths and offsets in
 * scrollOffsets and cursorTarget. drawAlignedString then uses those arrays to place clipped,
 * scrolling text. drawWeaponPage also advances the horizontal scroll by two pixels on each call,
 * so it must be called once per frame for the scroll to move.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable
{
    /**
     * Source of all menu, text, price and progress tables read below; it must be set before any
     * method here runs.
     */
    private GameState   game;
    public boolean active;
    private long             startTime;
    /**
     * Fields are initialised in declaration order, so fonts takes whatever array FontSet.fonts
     * holds when this object is built; it is the same array object, not a copy.
     */
    private int[] counts = new int[4];
    private int  mode = 2;
    /**
     * Fixed pixel width per character, multiplied by String.length() to estimate a text width
     * without asking the Font.
     */
    private int   charWidth;
    private Font[]  fonts = FontSet.fonts;
    int   cursorY = 0;
    /**
     * Index 0 is the horizontal scroll position that drawAlignedString mode 0 subtracts.
     * drawWeaponPage advances it, and updateTextWidths resets it to 120. Index 1 holds the
     * estimated pixel width of the selected item's name.
     */
    private int[]  scrollOffsets = { 0, 0 };
    /**
     * Index 0 is the vertical offset that drawAlignedString mode 1 subtracts. Index 1 is a line
     * count times 24 from updateTextWidths.
     */
    private int[]  cursorTarget = { 0, 0 };
    public static MBoxClient mboxClient;
    private int cursor = 0;
    /**
     * Shared by every drawing helper in this class; it is static, so all instances draw to
     * whichever Graphics was assigned last.
     */
    static Graphics graphics;

    /**
     * Recomputes scroll data for the entry under the menu cursor. The selected entry is found as
     * menuEntries[depth][menuCursors[depth]][0], which is an index into shopItemIds, storedItemIds
     * or giftIds.
     */
    public final void updateTextWidths() {
        if ((this.game.screenStack[0] == 11 && this.game.menuTypes[this.game.menuDepth] == 24) || this.game.screenStack[0] == 28) {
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
            if (this.game.screenStack[0] == 28 && this.game.storedItemIds.length > 0) {
                if (this.game.storedItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] <= 39) {
                    this.scrollOffsets[1] = this.charWidth * this.game.texts[1][0][7][this.game.storedItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] / 5].length();
                }
                else {
                    this.scrollOffsets[1] = this.charWidth * this.game.texts[1][0][7][this.game.storedItemIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]].length();
                }
            }
        }
        if (this.game.screenStack[0] == 11 && this.game.menuTypes[this.game.menuDepth] == 25) {
            // Each row is {lines, visible} for one gift id. Only rows whose first value is larger
            // than the second set the vertical scroll, so ids 6 to 9 ({3,4} and {4,4}) leave
            // cursorTarget unchanged.
            final int[][] lineCounts = { { 6, 2 }, { 7, 4 }, { 7, 4 }, { 58, 3 }, { 29, 3 }, { 10, 3 }, { 3, 4 }, { 4, 4 }, { 4, 4 }, { 4, 4 } };
            // The length check runs first and short-circuits, so gift ids 10 and above never index
            // lineCounts.
            if (this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]] < lineCounts.length && lineCounts[this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]][0] > lineCounts[this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]][1]) {
                this.cursorTarget[0] = 30;
                // For example, gift id 3 gives {58, 3}, so cursorTarget becomes {30, 58 * 24 =
                // 1392}. Gift id 0 gives 6 * 24 = 144.
                this.cursorTarget[1] = lineCounts[this.game.giftIds[this.game.menuEntries[this.game.menuDepth][this.game.menuCursors[this.game.menuDepth]][0]]][0] * 24;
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
            // Mode 1 ignores scrollOffsets and moves the text up by cursorTarget[0]. Any other
            // mode draws nothing but still restores the clip and colour.
            MenuCanvas.graphics.drawString(text, x, offset + height - this.cursorTarget[0], 20);
        }
        MenuCanvas.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        MenuCanvas.graphics.setColor(oldColor);
    }

    /**
     * Draws the magic-weapon page for the recipe chosen by selection[0], which indexes recipes,
     * magicTexts and magicGrades. Later calls draw over earlier ones, so the call order sets the
     * layering.
     */
    public final void drawWeaponPage(final Image[] images, final byte[][] recipes, final FrameSet frameSet, final byte[] selection) {
        this.drawTiles(images, ImageBank.sheets[29].frameTable[9], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawShadowedString("Vu\u0309 khi\u0301 ma thu\u00e2\u0323t", 120, 13, 17, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawShadowedString("Ma thu\u00e2\u0323t", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawTiles(images, ImageBank.sheets[29].frameTable[21], 0, 250, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawTiles(images, ImageBank.sheets[29].frameTable[31], 0, 350, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // The frame index depends on the grade, so each grade needs its own frame from 45 upward
        // in sheet 29.
        this.drawTiles(images, ImageBank.sheets[29].frameTable[45 + this.game.magicGrades[selection[0]]], 0, 350, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.game.drawFrame(frameSet.frames[1], 0, -9);
        this.drawText(new StringBuffer().append("S\u01b0\u0323 k\u00ea\u0301t h\u01a1\u0323p c\u00e2\u0301p ma thu\u00e2\u0323t: ").append(this.game.magicTexts[0][selection[0]]).toString(), 120, 70, 17, 0, this.fonts[0]);
        // For each of the three recipe slots, this draws a grade frame, the ingredient icon and
        // the ingredient name. Rows are 26 pixels apart: icons use y 210, 184 and 158, and names
        // use y 112, 138 and 164.
        for (int i = 0; i < 3; ++i) {
            if (i == 0) {
                // Slot frames are grouped three per grade, one for each slot, so slot i at grade g
                // uses frame 22 + i + g * 3. For example, slot 1 at grade 2 uses frame 29.
                this.drawTiles(images, ImageBank.sheets[29].frameTable[22 + GameState.gradeOf(recipes[selection[0]][0]) * 3], 0, 350, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            }
            else if (i == 1) {
                this.drawTiles(images, ImageBank.sheets[29].frameTable[23 + GameState.gradeOf(recipes[selection[0]][1]) * 3], 0, 350, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            }
            else {
                this.drawTiles(images, ImageBank.sheets[29].frameTable[24 + GameState.gradeOf(recipes[selection[0]][2]) * 3], 0, 350, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            }
            this.drawTiles(images, ImageBank.sheets[30].frameTable[this.game.itemIconIds[recipes[selection[0]][i]]], 100, 350 - (140 + i * 26), ImageBank.sheets[30].moduleTable, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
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
        this.drawTiles(images, ImageBank.sheets[29].frameTable[75], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawShadowedString("Quay la\u0323i", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawShadowedString(new StringBuffer().append(this.game.magicTexts[0][selection[0]]).toString(), 58, 130, 17, MenuCanvas.graphics, this.fonts[0], 16777215, 0, 0);
    }

    /**
     * Draws a confirmation page for dialogType, with a status overlay chosen by purchaseStep.
     * Types 3, 4 and 5 have their own layouts; any other type prints pages[dialogType] line by
     * line.
     */
    public final void drawPurchaseDialog(final Image[] images, final int dialogType, final int purchaseStep, final int requiredActivations, final String[][] pages) {
        this.drawTiles(images, ImageBank.sheets[29].frameTable[0], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        if (dialogType == 5) {
            // progress[85] chooses the weapon whose icon, name and colour are shown.
            this.drawTiles(images, ImageBank.sheets[30].frameTable[this.game.weaponIconIds[this.game.progress[85]]], 25, 253, ImageBank.sheets[30].moduleTable, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            this.drawText("C\u1ea7n th\u00eam v\u0169 kh\u00ed", 120, 48, 17, 0, this.fonts[0]);
            this.drawText(new StringBuffer().append(this.game.texts[1][0][1][this.game.progress[85]]).append("+9").toString(), 55, 70, 20, getStageColor(this.game.progress[85]), this.fonts[0]);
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
            // Type 4 shows the three recipe ingredients of the magic at progress[128]. All its
            // price lines are fixed text and do not use the prices table.
            this.drawText(new StringBuffer().append("S\u01b0\u0323 k\u00ea\u0301t h\u01a1\u0323p c\u00e2\u0301p ma thu\u00e2\u0323t: ").append(this.game.magicTexts[0][this.game.progress[128]]).toString(), 25, 48, 20, 0, this.fonts[0]);
            this.drawText(this.game.texts[1][0][6][this.game.magicRecipes[this.game.progress[128]][0]], 25, 70, 20, 0, this.fonts[0]);
            this.drawText(this.game.texts[1][0][6][this.game.magicRecipes[this.game.progress[128]][1]], 25, 92, 20, 0, this.fonts[0]);
            this.drawText(this.game.texts[1][0][6][this.game.magicRecipes[this.game.progress[128]][2]], 25, 114, 20, 0, this.fonts[0]);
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
        this.drawTiles(images, ImageBank.sheets[29].frameTable[16], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawTiles(images, ImageBank.sheets[29].frameTable[74], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        this.drawShadowedString("Hu\u0309y", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
        // Step 0, or any unlisted value, draws no overlay. Step 1 shows only a message, with no
        // redrawn soft key.
        switch (purchaseStep) {
            case 1: {
                this.drawTiles(images, ImageBank.sheets[29].frameTable[20], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sheets[29].frameTable[10], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawText("\u0110ang ki\u0301ch hoa\u0323t ...", 120, 132, 17, 0, this.fonts[0]);
                break;
            }
            case 2: {
                this.drawTiles(images, ImageBank.sheets[29].frameTable[20], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sheets[29].frameTable[10], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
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
                this.drawTiles(images, ImageBank.sheets[29].frameTable[16], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                break;
            }
            case 3: {
                this.drawTiles(images, ImageBank.sheets[29].frameTable[20], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sheets[29].frameTable[10], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawText("Mua th\u1ea5t b\u1ea1i", 120, 132, 17, 0, this.fonts[0]);
                this.drawTiles(images, ImageBank.sheets[29].frameTable[16], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                break;
            }
            case 4: {
                this.drawTiles(images, ImageBank.sheets[29].frameTable[20], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // Step 4 uses frame 11 instead of 10, shows the required activation count in red,
                // and redraws both soft keys.
                this.drawTiles(images, ImageBank.sheets[29].frameTable[11], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawText("Mua tha\u0300nh c\u00f4ng", 120, 116, 17, 0, this.fonts[0]);
                this.drawText(new StringBuffer().append("B\u1ea1n c\u1ea7n ph\u1ea3i ki\u0301ch hoa\u0323t ").append(requiredActivations).append(" l\u00e2\u0300n th\u00f4ng tin ").toString(), 120, 136, 17, 16711680, this.fonts[0]);
                this.drawText("Ki\u0301ch hoa\u0323t kh\u00f4ng t\u00f4\u0301n ti\u00ea\u0300n ?", 120, 156, 17, 0, this.fonts[0]);
                this.drawTiles(images, ImageBank.sheets[29].frameTable[16], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                this.drawTiles(images, ImageBank.sheets[29].frameTable[74], 0, 320, ImageBank.sheets[29].moduleTable, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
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
}
