/*
 * Holds everything the game knows: the screen state, the hero and the level, the tables that the
 * screens read and the records. update advances one frame, render draws the current screen
 * through the MenuCanvas method for screenState[0], and the key methods drive that screen.
 * Times are counted in frames of frameDelay (80) ms. Index 0 of each score pair is the current
 * run, index 1 the record.
 */
import com.tencent.mbox.PlayerInfo;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameState
{
	public static int displayScore;
	public static PlayerInfo playersInfo[];
	/** Paid offers: [1] price of one activation, [2] price of the whole offer. */
	public static int prices[][] = {
		{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {3, 2, 2}, {0, 0, 0}, {5, 4, 4}
	};
	/** Intro carousel page, 0 to 2. */
	public static int screenIndex;
	public static String downloadUrl = "http://localhost/game/download";
	public static String gameCenterUrl = "http://localhost/game/center";
	public static String communityUrl = "http://localhost/game/community";

	// screens, the values of screenState[0]; [1] is where back returns, [2] what a pause left
	static final int SPLASH = 0, LOADING = 1, SOUND = 2, INTRO = 3, MENU = 4, OPTIONS = 5, HELP = 6, ABOUT = 8, QUIT = 9, RANKING = 10, PAUSE = 12, PLAY = 13;
	// main menu entries
	static final int NEW_GAME = 0, CONTINUE = 1, SETTINGS = 2, HELP_ENTRY = 3, ABOUT_ENTRY = 4, GAME_CENTER = 5, SCORES = 6, COMMUNITY = 7, EXIT = 8;
	private static final int MENU_ENTRIES[] = {NEW_GAME, SETTINGS, HELP_ENTRY, ABOUT_ENTRY, GAME_CENTER, SCORES, COMMUNITY, EXIT};
	private static final int PAUSE_MENU_ENTRIES[] = {NEW_GAME, CONTINUE, SETTINGS, HELP_ENTRY, ABOUT_ENTRY, GAME_CENTER, SCORES, COMMUNITY, EXIT};
	private static final String IMAGE_NAMES[] = {"screen", "bar", "picture", "icon", "arrow", "hero", "enemy", "tile"};
	private static final int LOAD_STEPS = 2;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	public int frameDelay = 80;
	public int screenState[] = new int[4];
	public int counters[] = new int[130];
	public int flags[] = new int[8];
	public int gameMode;
	public int subStage;
	public int camera[] = new int[2];
	public Random random = new Random();
	public Image background[];
	public int imageIds[][];
	public String texts[][][][];
	public String hintTexts[];
	public String elementNames[];
	public String labels[][];
	public String lines[][];
	public String magicTexts[][];
	public String resultMessage = "";
	public FrameSet mapFrames;
	public boolean showHint;

	public CharacterStats player = new CharacterStats();
	public Hero hero = new Hero();
	public Role enemies[] = new Role[0];
	public Hero units[][];
	public int progress;
	public int elapsedTime;

	/** Weapon table: [1] type, [2] level, [3]-[8] three sockets (-1 locked, 0 empty, then the magic), [9] attribute, [10] its value, [11] refine grade, [12] skill bonus. */
	public byte roleSkills[][];
	public int classSkills[][];
	public int rankPoints[];
	public int weaponPower[];
	public int baseAttack[];
	public int percentTable[][];
	public int refineAttack6[];
	public int refineAttack7[];
	public int refineAttack8[];
	public int weaponStats[][];
	public int weaponIcons[];
	public int skillIcons[];
	public int itemIcons[];
	public int itemCounts[] = new int[64];
	public int itemPrices[];
	public int badges[];
	public int damageBonuses[] = new int[7];
	public int upgradeKeys[];
	public int upgradeCosts[];
	public byte magicRecipes[][];
	public int magicGrades[];
	public int comboIndex = -1;
	public int selectedCode[] = {
		-1, -1, -1
	};
	public int activeEffect = -1;
	public int itemUseResult;
	public int purchaseMode;

	public int menuDepth;
	public int menuTypes[] = new int[4];
	public int menuCursors[] = new int[4];
	public int menuEntries[][][] = new int[4][0][1];
	public int menuIndexes[] = new int[16];
	public int shopItemIds[] = new int[0];
	public int storedItemIds[] = new int[0];
	public int giftIds[] = new int[0];
	public int pageTimer[] = new int[1];

	public int killCount[] = new int[2];
	public int magicKillCount[] = new int[2];
	public int rageKills[] = new int[2];
	public int bestTimes[] = new int[10];
	public int playTime[] = new int[2];
	public int challengeTime[] = new int[2];
	public int maxDeaths[] = new int[2];
	public int maxHits[] = new int[2];
	public int minAttacks[] = new int[2];
	public int minDamage[] = new int[2];
	public int battleStreak[] = new int[2];
	public int areaExplore[] = new int[29];
	public int unlockFlags[][] = new int[29][1];
	public int collected[] = new int[10];
	public short extraAchievements[][] = new short[27][1];
	/** Magic owned, by magic id (0-39). */
	public int magicOwned[] = new int[40];
	public int bestScore;
	public int savedScore;

	private MenuCanvas canvas;
	private int splashInfo[] = new int[4];
	private Image splashImages[];
	private Image introImages[];
	private Image introIcons[];
	private Image cornerSprites[];
	private FrameSet uiFrames = new FrameSet(new int[20][12]);
	private SoundSettings soundSettings = new SoundSettings();
	private int loadStep;
	private byte menuCursor[][] = new byte[1][1];
	private boolean confirmNewGame;
	private int helpPage;

	public GameState(MenuCanvas canvas)
	{
		this.canvas = canvas;
		background = new Image[IMAGE_NAMES.length];
		for(int i = 0; i < IMAGE_NAMES.length; i++)
			try
			{
				background[i] = Image.createImage("/img/" + IMAGE_NAMES[i] + ".png");
			}
			catch(Exception e) { }
		splashImages = new Image[] {null, background[2], background[2]};
		introImages = new Image[] {background[2], background[2], background[2], background[4], background[1], background[4]};
		introIcons = new Image[] {background[3], background[3], background[3], background[3], background[3], background[3]};
		cornerSprites = new Image[] {background[3], background[3]};
		imageIds = new int[64][];
		for(int i = 0; i < imageIds.length; i++)
			imageIds[i] = new int[1];
		canvas.setInfo(splashInfo);
	}

	/** One frame of the current screen. */
	public void update()
	{
		switch(screenState[0])
		{
		case SPLASH:
			if(++splashInfo[0] >= 40)
				screenState[0] = LOADING;
			break;

		case LOADING:
			load(loadStep++);
			if(loadStep >= LOAD_STEPS)
				screenState[0] = SOUND;
			break;
		}
	}

	/** Draws the current screen. */
	public void render()
	{
		switch(screenState[0])
		{
		case SPLASH:
			MenuCanvas.drawImageOrPlaceholder(splashImages, 2);
			canvas.drawFlash(splashImages);
			break;

		case LOADING:
			canvas.drawProgressBar(background, loadStep, LOAD_STEPS);
			canvas.drawTextLine(texts == null ? null : texts[0][0], 0);
			break;

		case SOUND:
			canvas.drawSoundPrompt(background);
			break;

		case INTRO:
			canvas.drawIntroFrame(introImages, introIcons, 0);
			break;

		case MENU:
			menuCursor[0][0] = (byte)screenState[3];
			canvas.paintMenu(menuCursor, confirmNewGame ? 1 : 0, uiFrames, background, cornerSprites);
			break;

		case OPTIONS:
			canvas.drawOptionsScreen(background, soundSettings);
			break;

		case HELP:
			canvas.drawHelpPage(background, uiFrames, helpPage, 2);
			break;

		case ABOUT:
			canvas.drawAboutScreen(background);
			break;

		case QUIT:
			canvas.drawQuitConfirm(background);
			break;

		case RANKING:
			if(playersInfo == null)
				MenuCanvas.drawCollecting();
			else
				canvas.drawRankings();
			break;

		case PAUSE:
			canvas.drawMessageScreen(background);
			break;
		}
	}

	public void handleKeyPress(int keyCode)
	{
		int step = step(keyCode);
		switch(screenState[0])
		{
		case SOUND:
			if(keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT)
			{
				SoundSettings.enabled = keyCode == LEFT_SOFT;
				screenState[0] = INTRO;
			}
			break;

		case INTRO:
			if(keyCode == LEFT_SOFT)
				canvas.openUrl(downloadUrl);
			else
			if(keyCode == RIGHT_SOFT)
				openMenu();
			break;

		case MENU:
			menuKey(keyCode, step);
			break;

		case OPTIONS:
			SoundSettings.setLevel((byte)1, SoundSettings.getLevel((byte)1) + step);
			goBack(keyCode);
			break;

		case HELP:
			helpPage = (helpPage + step + 2) % 2;
			goBack(keyCode);
			break;

		case ABOUT:
			goBack(keyCode);
			break;

		case QUIT:
			if(keyCode == LEFT_SOFT)
				canvas.stop();
			else
			if(keyCode == RIGHT_SOFT)
				screenState[0] = MENU;
			break;

		case RANKING:
			if(keyCode == '0')
				requestRankings();
			else
				goBack(keyCode);
			break;

		case PAUSE:
			if(keyCode == RIGHT_SOFT)
				screenState[0] = screenState[2];
			break;
		}
	}

	private void menuKey(int keyCode, int step)
	{
		if(confirmNewGame)
		{
			if(keyCode == LEFT_SOFT)
				newGame();
			confirmNewGame = keyCode != LEFT_SOFT && keyCode != RIGHT_SOFT;
			return;
		}
		int entries[] = counters[34] > 0 ? PAUSE_MENU_ENTRIES : MENU_ENTRIES;
		screenState[3] = (screenState[3] + step + entries.length) % entries.length;
		if(keyCode != LEFT_SOFT && keyCode != '5' && canvas.getGameAction(keyCode) != Canvas.FIRE)
			return;
		screenState[1] = MENU;
		switch(entries[screenState[3]])
		{
		case NEW_GAME:
			if(counters[34] > 0)
				confirmNewGame = true;
			else
				newGame();
			break;

		case CONTINUE:
			screenState[0] = PLAY;
			break;

		case SETTINGS:
			screenState[0] = OPTIONS;
			break;

		case HELP_ENTRY:
			helpPage = 0;
			screenState[0] = HELP;
			break;

		case ABOUT_ENTRY:
			screenState[0] = ABOUT;
			break;

		case GAME_CENTER:
			canvas.openUrl(gameCenterUrl);
			break;

		case SCORES:
			screenState[0] = RANKING;
			requestRankings();
			break;

		case COMMUNITY:
			canvas.openUrl(communityUrl);
			break;

		case EXIT:
			screenState[0] = QUIT;
			break;
		}
	}

	/** -1 for left, up, 4 and 2; 1 for right, down, 6 and 8; else 0. */
	private int step(int keyCode)
	{
		if(keyCode == '4' || keyCode == '2')
			return -1;
		if(keyCode == '6' || keyCode == '8')
			return 1;
		if(keyCode >= '0' && keyCode <= '9' || keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT)
			return 0;
		int action = canvas.getGameAction(keyCode);
		return action == Canvas.LEFT || action == Canvas.UP ? -1 : action == Canvas.RIGHT || action == Canvas.DOWN ? 1 : 0;
	}

	private void goBack(int keyCode)
	{
		if(keyCode == RIGHT_SOFT)
			screenState[0] = screenState[1];
	}

	private void openMenu()
	{
		counters[73] = 1;
		confirmNewGame = false;
		screenState[0] = MENU;
	}

	private void newGame()
	{
		screenState[0] = PLAY;
	}

	private void requestRankings()
	{
		playersInfo = null;
		canvas.getClient().requestRankings();
	}

	public void handleKeyRelease()
	{
	}

	public void setKeyState(int keyCode, int state)
	{
	}

	public void onShow()
	{
	}

	/** The game pauses whenever the canvas is hidden; back on the pause screen resumes it. */
	public void onHide()
	{
		if(screenState[0] == PAUSE)
			return;
		screenState[2] = screenState[0];
		screenState[0] = PAUSE;
	}

	private void load(int step)
	{
		if(step == 0)
			loadBanks(readLines("/data/banks.txt"));
		else
			texts = loadTexts(readLines("/data/texts.txt"));
	}

	/** The lines of a UTF-8 resource, without blank lines and # comments. */
	static String[] readLines(String name)
	{
		Vector lines = new Vector();
		try
		{
			InputStream in = GameState.class.getResourceAsStream(name);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			for(int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			String text = new String(out.toByteArray(), "UTF-8");
			for(int start = 0, end; start < text.length(); start = end + 1)
			{
				end = text.indexOf('\n', start);
				if(end < 0)
					end = text.length();
				String line = text.substring(start, end).trim();
				if(line.length() > 0 && line.charAt(0) != '#')
					lines.addElement(line);
			}
		}
		catch(Exception e) { }
		String result[] = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** The whole numbers of a line, after its first word. */
	static int[] numbers(String line)
	{
		Vector values = new Vector();
		int i = line.indexOf(' ');
		while(i >= 0 && i < line.length())
		{
			while(i < line.length() && line.charAt(i) == ' ')
				i++;
			int end = line.indexOf(' ', i);
			if(end < 0)
				end = line.length();
			if(end > i)
				values.addElement(new Integer(Integer.parseInt(line.substring(i, end))));
			i = end;
		}
		int result[] = new int[values.size()];
		for(int k = 0; k < result.length; k++)
			result[k] = ((Integer)values.elementAt(k)).intValue();
		return result;
	}

	/**
	 * "bank n frames actions images..." starts a bank, "m slot x y w h" adds a module, "f i
	 * module x y transform ..." sets frame i and "a i duration frame ..." sets action i.
	 */
	private void loadBanks(String lines[])
	{
		ImageBank bank = null;
		for(int i = 0; i < lines.length; i++)
		{
			int v[] = numbers(lines[i]);
			char kind = lines[i].charAt(0);
			if(kind == 'b')
			{
				bank = new ImageBank();
				bank.frames = new short[v[1]][0][];
				bank.actions = new short[v[2]][0][];
				bank.modules = new short[0][];
				imageIds[v[0]] = new int[v.length - 3];
				System.arraycopy(v, 3, imageIds[v[0]], 0, v.length - 3);
				ImageBank.sprites[v[0]] = bank;
			} else
			if(kind == 'm')
			{
				short modules[][] = new short[bank.modules.length + 1][];
				System.arraycopy(bank.modules, 0, modules, 0, bank.modules.length);
				modules[bank.modules.length] = rows(v, 0, 5)[0];
				bank.modules = modules;
			} else
			if(kind == 'f')
				bank.frames[v[0]] = rows(v, 1, 4);
			else
				bank.actions[v[0]] = rows(v, 1, 2);
		}
	}

	private static short[][] rows(int v[], int from, int width)
	{
		short rows[][] = new short[(v.length - from) / width][width];
		for(int i = 0; i < rows.length; i++)
			for(int j = 0; j < width; j++)
				rows[i][j] = (short)v[from + i * width + j];
		return rows;
	}

	/** "= a b c" starts the list texts[a][b][c]; each following line is one entry. */
	private static String[][][][] loadTexts(String lines[])
	{
		String texts[][][][] = new String[2][1][16][0];
		for(int i = 0; i < lines.length; i++)
		{
			int at[] = numbers(lines[i]);
			int n = 0;
			while(i + 1 + n < lines.length && lines[i + 1 + n].charAt(0) != '=')
				n++;
			String list[] = texts[at[0]][at[1]][at[2]] = new String[n];
			for(int k = 0; k < n; k++)
				list[k] = lines[++i];
		}
		return texts;
	}

	public void refresh()
	{
	}

	public void advance()
	{
	}

	public void handleResponse(String message, int type)
	{
		resultMessage = message;
	}

	public void handleFailure(int type)
	{
	}

	/** Draws an effect on a menu screen; y counts upward from the bottom edge, so -r is row r. */
	public void drawEffect(int effect[], int x, int y)
	{
		canvas.drawEntity(effect, x, 320 + y, 0, background, 0, 0);
	}

	public static int pow(int base, int exponent)
	{
		int p = 1;
		for(int i = 0; i < exponent; i++)
			p *= base;
		return p;
	}

	/** Grade of a magic: ids 0-14 are grade 0, 15-29 grade 1, 30 and up grade 2. */
	public static int gradeOf(int magicId)
	{
		return magicId < 15 ? 0 : magicId < 30 ? 1 : 2;
	}

	/** The combo of three socket grades, 0-26, or -1 while a socket holds no magic. */
	public static int findCombo(int grades[])
	{
		int combo = 0;
		for(int i = 0; i < 3; i++)
		{
			if(grades[i] < 0)
				return -1;
			combo = combo * 3 + grades[i];
		}
		return combo;
	}

	public int price(int item, int count)
	{
		return itemPrices[item] * count;
	}

	/** Selling gives half the price; an owned weapon (owned 1) is sold from its own row. */
	public String formatPrice(int owned, int item, int count)
	{
		return String.valueOf(itemPrices[owned == 1 ? item + 6 : item] / 2 * count);
	}

	/** Gold to put a magic into a socket of a weapon of the given level and colour. */
	public int costOf(int weaponLevel, int color, int magicId)
	{
		return upgradeCosts[FontSet.indexOf(color, upgradeKeys)] * (gradeOf(magicId) + 1) * weaponLevel;
	}

	/** Skill points a weapon of this type needs to leave the given level. */
	public int getRankPointsNeeded(int weaponType, int weaponLevel)
	{
		return 100 * weaponLevel * (weaponType / 3 + 1);
	}

	/** The first hp potion (16-18) that is owned, or -1. */
	public int getPrimaryItem()
	{
		return firstOwned(16, 18);
	}

	/** The first mp potion (19-20) that is owned, or -1. */
	public int getSecondaryItem()
	{
		return firstOwned(19, 20);
	}

	private int firstOwned(int from, int to)
	{
		for(int i = from; i <= to; i++)
			if(itemCounts[i] > 0)
				return i;
		return -1;
	}

	public int getUnlockPercent()
	{
		int n = 0;
		for(int i = 0; i < unlockFlags.length; i++)
			if(unlockFlags[i][0] != 0)
				n++;
		return n * 100 / unlockFlags.length;
	}

	public int getExploreTotal()
	{
		int total = 0;
		for(int i = 0; i < areaExplore.length; i++)
			total += areaExplore[i];
		return total;
	}

	public int getCollectionPercent()
	{
		int n = 0;
		for(int i = 0; i < collected.length; i++)
			if(collected[i] != 0)
				n++;
		return n * 100 / collected.length;
	}

	public int magicCollection()
	{
		int n = 0;
		for(int i = 0; i < magicOwned.length; i++)
			if(magicOwned[i] != 0)
				n++;
		return n;
	}

	public int getMagicCollectionPercent()
	{
		return magicCollection() * 100 / magicOwned.length;
	}
}
