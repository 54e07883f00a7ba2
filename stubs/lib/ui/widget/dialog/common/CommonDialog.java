// Stand-in for the common dialog library's CommonDialog, over android.app.AlertDialog: a title, a
// content view, and OK/cancel buttons; OK runs the positive listener, both buttons close it.
package ui.widget.dialog.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class CommonDialog extends AlertDialog {

    public interface OnPositiveListener {
        void onPositive(CommonDialog dialog);
    }

    CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int title;
        private View contentView;
        private int positiveText;
        private int negativeText;
        private OnPositiveListener onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(int resId) {
            title = resId;
        }

        public void setContentView(View view) {
            contentView = view;
        }

        public void setPositiveText(int resId) {
            positiveText = resId;
        }

        public void setNegativeText(int resId) {
            negativeText = resId;
        }

        public void setOnPositiveListener(OnPositiveListener listener) {
            onPositive = listener;
        }

        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(title);
            dialog.setView(contentView);
            dialog.setButton(BUTTON_POSITIVE, context.getText(positiveText), (d, which) -> {
                if (onPositive != null) {
                    onPositive.onPositive(dialog);
                }
            });
            dialog.setButton(BUTTON_NEGATIVE, context.getText(negativeText), (d, which) -> { });
            dialog.show();
            return dialog;
        }
    }
}
