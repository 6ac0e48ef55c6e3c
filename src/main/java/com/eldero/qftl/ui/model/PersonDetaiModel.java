package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 他人主页(appweixin/PersonCenter/index)返回
 */
public class PersonDetaiModel extends BaseModel {
    private List<PersonDetai> data;

    public List<PersonDetai> getData() {
        return data;
    }
}
