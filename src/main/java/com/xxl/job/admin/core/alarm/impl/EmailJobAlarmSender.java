package com.xxl.job.admin.core.alarm.impl;

import com.xxl.job.admin.core.alarm.JobAlarmSender;

import org.springframework.stereotype.Component;

/**
 * @description: 邮箱告警发送器
 * @className EmailJobAlarmSender
 */
@Component(value = ("email"))
public class EmailJobAlarmSender implements JobAlarmSender {
    /**
     * Spring registers this sender under the bean name "email", given on the class.
     */
    @Override
    public boolean doSend(String receiver, String content) {
        return false;
    }
}
