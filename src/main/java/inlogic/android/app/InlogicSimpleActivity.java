/*
 * Hosts a full-screen activity that starts a simple.core Application named by the "midlet" key of
 * assets/application.properties and forwards lifecycle events to it. onCreate sets up a Handler on
 * the UI thread, a splash view, a full wake lock and a screen on/off/user-present receiver. The
 * first onResume starts the application on a background thread once the splash view has been laid
 * out; later calls resume it, and onPause pauses it. Static state holds the application, the list
 * of logical resolutions and the scale and offsets that centre the chosen resolution in the view,
 * and a static text-entry dialog reports through DialogConfirmCallback.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import inlogic.android.lcdui.Toolkit;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import simple.core.Application;
import simple.core.Device;

import sk.minotra.pizzaninja2.R;

public class InlogicSimpleActivity extends Activity implements Toolkit {

    private static final String MIDLET_PROPERTY = "midlet";
    private static final String APPLICATION_PROPERTIES = "application.properties";
    private static final String SYSTEM_OUT = "System.out";
    private static final String SYSTEM_ERR = "System.err";
    /**
     * Overwritten by every constructor call, so it names the most recently built instance; the
     * static dialog helper and the delayed repaint in onPause go through it.
     */
    public static InlogicSimpleActivity DEFAULT_ACTIVITY = null;
    /**
     * volatile because the ApplicationStarter thread writes it while the UI thread reads it.
     */
    private static volatile Application pApplication = null;
    /**
     * Stops onResume from launching a second starter thread while the first is still waiting for
     * layout; it is not set back to false here.
     */
    private static boolean bApplicationStarting = false;
    public static boolean bAppStoppedBefore = false;
    public static boolean bDisableWakeLock = false;
    /**
     * With equal resolution deltas, selectClosestSupportedResolution keeps whichever entry was
     * added later, because it walks this list from the end and replaces only on a strictly smaller
     * delta.
     */
    private static Vector<DisplayResolution> vecSupportedResolutions = new Vector<>();
    /**
     * Picked once and cached; nothing here clears it, so later view size changes keep the first
     * choice.
     */
    private static DisplayResolution selectedResolution = null;
    private static int iAdMobHeight = 0;
    private View defaultView;
    private Thread eventThread;
    private Handler handler;
    private PowerManager pPowerManager = null;
    private PowerManager.WakeLock pWakeLock = null;
    private Object lock = new Object();
    private BroadcastReceiver pReceiver = null;
    /**
     * When true, onResume returns before resuming the application, acquiring the wake lock or
     * clearing bAppStopped.
     */
    public boolean bScreenLocked = false;
    public boolean bAppStopped = false;

    public InlogicSimpleActivity() {
        super();
        DEFAULT_ACTIVITY = this;
    }

    /**
     * Runs the task on the thread that ran onCreate and blocks until it finishes. On that thread
     * it runs directly, since waiting there would deadlock the posted task. Otherwise the post
     * happens while holding lock and wait releases it, so the posted task cannot take lock and
     * call notify before the caller is waiting. An interrupt ends the wait early without waiting
     * for the task.
     */
    public void invokeAndWait(Runnable runnable) {
        if (Thread.currentThread() == eventThread) {
            runnable.run();
        } else {
            Runnable r = new Runnable() {

                public void run() {
                    synchronized (lock) {
                        runnable.run();
                        lock.notify();
                    }
                }
            };

            synchronized (lock) {
                handler.post(r);
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                } // try catch
            }
        }
    }

    public View getDefaultView() {
        return defaultView;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Captured here so invokeAndWait can tell whether it is already on the thread that owns
        // handler.
        eventThread = Thread.currentThread();

        // set full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, which is why the window is
        // configured ahead of inflating the splash view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // translucent window format
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The splash view's laid-out size is what the resolution selection measures.
        defaultView = getLayoutInflater().inflate(R.layout.splash, null, false);
        setContentView(defaultView);

        pPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause and onDestroy, each only while
        // bDisableWakeLock is false.
        pWakeLock = pPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");

        final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);

        theFilter.addAction(Intent.ACTION_USER_PRESENT);

        this.pReceiver = new InlogicScreenReceiver();

        // Unregistered in onDestroy, where the field is cleared so it is not unregistered twice.
        registerReceiver(pReceiver, theFilter);
    }

    /**
     * Reads the properties as a classpath resource under /assets/, instantiates the class named by
     * "midlet" through its no-argument constructor, and copies every property into the Device
     * singleton. A missing or unreadable file, or a class that cannot be loaded or cast to
     * Application, ends in a RuntimeException.
     */
    private Application createSimpleApplication() {
        // load application.properties
        Properties pProperties = new Properties();
        try (InputStream pProperties_is = InlogicSimpleActivity.class.getResourceAsStream("/assets/" + APPLICATION_PROPERTIES)) {
            pProperties.load(pProperties_is);
        } catch (Exception ex) {
            throw new RuntimeException("error loading " + APPLICATION_PROPERTIES, ex);
        }

        String sMidlet = pProperties.getProperty(MIDLET_PROPERTY);
        ClassLoader customLoader = getClassLoader();
        Class pApplicationClass;
        try {
            pApplicationClass = Class.forName(sMidlet, true, customLoader);
            final Application pApplication = (Application) pApplicationClass.newInstance();

            // copy all properties to the device
            for (Enumeration pKeys = pProperties.keys(); pKeys.hasMoreElements();) {
                String sKey = (String) pKeys.nextElement();
                String sValue = pProperties.getProperty(sKey);
                Device.getSingleton().setPropertyAsString(sKey, sValue);
            }

            return pApplication;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("unable to load class " + sMidlet, ex);
        }
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroy()");

        if (!bDisableWakeLock) {
            try {
                // release throws if the lock is not held, which the empty catch absorbs.
                pWakeLock.release();
            } catch (RuntimeException ex) { /* was already released */ }
        }

        super.onDestroy();

        if (this.pReceiver != null) {
            unregisterReceiver(this.pReceiver);
            pReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        System.out.println("onPause()");

        // Set on every pause and never cleared in this class.
        bAppStoppedBefore = true;

        try {
            if (!bDisableWakeLock) {
                try {
                    pWakeLock.release();
                } catch (RuntimeException ex) { /* was already released */ }
            }

            if (pApplication != null) {
                pApplication.pause();

                // Half a second after pausing, the paused application's screen graphics are
                // invalidated.
                DEFAULT_ACTIVITY.handler.postDelayed(new Runnable() {

                    public void run() {
                        pApplication.getDevice().getScreen()._invalidateGraphics();
                    }
                }, 500);
            } // if
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure here escapes as a RuntimeException, and super.onPause is then not
            // reached.
            throw new RuntimeException("unable to freeze app", ex);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        System.out.println("onResume()");

        super.onResume();

        // First resume with no application starts one; while a start is in progress neither branch
        // runs, and the wake lock is still acquired below.
        if (pApplication == null && !bApplicationStarting) {
            class ApplicationStarter extends Thread {

                public void run() {
                    // Polls every 500 ms until layout gives the splash view a width, since
                    // getScreenWidth and getScreenHeight derive the resolution from that view's
                    // size.
                    while (defaultView.getWidth() == 0) {
                        try {
                            sleep(500);
                            System.out.println("W:" + defaultView.getWidth() + ",H:" + defaultView.getHeight() + ",MW:" + defaultView.getMeasuredWidth() + ",MH:" + defaultView.getMeasuredHeight());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Gives the starter thread a Looper so Handlers created on it during start can
                    // be built.
                    Looper.prepare();
                    final Application pApplication = createSimpleApplication();

                    // Published before start() so getSimpleApplication already returns it while
                    // the application starts.
                    InlogicSimpleActivity.pApplication = pApplication;

                    if (pApplication != null) {
                        try {
                            pApplication.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            bApplicationStarting = true;
            new ApplicationStarter().start();
        } else if (pApplication != null) {
            if (bScreenLocked) {
                return;
            } // if

            try {
                pApplication.resume();

                DEFAULT_ACTIVITY.handler.postDelayed(new Runnable() {

                    public void run() {
                    }
                }, 500);
            } catch (Exception ex) {
                ex.printStackTrace();
                // The original exception is printed but not attached as the cause.
                throw new RuntimeException("couldn't start MIDlet");
            } // try catch
        }

        if (!bDisableWakeLock) {
            try {
                pWakeLock.acquire();
            } catch (RuntimeException ex) { /* was already acquired */ }
        }

        bAppStopped = false;
    }

    @Override
    protected void onStop() {
        System.out.println("onStop()");
        bAppStopped = true;
        bAppStoppedBefore = true;
        super.onStop();
    }

    /**
     * Override the default behavior for the Back button so it does not close the
     * application.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so it never reaches the default handling that would finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public View inflate(int layout) {
        return getLayoutInflater().inflate(layout, null, false);
    }

    private static boolean resolutionSupported(int width, int height) {
        return getSupportedResolution(width, height) != null;
    }

    /**
     * Returns the first entry, scanning from the end, whose equals(width, height) matches; null
     * when none does.
     */
    private static DisplayResolution getSupportedResolution(int width, int height) {
        for (int i = vecSupportedResolutions.size() - 1; i >= 0; --i) {
            if (vecSupportedResolutions.elementAt(i).equals(width, height)) {
                return vecSupportedResolutions.elementAt(i);
            }
        }

        return null;
    }

    /**
     * Chooses the entry with the smallest getResolutionDelta for the view size minus the ad
     * height, then centres it. Example: with a 720x1280 view, a 480x800 entry and a scale of 1.5,
     * the left gap is (720 - 720) / 2 = 0 and the top gap is (1280 - 1200) / 2 = 40.
     */
    private void selectClosestSupportedResolution() {
        if (selectedResolution != null) {
            return;
        }

        final int displayWidth = defaultView.getWidth();
        final int displayHeight = defaultView.getHeight() - iAdMobHeight;
        int minDiff = -1;

        for (int i = vecSupportedResolutions.size() - 1; i >= 0; --i) {
            if (minDiff < 0) {
                minDiff = vecSupportedResolutions.elementAt(i).getResolutionDelta(displayWidth, displayHeight);
                selectedResolution = vecSupportedResolutions.elementAt(i);
            } else {
                final int iNextResultionDelta = vecSupportedResolutions.elementAt(i).getResolutionDelta(displayWidth, displayHeight);
                if (iNextResultionDelta < minDiff) {
                    minDiff = iNextResultionDelta;
                    selectedResolution = vecSupportedResolutions.elementAt(i);
                }
            }
        }

        // Only reachable with an empty resolution list, since the first entry examined always sets
        // selectedResolution.
        if (selectedResolution == null) {
            throw new RuntimeException("At least one suported resolution must be defined! Use InlogicMidletActivity.addSupportedResolution(480, 800)");
        }

        dDisplayScale = selectedResolution.getScale(displayWidth, displayHeight);
        iDisplayGapLeft = (int) ((displayWidth - selectedResolution.getWidth() * dDisplayScale) / 2);
        iDisplayGapTop = (int) ((displayHeight - selectedResolution.getHeight() * dDisplayScale) / 2);

        if (iAdMobHeight != 0) {
            // Moves the content below the ad strip, which was excluded from displayHeight above.
            iDisplayGapTop += iAdMobHeight - 1;
        }
    }

    public static int getAdMobHeight() {
        return iAdMobHeight;
    }
    private static double dDisplayScale = 1.0d;

    public static double getDisplayScale() {
        return dDisplayScale;
    }
    private static int iDisplayGapTop = 0;

    public static int getDisplayGapTop() {
        return iDisplayGapTop;
    }
    private static int iDisplayGapLeft = 0;

    public static int getDisplayGapLeft() {
        return iDisplayGapLeft;
    }

    /**
     * Duplicate sizes are skipped, so each logical resolution appears once.
     */
    public static void addSupportedResolution(final int width, final int height) {
        if (!resolutionSupported(width, height)) {
            vecSupportedResolutions.add(new DisplayResolution(width, height));
        }
    }

    /**
     * Attaches the size to be replaced to the entry for the new size, creating and registering
     * that entry first if it does not exist.
     */
    public static void addReplacementResolution(final int iWidth, final int iHeight, final int iNewWidth, final int iNewHeight) {
        DisplayResolution supportedResolution = getSupportedResolution(iNewWidth, iNewHeight);
        if (supportedResolution == null) {
            supportedResolution = new DisplayResolution(iNewWidth, iNewHeight);
            vecSupportedResolutions.add(supportedResolution);
        }

        supportedResolution.addResolutionToReplace(iWidth, iHeight);
    }

    public int getScreenHeight() {
        // Selection is lazy, so the first call must come after the splash view has been laid out.
        selectClosestSupportedResolution();
        return selectedResolution.getHeight();
    }

    public int getScreenWidth() {
        selectClosestSupportedResolution();
        return selectedResolution.getWidth();
    }

    public static void showAdMob(final String strPublisherId, final boolean bTop, final boolean bFillScreenBackground) {
    }

    public static void hideAdMob() {
    }

    public Application getSimpleApplication() {
        return pApplication;
    }

    public Handler getHandler() {
        return handler;
    }

    public void terminate() {
        // Exit is delayed 500 ms through handler, so work already queued on it runs first.
        handler.postDelayed(new Runnable() {

            public void run() {
                System.exit(0);
            }
        }, 500);
    }

    /* text input dialog code */
    public static final int DIALOG_TEXT_ENTRY = 100;
    private static CharSequence strDialogTitle = null;
    public static String strAcceptedChars = "";
    public static String strDialogEditedText = "";
    public static int iDialogMaxEditTextLen = 8;

    public interface DialogConfirmCallback {

        public void dialogCancelled();

        public void dialogConfirmed();
    }
    private static DialogConfirmCallback dialogConfirmCallback = null;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_TEXT_ENTRY:
                // custom layout inside an AlertDialog
                LayoutInflater factory = LayoutInflater.from(this);
                final View textEntryView = factory.inflate(R.layout.dialog_text_entry, null);
                final EditText editText = (EditText) textEntryView.findViewById(R.id.editText);
                // Input is keyed with every character capitalised.
                editText.setKeyListener(TextKeyListener.getInstance(false, TextKeyListener.Capitalize.CHARACTERS));
                editText.setText(strDialogEditedText);
                // The filter, and with it the length limit, is installed only when accepted
                // characters are set.
                if (strAcceptedChars.length() > 0) {
                    // set filter
                    InputFilter filter = new InputFilter() {

                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // Rejects edits starting at or reaching past the limit; with a limit
                            // of 8, typing at position 8 is dropped.
                            if (dstart >= iDialogMaxEditTextLen) {
                                return "";
                            }

                            if (dend >= iDialogMaxEditTextLen) {
                                return "";
                            }

                            for (int i = start; i < end; ++i) {
                                // A single unaccepted character drops the whole inserted text, not
                                // just that character; returning null keeps the input unchanged.
                                if (strAcceptedChars.indexOf(source.charAt(i)) == -1) {
                                    return "";
                                }
                            }

                            return null;
                        }
                    };

                    editText.setFilters(new InputFilter[]{filter});
                }

                dialog = new AlertDialog.Builder(InlogicSimpleActivity.this).setTitle(strDialogTitle)
                        .setView(textEntryView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked OK so do some stuff */
                        strDialogEditedText = editText.getEditableText().toString();
                        // The text is stored before the callback runs, so the callback can read
                        // strDialogEditedText.
                        dialogConfirmCallback.dialogConfirmed();
                    }
                })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                    /* User clicked cancel so do some stuff */
                        dialogConfirmCallback.dialogCancelled();
                    }
                }).create();
        }
        return dialog;
    }

    /**
     * Dialog state is static; the dialog is built afresh each time, so it shows this caption and
     * text.
     */
    public static void openDialog_textEntry(String strCaption, String strEditedText, DialogConfirmCallback dialogConfirmCallback) {
        strDialogTitle = strCaption;
        strDialogEditedText = strEditedText;
        // Both dialog buttons call this callback directly, so one must be supplied.
        InlogicSimpleActivity.dialogConfirmCallback = dialogConfirmCallback;
        DEFAULT_ACTIVITY.removeDialog(DIALOG_TEXT_ENTRY);
        DEFAULT_ACTIVITY.showDialog(DIALOG_TEXT_ENTRY);
    }
}
