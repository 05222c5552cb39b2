package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gg.core.cmd.CommandLine;
import com.gg.core.exception.api.ApiResult;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GGApplicationTests {
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private CommandLine commandLine;

    /**
     * Requests use the header/body envelope, and an empty body lists every row.
     */
    private ApiResult<?> list() {
        return rest.postForObject("/manage/item.list", Map.of("header", Map.of(), "body", Map.of()), ApiResult.class);
    }

    @Test
    void startsAndAnswersWithSuccessHeader() {
        ApiResult<?> result = list();
        assertEquals("00", result.getHeader().getReturnCode());
        assertEquals("成功", result.getHeader().getReturnMsg());
    }

    @Test
    void errorCodeFileInConfigFolderOverridesClasspathMsg() throws Exception {
        // This path is relative to the working directory.
        Path dir = Paths.get("config/errorCode");
        Path file = dir.resolve("override.json");
        Files.createDirectories(dir);
        Files.write(file, "{\"SUCCESS\": {\"code\": \"00\", \"msg\": \"本地覆盖\"}}".getBytes(StandardCharsets.UTF_8));
        try {
            // The test relies on run() reloading error codes so the file takes effect without a
            // restart.
            commandLine.run();
            assertEquals("本地覆盖", list().getHeader().getReturnMsg());
        } finally {
            // A second reload after deleting the file restores the classpath message for later
            // tests.
            Files.delete(file);
            commandLine.run();
        }
    }
}
