// Stand-in for MaterialStepperView's VerticalStepperItemView: one step row (number, title, summary or error text) and the step's content below it.
package moe.feng.common.stepperview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerticalStepperItemView extends LinearLayout {

    private final TextView number;
    private final TextView title;
    private final TextView summary;
    private final GradientDrawable circle = new GradientDrawable();

    public VerticalStepperItemView(Context context) {
        this(context, null);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        number = new TextView(context);
        number.setGravity(Gravity.CENTER);
        number.setTextColor(0xFFFFFFFF);
        circle.setShape(GradientDrawable.OVAL);
        number.setBackground(circle);
        header.addView(number, new LayoutParams(pad * 3, pad * 3));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad * 2, 0, 0, 0);
        title = new TextView(context);
        summary = new TextView(context);
        texts.addView(title);
        texts.addView(summary);
        header.addView(texts);
        addView(header);
        setPadding(pad * 2, pad, pad * 2, pad);
    }

    // Sets the row's texts; errorText, when not null, replaces the summary in red.
    void set(int index, CharSequence titleText, CharSequence summaryText, CharSequence errorText,
            boolean reached) {
        number.setText(String.valueOf(index + 1));
        circle.setColor(errorText != null ? 0xFFF44336 : reached ? 0xFF3F51B5 : 0xFFBDBDBD);
        title.setText(titleText);
        summary.setText(errorText != null ? errorText : summaryText);
        summary.setTextColor(errorText != null ? 0xFFF44336 : 0xFF757575);
        summary.setVisibility(summary.getText().length() == 0 ? GONE : VISIBLE);
    }

    void setContent(View content, boolean shown) {
        if (content != null) {
            content.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
