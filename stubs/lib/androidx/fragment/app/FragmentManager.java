// Stand-in for AndroidX's FragmentManager: the i_2 of one activity, whose transactions are FragmentTransactions.
package androidx.fragment.app;

public class FragmentManager extends i_2 {
    FragmentManager(FragmentActivity host) {
        super(host);
    }

    @Override
    public FragmentTransaction a() {
        return new FragmentTransaction(this);
    }

    public FragmentTransaction beginTransaction() {
        return a();
    }
}
