/*
 * Plays music and sound effects. Music uses one MediaPlayer per playlist entry, indexed by the
 * SOUND_MENU to SOUND_CHALLENGE_3 positions. Short effects go through a shared SoundPool, whose
 * sample ids are cached by asset file name. bMusicOn gates the music calls, and bSoundsOn gates
 * the effect calls. LoadPlayList must run before any music call will play anything. Stopping
 * re-prepares each player so it can be started again later.
 */
package sk.minotra.tt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import inlogic.android.app.InlogicSimpleActivity;

import java.util.HashMap;

public class Sounds {

  // -- Options
  public static boolean bMusicOn = true;
  public static boolean bSoundsOn = true;

  public static boolean IsSoundOn(){ return bSoundsOn; }
  public static boolean IsMusicOn(){ return bMusicOn; }

  public static void SetSoundOn(boolean val){ bSoundsOn = val; }
  public static void SetMusicOn(boolean val){ bMusicOn = val; }


  // internal
  private static MediaPlayer[] apPlayers = null;

  private static boolean[] abPaused = null;


  /**
   * Positions in GAME_WAV_FILES; SOUND_ALL equals that array's length of 14.
   */
  public static int SOUND_GAME_OVER = 0;
  public static int SOUND_MENU_OK = 1;
  public static int SOUND_MENU_BACK = 2;
  public static int SOUND_WIN_ROUND = 3;
  public static int SOUND_WIN_CHALLENGE = 4;
  public static int SOUND_UP = 5;
  public static int SOUND_BONUS = 6;
  public static int SOUND_COMBO = 7;
  public static int SOUND_ROLL = 8;
  public static int SOUND_TOXIC = 9;
  public static int SOUND_PIZZA = 10;
  public static int SOUND_OBJECT = 11;
  public static int SOUND_BALOON = 12;
  public static int SOUND_OUT = 13;

  public static int SOUND_ALL = 14;

  // -- Music

  public static int SOUND_MENU = 0;
  public static int SOUND_ARCADE = 1;
  public static int SOUND_CHALLENGE_1 = 2;
  public static int SOUND_CHALLENGE_2 = 3;
  public static int SOUND_CHALLENGE_3 = 4;


  /**
   * Music volume applied to both channels on every Play; the effect volume is used by playSfx.
   */
  public static float SOUND_VOLUME = 0.3f;
  public static float SOUND_VOLUME_SFX = 0.2f;

    // Midi and MP3 files
    public static final String GAME_SOUND_MP3_FILES[] = new String[]{
        "PizzaNinja2-menu111mp311.mp3",
        "PizzaNinja2-arcade111mp312.mp3",
        "PizzaNinja2-challenge111mp312.mp3",
        "PizzaNinja2-challenge211mp312.mp3",
        "PizzaNinja2-challenge311mp312.mp3",
    };

  public static final String GAME_WAV_FILES[] = new String[]{
      "level-lost1.wav",     //    GAME_OVER = 0;
      "menu-ok1.wav",       //  MENU_OK = 1;
      "menu-cancel1.wav",   //  MENU_BACK = 2;
      "level-win1.wav",     //      WIN_ROUND = 3;
      "challengeWin111.wav", //     WIN_CHALLENGE = 4;
      "jingle311-1up.wav",      //    UP = 5;
      "jingle211-bonus.wav",    //    BONUS = 6;
      "jingle111-combo.wav",    //    COMBO = 7;
      "rolovani-ikonky1.wav",      //    ROLL = 8;
      "sek-plechovka1.wav",     //    TOXIC = 9;
      "sek-pizza1.wav",         //    PIZZA = 10;
      "sek-ovoce2.wav",         //    OBJECT = 11;
      "sek-balonek1.wav",       //    BALOON = 12;
      "sek-mimo1.wav",          //    OUT = 13;
  };

    /**
     * HashMap, for storing already loaded SFX
     */
    static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();

    /**
     * SoundPool
     *   - plays small effects (SFX)
     */
    static SoundPool pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

  /**
   * Replaces the playlist, releasing the earlier players; only names ending in "mid" or "mp3" get
   * a player, and others stay null.
   */
  public static void LoadPlayList(String[] asSoundFiles)
  {

    // Each previous player is released before the arrays are replaced.
    for (int i=0; apPlayers != null && i<apPlayers.length; i++)
      if (apPlayers[i] != null) apPlayers[i].release();
    apPlayers = null;
    java.lang.System.gc();

    apPlayers = new MediaPlayer[asSoundFiles.length];
    abPaused = new boolean[asSoundFiles.length];
    for (int i=0; i<asSoundFiles.length; i++)
    {
      abPaused[i] = false;
      if (asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3"))
      {
        try {
            // -- Prepare player
            String sAudioFile = asSoundFiles[i];
            apPlayers[i] = new MediaPlayer();

            // Check leading /
            if(sAudioFile.startsWith("/")) sAudioFile = sAudioFile.substring(1);

            // Prepare AFD
            AssetFileDescriptor afd = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(sAudioFile);

            // Prepare
            apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            apPlayers[i].prepare();
        } catch (Exception e) {
        	// A player that fails to load is left null, so later calls skip that index.
        	apPlayers[i] = null;
            e.printStackTrace();
        }
      }
    }
  }

  /**
   * Stops only the players that are playing and marks them paused. A MediaPlayer must be prepared
   * again after stop before it can start, so prepare runs right away. If that fails, the player is
   * nulled.
   */
  public static void pauseAll() {

    if (apPlayers != null)
    {
      for (int i=0; i<apPlayers.length; i++)
      {
        if (apPlayers[i] != null && apPlayers[i].isPlaying()) {
          abPaused[i] = true;
          apPlayers[i].stop();
          try {
              apPlayers[i].prepare();
          } catch (Exception e) {
              apPlayers[i] = null;
              e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * iSoundID must be within the playlist length, because the array lookup happens outside the try.
   * The track restarts from the beginning, and its volume is set after start.
   */
  public static void Play(int iSoundID, boolean bLoop){

    if (bMusicOn == false) return;

    if (apPlayers != null && apPlayers[iSoundID] != null) {
      try {
          apPlayers[iSoundID].setLooping(bLoop);
          apPlayers[iSoundID].seekTo(0);
          apPlayers[iSoundID].start();
          abPaused[iSoundID] = false;
          apPlayers[iSoundID].setVolume(SOUND_VOLUME, SOUND_VOLUME);
      } catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Does nothing when music is off or the slot has no player.
   */
  public static void setVolume(int iSoundID, float volume) {
      if (bMusicOn == false) return;

      if (apPlayers != null && apPlayers[iSoundID] != null) {
          try {
              apPlayers[iSoundID].setVolume (volume, volume);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }

    /**
    * Method for preloading / caching sound effects
    * @param asSoundFiles
    */
    public static void LoadSfxList (String[] asSoundFiles) {
        // Clears the name-to-id cache before loading. A file that fails to load has no entry, so
        // playSfx will try it again on demand.
        mapSfxPlayers.clear();

        for (int i = 0; i < asSoundFiles.length; i++) {
            try {
                // Prepare AFD and load sound
                AssetFileDescriptor pAFD =
                    InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().openFd(
                            asSoundFiles[i] );
                Integer pID = pSoundPool.load(pAFD, 1);

                // Add to cache
                mapSfxPlayers.put(asSoundFiles[i], pID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Method for playing SFX multimedia from cached list
     * @param strFileName
     */
    public static void playSfx(String strFileName) {
        playSfx (strFileName, 1.f);
    }

    /**
     * On a cache miss the effect is loaded and cached right away. SoundPool loads asynchronously,
     * so the first play of a newly loaded effect may be silent. A failed load leaves pID null and
     * nothing plays.
     */
    public static void playSfx(String strFileName, float fRate) {
        if (!bSoundsOn) return;

        Integer pID = null;

        // Check if already loaded
        if(mapSfxPlayers.containsKey(strFileName)) {
            pID = mapSfxPlayers.get(strFileName);
        } else {
            // Load just now
            try {
                // Prepare AFD and load sound
                AssetFileDescriptor pAFD =
                    InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().
                            openFd(strFileName);
                pID = pSoundPool.load(pAFD, 1);

                // Add to cache
                mapSfxPlayers.put(strFileName, pID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Loading failed, nothing to play
        if (pID == null) return;

        // Play sfx
        pSoundPool.play( pID, SOUND_VOLUME_SFX, SOUND_VOLUME_SFX, 1, 0, fRate );
    }


	public static void playGameArcadeMusic() {
		// Other tracks are stopped first, and the music flag is forced on so Play's check passes.
		pauseAll();
	    SetMusicOn(true);
	    Play(Sounds.SOUND_ARCADE, true);
	 }

	public static void playGameChallengeMusic(int iLevel) {
		pauseAll();
        SetMusicOn(true);
        // Only levels 1 to 3 pick a track. Any other level stops the music and starts nothing.
        switch (iLevel) {
        case 1:
        	Play(Sounds.SOUND_CHALLENGE_1, true);
        	break;
        case 2:
        	Play(Sounds.SOUND_CHALLENGE_2, true);
        	break;
        case 3:
        	Play(Sounds.SOUND_CHALLENGE_3, true);
        	break;
        }

	}

	public static void playMenuMusic() {
		pauseAll();
        SetMusicOn(true);
        Play(Sounds.SOUND_MENU, true);
	}

	/**
	 * True if any loaded player is currently playing. Returns false before a playlist has been
	 * loaded.
	 */
	public static boolean musicPlaying() {
		if(apPlayers == null) return false;

	    for (int i=0; i<apPlayers.length; i++) {
	    	if (apPlayers[i] != null && apPlayers[i].isPlaying()) return true;
	    }
	    return false;
	}

	/**
	 * Stops and re-prepares the playing tracks like pauseAll, but leaves the paused flags
	 * unchanged.
	 */
	public static void stopMusic() {

	    if (apPlayers != null)
	    {
	      for (int i=0; i<apPlayers.length; i++)
	      {
	        if (apPlayers[i] != null && apPlayers[i].isPlaying()) {
	          apPlayers[i].stop();
	          try {
	              apPlayers[i].prepare();
	          } catch (Exception e) {
	              apPlayers[i] = null;
	              e.printStackTrace();
	          }
	        }
	      }
	    }
	}

    /**
     * iTime is the vibration length in milliseconds, passed to the system vibrator service.
     */
    public static void vibrate(int iTime) {
        Vibrator v = (Vibrator) InlogicSimpleActivity.DEFAULT_ACTIVITY.getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(iTime);
    }
}
