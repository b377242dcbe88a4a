package Libraries.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots showing how many digits of the pin have been typed. Type 0 shows one dot per pin
 * digit and fills them as digits come; any other type shows only the dots typed so far.
 */
public class IndicatorDots extends LinearLayout {

    private int mIndicatorType = 0;
    private int mPinLength = 4;
    private int mTyped = 0;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        drawDots();
    }

    public void setIndicatorType(int type) {
        mIndicatorType = type;
        drawDots();
    }

    void setPinLength(int pinLength) {
        mPinLength = pinLength;
        drawDots();
    }

    void updateDot(int typed) {
        mTyped = typed;
        drawDots();
    }

    private void drawDots() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (14 * density);
        int margin = (int) (8 * density);
        int count = mIndicatorType == 0 ? mPinLength : mTyped;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke((int) (2 * density), Color.WHITE);
            dot.setColor(i < mTyped ? Color.WHITE : Color.TRANSPARENT);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
        }
        // Keeps the row's height while no dot is shown.
        setMinimumHeight(size + 2 * margin);
    }
}
