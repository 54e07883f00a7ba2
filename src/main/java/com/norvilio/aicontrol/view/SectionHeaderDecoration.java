/*
 * Draws letter section headers in a RecyclerView whose adapter is a CountryAdapter. getItemOffsets
 * reserves a band of headerHeight above the first item and above any item whose section letter is
 * not empty. onDraw paints a filled band with the letter into that same space beneath the items.
 * Both methods cast the adapter to CountryAdapter, look up letters by layout position and must use
 * the same rule.
 */
package com.norvilio.aicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.adapter.CountryAdapter;
import com.norvilio.aicontrol.util.StringUtils;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private Rect textBounds;
    private int headerHeight;
    private final float textStartX;

    /**
     * Sizes are converted from dp and sp once here: a 30 dp band, 16 sp text and an 18 dp text
     * inset. At density 3 the band is 90 px tall.
     */
    public SectionHeaderDecoration(Context context) {
        DisplayMetrics mertrics = context.getResources().getDisplayMetrics();
        paint = new Paint();
        textBounds = new Rect();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mertrics);
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mertrics));
        paint.setAntiAlias(true);
        textStartX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, mertrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.Adapter lm = parent.getAdapter();
        if (lm != null) {
            CountryAdapter adapter = (CountryAdapter) lm;
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            String letter = adapter.getSectionLetter(position);
            if (position > -1) {
                if (position == 0 || StringUtils.isNotEmpty(letter)) {
                    // Only a top offset is set, so the item shifts down by headerHeight and leaves
                    // room for the band drawn in onDraw.
                    outRect.set(0, headerHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    private static int backgroundColor = Color.parseColor("#FFF1F1F1");
    private static int textColor = Color.parseColor("#FF606060");
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            CountryAdapter lm = (CountryAdapter) adapter;
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
                View child = parent.getChildAt(layoutPos);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                String letter = lm.getSectionLetter(position);
                if (position > -1) {
                    // Must match the rule in getItemOffsets. Otherwise bands are drawn over items or left as
                    // empty gaps.
                    if (position == 0 || StringUtils.isNotEmpty(letter)) {
                        drawHeader(c, letter, left, right, child, layoutParams);
                    }
                }
            }
        }
    }

    private void drawHeader(Canvas c, String letter, int left, int right, View child, RecyclerView.LayoutParams lp) {
        paint.setColor(backgroundColor);
        // The band fills the reserved gap across the parent's padded width and ends at the child's
        // top minus its top margin.
        c.drawRect(left, child.getTop() - lp.topMargin - headerHeight, right, child.getTop() - lp.topMargin, paint);
        paint.setColor(textColor);
        paint.getTextBounds(letter, 0, letter.length(), textBounds);
        // Text x is textStartX from the canvas edge, not from left. The baseline sits
        // (headerHeight/2 - textHeight/2) above the band's bottom so the glyphs are centered. With
        // a 90 px band and 36 px text bounds, the baseline lies 27 px above and the text spans 63
        // to 27 px above.
        c.drawText(letter, textStartX, child.getTop() - lp.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

}
