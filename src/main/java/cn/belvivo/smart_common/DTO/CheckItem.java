/*
 * Holds one self-check item as a Serializable bean. The four-argument constructor sets name,
 * state, result and type, and leaves code at 0 and results at null until their setters run.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/** 自检项：name 检查项名称, state 1 检查中 2 完成, result 1 通过 0 未通过, type 检查步骤 1-5 */

public class CheckItem implements Serializable {
    /**
     * Leaves every field at the Java default: 0 for the ints and null for the strings.
     */
    public CheckItem() {
    }

    public CheckItem(String name, int state, int result, int type) {
        this.name = name;
        this.state = state;
        this.result = result;
        this.type = type;
    }

    private String name;
    private int state;
    private int result;
    private int type;
    /**
     * code and results are not touched by either constructor; only their setters fill them.
     */
    private int code;
    /**
     * Not the same field as result: results is a String, while result is the int pass flag.
     */
    private String results;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}
