package com.eldero.qftl.ui.model;

/**
 * 语聊邀请(im/user/voice/invite)返回
 */
public class PayInviteModel extends BaseIModel {
}
