/*
 * Keeps the shared state of the game screens as static fields: the screen size, the loaded images
 * and sprites, layout positions, and counters for moves, time and lives, along with helpers that
 * paint and animate them. loadInitialResources must run first, because createImage and
 * createSizeImage build each image path from iScreenW and iScreenH. After that, load and release
 * methods come in pairs for the splash, menu, game and status bar stages, and each release nulls
 * fields and asks for garbage collection. Each prepare method turns sizes into positions, which
 * the paint and update methods then read on every frame. loadGameResources must run before
 * loadStatusBarResources, because prepareStatusBar writes into iYSliceArrows and that array is
 * allocated in loadGameResources.
 */
package sk.minotra.tt;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicSimpleActivity;

import java.util.Vector;

import simple.core.Application;
import simple.core.Device;
import simple.debug.DebugOutput;
import simple.output.File;
import simple.scene.Sprite;
import simple.video.Graphics;
import simple.video.Image;

public class Resources {

	/**
	 * Compared with GT_ARCADE and GT_CHALLENGE to choose the lives layout, the status bar icons
	 * and its texts.
	 */
	public static int iGameType;
	public static final  int ALL_LEVELS = 30;
	public static final int PLAY_LOAD_GAME = -1;
	public static final int PLAY_TUTORIAL_GAME = -2;
	public static int iRoundNum;
	/**
	 * Current point of the dda stepper; written by setDda and dda, read through getDdaPosX and
	 * getDdaPosY.
	 */
	private static int startY;
	private static int startX;
	/**
	 * Scratch buffer shared by createImage and createSizeImage; each call clears it before
	 * building a path, so the returned path is only valid as the Image argument of that call.
	 */
	public static StringBuffer pStringBuffer = new StringBuffer();
	
	public static boolean bTouchActivated = false;
	public static boolean animationRun = true;
	
	//-----------------------------------------------------------------------------
	//                                           IMAGES
	//-----------------------------------------------------------------------------

	public static Image pImgLogo = null;	
	public static Image pImgSplash = null;	
	public static Image pImgRotation = null;

	/**
	 * Screen width at or above which the screen-sized images load as RGB_565, which has no alpha
	 * channel; narrower screens load them as ARGB_8888.
	 */
	public static int WSIZEBUFFER = 800;
	public static Image pImgBck = null;
	
	public static Sprite pSprStars = null;
	public static Sprite pSprSliceArrows = null;
	public static int iKeySlice,iWSliceArrows,iHSliceArrows;

	/**
	 * Move counter as text, padded to at least three digits by intToStringMove.
	 */
	public static String sCountMove = "000";
	/**
	 * Time text, replaced by convertTime with the seconds part of lTime and no padding.
	 */
	public static String sTime = "00-00";
	public static int iCountMove = 0;
	/**
	 * Time in milliseconds: decrementTime takes 1000 off, incrementTime adds 10000, and getStars
	 * compares it with 15000 and 10000.
	 */
	public static long lTime = 0;
	/**
	 * Lives filled in by paintLifes; it is used as a count of slots in iGameLiveX, so it is
	 * expected to stay between 0 and 3.
	 */
	public static int iPlayerLife = 0;
	/**
	 * X positions of the three life icons, allocated in loadStatusBarResources and filled in
	 * prepareStatusBar.
	 */
	public static int[] iGameLiveX;
	public static int iGameLiveY;
	
	public static Image pImgFlashScreen = null;
	public static Sprite pSprLives = null;
	public static Image pImgMenuFont = null;
	public static Sprite pSprTable = null;	
	
	public static Image pImgBoard = null;
	public static Sprite pSprMenuIcons = null;
	public static Sprite pSprStatusIcons = null;
	public static Sprite pSprButtonIcons = null;
	
	public static Image pImgScreenButtons = null;	
	public static Image pImgPauseButton = null;	
	public static Sprite pSprArrows = null;
	public static Sprite pSprMoveBack = null;
	public static Image pImgTransparency = null;
	public static Sprite pSprSlice = null;
	public static Sprite pSprPizzaSlice = null;
	public static Sprite pSprBaloons = null;
	public static Sprite pSprBaloonsOff = null;
	public static Sprite pSprWindows = null;

	
	public static int iHTable = 0;
	public static int iWTable = 0;
	public static Sprite pSprCupsIcon;
	public static int iHCupsIcon,iWCupsIcon;
	public static int iHPizzaSlice,iWPizzaSlice;
	public static final int NO_STAR = -1;
	public static final int STAR_NULL = 0;
	public static final int STAR_TWO = 2;
	public static final int STAR_ONE = 1;
	public static final int STAR_THREE = 3;

	
	public static int START_MENU_ICON_LEFT = 0;
	public static int START_MENU_ICON_RIGHT = 1;

	public static int BUTTON_OK = 0;
	public static int BUTTON_FALSE = 1;
	public static int BUTTON_SOUND_OFF = 2;
	public static int BUTTON_SOUND_ONN = 3;
	public static int BUTTON_PLAY = 6;
	public static int BUTTON_QUIT = 5;
	public static int BUTTON_BACK = 6;
	public static int BUTTON_ACHEVEMENT = 7;
	public static int BUTTON_LOCK = 8;
	public static int BUTTON_PAUSE = 9;
	public static int BUTTON_SPACE = 10;
	

	static int ddaStarSpeed = 5;
	
	public static int BUTTON_OFFSET = 3;
	
	//-----------------------------------------------------------------------------
	//                                           M E N U   
	//-----------------------------------------------------------------------------
	
	public static int iScreenW;
	/**
	 * Read from the device screen in loadInitialResources, together with iScreenW; every layout
	 * position below is derived from these two.
	 */
	public static int iScreenH;
	public static int iHBaloons,iWBaloons;
	public static int iHBaloonsOff,iWBaloonsOff;

	public static int iHWindows;
	public static int iWWindows;
	static Vector vecMultipleLines = new Vector();
	public static Vector vecMultipleLinesDescription = new Vector();
	

	public static int iHStatusIcons,iWStatusIcons;
	
	public static int iPosXStatusBoard,iPosYStatusBoard;
	public static int iPosXStatusLeftIcon,iPosYStatusIcons,iPosXStatusRightIcon;
	public static int iPosXStatusTimeText,iPosXStatusSlicedText,iPosYStatusText ;

	public static int iPosXBoard;
	public static int iPosYBoardShift;
	
	public static int iHMenuIcons,iWMenuIcons,iWBoard,iHBoard;
	public static int iPosXInstr;
	public static int iPosYInstr;
	public static int iPosXBoardIcon;
	public static int iPosYShiftBoardIcon;
	public static int iPosXCupIcon;
	public static int iPosYShiftCupIcon;
	public static int iPosXMenuText;
	public static int iPosYGameLiveText,iPosXGameLiveText;
	public static String sScore,sBestScore,sSliceCount; 

	public static int iHCups,iWCups;
	public static final int TYPE_LIFE_UP = 8;
	public static final int TYPE_PINAPPLE = 9;
	public static final int TYPE_POISON = 10;

    public static final int GT_ARCADE = 0;
    public static final int GT_CHALLENGE = 1;
	
	public static final int TYPE_PIZZA = 12;

	
	public static Sprite pSprCups = null;
	public static Sprite pSprChalengeIcons = null;
	public static Sprite pSprComboValue;

	public static Image pImgLuigi;
	public static Image pImgPerfect;
	public static Image pImgCombo;
	public static Image pImgNewLife;
	public static Image pImgBonus;

	public static int iHChalengeIcons,iWChalengeIcons;
	
	//-----------------------------------------------------------------------------
	//                                           M E N U   
	//-----------------------------------------------------------------------------
	public static int iPosXShiftRightButton;
	public static int iPosXShiftLeftButton;
	public static boolean bButtonOut;
	public static int iMenuTableX = 0;
	/**
	 * This initializer runs once when the class loads, while iScreenW still holds its default 0,
	 * so the field starts at 0.
	 */
	public static int iMenuTableY = -iScreenW;
	public static int iMenuUpTableX;
	public static int iMenuUpTableY;
	
	public static int iPosYShiftList;
	public static int iHListCounter;
	public static boolean bListOut;
	public static int angleFinishMovement;
	public static int iPosXUpTable;
	public static int iPosYUpTable;

	public static int iRightButtonX;
	public static int iRightButtonY;
	public static int iRightButtonIconX;
	public static int iRightButtonIconY;
	public static int iLeftButtonX;
	public static int iLeftButtonY;
	public static int iLeftButtonIconX;
	public static int iLeftButtonIconY;
	public static int iRightGameButtonX;
	public static int iRightGameButtonY;
	
	public static final int UP_TABLE_OFFSET = 5 ;
	public static int hCountMenuTable, xCountBck, yCountBck ,wCountMenuTable;
	public static int iPosYList;


	public static final int BASIC_ANIM_SPEED = 3;
	public static final int REPEAT_ANIM = 2000; 
	
	public static int TYPE_COUNT = 11;
	/**
	 * One animation image name for each object type, indexed 0 to TYPE_COUNT-1. loadGameObjects
	 * loads "/<name>.png" for each of them, and for every name except the last it also loads the
	 * two part images "<name>1.png" and "<name>2.png".
	 */
	public static String[] objectFile = {
		"anim_syr",
		"anim_cibula",
		"anim_salama",
		"anim_paradajka",
		"anim_oliva",
		"anim_huba",
		"anim_ananas",
		"anim_chilli",
		"anim_egg",
		"anim_ananas_f",
		"anim_poison"
		};
	
	/**
	 * Frame count passed for every object and part sprite in loadGameObjects.
	 */
	public static int OBJECT_FRAMES = 7;
	public static Sprite[] sprGameObject,sprGameObjectPart;
	public static Sprite[] sprParticles;
	public static Sprite sprSplash;
	public static int iStartObject;
	/**
	 * Largest object frame width and height seen by loadGameObjects; they are never reset here, so
	 * they keep the maximum over all calls.
	 */
	public static int objectMaxW = 0;
	public static int objectMaxH = 0;
	public static int iWSplash,iHSplash;
	public static long lNewTime = 0;
	public static long lSaveTime = 0;
	/** Variable for time decrementing. */
	public static long iDecValue = 0L;
	/**
	 * Divisor chosen by setDecrementValue from the star count: 3000, 2000 or 1000.
	 */
	public static long lAllTimeUsed = 0L;
	/**
	 * Milliseconds gathered by decTimeCongrat since its last step; a step happens once it reaches
	 * 99.
	 */
	public static long lTimeCounter =0L;
	/**
	 * Milliseconds taken off lTime on each decTimeCongrat step; this is iDecValue times 100.
	 */
	public static long iDecTime = 0L;

	public static int iShiftStar1 = 0;
	/**
	 * Star divisors; a higher star count divides lTime by a larger value, which gives a smaller
	 * per-step value.
	 */
	public static int iThreeStarTime = 3000;
	public static int iTwoStarTime = 2000;
	public static int iOneStarTime = 1000;
	public static int iStarTimeInc = 100;
	public static File outputFile;
	/**
	 * Total ticks passed to decTimeCongrat while lTime was positive; nothing here resets it.
	 */
	public static long lAllTimeCounter = 0L;
	
	/**
	 * Pixels the menu buttons move, and pixels angleFinishMovement changes, on each update call.
	 */
	public static int iButtonSpeed = 50;
	public static int iListSpeed = 50;

	/**
	 * Picks Texts.iLanguage from the device "locale" property by its prefix, checked in the order
	 * en, de, fr, es, pt. A null locale or any other prefix leaves English, so "de_AT" gives
	 * LANG_DEUTSCH and "it_IT" gives LANG_ENGLISH.
	 */
	private static void setLang()
	{
		MyApplication.getSingleton().getDevice();
		String strDefaultLanguage = Device.getSingleton().getPropertyAsString("locale"); // "en"
		
		Texts.iLanguage = Texts.LANG_ENGLISH;
		
		if (strDefaultLanguage != null)
		{
			boolean bSupported=false;
			
			bSupported |= strDefaultLanguage.startsWith("en");
			if (bSupported) {
				Texts.iLanguage = Texts.LANG_ENGLISH;
			} else {
				bSupported |= strDefaultLanguage.startsWith("de");
				if (bSupported) {
					Texts.iLanguage = Texts.LANG_DEUTSCH;
				} else {
					bSupported |= strDefaultLanguage.startsWith("fr");
					if (bSupported) {
						Texts.iLanguage = Texts.LANG_FRANCAIS;
					} else {
						bSupported |= strDefaultLanguage.startsWith("es");
						if (bSupported) {
							Texts.iLanguage = Texts.LANG_ESPANOL;
						} else {
							bSupported |= strDefaultLanguage.startsWith("pt");
							if (bSupported) {
								Texts.iLanguage = Texts.LANG_PORTUGUES;
							}
						}
					}
				}
			}
		
		}
	}
	
	
	/**
	 * Chooses an image folder sized for the screen, then loads strResName from it.
	 */
	public static Image createImage(String strResName) {
		
		int iWfile ;
		int iHFile ;
		
		// On packages whose name contains ".nook" or ".kindle", the exact screen size names the
		// folder, the same way createSizeImage does.
		if (InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook") || 
				InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle") ) {
			iWfile = iScreenW;
			iHFile = iScreenH;
        } else 	if (iScreenW >= 600)
		{
			// Otherwise the width is rounded down to the nearest supported folder: a 540-wide
			// screen uses 480x800, and anything at least 600 wide uses 600x1024. Screens narrower
			// than 240 fall back to their exact size.
			iWfile = 600;
			iHFile = 1024;
		} else if (iScreenW >= 480) {
			iWfile = 480; 
			iHFile = 800;
		} else if (iScreenW >= 360) {
			iWfile = 360;
			iHFile = 640;
		} else if (iScreenW >= 240)
		{
			iWfile = 240;
			iHFile = 320;
		} else {
			iWfile = iScreenW;
			iHFile = iScreenH;
		}
		
		// Builds "/<w>x<h><resName>", so strResName must start with "/"; for example "/board.png"
		// on a 540-wide screen gives "/480x800/board.png".
		pStringBuffer.setLength(0); pStringBuffer.append("/"); pStringBuffer.append(iWfile); pStringBuffer.append("x"); pStringBuffer.append(iHFile); pStringBuffer.append(strResName);
		return new Image(pStringBuffer.toString());
	}

	/**
	 * Always uses the exact screen size as the folder, so a 720x1280 screen loads
	 * "/720x1280/splash.png". Only images that exist at every supported screen size can go through
	 * this path.
	 */
	public static Image createSizeImage(String strResName) {
		pStringBuffer.setLength(0); pStringBuffer.append("/"); pStringBuffer.append(iScreenW); pStringBuffer.append("x"); pStringBuffer.append(iScreenH); pStringBuffer.append(strResName);
		return new Image(pStringBuffer.toString());
	}
	
	
	
	/**
	 * Loads the initial resources: screen size, menu font, fonts and language.
	 */
	public static void loadInitialResources() {
		// The screen size must be read before any image is created, because both path builders
		// depend on it.
		DebugOutput.traceIn(100, "Resources", "loadInitialResources()");
		// screen size
		iScreenW = Application.getSingleton().getDevice().getScreen().getWidth();
		iScreenH = Application.getSingleton().getDevice().getScreen().getHeight();

		// Image.setImageConfig is global, so it decides the pixel format of every Image created
		// until the next call; here it covers only the menu font.
		if (iScreenW >= WSIZEBUFFER)
			Image.setImageConfig(Bitmap.Config.RGB_565);
		else
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
		
		pImgMenuFont = createImage("/font_menu.png");

		// Every later image defaults to ARGB_4444 until a load method switches the format again.
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		
		// initialize writing language table
		FontDef.loadFonts();
		
		// setLang runs after the fonts are loaded and fills in Texts.iLanguage.
		setLang();
			
		DebugOutput.traceOut(100, "Resources", "loadInitialResources()");
	}
	
	/**
	 * Loads the recources that are needed for splash screen.
	 */
	public static void loadSplashResources() {
		DebugOutput.traceIn(100, "Resources", "loadSplashResources()");
				
		// The same width threshold as loadInitialResources picks the format for the two
		// full-screen images. They load through createSizeImage, so they come from the exact
		// screen-size folder.
		if (iScreenW >= WSIZEBUFFER)
			Image.setImageConfig(Bitmap.Config.RGB_565);
		else
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
		
		pImgSplash = createSizeImage("/splash.png");
		pImgBck = createSizeImage("/bg.png");
		
		// The format goes back to ARGB_4444 so that later loads match what loadInitialResources
		// left behind.
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		
		DebugOutput.traceOut(100, "Resources", "loadSplashResources()");
	}

	/**
	 * Drops the splash and rotation images but keeps pImgBck, which paintBackground still draws
	 * afterward.
	 */
	public static void releaseSplashResources()
	{
		DebugOutput.traceIn(100, "Resources", "releaseSplashResources()");
		
		pImgSplash = null;
		pImgRotation = null;
		System.gc();		
		DebugOutput.traceOut(100, "Resources", "releaseSplashResources()");
	}
	
	/**
	 * Loads the menu table, the logo, the button images and the cup icons, then the pause menu
	 * images and every game object sprite. iHTable is set here and is required by
	 * countingForScrolling.
	 */
	public static void loadMenuResources()
	{
		DebugOutput.traceIn(100, "Resources", "loadMenuResources()");

        pSprTable = new Sprite(createSizeImage("/dcSkin.png"), 1, 3);
		iHTable = pSprTable.getHeight();
		iWTable = pSprTable.getWidth();
		// logotype
		pImgLogo = createImage("/I.png");

		pSprButtonIcons = new Sprite(createImage("/icons.png"), 13, 1);

        pImgScreenButtons = createImage("/buton.png");
		
		// cup sprite
		pSprCupsIcon = new Sprite(createImage("/menu_cups.png"), 3, 1);
		iHCupsIcon = pSprCupsIcon.getHeight();
		iWCupsIcon = pSprCupsIcon.getWidth();
		
		// prepare Sprites for curent menu
		loadPauseMenuResources();
		 // The game object sprites load with the menu, so releaseGameResources, which calls
		 // releaseGameObjects, is where they are dropped.
		 loadGameObjects();
		
		DebugOutput.traceOut(100, "Resources", "loadMenuResources()");
	}

	/**
	 * Nulls only the logo and the cup icon; the table, the button images and the game objects stay
	 * loaded.
	 */
	public static void releaseMenuResources()
	{
		DebugOutput.traceIn(100, "Resources", "releaseMenuResources()");

		// logotype
		pImgLogo = null;
		
        pSprCupsIcon = null;
		System.gc();
		DebugOutput.traceOut(100, "Resources", "releaseMenuResources()");
	}
	
	

	/**
	 * Each image loads only while its field is null, so calling this again reuses what
	 * loadMenuResources or loadPauseMenuResources already created.
	 */
	public static void loadStatusBarResources() {
		if (pSprStatusIcons == null) {
			pSprStatusIcons = new Sprite(createImage("/game_icons.png"), 3, 1);
			iWStatusIcons = pSprStatusIcons.getWidth();
			iHStatusIcons = pSprStatusIcons.getHeight();
		}
        if (pImgPauseButton == null) {
            pImgPauseButton = createImage("/pause.png");
        }
        if (pImgScreenButtons == null) {
            pImgScreenButtons = createImage("/buton.png");
        }
		if (pSprLives == null) {
			pSprLives = new Sprite(createImage("/lives.png"), 2, 1);
		}
		if (pImgBoard == null) {
			pImgBoard = createImage("/board.png");
			iWBoard = pImgBoard.getWidth();
			iHBoard = pImgBoard.getHeight();
			iPosXBoard = (iScreenW - iWBoard) >> 1;
			iPosYBoardShift = (pImgBoard.getHeight() - Texts.getFontHeight())>>1;
		}

		// A new three-slot array is created on every call, and prepareStatusBar then fills it.
		iGameLiveX = new int[3];

		// prepareStatusBar relies on the images above, on iYSliceArrows from loadGameResources,
		// and on sSliceCount in the final challenge.
		prepareStatusBar();
		
		
	}

	public static void releaseStatusBarResources() {
		
	}
	
	/**
	 * The board is reloaded on every call, and its size and centered x are recomputed, even when
	 * loadStatusBarResources already set them.
	 */
	public static void loadPauseMenuResources()
	{
		DebugOutput.traceIn(100, "Resources", "loadPauseMenuResources()");
		
		pImgBoard = createImage("/board.png");
		iPosXBoard = (iScreenW - pImgBoard.getWidth()) >> 1;
		iPosYBoardShift = (pImgBoard.getHeight() - Texts.getFontHeight())>>1;
		
		// menu icons
		pSprMenuIcons = new Sprite(createImage("/menu_icons.png"), 7, 1);
		iHMenuIcons = pSprMenuIcons.getHeight();
		iWMenuIcons = pSprMenuIcons.getWidth();
		
		iWBoard = pImgBoard.getWidth();
		iHBoard = pImgBoard.getHeight();
		
		DebugOutput.traceOut(100, "Resources", "loadPauseMenuResources()");
	
	}
	
	/**
	 * Fills sprGameObject with one sprite per type and sprGameObjectPart with two sprites per
	 * type, then loads the color splash and the four particle sprites.
	 */
	public static void loadGameObjects()
	{
		// Twice TYPE_COUNT slots: the part sprites for type i go in slots 2i and 2i+1.
		sprGameObjectPart = new Sprite[TYPE_COUNT*2];
		sprGameObject = new Sprite[TYPE_COUNT];
		sprParticles = new Sprite[4];
		
		String tmpStr;
		int i;
		
		iStartObject = 0;
		// iStartObject is set to 0 just before this loop, so the loop covers every type.
		for(i=iStartObject; i<TYPE_COUNT; i++)
		{
			tmpStr = "/" + objectFile[i] + ".png";
			sprGameObject[i] = new Sprite(createImage(tmpStr),OBJECT_FRAMES,1);
			
			// Keeps the running maximum object size across all types.
			if(sprGameObject[i].getWidth()>objectMaxW)
				objectMaxW = sprGameObject[i].getWidth();
			if(sprGameObject[i].getHeight()>objectMaxH)
				objectMaxH = sprGameObject[i].getHeight();
			
			

				// The last type gets no part images, so with 11 types slots 20 and 21 stay null.
				if(i<TYPE_COUNT-1)
				{
					tmpStr = "/" + objectFile[i] + "1.png";
					sprGameObjectPart[i*2] = new Sprite(createImage(tmpStr),OBJECT_FRAMES,1);
					tmpStr = "/" + objectFile[i] + "2.png";
					sprGameObjectPart[i*2+1] = new Sprite(createImage(tmpStr),OBJECT_FRAMES,1);
				}

		}

		sprSplash = new Sprite(createImage("/splash_color.png"),3,1);
		iWSplash = sprSplash.getWidth();
		iHSplash = sprSplash.getHeight();
		
		// Each of the four particle sprites has 13 frames.
		sprParticles[0] = new Sprite(createImage("/partikle.png"),13,1);
		sprParticles[1] = new Sprite(createImage("/partikle1.png"),13,1);
		sprParticles[2] = new Sprite(createImage("/partikle2.png"),13,1);
		sprParticles[3] = new Sprite(createImage("/partikle3.png"),13,1);

	}

	/**
	 * Nulls each slot and then the arrays themselves, so loadGameObjects must have run first or
	 * the first access throws a NullPointerException.
	 */
	public static void releaseGameObjects()
	{
		for(int i=0; i<TYPE_COUNT; i++)
		{
			sprGameObject[i] = null;
			sprGameObjectPart[i*2] = null;
			sprGameObjectPart[i*2 +1] = null;
		}
		sprSplash = null;
		sprGameObject = null;
		sprGameObjectPart = null;
		for (int i = 0; i < 4; i++)
			sprParticles[i] = null;

		sprParticles = null;
	}

	/**
	 * Loads the sprites used during play and records their sizes. It also allocates iYSliceArrows,
	 * which prepareStatusBar needs.
	 */
	public static void loadGameResources() {
		pSprStars = new Sprite(createImage("/stars.png"),7,1);
		pSprSliceArrows = new Sprite (createImage("/sipky.png"),1,2);
		iWSliceArrows = pSprSliceArrows.getWidth();
		iHSliceArrows = pSprSliceArrows.getHeight();
		// A fresh array on every call; prepareStatusBar fills all three entries.
		iYSliceArrows = new int[3];
		
		// The table and button icons are reloaded even if the menu already loaded them, and
		// releaseGameResources does not null them.
		pSprTable = new Sprite(createSizeImage("/dcSkin.png"), 1, 3);
		pSprButtonIcons = new Sprite(createImage("/icons.png"), 13, 1);
		
		pImgTransparency = Resources.createImage("/back_dark_transparent.png");
		pSprPizzaSlice = new Sprite(createImage("/pizza.png"),4,1);
		iHPizzaSlice = pSprPizzaSlice.getHeight();
		iWPizzaSlice = pSprPizzaSlice.getWidth();
		
		pSprBaloons = new Sprite(createImage("/baloons.png"),4,1);
		iHBaloons = pSprBaloons.getHeight();
		iWBaloons = pSprBaloons.getWidth();
		
		pSprBaloonsOff = new Sprite (createImage("/explosion.png"),5,1);
		iHBaloonsOff = pSprBaloonsOff.getHeight();
		iWBaloonsOff = pSprBaloonsOff.getWidth();
		
		pSprWindows = new Sprite(createImage("/windows.png"),3,2);
		iHWindows = pSprWindows.getHeight();
		iWWindows = pSprWindows.getWidth();
		
		pImgCombo = Resources.createImage("/combo.png");
		pSprComboValue = new Sprite (createImage("/3456X.png"),11,1);
		pImgNewLife = Resources.createImage("/1up.png");
		pImgBonus = Resources.createImage("/bonus.png");
		pSprSlice = new Sprite (createImage("/slash.png"),3,1);
		pImgLuigi = Resources.createImage("/lujgi.png");
		pImgPerfect = Resources.createImage("/perfect.png");

		pSprCups = new Sprite(createImage("/cups.png"), 3, 1);
		iHCups = pSprCups.getHeight();
		iWCups = pSprCups.getWidth();

		pSprChalengeIcons = new Sprite(createImage("/arcade_icons.png"),7,1);
		iHChalengeIcons = pSprChalengeIcons.getHeight();
		iWChalengeIcons = pSprChalengeIcons.getWidth();
	}

	/**
	 * Nulls each sprite loaded by loadGameResources except the table and the button icons, drops
	 * the game objects, and then requests a collection.
	 */
	public static void releaseGameResources() {
		DebugOutput.traceIn(100, "Resources", "releaseCommonGameResources()");

		pSprStars = null;
		pSprSliceArrows = null;
		pImgTransparency = null;
		pSprSlice = null;
		pSprPizzaSlice = null;
		pSprBaloons = null;
		pSprBaloonsOff = null;
		pSprWindows = null;
		pImgCombo = null;
		pSprComboValue = null;
		pImgNewLife = null;
		pImgBonus = null;
		pImgLuigi = null;
		pImgPerfect = null;
		pSprCups = null;
		pSprChalengeIcons = null;

		// This also drops the object sprites that loadMenuResources loaded, so the menu has to
		// load them again before they are needed.
		releaseGameObjects();
		
		System.gc();
		
		DebugOutput.traceOut(100, "Resources", "releaseCommonGameResources()");
	}
	
	/**
	 * Sizes a list in table rows and centers it vertically. iHTable must be nonzero, which means
	 * loadMenuResources has run.
	 */
	public static void countingForScrolling(int iHObject)
	{
		
		// Adds three rows to the rows the content needs. For example, content 130 high with rows
		// 40 high gives 130/40+3 = 6 rows, which is 240 pixels.
		iHListCounter = (iHObject/iHTable + 3); 
		// top position of the list
		iPosYList = (iScreenH  - (iHListCounter * iHTable))>>1;
		
	}
	
	/**
	 * Returns the top y that centers a block iHeight tall inside the list. With the list at 280, 6
	 * rows of 40 and a block 100 tall, the result is 280 + (240-100)/2 = 350.
	 */
	public static int getTextPosition(int iHeight)
	{
		return iPosYList +
		((iHListCounter * iHTable - iHeight) >> 1);
	}
	
	/**
	 * Sets up the list clip animation; it needs countingForScrolling to have run first and
	 * pImgBoard to be loaded.
	 */
	public static void prepareListScrolling()
	{
		// A zero top or a zero row count is taken to mean the list was never measured, and the
		// method returns without changing anything.
		if((iPosYList == 0) || (iHListCounter == 0))
		{
			DebugOutput.trace(100, "Resources","can not prepareListScrolling(), try use countingForScrolling before");
			return;
		}
		// The clip limit is the list top minus half the board height.
		iPosYShiftList = iPosYList  - (pImgBoard.getHeight() >> 1);
		angleFinishMovement = 0;
		bListOut = false;		
	}
	
	/**
	 * Starts the clip at half-height iPosYShiftList. From then on updateList raises
	 * angleFinishMovement by iListSpeed on each frame.
	 */
	public static void resetListAnimation()
	{
		// start animation
		bListOut = true;
		angleFinishMovement = - iPosYShiftList;
	}
	
	public static void paintListAnimation(Graphics g)
	{
		int iTmpY;
		// The half-height of the clip band is the negated animation value. While it is at most
		// iPosYShiftList, only a band of twice that height centered on the screen is visible;
		// larger values set no clip.
		int iPaintObjectH = -angleFinishMovement;
		// For example, with iPosYShiftList 240, the band starts 480 tall after resetListAnimation,
		// and after two updates at 50 its half-height is 140, so it is 280 tall.
		if(iPaintObjectH<=iPosYShiftList)
		{
			g.setClipRegion(0,(iScreenH>>1) - iPaintObjectH,iScreenW,iPaintObjectH<<1);
			
		}
		iTmpY = iPosYList ;
		// paint background of the list
		paintSprite(g, pSprTable , 0 ,0,iTmpY);
		iTmpY += pSprTable.getHeight();
		// Frame 0 is the top edge and frame 1 is repeated iHListCounter-1 times. With the bottom
		// frame 2 added, iHListCounter+1 rows are drawn in all.
		for(int i =1 ; i< iHListCounter; i++)
		{
			paintSprite(g, pSprTable , 1 ,0,iTmpY);
			iTmpY += pSprTable.getHeight();
		}
		paintSprite(g, pSprTable , 2 ,0,iTmpY);
	}

	
	public static void paintLeftButton(Graphics g, String strCaption)
	{
		//Shape
		int iW = iScreenW/5 * 2;
		// The bar is two fifths of the screen width, rounded down by integer division (480 gives
		// 192), and one font line tall, at the bottom left.
		int iH = Texts.getFontHeight();
		int iX = 0;
		int iY = iScreenH - iH;
		g.setColor(255);
		g.fillRect(iX,iY,iW,iH);
		
		//Text
		int iTextW = Texts.getTextWidth(strCaption);
		// The caption is centered horizontally in the bar and sits on its top edge.
		int iDspX = (iW - iTextW) / 2;
		Texts.drawTextAtPos(g,iX+iDspX,iY,strCaption);
	}
	/**
	 * Treats a touch as a hit when it falls in the bottom-left area the size of the button image
	 * plus offset. With an 80x60 image, offset 10 and a screen 800 tall, that means y >= 730 and x
	 * <= 90.
	 */
	public static boolean pressedLeftButton(int iPointerX, int iPointerY,  int offset)
	{
		boolean bPressed=false;
		System.out.println("pressedLeftButton?");
			//OffSet
		int iW = Resources.pImgScreenButtons.getWidth() + offset;
		int iH = Resources.pImgScreenButtons.getHeight() + offset;
		int iY = iScreenH - iH;
		// Only the top and right edges are tested; the screen itself bounds the other two.
		if((iPointerY >= iY) && (iPointerX <= iW))
		{
			System.out.println("YES");
			bPressed = true;
		}
		return bPressed;
	}
	
	/**
	 * Mirrors paintLeftButton against the right edge: the bar starts at iScreenW minus two fifths
	 * of the width.
	 */
	public static void paintRightButton(Graphics g, String strCaption)
	{
		//Shape
		int iW = iScreenW/5 * 2;
		int iH = Texts.getFontHeight();
		int iX = iScreenW - iW;
		int iY = iScreenH - iH;
		g.setColor(255);
		g.fillRect(iX,iY,iW,iH);
		
		//Text
		int iTextW = Texts.getTextWidth(strCaption);
		int iDspX = ( iW - iTextW) / 2;
		Texts.drawTextAtPos(g,iX + iDspX,iY,strCaption);
	}
	/**
	 * Mirrors pressedLeftButton in the bottom-right corner, with the margin fixed at 10 pixels.
	 */
	public static boolean pressedRightButton(int iPointerX, int iPointerY)
	{
		boolean bPressed=false;
		System.out.println("pressedRightButton?");
		int offset = 10;
			//OffSet
		int iW = Resources.pImgScreenButtons.getWidth() + offset;
		int iH = Resources.pImgScreenButtons.getHeight() + offset;
		int iX = iScreenW - iW;
		int iY = iScreenH - iH;
		
		// A hit needs the touch at or below the top edge and at or right of the left edge of the
		// enlarged area.
		if((iPointerY >= iY) && (iPointerX >= iX))
		{
			System.out.println("YES");
			bPressed = true;
		}
		return bPressed;
	}
	
	/**
	 * Instruction text starts one table row below the list top and at the left screen edge.
	 */
	public static void prepareInstruction()
	{
		iPosYInstr = iPosYList + iHTable;
		iPosXInstr = 0;
	}
	
	/**
	 * The frame and position stay set on the sprite after painting, so a sprite shared between
	 * callers keeps the last values used.
	 */
	public static void paintSprite(Graphics g,Sprite spr, int iFrame, int x, int y)
	{
		spr.setFrame(iFrame);
		spr.setPosition(x,y);
		spr.paint(g);
	}
	
	
	/**
	 * Going by the code, the horizontal argument drives setVerticalFlip and the vertical argument
	 * drives setHorizontalFlip.
	 */
	public static void paintSpriteWithRotation(Graphics g,Sprite spr, int iFrame, int x, int y, boolean horizontal , boolean vertical){
		spr.setFrame(iFrame);
		spr.setPosition(x,y);
		spr.setVerticalFlip(horizontal);
		spr.setHorizontalFlip(vertical);
		spr.paint(g);
		// Both flips are cleared after painting, so later paintSprite calls on the same sprite
		// draw it unflipped.
		spr.setVerticalFlip(false);
		spr.setHorizontalFlip(false);
		
	}
	
	
	/**
	 * Nine-slice painter. The sprite frames form a 3x3 grid: 0-2 are the top row, 3-5 the middle
	 * and 6-8 the bottom; a sprite of 3 frames, as the table, has one frame a row. With iHCount 1
	 * only the top row is painted.
	 */
	public static void paintSpriteLayer(Graphics g, Sprite spr, int x, int y, int iWCount, int iHCount){
		// Number of frames in each of the three row bands: 9 frames give 3, so the bottom row
		// starts at frame 6; 3 frames give 1.
		int iRowFrames = spr.getFramesCount() / 3;
		for (int i=0 ; i < iHCount ;i ++){
			if(i==0){
				paintLongSprite(g,  spr, x, y, iWCount, 0);
			}
			else if (i==iHCount-1){
				paintLongSprite(g,  spr, x, y, iWCount, 2 * iRowFrames);
			}
			else 
				paintLongSprite(g,  spr, x, y, iWCount, iRowFrames);
			// Rows stack downward by one frame height while x stays fixed, so iHCount rows span
			// iHCount times the sprite height.
			y+=spr.getHeight();
		}
		
	}

	/**
	 * Left, middle and right pieces start at StartLayer; a sprite of 3 frames has one piece a row,
	 * repeated. With Count 1 only the left piece is drawn, and with Count 0 nothing is drawn.
	 */
	public static void paintLongSprite(Graphics g,Sprite spr, int x, int y, int Count, int StartLayer){
		// Frame offset between the left, middle and right pieces: 1 for a 9-frame sprite, and 0
		// for fewer than 9 frames.
		int iPieceStep = spr.getFramesCount() / 9;
		for(int j =0 ; j < Count; j++ ){
			if(j==0)
				paintSprite(g,spr, StartLayer,x,y);
			else if (j == Count-1)
				paintSprite(g,spr, StartLayer+2*iPieceStep,x,y);
			else 
				paintSprite(g,spr, StartLayer+iPieceStep,x,y);
			// Pieces sit side by side one frame width apart, so a row spans Count frame widths.
			x+=spr.getWidth();
		}
	}
	

 
	/**
	 * Places the menu table by MenuAnimation.iState: state 1 slides it down from a full table
	 * height above the screen by shift, state 2 moves it up from iMenuTableY by shift, and any
	 * other state uses y 0.
	 */
	public static void paintMenuTableBackground(Graphics g, int shift){
		int actPositionY = 0;
		// For example, 5 rows of 40 and shift 60 give -200+60 = -140.
		if(MenuAnimation.iState == 1){
			actPositionY = -hCountMenuTable*pSprTable.getHeight()+shift;
		}
		if(MenuAnimation.iState == 2){
			actPositionY = iMenuTableY-shift;
		}
		// While the animated y has not passed iMenuTableY, the table is drawn there. Once it goes
		// past, the state is reset to 0 and the table is drawn at rest at iMenuTableY.
		if(iMenuTableY>=actPositionY)
			paintSpriteLayer(g, pSprTable, iMenuTableX, actPositionY, wCountMenuTable, hCountMenuTable);
		else{
			MenuAnimation.iState = 0;
			paintSpriteLayer(g, pSprTable, iMenuTableX, iMenuTableY, wCountMenuTable, hCountMenuTable);
		}
	}
     
	/**
	 * Y positions of the three slice arrows, allocated in loadGameResources and set in
	 * prepareStatusBar.
	 */
	public static int iYSliceArrows[];
	
	/**
	 * Prepares the positions of the status bar items, the lives and the slice arrows.
	 */
	public static void prepareStatusBar()
	{
		DebugOutput.traceIn(100, "Resources", "prepareStatusBar");
		
		// The status board is centered horizontally, a quarter of its own height below the top of
		// the screen.
		iPosXStatusBoard = (iScreenW - iWBoard) >> 1;
		iPosYStatusBoard = iHBoard >> 2;

		int iGap = 3;
		// In challenge mode the three lives are centered as a row in the bottom button row: the
		// middle life is at screen center and its neighbors sit one life width plus a 3-pixel gap
		// to each side. A 480-wide screen with 40-wide lives gives x 177, 220 and 263.
		if(iGameType == GT_CHALLENGE)
		{
			// more lives
			iGameLiveY = iScreenH - Resources.pImgScreenButtons.getHeight() - BUTTON_OFFSET + ((Resources.pImgScreenButtons.getHeight()-Resources.pSprLives.getHeight())>>1);
			// middle live in the center of the screen
			iGameLiveX[1] = ((iScreenW - Resources.pSprLives.getWidth())>>1) ;
			
			// left live position
			iGameLiveX[0] = iGameLiveX[1]- Resources.pSprLives.getWidth() - iGap ;
			// right live position
			iGameLiveX[2] = iGameLiveX[1] + Resources.pSprLives.getWidth() + iGap;

		}
		else
		{
			// corner position
			iGameLiveY = iScreenH - Resources.pSprLives.getHeight() - BUTTON_OFFSET;
			

			// Otherwise the lives start half a life width from the left edge and step by width
			// plus gap, so 40-wide lives sit at x 20, 63 and 106, just above the bottom margin.
			iGameLiveX[0] = Resources.pSprLives.getWidth()>>1;
			iGameLiveX[1] = iGameLiveX[0] + Resources.pSprLives.getWidth() + iGap ;
			iGameLiveX[2] = iGameLiveX[1] +Resources.pSprLives.getWidth() + iGap ;

		}
		
		// The arrows are centered on the quarter, half and three-quarter lines of the screen
		// height. A screen 800 tall with arrows 60 tall gives y 170, 370 and 570.
		iKeySlice = iScreenH>>2;
		iYSliceArrows[0] = iKeySlice - (Resources.iHSliceArrows >> 1);
		iYSliceArrows[1] = ((iKeySlice<<1) )- (Resources.iHSliceArrows >> 1);
		iYSliceArrows[2] = ((iKeySlice * 3 )) - (Resources.iHSliceArrows >> 1);
		
		// Icons are inset by a quarter of their width from the board edges, and the texts are
		// centered vertically on the board.
		int iShiftXIcon = (iWStatusIcons >> 2);
		iPosYStatusIcons = iPosYStatusBoard + ((iHBoard - iHStatusIcons) >> 1);
		iPosXStatusLeftIcon = iPosXStatusBoard + iShiftXIcon;
		iPosXStatusRightIcon = iPosXStatusBoard + iWBoard - iWStatusIcons - iShiftXIcon;
		iPosYStatusText = iPosYStatusBoard + ((iHBoard - Texts.getFontHeight()) >> 1);
		iPosXStatusTimeText = iPosXStatusLeftIcon + iWStatusIcons + iShiftXIcon;
		// The right text is placed so that it ends a quarter icon width before the right icon; its
		// x comes from the width of the best-score string.
		sBestScore = Integer.toString(Profile.iBestScore);
		iPosXStatusSlicedText = iPosXStatusRightIcon - iShiftXIcon - Texts.getTextWidth(sBestScore);
		
		if(iGameType == GT_CHALLENGE)
		{
			// Challenge mode measures the round count instead, and the final challenge measures
			// sSliceCount, which must already be set.
			iPosXStatusSlicedText = iPosXStatusRightIcon - iShiftXIcon - Texts.getTextWidth(Integer.toString(ScreenGame.iChallengeRoundCount));
			if(ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_FINAL)
				iPosXStatusSlicedText = iPosXStatusRightIcon - (iWStatusIcons >> 2) - Texts.getTextWidth(sSliceCount);
		}
		
		// The score text starts at "0" on each setup.
		sScore = Integer.toString(0);
	
		// This needs pImgPauseButton, which is loaded in loadStatusBarResources.
		prepareRightGameButton();
		DebugOutput.traceOut(100, "Resources", "prepareStatusBar");
	}
	
	public static void paintStatusBar(Graphics g)
	{
		pImgBoard.drawAtPoint(g, iPosXStatusBoard, iPosYStatusBoard);
		// Arcade shows the score and the best score with icon frames 2 and 1. Every other game
		// type shows sTime and sSliceCount with icon frames 0 and 2.
		if(iGameType == GT_ARCADE)
		{
			paintSprite(g, pSprStatusIcons, 2, iPosXStatusLeftIcon , iPosYStatusIcons);
			paintSprite(g, pSprStatusIcons, 1, iPosXStatusRightIcon , iPosYStatusIcons);
			Texts.drawTextAtPos(g, iPosXStatusTimeText, iPosYStatusText , sScore);
			
			Texts.drawTextAtPos(g, iPosXStatusSlicedText, iPosYStatusText,sBestScore);
		}
		else
		{
			paintSprite(g, pSprStatusIcons, 0, iPosXStatusLeftIcon , iPosYStatusIcons);
			paintSprite(g, pSprStatusIcons, 2, iPosXStatusRightIcon , iPosYStatusIcons);
			Texts.drawTextAtPos(g, iPosXStatusTimeText, iPosYStatusText , sTime);
			Texts.drawTextAtPos(g, iPosXStatusSlicedText, iPosYStatusText , sSliceCount);
		}			
		// The pause button and the lives are drawn last, over the board.
		paintRightGameButton(g, 0);
		paintLifes(g);
	}
	public static void paintFlashScreen(Graphics g, boolean allArea){
		int x = 0, y = 0;
		// Tiles the translucent image from the top-left corner at its own size until the screen is
		// covered; the last row and column can run past the screen edges.
		for( y =0 ; y < iScreenH; y+=pImgTransparency.getHeight() )
			for(x =0 ; x < iScreenW; x+= pImgTransparency.getWidth() )
				pImgTransparency.drawAtPoint(g, x, y);
	}
	
	/**
	 * Bumps the move count and refreshes its padded text.
	 */
	public static void incrementMove(){
		iCountMove++;
		intToStringMove();
	}
	
	/**
	 * Takes one second off and clamps at 0. It returns true once no time is left, so 500 ms left
	 * gives 0 and true.
	 */
	public static boolean decrementTime(){
		
		lTime-=1000;
		if(lTime<0)
			lTime = 0;
		convertTime();
		return (lTime<=0);

	}	
	/**
	 * Adds ten seconds and refreshes sTime.
	 */
	public static void incrementTime(){
		lTime+=10000;
		convertTime();
	}

	/**
	 * Three stars at 15 s or more, two at 10 s or more, otherwise one; this method never returns
	 * NO_STAR or STAR_NULL.
	 */
	public static int getStars(){
		
		return  (lTime >= 15000) ? STAR_THREE : (lTime >= 10000) ? STAR_TWO : STAR_ONE;
	}
	
	/**
	 * Sets the per-step value for counting down the remaining time. For any star value other than
	 * one, two or three, lAllTimeUsed keeps its previous value.
	 */
	public static void setDecrementValue(int iStars)
	{
		if (iStars == STAR_THREE)
			lAllTimeUsed = iThreeStarTime;
		else if (iStars == STAR_TWO)
			lAllTimeUsed = iTwoStarTime;
		else if (iStars == STAR_ONE)
			lAllTimeUsed = iOneStarTime;

		// With 12000 ms left and two stars: 12000/2000 = 6, each step takes 600 ms, and the count
		// runs for 20 steps.
		iDecValue = lTime / (lAllTimeUsed);
		iDecTime = iDecValue * 100L;
		DebugOutput.traceNoIndent(100, "Resources", "iDecValue:" + iDecValue);
		lTimeCounter = 0L;
	}
	public static int decTimeCongrat(long lTick)
	{
		// Returns -1 when no time is left, 0 between steps, and iDecValue on each step.
		if (lTime <= 0)
			return -1;
		
		lAllTimeCounter += lTick;
 			lTimeCounter += lTick;
 			// Steps happen at most once every 99 ms of ticks.
 			if (lTimeCounter < 99)
				return 0;
			
			// The counter resets to 0 rather than carrying over the surplus, so each step needs at
			// least 99 ms of new ticks.
			lTimeCounter =0L;
			lTime -= iDecTime;
			if(lTime<0)
				lTime = 0;
			convertTime();
			return (int)iDecValue;
 			
	}
	
    /**
     * Sets the remaining milliseconds and refreshes sTime.
     */
    public static void setTime(long dTime) 
    {
        lTime = dTime;
        convertTime();
    	
    }
    public static void convertTime()
	{
		
		// Only the seconds within the current minute are shown: 75500 ms gives 15, and 9000 ms
		// gives "9" with no padding.
		long lRest = (lTime % 60000)/1000;
		StringBuffer sBuff = new StringBuffer();
		sBuff.append(Long.toString(lRest) );
		
		sTime = sBuff.toString();
	}
	
	/**
	 * Pads the move count to three digits: 7 becomes "007" and 42 becomes "042"; four or more
	 * digits are used as they are.
	 */
	public static void intToStringMove(){
		String sTmp;
		sTmp = Integer.toString(iCountMove);
		StringBuffer sBuff = new StringBuffer();
		switch (sTmp.length()){
		case 1: 
			sBuff.append("00").append(sTmp);
			break;
		case 2:
			sBuff.append("0").append(sTmp);
			break;
		default:
			sBuff.append(sTmp);
		}
				
		sCountMove = sBuff.toString();
	}
	
	/**
	 * Needs pImgBck from loadSplashResources, which releaseSplashResources keeps.
	 */
	public static void paintBackground(Graphics g){
		pImgBck.drawAtPoint(g, 0, 0);
	}
	
	/**
	 * Draws frame 0 in the first iPlayerLife slots and frame 1 in the rest of the three; it needs
	 * prepareStatusBar to have filled iGameLiveX.
	 */
	public static void paintLifes(Graphics g){

		int i = 0;
		for(; i< iPlayerLife;i++)
			paintSprite(g, pSprLives, 0,iGameLiveX[i] , iGameLiveY);
		
		for( i = iPlayerLife ; i< 3; i++)
			paintSprite(g,pSprLives,1, iGameLiveX[i],iGameLiveY);
		
	}

	
	//-----------------------------------------------------------------------------
	//                                        U P D A T E 
	//-----------------------------------------------------------------------------
	public static void update()
	{
		// Advances the button slide and then the list clip by one frame each.
		updateButtons();
		updateList();
	}
	public static void updateButtons()
	{
		// While bButtonOut is set, the two buttons move apart by iButtonSpeed on each call, with
		// no limit.
		if((bButtonOut == true))
		{
			iPosXShiftRightButton += iButtonSpeed;
			iPosXShiftLeftButton -= iButtonSpeed;
		}
		else 
			if((iPosXShiftRightButton > 0))
			{
				// Otherwise both move back to rest at 0 and are clamped there. Starting from 83
				// and -83 at speed 50, they read 33 and -33 after one call, then 0 and 0.
				iPosXShiftRightButton -= iButtonSpeed;
				if(iPosXShiftRightButton < 0)
					iPosXShiftRightButton = 0;
				// The left button is only moved while the right one is still out;
				// prepareRightAndLeftButtons starts the two at equal and opposite shifts.
				if((iPosXShiftLeftButton < 0))
				{
					iPosXShiftLeftButton += iButtonSpeed;
					if(iPosXShiftLeftButton > 0)
					iPosXShiftLeftButton = 0;
				}
				else
					iPosXShiftLeftButton = 0;
			}
			else
				iPosXShiftRightButton = 0;	
	}
	
	/**
	 * angleFinishMovement grows while bListOut is set and shrinks otherwise; paintListAnimation
	 * turns it into the clip height.
	 */
	public static void updateList()
	{
		if(bListOut)
			angleFinishMovement += iListSpeed;
		else
			angleFinishMovement -= iListSpeed;
	}
	//-----------------------------------------------------------------------------
	//                                    B U T T O N S 
	//-----------------------------------------------------------------------------
	public static void prepareRightGameButton()
	{
		// The pause button sits flush in the bottom-right corner, with no margin.
		DebugOutput.traceIn(100, "Resources", "prepareRightGameButton");
		
		iRightGameButtonX = iScreenW - pImgPauseButton.getWidth();
		iRightGameButtonY = iScreenH - pImgPauseButton.getHeight();
		
		DebugOutput.traceOut(100, "Resources", "prepareRightGameButton");
	
	}

	public static void preparePQButtons()
	{
		
	}

	
	/**
	 * Positions the two bottom menu buttons BUTTON_OFFSET from the screen edges, centers each icon
	 * in its button, and starts both buttons fully off-screen.
	 */
	public static void prepareRightAndLeftButtons()
	{
		int wButton = pImgScreenButtons.getWidth();
		int hButton = pImgScreenButtons.getHeight();
		int wIcon = pSprButtonIcons.getWidth();
		int hIcon = pSprButtonIcons.getHeight();
		
		iRightButtonX = iScreenW - wButton - BUTTON_OFFSET;
		iRightButtonY = iScreenH - hButton - BUTTON_OFFSET;
		
		iLeftButtonX = 0 + BUTTON_OFFSET;
		iLeftButtonY = iScreenH - hButton - BUTTON_OFFSET;
		
		// Centering uses half the size difference, so a 20-pixel wider button puts the icon 10
		// pixels in.
		iRightButtonIconX = iRightButtonX + ((wButton - wIcon ) >> 1);
		iRightButtonIconY = iRightButtonY + ((hButton - hIcon) >> 1);
		iLeftButtonIconX = iLeftButtonX + ((wButton - wIcon ) >> 1);
		iLeftButtonIconY = iLeftButtonY + ((hButton - hIcon) >> 1);
		
		// With these shifts the right button starts at x iScreenW and the left at x minus the
		// button width. bButtonOut is false, so updateButtons slides them in.
		iPosXShiftRightButton = BUTTON_OFFSET + wButton ;
		iPosXShiftLeftButton = -iPosXShiftRightButton;
		bButtonOut = false;
	}
	
	public static void paintRightGameButton(Graphics g,int ibutSprite)
	{
		pImgPauseButton.drawAtPoint(g, iRightGameButtonX, iRightGameButtonY);
	}

	/**
	 * Draws the button image and its icon frame at the same horizontal shift, so they move
	 * together.
	 */
	public static void paintRightMenuButton(Graphics g,int ibutSprite)
	{
		pImgScreenButtons.drawAtPoint(g, iRightButtonX+iPosXShiftRightButton,iRightButtonY );

		paintSprite(g,pSprButtonIcons, ibutSprite,iRightButtonIconX+iPosXShiftRightButton,iRightButtonIconY);
	}

	public static void paintLeftMenuButton(Graphics g,int ibutSprite)
	{
		pImgScreenButtons.drawAtPoint(g, iLeftButtonX+iPosXShiftLeftButton,iLeftButtonY);
		paintSprite(g,pSprButtonIcons, ibutSprite,iLeftButtonIconX+iPosXShiftLeftButton,iLeftButtonIconY);
	}

	/**
	 * Splits strText into lines no wider than the screen minus a 7-pixel margin on each side (480
	 * gives 466), using the Texts font, and stores them in vecMultipleLines.
	 */
	public static void prepareMultiLineText(String strText)
	{
		String strHint = strText;
		int i = Resources.iScreenW - ((Resources.iScreenW*2)/5);
		int iPageWidth = Resources.iScreenW - (7*2) ;
		vecMultipleLines =  Texts.separateText(strHint, iPageWidth);
	}

	/**
	 * Same split and same target as prepareMultiLineText.
	 */
	public static void prepareMultiLineTitleText(String strText)
	{
		String strHint = strText;
		int i = Resources.iScreenW - ((Resources.iScreenW*2)/5);
		int iPageWidth = Resources.iScreenW - (7*2) ;
		vecMultipleLines =  Texts.separateText(strHint, iPageWidth);
	}
	
	/**
	 * Splits with the given width instead of the screen-derived one.
	 */
	public static void prepareMultiLineTitleText(String strText,int width)
	{
		vecMultipleLines =  Texts.separateText(strText, width);
	}
	
	
	
	/**
	 * Splits with TextsDescription and stores the result in vecMultipleLinesDescription, which
	 * paintMultilineTextInTable reads.
	 */
	public static void prepareMultiLineDescriptionText(String strText)
	{
		String strHint = strText;
		int i = Resources.iScreenW - ((Resources.iScreenW*2)/5);
		int iPageWidth = Resources.iScreenW - (7*2) ;
		vecMultipleLinesDescription =  TextsDescription.separateText(strHint, iPageWidth);
	}
	
	/**
	 * Same as the one-argument version, but with the given width.
	 */
	public static void prepareMultiLineDescriptionText(String strText,int width)
	{
		vecMultipleLinesDescription =  TextsDescription.separateText(strText, width);
	}
	
	/**
	 * Draws the description lines centered on the screen both ways.
	 */
	public static void paintMultilineTextInTable(Graphics g)
	{
		String strText;
		int iPosX;
		int iPosY;
		int iItemW;
		int iLineItemH, iSize;
		
		// Line height comes from TextsDescription, while widths are measured and text is drawn
		// with Texts.
		iLineItemH = TextsDescription.getFontHeight();
		iSize  =vecMultipleLinesDescription.size();
		// The block is sized as two lines more than the text, so the text starts one line height
		// below the block top.
		int iHeight =  iLineItemH*(iSize+2);
		
		int i = Resources.iScreenW/10;
		
		iPosY = (Resources.iScreenH - iHeight) / 2;
		int iPosYEnd = iPosY + iHeight;
		
		iPosY += (iHeight - iSize*iLineItemH) / 2;
		for(int iLine=0; iLine<iSize; iLine++)
		{
			strText = (String)(vecMultipleLinesDescription.elementAt(iLine));
			iItemW = Texts.getTextWidth(strText);
			iPosX = (Resources.iScreenW - iItemW) / 2;
			
			Texts.drawTextAtPos(g, iPosX, iPosY, strText);
			iPosY += iLineItemH;
		}
	}
	
	/**
	 * Sets the start point that later dda calls move from.
	 */
	public static void setDda(int iPosXStart, int iPosYStart)
	{
		startX = iPosXStart;  
		startY = iPosYStart;  	
	}
		
	
	public static int getDdaPosX() {
		return startX;
	}

	public static int getDdaPosY() {
		return startY;
	}
	
	/**
	 * Advances the point stored by setDda one step toward dest. The step is deltaX*2^shift/count
	 * on the major axis, so it moves about 2^shift pixels along the longer axis. For example, with
	 * shift 2 and delta (40,10) the step is (4,1). It moves while either axis still differs, and
	 * it snaps to dest when the remaining distance on both axes is at most one step.
	 */
	public static void dda(int destX, int destY, int shift)
	{
	int deltaX = destX - startX; 
	int deltaY = destY - startY;      
	int xAdd = 0, yAdd =0;
	
	// count is the larger absolute delta; on a tie the y delta is used, which has the same size.
	int count ; //the number of pixels to be plotted

	if ( Math.abs(deltaX) > Math.abs(deltaY) ) //determine the number of pixels (count)
		count = Math.abs(deltaX);
	else
		count = Math.abs(deltaY);

	// When the point already equals dest, count is 0 and this guard skips the division; both steps
	// stay 0, and the snap below leaves the point at dest.
	if((startX != destX) || (startY != destY))
	{
		// Integer division truncates, so short minor-axis deltas can round to 0, e.g. delta (40,5)
		// with shift 1 gives yAdd 0; it grows as the longer delta shrinks.
		xAdd = (((deltaX << shift) << shift )  / (count << shift)); //the x and y axis increment values
		yAdd = (((deltaY << shift ) << shift ) / (count << shift));
	}
	  
	// The point moves by one step on each call, so reaching dest takes repeated calls.
	startX = startX + xAdd;
	startY = startY + yAdd;
	

	// With delta (3,1) and shift 2 the step is (4,1), which covers both axes, so the point lands
	// exactly on dest instead of overshooting.
	if((Math.abs(deltaX) <= Math.abs( xAdd)) && (Math.abs(deltaY) <= Math.abs( yAdd)))        //the final pixel has been reached
	{
		startX = destX;
		startY = destY;
	}
	}


}
