/*
 * Presenter contract for the country list: it loads regions and can preselect one by id.
 */
package com.norvilio.aicontrol.activity.country;

import com.norvilio.aicontrol.base.Startable;

public interface CountryPresenter extends Startable {
	void loadRegions(long regionId);
}
