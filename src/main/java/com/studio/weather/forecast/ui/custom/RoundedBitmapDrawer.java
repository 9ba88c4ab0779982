/*
 * Wraps a bitmap in a drawable that paints it through a shader onto a rounded rectangle the size
 * of its bounds. The constructor sets the shader and the bounds. setRadius changes the corner size
 * and asks for a redraw. toBitmap turns any drawable into a bitmap that this class can take.
 */
package com.studio.weather.forecast.ui.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners; what lies outside the corners is cleared.
 */
public class RoundedBitmapDrawer extends Drawable {

    /**
     * Size of the bitmap made from a drawable with no size of its own (a plain fill).
     */
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;

    /**
     * The shader reads a copy, so the drawer may draw onto the bitmap it was made from.
     */
    public RoundedBitmapDrawer(Bitmap bitmap) {
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // CLAMP repeats the edge pixels past the bitmap, so bounds larger than the bitmap show
        // stretched edges rather than tiles.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A drawable that reports no size, as the base Drawable does with -1, is drawn into a 400
        // by 200 bitmap; the drawable's own bounds stay set to that size afterwards.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_WIDTH;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The whole canvas is cleared first, so radius 0 gives the plain bitmap, and radius 20
        // leaves each corner outside a 20-pixel arc transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
