package com.gg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.gg.core.bean.LogInfo;
import com.gg.core.config.GLog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GLogTests {

    private static LogInfo info(String level, String text) {
        LogInfo logInfo = new LogInfo();
        logInfo.setLevel(level);
        logInfo.setText(text);
        return logInfo;
    }

    /**
     * A line is picked by logger name and text; its JSON starts at the first '{', after the log
     * pattern prefix.
     */
    private static JSONObject lineOf(CapturedOutput output, String logger, String text) {
        String line = output.getOut().lines().filter(l -> l.contains(logger) && l.contains(text)).findFirst().orElseThrow();
        return JSONUtil.parseObj(line.substring(line.indexOf('{')));
    }

    @Test
    void logAndLog2dbWriteOneJsonLineToTheirLoggers(CapturedOutput output) {
        // log writes to the Log.GLog logger, and log2db writes to Log.KLog.
        new GLog(GLogTests.class).log(info("warn", "普通日志"));
        new GLog(GLogTests.class).log2db(info("error", "入库日志"));
        JSONObject line = lineOf(output, "Log.GLog", "普通日志");
        // info() leaves time unset, so the logger fills it in; the check only expects a year
        // beginning with 20.
        assertTrue(line.getStr("time").startsWith("20"));
        // position is the class passed to the GLog constructor.
        assertTrue(line.getStr("level").equals("warn") && line.getStr("position").equals(GLogTests.class.getName()));
        assertTrue(lineOf(output, "Log.KLog", "入库日志").getStr("level").equals("error"));
    }

    @Test
    void validInfosNeedsLevelAndText() {
        // Like the @NotBlank fields on LogInfo, a null or empty level or text fails.
        assertTrue(GLog.validInfos(info("info", "x")));
        assertFalse(GLog.validInfos(info(null, "x")));
        assertFalse(GLog.validInfos(info("info", "")));
    }
}
