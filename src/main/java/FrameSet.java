/*
 * A list of effects for one screen; each entry is laid out as MenuCanvas.drawEntity reads it.
 */
public final class FrameSet
{
	public int frames[][];

	public FrameSet(int frames[][])
	{
		this.frames = frames;
	}
}
