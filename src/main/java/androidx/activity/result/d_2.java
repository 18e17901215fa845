package androidx.activity.result;

/**
 * The app's periodic-series helper used by EarthOrbit: one term of a sine series added to a sum.
 */
public final class d_2 {
    private d_2() {
    }

    /** Returns acc + amplitude * sin(t * frequency + phase). */
    public static double e(double t, double frequency, double phase, double amplitude, double acc) {
        // Callers nest calls, feeding each result in as acc, so a whole series sums from the
        // innermost term outward.
        return acc + amplitude * Math.sin(t * frequency + phase);
    }
}
