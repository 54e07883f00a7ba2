// Stand-in for the material-dialogs MaterialDialog (com.afollestad.materialdialogs.MaterialDialog),
// over android.app.AlertDialog, with its Builder. As in the library, a button runs its callback and
// then closes the dialog unless autoDismiss(false) turned that off. The Builder's
// members keep their short names for now; each is marked with the library member it stands for.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MaterialDialog extends AlertDialog {

    /** A button callback; it receives the dialog it belongs to. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean autoDismiss = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        // ≈ title(int)
        public Builder m(int resId) {
            return n(context.getText(resId));
        }

        // ≈ title(CharSequence)
        public Builder n(CharSequence text) {
            title = text;
            return this;
        }

        // ≈ content(int)
        public Builder f(int resId) {
            return g(context.getText(resId));
        }

        // ≈ content(CharSequence)
        public Builder g(CharSequence text) {
            content = text;
            return this;
        }

        // ≈ customView(View)
        public Builder h(View view) {
            customView = view;
            return this;
        }

        // ≈ positiveText(int)
        public Builder k(int resId) {
            return l(context.getText(resId));
        }

        // ≈ positiveText(CharSequence)
        public Builder l(CharSequence text) {
            positiveText = text;
            return this;
        }

        // ≈ negativeText(int)
        public Builder i(int resId) {
            return j(context.getText(resId));
        }

        // ≈ negativeText(CharSequence)
        public Builder j(CharSequence text) {
            negativeText = text;
            return this;
        }

        // false: neither a touch outside nor a button closes the dialog by itself.
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        // ≈ onPositive
        public Builder e(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        // ≈ show(): builds the dialog, shows it and returns it.
        public MaterialDialog o() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            if (content != null) {
                dialog.setMessage(content);
            }
            if (customView != null) {
                dialog.setView(customView);
            }
            dialog.setCancelable(autoDismiss);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            }
            dialog.show();
            bind(dialog, BUTTON_POSITIVE, onPositive);
            bind(dialog, BUTTON_NEGATIVE, onNegative);
            return dialog;
        }

        // Replaces AlertDialog's own click handling, which would always dismiss.
        private void bind(MaterialDialog dialog, int which, SingleButtonCallback callback) {
            View button = dialog.getButton(which);
            if (button == null) {
                return;
            }
            button.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClick(dialog);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
        }
    }
}
