package com.eldero.qftl.custom.widget.city;

import java.util.ArrayList;

/**
 * 省份及其城市
 */
public class ProvinceBean {

    private String id;
    private String name;
    private ArrayList<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        return cityList == null ? new ArrayList<>() : cityList;
    }
}
