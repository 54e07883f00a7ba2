// Stand-in for AndroidX's DialogFragment under the short name the app uses: shown through its manager with no
// container (V2 = show), it puts its view into an android.app.Dialog made in p1 and shown in S1; O2 (dismiss)
// or a dismissed dialog removes the fragment again.
package androidx.fragment.app;

import android.app.Dialog;
import android.view.Window;

public class c_2 extends Fragment {
    private int style;
    private int theme;
    private Dialog dialog;

    /** setStyle: any style but 0 (normal) leaves out the title. */
    public void T2(int style, int theme) {
        this.style = style;
        this.theme = theme;
    }

    public Dialog Q2() {
        return dialog;
    }

    public void V2(i_2 manager, String tag) {
        manager.a().add(this).f();
    }

    public void show(FragmentManager manager, String tag) {
        V2(manager, tag);
    }

    public void O2() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (manager != null) {
            manager.a().remove(this).f();
        }
    }

    @Override
    public void p1(android.os.Bundle savedInstanceState) {
        super.p1(savedInstanceState);
        dialog = new Dialog(s0(), theme);
        if (style != 0) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnDismissListener(d -> O2());
    }

    @Override
    public void S1() {
        super.S1();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void D1() {
        super.D1();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
