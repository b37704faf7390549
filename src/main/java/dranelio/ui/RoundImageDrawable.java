/*
 * Draws a bitmap clipped to a rounded rectangle by filling that rectangle with a clamped bitmap
 * shader, rather than drawing the bitmap directly. onBoundsChange resizes the rectangle to the
 * bounds and rescales the shader to match, so draw needs only one drawRoundRect call.
 */
package dranelio.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundImageDrawable extends Drawable {

  private final float cornerRadius;
  private final RectF rect;
  private final Paint paint;
  private final Bitmap bitmap;

  public RoundImageDrawable(Bitmap bitmap, float cornerRadius) {
    // The bitmap keeps its own size; onBoundsChange scales the shader so it fills the bounds.
    this.bitmap = bitmap;
    this.cornerRadius = cornerRadius;
    rect = new RectF();
    rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    rect.set(0, 0, bounds.width(), bounds.height());
    Matrix matrix = new Matrix();
    // Each axis is scaled on its own, so the aspect ratio is not kept: a 100x50 bitmap in 200x200
    // bounds is stretched 2x across and 4x down.
    matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
    paint.getShader().setLocalMatrix(matrix);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
  }

  @Override
  public void setAlpha(int alpha) { paint.setAlpha(alpha); }

  @Override
  public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }

  /**
   * Reported as translucent because the rounded corners leave transparent pixels.
   */
  @Override
  public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
