/*
 * Gathers every character the texts can show, from the string literals in the Texts and
 * TextsDescription sources plus digits, signs and space, and checks FontDef against them. For each
 * of the four art folders it sets the screen width from the folder name, loads the fonts, and
 * requires the glyph widths to add up to the width of that folder's strip image, with one width
 * per character. Every gathered character must then be in both the menu and the instructions
 * character tables, as loaded for the last folder.
 */
package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FontDef's tables against the glyph strips of each art folder and against the characters of the
 * texts (their string literals, since Texts loads the resources when it is first used).
 */
@RunWith(RobolectricTestRunner.class)
public class FontDefTest {

	@Test
	public void tablesAgreeWithStripsAndTexts() throws Exception {
		StringBuilder sbChars = new StringBuilder("0123456789+-X:?! ");
		for (String strClass : new String[] { "Texts", "TextsDescription" }) {
			String strSrc = new String(Files.readAllBytes(Paths.get("src/main/java/sk/minotra/tt/" + strClass + ".java")), StandardCharsets.UTF_8);
			// Takes the text between each pair of double quotes on one line; an escaped line break
			// is dropped because it is no glyph.
			Matcher m = Pattern.compile("\"([^\"\\n]*)\"").matcher(strSrc);
			while (m.find())
				sbChars.append(m.group(1).replace("\\n", ""));
		}
		String[] astrFolders = { "240x320", "360x640", "480x800", "600x1024" };
		for (String strFolder : astrFolders) {
			// The first three characters of the folder name give the width, e.g. "600x1024" gives
			// 600, and loadFonts is called at that width.
			Resources.iScreenW = Integer.parseInt(strFolder.substring(0, 3));
			FontDef.loadFonts();
			assertEquals(strFolder, stripWidth(strFolder + "/font_menu.png"), sum(FontDef.iaFontMenuCharWidth));
			assertEquals(strFolder, stripWidth(strFolder + "/font_instructions.png"), sum(FontDef.iaFontInstrCharWidth));
			assertEquals(FontDef.caFontMenuChar.length, FontDef.iaFontMenuCharWidth.length);
			assertEquals(FontDef.caFontInstrChar.length, FontDef.iaFontInstrCharWidth.length);
		}
		String strMenu = new String(FontDef.caFontMenuChar), strInstr = new String(FontDef.caFontInstrChar);
		for (char c : sbChars.toString().toCharArray())
			assertTrue("missing " + c, strMenu.indexOf(c) >= 0 && strInstr.indexOf(c) >= 0);
	}

	// width from the PNG header (IHDR)
	static int stripWidth(String strPath) throws Exception {
		try (DataInputStream in = new DataInputStream(new FileInputStream("src/main/assets/" + strPath))) {
			// A PNG starts with an 8-byte signature, the 4-byte length and the 4-byte type of its
			// IHDR chunk; the width follows as a big-endian int, which readInt reads.
			in.skipBytes(16);
			return in.readInt();
		}
	}

	static int sum(int[] ai) {
		int iSum = 0;
		for (int i : ai)
			iSum += i;
		return iSum;
	}
}
