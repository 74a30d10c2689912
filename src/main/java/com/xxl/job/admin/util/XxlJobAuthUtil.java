/*
 * Holds the logged-in user for the current thread in a static ThreadLocal, read and written
 * through static methods, and cleanAll clears that thread's value.
 */
package com.xxl.job.admin.util;

import com.branovik.base.core.common.thread.ContextThread;
import com.xxl.job.admin.core.model.XxlJobUser;

import org.springframework.stereotype.Component;

/**
 * 保存当前线程的登录用户
 *
 */
@Component
public class XxlJobAuthUtil  implements ContextThread {
    private static ThreadLocal<XxlJobUser> xxlJobUserThreadLocal=new ThreadLocal<XxlJobUser>();

    public static void setXxlJobUser(XxlJobUser xxlJobUser) {
        xxlJobUserThreadLocal.set(xxlJobUser);
    }

    /**
     * Returns null on a thread where no user has been set.
     */
    public static XxlJobUser getXxlJobUser() {
        return xxlJobUserThreadLocal.get();
    }

    @Override
    public void cleanAll() {
        // Removing the value keeps a reused thread from keeping the previous user.
        xxlJobUserThreadLocal.remove();
    }

}
