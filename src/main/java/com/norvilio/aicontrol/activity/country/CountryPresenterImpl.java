/*
 * Loads every stored country or region on a new thread, sorts them by a locale-dependent name and
 * sends them to the view with the row of the requested id. Creating the object is enough to wire
 * it, because the constructor registers it with the view.
 */
package com.norvilio.aicontrol.activity.country;

import android.content.Context;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.greendao.CountryOrRegionDao;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.StringUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

public class CountryPresenterImpl implements CountryPresenter {
    private Context context;
    private CountryView view;

    CountryPresenterImpl(Context context, CountryView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    private void queryRegions(long countryId) {
        QueryBuilder<CountryOrRegion> queryBuilder = DatabaseManager.getInstance().getCountryOrRegionDao().queryBuilder();
        // Collections.sort is stable, so rows with equal names keep this ascending id order.
        queryBuilder.orderAsc(CountryOrRegionDao.Properties.Id);
        List<CountryOrRegion> list = queryBuilder.list();
        // Chinese locale sorts by pinyin, others by English name
        Collections.sort(list, StringUtils.isChineseLocale(context)
                ?  (o1, o2) -> o1.getNamePy().compareTo(o2.getNamePy())
                :  (o1, o2) -> o1.getNameEn().compareTo(o2.getNameEn()));
        // index stays -1 when no id was requested or none matches; for example, id 5 sorted into
        // twelfth place gives 11.
        int index = -1;
        if (-1L != countryId) {
            for (int i = 0; i < list.size(); ++i) {
                if (countryId == list.get(i).getId()) {
                    index = i;
                    break;
                }
            }
        }
        view.showRegions(list, index);
    }

    @Override
    public void loadRegions(long countryId) {
        view.showLoading();
        new Thread(() -> {
            queryRegions(countryId);
        }).start();
    }

}
