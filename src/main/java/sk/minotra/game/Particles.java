package sk.minotra.game;

import simple.video.Graphics;

import sk.minotra.tt.Resources;

public class Particles {

	// constants
	public static final int	MAX_PARTICLES				= 500;
	public static final int	PARTICLE_TYPE_NORMAL_LIFE	= 10;
	public static final int	PARTICLE_TYPE_ALIEN_PIECES_LIFE= 350;

	// variables
	private static boolean[] particleActive = new boolean[MAX_PARTICLES];
	private static int[] partX = new int[MAX_PARTICLES];
	private static int[] partY = new int[MAX_PARTICLES];
	private static int[] partY2 = new int[MAX_PARTICLES];
	private static int[] partVelX = new int[MAX_PARTICLES];
	private static int[] partVelY = new int[MAX_PARTICLES];
	private static int[] partAccX = new int[MAX_PARTICLES];
	private static int[] partAccY = new int[MAX_PARTICLES];
	private static int[] partCol = new int[MAX_PARTICLES];
	private static int[] partSize = new int[MAX_PARTICLES];
	private static int[] partLife = new int[MAX_PARTICLES];
	private static int[] partFrame = new int[MAX_PARTICLES];
	private static int[] partType = new int[MAX_PARTICLES];
	public static int[] color = new int[6];
	
	// particles main counter
	private static int particleMainCounter = 0;
	private static int partSize2 = 0;

	/**
	 * Initialize all particle variables.
	 */
	static final void initParticles() {
		// Replacing the active flags drops all particles; the coordinate arrays keep stale values
		// until slots are reused.
		particleActive = new boolean[MAX_PARTICLES];
		particleMainCounter = 0;
		
		color = new int[] {
				0xd22202, 0xffdf00, 0x4ad202, 0x02b1d2, 0xd202b1, 0x4844f9
		};
	}


	/**
	 * Method, which create particle.
	 * 
	 * @param X
	 *            start position x
	 * @param Y
	 *            start position y
	 * @param Y2
	 *            second position y
	 * @param VelX
	 *            velocity x
	 * @param VelY
	 *            velocity y
	 * @param AccX
	 *            acceleration x
	 * @param AccY
	 *            acceleration y
	 * @param Size
	 *            particle size
	 * @param Col
	 *            particle color
	 * @param life
	 *            lifetime of particle
	 * @param type
	 *            particle type
	 * @param frame
	 *            particle frame from sprite
	 */
	static final void createParticle(int X, int Y, int Y2, int VelX, int VelY, int AccX, int AccY, int Size, int Col,
			int life, int type, int frame) {
		// Slots are reused round-robin; if the slot at the counter is still active the new
		// particle is dropped, yet the counter still advances.
		if (!particleActive[particleMainCounter]) {
			particleActive[particleMainCounter] = true;
			partX[particleMainCounter] = X;
			partY[particleMainCounter] = Y;
			partY2[particleMainCounter] = Y2;
			partVelX[particleMainCounter] = VelX;
			partVelY[particleMainCounter] = VelY;
			partAccX[particleMainCounter] = AccX;
			partAccY[particleMainCounter] = AccY;
			partSize[particleMainCounter] = Size;
			partCol[particleMainCounter] = Col;
			partFrame[particleMainCounter] = frame;
			partLife[particleMainCounter] = life;
			partType[particleMainCounter] = type;
		}

		
		particleMainCounter++;
		if (particleMainCounter >= MAX_PARTICLES) {
			particleMainCounter = 0;
		}
	}

	/**
	 * Update all particles.
	 */
	static final void updateParticles() {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (particleActive[i]) {
					// A particle created with life 10 moves on 10 updates and is deactivated on
					// the 11th.
					if (partLife[i] <= 0) {
						particleActive[i] = false;
					} else {
						partLife[i]--;
						// Velocity is scaled down, a third for x and a half for y, before being
						// applied; e.g. VelX 5 moves 1 pixel per update, and VelX 2 moves none.
						partX[i] += partVelX[i] / 3;
						partY[i] += partVelY[i] / 2;
						partVelX[i] += partAccX[i];
						partVelY[i] += partAccY[i];
				}
			}
		}
	}

	static final void resetParticles(){
		for (int i = 0; i < MAX_PARTICLES; i++) {
			particleActive[i] = false;
		}
	}
	/**
	 * Paint all particles.
	 * 
	 * @param g
	 *            graphics to paint on
	 */
	static final void paintParticles(Graphics g) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (particleActive[i]) {
				// The half size is computed but not used in painting.
				partSize2 = partSize[i] >> 1;
				
					// partCol selects the sprite index, not an RGB value, so it must be a valid
					// index into sprParticles.
					Resources.paintSprite(g, Resources.sprParticles[partCol[i]], partFrame[i], partX[i], partY[i]);
			}

		}

	}
}
