/*
 * Holds the user-facing strings in five languages and the bitmap font used to measure and draw
 * them. A static initializer loads the initial resources and then builds that font from the menu
 * font image, so the first call to any method here pays for that loading. getString picks the text
 * for an ID_ key by the current iLanguage, getLang gives a fixed name for each language, and the
 * width and draw helpers forward to the shared font. separateText uses the same font widths to
 * break a string into lines that fit a given width.
 */
package sk.minotra.tt;

import java.util.Vector;

import simple.video.BitmapFont;
import simple.video.Graphics;

public class Texts
{

	/**
	 * IDs are plain int keys into getString; the numbering has gaps (7, 20 to 27, 45), and any
	 * number without a case returns NAN.
	 */
	public static final int ID_LOADING = 0;
	public static final int ID_ENABLE_SOUNDS = 1;
	public static final int ID_PLAY = 2;
	public static final int ID_INSTRUCTIONS = 3;
	public static final int ID_QUIT = 4;
	public static final int ID_MENU = 5;
	public static final int ID_ABOUT = 6;
	public static final int ID_GAME_OVER = 8;
	public static final int ID_GRATULATIONS = 9;
	public static final int ID_MAIN_MENU_QUESTION = 10;
	public static final int ID_RESTART = 11;
	
	/**
	 * These are the values iLanguage is compared against in getString; they are separate from the
	 * language-name keys below, which are each 12 higher (LANG_DEUTSCH is 2, ID_DEUTCH is 14).
	 */
	public static final int LANG_ENGLISH		= 0;
	public static final int LANG_FRANCAIS		= 1;
	public static final int LANG_DEUTSCH		= 2;
	public static final int LANG_ESPANOL		= 3;
	public static final int LANG_PORTUGUES		= 4;
	
	/**
	 * Keys for getLang only; getString has no case for 12 to 16, so passing one of them there
	 * returns NAN.
	 */
	public static final int ID_ENGLISH = 12;
	public static final int ID_FRANC = 13;
	public static final int ID_DEUTCH = 14;
	public static final int ID_ESPANA = 15;
	public static final int ID_PORT = 16;
	
	public static final int ID_ROUND = 17;
	public static final int ID_SCORE = 18;
	public static final int ID_TIME = 19;
	
	public static final int ID_SOUND = 28;
	public static final int ID_SOUND_OFF = 29;
	public static final int ID_SOUND_ON = 30;
	
	public static final int ID_ARCADE = 31;
	public static final int ID_CHALLENGE = 32;
	public static final int ID_LOSE_LIFE = 33;
	
	public static final int ID_LIVES = 34;
	public static final int ID_FINAL_CHALLENGE = 35;
	public static final int ID_BEST_SCORE = 36;
	public static final int ID_BONUS = 37;
	public static final int ID_CAN_BETTER = 38;
	public static final int ID_FAIL_ARCADE_1 = 39;
	public static final int ID_FAIL_ARCADE_2 = 40;
	public static final int ID_LOSE_TIME = 41;
		public static final int ID_CHOP = 42;
			public static final int ID_IN = 43;
				public static final int ID_SECONDS = 44;
		public static final int ID_GET_READY = 46;
	public static final int ID_FINISH_1_UP  = 47;
	public static final int ID_FINISH_1_DOWN  = 48;
		public static final int ID_FINISH_2_UP  = 49;
		public static final int ID_FINISH_2_DOWN  = 50;
			public static final int ID_FINISH_3_UP  = 51;
			public static final int ID_FINISH_3_DOWN  = 52;		
				public static final int ID_NEW_SCORE = 53;			
					public static final int ID_CONTINUE = 54;		
	//-----------------------------------------------------------------------------------------------------------------------------------
	
	
	public static int  iLanguage						= 0;
	
	/**
	 * Set by the static block below; it is public and not final, so any later assignment changes
	 * what every measuring and drawing method here uses.
	 */
	public static BitmapFont pBitmapFont				= null;
	
	//------------------------------------------------------------------------------------------------------------------
	static
	{

		// static Image, Sounds, Fonts...
		Resources.loadInitialResources();
		
		// Built only after loadInitialResources has run, because it reads Resources.pImgMenuFont;
		// swapping the two steps would give the font whatever that field held before loading.
		// Compile-time constants such as ID_PLAY are inlined by the Java compiler, so reading them
		// does not run this block, while calling any method of the class does.
		pBitmapFont = new BitmapFont( Resources.pImgMenuFont, 
				FontDef.caFontMenuChar, FontDef.iaFontMenuCharWidth,
				FontDef.iCharGap );
	}
	//------------------------------------------------------------------------------------------------------------------
	public static 	String getLang( int iStrID )
	{
		// Returns the same name whatever iLanguage is set to; any other key, including a LANG_
		// value such as LANG_ENGLISH (0), gives NAN.
		switch( iStrID )
		{
		case ID_ENGLISH						: return "ENGLISH";
		case ID_FRANC						: return "FRANÇAIS";
		case ID_DEUTCH						: return "DEUTSCH";
		case ID_ESPANA						: return "ESPAÑOL";
		case ID_PORT						: return "PORTUGUÊS";
		}
		
		return "NAN";
	}
	
	
	//------------------------------------------------------------------------------------------------------------------
	public 	static String getString( int iStrID )
	{
		// Each language block returns from inside its switch. An ID missing from the active block
		// falls past the remaining blocks, whose iLanguage checks fail, to the NAN at the end. An
		// iLanguage outside 0 to 4 makes every lookup return NAN.
		if(iLanguage == LANG_ENGLISH)
		{
			switch( iStrID )
			{
			case ID_LOADING						: return "LOADING...";
			case ID_ENABLE_SOUNDS				: return "ENABLE SOUNDS?";
			case ID_PLAY						: return "PLAY";
			case ID_INSTRUCTIONS				: return "INSTRUCTIONS";
			case ID_QUIT						: return "QUIT?";
			case ID_MENU						: return "MENU";
			case ID_ABOUT						: return "ABOUT";
			
			case ID_GAME_OVER					: return "GAME OVER!";
			case ID_GRATULATIONS				: return "CONGRATULATIONS!";
			case ID_MAIN_MENU_QUESTION			: return "MAIN MENU?";
			case ID_RESTART						: return "RESTART";
			
			case ID_ROUND						: return "ROUND";
			// This value, SOUND and BEST SCORE end in a space, and SECONDS starts with one, so
			// text joined to them gets its separator from here; trimming those spaces changes the
			// joined output in every language.
			case ID_SCORE						: return "SCORE: ";
			case ID_TIME						: return "TIME: ";
						
			case ID_SOUND						: return "SOUND ";
			case ID_SOUND_OFF					: return "OFF";
			case ID_SOUND_ON					: return "ON";
			
			case ID_ARCADE						: return "ARCADE";
			case ID_CHALLENGE					: return "CHALLENGE";
			case ID_LOSE_LIFE					: return "LIFE LOST!";
			
			case ID_LIVES						: return "LIVES";
			case ID_FINAL_CHALLENGE				: return "FINAL CHALLENGE";
			case ID_BEST_SCORE					: return "BEST SCORE: ";
			case ID_BONUS						: return "BONUS: ";
			case ID_CAN_BETTER					: return "BETTER LUCK NEXT TIME!";
			case ID_FAIL_ARCADE_1				: return "FIASCO!";
			case ID_FAIL_ARCADE_2				: return "TRY AGAIN!";
			case ID_LOSE_TIME					: return "OUT OF TIME!";
			case ID_CHOP							: return "CHOP ";
			case ID_IN								: return "IN ";
			case ID_SECONDS						: return " SECONDS!";

			case ID_GET_READY					: return "CHOP NINJA HARD PIZZA!";
			case ID_FINISH_1_UP					: return "NICE!";
			case ID_FINISH_1_DOWN				: return "NOW GO FOR SILVER CUP!";
			case ID_FINISH_2_UP					: return "WELL DONE!";
			case ID_FINISH_2_DOWN				: return "NOW GO FOR GOLD CUP!";
			case ID_FINISH_3_UP					: return "GREAT JOB!";
			case ID_FINISH_3_DOWN				: return "GOLDEN TROPHY IS YOURS!";
			case ID_NEW_SCORE					: return "NEW BEST SCORE: ";
			case ID_CONTINUE					: return "CONTINUE?";
			}
		}
		//=========================================================================================================
		if(iLanguage == LANG_FRANCAIS)
		{
			switch( iStrID )
			{
			case ID_LOADING						: return "CHARGEMENT...";
			case ID_ENABLE_SOUNDS				: return "ALLUMER LA MUSIQUE?";
			case ID_PLAY						: return "JOUER";
			case ID_INSTRUCTIONS				: return "INSTRUCTIONS";
			case ID_QUIT						: return "ARRÊTER?";
			case ID_MENU						: return "MENU";
			case ID_ABOUT						: return "A PROPOS";
			
			case ID_GAME_OVER					: return "GAME OVER!";
			case ID_GRATULATIONS				: return "FÉLICITATIONS!";
			case ID_MAIN_MENU_QUESTION			: return "MENU PRINCIPAL?";
			case ID_RESTART						: return "RECOMMENCER";
			
			case ID_ROUND						: return "MANCHE";
			case ID_SCORE						: return "SCORE: ";
			case ID_TIME						: return "TEMPS: ";
			
			case ID_SOUND						: return "SON ";
			case ID_SOUND_OFF					: return "OFF";
			case ID_SOUND_ON					: return "ON";
			
			case ID_ARCADE						: return "ARCADE";
			case ID_CHALLENGE					: return "DÉFI";
			case ID_LOSE_LIFE					: return "UNE VIE DE PERDUE!";
			
			case ID_LIVES						: return "VIES";
			case ID_FINAL_CHALLENGE				: return "LE DÉFI FINAL";
			case ID_BEST_SCORE					: return "LES MEILLEURS SCORES: ";
			case ID_BONUS						: return "BONUS: ";
			case ID_CAN_BETTER					: return "SOYEZ PLUS RAPIDE LA PROCHAINE FOIS!";
			case ID_FAIL_ARCADE_1				: return "DOMMAGE!";
			case ID_FAIL_ARCADE_2				: return "ESSAYEZ À NOUVEAU!";
			case ID_LOSE_TIME					: return "PLUS DE TEMPS!";
			case ID_CHOP							: return "HACHEZ ";
			case ID_IN								: return "EN ";
			case ID_SECONDS						: return " SECONDES!";

			case ID_GET_READY					: return "DONNEZ TOUT CE QUE VOUS AVEZ!";
			case ID_FINISH_1_UP					: return "JOLI!";
			case ID_FINISH_1_DOWN				: return "MAINTENANT, TENTEZ DE GAGNER L'ARGENT!";
			case ID_FINISH_2_UP					: return "JOLI!";
			case ID_FINISH_2_DOWN				: return "MAINTENANT, TENTEZ DE GAGNER L'OR!";
			case ID_FINISH_3_UP					: return "BON TRAVAIL!";
			case ID_FINISH_3_DOWN				: return "LE TROPHÉE D'OR EST VÔTRE!";
			case ID_NEW_SCORE					: return "NOUVEAU RECORD: ";
			case ID_CONTINUE					: return "CONTINUER?";
			}
		}
		//=========================================================================================================
		if(iLanguage == LANG_DEUTSCH)
		{
			switch( iStrID )
			{
			case ID_LOADING						: return "LADEN...";
			case ID_ENABLE_SOUNDS				: return "MUSIK EINSCHALTEN?";
			case ID_PLAY						: return "SPIEL";
			case ID_INSTRUCTIONS				: return "ANLEITUNG";
			case ID_QUIT						: return "ENDE?";
			case ID_MENU						: return "MENÜ";
			case ID_ABOUT						: return "ÜBER SPIEL";
			
			case ID_GAME_OVER					: return "SPIELENDE!";
			case ID_GRATULATIONS				: return "GRATULATION!";
			case ID_MAIN_MENU_QUESTION			: return "HAUPTMENÜ?";
			case ID_RESTART						: return "NEUSTART";
			
			case ID_ROUND						: return "RUNDE";
			case ID_SCORE						: return "SCORE: ";
			case ID_TIME						: return "ZEIT: ";
			
			case ID_SOUND						: return "TON ";
			case ID_SOUND_OFF					: return "AUS";
			case ID_SOUND_ON					: return "AN";
			
			case ID_ARCADE						: return "ARCADE";
			case ID_CHALLENGE					: return "ANGRIFF";
			case ID_LOSE_LIFE					: return "DU HAST EIN LEBEN VERLOREN!";
			
			case ID_LIVES						: return "LEBEN";
			case ID_FINAL_CHALLENGE				: return "LETZTE ANGRIFF";
			case ID_BEST_SCORE					: return "BESTSCORE: ";
			case ID_BONUS						: return "BONUS: ";
			case ID_CAN_BETTER					: return "VIEL GLÜCK BEIM NÄCHSTEMAL!";
			case ID_FAIL_ARCADE_1				: return "FIASKO!";
			case ID_FAIL_ARCADE_2				: return "VERSUCHE ES NOCH MAL!";
			case ID_LOSE_TIME					: return "ZEIT AUS!";
			case ID_CHOP							: return "HACKE ";
			case ID_IN								: return "IN ";
			case ID_SECONDS						: return " SEKUNDEN!";

			case ID_GET_READY					: return "HACKE EINE NINJA-HARTE PIZZA!";
			case ID_FINISH_1_UP					: return "SCHÖN!";
			case ID_FINISH_1_DOWN				: return "DU HAST DEN SILBERPOKAL GEWONNEN!";
			case ID_FINISH_2_UP					: return "WUNDERBAR!";
			case ID_FINISH_2_DOWN				: return "DU HAST DEN GOLDPOKAL GEWONNEN!";
			case ID_FINISH_3_UP					: return "GUTE ARBEIT!";
			case ID_FINISH_3_DOWN				: return "DER GOLDPOKAL IST DEINER!";
			case ID_NEW_SCORE					: return "NEUE BESTSCORE: ";
			case ID_CONTINUE					: return "WEITER?";
			}
		}
		//=========================================================================================================
		if(iLanguage == LANG_ESPANOL)
		{
			switch( iStrID )
			{
			case ID_LOADING						: return "CARGANDO...";
			case ID_ENABLE_SOUNDS				: return "¿SONIDOS?";
			case ID_PLAY						: return "JUEGO";
			case ID_INSTRUCTIONS				: return "INSTRUCCIONES";
			case ID_QUIT						: return "¿FIN?";
			case ID_MENU						: return "MENÚ";
			case ID_ABOUT						: return "ACERCA DE";
			
			case ID_GAME_OVER					: return "FIN DEL JUEGO!";
			case ID_GRATULATIONS				: return "¡ENHORABUENA!";
			case ID_MAIN_MENU_QUESTION			: return "¿LISTA PRINCIPAL?";
			case ID_RESTART						: return "REINICIAR";
			
			case ID_ROUND						: return "RONDA";
			case ID_SCORE						: return "PUNTOS: ";
			case ID_TIME						: return "TIEMPO: ";
			
			case ID_SOUND						: return "SONIDO ";
			case ID_SOUND_OFF					: return "OFF";
			case ID_SOUND_ON					: return "ON";
			
			case ID_ARCADE						: return "ARCADE";
			case ID_CHALLENGE					: return "DESAFÍO";
			case ID_LOSE_LIFE					: return "¡HAS PERDIDO LA VIDA!";
			
			case ID_LIVES						: return "VIDAS";
			case ID_FINAL_CHALLENGE				: return "DESAFÍO FINAL";
			case ID_BEST_SCORE					: return "LA MEJOR PUNTUACIÓN: ";
			case ID_BONUS						: return "BONIFICACIÓN: ";
			case ID_CAN_BETTER					: return "¡MÁS SUERTE LA PRÓXIMA VEZ!";
			case ID_FAIL_ARCADE_1				: return "¡FIASKO!";
			case ID_FAIL_ARCADE_2				: return "¡PRUEBA OTRA VEZ!";
			case ID_LOSE_TIME					: return "SE HA ACABADO EL TIEMPO.";
			case ID_CHOP							: return "PARTE ";
			case ID_IN								: return "EN ";
			case ID_SECONDS						: return " SEGUNDOS!";

			case ID_GET_READY					: return "¡PARTER LA NIJA PIZZA DURA!";
			case ID_FINISH_1_UP					: return "¡GUAPO!";
			case ID_FINISH_1_DOWN				: return "¡AHORA CONSIGUE LA COPA DE PLATA!";
			case ID_FINISH_2_UP					: return "¡EXCELENTE!";
			case ID_FINISH_2_DOWN				: return "¡AHORA CONSIGUE LA COPA DE ORO!";
			case ID_FINISH_3_UP					: return "¡EXCELENTE TRABAJO!";
			case ID_FINISH_3_DOWN				: return "¡EL TROFEO DE ORO ES TUYO!";
			case ID_NEW_SCORE					: return "LA MEJOR PUNTUACIÓN NUEVA: ";
			case ID_CONTINUE					: return "CONTINUAR?";
			}
		}
		//=========================================================================================================
		if(iLanguage == LANG_PORTUGUES)
		{
			switch( iStrID )
			{
			case ID_LOADING						: return "A CARREGAR...";
			case ID_ENABLE_SOUNDS				: return "LIGAR SONS?";
			case ID_PLAY						: return "JOGA";
			case ID_INSTRUCTIONS				: return "INSTRUÇÕES";
			case ID_QUIT						: return "FIM?";
			case ID_MENU						: return "MENU";
			case ID_ABOUT						: return "SOBRE";
			
			case ID_GAME_OVER					: return "FIM DE JOGO!";
			case ID_GRATULATIONS				: return "PARABÉNS!";
			case ID_MAIN_MENU_QUESTION			: return "MENU PRINCIPAL?";
			case ID_RESTART						: return "REINICIE";
			
			case ID_ROUND						: return "RODADA";
			case ID_SCORE						: return "ESCORE: ";
			case ID_TIME						: return "TEMPO: ";
			
			case ID_SOUND						: return "SOM ";
			case ID_SOUND_OFF					: return "DESLIGAR";
			case ID_SOUND_ON					: return "LIGAR";
			
			case ID_ARCADE						: return "ARCADE";
			case ID_CHALLENGE					: return "DESAFIO";
			case ID_LOSE_LIFE					: return "VOCÊ PERDEU A SUA VIDA!";
			
			case ID_LIVES						: return "VIDAS";
			case ID_FINAL_CHALLENGE				: return "ÚLTIMO DESAFIO";
			case ID_BEST_SCORE					: return "A PONTUAÇÃO MELHOR: ";
			case ID_BONUS						: return "BÔNUS: ";
			case ID_CAN_BETTER					: return "BOA SORTE NA PRÓXIMA VEZ!";
			case ID_FAIL_ARCADE_1				: return "FIASCO!";
			case ID_FAIL_ARCADE_2				: return "TENTE NOVAMENTE!";
			case ID_LOSE_TIME					: return "O TEMPO SE ESGOTOU!";
			case ID_CHOP							: return "CORTE ";
			case ID_IN								: return "EM ";
			case ID_SECONDS						: return " SEGUNDOS!";

			case ID_GET_READY					: return "CORTE A NINJA PIZZA DURA!";
			case ID_FINISH_1_UP					: return "ÓTIMO!";
			case ID_FINISH_1_DOWN				: return "AGORA GANHE O COPO DE PRATA!";
			case ID_FINISH_2_UP					: return "ÓTIMO!";
			case ID_FINISH_2_DOWN				: return "AGORA GANHE O COPO DE OURO!";
			case ID_FINISH_3_UP					: return "BEM FEITO!";
			case ID_FINISH_3_DOWN				: return "O TROFÉU DOURADO É SEU!";
			case ID_NEW_SCORE					: return "A NOVA PONTUAÇÃO MELHOR: ";
			case ID_CONTINUE					: return "CONTINUAR?";
			}
		}

		// Reached for an unknown ID or language, so callers always get a printable string rather
		// than null.
		return "NAN";
	}
	
	//------------------------------------------------------------------------------------------------------------------
	
	public static final int getTextWidth( String sText )
	{
		// Width of a whole string in the shared font; separateText uses the char-range variant
		// below instead.
		return pBitmapFont.getTextWidth( sText );
	}	

	//------------------------------------------------------------------------------------------------------------------
	
	public static final int getCharsWidth( char[] acText, int iOffset, int iLength )
	{
		// Measures iLength chars from iOffset without building a String, which lets separateText
		// measure line prefixes in place.
		return pBitmapFont.getCharsWidth( acText, iOffset, iLength );
	}	
	
	//------------------------------------------------------------------------------------------------------------------	
	
	public static final int getFontHeight()
	{
		// Height of the same font whose widths the helpers above return.
		return pBitmapFont.getHeight();
	}		
	
	//------------------------------------------------------------------------------------------------------------------
	
	public static void drawTextAtPos( Graphics pGraphics, int iPosX, int iPosY, String sText )
	{
		// Forwards to the shared font, so text drawn here matches the widths measured above.
		pBitmapFont.drawTextAtPos( pGraphics, iPosX, iPosY, sText );		
		return;
	}

	//  ------------------------------------------------------------------------------------------------------------------  //

	public final static Vector separateText( String strText, int iWidth )
	{
		// A null strText throws NullPointerException here; an empty one skips both the loop and
		// the tail check and yields an empty Vector.
		char[] acText = strText.toCharArray(); 
		
		// Holds the lines as Strings in order; the Vector is raw, so callers cast each element.
		Vector vecResult = new Vector();
		
		int iLen = acText.length; 
		
		int iStartIndex = 0;
		// Index of the latest break where the line so far still fitted. It equals iStartIndex while
		// no break has been recorded in the current line, and the overflow branch depends on that.
		int iLastOkIndex = 0;
				
		// Only spaces and newlines are break points, and the line so far is measured when one is
		// reached. Example with every char 10 wide, no gap, and iWidth 50 on "AB CD EF": at the
		// space at 2 the width 20 fits, so iLastOkIndex becomes 2; at the space at 5 the width 50
		// is not below 50, so "AB" is emitted, iStartIndex becomes 2 and iLastOkIndex 6; the tail
		// " CD EF" is 60 wide, so it becomes " CD " and "EF".
		for( int i = 0; i < iLen; i++ )
		{		
			if ( ( acText[i] == ' ' ) || ( acText[i] == '\n' ) )
			{
				// The test is strict, so a line exactly iWidth wide counts as overflowing. For a
				// positive iWidth, a second newline right after a first measures zero chars and
				// emits an empty line.
				if ( getCharsWidth( acText, iStartIndex, i - iStartIndex ) < iWidth )
				{
					if ( acText[i] == '\n' )
					{
						// The newline itself is left out of the emitted line, and the next line
						// begins just after it.
						vecResult.addElement( new String( acText, iStartIndex, i - iStartIndex ) );
						iStartIndex = i + 1;
						iLastOkIndex = iStartIndex;
					}
					else
					{
						// Only remembers the space as a cut point; the line keeps growing until a
						// later break overflows.
						iLastOkIndex = i;
					}
				}
				else
				{
					// A cut point was recorded in this line, so the line is cut there instead of
					// at the current break.
					if ( iLastOkIndex > iStartIndex )
					{
						vecResult.addElement( new String( acText, iStartIndex, iLastOkIndex - iStartIndex ) );
						
						// The next line starts at the recorded cut itself, so a space there
						// becomes its first character, as with " CD " in the example above.
						iStartIndex = iLastOkIndex;
						// The position just past the current break becomes the cut candidate for
						// the line that now starts at the old cut.
						iLastOkIndex = i + 1;
						
						if ( acText[i] == '\n' )
						{
							// Steps back so the next pass sees this newline again, this time
							// measured against the shorter remaining line, which has no break yet.
							i--; // check next line preffix again (multiple newlines in a row)
							// With this reset, the rechecked newline either ends the line if it
							// now fits or, if it still overflows, takes the no-cut branch below;
							// both paths move iStartIndex past the newline, so the step back
							// cannot repeat forever.
							iLastOkIndex = iStartIndex;
						}
					}
					else
					{
						// No cut point in this line, so the text up to the current break is
						// emitted even though it is too wide, and the break char itself is
						// skipped.
						vecResult.addElement( new String( acText, iStartIndex, i - iStartIndex ) );
						iStartIndex = i + 1;
						iLastOkIndex = iStartIndex;
					}
				}
			}
		}
		
		// The loop acts only at breaks, so text after the last break has not been placed yet.
		if ( iStartIndex < iLen )
		{			
			// A tail with no break in it (one word) stays whole, however wide.
			if ( getCharsWidth( acText, iStartIndex, acText.length - iStartIndex ) < iWidth || iLastOkIndex == iStartIndex )
			{
				vecResult.addElement( new String( acText, iStartIndex, iLen - iStartIndex ) );
			}
			else
			{
				// The tail is too wide. It is split at the last fitting break, and the second
				// piece runs to the end of the text.
				vecResult.addElement( new String( acText, iStartIndex, iLastOkIndex - iStartIndex ) );
				vecResult.addElement( new String( acText, iLastOkIndex, acText.length - iLastOkIndex) );				
			}
		}
		
		// Drops the local char copy and asks the VM to collect; System.gc is only a request, and
		// its cost is paid on every call.
		acText = null;
		System.gc();
		
		// Lines hold no trailing newline chars, but a line cut at a recorded space can begin with
		// that space.
		return vecResult;
	}
	
}
