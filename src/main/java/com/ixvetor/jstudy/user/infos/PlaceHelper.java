/*
 * Runs a three-wheel region picker whose levels are fetched one at a time through
 * VerifyMode.queryCity, each keyed by its parent's id, with "0" for the top level. showPickerView
 * loads the first level, which chains a second-level load for the remembered index, which chains a
 * third-level load. Only the third-level response fills the wheels and shows the picker. Turning a
 * wheel reloads the levels below it. Confirming passes the joined names and the deepest available
 * id to the listener. Every request is held in one CompositeDisposable so onDestroy can dispose
 * whatever is still pending.
 */
package com.ixvetor.jstudy.user.infos;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ixvetor.core.http.BaseResponse;
import com.ixvetor.jstudy.R;
import com.ixvetor.jstudy.bean.City;
import com.ixvetor.jstudy.modle.VerifyMode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PlaceHelper {
    private Context mContext;
    private OptionsPickerView mOptions;
    /**
     * Holds each pending query so onDestroy can dispose them all at once.
     */
    private CompositeDisposable mDisable = new CompositeDisposable();
    private VerifyMode mQueryModle = new VerifyMode();
    /**
     * Last known wheel indexes; showPickerView restarts the chain from mPosition1 and the city
     * load from mPosition2.
     */
    private int mPosition1;
    private int mPosition2;
    private int mPosition3;
    /**
     * Display names for the wheels, kept index-aligned with mProvince, mCity and mCountry so a
     * wheel position maps straight to its City.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<String> options2Items = new ArrayList<>();
    private List<String> options3Items = new ArrayList<>();

    private List<City> mProvince = new ArrayList<>();
    private List<City> mCity = new ArrayList<>();
    private List<City> mCountry = new ArrayList<>();

    private OnSelectListener mCallback;
    /**
     * Latest second- and third-level requests, kept so a newer load can drop an older one before
     * its response arrives.
     */
    private Disposable mCityQuery;
    private Disposable mCountryQuery;

    public PlaceHelper(Context context) {
        mContext = context;
        initPicker();
    }

    private void initPicker() {
        // Builds the picker only once per helper.
        if (mOptions == null) {
            mOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    if (mCallback != null) {
                        String province = "";
                        String city = "";
                        String country = "";
                        // An index outside a list that has not loaded yet leaves that part of the
                        // name empty instead of throwing.
                        if (option1 >= 0 && option1 < options1Items.size()) {
                            province = options1Items.get(option1);
                        }
                        if (option2 >= 0 && option2 < options2Items.size()) {
                            city = options2Items.get(option2);
                        }
                        if (option3 >= 0 && option3 < options3Items.size()) {
                            country = options3Items.get(option3);
                        }
                        // Use the most specific level's id that is available
                        String id = null;
                        // Deepest level first: if the third-level list is empty the second-level
                        // id is used, then the first; with all three empty the id stays null.
                        if (!mCountry.isEmpty() && option3 >= 0 && option3 < mCountry.size()) {
                            id = mCountry.get(option3).getId();
                        }

                        if (id == null && !mCity.isEmpty() && option2 >= 0 && option2 < mCity.size()) {
                            id = mCity.get(option2).getId();
                        }

                        if (id == null && !mProvince.isEmpty() && option1 >= 0 && option1 < mProvince.size()) {
                            id = mProvince.get(option1).getId();
                        }

                        // Names are joined with no separator, so "A", "B" and "C" become "ABC".
                        mCallback.onSelect(province + city + country, id);
                    }
                }
            }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                @Override
                public void onOptionsSelectChanged(int option1, int option2, int option3) {
                    mOptions.setSelectOptions(option1, option2, option3);
                    // A province change moves the city and country wheels back to the first entry,
                    // and the city check below is skipped for the same change. The city reload
                    // starts at index 0 and cascades into a country reload.
                    if (mPosition1 != option1) {
                        mPosition1 = option1;
                        mPosition2 = 0;
                        mPosition3 = 0;
                        mOptions.setSelectOptions(option1, 0, 0);

                        getCityData(mProvince.get(option1).getId(), 0);
                    } else if (mPosition2 != option2) {
                        mPosition2 = option2;
                        mPosition3 = option3;

                        if (!mCity.isEmpty() && option2 >= 0 && option2 < mCity.size()) {
                            getCountryData(mCity.get(option2).getId());
                        } else {
                            // Empties the third level so no stale id can be reported for an
                            // out-of-range city index.
                            options3Items.clear();
                            mCountry.clear();
                        }
                    }
                }
            }).setLayoutRes(R.layout.layout_option_picker, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView finishBtn = (TextView) v.findViewById(R.id.tv_finish);
                    TextView title = (TextView) v.findViewById(R.id.tv_cancel);
                    title.setText("请选择区域");

                    finishBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the current wheel positions to the select listener above,
                            // which builds the name and id.
                            mOptions.returnData();
                            mOptions.dismiss();
                        }
                    });
                }
            }).build();
        }
    }

    public void showPickerView() {
        // Nothing appears immediately; the picker shows only after the third-level response
        // arrives.
        getProvinceData(mPosition1);
    }

    private void getProvinceData(final int options1) {
        Disposable disposable = mQueryModle.queryCity("0", new Consumer<BaseResponse<List<City>>>() {
            @Override
            public void accept(BaseResponse<List<City>> response) throws Exception {
                List<City> data = response.getData();

                if (data != null) {
                    // The first level is cached on first success, so repeated shows neither append
                    // duplicates nor refresh it.
                    if (mProvince.isEmpty()) {
                        mProvince.addAll(data);
                    }

                    if (options1Items.isEmpty()) {
                        for (City i : data) {
                            options1Items.add(i.getName());
                        }
                    }
                    // A stored index past the end of the list stops the chain here, and the picker
                    // is not shown.
                    if (options1 >= 0 && options1 < data.size()) {
                        getCityData(data.get(options1).getId(), mPosition2);
                    }
                }
            }
        });

        mDisable.add(disposable);
    }

    private void getCityData(String parentId, final int options2) {
        if (TextUtils.isEmpty(parentId)) return;
        // CompositeDisposable.remove disposes what it removes, so an older request cannot
        // overwrite the newer lists. The third-level request is dropped too because a new city
        // list makes it stale.
        if (mCityQuery != null) mDisable.remove(mCityQuery);
        if (mCountryQuery != null) mDisable.remove(mCountryQuery);

        Disposable disposable = mQueryModle.queryCity(parentId, new Consumer<BaseResponse<List<City>>>() {
            @Override
            public void accept(BaseResponse<List<City>> response) throws Exception {
                List<City> data = response.getData();

                // The lists are cleared before refilling, so a null response leaves this level
                // empty rather than stale.
                options2Items.clear();
                mCity.clear();
                if (data != null) {
                    mCity.addAll(data);
                    for (City i : data) {
                        options2Items.add(i.getName());
                    }
                    // When the remembered index is past the new list, no third-level load runs, so
                    // the wheels are not refreshed this time.
                    if (options2 >= 0 && options2 < options2Items.size()) {
                        getCountryData(data.get(options2).getId());
                    }
                }
            }
        });

        mCityQuery = disposable;
        mDisable.add(disposable);
    }

    private void getCountryData(String parentId) {
        if (TextUtils.isEmpty(parentId)) return;
        if (mCountryQuery != null) mDisable.remove(mCountryQuery);
        Disposable disposable = mQueryModle.queryCity(parentId, new Consumer<BaseResponse<List<City>>>() {
            @Override
            public void accept(BaseResponse<List<City>> response) throws Exception {
                List<City> data = response.getData();

                options3Items.clear();
                mCountry.clear();

                if (data != null) {
                    mCountry.addAll(data);
                    for (City i : data) {
                        options3Items.add(i.getName());
                    }

                    // New second-level names reach the screen only through this call, after their
                    // third level has loaded.
                    mOptions.setNPicker(options1Items, options2Items, options3Items);
                    mOptions.show();
                }
            }
        });

        mCountryQuery = disposable;
        mDisable.add(disposable);
    }

    public void onDestroy() {
        // Only the queries are disposed; the picker itself is not dismissed, and the container can
        // still take new requests.
        mDisable.clear();
    }

    public void setSelectListener(OnSelectListener listener) {
        mCallback = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it; id may be null when no
     * level has loaded.
     */
    interface OnSelectListener {
        void onSelect(String place, String id);
    }
}
