package app.log;

import android.content.Context;

import c.c.a.d_2;
import c.c.a.e_2;

import java.io.File;

public class XLogInitializer {

    public static String logDir;

    public static d_2 logger;

    public static d_2 getLogger() {
        return logger;
    }

    public static String getLogFilePath() {
        return logDir + File.separator + "xLog.txt";
    }

    public static void initLogger(Context context) {
        if (context != null) {
            e_2.b();
            String dir = context.getFilesDir().getAbsolutePath() + "/xLog/logs";
            File file = new File(dir);
            if (!file.mkdirs()) {
                file.mkdirs(); // 再次尝试
            }
            logDir = dir;
            // 初始化写入文件的日志
            logger = e_2.d(new c.c.a.j.e.a_2.b_2(dir)
                    .e(new c.c.a.f.a_2())
                    .c(new c.c.a.j.e.d.a_2("xLog.txt"))
                    .a(new c.c.a.j.e.b.d_2())
                    .b()).t();
        }
    }

    public static void release() {
        // 暂无需要释放的资源
    }
}
