package app.constellation;

import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/** The finder's nebulae and clusters (search category 4), in the order of their sky positions. */
public final class OtherSearchIds {
    /**
     * Index k names the k-th object in category 4. Keep the order paired with the positions.
     */
    public static final int[] ids = {R.string.GLSTR_Orion_Nebula, R.string.GLSTR_Andromeda_Galaxy, R.string.GLSTR_Pleiades,
            R.string.GLSTR_Crab_Nebula, R.string.GLSTR_Ring_Nebula, R.string.GLSTR_Lagoon_Nebula};

    private OtherSearchIds() {
    }
}
