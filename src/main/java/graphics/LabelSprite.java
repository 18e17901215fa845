package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A picture drawn on a quad in the sky view: a text label or a drawable. The bitmap is made at
 * construction; its GL texture on the first {@link #bind()}, on the GL thread.
 */
public final class LabelSprite {
    public final Bitmap bitmap;
    /**
     * Stays 0 until the first bind; GL never names a texture 0.
     */
    public int textureId;

    /** A text label of the given size, text colour and background colour. */
    public LabelSprite(String text, float size, int textColor, int backColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // At least 1 pixel each way, so empty text still gives a valid bitmap; createBitmap
        // rejects 0.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);
        // The baseline sits at -ascent, so the tallest glyph touches the top: an ascent of -22
        // puts the baseline at y 22.
        canvas.drawText(text, 0, -metrics.ascent, paint);
    }

    /** A drawable resource, such as a constellation's clip art. */
    public LabelSprite(Context context, int drawableId) {
        // Can give null for a resource it cannot decode; drawPicture checks for that before
        // calling aspect or bind.
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /** Width over height. */
    public float aspect() {
        return bitmap.getWidth() / (float) bitmap.getHeight();
    }

    /** Binds the sprite's texture to GL_TEXTURE_2D, uploading the bitmap the first time. */
    public void bind() {
        // Runs on the GL thread with the context current.
        if (textureId != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            return;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // No mipmaps are made, so the filters must not use them. With CLAMP_TO_EDGE, this also
        // meets the GLES 2.0 rule for sizes that are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // ARGB_8888 pixels are stored as R, G, B, A bytes, matching GL_RGBA with GL_UNSIGNED_BYTE.
        // Four-byte pixels keep every row aligned to the default unpack alignment of 4.
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(pixels);
        // The copy leaves the position at the end, and glTexImage2D reads from the position.
        pixels.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    }
}
