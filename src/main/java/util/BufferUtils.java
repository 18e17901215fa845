package util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Buffer and vector helpers shared by the meshes and the eclipse trainer.
 */
public final class BufferUtils {
    private BufferUtils() {
    }

    /** A direct, native-order buffer holding the values, positioned at 0. */
    public static FloatBuffer toFloatBuffer(float[] values) {
        // Four bytes per float. The buffer is direct and in native order so GL reads the values as
        // the CPU wrote them.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; rewinding to 0 lets readers start at the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }

    public static ShortBuffer toShortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** out = m * (v, 1) for a column-major 4x4 matrix; out may have 3 or 4 elements. */
    public static void transform(double[] out, double[] v, double[] m) {
        double x = v[0], y = v[1], z = v[2];
        // Columns are m[0..3], m[4..7] and m[8..11], with the translation in m[12..14]. A
        // 3-element out simply drops w.
        for (int i = 0; i < out.length && i < 4; i++) {
            out[i] = m[i] * x + m[4 + i] * y + m[8 + i] * z + m[12 + i];
        }
    }

    /** The angle between two 3-vectors in radians. */
    public static double angleBetween(double[] a, double[] b) {
        double dot = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        double cross = Math.sqrt(Math.pow(a[1] * b[2] - a[2] * b[1], 2) + Math.pow(a[2] * b[0] - a[0] * b[2], 2)
                + Math.pow(a[0] * b[1] - a[1] * b[0], 2));
        // atan2 of |a x b| and a.b stays accurate near 0 and pi, where acos loses precision.
        // Neither vector needs to be unit length.
        return Math.atan2(cross, dot);
    }
}
