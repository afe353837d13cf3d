// Stand-in for the Baidu map SDK: a picture for the map (made from a bitmap, or a drawable resource
// drawn on first use).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * This gives null until some MapView has been built, because the resource is drawn with that
     * view's context.
     */
    public Bitmap getBitmap() {
        Context context = BitmapDescriptorFactory.context;
        if (bitmap == null && resourceId != 0 && context != null) {
            Drawable drawable = context.getDrawable(resourceId);
            int fallback = (int) (32 * context.getResources().getDisplayMetrics().density);
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
