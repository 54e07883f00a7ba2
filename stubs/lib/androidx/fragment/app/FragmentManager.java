// Stand-in for AndroidX's FragmentManager. Keeps the fragments of one activity and moves each to the
// activity's state: created (onCreate), view created (onCreateView, view added to its container,
// onViewCreated, onActivityCreated) and started (onStart); removal runs onDestroyView, takes the view out,
// then onDestroy and onDetach. Transactions run at once on the calling thread once the activity has started, earlier ones at its
// onStart; one committed from inside a fragment callback runs right after that callback.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;

    final FragmentActivity host;
    final List<Fragment> added = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private int state = INITIALIZING;
    private boolean destroyed;
    private boolean executing;
    boolean stateSaved;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** True while the activity is stopped, when the real library refuses state changes. */
    public boolean isStateSaved() {
        return stateSaved;
    }

    void create() {
        state = CREATED;
    }

    void start() {
        stateSaved = false;
        if (state != STARTED && !destroyed) {
            state = STARTED;
            pending.add(0, () -> {
                for (Fragment fragment : new ArrayList<>(added)) {
                    moveTo(fragment, STARTED);
                }
            });
            execPending();
        }
    }

    void destroy() {
        destroyed = true;
        pending.clear();
        List<Fragment> all = new ArrayList<>(added);
        for (int i = all.size() - 1; i >= 0; i--) {
            remove(all.get(i));
        }
    }

    /**
     * A commit made while isStateSaved is true is accepted here; the library throws
     * IllegalStateException for it. Once started, the commit runs here at once, where the library
     * only posts it to the main thread to run later.
     */
    void commit(List<Runnable> ops) {
        if (destroyed) {
            return;
        }
        pending.addAll(ops);
        if (state == STARTED) {
            execPending();
        }
    }

    private void execPending() {
        if (executing) {
            return;
        }
        executing = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
            }
        } finally {
            executing = false;
        }
    }

    void add(Fragment fragment, ViewGroup container, int containerId) {
        if (destroyed) {
            return;
        }
        fragment.manager = this;
        fragment.host = host;
        fragment.container = container;
        fragment.containerId = containerId;
        added.add(fragment);
        moveTo(fragment, state);
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old.containerId == containerId) {
                remove(old);
            }
        }
        add(fragment, null, containerId);
    }

    void remove(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        if (fragment.state >= VIEW_CREATED) {
            fragment.onDestroyView();
            View view = fragment.view;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (fragment.state >= CREATED) {
            fragment.onDestroy();
        }
        fragment.onDetach();
        fragment.state = INITIALIZING;
        fragment.view = null;
        fragment.manager = null;
        fragment.host = null;
    }

    /**
     * Fragments get no onAttach and stop at STARTED here, so onResume, onPause and onStop never
     * run, unlike in the library's manager.
     */
    private void moveTo(Fragment fragment, int target) {
        if (fragment.state < CREATED && target >= CREATED) {
            fragment.state = CREATED;
            fragment.onCreate(null);
        }
        if (fragment.state < VIEW_CREATED && target >= VIEW_CREATED && added.contains(fragment)) {
            fragment.state = VIEW_CREATED;
            ViewGroup parent = fragment.container;
            if (parent == null && fragment.containerId != 0) {
                parent = host.findViewById(fragment.containerId);
            }
            View view = fragment.onCreateView(host.getLayoutInflater(), parent, null);
            fragment.view = view;
            if (view != null) {
                if (parent != null && view.getParent() == null) {
                    parent.addView(view);
                }
                fragment.onViewCreated(view, null);
            }
            fragment.onActivityCreated(null);
        }
        if (fragment.state < STARTED && target >= STARTED && added.contains(fragment)) {
            fragment.state = STARTED;
            fragment.onStart();
        }
    }
}
