package com.norvilio.aicontrol.updatedialog;

/**
 * Called when the user taps the primary update button in the dialog.
 */
public interface ConfirmListener {
    void onConfirm();
}
