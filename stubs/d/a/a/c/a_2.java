// Stand-in for the CCB pay SDK (not served): its (obfuscated) pay result listener, named as the
// app's code names it.
package d.a.a.c;

import java.util.Map;

public interface a_2 {

    void onSuccess(Map<String, String> result);

    void onFailed(String errorResult);
}
