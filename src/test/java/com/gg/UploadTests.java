package com.gg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.core.exception.api.ApiResult;
import com.gg.core.exception.api.Header;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UploadTests {
    @Autowired
    private TestRestTemplate rest;

    private ApiResult<?> upload(Map<String, String> files) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        files.forEach((name, content) -> form.add(name, new ByteArrayResource(content.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return name;
            }
        }));
        return rest.postForObject("/upload", form, ApiResult.class);
    }

    @Test
    void twoFilesAreSavedUnderUuidNamesKeepingExtensions() throws Exception {
        ApiResult<?> result = upload(Map.of("a.txt", "甲", "b.json", "{}"));
        assertEquals("00", result.getHeader().getReturnCode());
        List<Map<String, Object>> saved = (List<Map<String, Object>>) result.getBody();
        assertEquals(2, saved.size());
        for (Map<String, Object> file : saved) {
            String name = (String) file.get("name");
            String origin = (String) file.get("originFileName");
            assertTrue(name.matches("[0-9a-f-]{36}\\" + origin.substring(origin.indexOf('.'))), name);
            assertEquals("http://localhost:8080/" + name, file.get("url"));
            Path path = Paths.get("upload", name);
            assertArrayEquals((origin.equals("a.txt") ? "甲" : "{}").getBytes(StandardCharsets.UTF_8), Files.readAllBytes(path));
            Files.delete(path);
        }
    }

    @Test
    void emptyFileAnswersErrorHeader() {
        assertEquals(new Header("500", "文件不能为空"), upload(Map.of("empty.txt", "")).getHeader());
    }
}
