package com.xxl.job.admin.core.alarm.converters;

/**
 * @description: 任务告警接收人转换器，根据存储的ID转换出告警接收人
 * @className JobAlarmReceiverConverter
 */
public interface JobAlarmReceiverConverter {

    /**
     * @param receiverIds 接收人ID资源
     * @return 转换后的接收人
     */
    public String convert(String  receiverIds);

}
