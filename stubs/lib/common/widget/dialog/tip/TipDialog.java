// Stand-in for the tip dialog library's TipDialog, over android.app.AlertDialog: a title, a message
// and two buttons. The negative button cancels the dialog, so onCancel also runs for it.
package common.widget.dialog.tip;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog extends AlertDialog {

    public interface Listener {
        void onClick(TipDialog dialog);
    }

    TipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int title;
        private int content;
        private String positiveText;
        private String negativeText;
        private Listener onPositive;
        private Listener onNegative;
        private Listener onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(int resId) {
            title = resId;
        }

        public void setContent(int resId) {
            content = resId;
        }

        public void setPositiveText(String text) {
            positiveText = text;
        }

        public void setNegativeText(String text) {
            negativeText = text;
        }

        public void onPositive(Listener callback) {
            onPositive = callback;
        }

        public void onNegative(Listener callback) {
            onNegative = callback;
        }

        public void onCancel(Listener callback) {
            onCancel = callback;
        }

        public TipDialog show() {
            TipDialog dialog = new TipDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(context.getText(content));
            dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> {
                if (onPositive != null) {
                    onPositive.onClick(dialog);
                }
            });
            dialog.setButton(BUTTON_NEGATIVE, negativeText, (d, which) -> {
                if (onNegative != null) {
                    onNegative.onClick(dialog);
                }
                dialog.cancel();
            });
            dialog.setOnCancelListener(d -> {
                if (onCancel != null) {
                    onCancel.onClick(dialog);
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
