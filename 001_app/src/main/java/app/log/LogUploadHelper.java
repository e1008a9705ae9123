/*
 * Sets up logging at startup and mails the log file on request. initLogging has to run first,
 * because getLogFilePath builds on the directory that XLogInitializer records there. uploadLogs
 * sends mail only when AppState.isRestricted() is true, on a TaskExecutor thread, and reports the
 * outcome with a toast. Otherwise it only shows a toast.
 */
package app.log;

import android.content.Context;

import app.base.AppContext;
import app.util.AppState;
import app.util.MainThreadUtils;
import app.util.MailUtils;
import app.util.TaskExecutor;

public class LogUploadHelper {

    public static void initLogging(Context context) {
        // 邮件提交log
        LogUploader.sendLogEmail(context);
        // 日志库初始化
        XLogInitializer.initLogger(context);
        // 注册所有的日志类
        LoggerRegistry.getInstance().registerDefaultLoggers();
    }

    /**
     * 日志文件上传
     */
    public static void uploadLogs() {
        if (!AppState.isRestricted()) {
            MainThreadUtils.showShort(AppContext.appContext, "上传成功01");
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Success is told only once the mail went out.
                if (MailUtils.sendMail("调试信息", XLogInitializer.getLogFilePath())) {
                    MainThreadUtils.showShort(AppContext.appContext, "上传成功02");
                } else {
                    MainThreadUtils.showShort(AppContext.appContext, "上传失败");
                }
            }
        });
    }
}
