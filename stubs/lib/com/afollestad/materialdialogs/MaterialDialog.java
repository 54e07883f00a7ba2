// Stand-in for the material-dialogs MaterialDialog (com.afollestad.materialdialogs.MaterialDialog),
// over android.app.AlertDialog, with its Builder. As in the library, a button runs its callback and
// then closes the dialog unless autoDismiss(false) turned that off.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MaterialDialog extends AlertDialog {

    /** A button callback; it receives the dialog it belongs to. */
    public interface SingleButtonCallback {
        /**
         * The library's callback also receives the DialogAction that was pressed, but here it gets
         * only the dialog.
         */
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

        public Builder title(int resId) {
            return title(context.getText(resId));
        }

        public Builder title(CharSequence text) {
            title = text;
            return this;
        }

        public Builder content(int resId) {
            return content(context.getText(resId));
        }

        public Builder content(CharSequence text) {
            content = text;
            return this;
        }

        public Builder customView(View view) {
            customView = view;
            return this;
        }

        public Builder positiveText(int resId) {
            return positiveText(context.getText(resId));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int resId) {
            return negativeText(context.getText(resId));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        // false: neither a touch outside nor a button closes the dialog by itself.
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        // Builds the dialog, shows it and returns it.
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            if (content != null) {
                dialog.setMessage(content);
            }
            if (customView != null) {
                dialog.setView(customView);
            }
            // This also blocks the back key, whereas in the library autoDismiss governs only the
            // buttons and cancelable is set apart.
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
