/*
 * The hero's figures. In each array index 0 is the current value and 1 the maximum, except level
 * and the stats a level-up preview shows, where index 2 keeps the value before; gold[1] is the
 * amount of the pending deal. The weapon fields describe the equipped weapon.
 */
public final class CharacterStats
{
	public int level[] = new int[3];
	public int hp[] = new int[3];
	public int mp[] = new int[3];
	public int gold[] = new int[2];
	public int exp[] = new int[2];
	public int attack[] = new int[3];
	public int defense[] = new int[3];
	/** Row of the equipped weapon in GameState.weaponTable. */
	public int weaponSlot;
	public int weaponType;
	public int weaponRefine;
	public int weaponLevel;
}
