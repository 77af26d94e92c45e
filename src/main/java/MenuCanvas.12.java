/*
 * Draws the menu-side screens of a 240x320 full-screen canvas: an animated intro carousel,
 * score-upload status pages, a rankings table and a "collecting data" notice. It also receives
 * asynchronous replies from an MBoxClient through notify. Every drawing method paints through the
 * shared static graphics field, so that field must hold a valid Graphics before any of them runs.
 * Replies of type 9 fill GameState.playersInfo, which drawRankings later reads. Replies of type 3
 * are passed to the GameState instance in game. drawWrappedText is a self-contained text layout
 * routine that understands inline "#" tags.
 */
import com.nokia.mid.ui.FullCanvas;
import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the InfoListener handed to the MBoxClient built in getClient, so its replies arrive in
 * notify.
 */
public final class MenuCanvas extends FullCanvas implements InfoListener, Runnable {
    public GameMIDlet midlet;
    private int mode = 2;
    private int[] timeParts = new int[]{0, 0, 0};
    public int scanlineY = 0;
    private long frameStartTime;
    private GameState game;
    /**
     * Counts scan steps per intro screen rather than pixels; together with barWidth it scales the
     * progress bar.
     */
    private int screenWidth = 90;
    /**
     * Pixel width of the progress bar when scanlineY reaches screenWidth.
     */
    private int barWidth = 108;
    private int blinkCounter = 0;

    private int[] statusPageLinks = new int[]{7, 33, 1, 33, 5, 33, 33, 6, 7, 33, 1, 5, 6, 7};
    static Graphics graphics;
    public static MBoxClient mboxClient;
    /**
     * Horizontal scroll offset of the intro ticker; it starts at 0 and is decremented once per
     * intro frame.
     */
    private int clipX = 0;

    // "#n" in the text starts a new line, "#<digit>" switches to one of three colours
    private static void drawWrappedText(Graphics g, String line, int color, int x, int y, int lineHeight, int maxWidth, Font font) {
        // A line that would overflow may still end with one of these marks, so wrapping never
        // starts a row with punctuation.
        char PUNCT[] = new char[]{'\uFF0C', '\u3002', '\uFF01', '\uFF1F', '\u2026', '\u2014', ',', '.', '!', '?'};
        String remaining = line;
        int pos = 0;
        StringBuffer word = new StringBuffer();
        int row = 0;
        g.setColor(16777215);
        g.setFont(font);
        g.setClip(0, 0, 240, 320);
        int colorCodeCount = 0;
        // First pass only counts tags on a copy of the text; pos is reused here as the newline
        // count that sizes the newlines array below.
        for (int p = 0; (p = remaining.indexOf("#")) != -1; ) {
            char n = remaining.charAt(p + 1);
            if (n != 'n') {
                ++colorCodeCount;
            } else {
                ++pos;
            }
            // Each tag is exactly two characters, so every "#" must be followed by one more
            // character or substring and charAt fail.
            remaining = remaining.substring(0, p) + remaining.substring(p + 2, remaining.length());
        }
        int[][] colorTags = new int[2][colorCodeCount];
        int[] newlines = new int[pos];
        int colorIndex = 0;
        int newlineIndex = 0;
        // Tags are removed one at a time, so each recorded pos is already an index into the fully
        // stripped text. Example: "ab#1cd#nef" records colour 1 at 2, then a newline at 4, in
        // "abcdef".
        while ((pos = line.indexOf("#")) != -1) {
            char n = line.charAt(pos + 1);
            if (n == 'n') {
                newlines[newlineIndex++] = pos;
            } else {
                colorTags[0][colorIndex] = pos;
                // The digit indexes the three-entry colour table below, so only 0, 1 and 2 are
                // valid.
                colorTags[1][colorIndex] = Integer.parseInt(line.substring(pos + 1, pos + 2));
                colorIndex++;
            }
            line = line.substring(0, pos) + line.substring(pos + 2, line.length());
        }
        int curColor = 0;
        char[] chars = line.toCharArray();
        int curWidth = 0;
        for (int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            if (FontSet.indexOf(i, colorTags[0]) >= 0) {
                if (word.length() > 0) {
                    // Anchor 24 is TOP|RIGHT, and curWidth is the running width of the whole row.
                    // Each segment therefore ends at the current pen position, and segments
                    // flushed at colour changes line up one after another.
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    word.delete(0, word.length());
                }

                int[] arrcolor = new int[3];
                arrcolor[0] = 16777215;
                arrcolor[1] = 16711680;
                arrcolor[2] = 5302767;
                // colorTags holds tags in text order, so curColor advances in step with the
                // positions met in this loop.
                g.setColor(arrcolor[colorTags[1][curColor++]]);
            }
            // A newline tag at the very start of a row is ignored, because curWidth is still 0
            // there.
            if (FontSet.indexOf(i, newlines) >= 0 && curWidth != 0) {
                if (word.length() > 0) {
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    word.delete(0, word.length());
                }
                curWidth = 0;
                ++row;
            }
            // Rows wrap at 200 pixels and are drawn from x = 20. The triggering character starts
            // the next row unless it is punctuation that is not the last character.
            if (curWidth + font.charWidth(c) >= 200) {
                if (i == chars.length - 1 || FontSet.indexOf(chars[i], PUNCT) < 0) {
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    ++row;
                    word.delete(0, word.length());
                    word.append(chars[i]);
                    curWidth = 0 + font.charWidth(c);
                } else {
                    // punctuation stays on the line it ends
                    word.append(chars[i]);
                    curWidth += font.charWidth(c);
                    g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
                    ++row;
                    curWidth = 0;
                    word.delete(0, word.length());
                }
                continue;
            }
            word.append(c);
            curWidth += font.charWidth(c);
            // Only the last character forces a final flush; otherwise text gathers in word until a
            // wrap, newline or colour tag.
            if (i < chars.length - 1) continue;
            g.drawString(word.toString(), curWidth + 20, 60 + lineHeight * row, 24);
        }
    }

    /**
     * Creates the client once and caches it in the static field, so later calls and notify all
     * share one instance. The canvas size 240x320 and the soft-key codes -6 and -7 are passed to
     * it.
     */
    public final MBoxClient getClient() {
        if (mboxClient == null) {
            mboxClient = new MBoxClient(this.midlet, Display.getDisplay(this.midlet), this, this, 240, 320, -6, -7, 82, 58, "");

        }
        return mboxClient;
    }

    /**
     * Each known status draws its page and returns; any other value leaves only the clip, font and
     * colour set up.
     */
    public final void drawStatusPage(int status) {
        int h = FontSet.fonts[0].getHeight();
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(FontSet.fonts[0]);
        graphics.setColor(16711680);
        // Indexes into the two-entry label arrays: entry 0 goes to the left soft key (anchor
        // BOTTOM|LEFT), entry 1 to the right (BOTTOM|RIGHT).
        byte[] selectOptions = new byte[]{0, 1};

        switch (status) {
            case 62: {
                String[] sendOptions = new String[]{"Tải lên ", "Quay la\u0323i"};
                // Shows whichever of bestScore and savedScore is larger, and stores it in the
                // static GameState.displayScore.
                if (this.game.bestScore > this.game.savedScore) {
                    GameState.displayScore = this.game.bestScore;
                } else {
                    GameState.displayScore = this.game.savedScore;
                }
                String infoStr = "Điểm hiện tại của bạn là: " + GameState.displayScore + "Up điểm! miễn phí tải lên (không bao gồm chi phí truyền thông ), QQ điểm trò chơi, những thách thức du lịch Đài Loan QQ tay PK , PK anh hùng và chiến thắng giải thưởng !";
                drawWrappedText(graphics, infoStr, 16777215, 20, 60, h, 200, FontSet.fonts[0]);
                graphics.setColor(16777215);
                graphics.drawString("Tải lên điểm lên trang chu\u0309", 240 / 2, 10, 1 | 16);
                graphics.setColor(16777215);
                graphics.drawString(sendOptions[selectOptions[0]], 2, 318, 36);
                graphics.drawString(sendOptions[selectOptions[1]], 238, 318, 40);
                return;
            }
            case 63: {
                String[] sendOptions = new String[]{"Xa\u0301c nhâ\u0323n", "Quay la\u0323i"};
                graphics.drawString("Tải lên điểm lên trang chu\u0309", 240 / 2, 10, 1 | 16);
                String resultMessage = game.resultMessage;
                int col1Width = 60;
                int titleHeight = 20;
                drawMessage(graphics, resultMessage, 0, col1Width, titleHeight, 20);
                graphics.setColor(16777215);
                graphics.drawString(sendOptions[selectOptions[0]], 2, 318, 36);
                graphics.drawString(sendOptions[selectOptions[1]], 238, 318, 40);

                return;
            }
            case 64: {
                graphics.drawString("Tải lên điểm lên trang chu\u0309", 240 / 2, 10, 1 | 16);
                drawWrappedText(graphics, "Không thể tải lên điểm đươ\u0323c.", 16777215, 20, 60, 20, 200, FontSet.fonts[0]);
                graphics.setColor(16777215);
                graphics.drawString("Quay la\u0323i", 238, 318, 40);

            }

        }
    }

    /**
     * Response code 0 counts as success and -1 as failure; any other code is ignored.
     */
    public final void notify(int type, ResponseInfo response) {
        if (type == 3) {
            int code = 0;
            if ((code = response.getCode()) == 0) {
                String msg = response.getMessage();
                game.handleResponse(msg, type);

            } else if (code == -1) {
                game.handleFailure(type);
                return;
            }
        } else if (type == 9) {
            int code = -1;
            if ((code = response.getCode()) == 0) {
                response.getMessage();
                // Reads the static mboxClient, so getClient must have run before a type-9 reply
                // arrives.
                GameState.playersInfo = mboxClient.getPlayersInfo();
            } else if (code == -1) {
                game.handleFailure(type);
            }
        }

    }

    public final void drawRankings() {
        int h = FontSet.fonts[0].getHeight();

        graphics.setColor(16711680);
        graphics.drawString("Danh sách điểm", 120, 5, 17);
        graphics.setFont(FontSet.fonts[0]);
        graphics.setColor(16777215);
        // GameState.playersInfo must already be set, normally by a successful type-9 reply to
        // notify; a null array throws here.
        int r = GameState.playersInfo.length;



        graphics.drawString("Bảng xếp hạng", 10, 25, 20);
        graphics.drawString("Ta\u0309i lên  ", 50, 25, 20);
        graphics.drawString("Biệt danh", 100, 25, 20);
        for (int i = 0; i < r; ++i) {
            // Rows start 20 pixels below the header at y = 25 and are spaced one font height plus
            // one pixel apart.
            graphics.drawString("" + (i + 1), 10, 25 + 20 + i * (h + 1), 20);
            graphics.drawString("" + GameState.playersInfo[i].score, 50, 25 + 20 + i * (h + 1), 20);
            graphics.drawString(GameState.playersInfo[i].nickName, 100, 25 + 20 + i * (h + 1), 20);
        }
        graphics.setColor(16711680);
        graphics.drawString("Phi\u0301m 0 làm mới nhất", 240 / 2, 315, 33);
        graphics.setColor(16777215);

        graphics.drawString("Xa\u0301c nhâ\u0323n", 5, 315, 36);
        graphics.drawString("Quay la\u0323i", 235, 315, 40);
    }

    /**
     * Static, so it draws only through the static graphics field and clears nothing first.
     */
    public static void drawCollecting() {
        graphics.setFont(FontSet.fonts[0]);
        graphics.setColor(16777215);
        graphics.drawString("Thu thập dữ liệu ......", 120, 160, 17);
        graphics.drawString("Quay la\u0323i", 235, 315, 40);
    }

    /**
     * Meant to be called once per frame. The counters here advance the animation, so the call rate
     * sets its speed.
     */
    public final void drawIntroFrame(Image[] images, Image[] icons, int bottomHeight) {
        ++blinkCounter;
        // blinkCounter cycles 0 to 3. The arrow images sit 2 pixels further out for the first two
        // values, then move back in.
        if (blinkCounter >= 4) {
            blinkCounter = 0;
        }
        // scanlineY climbs by 2 up to screenWidth, which is 45 frames at 90. It then resets and
        // advances screenIndex through 0, 1 and 2.
        if (scanlineY < screenWidth) {
            scanlineY += 2;
        } else if (scanlineY >= screenWidth) {
            if (GameState.screenIndex < 2) {
                ++GameState.screenIndex;
            } else if (GameState.screenIndex >= 2) {
                GameState.screenIndex = 0;
            }
            scanlineY = 0;
        }
        graphics.setColor(0);
        graphics.setClip(0, 0, 240, 320);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.setFont(FontSet.fonts[0]);
        // Subtraction binds tighter than the shift, so this is (240 - width) / 2, which centres
        // the image horizontally.
        graphics.drawImage(images[GameState.screenIndex], 240 - images[GameState.screenIndex].getWidth() >> 1, 4, 0);
        switch (GameState.screenIndex) {
            case 0: {
                String[] text = new String[]{"Bảy thiết bị linh thiên - Thanh gươm của thiên chúa",
                    "Lịch sử của kiệt tác chân thành thơ !",
                    "Cao điểm du lịch tay chuyển động !"};
                for (int i = 0; i < text.length; ++i) {
                    graphics.drawString(text[i], 120, images[0].getHeight() + 5 + i * 20, 17);
                }
                break;
            }
            case 1: {
                String[] text = new String[]{"Kẻ thù của bạn là vũ khí của bạn." ,
                                                 "Ta\u0300n sa\u0301t cu\u0309a con trai của quy\u0309 Satan ",
                        "Các máu cuối cùng siêu Yan là ác !"
                    };
                for (int i = 0; i < text.length; ++i) {
                    graphics.drawString(text[i], 120, images[1].getHeight() + 5 + i * 20, 17);
                }
                break;
            }
            case 2: {
                String[] text = new String[]{"Demon knight 3",
                                                 "Đối với đầu đỉnh cao vơ\u0301i con quỷ này!",
                                                 "Không đu\u0309 điê\u0309m ky\u0309 năng !"
                    };
                for (int i = 0; i < text.length; ++i) {
                    graphics.drawString(text[i], 120, images[2].getHeight() + 5 + i * 20, 17);
                }
                break;
            }
            default: {
                break;
            }
        }
        String[] freeMessage = new String[]{"demouser1 : Miễn phí tải về ( không bao gồm chi phí truyền thông ), các tính năng tro\u0300 chơi cu\u0309ng đươ\u0323c miê\u0303n phí, tro\u0300 chơi đa\u0303 đươ\u0323c tôi crack rô\u0300i, anh em cư\u0301 yên tâm sư\u0309 du\u0323ng nha, không tô\u0301n tiê\u0300n đâu!"};
        for (int j = 0; j < freeMessage.length; ++j) {
            // The x position 320 + clipX starts off the right edge of the 240-pixel screen, and
            // the text slides left as clipX falls.
            graphics.drawString(freeMessage[j], 320 + this.clipX, images[2].getHeight() + 15 + 60, 17);
        }
        // scroll the message to the left and restart it once it has left the screen
        if (this.clipX < -(freeMessage[0].length() << 4)) {
            this.clipX = 240;
        } else {
            --this.clipX;
        }
        if (blinkCounter < 2) {
            graphics.drawImage(images[3], 20, 248, 0);
            graphics.drawImage(images[5], 220, 248, 24);
        } else {
            graphics.drawImage(images[3], 18, 248, 0);
            graphics.drawImage(images[5], 222, 248, 24);
        }
        for (int j = 0; j < 3; ++j) {
            // icons[1 + 2j] is the base icon of screen j. icons[2j] is drawn on top only for the
            // current screen, so icons needs at least six entries.
            graphics.drawImage(icons[1 + (j << 1)], 61 + j * 43, 244, 0);
            if (GameState.screenIndex != j) continue;
            graphics.drawImage(icons[j << 1], 61 + j * 43, 244, 0);
        }
        graphics.setColor(14614564);
        // Bar length is scanlineY * barWidth / screenWidth; at scanlineY = 45 that is 45 * 108 /
        // 90 = 54 pixels.
        graphics.fillRect(66, 281, this.scanlineY * this.barWidth / this.screenWidth, 3);
        graphics.drawImage(images[4], 240 - images[4].getWidth() >> 1, 278, 0);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.drawString("Miễn phí tải về", 2, 318, 36);
        graphics.drawString("Thoa\u0301t", 238, 318, 40);
    }



    /**
     * Clears the whole screen to black and then draws the wrapped text from y = 60. Anything drawn
     * before this call is painted over.
     */
    private void drawMessage(Graphics g, String infoStr, int y, int x, int startY, int w) {
        int h = FontSet.fonts[0].getHeight();
        // The wrap width is the canvas width minus 50, so text drawn from x = 20 keeps a margin on
        // the right.
        String[] lines = FontSet.wrap(infoStr, this.getWidth() - 40 - 10, FontSet.fonts[0]);

        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        for (int i = 0; i < lines.length; ++i) {
            g.drawString(lines[i], 20, 60 + i * h, 20);
        }
    }

    public final void openUrl(String url) {

        try {
            // Any exception from the platform request is discarded, so the caller gets no sign of
            // failure, and the boolean result is not used.
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }


}
