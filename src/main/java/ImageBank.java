/*
 * One sprite bank: modules are image regions ([0] image slot, [1] x, [2] y, [3] width, [4]
 * height), frames are lists of tiles ([0] module, [1] x, [2] y, [3] transform) and actions are
 * lists of steps whose element 1 names a frame.
 */
public final class ImageBank
{
	public static ImageBank sprites[] = new ImageBank[64];
	public short frames[][][];
	public short modules[][];
	public short actions[][][];
}
