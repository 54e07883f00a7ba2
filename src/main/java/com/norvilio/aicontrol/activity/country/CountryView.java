/*
 * View side of the country list: it shows loading, then the sorted regions with the row to
 * preselect, or -1 for none.
 */
package com.norvilio.aicontrol.activity.country;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.CountryOrRegion;

import java.util.List;

public interface CountryView extends Callback<CountryPresenter> {
    void showLoading();

    void showRegions(List<CountryOrRegion> list, int index);
}
