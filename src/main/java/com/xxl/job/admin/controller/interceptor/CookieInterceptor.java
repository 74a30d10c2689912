/*
 * Guards the admin pages. Before a handler runs, any request under the context path that is
 * neither under the API root nor an allowed URL must carry an XXL_JOB_LOGIN_IDENTITY cookie whose
 * JWT parses; otherwise it is forwarded to the login URL and stopped. A valid token's subject is
 * loaded through the UserDetailsService and handed to XxlJobAuthUtil as the current XxlJobUser.
 * After the handler runs, non-static requests get the I18nUtil helper and a name-to-cookie map
 * added to their model.
 */
package com.xxl.job.admin.controller.interceptor;

import com.branovik.base.auth.handler.JwtTokenHandler;
import com.xxl.job.admin.core.conf.XxlJobAdminConfig;
import com.xxl.job.admin.core.model.XxlJobUser;
import com.xxl.job.admin.core.util.FtlUtil;
import com.xxl.job.admin.core.util.I18nUtil;
import com.xxl.job.admin.util.XxlJobAuthUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.JwtException;

import jakarta.annotation.Resource;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Arrays;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.AsyncHandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 权限拦截
 */
@Component
public class CookieInterceptor implements AsyncHandlerInterceptor {
    private static final Logger logger = LoggerFactory.getLogger(CookieInterceptor.class);

    @Resource
    UserDetailsService userDetailsService;
    @Resource
    JwtTokenHandler jwtTokenHandler;
    @Resource
    XxlJobAdminConfig xxlJobAdminConfig;

    /**
     * Suffixes that make postHandle skip the model; they are matched as a dot plus the suffix at
     * the end of the URI, so "app.js" matches and "appjs" does not.
     */
    private final String[] ignoreType = {"css", "js", "woff2", "ico", "png"};

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        //API地址及放行地址不拦截
        String requestUri = request.getRequestURI();
        // All three conditions must hold before login is required. A URI outside the context path,
        // under the API root, or exactly equal to an allow URL passes through. The allow list is
        // compared by whole URI, not by prefix.
        if (requestUri.startsWith(xxlJobAdminConfig.getContextPath())
                && !requestUri.startsWith(xxlJobAdminConfig.getXxlJobApiRootUrl())
                && !Arrays.asList(xxlJobAdminConfig.getXxlJobAllowUrls()).contains(requestUri)) {
            if (request.getCookies() == null) {
                request.getRequestDispatcher(xxlJobAdminConfig.getXxlJobToLoginUrl()).forward(request, response);
                return false;
            }
            // Takes the first cookie with the login name and ignores later duplicates.
            Cookie authCook = Arrays.stream(request.getCookies())
                    .filter(e -> "XXL_JOB_LOGIN_IDENTITY".equals(e.getName())).findFirst()
                    .orElse(null);
            if (authCook == null) {
                request.getRequestDispatcher(xxlJobAdminConfig.getXxlJobToLoginUrl()).forward(request, response);
                return false;
            }
            String token = authCook.getValue();
            String userName;
            try {
                // ExpiredJwtException is a subclass of JwtException, so it must be caught first to
                // get the cookie-clearing path.
                Claims claims = jwtTokenHandler.parseAccessToken(token);
                userName = claims.getSubject();
            } catch (ExpiredJwtException e) {
                logger.error("jwt已过期", e);
                request.getRequestDispatcher(xxlJobAdminConfig.getXxlJobToLoginUrl()).forward(request, response);
                // Sends the cookie back with max age 0 to ask the browser to delete it; this runs
                // after the forward.
                authCook.setMaxAge(0);
                response.addCookie(authCook);
                return false;
            } catch (JwtException e) {
                request.getRequestDispatcher(xxlJobAdminConfig.getXxlJobToLoginUrl()).forward(request, response);
                return false;
            }
            // Only the user name is copied from UserDetails, and the role is set to 1 for every
            // user who gets this far.
            UserDetails userDetails = userDetailsService.loadUserByUsername(userName);
            XxlJobUser xxlJobUser = new XxlJobUser();
            xxlJobUser.setUsername(userDetails.getUsername());
            xxlJobUser.setRole(1);
            XxlJobAuthUtil.setXxlJobUser(xxlJobUser);
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        //传递默认cookie
        final String requestUrl = request.getRequestURI();
        if (Arrays.stream(ignoreType).anyMatch(type -> requestUrl.endsWith("." + type))) {
            return;
        }
        // Handlers that write the body directly give a null ModelAndView, so the model is touched
        // only when present.
        if (modelAndView != null) {
            modelAndView.addObject("I18nUtil", FtlUtil.generateStaticModel(I18nUtil.class.getName()));
        }
        if (request.getCookies() == null) {
            return;
        }
        // Later cookies with the same name overwrite earlier ones here, unlike the first-match
        // rule in preHandle.
        HashMap<String, Cookie> cookieMap = new HashMap<>();
        for (Cookie ck : request.getCookies()) {
            cookieMap.put(ck.getName(), ck);
        }
        if (modelAndView != null && request.getCookies() != null && request.getCookies().length > 0) {
            modelAndView.addObject("cookieMap", cookieMap);
        }
    }

}
