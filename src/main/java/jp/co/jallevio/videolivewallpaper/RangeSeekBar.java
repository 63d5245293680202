/*
 * Values are kept as doubles between min and max and mapped to pixels on a track inset by half a
 * thumb's width at each end. onTouchEvent picks a thumb on ACTION_DOWN, moves it on every MOVE and
 * UP through xToValue, and only on UP converts the pair back to T with toType for the listener.
 * onDraw reads the same two selected values through valueToX, so the drawing always matches what
 * the listener was last told or what is being dragged. pressedThumb carries the choice from DOWN
 * to the later events.
 */
package jp.co.jallevio.videolivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over absoluteMin..absoluteMax with two thumbs that select a start and an end; the selection
 * starts as the whole range. A touch takes the nearer thumb, a drag moves it within the range and
 * never past the other thumb, and on release the listener gets the selection in T's own type.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final T absoluteMin;
    /**
     * Both ends as doubles, so the pixel arithmetic works the same for every Number type.
     */
    private final double min;
    private final double max;
    /**
     * The two selected values; the touch code keeps selectedMin <= selectedMax and both inside
     * min..max.
     */
    private double selectedMin;
    private double selectedMax;
    private final Bitmap thumbNormal;
    private final Bitmap thumbPressed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The thumb being dragged: MIN_THUMB, MAX_THUMB or NO_THUMB. */
    private int pressedThumb = NO_THUMB;
    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        min = absoluteMin.doubleValue();
        max = absoluteMax.doubleValue();
        selectedMin = min;
        selectedMax = max;
        thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
        thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width from the parent the bar takes 200 px. The height is always the thumb's
        // height, whatever the parent asks for.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, thumbNormal.getHeight());
    }

    /**
     * Half a thumb's width, so a thumb centred on either end of the track still lies fully inside
     * the view.
     */
    private float padding() {
        return thumbNormal.getWidth() / 2f;
    }

    /**
     * Example: thumb 32 px wide and view 232 px wide give padding 16 and a 200 px track; 250 in
     * 0..1000 maps to 16 + 0.25 * 200 = 66. When min equals max, every value maps to the left end.
     */
    private float valueToX(double value) {
        double span = max - min;
        return (float) (padding() + (span == 0 ? 0 : (value - min) / span) * (getWidth() - 2 * padding()));
    }

    /**
     * Inverse of valueToX, with the ratio clamped to 0..1, so a touch left of the track gives min
     * and one right of it gives max. Example: x = 56 on the 200 px track from 16 gives 0.2, so 200
     * in 0..1000.
     */
    private double xToValue(float x) {
        double width = getWidth() - 2 * padding();
        double ratio = width <= 0 ? 0 : (x - padding()) / width;
        return min + Math.min(1, Math.max(0, ratio)) * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Distances in pixels from the touch to each thumb's centre. Example: thumbs at 16 and
            // 216 with a touch at 150 give 134 and 66, so the end thumb is taken.
            float toMin = Math.abs(x - valueToX(selectedMin));
            float toMax = Math.abs(x - valueToX(selectedMax));
            // On a tie (both thumbs at one place) the side of the touch decides.
            pressedThumb = toMin < toMax || (toMin == toMax && x < valueToX(selectedMin)) ? MIN_THUMB : MAX_THUMB;
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // A MOVE or UP with no thumb taken, such as after a CANCEL, is not consumed.
            if (pressedThumb == NO_THUMB) {
                return false;
            }
            double value = xToValue(x);
            // The clamp here keeps the dragged thumb from crossing the other one; it stops on top
            // of it instead.
            if (pressedThumb == MIN_THUMB) {
                selectedMin = Math.min(value, selectedMax);
            } else {
                selectedMax = Math.max(value, selectedMin);
            }
            // Moves only redraw; the listener hears only on UP, once per drag, after pressedThumb
            // is cleared.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                pressedThumb = NO_THUMB;
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, toType(selectedMin), toType(selectedMax));
                }
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_CANCEL:
            pressedThumb = NO_THUMB;
            invalidate();
            return true;
        }
        return false;
    }

    /** A value in the type of absoluteMin: whole types are rounded. */
    @SuppressWarnings("unchecked")
    private T toType(double value) {
        Number number;
        if (absoluteMin instanceof Integer) {
            number = Integer.valueOf((int) Math.round(value));
        } else if (absoluteMin instanceof Long) {
            number = Long.valueOf(Math.round(value));
        } else if (absoluteMin instanceof Float) {
            number = Float.valueOf((float) value);
        } else {
            number = Double.valueOf(value);
        }
        return (T) number;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the grey whole track first, then the blue selected part over it,
        // then both thumbs on top.
        float centerY = getHeight() / 2f;
        paint.setStrokeWidth(4);
        paint.setColor(Color.GRAY);
        canvas.drawLine(padding(), centerY, getWidth() - padding(), centerY, paint);
        paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
        canvas.drawLine(valueToX(selectedMin), centerY, valueToX(selectedMax), centerY, paint);
        drawThumb(canvas, valueToX(selectedMin), pressedThumb == MIN_THUMB);
        drawThumb(canvas, valueToX(selectedMax), pressedThumb == MAX_THUMB);
    }

    private void drawThumb(Canvas canvas, float x, boolean pressed) {
        // The bitmap's top sits at y = 0 because onMeasure makes the view exactly one thumb high,
        // and its left is moved back by padding so the thumb is centred on x.
        canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, x - padding(), 0, paint);
    }

    /** Told the selected start and end when a thumb is released. */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
