/*
 * Holds a result code, an error string and a data string, and can render them as JSON object text
 * through org.json.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GWResoult implements Serializable {
    private String data;

    private String error;

    private int result;

    public String getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getResult() {
        return result;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Builds a new JSONObject on every call, so the output always reflects the current field
     * values under the keys data, error and result.
     */
    public String toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data",data);
            jsonObject.put("error",error);
            jsonObject.put("result",result);

            return jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, after the trace is printed, so callers
        // must handle a null return.
        return null ;
    }
}
