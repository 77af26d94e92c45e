/*
 * The game's one font table and the small drawing and number helpers that every screen shares.
 * Sprite transforms are written as 0-7: bit 0 turns the region a quarter clockwise, bit 2 a half,
 * and bit 1 mirrors it before turning; odd values therefore swap width and height.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FontSet
{
	public static Font fonts[] = {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)
	};
	/** The transform a region gets when its whole sprite is mirrored. */
	public static int mirrorTransforms[] = {
		2, 7, 0, 5, 6, 3, 4, 1
	};
	/** The transform drawn for each three-bit value packed in a map cell. */
	public static int transforms[] = {
		0, 1, 2, 3, 4, 5, 6, 7
	};
	private static int spriteTransforms[] = {
		Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
		Sprite.TRANS_ROT180, Sprite.TRANS_ROT270, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270
	};

	/** A width estimate for one character, used to centre and place labels. */
	public static int charWidth(Font font)
	{
		return font.charWidth('W');
	}

	public static boolean intersects(int x, int y, int w, int h, int cx, int cy, int cw, int ch)
	{
		return x < cx + cw && cx < x + w && y < cy + ch && cy < y + h;
	}

	public static void drawRegion(Graphics g, Image image, int x, int y, int anchor, int transform, int sx, int sy, int w, int h)
	{
		g.drawRegion(image, sx, sy, w, h, spriteTransforms[transform], x, y, anchor);
	}

	/** Decimal digits of value, at least one. */
	public static int digitCount(int value)
	{
		int n = 1;
		while((value /= 10) != 0)
			n++;
		return n;
	}

	/** The value of the n-th decimal place, 10 to the power n - 1: placeValue(3) is 100. */
	public static int placeValue(int n)
	{
		int p = 1;
		for(int i = 1; i < n; i++)
			p *= 10;
		return p;
	}

	/** Outlines a square of the given size around the marker pixel at x,y. */
	public static void drawMarker(int x, int y, int size, int color, Graphics g)
	{
		g.setColor(color);
		g.drawRect(x + 1 - size / 2 - 1, y + 1 - size / 2 - 1, size + 1, size + 1);
	}

	public static int indexOf(int value, int values[])
	{
		for(int i = 0; i < values.length; i++)
			if(values[i] == value)
				return i;
		return -1;
	}

	public static int indexOfChar(char c, char chars[])
	{
		for(int i = 0; i < chars.length; i++)
			if(chars[i] == c)
				return i;
		return -1;
	}

	/** Breaks text into lines no wider than width, at spaces where it can. */
	public static String[] wrap(String text, int width, Font font)
	{
		java.util.Vector lines = new java.util.Vector();
		StringBuffer line = new StringBuffer();
		int space = -1;
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(c == ' ')
				space = line.length();
			line.append(c);
			if(font.stringWidth(line.toString()) > width && line.length() > 1)
			{
				int cut = space > 0 ? space : line.length() - 1;
				lines.addElement(line.toString().substring(0, cut));
				String rest = line.toString().substring(space > 0 ? cut + 1 : cut);
				line = new StringBuffer(rest);
				space = -1;
			}
		}
		if(line.length() > 0)
			lines.addElement(line.toString());
		String result[] = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
