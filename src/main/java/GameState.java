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
import javax.microedition.rms.RecordStore;

public final class GameState
{
	public static int displayScore;
	public static PlayerInfo playersInfo[];
	/** Paid offers: [1] price of one activation, [2] price of the whole offer. */
	public static int prices[][] = {
		{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {3, 15000, 15000}, {4, 0, 0}, {5, 10000, 20000}
	};
	/** Intro carousel page, 0 to 2. */
	public static int screenIndex;
	public static String downloadUrl = "http://localhost/game/download";
	public static String gameCenterUrl = "http://localhost/game/center";
	public static String communityUrl = "http://localhost/game/community";

	// screens, the values of screenState[0]; [1] is where back returns, [2] what a pause left
	static final int SPLASH = 0, LOADING = 1, SOUND = 2, INTRO = 3, MENU = 4, OPTIONS = 5, HELP = 6, ABOUT = 8, QUIT = 9, RANKING = 10, PAUSE = 12, PLAY = 13, LEVEL_UP = 14, REVIVE = 15, MAP = 16, GAME_MENU = 17, PROMPT = 7, PICTURE = 18, BOSS_INTRO = 19, CHALLENGE_RESULT = 20, TIME_SCORE = 21, SAVE_RESULT = 22, EXIT_CONFIRM = 23, MAGIC = 24, WEAPON_PAGE = 25, SLOT_PANEL = 26, STORY = 27, WEAPON_UPGRADE = 29, PAID_LIST = 30, PURCHASE = 31, UPLOAD = 32;
	/** The paid offer of each row of the paid list, as drawPurchaseDialog lays it out. */
	private static final int OFFERS[] = {3, 5, 4};
	/** The shop: 11 buys (menu type 24), 28 sells, as MenuCanvas.updateTextWidths reads them. */
	static final int SHOP = 11, SELL = 28;
	static final int MAX_OWNED = 9;
	/** Pages of the in-game menu, turned with left and right. */
	static final int MENU_TAB = 0, STATUS_TAB = 1, EQUIP_TAB = 2, ITEM_TAB = 3, COLLECTION_TAB = 4, MAGIC_TAB = 5;
	/** Challenge modes; 2 is the story. Records of 13, 23 and 26 keep the smaller value, the others the larger. */
	static final int STORY_MODE = 2, TIME_TRIAL = 13, KILLS = 16, TIME_LIMIT = 20, TITAN = 23, PERFECT = 26, STREAK = 29;
	// main menu entries
	static final int NEW_GAME = 0, CONTINUE = 1, SETTINGS = 2, HELP_ENTRY = 3, ABOUT_ENTRY = 4, GAME_CENTER = 5, SCORES = 6, COMMUNITY = 7, EXIT = 8;
	private static final int MENU_ENTRIES[] = {NEW_GAME, SETTINGS, HELP_ENTRY, ABOUT_ENTRY, GAME_CENTER, SCORES, COMMUNITY, EXIT};
	private static final int PAUSE_MENU_ENTRIES[] = {NEW_GAME, CONTINUE, SETTINGS, HELP_ENTRY, ABOUT_ENTRY, GAME_CENTER, SCORES, COMMUNITY, EXIT};
	private static final String IMAGE_NAMES[] = {"screen", "bar", "picture", "icon", "arrow", "hero", "enemy", "tile", "boss"};
	private static final int LOAD_STEPS = 4;
	static final int GROUND = 20, REACH = 40, MAGIC_REACH = 120, MAGIC_COST = 10, HERO_BANK = 1, MAP_BANK = 50, CELL = 320;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/** The offer of item 235: its price, and the 3 minutes of frames in which no hit hurts and kills give triple experience. */
	static final int OFFER_PRICE = 100, INVINCIBLE_TIME = 2250;

	public int frameDelay = 80;
	public int screenState[] = new int[4];
	public int counters[] = new int[130];
	public int flags[] = new int[8];
	public int gameMode;
	public int subStage;
	public int camera[] = new int[2];
	public Random random = new Random();
	public Image images[];
	public int imageIds[][];
	public String texts[][][][];
	public String hintTexts[];
	public String elementNames[];
	public String labels[][];
	public String lines[][];
	public String magicTexts[][];
	public String resultMessage = "";
	public FrameSet mapFrames = uiFrames;
	public boolean showHint;

	public CharacterStats player = new CharacterStats();
	public Hero hero = new Hero();
	public Role enemies[] = new Role[0];
	public Hero units[][];
	public int currentArea;
	public int elapsedTime;
	public int bossId = -1;
	/** Per boss id: [1][1] is its HUD mark, 14-27. */
	public short bossTable[][][];
	private short levelTiles[];
	private int levelSize[];
	private int heroStart[];
	private int enemyList[][];
	private int boss[];
	/** attack, gold and exp of each unit in enemies */
	private int enemyStats[][] = new int[0][];
	private byte mapRects[];
	private byte mapParts[][];
	private byte mapFlags[];
	private byte mapSizes[];
	private int mapPage;
	private boolean held[] = new boolean[10];
	private int jumpSpeed;
	private int hurtTimer;
	private int attackTimer;
	private byte gameMenuTypes[] = {33, 1, 2, 3, 4, 5, 6, 7};
	/** Level objects: typeInt, x, challenge mode. */
	private int objects[][] = new int[0][];
	/** Per typeInt: [1] category, [2] text id. */
	private short itemTypes[][];
	/** The object the hero stands at, or 0. */
	private int nearType;
	private int nearObject = -1;
	private int introPage;
	private int titleTimer;
	private int challengeTimer;
	private Role savedEnemies[];
	private int savedStats[][];
	private int tab;
	/** Weapon rows the hero owns; equipCursor[0][0] is the one shown. */
	byte ownedWeapons[] = {0};
	private byte equipCursor[][] = new byte[1][1];
	private boolean equipPopup;
	private byte equipResult;
	private static final byte USABLE_ITEMS[] = {16, 17, 18, 19, 20};
	private static final byte CATEGORIES[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
	private static final byte ALL_MAGIC[] = new byte[40];
	private byte itemMode;
	private byte itemIndex[][] = new byte[1][3];
	private byte collectionIndex[][] = new byte[1][3];
	private byte magicIndex[][] = new byte[1][3];
	private int statusBonuses[] = {0, 0, 20};
	/** Items the shop sells: potions and the weapon item of type 1. */
	private static final byte SHOP_ITEMS[] = {16, 17, 18, 19, 20, 7};
	private byte shopStage;
	private byte shopResult;
	private byte shopIndex[][] = new byte[1][3];
	private byte sellItems[];
	private byte sellList[];
	private byte sellIndex[][] = new byte[1][3];
	/** Weapon magic: phase 0 the sockets, 1 the list, 2 a question, 3 a result; slotType picks the text. */
	private byte magicPhase;
	private byte slotType;
	private byte magicView[][] = new byte[2][3];
	private byte recipeIndex[] = new byte[1];
	private int oldWeaponLevel;
	private int paidRow;
	private int purchaseStep;
	private int activationsLeft;
	/** 62 asks, 63 shows the server's message, 64 a failure; 0 while waiting for the reply. */
	private int uploadPage;
	private byte gameMenuCursor[] = new byte[1];

	/** Weapon table: [1] type, [2] level, [3]-[8] three sockets (-1 locked, 0 empty, then the magic), [9] attribute, [10] its value, [11] refine grade, [12] skill bonus. */
	public byte weaponTable[][];
	public int classSkills[][];
	public int rankPoints[];
	public int weaponPower[];
	public int baseAttack[];
	public int percentTable[][];
	public int refineAttack6[];
	public int refineAttack7[];
	public int refineAttack8[];
	public int weaponStats[][];
	public int weaponIcons[] = new int[10];
	public int skillIcons[] = new int[40];
	public int itemIcons[] = new int[64];
	public int itemCounts[] = new int[64];
	public int itemPrices[];
	public int badges[] = new int[64];
	public int damageBonuses[] = new int[7];
	public int upgradeKeys[];
	public int upgradeCosts[];
	public byte magicRecipes[][];
	public int recipeCombos[];
	public int comboIndex = -1;
	public int socketGrades[] = {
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

	public int killCount[];
	public int magicKillCount[];
	public int rageKills[];
	public int bestTimes[];
	public int playTime[];
	public int challengeTime[];
	public int maxDeaths[];
	public int maxHits[];
	public int minAttacks[];
	public int minDamage[];
	public int battleStreak[];
	public int areaExplore[];
	public int unlockFlags[][] = new int[29][1];
	public int collected[];
	public short extraAchievements[][] = new short[27][1];
	/** Per magic id (0-39): [0] is 1 once the magic is unlocked. */
	public short magicState[][] = new short[40][1];
	public int currentScore;
	public int savedScore;

	private MenuCanvas canvas;
	private int splashInfo[] = new int[4];
	private Image splashImages[];
	private Image introImages[];
	private Image introIcons[];
	private Image cornerSprites[];
	private static FrameSet uiFrames = new FrameSet(new int[20][12]);
	private SoundSettings soundSettings = new SoundSettings();
	private int loadStep;
	private byte menuCursor[][] = new byte[1][1];
	private boolean confirmNewGame;
	private int helpPage;

	public GameState(MenuCanvas canvas)
	{
		this.canvas = canvas;
		for(int i = 0; i < ALL_MAGIC.length; i++)
			ALL_MAGIC[i] = (byte)i;
		images = new Image[IMAGE_NAMES.length];
		for(int i = 0; i < IMAGE_NAMES.length; i++)
			try
			{
				images[i] = Image.createImage("/img/" + IMAGE_NAMES[i] + ".png");
			}
			catch(Exception e) { }
		splashImages = new Image[] {null, images[2], images[2]};
		introImages = new Image[] {images[2], images[2], images[2], images[4], images[1], images[4]};
		introIcons = new Image[] {images[3], images[3], images[3], images[3], images[3], images[3]};
		cornerSprites = new Image[] {images[3], images[3]};
		imageIds = new int[64][];
		for(int i = 0; i < imageIds.length; i++)
			imageIds[i] = new int[1];
		clearRecords();
		canvas.setInfo(splashInfo);
	}

	/** The counts and records of a game not yet played, as at the first start. */
	private void clearRecords()
	{
		killCount = new int[2];
		magicKillCount = new int[2];
		rageKills = new int[2];
		bestTimes = new int[10];
		playTime = new int[2];
		// the records that keep the smaller value start at the par the result pages name: 100 s, 10 attacks, 500 damage
		challengeTime = new int[] {0, 1250};
		maxDeaths = new int[2];
		maxHits = new int[2];
		minAttacks = new int[] {0, 10};
		minDamage = new int[] {0, 500};
		battleStreak = new int[2];
		areaExplore = new int[29];
		collected = new int[10];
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
			loadResources(loadStep++);
			if(loadStep >= LOAD_STEPS)
				screenState[0] = SOUND;
			break;

		case PLAY:
			play();
			break;

		case PICTURE:
			if(canvas.scrollX < 0)
				canvas.scrollX += 4;
			break;

		case SLOT_PANEL:
			canvas.animTimer++;
			break;

		case PURCHASE:
			if(purchaseStep == 1)
				charge();
			break;
		}
	}

	/** Sends one activation of the offer to billing: paid and done, paid with more to go, or failed. */
	private void charge()
	{
		int offer = OFFERS[paidRow];
		if(!billing.Billing.service.pay("offer" + offer, prices[offer][1]))
		{
			purchaseStep = 3;
			return;
		}
		if(--activationsLeft > 0)
		{
			purchaseStep = 4;
			return;
		}
		flags[3] = 1;
		if(offer == 3)
			player.gold[0] += 100000;
		purchaseMode = 0;
		purchaseStep = 2;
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
			canvas.drawProgressBar(images, loadStep, LOAD_STEPS);
			canvas.drawTextLine(texts == null ? null : texts[0][0], 0);
			break;

		case SOUND:
			canvas.drawSoundPrompt(images);
			break;

		case INTRO:
			canvas.drawIntroFrame(introImages, introIcons, 0);
			break;

		case MENU:
			menuCursor[0][0] = (byte)screenState[3];
			canvas.paintMenu(menuCursor, confirmNewGame ? 1 : 0, uiFrames, images, cornerSprites);
			break;

		case OPTIONS:
			canvas.drawOptionsScreen(images, soundSettings);
			break;

		case HELP:
			canvas.drawHelpPage(images, uiFrames, helpPage, 2);
			break;

		case ABOUT:
			canvas.drawAboutScreen(images);
			break;

		case QUIT:
			canvas.drawQuitConfirm(images);
			break;

		case RANKING:
			if(playersInfo == null)
				MenuCanvas.drawCollecting();
			else
				canvas.drawRankings();
			break;

		case PAUSE:
			canvas.drawPauseScreen(images);
			break;

		case PLAY:
		case PROMPT:
			MenuCanvas.drawSpriteList(levelTiles, images, camera[0], camera[1], ImageBank.sprites[MAP_BANK].modules, MenuCanvas.graphics, 0, 20, 240, 284);
			for(int i = 0; i < enemies.length; i++)
				canvas.drawUnit(enemies[i], images, camera[0], camera[1]);
			canvas.drawUnit(hero, images, camera[0], camera[1]);
			canvas.drawHud(images, hero, player, (short)(gameMode == STORY_MODE ? bossId : -1), bossTable);
			if(counters[87] >= 0 && counters[87] <= 2)
				canvas.drawTypewriterText(true, currentArea, texts[1][0]);
			else
			if(titleTimer > 0)
				canvas.drawCenteredText(currentArea, texts[1][0]);
			canvas.drawItemDetail(uiFrames, uiFrames, (short)1, (short)1, nearType, itemTypes, texts, images);
			break;

		case STORY:
			canvas.drawDialogSequence(images, texts[2], canvas.counter, canvas.cursorY, canvas.cursorX);
			canvas.drawSkipButton();
			break;

		case PICTURE:
			canvas.drawPictureScreen(images);
			break;

		case BOSS_INTRO:
			if(introPage == 0)
				canvas.drawBossIntro(images, uiFrames, (short)bossTemplate[7], bossTemplate[8]);
			else
				canvas.drawIntroText(images, uiFrames);
			break;

		case CHALLENGE_RESULT:
			canvas.drawChallengeResult(images);
			break;

		case TIME_SCORE:
			canvas.drawTimeScore(images, challengeTime[0], (short)(challengeTime[0] < challengeTime[1] ? 1 : 0));
			break;

		case LEVEL_UP:
			canvas.paintUpgrade(images, uiFrames, player);
			break;

		case REVIVE:
			canvas.drawReviveDialog(images, (byte)0);
			break;

		case MAP:
			canvas.paintMap(images, mapPage, uiFrames, mapRects, mapParts, mapFlags, mapSizes, hero.posX, hero.posY, hero.posX / CELL, 0);
			break;

		case GAME_MENU:
			renderTab();
			break;

		case SAVE_RESULT:
			canvas.paintSaveResult(images, 1);
			break;

		case EXIT_CONFIRM:
			canvas.drawExitConfirm(images);
			break;

		case SHOP:
			canvas.paintBuyPage(images, uiFrames, shopResult, itemCounts, SHOP_ITEMS, shopStage, shopIndex, player, texts[1][0]);
			break;

		case SELL:
			canvas.paintSellPage(images, uiFrames, shopResult, itemCounts, sellItems, sellList, weaponTable, shopStage, sellIndex, player, texts[1][0]);
			break;

		case MAGIC:
			canvas.drawMagicScreen(images, weaponTable, ALL_MAGIC, uiFrames, magicState, magicPhase, slotType, magicView, player, texts[1][0]);
			break;

		case WEAPON_PAGE:
			canvas.drawWeaponPage(images, magicRecipes, uiFrames, recipeIndex);
			break;

		case SLOT_PANEL:
			canvas.drawSlotPanel(images, weaponTable);
			break;

		case WEAPON_UPGRADE:
			canvas.drawWeaponUpgrade(images, uiFrames, oldWeaponLevel, player);
			break;

		case PAID_LIST:
			canvas.paintUpgrade(images, uiFrames, paidRow);
			break;

		case PURCHASE:
			canvas.drawPurchaseDialog(images, OFFERS[paidRow], purchaseStep, activationsLeft, texts[1][0]);
			break;

		case UPLOAD:
			if(uploadPage == 0)
				MenuCanvas.drawCollecting();
			else
				canvas.drawStatusPage(uploadPage);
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

		case PLAY:
			playKey(keyCode);
			break;

		case LEVEL_UP:
			if(chooses(keyCode))
				screenState[0] = afterNotice();
			break;

		case REVIVE:
			if(keyCode == LEFT_SOFT)
			{
				player.hp[0] = player.hp[1];
				player.mp[0] = player.mp[1];
				hurtTimer = 30;
				screenState[0] = PLAY;
			} else
			if(keyCode == RIGHT_SOFT)
				openMenu();
			break;

		case MAP:
			if(keyCode == '0')
				mapPage = 1 - mapPage;
			goBack(keyCode);
			break;

		case GAME_MENU:
			gameMenuKey(keyCode, step);
			break;

		case STORY:
			if(keyCode == RIGHT_SOFT)
				advance();
			break;

		case PICTURE:
			if(keyCode == RIGHT_SOFT)
				enterArea();
			break;

		case BOSS_INTRO:
			if(keyCode == LEFT_SOFT && ++introPage > 1)
			{
				spawnBoss();
				screenState[0] = PLAY;
			}
			break;

		case PROMPT:
			promptKey(keyCode);
			break;

		case CHALLENGE_RESULT:
			if(keyCode == LEFT_SOFT)
				screenState[0] = gameMode == TIME_TRIAL ? TIME_SCORE : endChallenge();
			break;

		case TIME_SCORE:
			if(keyCode == LEFT_SOFT)
				screenState[0] = endChallenge();
			break;

		case SAVE_RESULT:
			if(keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT)
				screenState[0] = PLAY;
			break;

		case EXIT_CONFIRM:
			if(keyCode == LEFT_SOFT)
				openMenu();
			else
			if(keyCode == RIGHT_SOFT)
				screenState[0] = GAME_MENU;
			break;

		case SHOP:
		case SELL:
			shopKey(keyCode, step);
			break;

		case MAGIC:
			magicKey(keyCode);
			break;

		case WEAPON_PAGE:
			recipeIndex[0] = (byte)((recipeIndex[0] + step + magicRecipes.length) % magicRecipes.length);
			if(keyCode == RIGHT_SOFT)
				screenState[0] = MAGIC;
			break;

		case PAID_LIST:
			paidRow = (paidRow + vertical(keyCode) + 3) % 3;
			if(keyCode == LEFT_SOFT)
			{
				counters[85] = 9;
				counters[128] = 26;
				activationsLeft = prices[OFFERS[paidRow]][2] / Math.max(1, prices[OFFERS[paidRow]][1]);
				purchaseStep = 0;
				screenState[0] = PURCHASE;
			} else
				goBack(keyCode);
			break;

		case PURCHASE:
			if(keyCode == LEFT_SOFT && (purchaseStep == 0 || purchaseStep == 4))
				purchaseStep = 1;
			else
			if(keyCode == LEFT_SOFT && purchaseStep >= 2 || keyCode == RIGHT_SOFT && purchaseStep != 1)
				screenState[0] = PAID_LIST;
			break;

		case UPLOAD:
			if(uploadPage == 62 && keyCode == LEFT_SOFT)
			{
				uploadPage = 0;
				canvas.getClient().uploadScore(displayScore);
			} else
			if(uploadPage != 0 && (keyCode == RIGHT_SOFT || keyCode == LEFT_SOFT))
				screenState[0] = GAME_MENU;
			break;

		case SLOT_PANEL:
		case WEAPON_UPGRADE:
			if(keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT)
				screenState[0] = screenState[0] == SLOT_PANEL ? MAGIC : afterNotice();
			break;
		}
	}

	private boolean isWeaponItem(int item)
	{
		return item >= 6 && item <= 15;
	}

	/** The first weapon row of a type. */
	private int rowOfType(int type)
	{
		int row = 0;
		while(weaponTable[row][1] != type)
			row++;
		return row;
	}

	private boolean owns(int row)
	{
		for(int i = 0; i < ownedWeapons.length; i++)
			if(ownedWeapons[i] == row)
				return true;
		return false;
	}

	/** The sell list: owned items, then owned weapon rows. */
	private void listSales()
	{
		Vector items = new Vector();
		for(int i = 0; i < USABLE_ITEMS.length; i++)
			if(itemCounts[USABLE_ITEMS[i]] > 0)
				items.addElement(new Integer(USABLE_ITEMS[i]));
		sellItems = new byte[items.size()];
		sellList = new byte[items.size() + ownedWeapons.length];
		for(int i = 0; i < sellItems.length; i++)
			sellList[i] = sellItems[i] = (byte)((Integer)items.elementAt(i)).intValue();
		System.arraycopy(ownedWeapons, 0, sellList, sellItems.length, ownedWeapons.length);
		moveList(sellIndex, sellList.length, 0);
	}

	void openShop(int screen)
	{
		listSales();
		shopStage = 0;
		shopResult = 0;
		menuDepth = 0;
		menuTypes[0] = 24;
		shopItemIds = new int[SHOP_ITEMS.length];
		for(int i = 0; i < SHOP_ITEMS.length; i++)
			shopItemIds[i] = SHOP_ITEMS[i];
		storedItemIds = new int[sellList.length];
		for(int i = 0; i < sellList.length; i++)
			storedItemIds[i] = sellList[i];
		screenState[0] = screen;
		pointMenuCursor();
	}

	/** The entry the shop's scrolling texts follow. */
	private void pointMenuCursor()
	{
		byte index[][] = screenState[0] == SHOP ? shopIndex : sellIndex;
		menuEntries[0] = new int[index[0][0] + 1][1];
		menuEntries[0][index[0][0]][0] = index[0][0];
		menuCursors[0] = index[0][0];
		canvas.updateTextWidths();
	}

	/**
	 * Stages: 0 the list (left and right turn between buying and selling), 1 the quantity, 2 the
	 * question, 3 the result, 4 the details.
	 */
	private void shopKey(int keyCode, int step)
	{
		boolean buying = screenState[0] == SHOP;
		boolean select = keyCode == LEFT_SOFT;
		byte index[][] = buying ? shopIndex : sellIndex;
		int entry = buying ? SHOP_ITEMS[index[0][0]] : sellList[index[0][0]];
		boolean weapon = buying ? isWeaponItem(entry) : index[0][0] >= sellItems.length;
		switch(shopStage)
		{
		case 0:
			if(buying && (shopResult == 1 || shopResult == 2))
			{
				// the question over the list: confirm opens the paid offers as 0 does, cancel closes it
				if(select)
					openOffers();
				if(select || keyCode == RIGHT_SOFT)
					shopResult = 0;
			} else
			if(vertical(keyCode) != 0)
			{
				moveList(index, buying ? SHOP_ITEMS.length : sellList.length, vertical(keyCode));
				pointMenuCursor();
			} else
			if(step != 0)
				openShop(buying ? SELL : SHOP);
			else
			if(keyCode == RIGHT_SOFT)
				screenState[0] = GAME_MENU;
			else
			if(keyCode == '5' && buying)
				shopStage = 4;
			else
			if(keyCode == '0' && buying)
				openOffers();
			else
			if(select && !buying && weapon && entry == player.weaponSlot)
			{
				shopResult = 1;
				shopStage = 3;
			} else
			if(select)
			{
				counters[8] = 1;
				shopStage = weapon ? confirmDeal(buying, entry) : 1;
			}
			break;

		case 1:
			int most = buying ? MAX_OWNED : itemCounts[entry];
			counters[8] = Math.max(1, Math.min(most, counters[8] + step));
			if(select)
				shopStage = confirmDeal(buying, entry);
			else
			if(keyCode == RIGHT_SOFT)
				shopStage = 0;
			break;

		case 2:
			if(select)
			{
				shopResult = (byte)(buying ? buy(entry, counters[8]) : sell(index[0][0], counters[8]));
				shopStage = 3;
			} else
			if(keyCode == RIGHT_SOFT)
				shopStage = 0;
			break;

		default:
			if(select || keyCode == RIGHT_SOFT)
			{
				shopStage = 0;
				listSales();
			}
		}
	}

	/** The paid offers, which return to the shop. */
	private void openOffers()
	{
		screenState[1] = SHOP;
		screenState[0] = PAID_LIST;
	}

	/** Puts the total of the deal in gold[1] and asks. */
	private byte confirmDeal(boolean buying, int entry)
	{
		player.gold[1] = buying ? price(entry, counters[8]) : Integer.parseInt(formatPrice(sellIndex[0][0] >= sellItems.length ? 1 : 0, entry, counters[8]));
		return 2;
	}

	/** 0 bought, 1 not enough gold, 2 more than can be kept, 5 a new weapon, 12 a weapon already owned. */
	int buy(int item, int count)
	{
		int total = price(item, count);
		if(isWeaponItem(item) && owns(rowOfType(item - 6)))
			return 12;
		if(player.gold[0] < total)
			return 1;
		if(itemCounts[item] + count > MAX_OWNED)
			return 2;
		player.gold[0] -= total;
		itemCounts[item] += count;
		if(!isWeaponItem(item))
			return 0;
		own(rowOfType(item - 6));
		return 5;
	}

	/** A weapon row joins the owned ones. */
	private void own(int row)
	{
		byte owned[] = new byte[ownedWeapons.length + 1];
		System.arraycopy(ownedWeapons, 0, owned, 0, ownedWeapons.length);
		owned[ownedWeapons.length] = (byte)row;
		ownedWeapons = owned;
	}

	/** Sells count of the entry at place i of the sell list: 0 sold, 1 the equipped weapon stays. */
	int sell(int i, int count)
	{
		boolean weapon = i >= sellItems.length;
		int row = sellList[i];
		if(weapon && row == player.weaponSlot)
			return 1;
		player.gold[0] += Integer.parseInt(formatPrice(weapon ? 1 : 0, row, count));
		if(!weapon)
		{
			itemCounts[row] -= count;
			return 0;
		}
		itemCounts[weaponTable[row][1] + 6] = 0;
		byte owned[] = new byte[ownedWeapons.length - 1];
		for(int k = 0, j = 0; k < ownedWeapons.length; k++)
			if(ownedWeapons[k] != row)
				owned[j++] = ownedWeapons[k];
		ownedWeapons = owned;
		return 0;
	}

	void openMagic()
	{
		magicPhase = 0;
		magicView = new byte[2][3];
		updateCombo();
		screenState[0] = MAGIC;
	}

	/** The grades in the equipped weapon's sockets make its combo. */
	void updateCombo()
	{
		for(int i = 0; i < 3; i++)
			socketGrades[i] = weaponTable[player.weaponSlot][3 + 2 * i] == 1 ? gradeOf(weaponTable[player.weaponSlot][4 + 2 * i]) : -1;
		activeEffect = findCombo(socketGrades);
	}

	/**
	 * Phase 0: up and down choose a socket, the left soft key opens the magic list (or asks to open
	 * a locked socket), 0 shows the magic weapon page. Phase 1: choose a magic, or close the note
	 * that follows a lack of gold. Phase 2 and 3: confirm or go back.
	 */
	private void magicKey(int keyCode)
	{
		byte sockets[] = weaponTable[player.weaponSlot];
		int socket = magicView[0][1];
		int magic = ALL_MAGIC[magicView[1][0]];
		boolean select = keyCode == LEFT_SOFT;
		if(magicPhase == 0)
		{
			magicView[0][1] = (byte)Math.max(0, Math.min(2, socket + vertical(keyCode)));
			if(keyCode == '0')
				screenState[0] = WEAPON_PAGE;
			else
			if(keyCode == RIGHT_SOFT)
				screenState[0] = GAME_MENU;
			else
			if(select && sockets[3 + 2 * socket] == -1)
				result(4);
			else
			if(select)
				magicPhase = 1;
		} else
		if(magicPhase == 1 && slotType == 1)
		{
			// the note over the list closes on confirm
			if(select)
				slotType = 0;
		} else
		if(magicPhase == 1)
		{
			moveList(new byte[][] {magicView[1]}, ALL_MAGIC.length, vertical(keyCode));
			if(select && magicState[magic][0] != 1)
				result(5);
			else
			if(select)
			{
				slotType = (byte)(sockets[3 + 2 * socket] == 1 ? 1 : 0);
				magicPhase = 2;
			} else
			if(keyCode == RIGHT_SOFT)
				magicPhase = 0;
		} else
		if(magicPhase == 2)
		{
			if(select)
				result(putMagic(socket, magic));
			else
			if(keyCode == RIGHT_SOFT)
			{
				slotType = 0;
				magicPhase = 1;
			}
		} else
		if(select && slotType == 4)
			result(openSocket(socket));
		else
		if(select || keyCode == RIGHT_SOFT)
		{
			magicPhase = 0;
			if(slotType == 0 && activeEffect >= 0)
			{
				canvas.animTimer = 0;
				screenState[0] = SLOT_PANEL;
			}
		}
	}

	private void result(int type)
	{
		slotType = (byte)type;
		magicPhase = 3;
	}

	/** Puts an unlocked magic into a socket for its cost: 0 done, 1 not enough gold. */
	int putMagic(int socket, int magic)
	{
		int cost = costOf(player.weaponLevel, MenuCanvas.getStageColor(player.weaponType), magic);
		if(player.gold[0] < cost)
			return 1;
		player.gold[0] -= cost;
		weaponTable[player.weaponSlot][3 + 2 * socket] = 1;
		weaponTable[player.weaponSlot][4 + 2 * socket] = (byte)magic;
		updateCombo();
		return 0;
	}

	/** Opens a locked socket for the upgrade cost of the weapon's colour: 2 done, 1 not enough gold. */
	int openSocket(int socket)
	{
		int cost = upgradeCosts[FontSet.indexOf(MenuCanvas.getStageColor(player.weaponType), upgradeKeys)];
		if(player.gold[0] < cost)
			return 1;
		player.gold[0] -= cost;
		weaponTable[player.weaponSlot][3 + 2 * socket] = 0;
		return 2;
	}

	/**
	 * Confirm on a category-9 prompt: a portal enters its challenge, the streak goes on, a found
	 * weapon is owned and equipped, or the offer is bought when the gold is there and then shows
	 * its result; cancel walks away.
	 */
	private void promptKey(int keyCode)
	{
		if(keyCode != LEFT_SOFT && keyCode != RIGHT_SOFT)
			return;
		screenState[0] = PLAY;
		if(gameMode == STREAK && subStage == 2)
		{
			if(keyCode == LEFT_SOFT)
			{
				subStage = 0;
				spawnWave(3);
			} else
				finishChallenge();
		} else
		if(keyCode == LEFT_SOFT && (nearType == 201 || nearType == 202))
		{
			if(gameMode != STORY_MODE)
				quitChallenge();
			enterChallenge(objects[nearObject][2]);
		} else
		if(keyCode == LEFT_SOFT && nearType >= 189 && nearType <= 198)
		{
			if(!owns(counters[12]))
			{
				itemCounts[weaponTable[counters[12]][1] + 6]++;
				own(counters[12]);
			}
			equip(counters[12]);
		} else
		if(keyCode == LEFT_SOFT && nearType == 235 && counters[122] == -1)
		{
			counters[122] = player.gold[0] < player.gold[1] ? 1 : 0;
			if(counters[122] == 0)
			{
				player.gold[0] -= player.gold[1];
				hurtTimer = INVINCIBLE_TIME;
			}
			screenState[0] = PROMPT;
		}
	}

	/** Saves the story's enemies aside and starts challenge mode around the hero. */
	void enterChallenge(int mode)
	{
		savedEnemies = enemies;
		savedStats = enemyStats;
		gameMode = mode;
		subStage = 0;
		counters[22] = -1;
		challengeTime[0] = maxDeaths[0] = maxHits[0] = minAttacks[0] = minDamage[0] = battleStreak[0] = 0;
		challengeTimer = counters[117] = 750;
		spawnWave(mode == TITAN ? 1 : 3);
		if(mode == TITAN)
			enemies[0].hp[0] = enemies[0].hp[1] = 200;
	}

	private void spawnWave(int n)
	{
		enemies = new Role[n];
		enemyStats = new int[n][];
		for(int i = 0; i < n; i++)
		{
			enemies[i] = unit(new Role(), new int[] {41, Math.min(levelSize[0], hero.posX + 100 + 50 * i), GROUND, 30});
			enemyStats[i] = new int[] {5, 0, 10};
		}
	}

	/** One frame of a challenge: its counters run and its end comes. */
	private void challengeTick()
	{
		if(gameMode == TIME_TRIAL)
			challengeTime[0]++;
		if(gameMode == TIME_LIMIT)
			counters[117]--;
		if(gameMode == KILLS && enemies.length == 0)
			spawnWave(3);
		if(gameMode == STREAK && enemies.length == 0 && subStage == 0)
		{
			battleStreak[0]++;
			subStage = 2;
			nearType = 201;
			screenState[0] = PROMPT;
		}
		boolean over = gameMode == KILLS ? --challengeTimer <= 0 : gameMode == TIME_LIMIT ? counters[117] <= 0 : gameMode != STREAK && enemies.length == 0;
		if(over)
			finishChallenge();
	}

	private void finishChallenge()
	{
		pageTimer[0] = 0;
		player.hp[0] = player.hp[1];
		player.mp[0] = player.mp[1];
		screenState[0] = CHALLENGE_RESULT;
	}

	/** Keeps the finished run as the record when it beats it, then ends the challenge. */
	int endChallenge()
	{
		int pairs[][] = {challengeTime, maxDeaths, maxHits, minAttacks, minDamage, battleStreak};
		int modes[] = {TIME_TRIAL, KILLS, TIME_LIMIT, TITAN, PERFECT, STREAK};
		for(int i = 0; i < modes.length; i++)
			if(modes[i] == gameMode)
			{
				boolean smaller = i == 0 || i == 3 || i == 4;
				if(smaller ? pairs[i][0] < pairs[i][1] : pairs[i][0] > pairs[i][1])
					pairs[i][1] = pairs[i][0];
			}
		return quitChallenge();
	}

	/** Brings the story back and returns to play; a run abandoned or lost ends here, with no record. */
	private int quitChallenge()
	{
		gameMode = STORY_MODE;
		subStage = 0;
		enemies = savedEnemies;
		enemyStats = savedStats;
		counters[22] = bossId >= 0 ? 0 : -1;
		return PLAY;
	}

	private void playKey(int keyCode)
	{
		int step = step(keyCode);
		if(step != 0 && keyCode != '2' && keyCode != '8' && canvas.getGameAction(keyCode) != Canvas.UP && canvas.getGameAction(keyCode) != Canvas.DOWN)
			walk(step);
		else
		if(keyCode == '2' && hero.posY == GROUND)
			jumpSpeed = 14;
		else
		if(keyCode == '5')
			attack(false);
		else
		if(keyCode == '9' && (player.mp[0] >= MAGIC_COST || counters[6] > 0))
		{
			if(counters[6] == 0)
				player.mp[0] -= MAGIC_COST;
			attack(true);
		} else
		if(keyCode == '0')
		{
			mapPage = 0;
			screenState[1] = PLAY;
			screenState[0] = MAP;
		} else
		if(keyCode == LEFT_SOFT)
		{
			gameMenuCursor[0] = 0;
			tab = MENU_TAB;
			screenState[0] = GAME_MENU;
		}
	}

	private void renderTab()
	{
		switch(tab)
		{
		case MENU_TAB:
			canvas.drawItemMenu(images, uiFrames, gameMenuTypes, gameMenuCursor);
			break;

		case STATUS_TAB:
			canvas.drawStatusPanel(images, statusBonuses, weaponTable, player);
			break;

		case EQUIP_TAB:
			canvas.drawEquipmentPanel(images, (byte)(equipPopup ? 3 : 0), equipResult, uiFrames, weaponTable, rankPoints, ownedWeapons, equipCursor, player, texts[1]);
			break;

		case ITEM_TAB:
			canvas.paintItemMenu(images, itemMode, uiFrames, USABLE_ITEMS, itemIndex, itemCounts, texts[1][0]);
			break;

		case COLLECTION_TAB:
			canvas.paintCollection(images, uiFrames, CATEGORIES, collectionIndex, texts[1][0]);
			break;

		case MAGIC_TAB:
			canvas.paintConditions(images, uiFrames, ALL_MAGIC, magicState, magicIndex, player, texts[1][0]);
			break;
		}
	}

	/** -1 for 2 and up, 1 for 8 and down, else 0. */
	private int vertical(int keyCode)
	{
		int action = keyCode < '0' || keyCode > '9' ? canvas.getGameAction(keyCode) : 0;
		return keyCode == '2' || action == Canvas.UP ? -1 : keyCode == '8' || action == Canvas.DOWN ? 1 : 0;
	}

	/** Moves a list selection {entry, row, first row} by step within n entries, three rows showing. */
	static void moveList(byte index[][], int n, int step)
	{
		int sel = Math.max(0, Math.min(n - 1, index[0][0] + step));
		int first = Math.max(Math.min(index[0][2], sel), sel - 2);
		index[0][0] = (byte)sel;
		index[0][1] = (byte)(sel - first);
		index[0][2] = (byte)first;
	}

	private void gameMenuKey(int keyCode, int step)
	{
		boolean select = chooses(keyCode);
		if(equipPopup || itemMode != 0)
		{
			dialogKey(keyCode, select);
			return;
		}
		int move = vertical(keyCode);
		if(move == 0 && step != 0)
			tab = (tab + step + 6) % 6;
		if(keyCode == RIGHT_SOFT)
			screenState[0] = PLAY;
		switch(tab)
		{
		case MENU_TAB:
			gameMenuCursor[0] = (byte)((gameMenuCursor[0] + move + gameMenuTypes.length) % gameMenuTypes.length);
			break;

		case EQUIP_TAB:
			equipCursor[0][0] = (byte)((equipCursor[0][0] + move + ownedWeapons.length) % ownedWeapons.length);
			if(select)
			{
				equip(ownedWeapons[equipCursor[0][0]]);
				equipPopup = true;
			}
			return;

		case ITEM_TAB:
			moveList(itemIndex, USABLE_ITEMS.length, move);
			if(select && itemCounts[USABLE_ITEMS[itemIndex[0][0]]] > 0)
				itemMode = 2;
			return;

		case COLLECTION_TAB:
			moveList(collectionIndex, CATEGORIES.length, move);
			return;

		case MAGIC_TAB:
			moveList(magicIndex, ALL_MAGIC.length, move);
			if(select)
				openMagic();
			return;

		default:
			return;
		}
		if(!select)
			return;
		screenState[1] = GAME_MENU;
		switch(gameMenuTypes[gameMenuCursor[0]])
		{
		case 33:
			if(flags[3] != 0 && gameMode == STORY_MODE)
				screenState[0] = PAID_LIST;
			break;

		case 6:
			currentScore = score();
			uploadPage = 62;
			screenState[0] = UPLOAD;
			break;

		case 1:
			mapPage = 0;
			screenState[0] = MAP;
			break;

		case 2:
			openShop(SHOP);
			break;

		case 3:
			screenState[0] = PLAY;
			break;

		case 4:
			helpPage = 0;
			screenState[0] = HELP;
			break;

		case 5:
			screenState[0] = OPTIONS;
			break;

		case 7:
			screenState[0] = EXIT_CONFIRM;
			break;
		}
	}

	/** The equipment popup closes on confirm; the item question uses the item, the result goes back. */
	private void dialogKey(int keyCode, boolean select)
	{
		if(equipPopup)
			equipPopup = !select;
		else
		if(itemMode == 2 && select)
		{
			itemUseResult = useItem(USABLE_ITEMS[itemIndex[0][0]]);
			itemMode = 3;
		} else
		if(itemMode == 2 && keyCode == RIGHT_SOFT || itemMode == 3 && select)
			itemMode = 0;
	}

	/** Equips a weapon row: 0 when done, 1 when it already was. */
	void equip(int row)
	{
		equipResult = (byte)(row == player.weaponSlot ? 1 : 0);
		player.weaponSlot = row;
		player.weaponType = weaponTable[row][1];
		player.weaponLevel = weaponTable[row][2];
		player.weaponRefine = weaponTable[row][11];
		updateCombo();
	}

	/**
	 * Uses one item: 0 when it worked, 1 when what it restores is already full, 2 when a
	 * challenge does not allow it.
	 */
	int useItem(int id)
	{
		if(gameMode != STORY_MODE && (id >= 16 && id <= 19 || id == 22))
			return 2;
		int values[] = id == 19 ? player.mp : player.hp;
		if(id <= 19 && values[0] >= values[1])
			return 1;
		if(id == 16 || id == 17 || id == 19)
			values[0] = Math.min(values[1], values[0] + (id == 17 ? 100 : 50));
		else
		if(id == 18)
			values[0] = values[1];
		else
			counters[6] = 375;
		itemCounts[id]--;
		return 0;
	}

	/** One frame of play: the hero moves, falls and turns, enemies close in, the camera follows. */
	private void play()
	{
		boolean walking = held[4] != held[6];
		if(walking)
			walk(held[4] ? -1 : 1);
		if(jumpSpeed != 0 || hero.posY > GROUND)
		{
			hero.posY += jumpSpeed;
			jumpSpeed -= 2;
			if(hero.posY <= GROUND)
			{
				hero.posY = GROUND;
				jumpSpeed = 0;
			}
		}
		if(attackTimer > 0)
			attackTimer--;
		if(counters[6] > 0)
			counters[6]--;
		animate(hero, attackTimer > 0 ? 3 : hero.posY > GROUND ? 2 : walking ? 1 : 0);
		if(hurtTimer > 0)
			hurtTimer--;
		for(int i = 0; i < enemies.length; i++)
		{
			Role e = enemies[i];
			int dx = hero.posX - e.posX;
			if(Math.abs(dx) < 160 && Math.abs(dx) > 16)
			{
				e.posX += dx > 0 ? 1 : -1;
				e.flip = (byte)(dx > 0 ? 1 : 2);
			}
			animate(e, Math.abs(dx) < 160 ? 1 : 0);
			if(hurtTimer == 0 && Math.abs(dx) < 20 && Math.abs(hero.posY - e.posY) < 30)
				hurt(enemyStats[i][0]);
		}
		if(gameMode != STORY_MODE)
			challengeTick();
		else
		if(enemies.length == 0 && boss != null)
		{
			introPage = 0;
			screenState[0] = BOSS_INTRO;
		}
		if(bossId >= 0 && gameMode == STORY_MODE)
			elapsedTime++;
		if(++playTime[1] >= 45000)
		{
			playTime[0]++;
			playTime[1] = 0;
		}
		explore();
		touchObjects();
		if(counters[87] == 3 && titleTimer > 0)
			titleTimer--;
		camera[0] = Math.max(0, Math.min(levelSize[0] - 240, hero.posX - 120));
		camera[1] = Math.max(0, Math.min(levelSize[1] - 284, hero.posY - 100));
	}

	/** A step of 4 to the left (-1) or right (1), facing that way. */
	private void walk(int direction)
	{
		hero.flip = (byte)(direction < 0 ? 2 : 1);
		hero.posX = Math.max(0, Math.min(levelSize[0], hero.posX + 4 * direction));
	}

	private static void animate(Role role, int action)
	{
		if(role.states[0] != action)
			role.frameIndex = 0;
		role.states[0] = (byte)action;
		role.frameIndex = (role.frameIndex + 1) % ImageBank.sprites[role.typeId].actions[action].length;
	}

	/** The area under the hero becomes the current one, is marked visited and its explored share grows. */
	private void explore()
	{
		for(int i = 0; i < mapFlags.length; i++)
		{
			int start = mapRects[i * 5 + 1] * CELL;
			int width = mapSizes[mapRects[i * 5] << 1] * CELL;
			if(hero.posX >= start && hero.posX < start + width)
			{
				if(currentArea != i)
				{
					currentArea = i;
					showTitle();
				}
				mapFlags[i] = 1;
				areaExplore[i] = Math.max(areaExplore[i], (hero.posX - start + 1) * 100 / width);
			}
		}
	}

	private void showTitle()
	{
		counters[87] = 0;
		counters[88] = 0;
		titleTimer = 25;
	}

	private int objectAt(int x)
	{
		int near = -1;
		for(int i = 0; i < objects.length; i++)
			if(Math.abs(objects[i][1] - x) < 16)
				near = i;
		return near;
	}

	/** The object under the hero shows its hint or panel; a category-9 one asks once per visit. */
	private void touchObjects()
	{
		int near = objectAt(hero.posX);
		if(near == nearObject)
			return;
		nearObject = near;
		nearType = near < 0 ? 0 : objects[near][0];
		showHint = near >= 0 && itemTypes[nearType][1] == 0;
		if(near >= 0 && itemTypes[nearType][1] == 9)
		{
			// a found weapon (189-198) offers the first row of its type; the offer (235) asks first
			if(nearType >= 189 && nearType <= 198)
				counters[12] = rowOfType(nearType - 189);
			counters[122] = -1;
			player.gold[1] = OFFER_PRICE;
			screenState[0] = PROMPT;
		}
		if(near >= 0 && itemTypes[nearType][1] == 7 && gameMode == STORY_MODE)
		{
			player.hp[0] = player.hp[1];
			player.mp[0] = player.mp[1];
			save();
			screenState[0] = SAVE_RESULT;
		}
	}

	/** Attack of the equipped weapon, as the status panel shows it. */
	int weaponAttack()
	{
		return weaponPower[player.weaponSlot] * pow(baseAttack[player.weaponType] * percentTable[1][player.weaponRefine] / 100, player.weaponLevel - 1) / pow(100, player.weaponLevel - 1);
	}

	/** 5 hits the enemies within reach in front of the hero; 9 hits further and twice as hard. */
	private void attack(boolean magic)
	{
		attackTimer = 4;
		if(gameMode == TITAN)
			minAttacks[0]++;
		int damage = (player.attack[0] + weaponAttack()) * (magic ? 2 : 1);
		for(int i = enemies.length - 1; i >= 0; i--)
		{
			int dx = (enemies[i].posX - hero.posX) * (hero.flip == 2 ? -1 : 1);
			if(dx >= -10 && dx <= (magic ? MAGIC_REACH : REACH) && Math.abs(enemies[i].posY - hero.posY) < 40)
				hit(i, damage, magic);
		}
	}

	private void hit(int i, int damage, boolean magic)
	{
		Role e = enemies[i];
		e.hp[0] = Math.max(0, e.hp[0] - damage);
		if(gameMode == TIME_LIMIT)
			maxHits[0]++;
		if(e.hp[0] > 0)
			return;
		int stats[] = enemyStats[i];
		Role rest[] = new Role[enemies.length - 1];
		int restStats[][] = new int[rest.length][];
		for(int k = 0, j = 0; k < enemies.length; k++)
			if(k != i)
			{
				rest[j] = enemies[k];
				restStats[j++] = enemyStats[k];
			}
		enemies = rest;
		enemyStats = restStats;
		killCount[0]++;
		if(gameMode == KILLS)
			maxDeaths[0]++;
		if(magic)
			magicKillCount[0]++;
		if(e.typeId >= 24 && e.typeId <= 27)
		{
			bossId = -1;
			counters[22] = -1;
			if(bestTimes[e.typeId - 18] == 0 || elapsedTime < bestTimes[e.typeId - 18])
				bestTimes[e.typeId - 18] = elapsedTime;
		}
		player.gold[0] += stats[1];
		unlockMagic();
		gainSkill(10);
		// the offer's time is hurtTimer past the 30 frames a revive gives: experience counts three times
		gainExp(stats[2] * (hurtTimer > 30 ? 3 : 1));
	}

	/** Kills train the equipped weapon; at the points needed it gains a level, up to 4, and a socket opens. */
	void gainSkill(int points)
	{
		int row = player.weaponSlot;
		if(weaponTable[row][2] >= 4)
			return;
		rankPoints[row] += points;
		if(rankPoints[row] < getRankPointsNeeded(weaponTable[row][1], weaponTable[row][2]))
			return;
		rankPoints[row] = 0;
		oldWeaponLevel = weaponTable[row][2]++;
		player.weaponLevel = weaponTable[row][2];
		for(int s = 0; s < 3; s++)
			if(weaponTable[row][3 + 2 * s] == -1)
			{
				weaponTable[row][3 + 2 * s] = 0;
				break;
			}
		notice(WEAPON_UPGRADE);
	}

	/** Shows a notice over play; one that comes while another shows follows it. */
	private void notice(int screen)
	{
		if(screenState[0] != PLAY)
		{
			screenState[1] = screen;
			return;
		}
		screenState[1] = PLAY;
		screenState[0] = screen;
	}

	/** The screen after a notice: the one that waits, else play. */
	private int afterNotice()
	{
		int next = screenState[1];
		screenState[1] = PLAY;
		return next;
	}

	/** Magic 10-12 come with 100, 200 and 500 kills, 6-8 with 200, 500 and 1000 magic kills. */
	private void unlockMagic()
	{
		int kills[] = {100, 200, 500};
		int magicKills[] = {200, 500, 1000};
		for(int i = 0; i < 3; i++)
		{
			if(killCount[0] >= kills[i])
				magicState[10 + i][0] = 1;
			if(magicKillCount[0] >= magicKills[i])
				magicState[6 + i][0] = 1;
		}
	}

	private static final String SAVE_STORE = "save";

	/** The arrays a save keeps, in order. */
	private int[][] saved()
	{
		int weapon[] = {player.weaponSlot, player.weaponType, player.weaponRefine, player.weaponLevel, hero.posX};
		int magic[] = new int[magicState.length];
		for(int i = 0; i < magic.length; i++)
			magic[i] = magicState[i][0];
		return new int[][] {player.level, player.hp, player.mp, player.gold, player.exp, player.attack, player.defense, weapon, itemCounts, killCount, magicKillCount, rageKills, bestTimes, playTime, challengeTime, maxDeaths, maxHits, minAttacks, minDamage, battleStreak, areaExplore, collected, magic, ints(new byte[][] {ownedWeapons}), rankPoints, ints(new byte[][] {mapFlags}), ints(weaponTable)};
	}

	/** The rows one after another, as a save keeps them. */
	private static int[] ints(byte rows[][])
	{
		int n = rows[0].length;
		int values[] = new int[rows.length * n];
		for(int i = 0; i < values.length; i++)
			values[i] = rows[i / n][i % n];
		return values;
	}

	/** Fills rows of the same width back from what ints made of them. */
	private static void copy(int values[], byte rows[][])
	{
		int n = rows[0].length;
		for(int i = 0; i < values.length; i++)
			rows[i / n][i % n] = (byte)values[i];
	}

	/** A new game over the save deletes it, as its question says. */
	private static void deleteSave()
	{
		try
		{
			RecordStore.deleteRecordStore(SAVE_STORE);
		}
		catch(Exception e) { }
	}

	/** Writes the game to the record store, over the save before. */
	void save()
	{
		savedScore = Math.max(savedScore, score());
		try
		{
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
			int data[][] = saved();
			for(int i = 0; i < data.length; i++)
			{
				out.writeInt(data[i].length);
				for(int k = 0; k < data[i].length; k++)
					out.writeInt(data[i][k]);
			}
			byte record[] = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(SAVE_STORE, true);
			if(store.getNumRecords() == 0)
				store.addRecord(record, 0, record.length);
			else
				store.setRecord(1, record, 0, record.length);
			store.closeRecordStore();
		}
		catch(Exception e) { }
	}

	static boolean saveExists()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(SAVE_STORE, false);
			boolean exists = store.getNumRecords() > 0;
			store.closeRecordStore();
			return exists;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/** Starts the level again with the saved hero: false when there is no save. */
	boolean load()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(SAVE_STORE, false);
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			newGame();
			enterArea();
			int read[][] = new int[27][];
			for(int i = 0; i < read.length; i++)
			{
				read[i] = new int[in.readInt()];
				for(int k = 0; k < read[i].length; k++)
					read[i][k] = in.readInt();
			}
			player.level = read[0];
			player.hp = read[1];
			player.mp = read[2];
			player.gold = read[3];
			player.exp = read[4];
			player.attack = read[5];
			player.defense = read[6];
			player.weaponSlot = read[7][0];
			player.weaponType = read[7][1];
			player.weaponRefine = read[7][2];
			player.weaponLevel = read[7][3];
			hero.posX = read[7][4];
			itemCounts = read[8];
			killCount = read[9];
			magicKillCount = read[10];
			rageKills = read[11];
			bestTimes = read[12];
			playTime = read[13];
			challengeTime = read[14];
			maxDeaths = read[15];
			maxHits = read[16];
			minAttacks = read[17];
			minDamage = read[18];
			battleStreak = read[19];
			areaExplore = read[20];
			collected = read[21];
			for(int i = 0; i < magicState.length; i++)
				magicState[i][0] = (short)read[22][i];
			ownedWeapons = new byte[read[23].length];
			copy(read[23], new byte[][] {ownedWeapons});
			rankPoints = read[24];
			copy(read[25], new byte[][] {mapFlags});
			copy(read[26], weaponTable);
			updateCombo();
			nearObject = objectAt(hero.posX);
			play();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/** Exp at its maximum raises the level; the values before stay in index 2 for the preview. */
	void gainExp(int exp)
	{
		player.exp[0] += exp;
		if(player.exp[0] < player.exp[1])
			return;
		player.level[2] = player.level[0];
		player.hp[2] = player.hp[0];
		player.mp[2] = player.mp[0];
		player.attack[2] = player.attack[0];
		player.defense[2] = player.defense[0];
		player.exp[0] -= player.exp[1];
		player.level[0]++;
		player.exp[1] = 100 * player.level[0];
		player.hp[0] = player.hp[1] += 20;
		player.mp[0] = player.mp[1] += 10;
		player.attack[0] += 5;
		player.defense[0] += 2;
		notice(LEVEL_UP);
	}

	/**
	 * Contact costs the enemy's attack less the hero's defence, at least 1; at 0 hp a challenge is
	 * lost and the revive question comes.
	 */
	private void hurt(int attack)
	{
		hurtTimer = 15;
		int damage = Math.min(player.hp[0], Math.max(1, attack - player.defense[0]));
		player.hp[0] -= damage;
		if(gameMode == PERFECT)
			minDamage[0] += damage;
		if(player.hp[0] > 0)
			return;
		if(gameMode != STORY_MODE)
			quitChallenge();
		counters[123] = 2;
		screenState[0] = REVIVE;
	}

	private void spawnBoss()
	{
		enemies = new Role[] {unit(new Hero(), boss)};
		enemyStats = new int[][] {{boss[4], boss[5], boss[6]}};
		bossId = 0;
		counters[22] = 0;
		elapsedTime = 0;
		boss = null;
	}

	private static Role unit(Role role, int data[])
	{
		role.typeId = data[0];
		role.posX = data[1];
		role.posY = data[2];
		role.hp[0] = role.hp[1] = data[3];
		role.flip = 2;
		return role;
	}

	private void menuKey(int keyCode, int step)
	{
		if(confirmNewGame)
		{
			if(keyCode == LEFT_SOFT)
			{
				deleteSave();
				newGame();
			}
			confirmNewGame = keyCode != LEFT_SOFT && keyCode != RIGHT_SOFT;
			return;
		}
		int entries[] = counters[34] > 0 ? PAUSE_MENU_ENTRIES : MENU_ENTRIES;
		screenState[3] = (screenState[3] + step + entries.length) % entries.length;
		if(!chooses(keyCode))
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
			if(!load())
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

	/** The left soft key, 5 and FIRE choose the entry under the cursor. */
	private boolean chooses(int keyCode)
	{
		return keyCode == LEFT_SOFT || keyCode == '5' || canvas.getGameAction(keyCode) == Canvas.FIRE;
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
		counters[34] = saveExists() ? 1 : 0;
		counters[73] = 1;
		confirmNewGame = false;
		screenState[0] = MENU;
	}

	private void newGame()
	{
		player = new CharacterStats();
		player.level[0] = 1;
		player.hp[0] = player.hp[1] = 100;
		player.mp[0] = player.mp[1] = 50;
		player.attack[0] = 10;
		player.defense[0] = 2;
		player.exp[1] = 100;
		player.weaponLevel = 1;
		itemCounts = new int[64];
		itemCounts[16] = 3;
		itemCounts[19] = 2;
		ownedWeapons = new byte[] {0};
		// the weapon table and its rank points as tables.txt has them
		loadResources(2);
		updateCombo();
		magicState = new short[40][1];
		// the magic whose unlock condition is empty come with the game
		int starters[] = {0, 5, 15, 25, 30};
		for(int i = 0; i < starters.length; i++)
			magicState[starters[i]][0] = 1;
		hero = (Hero)unit(new Hero(), new int[] {HERO_BANK, heroStart[0], heroStart[1], 0});
		hero.flip = 1;
		enemies = new Role[enemyList.length];
		enemyStats = new int[enemyList.length][];
		for(int i = 0; i < enemyList.length; i++)
		{
			enemies[i] = unit(new Role(), enemyList[i]);
			enemyStats[i] = new int[] {enemyList[i][4], enemyList[i][5], enemyList[i][6]};
		}
		boss = bossTemplate;
		bossId = -1;
		counters[22] = -1;
		mapFlags = new byte[mapFlags.length];
		clearRecords();
		held = new boolean[10];
		jumpSpeed = hurtTimer = attackTimer = 0;
		gameMode = STORY_MODE;
		subStage = 0;
		currentArea = -1;
		nearObject = -1;
		nearType = 0;
		canvas.storyIndex = 0;
		canvas.cursorX = canvas.cursorY = canvas.counter = 0;
		units = new Hero[][] {{(Hero)unit(new Hero(), new int[] {HERO_BANK, 80, 100, 0}), (Hero)unit(new Hero(), new int[] {24, 170, 100, 0})}};
		screenState[0] = STORY;
	}

	/** The play starts in the first area, with its title. */
	private void enterArea()
	{
		canvas.storyIndex = -1;
		play();
		screenState[0] = PLAY;
	}

	private void requestRankings()
	{
		playersInfo = null;
		canvas.getClient().requestRankings();
	}

	/** A phone delivers one key at a time, so a release lets go of every held key. */
	public void handleKeyRelease()
	{
		held = new boolean[10];
	}

	/** Records 4 and 6 (or left and right) held down, for walking. */
	public void setKeyState(int keyCode, int state)
	{
		int action = keyCode < '0' || keyCode > '9' ? canvas.getGameAction(keyCode) : 0;
		int key = action == Canvas.LEFT ? 4 : action == Canvas.RIGHT ? 6 : keyCode - '0';
		if(key >= 0 && key <= 9)
			held[key] = state == 1;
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

	private void loadResources(int step)
	{
		if(step == 0)
			loadBanks(readLines("/data/banks.txt"));
		else
		if(step == 1)
		{
			texts = loadTexts(readLines("/data/texts.txt"));
			hintTexts = texts[1][1][0];
			elementNames = texts[1][1][1];
			labels = texts[4][0];
			lines = texts[4][1];
			magicTexts = new String[][] {texts[1][0][14], texts[1][0][15]};
		}
		else
		if(step == 2)
			loadTables(readLines("/data/tables.txt"));
		else
			loadLevel(readLines("/data/level.txt"));
	}

	private int bossTemplate[];

	private void loadLevel(String lines[])
	{
		Vector enemyRows = new Vector();
		Vector tiles = new Vector();
		Vector areas = new Vector();
		mapSizes = new byte[0];
		mapParts = new byte[0][];
		for(int i = 0; i < lines.length; i++)
		{
			int v[] = numbers(lines[i]);
			String kind = lines[i].substring(0, lines[i].indexOf(' '));
			if(kind.equals("level"))
				levelSize = v;
			else
			if(kind.equals("hero"))
				heroStart = v;
			else
			if(kind.equals("enemy"))
				enemyRows.addElement(v);
			else
			if(kind.equals("boss"))
			{
				bossTemplate = v;
				bossTable = new short[][][] {{{0, 0}, {0, (short)v[7]}}};
			} else
			if(kind.equals("object"))
			{
				int o[][] = new int[objects.length + 1][];
				System.arraycopy(objects, 0, o, 0, objects.length);
				o[objects.length] = v;
				objects = o;
			} else
			if(kind.equals("tiles"))
				for(int k = 0; k < v.length; k++)
					tiles.addElement(new Integer(v[k]));
			else
			if(kind.equals("shape"))
			{
				byte sizes[] = new byte[Math.max(mapSizes.length, v[0] * 2 + 2)];
				System.arraycopy(mapSizes, 0, sizes, 0, mapSizes.length);
				sizes[v[0] * 2] = (byte)v[1];
				sizes[v[0] * 2 + 1] = (byte)v[2];
				mapSizes = sizes;
				byte parts[][] = new byte[Math.max(mapParts.length, v[0] + 1)][];
				System.arraycopy(mapParts, 0, parts, 0, mapParts.length);
				parts[v[0]] = new byte[v.length - 3];
				for(int k = 3; k < v.length; k++)
					parts[v[0]][k - 3] = (byte)v[k];
				mapParts = parts;
			} else
				for(int k = 0; k < v.length; k++)
					areas.addElement(new Integer(v[k]));
		}
		enemyList = new int[enemyRows.size()][];
		enemyRows.copyInto(enemyList);
		levelTiles = new short[tiles.size()];
		for(int i = 0; i < levelTiles.length; i++)
			levelTiles[i] = (short)((Integer)tiles.elementAt(i)).intValue();
		mapRects = new byte[areas.size()];
		for(int i = 0; i < mapRects.length; i++)
			mapRects[i] = (byte)((Integer)areas.elementAt(i)).intValue();
		mapFlags = new byte[mapRects.length / 5];
	}

	/** The rows of each table, by name. */
	private static java.util.Hashtable tables(String lines[])
	{
		java.util.Hashtable tables = new java.util.Hashtable();
		for(int i = 0; i < lines.length; i++)
		{
			String name = lines[i].substring(0, lines[i].indexOf(' '));
			if(!tables.containsKey(name))
				tables.put(name, new Vector());
			((Vector)tables.get(name)).addElement(numbers(lines[i]));
		}
		return tables;
	}

	private static int[][] rowsOf(java.util.Hashtable tables, String name)
	{
		Vector rows = (Vector)tables.get(name);
		int result[][] = new int[rows.size()][];
		rows.copyInto(result);
		return result;
	}

	private static int[] column(int rows[][], int k)
	{
		int result[] = new int[rows.length];
		for(int i = 0; i < rows.length; i++)
			result[i] = rows[i][k];
		return result;
	}

	private void loadTables(String lines[])
	{
		java.util.Hashtable t = tables(lines);
		int weapons[][] = rowsOf(t, "weapon");
		weaponTable = new byte[weapons.length][];
		for(int i = 0; i < weapons.length; i++)
		{
			weaponTable[i] = new byte[weapons[i].length];
			for(int k = 0; k < weapons[i].length; k++)
				weaponTable[i][k] = (byte)weapons[i][k];
		}
		rankPoints = new int[weapons.length];
		classSkills = rowsOf(t, "classSkill");
		weaponPower = column(rowsOf(t, "weaponPower"), 0);
		int weaponTypes[][] = rowsOf(t, "weaponType");
		baseAttack = column(weaponTypes, 0);
		refineAttack6 = column(weaponTypes, 1);
		refineAttack7 = column(weaponTypes, 2);
		refineAttack8 = column(weaponTypes, 3);
		weaponStats = new int[weaponTypes.length][];
		for(int i = 0; i < weaponTypes.length; i++)
			weaponStats[i] = new int[] {weaponTypes[i][4], weaponTypes[i][5]};
		percentTable = rowsOf(t, "percent");
		itemPrices = column(rowsOf(t, "price"), 0);
		upgradeKeys = column(rowsOf(t, "upgrade"), 0);
		upgradeCosts = column(rowsOf(t, "upgrade"), 1);
		int recipes[][] = rowsOf(t, "recipe");
		magicRecipes = new byte[recipes.length][3];
		recipeCombos = new int[recipes.length];
		for(int i = 0; i < recipes.length; i++)
		{
			for(int k = 0; k < 3; k++)
				magicRecipes[i][k] = (byte)recipes[i][k];
			recipeCombos[i] = findCombo(new int[] {gradeOf(recipes[i][0]), gradeOf(recipes[i][1]), gradeOf(recipes[i][2])});
		}
		int types[][] = rowsOf(t, "itemType");
		itemTypes = new short[236][3];
		for(int i = 0; i < types.length; i++)
			for(int k = 0; k < 3; k++)
				itemTypes[types[i][0]][k] = (short)types[i][k];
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
		String texts[][][][] = new String[10][2][80][0];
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
		// each list of lists ends at its last filled list
		for(int a = 0; a < texts.length; a++)
			for(int b = 0; b < texts[a].length; b++)
			{
				int n = texts[a][b].length;
				while(n > 0 && texts[a][b][n - 1].length == 0)
					n--;
				String lists[][] = new String[n][];
				System.arraycopy(texts[a][b], 0, lists, 0, n);
				texts[a][b] = lists;
			}
		return texts;
	}

	/** While a question shows, nothing held before it keeps acting. */
	public void releaseKeys()
	{
		held = new boolean[10];
	}

	/** The story dialog has ended: its picture scrolls in. */
	public void advance()
	{
		canvas.scrollX = -120;
		screenState[0] = PICTURE;
	}

	/** The server took the score: its message shows. */
	public void handleResponse(String message, int type)
	{
		resultMessage = message;
		uploadPage = 63;
	}

	/** An upload that failed shows the failure page; failed rankings show an empty list. */
	public void handleFailure(int type)
	{
		if(type == 3)
			uploadPage = 64;
		else
			playersInfo = new PlayerInfo[0];
	}

	/** The score a run is ranked by: levels and kills. */
	int score()
	{
		return (player.level[0] - 1) * 1000 + killCount[0] * 10;
	}

	/** Draws an effect on a menu screen; y counts upward from the bottom edge, so -r is row r. */
	public void drawEffect(int effect[], int x, int y)
	{
		canvas.drawEntity(effect, x, 320 + y, 0, images, 0, 0);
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
		return String.valueOf(itemPrices[owned == 1 ? weaponTable[item][1] + 6 : item] / 2 * count);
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
		for(int i = 0; i < magicState.length; i++)
			if(magicState[i][0] == 1)
				n++;
		return n;
	}

	public int getMagicCollectionPercent()
	{
		return magicCollection() * 100 / magicState.length;
	}
}
