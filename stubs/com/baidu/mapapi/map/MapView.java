// Stand-in for the Baidu map SDK's map view (a map renderer, not rebuilt): a plain view that draws no
// map tiles, only a background, the markers and the info window around the map centre; tapping the
// info window calls its listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final RectF infoWindowBounds = new RectF();
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        setBackgroundColor(Color.rgb(242, 239, 233));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        infoWindowBounds.setEmpty();
        if (paused) {
            return;
        }
        for (Overlay overlay : map.overlays) {
            Marker marker = (Marker) overlay;
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
            if (icon != null && marker.position != null) {
                drawAbove(canvas, icon, marker.position, 0, null);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.picture.getBitmap() != null) {
            drawAbove(canvas, window.picture.getBitmap(), window.position, window.yOffset, infoWindowBounds);
        }
    }

    /** Draws the bitmap with its bottom centre yOffset px below the point (a simple equirectangular projection). */
    private void drawAbove(Canvas canvas, Bitmap bitmap, LatLng point, int yOffset, RectF bounds) {
        // Latitude scales linearly here, unlike the SDK's Mercator map, so points far north or
        // south of the centre are placed differently.
        double pixelsPerDegree = 256 * Math.pow(2, map.status.zoom) / 360;
        LatLng centre = map.status.target;
        float x = (float) (getWidth() / 2.0 + (point.longitude - centre.longitude) * pixelsPerDegree);
        float y = (float) (getHeight() / 2.0 - (point.latitude - centre.latitude) * pixelsPerDegree) + yOffset;
        float left = x - bitmap.getWidth() / 2f;
        float top = y - bitmap.getHeight();
        canvas.drawBitmap(bitmap, left, top, null);
        if (bounds != null) {
            bounds.set(left, top, left + bitmap.getWidth(), y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InfoWindow window = map.infoWindow;
        boolean onWindow = window != null && window.listener != null
                && infoWindowBounds.contains(event.getX(), event.getY());
        if (onWindow && event.getAction() == MotionEvent.ACTION_UP) {
            window.listener.onInfoWindowClick();
        }
        return onWindow || super.onTouchEvent(event);
    }
}
