package com.xxl.job.admin.core.alarm.impl;

import com.xxl.job.admin.core.alarm.JobAlarmSender;

import org.springframework.stereotype.Component;

/**
 * @description: 钉钉告警发送器
 * @className DingTalkJobAlarmSender
 */
@Component(value = ("dingtalk"))
public class DingTalkJobAlarmSender implements JobAlarmSender {
    /**
     * Spring registers this sender under the bean name "dingtalk", given on the class.
     */
    @Override
    public boolean doSend(String receiver, String content) {
        return false;
    }
}
