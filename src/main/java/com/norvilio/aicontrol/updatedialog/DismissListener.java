package com.norvilio.aicontrol.updatedialog;

/**
 * Invoked after the update dialog has been dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
