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
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every instance draws through the one static graphics field, and the screen size 240x320 is
 * hard-coded in every clip and tile call.
 */
public final class MenuCanvas extends FullCanvas
    implements InfoListener, Runnable
{

    /**
     * Source of animations, stage, flags and stat tables read while drawing. drawEquipmentPanel
     * also writes comboIndex into it, so drawing has a side effect on game state.
     */
    private GameState game;
    public boolean active;
    /**
     * Must be non-null before any draw method runs, since setTextStyle and every string call
     * dereference it.
     */
    static Graphics graphics;
    private int mode = 2;
    /**
     * Subtracted from 320 to place the red notice in drawItemMenu. With the top-anchored text, 0
     * puts it at y=320, the bottom edge, and larger values lift it up the screen.
     */
    private int scrollOffset;
    /**
     * fonts[0] is the only font used by the shown drawing code.
     */
    private Font[] fonts = FontSet.fonts;
    /**
     * Indexed by column 9 of a weapon row in drawEquipmentPanel, so that column must stay in 0..2.
     */
    private String[] attributeNames = {
        "Vua c\u1eaft", "C\u0103\u0301t \u00e2m", "Teleport x\u1eaft nh\u1ecf"
    };
    private int tick = 0;
    private int panelTop = 108;

    /**
     * itemAmount[0] is the selected entry and itemType holds one type per entry; itemType.length
     * decides how many labels are drawn. The highlight bar and labels use the same 26-pixel step.
     * For selection 2 the bar gets 320 - (64 + 52) = 204, and the label sits at y = 66 + 52 = 118.
     */
    public final void drawItemMenu(Image[] images, FrameSet frames, byte[] itemType, byte[] itemAmount)
    {
        // The full-screen background is drawn first so that everything after it lands on top.
        drawTiles(images, SpriteSheets.sheets[29].parts[0], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        game.drawAnimation(frames.animations[15], 0, 0);
        String[] menuTexts = {
            " ki\u0301ch hoa\u0323t mi\u00ea\u0303n phi\u0301 ", "B\u1ea3n \u0111\u1ed3", "\u0110i \u0111\u00ea\u0301n c\u1eeda h\u00e0ng", "Ch\u01a1i Ti\u00ea\u0301p", "Xem tr\u1ee3 gi\u00fap", "Ca\u0300i \u0110\u0103\u0323t", "T\u1ea3i l\u00ean \u0111i\u1ec3m l\u00ean trang chu\u0309", "Quay l\u1ea1i menu ch\u00ednh"
        };
        // highlight bar behind the selected entry
        drawTiles(images, SpriteSheets.sheets[29].parts[21], 0, 320 - (64 + itemAmount[0] * 26), SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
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
                drawText("T\u00ednh n\u0103ng n\u00e0y ch\u01b0a \u0111\u01b0\u1ee3c b\u1eadt", 120, 320 - scrollOffset, 17, 0xff0000, fonts[0]);
                drawText(menuTexts[2], 120, 118, 17, 0x3f3f3f, fonts[0]);
            }
        } else
        if((game.stage == 13 || game.stage == 16 || game.stage == 20 || game.stage == 23 || game.stage == 26 || game.stage == 29) && itemType[itemAmount[0]] == 33)
        {
            drawText("Ch\u1ee9c n\u0103ng n\u00e0y \u0111a\u0303 \u0111\u01b0\u01a1\u0323c mi\u1ec5n ph\u00ed", 120, 320 - scrollOffset, 17, 0xff0000, fonts[0]);
            drawText(menuTexts[2], 120, 118, 17, 0x3f3f3f, fonts[0]);
        }
        // These overlays are painted after the labels, so they cover them wherever they overlap.
        drawTiles(images, SpriteSheets.sheets[29].parts[16], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawTiles(images, SpriteSheets.sheets[29].parts[75], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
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
        drawTiles(images, SpriteSheets.sheets[29].parts[1], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("T\u00ecnh tr\u1ea1ng", 21, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawTiles(images, SpriteSheets.sheets[33].parts[10], 0, 320, SpriteSheets.sheets[33].palette, (byte)1, 0, 0, 33, 0, 0, 240, 320);
        // Style is set once to black, and the raw drawString calls below reuse it. A drawText call
        // with another color inserted between them would recolor every following line.
        setTextStyle(0, fonts[0]);
        graphics.drawString((new StringBuffer()).append("C\u00e2\u0301p \u0111\u00f4\u0323: ").append(stats.level[0]).append(" c\u00e2\u0301p ").toString(), 98, 69, 20);
        graphics.drawString((new StringBuffer()).append("Cu\u1ed9c s\u1ed1ng: ").append(stats.life[0]).append("/").append(stats.life[1]).toString(), 98, 96, 20);
        graphics.drawString((new StringBuffer()).append("Ma thu\u00e2\u0323t: ").append(stats.mana[0]).append("/").append(stats.mana[1]).toString(), 98, 123, 20);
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
        graphics.drawString((new StringBuffer()).append("Kinh nghi\u1ec7m: ").append(stats.experience[0]).append("/").append(stats.experience[1]).toString(), 43, 204, 20);
        // Damage percent is 100 + bonuses[0]. bonuses[2] is added when life is at or below a fifth
        // of max (integer division, so max 99 gives a threshold of 19). damageBonuses[3] is added
        // at exactly full life, and damageBonuses[6] while progress[115] is at most 3.
        graphics.drawString((new StringBuffer()).append("V\u0169 kh\u00ed thi\u1ec7t h\u1ea1i: ").append(bonuses[0] + (stats.life[0] <= stats.life[1] / 5 ? bonuses[2] : 0) + 100 + (stats.life[0] == stats.life[1] ? game.damageBonuses[3] : 0) + (game.progress[115] <= 3 ? game.damageBonuses[6] : 0)).append("%").toString(), 43, 231, 20);
        // Same conditions as the line above, starting from bonuses[1] instead of bonuses[0].
        graphics.drawString((new StringBuffer()).append("Ma thu\u00e2\u0323t suy gia\u0309m: ").append(bonuses[1] + (stats.life[0] <= stats.life[1] / 5 ? bonuses[2] : 0) + 100 + (stats.life[0] == stats.life[1] ? game.damageBonuses[3] : 0) + (game.progress[115] <= 3 ? game.damageBonuses[6] : 0)).append("%").toString(), 43, 258, 20);
    }

    /**
     * equippedChars maps the cursor in playerData[0][0] to a row of equipmentTypes. In a row,
     * column 1 is type, 2 level, 3 to 8 three slot pairs, 9 attribute index, 10 attribute value,
     * 11 refine grade and 12 skill bonus. panel 3 adds a result popup chosen by cursorAction.
     */
    public final void drawEquipmentPanel(Image[] images, byte panel, byte cursorAction, FrameSet frames,
            byte[][] equipmentTypes, int[] skillPoints, byte[] equippedChars, byte[][] playerData, CharacterStats stats, String[][][] strings)
    {
        drawTiles(images, SpriteSheets.sheets[29].parts[2], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("V\u0169 kh\u00ed ", 62, 13, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawShadowedString("Quay la\u0323i", 237, 301, 24, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        drawTiles(images, SpriteSheets.sheets[29].parts[31], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        byte weaponIndex = equippedChars[playerData[0][0]];
        byte weaponType = equipmentTypes[weaponIndex][1];
        byte refineGrade = equipmentTypes[weaponIndex][11];
        byte attributeValue = equipmentTypes[weaponIndex][10];
        byte skillBonus = equipmentTypes[weaponIndex][12];
        // Every slot starts at -1, so locked or empty slots stay -1 when passed to findCombo.
        int slotGrades[] = {
            -1, -1, -1
        };
        drawTiles(images, SpriteSheets.sheets[29].parts[21], 0, 257, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // The frame part depends on weapon type, offset by 35 inside sheet 29.
        drawTiles(images, SpriteSheets.sheets[29].parts[weaponType + 35], 0, 315, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        // When the displayed row is the equipped weapon (stats.weaponSlot), animation 8 and later
        // part 73 of sheet 30 mark it.
        if(weaponIndex == stats.weaponSlot)
        {
            game.drawAnimation(frames.animations[8], 0, 0);
        }
        game.drawAnimation(frames.animations[1], 0, -4);
        drawTiles(images, SpriteSheets.sheets[30].parts[game.weaponIcons[weaponType]], 25, 257, SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
        if(weaponIndex == stats.weaponSlot)
        {
            // The grade is shown one higher than stored, so refine grade 0 reads as "+1".
            drawShadowedString((new StringBuffer()).append(strings[0][1][weaponType]).append("+").append(refineGrade + 1).toString(), 60, 65, 20, graphics, fonts[0], getStageColor(weaponType), 0, 0);
            drawTiles(images, SpriteSheets.sheets[30].parts[73], 25, 257, SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
        } else
        {
            drawShadowedString((new StringBuffer()).append(strings[0][1][weaponType]).append("+").append(refineGrade + 1).toString(), 60, 65, 20, graphics, fonts[0], getStageColor(weaponType), 0, 0);
        }
        // Same formula as the status panel, but it uses this row's own level (column 2) and refine
        // grade (column 11) instead of the equipped weapon's.
        int attack = game.weaponPower[weaponIndex] * GameState.pow(game.baseAttack[weaponType] * game.percentTable[1][refineGrade] / 100, equipmentTypes[weaponIndex][2] - 1) / GameState.pow(100, equipmentTypes[weaponIndex][2] - 1);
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
        drawText((new StringBuffer()).append("C\u00e2\u0301p \u0111\u00f4\u0323: ").append(equipmentTypes[weaponIndex][2]).toString(), 33, 215, 20, 0, fonts[0]);
        // From level 4 upward, dashes replace the "points/needed" pair.
        drawText((new StringBuffer()).append("C\u00f3 k\u1ef9 n\u0103ng: ").append(equipmentTypes[weaponIndex][2] >= 4 ? "----" : (new StringBuffer()).append(skillPoints[weaponIndex]).append("/").append(game.skillPointsNeeded(equipmentTypes[weaponIndex][1], equipmentTypes[weaponIndex][2])).toString()).toString(), 105, 215, 20, 0, fonts[0]);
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
            drawWrappedText(graphics, (new StringBuffer()).append(attributeNames[equipmentTypes[weaponIndex][9]]).append("+").append(attributeValue).append("\uff0c").append(strings[0][13][weaponType]).toString(), 0, 33, 267, 26, 174, fonts[0], 0);
        else
            drawWrappedText(graphics, (new StringBuffer()).append(attributeNames[equipmentTypes[weaponIndex][9]]).append("+").append(attributeValue).append("\uff0c").append(strings[0][13][weaponType]).append("+").append(skillBonus).toString(), 0, 33, 267, 26, 174, fonts[0], 0);
        // three magic slots: -1 locked, 0 empty, otherwise the skill id follows at the next index
        for(int slot = 0; slot < 3; slot++)
            if(equipmentTypes[weaponIndex][3 + (slot << 1)] == -1)
            {
                // A locked slot draws blank part 72 twice, at (135 + slot*26, 220) and at (100,
                // 320 - (134 + slot*26)). Its text goes at y = 136 + slot*26, so slot 1 lands at
                // 162.
                drawTiles(images, SpriteSheets.sheets[30].parts[72], 135 + slot * 26, 220, SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawTiles(images, SpriteSheets.sheets[30].parts[72], 100, 320 - (134 + slot * 26), SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawText("Ch\u01b0a m\u1edf \u0111\u01b0\u01a1\u0323c", 130, 143 + slot * 26 - 7, 20, 0, fonts[0]);
            } else
            if(equipmentTypes[weaponIndex][3 + (slot << 1)] == 0)
            {
                drawTiles(images, SpriteSheets.sheets[30].parts[72], 135 + slot * 26, 220, SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawTiles(images, SpriteSheets.sheets[30].parts[72], 100, 320 - (134 + slot * 26), SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawText("Kh\u00f4ng ma thu\u00e2\u0323t", 130, 143 + slot * 26 - 7, 20, 0, fonts[0]);
            } else
            {
                // Each grade owns a block of three consecutive parts, one per slot, starting at
                // part 22. Slot 1 with grade 2 gives 23 + 6 = part 29.
                if(slot == 0)
                    drawTiles(images, SpriteSheets.sheets[29].parts[22 + GameState.gradeOf(equipmentTypes[weaponIndex][3 + (slot << 1) + 1]) * 3], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                else
                if(slot == 1)
                    drawTiles(images, SpriteSheets.sheets[29].parts[23 + GameState.gradeOf(equipmentTypes[weaponIndex][3 + (slot << 1) + 1]) * 3], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                else
                if(slot == 2)
                    drawTiles(images, SpriteSheets.sheets[29].parts[24 + GameState.gradeOf(equipmentTypes[weaponIndex][3 + (slot << 1) + 1]) * 3], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                // The icon is looked up in skillIcons using the skill id stored right after the
                // slot's status byte.
                drawTiles(images, SpriteSheets.sheets[30].parts[game.skillIcons[equipmentTypes[weaponIndex][3 + slot * 2 + 1]]], 135 + slot * 26, 220, SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawTiles(images, SpriteSheets.sheets[30].parts[game.skillIcons[equipmentTypes[weaponIndex][3 + slot * 2 + 1]]], 100, 320 - (134 + slot * 26), SpriteSheets.sheets[30].palette, (byte)1, 0, 0, 30, 0, 0, 240, 320);
                drawShadowedString(strings[0][6][equipmentTypes[weaponIndex][3 + (slot << 1) + 1]], 130, 143 + slot * 26 - 7, 20, graphics, fonts[0], colorForLevel(equipmentTypes[weaponIndex][3 + (slot << 1) + 1]), 0, 0);
                // Only filled slots record a grade, and findCombo matches against these grades.
                slotGrades[slot] = GameState.gradeOf(equipmentTypes[weaponIndex][3 + (slot << 1) + 1]);
            }

        drawTiles(images, SpriteSheets.sheets[29].parts[16], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
        drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
        // findCombo runs up to three times on the same array. Its result picks frame part 45 +
        // combo and is stored in game.comboIndex. A caption is drawn only for combos 0 to 26.
        if(GameState.findCombo(slotGrades) != -1)
        {
            drawTiles(images, SpriteSheets.sheets[29].parts[45 + GameState.findCombo(slotGrades)], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            game.comboIndex = GameState.findCombo(slotGrades);
            if(game.comboIndex >= 0 && game.comboIndex <= 26)
                drawShadowedString((new StringBuffer()).append("").append(mainMenuItems[game.comboIndex]).toString(), 60, 160, 17, graphics, fonts[0], 0xffffff, 0, 0);
        }
        // Drawn after the combo frame so the animation stays above it.
        game.drawAnimation(frames.animations[11], 40, -265);
        // Panel 3 lays dialog part 10 over the screen and centres a message at y=142. The soft-key
        // bar is redrawn afterwards so it stays above the dialog. Both handled actions end the
        // method, whether by return or by break.
        if(panel == 3)
        {
            drawTiles(images, SpriteSheets.sheets[29].parts[20], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
            switch(cursorAction)
            {
            case 0:
                drawTiles(images, SpriteSheets.sheets[29].parts[10], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawText("Thi\u1ebft b\u1ecb th\u00e0nh c\u00f4ng", 120, 142, 17, 0, fonts[0]);
                drawTiles(images, SpriteSheets.sheets[29].parts[16], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                return;

            case 1:
                drawTiles(images, SpriteSheets.sheets[29].parts[10], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawText("\u0110\u00e3 \u0111\u01b0\u1ee3c trang b\u1ecb", 120, 142, 17, 0, fonts[0]);
                drawTiles(images, SpriteSheets.sheets[29].parts[16], 0, 320, SpriteSheets.sheets[29].palette, (byte)1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, graphics, fonts[0], 0xffffff, 0x6e130c, 0);
                break;

            default:
                break;
            }
        }
    }

}
