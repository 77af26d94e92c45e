/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: fillPolygon fills with
 * an ARGB colour, alpha included, by blending an RGB image of the polygon's bounding box.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics
{
	private Graphics g;

	DirectGraphics(Graphics g)
	{
		this.g = g;
	}

	public void fillPolygon(int xPoints[], int xOffset, int yPoints[], int yOffset, int nPoints, int argbColor)
	{
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for(int i = 0; i < nPoints; i++)
		{
			minX = Math.min(minX, xPoints[xOffset + i]);
			maxX = Math.max(maxX, xPoints[xOffset + i]);
			minY = Math.min(minY, yPoints[yOffset + i]);
			maxY = Math.max(maxY, yPoints[yOffset + i]);
		}
		int w = maxX - minX;
		int h = maxY - minY;
		if(w <= 0 || h <= 0)
			return;
		int rgb[] = new int[w * h];
		for(int y = 0; y < h; y++)
			for(int x = 0; x < w; x++)
				if(inside(xPoints, xOffset, yPoints, yOffset, nPoints, minX + x + 0.5, minY + y + 0.5))
					rgb[y * w + x] = argbColor;
		g.drawImage(Image.createRGBImage(rgb, w, h, true), minX, minY, Graphics.TOP | Graphics.LEFT);
	}

	// even-odd rule on the pixel centre
	private static boolean inside(int xs[], int xo, int ys[], int yo, int n, double px, double py)
	{
		boolean in = false;
		for(int i = 0, j = n - 1; i < n; j = i++)
		{
			double xi = xs[xo + i], yi = ys[yo + i], xj = xs[xo + j], yj = ys[yo + j];
			if((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi)
				in = !in;
		}
		return in;
	}
}
