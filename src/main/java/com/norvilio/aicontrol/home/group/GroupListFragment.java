/*
 * Shows device profile groups in a vertical list, sending each row's item click and power click to
 * methods of this fragment. initViewAndData finds the RecyclerView and sets its layout manager and
 * fade-in animator. initView then builds the GroupAdapter and attaches it, so it needs groupList
 * to be found first. As a HomeActivity.DeviceDataListener, the fragment receives paged group data
 * through onDataLoaded.
 */
package com.norvilio.aicontrol.home.group;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.home.HomeActivity;
import com.norvilio.aicontrol.adapter.GroupAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;
import com.norvilio.aicontrol.view.MyLinearLayoutManager;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/** 我的分组页面*/
public class GroupListFragment extends BaseFragment
    implements HomeActivity.DeviceDataListener {

  public static BaseFragment newInstance() {
    return new GroupListFragment();
  }

  @Override protected int getLayoutId() {
    return R.layout.lo_home_group_frag;
  }

  @Override protected void initView() {
    // The adapter is created with null as its second argument. Both click listeners are method
    // references to this fragment.
    adapter = new GroupAdapter(appContext, null);
    adapter.setItemClickListener(this::onGroupSelected);
    adapter.setPowerClickListener(this::onPowerClicked);
    // Relies on initViewAndData having already set groupList; before that this call would hit a
    // null field.
    groupList.setAdapter(adapter);
  }

  @Override protected void initViewAndData(View rootView, Bundle savedInstanceState) {
    groupList = rootView.findViewById(R.id.id_group_list);
    groupList.setLayoutManager(
        new MyLinearLayoutManager(appContext, RecyclerView.VERTICAL, false));
    // Rows fade in when they are added to the list and fade out when they are removed.
    groupList.setItemAnimator(new FadeInAnimator());
  }

  private GroupAdapter adapter;

  private void onGroupSelected(DeviceProfileEntity group) {
  }

  private void onPowerClicked(DeviceProfileEntity group) {}

  private RecyclerView groupList;

  @Override public void onDataLoaded(
      PageDataEntity<DeviceProfileEntity> groupData, String message) {

  }
}
