/*
 * Turns multipart HTTP requests into saved files and returns one descriptor map for each file.
 * uploadMultipleFiles walks the file parts of a multipart request and passes each to saveFile.
 * saveFile checks the configuration and that the file is not empty, stores the file through
 * FileStorageService, and builds a map of id, names, URLs, content type and size. The download URL
 * is the configured base URL followed by the stored name.
 */
package com.gg.upload;

import com.gg.core.config.GlobalConfig;
import com.gg.core.exception.ExceptionCenter;
import com.gg.core.util.ParamUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Service
public class UploadService {
    @Value("${file.uploadDirLinux:./}")
    private String filePathLinux;
    @Value("${file.filePathWindows:./}")
    private String filePathWindows;

    /**
     * Used only to detect the unconfigured "./" default; the actual storage directory comes from
     * FileStorageService.
     */
    private String filePath;

    @Value("${file.url:http://localhost:8080/}")
    private String fileUrl;

    @Autowired
    private FileStorageService fileStorageService;


    public List<Object> uploadMultipleFiles(HttpServletRequest httpServletRequest) throws ExceptionCenter {
        //将当前上下文初始化给  CommonsMutipartResolver （多部分解析器）
        CommonsMultipartResolver cmr = new CommonsMultipartResolver(httpServletRequest.getServletContext());
        // A request that is not multipart yields an empty list.
        List<Object> retList = new ArrayList<>();

        //检查form中是否有enctype="multipart/form-data"
        if (cmr.isMultipart(httpServletRequest)) {
            MultipartHttpServletRequest mRequest = (MultipartHttpServletRequest) httpServletRequest;
            Iterator<String> files = mRequest.getFileNames();
            while (files.hasNext()) {
                // getFile returns only the first file for a field name, so extra files sent under
                // the same name are not saved.
                MultipartFile mFile = mRequest.getFile(files.next());
                if (mFile != null) {
                    // A failing file throws and aborts the loop; files saved before it stay on
                    // disk, but no list is returned.
                    retList.add(this.saveFile(mFile));
                }
            }
        }

        return retList;
    }


    public Object saveFile(MultipartFile file) throws ExceptionCenter {

        // filePath is set by init after injection, so this check only holds once init has run.
        if ("./".equals(filePath)) {
            throw new ExceptionCenter("500", "文件存储位置未配置");
        }
        if (file.isEmpty()) {
            throw new ExceptionCenter("500", "文件不能为空");
        }

        // Normalize file name
        String originFileName = StringUtils.cleanPath(Objects.requireNonNull(file.getOriginalFilename()));
        String fileName = fileStorageService.storeFile(file);
        String fileFullUrl = fileUrl + fileName;
        // The id is the text before the first dot: for "<uuid>.png" it is the UUID.
        String id = fileName.split("[.]")[0];
        return ParamUtil.arrayToMap(null, "id", id,
                "name", fileName,
                "originFileName", originFileName,
                "status", "done",
                "thumbUrl", fileFullUrl,
                "url", fileFullUrl,
                "type", file.getContentType(),
                "size", file.getSize());


    }

    /**
     * Works like saveFile(MultipartFile) but stores the upload under the caller's name instead of
     * a random one.
     */
    public Object saveFile(MultipartFile file, String fileName) throws ExceptionCenter {

        if ("./".equals(filePath)) {
            throw new ExceptionCenter("500", "文件存储位置未配置");
        }
        if (file.isEmpty()) {
            throw new ExceptionCenter("500", "文件不能为空");
        }

        // Normalize file name
        String originFileName = StringUtils.cleanPath(Objects.requireNonNull(file.getOriginalFilename()));
        fileName = fileStorageService.storeFile(file, fileName);
        String fileFullUrl = fileUrl + fileName;
        // For "avatar.png" the id is "avatar"; for a name starting with a dot, such as ".env", the
        // id is the empty string.
        String id = fileName.split("[.]")[0];
        return ParamUtil.arrayToMap(null, "id", id,
                "name", fileName,
                "originFileName", originFileName,
                "status", "done",
                "thumbUrl", fileFullUrl,
                "url", fileFullUrl,
                "type", file.getContentType(),
                "size", file.getSize());


    }

    /**
     * Runs once after property injection, choosing the Linux or Windows path the same way
     * FileStorageProperties does.
     */
    @PostConstruct
    public void init() {
        filePath = GlobalConfig.isLinux ? filePathLinux : filePathWindows;
    }

}
