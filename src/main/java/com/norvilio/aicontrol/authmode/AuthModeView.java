/*
 * View contract for the verification-mode screen, typed by its presenter through Callback.
 */
package com.norvilio.aicontrol.authmode;

import com.norvilio.aicontrol.base.Callback;

public interface AuthModeView extends Callback<AuthModePresenter> {
}
