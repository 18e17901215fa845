package stubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for OpenGL ES 2.0 under Robolectric (test class path only): there is no GL here, so
 * every GLES20 call is accepted and does nothing, except that programs, shaders, textures and
 * shader variables get fresh ids, so the sky view's renderer runs its frames in tests.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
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
        return nextId++;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return nextId++;
    }
}
