/*
 * Sends an alarm as one plain-text email, with a localized subject, to every comma-separated
 * address, using the mail sender bean if one exists. Returns false when no mail sender bean is
 * present or when sending throws MailException. Other exceptions are not caught here.
 */
package com.xxl.job.admin.core.alarm.impl;

import cn.hutool.core.util.StrUtil;

import com.xxl.job.admin.core.alarm.JobAlarmSender;
import com.xxl.job.admin.core.util.I18nUtil;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;

/**
 * @description: 邮箱告警发送器，通过 spring.mail.* 配置的邮件服务发送，接收人为逗号分隔的邮箱
 * @className EmailJobAlarmSender
 */
@Component(value = ("email"))
public class EmailJobAlarmSender implements JobAlarmSender {
    private static final Logger logger = LoggerFactory.getLogger(EmailJobAlarmSender.class);

    /**
     * ObjectProvider lets this bean be created even when no JavaMailSender is configured, and
     * availability is checked again on every send.
     */
    @Resource
    ObjectProvider<JavaMailSender> mailSenderProvider;

    @Override
    public boolean doSend(String receiver, String content) {
        JavaMailSender mailSender = mailSenderProvider.getIfAvailable();
        if (mailSender == null) {
            logger.error(">>>>>>>>>>> xxl-job 邮件告警失败：未配置 spring.mail.host");
            return false;
        }
        SimpleMailMessage message = new SimpleMailMessage();
        // A limit of -1 puts no cap on the number of parts. All addresses go into one message, so
        // a single send failure covers them all.
        message.setTo(StrUtil.splitToArray(receiver, ',', -1));
        message.setSubject(I18nUtil.getString("jobconf_monitor"));
        message.setText(content);
        try {
            mailSender.send(message);
            return true;
        } catch (MailException e) {
            logger.error(">>>>>>>>>>> xxl-job 邮件告警失败：" + receiver, e);
            return false;
        }
    }
}
