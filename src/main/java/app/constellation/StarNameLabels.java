/*
 * Turns a fixed list of 189 star-name string resources into text LabelSprite objects, one per
 * name, in list order. The constructor stores its Context in a static field and reads every name
 * through that field. The most recently built instance therefore decides which context the static
 * field holds afterwards. A shared static color and a zero-filled float array, sized from the name
 * list, sit beside the sprites.
 */
package app.constellation;

import android.content.Context;
import android.graphics.Color;

import graphics.LabelSprite;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

public final class StarNameLabels {
  /**
   * Element i holds the text of nameResIds[i]. With count at 189, every name in the list gets a
   * sprite.
   */
  public final LabelSprite[] starLabels;
  /**
   * Static, so it is null until the first construction and is then overwritten by each later
   * constructor call.
   */
  public static Context appContext;

  /**
   * Evaluated once during class initialisation; the same value goes to every label of every
   * instance as the last constructor argument.
   */
  public static final int labelColor = Color.parseColor("#000F00C0"); /* alpha/R/G/B */
  /**
   * The order here sets the sprite order: label i always uses entry i. Each ID is looked up
   * through getString, so an ID missing from the resources throws Resources.NotFoundException
   * during construction.
   */
  public static final int[] nameResIds = {
      R.string.GLSTR_Sirius,
      R.string.GLSTR_Canopus,
      R.string.GLSTR_Arcturus,
      R.string.GLSTR_Rigil_Kent,
      R.string.GLSTR_Vega,
      R.string.GLSTR_Capella,
      R.string.GLSTR_Rigel,
      R.string.GLSTR_Procyon,
      R.string.GLSTR_Achernar,
      R.string.GLSTR_Betelgeuse,
      R.string.GLSTR_Hadar,
      R.string.GLSTR_Altair,
      R.string.GLSTR_Acrux,
      R.string.GLSTR_Aldebaran,
      R.string.GLSTR_Spica,
      R.string.GLSTR_Antares,
      R.string.GLSTR_Pollux,
      R.string.GLSTR_Fomalhaut,
      R.string.GLSTR_Mimosa,
      R.string.GLSTR_Deneb,
      R.string.GLSTR_NON,
      R.string.GLSTR_Regulus,
      R.string.GLSTR_Adhara,
      R.string.GLSTR_Castor,
      R.string.GLSTR_Gacrux,
      R.string.GLSTR_Shaula,
      R.string.GLSTR_Bellatrix,
      R.string.GLSTR_Alnath,
      R.string.GLSTR_Miaplacidus,
      R.string.GLSTR_Alnilam,
      R.string.GLSTR_Alnair,
      R.string.GLSTR_Alnitak,
      R.string.GLSTR_Regor,
      R.string.GLSTR_Alioth,
      R.string.GLSTR_Mirphak,
      R.string.GLSTR_Kaus_Australis,
      R.string.GLSTR_Dubhe,
      R.string.GLSTR_Wezen,
      R.string.GLSTR_Alkaid,
      R.string.GLSTR_Girtab,
      R.string.GLSTR_Avior,
      R.string.GLSTR_Menkalinan,
      R.string.GLSTR_Atria,
      R.string.GLSTR_Alhena,
      R.string.GLSTR_Alsephina,
      R.string.GLSTR_Peacock,
      R.string.GLSTR_Polaris,
      R.string.GLSTR_Mirzam,
      R.string.GLSTR_Alphard,
      R.string.GLSTR_Hamal,
      R.string.GLSTR_Algieba,
      R.string.GLSTR_Diphda,
      R.string.GLSTR_Nunki,
      R.string.GLSTR_Menkent,
      R.string.GLSTR_Saiph,
      R.string.GLSTR_Kocab,
      R.string.GLSTR_Mirach,
      R.string.GLSTR_Tiaki,
      R.string.GLSTR_Alpheratz,
      R.string.GLSTR_Rasalhague,
      R.string.GLSTR_Algol,
      R.string.GLSTR_Almaak,
      R.string.GLSTR_Denebola,
      R.string.GLSTR_Gamma_Cas,
      R.string.GLSTR_Gamma_Cen,
      R.string.GLSTR_Aspidiske,
      R.string.GLSTR_Naos,
      R.string.GLSTR_Alphekka,
      R.string.GLSTR_Suhail,
      R.string.GLSTR_Mizar,
      R.string.GLSTR_Sadr,
      R.string.GLSTR_Etamin,
      R.string.GLSTR_Shedir,
      R.string.GLSTR_Mintaka,
      R.string.GLSTR_Caph,
      R.string.GLSTR_Birdun,
      R.string.GLSTR_Larawag,
      R.string.GLSTR_Dschubba,
      R.string.GLSTR_Alpha_Lup,
      R.string.GLSTR_Eta_Cen,
      R.string.GLSTR_Merak,
      R.string.GLSTR_Izar,
      R.string.GLSTR_Enif,
      R.string.GLSTR_Girtab,
      R.string.GLSTR_Ankaa,
      R.string.GLSTR_Phad,
      R.string.GLSTR_Sabik,
      R.string.GLSTR_Sheat,
      R.string.GLSTR_Alderamin,
      R.string.GLSTR_Aludra,
      R.string.GLSTR_Markeb,
      R.string.GLSTR_Aljanah,
      R.string.GLSTR_Markab,
      R.string.GLSTR_Zeta_Oph,
      R.string.GLSTR_Menkar,
      R.string.GLSTR_Zeta_Cen,
      R.string.GLSTR_Zosma,
      R.string.GLSTR_Acrab,
      R.string.GLSTR_Delta_Cen,
      R.string.GLSTR_Arneb,
      R.string.GLSTR_Gienah,
      R.string.GLSTR_Ascella,
      R.string.GLSTR_Zubeneschamali,
      R.string.GLSTR_Unukalhai,
      R.string.GLSTR_Sheratan,
      R.string.GLSTR_Phact,
      R.string.GLSTR_Mahasim,
      R.string.GLSTR_Kraz,
      R.string.GLSTR_Ruchbah,
      R.string.GLSTR_Muphrid,
      R.string.GLSTR_Beta_Lup,
      R.string.GLSTR_Alpha_Mus,
      R.string.GLSTR_Mu_Vel,
      R.string.GLSTR_Hassaleh,
      R.string.GLSTR_Lesath,
      R.string.GLSTR_Pi_Pup,
      R.string.GLSTR_Tarazed,
      R.string.GLSTR_Kaus_Media,
      R.string.GLSTR_Athebyne,
      R.string.GLSTR_Yed_Prior,
      R.string.GLSTR_Porrima,
      R.string.GLSTR_Theta_Car,
      R.string.GLSTR_Hatysa,
      R.string.GLSTR_Alhakim,
      R.string.GLSTR_Zubenelgenubi,
      R.string.GLSTR_Cebalrai,
      R.string.GLSTR_Rasalgethi,
      R.string.GLSTR_Cursa,
      R.string.GLSTR_Kornephoros,
      R.string.GLSTR_Rastaban,
      R.string.GLSTR_Delta_Cru,
      R.string.GLSTR_Gamma_Lup,
      R.string.GLSTR_Zeta_Her,
      R.string.GLSTR_Nihal,
      R.string.GLSTR_Beta_Hyi,
      R.string.GLSTR_Tau_Sco,
      R.string.GLSTR_Kaus_Borealis,
      R.string.GLSTR_Algenib,
      R.string.GLSTR_Beta_TrA,
      R.string.GLSTR_Tureis,
      R.string.GLSTR_Beta_Ara,
      R.string.GLSTR_Alpha_Ara,
      R.string.GLSTR_Zeta_Per,
      R.string.GLSTR_Vindemiatrix,
      R.string.GLSTR_Deneb_Algedi,
      R.string.GLSTR_Alcyone,
      R.string.GLSTR_Alpha_Hyi,
      R.string.GLSTR_Fawaris,
      R.string.GLSTR_Alpha_Tuc,
      R.string.GLSTR_Tejat,
      R.string.GLSTR_Gamma_TrA,
      R.string.GLSTR_Pi_Sgr,
      R.string.GLSTR_Acamar,
      R.string.GLSTR_Gomeisa,
      R.string.GLSTR_Cor_Caroli,
      R.string.GLSTR_Fang,
      R.string.GLSTR_Sadalsuud,
      R.string.GLSTR_Al_Niyat,
      R.string.GLSTR_Epsilon_Per,
      R.string.GLSTR_Gamma_Per,
      R.string.GLSTR_Upsilon_Car,
      R.string.GLSTR_Matar,
      R.string.GLSTR_Algorab,
      R.string.GLSTR_Tau_Pup,
      R.string.GLSTR_Sadalmelik,
      R.string.GLSTR_Zaurak,
      R.string.GLSTR_Ras_Elased_Australis,
      R.string.GLSTR_Zeta_Tau,
      R.string.GLSTR_Alnasl,
      R.string.GLSTR_Okab,
      R.string.GLSTR_Iota_Sco,
      R.string.GLSTR_Gamma_Hya,
      R.string.GLSTR_Xamidimura,
      R.string.GLSTR_Aldhanab,
      R.string.GLSTR_Beta_Tri,
      R.string.GLSTR_Pherkad,
      R.string.GLSTR_Psi_UMa,
      R.string.GLSTR_Delta_Per,
      R.string.GLSTR_Furud,
      R.string.GLSTR_Omicron_CMa,
      R.string.GLSTR_Epsilon_Crv,
      R.string.GLSTR_Almaaz,
      R.string.GLSTR_Beta_Mus,
      R.string.GLSTR_Seginus,
      R.string.GLSTR_Albireo,
      R.string.GLSTR_Dabih,
      R.string.GLSTR_Mebsuta,
      R.string.GLSTR_Tania_Australis,
      R.string.GLSTR_Altais,
  };

  /**
   * Sized from nameResIds when the class loads: 189 names times 2 gives 378 floats, all starting
   * at 0.0f.
   */
  public static final float[] labelOffsets = new float[nameResIds.length * 2];

  public StarNameLabels(Context context) {
    // Must be assigned before the loop, because the loop reads the static field rather than the
    // parameter.
    appContext= context;
    // Must not exceed nameResIds.length (189). A larger count throws
    // ArrayIndexOutOfBoundsException when reading nameResIds, and a smaller one leaves the last
    // names without sprites.
    int count = 189;
    starLabels = new LabelSprite[count];
    for (int i = 0; i < count; i++) {
      // Every label gets the same 20.0F, the literal 0xff808000 and labelColor. Only the resolved
      // name text differs from one label to the next.
      starLabels[i] = new LabelSprite(appContext.getResources().getString(nameResIds[i]), 20.0F, 0xff808000, labelColor);
    }
  }
}
