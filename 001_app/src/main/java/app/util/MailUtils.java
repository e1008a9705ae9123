/*
 * Mails a diagnostic report to the configured account. sendMail builds a text body of device, ABI
 * and app build details, then signs in over SMTP with the address and password stored by
 * setAccount. It sends the message to that same address. When file paths are given, zipFiles packs
 * the existing ones into one archive at logFilePath, which is attached beside the body and deleted
 * after a successful send. setAccount must run first; without an address or password, or on any
 * failure while sending, sendMail logs where it can and returns false.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.base.AppContext;
import app.io.StreamUtils;
import app.base.player.SplayerHelper;

import com.quatetec.tvsdk.plugin.PluginManager;

import lib.starry.base.codec.CodecUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailUtils {
    /**
     * Static state set by setAccount and read by every sendMail call. logFilePath is where the
     * attachment archive is written and later deleted.
     */
    public static String senderAddress;
    public static String senderPassword;
    public static String logFilePath;

    public static void setAccount(String account, String password, String logPat) {
        senderAddress = account;
        senderPassword = password;
        logFilePath = logPat;
    }

    public static boolean sendMail(String subject, String... zipFiles) {
        StringBuilder body = new StringBuilder();
        body.append("device brand:").append(Build.BRAND).append("\n")
                .append("device board:").append(Build.BOARD).append("\n")
                .append("device hardware:").append(Build.HARDWARE).append("\n")
                .append("device model:").append(Build.MODEL).append("\n")
                .append("device manufacturer:").append(Build.MANUFACTURER).append("\n");
        // 兼容64位手机
        String abi = "armeabi-v7a";
        // Defaults to armeabi-v7a. On API 21 and up it reports arm64-v8a if any supported ABI
        // string contains that text. A failure reading the list keeps the default and is only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abis = Build.SUPPORTED_ABIS;
                boolean isSupport64bit = false;
                for (String cpu : abis) {
                    if (!TextUtils.isEmpty(cpu) && cpu.contains("arm64-v8a")) {
                        isSupport64bit = true;
                        break;
                    }
                }
                if (isSupport64bit) abi = "arm64-v8a";
            } catch (Throwable e) {
                android.util.Log.i("EmailUtilsTag", "sendMail exp:" + android.util.Log.getStackTraceString(e));
            }
        }
        body.append("device abi:").append(abi).append("\n");
        // App 信息
        body.append("appVersion Name:").append(AppConfig2.getChannelCode()).append("\n");
        body.append("appVersion Code:").append(AppConfig2.getBuildNumber()).append("\n");
        body.append("appMarket Channel:").append(AppConfig2.getMarketChannel()).append("\n");
        body.append("app name:").append(AppConfig2.getAppLabel()).append("\n");
        body.append("plugin code:").append(PluginManager.getPluginVerCode(AppContext.appContext)).append("\n");
        body.append("splayer version:").append(SplayerHelper.getInstance().getVersion()).append("\n");

        try {
            String fromAddress = senderAddress;
            String fromPassword = senderPassword;

            // Missing credentials end here with false, before any session is made or file is
            // zipped.
            if (TextUtils.isEmpty(fromAddress) || TextUtils.isEmpty(fromPassword)) {
                return false;
            }

            Properties props = System.getProperties();
            // The settings may give the mail host as host:port.
            String smtpHost = CodecUtils.decode("smtp.163.com");
            // Splits an optional port off the host. For "host:587" the port property becomes "587"
            // and the host becomes "host". portIndex > 0 ignores a leading colon.
            int portIndex = smtpHost.indexOf(':');
            if (portIndex > 0) {
                props.put("mail.smtp.port", smtpHost.substring(portIndex + 1));
                smtpHost = smtpHost.substring(0, portIndex);
            }
            props.put("mail.smtp.host", smtpHost);
            props.put("mail.transport.protocol", "smtp");
            props.put("mail.smtp.auth", "true");
            // mail.smtp.auth makes the session ask MailAuthenticator for the stored address and
            // password.
            Session session = Session.getDefaultInstance(props, new MailAuthenticator(fromAddress, fromPassword));

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(fromAddress));
            // The report is addressed to the sender's own mailbox.
            message.addRecipients(MimeMessage.RecipientType.TO, fromAddress);
            message.setSubject(subject);
            // Plain-text body, replaced below by a multipart when attachments are given.
            message.setText(body.toString());

            File zipFile = new File(logFilePath);
            if (zipFiles != null && zipFiles.length > 0) {
                // 把附加的文件压缩到一起
                File[] files = new File[zipFiles.length];
                // files is sized for every path, so paths that are empty or point to no file leave
                // null slots at its tail. zipFiles skips those nulls.
                int files_index = 0;
                for (String path : zipFiles) {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            files[files_index] = file;
                            files_index++;
                        }
                    }
                }
                // The archive is written to logFilePath, overwriting any file already there.
                zipFiles(zipFile, files);
                MimeMultipart allMultipart = new MimeMultipart("mixed");
                // 添加压缩文档
                MimeBodyPart zipBodyPart = new MimeBodyPart();
                FileDataSource fds = new FileDataSource(zipFile);
                zipBodyPart.setDataHandler(new DataHandler(fds));
                // The attachment name is the archive's file name, MIME-encoded so non-ASCII names
                // can go in the header.
                zipBodyPart.setFileName(MimeUtility.encodeWord(fds.getName()));
                allMultipart.addBodyPart(zipBodyPart);
                // 添加正文
                MimeBodyPart contentBodyPart = new MimeBodyPart();
                contentBodyPart.setText(body.toString());
                allMultipart.addBodyPart(contentBodyPart);
                // The multipart carries the archive first, then the same text body.
                message.setContent(allMultipart);
            }
            message.saveChanges();
            Transport.send(message);
            // Runs only after Transport.send returns without throwing. A failed send leaves the
            // archive for the next call to overwrite.
            if (zipFile.exists()) {
                FileUtils.delete(zipFile);
            }
            android.util.Log.i("EmailUtilsTag", "sendMail success");
            return true;
        } catch (Throwable e) {
            android.util.Log.i("EmailUtilsTag", "sendMail2 exp:" + android.util.Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Hands the stored address and password to JavaMail whenever the session asks for
     * authentication.
     */
    public static class MailAuthenticator extends Authenticator {
        public final String username;
        public final String password;

        public MailAuthenticator(String u, String p) {
            username = u;
            password = p;
        }

        @Override
        public PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(username, password);
        }
    }

    /**
     * Writes each non-null source into zip as an entry named by its bare file name, copying
     * through one reused 4 KB buffer. Does nothing for a null zip or an empty source list. Two
     * sources with the same name make putNextEntry throw; that, like any other I/O error, is
     * printed and leaves a partial archive.
     */
    public static void zipFiles(File zip, File... srcFiles) {
        byte[] buf = new byte[4096];
        if (zip == null || srcFiles == null || srcFiles.length == 0) return;
        FileOutputStream fileOutputStream = null;
        ZipOutputStream out = null;
        try {
            fileOutputStream = new FileOutputStream(zip);
            out = new ZipOutputStream(fileOutputStream);
            for (File file : srcFiles) {
                if (file == null) continue;
                FileInputStream in = new FileInputStream(file);
                try {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    int num;
                    while ((num = in.read(buf)) > 0) {
                        out.write(buf, 0, num);
                    }
                    out.closeEntry();
                } finally {
                    // Closes each input even when copying it fails.
                    in.close();
                }
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes both streams when an exception skipped out.close().
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(fileOutputStream);
        }
    }
}
