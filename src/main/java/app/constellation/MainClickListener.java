/*
 * Routes taps from the main screen's buttons and check boxes into the sky simulation's state. Each
 * instance serves one group of controls, chosen by `type`. onClick matches the tapped view against
 * the activity's fields and writes the result into the activity, the sky view's settings, static
 * fields of TimeController, AppSettings, EarthOrbit and SatelliteData, or the eclipse trainer.
 * Learning taps search for a time and open a dialog or popup menu, guarded by the trainer's
 * `active` flag, which a ResetFlagTask posted to the main looper clears 300 ms later. Time-speed
 * taps reset any learning selection and schedule a delayed task. Option taps cycle multi-state
 * modes, keep related check boxes exclusive, and end by recording the resume time.
 */
package app.constellation;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;

/**
 * One listener class serves every group; the constructor's `type` picks the switch branch, so the
 * same view is handled differently depending on which instance was attached to it.
 */
public final class MainClickListener implements View.OnClickListener
{
	// 0: learning buttons, 1: time speed buttons, 2: option check boxes and menu buttons, other: zoom buttons
	public final int type;
	/**
	 * Shared with the rest of the app: the listener reads the activity's views and writes its mode
	 * fields, handler flags and sky settings directly rather than through methods.
	 */
	public final jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity activity;

	@Override
	public final void onClick(View view)
	{
		// Assigned at the top of each branch, or after the switch for type 2, so every path reads
		// the activity through this one local.
		jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity mainActivity;
		switch(this.type)
		{
			// All six learning branches follow the same shape: clear the other learning group,
			// then work only when the trainer's `active` flag is false, set it, and post a
			// ResetFlagTask with that branch's own code (0 to 5) to clear it again 300 ms later.
			case 0:
			{
				mainActivity = this.activity;
				// Clears learning group 2 first, as the first-quarter, full-moon and last-quarter
				// buttons also do; the two eclipse buttons clear group 1 instead.
				if(view.equals(mainActivity.crescentButton))
				{
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup2(mainActivity);
					app.constellation.EclipseTrainer eclipseTrainer = mainActivity.eclipseTrainer;
					eclipseTrainer.observerLongitude = mainActivity.glView.settings.observerLongitude;
					// `active` is set here and cleared later by ResetFlagTask. Taps that arrive
					// during that time still update the longitude above but start no new search.
					if(eclipseTrainer.active == false)
					{
						eclipseTrainer.active = true;
						// Each moon-phase button passes its own constant and an index of 0 to 3 to
						// findBestTime; the search fills `dateParts`, which the format call below
						// reads.
						eclipseTrainer.findBestTime(0.8510918126894123d, 0);
						// The format string receives `dateParts[0..4]` as five integers. This
						// requires `findBestTime` to have filled at least five entries before
						// this line runs.
						String format = String.format(eclipseTrainer.context.getResources().getString(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DateTimeFormat), Integer.valueOf(eclipseTrainer.dateParts[0]), Integer.valueOf(eclipseTrainer.dateParts[1]), Integer.valueOf(eclipseTrainer.dateParts[2]), Integer.valueOf(eclipseTrainer.dateParts[3]), Integer.valueOf(eclipseTrainer.dateParts[4]));
						// The dialog gets the title and message resources for this phase, plus the
						// formatted date and time built just above.
						eclipseTrainer.showLearningDialog(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.TitleCrescent, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.MessageCrescent, 0, format);
						new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(eclipseTrainer, 0), 300L);
					}
				}
				else if(view.equals(mainActivity.firstQuarterButton))
				{
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup2(mainActivity);
					app.constellation.EclipseTrainer eclipseTrainer = mainActivity.eclipseTrainer;
					eclipseTrainer.observerLongitude = mainActivity.glView.settings.observerLongitude;
					if(eclipseTrainer.active == false)
					{
						eclipseTrainer.active = true;
						// Same steps as the crescent branch, with constant and index 1 and
						// ResetFlagTask code 1.
						eclipseTrainer.findBestTime(1.5079644737231006d, 1);
						String format = String.format(eclipseTrainer.context.getResources().getString(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DateTimeFormat), Integer.valueOf(eclipseTrainer.dateParts[0]), Integer.valueOf(eclipseTrainer.dateParts[1]), Integer.valueOf(eclipseTrainer.dateParts[2]), Integer.valueOf(eclipseTrainer.dateParts[3]), Integer.valueOf(eclipseTrainer.dateParts[4]));
						eclipseTrainer.showLearningDialog(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.TitleFirstquarter, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.MessageFirstquarter, 0, format);
						new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(eclipseTrainer, 1), 300L);
					}
				}
				else if(view.equals(mainActivity.fullMoonButton))
				{
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup2(mainActivity);
					app.constellation.EclipseTrainer eclipseTrainer = mainActivity.eclipseTrainer;
					eclipseTrainer.observerLongitude = mainActivity.glView.settings.observerLongitude;
					if(eclipseTrainer.active == false)
					{
						eclipseTrainer.active = true;
						// Same steps as the crescent branch, with index 2 and ResetFlagTask code
						// 2.
						eclipseTrainer.findBestTime(3.141592653589793d, 2);
						String format = String.format(eclipseTrainer.context.getResources().getString(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DateTimeFormat), Integer.valueOf(eclipseTrainer.dateParts[0]), Integer.valueOf(eclipseTrainer.dateParts[1]), Integer.valueOf(eclipseTrainer.dateParts[2]), Integer.valueOf(eclipseTrainer.dateParts[3]), Integer.valueOf(eclipseTrainer.dateParts[4]));
						eclipseTrainer.showLearningDialog(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.TitleFullmoon, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.MessageFullmoon, 0, format);
						new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(eclipseTrainer, 2), 300L);
					}
				}
				else if(view.equals(mainActivity.lastQuarterButton))
				{
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup2(mainActivity);
					app.constellation.EclipseTrainer eclipseTrainer = mainActivity.eclipseTrainer;
					eclipseTrainer.observerLongitude = mainActivity.glView.settings.observerLongitude;
					if(eclipseTrainer.active == false)
					{
						eclipseTrainer.active = true;
						// Same steps as the crescent branch, with index 3 and ResetFlagTask code
						// 3.
						eclipseTrainer.findBestTime(4.775220833456485d, 3);
						String format = String.format(eclipseTrainer.context.getResources().getString(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DateTimeFormat), Integer.valueOf(eclipseTrainer.dateParts[0]), Integer.valueOf(eclipseTrainer.dateParts[1]), Integer.valueOf(eclipseTrainer.dateParts[2]), Integer.valueOf(eclipseTrainer.dateParts[3]), Integer.valueOf(eclipseTrainer.dateParts[4]));
						eclipseTrainer.showLearningDialog(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.TitleLastquarter, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.MessageLastquarter, 0, format);
						new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(eclipseTrainer, 3), 300L);
					}
				}
				else if(view.equals(this.activity.solarEclipseButton))
				{
					// Unlike the lunar branch below, this branch does not copy the observer
					// longitude into the trainer before opening its menu.
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup1(mainActivity);
					app.constellation.EclipseTrainer eclipseTrainer = mainActivity.eclipseTrainer;
					if(eclipseTrainer.active == false)
					{
						eclipseTrainer.active = true;
						// The solar menu is kept in a trainer field, while the lunar menu stays a
						// local, so only the solar menu can be reached from elsewhere after this
						// method returns.
						eclipseTrainer.solarEclipseMenu = new androidx.appcompat.widget.PopupMenu(eclipseTrainer.themedContext, view);
						eclipseTrainer.solarEclipseMenu.inflate(jp.gr.java_conf.coskx.copernicanskyviewer.R.menu.popup_solrecl);
						eclipseTrainer.solarEclipseMenu.show();
						new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(eclipseTrainer, 4), 300L);
						// The listener codes differ per menu: solar uses 1 for item clicks and 2
						// for dismissal, lunar uses 3 and 0.
						eclipseTrainer.solarEclipseMenu.setOnMenuItemClickListener(new app.constellation.EventMenuListener(eclipseTrainer, 1));
						eclipseTrainer.solarEclipseMenu.setOnDismissListener(new app.constellation.EventMenuListener(eclipseTrainer, 2));
					}
				}
				else if(view.equals(mainActivity.lunarEclipseButton))
				{
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup1(mainActivity);
					app.constellation.EclipseTrainer eclipseTrainer = mainActivity.eclipseTrainer;
					// The longitude is stored even when `active` blocks the menu, so the next menu
					// that opens uses the latest observer position.
					eclipseTrainer.observerLongitude = mainActivity.glView.settings.observerLongitude;
					if(eclipseTrainer.active == false)
					{
						eclipseTrainer.active = true;
						// Anchored to the tapped button, so the popup appears next to the lunar
						// eclipse button.
						androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(eclipseTrainer.themedContext, view);
						popupMenu.inflate(jp.gr.java_conf.coskx.copernicanskyviewer.R.menu.popup_lunaecl);
						// show only the eclipses whose time, taken as a longitude, lies within 50 degrees of the observer's
						for(int i = 0; i < eclipseTrainer.lunarEclipseIds.length; i++)
						{
							// Menu items and `lunarEclipseTimes` rows are matched by index, so the
							// inflated menu must hold at least `lunarEclipseIds.length` items in
							// the same order as the time table.
							MenuItem item = popupMenu.getMenu().getItem(i);
							int[] eclipseTime = app.constellation.EclipseTrainer.lunarEclipseTimes[i];
							double minute = eclipseTime[4];
							int hour = eclipseTime[3];
							// The eclipse time's hour (index 3) and minute (index 4) are turned
							// into degrees at 15 per hour, negated. For example, hour 3 and minute
							// 0 give -45.
							double eclipseLongitude = (- (hour + (minute / 60.0d))) * 15.0d;
							double difference = eclipseTrainer.observerLongitude - eclipseLongitude;
							// A second trace: with the observer at 135 and eclipseLongitude = -45,
							// difference is 180. That lies outside (-50, 50), (310, 410) and
							// (-410, -310), so the item is hidden.
							boolean visible = true;
							// The three windows cover the same ±50 degree band shifted by 0 and
							// ±360 degrees, which handles wraparound. With the observer at 135 and
							// eclipseLongitude = -187.5, difference is 322.5. That falls in (310, 410), so the item
							// stays visible.
							if ((-50.0d >= difference || difference >= 50.0d) && ((310.0d >= difference || difference >= 410.0d) && (-410.0d >= difference || difference >= -310.0d)))
							{
								visible = false;
							}
							item.setVisible(visible);
						}
						// Visibility is settled before the popup is shown, so hidden eclipses
						// never appear, even briefly.
						popupMenu.show();
						new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagTask(eclipseTrainer, 5), 300L);
						popupMenu.setOnMenuItemClickListener(new app.constellation.EventMenuListener(eclipseTrainer, 3));
						popupMenu.setOnDismissListener(new app.constellation.EventMenuListener(eclipseTrainer, 0));
					}
				}
				// Runs for every type-0 tap, including one on a blocked button or one that matched
				// no branch. A later time-speed tap resets this id to 0.
				mainActivity.selectedLearningViewId = view.getId();
				return;
			}
			case 1:
			{
				// The minus buttons pass the negation of the matching plus button's code (11/-11,
				// 2/-2 up to 7/-7); pause passes 0 and the current-time button passes 1.
				mainActivity = this.activity;
				if(view.equals(mainActivity.x1PButton))
				{
					app.constellation.TimeController.setSpeed(11);
				}
				else if(view.equals(mainActivity.x60PButton))
				{
					app.constellation.TimeController.setSpeed(2);
				}
				else if(view.equals(mainActivity.hourPButton))
				{
					app.constellation.TimeController.setSpeed(3);
				}
				else if(view.equals(mainActivity.dayPButton))
				{
					app.constellation.TimeController.setSpeed(4);
				}
				else if(view.equals(mainActivity.weekPButton))
				{
					app.constellation.TimeController.setSpeed(5);
				}
				else if(view.equals(mainActivity.weeksPButton))
				{
					app.constellation.TimeController.setSpeed(6);
				}
				else if(view.equals(mainActivity.yearPButton))
				{
					app.constellation.TimeController.setSpeed(7);
				}
				else if(view.equals(mainActivity.x1MButton))
				{
					app.constellation.TimeController.setSpeed(-11);
				}
				else if(view.equals(mainActivity.x60MButton))
				{
					app.constellation.TimeController.setSpeed(-2);
				}
				else if(view.equals(mainActivity.hourMButton))
				{
					app.constellation.TimeController.setSpeed(-3);
				}
				else if(view.equals(mainActivity.dayMButton))
				{
					app.constellation.TimeController.setSpeed(-4);
				}
				else if(view.equals(mainActivity.weekMButton))
				{
					app.constellation.TimeController.setSpeed(-5);
				}
				else if(view.equals(mainActivity.weeksMButton))
				{
					app.constellation.TimeController.setSpeed(-6);
				}
				else if(view.equals(mainActivity.yearMButton))
				{
					app.constellation.TimeController.setSpeed(-7);
				}
				else if(view.equals(mainActivity.pauseButton))
				{
					app.constellation.TimeController.setSpeed(0);
				}
				else if(view.equals(mainActivity.currentButton))
				{
					app.constellation.TimeController.setSpeed(1);
					// Returning to current time restarts the solar-motion clock from the new time,
					// as the space-mode box does when it is checked.
					if(app.constellation.AppSettings.solarMotion)
					{
						app.constellation.AppSettings.solarMotionStartTime = app.constellation.TimeController.getTime();
					}
				}
				// All time buttons are cleared before the tapped one is checked, so exactly one
				// stays checked even if it was already the selected button.
				mainActivity.clearTimeGroups();
				((RadioButton) view).setChecked(true);
				// Set after setSpeed so code that polls TimeController picks up the new speed on
				// its next pass.
				app.constellation.TimeController.speedChanged = true;
				// A time-speed tap cancels any active learning selection, so both learning groups
				// are cleared, not only the one that holds the button.
				if(mainActivity.selectedLearningViewId != 0)
				{
					mainActivity.selectedLearningViewId = 0;
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup1(mainActivity);
					jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.clearLearningGroup2(mainActivity);
				}
				jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.recordResumeTime();
				// Only the speed buttons go on to schedule the delayed task; current and pause
				// return here after recording the resume time.
				if(view.equals(mainActivity.currentButton) || view.equals(mainActivity.pauseButton))
				{
					return;
				}
				if(mainActivity.timeoutPending)
				{
					// Passing null removes every callback and message on this handler, not only
					// the earlier hide. Other work posted to `uiHandler` is dropped as well.
					mainActivity.uiHandler.removeCallbacksAndMessages(null);
				}
				// The flag is set again before posting, so a second tap within the second finds it
				// true and removes the earlier callback first.
				mainActivity.timeoutPending = true;
				// DelayedHideTask gets this listener, not the activity, and runs one second after
				// the latest speed tap.
				mainActivity.uiHandler.postDelayed(new DelayedHideTask(this), 1000L);
				return;
			}
			case 2:
				// Type 2 leaves the switch and falls into the check-box and menu-button chain
				// below, which ends by recording the resume time.
				break;
			default:
				// Zoom taps return without recording the resume time; a view that matches neither
				// button does nothing.
				mainActivity = activity;
				if(view.equals(mainActivity.viewTeteButton))
					mainActivity.glView.settings.zoomIn();
				else if(view.equals(mainActivity.viewWideButton))
					mainActivity.glView.settings.zoomOut();
				return;
		}
		// Each branch below compares against one activity field, and at most one matches. A view
		// that matches none still reaches the resume-time call at the end.
		mainActivity = this.activity;
		if(view.equals(mainActivity.spaceModeBox))
		{
			// The new state is copied into EarthOrbit, SatelliteData and the finder dialog. Each
			// keeps its own copy, and they must all be written together to stay in agreement.
			boolean isChecked = ((CheckBox) view).isChecked();
			app.constellation.AppSettings.solarMotion = isChecked;
			if(isChecked)
			{
				app.constellation.AppSettings.solarMotionStartTime = app.constellation.TimeController.getTime();
			}
			app.constellation.EarthOrbit.useSecondary = isChecked;
			app.constellation.SatelliteData.solarMotion = isChecked;
			mainActivity.findOutDialog.catalogDisabled = isChecked;
			// While space mode is on, the three steady-Earth boxes are disabled, unchecked, greyed
			// out and the rotation mode is forced to 0; turning it off only re-enables them and
			// restores white text without re-checking any.
			mainActivity.steadyEarthBox.setEnabled(!isChecked);
			mainActivity.steadyRotationEarthBox.setEnabled(!isChecked);
			mainActivity.steadyRotationEarth2Box.setEnabled(!isChecked);
			if(isChecked)
			{
				mainActivity.steadyEarthBox.setChecked(false);
				mainActivity.steadyRotationEarthBox.setChecked(false);
				mainActivity.steadyRotationEarth2Box.setChecked(false);
				mainActivity.steadyEarthBox.setTextColor(Color.GRAY);
				mainActivity.steadyRotationEarthBox.setTextColor(Color.GRAY);
				mainActivity.steadyRotationEarth2Box.setTextColor(Color.GRAY);
				mainActivity.glView.settings.earthRotationMode = 0;
			}
			else
			{
				mainActivity.steadyEarthBox.setTextColor(Color.WHITE);
				mainActivity.steadyRotationEarthBox.setTextColor(Color.WHITE);
				mainActivity.steadyRotationEarth2Box.setTextColor(Color.WHITE);
			}
			if(isChecked)
			{
				// The dialog is built with -1 in place of a negative-text resource, unlike the
				// lost-dialog below, which passes four resources.
				androidx.fragment.app.DialogFragment dialog = app.constellation.DialogFactory.newInstance(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.SolarMotiontitle, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.SolarMotionmessage, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.SolarMotionPositiveText, -1);
				// The click actions are static fields on DialogFactory, so they are set before
				// show and replace whatever an earlier dialog left there; this dialog uses codes 4
				// and 5.
				app.constellation.DialogFactory.positiveAction = new app.constellation.DialogClickAction(mainActivity, 4);
				app.constellation.DialogFactory.negativeAction = new app.constellation.DialogClickAction(mainActivity, 5);
				dialog.show(mainActivity.fragmentManager, "SolarMotion");
			}
		}
		else if(view.equals(mainActivity.deformationBox))
		{
			boolean isChecked = ((CheckBox) view).isChecked();
			// Orbital corrections and satellite data share one switch, so both follow the check
			// box together.
			app.constellation.EarthOrbit.correctionsEnabled = isChecked;
			app.constellation.SatelliteData.enabled = isChecked;
			if(isChecked)
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DeformationON, 0);
			}
			else
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DeformationOff, 0);
			}
		}
		else if(view.equals(mainActivity.getLocationBox))
		{
			((CheckBox) view).setChecked(false);
			// Cleared before the observer dialog opens.
			mainActivity.gpsSettingsRequested = false;
			jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.showObserverDialog(mainActivity);
		}
		else if(view.equals(mainActivity.horizontalCoordBox))
		{
			mainActivity.glView.settings.showGrid = ((CheckBox) view).isChecked();
		}
		else if(view.equals(mainActivity.quatorialCoordBox))
		{
			// three-state check box: 0 = off, 1 and 2 = on
			mainActivity.equatorialGridMode++;
			if(mainActivity.equatorialGridMode == 3)
			{
				mainActivity.equatorialGridMode = 0;
			}
			((CheckBox) view).setChecked( ! (mainActivity.equatorialGridMode == 0));
			// Kept in both the activity and the sky settings, so both must be written here.
			mainActivity.glView.settings.equatorialGridMode = mainActivity.equatorialGridMode;
		}
		else if(view.equals(mainActivity.constellationLinesBox))
		{
			mainActivity.glView.settings.constellationLinesEnabled = ((CheckBox) view).isChecked();
		}
		else if(view.equals(mainActivity.constellationNamesBox))
		{
			// four-state check box: -1 = off, 0 to 2 = on
			mainActivity.constellationNamesMode++;
			if(mainActivity.constellationNamesMode == 3)
			{
				mainActivity.constellationNamesMode = -1;
			}
			// The chained assignment writes the settings field and the local, so the box state is
			// taken from the value just stored.
			int mode = mainActivity.glView.settings.constellationNamesMode = mainActivity.constellationNamesMode;
			mainActivity.constellationNamesBox.setChecked(! (mode == -1));
		}
		else if(view.equals(mainActivity.clipArtBox))
		{
			// Three-state cycle 0 -> 1 -> 2 -> 0; the box shows checked for 1 and 2.
			mainActivity.clipArtVisible++;
			if(mainActivity.clipArtVisible == 3)
			{
				mainActivity.clipArtVisible = 0;
			}
			int mode = mainActivity.glView.settings.clipArtVisible = mainActivity.clipArtVisible;
			mainActivity.clipArtBox.setChecked(! (mode == 0));
		}
		else if(view.equals(mainActivity.starNamesBox))
		{
			// Stored in the activity as well as the sky settings, so both copies agree.
			mainActivity.starNamesEnabled = ((CheckBox) view).isChecked();
			mainActivity.glView.settings.starNamesEnabled = mainActivity.starNamesEnabled;
		}
		else if(view.equals(mainActivity.orbitalPathBox))
		{
			mainActivity.glView.settings.showEcliptic = ((CheckBox) view).isChecked();
		}
		else if(view.equals(mainActivity.milkyWayBox))
		{
			// Same three-state cycle as the clip-art box: 0 is off, 1 and 2 are on.
			mainActivity.galaxyMode++;
			if(mainActivity.galaxyMode == 3)
			{
				mainActivity.galaxyMode = 0;
			}
			int mode = mainActivity.glView.settings.galaxyMode = mainActivity.galaxyMode;
			mainActivity.milkyWayBox.setChecked(! (mode == 0));
		}
		else if(view.equals(mainActivity.skyGuideBox))
		{
			mainActivity.glView.settings.skyGuideEnabled = ((CheckBox) view).isChecked();
		}
		else if(view.equals(mainActivity.meteorShowerBox))
		{
			boolean isChecked = ((CheckBox) view).isChecked();
			// Reads the box again rather than using `isChecked`; both reads give the same value
			// here.
			mainActivity.glView.settings.meteorShowerEnabled = ((CheckBox) view).isChecked();
			if(isChecked)
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.MeteorShowerON, 0);
			}
			else
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.MeteorShowerOff, 0);
			}
		}
		else if(view.equals(mainActivity.droidBox))
		{
			mainActivity.glView.settings.showComets = ((CheckBox) view).isChecked();
		}
		else if(view.equals(mainActivity.satelliteBox))
		{
			// satellite mode cycles 0 -> 1 -> 2 -> 0; entering mode 1 needs orbital elements
			mainActivity.satelliteBox.setEnabled(false);
			int mode = mainActivity.satelliteMode;
			if(mode == 0)
			{
				if( ! mainActivity.satelliteDataLoaded)
				{
					// Dividing milliseconds by 86400000 gives days, the same unit as
					// `satelliteSavedDate`.
					Log.i("MainActivity", "on CboxSatellite TimeManager.getCurrentJuliansDate() = " + (app.constellation.TimeController.getCurrentTime() / 86400000.0d));
					Log.i("MainActivity", "on CboxSatellite satellitesaveddate = " + mainActivity.satelliteSavedDate);
					Log.i("MainActivity", "on CboxSatellite wholedataStr.length() = " + mainActivity.satelliteDataString.length());
					// reuse the saved orbital elements while they are less than a day old
					if(app.constellation.TimeController.getCurrentTime() / 86400000.0d - mainActivity.satelliteSavedDate < 1.0d && mainActivity.satelliteDataString.length() > 0)
					{
						app.constellation.SatelliteDownloader satelliteDownloader = mainActivity.glView.settings.satelliteDownloader;
						String wholeData = mainActivity.satelliteDataString;
						// Records are separated by ':' and fields by ','. Records beyond the
						// satellite array's length are ignored, and array entries beyond the
						// record count keep their old values.
						String[] split = wholeData.split(":");
						int min = Math.min(split.length, satelliteDownloader.satellites.length);
						for (int i4 = 0; i4 < min; i4++)
						{
							String[] split2 = split[i4].split(",");
							// A record with a single field sets only the name and leaves that
							// satellite's orbital values unchanged.
							if (split2.length == 1)
							{
								satelliteDownloader.satellites[i4].name = split2[0];
							}
							else
							{
								// Other records are read as eleven fields: name, integer mode,
								// integer epoch year, then eight doubles. Nothing here catches
								// NumberFormatException or an out-of-range index, so a record with
								// a bad number or fewer fields throws out of onClick.
								String str = split2[0];
								int parseInt = Integer.parseInt(split2[1]);
								int parseInt2 = Integer.parseInt(split2[2]);
								double parseDouble = Double.parseDouble(split2[3]);
								double parseDouble2 = Double.parseDouble(split2[4]);
								double parseDouble3 = Double.parseDouble(split2[5]);
								double parseDouble4 = Double.parseDouble(split2[6]);
								double parseDouble5 = Double.parseDouble(split2[7]);
								double parseDouble6 = Double.parseDouble(split2[8]);
								double parseDouble7 = Double.parseDouble(split2[9]);
								double parseDouble8 = Double.parseDouble(split2[10]);
								Log.i("ArtificialSatellite", "*** name = " + str);
								Log.i("ArtificialSatellite", "*** mode = " + parseInt);
								Log.i("ArtificialSatellite", "epoc_year = " + parseInt2);
								Log.i("ArtificialSatellite", "epoc_days = " + parseDouble);
								Log.i("ArtificialSatellite", "inclination = " + parseDouble2);
								Log.i("ArtificialSatellite", "right_ascension = " + parseDouble3);
								Log.i("ArtificialSatellite", "eccentricity = " + parseDouble4);
								Log.i("ArtificialSatellite", "arg_perigee = " + parseDouble5);
								Log.i("ArtificialSatellite", "mean_anomaly = " + parseDouble6);
								Log.i("ArtificialSatellite", "mean_motion = " + parseDouble7);
								Log.i("ArtificialSatellite", "dev_mean_motion = " + parseDouble8);
								app.constellation.SatelliteData satelliteData = satelliteDownloader.satellites[i4];
								satelliteData.name = str;
								satelliteData.mode = parseInt;
								// setEpoch takes the day value first and the year second, the
								// reverse of the field order in the record.
								satelliteData.setEpoch(parseDouble, parseInt2);
								satelliteData.inclination = parseDouble2;
								satelliteData.rightAscension = parseDouble3;
								satelliteData.eccentricity = parseDouble4;
								satelliteData.argPerigee = parseDouble5;
								satelliteData.meanAnomaly = parseDouble6;
								satelliteData.meanMotion = parseDouble7;
								// Stored as twice the parsed value: 0.00001 in the string becomes
								// 0.00002.
								satelliteData.devMeanMotion = parseDouble8 * 2.0d;
							}
						}
						mainActivity.satelliteBox.setEnabled(true);
						mainActivity.satelliteBox.setChecked(true);
						// Marks the data as loaded, so later mode-0 taps take the short branch
						// below and skip parsing.
						mainActivity.satelliteDataLoaded = true;
						mainActivity.satelliteMode = 1;
						mainActivity.glView.settings.satelliteMode = 1;
					}
					else if( ! mainActivity.neverAskSatellite)
					{
						Log.i("MainActivity", "operatesatellitedialog()");
						// The dialog is created once and kept in the activity. Its listener is a
						// static field, so it is shared by every SatelliteDialog instance.
						if(mainActivity.satelliteDialog == null)
						{
							Log.i("MainActivity", "setReadysatellitedialog()1");
							if(mainActivity.satelliteDialog == null)
							{
								Log.i("MainActivity", "setReadysatellitedialog()2");
								mainActivity.satelliteDialog = new app.constellation.SatelliteDialog();
								app.constellation.SatelliteDialog.listener = mainActivity.mainActivityListener;
							}
						}
						// `satelliteDialogShown` guards against showing the fragment twice.
						// MainActivityTask is posted 300 ms later with code 5.
						if( ! mainActivity.satelliteDialogShown)
						{
							mainActivity.satelliteDialogShown = true;
							mainActivity.satelliteDialog.show(mainActivity.fragmentManager, "dialog_fragmentXX");
							new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(mainActivity, 5), 300L);
						}
					}
					else if(mainActivity.useNetworkSatellite)
					{
						// Reached only when the user chose never to be asked and network use is
						// allowed; the download starts without a dialog.
						jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.startSatelliteDownload(mainActivity);
					}
					else
					{
						// With no cache, no dialog and no network, the tap is undone: the box is
						// re-enabled and left unchecked with mode still 0.
						mainActivity.satelliteBox.setEnabled(true);
						mainActivity.satelliteBox.setChecked(false);
					}
				}
				else
				{
					mainActivity.satelliteBox.setEnabled(true);
					mainActivity.satelliteBox.setChecked(true);
					mainActivity.satelliteMode = 1;
					mainActivity.glView.settings.satelliteMode = 1;
				}
			}
			else if(mode == 1)
			{
				// Mode 1 to 2 needs no data, since data was loaded on entering mode 1.
				mainActivity.satelliteMode = 2;
				mainActivity.satelliteBox.setEnabled(true);
				mainActivity.satelliteBox.setChecked(true);
				mainActivity.glView.settings.satelliteMode = mainActivity.satelliteMode;
			}
			else
			{
				// From mode 2 back to 0; the loaded flag stays set, so the next tap returns to
				// mode 1 without parsing.
				mainActivity.satelliteMode = 0;
				mainActivity.satelliteBox.setEnabled(true);
				mainActivity.satelliteBox.setChecked(false);
				mainActivity.glView.settings.satelliteMode = mainActivity.satelliteMode;
			}
		}
		else if(view.equals(mainActivity.autoDimmerBox))
		{
			if(((CheckBox) view).isChecked())
			{
				// With auto-dimming on, the keep-screen-on flag is cleared so the system may dim
				// and turn off the screen; turning it off adds the flag back.
				mainActivity.autoDimmerEnabled = true;
				mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.AutoDimmerON, 0);
			}
			else
			{
				mainActivity.autoDimmerEnabled = false;
				mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.AutoDimmerOFF, 0);
			}
			// On API 30 and above, the system UI is hidden again after the change.
			if(Build.VERSION.SDK_INT >= 30)
			{
				mainActivity.hideSystemUi();
			}
		}
		else if(view.equals(mainActivity.brightSkyBox))
		{
			boolean isChecked = ((CheckBox) view).isChecked();
			mainActivity.brightSkyEnabled = isChecked;
			mainActivity.glView.settings.brightSkyEnabled = isChecked;
			if(isChecked)
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DayLightON, 0);
			}
			else
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.DayLightOFF, 0);
			}
		}
		else if(view.equals(mainActivity.rotation0Box))
		{
			boolean isChecked = ((CheckBox) view).isChecked();
			if(isChecked)
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.Rotation0Exp, 0);
			}
			// Works on the Earth object inside the sky settings' solar system.
			app.constellation.EarthOrbit earthOrbit = mainActivity.glView.settings.solarSystem.earth;
			earthOrbit.useAlternateTime = isChecked;
			if(isChecked)
			{
				// The current static `julianDays` is captured only when checked; unchecking leaves
				// `alternateDays` at its old value.
				earthOrbit.alternateDays = app.constellation.EarthOrbit.julianDays;
			}
		}
		else if(view.equals(mainActivity.revolution0Box))
		{
			boolean isChecked = ((CheckBox) view).isChecked();
			if(isChecked)
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.Revolution0Exp, 0);
			}
			// The frozen state is handed to the Earth object through setFrozen, not set as a
			// field.
			mainActivity.glView.settings.solarSystem.earth.setFrozen(isChecked);
		}
		else if(view.equals(mainActivity.axialTilt0Box))
		{
			// The two tilt boxes exclude each other. setChecked(false) on the other box does not
			// call its OnClickListener, so modeSelector is written only here: 1 for this box, 2
			// for the other, 0 when unchecked.
			if(((CheckBox) view).isChecked())
			{
				mainActivity.axialTilt90Box.setChecked(false);
				mainActivity.glView.settings.solarSystem.earth.modeSelector = 1;
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.AxialTiltAngle0Exp, 0);
			}
			else
			{
				mainActivity.glView.settings.solarSystem.earth.modeSelector = 0;
			}
		}
		else if(view.equals(mainActivity.axialTilt90Box))
		{
			if(((CheckBox) view).isChecked())
			{
				mainActivity.axialTilt0Box.setChecked(false);
				mainActivity.glView.settings.solarSystem.earth.modeSelector = 2;
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.AxialTiltAngle90Exp, 0);
			}
			else
			{
				mainActivity.glView.settings.solarSystem.earth.modeSelector = 0;
			}
		}
		else if(view.equals(mainActivity.steadyEarthBox))
		{
			// The three steady-Earth boxes exclude each other in the same way, setting
			// earthRotationMode to 1, 2 or 3, or to 0 when the tapped box is unchecked.
			if(((CheckBox) view).isChecked())
			{
				mainActivity.steadyRotationEarthBox.setChecked(false);
				mainActivity.steadyRotationEarth2Box.setChecked(false);
				mainActivity.glView.settings.earthRotationMode = 1;
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.steadyEarthExp, 0);
			}
			else
			{
				mainActivity.glView.settings.earthRotationMode = 0;
			}
		}
		else if(view.equals(mainActivity.steadyRotationEarthBox))
		{
			if(((CheckBox) view).isChecked())
			{
				mainActivity.steadyEarthBox.setChecked(false);
				mainActivity.steadyRotationEarth2Box.setChecked(false);
				mainActivity.glView.settings.earthRotationMode = 2;
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.steadyRotationEarthExp, 0);
			}
			else
			{
				mainActivity.glView.settings.earthRotationMode = 0;
			}
		}
		else if(view.equals(mainActivity.steadyRotationEarth2Box))
		{
			if(((CheckBox) view).isChecked())
			{
				mainActivity.steadyEarthBox.setChecked(false);
				mainActivity.steadyRotationEarthBox.setChecked(false);
				mainActivity.glView.settings.earthRotationMode = 3;
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.steadyRotationEarth2Exp, 0);
			}
			else
			{
				mainActivity.glView.settings.earthRotationMode = 0;
			}
		}
		else if(view.equals(mainActivity.eccentricity0Box))
		{
			boolean isChecked = ((CheckBox) view).isChecked();
			// Only checking shows an explanation toast; unchecking clears the flag without one.
			mainActivity.glView.settings.solarSystem.earth.skipEccentricity = isChecked;
			if(isChecked)
			{
				mainActivity.toaster.show(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.Eccentricity0Exp, 0);
			}
		}
		else if(view.equals(mainActivity.timeManagerButton))
		{
			// Panel numbers used here: 1 time manager, 3 settings, 4 learning, 6 assumptions, 5
			// explanation, 0 for the finder, lost, sensor and return buttons.
			mainActivity.selectedPlane = 1;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.settingButton))
		{
			mainActivity.selectedPlane = 3;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.learningButton))
		{
			mainActivity.selectedPlane = 4;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.assumptionButton))
		{
			mainActivity.selectedPlane = 6;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.explanationButton))
		{
			mainActivity.selectedPlane = 5;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.finderButton))
		{
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
			// The flag blocks a second show while the finder dialog is up; a MainActivityTask with
			// code 3 is posted 300 ms later.
			if( ! mainActivity.settingsDialogShowing)
			{
				mainActivity.settingsDialogShowing = true;
				mainActivity.findOutDialog.show(mainActivity.fragmentManager, "dialog_fragmentXX");
				new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(mainActivity, 3), 300L);
			}
		}
		else if(view.equals(mainActivity.imLostButton))
		{
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
			// Built with positive and negative text; the static actions use codes 2 and 3 and are
			// set before show.
			androidx.fragment.app.DialogFragment dialog2 = app.constellation.DialogFactory.newInstance(jp.gr.java_conf.coskx.copernicanskyviewer.R.string.Imlosttitle, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.Imlostmessage, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.ImlostPositiveText, jp.gr.java_conf.coskx.copernicanskyviewer.R.string.ImlostNegativeText);
			app.constellation.DialogFactory.positiveAction = new app.constellation.DialogClickAction(mainActivity, 2);
			app.constellation.DialogFactory.negativeAction = new app.constellation.DialogClickAction(mainActivity, 3);
			dialog2.show(mainActivity.fragmentManager, "I'm lost");
		}
		else if(view.equals(mainActivity.accSenseButton))
		{
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
			// The flag is flipped, stored, and passed on in a single step, so the gyro icon and the
			// sky settings receive the same value.
			mainActivity.setGyroIcon(mainActivity.gyroAvailable = mainActivity.gyroAvailable ^ true);
			mainActivity.glView.settings.gyroEnabled = mainActivity.gyroAvailable;
		}
		else if(view.equals(mainActivity.return1Button))
		{
			// Every return button does the same thing, going back to panel 0.
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.return3Button))
		{
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.return4Button))
		{
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
		}
		else if(view.equals(mainActivity.return6Button))
		{
			mainActivity.selectedPlane = 0;
			mainActivity.showSelectedPlane();
		}
		// Runs for every type-2 tap, matched or not; learning taps and zoom taps return earlier
		// and skip it.
		jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity.recordResumeTime();
	}

	/**
	 * `type` is fixed at construction: 0 learning, 1 time speed, 2 options and menu buttons,
	 * anything else zoom.
	 */
	public MainClickListener(jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity activity, int type)
	{
		this.type = type;
		this.activity = activity;
	}
}
