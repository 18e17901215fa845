/*
 * Builds three meshes revolved around the Y axis, each stored as triangle-strip position, normal
 * and index buffers, and draws them with GLES20. The constructor chosen decides the shape and
 * mode. The int constructor makes a hemisphere (mode 1), the float constructor makes a truncated
 * cone side (mode 0), and the no-argument constructor makes a quarter-round ring (mode 2). draw
 * binds the buffers to ShaderLocations handles and colours the mesh with red 0, the given green
 * and blue, and alpha 1. Every mode takes the same drawing steps.
 */
package app.constellation;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import render.ShaderLocations;
import util.BufferUtils;

public final class RevolvedMesh {
    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    public FloatBuffer normalBuffer;
    public int indexCount;
    /**
     * Set by the constructor. The three branches of draw issue identical calls, so it does not
     * change the output.
     */
    public final int mode;

    // Hemisphere constructor; normals equal the positions
    public RevolvedMesh(int dummy) {
        this.mode = 1;
        int longitudeSegments = 64;
        int latitudeSegments = 16;
        int fullCircleDegrees = 360;
        double longitudeStep = fullCircleDegrees * (Math.PI / 180.0f) / longitudeSegments;
        float latitudeDegrees = 90.0f;
        double latitudeStep = latitudeDegrees * (Math.PI / 180.0f) / latitudeSegments;
        int stripOffset = 0;
        // The start angle is 0, so latitude runs from the equator (j = 0) up to 90 degrees (j =
        // 16).
        double latitudeStart = stripOffset * (Math.PI / 180.0f);
        float[] vertices = new float[(longitudeSegments + 1) * (latitudeSegments + 1) * 3];
        int vIndex = 0;
        for (int i = 0; i <= longitudeSegments; i++) {
            double lng = i * longitudeStep;
            for (int j = 0; j <= latitudeSegments; j++) {
                double lat = latitudeStart + j * latitudeStep;
                // These are points on the unit sphere. At j = 16 the cosine is about 0, so every
                // column meets near (0, 1, 0).
                vertices[vIndex++] = (float) (Math.sin(lng) * Math.cos(lat));
                vertices[vIndex++] = (float) Math.sin(lat);
                vertices[vIndex++] = (float) (Math.cos(lng) * Math.cos(lat));
            }
        }
        // 2 * 17 * 64 = 2176 indices, one pair per latitude row per column step.
        this.indexCount = 2 * (latitudeSegments + 1) * longitudeSegments;
        short[] indices = new short[this.indexCount];
        int iIndex = 0;
        for (int i = 0; i < longitudeSegments; i++) {
            for (int j = 0; j <= latitudeSegments; j++) {
                indices[iIndex++] = (short) (i * (latitudeSegments + 1) + j);
                indices[iIndex++] = (short) ((i + 1) * (latitudeSegments + 1) + j);
            }
        }
        this.vertexBuffer = BufferUtils.toFloatBuffer(vertices);
        this.indexBuffer = BufferUtils.toShortBuffer(indices);
        // On a unit sphere the outward normal equals the position, so both attributes share one
        // buffer object.
        this.normalBuffer = this.vertexBuffer;
    }

    // Truncated cone side: unit base radius at y = 0, given height and top radius
    public RevolvedMesh(float height, float topRadius) {
        this.mode = 0;
        int n = 64;
        double longitudeStep = 360 * (Math.PI / 180.0f) / n;
        float[] angles = new float[(n + 1) * 6];
        int idx = 0;
        for (int i = 0; i <= n; i++) {
            double l = i * longitudeStep;
            angles[idx++] = (float) Math.sin(l);
            angles[idx++] = 0.0f;
            angles[idx++] = (float) Math.cos(l);
            angles[idx++] = (float) Math.sin(l) * topRadius;
            angles[idx++] = height;
            angles[idx++] = (float) Math.cos(l) * topRadius;
        }
        float[] sections = new float[(n + 1) * 6];
        idx = 0;
        // This is the slant angle of the side. For height 1 and topRadius 0 it is 45 degrees, so
        // each normal is about (0.707 sin, 0.707, 0.707 cos). For topRadius 1 it is 0 and the
        // normals are horizontal.
        double con = Math.atan2((1.0f - topRadius), height);
        float dCon = (float) Math.cos(con);
        float dSin = (float) Math.sin(con);
        for (int i = 0; i <= n; i++) {
            double l = i * longitudeStep;
            sections[idx++] = dCon * (float) Math.sin(l);
            sections[idx++] = dSin;
            sections[idx++] = dCon * (float) Math.cos(l);
            // The top-ring normal repeats the bottom-ring one
            sections[idx] = sections[idx - 3];
            idx++;
            sections[idx] = sections[idx - 3];
            idx++;
            sections[idx] = sections[idx - 3];
            idx++;
        }
        // Each of the 64 steps emits two pairs, 4 * 64 = 256 indices.
        this.indexCount = 2 * 2 * n;
        short[] indices = new short[this.indexCount];
        int indexPos = 0;
        for (int j = 0; j < n; ++j) {
            for (int k = 0; k <= 1; ++k) {
                // For step j this writes 2j, 2j + 2, 2j + 1, 2j + 3. For j = 0 that is 0, 2, 1, 3.
                int cursor = indexPos;
                indices[cursor++] = (short)(j * 2 + k);
                indices[cursor++] = (short)((j + 1) * 2 + k);
                indexPos = cursor;
            }
        }
        this.vertexBuffer = BufferUtils.toFloatBuffer(angles);
        this.indexBuffer = BufferUtils.toShortBuffer(indices);
        this.normalBuffer = BufferUtils.toFloatBuffer(sections);
    }

    /**
     * Red is fixed at 0 and alpha at 1. When lighting is on, specular is white and shininess is 1.
     */
    public final void draw(float green, float blue) {
        switch (this.mode) {
            case 0: {
                GLES20.glVertexAttribPointer(ShaderLocations.positionHandle, 3, 5126, false, 0, this.vertexBuffer);
                if (ShaderLocations.lightingEnabled) {
                    GLES20.glVertexAttribPointer(ShaderLocations.normalHandle, 3, 5126, false, 0, this.normalBuffer);
                    GLES20.glUniform4f(ShaderLocations.ambientColorHandle, 0.0f, green, blue, 1.0f);
                    GLES20.glUniform4f(ShaderLocations.diffuseColorHandle, 0.0f, green, blue, 1.0f);
                    GLES20.glUniform4f(ShaderLocations.specularColorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
                    GLES20.glUniform1f(ShaderLocations.shininessHandle, 1.0f);
                } else {
                    GLES20.glUniform4f(ShaderLocations.colorHandle, 0.0f, green, blue, 1.0f);
                }
                // Rewinds the index buffer so glDrawElements starts from its first index.
                this.indexBuffer.position(0);
                GLES20.glDrawElements(5, this.indexCount, 5123, this.indexBuffer);
                break;
            }
            case 1: {
                GLES20.glVertexAttribPointer(ShaderLocations.positionHandle, 3, 5126, false, 0, this.vertexBuffer);
                if (ShaderLocations.lightingEnabled) {
                    GLES20.glVertexAttribPointer(ShaderLocations.normalHandle, 3, 5126, false, 0, this.normalBuffer);
                    GLES20.glUniform4f(ShaderLocations.ambientColorHandle, 0.0f, green, blue, 1.0f);
                    GLES20.glUniform4f(ShaderLocations.diffuseColorHandle, 0.0f, green, blue, 1.0f);
                    GLES20.glUniform4f(ShaderLocations.specularColorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
                    GLES20.glUniform1f(ShaderLocations.shininessHandle, 1.0f);
                } else {
                    GLES20.glUniform4f(ShaderLocations.colorHandle, 0.0f, green, blue, 1.0f);
                }
                this.indexBuffer.position(0);
                GLES20.glDrawElements(5, this.indexCount, 5123, this.indexBuffer);
                break;
            }
            default: {
                GLES20.glVertexAttribPointer(ShaderLocations.positionHandle, 3, 5126, false, 0, this.vertexBuffer);
                if (ShaderLocations.lightingEnabled) {
                    GLES20.glVertexAttribPointer(ShaderLocations.normalHandle, 3, 5126, false, 0, this.normalBuffer);
                    GLES20.glUniform4f(ShaderLocations.ambientColorHandle, 0.0f, green, blue, 1.0f);
                    GLES20.glUniform4f(ShaderLocations.diffuseColorHandle, 0.0f, green, blue, 1.0f);
                    GLES20.glUniform4f(ShaderLocations.specularColorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
                    GLES20.glUniform1f(ShaderLocations.shininessHandle, 1.0f);
                } else {
                    GLES20.glUniform4f(ShaderLocations.colorHandle, 0.0f, green, blue, 1.0f);
                }
                this.indexBuffer.position(0);
                GLES20.glDrawElements(5, this.indexCount, 5123, this.indexBuffer);
            }
        }
    }

    // Quarter-round profile revolved around the Y axis at unit distance
    public RevolvedMesh() {
        this.mode = 2;
        int segments = 64;
        int profileSegments = 16;
        float arcDegrees = 90.0f;
        double arcStep = arcDegrees * (Math.PI / 180.0f) / profileSegments;
        int startDegrees = 0;
        double startAngle = startDegrees * (Math.PI / 180.0f);
        float[] matrix = new float[16];
        float[] profile = new float[(profileSegments + 1) * 4];
        int profilePos = 0;
        for (int i = 0; i <= profileSegments; ++i) {
            double angle = startAngle + i * arcStep;
            profile[profilePos++] = 0.0f;
            // Profile point k runs from (0, 0, 0.2) at angle 0 to (0, 0.2, 0) at 90 degrees. w is
            // 1 so the translation applies.
            profile[profilePos++] = (float)Math.sin(angle) * 0.2f;
            profile[profilePos++] = (float)Math.cos(angle) * 0.2f;
            profile[profilePos++] = 1.0f;
        }
        // One ring more than segments. The last ring, at 360 degrees, repeats the first so the
        // strip closes.
        int ringCount = 65;
        final float[] vertices = new float[(profileSegments + 1) * (segments + 1) * 3];
        int offset = 0;
        float[] point = new float[4];
        // 360 / 64 = 5.625 degrees between rings.
        final float stepDegrees = 360.0f / segments;

        for (int ring = 0; ring < ringCount; ++ring) {
            Matrix.setIdentityM(matrix, 0);
            // rotateM then translateM post-multiplies, so each point is first moved to z + 1 and
            // then rotated. Ring 0, k = 0 gives (0, 0, 1.2), and k = 16 gives (0, 0.2, 1.0).
            Matrix.rotateM(matrix, 0, ring * stepDegrees, 0.0f, 1.0f, 0.0f);
            Matrix.translateM(matrix, 0, 0.0f, 0.0f, 1.0f);
            for (int k = 0; k < profileSegments + 1; ++k) {
                Matrix.multiplyMV(point, 0, matrix, 0, profile, k * 4);
                System.arraycopy(point, 0, vertices, offset, 3);
                offset += 3;
            }
        }
        // Normals: the profile rotated without the translation
        final float[] normals = new float[(profileSegments + 1) * (segments + 1) * 3];
        int normalOffset = 0;
        for (int ring = 0; ring < ringCount; ++ring) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, ring * stepDegrees, 0.0f, 1.0f, 0.0f);
            for (int k = 0; k < profileSegments + 1; ++k) {
                Matrix.multiplyMV(point, 0, matrix, 0, profile, k * 4);
                System.arraycopy(point, 0, normals, normalOffset, 3);
                normalOffset += 3;
            }
        }
        // 2 * 64 * 17 = 2176 indices.
        this.indexCount = 2 * segments * (profileSegments + 1);
        final short[] indices = new short[this.indexCount];
        int indexPos = 0;

        for (int i = 0; i < segments; ++i) {
            for (int j = 0; j <= profileSegments; ++j) {
                int cursor = indexPos;
                indices[cursor++] = (short)(i * (profileSegments + 1) + j);
                // The second index of the pair is written at cursor, and indexPos moves 2 slots
                // past the starting slot.
                indexPos = cursor + 1;
                indices[cursor] = (short)((i + 1) * (profileSegments + 1) + j);
            }
        }
        this.vertexBuffer = BufferUtils.toFloatBuffer(vertices);
        this.indexBuffer = BufferUtils.toShortBuffer(indices);
        this.normalBuffer = BufferUtils.toFloatBuffer(normals);
    }
}
