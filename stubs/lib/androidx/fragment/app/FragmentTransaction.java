// Stand-in for AndroidX's FragmentTransaction: the o transaction under its real-named methods.
package androidx.fragment.app;

public class FragmentTransaction extends o {
    FragmentTransaction(i_2 manager) {
        super(manager);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        o(enter, exit, popEnter, popExit);
        return this;
    }

    @Override
    public FragmentTransaction m(int containerId, Fragment fragment) {
        super.m(containerId, fragment);
        return this;
    }
}
