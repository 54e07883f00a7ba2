// Stand-in for the material-dialogs MaterialDialog under the short name the app uses (b.d.a.a.a_2),
// over android.app.AlertDialog. g_2 is its Builder; a() dismisses. As in the library, a button
// runs its callback and then closes the dialog unless a(false) turned auto-dismiss off.
package b.d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class a_2 extends AlertDialog {

    /** A button callback; it receives the dialog it belongs to. */
    public interface j_2 {
        void a(a_2 dialog);
    }

    a_2(Context context) {
        super(context);
    }

    // ≈ dismiss
    public void a() {
        dismiss();
    }

    public static class g_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean autoDismiss = true;
        private j_2 onPositive;
        private j_2 onNegative;

        public g_2(Context context) {
            this.context = context;
        }

        // ≈ title(int)
        public g_2 m(int resId) {
            return n(context.getText(resId));
        }

        // ≈ title(CharSequence)
        public g_2 n(CharSequence text) {
            title = text;
            return this;
        }

        // ≈ content(int)
        public g_2 f(int resId) {
            return g(context.getText(resId));
        }

        // ≈ content(CharSequence)
        public g_2 g(CharSequence text) {
            content = text;
            return this;
        }

        // ≈ customView(View)
        public g_2 h(View view) {
            customView = view;
            return this;
        }

        // ≈ positiveText(int)
        public g_2 k(int resId) {
            return l(context.getText(resId));
        }

        // ≈ positiveText(CharSequence)
        public g_2 l(CharSequence text) {
            positiveText = text;
            return this;
        }

        // ≈ negativeText(int)
        public g_2 i(int resId) {
            return j(context.getText(resId));
        }

        // ≈ negativeText(CharSequence)
        public g_2 j(CharSequence text) {
            negativeText = text;
            return this;
        }

        // false: neither a touch outside nor a button closes the dialog by itself.
        public g_2 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        // ≈ onPositive
        public g_2 e(j_2 callback) {
            onPositive = callback;
            return this;
        }

        // ≈ onNegative
        public g_2 d(j_2 callback) {
            onNegative = callback;
            return this;
        }

        // ≈ show(): builds the dialog, shows it and returns it.
        public a_2 o() {
            a_2 dialog = new a_2(context);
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
        private void bind(a_2 dialog, int which, j_2 callback) {
            View button = dialog.getButton(which);
            if (button == null) {
                return;
            }
            button.setOnClickListener(v -> {
                if (callback != null) {
                    callback.a(dialog);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
        }
    }
}
