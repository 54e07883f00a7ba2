/*
 * Lets the user pick a country or region from an alphabetically sectioned list and returns the
 * choice to the calling activity. initView creates the presenter, which registers itself through
 * setPresenter, and asks it to load regions for the optional countryId extra. The presenter calls
 * showLoading and later showRegions, the latter from a worker thread, so both post their work to
 * the UI thread. updateRegions fills the list and scrolls to the preselected row, a tapped row
 * ends the screen with RESULT_OK, and the side bar jumps to a letter through onLetterChanged.
 */
package com.norvilio.aicontrol.activity.country;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.adapter.CountryAdapter;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.util.DialogUtils;
import com.norvilio.aicontrol.view.HintSideBar;
import com.norvilio.aicontrol.view.MyLinearLayoutManager;
import com.norvilio.aicontrol.view.SectionHeaderDecoration;
import com.norvilio.aicontrol.view.SideBar;

import java.util.List;

public class CountryActivity extends ToolbarActivity implements CountryView, SideBar.OnLetterChangedListener {
	private RecyclerView recyclerView;
	private CountryAdapter adapter;
	private CountryPresenter presenter;

    /**
     * The chosen entry travels back under the "data" extra, and onBackPressed then closes the
     * screen, so the caller receives RESULT_OK with it.
     */
    private void finishWithRegion(CountryOrRegion country) {
        Intent data = new Intent(CountryActivity.this, SignInActivity.class);
        data.putExtra("data", country);
        CountryActivity.this.setResult(RESULT_OK, data);
        CountryActivity.this.onBackPressed();
    }

    private void showLoadingDialog() {
        DialogUtils.showLoading(CountryActivity.this);
    }

    private void updateRegions(List<CountryOrRegion> list, int index) {
        DialogUtils.dismissLoading();

        // The adapter is built once, together with the row-tap listener, and reused on later
        // loads, where only its data is replaced.
        if (adapter == null) {
            adapter = new CountryAdapter(appContext, list);
            adapter.setListener(country -> {
                finishWithRegion(country);
            });
        } else {
            adapter.replaceCountries(list);
        }
        recyclerView.setAdapter(adapter);
        // An index of -1 means no country is preselected, so the list stays at the top.
        if (-1 != index) {
            recyclerView.scrollToPosition(index);
        }
    }

	@Override
	protected boolean isBackEnabled() {
		return true;
	}

	@Override
	public void setPresenter(CountryPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLetterChanged(String letter) {
		// Finds the first row for the touched letter; -1 means no entry starts with it, so the
		// list is left where it is.
		int pos = adapter.indexOfLetter(letter.charAt(0));
		if (pos == -1) return;
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		// Scrolling only happens with MyLinearLayoutManager, which initData installs.
		if (lm instanceof MyLinearLayoutManager) {
			MyLinearLayoutManager llm = (MyLinearLayoutManager) lm;
			llm.scrollToPositionWithOffset(pos, 0);
		}
	}

    @Override
    protected int getLayoutId() {
        return R.layout.lo_country_act;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initView() {
        // the presenter registers itself through setPresenter
        new CountryPresenterImpl(appContext, this);
        Intent intent = getIntent();
        long countryId = -1;
        if (intent != null) {
            // -1 is kept when there is no intent or no extra, and the presenter then preselects
            // nothing.
            countryId = intent.getLongExtra("countryId", -1);
        }
        presenter.loadRegions(countryId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        HintSideBar sideBar = findViewById(R.id.id_hint_side_bar);
        recyclerView = findViewById(R.id.id_country_and_reg_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(CountryActivity.this, MyLinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SectionHeaderDecoration(appContext));
        sideBar.setOnChooseLetterChangedListener(this);
    }

    public void onEmpty() {
    }

    @Override
    public void showLoading() {
        CountryActivity.this.runOnUiThread(() -> {
            showLoadingDialog();
        });
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.str_select_country);
    }

    @Override
    public void showRegions(List<CountryOrRegion> list, int index) {
        // The presenter calls this from its worker thread, so view changes must be posted to the
        // UI thread.
        CountryActivity.this.runOnUiThread(() -> {
            updateRegions(list, index);
        });
    }
}
