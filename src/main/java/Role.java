/*
 * A unit on the level: its sprite bank (typeId), the action chosen by states[0], the frame in that
 * action, position in world units (y grows upward), facing and hit points.
 */
public class Role
{
	public int typeId;
	public int frameIndex;
	public byte states[] = new byte[4];
	public int posX;
	public int posY;
	/** 2 mirrors the sprite, 1 draws it as it is. */
	public byte flip = 1;
	public int hp[] = new int[2];
	/** Effects that follow the unit, laid out as MenuCanvas.drawEntity reads them. */
	public int effects[][] = new int[18][12];
}
