package com.eldero.qftl.custom.widget.city;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择器：底部弹出，省/市/区各一列，点选联动，确定后回调OnCityItemClickListener。
 * 数据来自assets/china_city_data.json
 */
public class CityPickerView {

    private static final String CITY_DATA = "china_city_data.json";
    private static final int LOOP = 100; // 循环列表时数据重复的次数

    private Context context;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private boolean confirmed;
    private int itemHeight;

    public void init(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(context.getAssets().open(CITY_DATA), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> shown = new ArrayList<>();
        for (ProvinceBean p : provinces) {
            // 港澳台的代码以71、81、82开头
            if (config.showGAT || !(p.getId().startsWith("71") || p.getId().startsWith("8"))) {
                shown.add(p);
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.widget_city_picker, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        ((TextView) view.findViewById(R.id.city_picker_title)).setText(config.title);
        measureItemHeight();

        final Column proColumn = new Column(view, R.id.city_picker_province, config.provinceCyclic, true);
        final Column cityColumn = new Column(view, R.id.city_picker_city, config.cityCyclic,
                config.wheelType != CityConfig.WheelType.PRO);
        final Column disColumn = new Column(view, R.id.city_picker_district, config.districtCyclic,
                config.wheelType == CityConfig.WheelType.PRO_CITY_DIS);
        cityColumn.onChange = () -> disColumn.setData(districtNames(shown, proColumn, cityColumn), null);
        proColumn.onChange = () -> {
            cityColumn.setData(cityNames(shown.get(proColumn.selected)), null);
            cityColumn.onChange.run();
        };

        List<String> proNames = new ArrayList<>();
        for (ProvinceBean p : shown) {
            proNames.add(p.getName());
        }
        proColumn.setData(proNames, config.defaultProvince);
        cityColumn.setData(cityNames(shown.get(proColumn.selected)), config.defaultCity);
        disColumn.setData(districtNames(shown, proColumn, cityColumn), config.defaultDistrict);

        confirmed = false;
        view.findViewById(R.id.city_picker_cancel).setOnClickListener(v -> pop.dismiss());
        view.findViewById(R.id.city_picker_sure).setOnClickListener(v -> {
            confirmed = true;
            pop.dismiss();
            ProvinceBean province = shown.get(proColumn.selected);
            CityBean city = null;
            DistrictBean district = null;
            if (cityColumn.isShown() && !province.getCityList().isEmpty()) {
                city = province.getCityList().get(cityColumn.selected);
                if (disColumn.isShown() && !city.getDistrictList().isEmpty()) {
                    district = city.getDistrictList().get(disColumn.selected);
                }
            }
            if (listener != null) {
                listener.onSelected(province, city, district);
            }
        });
        pop.setOnDismissListener(() -> {
            if (!confirmed && listener != null) {
                listener.onCancel();
            }
        });
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static List<String> cityNames(ProvinceBean province) {
        List<String> names = new ArrayList<>();
        for (CityBean c : province.getCityList()) {
            names.add(c.getName());
        }
        return names;
    }

    private static List<String> districtNames(List<ProvinceBean> shown, Column proColumn, Column cityColumn) {
        List<String> names = new ArrayList<>();
        List<CityBean> cities = shown.get(proColumn.selected).getCityList();
        if (!cities.isEmpty()) {
            for (DistrictBean d : cities.get(cityColumn.selected).getDistrictList()) {
                names.add(d.getName());
            }
        }
        return names;
    }

    private int itemLayout() {
        return config.customItemLayout != 0 ? config.customItemLayout : android.R.layout.simple_list_item_1;
    }

    private int itemTextId() {
        return config.customItemTextViewId != 0 ? config.customItemTextViewId : android.R.id.text1;
    }

    /** 量出一行的高度，列表高度 = 行高 * visibleItemsCount */
    private void measureItemHeight() {
        View item = LayoutInflater.from(context).inflate(itemLayout(), null);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemHeight = item.getMeasuredHeight();
    }

    /** 一列(省、市或区)，点击选中，cyclic时列表首尾相接 */
    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {

        final ListView listView;
        final boolean cyclic;
        List<String> names = new ArrayList<>();
        int selected;
        Runnable onChange;

        Column(View root, int id, boolean cyclic, boolean visible) {
            listView = (ListView) root.findViewById(id);
            this.cyclic = cyclic;
            listView.setVisibility(visible ? View.VISIBLE : View.GONE);
            listView.getLayoutParams().height = itemHeight * config.visibleItemsCount;
            listView.setAdapter(this);
            listView.setOnItemClickListener(this);
        }

        boolean isShown() {
            return listView.getVisibility() == View.VISIBLE;
        }

        void setData(List<String> names, String defaultName) {
            this.names = names;
            selected = Math.max(0, names.indexOf(defaultName));
            notifyDataSetChanged();
            int position = cyclic && !names.isEmpty() ? names.size() * (LOOP / 2) + selected : selected;
            listView.setSelectionFromTop(position, itemHeight * (config.visibleItemsCount / 2));
        }

        @Override
        public int getCount() {
            return cyclic ? names.size() * LOOP : names.size();
        }

        @Override
        public String getItem(int position) {
            return names.get(position % names.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(itemTextId());
            textView.setText(getItem(position));
            textView.setTextColor(context.getResources().getColor(position % names.size() == selected
                    ? R.color.widget_city_selected : R.color.widget_text));
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selected = position % names.size();
            notifyDataSetChanged();
            if (onChange != null) {
                onChange.run();
            }
        }
    }
}
