/*
 * Decides whether the runtime looks suspicious, for SecurityLocationManager.buildDeviceInfo.
 * isSuspicious runs three checks in order and stops at the first true one: a repeated package name
 * in the manager's app list, process data directories under the app's Linux user, and repeated
 * data prefixes in the files path. Process details come from sh commands run by ShellExecutor. An
 * exception from the checks makes isSuspicious return false.
 */
package cn.belvivo.security_location.env;

import android.content.Context;
import android.text.TextUtils;

import cn.belvivo.security_location.SecurityLocationManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EnvironmentDetector {
    private static volatile EnvironmentDetector instance;

    private EnvironmentDetector(){}

    public static EnvironmentDetector getInstance(){
        if(instance==null){
            synchronized (EnvironmentDetector.class){
                if(instance==null){
                    instance=new EnvironmentDetector();
                }
            }
        }

        return instance;
    }

    /**
     * 读取进程文件（/proc/self/cgroup）获取应用用户名
     */
    private String getAppUserName() {
        String text = ShellExecutor.getInstance().runShell("cat /proc/self/cgroup");

        if (text == null || text.length() == 0) {
            return null;
        }

        String name;
        int start = text.lastIndexOf("uid");
        int end = text.lastIndexOf("/pid");

        if (start < 0) {
            return null;
        }

        if (end <= 0) {
            end = text.length();
        }

        name = text.substring(start+4, end);

        try {
            name = name.replaceAll("\n", "");
            if (isNumeric(name)) {
                return String.format("u0_a%d", Integer.valueOf(name) - 10000);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 判断是否时数字
     */
    private boolean isNumeric(String str){
        if(str==null||str.length()==0){
            return false;
        }

        for(int i=0;i<str.length();i++){
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }

        return true;
    }


    /**
     * 判断环境是否异常
     */
    public boolean isSuspicious(Context context){
        try {
            if(isMultiActive(context)){
                return true;
            }


            if(hasMultipleProcesses()){
                return true;
            }

            if(hasDuplicateDataDir(context)) {
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    //是否存在多个进程
    public boolean hasMultipleProcesses(){
        String appUserId = getAppUserName();

        if(TextUtils.isEmpty(appUserId)){
            return false;
        }

        String ps = ShellExecutor.getInstance().runShell("ps");
        if(TextUtils.isEmpty(ps)){
            return false;
        }

        String [] lines = ps.split("\n");
        int count=0;
        if(lines!=null&&lines.length>0){
            for (int i=0;i<lines.length;i++){
                if(Arrays.asList(lines[i].trim().split("\\s+")).contains(appUserId)){
                    int index = lines[i].lastIndexOf(" ");
                    String processName = lines[i].substring(index<=0?0:(index+1),lines[i].length());
                    String filePath = String.format("/data/data/%s",processName, Locale.CHINA);
                    File file = new File(filePath);
                    if(file.exists()){
                        count++;
                    }
                }
            }
        }

        return count>1;//存在目录不一致的情况
    }

    /**
     * 判断是否是多开应用
     */
    public boolean isMultiActive(Context context){
        if(context==null){
            return false;
        }

        try {

            List<String> riskAppIds = SecurityLocationManager.getInstance().getRiskAppList();

            if(riskAppIds==null||riskAppIds.size()==0){
                return false;
            }

            String currentPkgName = context.getPackageName();
            int count=0;
            for (String appId : riskAppIds){
                if(currentPkgName.equals(appId)){
                    count++;
                }
            }

            if(count>1){
                return true;
            }

            return false;

        } catch (Exception e){

            return false;

        }
    }

    /**
     * 判断文件目录中是否多次出现/data/data或/data/user
     */
    private boolean hasDuplicateDataDir(Context context){
        String fileDir = getFilesDirPath(context);
        String tempFilePath=fileDir.replace("/data/data","");
        tempFilePath=tempFilePath.replace("/data/user","");

        int length = fileDir.length() - tempFilePath.length();

        if(length>=20){
            return true;
        }

        return false;
    }

    public String getFilesDirPath(Context context){
        if(context==null){
            return "";
        }
        try {
            File fileDir = context.getFilesDir();
            return fileDir.getPath();
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
