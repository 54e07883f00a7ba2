/*
 * Shared holder of a mode and three list indices, reached through static methods on one lazily
 * created instance. Indices use -1 for none and mode starts at 1.
 */
package com.norvilio.aicontrol.session;

public class SettingsStore {
    private int lastIndex;
    private int mode;
    private int pendingIndex;

    private int selectedIndex;

    private static volatile SettingsStore instance;

    private SettingsStore() {
        mode = 1;
        selectedIndex = -1;
        pendingIndex = -1;
        lastIndex = -1;
    }

    private static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Restores mode, selectedIndex and lastIndex, but pendingIndex keeps whatever value it had.
     */
    public static void reset() {
        SettingsStore.getInstance().mode = 1;
        SettingsStore.getInstance().selectedIndex = -1;
        SettingsStore.getInstance().lastIndex = -1;
    }

    /**
     * A stored 0 is replaced by 1 and written back, so this never returns 0; setMode(0) followed
     * by getMode gives 1.
     */
    public static int getMode() {
        if (SettingsStore.getInstance().mode == 0) {
            SettingsStore.getInstance().mode = 1;
        }
        return SettingsStore.getInstance().mode;
    }

    public static void setMode(int mode) {
        SettingsStore.getInstance().mode = mode;
    }

    /**
     * Index 0 is rewritten as -1, so after setSelectedIndex(0) this returns -1, the same as no
     * selection.
     */
    public static int getSelectedIndex() {
        if (SettingsStore.getInstance().selectedIndex == 0) {
            SettingsStore.getInstance().selectedIndex = -1;
        }

        return SettingsStore.getInstance().selectedIndex;
    }

    public static void setSelectedIndex(int index) {
        SettingsStore.getInstance().selectedIndex = index;
    }

    public static int getPendingIndex() {
        return SettingsStore.getInstance().pendingIndex;
    }

    public static void setPendingIndex(int index) {
        SettingsStore.getInstance().pendingIndex = index;
    }

    public static int getLastIndex() {
        return SettingsStore.getInstance().lastIndex;
    }

    public static void setLastIndex(int index) {
        SettingsStore.getInstance().lastIndex = index;
    }
}
