/*
 * Saves uploaded multipart files into one directory taken from FileStorageProperties. The
 * constructor fixes the absolute, normalized storage path and creates it, except when the
 * configured value is the default "./". The unnamed storeFile builds a random UUID name that keeps
 * the original extension, then hands off to the named overload. That overload rejects original
 * names containing ".." and target names that resolve outside the directory, then copies the
 * upload over any existing file.
 */
package com.gg.upload;

import com.gg.core.exception.ExceptionCenter;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileStorageService {
    private final Path fileStorageLocation;

    public FileStorageService(FileStorageProperties fileStorageProperties) throws ExceptionCenter {

        this.fileStorageLocation = Paths.get(fileStorageProperties.getUploadDir())
                .toAbsolutePath().normalize();

        // The default "./" resolves to the working directory, so no directory is created for it.
        if ("./".equals(fileStorageProperties.getUploadDir())) {
            return;
        }
        try {
            Files.createDirectories(this.fileStorageLocation);
        } catch (Exception ex) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR, "创建文件目录异常");
        }


    }

    public String storeFile(MultipartFile file) throws ExceptionCenter {

        // Normalize file name
        String originFileName = StringUtils.cleanPath(file.getOriginalFilename());
        // Keep the extension (if any) after a random name
        int dotIndex = originFileName.indexOf(".");
        // The extension starts at the first dot: "report.tar.gz" becomes "<uuid>.tar.gz", and
        // "README" becomes a bare UUID.
        String fileName = UUID.randomUUID() + (dotIndex >= 0 ? originFileName.substring(dotIndex) : "");
        return storeFile(file, fileName);

    }

    /**
     * The caller picks fileName; on success the same name is returned unchanged.
     */
    public String storeFile(MultipartFile file, String fileName) throws ExceptionCenter {
        // Normalize file name
        String originFileName = StringUtils.cleanPath(file.getOriginalFilename());

        // Check if the file's name contains invalid characters
        if (originFileName.contains("..")) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR, "文件名无效：" + originFileName);
        }

        try {
            // Copy file to the target location (Replacing existing file with the same name)
            Path targetLocation = this.fileStorageLocation.resolve(fileName);
            // Refuse names that escape the storage directory
            if (!targetLocation.normalize().startsWith(this.fileStorageLocation)) {
                throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR, "文件名无效：" + fileName);
            }
            try (InputStream inputStream = file.getInputStream()) {
                Files.copy(inputStream, targetLocation, StandardCopyOption.REPLACE_EXISTING);
            }

            return fileName;
        } catch (Exception ex) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR, "无法保存" + originFileName + ",请重试");
        }
    }


}
