package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A stand-in for MaterialIconLib's drawable builder: the icon font isn't here, so each icon is a
 * plain solid shape of its own (magnify a cut circle, message a rounded square, briefcase a
 * square, account a circle) in the colour asked for.
 */
public class MaterialDrawableBuilder {

    public enum IconValue {
        MAGNIFY, MESSAGE_OUTLINE, BRIEFCASE, ACCOUNT_CIRCLE
    }

    private final Context context;
    private IconValue icon = IconValue.MAGNIFY;
    private int color;
    private int size = -1;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** An action bar icon is 24dp square. */
    public MaterialDrawableBuilder setToActionbarSize() {
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        return this;
    }

    public Drawable build() {
        Shape shape;
        switch (icon) {
            case MESSAGE_OUTLINE:
                float r = 4 * context.getResources().getDisplayMetrics().density;
                shape = new RoundRectShape(new float[] {r, r, r, r, r, r, r, r}, null, null);
                break;
            case BRIEFCASE:
                shape = new RectShape();
                break;
            case ACCOUNT_CIRCLE:
                shape = new OvalShape();
                break;
            default:
                shape = new ArcShape(45, 270);
        }
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }
}
