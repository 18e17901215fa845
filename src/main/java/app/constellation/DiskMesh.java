/*
 * Builds triangle-strip geometry for two flat shapes and draws it with GLES20: a square grid in
 * the XY plane facing +Z, and a ring in the XZ plane facing +Y. Each constructor sets mode and
 * fills the four public buffers and indexCount; the grid constructors do this through buildGrid.
 * draw binds those buffers to the attribute handles held in ShaderLocations, sets colour uniforms
 * whose specular term depends on mode, and issues one glDrawElements call. Both shapes store
 * vertices row by row, so index pairs taken from neighbouring rows or columns form the strip.
 */
package app.constellation;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import render.ShaderLocations;
import util.BufferUtils;

public final class DiskMesh {
    /**
     * Client-side buffers that draw hands straight to glVertexAttribPointer and glDrawElements;
     * each call to buildGrid replaces them.
     */
    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    public FloatBuffer normalBuffer;
    public FloatBuffer texCoordBuffer;

    /**
     * Number of indices drawn; it must not exceed the length of indexBuffer.
     */
    public int indexCount;
    /**
     * 1 for the grid shapes and 0 for the ring; draw uses it only to choose the specular colour.
     */
    public final int mode;

    // Unit square facing +Z
    public DiskMesh() {
        this.mode = 1;
        this.buildGrid(1, 1);
    }

    // Unit square split into a 10 x 10 grid
    public DiskMesh(Object dummy) {
        this.mode = 1;
        // Ten cells per side gives 11 x 11 = 121 vertices and (10 + 2) * 2 * 10 - 2 = 238 indices.
        this.buildGrid(1 * 10, 1 * 10);
    }

    // Flat annulus in the XZ plane facing +Y
    public DiskMesh(int dummy) {
        this.mode = 0;
        int longitudeSegments = 200;
        int radialSlices = 50;
        // i runs from 0 through 200 inclusive, so the last column sits at exactly this constant
        // and 201 columns are built.
        double longitudeStep = 6.283191307 / longitudeSegments;
        // Float division, widened afterwards
        double radiusStep = 0.4541546F / radialSlices;
        // 201 * 51 = 10251 vertices, which stays below the short limit the index array needs.
        int vertexCount = (longitudeSegments + 1) * (radialSlices + 1);

        float[] vertices = new float[vertexCount * 3];
        short[] indices = new short[2 * longitudeSegments * (radialSlices + 1)];

        int offset = 0;
        // Vertex number i * 51 + j holds column i and radial slice j, the order the index loop
        // below relies on.
        for (int i = 0; i <= longitudeSegments; ++i) {
            double angle = i * longitudeStep;
            for (int j = 0; j <= radialSlices; ++j) {
                double radius = 1.0F - j * radiusStep;
                vertices[offset] = (float) (radius * Math.sin(angle));
                vertices[offset + 1] = 0.0f;
                vertices[offset + 2] = (float) (radius * Math.cos(angle));
                offset += 3;
            }
        }

        // Every normal is +Y because the ring is flat.
        float[] normals = new float[vertexCount * 3];
        int normalPos = 0;

        for (int i = 0; i <= longitudeSegments; ++i) {
            int slice = 0;
            while (slice <= radialSlices) {
                normals[normalPos++] = 0.0f;
                normals[normalPos++] = 1.0f;
                normals[normalPos++] = 0.0f;
                ++slice;
            }
        }

        int indexPos = 0;
        // Each column pair emits 51 index pairs, linking slice j of column i to the same slice of
        // column i + 1, for 200 * 51 * 2 = 20400 indices.
        for (int i = 0; i < longitudeSegments; ++i) {
            for (int j = 0; j <= radialSlices; ++j) {
                indices[indexPos++] = (short) (i * (radialSlices + 1) + j);
                indices[indexPos++] = (short) ((i + 1) * (radialSlices + 1) + j);
            }
        }

        // u runs from 0 to 1 around the ring. v is 1 at the outer edge and 0 at the inner edge.
        float[] texCoords = new float[vertexCount * 2];
        float longitudeDelta = 1f / longitudeSegments;
        float radialDelta = 1f / radialSlices;
        int texPos = 0;
        for (int i = 0; i <= longitudeSegments; ++i) {
            for (int j = 0; j <= radialSlices; ++j) {
                texCoords[texPos++] = i * longitudeDelta;
                texCoords[texPos++] = 1.0f - j * radialDelta;
            }
        }
        this.texCoordBuffer = BufferUtils.toFloatBuffer(texCoords);
        this.vertexBuffer = BufferUtils.toFloatBuffer(vertices);
        this.indexBuffer = BufferUtils.toShortBuffer(indices);
        this.normalBuffer = BufferUtils.toFloatBuffer(normals);
        // indexPos now equals the full array length, 20400.
        this.indexCount = indexPos;

        this.texCoordBuffer = BufferUtils.toFloatBuffer(texCoords);
    }

    /**
     * columnCount and rowCount are cell counts and must be at least 1. The square is always one
     * unit wide, centred on the origin, with row 0 at the top, y = +0.5.
     */
    public final void buildGrid(int columnCount, int rowCount) {
        double cols = 1f;
        double wHalf = cols * 0.5f;
        // Float division, widened afterwards
        double colSpace = 1.0f / columnCount;
        double rows = 1f;
        double hHalf = rows * 0.5f;
        double rowSpace = 1.0f / rowCount;
        int columnVertices = columnCount + 1;
        int rowVertices = rowCount + 1;
        int vertexCount = columnVertices * rowVertices;
        float[] localViewBuffer = new float[vertexCount * 3];
        for (int i = 0; i < rowVertices; ++i) {
            for (int j = 0; j < columnVertices; ++j) {
                // With 10 columns, vertex (0, 0) lands at (-0.5, 0.5, 0) and vertex (10, 10) at
                // (0.5, -0.5, 0).
                int idx = (i * columnVertices + j) * 3;
                localViewBuffer[idx] = (float) ((colSpace * j) - wHalf);
                localViewBuffer[idx + 1] = (float) (hHalf - (rowSpace * i));
                localViewBuffer[idx + 2] = 0.0f;
            }
        }

        // Each row emits 2 * (columnCount + 1) indices, and each of the rowCount - 1 joins adds 2
        // more. For 1 x 1 that gives 3 * 2 * 1 - 2 = 4.
        this.indexCount = (columnCount + 2) * 2 * rowCount - 2;
        final short[] localIndexBuffer = new short[this.indexCount];
        int localIdx = 0;
        for (int i = 0; i < rowCount; ++i) {
            int j;
            for (j = 0; j < columnVertices; ++j) {
                localIndexBuffer[localIdx++] = (short) (i * columnVertices + j);
                localIndexBuffer[localIdx++] = (short) ((i + 1) * columnVertices + j);
            }
            // Degenerate triangles join this row's strip to the next one
            if (i != rowCount - 1) {
                int nextRowStart = (i + 1) * columnVertices;
                // After the loop j equals columnVertices, so this repeats the last vertex of row i
                // + 1. The next index repeats the first vertex of that row, making zero-area
                // triangles.
                localIndexBuffer[localIdx++] = (short) (j + nextRowStart - 1);
                localIndexBuffer[localIdx++] = (short) nextRowStart;
            }
            System.out.println();
        }

        // These values go into normalBuffer, so every grid normal is +Z.
        float[] localColorBuffer = new float[vertexCount * 3];
        for (int i = 0; i < rowVertices; ++i) {
            for (int j = 0; j < columnVertices; ++j) {
                int idx = (i * columnVertices + j) * 3;
                localColorBuffer[idx] = 0.0f;
                localColorBuffer[idx + 1] = 0.0f;
                localColorBuffer[idx + 2] = 1.0f;
            }
        }

        // s runs 0 to 1 left to right, and t runs 0 at the top row to 1 at the bottom.
        final float[] localTextureBlock = new float[vertexCount * 2];
        double s = 1 / (double) columnCount;
        double t = 1 / (double) rowCount;
        for (int i = 0; i < rowVertices; ++i) {
            for (int j = 0; j < columnVertices; ++j) {
                int idx = (i * columnVertices + j) * 2;
                localTextureBlock[idx] = (float) (j * s);
                localTextureBlock[idx + 1] = (float) (i * t);
            }
        }

        this.vertexBuffer = BufferUtils.toFloatBuffer(localViewBuffer);
        this.indexBuffer = BufferUtils.toShortBuffer(localIndexBuffer);
        this.normalBuffer = BufferUtils.toFloatBuffer(localColorBuffer);

        this.texCoordBuffer = BufferUtils.toFloatBuffer(localTextureBlock);
    }

    /**
     * The first four arguments become the four components of each colour uniform, in order.
     * thicknessUniform is sent as shininess.
     */
    public final void draw(final float redAlpha, final float blueAlpha, final float otherAlpha, final float alphaUniform, final float thicknessUniform) {
        switch (this.mode) {
            case 0: {
                // In GLES20, 5126 is GL_FLOAT, 5123 is GL_UNSIGNED_SHORT and draw mode 5 is
                // GL_TRIANGLE_STRIP.
                GLES20.glVertexAttribPointer(ShaderLocations.texCoordHandle, 2, 5126, false, 0, this.texCoordBuffer);
                GLES20.glVertexAttribPointer(ShaderLocations.positionHandle, 3, 5126, false, 0, this.vertexBuffer);
                // Normals are bound only when lighting is on; otherwise a single tint uniform
                // colours the mesh.
                if (ShaderLocations.lightingEnabled) {
                    GLES20.glVertexAttribPointer(ShaderLocations.normalHandle, 3, 5126, false, 0, this.normalBuffer);
                    GLES20.glUniform4f(ShaderLocations.ambientColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                    GLES20.glUniform4f(ShaderLocations.diffuseColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                    GLES20.glUniform4f(ShaderLocations.specularColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                    GLES20.glUniform1f(ShaderLocations.shininessHandle, thicknessUniform);
                } else {
                    GLES20.glUniform4f(ShaderLocations.tintColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                }
                // glDrawElements reads from the buffer's current position, so the position is
                // rewound before each draw.
                this.indexBuffer.position(0);
                GLES20.glDrawElements(5, this.indexCount, 5123, this.indexBuffer);
                break;
            }
            default: {
                GLES20.glVertexAttribPointer(ShaderLocations.texCoordHandle, 2, 5126, false, 0, this.texCoordBuffer);
                GLES20.glVertexAttribPointer(ShaderLocations.positionHandle, 3, 5126, false, 0, this.vertexBuffer);
                if (ShaderLocations.lightingEnabled) {
                    GLES20.glVertexAttribPointer(ShaderLocations.normalHandle, 3, 5126, false, 0, this.normalBuffer);
                    GLES20.glUniform4f(ShaderLocations.ambientColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                    GLES20.glUniform4f(ShaderLocations.diffuseColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                    // In this branch the specular term is white, keeping only the given alpha,
                    // while the ring branch uses the given colour.
                    GLES20.glUniform4f(ShaderLocations.specularColorHandle, 1.0f, 1.0f, 1.0f, alphaUniform);
                    GLES20.glUniform1f(ShaderLocations.shininessHandle, thicknessUniform);
                } else {
                    GLES20.glUniform4f(ShaderLocations.tintColorHandle, redAlpha, blueAlpha, otherAlpha, alphaUniform);
                }
                this.indexBuffer.position(0);
                GLES20.glDrawElements(5, this.indexCount, 5123, this.indexBuffer);
                break;
            }
        }
    }
}
