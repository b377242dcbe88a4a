/*
 * Builds a keypad of four rows from KEYS and keeps the typed pin as a string of at most mPinLength
 * digits. Every click goes through onKey, which edits the pin, then refreshes the attached
 * IndicatorDots, then reports to the PinLockListener. The dots and the listener are both optional.
 * attachIndicatorDots pushes the current length and digit count, so dots attached after typing
 * still match the pin.
 */
package Libraries.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A number keypad for typing a pin: 1-9, then 0 and a delete key on the last row. Every key press
 * updates the attached IndicatorDots and tells the PinLockListener.
 */
public class PinLockView extends LinearLayout {

    /**
     * The blank key gets no click listener and only fills its cell. "DEL" is the only key longer
     * than one character, which is why it is drawn at 16sp rather than 28sp.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "DEL"}};

    private String mPin = "";
    private int mPinLength = 4;
    private IndicatorDots mIndicatorDots;
    private PinLockListener mPinLockListener;
    /**
     * Holds every key view in row order, the blank one included, so setTextColor can recolour them
     * all.
     */
    private List<TextView> mKeys = new ArrayList<>();

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // 16dp in pixels; with density 2 each key gets 32 px of padding above and below its text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (String[] keyRow : KEYS) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (final String key : keyRow) {
                TextView keyView = new TextView(getContext());
                keyView.setGravity(Gravity.CENTER);
                keyView.setPadding(0, padding, 0, padding);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() > 1 ? 16 : 28);
                keyView.setTextColor(Color.WHITE);
                keyView.setText(key);
                if (!key.equals("")) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(key);
                        }
                    });
                }
                // A width of 0 with weight 1 splits each row into three equal columns, whatever
                // the key text.
                row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                mKeys.add(keyView);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if (key.equals("DEL")) {
            // A delete on an empty pin returns before any callback, so onEmpty fires only when a
            // delete removes the last digit.
            if (mPin.length() == 0) {
                return;
            }
            mPin = mPin.substring(0, mPin.length() - 1);
        } else {
            // A digit past the set length is dropped with no callback; with length 4 and "1234"
            // typed, pressing 5 changes nothing.
            if (mPin.length() >= mPinLength) {
                return;
            }
            mPin = mPin + key;
        }
        // The dots are updated before the listener runs, so a listener that calls resetPinLockView
        // from onComplete leaves the dots cleared.
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(mPin.length());
        }
        if (mPinLockListener == null) {
            return;
        }
        // With mPinLength 4, reaching "1234" calls onComplete, deleting down to "" calls onEmpty,
        // and any other state, such as "12", calls onPinChange(2, "12").
        if (mPin.length() == mPinLength) {
            mPinLockListener.onComplete(mPin);
        } else if (mPin.length() == 0) {
            mPinLockListener.onEmpty();
        } else {
            mPinLockListener.onPinChange(mPin.length(), mPin);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
        // The argument must not be null. The length goes first, then the typed count, so the dots
        // show the state at attach time.
        mIndicatorDots.setPinLength(mPinLength);
        mIndicatorDots.updateDot(mPin.length());
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        mPinLockListener = pinLockListener;
    }

    public void setPinLength(int pinLength) {
        mPinLength = pinLength;
        if (mIndicatorDots != null) {
            mIndicatorDots.setPinLength(pinLength);
        }
    }

    public void setTextColor(int textColor) {
        for (TextView key : mKeys) {
            key.setTextColor(textColor);
        }
    }

    /**
     * Clears the typed pin and its dots.
     */
    public void resetPinLockView() {
        // No listener callback is made here, not even onEmpty.
        mPin = "";
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(0);
        }
    }
}
