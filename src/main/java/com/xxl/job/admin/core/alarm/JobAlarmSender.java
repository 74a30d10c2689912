/*
 * Delivers content for one alarm type; returning false stops JobAlarmHandler's sending.
 */
package com.xxl.job.admin.core.alarm;

public interface JobAlarmSender {

    boolean doSend(String receivers, String content);
}
