/*
 * ListView that measures every row and sizes itself to its full content height, so it never needs
 * to scroll inside its own bounds. onMeasure replaces the height spec with a near-unbounded
 * AT_MOST limit and copies the measured height into the layout params.
 */
package pkg.android.masterRemit.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // makeMeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2
        // (536870911) is the largest size it can carry; AT_MOST with it lets the list grow to fit
        // all rows.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Writing the measured height back into the params makes the parent lay the list out at
        // its full content height.
        params.height = getMeasuredHeight();
    }
}
