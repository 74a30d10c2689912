/*
 * Host application for the tests. It provides an in-memory admin user, two receiver converters
 * that rewrite comma-separated user names into mail addresses or robot URLs on the local alarm
 * port, a BEAN job handler that echoes its parameter into the job log, and a home endpoint that
 * prints the logged-in user's name.
 */
package com.branovik.xxljob;

import com.xxl.job.admin.core.alarm.converters.JobAlarmReceiverConverter;
import com.xxl.job.admin.util.XxlJobAuthUtil;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

/**
 * 测试用宿主应用；告警接收人为用户名，转换为邮箱或本机替身的机器人地址
 */
@SpringBootApplication
@RestController
public class TestApplication {

    @Bean
    public UserDetailsService userDetailsService() {
        // The {noop} prefix makes the delegating password encoder compare the password as plain
        // text.
        return new InMemoryUserDetailsManager(User.withUsername("admin").password("{noop}123456").roles("ADMIN").build());
    }

    @Bean
    public JobAlarmReceiverConverter emailJobAlarmReceiverConverter() {
        // Every run of word characters gets the mail domain appended and the commas stay, so
        // ops1,ops2 becomes two addresses. Because \w excludes '-' and '.', a name such as ops-1
        // would split into two addresses.
        return names -> names.replaceAll("(\\w+)", "$1@example.com");
    }

    @Bean
    public JobAlarmReceiverConverter dingtalkJobAlarmReceiverConverter() {
        // Every name becomes a robot URL ending in /robot/<name>, which the alarm test matches
        // with its /robot/ops2 prefix.
        return names -> names.replaceAll("(\\w+)", "http://127.0.0.1:18081/robot/$1");
    }

    /**
     * The name must equal executorHandler in run requests. XxlJobHelper.log writes into the log of
     * the job currently running.
     */
    @XxlJob("echoJobHandler")
    public void echoJobHandler() {
        XxlJobHelper.log("echo " + XxlJobHelper.getJobParam());
    }

    @GetMapping("/xxl-job-admin/home")
    public ModelAndView home() {
        // Reads the user that the login interceptor stored for this request and writes only the
        // username as the body.
        View view = (model, request, response) -> response.getWriter().print(XxlJobAuthUtil.getXxlJobUser().getUsername());
        return new ModelAndView(view);
    }
}
