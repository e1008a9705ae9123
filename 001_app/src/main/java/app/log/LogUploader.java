/*
 * Makes sure the xLog folder under the app's files directory exists. It then gives MailUtils the
 * decoded recipient and subject together with the path of a zip file in that folder.
 */
package app.log;

import android.content.Context;

import app.util.MailUtils;

import lib.starry.base.codec.CodecUtils;

import java.io.File;

public class LogUploader {

    /**
     * Both values are kept encoded and decoded once, when the class loads.
     */
    public static final String EMAIL_SUBJECT = CodecUtils.decode("T01BV1FLU1RNWUpJRVJIVg==");

    public static final String EMAIL_RECIPIENT = CodecUtils.decode("b3R0ZGV2QDE2My5jb20=");

    public static void sendLogEmail(Context context) {
        // 日志文件生成路径
        String zipPath = context.getFilesDir() + File.separator + "xLog" + File.separator + "vaci_email_log.zip";
        // log生成路径
        File logFile = new File(zipPath);
        File dir = logFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        MailUtils.setAccount(EMAIL_RECIPIENT, EMAIL_SUBJECT, zipPath);
    }
}
