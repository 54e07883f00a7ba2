/*
 * Presenter contract for renaming on the server, saving the name locally and signing out.
 */
package com.norvilio.aicontrol.activity.usersetting;

import com.norvilio.aicontrol.base.Startable;

public interface UserSettingPresenter extends Startable {
    void updateLocalName(String name);

    void signOut();

    void changeName(String name);

}
