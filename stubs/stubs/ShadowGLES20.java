package stubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for OpenGL ES 2.0 under Robolectric (test class path only): there is no GL here, so
 * every GLES20 call is accepted and draws nothing, except that programs, shaders, textures and
 * shader variables get fresh ids, so the sky view's renderer runs its frames in tests. Each draw
 * call is kept in {@link #draws} (its primitive, the model matrix and colour set for it, and for
 * drawn arrays their positions), and the last clear colour in {@link #clearColor}, so tests can
 * read what a frame drew.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
    /** One draw call. */
    public static final class Draw {
        public final int mode;
        public final float[] model, color, positions;

        Draw(int mode, float[] positions) {
            this.mode = mode;
            this.model = ShadowGLES20.model.clone();
            this.color = ShadowGLES20.color.clone();
            this.positions = positions;
        }
    }

    public static final List<Draw> draws = new ArrayList<>();
    public static final float[] clearColor = new float[4];
    private static final float[] model = new float[16], color = new float[4];
    private static final Map<Integer, String> names = new HashMap<>();
    private static FloatBuffer positionBuffer;
    private static int nextId = 1;

    @Implementation
    protected static int glCreateProgram() {
        return nextId++;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return nextId++;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = nextId++;
        }
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        // Every call gets a fresh id, never GL's -1 for a name the program lacks.
        names.put(nextId, name);
        return nextId++;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        names.put(nextId, name);
        return nextId++;
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    @Implementation
    protected static void glUniform4f(int location, float x, float y, float z, float w) {
        if ("uColor".equals(names.get(location))) {
            color[0] = x;
            color[1] = y;
            color[2] = z;
            color[3] = w;
        }
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        if ("uModel".equals(names.get(location))) {
            System.arraycopy(value, offset, model, 0, 16);
        }
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer data) {
        if ("aPosition".equals(names.get(index))) {
            positionBuffer = ((FloatBuffer) data).duplicate();
        }
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        // Reads three packed floats per vertex, ignoring the size and stride that GL would apply.
        float[] positions = new float[count * 3];
        positionBuffer.position(first * 3);
        positionBuffer.get(positions);
        draws.add(new Draw(mode, positions));
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        draws.add(new Draw(mode, null));
    }
}
