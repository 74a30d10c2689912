/*
 * Service contract for job definitions, built on BaseManager. It covers filtered and paged lookup,
 * creating, updating and removing jobs, and starting or stopping their scheduling. Several
 * operations come in a single-id and an id-list form, and most report their result through
 * ReturnT. Dashboard and chart statistics for a date range, and a cron preview, complete it.
 */
package com.xxl.job.admin.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface XxlJobInfoManager extends BaseManager<XxlJobInfo> {

    PageList<XxlJobInfo> query(QueryFilter queryFilter);

    /**
     * start and length select the row window, and the other arguments narrow which jobs are
     * returned. The result comes back as a map rather than as a typed page.
     */
    Map<String, Object> pageList(int start, int length, Integer jobGroup, Integer triggerStatus, String jobDesc,
                                 String executorHandler, String author);

    ReturnT<String> add(XxlJobInfo jobInfo);

    ReturnT<String> updateJob(XxlJobInfo jobInfo);

    ReturnT<String> remove(int id);

    ReturnT<String> remove(List<Integer> ids);

    ReturnT<String> start(int id);

    ReturnT<String> start(List<Integer> ids);

    ReturnT<String> stop(int id);

    ReturnT<String> stop(List<Integer> ids);

    Map<String, Object> dashboardInfo();

    Map<String, Object> chartInfo(Date startParam, Date endParam);

    /**
     * The cron expression and the starting time are both passed as strings, and the result is a
     * list of strings.
     */
    List<String> nextTriggerTime(String cron, String fromTime);
}
