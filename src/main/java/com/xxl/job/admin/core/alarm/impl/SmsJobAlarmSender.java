/*
 * Posts the phone list and alarm text as one JSON body to a configured SMS gateway with a 5000 ms
 * timeout. Success is reported only when the gateway answers with a 2xx status, and request errors
 * are logged and turned into false.
 */
package com.xxl.job.admin.core.alarm.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONUtil;

import com.xxl.job.admin.core.alarm.JobAlarmSender;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @description: 短信发送器，接收人为逗号分隔的手机号，发往 base.xxl-job.alarm.sms-url 配置的短信网关
 * @className SmsJobAlarmSender
 */
@Component(value = ("sms"))
public class SmsJobAlarmSender implements JobAlarmSender {
    private static final Logger logger = LoggerFactory.getLogger(SmsJobAlarmSender.class);

    /**
     * The empty default after the colon lets the bean start when the property is absent.
     */
    @Value("${base.xxl-job.alarm.sms-url:}")
    private String smsUrl;

    @Override
    public boolean doSend(String receiver, String content) {
        // Phones are trimmed and empty entries dropped before they go into the JSON array under
        // "phones".
        String body = JSONUtil.toJsonStr(Map.of("phones", StrUtil.split(receiver, ',', true, true), "content", content));
        // try-with-resources closes the response on every path, including the error log and the
        // early return.
        try (HttpResponse response = HttpRequest.post(smsUrl).body(body).timeout(5000).execute()) {
            // 网关返回 2xx 即为受理
            boolean accepted = response.isOk();
            if (!accepted) {
                logger.error(">>>>>>>>>>> xxl-job 短信告警未被网关受理：{}", receiver);
            }
            return accepted;
        } catch (Exception e) {
            logger.error(">>>>>>>>>>> xxl-job 短信告警失败：" + receiver, e);
            return false;
        }
    }
}
