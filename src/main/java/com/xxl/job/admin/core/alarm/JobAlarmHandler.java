/*
 * Sends the alarm configured for a job. It looks up the alarm by the job's alarm id. For each
 * comma-separated type, it fetches the Spring bean of that name as the sender, passes the
 * receivers through an optional matching converter, fills the content template from the job, log
 * and alarm fields, and sends it repeatCount times.
 */
package com.xxl.job.admin.core.alarm;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.xxl.job.admin.core.alarm.converters.JobAlarmReceiverConverter;
import com.xxl.job.admin.core.model.XxlJobAlarm;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.service.XxlJobAlarmManager;

import jakarta.annotation.Resource;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class JobAlarmHandler {

    @Resource
    XxlJobAlarmManager xxlJobAlarmManager;

    public boolean alarm(XxlJobInfo info, XxlJobLog jobLog) {
        XxlJobAlarm xxlJobAlarm = xxlJobAlarmManager.get(info.getAlarmId());
        if (xxlJobAlarm == null) {
            // A job with no alarm counts as success.
            return true;
        }
        // Each part is used as a bean name as it stands: "a,b" looks up "a" and "b", while "a, b"
        // looks up " b".
        String[] alarmTypes = xxlJobAlarm.getType().split(",");
        for (String alarmType : alarmTypes) {
            JobAlarmSender jobAlarm = SpringUtil.getBean(alarmType);
            String receivers = extractReceivers(alarmType, xxlJobAlarm.getReceivers());
            String content = extractContent(info, jobLog, xxlJobAlarm);
            // 多次告警
            for (int i = 0; i < xxlJobAlarm.getRepeatCount(); i++) {
                // The first failed send returns false and skips the remaining repeats and types; a
                // repeatCount of 0 sends nothing for that type.
                if (!jobAlarm.doSend(receivers, content)) {
                    return false;
                }
            }
        }
        return true;
    }

    private String extractContent(XxlJobInfo info, XxlJobLog jobLog, XxlJobAlarm xxlJobAlarm) {
        Map<String, Object> infoMap = BeanUtil.beanToMap(info);
        Map<String, Object> jobLogMap = BeanUtil.beanToMap(jobLog);
        Map<String, Object> alarmMap = BeanUtil.beanToMap(xxlJobAlarm);
        // On equal keys, alarm fields override log fields, which override job fields.
        infoMap.putAll(jobLogMap);
        infoMap.putAll(alarmMap);
        return StrUtil.format(xxlJobAlarm.getContent(), infoMap);
    }

    private String extractReceivers(String alarmType, String receivers) {
        // Converters are found by bean name, the type plus "JobAlarmReceiverConverter", so "email"
        // looks for "emailJobAlarmReceiverConverter"; without one, the receivers pass through
        // unchanged.
        JobAlarmReceiverConverter converter = SpringUtil.getBeansOfType(JobAlarmReceiverConverter.class).get(alarmType + "JobAlarmReceiverConverter");
        if (ObjUtil.isEmpty(converter)) {
            return receivers;
        }
        return converter.convert(receivers);
    }
}
