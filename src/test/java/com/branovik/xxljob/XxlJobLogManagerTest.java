/*
 * Seeds log rows and checks clearLog by age, by count, wholesale, and with an unknown type. Job 1
 * gets two rows a day for 730 days (1460 rows), and job 2 gets five rows about a year old.
 * Transactions roll the seeded rows back after each test.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.xxl.job.admin.constants.JobClearTypeConsts;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.service.XxlJobLogManager;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * 日志清理：任务 1 的日志每天一条、跨两年，任务 2 的日志只有 5 条
 */
@SpringBootTest(classes = TestApplication.class)
@Transactional
class XxlJobLogManagerTest {

    @Resource
    XxlJobLogManager xxlJobLogManager;

    @BeforeEach
    void logs() {
        List<XxlJobLog> logs = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        // Day d adds rows at now minus d days and one hour earlier, so each day contributes 2
        // rows.
        for (int day = 0; day < 730; day++) {
            logs.add(log(1, now.minusDays(day)));
            logs.add(log(1, now.minusDays(day).minusHours(1)));
        }
        for (int day = 0; day < 5; day++) {
            logs.add(log(2, now.minusYears(1).minusDays(day)));
        }
        xxlJobLogManager.saveBatch(logs);
    }

    private XxlJobLog log(int jobId, LocalDateTime triggerTime) {
        XxlJobLog log = new XxlJobLog();
        log.setJobGroup(1);
        log.setJobId(jobId);
        log.setTriggerTime(triggerTime);
        return log;
    }

    private long count(int jobId) {
        // LocalDateTime.MIN as the lower bound makes the count include every row of the job.
        return count(jobId, LocalDateTime.MIN);
    }

    private long count(int jobId, LocalDateTime after) {
        return xxlJobLogManager.count(Wrappers.<XxlJobLog>lambdaQuery().eq(XxlJobLog::getJobId, jobId).gt(XxlJobLog::getTriggerTime, after));
    }

    @Test
    void clearsOneJobsLogsByAgeCountOrAll() {
        // Counts the rows that should survive. The extra minute absorbs the time between this
        // count and the instant clearLog takes for its own cutoff. About 90 days × 2 rows gives
        // more than 170.
        long newer = count(1, LocalDateTime.now().minusMonths(3).plusMinutes(1));
        xxlJobLogManager.clearLog(1, 1, JobClearTypeConsts.BEFORE_THREE_MONTH);
        assertThat(count(1)).isEqualTo(newer).isGreaterThan(170);
        // The jobId condition keeps job 2's rows out of both deletions.
        assertThat(count(2)).isEqualTo(5);

        xxlJobLogManager.clearLog(1, 1, JobClearTypeConsts.ALL);
        assertThat(count(1)).isZero();
        assertThat(count(2)).isEqualTo(5);
    }

    @Test
    void keepsTheNewestThousandAndRefusesUnknownTypes() {
        // Group 0 drops the group condition. The newest 1000 of the 1460 rows are days 0–499, at 2
        // rows per day.
        xxlJobLogManager.clearLog(0, 1, JobClearTypeConsts.BEFORE_ONE_THOUSAND);
        assertThat(count(1)).isEqualTo(1000);
        // This cutoff is computed after the seeding, so both rows of day 499 fall at or before it,
        // leaving 499 × 2 = 998.
        assertThat(count(1, LocalDateTime.now().minusDays(499))).isEqualTo(998);
        assertThat(count(2)).isEqualTo(5);
        // 10 matches no clear type constant.
        assertThatThrownBy(() -> xxlJobLogManager.clearLog(1, 1, 10)).hasMessage("清理类型参数异常");
    }
}
