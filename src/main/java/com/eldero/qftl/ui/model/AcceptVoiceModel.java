package com.eldero.qftl.ui.model;

/**
 * 接受/拒绝语聊邀请(api/tuliao/user/invitation)返回
 */
public class AcceptVoiceModel extends BaseModel {
}
