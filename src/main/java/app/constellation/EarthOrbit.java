/*
 * Computes a body's position from time-dependent orbital elements. computeTimes turns a Julian Day
 * number into static day, century and year counts; each instance's compute methods read those
 * counts, evaluate the element polynomials loaded through the setters, solve Kepler's equation and
 * write a Cartesian position into positionVector. computePositionCorrected and computeMoonPosition
 * also build the position at least partly from long periodic series, and store the series position
 * minus the orbital one in deltaVector. The getters return those vectors or the radius, scaled
 * according to the static correctionsEnabled and useSecondary flags. Because the time counts are
 * static, computeTimes must run before any compute call, and a new date affects every instance.
 */
package app.constellation;

import androidx.activity.result.d_2;

public final class EarthOrbit {
  // Static time values (accessible from other classes)
  public static double julianDays;
  /**
   * julianCenturies is julianDays divided by 36525 and julianYears is julianDays divided by
   * 365.25; like julianDays they are static, so every instance reads the date last passed to
   * computeTimes.
   */
  public static double julianCenturies;
  public static double julianYears;

  /**
   * Static, so it switches scaling in every instance's getters at once; when it is false the
   * getters return raw values and useSecondary has no effect.
   */
  public static boolean correctionsEnabled = true;
  public static boolean useSecondary = false;

  /**
   * Holds radians after any compute method, from offsetA + offsetB × centuries in degrees.
   */
  public double obliquity;
  /**
   * Set at the end of each compute method as timeOffsetBase + timeOffsetRate × days;
   * computePositionCorrected may take those days from alternateDays.
   */
  public double timeValue;

  // Core amount values
  public double radius;
  public double flattening;
  public double poleLongitude;
  public double ringRadius;

  // Position vector components
  public final double[] positionVector = {0.0, 0.0, 0.0};
  /**
   * Written only by computePositionCorrected and computeMoonPosition; computePosition leaves it
   * holding whatever the last of those two wrote.
   */
  public final double[] deltaVector = {0.0, 0.0, 0.0};

  // Computation scales
  public double scaleNormal;
  /**
   * scaleNormal is used by the vector getters when correctionsEnabled is true and useSecondary
   * false, scaleAlt when both are true; scaleBase and scaleAltBase play the same roles for the
   * radius.
   */
  public double scaleAlt;
  public double scaleBase;
  public double scaleAltBase;

  // Polynomial coefficients of the orbital elements
  public double longitudeBase = 0.0;
  /**
   * longitudeRate and timeOffsetRate are multiplied by days; every other rate and curve term is
   * multiplied by centuries or centuries squared. Longitude, node, perigee and offset terms are in
   * degrees and converted to radians when used.
   */
  public double longitudeRate = 0.0;
  public double longitudeCurve = 0.0;

  public double nodeBase = 0.0;
  public double nodeRate = 0.0;
  public double nodeCurve = 0.0;

  /**
   * Eccentricity polynomial, used without degree conversion; keep the result strictly between -1
   * and 1, since the Kepler steps take sqrt((1+e)/(1-e)) and sqrt(1-e²), and e = 1 makes the first
   * ratio infinite.
   */
  public double driftBase = 0.0;
  public double driftRate = 0.0;

  public double perigeeBase = 0.0;
  public double perigeeRate = 0.0;
  public double perigeeCurve = 0.0;

  /**
   * Semi-major axis polynomial in the same length unit as distance and positionVector; no
   * conversion is applied.
   */
  public double axisBase = 0.0;
  public double axisRate = 0.0;

  /**
   * Obliquity polynomial in degrees; offsetB is per century.
   */
  public double offsetA = 0.0;
  public double offsetB = 0.0;

  /**
   * Time offset polynomial; timeOffsetRate is per day.
   */
  public double timeOffsetBase = 0.0;
  public double timeOffsetRate = 0.0;

  // Computed values
  public double perigeeArg;
  /**
   * Holds longitude minus node longitude in radians, not the longitude itself; this difference is
   * the input to the Kepler iteration.
   */
  public double meanLongitude;
  public double nodeLongitude;
  public double eccentricity;
  /**
   * Solved from meanLongitude by four Newton steps; radians, not wrapped to any range.
   */
  public double eccentricAnomaly;
  /**
   * Stays in (-π, π) because it comes from 2·atan.
   */
  public double trueAnomaly;
  public double argLatitude;
  /**
   * nodeLongitude minus perigeeArg, that is argLatitude without the true anomaly.
   */
  public double argLatitudeA;
  public double semiMajorAxis;
  /**
   * radialDistance = a·sqrt(1−e²) and projectedRadius = a·e; for a = 1 and e = 0.0167 they are
   * about 0.99986 and 0.0167.
   */
  public double radialDistance;
  public double projectedRadius;
  /**
   * Orbital radius a(1−e²)/(1+e·cos ν); equals semiMajorAxis when e = 0.
   */
  public double distance;

  // State flags
  public boolean isFrozen = false;
  /**
   * Snapshot of the static time counts taken by setFrozen(true); only computePositionCorrected
   * reads them, and only while isFrozen is set.
   */
  public double frozenDays, frozenCenturies, frozenYears;
  /**
   * Only changes which day count feeds timeValue in computePositionCorrected; the element
   * polynomials still use the frozen or live counts.
   */
  public boolean useAlternateTime = false;
  public double alternateDays;
  /**
   * Read only by getPoleLatitude.
   */
  public int modeSelector = 0;
  /**
   * Read only by computePositionCorrected, where it forces zero eccentricity and makes the result
   * the plain orbital position with a zero deltaVector.
   */
  public boolean skipEccentricity = false;
  public double poleLatitude;

  // Compute time values from Julian Day number
  public static void computeTimes(double jdnVal) {
    // Converts the day number to a decimal year; for jdnVal = 2451545.0, yearVal is exactly
    // 2000.0.
    double yearVal = (jdnVal - 2451545.0) / 365.25 + 2000.0;
    // Cubic in the year whose result, after subtracting the constant, is taken as seconds and
    // turned into days by the division by 86400; at yearVal 2000.0 it comes to about 63.01
    // seconds, about 0.000729 days.
    double deltaT = 1930.23156904643 * yearVal
        + (0.000158507414565587 * yearVal * yearVal * yearVal - 0.957979405880817 * yearVal * yearVal);
    deltaT -= 1296541.82008948;
    deltaT /= 86400.0;
    // The correction is added to the day count, so julianDays counts days from 2451545.0 plus that
    // correction; for jdnVal 2451545.0 it is about 0.000729.
    julianDays = deltaT + jdnVal - 2451545.0;
    julianCenturies = julianDays / 36525.0;
    julianYears = julianDays / 365.25;
  }

  // Compute position for current date
  public final void computePosition() {
    // Mean longitude in degrees
    double lonDegrees = longitudeBase + longitudeRate * julianDays + longitudeCurve * julianCenturies * julianCenturies;
    // Node longitude in degrees
    double meanAnom = nodeBase + nodeRate * julianCenturies + nodeCurve * julianCenturies * julianCenturies;
    // Convert to radians
    meanLongitude = lonDegrees * 0.017453292519943295;
    nodeLongitude = meanAnom * 0.017453292519943295;
    // From here meanLongitude holds the longitude measured from the node, which the Kepler step
    // below takes as its input.
    meanLongitude -= nodeLongitude;

    // Not clamped; see driftBase for the range it must keep.
    eccentricity = driftBase + driftRate * julianCenturies;

    // Solve Kepler equation
    eccentricAnomaly = meanLongitude;
    // Newton's method on E − e·sin E = M with a fixed four steps and no convergence test, starting
    // from E = M; for M = 1 and e = 0.1 the first step gives E ≈ 1.0890, and for e = 0 every step
    // returns M.
    for (int iterNum = 0; iterNum < 4; iterNum++) {
      eccentricAnomaly = eccentricAnomaly - (Math.sin(eccentricAnomaly) * eccentricity + meanLongitude - eccentricAnomaly) / (Math.cos(eccentricAnomaly) * eccentricity - 1.0);
    }

    // True anomaly
    double anomalyRatio = Math.sqrt((1.0 + eccentricity) / (1.0 - eccentricity));
    // Half-angle form: tan(E/2) grows without bound as E/2 nears an odd multiple of π/2, and the
    // result stays in (-π, π) however large E has grown.
    trueAnomaly = 2.0 * Math.atan(anomalyRatio * Math.tan(eccentricAnomaly / 2.0));

    // Argument of perigee
    double linearPart = perigeeBase + perigeeRate * julianCenturies;
    double quadraticPart = perigeeCurve * julianCenturies * julianCenturies;
    // Perigee argument in degrees, converted to radians on the next line.
    perigeeArg = linearPart + quadraticPart;
    perigeeArg *= 0.017453292519943295;
    argLatitudeA = nodeLongitude - perigeeArg;
    // argLatitude combines node, true anomaly and perigee; the Cartesian step rotates it by the
    // obliquity and then adds perigeeArg back as an in-plane angle.
    argLatitude = nodeLongitude + trueAnomaly - perigeeArg;

    // Semi-major axis and other orbital parameters
    semiMajorAxis = axisBase + axisRate * julianCenturies;
    double altDistanceFactor = Math.sqrt(1.0 - eccentricity * eccentricity);
    radialDistance = semiMajorAxis * altDistanceFactor;
    projectedRadius = semiMajorAxis * eccentricity;
    double latVal = 1.0 - eccentricity * eccentricity;
    // Ellipse radius formula: e = 0 gives distance = semiMajorAxis for every true anomaly, and
    // positive e gives a(1−e) at trueAnomaly 0.
    distance = semiMajorAxis * latVal / (1.0 + eccentricity * Math.cos(trueAnomaly));
    obliquity = offsetA + offsetB * julianCenturies;
    obliquity *= 0.017453292519943295;

    // Compute Cartesian coordinates
    double longAngle = perigeeArg + Math.atan2(Math.sin(argLatitude) * Math.cos(obliquity), Math.cos(argLatitude));
    // Rotates argLatitude by the obliquity: latAngle is the tilt out of the base plane and
    // longAngle the in-plane angle; with obliquity 0, latAngle is 0 and longAngle is perigeeArg
    // plus argLatitude wrapped by atan2 into (-π, π].
    double latAngle = Math.asin(Math.sin(argLatitude) * Math.sin(obliquity));
    // Index 1 takes the out-of-plane component, index 2 the cosine part of the in-plane angle and
    // index 0 its sine part; the other compute methods and the getters keep this order.
    positionVector[1] = distance * Math.sin(latAngle);
    positionVector[2] = Math.cos(latAngle) * distance * Math.cos(longAngle);
    positionVector[0] = Math.cos(latAngle) * distance * Math.sin(longAngle);

    // Compute time
    timeValue = timeOffsetBase + timeOffsetRate * julianDays;
  }

  // Full position computation with corrections applied
  // Stores the offset between corrected and orbital positions in deltaVector
  public final void computePositionCorrected() {
    double calcDays, calcCenturies, calcYears;
    // While frozen, the elements and series use the snapshot from setFrozen, so a later
    // computeTimes call changes only timeValue here, and only when useAlternateTime is false.
    if (isFrozen) {
      calcDays = frozenDays;
      calcCenturies = frozenCenturies;
      calcYears = frozenYears;
    } else {
      calcDays = julianDays;
      calcCenturies = julianCenturies;
      calcYears = julianYears;
    }
    double workingDays = useAlternateTime ? alternateDays : julianDays;
    // Same element polynomials as computePosition, but fed from the chosen time counts.
    double baseLon = longitudeBase + longitudeRate * calcDays + longitudeCurve * calcCenturies * calcCenturies;
    double convLon = baseLon * 0.017453292519943295;
    double baseAno = nodeBase + nodeRate * calcCenturies + nodeCurve * calcCenturies * calcCenturies;
    double convAno = baseAno * 0.017453292519943295;

    nodeLongitude = convAno;
    meanLongitude = convLon - convAno;

    // Zero eccentricity makes each Kepler step return meanLongitude unchanged, and trueAnomaly
    // becomes that angle wrapped into (-π, π).
    if (skipEccentricity) {
      eccentricity = 0.0;
    }
    else {
      eccentricity = driftBase + driftRate * calcCenturies;
    }

    // Kepler solver
    eccentricAnomaly = meanLongitude;
    for (int kepIter = 0; kepIter < 4; kepIter++) {
      eccentricAnomaly = eccentricAnomaly - (Math.sin(eccentricAnomaly) * eccentricity + meanLongitude - eccentricAnomaly) / (Math.cos(eccentricAnomaly) * eccentricity - 1.0);
    }
    double eccFactor = Math.sqrt((1.0 + eccentricity) / (1.0 - eccentricity));
    trueAnomaly = 2.0 * Math.atan(eccFactor * Math.tan(eccentricAnomaly / 2.0));

    // Argument of perigee
    double perigeeLinear = perigeeBase + perigeeRate * calcCenturies;
    double perigeeQuad = perigeeCurve * calcCenturies * calcCenturies;
    perigeeArg = (perigeeLinear + perigeeQuad) * 0.017453292519943295;
    argLatitudeA = nodeLongitude - perigeeArg;
    argLatitude = nodeLongitude + trueAnomaly - perigeeArg;

    semiMajorAxis = axisBase + axisRate * calcCenturies;
    double radialFactor = Math.sqrt(1.0 - eccentricity * eccentricity);
    radialDistance = semiMajorAxis * radialFactor;
    projectedRadius = semiMajorAxis * eccentricity;
    double eccRatio = 1.0 - eccentricity * eccentricity;
    distance = semiMajorAxis * eccRatio / (1.0 + eccentricity * Math.cos(trueAnomaly));

    // Obliquity
    double obliquRaw = offsetA + offsetB * calcCenturies;
    obliquity = obliquRaw * 0.017453292519943295;

    // Periodic longitude terms in degrees, accumulated through d_2.e
    double annualArg = 6.28302822754691 * calcYears;
    // Builds the longitude series in degrees by nesting: the innermost value is 280.4603 +
    // 360.00769·calcYears plus a sine term whose amplitude is 1.9146 − 5e-05·calcYears, and each
    // d_2.e call takes the previous result as its last argument.
    double firstSeries = d_2.e(calcYears, 5.75330334627411, 4.31270858167799, 0.002,
        d_2.e(calcYears, 0.337564130628223, 4.10065107756068, 0.0048,
        d_2.e(calcYears, 12.5660390018013, 6.19679150920587, 0.02,
        Math.sin(6.24021530099549 + annualArg) * (1.9146 - 5e-05 * calcYears) + (360.00769 * calcYears + 280.4603))));
    // Phase rate shared by one term of lonSeries and one term of logRadius.
    double secondArg = calcYears * 77.7137520047759;
    // Continues the nesting with firstSeries plus one more sine term as the innermost value, so
    // the outermost call returns the full longitude in degrees before wrapping.
    double lonSeries = d_2.e(calcYears, 18.8490323227632, 6.15228561328001, 0.0003,
        d_2.e(calcYears, 12.5667196802096, 0.368264472170804, 0.0004,
        d_2.e(calcYears, 5.22377045121903, 2.74540291338708, 0.0004,
        d_2.e(calcYears, 5.50756098759331, 4.09977841293468, 0.0004,
        d_2.e(calcYears, 0.398109602379907, 5.08239878180749, 0.0005,
        d_2.e(calcYears, 0.0261799387799149, 3.61981286863624, 0.0005,
        d_2.e(calcYears, 5.88490117187448, 0.52010811709431, 0.0006,
        d_2.e(calcYears, 0.529707427980279, 3.60934089312427, 0.0007,
        d_2.e(calcYears, 1.57742857795247, 2.67558974330731, 0.0007,
        d_2.e(calcYears, 11.5067812254734, 2.31256125889249, 0.0008,
        d_2.e(calcYears, 3.93013240964083, 1.42069801112338, 0.0013,
        d_2.e(calcYears, 7.86043935220686, 5.98996999284454, 0.0015,
        d_2.e(calcYears, 0.00349065850398866, 4.38601241026175, 0.0018,
        Math.sin(secondArg + 5.19759051243911) * 0.0018 + firstSeries)))))))))))));

    // Add 180 degree offset
    double anomalyTotal = Math.sin(0.775449786661081 * calcYears + 5.7543505438253) * 0.0003 + lonSeries + 180.0;
    // Wraps into [0, 360]: 725 becomes 5 after two passes, -10 becomes 350, exactly 360 is left as
    // it is, and a NaN passes both loops unchanged.
    while (360.0 < anomalyTotal) {
      anomalyTotal -= 360.0;
    }
    while (anomalyTotal < 0.0) {
      anomalyTotal += 360.0;
    }
    // This corrected longitude replaces the orbital in-plane angle when positionVector is built
    // below.
    double corrLon = 0.017453292519943295 * anomalyTotal;

    // Radius as a power of ten of a periodic series
    double radiusSeries = d_2.e(calcYears, 12.5660215485088, 4.62686784703697, 9.1e-05,
        Math.sin(annualArg + 4.66945388078563) * (0.007256 - 2e-07 * calcYears));
    // Math.sin(1.5707963267949) is about 1, so this adds a constant of about 3e-05 that does not
    // depend on time.
    double radiusSum = Math.sin(1.5707963267949) * 3e-05 + radiusSeries;
    double logRadius = d_2.e(calcYears, 7.86096295098246, 4.4331363000656, 7e-06,
        Math.sin(secondArg + 0.485201532054424) * 1.3e-05 + radiusSum);
    // The series is used as a power of ten: an exponent of 0 gives a radius of 1 and 0.007256
    // gives about 1.0169, so corrRadius is positive for any finite series value.
    double corrRadius = Math.pow(10.0, Math.sin(calcYears * 5.75260521457331 + 2.72271363311115) * 7e-06 + logRadius);
    // The orbital perigee angle feeds finalLon, which is used only for the basePos comparison
    // position.
    double altLon = perigeeArg;

    // Recompute Cartesian with corrections
    double finalLon = altLon + Math.atan2(Math.sin(argLatitude) * Math.cos(obliquity), Math.cos(argLatitude));
    // Latitude comes from the orbital elements, not from a series, so the corrected and base
    // positions share finalLat and differ only in radius and in-plane angle.
    double finalLat = Math.asin(Math.sin(argLatitude) * Math.sin(obliquity));
    positionVector[1] = corrRadius * Math.sin(finalLat);
    positionVector[2] = corrRadius * Math.cos(finalLat) * Math.cos(corrLon);
    positionVector[0] = corrRadius * Math.cos(finalLat) * Math.sin(corrLon);
    // Orbital position for the same time, built the way computePosition builds its result, kept
    // only to form deltaVector.
    double[] basePos = new double[3];
    basePos[1] = distance * Math.sin(finalLat);
    basePos[2] = distance * Math.cos(finalLat) * Math.cos(finalLon);
    basePos[0] = distance * Math.cos(finalLat) * Math.sin(finalLon);

    // Overwriting with basePos makes deltaVector exactly zero in this mode.
    if (skipEccentricity) {
      positionVector[1] = basePos[1];
      positionVector[2] = basePos[2];
      positionVector[0] = basePos[0];
    }

    // Offset between corrected and orbital positions
    deltaVector[0] = positionVector[0] - basePos[0];
    deltaVector[1] = positionVector[1] - basePos[1];
    deltaVector[2] = positionVector[2] - basePos[2];

    // Uses workingDays, so alternateDays affects only this value.
    timeValue = timeOffsetBase + timeOffsetRate * workingDays;
  }

  // Position from orbital elements and from periodic series;
  // deltaVector holds the series position minus the orbital one
  public final void computeMoonPosition() {
    // Compute base orbital elements
    double sunMeanLon = longitudeBase + longitudeRate * julianDays;
    // Same element steps as computePosition, always on the live static time counts; the frozen
    // snapshot and skipEccentricity are not consulted here.
    sunMeanLon += longitudeCurve * julianCenturies * julianCenturies;
    sunMeanLon *= 0.017453292519943295;

    double sunMeanAno = nodeBase + nodeRate * julianCenturies;
    sunMeanAno += nodeCurve * julianCenturies * julianCenturies;
    sunMeanAno *= 0.017453292519943295;
    nodeLongitude = sunMeanAno;
    meanLongitude = sunMeanLon - sunMeanAno;

    eccentricity = driftBase + driftRate * julianCenturies;

    eccentricAnomaly = meanLongitude;
    for (int sunKepIter = 0; sunKepIter < 4; sunKepIter++) {
      eccentricAnomaly = eccentricAnomaly - (Math.sin(eccentricAnomaly) * eccentricity + meanLongitude - eccentricAnomaly) / (Math.cos(eccentricAnomaly) * eccentricity - 1.0);
    }

    double sunEccFactor = Math.sqrt((1.0 + eccentricity) / (1.0 - eccentricity));
    trueAnomaly = 2.0 * Math.atan(sunEccFactor * Math.tan(eccentricAnomaly / 2.0));

    double sunPerigeeBase = perigeeBase + perigeeRate * julianCenturies;
    double sunPerigeeCurve = perigeeCurve * julianCenturies * julianCenturies;
    perigeeArg = (sunPerigeeBase + sunPerigeeCurve) * 0.017453292519943295;
    argLatitudeA = nodeLongitude - perigeeArg;
    argLatitude = nodeLongitude + trueAnomaly - perigeeArg;

    semiMajorAxis = axisBase + axisRate * julianCenturies;
    double sunRadialFactor = Math.sqrt(1.0 - eccentricity * eccentricity);
    radialDistance = semiMajorAxis * sunRadialFactor;
    projectedRadius = semiMajorAxis * eccentricity;
    double sunEccSquared = 1.0 - eccentricity * eccentricity;
    distance = semiMajorAxis * sunEccSquared / (1.0 + eccentricity * Math.cos(trueAnomaly));

    double sunObliqBase = offsetA + offsetB * julianCenturies;
    obliquity = sunObliqBase * 0.017453292519943295;

    // sunLongAngle and sunLatAngle give the orbital direction, used only for sunBasePos.
    double sunLongAngle = perigeeArg + Math.atan2(Math.sin(argLatitude) * Math.cos(obliquity), Math.cos(argLatitude));
    double sunLatAngle = Math.asin(Math.sin(argLatitude) * Math.sin(obliquity));

    // Orbital position kept only to form deltaVector at the end.
    double[] sunBasePos = new double[3];
    sunBasePos[1] = distance * Math.sin(sunLatAngle);
    sunBasePos[2] = distance * Math.cos(sunLatAngle) * Math.cos(sunLongAngle);
    sunBasePos[0] = distance * Math.cos(sunLatAngle) * Math.sin(sunLongAngle);

    // Periodic longitude terms in degrees, accumulated through d_2.e
    double years = julianYears;
    // slowArg and fastArg are reused in lonSeries and again in lonSeries3 and sunTotalCorr, so
    // changing either shifts several terms at once.
    double slowArg = years * 0.0232128790515246 + 2.08566845613322;
    double slowTerm = Math.sin(slowArg) * 0.004;
    double fastPart = years * 0.337546677335703;
    double fastArg = fastPart + 0.959931088596881;
    // Nested longitude series in degrees: the deepest calls combine slowTerm and a fastArg term,
    // that sum is the first argument of a d_2.e call whose last argument is 218.3161 +
    // 4812.67881·years, and each outer call takes the previous result as its last argument.
    double lonSeries = d_2.e(years, 83.9967627790303, 5.15570261039125, 0.005,
        d_2.e(years, 5.57318536746829, 3.44178928493282, 0.0052,
        d_2.e(years, 161.710514783806, 0.928515162060983, 0.0068,
        d_2.e(years, 78.423577411562, 4.85550597904822, 0.0079,
        d_2.e(years, 144.28130780754, 3.51683844276857, 0.0085,
        d_2.e(years, 249.860742303563, 0.783478301220255, 0.01,
        d_2.e(years, 227.568175366615, 5.87198573540972, 0.0107,
        d_2.e(years, 85.3824145787736, 4.04200801469367, 0.011,
        d_2.e(years, 251.956236963384, 2.46981542449718, 0.0125,
        d_2.e(years, 13.2417781282959, 2.28358879330938, 0.0153,
        d_2.e(years, 89.5699306932061, 5.45397937955708, 0.0305,
        d_2.e(years, 77.7137694580684, 2.05669599055012, 0.0348,
        d_2.e(years, 77.0038916914048, 2.39860599101581, 0.041,
        d_2.e(years, 149.144528141882, 4.15702521240009, 0.0459,
        d_2.e(years, 238.714458835089, 0.186052098262596, 0.0533,
        d_2.e(years, 65.8576082229308, 1.80135432098335, 0.0572,
        d_2.e(years, 11.146283468474, 3.73884432362225, 0.0588,
        d_2.e(years, 168.66932402575, 0.114249252835549, 0.1143,
        d_2.e(years, 6.28301950090065, 3.09839575460293, 0.1856,
        d_2.e(years, 166.573827620599, 4.71109743673821, 0.2136,
        d_2.e(years, 155.427542406795, 4.11374104695063, 0.6583,
        d_2.e(years, 72.1406294691607, 1.75820978187405, 1.274,
        d_2.e(d_2.e(years, 0.336848545634906, 0.942477796076938, 0.0006,
            d_2.e(years, 0.00349065850398866, 1.23918376891597, 0.0006,
            Math.sin(fastArg) * 0.002 + slowTerm)), 0.017453292519943295, 2.35551381178407 + 83.2869129376347 * years, 6.2887,
            4812.67881 * years + 218.3161)))))))))))))))))))))));
    // lonSeries2, lonSeries3 and sunTotalCorr each extend the previous sum with more nested terms;
    // only sunTotalCorr is wrapped and used.
    double lonSeries2 = d_2.e(years, 322.00137875404, 2.54119939090374, 0.004,
        d_2.e(years, 232.431430607542, 0.230383461263251, 0.004,
        Math.sin(fastPart + 4.10152374218667) * 0.0048 + lonSeries));
    double lonSeries3 = d_2.e(years, 59.5745450887988, 1.84306769010601, 0.0021,
        d_2.e(years, 12.5660215485088, 3.05607152024207, 0.0021,
        d_2.e(years, 172.856885518743, 1.52716309549504, 0.0021,
        d_2.e(years, 142.861482461043, 4.19926218029836, 0.0022,
        d_2.e(years, 161.00068937702, 4.41219234904167, 0.0024,
        d_2.e(years, 17.2548485839915, 3.69835268497598, 0.0024,
        d_2.e(years, 240.80988368174, 1.87099295813792, 0.0026,
        d_2.e(years, 160.290863970234, 4.75602221168455, 0.0027,
        d_2.e(years, 94.4331335742556, 6.0929444187122, 0.0037,
        d_2.e(years, 310.855008019104, 1.94255145746969, 0.0039,
        Math.sin(slowArg) * 0.004 + lonSeries2))))))))));
    double sunTotalCorr = d_2.e(years, 405.288141593359, 4.88692190558412, 0.0003,
        d_2.e(years, 0.710349005561692, 2.80998009571087, 0.0003,
        d_2.e(years, 95.8534825195286, 5.42797397370236, 0.0003,
        d_2.e(years, 315.71784438101, 2.56563400043166, 0.0003,
        d_2.e(years, 60.9940213694458, 1.15191730631626, 0.0003,
        d_2.e(years, 66.5668576710637, 1.44862327915529, 0.0003,
        d_2.e(years, 12.5663706143592, 0.349065850398866, 0.0004,
        d_2.e(years, 167.284572815901, 1.23918376891597, 0.0004,
        d_2.e(years, 2.09614043164519, 4.85201532054424, 0.0004,
        d_2.e(years, 6.95862772770139, 5.46288055874225, 0.0004,
        d_2.e(years, 88.8599482067873, 5.79449311662117, 0.0005,
        d_2.e(years, 304.572171777774, 1.98967534727354, 0.0005,
        d_2.e(years, 333.148447620678, 3.15904594610974, 0.0005,
        d_2.e(years, 394.142468990123, 4.31096325242599, 0.0005,
        d_2.e(years, 19.5249983420606, 2.23402144255274, 0.0006,
        d_2.e(years, 4.8624872960562, 3.76991118430775, 0.0007,
        d_2.e(years, 84.7060645870408, 4.79965544298441, 0.0007,
        d_2.e(years, 70.7207412908102, 2.44346095279206, 0.0007,
        d_2.e(years, 137.997947967436, 3.56047167406843, 0.0008,
        d_2.e(years, 244.9971030902, 3.28121899374934, 0.0008,
        d_2.e(years, 149.853969576233, 3.80481776934764, 0.0009,
        d_2.e(years, 335.243191788921, 4.82583538176432, 0.0011,
        d_2.e(years, 221.28523440553, 5.91666616426078, 0.0012,
        d_2.e(years, 324.096821053985, 4.22718744833027, 0.0016,
        d_2.e(years, 70.0451243373632, 0.0715584993317675, 0.0018,
        Math.sin(fastArg) * 0.002 + lonSeries3)))))))))))))))))))))))));

    // Normalize longitude
    while (360.0 < sunTotalCorr) {
      sunTotalCorr = sunTotalCorr - 360.0;
    }
    while (sunTotalCorr < 0.0) {
      sunTotalCorr = sunTotalCorr + 360.0;
    }
    // sunTotalCorr was wrapped into [0, 360] by the loops above; its radian value sets the
    // in-plane angle of positionVector.
    double sunCorrLon = sunTotalCorr * 0.017453292519943295;

    // Latitude corrections
    double sunLatSeries = d_2.e(years, 150.19221438527, 3.42957198016886, 0.0025,
        d_2.e(years, 77.3758562615898, 5.58330827712986, 0.0034,
        d_2.e(years, 323.049099904012, 1.81339709282211, 0.0042,
        d_2.e(years, 95.481029257153, 5.36863277913456, 0.0043,
        d_2.e(years, 64.809834713081, 2.52898208613978, 0.0082,
        d_2.e(years, 82.239216222272, 3.08399678827398, 0.0088,
        d_2.e(years, 154.37978285958, 4.84154334503227, 0.0093,
        d_2.e(years, 250.908480906827, 0.0555014702134197, 0.0172,
        d_2.e(years, 239.762197438353, 5.74143510736055, 0.0326,
        d_2.e(years, 12.1940395250312, 3.01156562431622, 0.0463,
        d_2.e(years, 156.475294972694, 3.3861132817942, 0.0554,
        d_2.e(years, 71.0928803939205, 2.48582009373796, 0.1732,
        d_2.e(years, 1.04774907524023, 2.41398234172588, 0.2777,
        d_2.e(years, 167.62157495051, 3.98345221828926, 0.2806,
        Math.sin(d_2.e(years, 0.3385938748869, 5.35816080362259, 0.0005,
            d_2.e(0.337546677335703, years, 0.959931088596881, 0.0026,
            d_2.e(0.0232128790515246, years, 2.08566845613322, 0.004,
            d_2.e(years, 0.337895743186102, 5.62170552067374, 0.0043,
            Math.sin(0.337564130628223 * years + 4.10065107756068) * 0.0267)))) * 0.017453292519943295
            + (84.3346620128749 * years + 1.62792095321267)) * 5.1282))))))))))))));
    // Latitude series in degrees: sunLatSeries is nested like the longitude series, sunLatSeries2
    // and sunLatSeries3 add further terms around it, and the last step adds one sine term and
    // converts to radians without wrapping.
    double sunLatSeries2 = d_2.e(years, 161.338585120206, 4.02647458435092, 0.0019,
        d_2.e(years, 18.4771026591632, 2.96880505764235, 0.0021,
        d_2.e(years, 233.479151757514, 5.78402114110921, 0.0022, sunLatSeries)));
    double sunLatSeries3 = d_2.e(years, 58.5261258071259, 2.54818070791172, 0.0003,
        d_2.e(years, 316.766787261459, 1.86750229963393, 0.0003,
        d_2.e(years, 395.18966654132, 3.57792496658838, 0.0003,
        d_2.e(years, 246.046045970649, 2.56563400043166, 0.0004,
        d_2.e(years, 162.758934065479, 0.226892802759263, 0.0004,
        d_2.e(years, 178.767093964771, 1.41371669411541, 0.0004,
        d_2.e(years, 406.335339144556, 4.1538836197465, 0.0004,
        d_2.e(years, 165.52528092989, 5.42797397370236, 0.0004,
        d_2.e(years, 73.1886368531302, 4.17133691226645, 0.0005,
        d_2.e(years, 148.096423019475, 4.88692190558412, 0.0005,
        d_2.e(years, 237.666720231824, 0.907571211037051, 0.0006,
        d_2.e(years, 97.576122491247, 3.9095375244673, 0.0006,
        d_2.e(years, 228.615442730981, 5.13126800086333, 0.0007,
        d_2.e(years, 169.717561793181, 5.68977336150151, 0.0008,
        d_2.e(years, 311.902554636151, 1.22173047639603, 0.0008,
        d_2.e(years, 226.520349496887, 0.314159265358979, 0.001,
        d_2.e(years, 334.195470638949, 2.41379035550816, 0.0011,
        d_2.e(years, 84.6722051995521, 2.5865779514556, 0.0012,
        d_2.e(years, 83.9971118448807, 0.670206432765822, 0.0012,
        d_2.e(years, 6.62090651744049, 2.71224165759919, 0.0013,
        d_2.e(years, 78.051647747962, 1.67202542341057, 0.0013,
        d_2.e(years, 5.23528962428219, 3.82576172037157, 0.0014,
        d_2.e(years, 173.904606668715, 0.799360797413403, 0.0015,
        d_2.e(years, 162.048410526992, 3.68439005096003, 0.0015,
        d_2.e(years, 7.33073192422658, 2.3684117949563, 0.0016,
        d_2.e(years, 253.003975566649, 1.74183859349034, 0.0017,
        d_2.e(years, 90.6176692964708, 4.72635161440064, 0.0018,
        d_2.e(years, 143.233586657568, 4.2463860701022, 0.0018, sunLatSeries2))))))))))))))))))))))))))));
    double sunLatResult = (Math.sin(years * 336.290040274267 + 4.08407044966673) * 0.0003 + sunLatSeries3) * 0.017453292519943295;

    // Position from corrected longitude and latitude
    positionVector[1] = Math.sin(sunLatResult) * distance;
    // Only the direction comes from the series; the length is the orbital distance, so
    // positionVector and sunBasePos have equal length and deltaVector records only a change of
    // direction.
    positionVector[2] = Math.cos(sunCorrLon) * (Math.cos(sunLatResult) * distance);
    positionVector[0] = Math.sin(sunCorrLon) * (Math.cos(sunLatResult) * distance);

    deltaVector[0] = positionVector[0] - sunBasePos[0];
    deltaVector[1] = positionVector[1] - sunBasePos[1];
    deltaVector[2] = positionVector[2] - sunBasePos[2];

    // Uses the live julianDays; alternateDays does not apply here.
    timeValue = timeOffsetBase + timeOffsetRate * julianDays;
  }

  // Getter: return scaled delta vector
  public final void getScaledOffset(double[] outArr) {
    // & on booleans evaluates both sides but gives the same result as && here; outArr needs at
    // least three elements and is filled in the same index order as deltaVector.
    if (correctionsEnabled & useSecondary) {
      outArr[0] = deltaVector[0] * scaleAlt;
      outArr[1] = deltaVector[1] * scaleAlt;
      outArr[2] = deltaVector[2] * scaleAlt;
    } else if (correctionsEnabled) {
      outArr[0] = deltaVector[0] * scaleNormal;
      outArr[1] = deltaVector[1] * scaleNormal;
      outArr[2] = deltaVector[2] * scaleNormal;
    } else {
      outArr[0] = deltaVector[0];
      outArr[1] = deltaVector[1];
      outArr[2] = deltaVector[2];
    }
  }

  // Pole latitude: 90 in mode 1, 0 in mode 2, otherwise poleLatitude
  public final double getPoleLatitude() {
    // Any mode other than 0, 1 or 2 also falls back to poleLatitude.
    double limitAngle = poleLatitude;
    switch (modeSelector) {
      case 0: limitAngle = poleLatitude; break;
      case 1: limitAngle = 90.0; break;
      case 2: limitAngle = 0.0; break;
    }
    return limitAngle;
  }

  // Getter: return scaled position vector
  public final void getScaledPosition(double[] outArr) {
    // Same flag logic as getScaledOffset, applied to positionVector; only outArr is written and
    // positionVector keeps its unscaled values.
    if (correctionsEnabled & useSecondary) {
      outArr[0] = positionVector[0] * scaleAlt;
      outArr[1] = positionVector[1] * scaleAlt;
      outArr[2] = positionVector[2] * scaleAlt;
    } else if (correctionsEnabled) {
      outArr[0] = positionVector[0] * scaleNormal;
      outArr[1] = positionVector[1] * scaleNormal;
      outArr[2] = positionVector[2] * scaleNormal;
    } else {
      outArr[0] = positionVector[0];
      outArr[1] = positionVector[1];
      outArr[2] = positionVector[2];
    }
  }

  // Getter: return scaled radius
  public final double getScaledRadius() {
    // Uses the radius scales rather than scaleNormal or scaleAlt: scaleAltBase when both flags are
    // set, scaleBase when only corrections are on.
    if (correctionsEnabled & useSecondary) {
      return radius * scaleAltBase;
    } else if (correctionsEnabled) {
      return radius * scaleBase;
    } else {
      return radius;
    }
  }

  // Setter: set scale factors
  public final void setScales(double normalScale, double altScale, double baseScale, double altBaseScale) {
    // Only stores the factors; the getters read them on each call, so new scales apply without
    // recomputing positions.
    scaleNormal = normalScale;
    scaleAlt = altScale;
    scaleBase = baseScale;
    scaleAltBase = altBaseScale;
  }

  // Setter: freeze/unfreeze and cache current values
  public final void setFrozen(boolean freeze) {
    isFrozen = freeze;
    // Unfreezing keeps the old snapshot but stops using it; freezing before any computeTimes call
    // captures the default 0.0 counts.
    if (freeze) {
      frozenDays = julianDays;
      frozenCenturies = julianCenturies;
      frozenYears = julianYears;
    }
  }

  // Setter: offset terms
  public final void setOffset(double[] offsets) {
    // Reads two entries in degrees; a shorter array throws ArrayIndexOutOfBoundsException and
    // extra entries are ignored.
    offsetA = offsets[0];
    offsetB = offsets[1];
  }

  // Setter: longitude terms
  public final void setLongitudeTerms(double[] terms) {
    // Needs at least three entries; new terms take effect at the next compute call, not in results
    // already stored.
    longitudeBase = terms[0];
    longitudeRate = terms[1];
    longitudeCurve = terms[2];
  }

  // Setter: perigee terms
  public final void setArgumentTerms(double[] terms) {
    // Three entries in degrees: base, per-century rate and per-century-squared curve.
    perigeeBase = terms[0];
    perigeeRate = terms[1];
    perigeeCurve = terms[2];
  }

  // Setter: node terms
  public final void setNodeTerms(double[] terms) {
    // Three entries in degrees: base, per-century rate and per-century-squared curve.
    nodeBase = terms[0];
    nodeRate = terms[1];
    nodeCurve = terms[2];
  }

  // Setter: axis terms
  public final void setAxisTerms(double[] terms) {
    // Two entries, used without unit conversion.
    axisBase = terms[0];
    axisRate = terms[1];
  }

  // Setter: drift terms
  public final void setDriftTerms(double[] terms) {
    // See driftBase for the range the resulting eccentricity must keep.
    driftBase = terms[0];
    driftRate = terms[1];
  }

  // Setter: time offset terms
  public final void setTimeOffset(double[] offsets) {
    // The rate is multiplied by days, not centuries.
    timeOffsetBase = offsets[0];
    timeOffsetRate = offsets[1];
  }

  // Getter: check if corrections enabled
  public static boolean isEnabled() {
    // Reports the static flag shared by all instances.
    return correctionsEnabled;
  }

  // Setup: set default values
  public final void setDefaults() {
    // Sets only ringRadius; every other field keeps its current value.
    ringRadius = 0.000914284;
  }
}
