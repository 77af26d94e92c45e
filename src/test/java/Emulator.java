/*
 * Test helper: sets the emulator up once per JVM without a display, as org.microemu.app.Headless
 * does, records the URLs the game asks the platform to open, and gives tests the canvas's game.
 */
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

final class Emulator
{
	static final Vector requests = new Vector();
	private static boolean started;

	static synchronized void start()
	{
		if(started)
			return;
		started = true;
		System.setProperty("java.awt.headless", "true");
		final ClassLoader loader = Emulator.class.getClassLoader();
		EmulatorContext ctx = new EmulatorContext() {
			private DisplayComponent component = new NoUiDisplayComponent();
			private InputMethod input = new J2SEInputMethod();
			private DeviceDisplay display = new J2SEDeviceDisplay(this);
			private FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return component; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return display; }
			public FontManager getDeviceFontManager() { return fonts; }
			public InputStream getResourceAsStream(String name) { return loader.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name); }
			public boolean platformRequest(String url) { requests.addElement(url); return false; }
		};
		try
		{
			Common common = new Common(ctx);
			common.setRecordStoreManager(new MemoryRecordStoreManager());
			DeviceImpl device = DeviceImpl.create(ctx, loader, DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
			common.setDevice(device);
			((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Starts the MIDlet as the emulator does, waits for its canvas, then stops the canvas's frame
	 * thread, so that a test steps frames itself with frames() and paints with paint().
	 */
	static MenuCanvas startGame() throws Exception
	{
		MenuCanvas canvas = startLive();
		canvas.stop();
		Thread.sleep(300);
		return canvas;
	}

	/** Starts the MIDlet with its frame thread running. */
	static MenuCanvas startLive() throws Exception
	{
		start();
		// each game starts without the save an earlier test made
		try
		{
			javax.microedition.rms.RecordStore.deleteRecordStore("save");
		}
		catch(javax.microedition.rms.RecordStoreNotFoundException e) { }
		// the game-center client answers the canvas that made it
		MenuCanvas.mboxClient = null;
		GameMIDlet midlet = new GameMIDlet();
		midlet.startApp();
		for(int i = 0; i < 200 && !(Display.getDisplay(midlet).getCurrent() instanceof MenuCanvas); i++)
			Thread.sleep(10);
		return (MenuCanvas) Display.getDisplay(midlet).getCurrent();
	}

	static void frames(MenuCanvas canvas, int n) throws Exception
	{
		for(int i = 0; i < n; i++)
			game(canvas).update();
	}

	static Recorder paint(MenuCanvas canvas)
	{
		Recorder r = new Recorder();
		canvas.paint(r);
		return r;
	}

	/** Presses and releases keys, one after another. */
	static void keys(MenuCanvas canvas, int keys[])
	{
		for(int i = 0; i < keys.length; i++)
		{
			canvas.keyPressed(keys[i]);
			canvas.keyReleased(keys[i]);
		}
	}

	static GameState game(MenuCanvas canvas) throws Exception
	{
		java.lang.reflect.Field f = MenuCanvas.class.getDeclaredField("game");
		f.setAccessible(true);
		return (GameState) f.get(canvas);
	}

	/** A Graphics that draws into an image and records every string drawn with its colour. */
	static final class Recorder extends Graphics
	{
		final Image image = Image.createImage(240, 320);
		final Graphics g = image.getGraphics();
		final Vector strings = new Vector();
		int regions;

		public void setColor(int c) { g.setColor(c); }
		public void setColor(int r, int gr, int b) { g.setColor(r, gr, b); }
		public int getColor() { return g.getColor(); }
		public void setFont(Font f) { g.setFont(f); }
		public Font getFont() { return g.getFont(); }
		public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
		public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
		public int getClipX() { return g.getClipX(); }
		public int getClipY() { return g.getClipY(); }
		public int getClipWidth() { return g.getClipWidth(); }
		public int getClipHeight() { return g.getClipHeight(); }
		public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
		public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
		public void drawLine(int a, int b, int c, int d) { g.drawLine(a, b, c, d); }
		public void drawImage(Image i, int x, int y, int a) { g.drawImage(i, x, y, a); }
		public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) { regions++; g.drawRegion(i, sx, sy, w, h, t, x, y, a); }

		public void drawString(String s, int x, int y, int anchor)
		{
			strings.addElement(s + "@" + x + "," + y + "#" + Integer.toHexString(g.getColor()));
			g.drawString(s, x, y, anchor);
		}

		boolean drew(String prefix)
		{
			for(int i = 0; i < strings.size(); i++)
				if(((String) strings.elementAt(i)).startsWith(prefix))
					return true;
			return false;
		}
	}
}
