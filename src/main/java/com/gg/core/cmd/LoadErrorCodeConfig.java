package com.gg.core.cmd;

import cn.hutool.json.JSONUtil;

import com.gg.core.config.GlobalConfig;
import com.gg.core.config.JsonFileReader;
import com.gg.core.config.NacosJsonConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 类功能描述：加载错误码json文件
 */
@Component
@RefreshScope
public class LoadErrorCodeConfig {
    /**
     * When the property is absent, the value is the text "null". It has no .json entry, so nacos
     * mode then loads nothing.
     */
    @Value("${midend.config.errorCode.nacosErrorFiles:null}")
    private String errorFiles;
    @Value("${midend.config.errorCode.errorCodeModal:file}")
    private String errorCodeModal;

    @Autowired
    private NacosJsonConfig nacosJsonConfig;
    @Autowired
    private JsonFileReader jsonFileReader;

    /**
     * 根据配置规则加载错误码配置
     */
    public void loadConfig(){
        System.out.println("==========执行code==================");
        //错误码文件不管是nacos还是file模式，都读取本地的
        jsonFileReader.readLocalJsonFile();
        if("nacos".equals(errorCodeModal) && errorFiles!=null){
            // The -1 keeps trailing empty entries, e.g. "a.json|b.json|" gives three items. The
            // empty one fails the .json check.
            String[] files = errorFiles.split("\\|",-1);
            for(String file :files){
                if(file.endsWith(".json")){
                    String rs = nacosJsonConfig.getConfig(file);
                    // putAll merges without clearing, so keys removed from a source stay until
                    // restart.
                    GlobalConfig.ErrorCodeJson.putAll(JSONUtil.parseObj(rs));
                }
            }
        }else if("file".equals(errorCodeModal)){
            jsonFileReader.readJsonFile();
        }
    }
}
