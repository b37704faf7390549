package dranelio.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a rounded rectangle that fills the bounds.
 */
public class RoundImageDrawable extends Drawable {

  private final float cornerRadius;
  private final RectF rect;
  private final Paint paint;

  public RoundImageDrawable(Bitmap bitmap, float cornerRadius) {
    // The bitmap is scaled to a square whose side is cornerRadius truncated to int. For example,
    // 12.7 gives 12x12. A radius below 1 gives a zero size, which createScaledBitmap rejects.
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) cornerRadius, (int) cornerRadius, false);
    this.cornerRadius = cornerRadius;
    rect = new RectF();
    rect.set(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
    paint = new Paint();
    paint.setAntiAlias(true);
    // With CLAMP, bounds larger than the scaled bitmap repeat its edge pixels.
    paint.setShader(new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    rect.set(0, 0, bounds.width(), bounds.height());
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
  }

  @Override
  public void setAlpha(int alpha) { paint.setAlpha(alpha); }

  @Override
  public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }

  @Override
  public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
