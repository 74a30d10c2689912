package com.branovik.base.stubs;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.branovik.base.auth.handler.JwtTokenHandler;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * 替身：代替制造方基础库的自动配置，注册 JwtTokenHandler 及 MyBatis-Plus 分页插件。
 */
@AutoConfiguration
public class BaseStubsAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public JwtTokenHandler jwtTokenHandler(@Value("${base.jwt.secret:}") String secret) {
        return new JwtTokenHandler(secret);
    }

    @Bean
    @ConditionalOnMissingBean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }
}
