package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main menu's INSTRUCTIONS: the text wrapped to the screen, dragging up scrolls it, dragging
 * down at its top snaps back; BACK returns with the item selected. ABOUT, and its right button
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstructionsAboutTest {

	@Test
	public void instructionsWrapAndScrollAndAboutReturns() {
		Player p = new Player().toMainMenu(false);
		p.tapItem(1).waitMenu(4); // INSTRUCTIONS
		// Screen width less half the buttons image: the room the text may take.
		int iWidth = Resources.iScreenW - Resources.pImgScreenButtons.getWidth() / 2;
		assertTrue(Resources.vecMultipleLinesDescription.size() > 10);
		for (Object pLine : Resources.vecMultipleLinesDescription) {
			assertTrue(pLine.toString(), TextsDescription.getTextWidth(pLine.toString()) < iWidth);
		}

		p.pPhone.drag(240, 300, 240, 600); // down, at the top
		// tableMove 0 is the top; dragged down from there it springs back to 0.
		p.waitFor(() -> ScreenMenu.tableMove == 0);
		p.pPhone.drag(240, 600, 240, 300); // up
		// Negative when scrolled down; a 300-pixel drag up moves it past -200.
		p.waitFor(() -> ScreenMenu.tableMove < -200);

		p.pPhone.back();
		p.waitMenu(2);
		// BACK leaves INSTRUCTIONS, item 1, selected.
		assertEquals(1, MenuSystem.getInstance().getSelectedItem());
		p.tapItem(2).waitMenu(3); // ABOUT
		p.tapRight().waitMenu(2);
		// ABOUT, item 2, stays selected after its right button.
		assertEquals(2, MenuSystem.getInstance().getSelectedItem());
	}
}
