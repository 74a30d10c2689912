/*
 * Checks how XxlJobLog.getTriggerMsgAsString shows trigger notes, with no Spring context. JSON is
 * rendered as labelled lines joined by <br>, where missing keys show null and the sharding
 * parameter follows the route strategy in parentheses. Plain text is returned as stored, and null
 * gives an empty string.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;

import com.xxl.job.admin.core.model.XxlJobLog;

import org.junit.jupiter.api.Test;

/**
 * 调度备注展示
 */
class XxlJobLogTest {

    private String render(String triggerMsg) {
        XxlJobLog log = new XxlJobLog();
        log.setTriggerMsg(triggerMsg);
        return log.getTriggerMsgAsString();
    }

    @Test
    void rendersTriggerMsgJsonAsLabelledLines() {
        assertThat(render("{\"triggerType\":\"手动触发\",\"executorRouteStrategy\":\"分片广播\",\"shardingParam\":\"1/2\",\"executorTimeout\":0}"))
                .startsWith("任务触发类型：手动触发<br>调度机器：null<br>")
                .contains("<br>路由策略：分片广播(1/2)<br>阻塞处理策略：null<br>任务超时时间：0<br>", ">>>>>>>>>>>触发调度<<<<<<<<<<<");
    }

    @Test
    void plainTextRendersAsStoredAndNullEmpty() {
        assertThat(render("调度失败")).isEqualTo("调度失败");
        assertThat(render(null)).isEmpty();
    }
}
