/*
 * Configures XLog to write to a single file, xLog.txt, under files/xLog/logs, with no backups. It
 * keeps the logger and the directory in static fields. FileLogger reads the logger, and
 * LogUploadHelper mails the file at getLogFilePath. Until initLogger runs with a non-null context,
 * both fields stay null.
 */
package app.log;

import android.content.Context;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

import java.io.File;

public class XLogInitializer {

    public static String logDir;

    public static Logger logger;

    public static Logger getLogger() {
        return logger;
    }

    public static String getLogFilePath() {
        return logDir + File.separator + "xLog.txt";
    }

    public static void initLogger(Context context) {
        if (context != null) {
            XLog.init();
            String dir = context.getFilesDir().getAbsolutePath() + "/xLog/logs";
            File file = new File(dir);
            // mkdirs also returns false when the folder already exists, so the second attempt does
            // no harm.
            if (!file.mkdirs()) {
                file.mkdirs(); // 再次尝试
            }
            logDir = dir;
            // 初始化写入文件的日志
            logger = XLog.printers(new FilePrinter.Builder(dir)
                    .flattener(new DefaultFlattener())
                    .fileNameGenerator(new ChangelessFileNameGenerator("xLog.txt"))
                    .backupStrategy(new NeverBackupStrategy())
                    .build()).build();
        }
    }

    public static void release() {
        // 暂无需要释放的资源
    }
}
