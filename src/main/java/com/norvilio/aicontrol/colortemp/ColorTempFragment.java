/*
 * Builds the colour-temperature control page: a two-page ViewPager of four-column grids, a
 * CircleIndicator tied to that pager, and a ColorTempSelectLayout whose favourite-exists callback
 * shows a toast. initViewAndData binds the views, and initView then loads the names and fills the
 * pager, so the views must be bound first. Nothing here sends commands, and refresh() does
 * nothing.
 */
package com.norvilio.aicontrol.colortemp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.adapter.PagerViewAdapter;
import com.norvilio.aicontrol.adapter.SpecModeAdapter;
import com.norvilio.aicontrol.base.BaseFragment;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.view.ColorTempSelectLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

/**
 * 调色模式
 */
public class ColorTempFragment extends BaseFragment implements ControlActivity.Refreshable {

    private ViewPager modePager;
    private CircleIndicator indicator;
    private ColorTempSelectLayout colorTempLayout;
    private String[] modeNames;

    /**
     * Called through the favourite-exists listener that initViewAndData sets on the
     * colour-temperature layout.
     */
    private void showColorTempAdded() {
        Toast.makeText(appContext, "current color temperature has been added", Toast.LENGTH_SHORT).show();
    }

    private void initModePages() {
        List<View> pages = new ArrayList<>();
        RecyclerView modeListPage1 = (RecyclerView) View.inflate(appContext, R.layout.lo_spec_mode_list, null);
        modeListPage1.setLayoutManager(new GridLayoutManager(appContext, 4));
        RecyclerView modeListPage2 = (RecyclerView) View.inflate(appContext, R.layout.lo_spec_mode_list, null);
        modeListPage2.setLayoutManager(new GridLayoutManager(appContext, 4));
        // 初始化数据
        List<SpecModeEntity> list = new ArrayList<>(8);
        // Reads modeNames[0] to modeNames[7], so the string array needs at least eight entries.
        // Entry i gets asset image i + 1, which gives 1.jpg through 8.jpg.
        for (int i = 0; i < 8; i++) {
            SpecModeEntity spec = new SpecModeEntity();
            spec.setImagePath(String.format(Locale.US, "file:///android_asset/images/501/%d.jpg", i + 1));
            spec.setName(modeNames[i]);
            list.add(spec);
        }
        // Both pages are given the same list object, and no selection listener is set on either
        // adapter.
        modeListPage1.setAdapter(new SpecModeAdapter(appContext, list));
        modeListPage2.setAdapter(new SpecModeAdapter(appContext, list));
        // 添加
        pages.add(modeListPage1);
        pages.add(modeListPage2);
        modePager.setAdapter(new PagerViewAdapter(pages));
        // 设置索引器的数据
        indicator.setViewPager(modePager);
    }

    public static ColorTempFragment newInstance() {
        return new ColorTempFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_control_ct_frag;
    }

    @Override
    public void refresh() {
        // do nothing
    }

    @Override
    protected void initView() {
        // The names must be loaded before initModePages runs, because it indexes this array.
        modeNames = getResources().getStringArray(R.array.sp_501_dyn_mode_array);
        initModePages();
    }

    @Override
    protected void initViewAndData(View view, Bundle savedInstanceState) {
        modePager = view.findViewById(R.id.id_spec_mode);
        indicator = view.findViewById(R.id.id_indicator);
        colorTempLayout = view.findViewById(R.id.id_color_sel_lo);
        colorTempLayout.setOnFavColorTempExistsListener(this::showColorTempAdded);
    }
}
