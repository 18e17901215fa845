package render;

/**
 * The sky view's shader handles, filled by the renderer after it links its program and read by
 * the meshes when they draw.
 */
public final class ShaderLocations {
    /**
     * These handles belong to one linked program, and every mesh draw reads whatever the renderer
     * stored last.
     */
    public static int positionHandle;
    public static int normalHandle;
    public static int texCoordHandle;
    public static int ambientColorHandle;
    public static int diffuseColorHandle;
    public static int specularColorHandle;
    public static int shininessHandle;
    /** The unlit colour: DiskMesh calls it the tint, RevolvedMesh the colour; one uniform. */
    public static int tintColorHandle;
    public static int colorHandle;
    public static boolean lightingEnabled;

    private ShaderLocations() {
    }
}
