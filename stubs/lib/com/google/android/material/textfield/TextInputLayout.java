// Stand-in for material's TextInputLayout: a vertical LinearLayout around its input; an error shows as a
// TextView added as its last child, and setErrorEnabled(false) takes it away.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && errorView == null) {
            errorView = new TextView(getContext());
            // The error text is always plain red, where material takes the error colour from the
            // theme.
            errorView.setTextColor(Color.RED);
            addView(errorView);
        } else if (!enabled && errorView != null) {
            removeView(errorView);
            errorView = null;
        }
    }

    /** A non-empty error turns errors on and shows it; an empty one hides the error line. */
    public void setError(CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            if (errorView != null) {
                errorView.setText(null);
                errorView.setVisibility(GONE);
            }
            return;
        }
        setErrorEnabled(true);
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }
}
