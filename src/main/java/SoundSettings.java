/*
 * Sound on or off and the level of each channel (channel 1 is the music), 0 to 4.
 */
public final class SoundSettings
{
	public static boolean enabled;
	private static int levels[] = {
		0, 2
	};

	public static int getLevel(byte channel)
	{
		return levels[channel];
	}

	public static void setLevel(byte channel, int level)
	{
		levels[channel] = Math.max(0, Math.min(4, level));
	}
}
