package belvivo.sdk.soundrecord.db;

import com.alibaba.fastjson.JSON;

/**
 * Extra data kept with a file row as JSON; currently the file name.
 */
public class DbExtraBean {
    private String fileName;

    public DbExtraBean() {
    }

    public DbExtraBean(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
