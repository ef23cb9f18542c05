/*
 * Supplies the game's on-screen text in five languages and measures and draws text with one shared
 * bitmap font. getString picks a string by the current Texts.iLanguage and an integer ID. The
 * static initializer builds the font when the class loads, so the width, height and drawing
 * helpers all use that one static instance. separateText uses the font's character widths to wrap
 * a string into a Vector of lines narrower than a given width.
 */
package sk.minotra.tt;

import java.util.Vector;

import simple.video.BitmapFont;
import simple.video.Graphics;

public class TextsDescription
{	
    /**
     * Shared font for every measuring and drawing helper in this class. It is public and not
     * final, so a replacement assigned elsewhere is used by all of them from then on.
     */
    public static BitmapFont pBitmapFont     = null;
    
    /**
     * IDs 0 to 7 select the strings in getString. Every language block handles the same eight IDs,
     * and any other value ends in the "NAN" fallback.
     */
    public static final int ID_NEXT_LEVEL = 0;
    public static final int ID_INSTRUCTION = 1;
    public static final int ID_CONTROLS = 2;
    public static final int ID_MENU_ITEM_DESCR = 3;
    public static final int ID_MENU = 4;
    public static final int ID_BACK = 5;
    public static final int ID_HELP_STRING_ARCADE = 6;
    public static final int ID_HELP_STRING_CHALLENGE = 7;
        
	/**
	 * Looks up a string by comparing Texts.iLanguage with each of five language constants in turn,
	 * then switching on iStrID inside the block that matches. The language is read on each call,
	 * so changing Texts.iLanguage takes effect on the next lookup without reloading anything.
	 */
	public static String getString( int iStrID )
	{
        // English
        if (Texts.iLanguage==Texts.LANG_ENGLISH)
        {
            // There is no default case, so an unknown ID leaves the switch and drops through the
            // remaining language checks to the final return.
            switch( iStrID )
            {
                case ID_NEXT_LEVEL:     return "LOADING...";
                case ID_INSTRUCTION:
                {
                    // When separateText wraps this text with a positive width, each \n\n pair
                    // gives an empty line. The second newline measures a zero-width span, which
                    // fits, so an empty string is emitted.
                    return "AIM:\n\n" +
                                "HELP CHEF MARO CHOP AS MANY INGREDIENTS AS HE CAN! PLAY IN " +
                                "INFINITE ARCADE MODE WHERE THE ORDERS WHIZZ IN AT AN INCREDIBLE PACE  -  CHOP FOR YOUR LIFE! " +
                                "WHATEVER YOU DO, DON`T CHOP THE RANDOM DANGER TINS - YOU DON`T WANT TO CAUSE MASS FOOD POISONING!\n\n" +
                                "ARE YOU SEEKING NEW CHALLENGES? TRY TO GAIN TROPHIES IN CHALLENGE MODE! " +
                                "CHOP YOUR WAY THROUGH EACH STAGE OF MINIGAMES.\n\n" +
                                "IT`S CHOPTIME!";
                }
                case ID_CONTROLS:       return "CONTROLS:\n\n" +
                                                "SLICE YOUR FINGER THROUGH EACH INGREDIENT TO CHOP IT! " + 
                                                "NAVIGATE IN MENU BY TAPPING MENU ITEMS.\n\n";
                case ID_MENU_ITEM_DESCR:return "MENU ITEMS DESCRIPTION:\n"+
                                                "1. PLAY - CHOOSE GAME MODE AND START PLAYING\n" +
                                                "2. INSTRUCTIONS - AIM OF THE GAME, CONTROLS, DESCRIPTION OF THE MAIN MENU ITEMS\n" +
                                                "3. ABOUT - GAME DEVELOPER, NAME OF THE GAME AND VERSION\n" +
                                                "4. SOUND ON,OFF - TURN ON,OFF SOUNDS\n" +
                                                "5. QUIT - EXIT GAME\n";
                             
                case ID_MENU:           return "MENU";
                case ID_BACK:           return "BACK";
                case ID_HELP_STRING_ARCADE : return "SLIDE WITH FINGER TO CHOP! DON`T LET THE GOOD STUFF FALL! DON`T HIT POISON CANS!";
                case ID_HELP_STRING_CHALLENGE : return "SLIDE WITH FINGER TO CHOP! DON`T HIT POISON CANS!";
            }
        }
        
        // French
        if (Texts.iLanguage==Texts.LANG_FRANCAIS)
        {
            switch( iStrID )
            {
                case ID_NEXT_LEVEL:     return "CHARGEMENT...";
                case ID_INSTRUCTION:    return "LE BUT:" +
                                            "\n\nAIDEZ LE CHEF MARO À HACHER LE PLUS D`INGRÉDIENTS POSSIBLE! " +
                                            "RÉALISEZ LA MEILLEURE PIZZA TOUT EN ÉVITANT LES BOÎTES TOXIQUES QUI RUINERONT VOTRE PRÉPARATION.\n\n";
                case ID_CONTROLS:       return "CONTRÔLS\n\nGLISSEZ VOTRE DOIGT SUR CHAQUE INGRÉDIENT POUR LE DÉCOUPER." + 
                                                " NAVIGUEZ-VOUS DANS LE MENU EN APPUYANT SUR LES ÉLÉMENTS DU MENU.";
                case ID_MENU_ITEM_DESCR:return "DESCRIPTION DES OBJETS DU MENU:\n"+
                                                "1. JOUER - CHOISISSEZ LE MODE DU JEU ET COMMENCEZ À JOUER\n" +
                                                "2. INSTRUCTIONS - LE BUT DU JEU, CONTRÔLES, DESCRIPTION DES OBJETS DU MENU PRINCIPAL\n" +
                                                "3. À PROPOS - LE DÉVELOPPEUR DU JEU, LE NOM DU JEU ET LA VERSION\n" +
                                                "4. SON ON, OFF - ALLUMER, ÉTEINDRE LE SON\n" +
                                                "5. QUITTER - SORTIR LE JEU\n";
                case ID_MENU:           return "MENU";
                case ID_BACK:           return "RETOUR";    
                case ID_HELP_STRING_ARCADE : return "FAITES GLISSER VOTRE DOIGT POUR COUPER. NE LAISSEZ PAS LES BONS INGRÉDIENTS TOMBER! NE TRANCHER PAS LES BOÎTES EMPOISONNÉES!";
                case ID_HELP_STRING_CHALLENGE: return "FAITES GLISSER VOTRE DOIGT POUR COUPER. NE TRANCHER PAS LES BOÎTES EMPOISONNÉES!";
            }                                            
        }
        
        // German
        if (Texts.iLanguage==Texts.LANG_DEUTSCH)
        {
            switch( iStrID )
            {
                case ID_NEXT_LEVEL:     return "LADEN...";
                case ID_INSTRUCTION:    return "ZIEL DES SPIELS:\n" +
                                            "HELFE DEN CHEFKOCH MARO UND HACKE JE MEHR ZUTATEN! SPIELE IM UNENDLICHEM ARCADE MODE, WO DIE " +
                                            "BESTELLUNGEN ENORM SCHNELL KOMMEN - DU MUSST UM DEIN LEBEN HACKEN! WAS IMMER DU MACHST, TREFFE DIE GEFÄHRLICHEN KONSERVEN " +
                                            "NICHT - BESTIMMT WILLST DU NICHT EINE MASSENVERGIFTUNG MIT ESSEN VERURSACHEN!\n\n" +
                                            "ES ZIEHEN DICH HERAUSFORDERUNGEN AN? VERSUCHE TROPHÄEN IM HERAUSFORDERUNGSMODUS ZU GEWINNEN! HACKE DICH DURCH ALLE " +
                                            "NIVEAUS IN DEN MINIGAMES DURCH.\n\n" +
                                            "ES IST HACKENZEIT!";
                                            
                case ID_CONTROLS:       return "STEUERUNG\n\n" +
                                            "SCHNEIDE MIT DEM FINGER ÜBER DIE ZUTATEN UND ZERHACKE SIE!" +
                                            " NAVIGATION DURCH DAS MENÜ AN DIE ARTIKEL.";
                case ID_MENU_ITEM_DESCR:return "BESCHREIBUNG DER MENÜITEMS:\n\n" +
                                                "1. SPIELEN - SPIELREGIME WAHL UND SPIELSTART\n" +
                                                "2. INSTRUKTIONEN - ZIEL DES SPIELS, STEUERUNG UND BESCHREIBUNG DER MENÜITEMS\n" +
                                                "3. ÜBER DAS SPIEL - DEVELOPER, NAME UND SPIELVERSION\n" +
                                                "4. TON AN,AUS - TON ANSCHALTEN ODER AUSSCHALTEN\n" +
                                                "5. ENDE - APPLIKATION AUSSCHALTEN";
                case ID_MENU:           return "MENÜ";
                case ID_BACK:           return "ZURÜCK";
                case ID_HELP_STRING_ARCADE : return "LASSE DIE ZUTATEN NICHT FALLEN! TREFFE DIE GIFTKONSERVEN NICHT!\n";
                case ID_HELP_STRING_CHALLENGE: return "TREFFE DIE GIFTKONSERVEN NICHT!";
            }
        }
        
        // Spanish
        if (Texts.iLanguage==Texts.LANG_ESPANOL)
        {
            switch( iStrID )
            {
                case ID_NEXT_LEVEL:     return "CARGANDO...";
                case ID_INSTRUCTION:    return "OBJETIVO DEL JUEGO:\n" +
                                            "¡AYUDA AL CHEF MARO PARTIR MUCHOS MÁS INGREDIENTES! ¡JUEGA EN EL MODO INFINITO" +
                                            " DE ARCADE DONDE LOS PEDIDOS VUELAN EN UNA VELOCIDAD INCREÍBLE - TIENES QUE PARTIR " +
                                            "COMO SI TE JUGARÍAS TU PROPIA VIDA! ¡HAGAS LO QUE HAGAS, EVITA ALCANZAR LAS LATAS PELIGROSAS - " +
                                            "NO QUERRÁS PROVOCAR UNA INTOXICACIÓN MASIVA DE ALIMENTOS! ¿TE ATRAEN LOS DESAFÍOS? ¡INTENTA" +
                                            " CONSEGUIR TROFEOS EN MODO DE DESAFÍOS! PASA CORTANDO TODOS LOS NIVELES DE MINI-JUEGOS. ¡ES LA HORA DE CORTAR!";
                case ID_CONTROLS:       return "CONTROL\n\n" +
                                                "CORTA CON EL DEDO LOS INGREDIENTES Y PARTELOS! " +
                                                "NAVEGA A TRAVÉS DE LOS ÍTEMS DEL MENÚ.";
                case ID_MENU_ITEM_DESCR:return "DESCRIPCIÓN DE LOS ÍTEMS DEL MENÚ:\n" +
                                                "1. JUGAR - SELECCIÓN DEL MODO DE JUEGO Y EL INICIO DEL JUEGO\n" +
                                                "2. INSTRUCCIONES - OBJETIVO DEL JUEGO, CONTROL Y DESCRIPCIÓN DE LOS ITEMS DEL MENÚ PRINCIPAL\n" +
                                                "3. SOBRE EL JUEGO - CREADOR, NOMBRE Y VERSIÓN DEL JUEGO\n" +
                                                "4. ON,OFF DE SONIDO - ENCIENDE O APAGA LOS SONIDOS\n" +
                                                "5. FIN - SALIR DE LA APLICACIÓN";
                                                
                case ID_MENU:           return "MENÚ";
                case ID_BACK:           return "ATRÁS";
                case ID_HELP_STRING_ARCADE : return "¡DESLIZA EL DEDO PARA PARTIR! ¡NO DEJES CAER LOS CONDIMENTOS! ¡NO DES CON LAS LATAS ENVENEDADAS!";
                case ID_HELP_STRING_CHALLENGE: return "¡DESLIZA EL DEDO PARA PARTIR! ¡NO DES CON LAS LATAS ENVENEDADAS!";
            }
        }
        // Portuguese
        if (Texts.iLanguage==Texts.LANG_PORTUGUES)
        {
            switch( iStrID )
            {
                case ID_NEXT_LEVEL:     return "A CARREGAR...";            
                case ID_INSTRUCTION:    return "OBJETIVO DO JOGO:\n" +
                                            "AJUDE O COZINHEIRO-CHEFE MARO A CORTAR O MAIOR NÚMERO " +
                                            "POSSÍVEL DOS INGREDIENTES! JOGUE NO MODO ÁRCADE INFINITO, " +
                                            "ONDE AS ENCOMENDAS VOAM NUMA VELOCIDADE INCRÍVEL " + 
                                            "- VOCÊ TEM QUE CORTAR PELA VIDA! FAÇA O QUE FIZER, MAS NÃO " +
                                            "ACERTE AS LATAS PERIGOSAS - NÃO QUER CAUSAR UMA INTOXICAÇÃO ALIMENTAR EM MASSA!\n\n" +
                                            "VOCÊ GOSTA DE DESAFIOS? TENTE GANHAR OS TROFÉUS NO MODO DE DESAFIOS! CORTE ATRAVÉS TODOS OS NÍVEIS DE MINIJOGOS.\n\n" +
                                            "É HORA DE CORTAR!";
                case ID_CONTROLS:       return "CONTROLE\n\n" +
                                                "USE O DEDO PARA CORTAR OS INGREDIENTES! " +
                                                "NAVEGUE PELO MENU PARA OS ITENS.";
                case ID_MENU_ITEM_DESCR:return "DESCRIÇÃO DOS ITENS NO MENU\n" +
                                        "1. JOGAR - SELECIONAR O MODO DO JOGO, INICIAR O JOGO\n" +
                                        "2. INSTRUÇÕES - OBJETIVO DO JOGO, CONTROLE, DESCRIÇÃO DOS ITENS DO MENU PRINCIPAL\n" +
                                        "3. SOBRE O JOGO - O AUTOR DO JOGO, NOME E VERSÃO DO JOGO\n" +
                                        "4. LIGAR,DESLIGAR SOM - LIGA OU DESLIGA SOM\n" +
                                        "5. FIM - DESLIGAR APLICAÇÃO";
                                    
                case ID_MENU:           return "MENU";
                case ID_BACK:           return "VOLTAR";
                case ID_HELP_STRING_ARCADE : return "DESLIZE O DEDO PARA CORTAR! NÃO DEIXE OS INGREDIENTES CAÍREM! NÃO ACERTE NAS LATAS ENVENENADAS!";
                case ID_HELP_STRING_CHALLENGE: return "DESLIZE O DEDO PARA CORTAR! NÃO ACERTE NAS LATAS ENVENENADAS!";
                
            }           
        }
        
        // Reached for an unrecognised language or ID. Every return in this method is a literal, so
        // callers always receive a non-null string, and a failed lookup shows up as visible text.
        return "NAN";				
	}

		
	public static final int getTextWidth( String strText )
	{		
		// Delegates to the shared font, which the static initializer has already built by the time
		// any static method of this class can run.
		return pBitmapFont.getTextWidth( strText );
	}
 
	/**
	 * separateText calls this with a start index and a count into its own character array,
	 * including a count of zero for an empty line. Measuring therefore needs no substring objects.
	 */
	public static final int getCharsWidth( char[] acText, int iBeginIndex, int iLength )
	{		
		return pBitmapFont.getCharsWidth( acText, iBeginIndex, iLength );
	}
	
	public static final int getFontHeight()
	{
		return pBitmapFont.getHeight();	
	}

	/**
	 * Draws the string exactly as given, with no wrapping. To fit a width, split the text first
	 * with separateText and draw the resulting lines.
	 */
	public static void drawTextAtPos( final Graphics pGraphics, final int iPosX, int iPosY, String strTextPar )
	{
		 pBitmapFont.drawTextAtPos(pGraphics, iPosX, iPosY, strTextPar);
	}

    
	/**
	 * Runs once, when the class is first used. The field initializer above runs before this block
	 * because it comes earlier in the source, so the null check passes. The font is then loaded
	 * from the image resource together with the character and width tables in FontDef.
	 */
	static
	{
		if (pBitmapFont == null)
		{
			pBitmapFont = new BitmapFont( Resources.createImage( "/font_instructions.png" ),
			FontDef.caFontInstrChar, FontDef.iaFontInstrCharWidth,
			FontDef.iCharGapSmall );		
		}		
	}  
    
    // Splits strText into lines narrower than iWidth, breaking at spaces and newlines
    public static final Vector separateText(String strText, int iWidth )
    {
        
        // Works on a char array so that widths can be measured over index ranges. A null strText
        // throws NullPointerException here, and an empty one returns an empty Vector.
        char[] acText = strText.toCharArray();
                
        // Raw Vector holding one String per output line, in text order.
        Vector vecResult = new Vector();
        
        // iStartIndex is where the current line begins. iLastOkIndex is the last space seen at
        // which the text so far still fit, and iStartIndex means no such break point has been
        // found in the current line.
        int iLen              = acText.length;
        int iLastOkIndex      = 0;
        int iStartIndex       = 0;
        // Only spaces and newlines are break points. Each one is tested by measuring the text from
        // iStartIndex up to, but not including, that character.
        for ( int i=0; i<iLen; i++ )
        {            
            if ( acText[i] == ' ' || ( acText[i] == '\n' ) )
            {                                
                // The test is strict, so a span exactly iWidth wide counts as too wide.
                if ( getCharsWidth( acText, iStartIndex, i-iStartIndex ) < iWidth )
                {
                    if ( acText[i] == '\n' ) 
                    {
                        // A newline that fits ends the line at once. The newline itself is
                        // dropped, and the next line starts after it.
                        vecResult.addElement( new String( acText, iStartIndex, i-iStartIndex ) );
                        iStartIndex = i+1;
                        iLastOkIndex = iStartIndex;
                    }
                    else iLastOkIndex = i;
                }
                else
                {
                    // Overflow when an earlier break point exists on this line, so the line is cut
                    // at that break point instead of here.
                    if ( iLastOkIndex > iStartIndex )
                    {
                        // Example with every character 10 wide and iWidth 50, text "ABC DEF GH".
                        // The space at index 3 measures 30, which fits, so it becomes
                        // iLastOkIndex. The space at index 7 measures 70, so "ABC" is emitted
                        // here.
                        vecResult.addElement( new String( acText, iStartIndex, iLastOkIndex-iStartIndex ) );
                        // When the break point was a space recorded as fitting, the new line
                        // begins on that space, which stays as its first character. In the example
                        // iStartIndex becomes 3.
                        iStartIndex = iLastOkIndex;
                        // The character after the overflowing delimiter becomes the break
                        // candidate for the new line, although the span up to it is not measured
                        // from the new start. In the example iLastOkIndex becomes 8.
                        iLastOkIndex = i+1;
                        // Stepping back makes the loop read this newline again on the next pass,
                        // this time measured from the new start, which has no break point yet, so
                        // the newline is not lost.
                        if ( acText[i] == '\n' ) { i-=1; iLastOkIndex = iStartIndex; }
                    }                   
                    else
                    {
                        // The line has no earlier break point to cut at, so the span up to this
                        // delimiter is emitted whole, even though it is wider than iWidth. The
                        // delimiter itself is skipped.
                        vecResult.addElement( new String( acText, iStartIndex, i-iStartIndex ) );
                        iStartIndex = i+1;
                        iLastOkIndex = iStartIndex;
                    }
                }
            }            
            
        }
        
        // Handles text left after the last consumed delimiter. If the text ended with a delimiter
        // that moved iStartIndex past it, iStartIndex equals iLen and nothing more is added.
        if (iStartIndex<iLen)
        {
            // A tail with no break point in it (one word) is emitted whole, however wide.
            if (getCharsWidth( acText, iStartIndex, acText.length - iStartIndex) < iWidth || iLastOkIndex == iStartIndex)
            {
                 // The tail fits, or it holds no break point, so it becomes the final line
                 // unchanged.
                 vecResult.addElement( new String(acText, iStartIndex, iLen-iStartIndex) );
            }
            else
            {
                // The tail does not fit, so it is split at the last break point. The first part
                // ends before iLastOkIndex, and the second part skips the character at
                // iLastOkIndex when it is a space. The second part is added without being
                // measured again.
                vecResult.addElement( new String( acText, iStartIndex, iLastOkIndex-iStartIndex ) );
                if ( acText[iLastOkIndex] == ' ' ) iLastOkIndex++;
                // Continuing the example, the tail " DEF GH" measures 70 and iLastOkIndex is 8, so
                // indices 3 to 7 give " DEF ". Index 8 holds G, not a space, so "GH" follows, and
                // the result is "ABC", " DEF ", "GH".
                vecResult.addElement( new String( acText, iLastOkIndex, acText.length-iLastOkIndex ) );                
            }
        }
                        
        // new String copies the chosen characters, so the returned lines do not share acText. The
        // local reference is then cleared, and a garbage collection is requested on every call
        // before returning.
        acText = null;
        System.gc();        
        
        return vecResult;
    }
    
}
