package sk.minotra.tt;

import simple.debug.DebugOutput;
import simple.output.File;
import simple.output.FileSystem;

public class Profile {
	static final String FILENAME = "pn_profile";
	static final String FILENAMETRACK = "pn_tracker";

	public static boolean bGameOver = false;

	public static int iShowRanks = 0;
	public static int iTypeOneWay = 0;
	
	public static boolean bMusic;
	public static boolean bGameComplete = false;
	public static boolean bFirstGame = false;
	public static boolean bFirstGameArcade = true;
	public static boolean bFirstGameChallenge = true;
	public static int iBestScore = 0;
	public static int iBestScoreChallenge = 0;
	public static boolean bInformationSended;
	static Profile pInstance = new Profile();

	/**
	 * A missing tracker file leaves bInformationSended at its current value, which is false on a
	 * fresh start.
	 */
	public static void loadTracker() {

		File pFile = FileSystem.getSingleton().openFileAtPathForReadingOnly(
				FILENAMETRACK);
		if (pFile != null) {
			bInformationSended = pFile.readBool();
			pFile.close();
		}
	}
	/**
	 * Unlike save(), there is no null check, so a failed create throws here.
	 */
	public static void saveTracker() {
		FileSystem pFileSystem = FileSystem.getSingleton();
		pFileSystem.deleteFileAtPath(FILENAMETRACK);
		File pFile = pFileSystem.createFileAtPath(FILENAMETRACK);
		pFile.writeBool(bInformationSended);

		pFile.close();
	}

	/**
	 * Field order must match loadGame() exactly, since the file holds unlabelled values: 4
	 * booleans, then 3 ints. The old file is deleted first. If creation fails, nothing is written
	 * and the previous save is lost.
	 */
	public static void save() {
		DebugOutput.traceIn(100, "Profile", "save()");
		FileSystem pFileSystem = FileSystem.getSingleton();
		pFileSystem.deleteFileAtPath(FILENAME);
		File pFile = pFileSystem.createFileAtPath(FILENAME);
		if (pFile == null) {
			DebugOutput.trace(100, "Profile",
					"pFile is NULL");
		} else {
			pFile.writeBool(Profile.bFirstGameArcade);
			pFile.writeBool(Profile.bFirstGameChallenge);
			pFile.writeBool(bGameComplete);
			pFile.writeBool(bMusic);
			pFile.writeInt(iBestScore);
			pFile.writeInt(iBestScoreChallenge);
			pFile.writeInt(ScreenGame.iDificulty);

			pFile.close();

			DebugOutput.traceOut(100, "Profile",
					"save()");
		}
	}

	/**
	 * A missing file counts as a first game and gets default difficulty 2. bFirstGame is set only
	 * on this path and is never cleared on a successful load. Scores keep their current values.
	 */
	public static boolean loadGame() {
		DebugOutput.traceIn(100, "Profile", "loadInit()");
		File pFile = FileSystem.getSingleton().openFileAtPathForReadingOnly(
				FILENAME);
		if (pFile == null) {
			DebugOutput.trace(100, "Profile",
					"load game = first game true");
			DebugOutput.traceOut(100, "Profile",
					"load() - false");
			bFirstGame = true;
			ScreenGame.iDificulty = ScreenGame.EASY;

			Profile.bFirstGameArcade = true;
			Profile.bFirstGameChallenge = true;
			return false;
		} else {
			bFirstGameArcade = pFile.readBool();
			bFirstGameChallenge = pFile.readBool();
			bGameComplete = pFile.readBool();
			bMusic = pFile.readBool();

			iBestScore = pFile.readInt();
			iBestScoreChallenge = pFile.readInt();
			ScreenGame.iDificulty = pFile.readInt();
			DebugOutput.trace(100, "Profile",
					"ScreenGame.iDificulty:" + ScreenGame.iDificulty);
			pFile.close();
			DebugOutput.traceOut(100, "Profile",
					"load() - true");
			return true;
		}
	}
}
