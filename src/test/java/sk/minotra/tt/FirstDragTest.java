package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/** A fast cut, whose stroke has one move, slices (its only move was dropped by the drag throttle). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstDragTest {

	@Test
	public void aStrokeWithOneMoveSlices() {
		Player p = new Player().toMainMenu(false).returning().toArcade();
		p.onLoop(() -> {
			p.put(3, 240, 400);
			// Two points only: the press and one move, released where the move ended.
			p.stroke(200, 360, 280, 440);
		});
		// The loop has handled the release, so the cut has been judged.
		p.waitFor(() -> Game.bPointerReleased);
		assertEquals(1, Game.score);
		assertEquals(Game.INT_NULL, Game.objectX[0]);
	}
}
