/*
 * Builds a list of installed non-system package names from two sources and merges them. One source
 * runs "pm list package -3" through a shell and parses its "package:name" lines. The other walks
 * PackageManager's installed packages and keeps those without the system flag. A HashSet drops
 * names found by both, so the result has no duplicates and no defined order. An exception in the
 * outer block stops collection and keeps what was already added, down to an empty list.
 */
package cn.belvivo.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.belvivo.apps.shell.ShellExecutor;

public class AppListCollector {

    public static List<String> getThirdPartyPackages(Context context) {
        Set<String> all = new HashSet<>();
        try {
            List<String> packages = parsePackageList(runPackageListCommand());
            all.addAll(packages);
            List<String> nonSysPackages = getNonSystemPackages(context);
            all.addAll(nonSysPackages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(all);
    }

    private static String runPackageListCommand() {
        try {
            StringBuffer buffer = new StringBuffer().append("pm").append(" ").append("list")
                .append(" ").append("package").append(" ").append("-3");
            // execute returns null on failure, which parsePackageList treats as empty through
            // TextUtils.isEmpty.
            return ShellExecutor.getInstance().execute(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static List<String> getNonSystemPackages(Context context) {
        List<String> nonSysPackages = new ArrayList<>();
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                // FLAG_SYSTEM is bit 0, so the masked value equals 1 exactly when the system flag
                // is set.
                if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) == 1) {
                    continue;
                }
                nonSysPackages.add(packageInfo.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return nonSysPackages;
    }

    private static List<String> parsePackageList(String rawPackages) {
        if (TextUtils.isEmpty(rawPackages)) {
            return new ArrayList<>();
        }
        // trim on each line also strips a trailing carriage return left by the newline split.
        String[] packageFields = rawPackages.trim().split("\n");
        if (packageFields.length == 0) {
            return new ArrayList<>();
        }

        List<String> packageNamesList = new ArrayList<>();
        for (String line : packageFields) {
            String trimmedLine = line.trim();
            if (TextUtils.isEmpty(trimmedLine)) {
                continue;
            }
            // A line such as "package:com.example.app" splits into two fields; lines with no colon
            // or more than one are skipped.
            String[] packageNames = trimmedLine.split(":");
            if (packageNames.length == 2) {
                String packageName = packageNames[1].trim();
                packageNamesList.add(packageName);
            }
        }
        return packageNamesList;
    }
}
