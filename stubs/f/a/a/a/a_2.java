// Stand-in for the circular progress drawable library (obfuscated f.a.a.a.a_2, with its builder b):
// an indeterminate spinner, a stroked arc that turns while running.
package f.a.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class a_2 extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float speed;
    private boolean running;
    private long startTime;

    a_2(float strokeWidth, float speed) {
        this.speed = speed;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFF00FFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        RectF oval = new RectF(getBounds());
        oval.inset(half, half);
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        float angle = (elapsed * 0.36f * speed) % 360;
        // The arc here always spans a fixed 270 degrees and only turns, at 0.36 × speed degrees
        // per millisecond (one turn a second at speed 1); in the library, the arc's sweep also
        // grows and shrinks while it turns.
        canvas.drawArc(oval, angle, 270, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Builder. */
    public static class b {
        private float speed = 1f;
        private float strokeWidth = 4f;

        public b(Context context) {
        }

        /** speed: 1 turns the arc once a second. */
        public b i(float value) {
            speed = value;
            return this;
        }

        /** strokeWidth, in pixels. */
        public b h(float value) {
            strokeWidth = value;
            return this;
        }

        /** build. */
        public a_2 a() {
            return new a_2(strokeWidth, speed);
        }
    }
}
