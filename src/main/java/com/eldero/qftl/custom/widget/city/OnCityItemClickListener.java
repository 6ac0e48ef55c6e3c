package com.eldero.qftl.custom.widget.city;

/**
 * 城市选择结果回调
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
