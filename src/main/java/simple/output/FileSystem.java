/*
 * Opens the app's private files through the activity's openFileInput and openFileOutput. Each
 * stream is wrapped in buffered data streams inside a File that is either read-only or write-only.
 * A file that is missing or can't be opened yields null instead of an exception.
 */
package simple.output;

import android.content.Context;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;

/**
 * The app's private files.
 */
public class FileSystem {
	/**
	 * Created eagerly; it holds no state and uses the activity only when called.
	 */
	private static final FileSystem pSingleton = new FileSystem();

	public static FileSystem getSingleton() {
		return pSingleton;
	}

	/** Null when there is no such file. */
	public File openFileAtPathForReadingOnly(String strPath) {
		try {
			return new File(new DataInputStream(new BufferedInputStream(
					InlogicSimpleActivity.DEFAULT_ACTIVITY.openFileInput(strPath))), null);
		} catch (FileNotFoundException ex) {
			return null;
		}
	}

	/** Null when the file can't be made. */
	public File createFileAtPath(String strPath) {
		try {
			// MODE_PRIVATE replaces any existing content of the file.
			return new File(null, new DataOutputStream(new BufferedOutputStream(
					InlogicSimpleActivity.DEFAULT_ACTIVITY.openFileOutput(strPath, Context.MODE_PRIVATE))));
		} catch (FileNotFoundException ex) {
			return null;
		}
	}

	public void deleteFileAtPath(String strPath) {
		// The boolean result is ignored, so deleting a missing file does nothing.
		InlogicSimpleActivity.DEFAULT_ACTIVITY.deleteFile(strPath);
	}
}
