/*
 * Finds the current process's name and compares it with a package name. getProcessName reads
 * /proc/<pid>/cmdline and falls back to Application.getProcessName on API 28 and above.
 * isMainProcess and isSameProcess are built on it.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.io.StreamUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class ProcessUtils {

    public static String getProcessName() {
        String processName = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            // trim also strips NUL characters at either end of cmdline, since it removes every
            // character up to U+0020.
            processName = bufferedReader.readLine();
            if (!BytesToHex.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Where /proc has no entry for this pid, Android's own answer names the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            }
        } finally {
            StreamUtils.closeQuietly(bufferedReader);
        }
        // Below API 28 a failed read leaves "".
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        return isSameProcess(context, context == null ? null : context.getPackageName());
    }

    /**
     * An empty cmdline makes readLine return null, and that counts as the same process.
     */
    public static boolean isSameProcess(Context context, String currentPackageName) {

        boolean isSame = false;
        if (context == null) {
            return false;
        }
        String processName = getProcessName();
        // An empty name is not null, so it compares unequal to a package name and gives false.
        if (processName == null) {
            isSame = true;
        } else if (TextUtils.equals(processName, currentPackageName)) {
            isSame = true;
        } else {
            isSame = false;
        }
        return isSame;
    }
}
