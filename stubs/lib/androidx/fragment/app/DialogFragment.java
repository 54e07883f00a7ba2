// Stand-in for AndroidX's DialogFragment: shown through its manager with no container, it puts its view into an
// android.app.Dialog made in onActivityCreated and shown in onStart; dismiss or a dismissed dialog removes the
// fragment again.
package androidx.fragment.app;

import android.app.Dialog;
import android.view.Window;

public class DialogFragment extends Fragment {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    private int style;
    private int theme;
    private Dialog dialog;

    /** Any style but STYLE_NORMAL leaves out the title. */
    public void setStyle(int style, int theme) {
        this.style = style;
        this.theme = theme;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The tag is ignored here; the library's show adds the fragment under that tag, so
     * findFragmentByTag can find it.
     */
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this).commit();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (manager != null) {
            manager.beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = new Dialog(getActivity(), theme);
        if (style != STYLE_NORMAL) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnDismissListener(d -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
