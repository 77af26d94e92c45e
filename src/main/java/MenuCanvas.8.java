/*
 * Draws the game's full-screen 240x320 overlay screens: a hero slot panel that appears in timed
 * steps, a fading dialog sequence over the map units, item detail and confirmation panels, and a
 * sound on/off prompt. Every method reads shared state from the GameState in canvas and draws into
 * the static graphics through drawTiles, drawText, drawShadowedString and the wrapped-text
 * helpers. The fade, scroll and timeline fields keep their values between calls, so each call
 * draws one frame and advances any animation by one step. counter5 is only read here, as a
 * timeline; it must be advanced elsewhere for the slot panel to unfold.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas
implements InfoListener,Runnable
{
    /**
     * Game state that every draw method dereferences, so it must be non-null before any of them
     * runs; drawPlayerSlots also writes its selected field.
     */
    private GameState canvas;
    public boolean active;
    private long time0;
    /**
     * Shared drawing target used by all draw methods; being static, it is common to every instance
     * and must be set before drawing.
     */
    static Graphics graphics;
    private int running_mode=2;
    /**
     * Text metrics used as one character's width: the sound prompt places its right label at 240
     * minus this minus 5, and the item panel multiplies it by a string's length to estimate pixel
     * width.
     */
    private int column_headerWidth;
    /**
     * Line height: bottom labels sit at 320 minus this, and the dialog text uses it as its line
     * spacing.
     */
    private int column_headerHeight;
    private Font[] fonts=FontSet.fonts;
    private int[] word_array={0, 0, 0};
    /**
     * Indexed by item column 9 in drawItemDetail, where -1 means no entry, so valid indices are 0
     * to 2.
     */
    private String[] phases={"Vua c\u1eaft", "C\u0103\u0301t \u00e2m", "Teleport x\u1eaft nh\u1ecf"};
    /**
     * Frame timeline for drawPlayerSlots; parts appear at 12, 24, 36, 48, 60, 72 and 84.
     */
    int counter5=0;
    /**
     * Grey level from 0 to 255, used as all three RGB parts of the dialog text colour, so 0 is
     * black on the black background and 255 is white.
     */
    int fadeLevel=0;
    /**
     * Index of the line currently shown within the active dialog.
     */
    int counterX=0;
    /**
     * Dialog fade phase: 0 fades in, 1 holds, 2 fades out.
     */
    int counterY=0;
    /**
     * Only element 0 is used, as the frame count of the hold phase.
     */
    int[] phaseTicks=new int[2];
    /**
     * Horizontal offsets added to x=120 for the two overlay frames of the dialog picture; they are
     * not changed in this code.
     */
    int[] slideOffsets=new int[2];
    /**
     * Index into the dialogs array; a negative value turns off dialog text and the fade steps.
     */
    int selectionOffsets=-1;
    private String sourceText="";
    /**
     * Element 0 is a scroll position advanced by 2 each frame; element 1 is the estimated pixel
     * width of the scrolled text.
     */
    private int[] optionOffsets={0, 0};
    private int selectedIndex_1=0;
    
    /**
     * Draws the hero's three slot rows in a staged reveal keyed on counter5. Each row's value
     * comes from slots[hero.index] at indices 4, 6 and 8 (3 + 2i + 1). Row 0's icon and name
     * appear at once and its highlight frame at 12; row 1 shows its icon and name at 24 and its
     * highlight at 36; row 2 at 48 and 60. The selection highlight and label follow at 72 and a
     * final sprite at 84.
     */
    public final void drawPlayerSlots(Image[] mm_imgs, byte[][] slots)
    {
        // The two full-screen backgrounds are drawn first so that the rows and highlights overlay
        // them.
        drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[76], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[31], 0, 288, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // indexOfCode returns -1 for an unknown code, and then no selection is drawn; the
        // highlight frame is 45 plus that index.
        if(GameState.indexOfCode(canvas.selectedCode)!=-1&&counter5>=72){
        drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[45+GameState.indexOfCode(canvas.selectedCode)], 0, 288, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        // Side effect: drawing stores the resolved index into the shared state, so other code
        // reading selected sees it only after this has run with counter5 at 72 or more.
        this.canvas.selected=GameState.indexOfCode(canvas.selectedCode);
        // Labels exist only for indices 0 to 26; other indices draw the highlight without text.
        if(this.canvas.selected>=0&&this.canvas.selected<=26)
        {drawShadowedString(new StringBuffer().append(selectionLabels[this.canvas.selected]).toString(), 60, 190, 17, 
                MenuCanvas.graphics, this.fonts[0], 16777215, 0, 0);}
        }
        // Rows are spaced 24 px apart: icons at y = 320 - (170 + 24i), e.g. 150, 126, 102, and
        // names at y = 171 + 24i, e.g. 171, 195, 219.
        for(int i=0;i<3;++i)
        {
            if(i==0){
                // Only the highlight frame waits for the timeline; row 0's icon and name below are
                // drawn from the first frame.
                if(counter5>=12)
            drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[22+GameState.toIndex(slots[this.canvas.hero.index][3+(i<<1)+1])*3], 0, 288, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // slotIds maps the slot value to a frame of tile set 30.
                drawTiles(mm_imgs, BaseCanvas.mm_format[30].frames[this.canvas.slotIds[slots[this.canvas.hero.index][3+i*2+1]]], 100, 320-(170+i*24), BaseCanvas.mm_format[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                // The name comes from texts[1][0][6] at the slot value, coloured by colorForLevel
                // on that same value.
                drawShadowedString(this.canvas.texts[1][0][6][slots[this.canvas.hero.index][3+(i<<1)+1]], 140, 178+i*24-7, 20, 
                        MenuCanvas.graphics, this.fonts[0], colorForLevel(slots[this.canvas.hero.index][3+(i<<1)+1]), 0, 0);
            }
            else if(i==1){
                if(counter5>=36)
                    drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[23+GameState.toIndex(slots[this.canvas.hero.index][3+(i<<1)+1])*3], 0, 288, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                if(counter5>=24)
                {
                    drawTiles(mm_imgs,BaseCanvas.mm_format[30].frames[this.canvas.slotIds[slots[this.canvas.hero.index][3+i*2+1]]], 100, 320-(170+i*24), BaseCanvas.mm_format[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawShadowedString(this.canvas.texts[1][0][6][slots[this.canvas.hero.index][3+(i<<1)+1]], 140, 178+i*24-7, 20, 
                            MenuCanvas.graphics, this.fonts[0], colorForLevel(slots[this.canvas.hero.index][3+(i<<1)+1]), 0, 0);
                }
            }
            else if(i==2){
                if(counter5>=60)
                    drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[24+GameState.toIndex(slots[this.canvas.hero.index][3+(i<<1)+1])*3], 0, 288, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                if(counter5>=48)
                {
                    drawTiles(mm_imgs,BaseCanvas.mm_format[30].frames[this.canvas.slotIds[slots[this.canvas.hero.index][3+i*2+1]]], 100, 320-(170+i*24), BaseCanvas.mm_format[30].modules, (byte) 1, 0, 0, 30, 0, 0, 240, 320);
                    drawShadowedString(this.canvas.texts[1][0][6][slots[this.canvas.hero.index][3+(i<<1)+1]], 140, 178+i*24-7, 20, 
                            MenuCanvas.graphics, this.fonts[0], colorForLevel(slots[this.canvas.hero.index][3+(i<<1)+1]), 0, 0);
                }                
            }
        }
        if(counter5>=84)
        this.canvas.drawSprite(canvas.mapFrames.parts[6], 0, 0);
    }

    /**
     * Clears to black, draws every visible unit, then if a dialog is active runs one step of the
     * fade state machine and draws the current line. For dialog indices 1, 3, 6 and 8 a picture
     * made of tile set 40 frames is drawn over it, and a fixed label goes in the bottom-right
     * corner.
     */
    public final void drawDialogSequence(Image[] mm_imgs, String[][][] dialogs, int alpha, int step, int contentIndex)
    {
        // Full-screen black fill removes the previous frame; the grey text fade relies on this
        // black background.
        fillArea(0, 0, 240, 320, 0);
        {
            // units is a jagged 2D array; null entries and units that are hidden or not visible
            // are skipped.
            if(this.canvas.units!=null&&this.canvas.units.length>0)
            {
                for(int k=0;k<this.canvas.units.length;++k)
                for(int j=0;j<this.canvas.units[k].length;++j)
                {
                    if(this.canvas.units[k][j]!=null&&!this.canvas.units[k][j].hidden&&this.canvas.units[k][j].visible)
                    {
                        drawUnit(this.canvas.units[k][j],this.canvas.background,0,0);
                    }
                }
            }
        }
        if(this.selectionOffsets>=0)
        {
            GameState _this_canvas=this.canvas;
            Graphics g=MenuCanvas.graphics;
            // Each dialog is an array of lines, and column 1 of a line holds the text to draw.
            String[][] text=dialogs[this.selectionOffsets];
            MenuCanvas drawingCanvas=this;
            // fade in, hold for a few frames, fade out, then move on to the next line
            if(this.counterY==0)
            {
                // Fade-in adds 20 per frame: 0, 20, …, 240, then 260 is clamped to 255 on the 13th
                // frame and the hold phase starts.
                if(drawingCanvas.fadeLevel<=255)
                {
                drawingCanvas.fadeLevel += 10*2;
                if (drawingCanvas.fadeLevel >= 255)
                {
                    drawingCanvas.fadeLevel = 255;
                    drawingCanvas.counterY = 1;
                }
                }
            }
            else if (drawingCanvas.counterY == 1)
            {
                drawingCanvas.fadeLevel = 255;
                // The hold lasts 5 frames, then the counter is reset for the next hold.
                ++drawingCanvas.phaseTicks[0];
                if (drawingCanvas.phaseTicks[0] == 5)
                {
                    drawingCanvas.counterY = 2;
                    drawingCanvas.phaseTicks[0] = 0;
                }
            }
            else if (drawingCanvas.counterY == 2)
            if (drawingCanvas.fadeLevel >= 0)
            {
            // Fade-out subtracts 10 per frame: from 255 it reaches -5 on the 26th frame, is
            // clamped to 0, and the next line starts fading in.
            drawingCanvas.fadeLevel -= 10;
            if (drawingCanvas.fadeLevel <= 0)
            {
                    drawingCanvas.fadeLevel = 0;
                    drawingCanvas.counterY = 0;
                    // After the last line, advance() on the game state takes over and counterX is
                    // left at the last index.
                    if (drawingCanvas.counterX < text.length - 1)
                    {++drawingCanvas.counterX;}
                    else
                        _this_canvas.advance();                
            }
            }
            MenuCanvas.graphics.setColor(this.fadeLevel, this.fadeLevel, this.fadeLevel);
	    // The line is wrapped starting at x=20, with column_headerHeight as its line spacing.
	    drawWrappedText(g, text[this.counterX][1], 0, 20, 220, this.column_headerHeight, 200, 
                       this.fonts[0], 1);    
        }
        {
            // Only these dialog indices get a picture: a base frame at (120,120) plus overlay
            // frames chosen per index.
            if(this.selectionOffsets==1||this.selectionOffsets==3||this.selectionOffsets==6||this.selectionOffsets==8||this.selectionOffsets==8)
            {
               // Tile set 40 may not be loaded, and then the picture is skipped.
               if(BaseCanvas.mm_format[40]!=null)
               {
                   drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[0], 120, 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                   switch(this.selectionOffsets)
                   {
                       case 1:
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[2], 120+(this.slideOffsets[0]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[3], 120+(this.slideOffsets[1]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                       case 3:
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[1], 120, 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                           case 6:
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[6], 120+(this.slideOffsets[0]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[3], 120+(this.slideOffsets[1]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                       case 8:
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[2], 120+(this.slideOffsets[0]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[3], 120+(this.slideOffsets[1]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                       break;
                       case 9:
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[5], 120+(this.slideOffsets[0]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
                           drawTiles(mm_imgs,BaseCanvas.mm_format[40].frames[4], 120+(this.slideOffsets[1]), 120, BaseCanvas.mm_format[40].modules, (byte) 1, 0, 0, 40, 0, 0, 240, 320);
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
     * description box, 9 confirmation panels while modes[0] is 7, and 1 to 6, 15 and 16 a
     * description with an optional image. Nothing is drawn when typeInt is 0 or less; column 2 of
     * the types row is the id used to index the text tables.
     */
    public final void drawItemDetail(FrameSet item1,FrameSet item2,short subtypeInt
    ,short otherType,int typeInt,short[][] types,String[][][][] names,Image[] mm_imgs)
    {
        if(typeInt>0)
        {
            drawText(this.sourceText,-20,-30, 24, 16711680, this.fonts[0]);
            if(types[typeInt][1]==0){
                if(canvas.showHint){
                  // Hints are indexed from typeInt - 18, so a category-0 item with a hint must
                  // have typeInt of at least 18; the position follows the hero, shifted by the
                  // camera offsets.
                  drawShadowedString(canvas.hintTexts[typeInt-18],canvas.hero.x-canvas.offsets[0]-canvas.values[19],-canvas.hero.y+230+canvas.offsets[1]+canvas.values[20], 17, 
                        MenuCanvas.graphics, this.fonts[0], 16767232, 0, 0);
                }
                canvas.drawSprite(item1.parts[5], canvas.hero.x ,
                canvas.hero.y+80);
            }
            else if(types[typeInt][1]==8)
            {
                // values[43] picks the column of the text table used for every description here.
                String s2 = names[0][0][types[typeInt][2]][canvas.values[43]];
                if(subtypeInt>0){
                    drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[76], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    if(otherType==0)
                    canvas.drawSprite(item2.parts[6],0,0);     
                    this.setTextStyle(0, this.fonts[0]);
                    // Ids 53 to 79 also list extra effects: elementNames and texts[1][0][2] take
                    // id - 53 (0 to 26), and texts[1][0][7] takes id - 13 (40 to 66).
                    if (types[typeInt][2]<53||types[typeInt][2]>79)
                    {
                        drawWrappedText(MenuCanvas.graphics, s2, 0, 10, 240-68, 21, 225, 
                        this.fonts[0], 0);
                    }
                    else
                    {
                        drawWrappedText(MenuCanvas.graphics, new StringBuffer().append("K\u00edch ho\u1ea1t c\u00e1c hi\u1ec7u \u1ee9ng \u1ea9n : #n")
                        .append(s2).append(canvas.elementNames[types[typeInt][2]-53]).append(canvas.texts[1][0][2][types[typeInt][2]-53]).toString(),
                        0, 10, 240-68, 21, 225, this.fonts[0], 0);
                        drawAlignedString(0, 10, 214, 220,21,10,canvas.texts[1][0][7][types[typeInt][2]-53+40],0);                                               
    	                // The width estimate is character count times one column width, e.g. 20
    	                // characters × 12 = 240.
    	                this.optionOffsets[1]=canvas.texts[1][0][7][types[typeInt][2]-53+40].length()*this.column_headerWidth; 
                        this.optionOffsets[0]+=2;
                        // The scroll position wraps to 0 once it passes width + 220; with a width
                        // of 240 it wraps at 460, after 230 frames at 2 px each.
                        if(this.optionOffsets[0]>=this.optionOffsets[1]+240-20){
                            this.optionOffsets[0]=0;
                        }
                    }
                }
            }
            else if(types[typeInt][1]==9)
            {
                if(this.canvas.modes[0]==7)
                {
                drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[20], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // Items 201 and 202 show a stage-specific question; in other stages the lines of
                // names[0][1][id] are drawn 26 px apart from y=131.
                if(typeInt==201||typeInt==202){
                    drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[20], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[10], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    if(this.canvas.stage==2){  
                        drawText("V\u00e0o s\u1ef1 bi\u1ebfn d\u1ea1ng c\u1ee7a kh\u00f4ng gian ?", 120, 147, 17, 0, this.fonts[0]);         
                    }
                    else if(this.canvas.stage==29&&this.canvas.subStage==0)
                    {
                        drawText("V\u00e0o s\u1ef1 bi\u1ebfn d\u1ea1ng c\u1ee7a kh\u00f4ng gian ?", 120, 117, 17, 0, this.fonts[0]);   
                        drawText("\u0110i\u1ec1u n\u00e0y s\u1ebd l\u00e0m gi\u00e1n \u0111o\u1ea1n nh\u1eefng th\u00e1ch th\u1ee9c", 120, 142, 17, 0, this.fonts[0]);   
                        drawText("Ch\u01b0a co\u0301 l\u01b0u tr\u01b0\u0303 !", 120, 167, 17, 0, this.fonts[0]);   
                    }
                    else if(this.canvas.stage==29&&this.canvas.subStage==2)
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
                drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[20], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[12], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                // values[122] set to -1 selects the fixed offer text, including hero.costs[1] as
                // the price; otherwise the lines of canvas.lines[values[122]] are drawn 24 px
                // apart from y=90.
                if(this.canvas.values[122]==-1)
                {
                    drawText("Ti\u00eau di\u00ea\u0323t toa\u0300n b\u00f4\u0323 \u0111i\u00ea\u0309m kinh nghi\u1ec7m t\u0103ng g\u00e2\u0301p 3 l\u00e2\u0300n!", 120, 90, 17, 0, this.fonts[0]);
                    drawText("M\u00f4\u0303i mu\u0323c co\u0301 th\u00ea\u0309 co\u0301 ", 120, 114, 17, 0, this.fonts[0]);
                    drawText("B\u00e2\u0301t kha\u0309 chi\u00ea\u0301n ba\u0323i trong 3 ph\u00fat", 120, 138, 17, 0, this.fonts[0]);
                    drawText(new StringBuffer().append("C\u1ea7n ph\u1ea3i chi ti\u00eau: ").append(this.canvas.hero.costs[1]).toString(), 120, 162, 17, 0, this.fonts[0]);
                    drawText("Co\u0301 ngay l\u1eadp t\u1ee9c nh\u1eadp va\u0300o ?", 120, 186, 17, 0, this.fonts[0]);
                }
                else
                for(int i=0;i<this.canvas.lines[this.canvas.values[122]].length;++i){
                    drawText(this.canvas.lines[this.canvas.values[122]][i], 120, 90+i*24, 17, 0, this.fonts[0]);
                }
               }
               else if(typeInt>=189&&typeInt<=198)
               {
                   // Items 189 to 198 map to weapon index 0 to 9, which indexes bonuses,
                   // damageLimits, maxAttacks, maxDamage and powers.
                   int index=typeInt-189;
                   drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[12], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                   drawText("Ti\u1ebfp c\u1eadn v\u1edbi v\u0169 kh\u00ed m\u1edbi: ", 40, 90, 20, 0, this.fonts[0]);
                   drawShadowedString(names[1][0][1][index],120,114, 17, MenuCanvas.graphics, this.fonts[0], getStageColor(index), 0, 0);
                   // The items row is picked by values[12]; column 11 is the grade, shown as grade
                   // + 1. The percentage is bonuses[index][1] × rates[0][grade] / 100, e.g. 50 ×
                   // 120 / 100 = 60.
                   drawWrappedText(MenuCanvas.graphics,new StringBuffer().append("Ch\u1ea5t l\u01b0\u1ee3ng +").append(canvas.items[canvas.values[12]][11]+1).append(",").append("T\u00e2\u0301n c\u00f4ng").append((canvas.bonuses[index][1]*canvas.rates[0][canvas.items[canvas.values[12]][11]])/100).append("%").toString(), 0, 40, 138, 24, 160, this.fonts[0], 0);                                  
// Column 9 is an index into phases, or -1 when there is none, with its bonus in column 10; column
// 12 is an extra value, or -1 when there is none. The four combinations choose the four text forms
// below.
if(canvas.items[canvas.values[12]][9]==-1)
{
 if(canvas.items[canvas.values[12]][12]==-1)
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
     append("+").append(canvas.items[canvas.values[12]][12]).
     append("Kh\u00f4ng c\u00f3 c\u00f4ng ngh\u1ec7 v\u0169 kh\u00ed").
     toString()
   , 40, 162, 20, 0, this.fonts[0]);
 }
}
else
{
 if(canvas.items[canvas.values[12]][12]==-1)
 {
  drawText(
  new StringBuffer().append(names[1][0][13][index]).append(",").
   append(phases[canvas.items[canvas.values[12]][9]]).
     append("+").
     append(canvas.items[canvas.values[12]][10]).toString(), 
                    40, 162, 20, 0, this.fonts[0]);
 }
 else
 {
  drawText(
   new StringBuffer().
    append(names[1][0][13][index]).
     append("+").
     append(canvas.items[canvas.values[12]][12]).
     append(",").append(phases[canvas.items[canvas.values[12]][9]]).append("+").
     append(canvas.items[canvas.values[12]][10]).toString()
   , 40, 162, 20, 0, this.fonts[0]);
 }
}
                   // The maximum attack comes from a fixed table for grades 8, 7 and 6; any other
                   // grade computes it from levels, powers and rates[1], dividing last so that
                   // integer division keeps the scaled precision.
                   if(canvas.items[canvas.values[12]][11]==8)
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(canvas.damageLimits[index]).toString(),
                    40, 186, 20, 0, this.fonts[0]);
else if(canvas.items[canvas.values[12]][11]==7)
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(canvas.maxAttacks[index]).toString(),
                    40, 186, 20, 0, this.fonts[0]);
                   else if(canvas.items[canvas.values[12]][11]==6)
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(canvas.maxDamage[index]).toString(),
                    40, 186, 20, 0, this.fonts[0]);
else
                   drawText(new StringBuffer().append("T\u00e2\u0301n c\u00f4ng t\u00f4\u0301i \u0111a: ").append(canvas.levels[canvas.values[12]]*GameState.scale((canvas.powers[index]*canvas.rates[1][canvas.items[canvas.values[12]][11]])/100,3)/GameState.scale(100,3)).toString(),
                    40, 186, 20, 0, this.fonts[0]);
                   drawText("C\u00f3 s\u01b0\u0309 du\u0323ng ng\u1ef1a kh\u00f4ng ba\u0323n ?", 120, 210, 17, 0, this.fonts[0]);
               }
                // These frames and both soft-key labels are drawn for every category-9 item in
                // mode 7, even if typeInt matches none of the branches above.
                drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[16], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[74], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                drawShadowedString("Xa\u0301c nh\u00e2\u0323n", 3, 301, 20, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                // Anchor 24 equals Graphics.RIGHT|TOP, so this label ends at x=237 while the left
                // one, with anchor 20, starts at x=3.
                drawShadowedString("Hu\u0309y", 237, 301, 24, MenuCanvas.graphics, this.fonts[0], 16777215, 7213836, 0);
                }
            }
            else if((types[typeInt][1]>0&&types[typeInt][1]<=6)||types[typeInt][1]==16||types[typeInt][1]==15)
            {
                 // Num picks the top level of the names table: 1→2, 2→5, 3→6, 4→7, 5→8, 6→9, 15→3;
                 // category 16 matches no case and keeps 0.
                 int Num=0;
                 switch(types[typeInt][1])
                 {
                   case 1:
                       Num=2;
                       break;
                   case 2:
                       Num=5;
                   break;
                   case 3:
                       Num=6;
                   break;
                   case 4:
                       Num=7;
                   break;  
                   case 5:
                       Num=8;
                   break; 
                   case 6:
                       Num=9;
                   break;
                   case 15:
                       Num=3;
                   break;                                        
                 }
                 // With subtypeInt 0 only sprite part 9 is drawn, with no text.
                 if(subtypeInt==0){    
                   canvas.drawSprite(item2.parts[9],0,0);
                 }
                 else
                 {
                    drawTiles(mm_imgs,BaseCanvas.mm_format[29].frames[76], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
                    if(otherType==0)
                    canvas.drawSprite(item2.parts[6],0,0);
                    this.setTextStyle(0, this.fonts[0]);
                    // Item 14 of category 16 takes its text from labels, selected through
                    // menuIndexes[10], rather than from the names table.
                    if(types[typeInt][1]== 16&&typeInt== 14){
                        drawWrappedText(MenuCanvas.graphics,canvas.labels[canvas.menuIndexes[10]][0], 0, 10, 240-68, 21, 225, 
                                        this.fonts[0], 0);
                    }else
                    {
                      short imageIndex=0;
                      // Field 0 of the entry is parsed as a tile index and a negative value skips
                      // the image; Short.parseShort throws NumberFormatException if the field is
                      // not a number.
                      if((imageIndex=Short.parseShort(names[Num][types[typeInt][2]][canvas.values[43]][0]))>=0){
                      drawTiles(mm_imgs,BaseCanvas.mm_format[33].frames[imageIndex], 0, 320, BaseCanvas.mm_format[33].modules, (byte) 1, 0, 0, 33, 0, 0, 240, 320);
                      }      
                      drawWrappedText(MenuCanvas.graphics, names[Num][types[typeInt][2]][canvas.values[43]][1], 0, 10, 240-68, 21, 225, 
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
    public final void drawSoundPrompt(Image[] mm_imgs)
    {
        drawTiles(mm_imgs, BaseCanvas.mm_format[29].frames[0], 0, 320, BaseCanvas.mm_format[29].modules, (byte) 1, 0, 0, 29, 0, 0, 240, 320);
        drawText("B\u1eadt \u00e2m thanh nha ba\u0323n?", 120, 150, 17, 0, this.fonts[0]);  
        // With a line height of 20 the label sits at y=300 and, being top-anchored, ends at the
        // screen bottom.
        drawText("Co\u0301", 5, 320-this.column_headerHeight, 20, 0, this.fonts[0]);
        // The right label starts column_headerWidth + 5 px left of the right edge, e.g. x=223 for
        // a width of 12.
        drawText("Kh\u00f4ng", 240-this.column_headerWidth-5, 320-this.column_headerHeight, 20, 0, this.fonts[0]); 
        drawText("Vi\u00ea\u0323t ho\u0301a va\u0300 crack b\u01a1\u0309i lamgiang.", 120,265, 17, 0, this.fonts[0]);
        drawFrame(40, 60, 160, 200, 0);
    }
}
