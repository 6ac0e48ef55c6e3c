package com.eldero.qftl.custom.widget.city;

import java.util.ArrayList;

/**
 * 城市及其区县
 */
public class CityBean {

    private String id;
    private String name;
    private ArrayList<DistrictBean> districtList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getDistrictList() {
        return districtList == null ? new ArrayList<>() : districtList;
    }
}
