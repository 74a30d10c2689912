/*
 * Boots the test application and calls its embedded executor over HTTP with the access-token
 * header. The first test waits for a heartbeat, checks that a wrong token is refused, triggers
 * echoJobHandler with a run request, then polls the log endpoint until the handler's output
 * appears. The second test checks that the admin beans exist in the full context but not in a
 * context built from the in-memory autoconfiguration alone.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.http.HttpRequest;

import com.branovik.xxljob.autoconfigure.BaseXxlJobInMemoryAutoconfigure;
import com.xxl.job.admin.controller.interceptor.CookieInterceptor;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.service.XxlJobInfoManager;

import jakarta.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;

/**
 * 执行器、内嵌调度中心的开关
 */
@SpringBootTest(classes = TestApplication.class)
class BaseXxlJobAutoconfigureTest {

    @Resource
    ApplicationContext context;

    /**
     * Posts the body to the local executor port with a 3-second timeout and returns the raw
     * response text; connection failures surface as exceptions, which the polling loops rely on.
     */
    private String post(String path, String token, String body) {
        return HttpRequest.post("http://localhost:19999/" + path).header("XXL-JOB-ACCESS-TOKEN", token)
                .body(body).timeout(3000).execute().body();
    }

    @Test
    void executorRunsHandlerAndServesItsLog() throws Exception {
        String beat = null;
        // The executor may still be starting, so up to 50 attempts are made 100 ms apart (about 5
        // s), with failures swallowed; if it never answers, beat stays null and the assertion
        // below fails.
        for (int i = 0; i < 50 && beat == null; i++) {
            try {
                beat = post("beat", "test-token", "{}");
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        assertThat(beat).contains("\"code\":200");
        assertThat(post("beat", "wrong-token", "{}")).contains("The access token is wrong");

        long now = System.currentTimeMillis();
        // logId 42 and logDateTime now name the log that the log request reads later; the BEAN
        // glue type with echoJobHandler and parameter hello makes the handler write "echo hello".
        assertThat(post("run", "test-token", "{\"jobId\":1,\"executorHandler\":\"echoJobHandler\",\"executorParams\":\"hello\","
                + "\"executorBlockStrategy\":\"SERIAL_EXECUTION\",\"logId\":42,\"logDateTime\":" + now
                + ",\"glueType\":\"BEAN\",\"broadcastIndex\":0,\"broadcastTotal\":1}")).contains("\"code\":200");
        String log = "";
        // The job runs asynchronously after run returns, so the log is polled up to 50 times until
        // the echoed line shows up.
        for (int i = 0; i < 50 && !log.contains("echo hello"); i++) {
            Thread.sleep(100);
            log = post("log", "test-token", "{\"logDateTim\":" + now + ",\"logId\":42,\"fromLineNum\":1}");
        }
        assertThat(log).contains("echo hello");
    }

    @Test
    void schedulingCentreComesUpOnlyWhenInMemory() {
        assertThat(context.getBean(XxlJobInfoManager.class)).isNotNull();
        assertThat(context.getBean(XxlJobGroupDao.class)).isNotNull();
        assertThat(context.getBean(CookieInterceptor.class)).isNotNull();
        // This runner loads only the in-memory autoconfiguration, without TestApplication, and
        // expects neither the cookie interceptor nor the group DAO to be registered.
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(BaseXxlJobInMemoryAutoconfigure.class))
                .run(ctx -> assertThat(ctx).doesNotHaveBean(CookieInterceptor.class).doesNotHaveBean(XxlJobGroupDao.class));
    }
}
