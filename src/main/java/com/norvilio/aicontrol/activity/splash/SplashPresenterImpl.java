/*
 * Fills the local country and region table from a bundled JSON asset, guarded by a
 * shared-preferences flag so it happens once. start checks the flag. When the flag is unset, the
 * import runs on an IO thread and the view is told on the main thread through showLoading and
 * hideLoading. The constructor registers itself with the view through onResult.
 */
package com.norvilio.aicontrol.activity.splash;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.SpHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class SplashPresenterImpl implements SplashPresenter {

    private Context context;
    private SplashView view;

    public SplashPresenterImpl(Context context, SplashView view) {

        this.context = context;
        this.view = view;

        this.view.onResult(this);
    }

    /**
     * Parses the asset as a JSON array and converts each element to a CountryOrRegion with Gson.
     * It then replaces the whole table with deleteAll followed by one insertInTx, so a rerun does
     * not stack duplicates. The flag is written only after the insert succeeds. Any exception
     * returns false with the flag unset, so the next start retries. The stream is closed in
     * finally on both paths.
     */
    private Boolean importCountryRegions(String fileName) {

        Boolean result = true;

        InputStream is = null;

        try {

            is = context.getAssets().open(fileName);

            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(new InputStreamReader(is)).getAsJsonArray();

            Gson gson = new Gson();

            List<CountryOrRegion> countryOrRegions = new ArrayList<>(jsonArray.size());

            for (JsonElement element : jsonArray) {
                CountryOrRegion csr = gson.fromJson(element, CountryOrRegion.class);
                countryOrRegions.add(csr);
            }

            AbstractDao regionDao = DatabaseManager.getInstance().getCountryOrRegionDao();
            regionDao.deleteAll();
            regionDao.insertInTx(countryOrRegions);

            SpHelper.getInstance().putBoolean(context, "sp_data", "sp_country_region_initiated", true);

        } catch (Exception e) {

            result = false;
            e.printStackTrace();
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private void loadCountryRegionsIfNeeded() {

        // A missing flag reads as false, so a fresh install imports.
        boolean initiated = SpHelper.getInstance().getBoolean(context, "sp_data", "sp_country_region_initiated", false);

        if (!initiated) {

            Observable<String> fileNames = Observable.create(e -> {
                e.onNext("data/country_and_region.json");
                e.onComplete();
            });

            // onSubscribe runs on the subscribing thread and shows loading. The import runs on the
            // IO scheduler. onNext then hides loading on the main thread, whether the import
            // returned true or false.
            fileNames.map(fileName -> { return importCountryRegions(fileName); })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Boolean loaded) {

                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        view.hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        view.showLoading();
                    }
                });
        }
    }

    @Override
    public void start() {

        loadCountryRegionsIfNeeded();
    }
}
