package app.constellation;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The simulated clock. Time is kept in Julian-date milliseconds (Julian day * 86 400 000), so that
 * time / 8.64E7 is the Julian day EarthOrbit.computeTimes takes. The clock runs at the rate of the
 * last speed code from the wall clock; a time written straight into {@link #time} takes effect
 * through {@link #refresh(int)}.
 */
public final class TimeController {
    /** Julian-date milliseconds of the Unix epoch (JD 2440587.5). */
    public static final long EPOCH_JD_MILLIS = 210866760000000L;
    /** Simulated seconds per real second of speed codes 2 to 7 (x60, hour, day, week, 4 weeks, year). */
    private static final double[] RATES = {0, 1, 60, 3600, 86400, 604800, 2419200, 31557600};

    /** The simulated time in Julian-date milliseconds. */
    public static long time = System.currentTimeMillis() + EPOCH_JD_MILLIS;
    /** Simulated milliseconds per real millisecond; 0 pauses, negative runs backward. */
    public static double rate = 1.0;
    /** Offset of the local time zone from UTC in milliseconds. */
    public static long zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    /** Offset from UTC of the solar eclipse table's Japan time (UTC+9) in milliseconds. */
    public static final long JAPAN_TIME_OFFSET = 9 * 3600000L;
    public static boolean timeEnabled;
    public static boolean speedChanged;
    public static boolean manual;
    /** Real time of the last update, from the monotonic clock. */
    private static long lastWallMillis = SystemClock.elapsedRealtime();

    private TimeController() {
    }

    /**
     * Speed codes: 0 pauses, 1 returns to the present and runs in real time, 11 runs in real time,
     * 2 to 7 run at x60, an hour, a day, a week, four weeks and a year per second; a negative code
     * runs the same speed backward.
     */
    public static synchronized void setSpeed(int code) {
        // Brings time up to now at the old rate first; otherwise the span since the last update
        // would be charged at the new rate.
        getTime();
        int magnitude = Math.abs(code);
        // Code 1 jumps to the present. Codes 11 and -11 keep the simulated time and change only
        // the rate.
        if (code == 1) {
            time = getCurrentTime();
            rate = 1.0;
        } else if (magnitude == 11) {
            rate = Math.signum(code);
        } else if (magnitude < RATES.length) {
            // RATES is indexed by the magnitude: code -4 gives -86400, a day back per second. Code
            // 0 gives 0 (pause) and -1 gives -1. Magnitudes 8 to 10, and any above 11, leave rate
            // unchanged.
            rate = Math.signum(code) * RATES[magnitude];
        }
    }

    public static void setMode(int code) {
        setSpeed(code);
    }

    /** Restarts the clock from a time written into {@link #time}, plus offsetMillis, in real time. */
    public static synchronized void refresh(int offsetMillis) {
        // Adds nothing for the time since the last update, because lastWallMillis is reset. The
        // written time is where the clock starts.
        time += offsetMillis;
        lastWallMillis = SystemClock.elapsedRealtime();
        rate = 1.0;
    }

    /** The simulated time, advanced to this moment. */
    public static synchronized long getTime() {
        long now = SystemClock.elapsedRealtime();
        // At rate 3600, 16 real ms add 57 600 ms; the cast drops any fraction of a millisecond.
        time += (long) ((now - lastWallMillis) * rate);
        lastWallMillis = now;
        return time;
    }

    /**
     * Same as getTime, so it also advances the clock.
     */
    public static long currentTime() {
        return getTime();
    }

    /** The real present in Julian-date milliseconds. */
    public static long getCurrentTime() {
        // Unlike getTime, this ignores rate and any change made to the simulated time.
        return System.currentTimeMillis() + EPOCH_JD_MILLIS;
    }

    public static long currentMillis() {
        return getCurrentTime();
    }

    /** Splits t into {year, month, day, hour, minute, second, millisecond} of the local zone. */
    public static void toDateParts(int[] out, long t) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // zoneOffset is taken once at class load, so every t gets that offset, even across a
        // daylight-saving change.
        calendar.setTimeInMillis(t - EPOCH_JD_MILLIS + zoneOffset);
        out[0] = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so out[1] is 1 to 12.
        out[1] = calendar.get(Calendar.MONTH) + 1;
        out[2] = calendar.get(Calendar.DAY_OF_MONTH);
        out[3] = calendar.get(Calendar.HOUR_OF_DAY);
        out[4] = calendar.get(Calendar.MINUTE);
        out[5] = calendar.get(Calendar.SECOND);
        out[6] = calendar.get(Calendar.MILLISECOND);
    }

    /** Reads {year, month, day, hour, minute, second, millisecond} as UTC and returns Julian-date milliseconds. */
    public static long toMillis(int[] parts) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clears every field so none comes from getInstance's current time.
        calendar.clear();
        // parts[1] is 1 to 12. Calendar is lenient, so overflow rolls over: month 13 is January of
        // the next year. No zoneOffset is removed, so toDateParts followed by toMillis moves t by
        // zoneOffset.
        calendar.set(parts[0], parts[1] - 1, parts[2], parts[3], parts[4], parts[5]);
        calendar.set(Calendar.MILLISECOND, parts[6]);
        return calendar.getTimeInMillis() + EPOCH_JD_MILLIS;
    }
}
