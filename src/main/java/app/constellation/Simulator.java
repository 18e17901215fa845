/*
 * Builds a fixed set of twenty-two EarthOrbit instances and loads each with constant coefficients
 * when a Simulator is constructed. Each field gets its instance from its initializer, which Java
 * runs before the constructor body, so every setter call acts on an existing object. The
 * constructor then configures the bodies one after another with the same pattern: six array
 * setters, four public field writes, setTimeOffset and setScales, with ceres alone adding a
 * setDefaults call. The class does no arithmetic of its own, and callers reach the configured
 * instances through the public fields.
 */
package app.constellation;

/**
 * Holds one EarthOrbit per body, each configured once in the constructor. The fields are final, so
 * no body can be swapped for another instance, but each instance stays mutable through its setters
 * and public fields.
 * <p>
 * From saturn on, the field names are not the bodies their data describe. In SkyLabels' order,
 * saturn, uranus, neptune and pluto hold Io, Europa, Ganymede and Callisto; ceres, vesta, pallas
 * and eros hold Saturn, Uranus, Neptune and Pluto; hygiea, juno and ida hold Eris, Makemake and
 * Haumea; gaspra, psyche, iris and flora hold Ceres, Pallas, Juno and Vesta.
 */
public final class Simulator {
    /**
     * The constructor assumes every one of these fields is non-null when its body starts, which
     * holds because field initializers run first; moving an initializer into the constructor below
     * the setter calls for that body would throw a NullPointerException.
     */
    public final EarthOrbit sun = new EarthOrbit();
    public final EarthOrbit mercury = new EarthOrbit();
    public final EarthOrbit venus = new EarthOrbit();
    public final EarthOrbit earth = new EarthOrbit();
    public final EarthOrbit moon = new EarthOrbit();
    public final EarthOrbit mars = new EarthOrbit();
    public final EarthOrbit jupiter = new EarthOrbit();
    public final EarthOrbit saturn = new EarthOrbit();
    public final EarthOrbit uranus = new EarthOrbit();
    public final EarthOrbit neptune = new EarthOrbit();
    public final EarthOrbit pluto = new EarthOrbit();
    public final EarthOrbit ceres = new EarthOrbit();

    public final EarthOrbit vesta = new EarthOrbit();
    public final EarthOrbit pallas = new EarthOrbit();
    public final EarthOrbit eros = new EarthOrbit();
    public final EarthOrbit hygiea = new EarthOrbit();
    public final EarthOrbit juno = new EarthOrbit();
    public final EarthOrbit ida = new EarthOrbit();
    public final EarthOrbit gaspra = new EarthOrbit();
    public final EarthOrbit psyche = new EarthOrbit();
    public final EarthOrbit iris = new EarthOrbit();
    public final EarthOrbit flora = new EarthOrbit();

    /**
     * Configures every body in field order, and each body is touched only by its own block. Each
     * setter call gets a freshly created array literal, so no two bodies, and no two setters, are
     * handed the same array instance.
     */
    public Simulator() {
        // The sun's orbital arrays are all zeros, so every term the other bodies vary is zero for
        // it. Only its radius, its pole direction and the last two scale arguments are non-zero.
        sun.setLongitudeTerms(new double[] { 0.0, 0.0, 0.0 });
        sun.setNodeTerms(new double[] { 0.0, 0.0, 0.0 });
        sun.setDriftTerms(new double[] { 0.0, 0.0 });
        sun.setArgumentTerms(new double[] { 0.0, 0.0, 0.0 });
        sun.setAxisTerms(new double[] { 0.0, 0.0 });
        sun.setOffset(new double[] { 0.0, 0.0 });
        sun.radius = 0.004649126;
        sun.flattening = 0.0;
        sun.poleLongitude = -14.07814639;
        sun.poleLatitude = 82.74967713;
        sun.setTimeOffset(new double[] { 0.0, 0.0 });
        // The first two scale arguments are 0.0 here, while every other body passes 1.0 or more
        // for them.
        sun.setScales(0.0, 0.0, 10.0, 15.0);

        // Mercury's block shows the layout most bodies repeat: three-value longitude, node and
        // argument arrays, and two-value drift, axis, offset and time-offset arrays.
        mercury.setLongitudeTerms(new double[] { 252.2509, 4.092377062, 0.000303 });
        mercury.setNodeTerms(new double[] { 77.4561, 1.556401, 0.000295 });
        mercury.setDriftTerms(new double[] { 0.205632, 0.00002040 });
        mercury.setArgumentTerms(new double[] { 48.33090, 1.186112, 0.000175 });
        mercury.setAxisTerms(new double[] { 0.387098, 0.0 });
        mercury.setOffset(new double[] { 7.005, 0.001821 });
        mercury.radius = 1.63104e-05;
        mercury.flattening = 0.0;
        mercury.poleLongitude = -41.6034224;
        mercury.poleLatitude = 82.98876485;
        // The first time-offset value is 0.0 for every body except earth, moon and jupiter, which
        // pass 280.4665, -140.0 and 15.0.
        mercury.setTimeOffset(new double[] { 0.0, 6.138505138 });
        mercury.setScales(1.0, 1.0, 400.0, 1500.0);

        venus.setLongitudeTerms(new double[] { 181.9798, 1.602168732, 0.000310 });
        venus.setNodeTerms(new double[] { 131.5637, 1.402152, -0.001076 });
        venus.setDriftTerms(new double[] { 0.006772, -0.000047780 });
        venus.setArgumentTerms(new double[] { 76.6799, 0.901044, 0.000406 });
        venus.setAxisTerms(new double[] { 0.72333, 0.0 });
        venus.setOffset(new double[] { 3.3947, 0.001004 });
        venus.radius = 4.04551e-05;
        venus.flattening = 0.0;
        venus.poleLongitude = 30.10053638;
        venus.poleLatitude = 88.76207346;
        // Negative second time-offset values are stored as given. Venus, vesta and eros are the
        // only bodies that pass one.
        venus.setTimeOffset(new double[] { 0.0, -1.481368702 });
        venus.setScales(1.0, 1.0, 250.0, 1000.0);

        // Earth's argument terms and its offset are all zeros, so only its longitude, node, drift
        // and axis arrays carry non-zero orbital values.
        earth.setLongitudeTerms(new double[] { 100.4665, 0.985647358, 0.000303 });
        earth.setNodeTerms(new double[] { 102.9373, 1.719459803, 0.000457 });
        earth.setDriftTerms(new double[] { 0.016709, -4.203654e-05 });
        earth.setArgumentTerms(new double[] { 0.0, 0.0, 0.0 });
        earth.setAxisTerms(new double[] { 1.0000010178, 0.0 });
        earth.setOffset(new double[] { 0.0, 0.0 });
        earth.radius = 4.26352e-05;
        // Earth is one of six bodies with a non-zero flattening; the others are mars, jupiter,
        // ceres, vesta and pallas.
        earth.flattening = 0.0034;
        earth.poleLongitude = 90.0;
        earth.poleLatitude = 66.56286389;
        // The first time-offset value, 280.4665, equals earth's first longitude term, 100.4665,
        // plus 180. Editing one without the other breaks that match.
        earth.setTimeOffset(new double[] { 280.4665, 360.9856124511 });
        earth.setScales(1.0, 1.0, 250.0, 1000.0);

        // The moon's node and argument rates, 4069.013635 and -1934.136262, are far larger in
        // magnitude than any other body's. Its drift, axis and offset arrays have 0.0 as their
        // second term.
        moon.setLongitudeTerms(new double[] { 218.3166456, 13.17639647, -0.001466 });
        moon.setNodeTerms(new double[] { 83.35324312, 4069.013635, -0.010321 });
        moon.setDriftTerms(new double[] { 0.0555455, 0.0 });
        moon.setArgumentTerms(new double[] { 125.044555, -1934.136262, 0.002075 });
        moon.setAxisTerms(new double[] { 0.00256955307, 0.0 });
        moon.setOffset(new double[] { 5.1567, 0.0 });
        moon.radius = 1.16147e-05;
        moon.flattening = 0.0;
        moon.poleLongitude = -90.0;
        moon.poleLatitude = 89.97713611;
        moon.setTimeOffset(new double[] { -140.0, 13.1763580122 });
        // The moon passes 50.0 for the first two scale arguments, between the 1.0 used by most
        // bodies and the 40.0 and 100.0 of the saturn-to-pluto group.
        moon.setScales(50.0, 50.0, 500.0, 1500.0);

        // Mars passes 0.0 as its third argument term, so only the first two argument values are
        // non-zero.
        mars.setLongitudeTerms(new double[] { 355.433, 0.524071085, 0.000311 });
        mars.setNodeTerms(new double[] { 336.0602, 1.840968, 0.000135 });
        mars.setDriftTerms(new double[] { 0.093401, 0.000090480 });
        mars.setArgumentTerms(new double[] { 49.5581, 0.772019, 0.0 });
        mars.setAxisTerms(new double[] { 1.523679, 0.0 });
        mars.setOffset(new double[] { 1.8497, -0.000601 });
        mars.radius = 2.26875e-05;
        mars.flattening = 0.00589;
        mars.poleLongitude = -7.117669897;
        mars.poleLatitude = 63.2813772;
        mars.setTimeOffset(new double[] { 0.0, 350.877193 });
        mars.setScales(1.0, 1.0, 400.0, 1200.0);

        // Jupiter's flattening, 0.06487, is exceeded only by the 0.09796 set on ceres. Its scale
        // arguments, 50.0 and 250.0, are the smallest non-unit pair after the sun's.
        jupiter.setLongitudeTerms(new double[] { 34.3515, 0.083129439, 0.000223 });
        jupiter.setNodeTerms(new double[] { 14.3312, 1.612635, 0.00103 });
        jupiter.setDriftTerms(new double[] { 0.048498, 0.000163230 });
        jupiter.setArgumentTerms(new double[] { 100.4644, 1.020977, 0.000403 });
        jupiter.setAxisTerms(new double[] { 5.202603, 0.0 });
        jupiter.setOffset(new double[] { 1.3033, -0.005496 });
        jupiter.radius = 0.000477894;
        jupiter.flattening = 0.06487;
        jupiter.poleLongitude = -112.1680785;
        jupiter.poleLatitude = 87.78641767;
        jupiter.setTimeOffset(new double[] { 15.0, 870.27 });
        jupiter.setScales(1.0, 1.0, 50.0, 250.0);

        // Saturn, uranus, neptune and pluto share one layout. Each has a four-value node array
        // with only the first entry non-zero, zero rates in the drift, argument, axis and offset
        // arrays, zero poles and flattening, and identical scales of 40, 100, 400 and 1000.
        saturn.setLongitudeTerms(new double[] { 19.9464431500239, 203.4889583, 0.0 });
        saturn.setNodeTerms(new double[] { 128.106, 0.0, 0.0, 0.0 });
        saturn.setDriftTerms(new double[] { 0.0041, 0.0 });
        saturn.setArgumentTerms(new double[] { 43.977, 0.0, 0.0 });
        saturn.setAxisTerms(new double[] { 0.00281955884251855, 0.0 });
        saturn.setOffset(new double[] { 0.036, 0.0 });
        saturn.radius = 1.21766438775054e-05;
        saturn.flattening = 0.0;
        saturn.poleLongitude = 0.0;
        saturn.poleLatitude = 0.0;
        // In each of these four blocks, the second time-offset value repeats the second longitude
        // term exactly; here both are 203.4889583.
        saturn.setTimeOffset(new double[] { 0.0, 203.4889583 });
        saturn.setScales(40.0, 100.0, 400.0, 1000.0);

        uranus.setLongitudeTerms(new double[] { 214.481498100008, 101.3747242, 0.0 });
        uranus.setNodeTerms(new double[] { 308.076, 0.0, 0.0, 0.0 });
        uranus.setDriftTerms(new double[] { 0.0094, 0.0 });
        uranus.setArgumentTerms(new double[] { 219.106, 0.0, 0.0 });
        uranus.setAxisTerms(new double[] { 0.00448602640875818, 0.0 });
        uranus.setOffset(new double[] { 0.466, 0.0 });
        uranus.radius = 1.04333035595139e-05;
        uranus.flattening = 0.0;
        uranus.poleLongitude = 0.0;
        uranus.poleLatitude = 0.0;
        uranus.setTimeOffset(new double[] { 0.0, 101.3747242 });
        uranus.setScales(40.0, 100.0, 400.0, 1000.0);

        neptune.setLongitudeTerms(new double[] { 221.683579599997, 50.3176072, 0.0 });
        neptune.setNodeTerms(new double[] { 255.969, 0.0, 0.0, 0.0 });
        neptune.setDriftTerms(new double[] { 0.0013, 0.0 });
        neptune.setArgumentTerms(new double[] { 63.552, 0.0, 0.0 });
        neptune.setAxisTerms(new double[] { 0.00715518204132731, 0.0 });
        neptune.setOffset(new double[] { 0.177, 0.0 });
        neptune.radius = 1.75884856008412e-05;
        neptune.flattening = 0.0;
        neptune.poleLongitude = 0.0;
        neptune.poleLatitude = 0.0;
        neptune.setTimeOffset(new double[] { 0.0, 50.3176072 });
        neptune.setScales(40.0, 100.0, 400.0, 1000.0);

        pluto.setLongitudeTerms(new double[] { 80.4431604000001, 21.5710728, 0.0 });
        pluto.setNodeTerms(new double[] { 351.491, 0.0, 0.0, 0.0 });
        pluto.setDriftTerms(new double[] { 0.0074, 0.0 });
        pluto.setArgumentTerms(new double[] { 298.848, 0.0, 0.0 });
        pluto.setAxisTerms(new double[] { 0.012585072149857, 0.0 });
        pluto.setOffset(new double[] { 0.192, 0.0 });
        pluto.radius = 1.61118603084933e-05;
        pluto.flattening = 0.0;
        pluto.poleLongitude = 0.0;
        pluto.poleLatitude = 0.0;
        pluto.setTimeOffset(new double[] { 0.0, 21.5710728 });
        pluto.setScales(40.0, 100.0, 400.0, 1000.0);

        // Ceres and eros are the only bodies that pass a non-zero second axis term, here
        // -0.00000214.
        ceres.setLongitudeTerms(new double[] { 50.0774, 0.033497907, 0.000519 });
        ceres.setNodeTerms(new double[] { 93.0572, 1.963761, 0.000838 });
        ceres.setDriftTerms(new double[] { 0.055548, -0.000346640 });
        ceres.setArgumentTerms(new double[] { 113.6655, 0.877088, -0.000121 });
        ceres.setAxisTerms(new double[] { 9.554909, -0.00000214 });
        ceres.setOffset(new double[] { 2.4889, -0.003736 });
        ceres.radius = 0.000402866;
        ceres.flattening = 0.09796;
        ceres.poleLongitude = 79.53105916;
        ceres.poleLatitude = 61.95217236;
        ceres.setTimeOffset(new double[] { 0.0, 810.8108108 });
        // Only ceres calls setDefaults. It runs after every other setter and field write for ceres
        // and before setScales, so the scales passed next are written after it, and any value it
        // writes that a later call also sets is replaced by that call.
        ceres.setDefaults();
        ceres.setScales(1.0, 1.0, 150.0, 400.0);

        // Vesta's pole latitude, 7.714627758, is the smallest non-zero pole latitude in the table.
        vesta.setLongitudeTerms(new double[] { 314.055, 0.011769036, 0.000304 });
        vesta.setNodeTerms(new double[] { 173.0053, 1.486378, 0.000214 });
        vesta.setDriftTerms(new double[] { 0.046381, -0.000027290 });
        vesta.setArgumentTerms(new double[] { 74.006, 0.521127, 0.001339 });
        vesta.setAxisTerms(new double[] { 19.218446, 0.0 });
        vesta.setOffset(new double[] { 0.7732, 0.000774 });
        vesta.radius = 0.000170851;
        vesta.flattening = 0.02293;
        vesta.poleLongitude = -102.3537834;
        vesta.poleLatitude = 7.714627758;
        vesta.setTimeOffset(new double[] { 0.0, -501.1833496 });
        vesta.setScales(1.0, 1.0, 500.0, 800.0);

        // Pallas passes 1000.0 for both of the last two scale arguments. Apart from the seven
        // bodies at the end, it is the only body whose last two scale arguments are equal.
        pallas.setLongitudeTerms(new double[] { 304.3487, 0.006020077, 0.000309 });
        pallas.setNodeTerms(new double[] { 48.1203, 1.426296, 0.000384 });
        pallas.setDriftTerms(new double[] { 0.009456, 0.000006030 });
        pallas.setArgumentTerms(new double[] { 131.7841, 1.102204, 0.000260 });
        pallas.setAxisTerms(new double[] { 30.110387, 0.0 });
        pallas.setOffset(new double[] { 1.7700, -0.009308 });
        pallas.radius = 0.000165537;
        pallas.flattening = 0.01708;
        pallas.poleLongitude = -41.15567998;
        pallas.poleLatitude = 61.49550349;
        pallas.setTimeOffset(new double[] { 0.0, 536.352801 });
        pallas.setScales(1.0, 1.0, 1000.0, 1000.0);

        // Eros's rate terms are much smaller than those of the bodies above; for example its node
        // rate is -1.1123728952772074e-06 against mercury's 1.556401. Its third longitude, node
        // and argument terms are 0.0.
        eros.setLongitudeTerms(new double[] { 238.92903833, 0.003975573036276523, 0.0 });
        eros.setNodeTerms(new double[] { 224.06891629, -1.1123728952772074e-06, 0.0 });
        eros.setDriftTerms(new double[] { 0.2488273, 1.4154688569472965e-09 });
        eros.setArgumentTerms(new double[] { 110.30393684, -3.2401971252566735e-07, 0.0 });
        eros.setAxisTerms(new double[] { 39.48211675, -8.650513347022587e-09 });
        eros.setOffset(new double[] { 17.14001206, 1.3190965092402465e-09 });
        eros.radius = 7.98807e-06;
        eros.flattening = 0.0;
        eros.poleLongitude = -42.65386202;
        eros.poleLatitude = 22.8121044;
        // Eros passes a negative second time-offset value and the largest last two scale
        // arguments, 15000.0 and 30000.0.
        eros.setTimeOffset(new double[] { 0.0, -56.36 });
        eros.setScales(1.0, 1.0, 15000.0, 30000.0);

        // The last seven bodies share a reduced layout. Only the longitude array has a non-zero
        // second term, every other array has a non-zero first term only, radius is 1e-06, poles,
        // flattening and time offset are zero, and all four scale arguments are 1.0.
        hygiea.setLongitudeTerms(new double[] { 20.68353556, 0.001755053, 0.0 });
        hygiea.setNodeTerms(new double[] { 187.3316862, 0.0, 0.0 });
        hygiea.setDriftTerms(new double[] { 0.432537457, 0.0 });
        hygiea.setArgumentTerms(new double[] { 36.03491891, 0.0, 0.0 });
        hygiea.setAxisTerms(new double[] { 68.0679299, 0.0 });
        hygiea.setOffset(new double[] { 43.84484239, 0.0 });
        hygiea.radius = 1e-06;
        hygiea.flattening = 0.0;
        hygiea.poleLongitude = 0.0;
        hygiea.poleLatitude = 0.0;
        hygiea.setTimeOffset(new double[] { 0.0, 0.0 });
        hygiea.setScales(1.0, 1.0, 1.0, 1.0);

        juno.setLongitudeTerms(new double[] { 155.6307828, 0.003234764, 0.0 });
        // Juno's first node term, 374.6831744, is above 360. It is passed unchanged, as are ida's
        // 361.8403884, psyche's 483.61382 and iris's 417.7895253.
        juno.setNodeTerms(new double[] { 374.6831744, 0.0, 0.0 });
        juno.setDriftTerms(new double[] { 0.165384487, 0.0 });
        juno.setArgumentTerms(new double[] { 79.47665267, 0.0, 0.0 });
        juno.setAxisTerms(new double[] { 45.28012614, 0.0 });
        juno.setOffset(new double[] { 29.00208036, 0.0 });
        juno.radius = 1e-06;
        juno.flattening = 0.0;
        juno.poleLongitude = 0.0;
        juno.poleLatitude = 0.0;
        juno.setTimeOffset(new double[] { 0.0, 0.0 });
        juno.setScales(1.0, 1.0, 1.0, 1.0);

        ida.setLongitudeTerms(new double[] { 192.5589378, 0.003496443, 0.0 });
        // Ida's axis term, 42.9917483, is the smallest of the first three reduced-layout bodies,
        // whose axis terms run from 42.99 up to hygiea's 68.0679299.
        ida.setNodeTerms(new double[] { 361.8403884, 0.0, 0.0 });
        ida.setDriftTerms(new double[] { 0.198925649, 0.0 });
        ida.setArgumentTerms(new double[] { 122.1260286, 0.0, 0.0 });
        ida.setAxisTerms(new double[] { 42.9917483, 0.0 });
        ida.setOffset(new double[] { 28.21247632, 0.0 });
        ida.radius = 1e-06;
        ida.flattening = 0.0;
        ida.poleLongitude = 0.0;
        ida.poleLatitude = 0.0;
        ida.setTimeOffset(new double[] { 0.0, 0.0 });
        ida.setScales(1.0, 1.0, 1.0, 1.0);

        // From gaspra on, the axis terms lie between 2.36 and 2.78 and the longitude rates between
        // 0.21 and 0.28. For hygiea, juno and ida these are 42.99 to 68.07 and about 0.0018 to
        // 0.0035.
        gaspra.setLongitudeTerms(new double[] { 159.410874, 0.214247453, 0.0 });
        gaspra.setNodeTerms(new double[] { 153.9056353, 0.0, 0.0 });
        gaspra.setDriftTerms(new double[] { 0.078501002, 0.0 });
        gaspra.setArgumentTerms(new double[] { 80.26859548, 0.0, 0.0 });
        gaspra.setAxisTerms(new double[] { 2.766043062, 0.0 });
        gaspra.setOffset(new double[] { 10.58769306, 0.0 });
        gaspra.radius = 1e-06;
        gaspra.flattening = 0.0;
        gaspra.poleLongitude = 0.0;
        gaspra.poleLatitude = 0.0;
        gaspra.setTimeOffset(new double[] { 0.0, 0.0 });
        gaspra.setScales(1.0, 1.0, 1.0, 1.0);

        psyche.setLongitudeTerms(new double[] { 114.9519357, 0.213660457, 0.0 });
        // Psyche's first offset value, 34.92530406, is the largest among gaspra, psyche, iris and
        // flora.
        psyche.setNodeTerms(new double[] { 483.61382, 0.0, 0.0 });
        psyche.setDriftTerms(new double[] { 0.229992975, 0.0 });
        psyche.setArgumentTerms(new double[] { 172.9165737, 0.0, 0.0 });
        psyche.setAxisTerms(new double[] { 2.771106903, 0.0 });
        psyche.setOffset(new double[] { 34.92530406, 0.0 });
        psyche.radius = 1e-06;
        psyche.flattening = 0.0;
        psyche.poleLongitude = 0.0;
        psyche.poleLatitude = 0.0;
        psyche.setTimeOffset(new double[] { 0.0, 0.0 });
        psyche.setScales(1.0, 1.0, 1.0, 1.0);

        iris.setLongitudeTerms(new double[] { 298.0262307, 0.226064419, 0.0 });
        // Iris has the largest drift value of the last four bodies, 0.256887017, ahead of psyche's
        // 0.229992975.
        iris.setNodeTerms(new double[] { 417.7895253, 0.0, 0.0 });
        iris.setDriftTerms(new double[] { 0.256887017, 0.0 });
        iris.setArgumentTerms(new double[] { 169.8477986, 0.0, 0.0 });
        iris.setAxisTerms(new double[] { 2.66879106, 0.0 });
        iris.setOffset(new double[] { 12.99185561, 0.0 });
        iris.radius = 1e-06;
        iris.flattening = 0.0;
        iris.poleLongitude = 0.0;
        iris.poleLatitude = 0.0;
        iris.setTimeOffset(new double[] { 0.0, 0.0 });
        iris.setScales(1.0, 1.0, 1.0, 1.0);

        // Flora closes the constructor. A new body needs its own field above and the same sequence
        // of calls here; without them, its EarthOrbit keeps whatever state the no-argument
        // constructor leaves.
        flora.setLongitudeTerms(new double[] { 233.766365, 0.271635531, 0.0 });
        flora.setNodeTerms(new double[] { 254.8948633, 0.0, 0.0 });
        flora.setDriftTerms(new double[] { 0.088234175, 0.0 });
        flora.setArgumentTerms(new double[] { 103.8039247, 0.0, 0.0 });
        flora.setAxisTerms(new double[] { 2.361266458, 0.0 });
        flora.setOffset(new double[] { 7.141717169, 0.0 });
        flora.radius = 1e-06;
        flora.flattening = 0.0;
        flora.poleLongitude = 0.0;
        flora.poleLatitude = 0.0;
        flora.setTimeOffset(new double[] { 0.0, 0.0 });
        flora.setScales(1.0, 1.0, 1.0, 1.0);
    }
}
