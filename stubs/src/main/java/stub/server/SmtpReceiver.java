// Stand-in for the mail server of the log upload (app.util.MailUtils): a tiny SMTP receiver on 127.0.0.1.
package stub.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts any sign-in (AUTH PLAIN or LOGIN) and stores each message it receives, as sent, in
 * MAIL_DIR/mail-N.eml and in getMessages().
 */
public class SmtpReceiver {

    public final File mailDir;
    public final ServerSocket socket;
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public SmtpReceiver(File mailDir, int port) throws IOException {
        this.mailDir = mailDir;
        socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
    }

    public SmtpReceiver start() {
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client), "smtp-session").start();
                } catch (IOException ignored) {
                }
            }
        }, "smtp-accept");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public List<String> getMessages() {
        return messages;
    }

    public void stop() throws IOException {
        socket.close();
    }

    public void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            reply(out, "220 127.0.0.1 SMTP stand-in");
            String line;
            while ((line = in.readLine()) != null) {
                String cmd = line.toUpperCase();
                if (cmd.startsWith("EHLO")) {
                    reply(out, "250-127.0.0.1\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME");
                } else if (cmd.startsWith("HELO")) {
                    reply(out, "250 127.0.0.1");
                } else if (cmd.startsWith("AUTH LOGIN")) {
                    if (cmd.trim().equals("AUTH LOGIN")) {
                        reply(out, "334 VXNlcm5hbWU6");
                        in.readLine();
                    }
                    reply(out, "334 UGFzc3dvcmQ6");
                    in.readLine();
                    // Any username and password get 235 without being read or checked, unlike a
                    // real SMTP server, which rejects wrong credentials with 535.
                    reply(out, "235 2.7.0 Authentication successful");
                } else if (cmd.startsWith("AUTH PLAIN")) {
                    if (cmd.trim().equals("AUTH PLAIN")) {
                        reply(out, "334 ");
                        in.readLine();
                    }
                    reply(out, "235 2.7.0 Authentication successful");
                } else if (cmd.startsWith("MAIL") || cmd.startsWith("RCPT") || cmd.startsWith("RSET") || cmd.startsWith("NOOP")) {
                    // Senders and recipients are never checked: every MAIL, RCPT, RSET and NOOP
                    // gets 250, where a real server may refuse an address.
                    reply(out, "250 OK");
                } else if (cmd.startsWith("DATA")) {
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder mail = new StringBuilder();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        mail.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                    }
                    store(mail.toString());
                    reply(out, "250 OK queued");
                } else if (cmd.startsWith("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else {
                    reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException ignored) {
        }
    }

    public synchronized void store(String mail) throws IOException {
        messages.add(mail);
        mailDir.mkdirs();
        Files.write(new File(mailDir, "mail-" + messages.size() + ".eml").toPath(), mail.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
