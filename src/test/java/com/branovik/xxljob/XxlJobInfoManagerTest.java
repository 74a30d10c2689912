/*
 * Covers job management against the database. add validates the job and returns the new id as the
 * result content. pageList and query filter jobs, start computes the next trigger time from the
 * schedule type, updateJob recomputes it, and stop clears it. nextTriggerTime previews cron times,
 * dashboardInfo and chartInfo aggregate log rows, and remove deletes a job together with its logs.
 * A second test gives a job one bad field at a time and checks that add refuses each one. The
 * class is transactional, so all rows are rolled back.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;

import com.branovik.base.core.domain.query.QueryFilter;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.dao.XxlJobLogDao;
import com.xxl.job.admin.service.XxlJobInfoManager;
import com.xxl.job.core.biz.model.ReturnT;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.scheduling.support.CronExpression;
import org.springframework.transaction.annotation.Transactional;

/**
 * 任务管理
 */
@SpringBootTest(classes = TestApplication.class)
@Transactional
class XxlJobInfoManagerTest {

    @Resource
    XxlJobInfoManager xxlJobInfoManager;
    @Resource
    XxlJobGroupDao xxlJobGroupDao;
    @Resource
    XxlJobLogDao xxlJobLogDao;

    /**
     * Inserts a group straight through the DAO. Only the address list differs between groups, and
     * the generated id is returned.
     */
    private int group(String addressList) {
        XxlJobGroup group = new XxlJobGroup();
        group.setAppname("app");
        group.setTitle("app");
        group.setAddressList(addressList);
        xxlJobGroupDao.insert(group);
        return group.getId();
    }

    private XxlJobInfo job(int group, String scheduleType, String scheduleConf) {
        XxlJobInfo jobInfo = new XxlJobInfo();
        jobInfo.setJobGroup(group);
        jobInfo.setJobDesc(scheduleType + " job");
        jobInfo.setAuthor("tester");
        jobInfo.setScheduleType(scheduleType);
        jobInfo.setScheduleConf(scheduleConf);
        jobInfo.setGlueType("BEAN");
        jobInfo.setExecutorHandler("echoJobHandler");
        return jobInfo;
    }

    /**
     * A rejected add fails the test with the result message as its description. On success the
     * content is parsed as the new job id.
     */
    private int add(XxlJobInfo jobInfo) {
        ReturnT<String> result = xxlJobInfoManager.add(jobInfo);
        assertThat(result.getCode()).as(result.getMsg()).isEqualTo(ReturnT.SUCCESS_CODE);
        return Integer.parseInt(result.getContent());
    }

    /**
     * Inserts a log for today under group 1. The two codes decide which dashboard and chart bucket
     * the row falls into.
     */
    private void log(int jobId, int triggerCode, int handleCode) {
        XxlJobLog log = new XxlJobLog();
        log.setJobGroup(1);
        log.setJobId(jobId);
        log.setTriggerTime(LocalDateTime.now());
        log.setTriggerCode(triggerCode);
        log.setHandleCode(handleCode);
        xxlJobLogDao.insert(log);
    }

    @Test
    void listsStartsStopsAndRemovesJobs() {
        int g1 = group("127.0.0.1:9999,127.0.0.1:9998");
        int g2 = group("127.0.0.1:9999");
        int cron = add(job(g1, "CRON", "0 0 1 * * ?"));
        int fixRate = add(job(g1, "FIX_RATE", "30"));
        int none = add(job(g2, "NONE", null));

        // Both jobs in g1 match the filters, so recordsTotal counts 2, while data holds only the
        // single record of the requested slice.
        Map<String, Object> page = xxlJobInfoManager.pageList(1, 1, g1, -1, "job", null, "test");
        assertThat(page.get("recordsTotal")).isEqualTo(2L);
        assertThat((List<XxlJobInfo>) page.get("data")).extracting(XxlJobInfo::getId).containsExactly(cron);
        // Filtering by the jobGroup parameter alone returns the one job in g2.
        QueryFilter filter = new QueryFilter();
        filter.getParams().put("jobGroup", g2);
        assertThat(xxlJobInfoManager.query(filter).getRows()).extracting(XxlJobInfo::getId).containsExactly(none);

        // Taken before start, so the expected next run is computed from an instant no later than
        // the one start uses. The cron 0 0 1 * * ? fires daily at 01:00:00.
        LocalDateTime before = LocalDateTime.now();
        assertThat(xxlJobInfoManager.start(List.of(cron, fixRate)).getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
        XxlJobInfo started = xxlJobInfoManager.get(cron);
        assertThat(started.getTriggerStatus()).isEqualTo(1);
        assertThat(started.getTriggerNextTime()).isEqualTo(DateUtil.toInstant(CronExpression.parse("0 0 1 * * ?").next(before)).toEpochMilli());
        // FIX_RATE 30 means the next trigger is 30 seconds after start, stored in epoch
        // milliseconds. The 25–30 s window allows for the time that passes before this check.
        assertThat(xxlJobInfoManager.get(fixRate).getTriggerNextTime() - System.currentTimeMillis()).isBetween(25000L, 30000L);

        // The copy keeps started unchanged while the new cron is applied to the copy.
        XxlJobInfo changed = BeanUtil.copyProperties(started, XxlJobInfo.class);
        changed.setScheduleConf("0 0 2 * * ?");
        xxlJobInfoManager.updateJob(changed);
        // Updating a running cron job recomputes its next trigger from the new expression, which
        // now fires at 02:00.
        assertThat(xxlJobInfoManager.get(cron).getTriggerNextTime())
                .isEqualTo(DateUtil.toInstant(CronExpression.parse("0 0 2 * * ?").next(LocalDateTime.now())).toEpochMilli());
        xxlJobInfoManager.stop(cron);
        // Stopping sets the trigger status to 0 and the next trigger time to 0.
        assertThat(xxlJobInfoManager.get(cron)).extracting("triggerStatus", "triggerNextTime").containsExactly(0, 0L);

        // 0 0 1 1 * ? fires at 01:00 on the first day of each month, so five consecutive month
        // starts after the given time are returned.
        assertThat(xxlJobInfoManager.nextTriggerTime("0 0 1 1 * ?", "2026-10-30 12:00:00"))
                .containsExactly("2026-11-01 01:00:00", "2026-12-01 01:00:00", "2027-01-01 01:00:00", "2027-02-01 01:00:00", "2027-03-01 01:00:00");
        // An unparsable expression throws with the invalid schedule type message.
        assertThatThrownBy(() -> xxlJobInfoManager.nextTriggerTime("not a cron", "2026-01-30 12:00:00")).hasMessage("调度类型非法");

        log(cron, 200, 200);
        log(cron, 200, 0);
        log(cron, 500, 0);
        log(cron, 200, 500);
        // There are 3 jobs and 4 logs, and only the 200/200 row counts as a success.
        Map<String, Object> dashboard = xxlJobInfoManager.dashboardInfo();
        assertThat(dashboard).containsEntry("jobInfoCount", 3L).containsEntry("jobLogCount", 4L)
                .containsEntry("jobLogSuccessCount", 1L).containsEntry("executorCount", 2);
        // Over yesterday and today, 200/0 counts as running, 200/200 as success, and both 500 rows
        // as failures. The daily list has one entry per day, 0 for yesterday and 2 for today.
        Map<String, Object> chart = xxlJobInfoManager.chartInfo(DateUtil.offsetDay(DateUtil.date(), -1), DateUtil.date());
        assertThat(chart).containsEntry("triggerCountRunningTotal", 1L).containsEntry("triggerCountSucTotal", 1L)
                .containsEntry("triggerCountFailTotal", 2L);
        assertThat(chart.get("triggerDayCountFailList")).isEqualTo(List.of(0L, 2L));

        // All four logs belong to the cron job, so removing it leaves the log table empty.
        xxlJobInfoManager.remove(cron);
        assertThat(xxlJobLogDao.selectCount(null)).isZero();
    }

    @Test
    void refusesInvalidJobsAndStartingUnscheduledOnes() {
        // The group has an empty address list, which does not stop add from accepting the NONE job
        // below.
        int g = group("");
        // Each consumer spoils one field of an otherwise valid CRON job. Among them are a negative
        // group, a blank description, a null author, a bad cron, FIX_RATE with a cron text as its
        // rate, an unknown schedule or glue type, an empty handler and a negative child job id.
        List<Consumer<XxlJobInfo>> faults = List.of(
                j -> j.setJobGroup(-1),
                j -> j.setJobDesc(" "),
                j -> j.setAuthor(null),
                j -> j.setScheduleConf("not a cron"),
                j -> j.setScheduleType("FIX_RATE"),
                j -> j.setScheduleType("SOMETIMES"),
                j -> j.setGlueType("GLUE_COBOL"),
                j -> j.setExecutorHandler(""),
                j -> j.setChildJobid("1,-5"));
        // A fresh job on each pass keeps the faults from adding up, so each refusal is caused by
        // one field only.
        for (Consumer<XxlJobInfo> fault : faults) {
            XxlJobInfo jobInfo = job(g, "CRON", "0 0 1 * * ?");
            fault.accept(jobInfo);
            assertThat(xxlJobInfoManager.add(jobInfo).getCode()).isEqualTo(ReturnT.FAIL_CODE);
        }
        int none = add(job(g, "NONE", null));
        // A NONE schedule cannot be started. The listing then holds only this job, still at status
        // 0, which shows that the refused adds stored nothing.
        assertThat(xxlJobInfoManager.start(none).getMsg()).isEqualTo("当前调度类型禁止启动");
        assertThat(xxlJobInfoManager.list()).extracting(XxlJobInfo::getTriggerStatus).containsExactly(0);
    }
}
