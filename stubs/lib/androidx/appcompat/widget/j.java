// Stand-in for AppCompat's AppCompatEditText under the short name the app uses: a plain EditText.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class j extends EditText {
    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
