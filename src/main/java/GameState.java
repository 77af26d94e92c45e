/*
 * Holds everything the game knows: the screen state, the hero and the level, the tables that the
 * screens read and the records. update advances one frame, render draws the current screen
 * through the MenuCanvas method for screenState[0], and the key methods drive that screen.
 * Times are counted in frames of frameDelay (80) ms. Index 0 of each score pair is the current
 * run, index 1 the record.
 */
import com.tencent.mbox.PlayerInfo;
import java.util.Random;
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

	public GameState(MenuCanvas canvas)
	{
		this.canvas = canvas;
		imageIds = new int[64][1];
		background = new Image[1];
	}

	/** One frame of the current screen. */
	public void update()
	{
	}

	/** Draws the current screen. */
	public void render()
	{
	}

	public void handleKeyPress(int keyCode)
	{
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

	public void onHide()
	{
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
