package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 收费设置(selectPara)返回
 */
public class ChargeSetModel extends BaseModel {
    private List<RechargeSettingBean.DataBean> data;

    public List<RechargeSettingBean.DataBean> getData() {
        return data;
    }
}
