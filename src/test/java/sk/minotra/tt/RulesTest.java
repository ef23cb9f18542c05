/*
 * Plain JUnit tests, run without Robolectric, that check the rules the menus and play are built on
 * by calling them directly and asserting exact values. MenuAnimation and Particleses keep static
 * state, so each test sets it up itself, and the star test resets Particleses both before and
 * after its checks. The MenuAnimation test also runs its callbacks from inside update, including
 * one that opens the next menu while the previous one is still closing.
 */
package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sk.minotra.game.Animation;
import sk.minotra.util.RandomNum;

/** The rules the menus and the play rest on: the menu slide, bars, item hits, animations, random numbers, star bursts. */
public class RulesTest {

	@Test
	public void menuAnimationOpensClosesAndIsIdleWhenItCallsBack() {
		// Each callback records the iState it sees, which shows whether the animation is idle by
		// the time it calls back.
		List<String> lstCalls = new ArrayList<>();
		IMenuAnimationListener pListener = new IMenuAnimationListener() {
			public void onMenuOpened() {
				lstCalls.add("opened " + MenuAnimation.iState);
			}

			public void onMenuClosed() {
				lstCalls.add("closed " + MenuAnimation.iState);
				MenuAnimation.openMenu(this); // the next menu, at once
			}

			public void onMenuShiftedUp() {
				lstCalls.add("shifted " + MenuAnimation.iState);
			}
		};
		MenuAnimation.update();
		assertEquals(0, MenuAnimation.iState);

		MenuAnimation.openMenu(pListener);
		assertEquals(1, MenuAnimation.iState);
		assertEquals(0, MenuAnimation.iStateOffsetActual);
		int iSteps = 0;
		// Each update moves the offset one iStateOffsetInc nearer to iStateOffsetDest, so the loop
		// stops when iState falls back to 0.
		while (MenuAnimation.iState != 0) {
			MenuAnimation.update();
			iSteps++;
			assertTrue(MenuAnimation.iStateOffsetActual > 0 && MenuAnimation.iStateOffsetActual <= MenuAnimation.iStateOffsetDest);
		}
		// The step count is the ceiling of Dest divided by Inc, because the last step is clamped
		// to Dest and does not overshoot.
		assertEquals((MenuAnimation.iStateOffsetDest + MenuAnimation.iStateOffsetInc - 1) / MenuAnimation.iStateOffsetInc, iSteps);
		assertEquals(MenuAnimation.iStateOffsetDest, MenuAnimation.iStateOffsetActual);

		MenuAnimation.openMenu(pListener);
		MenuAnimation.update();
		MenuAnimation.update();
		MenuAnimation.closeMenu(pListener); // from half way
		assertEquals(2, MenuAnimation.iState);
		// Two opening steps put the offset at 2 × Inc, so one closing step leaves exactly Inc.
		MenuAnimation.update();
		assertEquals(MenuAnimation.iStateOffsetInc, MenuAnimation.iStateOffsetActual);
		MenuAnimation.update();
		assertEquals(1, MenuAnimation.iState); // reopened by the callback
		assertEquals(0, MenuAnimation.iStateOffsetActual);

		MenuAnimation.shiftMenu(pListener, 3);
		while (MenuAnimation.iState != 0) {
			MenuAnimation.update();
		}
		// Only one "opened" is recorded: the open cut short by closeMenu, and the reopen replaced
		// by shiftMenu, never report.
		assertEquals(List.of("opened 0", "closed 0", "shifted 0"), lstCalls);
	}

	@Test
	public void barValueRunsFromZeroToTheFullSize() {
		assertEquals(0, Common.barValue(0, 15, 4));
		assertEquals(4, Common.barValue(15, 15, 4));
		assertEquals(337, Common.barValue(100, 100, 337));
		// 50 of 100 across 337 is 168.5, so the result is truncated toward zero.
		assertEquals(168, Common.barValue(50, 100, 337));
	}

	@Test
	public void aMenuItemIsHitWhereItIsDrawn() {
		// Spans x 10 to 59 and y 100 to 119, so the right and bottom edges are outside.
		CMenuItem pItem = new CMenuItem("PLAY", 10, 100, 50, 20);
		assertTrue(pItem.containsPoint(10, 100));
		assertTrue(pItem.containsPoint(59, 119));
		assertFalse(pItem.containsPoint(60, 110));
		assertFalse(pItem.containsPoint(30, 120));
		assertFalse(pItem.containsPoint(9, 110));
		pItem.iDspY = -100; // slid up to the top
		// The top is 100 plus iDspY, so hit tests follow the slid position.
		assertEquals(0, pItem.getTop());
		assertTrue(pItem.containsPoint(30, 0));
		assertFalse(pItem.containsPoint(30, 100));
	}

	@Test
	public void animationsStepOnceOrLoop() {
		int[] aiFrames = { 7, 8, 9 };
		Animation pAnim = new Animation(aiFrames, 1);
		assertFalse(pAnim.animation());
		pAnim.startAnimation(0, false, 0L);
		assertTrue(pAnim.isRunning());
		assertEquals(7, pAnim.getFrame());
		assertFalse(pAnim.animation());
		assertEquals(8, pAnim.getFrame());
		assertFalse(pAnim.animation());
		assertEquals(9, pAnim.getFrame());
		assertTrue(pAnim.animation()); // just ended
		assertFalse(pAnim.isRunning());
		assertFalse(pAnim.animation());

		// Speed 2 with looping, starting at index 1, so frame 8.
		pAnim.setAnimation(aiFrames, 2, true);
		pAnim.startAnimation(1, true, 0L);
		for (int i = 0; i < 6; i++) {
			assertFalse(pAnim.animation());
		}
		assertEquals(8, pAnim.getFrame()); // a step every second call: 9, 7, 8
		pAnim.stopAnimation();
		assertFalse(pAnim.isRunning());
	}

	@Test
	public void randomNumbersStayBelowTheirBound() {
		assertEquals(0, RandomNum.getRandomInt(0));
		// A zero or negative bound gives 0 rather than a number in range.
		assertEquals(0, RandomNum.getRandomUInt(-3));
		boolean[] abSeen = new boolean[3];
		for (int i = 0; i < 1000; i++) {
			int iInt = RandomNum.getRandomInt(3);
			int iUInt = RandomNum.getRandomUInt(3);
			assertTrue(iInt >= 0 && iInt < 3 && iUInt >= 0 && iUInt < 3);
			abSeen[iInt] = true;
		}
		assertTrue(abSeen[0] && abSeen[1] && abSeen[2]);
	}

	@Test
	public void starsMoveInFixedPointAndFreeTheirSlots() {
		Particleses.reset();
		// Positions are held in 8.8 fixed point, so the first update moves this star by 512 and
		// 256, which is 2 and 1 pixels.
		Particleses.createParticle(10, 20, 512, 256, 0, 64, 2, 0xFFFF00, 2);
		Particleses.createParticle(10, 20, 0, 0, 0, 0, 2, 0xFFFF00, 5);
		assertEquals(2, Particleses.partLife[0]);
		assertEquals(5, Particleses.partLife[1]);
		Particleses.update();
		assertEquals(12, Particleses.aiPosX[0] >> 8);
		assertEquals(21, Particleses.aiPosY[0] >> 8);
		Particleses.update();
		assertEquals(14, Particleses.aiPosX[0] >> 8);
		assertEquals(22, Particleses.aiPosY[0] >> 8); // 21 + 320/256
		// A life of 2 runs out after two updates, which frees slot 0 for reuse.
		assertEquals(0, Particleses.partLife[0]);
		Particleses.createParticle(0, 0, 0, 0, 0, 0, 2, 0, 9); // the dead slot is taken again
		assertEquals(9, Particleses.partLife[0]);
		Particleses.reset();
		assertEquals(0, Particleses.partLife[1]);
	}
}
