/*
 * Renders one sky frame per onDrawFrame on the GL thread. Each frame first locks the settings to
 * advance the solar-system model to the simulated time and to take the observer's eye and frames.
 * It then aims at any pending target and builds the camera. Next it clears to a sky colour and
 * draws the background lines, then the bodies from far to near, then the labels and markers.
 * Callers steer it through selectTarget, dragView, setLocation, moveObserver and resetView, whose
 * state the next frame picks up; onSurfaceCreated must run first, as it builds the program, meshes
 * and labels.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.constellation.AppSettings;
import app.constellation.ConstellationLabels;
import app.constellation.ConstellationLoader;
import app.constellation.DiskMesh;
import app.constellation.EarthOrbit;
import app.constellation.ExtraSearchIds;
import app.constellation.RevolvedMesh;
import app.constellation.SatelliteData;
import app.constellation.SkyLabels;
import app.constellation.StarNameLabels;
import app.constellation.TimeController;
import callback.ActivityHolder;
import graphics.LabelSprite;
import render.ShaderLocations;
import util.BufferUtils;

/**
 * Draws the sky seen from the observer's place on the Earth: the Sun, the Moon and the planets at
 * their scaled sizes from the solar-system model, Saturn's ring, and what the settings turn on: the
 * labels, the constellation lines, the grids, the ecliptic, the Milky Way band, the meteor showers'
 * radiants, the comets and the satellites, on a black sky or one lit by the Sun. The view turns by
 * touch, by the rotation sensor when the gyro is on, or to a chosen target.
 */
public final class SkyRenderer implements GLSurfaceView.Renderer {
    /** The bodies' names in SkyLabels' and AppSettings.bodies() order. */
    public static final int[] BODY_NAMES = {R.string.GLSTR_Sun, R.string.GLSTR_Mercury, R.string.GLSTR_Venus,
            R.string.GLSTR_Earth, R.string.GLSTR_Moon, R.string.GLSTR_Mars, R.string.GLSTR_Jupiter, R.string.GLSTR_Io,
            R.string.GLSTR_Europa, R.string.GLSTR_Ganymede, R.string.GLSTR_Callisto, R.string.GLSTR_Saturn,
            R.string.GLSTR_Uranus, R.string.GLSTR_Neptune, R.string.GLSTR_Pluto, R.string.GLSTR_Eris,
            R.string.GLSTR_Makemake, R.string.GLSTR_Haumea, R.string.GLSTR_Ceres, R.string.GLSTR_Pallas,
            R.string.GLSTR_Juno, R.string.GLSTR_Vesta};
    /** The comets' names, in the order of res/raw/comets. */
    public static final int[] COMET_NAMES = {R.string.GLSTR_Halley, R.string.GLSTR_Encke,
            R.string.GLSTR_Churyumov_Gerasimenko, R.string.GLSTR_Swift_Tuttle, R.string.GLSTR_Tempel_Tuttle,
            R.string.GLSTR_Pons_Brooks, R.string.GLSTR_Giacobini_Zinner};
    /**
     * Indices in the bodies order: the Moon and Io to Callisto are offset by Earth's and Jupiter's
     * positions, Earth gets no label, and Saturn gets the ring.
     */
    private static final int EARTH = 3, MOON = 4, JUPITER = 6, IO = 7, CALLISTO = 10, SATURN = 11;
    /** Distance at which the stars and other far objects are drawn. */
    private static final double SKY_DISTANCE = 1000.0;
    /**
     * The start and reset direction: due south (azimuth 180) at 30 degrees altitude.
     */
    private static final double DEFAULT_AZIMUTH = 180.0, DEFAULT_ALTITUDE = 30.0;
    /** The Milky Way band: the galactic north pole and centre (J2000 hours, degrees), and its half width. */
    private static final double GALACTIC_POLE_RA = 12.8567, GALACTIC_POLE_DEC = 27.13;
    /**
     * The band's two edges lie at galactic latitudes of plus and minus this half width.
     */
    private static final double GALACTIC_CENTRE_RA = 17.76, GALACTIC_CENTRE_DEC = -28.94, MILKY_WAY_HALF_WIDTH = 10.0;
    /**
     * Positions go through uMvp; normals go through the upper 3x3 of uModel, for the fragment
     * shader's lighting.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMvp; uniform mat4 uModel;"
            + " attribute vec4 aPosition; attribute vec3 aNormal; attribute vec2 aTexCoord;"
            + " varying vec3 vNormal; varying vec2 vTexCoord;"
            + " void main() { gl_Position = uMvp * aPosition; vNormal = mat3(uModel) * aNormal; vTexCoord = aTexCoord; }";
    /**
     * Unlit draws use uColor. Lit draws mix the material colours by d, the cosine between the
     * normal and uLight, with ambient weighted 0.15 and specular pow(d, uShininess) weighted 0.1,
     * and alpha forced to 1. With texturing on, the texture multiplies the result, so uColor tints
     * labels and pictures.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;"
            + " uniform vec4 uAmbient; uniform vec4 uDiffuse; uniform vec4 uSpecular; uniform float uShininess;"
            + " uniform vec4 uColor; uniform bool uLighting; uniform bool uTextured; uniform sampler2D uTexture;"
            + " uniform vec3 uLight; varying vec3 vNormal; varying vec2 vTexCoord;"
            + " void main() { vec4 c = uColor; if (uLighting) { float d = max(dot(normalize(vNormal), uLight), 0.0);"
            + " c = uAmbient * 0.15 + uDiffuse * d + uSpecular * pow(d, uShininess) * 0.1; c.a = 1.0; }"
            + " if (uTextured) { c = c * texture2D(uTexture, vTexCoord); } gl_FragColor = c; }";

    public final Context context;
    public final AppSettings settings;
    /**
     * Receives the date and zoom line after each frame; while null, no status is sent.
     */
    public ActivityHolder listener;
    /** True once the surface and everything it builds exist. */
    public volatile boolean ready;
    /** View direction with the gyro off, degrees: azimuth from north through east, and altitude. */
    public volatile double viewAzimuth = DEFAULT_AZIMUTH;
    public volatile double viewAltitude = DEFAULT_ALTITUDE;
    /** The view's direction in the scene frame at the last frame. */
    public final double[] forward = new double[3];
    /**
     * When true, the Moon is drawn with low green and blue.
     */
    public boolean lunarEclipse;
    /** Sky positions {right ascension hours, declination degrees} by search category (see selectTarget). */
    public final double[][][] skyPositions = new double[8][][];
    /** Scene positions of the bodies at the last frame, in AppSettings.bodies() order. */
    public final double[][] bodyPositions = new double[BODY_NAMES.length][3];
    /** Scene positions of the comets at the last frame they were drawn. */
    public final double[][] cometPositions = new double[COMET_NAMES.length][3];
    /**
     * -1 means no target is pending; aimAtTarget consumes a target once and sets this back to -1.
     */
    private volatile int targetCategory = -1, targetId;

    /**
     * Uniform locations in the program built by onSurfaceCreated.
     */
    private int mvpHandle, modelHandle, lightHandle, texturedHandle, lightingHandle;
    private final float[] projection = new float[16], view = new float[16], model = new float[16], mvp = new float[16];
    /**
     * Start at 1 so the aspect ratio and pixel size never divide by zero before onSurfaceChanged.
     */
    private int width = 1, height = 1;
    private RevolvedMesh hemisphere;
    private DiskMesh quad, ring;
    private SkyLabels skyLabels;
    private StarNameLabels starNames;
    private ConstellationLoader clipArt;
    /**
     * Resized to the satellite count when it changes; each name's bitmap is made on its first
     * draw.
     */
    private LabelSprite[] satelliteLabels = new LabelSprite[0];
    private final LabelSprite[] meteorLabels = new LabelSprite[ExtraSearchIds.ids.length];
    private final LabelSprite[] cometLabels = new LabelSprite[COMET_NAMES.length];
    /** Each constellation figure's line segments as {ra, dec, ra, dec} (hours, degrees), from res/raw/constellation_lines. */
    private final java.util.List<double[]> constellationSegments = new java.util.ArrayList<>();
    /** The comets' elements, their orbits' semi-major axes in AU. */
    private final SatelliteData[] comets = new SatelliteData[COMET_NAMES.length];
    private final double[] cometAxes = new double[COMET_NAMES.length];
    /** Line vertices of the one draw being built, at SKY_DISTANCE. */
    private float[] lineVertices = new float[3 * 1024];
    /**
     * Vertices added since the last drawLines; drawLines resets it to 0.
     */
    private int lineVertexCount;
    /**
     * Per-frame observer state written in onDrawFrame: the eye position, and east, north and up of
     * the local horizon.
     */
    private final double[] eye = new double[3], east = new double[3], north = new double[3], up = new double[3];
    /**
     * Camera up and right, orthonormal with forward; labels and markers face the screen along
     * them.
     */
    private final double[] screenUp = new double[3], screenRight = new double[3];
    /** The frame viewAzimuth and viewAltitude are taken in (AppSettings.viewFrame). */
    private final double[] viewEast = new double[3], viewNorth = new double[3], viewUp = new double[3];

    /**
     * Only resources are read here, with no GL calls, so the tables exist before the first frame.
     */
    public SkyRenderer(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
        readSkyPositions();
        readConstellationLines();
        readComets();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // The program is bound once and stays bound; every later draw only sets its uniforms and
        // attributes.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);
        ShaderLocations.positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        ShaderLocations.normalHandle = GLES20.glGetAttribLocation(program, "aNormal");
        ShaderLocations.texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        ShaderLocations.ambientColorHandle = GLES20.glGetUniformLocation(program, "uAmbient");
        ShaderLocations.diffuseColorHandle = GLES20.glGetUniformLocation(program, "uDiffuse");
        ShaderLocations.specularColorHandle = GLES20.glGetUniformLocation(program, "uSpecular");
        ShaderLocations.shininessHandle = GLES20.glGetUniformLocation(program, "uShininess");
        ShaderLocations.colorHandle = GLES20.glGetUniformLocation(program, "uColor");
        // Tint and plain colour share the one uColor uniform.
        ShaderLocations.tintColorHandle = ShaderLocations.colorHandle;
        mvpHandle = GLES20.glGetUniformLocation(program, "uMvp");
        modelHandle = GLES20.glGetUniformLocation(program, "uModel");
        lightHandle = GLES20.glGetUniformLocation(program, "uLight");
        texturedHandle = GLES20.glGetUniformLocation(program, "uTextured");
        lightingHandle = GLES20.glGetUniformLocation(program, "uLighting");
        // All three attributes stay enabled by default; drawLines turns off normals and texture
        // coordinates only around its own draw.
        GLES20.glEnableVertexAttribArray(ShaderLocations.positionHandle);
        GLES20.glEnableVertexAttribArray(ShaderLocations.normalHandle);
        GLES20.glEnableVertexAttribArray(ShaderLocations.texCoordHandle);
        // Standard alpha blending, in force wherever GL_BLEND is switched on below.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glClearColor(0f, 0f, 0f, 1f);

        // Meshes and label bitmaps are made on the GL thread once the program exists; each label's
        // texture is uploaded later, in its first LabelSprite.bind.
        hemisphere = new RevolvedMesh(0);
        quad = new DiskMesh();
        ring = new DiskMesh(0);
        skyLabels = new SkyLabels(context);
        starNames = new StarNameLabels(context);
        // The instance is not kept; drawLabels reads ConstellationLabels' static label arrays.
        new ConstellationLabels(context);
        clipArt = new ConstellationLoader(context);
        for (int i = 0; i < meteorLabels.length; i++) {
            meteorLabels[i] = new LabelSprite(context.getString(ExtraSearchIds.ids[i]), 24f, 0xffff9090, SkyLabels.LABEL_COLOR);
        }
        for (int i = 0; i < cometLabels.length; i++) {
            cometLabels[i] = new LabelSprite(context.getString(COMET_NAMES[i]), 24f, 0xff90ff90, SkyLabels.LABEL_COLOR);
        }
        // Set last, once everything onDrawFrame uses exists.
        ready = true;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Clamped for the aspect ratio and the per-pixel size; the viewport takes the sizes as
        // passed.
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // While suspended, the frame returns before any computing or drawing.
        if (settings.suspended) {
            return;
        }
        // Read once for the body model and the status line; comets and satellites read the clock
        // again later in the frame.
        long time = TimeController.getTime();
        // The same lock guards setLocation and moveObserver, so a frame never sees a half-changed
        // place.
        synchronized (settings) {
            settings.computeBodies(time);
            settings.computeViews();
            computeBodyPositions();
            settings.computeObserverPosition(eye, up, 1.001);
            settings.localFrame(east, north, up);
            settings.viewFrame(viewEast, viewNorth, viewUp);
        }
        // The order matters: aiming needs this frame's eye, bodies and view frame, computeView
        // needs the aimed azimuth, and labels come last, with depth testing off, over the bodies.
        aimAtTarget();
        computeView();
        clearSky();
        drawSky();
        drawBodies();
        drawLabels();
        if (listener != null) {
            // Shows seconds only, since parts[6] holds the unused milliseconds; %.0f prints the
            // zoom as whole degrees, so 60.4 shows as "60°".
            int[] parts = new int[7];
            TimeController.toDateParts(parts, time);
            listener.showStatus(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", parts[0], parts[1], parts[2],
                    parts[3], parts[4], parts[5]), String.format(Locale.US, "%.0f\u00b0", settings.zoomLevel));
        }
    }

    /** The "I'm lost" reset: the default direction, and the default zoom when resetZoom. */
    public void resetView(boolean resetZoom) {
        viewAzimuth = DEFAULT_AZIMUTH;
        viewAltitude = DEFAULT_ALTITUDE;
        // A target selected just before the reset is dropped.
        targetCategory = -1;
        if (resetZoom) {
            // Zoom step 4 of settings.zoomLevels; the index and the level are set together so they
            // agree.
            settings.zoomIndex = 4;
            settings.zoomLevel = settings.zoomLevels[4];
        }
    }

    public void setLunarEclipse(boolean on) {
        lunarEclipse = on;
    }

    /** Moves the view to {latitude, longitude}; unless temporary, the observer's home place too. */
    public void setLocation(double[] latLon, boolean temporary) {
        // The current place moves the view; the observer's own place changes only when the move is
        // not temporary.
        synchronized (settings) {
            settings.currentLatitude = latLon[0];
            settings.currentLongitude = latLon[1];
            if (!temporary) {
                settings.observerLatitude = latLon[0];
                settings.observerLongitude = latLon[1];
            }
        }
    }

    /**
     * Turns the view to an object at the next frame. Categories: 0 a solar-system body by its
     * GLSTR string id, 1 a constellation and 6 a constellation by its alternate name (index into
     * the name tables), 2 a star (StarNameLabels index), 3 an asterism, 4 and 5 the other search
     * lists, 7 the solar apex.
     */
    public void selectTarget(int category, int id) {
        // The id is written before the category, and aimAtTarget reads the volatile category
        // first, so once it sees the new category it also sees the new id.
        targetId = id;
        targetCategory = category;
    }

    /** Turns the view by degrees of azimuth and altitude (a drag). */
    public void dragView(double azimuthDegrees, double altitudeDegrees) {
        // Dragging right lowers the azimuth. The +360 keeps a small negative result positive,
        // since % keeps the sign: 10 - 15 gives (355) % 360 = 355. The altitude is clamped to
        // -90..90.
        viewAzimuth = (viewAzimuth - azimuthDegrees + 360.0) % 360.0;
        viewAltitude = Math.max(-90.0, Math.min(90.0, viewAltitude + altitudeDegrees));
    }

    /** Moves the current place along the Earth's surface by degrees of arc toward the view's azimuth. */
    public void moveObserver(double degrees) {
        synchronized (settings) {
            double lat = Math.toRadians(settings.currentLatitude), az = Math.toRadians(viewAzimuth);
            double step = Math.toRadians(degrees);
            // This is a great-circle step from the current latitude along the bearing az. For
            // example, latitude 0, azimuth 0 and a 10-degree step give latitude 10 and a dLon of
            // atan2(0, ...) = 0.
            double newLat = Math.asin(Math.sin(lat) * Math.cos(step) + Math.cos(lat) * Math.sin(step) * Math.cos(az));
            double dLon = Math.atan2(Math.sin(az) * Math.sin(step) * Math.cos(lat),
                    Math.cos(step) - Math.sin(lat) * Math.sin(newLat));
            settings.currentLatitude = Math.toDegrees(newLat);
            // Wraps the longitude into -180..180: 179 + 2 gives (181 + 540) % 360 - 180 = -179.
            settings.currentLongitude = (settings.currentLongitude + Math.toDegrees(dLon) + 540.0) % 360.0 - 180.0;
        }
    }

    private void computeBodyPositions() {
        // Every position is filled before the offsets below, which read Earth's and Jupiter's
        // filled entries.
        EarthOrbit[] bodies = settings.bodies();
        for (int i = 0; i < bodies.length; i++) {
            bodies[i].getScaledPosition(bodyPositions[i]);
        }
        // The Moon's and the Galilean moons' series are relative to their planets.
        add(bodyPositions[MOON], bodyPositions[EARTH]);
        for (int i = IO; i <= CALLISTO; i++) {
            add(bodyPositions[i], bodyPositions[JUPITER]);
        }
    }

    private void aimAtTarget() {
        int category = targetCategory;
        if (category < 0) {
            return;
        }
        // Consumed here, so the view turns once and then follows drags again.
        targetCategory = -1;
        double[] direction = new double[3];
        // Body targets are matched by string resource id. If none matches, direction stays zero,
        // normalize leaves it as it is, and the view turns to azimuth 0, altitude 0.
        if (category == 0) {
            for (int i = 0; i < BODY_NAMES.length; i++) {
                if (BODY_NAMES[i] == targetId) {
                    for (int k = 0; k < 3; k++) {
                        direction[k] = bodyPositions[i][k] - eye[k];
                    }
                }
            }
        } else {
            // Category 6 reuses the constellation rows with the same index; category 7 has a
            // single row, so its id is ignored.
            double[] position = skyPositions[category == 6 ? 1 : category][category == 7 ? 0 : targetId];
            settings.direction(direction, position[0], position[1]);
        }
        normalize(direction);
        // The azimuth is measured from viewNorth toward viewEast and wrapped to 0..360; the asin
        // argument is clamped against rounding just past ±1.
        viewAzimuth = (Math.toDegrees(Math.atan2(dot(direction, viewEast), dot(direction, viewNorth))) + 360.0) % 360.0;
        viewAltitude = Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, dot(direction, viewUp)))));
    }

    /** Sets forward and the view matrix from the gyro's output matrix or the view's azimuth and altitude. */
    private void computeView() {
        double[] enuForward, enuUp;
        // With the gyro on and a sensor present, elements 2, 6 and 10 of the sensor matrix,
        // negated, give forward, and elements 1, 5 and 9 give up, as east, north and up
        // components.
        if (settings.gyroEnabled && settings.rotationSensor != null) {
            float[] r = settings.rotationSensor.outputMatrix;
            enuForward = new double[]{-r[2], -r[6], -r[10]};
            enuUp = new double[]{r[1], r[5], r[9]};
        } else {
            double az = Math.toRadians(viewAzimuth), alt = Math.toRadians(viewAltitude);
            // For example, azimuth 180 and altitude 30 give forward (0, -0.866, 0.5), south and
            // raised, and up (0, 0.5, 0.866). Up is forward's derivative by altitude, so the two
            // are perpendicular.
            enuForward = new double[]{Math.cos(alt) * Math.sin(az), Math.cos(alt) * Math.cos(az), Math.sin(alt)};
            enuUp = new double[]{-Math.sin(alt) * Math.sin(az), -Math.sin(alt) * Math.cos(az), Math.cos(alt)};
        }
        for (int k = 0; k < 3; k++) {
            // Turns the east-north-up components into scene directions through the view frame's
            // axes.
            forward[k] = enuForward[0] * viewEast[k] + enuForward[1] * viewNorth[k] + enuForward[2] * viewUp[k];
            screenUp[k] = enuUp[0] * viewEast[k] + enuUp[1] * viewNorth[k] + enuUp[2] * viewUp[k];
        }
        normalize(forward);
        // Right and up are rebuilt from forward, so the three are orthonormal even if the inputs
        // were not exactly perpendicular.
        cross(screenRight, forward, screenUp);
        normalize(screenRight);
        cross(screenUp, screenRight, forward);
        // The camera sits at the origin: everything is drawn relative to the eye.
        Matrix.setLookAtM(view, 0, 0f, 0f, 0f, (float) forward[0], (float) forward[1], (float) forward[2],
                (float) screenUp[0], (float) screenUp[1], (float) screenUp[2]);
    }

    /** The background: black, or with the bright sky on, night to twilight to day blue by the Sun's altitude. */
    private void clearSky() {
        float day = 0f;
        if (settings.brightSkyEnabled) {
            double[] toSun = new double[3];
            for (int k = 0; k < 3; k++) {
                // The Sun is body 0; its direction from the eye is measured against the local up.
                toSun[k] = bodyPositions[0][k] - eye[k];
            }
            normalize(toSun);
            double sunAltitude = Math.toDegrees(Math.asin(dot(toSun, up)));
            // A Sun altitude of -18 degrees or lower gives 0 (black), and +6 or higher gives 1.
            // For example, -6 gives 12 / 24 = 0.5 and a clear colour of (0.125, 0.225, 0.425).
            day = (float) Math.max(0.0, Math.min(1.0, (sunAltitude + 18.0) / 24.0));
        }
        GLES20.glClearColor(0.25f * day, 0.45f * day, 0.85f * day, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /** What lies behind the bodies: the Milky Way band, the ecliptic, the grids and the constellation lines. */
    private void drawSky() {
        // Every line here lies at SKY_DISTANCE from the eye, inside the 1 to 4000 depth range.
        Matrix.perspectiveM(projection, 0, settings.zoomLevel, width / (float) height, 1f, (float) (SKY_DISTANCE * 4));
        Matrix.setIdentityM(model, 0);
        uploadMatrices();
        // Depth testing is off: the lines are painted in order over the cleared sky and under the
        // bodies drawn next.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glUniform1i(lightingHandle, 0);
        GLES20.glUniform1i(texturedHandle, 0);
        double[] a = new double[3], b = new double[3];
        if (settings.galaxyMode != 0) {
            double[] pole = new double[3], centre = new double[3], side = new double[3];
            settings.direction(pole, GALACTIC_POLE_RA, GALACTIC_POLE_DEC);
            settings.direction(centre, GALACTIC_CENTRE_RA, GALACTIC_CENTRE_DEC);
            // Removes the centre's part along the pole, so centre and side span the galactic plane
            // exactly.
            double along = dot(centre, pole);
            for (int k = 0; k < 3; k++) {
                centre[k] -= along * pole[k];
            }
            normalize(centre);
            cross(side, pole, centre);
            double w = Math.toRadians(MILKY_WAY_HALF_WIDTH);
            // 73 steps of 5 degrees close the loop at 360, and each step adds an upper and a lower
            // edge vertex, which the strip joins into triangles. cos(w) in the plane plus ±sin(w)
            // along the pole puts each edge exactly w from the plane.
            for (int step = 0; step <= 72; step++) {
                double t = Math.toRadians(step * 5.0);
                for (int k = 0; k < 3; k++) {
                    a[k] = Math.cos(w) * (Math.cos(t) * centre[k] + Math.sin(t) * side[k]);
                }
                addVertex(a, pole, Math.sin(w));
                addVertex(a, pole, -Math.sin(w));
            }
            // Mode 1 is faint (alpha 0.12); any other non-zero mode draws at 0.3.
            drawLines(GLES20.GL_TRIANGLE_STRIP, 0.6f, 0.65f, 0.8f, settings.galaxyMode == 1 ? 0.12f : 0.3f);
        }
        if (settings.showEcliptic) {
            // the scene frame is ecliptic: the ecliptic is its y = 0 circle
            for (int step = 0; step < 72; step++) {
                double t = Math.toRadians(step * 5.0), u = Math.toRadians(step * 5.0 + 5.0);
                addSegment(new double[]{Math.sin(t), 0.0, Math.cos(t)}, new double[]{Math.sin(u), 0.0, Math.cos(u)});
            }
            drawLines(GLES20.GL_LINES, 1f, 0.8f, 0.2f, 0.8f);
        }
        if (settings.showGrid) {
            // Altitude circles every 10 degrees from -80 to 80, each made of 72 five-degree
            // segments in the local horizon frame.
            for (int i = -8; i <= 8; i++) {
                for (int step = 0; step < 72; step++) {
                    addSegment(horizontal(a, step * 5.0, i * 10.0), horizontal(b, step * 5.0 + 5.0, i * 10.0));
                }
            }
            // 36 azimuth lines, one every 10 degrees, running from altitude -90 to 90 in 5-degree
            // steps. The grid totals 17*72*2 + 36*36*2 = 5040 vertices, so on its first frame the
            // buffer doubles from 1024 to 8192 vertices.
            for (int i = 0; i < 36; i++) {
                for (int step = -18; step < 18; step++) {
                    addSegment(horizontal(a, i * 10.0, step * 5.0), horizontal(b, i * 10.0, step * 5.0 + 5.0));
                }
            }
            drawLines(GLES20.GL_LINES, 0.3f, 0.8f, 0.3f, 0.6f);
        }
        if (settings.equatorialGridMode > 0) {
            // mode 1: the hour circles and the equator, as its hour labels; mode 2 adds the declination circles
            for (int i = 0; i < 12; i++) {
                for (int step = -18; step < 18; step++) {
                    settings.direction(a, i * 2.0, step * 5.0);
                    settings.direction(b, i * 2.0, step * 5.0 + 5.0);
                    addSegment(a, b);
                }
            }
            // Mode 1 leaves circles at 0, so the loop draws only the equator (i = 0); mode 2 draws
            // declinations -80 to 80 every 10 degrees.
            int circles = settings.equatorialGridMode == 2 ? 8 : 0;
            for (int i = -circles; i <= circles; i++) {
                for (int step = 0; step < 72; step++) {
                    // 72 steps of a third of an hour (5 degrees each) go round the full 24 hours.
                    settings.direction(a, step / 3.0, i * 10.0);
                    settings.direction(b, (step + 1) / 3.0, i * 10.0);
                    addSegment(a, b);
                }
            }
            drawLines(GLES20.GL_LINES, 0.2f, 0.7f, 0.8f, 0.5f);
        }
        if (settings.constellationLinesEnabled) {
            for (double[] segment : constellationSegments) {
                settings.direction(a, segment[0], segment[1]);
                settings.direction(b, segment[2], segment[3]);
                addSegment(a, b);
            }
            drawLines(GLES20.GL_LINES, 0.6f, 0.7f, 1f, 0.7f);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void addSegment(double[] from, double[] to) {
        // With scale 0, addVertex places the point itself, and its second argument has no effect.
        addVertex(from, from, 0.0);
        addVertex(to, to, 0.0);
    }

    /** Adds the direction of v + scale * w at SKY_DISTANCE to the line being built. */
    private void addVertex(double[] v, double[] w, double scale) {
        // Doubles before overflowing; the grown buffer is kept for later frames.
        if (lineVertexCount * 3 + 3 > lineVertices.length) {
            lineVertices = java.util.Arrays.copyOf(lineVertices, lineVertices.length * 2);
        }
        double[] d = {v[0] + scale * w[0], v[1] + scale * w[1], v[2] + scale * w[2]};
        // Normalised, so every vertex lies exactly SKY_DISTANCE from the eye, whatever the input's
        // length.
        normalize(d);
        for (int k = 0; k < 3; k++) {
            lineVertices[lineVertexCount * 3 + k] = (float) (d[k] * SKY_DISTANCE);
        }
        lineVertexCount++;
    }

    /** Draws the vertices built so far as lines (or a strip) of one colour, and starts a new set. */
    private void drawLines(int mode, float red, float green, float blue, float alpha) {
        // Line vertices carry positions only, so the normal and texture attributes are off for
        // this draw and come back on afterwards for the meshes.
        GLES20.glDisableVertexAttribArray(ShaderLocations.normalHandle);
        GLES20.glDisableVertexAttribArray(ShaderLocations.texCoordHandle);
        GLES20.glUniform4f(ShaderLocations.colorHandle, red, green, blue, alpha);
        GLES20.glVertexAttribPointer(ShaderLocations.positionHandle, 3, GLES20.GL_FLOAT, false, 0,
                BufferUtils.toFloatBuffer(java.util.Arrays.copyOf(lineVertices, lineVertexCount * 3)));
        GLES20.glDrawArrays(mode, 0, lineVertexCount);
        GLES20.glEnableVertexAttribArray(ShaderLocations.normalHandle);
        GLES20.glEnableVertexAttribArray(ShaderLocations.texCoordHandle);
        // Resetting the count means each group of add calls needs its own drawLines.
        lineVertexCount = 0;
    }

    private void drawBodies() {
        EarthOrbit[] bodies = settings.bodies();
        Integer[] order = new Integer[bodies.length];
        double[] distance = new double[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            order[i] = i;
            distance[i] = Math.sqrt(squaredDistance(bodyPositions[i], eye));
        }
        // Comparing b's distance to a's sorts by decreasing distance.
        java.util.Arrays.sort(order, (a, b) -> Double.compare(distance[b], distance[a]));
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glUniform1i(texturedHandle, 0);
        for (int i : order) {
            double radius = bodies[i].getScaledRadius();
            // each body gets its own depth range around it, far bodies first
            float near = (float) Math.max(distance[i] - 2.0 * radius, distance[i] * 1e-4);
            // When the eye is within 2 radii of the centre, distance - 2r is not positive, and
            // near falls back to distance / 10000.
            Matrix.perspectiveM(projection, 0, settings.zoomLevel, width / (float) height, near,
                    (float) (distance[i] + 2.0 * radius));
            // Depth is cleared per body, so the depth test only sorts a body against its own
            // hemispheres and ring; the order above handles overlaps between bodies.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
            // The Sun (body 0) is drawn unlit.
            ShaderLocations.lightingEnabled = i != 0;
            GLES20.glUniform1i(lightingHandle, i != 0 ? 1 : 0);
            // The light points from the body toward the scene origin, where this code takes the
            // Sun to be.
            double[] toSun = {-bodyPositions[i][0], -bodyPositions[i][1], -bodyPositions[i][2]};
            normalize(toSun);
            GLES20.glUniform3f(lightHandle, (float) toSun[0], (float) toSun[1], (float) toSun[2]);
            // An eclipsed Moon gets green 0.25 and blue 0.15 instead of 0.9; the Sun gets blue
            // 0.3.
            float green = i == MOON && lunarEclipse ? 0.25f : 0.9f;
            float blue = i == MOON && lunarEclipse ? 0.15f : (i == 0 ? 0.3f : 0.9f);
            // two hemispheres: the mesh's +y half, then the same turned over
            for (int half = 0; half < 2; half++) {
                // For the second half the axis is (0, -1, 0). y × axis is then zero, so setModel
                // turns 180 degrees about x and flips the hemisphere.
                setModel(bodyPositions[i], radius, half == 0 ? null : new double[]{0, -1, 0});
                hemisphere.draw(green, blue);
            }
            if (i == SATURN) {
                double bPole = Math.toRadians(bodies[i].poleLatitude), lPole = Math.toRadians(bodies[i].poleLongitude);
                // The pole from ecliptic latitude and longitude, with y as the ecliptic pole, as
                // for the ecliptic circle in drawSky.
                double[] pole = {Math.cos(bPole) * Math.sin(lPole), Math.sin(bPole), Math.cos(bPole) * Math.cos(lPole)};
                // The ring's own radius over the body's radius, times the drawn radius: a ring
                // twice the body's radius is drawn at twice the body's drawn size.
                setModel(bodyPositions[i], bodies[i].ringRadius * radius / bodies[i].radius, pole);
                GLES20.glEnable(GLES20.GL_BLEND);
                ring.draw(0.8f, 0.75f, 0.6f, 0.8f, 1f);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
    }

    private void drawLabels() {
        // Back to the sky's projection after the per-body ones set in drawBodies.
        Matrix.perspectiveM(projection, 0, settings.zoomLevel, width / (float) height, 1f, (float) (SKY_DISTANCE * 4));
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glUniform1i(lightingHandle, 0);
        GLES20.glUniform1i(texturedHandle, 1);
        ShaderLocations.lightingEnabled = false;
        double[] direction = new double[3];
        if (settings.skyGuideEnabled) {
            LabelSprite[] labels = {skyLabels.sunLabel, skyLabels.mercuryLabel, skyLabels.venusLabel, skyLabels.earthLabel,
                    skyLabels.moonLabel, skyLabels.marsLabel, skyLabels.jupiterLabel, skyLabels.ioLabel,
                    skyLabels.europaLabel, skyLabels.ganymedeLabel, skyLabels.callistoLabel, skyLabels.saturnLabel,
                    skyLabels.uranusLabel, skyLabels.neptuneLabel, skyLabels.plutoLabel, skyLabels.erisLabel,
                    skyLabels.makemakeLabel, skyLabels.haumeaLabel, skyLabels.ceresLabel, skyLabels.pallasLabel,
                    skyLabels.junoLabel, skyLabels.vestaLabel};
            for (int i = 0; i < labels.length; i++) {
                // The observer stands on Earth, so Earth's label is skipped.
                if (i == EARTH) {
                    continue;
                }
                for (int k = 0; k < 3; k++) {
                    direction[k] = bodyPositions[i][k] - eye[k];
                }
                drawLabel(labels[i], direction);
            }
        }
        if (settings.showGrid) {
            LabelSprite[] compass = {skyLabels.northLabel, skyLabels.northeastLabel, skyLabels.eastLabel,
                    skyLabels.southeastLabel, skyLabels.southLabel, skyLabels.southwestLabel, skyLabels.westLabel,
                    skyLabels.northwestLabel};
            for (int i = 0; i < compass.length; i++) {
                // Compass points every 45 degrees, 2 degrees above the horizon; the azimuth
                // labels, every 10 degrees, sit 2 degrees below it.
                drawLabel(compass[i], horizontal(direction, i * 45.0, 2.0));
            }
            drawLabel(skyLabels.zenithLabel, horizontal(direction, 0.0, 90.0));
            for (int i = 0; i < skyLabels.azimuthLabels.length; i++) {
                drawLabel(skyLabels.azimuthLabels[i], horizontal(direction, i * 10.0, -2.0));
            }
            for (int i = 0; i < skyLabels.degreeLabels.length; i++) {
                // Altitude labels follow the view's azimuth at (i - 8) * 10 degrees: index 0 is at
                // -80 and index 8 on the horizon.
                drawLabel(skyLabels.degreeLabels[i], horizontal(direction, viewAzimuth, (i - 8) * 10.0));
            }
        }
        if (settings.equatorialGridMode > 0) {
            for (int i = 0; i < skyLabels.hourLabels.length; i++) {
                // Hour labels sit on the equator every 2 hours; in mode 2 the declination labels
                // run along right ascension 0.
                settings.direction(direction, i * 2.0, 0.0);
                drawLabel(skyLabels.hourLabels[i], direction);
            }
            if (settings.equatorialGridMode == 2) {
                for (int i = 0; i < skyLabels.degreeLabels.length; i++) {
                    settings.direction(direction, 0.0, (i - 8) * 10.0);
                    drawLabel(skyLabels.degreeLabels[i], direction);
                }
            }
        }
        if (settings.clipArtVisible != 0) {
            for (int i = 0; i < clipArt.constellationIcons.length; i++) {
                float[] row = ConstellationLoader.starCoordinates[i];
                settings.toScene(direction, clipArt.cartesianPositions[i]);
                // row[3] gives the picture's size, row[2] its angle from celestial north and
                // row[4] its opacity, which is scaled by the clip-art setting and capped at 1 in
                // drawPicture.
                drawPicture(clipArt.constellationIcons[i], direction, row[3], row[2], row[4] * settings.clipArtVisible);
            }
        }
        int namesMode = settings.constellationNamesMode;
        if (namesMode >= 0) {
            // Modes 0 and 1 pick their own tables, and any higher mode picks the third; a negative
            // mode hides the names.
            LabelSprite[] names = namesMode == 0 ? ConstellationLabels.constellationLabels
                    : namesMode == 1 ? ConstellationLabels.lConstellationLabels : ConstellationLabels.l2ConstellationLabels;
            for (int i = 0; i < names.length; i++) {
                settings.direction(direction, skyPositions[1][i][0], skyPositions[1][i][1]);
                drawLabel(names[i], direction);
            }
        }
        if (settings.constellationLinesEnabled) {
            // Asterism labels show along with the constellation lines, not under a setting of
            // their own.
            for (int i = 0; i < ConstellationLabels.asterismLabels.length; i++) {
                settings.direction(direction, skyPositions[3][i][0], skyPositions[3][i][1]);
                drawLabel(ConstellationLabels.asterismLabels[i], direction);
            }
        }
        if (settings.starNamesEnabled) {
            for (int i = 0; i < starNames.starLabels.length; i++) {
                settings.direction(direction, skyPositions[2][i][0], skyPositions[2][i][1]);
                drawLabel(starNames.starLabels[i], direction);
            }
        }
        if (settings.meteorShowerEnabled) {
            for (int i = 0; i < meteorLabels.length; i++) {
                settings.direction(direction, skyPositions[5][i][0], skyPositions[5][i][1]);
                drawMarker(direction, meteorLabels[i], new float[]{1f, 0.5f, 0.5f, 1f});
            }
        }
        if (settings.showComets) {
            // Julian-date milliseconds divided by 86,400,000 give the Julian day.
            double julianDay = TimeController.getTime() / 8.64E7;
            for (int i = 0; i < comets.length; i++) {
                comets[i].computePosition(cometPositions[i], julianDay);
                // The ratio of the comet's real axis to SatelliteData's own semiMajorAxis rescales
                // the solved point to the comet's orbit.
                double scale = cometAxes[i] / comets[i].semiMajorAxis();
                for (int k = 0; k < 3; k++) {
                    cometPositions[i][k] *= scale;
                    direction[k] = cometPositions[i][k] - eye[k];
                }
                drawMarker(direction, cometLabels[i], new float[]{0.5f, 1f, 0.5f, 1f});
            }
        }
        if (settings.satelliteMode != 0) {
            drawSatellites(direction);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /** Each satellite with elements: a marker at its place and its name beside it. */
    private void drawSatellites(double[] direction) {
        SatelliteData[] satellites = settings.satelliteDownloader.satellites;
        // A changed satellite count replaces the array, so every name's bitmap is made again.
        if (satelliteLabels.length != satellites.length) {
            satelliteLabels = new LabelSprite[satellites.length];
        }
        // Satellites are placed around the Earth at its drawn size.
        double earthRadius = settings.solarSystem.earth.getScaledRadius();
        double[] center = bodyPositions[EARTH], equatorial = new double[3], scene = new double[3];
        for (int i = 0; i < satellites.length; i++) {
            SatelliteData satellite = satellites[i];
            // Mode 0 means no elements yet; onElements sets 1.
            if (satellite.mode == 0) {
                continue;
            }
            satellite.computePosition(equatorial, TimeController.getTime() / 8.64E7);
            settings.toScene(scene, equatorial);
            for (int k = 0; k < 3; k++) {
                // Kilometres from Earth's centre become drawn Earth radii, so a point
                // EARTH_RADIUS_KM away lands on the drawn surface. The point is then offset by
                // Earth's position and taken from the eye.
                direction[k] = center[k] + scene[k] / SatelliteData.EARTH_RADIUS_KM * earthRadius - eye[k];
            }
            if (satelliteLabels[i] == null) {
                // Made once per slot, from the name the slot has at its first draw.
                satelliteLabels[i] = new LabelSprite(satellite.name, 20f, Color.YELLOW, SkyLabels.LABEL_COLOR);
            }
            drawMarker(direction, satelliteLabels[i], new float[]{1f, 1f, 0f, 1f});
        }
    }

    /** A marker of the colour at the direction, and its label there. */
    private void drawMarker(double[] direction, LabelSprite label, float[] color) {
        GLES20.glUniform1i(texturedHandle, 0);
        // An untextured square 0.006 of SKY_DISTANCE high (6 units), with texturing switched back
        // on for the label.
        drawSprite(null, direction, 0.006, 1f, 0f, color);
        GLES20.glUniform1i(texturedHandle, 1);
        drawLabel(label, direction);
    }

    /** The scene direction of a horizontal position (degrees). */
    private double[] horizontal(double[] out, double azimuth, double altitude) {
        double az = Math.toRadians(azimuth), alt = Math.toRadians(altitude);
        // The azimuth counts from north through east: 0 is north and 90 is east.
        for (int k = 0; k < 3; k++) {
            out[k] = Math.cos(alt) * (Math.sin(az) * east[k] + Math.cos(az) * north[k]) + Math.sin(alt) * up[k];
        }
        return out;
    }

    /** A label at its bitmap's pixel size, upright on the screen. */
    private void drawLabel(LabelSprite label, double[] direction) {
        // This is the height of one screen pixel per unit of distance. With zoom 60 and height
        // 1000 it is 2 tan 30 / 1000 = 0.00115, so a 24-pixel label gets size 0.0277, about 28
        // units at SKY_DISTANCE.
        double pixel = 2.0 * Math.tan(Math.toRadians(settings.zoomLevel) / 2.0) / height;
        drawSprite(label, direction, label.bitmap.getHeight() * pixel, label.aspect(), 0f, new float[]{1f, 1f, 1f, 1f});
    }

    /** A picture spanning sizeDegrees, turned by angleDegrees from the celestial north. */
    private void drawPicture(LabelSprite picture, double[] direction, float sizeDegrees, float angleDegrees, float alpha) {
        // decodeResource can yield null, in which case nothing is drawn.
        if (picture.bitmap == null) {
            return;
        }
        // The height over distance is 2 tan(size), so the half height subtends sizeDegrees.
        drawSprite(picture, direction, 2.0 * Math.tan(Math.toRadians(sizeDegrees)), picture.aspect(), angleDegrees,
                new float[]{1f, 1f, 1f, Math.min(1f, alpha)});
    }

    /** A quad facing the eye at SKY_DISTANCE in the given direction; size is its height over the distance. */
    private void drawSprite(LabelSprite sprite, double[] direction, double size, float aspect, float angleDegrees, float[] tint) {
        double[] d = direction.clone();
        normalize(d);
        // A sprite is skipped when it lies more than zoomLevel degrees off forward, the full
        // vertical field rather than half. At zoom 60, anything with a cosine below 0.5 is
        // dropped.
        if (dot(d, forward) < Math.cos(Math.toRadians(settings.zoomLevel))) {
            return;
        }
        double[] spriteUp = screenUp.clone(), spriteRight = screenRight.clone();
        if (angleDegrees != 0f) {
            // Local celestial north is the pole direction with its part along d removed. side = d
            // × pole is perpendicular to both, and the two are turned by the angle.
            double[] pole = new double[3];
            settings.direction(pole, 0.0, 90.0);
            double along = dot(pole, d);
            for (int k = 0; k < 3; k++) {
                pole[k] -= along * d[k];
            }
            normalize(pole);
            double[] side = new double[3];
            cross(side, d, pole);
            double a = Math.toRadians(angleDegrees);
            for (int k = 0; k < 3; k++) {
                spriteUp[k] = Math.cos(a) * pole[k] + Math.sin(a) * side[k];
                spriteRight[k] = Math.cos(a) * side[k] - Math.sin(a) * pole[k];
            }
        }
        double h = size * SKY_DISTANCE, w = h * aspect;
        // These are column-major columns: the scaled right and up span the quad, -d is its z axis,
        // and the last column places it SKY_DISTANCE along d.
        for (int k = 0; k < 3; k++) {
            model[k] = (float) (spriteRight[k] * w);
            model[4 + k] = (float) (spriteUp[k] * h);
            model[8 + k] = (float) -d[k];
            model[12 + k] = (float) (d[k] * SKY_DISTANCE);
        }
        // A zero bottom row with 1 in the corner keeps the matrix affine.
        model[3] = model[7] = model[11] = 0f;
        model[15] = 1f;
        uploadMatrices();
        if (sprite != null) {
            // The first bind also uploads the bitmap as the texture.
            sprite.bind();
        }
        quad.draw(tint[0], tint[1], tint[2], tint[3], 1f);
    }

    /** Model matrix: at the position relative to the eye, scaled, with the mesh's +y turned to axis. */
    private void setModel(double[] position, double scale, double[] axis) {
        Matrix.setIdentityM(model, 0);
        // Placed relative to the eye, as every draw in this class is.
        Matrix.translateM(model, 0, (float) (position[0] - eye[0]), (float) (position[1] - eye[1]), (float) (position[2] - eye[2]));
        if (axis != null) {
            double[] y = {0, 1, 0}, turn = new double[3];
            cross(turn, y, axis);
            // The turn from +y to the axis: angle = atan2(|y × axis|, y · axis).
            double angle = Math.toDegrees(Math.atan2(Math.sqrt(dot(turn, turn)), dot(y, axis)));
            // An axis along ±y leaves no cross product, so x is used instead, giving a turn of 0
            // or 180 degrees.
            if (dot(turn, turn) < 1e-12) {
                turn = new double[]{1, 0, 0};
            }
            Matrix.rotateM(model, 0, (float) angle, (float) turn[0], (float) turn[1], (float) turn[2]);
        }
        // Applied last to the matrix, so vertices are scaled first, then turned, then moved.
        Matrix.scaleM(model, 0, (float) scale, (float) scale, (float) scale);
        uploadMatrices();
    }

    private void uploadMatrices() {
        Matrix.multiplyMM(mvp, 0, view, 0, model, 0);
        // mvp = projection * view * model; the clone keeps multiplyMM from reading the array it is
        // writing.
        Matrix.multiplyMM(mvp, 0, projection, 0, mvp.clone(), 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(modelHandle, 1, false, model, 0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Reads res/raw/constellation_lines: an abbreviation, then a figure's stars as "ra_hours dec_degrees" pairs. */
    private void readConstellationLines() {
        for (String[] fields : readRaw(R.raw.constellation_lines)) {
            // Consecutive star pairs chain into segments, fields 1-4 then 3-6, so n stars give n -
            // 1 segments; a line with one star adds none.
            for (int i = 1; i + 3 < fields.length; i += 2) {
                constellationSegments.add(new double[]{Double.parseDouble(fields[i]), Double.parseDouble(fields[i + 1]),
                        Double.parseDouble(fields[i + 2]), Double.parseDouble(fields[i + 3])});
            }
        }
    }

    /**
     * Reads res/raw/comets (name, perihelion Julian day, perihelion distance, eccentricity, inclination,
     * argument of perihelion, node): each comet's orbit is solved as SatelliteData solves a satellite's,
     * mean anomaly 0 at perihelion, its result scaled from the satellite's orbit size to the comet's.
     */
    private void readComets() {
        java.util.List<String[]> rows = readRaw(R.raw.comets);
        for (int i = 0; i < comets.length; i++) {
            // Rows are taken by position, so the file needs at least COMET_NAMES.length
            // uncommented rows in name order.
            String[] fields = rows.get(i);
            SatelliteData comet = comets[i] = new SatelliteData();
            double q = Double.parseDouble(fields[2]);
            comet.eccentricity = Double.parseDouble(fields[3]);
            // The semi-major axis comes from the perihelion distance: q 0.5 and e 0.9 give 0.5 /
            // 0.1 = 5 AU.
            cometAxes[i] = q / (1.0 - comet.eccentricity);
            comet.epochJulianDay = Double.parseDouble(fields[1]);
            comet.inclination = Double.parseDouble(fields[4]);
            comet.argPerigee = Double.parseDouble(fields[5]);
            // The node field holds the comet's ascending node.
            comet.rightAscension = Double.parseDouble(fields[6]);
            // Gauss's constant: the mean motion of an orbit of one AU, in degrees per day
            comet.meanMotion = 0.9856076686 / Math.pow(cometAxes[i], 1.5) / 360.0;
        }
    }

    /** The lines of a raw text resource, split at white space, without the "#" comment lines. */
    private java.util.List<String[]> readRaw(int id) {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(id), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Only a "#" in the first column marks a comment, since trimming happens
                // afterwards.
                if (!line.startsWith("#")) {
                    // A blank line becomes a row of one empty field.
                    rows.add(line.trim().split("\\s+"));
                }
            }
        } catch (IOException e) {
            // A read failure stops construction with the resource's name.
            throw new IllegalStateException(context.getResources().getResourceEntryName(id), e);
        }
        return rows;
    }

    /** Reads res/raw/sky_positions: "kind index ra_hours dec_degrees name" lines. */
    private void readSkyPositions() {
        // Index 0 is empty, so a blank row's empty field matches 0 and is skipped. Index 6 is also
        // empty, and since indexOf returns the first match, category 6 is never filled;
        // aimAtTarget reads row 1 for it. "apex" has a single slot.
        String[] kinds = {"", "const", "star", "aster", "other", "extra", "", "apex"};
        int[] sizes = {0, ConstellationLabels.constellationNameIds.length, StarNameLabels.nameResIds.length,
                ConstellationLabels.asterismNameIds.length, app.constellation.OtherSearchIds.ids.length,
                app.constellation.ExtraSearchIds.ids.length, 0, 1};
        for (int i = 0; i < sizes.length; i++) {
            skyPositions[i] = new double[sizes[i]][];
        }
        for (String[] fields : readRaw(R.raw.sky_positions)) {
            int category = java.util.Arrays.asList(kinds).indexOf(fields[0]);
            // Rows of unknown kind give -1 and are skipped, and an index past a table's size
            // throws. Entries absent from the file stay null.
            if (category > 0) {
                skyPositions[category][Integer.parseInt(fields[1])] =
                        new double[]{Double.parseDouble(fields[2]), Double.parseDouble(fields[3])};
            }
        }
    }

    private static void add(double[] a, double[] b) {
        for (int k = 0; k < 3; k++) {
            a[k] += b[k];
        }
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static void cross(double[] out, double[] a, double[] b) {
        // Computed into locals first, so out may be the same array as a or b.
        double x = a[1] * b[2] - a[2] * b[1], y = a[2] * b[0] - a[0] * b[2], z = a[0] * b[1] - a[1] * b[0];
        out[0] = x;
        out[1] = y;
        out[2] = z;
    }

    private static void normalize(double[] v) {
        double length = Math.sqrt(dot(v, v));
        // A zero vector is left as it is.
        if (length > 0) {
            for (int k = 0; k < 3; k++) {
                v[k] /= length;
            }
        }
    }

    private static double squaredDistance(double[] a, double[] b) {
        double dx = a[0] - b[0], dy = a[1] - b[1], dz = a[2] - b[2];
        return dx * dx + dy * dy + dz * dz;
    }
}
