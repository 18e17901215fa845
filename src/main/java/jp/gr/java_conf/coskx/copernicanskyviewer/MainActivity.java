/*
 * Runs the main screen of a sky viewer. It wires an OpenGL view, switchable menu planes,
 * checkboxes and time-step buttons to shared listener objects, and mirrors the display state into
 * the view's AppSettings object. onCreate only finds views and attaches listeners. onResume then
 * registers orientation sensors, reads saved preferences back into checkboxes and settings, and
 * decides whether to ask for a first location, start GPS or reuse the saved observer position.
 * onPause undoes this: it clears pending handler tasks, unregisters sensors, writes the same
 * preference keys as strings and dismisses open dialogs.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.constellation.AppSettings;
import app.constellation.EarthOrbit;
import app.constellation.EclipseTrainer;
import app.constellation.FindOutDialogFragment;
import app.constellation.FirstLocationDialog;
import app.constellation.GpsLocationActivity;
import app.constellation.HowToCloseDialog;
import app.constellation.InformationDialog;
import app.constellation.MainActivityTask;
import app.constellation.MainClickListener;
import app.constellation.MainMenuClickListener;
import app.constellation.ObserverDialog;
import app.constellation.RepeatTouchListener;
import app.constellation.RotationSensor;
import app.constellation.RotationSensorListener;
import app.constellation.SatelliteData;
import app.constellation.SatelliteDialog;
import app.constellation.SatelliteDownloader;
import app.constellation.SatelliteRequest;
import app.constellation.SystemUiListener;
import app.constellation.DialogClickAction;
import app.constellation.TimeController;
import app.constellation.TimeStepLongClickListener;
import app.constellation.Toaster;

import download.DownloadTask;

import insets.InsetsHelper;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ActivityHolder;

import satellite.SatelliteEntry;

/**
 * Extends GpsLocationActivity, whose inherited latitude, longitude, altitude,
 * gpsSettingsRequested, locationManager, isPermissionGranted and getLocation are used here, with
 * results coming back through onGpsResult. Most fields are public so that the listener, task and
 * dialog classes built with this activity can read and change them directly.
 */
public class MainActivity extends GpsLocationActivity
{
    public static final int current_version = 0;

    /**
     * Found in the layout in onCreate. Its settings object holds the display state that the
     * checkboxes here are mirrored into, and it also carries the satellite downloader and rotation
     * sensor.
     */
    public MyGLSurfaceView glView;  // GLSurfaceViewの本体

    //メインメニュープレーンツールの各ボタンの参照設定セット
    public ImageButton timeManagerButton, settingButton, learningButton, assumptionButton;
    public ImageButton explanationButton, finderButton, imLostButton, accSenseButton;
    public ImageButton goAheadButton, turnBackButton, viewTeteButton, viewWideButton;
    public ImageButton return1Button, return3Button, return4Button, return6Button;

    //時刻制御プレーンツールの各ボタンの参照設定セット
    public Toaster toaster;
    public Button x1PButton, x60PButton, hourPButton, dayPButton, weekPButton, weeksPButton, yearPButton;
    public Button x1MButton, x60MButton, hourMButton, dayMButton, weekMButton, weeksMButton, yearMButton;
    public Button pauseButton, currentButton;
    public Button crescentButton;

    public Button firstQuarterButton,fullMoonButton, lastQuarterButton, solarEclipseButton, lunarEclipseButton;

    //メインメニューチェックボックスの各ボタンの参照設定セット
    public CheckBox spaceModeBox, deformationBox, getLocationBox, horizontalCoordBox, quatorialCoordBox,
                     constellationLinesBox, constellationNamesBox, clipArtBox, orbitalPathBox, milkyWayBox,
                        skyGuideBox, meteorShowerBox, starNamesBox, droidBox,satelliteBox,brightSkyBox,autoDimmerBox;
    public CheckBox rotation0Box, revolution0Box, axialTilt0Box, axialTilt90Box, eccentricity0Box, steadyEarthBox;
    public CheckBox steadyRotationEarthBox, steadyRotationEarth2Box;
    public FragmentManager fragmentManager;

    public TextView viewAngleView, centerMarkView, timeView;
    public ImageView travelModeView;
    public View mainMenuPlane, timeControlPlane, settingPlane;
    public View learningPlane, assumptionPlane;

    /**
     * Chooses the plane that showSelectedPlane makes visible: 0 main menu, 1 time control, 2 none,
     * 3 settings, 4 learning, 5 close prompt (put back to 0 once handled), 6 assumption.
     */
    public int selectedPlane;
    /**
     * Holds the plane that was open when the idle watchdog hid everything; onWatchdogTimeout
     * stores it here so that a later touch can bring it back.
     */
    public int pendingPlane;
    public boolean autoDimmerEnabled;
    /**
     * Whether orientation sensing is in use. It starts true in onCreate, may be turned off by the
     * first-resume sensor check, and is copied into settings.gyroEnabled each time it is set
     * there.
     */
    public boolean gyroAvailable;
    /**
     * Set once a sensor toast has been shown, so later passes through the first-resume check do
     * not show it again.
     */
    public boolean gyroToastShown = false;
    /**
     * True from onCreate until onResume reaches the branch that may schedule GPS. While it is
     * true, onResume runs the sensor check, resets the time buttons to current, and does not
     * restore the saved current coordinates.
     */
    public boolean initialResume;

    public RotationSensor rotationSensor;
    public HowToCloseDialog howToCloseDialog;
    public Uri videoUri;
    public Intent launchIntent;

    /**
     * Saved as neveraskfirstlocation (exactly 1 means true). When set and no observer position is
     * known, onResume applies the values it already holds with code -1 instead of showing the
     * first-location dialog.
     */
    public boolean neverAskFirstLocation = false;
    /**
     * Saved as clipartvisible. onResume copies it into settings.clipArtVisible and checks
     * clipArtBox for any value other than 0.
     */
    public int clipArtVisible;
    /**
     * Saved as galaxy, starting at 2. A value of 0 unchecks milkyWayBox and any other value checks
     * it; the number itself goes to settings.galaxyMode.
     */
    public int galaxyMode;
    public int locationState = 0;
    public boolean brightSkyEnabled;
    /**
     * Set by onResume when all three saved observer values (latitude, longitude, declination) read
     * back below 1000, and set by onGpsResult. onPause writes those three keys only while this is
     * true.
     */
    public boolean observerLocationValid = false;
    /**
     * Set when the first-location path is taken, so onResume does not offer that dialog again in
     * this activity instance.
     */
    public boolean firstLocationChecked = false;
    public boolean starNamesEnabled;

    /**
     * When true, choosing plane 5 opens the information dialog instead of the how-to-close dialog;
     * saved as hidetermination, where any nonzero value counts as true.
     */
    public boolean hideTermination;
    /**
     * Three main-thread handlers. onPause removes every pending callback on each of them, so
     * nothing posted through them runs while the activity is paused. delayHandler carries the idle
     * watchdog and locationHandler carries the GPS start.
     */
    public final   Handler uiHandler = new Handler(Looper.getMainLooper());
    public final   Handler delayHandler = new Handler(Looper.getMainLooper());
    public final   Handler locationHandler = new Handler(Looper.getMainLooper());
    public         boolean neverAskSatellite = false;
    public         boolean useNetworkSatellite = false;

    public boolean satelliteDataLoaded = false;
    public int     satelliteMode = 0;
    /**
     * Satellite text as last saved or loaded. onResume reads it from wholedataStr; onPause sets it
     * from the downloader's dataString with each "$$:" removed.
     */
    public         String satelliteDataString = "";
    /**
     * Day count at save time: TimeController.currentMillis() divided by 86,400,000. For example,
     * 1,728,000,000,000 ms gives 20000.0. It is stored as satellitesaveddate.
     */
    public         double satelliteSavedDate = 0;

    public boolean observerDialogShown = false; // 二重呼び出し防止用フラグ
    /**
     * Read from constellationnames. A value of -1 leaves constellationNamesBox unchecked and any
     * other value checks it; the raw value goes to settings.constellationNamesMode.
     */
    public int     constellationNamesMode;
    /**
     * Kept equal to settings.equatorialGridMode; resetDisplayOptions sets both to 0 in one
     * assignment.
     */
    public int     equatorialGridMode;
    /** Id of the learning button tapped last; 0 when none is selected. */
    public int     selectedLearningViewId;
    /**
     * Wall-clock time of the latest onResume. It is static, so it is shared by every instance and
     * can be read without one.
     */
    public static long lastResumeMillis = 0;

    /**
     * Attached as a touch listener to the go-ahead and turn-back buttons, so presses and releases
     * on them reach RepeatTouchListener rather than a click handler.
     */
    public final RepeatTouchListener repeatTouchListener = new RepeatTouchListener(this);
    /**
     * The four MainClickListener instances are built the same way except for their int. onCreate
     * gives 0 to the moon-phase and eclipse buttons, 1 to the time-step, pause and current
     * buttons, 2 to the menu buttons and checkboxes, and 3 to the two view-angle buttons.
     */
    public final MainClickListener moonPhaseListener = new MainClickListener(this,0);

    public final MainClickListener timeStepListener = new MainClickListener(this,1);

    /**
     * Cleared at each onResume just before the watchdog task is posted again.
     */
    public boolean timeoutPending = false;
    /**
     * Long-click listener shared by every time-step button and by the pause and current buttons.
     */
    public final TimeStepLongClickListener timeStepLongClickListener = new TimeStepLongClickListener(this);
    public final MainClickListener mainClickListener  = new MainClickListener(this,2);
    public final MainClickListener viewClickListener = new MainClickListener(this,3);

    /**
     * One ActivityHolder serves as the callback target for the GL view, the settings, the
     * satellite downloader, the eclipse trainer, and the observer, first-location and find-out
     * dialogs. Their results therefore all come back through the same object.
     */
    public final ActivityHolder mainActivityListener = new ActivityHolder(this);

    /**
     * Rebuilt on every onResume with the current fragment manager.
     */
    public EclipseTrainer eclipseTrainer;

    /**
     * Shows the observer-position dialog at most once while observerDialogShown stays set. A new
     * ObserverDialog is built for each showing, and the static ObserverDialog latitude and
     * longitude are loaded from settings before show. Task 2 is posted 300 ms later on a fresh
     * main-thread handler, which the handler clearing in onPause does not reach.
     */
    public static void showObserverDialog(MainActivity mainActivity)
    {
        if (!mainActivity.observerDialogShown)
        {
            mainActivity.observerDialogShown = true;
            mainActivity.observerDialog = null;
            mainActivity.prepareObserverDialog();
            AppSettings settings = mainActivity.glView.settings;
            mainActivity.observerLatitude = settings.observerLatitude;
            mainActivity.observerLongitude = settings.observerLongitude;
            ObserverDialog.latitude = mainActivity.observerLatitude;
            ObserverDialog.longitude = mainActivity.observerLongitude;
            mainActivity.observerDialog.show(mainActivity.fragmentManager, "dialog_fragmentXX");
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(mainActivity, 2), 300L);
        }
    }

    /**
     * Checks for a network first and only then starts fetching the first satellite entry. With no
     * connection, the satellite box is re-enabled and unchecked so the user can try again, and a
     * long toast explains why.
     */
    public static void startSatelliteDownload(MainActivity mainActivity)
    {
        int connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) mainActivity.getSystemService(CONNECTIVITY_SERVICE);
        // From API 23 the active network's capabilities are checked. It counts as connected only
        // over Wi-Fi, cellular, Ethernet or Bluetooth transport; a missing network or missing
        // capabilities both give 0.
        if (Build.VERSION.SDK_INT >= 23)
        {
            // API 23以降
            Network network = connectivityManager.getActiveNetwork();
            if (network != null)
            {
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                if (caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                     caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                     caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                     caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)))
                {
                    connected = 1;
                } else
                {
                    connected = 0;
                }
            }
            else
            {
                connected = 0; // 未连接任何网络
            }
        }else
        {
            // Below API 23 the deprecated NetworkInfo is used instead: connected means an active
            // network that reports isConnected.
            @SuppressWarnings("deprecation") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
            {
                connected = 1;
            }else
            {
                connected = 0;
            }
        }

        SatelliteDownloader satellitedownloader;
        if (connected == 0)
        {
            mainActivity.satelliteBox.setEnabled(true);
            mainActivity.satelliteBox.setChecked(false);
            Toast.makeText(mainActivity,
                           R.string.satelliteNwErr,
                           Toast.LENGTH_LONG).show();
        } else
        {
            // Starting a download resets the downloader. Index 0 selects the first entry, and
            // dataString goes back to the "$$" marker, replacing text from any earlier download
            // (onPause strips "$$:" before saving). The progress bar is zeroed and shown.
            satellitedownloader = mainActivity.glView.settings.satelliteDownloader;
            satellitedownloader.selectedIndex = 0;
            satellitedownloader.dataString = "$$";

            satellitedownloader.progressBar.setProgress(0); // 再初期化（前の値を消す）
            satellitedownloader.progressLayout.setVisibility(View.VISIBLE);

            // With no entries there is nothing to request, so the method returns before any URL is
            // built or thread started.
            if (satellitedownloader.entries.length == 0)
            {
                return;
            }
            SatelliteEntry entry = satellitedownloader.entries[satellitedownloader.selectedIndex];
            // The query asks the public CelesTrak GP service for one object, picked by the entry's
            // catalog number.
            String url = (
                    "https://celestrak.org/NORAD/elements/gp.php?CATNR=" + entry.catalogNumber);
            try
            {
                // If building the request or task throws MalformedURLException, the holder is told
                // through onError and the progress layout is hidden again.
                SatelliteRequest satelliterequest = new SatelliteRequest(satellitedownloader, url, 0);
                // The download runs on its own single-thread executor, which is created for each
                // call and shut down once the download has run, so its thread ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new DownloadTask(satelliterequest, 0));
                executor.shutdown();
            }catch(MalformedURLException e)
            {
                e.printStackTrace();
                ((ActivityHolder) satellitedownloader.activityHolder).onError(-998);
                satellitedownloader.progressLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unchecks every button in learning radio group 1; clearCheck leaves none selected.
     */
    public static void clearLearningGroup1(MainActivity mainActivity)
    {
        RadioGroup radioGroup = mainActivity.findViewById(R.id.learningRG1);
        radioGroup.clearCheck();
    }

    /**
     * Puts the viewer back to its default look. Space mode, droid, satellite, grids, star names,
     * orbits and every Earth-model box go off; deformation and constellation lines go on. The time
     * groups are cleared with current selected, Earth orbit corrections and satellite data are
     * turned on, the grid and satellite modes go to 0, and time speed goes to 1.
     */
    public static void resetDisplayOptions(MainActivity mainActivity)
    {
        mainActivity.spaceModeBox.setChecked(false);
        mainActivity.deformationBox.setChecked(true);
        mainActivity.droidBox.setChecked(false);
        mainActivity.satelliteBox.setChecked(false);
        mainActivity.horizontalCoordBox.setChecked(false);
        mainActivity.quatorialCoordBox.setChecked(false);
        mainActivity.constellationLinesBox.setChecked(true);
        mainActivity.starNamesBox.setChecked(false);
        mainActivity.orbitalPathBox.setChecked(false);
        mainActivity.rotation0Box.setChecked(false);
        mainActivity.revolution0Box.setChecked(false);
        mainActivity.axialTilt0Box.setChecked(false);
        mainActivity.axialTilt90Box.setChecked(false);
        mainActivity.steadyEarthBox.setChecked(false);
        mainActivity.steadyRotationEarthBox.setChecked(false);
        mainActivity.steadyRotationEarth2Box.setChecked(false);
        mainActivity.eccentricity0Box.setChecked(false);
        // earthRotationMode is set directly because the three steady-Earth boxes are not among
        // those clicked below.
        mainActivity.glView.settings.earthRotationMode = 0;
        // Clearing all three time groups before checking currentButton leaves it as the only
        // checked time button, since each RadioGroup only keeps one choice within itself.
        mainActivity.clearTimeGroups();
        ((RadioButton) mainActivity.currentButton).setChecked(true);
        // setChecked runs no click code: what the boxes control is put back as their clicks would
        // put it, the clock too (an eclipse choice sets its own time after this reset)
        for (View box : new View[]{mainActivity.spaceModeBox, mainActivity.droidBox, mainActivity.horizontalCoordBox,
                mainActivity.constellationLinesBox, mainActivity.starNamesBox, mainActivity.orbitalPathBox,
                mainActivity.rotation0Box, mainActivity.revolution0Box, mainActivity.axialTilt0Box, mainActivity.eccentricity0Box}) {
            mainActivity.mainClickListener.onClick(box);
        }
        // Both static flags are set in one chained assignment. The grid and satellite modes are
        // likewise zeroed in the activity and in settings together, because the quatorial and
        // satellite boxes only get their check state set above.
        EarthOrbit.correctionsEnabled = SatelliteData.enabled = true;
        mainActivity.equatorialGridMode = mainActivity.glView.settings.equatorialGridMode = 0;
        mainActivity.satelliteMode = mainActivity.glView.settings.satelliteMode = 0;
        TimeController.setSpeed(1);
    }

    public static void clearLearningGroup2(MainActivity mainActivity)
    {
        RadioGroup radioGroup = mainActivity.findViewById(R.id.learningRG2);
        radioGroup.clearCheck();
    }

    /**
     * Clears the three time radio groups. Callers that want a default selection check one button
     * afterwards, as resetDisplayOptions and the first onResume do with currentButton.
     */
    public final void clearTimeGroups()
    {
        RadioGroup radioGroup = findViewById(R.id.TimeRG1);
        radioGroup.clearCheck();
        radioGroup = findViewById(R.id.TimeRG2);
        radioGroup.clearCheck();
        radioGroup = findViewById(R.id.TimeRG3);
        radioGroup.clearCheck();
    }

    /**
     * Hides all five planes; showSelectedPlane calls it first, so at most one plane is visible
     * afterwards.
     */
    public final void hidePlanes()
    {
        mainMenuPlane.setVisibility(View.INVISIBLE);
        timeControlPlane.setVisibility(View.INVISIBLE);
        settingPlane.setVisibility(View.INVISIBLE);
        learningPlane.setVisibility(View.INVISIBLE);
        assumptionPlane.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the status and navigation bars. From API 30 the WindowInsetsController hides them
     * after InsetsHelper prepares the window, and InsetsHelper.showBarsOnSwipe is applied to the
     * controller; a null controller leaves the bars as they are.
     */
    public final void hideSystemUi()
    {
        if (Build.VERSION.SDK_INT >= 30)
        {
            Window window = getWindow();
            InsetsHelper.prepareWindow(window);
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null)
            {
                int mask = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
                controller.hide(mask);
                InsetsHelper.showBarsOnSwipe(controller);
            }
        }else
        {
            // Older versions use the deprecated visibility flags in immersive sticky mode, and
            // attach a SystemUiListener built with code 7 so that later visibility changes reach
            // it.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(7, this));
        }
    }

    /**
     * Swaps the sensor button icon: the accsense drawable when enabled and accsensewt when not.
     */
    public final void setGyroIcon(boolean enabled)
    {
        if (enabled)
        {
            accSenseButton.setImageResource(R.drawable.accsense);
        } else
        {
            accSenseButton.setImageResource(R.drawable.accsensewt);
        }
    }

    /**
     * Creates a fresh ObserverDialog and loads the static ObserverDialog listener, latitude and
     * longitude, which every instance shares. The activity's observerLatitude and
     * observerLongitude are overwritten from settings at the same time.
     */
    public final void prepareObserverDialog(){
		observerDialog = new ObserverDialog();
        ObserverDialog.listener = mainActivityListener;
		AppSettings settings = glView.settings;
		observerLatitude = settings.observerLatitude;
		observerLongitude = settings.observerLongitude;
		ObserverDialog.latitude = observerLatitude;
		ObserverDialog.longitude = observerLongitude;
	}

	/**
	 * Replaced on each prepareObserverDialog call; it is null until onCreate first calls that
	 * method.
	 */
	public ObserverDialog observerDialog = null;

    public InformationDialog informationDialog = null;
    public FindOutDialogFragment findOutDialog = null;
	/**
	 * Starting observer values. onResume replaces all three with the saved preferences when every
	 * one of them is valid, and with the values from settings when any is missing.
	 */
	public double observerLatitude = 30.0;
	public double observerLongitude = 130.0;
	public double observerDeclination = -7.0;
	public boolean settingsDialogShowing = false;

    public FirstLocationDialog firstLocationDialog = null;
    /**
     * Makes sure the first-location dialog is shown at most once per activity instance.
     */
    public boolean firstLocationShown = false;
    public SatelliteDialog satelliteDialog = null;
    public boolean satelliteDialogShown = false;

    /**
     * Shows the information dialog unless its own shown flag is already set. The flag lives on the
     * dialog object created in onCreate, so repeated calls do not add a second fragment with the
     * same tag while the flag stays set.
     */
    public final void showInformationDialog()
    {
        Log.i("MainActivity", "showInformationDialog");
        InformationDialog dlg = informationDialog;
		if (!dlg.shown) {
			dlg.shown = true;
			Log.i("InformationDialog", "show");
			dlg.show(fragmentManager, "dialog_fragmentXX");
		}
	}

	/**
	 * Hides everything, then shows the plane that matches selectedPlane; plane 2 and any unknown
	 * value leave all planes hidden. Plane 5 is not a plane: it opens the how-to-close dialog, or
	 * the information dialog when hideTermination is set. It then sets selectedPlane back to 0
	 * without showing the main menu, so the menu only reappears on the next call.
	 */
	public final void showSelectedPlane()
    {
        hidePlanes();
		switch (selectedPlane) {
		case 0:
			mainMenuPlane.setVisibility(View.VISIBLE);
			break;
		case 1:
			timeControlPlane.setVisibility(View.VISIBLE);
			break;
		case 2:
			break;
		case 3:
			settingPlane.setVisibility(View.VISIBLE);
			break;
		case 4:
			learningPlane.setVisibility(View.VISIBLE);
			break;
		case 5:
			if (!hideTermination)
            {
                // A new dialog is built on each visit. Its positive and negative actions are
                // static DialogClickAction objects with codes 0 and 1, reassigned here every time.
                howToCloseDialog = new HowToCloseDialog();
                HowToCloseDialog.positiveListener = new DialogClickAction(this, 0);
                HowToCloseDialog.negativeListener = new DialogClickAction(this, 1);
                howToCloseDialog.show(fragmentManager, "How to close");
            }else
            {
                showInformationDialog();
            }
			selectedPlane = 0;
			break;
		case 6:
			assumptionPlane.setVisibility(View.VISIBLE);
			break;
		}
	}

   /**
    * Builds the view references, attaches listeners and sets the starting state. Saved preferences
    * are applied later in onResume, which overwrites several of the checkbox defaults set here
    * (sky guide, Milky Way, names, clip art, meteors, lines, dimmer, bright sky, star names).
    */
   @Override
   public final void onCreate(Bundle bundle){
        Log.i("MainActivity", "onCreate(),    enterd now");
       super.onCreate(bundle);
       setContentView(R.layout.activity_main);

       autoDimmerEnabled = false;
       brightSkyEnabled = false;
       galaxyMode = 2;
       hideTermination = false;
       starNamesEnabled = false;
       // Taken here so dialogs can already be shown; onResume fetches it again.
       fragmentManager = getSupportFragmentManager();
       glView = findViewById(R.id.id_myGLview);

       // 各プレーンのレイアウト
       mainMenuPlane = findViewById(R.id.MainMenuPlane);
       timeControlPlane = findViewById(R.id.TimeControlPlane);
       settingPlane = findViewById(R.id.SettingPlane);
       learningPlane = findViewById(R.id.LearningPlane);
       assumptionPlane = findViewById(R.id.AsumptionPlane);

       findViewById(R.id.DollyButtonPlane);
       findViewById(R.id.edit_position);

       timeView = findViewById(R.id.tvTime);
       travelModeView = findViewById(R.id.travelmode);
       viewAngleView = findViewById(R.id.viewangle);
       centerMarkView = findViewById(R.id.centermark);
       centerMarkView.setVisibility(View.INVISIBLE);

       TextView tvFPS;
       tvFPS = findViewById(R.id.tvFPS);

       timeManagerButton = findViewById(R.id.timemanagerIB);
       // Local copies of the shared listener fields; the same instance serves every menu button
       // and checkbox below.
       MainClickListener mainClickListener = this.mainClickListener;
       timeManagerButton.setOnClickListener(mainClickListener);
       settingButton = findViewById(R.id.settingIB);
       settingButton.setOnClickListener(mainClickListener);

       learningButton = findViewById(R.id.learningIB);
       learningButton.setOnClickListener(mainClickListener);

       assumptionButton = findViewById(R.id.asumptionIB);
       assumptionButton.setOnClickListener(mainClickListener);

       explanationButton = findViewById(R.id.explanationIB);
       explanationButton.setOnClickListener(mainClickListener);
       finderButton = findViewById(R.id.finderIB);
       finderButton.setOnClickListener(mainClickListener);

       imLostButton = findViewById(R.id.imlostIB);
       imLostButton.setOnClickListener(mainClickListener);

       accSenseButton = findViewById(R.id.accsenseIB);
       accSenseButton.setOnClickListener(mainClickListener);

       return1Button = findViewById(R.id.Return1);
       return1Button.setOnClickListener(mainClickListener);

       return3Button = findViewById(R.id.Return3);
       return3Button.setOnClickListener(mainClickListener);

       return4Button = findViewById(R.id.Return4);
       return4Button.setOnClickListener(mainClickListener);

       return6Button = findViewById(R.id.Return6);
       return6Button.setOnClickListener(mainClickListener);

       goAheadButton = findViewById(R.id.goahead);
       // These two buttons take touch events rather than clicks, so RepeatTouchListener sees both
       // press and release.
       goAheadButton.setOnTouchListener(repeatTouchListener);

       turnBackButton = findViewById(R.id.turnback);
       turnBackButton.setOnTouchListener(repeatTouchListener);
       viewTeteButton = findViewById(R.id.viewtete);
       MainClickListener viewClickListener = this.viewClickListener;
       viewTeteButton.setOnClickListener(viewClickListener);

       viewWideButton = findViewById(R.id.viewwide);
       viewWideButton.setOnClickListener(viewClickListener);
       // Each checkbox gets the shared listener and a starting state. setChecked does not run a
       // click listener, so these calls only set the check marks and leave the settings untouched.
       spaceModeBox = findViewById(R.id.SpaceMode);
       spaceModeBox.setOnClickListener(mainClickListener);
       spaceModeBox.setChecked(false);
       deformationBox = findViewById(R.id.Deformation);
       deformationBox.setOnClickListener(mainClickListener);
       deformationBox.setChecked(true);

       getLocationBox = findViewById(R.id.getLocation);
       getLocationBox.setOnClickListener(mainClickListener);
       getLocationBox.setChecked(false);

       horizontalCoordBox = findViewById(R.id.HorizontalCoord);
       horizontalCoordBox.setOnClickListener(mainClickListener);
       horizontalCoordBox.setChecked(false);
       quatorialCoordBox = findViewById(R.id.QuatorialCoord);
       quatorialCoordBox.setOnClickListener(mainClickListener);
       quatorialCoordBox.setChecked(false);
       constellationLinesBox = findViewById(R.id.ConstellationLines);
       constellationLinesBox.setOnClickListener(mainClickListener);
       constellationLinesBox.setChecked(true);
       constellationNamesBox = findViewById(R.id.ConstellationNames);
       constellationNamesBox.setOnClickListener(mainClickListener);
       constellationNamesBox.setChecked(true);
       clipArtBox = findViewById(R.id.ClipArt);
       clipArtBox.setOnClickListener(mainClickListener);
       clipArtBox.setChecked(true);
       starNamesBox = findViewById(R.id.StarNames);
       starNamesBox.setOnClickListener(mainClickListener);
       starNamesBox.setChecked(false);
       orbitalPathBox = findViewById(R.id.OrbitalPath);
       orbitalPathBox.setOnClickListener(mainClickListener);
       orbitalPathBox.setChecked(false);
       milkyWayBox = findViewById(R.id.MilkywayGalaxy);
       milkyWayBox.setOnClickListener(mainClickListener);
                milkyWayBox.setChecked(true);
       skyGuideBox = findViewById(R.id.SkyGuide);
       skyGuideBox.setOnClickListener(mainClickListener);
       skyGuideBox.setChecked(true);
       meteorShowerBox = findViewById(R.id.MeteorShower);
       meteorShowerBox.setOnClickListener(mainClickListener);
       meteorShowerBox.setChecked(true);

       droidBox = findViewById(R.id.Droid);
       droidBox.setOnClickListener(mainClickListener);
       droidBox.setChecked(false);

       satelliteBox = findViewById(R.id.Satellite);
       satelliteBox.setOnClickListener(mainClickListener);
       satelliteBox.setChecked(false);

       autoDimmerBox = findViewById(R.id.AutoDimmer);
       autoDimmerBox.setOnClickListener(mainClickListener);
       autoDimmerBox.setChecked(false);

       brightSkyBox = findViewById(R.id.BrightSky);
       brightSkyBox.setOnClickListener(mainClickListener);
       brightSkyBox.setChecked(false);

       rotation0Box = findViewById(R.id.Rotation0);
       rotation0Box.setOnClickListener(mainClickListener);
       rotation0Box.setChecked(false);
       revolution0Box = findViewById(R.id.Revolution0);
       revolution0Box.setOnClickListener(mainClickListener);
       revolution0Box.setChecked(false);
       axialTilt0Box = findViewById(R.id.AxialTiltAngle0);
       axialTilt0Box.setOnClickListener(mainClickListener);
       axialTilt0Box.setChecked(false);

       axialTilt90Box = findViewById(R.id.AxialTiltAngle90);
       axialTilt90Box.setOnClickListener(mainClickListener);
       axialTilt90Box.setChecked(false);
       steadyEarthBox = findViewById(R.id.steadyEarth);
       steadyEarthBox.setOnClickListener(mainClickListener);
       steadyEarthBox.setChecked(false);
       steadyRotationEarthBox = findViewById(R.id.steadyRotationEarth);
       steadyRotationEarthBox.setOnClickListener(mainClickListener);
       steadyRotationEarthBox.setChecked(false);
       steadyRotationEarth2Box = findViewById(R.id.steadyRotationEarth2);
       steadyRotationEarth2Box.setOnClickListener(mainClickListener);
       steadyRotationEarth2Box.setChecked(false);

       eccentricity0Box = findViewById(R.id.Eccentricity0);
       eccentricity0Box.setOnClickListener(mainClickListener);
       eccentricity0Box.setChecked(false);

       // 速度用の倍率ボタンズの集合
       x1PButton = findViewById(R.id.X1P);
       // Each button from X1P through yearM, plus pause and current, gets both the shared
       // long-click listener and timeStepListener.
       TimeStepLongClickListener timeStepLongClickListener = this.timeStepLongClickListener;
       x1PButton.setOnLongClickListener(timeStepLongClickListener);
       MainClickListener timeStepListener = this.timeStepListener;
       x1PButton.setOnClickListener(timeStepListener);
       x60PButton = findViewById(R.id.X60P);
       x60PButton.setOnLongClickListener(timeStepLongClickListener);
       x60PButton.setOnClickListener(timeStepListener);
       hourPButton = findViewById(R.id.hourP);
       hourPButton.setOnLongClickListener(timeStepLongClickListener);
       hourPButton.setOnClickListener(timeStepListener);
       dayPButton = findViewById(R.id.dayP);
       dayPButton.setOnLongClickListener(timeStepLongClickListener);
       dayPButton.setOnClickListener(timeStepListener);
       weekPButton = findViewById(R.id.weekP);

       weekPButton.setOnLongClickListener(timeStepLongClickListener);
       weekPButton.setOnClickListener(timeStepListener);

       weeksPButton = findViewById(R.id.weeksP);
       weeksPButton.setOnLongClickListener(timeStepLongClickListener);
       weeksPButton.setOnClickListener(timeStepListener);
       yearPButton = findViewById(R.id.yearP);
       yearPButton.setOnLongClickListener(timeStepLongClickListener);
       yearPButton.setOnClickListener(timeStepListener);
       x1MButton = findViewById(R.id.X1M);
       x1MButton.setOnLongClickListener(timeStepLongClickListener);
       x1MButton.setOnClickListener(timeStepListener);

       x60MButton = findViewById(R.id.X60M);
       x60MButton.setOnLongClickListener(timeStepLongClickListener);
       x60MButton.setOnClickListener(timeStepListener);
       hourMButton = findViewById(R.id.hourM);
       hourMButton.setOnLongClickListener(timeStepLongClickListener);
       hourMButton.setOnClickListener(timeStepListener);
       dayMButton = findViewById(R.id.dayM);
       dayMButton.setOnLongClickListener(timeStepLongClickListener);
       dayMButton.setOnClickListener(timeStepListener);
       weekMButton = findViewById(R.id.weekM);
       weekMButton.setOnLongClickListener(timeStepLongClickListener);
       weekMButton.setOnClickListener(timeStepListener);
       weeksMButton = findViewById(R.id.weeksM);
       weeksMButton.setOnLongClickListener(timeStepLongClickListener);
       weeksMButton.setOnClickListener(timeStepListener);
       yearMButton = findViewById(R.id.yearM);
       yearMButton.setOnLongClickListener(timeStepLongClickListener);
       yearMButton.setOnClickListener(timeStepListener);
       pauseButton = findViewById(R.id.pause);
       pauseButton.setOnLongClickListener(timeStepLongClickListener);
       pauseButton.setOnClickListener(timeStepListener);
       currentButton = findViewById(R.id.current);
       currentButton.setOnLongClickListener(timeStepLongClickListener);
       currentButton.setOnClickListener(timeStepListener);
       crescentButton = findViewById(R.id.crescent);
       MainClickListener moonPhaseListener = this.moonPhaseListener;
       //月の満ち欠け用のボタンズ群とイベントリスナのセッティング
       crescentButton.setOnClickListener(moonPhaseListener);
       firstQuarterButton = findViewById(R.id.firstquarter);
       firstQuarterButton.setOnClickListener(moonPhaseListener);
       fullMoonButton = findViewById(R.id.fullmoon);
       fullMoonButton.setOnClickListener(moonPhaseListener);

       lastQuarterButton = findViewById(R.id.lastquarter);
       lastQuarterButton.setOnClickListener(moonPhaseListener);

       solarEclipseButton = findViewById(R.id.solareclipse);
       solarEclipseButton.setOnClickListener(moonPhaseListener);

       lunarEclipseButton = findViewById(R.id.lunareclipse);
       lunarEclipseButton.setOnClickListener(moonPhaseListener);

       // The same holder is given to the GL view, the settings and the downloader, so callbacks
       // from rendering and downloading arrive at this activity.
       glView.setMainActivityListener(mainActivityListener);
       AppSettings settings = glView.settings;
       settings.activityHolder = mainActivityListener;

       SatelliteDownloader satelliteDownloader = settings.satelliteDownloader;
       satelliteDownloader.activityHolder = mainActivityListener;

       // startSatelliteDownload uses these progress views, so they must be set here before any
       // download starts.
       satelliteDownloader.progressLayout = findViewById(R.id.downloadprogress);
       satelliteDownloader.progressBar = findViewById(R.id.progressBar);

       TimeController.setMode(1);

       selectedPlane = 0;
       pendingPlane = 0;
       TimeController.timeEnabled = true;
       showSelectedPlane();
       settings = glView.settings;
       // Zoom starts at index 4, and zoomLevel is read from the same slot so the two agree;
       // zoomLevels needs at least five entries.
       settings.zoomIndex = 4;
       settings.zoomLevel = settings.zoomLevels[4];
       deformationBox.setChecked(true);
       EarthOrbit.correctionsEnabled = true;
       SatelliteData.enabled = true;

       Display display;
       // From API 30 the activity's own display is used, and older versions fall back to the
       // window manager's default display. The display is handed to RotationSensor, and settings
       // keep a reference to the same sensor object.
       if (Build.VERSION.SDK_INT >= 30){
           display = getDisplay();
       } else{
           //noinspection deprecation
           display = getWindowManager().getDefaultDisplay();
       }
       rotationSensor = new RotationSensor(this, display);
       settings = glView.settings;
       settings.rotationSensor = rotationSensor;
       // Sensing starts out as available; the first onResume may turn it off after checking which
       // sensors exist.
       gyroAvailable = true;
       settings.gyroEnabled = true;
       initialResume = true;

       // Prepared here so observerDialog is not null before anything tries to show it;
       // showObserverDialog still builds a new one for each showing.
       prepareObserverDialog();
       // The find-out and information dialogs are created once per activity instance. The result
       // handler is set on the instance, while the OK listener goes to a static field of
       // InformationDialog.
       if (findOutDialog == null){
           findOutDialog = new FindOutDialogFragment();
           findOutDialog.resultHandler = mainActivityListener;
       }

       if (informationDialog == null){
           Log.i("MainActivity","setReadyInformationDialog");
           Log.i("InformationDialog","newInstance");
           informationDialog = new InformationDialog();
           MainMenuClickListener mainMenuClickListener = new MainMenuClickListener(this);
           Log.i("InformationDialog","setOnOkClickListener");
           InformationDialog.okClickListener = mainMenuClickListener;
        }
       // onResume uses the toaster for the sensor messages, so it must exist before the first
       // resume.
       toaster = new Toaster(this);
   }

       /**
        * Cancels everything pending, stops sensors, saves settings, then closes open dialogs
        * before handing off to super.onPause.
        */
       @Override
   public final void onPause(){
       Log.i("MainActivity", "onPause()");
       // Removing all callbacks cancels the 8 s watchdog, any pending GPS start and other delayed
       // tasks posted through these handlers; the settings handler is cleared the same way below.
       uiHandler.removeCallbacksAndMessages(null);
       delayHandler.removeCallbacksAndMessages(null);
       locationHandler.removeCallbacksAndMessages(null);
       RotationSensor rotationsensor = rotationSensor;
       RotationSensorListener sensorListener = rotationsensor.sensorListener;
       // One unregister call removes the listener from every sensor it was registered for in
       // onResume.
       rotationsensor.sensorManager.unregisterListener(sensorListener);
       Handler handler = glView.settings.handler;
       handler.removeCallbacksAndMessages(null);

       Log.i("MainActivity", "savePreference()");
       double lastLatitude;
       lastLatitude = glView.settings.currentLatitude;
       double lastLongitude = glView.settings.currentLongitude;

       // Every value is stored as a string, flags as "1" or "0", because onResume reads each back
       // with getString and parses it.
       SharedPreferences prefs = getPreferences(MODE_PRIVATE);
       SharedPreferences.Editor editor = prefs.edit();
       AppSettings localSettings = this.glView.settings;
       int skyGuideFlag = (localSettings.skyGuideEnabled) ? 1 : 0;
       int meteorShowerFlag = (localSettings.meteorShowerEnabled) ? 1 : 0;
       int constellationLinesFlag = (localSettings.constellationLinesEnabled) ? 1 : 0;


       // The observer position is written only when it is known. Otherwise the keys keep their old
       // value or stay absent, and onResume's 1999 default then marks them as unset.
       if (observerLocationValid) {
		    observerLatitude = localSettings.observerLatitude;
		    observerLongitude = localSettings.observerLongitude;
		    observerDeclination = localSettings.observerDeclination;
		    editor.putString("observerlatitude", "" + observerLatitude);
		    editor.putString("observerlongitude", "" + observerLongitude);
		    editor.putString("observerdeclination", "" + observerDeclination);
		}
		editor.putString("currentlatitude", "" + lastLatitude);
		editor.putString("currentlongitude", "" + lastLongitude);
		editor.putString("skyguidedisp", "" + skyGuideFlag);
		editor.putString("galaxy", "" + galaxyMode);
		editor.putString("constellationnames", "" + constellationNamesMode);

       Log.i("MainActivity", "preferences write constellationLines key = " + constellationLinesFlag);
       editor.putString("constellationLines", "" + constellationLinesFlag);

		editor.putString("meteorshowerdisp", "" + meteorShowerFlag);
		editor.putString("clipartvisible", "" + clipArtVisible);
		editor.putString("autodimmer", "" + ((autoDimmerEnabled) ? 1 : 0));
		editor.putString("brightsky", "" + ((brightSkyEnabled) ? 1 : 0));
		editor.putString("starnamesvisible", "" + ((starNamesEnabled) ? 1 : 0));
		// The stereoproj key is removed on each save, so no stored value for it survives a pause.
		editor.remove("stereoproj");
   		editor.putString("hidetermination", "" + ((hideTermination) ? 1 : 0));
   		editor.putString("neveraskfirstlocation", "" + ((neverAskFirstLocation) ? 1 : 0));
		editor.putString("neverasksatellite", "" + ((neverAskSatellite) ? 1 : 0));
		editor.putString("usenetworksatellite", "" + ((useNetworkSatellite) ? 1 : 0));

		SatelliteDownloader satelliteDownloader  = glView.settings.satelliteDownloader;
		// The "$$:" marker is removed before the length check, so only text beyond the marker
		// counts.
		String str1 = satelliteDownloader.dataString.replace("$$:", "");
		satelliteDataString = str1;

        // satellite data is saved in dataString
		int count = str1.length();
		// More than 10 characters counts as data worth saving. A bare "$$" from a download that
		// added nothing has length 2 and leaves the previous wholedataStr and date in place.
		if (10 < count) {
           satelliteSavedDate = TimeController.currentMillis() / (24 * 60 * 60 * 1000.0);
			editor.putString("satellitesaveddate", "" + satelliteSavedDate);
			editor.putString("wholedataStr", satelliteDataString);
		}
		// commit writes synchronously, so the values are stored before the dialogs are closed and
		// the pause continues.
		editor.commit();

		// Each dialog is dismissed only when its fragment and its static Dialog both exist and
		// that dialog is on screen.
		if (this.firstLocationDialog != null && FirstLocationDialog.dialog != null && FirstLocationDialog.dialog.isShowing()) {
			this.firstLocationDialog.dismiss();
		}
		if (this.howToCloseDialog != null && HowToCloseDialog.dialog != null && HowToCloseDialog.dialog.isShowing()) {
			this.howToCloseDialog.dismiss();
		}
		if (this.findOutDialog != null && FindOutDialogFragment.dialog != null && FindOutDialogFragment.dialog.isShowing()) {
			this.findOutDialog.dismiss();
		}
		if (this.satelliteDialog != null && SatelliteDialog.dialog != null && SatelliteDialog.dialog.isShowing()) {
			this.satelliteDialog.dismiss();
		}
       super.onPause();
	}

	/**
	 * Restarts the idle watchdog and sensors, restores preferences into the checkboxes and
	 * settings, settles the observer location, and rebuilds the eclipse trainer. The Earth-model
	 * options are set back to off at the end of every resume.
	 */
	@Override
	public final void onResume() {
		Log.i("MainActivity", "onResume()");
		super.onResume();
        timeoutPending = false;

        // Task 6, the idle watchdog, runs 8 s after each resume unless onPause clears delayHandler
        // first.
        delayHandler.postDelayed(new MainActivityTask(this,6), 8000L);
        recordResumeTime();
        Log.i("MainActivity", "onResume() RotationSensor start");
        RotationSensor rotationsensor = rotationSensor;
        // Both matrices restart as identity and updateFlags as 0, so orientation tracking starts
        // fresh instead of continuing from before the pause.
        rotationsensor.enabled = true;
        rotationsensor.updateFlags = 0;
        Matrix.setIdentityM(rotationsensor.outputMatrix, 0);
        Matrix.setIdentityM(rotationsensor.sensorMatrix, 0);

        // mode 1: rotation vector and gyroscope, 2: rotation vector only, 3: magnetometer and accelerometer
        int flags;
        SensorManager sensormanager = rotationsensor.sensorManager;
        RotationSensorListener sensorEventListener = rotationsensor.sensorListener;
        // Bit 1 marks a rotation vector sensor and bit 2 a gyroscope; bits 4 and 8 mark a
        // magnetometer and an accelerometer. Each sensor found is registered at UI rate with the
        // same listener.
        Sensor sensor = sensormanager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null)
        {
            sensormanager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
            flags = 1;
        }else
        {
            flags = 0;
        }
        Sensor gyroscope = sensormanager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null)
        {
           sensormanager.registerListener(sensorEventListener, gyroscope, SensorManager.SENSOR_DELAY_UI);
           flags |= 2;
        }
        Sensor magnetometer;
        // A rotation vector plus a gyroscope selects mode 1 and leaves flags at 0; every other
        // case ends with flags -1. A phone with a rotation vector but no gyroscope has flags 1,
        // picks mode 2 and never looks at the magnetometer. One with neither, but with a
        // magnetometer and an accelerometer, reaches flags 12 and mode 3. With none of these, mode
        // keeps its earlier value.
        if ((flags & 3) == 3)
        {
            rotationsensor.mode = 1;
            flags = 0;
        }else
        {
            if ((flags & 1) == 1)
            {
               rotationsensor.mode = 2;
            }else
            {
               magnetometer = sensormanager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
               if (magnetometer != null)
               {
                  sensormanager.registerListener(sensorEventListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
                  flags |= 4;
               }
               Sensor accelerometer = sensormanager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
               if (accelerometer != null)
               {
                  sensormanager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                  flags |= 8;
               }
               if ((flags & 12) == 12)
               {
                  rotationsensor.mode = 3;
               }
            }
            flags = -1;
        }
        Log.i("MainActivity", "onResume() first time check");
        // Sensor problems are reported only while initialResume is set. Flags 0 means mode 1 was
        // chosen. Otherwise modes 2 and 3 still count as usable, with a no-gyroscope toast and
        // task 0, while mode 0 shows a no-sensor toast, posts task 7 and turns sensing off.
        if (initialResume)
        {
            if (flags == 0)
            {
                gyroAvailable = true;
                setGyroIcon(true);
                glView.settings.gyroEnabled = gyroAvailable;
            }else
            {
                int mode = rotationSensor.mode;
                if (mode != 0)
                {
                    if (mode == 2 || mode == 3)
                    {
                        if (!gyroToastShown)
                        {
                            toaster.show(R.string.nogyroscope, Toast.LENGTH_LONG);
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            MainActivityTask mainactivitytask = new MainActivityTask(this,0);
                            handler1.post(mainactivitytask);
                            gyroToastShown = true;
                        }
                        gyroAvailable = true;
                        setGyroIcon(true);
                        glView.settings.gyroEnabled = gyroAvailable;
                    }
                }else
                {
                    if (!gyroToastShown)
                    {
                        toaster.show(R.string.norotgyrosensor, Toast.LENGTH_LONG);
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        MainActivityTask mainactivitytask = new MainActivityTask(this,7);
                        handler1.post(mainactivitytask);
                        gyroToastShown = true;
                    }
                    gyroAvailable = false;
                    setGyroIcon(false);
                    glView.settings.gyroEnabled = gyroAvailable;
                }
            }
            // On the first resume the time buttons are reset so that only currentButton is
            // checked.
            clearTimeGroups();
            ((RadioButton)currentButton).setChecked(true);
        }
        AppSettings appSettings = glView.settings;
        // animating and interactive are cleared on every resume.
        appSettings.animating = false;
        appSettings.interactive = false;
     Log.i("MainActivity", "onResume() reading preferences start");
           SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            // The position is assumed valid until any of the three saved observer values reads
            // 1000 or more. A fresh install returns the 1999 default for latitude, which parses to
            // 1999.0 and clears the flag.
            observerLocationValid = true;
            // values of 1000 or more mean that no observer position has been saved yet
            String tempString = preferences.getString("observerlatitude", "1999");
            // The null checks cover stored null strings; a stored value that does not parse as a
            // number makes Double.parseDouble throw NumberFormatException.
            tempString = (tempString == null)? "1999": tempString;
            double doubleValue = Double.parseDouble(tempString);
            if (doubleValue < 1000.0)
            {
                observerLatitude = doubleValue;
            } else
            {
                observerLocationValid = false;
            }
            tempString = preferences.getString("observerlongitude", "1999");
            tempString = (tempString == null)? "1999": tempString;
            doubleValue = Double.parseDouble(tempString);
            if (doubleValue < 1000.0)
            {
                observerLongitude = doubleValue;
            } else
            {
                observerLocationValid = false;
            }
            tempString = preferences.getString("observerdeclination", "1999");
            tempString = (tempString == null)? "1999": tempString;
            doubleValue = Double.parseDouble(tempString);
            if (doubleValue < 1000.0){
                observerDeclination = doubleValue;
            }else{
                observerLocationValid = false;
            }
            // The current coordinates are always read, but they are applied further down only on a
            // later resume with a valid observer position.
            tempString = preferences.getString("currentlatitude", "1999");
            tempString = (tempString == null)? "1999": tempString;
            double savedCurrentLatitude = Double.parseDouble(tempString);
            tempString = preferences.getString("currentlongitude", "1999");
            tempString = (tempString == null)? "1999": tempString;
            double savedCurrentLongitude = Double.parseDouble(tempString);
            // Each display flag is restored the same way: 0 turns it off in settings and unchecks
            // its box, and any other number turns it on. The "1" defaults switch the sky guide,
            // clip art and meteor showers on when nothing was saved.
            tempString = preferences.getString("skyguidedisp", "1");
            tempString = (tempString == null)? "1": tempString;
            int intValue = Integer.parseInt(tempString);
            if (intValue == 0)
            {
                glView.settings.skyGuideEnabled = false;
                skyGuideBox.setChecked(false);
            } else
            {
                glView.settings.skyGuideEnabled = true;
                skyGuideBox.setChecked(true);
            }
            tempString = preferences.getString("galaxy", "2");
            tempString = (tempString == null)? "2": tempString;
            galaxyMode = Integer.parseInt(tempString);
            if (galaxyMode == 0)
            {
                milkyWayBox.setChecked(false);
            }else
            {
                milkyWayBox.setChecked(true);
            }
            glView.settings.galaxyMode = galaxyMode;
            tempString = preferences.getString("constellationnames", "0");
            tempString = (tempString == null)? "0": tempString;
            constellationNamesMode = Integer.parseInt(tempString);
            if (constellationNamesMode == -1)
            {
                constellationNamesBox.setChecked(false);
            } else
            {
                constellationNamesBox.setChecked(true);
            }
            glView.settings.constellationNamesMode = constellationNamesMode;
            tempString = preferences.getString("clipartvisible", "1");
            tempString = (tempString == null)? "1": tempString;

            intValue = Integer.parseInt(tempString);
            clipArtVisible = intValue;
            glView.settings.clipArtVisible = intValue;
            if (intValue == 0)
            {
                clipArtBox.setChecked(false);
            }else
            {
                clipArtBox.setChecked(true);
            }
            tempString = preferences.getString("meteorshowerdisp", "1");
            tempString = (tempString == null)? "1": tempString;
            intValue = Integer.parseInt(tempString);
            if (intValue == 0)
            {
                glView.settings.meteorShowerEnabled = false;
                meteorShowerBox.setChecked(false);
            } else
            {
                glView.settings.meteorShowerEnabled = true;
                meteorShowerBox.setChecked(true);
            }
            tempString = preferences.getString("constellationLines", "3");
            Log.i("MainActivity", "preferences read constellationLines key = " + tempString);
            tempString = (tempString == null)? "1": tempString;
            intValue = Integer.parseInt(tempString);
            if (intValue == 0)
            {
                glView.settings.constellationLinesEnabled = false;
                constellationLinesBox.setChecked(false);
            } else
            {
                glView.settings.constellationLinesEnabled = true;
                constellationLinesBox.setChecked(true);
            }
            tempString = preferences.getString("autodimmer", "0");
            tempString = (tempString == null)? "0": tempString;
            intValue = Integer.parseInt(tempString);
            // autodimmer 0 keeps the screen on through FLAG_KEEP_SCREEN_ON; any other value clears
            // that flag so the system may dim and turn off the screen as usual.
            if (intValue == 0)
            {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                autoDimmerBox.setChecked(false);
                autoDimmerEnabled = false;
            } else
            {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                autoDimmerBox.setChecked(true);
                autoDimmerEnabled = true;
            }

            tempString = preferences.getString("brightsky", "0");
            tempString = (tempString == null)? "0": tempString;

            intValue = Integer.parseInt(tempString);
            if (intValue == 0)
            {
                glView.settings.brightSkyEnabled = false;
                this.brightSkyBox.setChecked(false);
                brightSkyEnabled = false;
            } else
            {
                glView.settings.brightSkyEnabled = true;
                this.brightSkyBox.setChecked(true);
                brightSkyEnabled = true;
            }
            tempString = preferences.getString("starnamesvisible", "0");
            tempString = (tempString == null)? "0": tempString;

            intValue = Integer.parseInt(tempString);
            if (intValue == 0)
            {
                glView.settings.starNamesEnabled = false;
                this.starNamesBox.setChecked(false);
                starNamesEnabled = false;
            } else
            {
                glView.settings.starNamesEnabled = true;
                this.starNamesBox.setChecked(true);
                starNamesEnabled = true;
            }
            tempString = preferences.getString("hidetermination", "0");
            tempString = (tempString == null)? "0": tempString;
            intValue = Integer.parseInt(tempString);
            // hidetermination counts any nonzero value as true, while the two never-ask flags and
            // usenetworksatellite need exactly 1.
            hideTermination = intValue != 0;
            tempString = preferences.getString("neveraskfirstlocation", "0");
            tempString = (tempString == null)? "0": tempString;

            intValue = Integer.parseInt(tempString);
            neverAskFirstLocation = (intValue == 1);
            tempString = preferences.getString("neverasksatellite", "0");
            tempString = (tempString == null)? "0": tempString;

            intValue = Integer.parseInt(tempString);

            neverAskSatellite = (intValue == 1) ;
            tempString = preferences.getString("usenetworksatellite", "0");
            tempString = (tempString == null)? "0": tempString;
            useNetworkSatellite = Integer.parseInt(tempString) == 1;
            // The saved satellite date and text are only copied into fields here.
            tempString = preferences.getString("satellitesaveddate", "0");
            satelliteSavedDate = Double.parseDouble(tempString);
            tempString = preferences.getString("wholedataStr", "");
            satelliteDataString = tempString;
            fragmentManager = this.getSupportFragmentManager();
            boolean locationValid = observerLocationValid;
            // If any observer value was missing, all three come from settings, so a partly saved
            // position is never mixed with stored values.
            if (!locationValid)
            {
                AppSettings appsettings = glView.settings;
                observerLatitude = appsettings.observerLatitude;
                observerLongitude = appsettings.observerLongitude;
                observerDeclination = appsettings.observerDeclination;
            }
            // After a pause with valid observer data and initialResume already false, the
            // currentlatitude and currentlongitude written by onPause go back into settings.
            if (locationValid && !initialResume)
            {
                AppSettings appsettings = glView.settings;
                appsettings.currentLatitude = savedCurrentLatitude;
                appsettings.currentLongitude = savedCurrentLongitude;
            }
            Log.i("MainActivity","onResume()　requestingLocService, locationisconfigured, locationisconfiguring = "
                 +  gpsSettingsRequested +", " + observerLocationValid +", " + firstLocationChecked );
            // Three cases are checked in order. A pending GPS settings request goes straight to
            // getLocation. An unknown observer position with no earlier prompt shows the
            // first-location dialog, or applies the held values with code -1 when never-ask is
            // set. Otherwise GPS is tried, and the known position is applied with code 0 if no GPS
            // request was made.
            if (gpsSettingsRequested)
            {
                getLocation();
            }else if (!observerLocationValid && !firstLocationChecked)
            {
                if (!neverAskFirstLocation)
                {
                    firstLocationChecked = true;
                    Log.i("MainActivity", "operatefirstlocationdialog() FirstLocationDialog");
                    // The dialog is created once, with its static activityHolder pointing at the
                    // shared listener; task 4 is posted 300 ms after it is shown, on a separate
                    // handler.
                    if (firstLocationDialog == null)
                    {
                            Log.i("MainActivity", "setReadyfirstlocationdialog() FirstLocationDialog");
                            if (firstLocationDialog == null)
                            {
                                Log.i("MainActivity", "setReadyfirstlocationdialog()2 FirstLocationDialog");
                                firstLocationDialog = new FirstLocationDialog();
                                FirstLocationDialog.activityHolder = mainActivityListener;
                            }
                    }
                    if (!firstLocationShown)
                    {
                        firstLocationShown = true;
                        firstLocationDialog.show(fragmentManager, "dialog_fragmentXX");
                        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this,4), 300L);
                    }
                } else
                {
                    glView.settings.setObserverLocation(observerLatitude, observerLongitude, observerDeclination, -1);
                }
            }else
            {
                boolean locationRequested = false;
                // A GPS request counts only with location permission granted and the GPS provider
                // enabled; the location manager is stored in the inherited field.
                if (isPermissionGranted())
                {
                    Log.i("GPSManagerActivity", "isLocationServiceAvailable()");
                    LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    this.locationManager = manager;
                    boolean serviceAvailable;
                    if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    {
                        Log.i("GPSManagerActivity", "isLocationServiceAvailable() location manager Enabled");
                        serviceAvailable = true;
                    } else
                    {
                        Log.i("GPSManagerActivity", "isLocationServiceAvailable() location manager Disabled");
                        serviceAvailable = false;
                    }
                    if (serviceAvailable)
                    {
                        // The GPS fetch is scheduled only on the first resume. initialResume is
                        // cleared here and again below when GPS can't be asked, so the saved
                        // current coordinates are restored above from the next resume on.
                        if (initialResume)
                        {
                            // Task 1 starts the GPS request 10 ms later through locationHandler,
                            // so onPause can still cancel it.
                            locationHandler.postDelayed(new MainActivityTask(this, 1), 10L);
                            initialResume = false;
                        }
                        locationRequested = true;
                    }
                }
                // The first resume ends here with or without GPS, so later resumes keep the
                // user's time choice and restore the saved current coordinates.
                initialResume = false;
                // Without a GPS request a known position is applied right away with code 0; with a
                // request, onGpsResult applies the new one with code 2.
                if (!locationRequested && observerLocationValid)
                {
                    glView.settings.setObserverLocation(observerLatitude, observerLongitude, observerDeclination, 0);
                }
            }
            locationState = 0;
            Log.i("MainActivity", "onResume() reading preferences end");
            hideSystemUi();
     // A new EclipseTrainer is built on every resume, and its static helper is pointed at the
     // shared listener.
     eclipseTrainer = new EclipseTrainer(glView, this, fragmentManager);

         EclipseTrainer.helper = mainActivityListener;
        // All Earth-model boxes are unchecked on every resume, so the EarthOrbit setup below
        // always takes the plain branches: useAlternateTime false, setFrozen(false), modeSelector
        // 0x00, earthRotationMode 0x00 and skipEccentricity false.
        rotation0Box.setChecked(false);
        revolution0Box.setChecked(false);
        axialTilt0Box.setChecked(false);
        axialTilt90Box.setChecked(false);

        steadyEarthBox.setChecked(false);
            steadyRotationEarthBox.setChecked(false);
            steadyRotationEarth2Box.setChecked(false);
            eccentricity0Box.setChecked(false);

     EarthOrbit earthorbit = glView.settings.solarSystem.earth;
     boolean alternateTime = rotation0Box.isChecked();
     earthorbit.useAlternateTime = alternateTime;

     // When alternate time is on, it starts from the current EarthOrbit.julianDays value.
     if (alternateTime)

     {
         earthorbit.alternateDays = EarthOrbit.julianDays;
     }
     earthorbit.setFrozen(revolution0Box.isChecked());

     // The tilt-0 box is checked before the tilt-90 box, so if both were checked, mode 0x01 would
     // win.
     if (axialTilt0Box.isChecked()) {
         earthorbit.modeSelector = 0x01;
     }
     else if (axialTilt90Box.isChecked()) {
         earthorbit.modeSelector = 0x02;

     }else {
         earthorbit.modeSelector = 0x00;
     }

    // The steady-Earth box takes precedence over the two rotation variants, in the order 0x01,
    // 0x02, 0x03; with none checked the mode is 0x00.
    if (steadyEarthBox.isChecked()) {

            glView.settings.earthRotationMode = 0x01;
    }
    else {
       if (steadyRotationEarthBox.isChecked()) {
           glView.settings.earthRotationMode = 0x02;
       }
       else {
           if (steadyRotationEarth2Box.isChecked()) {
               glView.settings.earthRotationMode = 0x03;
           }
               else glView.settings.earthRotationMode = 0x00;
     }
    }

            earthorbit.skipEccentricity = eccentricity0Box.isChecked();
   }

   @Override
    public final void onStart(){
        Log.i("MainActivity", "onStart(),    enterd now");
        super.onStart();
    }

    @Override
    public final void onStop(){
        Log.i("MainActivity", "onStop(),    enterd now");
        super.onStop();
    }

    /**
     * Takes the GPS position from the inherited latitude, longitude and altitude fields. It
     * computes the magnetic declination for that spot at the current time and stores all three in
     * settings with code 2; setting observerLocationValid then lets onPause save them.
     */
    @Override
    public final void onGpsResult() {
        observerLatitude = this.latitude;
        observerLongitude = this.longitude;
        GeomagneticField geomagneticfield = new GeomagneticField((float) observerLatitude, (float) observerLongitude,
                (float) this.altitude, new Date().getTime());
        // getDeclination returns degrees, positive east of true north; the casts above are needed
        // because GeomagneticField takes float coordinates.
        double declination = geomagneticfield.getDeclination();
        observerDeclination = declination;
        AppSettings appsettings = glView.settings;
        appsettings.setObserverLocation(observerLatitude, observerLongitude, declination, 2);
        observerLocationValid = true;
    }
    /**
     * Called by the idle watchdog (task 6) once 16 s have passed without a tap: the menu planes
     * are hidden so the sky can be watched; a touch on the sky brings the plane back.
     */
    public final void onWatchdogTimeout() {
        // Only a visible plane is remembered. If the planes are already hidden (2), pendingPlane
        // keeps the earlier plane, so a second timeout cannot overwrite it with 2.
        if (selectedPlane != 2) {
            pendingPlane = selectedPlane;
            selectedPlane = 2;
            showSelectedPlane();
        }
    }

    /**
     * Records wall-clock milliseconds from System.currentTimeMillis, not TimeController's time,
     * into the shared static field.
     */
    public static void recordResumeTime() {
        lastResumeMillis = System.currentTimeMillis();
    }
}
