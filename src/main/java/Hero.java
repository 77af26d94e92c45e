/*
 * A unit with typeId 1 to 27: the hero and the characters of the story, drawn only while visible.
 */
public class Hero extends Role
{
	public boolean visible = true;
	public boolean hidden;
}
