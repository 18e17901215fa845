/*
 * Builds the text sprites the sky view labels with: signed degree values, azimuth values, hour
 * values, compass points, the zenith, and solar-system bodies. The numeric sprites come from
 * literal strings at field initialization, while the named ones are read from string resources in
 * the constructor, so they follow the resources of the given context. Every sprite gets the same
 * size, color and -1 argument, and every field is final, so an instance is built once and then
 * only read.
 */
package app.constellation;

import android.content.Context;
import android.graphics.Color;

import jp.gr.java_conf.coskx.copernicanskyviewer.R;
import graphics.LabelSprite;

/**
 * Fields are public and final, so callers can read the sprites but cannot swap them out after
 * construction.
 */
public final class SkyLabels {
    /**
     * Android's Color.parseColor reads an eight-digit string as #AARRGGBB. The resulting int is
     * static and shared by every sprite here.
     */
    public static final int LABEL_COLOR = Color.parseColor("#000F00C0");
    /**
     * One text size for all sprites; changing it here resizes every label together.
     */
    private static final float LABEL_SIZE = 24.0F;

    /**
     * Seventeen values from -80 to 80 in steps of 10, so index i reads (i - 8) × 10 degrees; index
     * 8 is "0º". The positive and zero strings are padded with spaces to four characters, the
     * length of "-80º", so every entry has the same length.
     */
    public final LabelSprite[] degreeLabels = new LabelSprite[]{
            new LabelSprite("-80\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-70\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-60\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-50\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-40\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-30\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-20\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("-10\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("0\u00ba  ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("10\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("20\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("30\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("40\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("50\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("60\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("70\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("80\u00ba ", LABEL_SIZE, -1, LABEL_COLOR)
    };

    /**
     * Thirty-six values from 0 to 350 in steps of 10, so index i reads i × 10 degrees; index 9 is
     * "90º ". Shorter values are padded to four characters, the length of "100º". There is no 360
     * entry, since 0 already covers that direction.
     */
    public final LabelSprite[] azimuthLabels = new LabelSprite[]{
            new LabelSprite("0\u00ba  ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("10\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("20\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("30\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("40\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("50\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("60\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("70\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("80\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("90\u00ba ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("100\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("110\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("120\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("130\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("140\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("150\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("160\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("170\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("180\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("190\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("200\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("210\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("220\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("230\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("240\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("250\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("260\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("270\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("280\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("290\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("300\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("310\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("320\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("330\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("340\u00ba", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("350\u00ba", LABEL_SIZE, -1, LABEL_COLOR)
    };

    /**
     * Twelve values from 0h to 22h in steps of 2, so index i reads 2 × i hours; index 5 is "10h".
     * Single-digit hours get a trailing space so every string has three characters.
     */
    public final LabelSprite[] hourLabels = new LabelSprite[]{
            new LabelSprite("0h ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("2h ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("4h ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("6h ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("8h ", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("10h", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("12h", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("14h", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("16h", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("18h", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("20h", LABEL_SIZE, -1, LABEL_COLOR),
            new LabelSprite("22h", LABEL_SIZE, -1, LABEL_COLOR)
    };

    /**
     * Eight compass-point labels, ordered counterclockwise from north by way of west, south and
     * east. Their text comes from resources, so translations change it without code changes.
     */
    public final LabelSprite northLabel;
    public final LabelSprite northwestLabel;
    public final LabelSprite westLabel;
    public final LabelSprite southwestLabel;
    public final LabelSprite southLabel;
    public final LabelSprite southeastLabel;
    public final LabelSprite eastLabel;
    public final LabelSprite northeastLabel;
    /**
     * Label for the point straight overhead, built the same way as the compass labels.
     */
    public final LabelSprite zenithLabel;
    /**
     * Body labels follow a fixed order: the Sun, the planets out from Mercury, the Moon after the
     * Earth, and Jupiter's four moons after Jupiter, followed by the remaining named bodies.
     */
    public final LabelSprite sunLabel;
    public final LabelSprite mercuryLabel;
    public final LabelSprite venusLabel;
    public final LabelSprite earthLabel;
    public final LabelSprite moonLabel;
    public final LabelSprite marsLabel;
    public final LabelSprite jupiterLabel;
    public final LabelSprite ioLabel;
    public final LabelSprite europaLabel;
    public final LabelSprite ganymedeLabel;
    public final LabelSprite callistoLabel;
    public final LabelSprite saturnLabel;
    public final LabelSprite uranusLabel;
    public final LabelSprite neptuneLabel;
    public final LabelSprite plutoLabel;
    public final LabelSprite erisLabel;
    public final LabelSprite makemakeLabel;
    public final LabelSprite haumeaLabel;
    public final LabelSprite ceresLabel;
    public final LabelSprite pallasLabel;
    public final LabelSprite junoLabel;
    public final LabelSprite vestaLabel;

    /**
     * Needs a non-null context whose resources define every GLSTR string used below; a missing id
     * makes getString throw Resources.NotFoundException, and construction fails. Any new final
     * label field must also be assigned here, or the class will not compile.
     */
    public SkyLabels(Context context) {
        // Each label repeats one pattern: look up the localized string, then wrap it with the
        // shared size, -1 and color.
        northLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_North), LABEL_SIZE, -1, LABEL_COLOR);
        northwestLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Northwest), LABEL_SIZE, -1, LABEL_COLOR);
        westLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_West), LABEL_SIZE, -1, LABEL_COLOR);
        southwestLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Southwest), LABEL_SIZE, -1, LABEL_COLOR);
        southLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_South), LABEL_SIZE, -1, LABEL_COLOR);
        southeastLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Southeast), LABEL_SIZE, -1, LABEL_COLOR);
        eastLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_East), LABEL_SIZE, -1, LABEL_COLOR);
        northeastLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Northeast), LABEL_SIZE, -1, LABEL_COLOR);
        zenithLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Zenith), LABEL_SIZE, -1, LABEL_COLOR);
        // From here on the labels name bodies rather than directions; the assignment order simply
        // follows the field declarations.
        sunLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Sun), LABEL_SIZE, -1, LABEL_COLOR);
        mercuryLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Mercury), LABEL_SIZE, -1, LABEL_COLOR);
        venusLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Venus), LABEL_SIZE, -1, LABEL_COLOR);
        earthLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Earth), LABEL_SIZE, -1, LABEL_COLOR);
        moonLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Moon), LABEL_SIZE, -1, LABEL_COLOR);
        marsLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Mars), LABEL_SIZE, -1, LABEL_COLOR);
        jupiterLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Jupiter), LABEL_SIZE, -1, LABEL_COLOR);
        // The four moons of Jupiter are assigned right after Jupiter, matching their field order.
        ioLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Io), LABEL_SIZE, -1, LABEL_COLOR);
        europaLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Europa), LABEL_SIZE, -1, LABEL_COLOR);
        ganymedeLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Ganymede), LABEL_SIZE, -1, LABEL_COLOR);
        callistoLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Callisto), LABEL_SIZE, -1, LABEL_COLOR);
        saturnLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Saturn), LABEL_SIZE, -1, LABEL_COLOR);
        uranusLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Uranus), LABEL_SIZE, -1, LABEL_COLOR);
        neptuneLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Neptune), LABEL_SIZE, -1, LABEL_COLOR);
        plutoLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Pluto), LABEL_SIZE, -1, LABEL_COLOR);
        erisLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Eris), LABEL_SIZE, -1, LABEL_COLOR);
        makemakeLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Makemake), LABEL_SIZE, -1, LABEL_COLOR);
        haumeaLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Haumea), LABEL_SIZE, -1, LABEL_COLOR);
        ceresLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Ceres), LABEL_SIZE, -1, LABEL_COLOR);
        pallasLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Pallas), LABEL_SIZE, -1, LABEL_COLOR);
        junoLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Juno), LABEL_SIZE, -1, LABEL_COLOR);
        // The last assignment; once the constructor returns, all 31 named labels hold a sprite.
        vestaLabel = new LabelSprite(context.getResources().getString(R.string.GLSTR_Vesta), LABEL_SIZE, -1, LABEL_COLOR);
    }
}
