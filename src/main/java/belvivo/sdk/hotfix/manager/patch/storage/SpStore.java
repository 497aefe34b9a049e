/*
 * Keeps a static context and offers string and int reads and writes on one private preferences
 * file. setContext must run before any read or write, or prefs throws.
 */
package belvivo.sdk.hotfix.manager.patch.storage;

import android.content.Context;
import android.content.SharedPreferences;

class SpStore {

    public static Context appContext;

    protected static SharedPreferences.Editor newEditor() {
        return prefs().edit();
    }

    protected static SharedPreferences prefs() {
        if (appContext == null) {
            throw new RuntimeException("should call init first!");
        }
        return appContext.getSharedPreferences("hotfix_sdk_shared_preferences", Context.MODE_PRIVATE);
    }

    public static void setContext(Context context){
        appContext = context;
    }

    public static String getString(String key) {
        return prefs().getString(key,null);
    }

    public static int getInt(String key) {
        // A missing int key reads as -1 and a missing string as null, so a stored -1 looks the
        // same as an absent value.
        return prefs().getInt(key,-1);
    }

    public static void putInt(String key,int val) {
        // commit writes synchronously on the calling thread before returning.
        newEditor().putInt(key,val).commit();
    }

    public static void putString(String key,String val){
        newEditor().putString(key,val).commit();
    }

}
