package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 消息保留时间(小时)
 */
public class DelTimeModel extends BaseModel {
    private List<Double> data;

    public List<Double> getData() {
        return data;
    }
}
