package com.gg.core.config;

import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * 类功能描述：读取json文件
 */
@Component
public class JsonFileReader {
    @Value("classpath:ggErrorCode.json")
    private Resource resource;
    /**
     * 读取config/errorCode目录下的json文件
     */
    public void readJsonFile(){
        Path dir = Paths.get(GlobalConfig.Main_Path + "errorCode");
        // A missing folder leaves only the classpath codes loaded.
        if (!Files.exists(dir)) return;
        // Lists direct children only, not subfolders. Their order is unspecified, so a key
        // repeated across files has no fixed winner.
        try (Stream<Path> paths = Files.list(dir)) {
            List<Path> files = paths
                    .filter(p -> p.toString().endsWith(".json"))
                    .collect(Collectors.toList());
            // 解析文件内容
            ObjectMapper mapper = new ObjectMapper();
            for (Path file : files) {
                String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                // Invalid JSON throws here. The catch below then skips all remaining files.
                JsonNode rootNode = mapper.readTree(content);
                GlobalConfig.ErrorCodeJson.putAll(JSONUtil.parseObj(rootNode.toString()));
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 读取classpath中的错误码json文件
     */
    public void readLocalJsonFile(){
        StringBuilder output = new StringBuilder();
        try(InputStream inputStream = this.resource.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))){
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are restored so the parser sees the file as written.
                output.append(line).append("\n");
            }
            // If the classpath file is missing or invalid, the error is printed and nothing is
            // merged.
            GlobalConfig.ErrorCodeJson.putAll(JSONUtil.parseObj(output.toString()));
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }
}
