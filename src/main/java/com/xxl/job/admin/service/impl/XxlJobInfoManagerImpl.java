/*
 * Manages job definitions: checked create and update, deletion together with the job's logs and
 * code versions, start and stop, paged listing, dashboard counts, per-day chart counts and a
 * preview of upcoming cron times. Every create and update goes through validate first. Both start
 * and updateJob use nextValidTime to turn the schedule type and configuration into the next
 * trigger time in epoch milliseconds. A trigger status of 1 marks a running job and 0 a stopped
 * one. Failures mostly come back as ReturnT results built by fail from i18n entries;
 * nextTriggerTime and the group checks throw instead.
 */
package com.xxl.job.admin.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.core.model.XxlJobLogGlue;
import com.xxl.job.admin.core.util.I18nUtil;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.dao.XxlJobLogDao;
import com.xxl.job.admin.dao.XxlJobLogGlueDao;
import com.xxl.job.admin.service.XxlJobInfoManager;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.glue.GlueTypeEnum;

import jakarta.annotation.Resource;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.springframework.scheduling.support.CronExpression;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务管理
 */
@Service
public class XxlJobInfoManagerImpl extends BaseManagerImpl<XxlJobInfoDao, XxlJobInfo> implements XxlJobInfoManager {

    /**
     * Schedule type names as stored on the job. The switch in validate, start and nextValidTime
     * all compare against these exact strings.
     */
    private static final String CRON = "CRON";
    private static final String FIX_RATE = "FIX_RATE";
    private static final String NONE = "NONE";

    /**
     * The group DAO confirms a job's group exists; the log and glue DAOs serve deletion and the
     * statistics.
     */
    @Resource
    XxlJobGroupDao xxlJobGroupDao;
    @Resource
    XxlJobLogDao xxlJobLogDao;
    @Resource
    XxlJobLogGlueDao xxlJobLogGlueDao;

    @Override
    public PageList<XxlJobInfo> query(QueryFilter queryFilter) {
        // Paging and filtering come entirely from the QueryFilter; the result keeps only the
        // records and the total count.
        Page<XxlJobInfo> page = page(new Page<>(queryFilter.getPage(), queryFilter.getPageSize()),
                queryFilter.toQueryWrapper(XxlJobInfo.class));
        return new PageList<>(page.getRecords(), page.getTotal());
    }

    @Override
    public Map<String, Object> pageList(int start, int length, Integer jobGroup, Integer triggerStatus, String jobDesc,
                                        String executorHandler, String author) {
        // Each condition is added only when its flag is true: jobGroup above 0, triggerStatus
        // above -1, and text fields that are non-blank, matched with LIKE. So jobGroup 0 or
        // triggerStatus -1 means no filter.
        LambdaQueryWrapper<XxlJobInfo> wrapper = Wrappers.<XxlJobInfo>lambdaQuery()
                .eq(jobGroup != null && jobGroup > 0, XxlJobInfo::getJobGroup, jobGroup)
                .eq(triggerStatus != null && triggerStatus > -1, XxlJobInfo::getTriggerStatus, triggerStatus)
                .like(StrUtil.isNotBlank(jobDesc), XxlJobInfo::getJobDesc, jobDesc)
                .like(StrUtil.isNotBlank(executorHandler), XxlJobInfo::getExecutorHandler, executorHandler)
                .like(StrUtil.isNotBlank(author), XxlJobInfo::getAuthor, author)
                .orderByDesc(XxlJobInfo::getId);
        // 分页插件按 offset() 取行，这里从第 start 行开始
        Page<XxlJobInfo> page = page(new Page<XxlJobInfo>(1, length) {
            @Override
            public long offset() {
                // Returning start makes the row offset independent of any page number. For
                // example, start 25 with length 10 returns rows 26 to 35 instead of snapping to a
                // page boundary.
                return start;
            }
        }, wrapper);
        // Returns the total matching count under recordsTotal and the current slice under data.
        Map<String, Object> maps = new HashMap<>();
        maps.put("recordsTotal", page.getTotal());
        maps.put("data", page.getRecords());
        return maps;
    }

    @Override
    public ReturnT<String> add(XxlJobInfo jobInfo) {
        ReturnT<String> invalid = validate(jobInfo);
        if (invalid != null) {
            return invalid;
        }
        // One timestamp is used for the add, update and glue times, so they are equal on a new
        // job.
        LocalDateTime now = LocalDateTime.now();
        jobInfo.setAddTime(now);
        jobInfo.setUpdateTime(now);
        jobInfo.setGlueUpdatetime(now);
        // A new job is always stopped, with zeroed trigger times, until start schedules it.
        jobInfo.setTriggerStatus(0);
        jobInfo.setTriggerLastTime(0L);
        jobInfo.setTriggerNextTime(0L);
        save(jobInfo);
        // The id returned as the content is read from jobInfo after save has run.
        return new ReturnT<>(String.valueOf(jobInfo.getId()));
    }

    @Override
    public ReturnT<String> updateJob(XxlJobInfo jobInfo) {
        ReturnT<String> invalid = validate(jobInfo);
        if (invalid != null) {
            return invalid;
        }
        // Loads the stored row so the fields a caller may not change keep their stored values.
        XxlJobInfo exists = getById(jobInfo.getId());
        if (exists == null) {
            return fail("jobinfo_field_id", "system_not_found");
        }
        // 运行中且调度配置变化时，重新计算下次调度时间
        boolean scheduleChanged = !Objects.equals(exists.getScheduleType(), jobInfo.getScheduleType())
                || !Objects.equals(exists.getScheduleConf(), jobInfo.getScheduleConf());
        // Defaults to the stored next time, so a stopped job, or a running one with an unchanged
        // schedule, keeps it.
        Long nextTriggerTime = exists.getTriggerNextTime();
        // The time is recomputed from now only for a running job. For example, changing a FIX_RATE
        // job to "60" gives now plus 60000 ms.
        if (exists.getTriggerStatus() == 1 && scheduleChanged) {
            nextTriggerTime = nextValidTime(jobInfo, System.currentTimeMillis());
            // Null means the new cron has no future match, or the new type has no next time, as
            // with NONE. The update is refused and nothing is written.
            if (nextTriggerTime == null) {
                return fail("schedule_type", "system_unvalid");
            }
        }
        // Every caller field except the listed ones is copied. So code, trigger state and creation
        // time change only through their own methods.
        BeanUtil.copyProperties(jobInfo, exists, "id", "addTime", "glueType", "glueSource", "glueRemark",
                "glueUpdatetime", "triggerStatus", "triggerLastTime", "triggerNextTime");
        // Set after the copy because triggerNextTime is one of the ignored properties.
        exists.setTriggerNextTime(nextTriggerTime);
        exists.setUpdateTime(LocalDateTime.now());
        updateById(exists);
        return ReturnT.SUCCESS;
    }

    @Override
    @Transactional
    public ReturnT<String> remove(int id) {
        // Deletes the job, then its logs, then its code versions, in one transaction so the three
        // deletes commit together.
        removeById(id);
        xxlJobLogDao.delete(Wrappers.<XxlJobLog>lambdaQuery().eq(XxlJobLog::getJobId, id));
        xxlJobLogGlueDao.delete(Wrappers.<XxlJobLogGlue>lambdaQuery().eq(XxlJobLogGlue::getJobId, id));
        return ReturnT.SUCCESS;
    }

    @Override
    @Transactional
    public ReturnT<String> remove(List<Integer> ids) {
        // Each id runs through remove(int) inside the outer transaction. Success is returned
        // whether or not the ids existed.
        ids.forEach(this::remove);
        return ReturnT.SUCCESS;
    }

    @Override
    public ReturnT<String> start(int id) {
        XxlJobInfo jobInfo = getById(id);
        if (jobInfo == null) {
            return fail("jobinfo_field_id", "system_not_found");
        }
        // Validate accepts NONE, but a NONE job has no next time, so it cannot be started.
        if (NONE.equals(jobInfo.getScheduleType())) {
            return fail("schedule_type_none_limit_start");
        }
        // Counted from now, so restarting a FIX_RATE job of "30" first fires 30000 ms later.
        Long nextTriggerTime = nextValidTime(jobInfo, System.currentTimeMillis());
        if (nextTriggerTime == null) {
            return fail("schedule_type", "system_unvalid");
        }
        // 1 marks the job running; saveTrigger also clears the last trigger time.
        return saveTrigger(jobInfo, 1, nextTriggerTime);
    }

    @Override
    public ReturnT<String> start(List<Integer> ids) {
        // Stops at the first id that fails. Jobs already started stay started, since no
        // transaction covers this loop.
        return each(ids, this::start);
    }

    @Override
    public ReturnT<String> stop(int id) {
        XxlJobInfo jobInfo = getById(id);
        if (jobInfo == null) {
            return fail("jobinfo_field_id", "system_not_found");
        }
        // 0 stops the job and 0L clears its next trigger time.
        return saveTrigger(jobInfo, 0, 0L);
    }

    @Override
    public ReturnT<String> stop(List<Integer> ids) {
        return each(ids, this::stop);
    }

    @Override
    public Map<String, Object> dashboardInfo() {
        Set<String> executorAddressSet = new HashSet<>();
        // A set, so one address listed by two groups is counted once as an executor.
        for (XxlJobGroup group : xxlJobGroupDao.findAll()) {
            executorAddressSet.addAll(StrUtil.split(group.getAddressList(), ',', true, true));
        }
        Map<String, Object> dashboardMap = new HashMap<>();
        dashboardMap.put("jobInfoCount", count());
        // A null wrapper counts every log row.
        dashboardMap.put("jobLogCount", xxlJobLogDao.selectCount(null));
        dashboardMap.put("jobLogSuccessCount", xxlJobLogDao.selectCount(
                Wrappers.<XxlJobLog>lambdaQuery().eq(XxlJobLog::getHandleCode, ReturnT.SUCCESS_CODE)));
        dashboardMap.put("executorCount", executorAddressSet.size());
        return dashboardMap;
    }

    @Override
    public Map<String, Object> chartInfo(Date startParam, Date endParam) {
        List<String> triggerDayList = new ArrayList<>();
        List<Long> triggerDayCountRunningList = new ArrayList<>();
        List<Long> triggerDayCountSucList = new ArrayList<>();
        List<Long> triggerDayCountFailList = new ArrayList<>();
        // Only the date parts are used and both ends are inclusive, so an end two days after the
        // start yields three entries.
        LocalDate end = DateUtil.toLocalDateTime(endParam).toLocalDate();
        for (LocalDate day = DateUtil.toLocalDateTime(startParam).toLocalDate(); !day.isAfter(end); day = day.plusDays(1)) {
            // Copied into an effectively final local because the lambda cannot capture the loop
            // variable, which changes on every pass.
            LocalDate from = day;
            // A supplier hands out a fresh wrapper for each count; otherwise the eq conditions
            // added below would pile up on one shared wrapper. The range is from the start of the
            // day up to, but not including, the start of the next day.
            Supplier<LambdaQueryWrapper<XxlJobLog>> dayWrapper = () -> Wrappers.<XxlJobLog>lambdaQuery()
                    .ge(XxlJobLog::getTriggerTime, from.atStartOfDay())
                    .lt(XxlJobLog::getTriggerTime, from.plusDays(1).atStartOfDay());
            long total = xxlJobLogDao.selectCount(dayWrapper.get());
            // 调度成功且执行结果未回调的为运行中
            long running = xxlJobLogDao.selectCount(dayWrapper.get()
                    .eq(XxlJobLog::getTriggerCode, ReturnT.SUCCESS_CODE).eq(XxlJobLog::getHandleCode, 0));
            // Success is counted by handle code alone, whatever the trigger code was.
            long suc = xxlJobLogDao.selectCount(dayWrapper.get().eq(XxlJobLog::getHandleCode, ReturnT.SUCCESS_CODE));
            triggerDayList.add(day.toString());
            triggerDayCountRunningList.add(running);
            triggerDayCountSucList.add(suc);
            // Failures are whatever remains: 10 logs with 2 running and 7 successful give 3
            // failed. Each day costs three count queries.
            triggerDayCountFailList.add(total - running - suc);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("triggerDayList", triggerDayList);
        result.put("triggerDayCountRunningList", triggerDayCountRunningList);
        result.put("triggerDayCountSucList", triggerDayCountSucList);
        result.put("triggerDayCountFailList", triggerDayCountFailList);
        // The totals are sums of the per-day lists, so they cover the same inclusive day range.
        result.put("triggerCountRunningTotal", triggerDayCountRunningList.stream().mapToLong(Long::longValue).sum());
        result.put("triggerCountSucTotal", triggerDayCountSucList.stream().mapToLong(Long::longValue).sum());
        result.put("triggerCountFailTotal", triggerDayCountFailList.stream().mapToLong(Long::longValue).sum());
        return result;
    }

    @Override
    public List<String> nextTriggerTime(String cron, String fromTime) {
        // An invalid cron is thrown as a BaseException instead of being returned as a ReturnT like
        // the other checks.
        if (!CronExpression.isValidExpression(cron)) {
            throw new BaseException(I18nUtil.getString("schedule_type") + I18nUtil.getString("system_unvalid"));
        }
        CronExpression cronExpression = CronExpression.parse(cron);
        List<String> result = new ArrayList<>();
        LocalDateTime time = DateUtil.parseLocalDateTime(fromTime);
        // Gives at most five times, each strictly after the previous one; the list is shorter once
        // the expression has no later match.
        for (int i = 0; i < 5; i++) {
            time = cronExpression.next(time);
            if (time == null) {
                break;
            }
            result.add(DateUtil.formatLocalDateTime(time));
        }
        return result;
    }

    /**
     * 校验任务，通过时返回 null
     */
    private ReturnT<String> validate(XxlJobInfo jobInfo) {
        // A null group is rejected before the lookup, and the group must exist.
        if (jobInfo.getJobGroup() == null || xxlJobGroupDao.load(jobInfo.getJobGroup()) == null) {
            return fail("system_please_choose", "jobinfo_field_jobgroup");
        }
        if (StrUtil.isBlank(jobInfo.getJobDesc())) {
            return fail("system_please_input", "jobinfo_field_jobdesc");
        }
        if (StrUtil.isBlank(jobInfo.getAuthor())) {
            return fail("system_please_input", "jobinfo_field_author");
        }
        String scheduleConf = jobInfo.getScheduleConf();
        // String.valueOf turns a null type into "null". That value falls to default and fails,
        // instead of a switch on null throwing.
        boolean scheduleValid = switch (String.valueOf(jobInfo.getScheduleType())) {
            case CRON -> CronExpression.isValidExpression(scheduleConf);
            // NumberUtil.isInteger guards parseInt, so FIX_RATE needs a positive whole number of
            // seconds: "30" passes, while "0" and "1.5" fail.
            case FIX_RATE -> NumberUtil.isInteger(scheduleConf) && Integer.parseInt(scheduleConf) > 0;
            case NONE -> true;
            default -> false;
        };
        if (!scheduleValid) {
            return fail("schedule_type", "system_unvalid");
        }
        GlueTypeEnum glueType = GlueTypeEnum.match(jobInfo.getGlueType());
        // A null match is reported as an invalid glue type.
        if (glueType == null) {
            return fail("jobinfo_field_gluetype", "system_unvalid");
        }
        // Only BEAN jobs need a handler name.
        if (glueType == GlueTypeEnum.BEAN && StrUtil.isBlank(jobInfo.getExecutorHandler())) {
            return fail("system_please_input", "jobinfo_field_executorHandler");
        }
        // Child ids are split on commas, trimmed, with empty parts dropped. Each must be an
        // integer naming an existing job, so "3, 5" checks jobs 3 and 5.
        for (String childJobId : StrUtil.split(jobInfo.getChildJobid(), ',', true, true)) {
            if (!NumberUtil.isInteger(childJobId) || getById(Integer.parseInt(childJobId)) == null) {
                return fail("jobinfo_field_childJobId", "system_not_found");
            }
        }
        return null;
    }

    /**
     * 从 fromTime 起的下次调度时间（毫秒）；无法计算时返回 null
     */
    private Long nextValidTime(XxlJobInfo jobInfo, long fromTime) {
        // The cron is evaluated in the system default zone, and the result is converted back to
        // epoch milliseconds.
        if (CRON.equals(jobInfo.getScheduleType())) {
            ZonedDateTime next = CronExpression.parse(jobInfo.getScheduleConf())
                    .next(Instant.ofEpochMilli(fromTime).atZone(ZoneId.systemDefault()));
            // next returns null when the cron has no later match.
            return next == null ? null : next.toInstant().toEpochMilli();
        }
        if (FIX_RATE.equals(jobInfo.getScheduleType())) {
            // The configuration is in seconds: "30" gives fromTime plus 30000. The long literal
            // keeps the multiplication in long.
            return fromTime + Integer.parseInt(jobInfo.getScheduleConf()) * 1000L;
        }
        // NONE and any other type have no next time.
        return null;
    }

    /**
     * 保存调度状态及下次调度时间，上次调度时间归零
     */
    private ReturnT<String> saveTrigger(XxlJobInfo jobInfo, int triggerStatus, long triggerNextTime) {
        jobInfo.setTriggerStatus(triggerStatus);
        // Both start and stop clear the last trigger time, so it never carries over a restart.
        jobInfo.setTriggerLastTime(0L);
        jobInfo.setTriggerNextTime(triggerNextTime);
        jobInfo.setUpdateTime(LocalDateTime.now());
        updateById(jobInfo);
        return ReturnT.SUCCESS;
    }

    /**
     * 逐个处理，遇到失败即返回该结果
     */
    private ReturnT<String> each(List<Integer> ids, IntFunction<ReturnT<String>> action) {
        for (Integer id : ids) {
            ReturnT<String> result = action.apply(id);
            // Ids before the failure stay applied; ids after it are not processed.
            if (result.getCode() != ReturnT.SUCCESS_CODE) {
                return result;
            }
        }
        return ReturnT.SUCCESS;
    }

    /**
     * 失败结果，提示为各文案依次拼接
     */
    private ReturnT<String> fail(String... keys) {
        // The texts are joined with no separator, so fail("jobinfo_field_id", "system_not_found")
        // gives the two texts back to back.
        return new ReturnT<>(ReturnT.FAIL_CODE, Arrays.stream(keys).map(I18nUtil::getString).collect(Collectors.joining()));
    }
}
