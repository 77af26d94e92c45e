/*
 * Draws the weapon magic screens of a full-screen menu canvas in one pass per call. From phase and
 * slotType it picks a base view: either the equipped weapon with its three magic sockets, or a
 * scrollable list of magic entries. It then lays a modal panel over that view for some phases. All
 * drawing goes through the static graphics field and the helpers drawTiles, drawShadowedString,
 * drawText and drawAlignedString. Marquee offsets kept in scrollOffsets and cursorSize survive
 * between calls, so calling once per frame animates the moving text.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The instance fields hold layout and animation state that persists from frame to frame; the
 * method shown reads game and the arrays below.
 */
public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {
    private GameState game;
    public boolean active;
    /**
     * Static, so every instance draws to one shared target. It must be assigned before
     * drawMagicScreen runs, because every draw call and the setClip/setColor calls go through it.
     */
    static Graphics graphics;
    private int mode = 2;
    /**
     * This aliases the FontSet.fontList array reference rather than copying it. Every string here
     * is drawn with fonts[0].
     */
    private Font[] fonts = FontSet.fontList;
    /**
     * Output buffer that splitTime fills. Only slots [1] and [2] are read here, and it is reused
     * on every frame instead of allocating a new array.
     */
    private int[] timeParts = new int[]{0, 0, 0};
    /**
     * Slot [0] advances by 2 on each description draw and wraps to 0 once it reaches [1] + 174
     * (240 - 66). This method never writes slot [1].
     */
    private int[] scrollOffsets = new int[]{0, 0};
    /**
     * Serves as marquee state for the unlock-condition line: [0] is the leftward shift in pixels
     * and [1] is the shift at which it wraps back to 0.
     */
    private int[] cursorSize = new int[2];
    private int cursor = 0;
    private int barWidth = 108;
    private int animFrame = 0;

    /**
     * Renders one frame. viewInfo[0][1] is the selected socket on the weapon view. viewInfo[1][0]
     * is the selected absolute index into itemCtx, viewInfo[1][1] is the highlighted row in the
     * visible window and viewInfo[1][2] is the index of the window's first row. itemCtx holds
     * magic ids, and itemTable[id][0] == 1 marks an id as unlocked. menuCtx supplies text tables:
     * row 6 is indexed by magic id, row 7 by id / 5 and row 9 by id.
     */
    public final void drawMagicScreen(
      Image[] rootImages, byte[][] attrs, byte[] itemCtx,
      FrameSet weaponFrames, short[][] itemTable, byte phase, byte slotType,
      byte[][] viewInfo, CharacterStats char_, String[][] menuCtx) {

        // Number of list rows shown: 3 when itemCtx has at least three entries, otherwise 2. For
        // example, a length of 5 gives 3 rows and a length of 2 gives 2.
        int iconRow = itemCtx.length >= 3 ? 3 : 2;
        // The weapon view serves as background for phase 0, for phase 3 with slotType 1..6 and for
        // phase 2 with slotType 1. The remaining cases of phases 1 to 3 fall to the list view, so
        // phase 3 with slotType 0 shows its message over the list.
        if (phase == 0 || (phase == 3 && slotType > 0 && slotType <= 6) || (phase == 2 && slotType == 1)) {
            // --- Equipped weapon screen ---
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[9], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Vu\u0309 khi\u0301 ma thu\u00e2\u0323t", 120, 13, 17, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            // The character portrait is chosen by slot: image 35 + char_.slot in frame set 29.
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[35 + char_.slot], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            game.drawSprite(weaponFrames.offsets[12], -5, -62);
            // The highlight strip follows the selected socket in steps of 26 pixels, matching the
            // text rows at 142 + 26 * socket. For socket 1 it is drawn at 320 - 166 = 154.
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[21], 0, 320 - (140 + 26 * viewInfo[0][1]), ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[31], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.frameSets[30].images[game.weaponIcons[char_.slot]], 24, 254, ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
            // The enhance level is shown one-based, so enhanceLevel 0 prints "+1". The name colour
            // comes from getStageColor of the slot.
            drawShadowedString(menuCtx[1][char_.slot] + "+" + (char_.enhanceLevel + 1), 94, 70, 17, graphics, this.fonts[0], getStageColor(char_.slot), 0, 0);
            int attack;
            // Attack compounds per level: base * r^(level-1) / 100^(level-1), where r = growth *
            // bonus / 100 in integer math. For base 50, r 110 and level 3 this gives 50 * 12100 /
            // 10000 = 60. Because 100^(level-1) grows fast, a negative product is taken as
            // overflow and replaced by a per-type table chosen by attrs[slot + 1][11].
            if ((attack = game.weaponAttack[char_.weaponId] * GameState.power(game.growthRates[char_.slot] * game.enhanceBonus[1][char_.enhanceLevel] / 100, char_.level - 1) / GameState.power(100, char_.level - 1)) < 0) {
                // Overflowed value: fall back to the per-type table
                if (attrs[char_.slot + 1][11] == 8) {
                    attack = game.maxAttackType8[char_.slot];
                } else if (attrs[char_.slot + 1][11] == 6) {
                    attack = game.maxAttackType6[char_.slot];
                } else if (attrs[char_.slot + 1][11] == 7) {
                    attack = game.maxAttackType7[char_.slot];
                }
            }
            drawText("T\u00e2\u0301n c\u00f4ng : " + attack, 158, 70, 20, 0, this.fonts[0]);
            // Three magic sockets of the weapon
            for (int socket = 0; socket < 3; socket++) {
                // Each socket uses two bytes of attrs[weaponId]: a state byte at 3 + 2*socket and
                // a magic id at 4 + 2*socket. Socket 2, for example, reads bytes 7 and 8. A state
                // of -1 and a state of 0 both show placeholder icon 72 with different text; any
                // other state shows the stored magic.
                if (attrs[char_.weaponId][3 + (socket << 1)] == -1) {
                    // The icon is drawn twice: once in the horizontal row at x = 140 + 30 *
                    // socket, y = 225, and once beside the socket's text row at y = 320 - (140 +
                    // 26 * socket).
                    this.drawTiles(rootImages, ImageBank.frameSets[30].images[72], 140 + socket * 30, 225, ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    this.drawTiles(rootImages, ImageBank.frameSets[30].images[72], 100, 320 - (140 + socket * 26), ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawText("Ch\u01b0a m\u1edf \u0111\u01b0\u01a1\u0323c", 132, 142 + socket * 26, 20, 0, this.fonts[0]);
                } else if (attrs[char_.weaponId][3 + (socket << 1)] == 0) {
                    this.drawTiles(rootImages, ImageBank.frameSets[30].images[72], 140 + socket * 30, 225, ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    this.drawTiles(rootImages, ImageBank.frameSets[30].images[72], 100, 320 - (140 + socket * 26), ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawText("Kh\u00f4ng ma thu\u00e2\u0323t", 132, 142 + socket * 26, 20, 0, this.fonts[0]);
                } else {
                    // The frame image is 22 + socket + 3 * tier, so the three sockets take turns
                    // within each tier block. Socket 1 at tier 2, for example, uses image 29.
                    if (socket == 0) {
                        this.drawTiles(rootImages, ImageBank.frameSets[29].images[22 + GameState.tierOf(attrs[char_.weaponId][3 + (socket << 1) + 1]) * 3], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    } else if (socket == 1) {
                        this.drawTiles(rootImages, ImageBank.frameSets[29].images[23 + GameState.tierOf(attrs[char_.weaponId][3 + (socket << 1) + 1]) * 3], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    } else if (socket == 2) {
                        this.drawTiles(rootImages, ImageBank.frameSets[29].images[24 + GameState.tierOf(attrs[char_.weaponId][3 + (socket << 1) + 1]) * 3], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    }
                    // The magic id is mapped to an icon through game.itemIcons before it indexes
                    // frame set 30.
                    this.drawTiles(rootImages, ImageBank.frameSets[30].images[game.itemIcons[attrs[char_.weaponId][3 + socket * 2 + 1]]], 140 + socket * 30, 225, ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    this.drawTiles(rootImages, ImageBank.frameSets[30].images[game.itemIcons[attrs[char_.weaponId][3 + socket * 2 + 1]]], 100, 320 - (140 + socket * 26), ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    // The name colour comes from colorForLevel of the magic id, the same function
                    // the list view uses for unlocked rows.
                    drawShadowedString(menuCtx[6][attrs[char_.weaponId][3 + (socket << 1) + 1]], 132, 142 + socket * 26, 20, graphics, this.fonts[0], colorForLevel(attrs[char_.weaponId][3 + (socket << 1) + 1]), 0, 0);
                }
            }
            // Scrolling description of the selected socket's magic
            if (attrs[char_.weaponId][3 + (viewInfo[0][1] << 1)] == 1) {
                setTextStyle(0, this.fonts[0]);
                drawAlignedString(0, 33, 248, 174, 26, 33, menuCtx[7][attrs[char_.weaponId][3 + 2 * viewInfo[0][1] + 1] / 5], 0);
                // The step and wrap rule match the list view's description, so both views share
                // one scroll position in scrollOffsets[0].
                this.scrollOffsets[0] += 2;
                if (this.scrollOffsets[0] >= this.scrollOffsets[1] + 240 - 66) {
                    this.scrollOffsets[0] = 0;
                }
            }
            // A value of -1 means no active effect. Otherwise the effect panel is image 45 +
            // activeEffect and its text is menuCtx[7][activeEffect + 40].
            if (game.activeEffect != -1) {
                this.drawTiles(rootImages, ImageBank.frameSets[29].images[45 + game.activeEffect], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // effectIndex is reassigned from effectRange on every call, so this draw path
                // writes game state each frame.
                game.effectIndex = GameState.pickIndex(game.effectRange);
                drawShadowedString("" + effectLabels[game.effectIndex], 60, 160, 17, graphics, this.fonts[0], 0xffffff, 0, 0);
                drawAlignedString(0, 33, 274, 174, 26, 33, menuCtx[7][game.activeEffect + 40], 0);
            }
            drawText("B\u1ea5m phi\u0301m 0 \u0111\u1ec3 xem kh\u00f4ng kh\u00ed v\u1edbi ph\u00e9p thu\u1eadt", 120, 302, 17, 0, this.fonts[0]);
            // Footer bar: the left label is drawn at x 3 with 20, and the right label at x 237
            // with 24.
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[17], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Ma thu\u00e2\u0323t", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
        } else if (phase == 1 || phase == 2 || phase == 3) {
            // --- Magic list screen ---
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[9], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Vu\u0309 khi\u0301 ma thu\u00e2\u0323t", 120, 13, 17, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Ma thu\u00e2\u0323t", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            // The list view draws sprite frame 0 at the origin, where the weapon view draws frame
            // 12 offset by -5,-62.
            game.drawSprite(weaponFrames.offsets[0], 0, 0);
            // Highlight strip behind the selected row
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[21], 0, 320 - (67 + 26 * viewInfo[1][1]), ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Visible rows: icon, name and lock state
            for (int i = 0; i < iconRow; i++) {
                // Each row shows the id at itemCtx[top + i]. A row whose itemTable flag is not 1
                // is drawn in grey 0x3f3f3f instead of its level colour.
                this.drawTiles(rootImages, ImageBank.frameSets[30].images[game.itemIcons[itemCtx[viewInfo[1][2] + i]]], 25, 320 - (67 + i * 26), ImageBank.frameSets[30].offsets, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                if (i == viewInfo[1][1]) {
                    drawShadowedString(menuCtx[6][itemCtx[viewInfo[1][2] + i]], 103, 69 + i * 26, 17, graphics, this.fonts[0], itemTable[itemCtx[viewInfo[1][2] + i]][0] == 1 ? colorForLevel(itemCtx[viewInfo[1][2] + i]) : 0x3f3f3f, 0, 0);
                } else {
                    drawShadowedString(menuCtx[6][itemCtx[viewInfo[1][2] + i]], 103, 69 + i * 26, 17, graphics, this.fonts[0], itemTable[itemCtx[viewInfo[1][2] + i]][0] == 1 ? colorForLevel(itemCtx[viewInfo[1][2] + i]) : 0x3f3f3f, 0, 0);
                }
                // The status word is chosen by the same unlock flag, itemTable[id][0] == 1.
                drawText(itemTable[itemCtx[viewInfo[1][2] + i]][0] == 1 ? "\u0110\u00e3 \u0111\u01b0\u1ee3c " : "Kh\u00f3a", 151, 69 + i * 26, 20, 0, this.fonts[0]);
            }
            // Scroll bar + selected item name
            this.drawScrollBar(rootImages, 200, 49, viewInfo[1][0], itemCtx.length);
            drawText(menuCtx[0][itemCtx[viewInfo[1][0]]], 120, 172, 17, 0, this.fonts[0]);
            // Scrollable description of the selected spell
            String descText = "";
            setTextStyle(0, this.fonts[0]);
            // Same id / 5 description lookup as the weapon view, placed at y 198 instead of 248.
            drawAlignedString(0, 33, 198, 174, 26, 33, menuCtx[7][itemCtx[viewInfo[1][0]] / 5], 0);
            this.scrollOffsets[0] += 2;
            if (this.scrollOffsets[0] >= this.scrollOffsets[1] + 240 - 66) {
                this.scrollOffsets[0] = 0;
            }
            // Bottom info bar: gold cost, or the unlock condition and progress
            setTextStyle(0, this.fonts[0]);
            // For an unlocked entry, the cost comes from costOf with the hero's level and the
            // stage colour of the hero's slot, followed by the hero's gold[0].
            if (itemTable[itemCtx[viewInfo[1][0]]][0] == 1) {
                graphics.drawString("Chi ti\u00eau: " + game.costOf(game.hero.level, getStageColor(game.hero.slot), itemCtx[viewInfo[1][0]]), 33, 224, 20);
                graphics.drawString("S\u1edf h\u1eefu \u0111\u1ed3ng ti\u1ec1n v\u00e0ng: " + game.hero.gold[0], 33, 250, 20);
            } else {
                // A locked entry scrolls its condition in red inside a 173x22 clip starting at x
                // 33, so the visible span is x 33..205.
                graphics.setColor(0xff0000);
                // Width is estimated as character count times font height. For 20 characters at
                // height 16 the limit is 162 + 320 = 482, so the text wraps after 241 frames of 2
                // pixels.
                cursorSize[1] = 162 + menuCtx[9][itemCtx[viewInfo[1][0]]].length() * this.fonts[0].getHeight();
                graphics.setClip(33, 224, 173, 22);
                // The text starts at x 222, 17 pixels right of the clip edge, and moves left 2
                // pixels per frame as cursorSize[0] grows.
                graphics.drawString("\u0110i\u1ec1u ki\u1ec7n: " + menuCtx[9][itemCtx[viewInfo[1][0]]], (-cursorSize[0]) + 222, 224, 20);
                cursorSize[0] += 2;
                cursorSize[0] = cursorSize[0] >= cursorSize[1] ? 0 : cursorSize[0];
                // The clip is reset to the full 240x320 screen so that later draws, including the
                // overlays, are not cut to the strip.
                graphics.setClip(0, 0, 240, 320);
                // Chooses the progress line by magic id. Most groups of three consecutive ids
                // share one counter, and the rest have single cases.
                switch (itemCtx[viewInfo[1][0]]) {
                case 35:
                case 36:
                case 37:
                    descText = "S\u1ed1 ti\u1ec1n hi\u1ec7n t\u1ea1i: " + char_.gold[0];
                    break;
                case 20:
                case 21:
                case 22:
                    descText = "B\u1ed9 s\u01b0u t\u1eadp ma thu\u00e2\u0323t: " + game.collectionSize();
                    break;
                case 26:
                case 27:
                case 28:
                    descText = "Vai tr\u00f2 c\u1ee7a c\u1ea5p hi\u1ec7n t\u1ea1i: " + char_.role[0];
                    break;
                case 10:
                case 11:
                case 12:
                    descText = "S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: " + game.itemCounts[0];
                    break;
                case 31:
                case 32:
                case 33:
                    // For ids 31 to 33, the first time field comes from totalTimes[0] rather than
                    // timeParts[0]; the other two come from splitting totalTimes[1].
                    splitTime(game.totalTimes[1], this.timeParts);
                    descText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(game.totalTimes[0]) + ":" + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 7:
                case 8:
                case 6:
                    descText = "S\u00f4\u0301 l\u01b0\u01a1\u0323ng ti\u00eau di\u00ea\u0323t b\u0103\u0300ng ma thu\u00e2\u0323t: " + game.destroyedCounts[0];
                    break;
                case 13:
                    // The single-id timer cases each show only fields [1] and [2], split from
                    // game.timers slots 7, 8, 9 and 6.
                    splitTime(game.timers[7], this.timeParts);
                    descText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 9:
                    splitTime(game.timers[8], this.timeParts);
                    descText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 19:
                    // The value is multiplied by 80 before the integer divide by 1000, so little
                    // precision is lost. For example, 250 gives 20.
                    descText = "Th\u00e0nh t\u00edch ti\u0301ch ti\u00eau di\u00ea\u0323t: " + game.clearTimes[1] * 80 / 1000 + " gi\u00e2y ";
                    break;
                case 1:
                case 2:
                case 3:
                    descText = "Cu\u1ed9c t\u1ea5n c\u00f4ng hi\u1ec7n nay : " + char_.attrValues[1];
                    break;
                case 16:
                case 17:
                case 18:
                    descText = "M\u1edf kh\u00f3a c\u1ea5p \u0111\u1ed9: " + game.unlockPercent() + "%";
                    break;
                case 4:
                    descText = "Tuy\u1ec7t v\u1ecdng c\u01a1n gi\u1eadn d\u1eef gi\u1ebft ch\u1ebft: " + game.frenzyCounts[1];
                    break;
                case 39:
                    descText = "Quay l\u1ea1i b\u00f4\u0323 s\u01b0u t\u00e2\u0323p th\u00e0nh t\u00edch: " + game.bestRecords[1] + "Ng\u01b0\u01a1\u0300i ch\u01a1i ";
                    break;
                case 38:
                    descText = "Kh\u00f4ng \u0111\u01b0\u1ee3c";
                    break;
                case 29:
                    descText = "Ho\u00e0n thi\u1ec7n k\u1ebft qu\u1ea3 : " + game.completion[1] + "Tai n\u1ea1n th\u01b0\u01a1ng t\u00edch ";
                    break;
                case 24:
                    descText = "Chu\u1ed7i k\u1ebft qu\u1ea3: " + game.resultLog[1] + "D\u01b0\u0300ng la\u0323i ";
                    break;
                case 34:
                    splitTime(game.timers[9], this.timeParts);
                    descText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 23:
                    splitTime(game.timers[6], this.timeParts);
                    descText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(this.timeParts[1]) + ":" + padTwoDigits(this.timeParts[2]);
                    break;
                case 14:
                    descText = "Titan th\u1ea7n k\u1ebft qu\u1ea3: " + game.titanResults[1];
                    break;
                }
                // Drawn at 33,250 with anchor 20 (TOP|LEFT in Graphics), the same spot the
                // unlocked branch uses for the gold line.
                graphics.drawString(descText, 33, 250, 20);
            }
        }
        // --- Dialog overlays ---
        if (phase == 1 && slotType == 1) {
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[20], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[10], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawText("B\u1ea1n lu\u00f4n c\u00f3 th\u1ec3 ti\u0300m ki\u00ea\u0301m ca\u0301c vi\u00ean nang", 120, 126, 17, 0, this.fonts[0]);
            drawText("Crystal \u0111\u1ec3 cung c\u1ea5p cho v\u0169 kh\u00ed ma thu\u00e2\u0323t", 120, 156, 17, 0, this.fonts[0]);
        } else if (phase == 2) {
            // Confirmation prompt
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[20], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // slotType 0 confirms a purchase. Unlike the list's cost line, the cost here uses the
            // stage colour of char_.slot.
            if (slotType == 0) {
                this.drawTiles(rootImages, ImageBank.frameSets[29].images[11], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawText("K\u00e8m theo v\u0169 kh\u00ed hi\u1ec7n t\u1ea1i c\u1ee7a b\u1ea1n", 120, 95, 17, 0, this.fonts[0]);
                drawText(menuCtx[6][itemCtx[viewInfo[1][0]]], 120, 119, 17, 0xffffff, this.fonts[0]);
                drawText(menuCtx[0][itemCtx[viewInfo[1][0]]], 120, 143, 17, 0xffffff, this.fonts[0]);
                drawText("X\u00e1c \u0111\u1ecbnh chi ph\u00ed" + game.costOf(game.hero.level, getStageColor(char_.slot), itemCtx[viewInfo[1][0]]) + "\uff1f", 120, 167, 17, 0, this.fonts[0]);
            } else if (slotType == 1) {
                this.drawTiles(rootImages, ImageBank.frameSets[29].images[10], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawText("S\u1ebd m\u1ea5t t\u1ea5t c\u1ea3 v\u0169 kh\u00ed", 120, 126, 17, 0, this.fonts[0]);
                drawText("S\u01b0\u0309 du\u0323ng ma thu\u00e2\u0323t, \u0111\u00f4\u0300ng y\u0301?", 120, 156, 17, 0, this.fonts[0]);
            }
            // This branch draws its own footer with images 16 and 75 and both labels, then returns
            // so the shared footer is not drawn a second time.
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[16], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[75], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            return;
        } else if (phase == 3) {
            // Result messages
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[20], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            // Panel for result messages. slotType 1, 3 and 4 also add image 74 and a right-hand
            // label; slotType 6 draws the panel with no message.
            this.drawTiles(rootImages, ImageBank.frameSets[29].images[10], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            if (slotType == 0) {
                drawText("Ma thu\u00e2\u0323t tha\u0300nh c\u00f4ng\uff01", 120, 140, 17, 0, this.fonts[0]);
            } else if (slotType == 1) {
                drawText("\u00ca! Thi\u1ebfu ti\u1ec1n ru\u0300i.", 120, 140, 17, 0, this.fonts[0]);
                this.drawTiles(rootImages, ImageBank.frameSets[29].images[74], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            } else if (slotType == 2) {
                drawText("Th\u00e0nh c\u00f4ng !", 120, 140, 17, 0, this.fonts[0]);
            } else if (slotType == 3) {
                drawText("\u01a0\u0309 \u0111\u00e2y \u0111a\u0303 bi\u0323 nguy\u00ea\u0300n ru\u0309a b\u01a1\u0309i l\u01a1\u0300i nguy\u00ea\u0300n", 120, 120, 17, 0, this.fonts[0]);
                drawText("C\u00f3 n\u00ean hu\u0309y bo\u0309 v\u0169 kh\u00ed", 120, 140, 17, 0, this.fonts[0]);
                drawText("Kha\u0301m pha\u0301 m\u01b0\u0301c \u0111\u00f4\u0323 na\u0300y\uff1f", 120, 160, 17, 0, this.fonts[0]);
                this.drawTiles(rootImages, ImageBank.frameSets[29].images[74], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Hu\u0309y", 237, 301, 24, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
            } else if (slotType == 4) {
                drawText("V\u0169 kh\u00ed thi\u00ea\u0301u c\u1ea5p", 120, 120, 17, 0, this.fonts[0]);
                // The cost shown is upgradeCosts at the index that FontSet.fontIndex finds for the
                // slot's stage colour among upgradeKeys.
                drawText("C\u01b0\u0301 vi\u00ea\u0323c ki\u0301ch hoa\u0323t \u0111i \u0111\u01b0\u0300ng lo." + game.upgradeCosts[FontSet.fontIndex(getStageColor(char_.slot), game.upgradeKeys)] + "Ti\u1ec1n ", 120, 140, 17, 0, this.fonts[0]);
                drawText("N\u00e2ng c\u1ea5p v\u0169 kh\u00ed \u0111\u1ea7y \u0111\u1ee7 ?", 120, 160, 17, 0, this.fonts[0]);
                this.drawTiles(rootImages, ImageBank.frameSets[29].images[74], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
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
        this.drawTiles(rootImages, ImageBank.frameSets[29].images[16], 0, 320, ImageBank.frameSets[29].offsets, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, this.fonts[0], 0xffffff, 0x6e130c, 0);
    }
}
