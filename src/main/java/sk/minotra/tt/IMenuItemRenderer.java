package sk.minotra.tt;

import simple.video.Graphics;

/**
 * Draws one menu item for MenuSystem.paintMenu.
 */
public interface IMenuItemRenderer {
	/**
	 * bSelected marks the highlighted item. getTop() already includes the slide.
	 */
	void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean bSelected);
}
