// Stand-in for AndroidX's FragmentTransaction: collects replace/add/remove steps and hands them to the manager
// on commit. Animations are not played.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Accepted, not played. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Every fragment in the container goes, then this one comes in. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        ops.add(() -> manager.replace(containerId, fragment));
        return this;
    }

    FragmentTransaction add(Fragment fragment) {
        ops.add(() -> manager.add(fragment, null, 0));
        return this;
    }

    FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /**
     * Returns nothing here; the library's commit returns an int, the back stack entry id or a
     * negative value.
     */
    public void commit() {
        manager.commit(ops);
    }
}
