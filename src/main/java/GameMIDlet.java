/*
 * The MIDlet: it shows one MenuCanvas, which runs the game on its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet
{
	/** Name of the game-center entry, drawn under its main menu entry. */
	public static String GameCenterName = "Game Center";
	private MenuCanvas canvas;

	public void startApp()
	{
		if(canvas == null)
			canvas = new MenuCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	/** The emulator pauses a minimised MIDlet: the game pauses as when its canvas is hidden. */
	public void pauseApp()
	{
		if(canvas != null)
			canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional)
	{
	}
}
