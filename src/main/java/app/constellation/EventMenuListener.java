package app.constellation;

import android.view.MenuItem;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;
import callback.ActivityHolder;

/**
 * Listener of the two eclipse popups. Modes 1 (solar) and 3 (lunar) take a chosen eclipse and show
 * its learning dialog; modes 2 (solar) and 0 (lunar) take a dismissal, which without a choice
 * unchecks the eclipse button.
 */
public final class EventMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener,
        androidx.appcompat.widget.PopupMenu.OnDismissListener {
    /** Set when an item is chosen, so the dismissal that follows keeps the button checked. */
    private static boolean chosen;
    public final EclipseTrainer trainer;
    public final int mode;

    public EventMenuListener(EclipseTrainer trainer, int mode) {
        this.trainer = trainer;
        this.mode = mode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only mode 1 reads the solar table here, so every other mode, 3 included, looks the item
        // up among the trainer's lunar ids.
        boolean solar = mode == 1;
        int[] ids = solar ? EclipseTrainer.solarEclipseIds : trainer.lunarEclipseIds;
        for (int k = 0; k < ids.length; k++) {
            if (ids[k] == item.getItemId()) {
                // Set before the dialog opens, so the dismissal that follows this click keeps the
                // eclipse button checked.
                chosen = true;
                int[] date;
                if (solar) {
                    EclipseTrainer.selectedSolarEclipse = k;
                    date = EclipseTrainer.solarEclipseTimes[k];
                } else {
                    EclipseTrainer.selectedLunarEclipse = k;
                    date = EclipseTrainer.lunarEclipseTimes[k];
                }
                // The format takes the first five fields of the time row, so every row needs at
                // least five.
                String time = String.format(trainer.context.getResources().getString(R.string.DateTimeFormat),
                        date[0], date[1], date[2], date[3], date[4]);
                trainer.showLearningDialog(solar ? R.string.TitleSolarEclipse : R.string.TitleLunarEclipse,
                        solar ? EclipseTrainer.solarEclipseNames[k] : EclipseTrainer.lunarEclipseNames[k], 0, time);
                return true;
            }
        }
        // No id matched, so chosen stays unset and the menu handles the item itself.
        return false;
    }

    @Override
    public void onDismiss(androidx.appcompat.widget.PopupMenu menu) {
        // The flag is static, so both popups share it. It is reset after each dismissal, so the
        // next dismissal without a choice unchecks the button.
        if (!chosen) {
            MainActivity.clearLearningGroup2(((ActivityHolder) EclipseTrainer.helper).activity);
        }
        chosen = false;
    }
}
