/*
 * Presenter contract for the verification-mode screen, adding nothing beyond Startable.
 */
package com.norvilio.aicontrol.authmode;

import com.norvilio.aicontrol.base.Startable;

public interface AuthModePresenter extends Startable {
}
