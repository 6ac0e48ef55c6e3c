package com.eldero.qftl.custom.widget.city;

/**
 * 区县
 */
public class DistrictBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
