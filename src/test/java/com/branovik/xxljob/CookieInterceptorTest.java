/*
 * Drives the web layer through MockMvc to check login interception by cookie. A JWT for admin
 * signed with the expected secret, carried in XXL_JOB_LOGIN_IDENTITY, reaches the home endpoint of
 * TestApplication, which prints the current user's name. A missing cookie, a cookie of another
 * name, a token signed with another key or an expired token is forwarded to toLogin, while the api
 * and login paths are not forwarded.
 */
package com.branovik.xxljob;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import jakarta.annotation.Resource;
import jakarta.servlet.http.Cookie;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 登录拦截
 */
@SpringBootTest(classes = TestApplication.class)
class CookieInterceptorTest {

    @Resource
    WebApplicationContext context;

    /**
     * A fresh MockMvc is built from the full web context each time, so the interceptors registered
     * there run on every request.
     */
    private MockMvc mockMvc() {
        return MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Builds a token with subject admin that expires expiresInMillis from now, so a negative value
     * gives a token that is already expired. hmacShaKeyFor rejects keys under 256 bits, which is
     * why both secrets here are 40 and 44 bytes long.
     */
    private Cookie login(String secret, long expiresInMillis) {
        String token = Jwts.builder().subject("admin").expiration(new Date(System.currentTimeMillis() + expiresInMillis))
                .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8))).compact();
        return new Cookie("XXL_JOB_LOGIN_IDENTITY", token);
    }

    @Test
    void validCookieLoadsTheUserAndFillsTheModel() throws Exception {
        // Only this secret is accepted. Besides letting the request through, the interceptor is
        // expected to add I18nUtil and cookieMap to the model.
        mockMvc().perform(get("/xxl-job-admin/home").cookie(login("test-secret-test-secret-test-secret-test", 60000)))
                .andExpect(status().isOk()).andExpect(content().string("admin"))
                .andExpect(model().attributeExists("I18nUtil", "cookieMap"));
    }

    @Test
    void missingForeignOrExpiredCookiesAreForwardedToLoginButApiAndAllowedUrlsPass() throws Exception {
        mockMvc().perform(get("/xxl-job-admin/home")).andExpect(forwardedUrl("/xxl-job-admin/toLogin"));
        // The three refused cases are a cookie with another name, a valid token signed with
        // another key, and a correctly signed token that expired a minute ago.
        for (Cookie cookie : new Cookie[]{new Cookie("OTHER", "x"), login("another-secret-another-secret-another-secret", 60000),
                login("test-secret-test-secret-test-secret-test", -60000)}) {
            mockMvc().perform(get("/xxl-job-admin/home").cookie(cookie)).andExpect(forwardedUrl("/xxl-job-admin/toLogin"));
        }
        // These paths are not forwarded to toLogin. The 404 with no forward shows the interceptor
        // let them through and no handler answered.
        mockMvc().perform(get("/xxl-job-admin/api/registry")).andExpect(status().isNotFound()).andExpect(forwardedUrl(null));
        mockMvc().perform(get("/xxl-job-admin/login")).andExpect(status().isNotFound()).andExpect(forwardedUrl(null));
    }
}
