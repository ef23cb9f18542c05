/*
 * Drives the startup screen as a mode machine held in the static iMode. The first update loads
 * every resource group and moves to the splash image. The splash stays up for TIME_DELAY
 * milliseconds, or until a key or tap skips it. If Profile.bFirstGame is set, the sound prompt
 * menu follows; otherwise control passes straight to a new ScreenMenu. Menus run through the
 * MenuSystem singleton, with this object as both item activator and item renderer, and are
 * animated by MenuAnimation, whose onMenuClosed callback calls nextMode.
 */
package sk.minotra.tt;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

/**
 * Splash screen
 */
public class ScreenSplash implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener {

    /**
     * Public and static, unlike the other mode constants, so code outside this class can compare
     * against or set iMode.
     */
    public static final int MODE_LANGUAGES = 2;
    /**
     * Static, so it is shared by all instances; each constructor call resets it to
     * MODE_LOADINGRES.
     */
    public static int       iMode;

    final int MODE_VOID        = 0;
    final int MODE_LOADINGRES  = 1;
    final int MODE_SOUNDS      = 3;
    final int MODE_SPLASH      = 4;
    final int MODE_TITLE       = 5;

    /**
     * Milliseconds; update subtracts each tick's length from iModeDelay until it reaches zero or
     * below.
     */
    final int TIME_DELAY       = 3000;

    MenuSystem pMenuSystem;

    MyApplication pMyApplication;

    int iModeDelay;

    public ScreenSplash() {
        pMyApplication = MyApplication.getInstance();

        iMode = MODE_LOADINGRES;
    }
    private String soundText;
    
    private int iPosXSounds;
    private int iPosYSounds;

    /**
     * Clears any earlier menu and rebinds this screen as activator and renderer before adding the
     * single sound item. The item is then opened with an animation.
     */
    private void prepareEnableSounds(){
        pMenuSystem = MenuSystem.getInstance();
        pMenuSystem.setMenuItemActivator(this);
        pMenuSystem.setMenuItemRenderer(this);
        pMenuSystem.reset();

        soundText = Texts.getString(Texts.ID_ENABLE_SOUNDS);

        // Centres the board image across the screen, and centres text vertically on it; for
        // example, a 40 px board with a 20 px font gives a shift of 10.
        iPosXBoard = ( Resources.iScreenW-Resources.pImgBoard.getWidth() ) >> 1;
        iPosYBoardShift = ( Resources.pImgBoard.getHeight() - Texts.getFontHeight() ) >> 1;

        Resources.prepareRightAndLeftButtons();

        // Centres the prompt text horizontally, and vertically in the band above the soft buttons;
        // for example, a 240 px screen with 100 px of text gives x = 70.
        iPosYSounds = ( Resources.iRightButtonY-Texts.getFontHeight() ) >> 1;
        iPosXSounds = ( Resources.iScreenW-Texts.getTextWidth(soundText) ) >> 1;

        // -- Add the sounds menu item
        pMenuSystem.addMenuItem ( new CMenuItem(Texts.getString(Texts.ID_ENABLE_SOUNDS), iPosXSounds, iPosYSounds,                Texts.getTextWidth(soundText),                       Texts.getFontHeight()) );

        MenuAnimation.openMenu(this);

        pMyApplication.repaintScreen();
    }

    public void onStart(){

    }

    /**
     * The splash countdown is checked before the loading branch. Because of this, the frame that
     * finishes loading does not also count down the new delay.
     */
    public void update(long lTick) {

        if (iMode == MODE_SPLASH && iModeDelay > 0) {
            // The long tick is narrowed into the int counter. For example, 40 ms ticks reach zero
            // after 75 calls from 3000.
            iModeDelay -= lTick;
            if (iModeDelay <= 0) nextMode();
        }

        if (iMode == MODE_LOADINGRES) {
            updateModeLoadingRes();
        } else {

            // Button state is only updated in the two menu modes, which are the only ones that
            // paint soft buttons or a menu.
            if (iMode == MODE_LANGUAGES || iMode == MODE_SOUNDS) {
                Resources.update();
            }

            MenuAnimation.update();

            pMyApplication.repaintScreen();
        }

    }

    /**
     * Runs once, because it leaves iMode at MODE_SPLASH. The loading flag is set and a repaint is
     * requested before the blocking loads, and the flag is cleared after the profile is read.
     */
    private void updateModeLoadingRes(){

        MyApplication.bLoading = true;
        MyApplication.getSingleton().repaintScreen();

        pMenuSystem = MenuSystem.getInstance();
        pMenuSystem.setMenuItemActivator(this);
        pMenuSystem.setMenuItemRenderer(this);
        Resources.loadInitialResources();
        Resources.loadSplashResources();
        Resources.loadMenuResources();
        Resources.loadGameResources();

        iMode = MODE_SPLASH;
        // Arms the splash countdown that update consumes.
        iModeDelay = TIME_DELAY;
        // Loaded before leaving this step so that Profile.bFirstGame is known when the splash
        // ends.
        Profile.loadGame();
        MyApplication.bLoading = false;

        pMyApplication.repaintScreen();
    }

    /**
     * Lays out five language items, one board height tall each, with equal gaps above the soft
     * buttons.
     */
    public void prepareLanguageMenu(){

        pMenuSystem = MenuSystem.getInstance();
        pMenuSystem.setMenuItemActivator(this);
        pMenuSystem.setMenuItemRenderer(this);
        pMenuSystem.reset();

        Resources.loadMenuResources();

        Resources.prepareRightAndLeftButtons();

        int iH = Resources.pImgBoard.getHeight();
        // Spreads the gaps evenly. With a button y of 300 and a board height of 40, the gap is
        // (300-200)/6 = 16, so the items start at y = 16, 72, 128, 184 and 240.
        int iShift = (Resources.iRightButtonY-iH*5)/6;
        int iPos = iShift;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getLang(Texts.ID_ENGLISH),   ( Resources.iScreenW-Texts.getTextWidth(Texts.getLang(Texts.ID_ENGLISH)) )>>1,     iPos,
                      Texts.getTextWidth(Texts.getLang(Texts.ID_ENGLISH)),                     iH));

        iPos+= iH + iShift;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getLang(Texts.ID_FRANC),    ( Resources.iScreenW-Texts.getTextWidth(Texts.getLang(Texts.ID_FRANC))  )>>1,     iPos,
                      Texts.getTextWidth(Texts.getLang(Texts.ID_FRANC)),                      iH));

        iPos+= iH + iShift;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getLang(Texts.ID_DEUTCH),    ( Resources.iScreenW-Texts.getTextWidth(Texts.getLang(Texts.ID_DEUTCH))  )>>1,     iPos,
                      Texts.getTextWidth(Texts.getLang(Texts.ID_DEUTCH)),                      iH));
        iPos+= iH + iShift;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getLang(Texts.ID_ESPANA),    ( Resources.iScreenW-Texts.getTextWidth(Texts.getLang(Texts.ID_ESPANA))  )>>1,     iPos,
                      Texts.getTextWidth(Texts.getLang(Texts.ID_ESPANA)),                      iH));
        iPos+= iH + iShift;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getLang(Texts.ID_PORT),    ( Resources.iScreenW-Texts.getTextWidth(Texts.getLang(Texts.ID_PORT))  )>>1,     iPos,
                      Texts.getTextWidth(Texts.getLang(Texts.ID_PORT)),                      iH));

        iPos+= iH + iShift;

        MenuAnimation.openMenu(this);

        pMyApplication.repaintScreen();
    }

    public void paintScreen(simple.video.Graphics g) {

       // MODE_LOADINGRES has no case, so nothing is painted here while resources load.
       switch (iMode) {
          case MODE_VOID:
             break;
          case MODE_LANGUAGES:
             paintModeLanguage(g);
             break;
          case MODE_SOUNDS:
             paintModeSounds(g);
             break;
          case MODE_SPLASH:
             paintModeSplash(g);
             break;
          case MODE_TITLE:
             paintModeTitle(g);
             break;
       }
    }


    private void paintModeLanguage(simple.video.Graphics g) {

        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);
    }

    private void paintModeSounds(simple.video.Graphics g) {

        g.setColor(0x0000FF);

        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Resources.paintBackground(g);

        pMenuSystem.paintMenu(g);

        Resources.paintLeftMenuButton(g, 3);
        Resources.paintRightMenuButton(g, 4);

    }

    private void paintModeSplash(simple.video.Graphics g) {
        // Render black background
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        if (Resources.pImgSplash != null) Resources.pImgSplash.drawAtPoint(g, 0, 0);

    }

    private void paintModeTitle(simple.video.Graphics g) {
        g.setColor(0x4AF9FA);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);

        Texts.drawTextAtPos(g, 0, 0, "TITLE");
    }

    /**
     * All input is dropped while MenuAnimation.iState is non-zero. This also drops the synthetic
     * key sent by pointerPressed.
     */
    public void keyPressed(Key pKey) {

        // Allow keypresses only when menu transition is over
        if(MenuAnimation.iState!=0){
           return;
        }

        switch (iMode) {
          case MODE_LANGUAGES:
             keyPressedModeLanguages(pKey);
             break;
          case MODE_SOUNDS:
             keyPressedModeSounds(pKey);
             break;
          case MODE_TITLE:
          case MODE_SPLASH:
             keyPressedModeSplash(pKey);
             break;
       }

    }

    private void keyPressedModeLanguages(Key pKey) {

        if(MenuAnimation.iState!=0) return;

        // The left soft key or game action 8 confirms the highlighted language. Any other key goes
        // to the menu for navigation.
        if ((pKey.iValue == Keys.KEY_FNLEFT) || pKey.iGameAction == 8) {
           Resources.bButtonOut = true;
           pMenuSystem.activateSelectedMenuItem();
        } else {
           pMenuSystem.keyPressed(pKey);
        }

    }

    // Left soft key enables music, right soft key or fire disables it
    void keyPressedModeSounds(Key pKey) {

        // The menu sees every key first. The soft-key checks then run on the same key.
        pMenuSystem.keyPressed(pKey);

        if (pKey.iValue == Keys.KEY_FNLEFT) {
           Profile.bMusic = true;
           Resources.bButtonOut = true;
           pMenuSystem.activateSelectedMenuItem();
        } else if (pKey.iValue == Keys.KEY_FNRIGHT || pKey.iGameAction == 8 || pKey.iValue == '5') {
           Resources.bButtonOut = true;
           Profile.bMusic = false;
        }

    }

    void keyPressedModeSplash(Key pKey) {

       // Game action 8, or the '5' or 'd' key, ends the splash early. In MODE_TITLE the call to
       // nextMode changes nothing.
       if (pKey.iGameAction == 8 || pKey.iValue == '5' || pKey.iValue == 'd') nextMode();
   }

    /**
     * The countdown is rearmed before switching on the mode. When the screen is left, the mode
     * becomes MODE_VOID, so no further countdown or painting takes place.
     */
    void nextMode() {
       iModeDelay = TIME_DELAY;
       switch (iMode) {
       case MODE_SOUNDS:
          MyApplication.pScrMenu = new ScreenMenu();
          MyApplication.pActiveScreen = MyApplication.pScrMenu;
          MyApplication.pScrSplash = null;
          iMode = MODE_VOID;
          java.lang.System.gc();
          break;
       case MODE_SPLASH:
          // A first game adds the sound prompt before the menu. Otherwise the menu screen replaces
          // this one directly, and the static reference to this screen is cleared.
          if (Profile.bFirstGame) {
                prepareEnableSounds();
                iMode = MODE_SOUNDS;
          } else {
              MyApplication.pScrMenu = new ScreenMenu();
              MyApplication.pActiveScreen = MyApplication.pScrMenu;
              MyApplication.pScrSplash = null;
              iMode = MODE_VOID;
          }
          break;

           case MODE_TITLE:
           default:
       }
    }

    public void keyReleased(Key pKey) {
    }



    /**
     * Any touch marks touch input as used. In sound mode, the left button (checked with a margin
     * of 80) goes through keyPressed to turn music on, and the right button turns it off. Both
     * then advance with nextMode.
     */
    public void pointerPressed(int x, int y){
        Resources.bTouchActivated = true;
        if (iMode == MODE_LANGUAGES) {
           pMenuSystem.pointerPressed(x, y);
        } else if (iMode == MODE_SOUNDS) {
           Key pKey = new Key();
           if (Resources.pressedLeftButton(x,y, 80)) {
              pKey.iValue = Keys.KEY_FNLEFT;
              this.keyPressed(pKey);
              nextMode();
           } else if (Resources.pressedRightButton(x,y)) {
              Profile.bMusic = false;
              nextMode();
           }
        }

        // Checked after the mode branches, so a tap during the splash skips the rest of the delay.
        if (iMode == MODE_SPLASH) nextMode();
    }

    public void pointerReleased(int x, int y){
    }

    public void pointerDragged(int x, int y){
    }


    public void onMenuClosed() {
        nextMode();
    }

    /**
     * In language mode, the item index becomes the language index, so item order must match the
     * language ids. The menu then closes, and onMenuClosed advances the mode.
     */
    public void onMenuItemActivated(int iIdx) {

       if (iMode == MODE_LANGUAGES) Texts.iLanguage = iIdx;

       MenuAnimation.closeMenu(this);
    }

    public static int iPosXBoard;
    public static int iPosYBoardShift;
    int iStrechMenu = 4;
    boolean bFinishMove = false;
    /**
     * During a menu animation, the vertical display offset is barValue's result minus the item's
     * top. Outside an animation it is zero.
     */
    public void renderMenuItem(simple.video.Graphics g, CMenuItem pMenuItem, boolean bSelected) {
        pMenuItem.iDspY = 0;
        if (MenuAnimation.iState!=0) {
            pMenuItem.iDspY = -pMenuItem.getTop() + Common.barValue(MenuAnimation.iStateOffsetActual, MenuAnimation.iStateOffsetDest, pMenuItem.getTop());
        }
        if (iMode != MODE_SOUNDS) {
            if    (bSelected) {
                int iStretch;
                // Moves the selected item's stretch back and forth between 0 and iStrechMenu. Each
                // time an end is reached, bFinishMove flips and the selection offset restarts from
                // 0.
                if (bFinishMove) {
                    iStretch = iStrechMenu - Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStrechMenu);
                } else {
                    iStretch = Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStrechMenu);
                }
                   if (iStretch == iStrechMenu && bFinishMove == false) {
                      bFinishMove = true;
                      pMenuSystem.iMenuChangingSelectedItemOffset = 0;
                   } else if (iStretch == 0 && bFinishMove == true) {
                      bFinishMove = false;
                      pMenuSystem.iMenuChangingSelectedItemOffset = 0;
                   }
            }
        }

        // Draws the board raised by iPosYBoardShift so the caption sits vertically centred on it.
        Resources.pImgBoard.drawAtPoint(g, iPosXBoard, pMenuItem.getTop()-iPosYBoardShift);

        Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
    }

    public void onMenuOpened() {}

    public void onMenuShiftedUp() {}



    public void onPause() {
    }



    public void onResume() {
    }
}
