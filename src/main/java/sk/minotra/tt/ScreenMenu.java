/*
 * Runs the front-end menu screen as a state machine on the static iMode. update, paintScreen,
 * keyPressed and pointerPressed each switch on it to load resources or to show the main menu, the
 * Arcade/Challenge submenu, About, Instructions or a quit prompt. A screen change stores the
 * target in iNextMode and starts MenuAnimation.closeMenu(this). onMenuClosed then copies iNextMode
 * into iMode and calls the matching prepare method, which rebuilds pMenuSystem's items and opens
 * the menu again. Touches on soft buttons become synthetic key presses through the shared pKey,
 * and the Instructions text scrolls through static offsets shared by the drag, momentum, key and
 * arrow code.
 */
package sk.minotra.tt;

import simple.core.Application;
import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

/**
 * Serves as its own item activator, item renderer and animation listener; updateModeLoadingRes
 * registers it with MenuSystem for the first two, and it passes itself to openMenu, closeMenu and
 * shiftMenu.
 */
public class ScreenMenu implements IScreen, IMenuItemActivator,
		IMenuItemRenderer, IMenuAnimationListener {
	/**
	 * True until the first resource load has run; every later load sets MyApplication.bLoading and
	 * repaints once before building the menu.
	 */
	public static boolean bFirstTime = true;
	/**
	 * Current screen state, one of the MODE_ constants; it is static, and the constructor sets it
	 * back to MODE_LOADINGRES for each new instance.
	 */
	public static int iMode;

	/**
	 * Positions of the main-menu items in pMenuSystem, assigned 0 to 3 by prepareMainMenuItems in
	 * the order the items are added.
	 */
	int MI_ABOUT;

	int MI_INSTRUCTIONS;

	int MI_PLAY;

	int MI_QUIT;

	int MI_SOUND;

	int iModeState;
	int iModeStateOffsetActual;
	int iModeStateOffsetDest;
	int iModeStateOffsetInc;
	int iNavigationArrowLeftPosX;
	int iNavigationArrowLeftPosY;
	int iNavigationArrowLeftSize;
	
	
	int iNavigationArrowRightPosX;
	int iNavigationArrowRightPosY;
	int iNavigationArrowRightSize;

	/**
	 * Mode that onMenuClosed enters; it is set before each closeMenu call.
	 */
	public int iNextMode;

	private int iyTableName;

	String strExternalURL;

	public int yDrag;

	/**
	 * Drag and momentum state for the Instructions text: moveTableY is the last pointer y,
	 * moveTableAcc the last per-step move that runInstruction keeps applying, and tableAccDec how
	 * much that move loses per update.
	 */
	public static boolean instructionReleased = true;

	public static int moveTableY = 0;

	public static int moveTableAcc = 0;

	public static int tableAccDec = 2;

	private static int iHInstrText;
	
    /**
     * Visible height of the instruction list, iHTable rows times iHListCounter, set by
     * prepareInstructions; the scroll range of tableMove is [-(iHInstrText - iTableHeight), 0].
     */
    private static int iTableHeight; 
    
    public static int iSelectedSetMenuWCount;
	public static int iSelectedSetMenuHCount;
	
	private static int textOffsetY;
	/**
	 * When set, loading opens the Arcade/Challenge submenu instead of the main menu.
	 */
	public static boolean bStartGame = false;
	
	
	final int MODE_VOID = 0;
	final int MODE_LOADINGRES = 1;
	final int MODE_MENU = 2;
	final int MODE_ABOUT = 3;
	final int MODE_INSTRUCTIONS = 4;

	final int MODE_ACHIEVEMENTS = 5;
	final int MODE_GAME = 6;
	
	final int MODE_START = 7;
	final int MODE_QUIT = 9;
	
	final int MI_MUSIC = 0;
	final int MI_VIBRATIONS = 1;
	final int MI_BACK = 2;
	
	public static int SM_ARCADE;
	public static int SM_CHALLENGE;
	
	int iSelectedMenuItem = 0;
	
	/**
	 * Largest sideways slide, in pixels, of the highlighted board in renderMenuItem.
	 */
	int iStrechMenu = 4;

	/**
	 * False while the highlighted board slides out, true while it slides back.
	 */
	boolean bFinishMove = false;

	MenuSystem pMenuSystem = null;

	MyApplication pMyApplication = null;

	int iTotalInstructionsPages = 4;

	public boolean isLeftActive = true;
	
	/**
	 * Touch-mode scroll offset of the instruction text; 0 is the top and it goes negative as the
	 * text moves up.
	 */
	public static int tableMove = 0;
	
	/**
	 * Index of the board that renderMenuItem currently slides; bIncrement gives the direction the
	 * effect moves on in.
	 */
	public static int iActualIndex;
	
	public static boolean bIncrement;
	
	/**
	 * Item to reselect when the main menu is rebuilt, used only while bSetSelectedMenuItem is
	 * true; the About and Instructions back keys set both.
	 */
	public static int iMenuItemValue;
	public static boolean bSetSelectedMenuItem;

	public static int iLevelActive;
	public static int iLevelSet;
	public static int iLevelShift;
	
	final int MSTATE_IDLE = 0;
	final int MSTATE_OPENING = 1;
	final int MSTATE_CLOSING = 2;
	
  private static int iSelectedMenuItems;
  
	/**
	 * Total instruction text height and the height of one line including the small-font gap, both
	 * set by prepareInstructions.
	 */
	public static int iHInstrAll = 0;
	public static int iHInstrLine = 0;
	/**
	 * Slide offset of the board being rendered, recomputed on each renderMenuItem call.
	 */
	public static int  iStretch  = 0; 
	
	/**
	 * Top-left corners of the up and down scroll buttons and the offset that centers an icon
	 * sprite inside a button, all set by prepareInstructions.
	 */
	private static int iPosXDown;
	private static int iPosXUp;
	
	private static int iPosYDown;
	private static int iPosYUp;
	
	private static int iPosYShiftIcon;
	private static int iPosXShiftIcon;

	private boolean bKeyDown = false;
	private boolean bKeyUp = false;
	
	/**
	 * Device key state, polled by keyPressedModeInstructions; pKey is reused to send soft-button
	 * touches through keyPressed.
	 */
	Keys myKey;
	Key pKey;
	
	/**
	 * Applies one step of scroll momentum, then repaints only when the menu animation is idle,
	 * because update already repaints on every animation step.
	 */
	private void updateModeInstrucion() {
		runInstruction();
		
		if (MenuAnimation.iState == MSTATE_IDLE){
			pMyApplication.repaintScreen();	
		}
	}
	

	private void updateModeLoadingRes() {
		DebugOutput.traceIn(0, "ScreenMenu",
				"updateModeLoadingRes()");
		
		
		// Loading is flagged, and one frame repainted, on every load except the first.
		MyApplication.bLoading = bFirstTime?false:true;

		if(MyApplication.bLoading){
			MyApplication.getSingleton().repaintScreen();
		}
		
		bFirstTime = false;
			
		// Registers this screen with the MenuSystem singleton so item activation and item painting
		// come back here.
		Resources.prepareRightAndLeftButtons();
		pMenuSystem = MenuSystem.getInstance();
		pMenuSystem.setMenuItemActivator(this);
		pMenuSystem.setMenuItemRenderer(this);
		
		// Each load resets the game type to Arcade, so prepareGameItems does not move the
		// selection to Challenge right after loading.
		Resources.iGameType = Resources.GT_ARCADE;
		
		ScreenGame.pGame.resetGame();
		if(Profile.bMusic)  Sounds.playMenuMusic();
		
		MyApplication.bLoading = false;
		
		
		pMyApplication.repaintScreen();	
		
		
		// The chosen prepare method opens the menu and iMode is set after it; update then sees the
		// new mode later in the same call and starts updating the background game.
		if(bStartGame){
			prepareGameItems();
			iMode = MODE_GAME;
		} else {
			prepareMainMenuItems();
			iMode = MODE_MENU;
		}
		
		

		DebugOutput.traceOut(0,
				"ScreenMenu", "updateModeLoadingRes()");
		
		
	}


	/**
	 * Builds the four main-menu boards, stacked with equal gaps above the right soft button.
	 */
	private void prepareMainMenuItems() {
		pMenuSystem.reset();

		int iMenuItems = 0;

		
		ScreenSplash.iPosXBoard = (Resources.iScreenW - Resources.pImgBoard.getWidth()) >> 1;
		ScreenSplash.iPosYBoardShift = (Resources.pImgBoard.getHeight() - Texts.getFontHeight())>>1;
		Resources.prepareRightAndLeftButtons();
		
		int iHeight = Texts.getFontHeight();
		// Four boards and five equal gaps fill the height above the right button: with
		// iRightButtonY 300 and a 50-pixel board, iGap is (300 - 200) / 5 = 20 and the items start
		// at y 20, 90, 160 and 230.
		int iGap = (Resources.iRightButtonY - (Resources.pImgBoard.getHeight() << 2)) / 5 ;
		int iPosY = iGap;
		
		String sTmp = Texts.getString(Texts.ID_PLAY);
		// Every item gets the width of the Play caption.
		int iWidth = Texts.getTextWidth(sTmp);
		
		Resources.iPosXBoardIcon = ScreenSplash.iPosXBoard;
		// The icon is bottom-aligned in the board, iHMenuIcons above its lower edge, and captions
		// start a quarter icon-width to the right of the icon.
		Resources.iPosYShiftBoardIcon = Resources.iHBoard - Resources.iHMenuIcons - ScreenSplash.iPosYBoardShift;
		Resources.iPosXMenuText = Resources.iPosXBoardIcon + Resources.pSprMenuIcons.getWidth() + (Resources.pSprMenuIcons.getWidth()>>2);
		
		int iHeightBoard = Resources.pImgBoard.getHeight();
		pMenuSystem.addMenuItem(new CMenuItem(sTmp, Resources.iPosXMenuText, iPosY, iWidth, iHeight));
		
		iPosY += iHeightBoard + iGap;
        MI_PLAY = iMenuItems++;
        
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_INSTRUCTIONS), Resources.iPosXMenuText, iPosY, iWidth, iHeight));
        iPosY += iHeightBoard + iGap;
        MI_INSTRUCTIONS = iMenuItems++;

        pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_ABOUT), Resources.iPosXMenuText, iPosY, iWidth, iHeight));
        iPosY += iHeightBoard + iGap;
        MI_ABOUT = iMenuItems++;
        
        // The sound caption reflects the saved music setting.
        if (!Profile.bMusic){
            pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND)+  Texts.getString(Texts.ID_SOUND_OFF), Resources.iPosXMenuText, iPosY, iWidth, iHeight));
        iPosY += iHeightBoard + iGap;
        } else {
            pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) +  Texts.getString(Texts.ID_SOUND_ON), Resources.iPosXMenuText, iPosY, iWidth, iHeight));
        iPosY += iHeightBoard + iGap;
        }        
        MI_SOUND = iMenuItems++;
        
       // Coming back from About or Instructions puts the selection back on that item.
       if (bSetSelectedMenuItem) {
       	pMenuSystem.iSelectedMenuItem = iMenuItemValue;
       } 
 
       // Restarts the board slide at the first item, moving down.
       iActualIndex = 0;
       bIncrement = true;
       
       DebugOutput.trace(100,"ScreenMenu",
    		   "Resources.iPosYShiftBoardIcon:"+Resources.iPosYShiftBoardIcon+
			" Resources.iHBoard:"+Resources.iHBoard+
			" Resources.iHMenuIcons:"+Resources.iHMenuIcons);
       
		MenuAnimation.openMenu(this);
	}
	
	/**
	 * Shows one centered quit caption in the area above the right button; the left button confirms
	 * and the right one returns.
	 */
	private void prepareQuitMenuItems() {
		pMenuSystem.reset();

	
		Resources.prepareRightAndLeftButtons();
		
		String text = Texts.getString(Texts.ID_QUIT);
		int iWidth = Texts.getTextWidth(text);
		int iHeight = Texts.getFontHeight();
		
		int iY = (Resources.iRightButtonY - iHeight ) >> 1;
		int iX = (Resources.iScreenW - iWidth) >> 1;
		
		pMenuSystem.addMenuItem(new CMenuItem(text, iX, iY, iWidth, iHeight));
	   
	   
		MenuAnimation.openMenu(this);
	}

	/**
	 * Shows the About title board; the logo and version text are drawn by paintAbout, not as menu
	 * items.
	 */
	private void prepareAboutMenuItems() {
		pMenuSystem.reset();

		Resources.prepareRightAndLeftButtons();
        // Sizes the scrolling list for the logo plus two small-font lines.
        Resources.countingForScrolling(Resources.pImgLogo.getHeight()+ (TextsDescription.getFontHeight() << 1));
		Resources.prepareListScrolling();
		
		
		String sAbout = Texts.getString(Texts.ID_ABOUT);
		
		int iPosYText =  (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift;
		
		int iWText  = Texts.getTextWidth(sAbout);
		
		
		pMenuSystem.addMenuItem(new CMenuItem(sAbout, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));

       
		MenuAnimation.openMenu(this);
	}

	/**
	 * Builds the Arcade and Challenge boards, centered as a pair above the right button.
	 */
	private void prepareGameItems() {
		pMenuSystem.reset();

		Resources.prepareRightAndLeftButtons();
		
		int iMenuItems = 0;
        int iGap = Resources.pImgBoard.getHeight();
        int  iHeight = Texts.getFontHeight();
        // The pair takes two caption heights and two board heights: with iRightButtonY 300, a
        // 20-pixel font and a 50-pixel board, iPosY is (300 - 140) / 2 = 80, and the second item
        // sits at 80 + 50 + 50 = 180.
        int iPosY = (Resources.iRightButtonY - ( (iHeight + iGap) << 1)) /2;
         
        
        String sTmp = Texts.getString(Texts.ID_ARCADE);
		int iWidth = Texts.getTextWidth(sTmp);
	
		int iHeightBoard = Resources.pImgBoard.getHeight();
		pMenuSystem.addMenuItem(new CMenuItem(sTmp, Resources.iPosXMenuText, iPosY, iWidth, iHeight));
		
		iPosY += iHeightBoard + iGap;
        SM_ARCADE = iMenuItems++;
        String sAdd ="";
        
        sAdd = Texts.getString(Texts.ID_CHALLENGE);
        // Before the game is completed, the cup frame follows difficulty: -1 on EASY hides the
        // cup, MEDIUM uses frame 2 and HARD frame 1; on any other value, or once completed,
        // iCupFrame keeps its previous value.
        if(!Profile.bGameComplete){
          if(ScreenGame.iDificulty == ScreenGame.EASY){
            iCupFrame = -1;
          } else if(ScreenGame.iDificulty == ScreenGame.MEDIUM){
            iCupFrame = 2;
            
          } else if(ScreenGame.iDificulty == ScreenGame.HARD){
            iCupFrame = 1;
          }
        }
        
        // The Challenge item also uses the Arcade caption width.
        pMenuSystem.addMenuItem(new CMenuItem(sAdd, Resources.iPosXMenuText, iPosY, iWidth, iHeight));
        iPosY += iHeightBoard + iGap;
        SM_CHALLENGE = iMenuItems++;
       
        if (Resources.iGameType == Resources.GT_CHALLENGE){
        	   pMenuSystem.iSelectedMenuItem = SM_CHALLENGE;
        	}
  
        
        iActualIndex = 0;
        bIncrement = true;
        
        Resources.iPosXBoardIcon = ScreenSplash.iPosXBoard;
		Resources.iPosYShiftBoardIcon = Resources.iHBoard - Resources.iHMenuIcons - ScreenSplash.iPosYBoardShift;
		// The cup is right-aligned in the board with a quarter of its width as margin, and
		// bottom-aligned like the menu icon.
		Resources.iPosXCupIcon = Resources.iPosXBoardIcon + Resources.iWBoard - Resources.iWCupsIcon - (Resources.iWCupsIcon>>2);
		Resources.iPosYShiftCupIcon = Resources.iHBoard - Resources.iHCupsIcon - ScreenSplash.iPosYBoardShift;
		
		MenuAnimation.openMenu(this);
	}
	
	/**
	 * Prints iSelectedSetMenuXY as a grid of [x,y] pairs, iSelectedSetMenuHCount rows of
	 * iSelectedSetMenuWCount entries; the array must be at least that large in each dimension.
	 */
	public static void printSelectedSetMenuXY(){
		DebugOutput.traceIn(100,"ScreenMenu","printSelectedSetMenuXY()");
		for(int i = 0; i < iSelectedSetMenuHCount; i++)
		{
			for(int j = 0; j < iSelectedSetMenuWCount; j++)
			{
				System.out.print("[");
				System.out.print(iSelectedSetMenuXY[i][j][0]);
				System.out.print(",");
				System.out.print(iSelectedSetMenuXY[i][j][1]);
				System.out.print("]  ");
			}
			System.out.print("\n");
		}
		System.out.print("\n");
		DebugOutput.traceOut(100,"ScreenMenu","printSelectedSetMenuXY()");
	}
	
	public static int[][][] iSelectedSetMenuXY = null;
	
	public static int iHVisibleArea;
	public static int iHVisibleAreaShift;
	
	/**
	 * Sets up the Instructions page: title board, scroll list, word-wrapped text and the two
	 * scroll buttons.
	 */
	private void prepareInstructions() {
		
		DebugOutput.traceIn(100,"ScreenGame","prepareInstructions()");
		
		pMenuSystem.reset();

		Resources.prepareRightAndLeftButtons();


		String sInstr = Texts.getString(Texts.ID_INSTRUCTIONS);

		int iPosYText =  (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift;
		
		int iWText  = Texts.getTextWidth(sInstr);
		// Height left for text between the title board and the right button, less four table rows
		// and one button height; it sizes the scroll list.
		int iHInstr = Resources.iRightButtonY -( (iPosYText - ScreenSplash.iPosYBoardShift +  Resources.iHBoard) ) - (Resources.iHTable << 2) - Resources.pImgScreenButtons.getHeight();

		// Lines are wrapped to the screen width less half a button width.
		int iWInstr = Resources.iScreenW - (Resources.pImgScreenButtons.getWidth() >> 1);
		Resources.countingForScrolling(iHInstr);
		Resources.prepareListScrolling();
		Resources.prepareInstruction();
		
		pMenuSystem.addMenuItem(new CMenuItem(sInstr, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));
		
		String text =  TextsDescription.getString(TextsDescription.ID_INSTRUCTION) + "\n\n" +
                       TextsDescription.getString(TextsDescription.ID_CONTROLS) + "\n\n" + 
                       TextsDescription.getString(TextsDescription.ID_MENU_ITEM_DESCR);
		
		Resources.prepareMultiLineDescriptionText(text, iWInstr);
	    
	    iHInstrLine = FontDef.iCharGapSmall + TextsDescription.getFontHeight();
	    
		// Four extra line heights are added to the wrapped line count, so the scroll range reaches
		// a little past the last line.
		iHInstrAll = iHInstrLine * (Resources.vecMultipleLinesDescription.size() + 4);
		
		// iHInstrText is the static copy of the total text height. The static drag, scroll and arrow
		// code compares it with iTableHeight, and scrolling is possible only when it is not
		// smaller.
		iHInstrText= iHInstrAll;
		
		
		iTableHeight = Resources.iHTable * (Resources.iHListCounter) ;
		
		// The up button sits half a button height above the list, the down button an eighth of a
		// button height above its bottom edge; both are horizontally centered.
		iPosYUp = Resources.iPosYList - (Resources.pImgScreenButtons.getHeight() >> 1);
		iPosYDown =  Resources.iPosYList +(iTableHeight) - (Resources.pImgScreenButtons.getHeight() >> 3);
			
		
    iPosXUp = (Resources.iScreenW - Resources.pImgScreenButtons.getWidth()) >> 1;
		iPosXDown = iPosXUp; 
		
		// Centers the icon sprite inside the button image.
		iPosXShiftIcon = (Resources.pImgScreenButtons.getWidth() - Resources.pSprButtonIcons.getWidth()) >> 1;
		iPosYShiftIcon = (Resources.pImgScreenButtons.getHeight() - Resources.pSprButtonIcons.getHeight()) >> 1;
		
		// Reopening the page always starts at the top.
		tableMove = 0;
	    textOffsetY = 0;
	    
		MenuAnimation.openMenu(this);
		
	 DebugOutput.traceOut(100,"ScreenGame","prepareInstructions()");
	}

	/**
	 * Returns the same text for any page number.
	 */
	String getInstructionPage(int iPage) {

		return "BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH BLAH ";

	}
	
	public static int iPosYMoveLevel = -1;
	public static long lTimeSetLevel = 0;

	/**
	 * Starts in MODE_LOADINGRES, so the first update call loads resources and builds the first
	 * menu.
	 */
	public ScreenMenu() {
		DebugOutput.traceIn(0, "ScreenMenu",
				"ScreenMenu()");
		
		pMyApplication = MyApplication.getInstance();

		bBackFromGame = false;
		
		
			iMode = MODE_LOADINGRES;
		
		myKey = Application.getSingleton().getDevice().getKeys();
		pKey = new Key();
		
		DebugOutput.traceOut(0, "ScreenMenu",
				"ScreenMenu()");
	}

	/**
	 * Enters iNextMode and builds that mode's items; MODE_LOADINGRES and MODE_ACHIEVEMENTS only
	 * change iMode, and MODE_START hands control to a new ScreenGame.
	 */
	public void onMenuClosed() {
		iMode = iNextMode;
		
		if(Profile.bMusic) Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_ROLL]);
		
		switch (iMode) {

		case MODE_LOADINGRES:
			break;

		case MODE_MENU:
			prepareMainMenuItems();
			break;
		case MODE_ABOUT:
			prepareAboutMenuItems();
			break;
		case MODE_INSTRUCTIONS:
			prepareInstructions();
			break;
		case MODE_ACHIEVEMENTS:
			break;
		case MODE_GAME:
			prepareGameItems();
			break;
		case MODE_START:
			startGame();
			break;
			
		case MODE_QUIT:
			prepareQuitMenuItems();
			break;
		}
	}

	

	public void onMenuOpened() {
		if(Profile.bMusic) Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_ROLL]);
		pMyApplication.repaintScreen();
	}

	public boolean bBackFromGame;
	

	/**
	 * Per-tick driver: mode-specific work first, then shared updates for every mode past loading,
	 * then one animation step and a repaint while MenuAnimation is not idle or pMenuSystem reports
	 * it is animating.
	 */
	public void update(long tick) {

		switch (iMode) {
		case MODE_LOADINGRES:
			updateModeLoadingRes();
			break;
		case MODE_INSTRUCTIONS:
			updateModeInstrucion();
			break;
		case MODE_ABOUT:
			if (MenuAnimation.iState == MSTATE_IDLE){
				pMyApplication.repaintScreen();	
			}
			break;
		default:
			break;
		}

		if (iMode != MODE_LOADINGRES) {
			Resources.update();
			// The background game is updated only behind the main menu, the play submenu and the
			// quit prompt, the same modes that paint it.
			if (iMode == MODE_GAME || iMode == MODE_MENU || iMode == MODE_QUIT){
				ScreenGame.pGame.updateMenu(tick);
			}
		}

		if (MenuAnimation.iState != MSTATE_IDLE
				|| pMenuSystem.isAnimating()) {
			MenuAnimation.update();
			pMyApplication.repaintScreen();
		}
	}

	/**
	 * Fills the whole screen with a base colour, then Resources.paintBackground draws over it.
	 */
	void paintBackground(Graphics g) {

		g.setColor(0x05B2E8);
		g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
	}

	/**
	 * Modes without a case here, such as MODE_START, MODE_VOID and MODE_ACHIEVEMENTS, paint
	 * nothing.
	 */
	public void paintScreen(Graphics g) {
		
		switch (iMode) {

		case MODE_LOADINGRES:
			break;

		case MODE_MENU:
			paintModeMenu(g);
			break;
		case MODE_ABOUT:
			paintModeAbout(g);
			break;
		case MODE_INSTRUCTIONS:
			paintModeInstructions(g);
			break;
		case MODE_GAME:
			paintModeGame(g);
			break;
			
		case MODE_QUIT:
			paintModeQuit(g);
		}
	}

    /**
     * Paints both soft buttons, matching pointerPressed, which accepts both in this mode.
     */
    private void paintModeQuit(Graphics g) {
        paintBackground(g);
        if(ScreenGame.pGame != null) ScreenGame.pGame.paintGameObject(g);
        pMenuSystem.paintMenu(g);
        Resources.paintLeftMenuButton(g, 1);
	    Resources.paintRightMenuButton(g, 2);
        
    }

	private void paintModeMenu(Graphics g) {
		paintBackground(g);
        if(ScreenGame.pGame != null) ScreenGame.pGame.paintGameObject(g);
		pMenuSystem.paintMenu(g);
		Resources.paintRightMenuButton(g, 6);
        
	}
	
	private void paintModeGame(Graphics g) {
		paintBackground(g);
        if(ScreenGame.pGame != null) ScreenGame.pGame.paintGameObject(g);
		pMenuSystem.paintMenu(g);
		Resources.paintRightMenuButton(g, 9);
        
	}

	private void paintModeAbout(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);
		Resources.paintListAnimation(g);
		paintAbout(g);
		// Restores a full-screen clip so that the right button is drawn whole.
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
		Resources.paintRightMenuButton(g, 9);
		
	}

	void paintModeTopScore(Graphics g) {
		paintBackground(g);

		Resources.paintLeftButton(g, Texts.getString(Texts.ID_MENU));
		
	}

	void paintModeInstructions(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);
		Resources.paintListAnimation(g);
		paintInstructionScreen(g);
		// paintInstructionScreen may narrow the clip to the list area, so it is reset before the
		// right button is drawn.
		g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
		Resources.paintRightMenuButton(g, 9);
		
	}

	/**
	 * Draws the wrapped instruction lines, one centered line every iHInstrLine pixels from
	 * iPosYInstr, shifted by tableMove and textOffsetY.
	 */
	void paintInstructionScreen(Graphics g) {
		
		// Once the list animation has moved past iPosYShiftList, drawing is clipped to the list
		// area, starting one button height above iPosYInstr.
		if(-Resources.angleFinishMovement > Resources.iPosYShiftList) {
			g.setClipRegion(0, Resources.iPosYInstr - Resources.pImgScreenButtons.getHeight() , Resources.iScreenW, Resources.iHTable * (Resources.iHListCounter+3) + (Resources.pImgScreenButtons.getHeight()>>1));
		}
		
		// Touch scrolls with tableMove, keys without touch with textOffsetY
		int iPosYInstrShift = Resources.iPosYInstr + tableMove - textOffsetY;
    for (int i = 0;	i < Resources.vecMultipleLinesDescription.size(); i++) {
      String strText = (String) Resources.vecMultipleLinesDescription.elementAt(i);
      int iItemW = TextsDescription.getTextWidth(strText);
      
      // Resources.iPosXInstr is overwritten for each line to center it.
      Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;
      
      // Lines above iPosYInstr or below iHTable times (iHListCounter + 3) are skipped but still
      // advance y: with iPosYInstr 100, tableMove -30 and a 20-pixel line, lines start at 70, 90
      // and 110, so the first drawn is the third.
      if(iPosYInstrShift >= Resources.iPosYInstr && iPosYInstrShift <= Resources.iHTable * (Resources.iHListCounter + 3)){
      TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYInstrShift, strText);
      } 
      iPosYInstrShift += iHInstrLine;
      

    }
    
    paintNavigArrow(g, 0);
		
	}
	
	/**
	 * Draws the scroll buttons only when the text is at least as tall as the table. The up button
	 * shows whenever tableMove is not 0, the down button whenever it is not at the bottom end:
	 * with iHInstrText 500 and iTableHeight 300 the range is [-200, 0], so at 0 only the down
	 * button shows and at -200 only the up button.
	 */
	public static void paintNavigArrow(Graphics g, int shiftY){
	  
    boolean bPointerDragged = false;
    
    if(iHInstrText - iTableHeight >= 0)
    {
      if(!bPointerDragged){
      if(tableMove != 0)
        {	  
          if(tableMove != -(iHInstrText - iTableHeight)) {
              Resources.pImgScreenButtons.drawAtPoint(g,iPosXUp, iPosYUp);
              Resources.paintSprite(g, Resources.pSprButtonIcons, 7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
  		  } else {
  			  Resources.pImgScreenButtons.drawAtPoint(g,iPosXUp, iPosYUp);
  			  Resources.paintSprite(g, Resources.pSprButtonIcons, 7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
  		  }
  	  
      }
      
      if(tableMove != -(iHInstrText - iTableHeight))
      {
    	  if(tableMove != 0){
    		  Resources.pImgScreenButtons.drawAtPoint(g,iPosXDown, iPosYDown);
              Resources.paintSprite(g, Resources.pSprButtonIcons, 8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
    	  } else {
    		  Resources.pImgScreenButtons.drawAtPoint(g,iPosXDown, iPosYDown);
    		  Resources.paintSprite(g, Resources.pSprButtonIcons, 8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
    	  }
  	  }
        }
      else
      {
        if(tableMove != 0)
        { 
          if(tableMove != -(iHInstrText - iTableHeight)) {
              Resources.pImgScreenButtons.drawAtPoint(g,iPosXUp, iPosYUp);
              Resources.paintSprite(g, Resources.pSprButtonIcons, 7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
  		  } else {
  			  Resources.pImgScreenButtons.drawAtPoint(g,iPosXUp, iPosYUp);
  			  Resources.paintSprite(g, Resources.pSprButtonIcons, 7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
  		  }
        }
        if(tableMove != -(iHInstrText - iTableHeight)) 
        {
      	  if(tableMove != 0){
      		  Resources.pImgScreenButtons.drawAtPoint(g,iPosXDown, iPosYDown);
      		  Resources.paintSprite(g, Resources.pSprButtonIcons, 8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
      	  } else {
      		  Resources.pImgScreenButtons.drawAtPoint(g,iPosXDown, iPosYDown);
      		  Resources.paintSprite(g, Resources.pSprButtonIcons, 8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);
      	  }
    	  }
      }
    }
  
	}

	void paintModeAchevements(Graphics g) {
		paintBackground(g);
		pMenuSystem.paintMenu(g);

	}

	/**
	 * Paints one board with its caption and icon, and steps the selection slide effect while doing
	 * so, so the slide only advances while items are painted.
	 */
	public void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean bSelected) {

		pMenuItem.iDspY = 0;

			
		// During an open or close animation, iDspY is set so the item's top plus iDspY equals
		// Common.barValue of the animation progress and the item's top.
		if (Resources.animationRun && MenuAnimation.iState != MSTATE_IDLE) {
			pMenuItem.iDspY = -pMenuItem.getTop() + Common.barValue(MenuAnimation.iStateOffsetActual, MenuAnimation.iStateOffsetDest, pMenuItem.getTop());
		}
		
		iStretch = 0;
		
	
		
		// the active board slides out and back, then the effect moves on to the next board
		if(iActualIndex == pMenuItem.iIndex){
			// Slide out: iStretch follows barValue of pMenuSystem's change offset, rising toward
			// iStrechMenu; slide back: it is iStrechMenu minus that value, falling to 0.
			if (bFinishMove) {
    			int iTmp = iStrechMenu - Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStrechMenu); 
    			iStretch += iTmp;

			} else{
				int iTmp = Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStrechMenu); 
    			iStretch += iTmp;
			}
			
			// Each phase resets the change offset so the next one starts from 0; the hand-off
			// needs iStretch to reach exactly iStrechMenu and then exactly 0.
			if(iStretch == iStrechMenu && !bFinishMove) {
				bFinishMove = true;
				pMenuSystem.iMenuChangingSelectedItemOffset = 0;
			} else if(iStretch == 0 && bFinishMove){
				bFinishMove = false;
				pMenuSystem.iMenuChangingSelectedItemOffset = 0;
				
				// The index bounces between the first and last item: in the main menu it visits 0,
				// 1, 2, 3, 2, 1, 0, 1 and so on.
				if((iActualIndex == MI_SOUND && iMode == MODE_MENU)
						|| (iActualIndex == SM_CHALLENGE && iMode == MODE_GAME)){
					bIncrement = false;
					
				} else if(iActualIndex == 0) {
					bIncrement = true;
				}
				if(bIncrement) {
					iActualIndex++;
				} else {
					 iActualIndex--;
				} 
			} 
		}
		
		// Board and caption both shift right by iStretch.
		Resources.pImgBoard.drawAtPoint(g, ScreenSplash.iPosXBoard + iStretch, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
	
		Texts.drawTextAtPos(g, pMenuItem.getLeft() + iStretch, pMenuItem.getTop(), pMenuItem
						.getCaption());
		
		
		switch (iMode) {
	        
		case MODE_MENU: paintMenuIcons(g,pMenuItem, bSelected, iStretch); break;
		case MODE_ABOUT: paintIcon(g,pMenuItem, 3); break;
		case MODE_INSTRUCTIONS: paintIcon(g, pMenuItem, 2); break;
		case MODE_GAME: paintGameIcons(g, pMenuItem, bSelected, iStretch); break;
		
		
		}
	}
	
	 public static int iPosXArrow, iPosXLock , iPosYArrowUp, iPosYArrowDown, iPosYNumber, iPosYLock, iPosYStarFull, iPosXStar1 , iPosXStar2 , iPosXStar3;

	
	
	/**
	 * Frames 3 and 2, used for the About and Instructions titles, are the same frames the main
	 * menu uses for those items.
	 */
	public void paintIcon(Graphics g, CMenuItem pMenuItem, int iIconFrame) {
		
				Resources.paintSprite(g, Resources.pSprMenuIcons, iIconFrame,Resources.iPosXBoardIcon,pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
	}
	
	/**
	 * Centers the logo in the area above the right button, with the version line half a small-font
	 * height below it.
	 */
	public void paintAbout(Graphics g){
		
	     int iPosYLogo = (Resources.iRightButtonY - Resources.pImgLogo.getHeight()) >> 1;
	     int iPosXLogo = (Resources.iScreenW -  Resources.pImgLogo.getWidth()) >> 1;
	     
	     Resources.pImgLogo.drawAtPoint(g, iPosXLogo, iPosYLogo);
	         
	     String strText = "PIZZA NINJA 2 V 1.0.6";
	     int iPosYVersion = iPosYLogo + Resources.pImgLogo.getHeight() + (TextsDescription.getFontHeight() >> 1);
	     TextsDescription.drawTextAtPos(g, (Resources.iScreenW - TextsDescription.getTextWidth(strText)) >> 1, iPosYVersion, strText );         
	}
	
	public int iCupFrame = 0;
	
	/**
	 * Cases 0 and 1 match SM_ARCADE and SM_CHALLENGE as prepareGameItems assigns them; icons move
	 * with the slide.
	 */
	public void paintGameIcons(Graphics g, CMenuItem pMenuItem , boolean bSelected, int iStretch  ){
		switch (pMenuItem.iIndex) {
		
			case 0:  Resources.paintSprite(g, Resources.pSprMenuIcons, 0,Resources.iPosXBoardIcon + iStretch ,pMenuItem.getTop() + Resources.iPosYShiftBoardIcon); break;
			case 1: Resources.paintSprite(g, Resources.pSprMenuIcons, 4,Resources.iPosXBoardIcon + iStretch ,pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);

				// A completed game always shows cup frame 0; otherwise the difficulty frame chosen
				// in prepareGameItems is used, or no cup when it is -1.
				if(Profile.bGameComplete){
					Resources.paintSprite(g, Resources.pSprCupsIcon, 0, Resources.iPosXCupIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftCupIcon);
				} else {
				  if(iCupFrame != -1){
				    Resources.paintSprite(g, Resources.pSprCupsIcon, iCupFrame, Resources.iPosXCupIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftCupIcon);
				  }
    				
				}
				break;
			
				
		}
		
	}
	
	/**
	 * Cases 0 to 3 match MI_PLAY, MI_INSTRUCTIONS, MI_ABOUT and MI_SOUND as prepareMainMenuItems
	 * assigns them.
	 */
	public void paintMenuIcons(Graphics g, CMenuItem pMenuItem , boolean bSelected, int iStretch){
	  
		switch (pMenuItem.iIndex) {
		
		case 3:  Resources.paintSprite(g, Resources.pSprMenuIcons, 1,Resources.iPosXBoardIcon + iStretch ,pMenuItem.getTop() + Resources.iPosYShiftBoardIcon); break;
		case 2: Resources.paintSprite(g, Resources.pSprMenuIcons, 3,Resources.iPosXBoardIcon + iStretch ,pMenuItem.getTop() + Resources.iPosYShiftBoardIcon); break;
		case 1: Resources.paintSprite(g, Resources.pSprMenuIcons, 2, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() +  Resources.iPosYShiftBoardIcon); break;
		case 0: Resources.paintSprite(g, Resources.pSprMenuIcons, 0, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() +  Resources.iPosYShiftBoardIcon); break;
		
		
		}
	
		
	}
	
	/**
	 * Key input is dropped while MenuAnimation is not idle, so a second press cannot start another
	 * transition mid-animation.
	 */
	public void keyPressed(Key pKey) {
	  
		DebugOutput.trace(100, "ScreenMenu","iMode:" + iMode);

		if (MenuAnimation.iState != MSTATE_IDLE){
			return;		
		}
		
		switch (iMode) {
		case MODE_MENU:
			keyPressedMainMenu(pKey);  
			break;
		case MODE_ABOUT:			
			keyPressedAbout(pKey);
      
			break;
		case MODE_INSTRUCTIONS:
			keyPressedModeInstructions(pKey);	
			break;
		case MODE_ACHIEVEMENTS:
			break;
		case MODE_GAME:
			keyPressedGame(pKey);		
			break;
		// Quit prompt: left saves the profile and stops the application, right goes back to the
		// main menu; both return without the repaint below.
		case MODE_QUIT:
			if (pKey.iValue == Keys.KEY_FNLEFT) {

				Profile.save();
				MyApplication.getSingleton().stop();
				return;

			} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
				iNextMode = MODE_MENU;
				Resources.bButtonOut = true;
				MenuAnimation.closeMenu(this);
				return;
			}
			
		}
		DebugOutput.traceNoIndent(100, "ScreenMenu", "pMyApplication.repaintScreen()");
		pMyApplication.repaintScreen();
	}

	/**
	 * Left activates the selected item, right opens the quit prompt, and any other key goes to
	 * MenuSystem navigation.
	 */
	public void keyPressedMainMenu(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNLEFT) {
			onMenuItemActivatedMenuItem(pMenuSystem.iSelectedMenuItem);
		} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
			iNextMode = MODE_QUIT;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} else {
			DebugOutput.trace(100, "ScreenMenu", "keyPressedMainMenu");
			pMenuSystem.keyPressed(pKey);
		}
	}

	public void keyPressedGame(Key pKey) {
		// Menu music stops before a game mode is started.
		if (pKey.iValue == Keys.KEY_FNLEFT) {
			if(Profile.bMusic) Sounds.stopMusic();
			onMenuItemActivatedGameItem(pMenuSystem.iSelectedMenuItem);
		} else if (pKey.iValue == Keys.KEY_FNRIGHT) {
			iNextMode = MODE_MENU;
			Resources.bButtonOut = true;
			MenuAnimation.closeMenu(this);
		} else {
			pMenuSystem.keyPressed(pKey);
		}
	}

	/**
	 * Registered with MenuSystem in updateModeLoadingRes; dispatches by mode, and modes other than
	 * the main menu and play submenu ignore it.
	 */
	public void onMenuItemActivated(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu",
				"activateMenuItem(" + iMenuItem + ")");

		switch (iMode) {
		case MODE_MENU:
			onMenuItemActivatedMenuItem(iMenuItem);
			break;
		case MODE_GAME:
			onMenuItemActivatedGameItem(iMenuItem);
			break;
		case MODE_ABOUT:
			break;
		}
		DebugOutput.traceOut(100, "ScreenMenu",
				"activateMenuItem()");
	}

	/**
	 * SM_ARCADE and SM_CHALLENGE are the static indices set by prepareGameItems; any other index
	 * does nothing.
	 */
	private void onMenuItemActivatedGameItem(int iMenuItem) {
		DebugOutput.traceIn(100, "ScreenMenu", "onMenuItemActivatedGameItem("+iMenuItem+")");

		if (iMenuItem == SM_ARCADE) {
			DebugOutput.trace(100, "ScreenMenu", "SM_ARCADE");
			startArcade();
			 DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivatedGameItem("+iMenuItem+")");
			
		} else if (iMenuItem == SM_CHALLENGE) {
			DebugOutput.trace(100, "ScreenMenu", "SM_CHALLENGE");
			startChallenge();

			 DebugOutput.traceOut(100, "ScreenMenu", "onMenuItemActivatedGameItem("+iMenuItem+")");
			
		} 

	}

	/**
	 * Clearing the flag means prepareMainMenuItems will not override the selection, unless the
	 * About or Instructions back key sets it again.
	 */
	private void onMenuItemActivatedMenuItem(int iMenuItem) {
		bSetSelectedMenuItem = false;
		DebugOutput.traceIn(100, "ScreenMenu",
				"activateMainMenuItem(" + iMenuItem + ")");
		
		
		
		if (iMenuItem == MI_PLAY) {

			iNextMode = MODE_GAME;
			Resources.bButtonOut = true;
			
			MenuAnimation.closeMenu(this);
			
		} else if (iMenuItem == MI_ABOUT) {

			iNextMode = MODE_ABOUT;
			Resources.bButtonOut = true;
		
			MenuAnimation.closeMenu(this);
			
		} else if (iMenuItem == MI_INSTRUCTIONS) {
		
			// prepareInstructions calls Resources.prepareInstruction again when onMenuClosed
			// builds the page.
			Resources.bButtonOut = true;
            Resources.prepareInstruction();
			iNextMode = MODE_INSTRUCTIONS;
			MenuAnimation.closeMenu(this);
		
		} 
		else if (iMenuItem == MI_SOUND) {
			
			// Sound toggles in place: the menu stays open, only the caption of the same item
			// changes, and the setting is saved at once.
			if(Profile.bMusic){
				Profile.bMusic = false;
				Sounds.stopMusic();
				CMenuItem x = (CMenuItem)pMenuSystem.vecMenuItems.elementAt(iMenuItem);
				x.strCaption = Texts.getString(Texts.ID_SOUND) +  Texts.getString(Texts.ID_SOUND_OFF);
			} else {
				Profile.bMusic = true;
        Sounds.playMenuMusic();
				CMenuItem x = (CMenuItem)pMenuSystem.vecMenuItems.elementAt(iMenuItem);
				x.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON);
			}
			Profile.save();
		} else {
			DebugOutput.traceOut(100, "ScreenMenu",
			"activateMainMenuItem()");
		} 
	
	}
	
	/**
	 * Arcade leaves Resources.iRoundNum as it is, while startChallenge resets it to 0.
	 */
	private void startArcade(){
		Resources.iGameType = Resources.GT_ARCADE;
		iNextMode = MODE_START;
		Resources.bButtonOut = true;
		
		MenuAnimation.closeMenu(this);
	} 
	
	private void startChallenge(){
		Resources.iRoundNum = 0;
		Resources.iGameType = Resources.GT_CHALLENGE;
		iNextMode = MODE_START;
		Resources.bButtonOut = true;
		
		MenuAnimation.closeMenu(this);
	
	}
	
	/**
	 * Replaces the active screen with a new ScreenGame and drops the application's reference to
	 * this menu; MODE_VOID leaves paintScreen with nothing to draw.
	 */
	private  void startGame() {
		DebugOutput.traceIn(100, "ScreenMenu",
				"startGame()");

		MyApplication.pScrGame = new ScreenGame();
		MyApplication.pActiveScreen = MyApplication.pScrGame;
		MyApplication.pScrMenu = null;
		System.gc();

		iMode = MODE_VOID;
		
		DebugOutput.traceOut(100, "ScreenMenu",
				"startGame()");
	}

	/**
	 * Soft-button touches become synthetic key presses through pKey and return at once, since
	 * keyPressed repaints; other touches go to MenuSystem and are followed by a repaint.
	 */
	public void pointerPressed(int x, int y) {
		
		switch (iMode) {
		case MODE_LOADINGRES: break; // nothing
		case MODE_MENU:  
			if (Resources.pressedRightButton(x, y)) {
					pKey.iValue = Keys.KEY_FNRIGHT;
					keyPressed(pKey);
				return;
			}
		
			pMenuSystem.pointerPressed(x, y); 
			break;
		case MODE_GAME: 
			if (Resources.pressedRightButton(x, y)) {
					pKey.iValue = Keys.KEY_FNRIGHT;
					keyPressed(pKey);
				return;
			}
			
  		   pMenuSystem.pointerPressed(x, y);
			break;
		case MODE_ABOUT:
			if (Resources.pressedRightButton(x, y)) {
		
					pKey.iValue = Keys.KEY_FNRIGHT;
					keyPressed(pKey);
				
				return;
			}
			
			break;
		case MODE_INSTRUCTIONS:  pointerPressedInstruction(x,y); break;
		case MODE_ACHIEVEMENTS: break; // nothing
		case MODE_QUIT:
			if (Resources.pressedLeftButton(x, y, 20)) {
					pKey.iValue = Keys.KEY_FNLEFT;
					keyPressed(pKey);
				return;
			}
			if (Resources.pressedRightButton(x, y)) {
					pKey.iValue = Keys.KEY_FNRIGHT;
					keyPressed(pKey);
				return;
			}
			break;
		}
		pMyApplication.repaintScreen();
	}

	/**
	 * Clears the level-hold state, maps soft-button touches to key presses, and otherwise keeps
	 * the touch y in yDrag.
	 */
	public void pointerPressedSelectLevel(int x, int y) {
		iPosYMoveLevel = -1;
		lTimeSetLevel = 0;
		
		if (Resources.pressedLeftButton(x, y, 30)) {
			pKey.iValue = Keys.KEY_FNLEFT;
			keyPressed(pKey);
			
		} else if (Resources.pressedRightButton(x, y)) {
			pKey.iValue = Keys.KEY_FNRIGHT;
			keyPressed(pKey);
	  
		} else {
			yDrag = y;
		}
	}

	/**
	 * Stores the touch y as the anchor that pointerDragged measures from.
	 */
	public void pointerPressedInstruction(int x, int y) {
		moveTableY = y;
		instructionReleased = false;
    
		if (Resources.pressedRightButton(x, y)) {
			pKey.iValue = Keys.KEY_FNRIGHT;
			keyPressed(pKey);
		} 
	}
	
	/**
	 * Inclusive hit test on a rectangle the size of pSprArrows at the down button's corner.
	 */
	public boolean pressedInstructionDown(int x, int y){
		int iW = Resources.pSprArrows.getWidth();
		int iH = Resources.pSprArrows.getHeight();
			
		if (y >= iPosYDown
				&& y <= iPosYDown + iH
				&& x >= iPosXDown
				&& x <= iPosXDown + iW)
			return true;
		else 
			return false;
	
	}

	/**
	 * Inclusive hit test on a rectangle the size of pSprArrows at the up button's corner.
	 */
	public boolean pressedInstructionUp(int x, int y){
		int iW = Resources.pSprArrows.getWidth();
		int iH = Resources.pSprArrows.getHeight();
			
		if (y >= iPosYUp
				&& y <= iPosYUp + iH
				&& x >= iPosXUp
				&& x <= iPosXUp + iW)
			return true;
		else 
			return false;
	
	}


	public boolean pressedPlay(int x, int y) {
		DebugOutput.traceIn(100, "ScreenMenu", "pressedPlay()");
		
		DebugOutput.traceOut(100, "ScreenMenu", "pressedPlay = true");
		return true;
		
	
	}
	
	public static long lTimeSpend = 0;

	public void pointerReleased(int x, int y) {
		
		if(iMode == MODE_INSTRUCTIONS) {
			DebugOutput.trace(100, "ScreenMenu", "pointer released, set table move");
			// The text is clamped to its scroll range only on release. While dragging, tableMove
			// may overshoot past 0 or below -(iHInstrText - iTableHeight), and it snaps back here with
			// the momentum cleared.
			if(tableMove < -(iHInstrText - iTableHeight)) {
				tableMove = -(iHInstrText - iTableHeight);
				moveTableAcc = 0;
			}
			if(tableMove > 0) {
				tableMove = 0;
				moveTableAcc = 0;
			}
		}
		// Key-held flags are cleared on every release, in any mode.
		bKeyDown = false;
		bKeyUp = false;
	}

	/**
	 * Each drag step moves the text by the finger's movement since the last event: with the anchor
	 * at 200 and the finger at 185, moveTableAcc is -15 and tableMove drops by 15. The last step
	 * stays in moveTableAcc, and runInstruction keeps applying it as momentum.
	 */
	public void pointerDragged(int x, int y) {
		if (iMode == MODE_INSTRUCTIONS){
		  if(iHInstrText - iTableHeight >= 0){
		  
    		if(y < moveTableY) {
    			moveTableAcc = - (moveTableY - y) ;
    		} else {
    			moveTableAcc = y - moveTableY;
    		}
    		
    		tableMove += moveTableAcc;
    		moveTableY = y;
    		instructionReleased = false;
		  }
		}
		
	}

	/**
	 * Momentum decays by tableAccDec toward zero on each update. For example, 7 becomes 5, 3, 1,
	 * then clamps to 0. It stops at once when tableMove reaches either end of the range [-(iHInstrText
	 * - iTableHeight), 0]. Nothing moves when the text is shorter than the table.
	 */
	public void runInstruction() {
			if(iHInstrText - iTableHeight >= 0){
			if(moveTableAcc > 0){
				tableMove += moveTableAcc;
				moveTableAcc -= tableAccDec;
				if(moveTableAcc < 0) moveTableAcc = 0;
				if(tableMove >0) {
					tableMove = 0;
					moveTableAcc = 0;
				}
			}
			
			if(moveTableAcc < 0){
				tableMove += moveTableAcc;
				moveTableAcc += tableAccDec;
				if(moveTableAcc > 0) moveTableAcc = 0;
				if(tableMove < -(iHInstrText - iTableHeight)) {
					tableMove = -(iHInstrText - iTableHeight);
					moveTableAcc = 0;
				}
			}
		}
	}

	/**
	 * Takes iHVisibleAreaShift off iLevelShift, the same amount shiftUpLevelSet adds.
	 */
	public void onMenuShiftedUp() {
		iLevelShift -= iHVisibleAreaShift;
		
	}

	public void shiftDownLevelSet() {
		MenuAnimation.shiftMenu(this, 3);
	}

	/**
	 * Adds iHVisibleAreaShift to iLevelShift before the shift animation starts.
	 */
	public void shiftUpLevelSet() {
		iLevelShift += iHVisibleAreaShift;
		MenuAnimation.shiftMenu(this, 4);
	}
	
  /**
   * Right returns to the main menu and asks it to reselect About; other keys are ignored.
   */
  public void keyPressedAbout(Key pKey) {
    if (pKey.iValue == Keys.KEY_FNRIGHT) {

      bSetSelectedMenuItem = true;
      iMenuItemValue = MI_ABOUT;
     
      Resources.resetListAnimation();
      Resources.bButtonOut = true;
      iNextMode = MODE_MENU;
      MenuAnimation.closeMenu(this);
    }
  }
	/**
	 * Right returns to the main menu with Instructions reselected; the other handled keys scroll
	 * by half a step.
	 */
	public void keyPressedModeInstructions(Key pKey) {
		if (pKey.iValue == Keys.KEY_FNRIGHT) {
				Resources.bButtonOut = true;
				Resources.resetListAnimation();
				
			    bSetSelectedMenuItem = true;
			    iMenuItemValue = MI_INSTRUCTIONS;
				
				iNextMode = MODE_MENU;
				MenuAnimation.closeMenu(this);
		
		}
		else if (myKey.isKeyPressed(50) || myKey.isKeyPressed(1)
				|| pKey.iGameAction == 1
				|| pKey.iValue == 50
				|| myKey.isKeyPressed(116)
				|| myKey.isKeyPressed(101)) {
			
			// bOnPause is set from myKey.isKeyPressed(1) on each scroll-up press.
			if(myKey.isKeyPressed(1)) {
				MyApplication.bOnPause = true;
			} else 
				MyApplication.bOnPause = false;
 
			
      // With touch active, tableMove moves toward 0 by half a font height; otherwise textOffsetY
      // shrinks by half a line; both stop at the top.
      if(Resources.bTouchActivated){
      	tableMove += TextsDescription.getFontHeight() >> 1;

        if(tableMove >0) {
          tableMove = 0;
          
        }
      } else {
      	textOffsetY -= iHInstrLine >> 1;
        if(textOffsetY < 0) {
          textOffsetY = 0;
          
        }
      }
		} else if (pKey.iValue == 56 || pKey.iGameAction == 6 || pKey.iValue == 120 || pKey.iValue == 98) {
			// Scrolling down needs the text to be taller than the list less four rows: with
			// iHInstrAll 600, iHTable 40 and iHListCounter 8, maxOffsetY is 600 - 160 = 440, and
			// each key step adds half a line up to that.
			int maxOffsetY = iHInstrAll - (Resources.iHTable * (Resources.iHListCounter - 4));
			 if(maxOffsetY > 0){
		    if(Resources.bTouchActivated){
		      tableMove -= TextsDescription.getFontHeight() >> 1;
          if(tableMove < -(iHInstrText - iTableHeight)) {
            tableMove = Math.min(0, -(iHInstrText - iTableHeight)); // a text shorter than the table stays
          }
		    } else {
		    	textOffsetY += iHInstrLine >> 1;
		      DebugOutput.traceNoIndent(100, "ScreenMenu", "textOffsetY:" + textOffsetY);
					if(textOffsetY > maxOffsetY) {
						textOffsetY = maxOffsetY;
					}
		    }
			 }
		} 
	}
	
	public void keyReleased(Key pKey) {
		

	}

	/**
	 * Only the main menu holds the sound item at MI_SOUND, so the caption changes only there;
	 * Profile.bMusic is left as it is.
	 */
	public void onPause() {
		
		
		if(iMode == MODE_MENU){
			CMenuItem x = (CMenuItem)pMenuSystem.vecMenuItems.elementAt(MI_SOUND);
			x.strCaption = Texts.getString(Texts.ID_SOUND) +  Texts.getString(Texts.ID_SOUND_OFF);
		} 
	}

	/**
	 * When MyApplication.bMusicOn is set, music restarts and the menu caption shows sound on;
	 * otherwise nothing changes.
	 */
	public void onResume() {
		DebugOutput.traceNoIndent(100, "ScreenMenu", "onResume");
			
		if(MyApplication.bMusicOn){
			DebugOutput.traceNoIndent(100, "ScreenMenu", "PlayMusic");
			Profile.bMusic = true;
      Sounds.playMenuMusic();
      if(iMode == MODE_MENU){
      	CMenuItem x = (CMenuItem)pMenuSystem.vecMenuItems.elementAt(MI_SOUND);
			  x.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON);
      } 
		}
	}

}
