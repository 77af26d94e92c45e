/*
 * Renders a list screen of entries picked by an index array: each row shows an icon, a name and a
 * lock label, plus a selection marker, a scroll bar and a detail panel for the selected entry.
 * paintConditions does all the drawing and calls drawScrollBar. The caller's positions array
 * supplies the selection and the visible window. A description scroll counter and a time-splitting
 * buffer are fields that keep their values between paints. Entry IDs up to 39 read their lock
 * state from charsState, and higher IDs read it from game.extraAchievements, offset by 40.
 * hasActiveState is a separate helper that scans a state array.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas: user interface.
 */
public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {

    public GameMIDlet midlet;

    // Game canvas
    private GameState game;

    private int mode = 2;

    // Useful instances
    static Graphics graphics;
    /**
     * Shared font table from FontSet; every string on this screen is drawn with fonts[0].
     */
    private Font[] fonts = FontSet.fonts;
    /**
     * Scratch buffer that splitTime fills and that is reused on every paint; only slots 1 and 2
     * are printed, each padded to two digits.
     */
    private int [] timeParts = {0, 0, 0};
    /**
     * Slot 0 is a counter that grows by 2 each paint and wraps once it reaches slot 1 plus 184.
     */
    private int [] scrollOffsets = {0, 0};
    private int cursor = 0;
    private int barWidth = 108;
    private int animFrame = 0;
    /**
     * Scroll position passed to drawWrappedText when the selected entry's ID is above 39.
     */
    private int scrollOffset;
    private long startTime;

    /**
     * Paint: conditions menu.
     *
     * @param images        Loaded images
     * @param effects       Frames drawn behind the list and at the selected row
     * @param unlocked      Array of entry IDs to paint conditions for
     * @param charsState    States of the entries
     * @param positions     Selection, cursor row and list start
     * @param stats         Current player statistics
     * @param strings       Store special strings
     */
    public final void paintConditions(Image[] images, FrameSet effects, byte[] unlocked, short[][] charsState,
                                      byte[][] positions, CharacterStats stats, String[][] strings) {
        // Caps the row count at 3 and lowers it to the number of entries, so 2 entries give 2 rows
        // and 1 entry gives 1. Rows index unlocked[positions[0][2] + j], so the window start plus
        // the row count must not pass unlocked.length.
        int maxVisible = 3;
        short UNLOCKED = 1;
        int RED = 16711680;
        int BLACK = 0;
        int GRAY = 4144959;
        drawImage(images, ImageBank.sheets[29].frameIds[4], 0, 320, ImageBank.sheets[29].frameData, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Ma thu\u00e2\u0323t", 139, 13, 20, graphics, fonts[0], 16777215, 7213836, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 16777215, 7213836, 0);
        if (unlocked.length < 3) {
            maxVisible = 2;
        }
        if (unlocked.length < 2) {
            maxVisible = 1;
        }
        // With an empty list, only the background and the two labels are drawn, and nothing below
        // runs.
        if (unlocked.length > 0) {
            game.drawFrame(effects.frames[0], 0, 0);
            // Highlight strip for the cursor row; rows are 26 pixels apart starting at 67, so row
            // 2 sits at 67 + 52 = 119.
            drawImage(images, ImageBank.sheets[29].frameIds[21], 0, 320 - (67 + positions[0][1] * 26), ImageBank.sheets[29].frameData, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
            for (int j = 0; j < maxVisible; j++) {
                drawImage(images, ImageBank.sheets[30].frameIds[game.achievementIcons[unlocked[positions[0][2] + j]]], 25, 320 - (67 + j * 26), ImageBank.sheets[30].frameData, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                // IDs 0 to 39 take their lock state and colour from charsState[id][0]; an unlocked
                // entry gets unlockedColor(id) and a locked one gets GRAY.
                if (unlocked[positions[0][2] + j] <= 39) {
                    if (j == positions[0][1]) {
                        drawShadowedString(strings[6][unlocked[positions[0][2] + j]], 105, 68 + (j * 26), 17, graphics, fonts[0], charsState[unlocked[positions[0][2] + j]][0] == UNLOCKED ? unlockedColor(unlocked[positions[0][2] + j]) : GRAY, 0, 0);
                    } else {
                        drawShadowedString(strings[6][unlocked[positions[0][2] + j]], 105, 68 + (j * 26), 17, graphics, fonts[0], charsState[unlocked[positions[0][2] + j]][0] == UNLOCKED ? unlockedColor(unlocked[positions[0][2] + j]) : GRAY, 0, 0);
                    }
                    drawText(charsState[unlocked[positions[0][2] + j]][0] == UNLOCKED ? "\u0110\u00e3 \u0111\u01b0\u1ee3c " : "Kh\u00f3a", 150, 68 + (j * 26), 20, BLACK, fonts[0]);
                } else {
                    if (j == positions[0][1]) {
                        drawShadowedString(strings[6][unlocked[positions[0][2] + j]], 105, 68 + (j * 26), 17, graphics, fonts[0], game.extraAchievements[unlocked[positions[0][2] + j] - 40][0] == UNLOCKED ? 0 : RED, 0, 0);
                    } else {
                        drawText(strings[6][unlocked[positions[0][2] + j]], 105, 68 + (j * 26), 17, game.extraAchievements[unlocked[positions[0][2] + j] - 40][0] == UNLOCKED ? 0 : RED, fonts[0]);
                    }
                    drawText(game.extraAchievements[unlocked[positions[0][2] + j] - 40][0] == UNLOCKED ? "\u0110\u00e3 \u0111\u01b0\u1ee3c " : "Kh\u00f3a", 150, 68 + (j * 26), 20, BLACK, fonts[0]);
                }
            }

            // Selection marker
            game.drawFrame(effects.frames[10], 25, -(67 + 26 * positions[0][1]));
            
            // Scroll bar
            drawScrollBar(images, 200, 49, positions[0][0], unlocked.length == 0 ? 1 : unlocked.length);

            drawText(strings[0][unlocked[positions[0][0]]], 120, 172, 17, 0, fonts[0]);

            String statusText = ""; // Current status

            // Condition description
            setTextStyle(0, this.fonts[0]);
            // For IDs up to 39, descriptions are shared by groups of five through integer
            // division: IDs 10 to 14 all use strings[7][2]. Higher IDs index strings[9] directly.
            if (unlocked[positions[0][0]] <= 39) {
                drawBar(0, 28, 198, 184, 26, 28, strings[7][unlocked[positions[0][0]] / 5], BLACK);
            } else {
                graphics.drawString(strings[9][unlocked[positions[0][0]]], 28, 198, 20);
            }
            scrollOffsets[0] += 2;
            // 240 - 56 = 184, so with slot 1 at 0 the counter wraps after 92 paints.
            if (scrollOffsets[0] >= scrollOffsets[1] + 240 - 56) {
                scrollOffsets[0] = 0;
            }

            setTextStyle(0, this.fonts[0]);
            if (unlocked[positions[0][0]] <= 39) {
                // An unlocked entry shows the condition label and a fixed completion line, then
                // returns before any progress text is built.
                if (charsState[unlocked[positions[0][0]]][0] == UNLOCKED) {
                    drawBar(0, 68, 224, 144, 26, 28 + 50, strings[9][unlocked[positions[0][0]]], BLACK);
                    graphics.drawString("\u0110i\u1ec1u ki\u1ec7n: ", 28, 224, 20);
                    graphics.drawString("\u0110a\u0303 \u0111a\u0323t t\u01a1\u0301i m\u01b0\u0301c cao nh\u00e2\u0301t.", 28, 250, 20);
                    return;
                }
                // A locked entry draws in RED and picks a progress line by ID. IDs that have no
                // case (0, 5, 15, 25, 30) leave statusText empty, so an empty string is drawn at y
                // 250.
                graphics.setColor(RED);
                drawBar(0, 68, 224, 144, 26, 28 + 50, strings[9][unlocked[positions[0][0]]], BLACK);
                graphics.drawString("\u0110i\u1ec1u ki\u1ec7n: ", 28, 224, 20);
                switch (unlocked[positions[0][0]]) {
                    case 1:
                    case 2:
                    case 3:
                        statusText = "Cu\u1ed9c t\u1ea5n c\u00f4ng hi\u1ec7n nay : " + stats.attacks[1];
                        break;
                    case 4:
                        statusText = "Tuy\u1ec7t v\u1ecdng c\u01a1n gi\u1eadn d\u1eef gi\u1ebft ch\u1ebft: " + game.rageKills[1];
                        break;
                    case 6:
                    case 7:
                    case 8:
                        statusText = "S\u00f4\u0301 l\u01b0\u01a1\u0323ng ti\u00eau di\u00ea\u0323t b\u0103\u0300ng ma thu\u00e2\u0323t: " + game.magicKills[0];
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
                        statusText = "S\u1ed1 l\u01b0\u1ee3ng ti\u00eau di\u00ea\u0323t: " + game.kills[0];
                        break;
                    case 13:
                        splitTime(game.bestTimes[7], timeParts);
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 14:
                        statusText = "Titan th\u1ea7n k\u1ebft qu\u1ea3: " + game.titanResults[1];
                        break;
                    case 16:
                    case 17:
                    case 18:
                        statusText = "M\u1edf kh\u00f3a c\u1ea5p \u0111\u1ed9: " + game.unlockPercent() + "%";
                        break;
                    case 19:
                        // The counter is multiplied by 80 and then integer-divided by 1000, so a
                        // value of 25 gives 2000 / 1000 = 2.
                        statusText = "Th\u00e0nh t\u00edch ti\u0301ch ti\u00eau di\u00ea\u0323t: " + (game.killTimes[1] * 80) / 1000 + " gi\u00e2y ";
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
                        statusText = "Chu\u1ed7i k\u1ebft qu\u1ea3: " + game.comboResults[1] + "D\u01b0\u0300ng la\u0323i ";
                        break;
                    case 26:
                    case 27:
                    case 28:
                        statusText = "Vai tr\u00f2 c\u1ee7a c\u1ea5p hi\u1ec7n t\u1ea1i: " + stats.roles[0];
                        break;
                    case 29:
                        statusText = "Ho\u00e0n thi\u1ec7n k\u1ebft qu\u1ea3 : " + game.perfectResults[1] + "Tai n\u1ea1n th\u01b0\u01a1ng t\u00edch ";
                        break;
                    case 31:
                    case 32:
                    case 33:
                        splitTime(game.totalTime[1], timeParts);
                        // Unlike the other time cases, the first field comes straight from
                        // game.totalTime[0] rather than from timeParts[0].
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(game.totalTime[0]) + ":" + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 34:
                        splitTime(game.bestTimes[9], timeParts);
                        statusText = "Th\u1eddi gian hi\u1ec7n t\u1ea1i : " + padTwoDigits(timeParts[1]) + ":" + padTwoDigits(timeParts[2]);
                        break;
                    case 35:
                    case 36:
                    case 37:
                        statusText = "S\u1ed1 ti\u1ec1n hi\u1ec7n t\u1ea1i: " + stats.money[0];
                        break;
                    case 38:
                        statusText = "Kh\u00f4ng \u0111\u01b0\u1ee3c";
                        break;
                    case 39:
                        statusText = "Quay l\u1ea1i b\u00f4\u0323 s\u01b0u t\u00e2\u0323p th\u00e0nh t\u00edch: " + game.playerRecords[1] + "Ng\u01b0\u01a1\u0300i ch\u01a1i ";
                        break;
                }
                graphics.drawString(statusText, 28, 250, 20);
                return;
            } else {
                graphics.setColor(0);
                // Higher IDs show wrapped text from strings[7][id] instead of a progress line,
                // scrolled by the scrollOffset field.
                drawWrappedText(graphics, strings[7][unlocked[positions[0][0]]], 0, 28, 224, scrollOffset, 184, this.fonts[0], 1);
                return;
            }
        }
    }

    private void drawScrollBar(Image[] images, int offsetX, int offsetY, int index, int total) {
        drawImage(images, ImageBank.sheets[29].frameIds[14], 200, 271, ImageBank.sheets[29].frameData, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // Maps the selection linearly onto a 101-pixel track starting at 49, with integer
        // division. For example, index 5 of 10 gives 49 + 505 / 10 = 99. The drawn position is 320
        // - y, matching how the other images here are placed.
        int y = 49 + index * 101 / total;
        // Pins the first entry to the top at 49 and the last entry to the bottom at 150 = 49 +
        // 101, which the formula alone never reaches: index 9 of 10 would give only 139.
        if (index ==0) {
            y =   49  ;
        } else if (index == total - 1) {
            y = 150;
        }
        drawImage(images, ImageBank.sheets[29].frameIds[13], 200, 320 - y, ImageBank.sheets[29].frameData, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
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
}
