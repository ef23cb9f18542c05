package sk.minotra.tt;

import java.util.Vector;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public class MenuSystem {
	public static final int CHANGING_SELECTED_ITEM_TICKS = 15;
	public static final int CSTYLE_HORIZONTAL = 1 << 2;
	public static final int CSTYLE_VERTICAL = 1 << 4;
	public final int MAX_MENU_ITEMS = 10;
	private static MenuSystem pInstance = null;
	private int iMenuControlStyle = 0;
	public int iControStyleItemIncVertical = 0;
	public int iControStyleItemIncHorizontal = 0;
	Vector vecMenuItems;
	int iMenuItemsCount;
	int iPrevSelectedMenuItem;
	int iSelectedMenuItem;
	public int iMenuChangingSelectedItemOffset;
	private IMenuItemActivator pMenuItemActivator = null;
	private IMenuItemRenderer pMenuItemRenderer = null;

	public MenuSystem() {
		iMenuControlStyle = CSTYLE_VERTICAL;
		iControStyleItemIncVertical = 1;
		iControStyleItemIncHorizontal = 1;
		pMenuItemActivator = null;
		pMenuItemRenderer = null;
		reset();
	}

	public static MenuSystem getInstance() {
		if (pInstance == null) {
			pInstance = new MenuSystem();
		}
		return pInstance;
	}

	/**
	 * Only the static reference is cleared; the next getInstance() builds a fresh menu with
	 * default style and no items.
	 */
	public void releaseInstance() {
		if (pInstance != null) {
			pInstance = null;
			System.gc();
		}
	}

	public void setMenuItemActivator(IMenuItemActivator pMenuItemActivator) {
		this.pMenuItemActivator = pMenuItemActivator;
	}

	public void setMenuItemRenderer(IMenuItemRenderer pMenuItemRenderer) {
		this.pMenuItemRenderer = pMenuItemRenderer;
	}

	public CMenuItem getItem(int iIndex) {
		return (CMenuItem) vecMenuItems.elementAt(iIndex);
	}

	public int getSelectedItem() {
		return iSelectedMenuItem;
	}

	public void setSelectedItem(int iSelectedItem) {
		iSelectedMenuItem = iSelectedItem;
	}

	public void setMenuControlStyle(int iMenuControlStyle) {
		this.iMenuControlStyle = iMenuControlStyle;
	}

	public boolean isAnimating() {
		return iMenuChangingSelectedItemOffset < CHANGING_SELECTED_ITEM_TICKS;
	}

	/**
	 * Also restores vertical control and a step of 1 on both axes, so callers that need horizontal
	 * navigation must set it again after each reset.
	 */
	public void reset() {
		setMenuControlStyle(CSTYLE_VERTICAL);
		vecMenuItems = new Vector();
		iMenuItemsCount = 0;
		iPrevSelectedMenuItem = 0;
		iSelectedMenuItem = 0;
		iControStyleItemIncVertical = 1;
		iControStyleItemIncHorizontal = 1;
	}

	/**
	 * An item's iIndex is its insertion position, which matches its Vector index as long as items
	 * are only added through this method after reset().
	 */
	public void addMenuItem(CMenuItem pMenuItem) {
		pMenuItem.iIndex = iMenuItemsCount;
		vecMenuItems.addElement(pMenuItem);
		iMenuItemsCount++;
	}

	/**
	 * Items other than the selected one are drawn first and the selected item last, so it paints
	 * over its neighbours. Each call also advances the change animation by one tick until it
	 * reaches CHANGING_SELECTED_ITEM_TICKS. An empty menu throws here, because element 0 is always
	 * fetched.
	 */
	public void paintMenu(Graphics g) {
		int iSize = vecMenuItems.size();
		if (iMenuChangingSelectedItemOffset < CHANGING_SELECTED_ITEM_TICKS)
			iMenuChangingSelectedItemOffset++;

		for (int i = 0; i < iSize; i++) {
			if (i != iSelectedMenuItem) {
				CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
				pMenuItemRenderer.renderMenuItem(g, pMenuItem, false);
			}
		}
		CMenuItem pMenuItem;
		pMenuItem = (CMenuItem) vecMenuItems.elementAt(iSelectedMenuItem);
		pMenuItemRenderer.renderMenuItem(g, pMenuItem, true);
	}

	public void keyPressed(Key pKey) {
		if ((iMenuControlStyle & CSTYLE_VERTICAL) != 0) {
			// up: '2', game action up, 'e', 't'
			if (pKey.iValue == 50 || pKey.iGameAction == 1
					|| pKey.iValue == 101 || pKey.iValue == 116) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				// Resetting the offset to 0 restarts the change animation, and isAnimating() stays
				// true for the next 15 painted frames.
				iMenuChangingSelectedItemOffset = 0;
				// Wraps around using the item count, so with 5 items and a step of 1, moving up
				// from 0 lands on 4. The wrap is applied only once, so a step larger than the
				// count can leave the index out of range.
				iSelectedMenuItem -= iControStyleItemIncVertical;
				if (iSelectedMenuItem < 0)
					iSelectedMenuItem += iMenuItemsCount;
			}

			// down: '8', game action down, 'x', 'b'
			if (pKey.iValue == 56 || pKey.iGameAction == 6
					|| pKey.iValue == 120 || pKey.iValue == 98) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				iSelectedMenuItem += iControStyleItemIncVertical;
				if (iSelectedMenuItem >= iMenuItemsCount)
					iSelectedMenuItem -= iMenuItemsCount;
			}
		}

		if ((iMenuControlStyle & CSTYLE_HORIZONTAL) != 0) {
			// left: game action left, '4', 's', 'S'
			if (pKey.iGameAction == 2 || pKey.iValue == 52
					|| pKey.iValue == 115 || pKey.iValue == 83) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				iSelectedMenuItem -= iControStyleItemIncHorizontal;
				if (iSelectedMenuItem < 0)
					iSelectedMenuItem += iMenuItemsCount;
			}

			// right: game action right, '6', 'f', 'F'
			if (pKey.iGameAction == 5 || pKey.iValue == 54
					|| pKey.iValue == 102 || pKey.iValue == 70) {
				iPrevSelectedMenuItem = iSelectedMenuItem;
				iMenuChangingSelectedItemOffset = 0;
				iSelectedMenuItem += iControStyleItemIncHorizontal;
				if (iSelectedMenuItem >= iMenuItemsCount)
					iSelectedMenuItem -= iMenuItemsCount;
			}
		}

		// Selection keys are ignored while ScreenSplash is in mode 2, though navigation above
		// still moves the highlight.
		if (ScreenSplash.iMode != ScreenSplash.MODE_LANGUAGES)
		{
			// select: '5', game action fire, 'd', 'D', right soft key, 'g'
			if (pKey.iValue == 53 || pKey.iGameAction == 8
					|| pKey.iValue == 100 || pKey.iValue == 68
					|| pKey.iValue == Keys.KEY_FNRIGHT || pKey.iValue == 103) {
				if (pMenuItemActivator == null)
					return;

				activateSelectedMenuItem();
			}

			System.out.println("MenuSystem.keyPressed: " + iSelectedMenuItem);
		}
	}

	/**
	 * A tap on an item both selects and activates it. A tap on the right button activates the
	 * current selection. Unlike keyPressed, there is no null check on the activator here.
	 */
	public void pointerPressed(int iX, int iY) {
		for (int i = 0; i < iMenuItemsCount; i++) {
			CMenuItem pMenuItem = (CMenuItem) vecMenuItems.elementAt(i);
			if (pMenuItem.containsPoint(iX, iY)) {
				iSelectedMenuItem = i;
				pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
				return;
			}
		}

		if (Resources.pressedRightButton(iX, iY))
			pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
	}

	public void activateSelectedMenuItem() {
		pMenuItemActivator.onMenuItemActivated(iSelectedMenuItem);
	}
}
