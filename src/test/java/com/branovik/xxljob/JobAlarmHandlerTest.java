/*
 * Checks that alarm settings are stored and that alarms are dispatched. Each test saves an
 * XxlJobAlarm with types, receivers, a content template and a repeat count, links it to a job
 * through alarmId, and calls JobAlarmHandler.alarm with a failed log. Mail goes to GreenMail's
 * SMTP server, while DingTalk and SMS calls go to AlarmStubServer, whose RECEIVED list records one
 * entry per request. The class is transactional, so saved alarm rows are rolled back after each
 * test.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.stubs.AlarmStubServer;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;
import com.xxl.job.admin.core.alarm.JobAlarmHandler;
import com.xxl.job.admin.core.model.XxlJobAlarm;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.service.XxlJobAlarmManager;

import jakarta.annotation.Resource;
import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * 告警配置、告警发送：邮件发往 GreenMail，钉钉及短信发往本机替身服务
 */
@SpringBootTest(classes = TestApplication.class)
@Transactional
class JobAlarmHandlerTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    /**
     * Static because it is started once in startStub and stopped once in stopStub for the whole
     * class.
     */
    static HttpServer alarmStub;

    @Resource
    JobAlarmHandler jobAlarmHandler;
    @Resource
    XxlJobAlarmManager xxlJobAlarmManager;

    @BeforeAll
    static void startStub() throws Exception {
        // The port matches the robot URLs built by the DingTalk receiver converter in
        // TestApplication.
        alarmStub = AlarmStubServer.start(18081);
    }

    @AfterAll
    static void stopStub() {
        alarmStub.stop(0);
    }

    @BeforeEach
    void clearReceived() {
        // RECEIVED is static and shared by both tests, so it is emptied first to make the request
        // counts per test.
        AlarmStubServer.RECEIVED.clear();
    }

    /**
     * The template placeholders take jobDesc from the job and handleCode and handleMsg from the
     * log. With a repeat count of 2, every type sends twice. Saving assigns the id, which the job
     * carries as a string.
     */
    private XxlJobInfo jobAlarmedBy(String type, String receivers) {
        XxlJobAlarm alarm = new XxlJobAlarm();
        alarm.setType(type);
        alarm.setReceivers(receivers);
        alarm.setContent("任务{jobDesc}执行失败({handleCode})：{handleMsg}");
        alarm.setRepeatCount(2);
        xxlJobAlarmManager.save(alarm);
        XxlJobInfo info = new XxlJobInfo();
        info.setJobDesc("对账");
        info.setAlarmId(String.valueOf(alarm.getId()));
        return info;
    }

    private XxlJobLog failedLog() {
        XxlJobLog log = new XxlJobLog();
        log.setHandleCode(500);
        log.setHandleMsg("超时");
        return log;
    }

    @Test
    void sendsEveryTypeToConvertedReceiversRepeatCountTimes() throws Exception {
        XxlJobInfo info = jobAlarmedBy("email,dingtalk", "ops1,ops2");
        assertThat(xxlJobAlarmManager.get(info.getAlarmId()).getType()).isEqualTo("email,dingtalk");

        // Tracing the mail: the converter turns ops1,ops2 into two addresses, each of the 2 sends
        // goes to both, and GreenMail keeps one message per recipient, so 2 × 2 = 4 messages.
        assertThat(jobAlarmHandler.alarm(info, failedLog())).isTrue();
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertThat(mails).hasSize(4).allSatisfy(m -> {
            assertThat(m.getContent().toString()).isEqualTo("任务对账执行失败(500)：超时");
            assertThat(m.getAllRecipients()).extracting(Object::toString).containsExactly("ops1@example.com", "ops2@example.com");
        });
        // Each recorded request starts with its path and a space. The DingTalk converter gives one
        // robot URL per name, so 2 names × 2 sends = 4 requests, 2 of them for ops2.
        assertThat(AlarmStubServer.RECEIVED).filteredOn(r -> r.startsWith("/robot/ops2 ")).hasSize(2)
                .allMatch(r -> r.contains("任务对账执行失败(500)：超时"));
        assertThat(AlarmStubServer.RECEIVED).hasSize(4);
    }

    @Test
    void usesStoredReceiversWithoutConverterAndFailsWhenRefused() {
        // No SMS converter bean exists, so the stored phone numbers are sent unchanged as one JSON
        // array per request, giving 2 requests for 2 sends.
        assertThat(jobAlarmHandler.alarm(jobAlarmedBy("sms", "13800000000,13900000000"), failedLog())).isTrue();
        assertThat(AlarmStubServer.RECEIVED).hasSize(2).allMatch(r -> r.startsWith("/sms ") && r.contains("[\"13800000000\",\"13900000000\"]"));

        // Empty receivers make alarm return false, while alarmId -1 returns true. The final count
        // of 3 means these two calls together add only one request to the earlier two.
        assertThat(jobAlarmHandler.alarm(jobAlarmedBy("sms", ""), failedLog())).isFalse();
        XxlJobInfo noAlarm = new XxlJobInfo();
        noAlarm.setAlarmId("-1");
        assertThat(jobAlarmHandler.alarm(noAlarm, failedLog())).isTrue();
        assertThat(AlarmStubServer.RECEIVED).hasSize(3);
    }
}
