package com.gg.core.config;

import cn.hutool.json.JSONObject;

import com.gg.form.SystemShowTray;

import java.nio.charset.StandardCharsets;

import lombok.Data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 类功能描述：全局配置，放静态变量
 */
@Data
@Configuration
public class GlobalConfig {
    /**
     * 获取pom.xml，版本号和项目名称
     */
    @Value("${pom.appVersion:1.0.0}")
    private String pomVersion;
    @Value("${pom.appName:xxx}")
    private String pomName;
    //windows控制台UI开关
    @Value("${midend.config.windowsShowBannerForm:false}")
    private boolean isWindowsShowBannerForm;
    @Value("${server.port:xxx}")
    private String port;
    @Value("${logging.ApiKafka:api}")
    private String api_Kafka;

    /**
     *  成员变量
     */
    public static String AppVersion;
    public static String AppName;
    public static String ServerPort;

    //操作系统
    public static final boolean isLinux = System.getProperty("os.name").equalsIgnoreCase("Linux");
    /**
     * Ends with a slash so callers append subfolder names directly, e.g. "errorCode".
     */
    public static final String Main_Path = System.getProperty("user.dir") + "/config/";

    public static String apiKafka;
    public static Logger gLog;
    public static Logger kLog;
    public static JSONObject ErrorCodeJson;

    /**
     * 全局化参数初始化
     */
    @Autowired
    public void GlobalInit(){
        try{
            AppVersion = pomVersion;
            // Re-decodes the bytes as UTF-8, so a non-ASCII name read as ISO-8859-1 comes out
            // right.
            AppName = new String(pomName.getBytes("iso8859-1"), StandardCharsets.UTF_8);
            ServerPort = port;
            apiKafka = api_Kafka;
            //如果windows系统且配置为true，则弹出控制台信息UI窗口
            if(isWindowsShowBannerForm && !isLinux){
                // Has to be set before any AWT class is touched, or the window cannot open.
                System.setProperty("java.awt.headless", "false");
                new SystemShowTray().startShowUIForm();
            }
            //初始化错误码json
            ErrorCodeJson = new JSONObject();
            //初始化日志
            gLog = LogManager.getLogger("Log.GLog");
            kLog = LogManager.getLogger("Log.KLog");
        }catch(Exception ex){
            System.out.println("GlobalConfig初始化发生异常："+ex);
        }
    }
}
