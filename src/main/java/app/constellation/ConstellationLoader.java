/*
 * Holds a fixed table of 85 constellation rows and, for one Android Context, builds a matching
 * array of 85 LabelSprite icons plus a direction vector for each row. The constructor first
 * creates every sprite by hard-coded index, then converts columns 0 and 1 of each row from degrees
 * into an x, y, z unit vector. Index i in starCoordinates, constellationIcons and
 * cartesianPositions names the same constellation, so the three must stay in one order. Both
 * instance arrays are full once the constructor returns, and the static table needs no setup at
 * all.
 */
package app.constellation;

import android.content.Context;

import java.lang.reflect.Array;

import graphics.LabelSprite;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * The constructor does all the work; the two instance arrays and the static table are public for
 * reading once it has returned.
 */
public final class ConstellationLoader {
  /**
   * One row of five floats per constellation, in the same order as the sprite assignments below,
   * so row 0 is Argo and row 84 is Pisces. The constructor reads column 0 as a longitude in
   * degrees and subtracts 180 before the trigonometry, and reads column 1 as a latitude in
   * degrees, from -85.5 to 79 in this table. Some column-0 values pass 360 (Tucana is 535). Sine
   * and cosine repeat every 360 degrees, so 535 - 180 = 355 gives the same direction that 175 -
   * 180 = -5 would.
   */
  public static final float[][] starCoordinates = new float[][]{
      {313, -43.5f, 45, 10.75f, 0.3f},    //Argo
      {311, -30.5f, -6, 1.5f, 0.3f},  //Pyxis
      {237, -31, 4, 14.5f, 0.3f},  //Eridanus
      {260, -75, 61, 5, 0.3f},   //Mensa
      {220.5f, -31, 6, 6.5f, 0.3f},  //Fornax
      {180, -30.5f, -110, 4.75f, 0.3f},   //Sculptor
      {270.5f, -57, 135, 4.25f, 0.3f},   //Pictor
      {255, -60, 183, 4.25f, 0.3f},   //Dorado
      {300, -69.5f, 150, 3.5f, 0.3f},   //Volans
      {241.5f, -62, 216, 1.5f, 0.3f},   //Reticulum
      {481, -85.5f, -16, 3.5f, 0.3f},   //Octans
      {423, -50, 17, 2.5f, 0.3f},   //Norma
      {191, -71.5f, -88, 6, 0.3f},   //Hydrus
      {232.5f, -50, 189, 4, 0.3f},   //Horologium
      {250, -40, 0, 3, 0.3f},    //Caelum
      {328, -79, 111, 4.5f, 0.3f},   //Chamaeleon
      {494.5f, -57, -25, 6, 0.3f},   //Indus
      {478, -64, -60, 7, 0.3f},   //Pavo
      {420, -78.5f, 85, 4.5f, 0.3f},   //Apus
      {192.5f, -46, -113, 5, 0.3f},   //Phoenix
      {535, -62.5f, -87, 4.5f, 0.3f},   //Tucana
      {517.5f, -44.5f, -68, 4, 0.3f},   //Grus
      {441.5f, -55, 0, 3.75f, 0.3f},   //Ara
      {463, -40.5f, -20, 1.5f, 0.3f},   //Corona Australe
      {495, -33, 0, 2.5f, 0.3f},   //Microscopium
      {457, -48, 0, 2.5f, 0.3f},   //Telescopium
      {407, -62, 39, 3.5f, 0.3f},    //Circinus
      {420, -66, -5, 2, 0.3f},  //Triangulum Australe
      {335.5f, -34.5f, 19, 3, 0.3f},   //Antlia
      {512.5f, -29.5f, -6, 6.25f, 0.3f},   //Piscis Austrinus
      {266.5f, -32.5f, 4, 3.75f, 0.3f},   //Columba
      {263.5f, -17.5f, -2, 4.5f, 0.3f},   //Lepus
      {364.5f, -69.5f, 63, 2.5f, 0.3f},    //Musca
      {211.5f, 32, 102, 2.5f, 0.3f},    //Triangulum
      {461, -10, 0, 2.25f, 0.3f},    //Scutum
      {489.5f, 13, 26, 2.25f, 0.3f},   //Delphinus
      {478.5f, 19, 4, 1.75f, 0.3f},  //Sagitta
      {377, 40, 0, 5.75f, 0.3f},   //Canes Venatici
      {373, 23.5f, -24, 3.75f, 0.3f},    //Coma Berenices
      {515, 45, 44, 3.5f, 0.3f},   //Lacerta
      {477, 25.5f, -16, 4, 0.3f},    //Vulpecula
      {297, 50, 0, 7.5f, 0.3f},   //Lynx
      {501, 9, 180, 3, 0.3f},    //Equuleus
      {411, -42, 27, 4, 0.3f},  //Lupus
      {333, 34, -7, 3.5f, 0.3f},    //Leo Minor
      {423, 69, 135, 9, 0.3f},    //Draco
      {353, -15, -1, 21.5f, 0.3f},   //Hydra
      {333, -2, 6, 3.5f, 0.3f},  //Sextans
      {352, -15, -3, 3.5f, 0.3f},    //Crater
      {206, -7, -2, 9.5f, 0.3f},   //Cetus
      {253, 76, -12, 7, 0.3f},    //Camelopardalis
      {504, 70, 259, 6, 0.3f},   //Cepheus
      {289, -3, -3, 7.5f, 0.3f},    //Monoceros
      {295, 6, 0, 2.5f, 0.3f},    //Canis Minor
      {368, -59.5f, 40, 2.2f, 0.3f},    //Crux
      {376, -50, 32, 6, 0.3f},    //Centaurus
      {366, -20, -43, 2.5f, 0.3f},       //Corvus
      {416, 28, -160, 1.5f, 0.3f},   //Corona Borealis
      {435, -3, 6, 10, 0.3f},   //Serpens
      {524, 20, 183, 7.5f, 0.3f},     //Pegasus
      {435, 33, 191, 7, 0.3f}, //Hercules
      {403, 30, 32, 7, 0.3f},     //Bootes
      {266, 43, 9, 5.5f, 0.3f},  //Auriga
      {236, 46, 1, 5.5f, 0.3f},   //Perseus
      {189, 39, -116, 6.5f, 0.3f},    //Andromeda
      {282, -21, 11, 4.5f, 0.3f}, //Canis Major
      {473, 5.5f, 1, 5.75f, 0.3f},  //Aquila
      {462, 36, -15, 4.5f, 0.3f},   //Lyra
      {488, 44, -2, 6, 0.3f}, //Cygnus
      {197, 59, -113, 5, 0.3f},   //Cassiopeia
      {413, 79, -48, 3.5f, 0.3f},    //Ursa Minor
      {345, 52, 26, 9.75f, 0.3f},    //Ursa Major
      {264, 2, 0, 7, 0.3f},   //Orion
      {216, 20, -26, 4, 0.3f},  //Aries
      {243, 17, 82, 7.5f, 0.3f},    //Taurus
      {289, 27, 37, 6, 0.3f},  //Gemini
      {311, 20, 17, 4.5f, 0.3f}, //Cancer
      {341, 18, 21, 7, 0.3f},   //Leo
      {17, -2, -75, 8, 0.3f},    //Virgo
      {46, -14, -48, 4, 0.4f},   //Libra
      {66, -26, 12, 7, 0.35f},     //Scorpius
      {109, -28, -17, 6, 0.3f},   //Sagittarius
      {136, -21, 11, 5.5f, 0.3f},   //Capricornus
      {157, -10, -23, 6.5f, 0.3f},   //Aquarius
      {189, 12, 1, 9.5f, 0.3f},    //Pisces
  };
  /**
   * Element i pairs with starCoordinates[i] and cartesianPositions[i]; nothing links them but the
   * shared index.
   */
  public final LabelSprite[] constellationIcons;
  /**
   * Row i is the [x, y, z] vector for starCoordinates[i]. Its length is 1 because x² + z² =
   * cos²(lat) and y² = sin²(lat). The y axis follows latitude, and x and z span the longitude
   * circle.
   */
  public final double[][] cartesianPositions;

  /**
   * Builds every sprite from the given context, then derives the vectors. The loop runs to
   * constellationIcons.length, so constellationCount sets how many rows of starCoordinates are read.
   */
  public ConstellationLoader(Context context) {
    // Must equal both the 85 table rows and the 85 hard-coded sprite slots (0 to 84). A smaller
    // value makes a sprite assignment throw ArrayIndexOutOfBoundsException. A larger one leaves
    // null sprites at the end and lets the loop read past the last table row, which also throws.
    int constellationCount = 85;
    // Each slot from 0 to 84 is filled by its own line rather than by a loop. Adding a
    // constellation therefore takes a new table row, a new line here and a larger count.
    constellationIcons = new LabelSprite[constellationCount];
    // Index 0 pairs with the Argo row, and each later line follows the table order one for one,
    // because the conversion loop below uses the same i for both arrays.
    constellationIcons[0] = new LabelSprite(context, R.drawable.clipart_argo);
    constellationIcons[1] = new LabelSprite(context, R.drawable.clipart_pyxis);
    constellationIcons[2] = new LabelSprite(context, R.drawable.clipart_eridanus);
    constellationIcons[3] = new LabelSprite(context, R.drawable.clipart_mensa);
    constellationIcons[4] = new LabelSprite(context, R.drawable.clipart_fornax);
    constellationIcons[5] = new LabelSprite(context, R.drawable.clipart_sculptor);
    constellationIcons[6] = new LabelSprite(context, R.drawable.clipart_pictor);
    constellationIcons[7] = new LabelSprite(context, R.drawable.clipart_drado);
    constellationIcons[8] = new LabelSprite(context, R.drawable.clipart_volans);
    constellationIcons[9] = new LabelSprite(context, R.drawable.clipart_reticulum);
    constellationIcons[10] = new LabelSprite(context, R.drawable.clipart_octans);
    constellationIcons[11] = new LabelSprite(context, R.drawable.clipart_norma);
    constellationIcons[12] = new LabelSprite(context, R.drawable.clipart_hydrus);
    constellationIcons[13] = new LabelSprite(context, R.drawable.clipart_horologium);
    constellationIcons[14] = new LabelSprite(context, R.drawable.clipart_caelum);
    constellationIcons[15] = new LabelSprite(context, R.drawable.clipart_chamaeleon);
    constellationIcons[16] = new LabelSprite(context, R.drawable.clipart_indus);
    constellationIcons[17] = new LabelSprite(context, R.drawable.clipart_pavo);
    constellationIcons[18] = new LabelSprite(context, R.drawable.clipart_apus);
    constellationIcons[19] = new LabelSprite(context, R.drawable.clipart_phoenix);
    constellationIcons[20] = new LabelSprite(context, R.drawable.clipart_tucana);
    constellationIcons[21] = new LabelSprite(context, R.drawable.clipart_grus);
    constellationIcons[22] = new LabelSprite(context, R.drawable.clipart_ara);
    constellationIcons[23] = new LabelSprite(context, R.drawable.clipart_corona_australe);
    constellationIcons[24] = new LabelSprite(context, R.drawable.clipart_microscopium);
    constellationIcons[25] = new LabelSprite(context, R.drawable.clipart_telescopium);
    constellationIcons[26] = new LabelSprite(context, R.drawable.clipart_circinus);
    constellationIcons[27] = new LabelSprite(context, R.drawable.clipart_triangulum_australe);
    constellationIcons[28] = new LabelSprite(context, R.drawable.clipart_antlia);
    constellationIcons[29] = new LabelSprite(context, R.drawable.clipart_piscis_austrinus);
    constellationIcons[30] = new LabelSprite(context, R.drawable.clipart_columba);
    constellationIcons[31] = new LabelSprite(context, R.drawable.clipart_lepus);
    constellationIcons[32] = new LabelSprite(context, R.drawable.clipart_musca);
    constellationIcons[33] = new LabelSprite(context, R.drawable.clipart_triangulum);
    constellationIcons[34] = new LabelSprite(context, R.drawable.clipart_scutup);
    constellationIcons[35] = new LabelSprite(context, R.drawable.clipart_delphinus);
    constellationIcons[36] = new LabelSprite(context, R.drawable.clipart_sagitta);
    constellationIcons[37] = new LabelSprite(context, R.drawable.clipart_canes_venatici);
    constellationIcons[38] = new LabelSprite(context, R.drawable.clipart_comae_berenices);
    constellationIcons[39] = new LabelSprite(context, R.drawable.clipart_lacerta);
    constellationIcons[40] = new LabelSprite(context, R.drawable.clipart_vulpecula);
    constellationIcons[41] = new LabelSprite(context, R.drawable.clipart_lynx);
    constellationIcons[42] = new LabelSprite(context, R.drawable.clipart_equuleus);
    constellationIcons[43] = new LabelSprite(context, R.drawable.clipart_lupus);
    constellationIcons[44] = new LabelSprite(context, R.drawable.clipart_leo_minor);
    constellationIcons[45] = new LabelSprite(context, R.drawable.clipart_draco);
    constellationIcons[46] = new LabelSprite(context, R.drawable.clipart_hydra);
    constellationIcons[47] = new LabelSprite(context, R.drawable.clipart_sextans);
    constellationIcons[48] = new LabelSprite(context, R.drawable.clipart_crater);
    constellationIcons[49] = new LabelSprite(context, R.drawable.clipart_cetus);
    constellationIcons[50] = new LabelSprite(context, R.drawable.clipart_camelo_pardalus);
    constellationIcons[51] = new LabelSprite(context, R.drawable.clipart_cepheus);
    constellationIcons[52] = new LabelSprite(context, R.drawable.clipart_monoceros);
    constellationIcons[53] = new LabelSprite(context, R.drawable.clipart_canis_minor);
    constellationIcons[54] = new LabelSprite(context, R.drawable.clipart_crux);
    constellationIcons[55] = new LabelSprite(context, R.drawable.clipart_centaurus);
    constellationIcons[56] = new LabelSprite(context, R.drawable.clipart_corvus);
    constellationIcons[57] = new LabelSprite(context, R.drawable.clipart_corona);
    constellationIcons[58] = new LabelSprite(context, R.drawable.clipart_serpens);
    constellationIcons[59] = new LabelSprite(context, R.drawable.clipart_pegasus);
    constellationIcons[60] = new LabelSprite(context, R.drawable.clipart_hercules);
    constellationIcons[61] = new LabelSprite(context, R.drawable.clipart_bootes);
    constellationIcons[62] = new LabelSprite(context, R.drawable.clipart_auriga);
    constellationIcons[63] = new LabelSprite(context, R.drawable.clipart_perseus);
    constellationIcons[64] = new LabelSprite(context, R.drawable.clipart_andromeda);
    constellationIcons[65] = new LabelSprite(context, R.drawable.clipart_canis_major);
    constellationIcons[66] = new LabelSprite(context, R.drawable.clipart_aquila);
    constellationIcons[67] = new LabelSprite(context, R.drawable.clipart_lyra);
    constellationIcons[68] = new LabelSprite(context, R.drawable.clipart_cygnus);
    constellationIcons[69] = new LabelSprite(context, R.drawable.clipart_cassiopeia);
    constellationIcons[70] = new LabelSprite(context, R.drawable.clipart_ursa_minor);
    constellationIcons[71] = new LabelSprite(context, R.drawable.clipart_ursa_major);
    constellationIcons[72] = new LabelSprite(context, R.drawable.clipart_orion);
    constellationIcons[73] = new LabelSprite(context, R.drawable.clipart_aries);
    constellationIcons[74] = new LabelSprite(context, R.drawable.clipart_taurus);
    constellationIcons[75] = new LabelSprite(context, R.drawable.clipart_gemini);
    constellationIcons[76] = new LabelSprite(context, R.drawable.clipart_cancer);
    constellationIcons[77] = new LabelSprite(context, R.drawable.clipart_leo);
    constellationIcons[78] = new LabelSprite(context, R.drawable.clipart_virgo);
    constellationIcons[79] = new LabelSprite(context, R.drawable.clipart_libra);
    constellationIcons[80] = new LabelSprite(context, R.drawable.clipart_scorpius);
    constellationIcons[81] = new LabelSprite(context, R.drawable.clipart_sagittarius);
    constellationIcons[82] = new LabelSprite(context, R.drawable.clipart_capricornus);
    constellationIcons[83] = new LabelSprite(context, R.drawable.clipart_aquarius);
    // The last slot, index 84, pairs with the final table row; the vector loop starts only after
    // every slot is set.
    constellationIcons[84] = new LabelSprite(context, R.drawable.clipart_pisces_2);
    // Array.newInstance with two lengths yields a rectangular double[constellationCount][3], zero-filled
    // until the loop writes it.
    cartesianPositions = (double[][]) Array.newInstance(double.class, constellationCount, 3);
    // unit vector from column 0 (longitude, shifted by 180) and column 1 (latitude), both in degrees
    for (int i = 0; i < constellationIcons.length; i++) {
      // x = cos(lat) * sin(lon - 180), where 0.017453292519943295 (pi / 180) turns degrees into
      // radians. For Orion, row {264, 2, ...}, lon - 180 = 84, so x = 0.99939 * 0.99452 ≈ 0.9939.
      cartesianPositions[i][0] = Math.cos(starCoordinates[i][1] * 0.017453292519943295) * Math.sin((starCoordinates[i][0] - 180.0) * 0.017453292519943295);
      // y = sin(lat) depends on column 1 only. Orion's 2 gives about 0.0349, and Octans' -85.5
      // gives about -0.9969, close to the negative pole.
      cartesianPositions[i][1] = Math.sin(starCoordinates[i][1] * 0.017453292519943295);
      // z = cos(lat) * cos(lon - 180). Orion gives 0.99939 * 0.10453 ≈ 0.1045, so its vector is
      // about (0.9939, 0.0349, 0.1045). A column-0 value of exactly 180 gives x = 0 and z =
      // cos(lat), which points along +z.
      cartesianPositions[i][2] = Math.cos(starCoordinates[i][1] * 0.017453292519943295) * Math.cos((starCoordinates[i][0] - 180.0) * 0.017453292519943295);
    }
  }
}
