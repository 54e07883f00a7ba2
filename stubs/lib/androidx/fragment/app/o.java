// Stand-in for AndroidX's FragmentTransaction under the short name the app uses (FragmentTransaction extends
// it): collects replace/add/remove steps and hands them to the manager on f() (commit). Animations are not played.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class o {
    private final i_2 manager;
    private final List<Runnable> ops = new ArrayList<>();

    o(i_2 manager) {
        this.manager = manager;
    }

    /** setCustomAnimations: accepted, not played. */
    public o o(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** replace: every fragment in the container goes, then this one comes in. */
    public o m(int containerId, Fragment fragment) {
        ops.add(() -> manager.replace(containerId, fragment));
        return this;
    }

    o add(Fragment fragment) {
        ops.add(() -> manager.add(fragment, null, 0));
        return this;
    }

    o remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /** commit */
    public void f() {
        manager.commit(ops);
    }
}
