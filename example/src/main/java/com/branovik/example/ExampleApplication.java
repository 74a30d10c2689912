/*
 * Boots a Spring Boot application that is also a controller, so this one class supplies the login
 * user for the embedded admin, a job handler run by the executor, and a page under the admin path.
 */
package com.branovik.example;

import com.xxl.job.admin.util.XxlJobAuthUtil;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 示例应用：执行器、内嵌调度中心、一个任务及调度中心下的一个页面
 */
@SpringBootApplication
@Controller
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    // 调度中心登录时按用户名加载的用户
    @Bean
    public UserDetailsService userDetailsService() {
        // One in-memory user with the ADMIN role; the {noop} prefix makes Spring Security compare
        // the password as given, with no encoding.
        return new InMemoryUserDetailsManager(User.withUsername("admin").password("{noop}123456").roles("ADMIN").build());
    }

    @XxlJob("demoJobHandler")
    public void demoJobHandler() {
        // Writes the trigger parameter into this run's execution log, so each run records what it
        // was called with.
        XxlJobHelper.log("demoJobHandler 参数：" + XxlJobHelper.getJobParam());
    }

    // 调度中心下的页面，需要登录
    @GetMapping("/xxl-job-admin/home")
    public String home(Model model) {
        // The current admin user is placed in the model under "user" for the home template to
        // read.
        model.addAttribute("user", XxlJobAuthUtil.getXxlJobUser());
        return "home";
    }
}
