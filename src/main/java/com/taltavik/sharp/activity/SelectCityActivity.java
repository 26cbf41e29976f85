/*
 * Lets the user pick a city, either from a GPS-detected city, a fixed grid of hot cities, or a
 * letter-indexed list read from a raw JSON resource. initViewData builds the header rows, asks for
 * the user's location and starts parseRawCity on a background thread, which hands the loaded list
 * back to the UI thread to fill the list adapter. Searching and side-bar taps reuse the shared
 * cityEntities list and the current adapter. Every pick goes through saveLocation, which either
 * returns the city to the caller or saves it in settings, depending on mode.
 */
package com.taltavik.sharp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.CityAdapter;
import com.taltavik.sharp.adapter.CityHotGridAdapter;
import com.taltavik.sharp.entity.local.CityEntity;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.OnBaiduLocationListener;
import com.taltavik.sharp.utils.KeyBoardUtils;
import com.taltavik.sharp.utils.RegexUtils;
import com.taltavik.sharp.view.SideBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_city)
public class SelectCityActivity extends BaseActivity {
    @ViewById(R.id.ib_search)
    ImageButton imageButton;

    @ViewById(R.id.et_search_content)
    EditText editText;

    @ViewById(R.id.lv_city)
    PullToRefreshListView listView;

    @ViewById(R.id.side_bar)
    SideBar sideBar;

    /**
     * Copied into mode when the views are ready; a value of 1 makes the screen return the picked
     * city to the caller instead of saving it.
     */
    @Extra
    int info;

    WindowManager windowManager;
    String[] hotcity = {"北京", "上海", "广州", "深圳", "杭州", "南京", "天津", "武汉", "重庆"};
    CityAdapter adapter;
    TextView overlay;
    OverlayThread overlayThread;
    Handler handler = new Handler();
    /**
     * Stays null until the background parse finishes, so the code that reads it first checks for
     * null.
     */
    List<CityEntity> cityEntities;
    int mode = 0;

    @AfterViews
    void initViewData() {
        mode = info;
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Headers added with isSelectable false, like this title row, cannot be clicked; the GPS
        // city row and the hot grid use the plain overload and stay clickable.
        View gpsHeader = layoutInflater.inflate(R.layout.item_city_gps_header, null, false);
        listView.getRefreshableView().addHeaderView(gpsHeader, null, false);

        View gpsCityView = layoutInflater.inflate(R.layout.item_city_gps_city, null, false);
        final TextView gpsText = (TextView) gpsCityView.findViewById(R.id.tv_gps_city);
        // The location arrives later through a callback, so the GPS row is added to the list
        // before its text is filled in.
        requestUserLocation(gpsText);
        listView.getRefreshableView().addHeaderView(gpsCityView);

        //热门城市
        View hotHeader = layoutInflater.inflate(R.layout.item_city_hot_header, null, false);
        listView.getRefreshableView().addHeaderView(hotHeader, null, false);
        View hotAllView = layoutInflater.inflate(R.layout.item_city_hot_all_city, null, false);
        GridView hotCityGridView = (GridView) hotAllView.findViewById(R.id.gv_hot_city_list);
        listView.getRefreshableView().addHeaderView(hotAllView);

        CityHotGridAdapter adapter = new CityHotGridAdapter(this, Arrays.asList(hotcity));
        hotCityGridView.setAdapter(adapter);

        gpsCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityName = gpsText.getText().toString();
                saveLocation(cityName);

            }
        });

        hotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = parent.getAdapter().getItem(position).toString();
                saveLocation(cityName);
            }
        });

        // Pull-to-refresh is switched off, so the widget works only as a plain scrolling list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new CityListOnItemClick());

        overlayThread = new OverlayThread();

        parseRawCity();

    }

    /**
     * Empty text does nothing and the screen stays open, which covers tapping the GPS row before a
     * location has been received.
     */
    void saveLocation(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (mode == 1) {
                Intent intent = new Intent();
                intent.putExtra("city", text);
                // The caller reads the chosen name from the "city" extra; in any other mode the
                // name is saved through SettingsManager instead.
                setResult(RESULT_OK, intent);
            } else {
                SettingsManager.getInstance().setLocationCity(text);
            }
            finish();
        }
    }

    @Background
    void parseRawCity() {
        try (InputStream inputStream = getResources().openRawResource(R.raw.hot_city);
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {

            // transform the json data to entity
            Gson gson = new Gson();
            Type type = new TypeToken<List<CityEntity>>() {
            }.getType();
            // Any failure to open or parse the resource falls through to an empty list, so the UI
            // thread still gets a list and builds an adapter from it.
            cityEntities = gson.fromJson(new JsonReader(br), type);
        } catch (Exception e) {
            cityEntities = new ArrayList<CityEntity>();
        }
        // Called from the background method, so the adapter is created on the UI thread after
        // parsing is done.
        onParseRawCitySuccess();
    }

    @UiThread
    void onParseRawCitySuccess() {
        adapter = new CityAdapter(this, cityEntities);
        listView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }


    @Click(R.id.ib_search)
    void onSearchClick() {
        searchTextViewTextChanged(editText, editText.getText().toString());
    }

    /**
     * An empty query puts back the full list. English text jumps to the section for its first
     * letter. Chinese text replaces the adapter with the filtered matches. Any other text, such as
     * a mix of the two, leaves the list unchanged.
     */
    void searchTextViewTextChanged(TextView search, CharSequence text) {
        if (cityEntities != null) {
            KeyBoardUtils.closeKeybord(this);
            if (TextUtils.isEmpty(text)) {
                adapter = new CityAdapter(this, cityEntities);
                listView.setAdapter(adapter);
            } else {
                String searchText = text.toString();
                if (RegexUtils.isEnglish(searchText)) {
                    // Only the first letter is used for the jump; for example, "shanghai" becomes
                    // "S".
                    String s = searchText.substring(0, 1).toUpperCase(Locale.getDefault());
                    if (adapter.getAlphaIndex(s) != null) {
                        int position = adapter.getAlphaIndex(s);
                        // The adapter's index counts only city rows, so the list's header view
                        // count is added to land past the GPS and hot-city rows.
                        listView.getRefreshableView().setSelection(position + listView.getRefreshableView().getHeaderViewsCount());
                    }
                } else if (RegexUtils.isChinese(searchText)) {
                    List<CityEntity> list = filterEstation(searchText);
                    adapter = new CityAdapter(this, list);
                    listView.setAdapter(adapter);
                }
            }
        }
    }


    /**
     * Returns every city whose name contains the query as a substring, tested with String.matches.
     * The result is empty when the list is not loaded yet or the query is empty.
     */
    protected List<CityEntity> filterEstation(String name) {
        List<CityEntity> filter = new ArrayList<CityEntity>();
        if (cityEntities != null && !TextUtils.isEmpty(name)) {
            String match = "(.*)(" + name + ")(.*)";
            try {
                // 这里要测试pattern正则表达式是否OK
                Pattern.compile(match);
            } catch (Exception e) {
                // The escaping runs only when the pattern fails to compile. For example, "a(b"
                // gives "(.*)(a(b)(.*)" with unbalanced parentheses; once escaped, the pattern
                // becomes "(.*)(a\(b)(.*)". The backslash comes first in the list so that the
                // backslashes added later are not escaped again.
                String[] regexSpecialChars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
                for (String key : regexSpecialChars) {
                    if (name.contains(key)) {
                        name = name.replace(key, "\\" + key);
                    }
                }
                match = "(.*)(" + name + ")(.*)";
            }
            for (CityEntity entity : cityEntities) {
                if (entity.name.matches(match)) {
                    filter.add(entity);
                }
            }
        }
        return filter;
    }


    private class OverlayThread implements Runnable {
        public OverlayThread() {
        }

        @Override
        public void run() {
        }
    }

    /**
     * 侧边导航监听事件
     *
     */
    private class LetterListViewListener implements
            SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters that have no section in the adapter are ignored.
            if (adapter.getAlphaIndex(s) != null) {
                int position = adapter.getAlphaIndex(s);
                listView.getRefreshableView().setSelection(position + listView.getRefreshableView().getHeaderViewsCount());
                // Removing the pending callback before posting again means only the latest letter
                // change schedules overlayThread, 1500 ms after that touch.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }


    /**
     * 城市列表点击
     *
     */
    class CityListOnItemClick implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Header rows return no CityEntity from the wrapped adapter, so the instanceof check
            // passes only real city rows to saveLocation.
            Object item = parent.getAdapter().getItem(pos);
            if (item instanceof CityEntity) {
                String name = ((CityEntity) item).name;
                saveLocation(name);
            }
        }
    }

    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.item_city_overlay, null);
        overlay.setVisibility(View.INVISIBLE);

        // The overlay is laid over the activity as an application window that takes neither
        // touches nor focus, so it never blocks the list under it, and it starts out invisible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    void requestUserLocation(final TextView displayView) {
        BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdlocation) {
                // A null location leaves the GPS row unchanged.
                if (bdlocation != null) {
                    String name = bdlocation.getCity();
                    // A trailing "市" is removed from the city name before it is shown; for
                    // example, "X市" is displayed as "X".
                    if (name != null && name.endsWith("市")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    displayView.setText(name);
                }
            }
        });
    }

    @Click(R.id.iv_back)
    void onBack() {
        finish();
    }
}
