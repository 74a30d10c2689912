package com.xxl.job.admin.core.alarm.impl;

import com.xxl.job.admin.core.alarm.JobAlarmSender;

import org.springframework.stereotype.Component;

/**
 * @description: 短信发送器
 * @className SmsJobAlarmSender
 */
@Component(value = ("sms"))
public class SmsJobAlarmSender implements JobAlarmSender {
    /**
     * Spring registers this sender under the bean name "sms", given on the class.
     */
    @Override
    public boolean doSend(String receiver, String content) {
        return false;
    }
}
