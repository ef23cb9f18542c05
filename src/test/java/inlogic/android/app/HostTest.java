/*
 * Holds three independent Robolectric tests. Two of them build an InlogicSimpleActivity before
 * using its statics and singletons. The resolution test uses DisplayResolution on its own, with no
 * activity.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import simple.output.File;
import simple.output.FileSystem;

import sk.minotra.pizzaninja2.R;

/** What the activity hosts beside the loop: the app's files, the resolution rules, the text dialog. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {

	@Test
	public void filesComeBackInTheOrderWrittenAndAMissingOneIsNull() {
		Robolectric.buildActivity(InlogicSimpleActivity.class).create();
		FileSystem pFileSystem = FileSystem.getSingleton();
		// Both checks start from a missing profile, so the delete must also succeed when there is
		// nothing to remove.
		assertNull(pFileSystem.openFileAtPathForReadingOnly("pn_profile"));
		pFileSystem.deleteFileAtPath("pn_profile");
		File pFile = pFileSystem.createFileAtPath("pn_profile");
		// Writing bools and ints alternately, one of them negative, checks that reads come back in
		// write order and that the sign survives.
		pFile.writeBool(true);
		pFile.writeInt(-7);
		pFile.writeBool(false);
		pFile.writeInt(123456);
		pFile.close();
		pFile = pFileSystem.openFileAtPathForReadingOnly("pn_profile");
		assertTrue(pFile.readBool());
		assertEquals(-7, pFile.readInt());
		assertFalse(pFile.readBool());
		assertEquals(123456, pFile.readInt());
		pFile.close();
		pFileSystem.deleteFileAtPath("pn_profile");
		// After a delete, opening the path reports the file as missing again, the same as before
		// it was created.
		assertNull(pFileSystem.openFileAtPathForReadingOnly("pn_profile"));
	}

	@Test
	public void aResolutionIsAsFarAsTheViewAndFitsItUniformly() {
		DisplayResolution pResolution = new DisplayResolution(480, 800);
		assertEquals(0, pResolution.getResolutionDelta(480, 800));
		// The delta is the sum of the absolute differences: |540 - 480| + |700 - 800| = 60 + 100 =
		// 160.
		assertEquals(60 + 100, pResolution.getResolutionDelta(540, 700));
		pResolution.addResolutionToReplace(540, 700);
		// A resolution registered for replacement counts as an exact match.
		assertEquals(0, pResolution.getResolutionDelta(540, 700));
		// The scale is the smaller of the two ratios, so the picture fits without distortion. For
		// 720 x 1280 that is min(720/480, 1280/800) = min(1.5, 1.6) = 1.5. For 540 x 700 it is
		// min(1.125, 0.875) = 0.875.
		assertEquals(1.5, pResolution.getScale(720, 1280), 1e-9);
		assertEquals(0.875, pResolution.getScale(540, 700), 1e-9);
	}

	@Test
	public void theTextDialogAcceptsOnlyTheGivenCharsUpToTheLimit() {
		Robolectric.buildActivity(InlogicSimpleActivity.class).create().start();
		// These are static fields that the dialog reads, so they are set before the dialog is
		// opened.
		InlogicSimpleActivity.strAcceptedChars = "ABC";
		InlogicSimpleActivity.iDialogMaxEditTextLen = 4;
		List<String> lstCalls = new ArrayList<>();
		InlogicSimpleActivity.DialogConfirmCallback pCallback = new InlogicSimpleActivity.DialogConfirmCallback() {
			public void dialogCancelled() {
				lstCalls.add("cancelled");
			}

			public void dialogConfirmed() {
				lstCalls.add("confirmed " + InlogicSimpleActivity.strDialogEditedText);
			}
		};
		InlogicSimpleActivity.openDialog_textEntry("NAME", "AB", pCallback);
		AlertDialog pDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("NAME", shadowOf(pDialog).getTitle());
		EditText pEditText = pDialog.findViewById(R.id.editText);
		assertEquals("AB", pEditText.getText().toString());
		// "C" is accepted, giving ABC, and "x" is rejected as a character outside the set. "A"
		// fills the limit with ABCA, and "B" is dropped because of the length limit.
		pEditText.append("C");
		pEditText.append("x");
		pEditText.append("A");
		pEditText.append("B");
		assertEquals("ABCA", pEditText.getText().toString());
		pDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dialog's posted callbacks before the recorded calls are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		InlogicSimpleActivity.openDialog_textEntry("NAME", "AB", pCallback);
		pDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The confirm callback reads the edited text from strDialogEditedText, so the text is
		// already stored when dialogConfirmed runs.
		assertEquals(List.of("confirmed ABCA", "cancelled"), lstCalls);
	}
}
