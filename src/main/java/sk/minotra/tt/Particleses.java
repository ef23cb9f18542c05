package sk.minotra.tt;

import simple.scene.Sprite;
import simple.video.Graphics;

/**
 * The star bursts of the score, final and cup screens. Positions, velocities and accelerations
 * are fixed point with 8 fraction bits: a velocity of 512 moves 2 pixels per update. A particle
 * lives while its partLife, counted down once per update, is above 0; a new one takes the first
 * free slot.
 */
public class Particleses {
	static final int MAX_PARTICLES = 200;
	static final int FP_SHIFT = 8;

	public static int[] partLife = new int[MAX_PARTICLES];
	static int[] aiPosX = new int[MAX_PARTICLES];
	static int[] aiPosY = new int[MAX_PARTICLES];
	static int[] aiVelX = new int[MAX_PARTICLES];
	static int[] aiVelY = new int[MAX_PARTICLES];
	static int[] aiAccX = new int[MAX_PARTICLES];
	static int[] aiAccY = new int[MAX_PARTICLES];
	static Sprite[] apSprite = new Sprite[MAX_PARTICLES];
	static int[] aiFrame = new int[MAX_PARTICLES];
	static int[] aiSize = new int[MAX_PARTICLES];
	static int[] aiColor = new int[MAX_PARTICLES];

	public static void reset() {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			partLife[i] = 0;
			// Dropping sprite references lets the sprites go when the bursts end.
			apSprite[i] = null;
		}
	}

	/**
	 * A particle drawn as a frame of the sprite, its top-left corner at its position.
	 */
	public static void createParticle(int iX, int iY, int iVelX, int iVelY, int iAccX, int iAccY, Sprite pSprite, int iFrame, int iLife) {
		int i = addParticle(iX, iY, iVelX, iVelY, iAccX, iAccY, iLife);
		if (i >= 0) {
			apSprite[i] = pSprite;
			aiFrame[i] = iFrame;
		}
	}

	/**
	 * A particle drawn as a square of iSize pixels in the colour iRGB.
	 */
	public static void createParticle(int iX, int iY, int iVelX, int iVelY, int iAccX, int iAccY, int iSize, int iRGB, int iLife) {
		int i = addParticle(iX, iY, iVelX, iVelY, iAccX, iAccY, iLife);
		if (i >= 0) {
			// Clearing the sprite stops a reused slot from drawing the previous particle's sprite.
			apSprite[i] = null;
			aiSize[i] = iSize;
			aiColor[i] = iRGB;
		}
	}

	/**
	 * Fills the first free slot and returns it; -1 when all are alive, and the particle is dropped.
	 */
	private static int addParticle(int iX, int iY, int iVelX, int iVelY, int iAccX, int iAccY, int iLife) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			// A zero or negative iLife leaves the slot free, so such a particle is never drawn.
			if (partLife[i] <= 0) {
				// Whole pixels become fixed point: x 10 is stored as 2560.
				aiPosX[i] = iX << FP_SHIFT;
				aiPosY[i] = iY << FP_SHIFT;
				aiVelX[i] = iVelX;
				aiVelY[i] = iVelY;
				aiAccX[i] = iAccX;
				aiAccY[i] = iAccY;
				partLife[i] = iLife;
				return i;
			}
		}
		return -1;
	}

	public static void update() {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (partLife[i] > 0) {
				// A particle created with life n survives n updates.
				partLife[i]--;
				// Each update moves by the current velocity before acceleration changes it. With
				// vel 0 and acc 64, the first update moves 0 and the second moves a quarter pixel.
				aiPosX[i] += aiVelX[i];
				aiPosY[i] += aiVelY[i];
				aiVelX[i] += aiAccX[i];
				aiVelY[i] += aiAccY[i];
			}
		}
	}

	public static void paint(Graphics g) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (partLife[i] > 0) {
				// The arithmetic shift rounds down, not toward zero: -128 >> 8 gives -1.
				int iX = aiPosX[i] >> FP_SHIFT;
				int iY = aiPosY[i] >> FP_SHIFT;
				if (apSprite[i] != null) {
					Resources.paintSprite(g, apSprite[i], aiFrame[i], iX, iY);
				} else {
					g.setColor(aiColor[i]);
					g.fillRect(iX, iY, aiSize[i], aiSize[i]);
				}
			}
		}
	}
}
