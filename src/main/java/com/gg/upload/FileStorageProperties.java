/*
 * Holds upload settings bound from Spring properties: an upload directory for each OS (both
 * default to "./") and a base file URL. On its first call, getUploadDir picks the Linux or the
 * Windows path and caches it, unless setUploadDir already stored a value.
 */
package com.gg.upload;

import com.gg.core.config.GlobalConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FileStorageProperties {

    @Value("${file.uploadDirLinux:./}")
    private String filePathLinux;
    @Value("${file.filePathWindows:./}")
    private String filePathWindows;

    private String uploadDir;

    @Value("${file.url:'http://localhost:8080/'}")
    private String url;

    public String getUploadDir() {
        if (uploadDir == null) {
            uploadDir = GlobalConfig.isLinux ? filePathLinux : filePathWindows;
        }
        return uploadDir;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
