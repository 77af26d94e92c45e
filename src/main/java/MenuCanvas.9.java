/*
 * Draws the full-screen menu pages of a 240x320 game onto the one shared static Graphics gSC: an
 * options page with a four-bar volume meter, an upgrade list, paged help, an about page, exit and
 * quit confirmations, and a pause message. Most pages first paint frame 0 of animation 29 as a
 * background, then their text, then frame 75 as a bottom bar, then the shadowed soft-key labels;
 * that call order decides what ends up on top. Show and hide callbacks go straight to the
 * GameState in mState. The title effect keeps its phase and counter in mState.vars[87] and
 * vars[88] from one frame to the next. gSC must be non-null before any draw method runs.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {
	/**
	 * Supplies sprite drawing, image ids, the random generator and the vars array that the title
	 * animation uses as its frame-to-frame state.
	 */
	private GameState mState;
    
	private long startTime;
	public boolean isShowing = false;

	/**
	 * Only the alpha level and color are used. Below 0xff it fills a whole-screen polygon with an
	 * ARGB value made by adding level<<24 to color, so color needs a zero top byte. For example,
	 * level 0x80 with color 0x000000 gives 0x80000000, a half-transparent black. At 0xff or above
	 * it does a plain opaque fillRect.
	 */
	public static void fillScreen(int OPAQUE_LEVEL,int color,int xPos,int yPos,int width,int height,Graphics g){
		// always draws on the shared screen graphics, not on the given one
		DirectGraphics dg = DirectUtils.getDirectGraphics(gSC);
		// Row 0 holds the corner x values and row 1 the y values, clockwise from the top-left.
		int xx[][] = new int[][]{new int[]{0, SCREEN_WIDTH, SCREEN_WIDTH, 0},new int[]{0, 0, SCREEN_HEIGHT, SCREEN_HEIGHT}};
		// Resets the clip so a clip left by an earlier draw cannot cut the fill short.
		gSC.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		if(OPAQUE_LEVEL<0xff)
			dg.fillPolygon(xx[0],0,xx[1],0,4,color+(OPAQUE_LEVEL<<24)); 
		else{
			gSC.setColor(color);
    		gSC.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
    	}
	}
	private int gameState = 2;
	/**
	 * Every layout position below is computed from these fixed dimensions.
	 */
	private static final int SCREEN_WIDTH = 240, SCREEN_HEIGHT = 320;
	/**
	 * charWidth serves as a per-character width estimate for centering, and scrollOffset as the
	 * row step and as the distance of soft-key labels from the bottom edge.
	 */
	private int charWidth;
	private int scrollOffset;
	int currentState = 0;

	/**
	 * Every page draws here, not on a Graphics passed by the caller.
	 */
	static Graphics gSC;
	
	/**
	 * Treats f as a count of 80 ms ticks and fills arr_h[0..2] with hours, minutes and seconds, so
	 * arr_h needs at least three slots. Example: f=45000 gives 45000*80/1000=3600 s, which becomes
	 * 1, 0, 0. f*80 overflows int for f above about 26.8 million.
	 */
	private void splitTime(int f, int[] arr_h) {
		int time0 = f*80/1000;
		arr_h[0] = time0/3600;
		arr_h[1] = (time0-arr_h[0]*3600)/60;
		arr_h[2] = time0-arr_h[0]*3600-arr_h[1]*60;
	}

	/**
	 * Pads to two digits: 7 becomes "07" and 12 stays "12". Any value below 10, negatives
	 * included, gets the leading zero.
	 */
	private static String formatTime(int t) {
		return new StringBuffer().append(t < 10 ? "0" : "").append(t).toString();
	}
	
	public final void drawOptionsScreen(Image[] tileImg,SoundSettings settings) {
	    drawTiles(tileImg, ImageBank.animations[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		gSC.setFont(fonts[0]);
		gSC.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		gSC.setColor(0x000000);
		int size = 0;
		// Width of the label, so the meter can start right where the label text ends.
		int w=fonts[0].stringWidth("Nh\u1ea1c n\u1ec1n: ")     ;
		gSC.drawString("T\u00f9y Ch\u1ecdn",(SCREEN_WIDTH-size)>>1,40,Graphics.TOP|Graphics.HCENTER) ; 
		gSC.drawString("Nh\u1ea1c n\u1ec1n: ",46,150,Graphics.TOP|Graphics.LEFT);
		// The filled-bar count comes from the static level of channel 1. A level of 0 leaves all
		// four outlines empty.
		int mlvl = SoundSettings.getLevel((byte)1);
		int n = 4;
		int count = mlvl;
		int xpos = 46+w;
        Graphics gSc = gSC;
        MenuCanvas gSas = MenuCanvas.this;
        gSc.setColor(0);
        // Baseline of the meter: label top 150 plus the font height minus 3, so the bars rise from
        // near the bottom of the label.
        int ypos = 150+gSas.fonts[0].getHeight()-3;
        int scab = 0;
        // volume bars: outlines first, then the filled level
        for (int j = 0; j < n; j++) {
        	// Bar heights are 4, 8, 12, 16 via (j+1)<<2. Each bar is 4 px wide at a 5 px step,
        	// leaving a 1 px gap. Example: j=2 gives x=xpos+10, top ypos-12, height 12.
        	scab = (j+1)<<2;
            gSc.drawRect(xpos+j*5, ypos-scab, 4, scab);
        }
        
        gSc.setColor(0);
        for (int j = 0; j < count; j++) {
        	scab = (j+1)<<2;
            gSc.fillRect(xpos+j*5, ypos-scab, 4, scab);
        }
        
		gSC.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT); 
        // The bar frame is painted after the meter and before the label, so the label stays
        // visible over it.
        drawTiles(tileImg,
                ImageBank.animations[29].frames[75], 0,
                SCREEN_HEIGHT, ImageBank.animations[29].parts, (byte) 1,
                0, 0, 29, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, gSC, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
 
	}

	
	public final void paintUpgrade(Image[] p_images,FrameSet p_mp,int page) {
	    drawTiles(p_images, ImageBank.animations[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		mState.drawSprite(p_mp.sprites[15],0, 0) ;
		String []s1=new String[]{"M\u01b0\u1eddi ngh\u00ecn ti\u1ec1n","Gi\u1ea3m gi\u00e1 khuy\u00ea\u0301n ma\u0303i","Ma thu\u00e2\u0323t cao nh\u00e2\u0301t"};

		// Places the highlight frame with an offset that moves 26 px per page value, matching the
		// 26 px spacing of the three rows drawn at 130+i*26, so page picks the highlighted row.
		drawTiles(p_images, ImageBank.animations[29].frames[21],
                0, SCREEN_HEIGHT-(128+page*26), ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		
		for(int i=0;i<s1.length;i++){
			// Anchor 17 is HCENTER|TOP, so each row is centered on the screen's midline.
			drawShadowedString(s1[i],SCREEN_WIDTH/2,130+i*26,17, gSC, fonts[0], 0xFDFFCA,0x0,0x0) ;
		}
		
		drawShadowedString(" ki\u0301ch hoa\u0323t mi\u00ea\u0303n phi\u0301 ",SCREEN_WIDTH/2,66,17, gSC, fonts[0], 0xFDFFCA,0x0,0x0) ;
        // Overlay frame 16 and then the bottom bar go over the list, and both soft-key labels are
        // drawn last.
        drawTiles(p_images, ImageBank.animations[29].frames[16],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
        drawTiles(p_images, ImageBank.animations[29].frames[75], 0,
                SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		drawShadowedString("Xa\u0301c nh\u00e2\u0323n",3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.LEFT, gSC, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, gSC, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
	}

	
	private int frame = 0;
	
	public final void drawHelpPage(Image[] p_images,FrameSet  p_mp,int page,int maxpage) {
	    drawTiles(p_images, ImageBank.animations[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		// Page values other than 0 and 1 draw only the shared footer below.
		switch(page){
		case 0:
		    gSC.setFont(fonts[0]);
		    gSC.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		    gSC.setColor(0x000000);
		    String []s1=new String[]{"4,6 --- Di chuy\u00ea\u0309n xung quanh"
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
		    for(int i=0;i<s1.length;i++){
		        // Rows step by scrollOffset-1 from y 40 with anchor 20 (TOP|LEFT).
		        gSC.drawString(s1[i],40,40+i*(scrollOffset-1),20);
		    }
			break;
		case 1:
		    gSC.setFont(fonts[0]);
			gSC.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
			gSC.setColor(0x000000);
			// Black text, left edge 30, top 40, line step scrollOffset, wrap width 185. Because
			// drawColor2 is 0, the helper sets the color itself.
			drawWrappedText(gSC,"C\u00e1c h\u1ec7 th\u1ed1ng tr\u00f2 ch\u01a1i c\u1ed5 \u0111i\u1ec3n k\u1ebft h\u1ee3p v\u1edbi y\u1ebfu t\u1ed1 tr\u00f2 ch\u01a1i m\u1edbi, se\u0303 cho b\u1ea1n m\u1ed9t tr\u1ea3i nghi\u1ec7m ch\u01a1i game kh\u00e1c nhau, ph\u00e9p thu\u1eadt, ni\u1ebft b\u00e0n, v\u00e0 m\u1ed9t lo\u1ea1t c\u00e1c c\u00f4ng ngh\u1ec7 m\u1ea1nh m\u1ebd b\u1ed5 sung cho nhau \u0111\u1ec3 cho m\u1ed9t tr\u1eadn chi\u1ebfn li\u00ean t\u1ee5c d\u1eef d\u1ed9i h\u01a1n, c\u00e1c \u0111i\u1ec3m ma\u0323nh \u0111\u1ec3 mang l\u1ea1i nh\u1eefng th\u00e1ch th\u1ee9c cho ba\u0323n! "
					,0,30,40,scrollOffset,185, fonts[0],0x000000) ;
			break;
		}
		gSC.setFont(fonts[0]);
        gSC.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
        gSC.setColor(0x000000);
		// Page indicator is one-based: page 0 of 2 shows "1/2".
		gSC.drawString(new StringBuffer().append(page+1).append("/").append(maxpage).toString(),SCREEN_WIDTH/2,SCREEN_HEIGHT-scrollOffset,17);
		frame++;
		// frame cycles 0,1,2,3,0 on successive calls.
		frame=frame>3?0:frame;
	    mState.drawSprite(p_mp.sprites[13],0, -(SCREEN_HEIGHT-scrollOffset+2));	
        drawTiles(p_images, ImageBank.animations[29].frames[75], 0,
                SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, gSC, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
	}
	public final void drawAboutScreen(Image[] p_images)
	{
	    drawTiles(p_images, ImageBank.animations[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);

		String[] helpText = new String[] {
				"Demon knight 4","Nh\u00e0 xu\u1ea5t b\u1ea3n : Northwind Games",
				"Vi\u00ea\u0323t ho\u0301a : Tr\u1ea7n V\u0103n An",
				"\u0110T\uff1a0123456789",
				"Email: translator@mail.example"
		};

		// Rows step scrollOffset+2 from y 40 and are centered on x 120, half the screen width.
		int row_height = scrollOffset + 2;
        gSC.setClip(0, 0, SCREEN_WIDTH,SCREEN_HEIGHT);
        gSC.setFont(fonts[0]);
        gSC.setColor(0x000000);
        for (int i = 0; i < helpText.length; i++) {
            gSC.drawString(helpText[i], 120, 40 + row_height * i, 17);
        } 
		drawTiles(p_images, ImageBank.animations[29].frames[75],
                    0, SCREEN_HEIGHT,
                    ImageBank.animations[29].parts, (byte) 1, 0, 0, 29,
                    0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, gSC, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
	}
	public final void drawExitConfirm(Image[] p_images) {
	    drawTiles(p_images, ImageBank.animations[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);

		// Four message lines at y 150 stepping by scrollOffset, centered with anchor 17.
		drawText("Xa\u0301c nh\u00e2\u0323n v\u00ea\u0300 menu chi\u0301nh\uff1f", (SCREEN_WIDTH>>1), 150, 17, 0, fonts[0]);
		drawText("Quay tr\u1edf l\u1ea1i menu ch\u00ednh tr\u01b0\u1edbc khi ",(SCREEN_WIDTH>>1),150+scrollOffset,17,0,fonts[0]);
		drawText("H\u00e3y g\u1eedi m\u1ed9t c\u00e1ch k\u1ecbp th\u1eddi, ",(SCREEN_WIDTH>>1),150+2*scrollOffset,17,0,fonts[0]);
		drawText("\u0110\u1ec3 tr\u00e1nh m\u1ea5t d\u1eef li\u1ec7u.",(SCREEN_WIDTH>>1),150+3*scrollOffset,17,0,fonts[0]);
		drawText("Xa\u0301c nh\u00e2\u0323n",5, SCREEN_HEIGHT-scrollOffset, 20,0,fonts[0]);
		// The right label sits 2*charWidth+5 px in from the right edge, a width guess for its
		// text.
		drawText("Quay la\u0323i",SCREEN_WIDTH-2*charWidth-5, SCREEN_HEIGHT-scrollOffset, 20,0,fonts[0]);
		// Box inset 40 px on each side and 60 px top and bottom: 40, 60, 160, 200.
		drawFrame(40,60,(SCREEN_WIDTH-80), (SCREEN_HEIGHT-120),0);
	}
	public final void drawQuitConfirm(Image[] p_images) {
	    drawTiles(p_images, ImageBank.animations[29].frames[0],
                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
                (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
                SCREEN_HEIGHT);
		drawText("Ba\u0323n mu\u00f4\u0301n thoa\u0301t tr\u00f2 ch\u01a1i ?", (SCREEN_WIDTH>>1), 150, 17, 0, fonts[0]) ;
		// Both labels sit scrollOffset above the bottom edge with anchor 20. The right one starts
		// charWidth+15 in from the right edge.
		drawText("Co\u0301",15,SCREEN_HEIGHT-scrollOffset,20,0,fonts[0]);
		drawText("Kh\u00f4ng",SCREEN_WIDTH-15-charWidth,SCREEN_HEIGHT-scrollOffset,20,0,fonts[0]);
		drawFrame(SCREEN_WIDTH,80,-SCREEN_WIDTH,80+60,0);
	}
	
	public final void drawMessageScreen(Image[] p_images){
		
		
		// Uses the tiled layout only when the image array exists, animation 29 has an image id,
		// and that first image is loaded. Short-circuit && ensures no index runs on a null array.
		// Otherwise only black text is drawn.
		if(p_images!=null&&mState.imageIds[29].length>0&&p_images[mState.imageIds[29][0]]!=null){

		    drawTiles(p_images, ImageBank.animations[29].frames[0],
	                0, SCREEN_HEIGHT, ImageBank.animations[29].parts,
		            (byte) 1, 0, 0, 29, 0, 0, SCREEN_WIDTH,
	                    SCREEN_HEIGHT);
		    gSC.setClip(0, 0, SCREEN_WIDTH,SCREEN_HEIGHT);
            gSC.setFont(fonts[0]);
            gSC.setColor(0x000000);
            gSC.drawString("Ta\u0323m D\u01b0\u0300ng", 120, 140, 17);
            drawTiles(p_images, ImageBank.animations[29].frames[75],
                        0, SCREEN_HEIGHT,
                        ImageBank.animations[29].parts, (byte) 1, 0, 0,
                        29, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			drawShadowedString("Quay la\u0323i",SCREEN_WIDTH-3,SCREEN_HEIGHT-19,Graphics.TOP|Graphics.RIGHT, gSC, fonts[0], 0xFFFFFF,0x6E130C,0x0) ; 
		}
		else {
		    gSC.setClip(0, 0, SCREEN_WIDTH,SCREEN_HEIGHT);
            gSC.setFont(fonts[0]);
            gSC.setColor(0x000000);

            gSC.drawString("Ta\u0323m D\u01b0\u0300ng", 120, 140, 17);   
            // The text-only fallback places the back label 2*charWidth+2 from the right edge, with
            // no bar behind it.
            gSC.drawString("Quay la\u0323i",SCREEN_WIDTH-(charWidth<<1)-2, SCREEN_HEIGHT-scrollOffset, 20);
		}
	}

	public final void showNotify() {
		mState.onShow();

	}

	
	public final void hideNotify() {
		mState.onHide();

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
     * Word-wraps str into colWidth pixels. "#n" forces a line break, and "#d" switches to color[d]
     * from a three-entry table, so d must be 0–2 and every # needs a following character. Text is
     * drawn in runs with anchor 24 (TOP|RIGHT) at x+xx, putting each run's right end at the
     * current pen position; lines are lineSpaceX apart. If drawColor2 is nonzero, the starting
     * color is whatever g already holds.
     */
    private void drawWrappedText(Graphics g, String str, int drawColor, int x,
            int y, int lineSpaceX, int colWidth, Font font, int drawColor2) {
        int xx=0,lineSpaceY=0;
        int cnt=0;
        int cnt2=0;
        int color_cnt = 0;
        int index ;
        char str_arr[];
        int color[]=new int[]{drawColor,0xff0000,0x50e9ef};
        String str2=str;
        StringBuffer sb=new StringBuffer();
        if(drawColor2==0)
        g.setColor(drawColor);
        g.setFont(font);
        /* clear clip */
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        /* count the colour (#digit) and new line (#n) markers */
        while ((index = str2.indexOf("#")) != -1) {
            char f = str2.charAt(index+1);
            if (f == 'n') {
                cnt2++;
            } else
                cnt++;
            str2 = str2.substring(0, index)+str2.substring(index+2, str2.length());
        }
        // Row 0 holds color-marker positions and row 1 their digits. Positions are taken after
        // earlier markers are stripped, so they index the final character array.
        int index1[][] = new int[2][cnt];
        int index2[] = new int[cnt2];
        cnt=cnt2=0;
        /* record the marker positions and strip the markers */
        while ((index = str.indexOf("#")) != -1) {
            char f = str.charAt(index+1);
            if (f == 'n') {
                // new line
                index2[cnt2] = index;
                cnt2++;
            } else {
                index1[0][cnt] = index;
                index1[1][cnt] = Integer.parseInt(str.substring(index+1, index+2));
                cnt++;
            } 
            str = str.substring(0, index)+str.substring(index+2, str.length());
        } 
        str_arr = str.toCharArray();
        for (int i = 0; i < str_arr.length; i++) {
            char s = str_arr[i];
            // A non-negative result means a color marker sits at this character: the pending run
            // is flushed in the old color before switching.
            index = FontSet.indexOf(i,index1[0]);
            if (index >=0 ) {
                if (sb.length()>0) {
                     g.drawString(sb.toString(), x + xx, y + lineSpaceY * lineSpaceX, 24);
                     sb.delete(0,sb.length());
                }
                // color_cnt consumes markers in the order recorded, relying on positions
                // increasing through the text.
                g.setColor(color[index1[1][color_cnt]]);
                color_cnt++;
            } 
            index = FontSet.indexOf(i,index2);
            if (index >=0 ) {
                // A break at the very start of a line (xx==0) does not add an empty line.
                if (xx != 0) {
                    if (sb.length()>0) {
                        g.drawString(sb.toString(), x + xx, y + lineSpaceY * lineSpaceX, 24);
                        sb.delete(0,sb.length());
                    }
                    xx = 0;
                    lineSpaceY++;
                } 
            }
            // Example: colWidth 185, xx 180, char width 6 gives 186 >= 185, so the line wraps
            // here.
            if (xx + font.charWidth(s) >= colWidth) {
            	// Punctuation stays on the current line even past the width, and the line is
            	// flushed right after it, so a mark never starts a line.
            	if(i!=str_arr.length-1&&FontSet.indexOfChar(str_arr[i],punctuation)>=0)  {// M\u1EA3ng d\u1EA5u c\u00C2u nh\u01B0 \u0111\u1EA5u , ! ?
            	    sb.append(str_arr[i]);
            	    xx+=font.charWidth(s);
                    g.drawString(sb.toString(), x+xx, y + lineSpaceY * lineSpaceX, 24);
                    lineSpaceY++;
                    xx=0;
                    sb.delete(0,sb.length());
            	}
            	else {
                    // For any other character, the current line is flushed and the character
                    // starts the next line.
                    g.drawString(sb.toString(), x + xx, y + lineSpaceY * lineSpaceX, 24);
                    lineSpaceY++;
                    sb.delete(0,sb.length());
                    sb.append(str_arr[i]);
                    xx=0+font.charWidth(s);
            	}
            } else {
                sb.append(s); 
                xx+=font.charWidth(s);
                // The final character flushes whatever remains in the buffer.
                if (i >= str_arr.length-1) {
                    g.drawString(sb.toString(), x + xx, y + lineSpaceY * lineSpaceX, 24);
                } 
            } 
        } 
    }
	
	/**
	 * Shadow offsets as {dx, dy}, one pixel down and one pixel right.
	 */
	private int cursorOffsets[][] =
	{{0, 1},{1, 0}};

	/**
	 * Full-width and ASCII marks allowed to end a line even past the wrap width.
	 */
	private char punctuation[] =new char[]{'\uFF0C','\u3002','\uFF01','\uFF1F','\u2026','\u2014',',','.','!','?'};// M\u1EA3ng d\u1EA5u c\u00C2u nh\u01B0 \u0111\u1EA5u , ! ?
	
	/**
	 * Shares the font table from FontSet; every page here uses fonts[0].
	 */
	private Font fonts[] = FontSet.fonts;

	private int[] puternik = {7,33,1,33,5,33,33,6,7,33,1,5,6,7};

	private int cursor = 0;

	/** Draws a title: a line slides in, the text rises above it, then shakes.
	 */
	public final void drawTypewriterText(boolean fff, int i2,String[][] str) {
	     // Phases 0–2 run the effect. Phase 3 or any other value draws nothing, so reaching 3 ends
	     // it. vars[88] is a per-phase counter reset to 0 at each phase change.
	     if (mState.vars[87]>=0 && mState.vars[87]<=2) {
	       setTextStyle(0xFFFFFF, fonts[0]);
	       
	       // Width is estimated as (length+1)*charWidth. xx centers that width, the line sits
	       // scrollOffset+3 below y 128, and k2 indents the text by half a character inside the
	       // line.
	       int txtlen=(str[11][i2].length()+1)*charWidth;
	       int xx=(SCREEN_WIDTH-txtlen)>>1,yy=128 + scrollOffset + 3,k2=xx+charWidth/2;
	       switch (mState.vars[87]) {
	         case 0: // right slide
	           // The line grows 15 px per frame. With txtlen 100 it draws widths 0,15,…,90, and at
	           // 105 it moves to phase 1, which draws the full line.
	           if (mState.vars[88]<=txtlen) {
	             gSC.fillRect(xx, yy,mState.vars[88] , 1);
	             mState.vars[88]+=15;
	             if (mState.vars[88]>txtlen) {
	               mState.vars[87]=1;
	               mState.vars[88]=0;
	             }
	           }
	           break;
	         case 1: // bot to top up
	           // A clip of height vars[88]+1 above the line reveals the text as it rises. With
	           // yy=128+s+3 this runs while vars[88]<=s+3, which is s+4 frames, until the text top
	           // reaches 128.
	           if ((yy-mState.vars[88])>=128) {
	             gSC.fillRect(xx, yy,txtlen , 1);
	             gSC.setClip(xx, yy-(mState.vars[88]+1), txtlen, mState.vars[88]+1);
	             gSC.drawString(str[11][i2], k2, yy-(mState.vars[88]+1), 20);
	             // A second copy is jittered by -1..1 px on each axis, since the masked random
	             // value is 0..2 before subtracting 1.
	             gSC.drawString(str[11][i2], k2+ ((mState.random.nextInt() & 0x7fffffff)%3)-1, yy-(mState.vars[88]+1)+((mState.random.nextInt() & 0x7fffffff)%3)-1, 20);
	             mState.vars[88]++;
	             if ((yy-mState.vars[88])<128) {
	               mState.vars[87]=2;
	               mState.vars[88]=0;
	             }
	           }
	           break;  
	         case 2: // shaking 
	           // Holds the text at 128 for 30 frames (counter 0..29), jittering the second copy by
	           // 0 or 1 px, then moves to phase 3. The clip is left set, so later draws must reset
	           // it.
	           if (mState.vars[88]<=30) {
	             gSC.fillRect(xx, yy,txtlen , 1);
	             gSC.setClip(xx, 128, txtlen, yy-128);
	             gSC.drawString(str[11][i2], k2, 128, 20);
	             gSC.drawString(str[11][i2], k2+ ((mState.random.nextInt() & 0x7fffffff)%2), 128+((mState.random.nextInt() & 0x7fffffff)%2), 20);
	             mState.vars[88]++;
	             if (mState.vars[88]>=30) {
	               mState.vars[87]=3;
	               mState.vars[88]=0;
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
	 public final void drawCenteredText(int i2,String[][] str) {
		 setTextStyle(0xFFFFFF, fonts[0]);
	       
	       int txtlen=(str[11][i2].length()+1)*charWidth;
	       int xx=(SCREEN_WIDTH-txtlen)>>1,yy=128 + scrollOffset + 3,k2=xx+charWidth/2;
	       gSC.fillRect( xx, yy,txtlen , 1);
           drawShadowedString(str[11][i2], k2, 128, 20, gSC, fonts[0], 0xFFFFFF,0x0,0x0);
	 }
}
