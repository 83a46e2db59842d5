/*
 * Lets the user pick a province and one of its cities on two linked wheels and returns the pair to
 * the caller. onCreate loads the provinces, plus one city array per province, into parallel arrays
 * indexed by province position. Turning the province wheel swaps the city wheel's adapter to that
 * province's cities. Confirm reads both wheel positions and returns the names as result extras.
 */
package com.apps.tens.common.widget.citypicker;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.widget.wheel.widget.WheelView;
import com.apps.tens.common.widget.wheel.widget.nf.ArrayWheelAdapter;

/**
 * Dialog screen with a province wheel and a city wheel (the cities of the chosen province, from
 * the string arrays city_picker_provinces / city_picker_cities). Confirm returns RESULT_OK with
 * the extras "ProviceName" and "CityName"; cancel returns nothing.
 */
public class CityPickerDialogActivity extends BaseActivity {
    private String[] provinces;
    private String[][] cities;
    private WheelView provinceWheel;
    private WheelView cityWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_picker_dialog);
        provinces = getResources().getStringArray(R.array.city_picker_provinces);
        // city_picker_cities must hold one reference to a string array for each province, in the
        // same order, since entry i is read as the cities of provinces[i].
        TypedArray cityArrays = getResources().obtainTypedArray(R.array.city_picker_cities);
        cities = new String[provinces.length][];
        for (int i = 0; i < provinces.length; i++) {
            cities[i] = getResources().getStringArray(cityArrays.getResourceId(i, 0));
        }
        // The TypedArray is recycled once all resource ids have been read from it; none are read
        // afterwards.
        cityArrays.recycle();

        provinceWheel = findViewById(R.id.wv_province);
        cityWheel = findViewById(R.id.wv_city);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(this, provinces));
        // Both wheels start at index 0, because setViewAdapter resets the position, so the first
        // province's cities match the first province.
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(this, cities[0]));
        provinceWheel.setOnChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Setting a new adapter also puts the city wheel back at index 0, so the city
                // index can never exceed the new province's city count.
                cityWheel.setViewAdapter(new ArrayWheelAdapter<>(CityPickerDialogActivity.this, cities[newValue]));
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The key is spelled "ProviceName" as written, and callers must read that exact
                // key. For example, province 2 with city 5 returns provinces[2] and cities[2][5].
                data.putExtra("ProviceName", provinces[provinceWheel.getCurrentItem()]);
                data.putExtra("CityName", cities[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
    }
}
