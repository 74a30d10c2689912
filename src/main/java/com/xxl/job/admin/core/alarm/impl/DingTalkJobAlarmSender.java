/*
 * Sends an alarm text as one JSON message of type text to each comma-separated webhook in turn,
 * posting with a 5000 ms timeout. Every webhook is tried even after an earlier one fails, and the
 * result is true only if none failed. A receiver with no usable entries skips the loop and returns
 * true.
 */
package com.xxl.job.admin.core.alarm.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.xxl.job.admin.core.alarm.JobAlarmSender;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 钉钉告警发送器，接收人为逗号分隔的群机器人 webhook 地址
 * @className DingTalkJobAlarmSender
 */
@Component(value = ("dingtalk"))
public class DingTalkJobAlarmSender implements JobAlarmSender {
    private static final Logger logger = LoggerFactory.getLogger(DingTalkJobAlarmSender.class);

    @Override
    public boolean doSend(String receiver, String content) {
        String body = JSONUtil.toJsonStr(Map.of("msgtype", "text", "text", Map.of("content", content)));
        boolean success = true;
        // Parts are trimmed and empty ones dropped, so "u1, ,u2" gives the two webhooks u1 and u2.
        for (String webhook : StrUtil.split(receiver, ',', true, true)) {
            try {
                // A reply that is not a JSON object, or that has no errcode (read as -1), counts
                // as a failure.
                String result = HttpUtil.post(webhook, body, 5000);
                // 机器人返回 errcode 为 0 时才算发送成功
                if (!JSONUtil.isTypeJSONObject(result) || JSONUtil.parseObj(result).getInt("errcode", -1) != 0) {
                    logger.error(">>>>>>>>>>> xxl-job 钉钉告警失败：{} {}", webhook, result);
                    success = false;
                }
            } catch (Exception e) {
                logger.error(">>>>>>>>>>> xxl-job 钉钉告警失败：" + webhook, e);
                success = false;
            }
        }
        return success;
    }
}
