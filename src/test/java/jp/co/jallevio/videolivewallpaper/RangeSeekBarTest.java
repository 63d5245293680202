/*
 * Each test builds a bar with bar(), which lays it out 232 px wide and records every release's min
 * and max in values in order. Host.drag sends DOWN, MOVE and UP at one height, so each drag adds
 * exactly one pair. Expected numbers follow from the 16 px padding and 200 px track: value = min +
 * (x - 16) / 200 * span.
 */
package jp.co.jallevio.videolivewallpaper;

import static jp.co.jallevio.videolivewallpaper.Host.drag;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {
    /** The bar's thumbs are 32 px wide, so 232 px leave 200 px of track from x = 16. */
    private static final int WIDTH = 232;

    private final List<Object> values = new ArrayList<>();

    /**
     * Width is exact and height is unspecified, so the bar measures one thumb high; layout fixes
     * getWidth for the pixel maths.
     */
    private <T extends Number> RangeSeekBar<T> bar(T min, T max) {
        RangeSeekBar<T> bar = new RangeSeekBar<>(min, max, RuntimeEnvironment.getApplication());
        bar.setOnRangeSeekBarChangeListener((b, minValue, maxValue) -> {
            values.add(minValue);
            values.add(maxValue);
        });
        bar.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, WIDTH, bar.getMeasuredHeight());
        return bar;
    }

    @Test
    public void touchTakesTheNearerThumbAndReportsIntegers() {
        RangeSeekBar<Integer> bar = bar(0, 1000);
        // Touch at 150 is 66 px from the end thumb and 134 px from the start one, so the end moves
        // to x = 66, that is 250. Then touch 30 is nearer the start, and x = 56 gives 200.
        drag(bar, 150, 66);
        assertEquals(List.of(0, 250), values);
        drag(bar, 30, 56);
        assertEquals(List.of(0, 250, 200, 250), values);
    }

    @Test
    public void dragStaysInRangeAndNeverPassesTheOtherThumb() {
        RangeSeekBar<Integer> bar = bar(100, 1100);
        // x = -50 clamps to 100 and x = 400 clamps to 1100, so both releases report the full
        // range.
        drag(bar, 16, -50);
        drag(bar, 216, 400);
        assertEquals(List.of(100, 1100, 100, 1100), values);
        // x = 200 gives 100 + 184 / 200 * 1000 = 1020.
        drag(bar, 20, 200);
        assertEquals(List.of(100, 1100, 100, 1100, 1020, 1100), values);
        // The end thumb dragged left past the start stops on it, so both report 1020.
        drag(bar, 216, 10);
        assertEquals(List.of(1020, 1020), values.subList(6, 8));
    }

    @Test
    public void thumbsAtOnePlaceMoveBySideOfTouchAndKeepDoubles() {
        // Doubles keep fractions. After the first two drags both thumbs sit at x = 116 (0.5). A
        // touch at 110 ties and lies left, so the start moves to 66 (0.25). At 66 the start is
        // nearer and returns to 0.5. At 120 the distances tie again, the touch lies right, so the
        // end moves to 166 (0.75).
        RangeSeekBar<Double> bar = bar(0.0, 1.0);
        drag(bar, 16, 116);
        drag(bar, 216, 116);
        drag(bar, 110, 66);
        drag(bar, 66, 116);
        drag(bar, 120, 166);
        assertEquals(List.of(0.5, 1.0, 0.5, 0.5, 0.25, 0.5, 0.5, 0.5, 0.5, 0.75), values);
    }
}
