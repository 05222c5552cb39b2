package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gg.core.exception.api.ApiResult;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.util.StringUtils;

/**
 * 启动stubs/中的Nacos替身，服务自身配置和错误码都从它读取
 */
@DirtiesContext
@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "common-variables.nacos-addr=${test.nacos-addr}")
class NacosModeTests {
    private static Path folder;
    private static Process stub;

    @Autowired
    private TestRestTemplate rest;

    /**
     * The stub serves files from this folder, so rewriting one simulates a config edit.
     */
    private static void write(String name, String content) throws Exception {
        Files.write(folder.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeAll
    static void startStub() throws Exception {
        folder = Files.createTempDirectory("nacos");
        // The service config switches error codes to nacos mode, with two files separated by "|".
        write("midend.properties", "midend.config.errorCode.errorCodeModal=nacos\nmidend.config.errorCode.nacosErrorFiles=a.json|b.json\n");
        write("a.json", "{\"SUCCESS\": {\"code\": \"00\", \"msg\": \"来自Nacos\"}}");
        write("b.json", "{\"NOT_FOUND\": {\"code\": \"05\", \"msg\": \"Nacos的404\"}}");
        int port;
        // Port 0 picks a free port, and the socket is closed before the stub binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The stub runs as a single-file Java program in its own process, and its output goes to
        // target/nacos-stub.log.
        stub = new ProcessBuilder(java, "stubs/NacosConfigStub.java", String.valueOf(port), folder.toString()).redirectErrorStream(true)
                .redirectOutput(Paths.get("target", "nacos-stub.log").toFile()).start();
        // Connection is tried up to 101 times, 200 ms apart (about 20 s), and the last failure is
        // rethrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        // This must be set before the Spring context starts, because the properties attribute
        // resolves ${test.nacos-addr} then.
        System.setProperty("test.nacos-addr", "127.0.0.1:" + port);
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    private String successMsg() {
        // A bodiless POST to /upload answers the SUCCESS header, so its message shows the current
        // SUCCESS msg.
        return rest.postForObject("/upload", null, ApiResult.class).getHeader().getReturnMsg();
    }

    private void edit(String msg) throws Exception {
        write("a.json", "{\"SUCCESS\": {\"code\": \"00\", \"msg\": \"" + msg + "\"}}");
        // This waits up to about 10 s for the listener to pick up the change.
        for (int i = 0; i < 100 && !msg.equals(successMsg()); i++) {
            Thread.sleep(100);
        }
        assertEquals(msg, successMsg());
    }

    @Test
    void editedErrorCodeFileIsReloadedLive(CapturedOutput output) throws Exception {
        assertEquals("来自Nacos", successMsg());
        // NOT_FOUND comes from b.json, which shows both files load; the path follows the colon.
        assertEquals("Nacos的404:/nowhere", rest.getForObject("/nowhere", ApiResult.class).getHeader().getReturnMsg());
        edit("改过了");
        // 每次修改只重新加载一次，监听器不随加载次数增加
        int seen = output.getOut().length();
        edit("又改了");
        // The pause lets any extra reload reach the output before counting.
        Thread.sleep(2000);
        // Exactly one reload line per edit; more would mean listeners pile up across reloads.
        assertEquals(1, StringUtils.countOccurrencesOf(output.getOut().substring(seen), "执行code"));
    }
}
