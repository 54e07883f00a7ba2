/*
 * Carries out the settings page's account actions. It posts a new name to the server and stores an
 * accepted name in the local user table. It signs out by clearing the session, the saved sid and
 * token, and every local user row.
 */
package com.norvilio.aicontrol.activity.usersetting;

import android.content.Context;

import com.norvilio.aicontrol.entity.User;
import com.norvilio.aicontrol.greendao.UserDao;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.SpHelper;

import org.greenrobot.greendao.AbstractDao;

import java.util.HashMap;

public class UserSettingPresenterImpl implements UserSettingPresenter {
    private Context context;
    private UserSettingView view;

    public UserSettingPresenterImpl(Context context, UserSettingView view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void updateLocalName(String name) {
        UserDao userDao = DatabaseManager.getInstance().getUserStore();
        // unique() expects at most one stored user row, the signed-in user.
        User user = userDao.queryBuilder().unique();
        user.setName(name);
        userDao.update(user);
    }

    @Override
    public void signOut() {
        UserSession.clearUser();
        SpHelper.getInstance().remove(context, "sp_data", "sp_sid");
        SpHelper.getInstance().remove(context, "sp_data", "sp_token");

        // 清空本地数据库
        AbstractDao userDao = DatabaseManager.getInstance().getUserStore();
        userDao.deleteAll();
    }

    @Override
    public void changeName(String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        // The request body holds a single name entry, and the view's onChangeNameStart and
        // onChangeNameResult are the two callbacks.
        ApiClient.postWithCallback(context, "user/change-name", params, view::onChangeNameStart, view::onChangeNameResult);
    }
}
