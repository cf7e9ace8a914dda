// Stand-in for the GifView widget jar (not served): plays a GIF resource with android.graphics.Movie.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    /** COVER: the first frame shows at once while the rest plays; decoding here is always done up front. */
    public enum GifImageType {
        COVER
    }

    private Movie movie;
    private Bitmap frame;
    private int showWidth = -1;
    private int showHeight = -1;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A resource Movie can't decode is drawn still, as BitmapFactory reads it. */
    public void setGifImage(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        frame = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        start = 0;
        requestLayout();
        invalidate();
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = showWidth > 0 ? showWidth : movie != null ? movie.width() : frame != null ? frame.getWidth() : 0;
        int height = showHeight > 0 ? showHeight : movie != null ? movie.height() : frame != null ? frame.getHeight() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            long now = SystemClock.uptimeMillis();
            if (start == 0) {
                start = now;
            }
            int duration = movie.duration();
            movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
            canvas.save();
            canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (duration > 0) {
                postInvalidateOnAnimation();
            }
        } else if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
