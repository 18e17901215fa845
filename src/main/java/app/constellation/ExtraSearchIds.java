package app.constellation;

import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/** The finder's meteor showers (search category 5, by their radiants), in the order of their sky positions. */
public final class ExtraSearchIds {
    /**
     * Index k names the k-th shower. The order has to stay paired with the radiant positions.
     */
    public static final int[] ids = {R.string.GLSTR_Quadrantids, R.string.GLSTR_Lyrids, R.string.GLSTR_Eta_Aquariids,
            R.string.GLSTR_Southern_Delta_Aquariids, R.string.GLSTR_Alpha_Capricornids, R.string.GLSTR_Perseids,
            R.string.GLSTR_Draconids, R.string.GLSTR_Orionids, R.string.GLSTR_Southern_Taurids,
            R.string.GLSTR_Northern_Taurids, R.string.GLSTR_Leonids, R.string.GLSTR_Geminids, R.string.GLSTR_Ursids,
            R.string.GLSTR_June_Bootids, R.string.GLSTR_Alpha_Aurigids, R.string.GLSTR_September_Epsilon_Perseids};

    /**
     * A constant table only, never instantiated.
     */
    private ExtraSearchIds() {
    }
}
