// Stand-in for xLog's FilePrinter (minified c.c.a.j.e.a_2 as the app bundles it): appends flattened lines to a file in a folder.
package c.c.a.j.e;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class a_2 {
    public final String folder;
    public final c.c.a.f.a_2 flattener;
    public final c.c.a.j.e.d.a_2 fileNameGenerator;
    public final c.c.a.j.e.b.d_2 backupStrategy;

    public a_2(b_2 builder) {
        folder = builder.folder;
        flattener = builder.flattener;
        fileNameGenerator = builder.fileNameGenerator;
        backupStrategy = builder.backupStrategy;
    }

    public synchronized void println(int level, String msg) {
        File dir = new File(folder);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, fileNameGenerator.fileName), true)) {
            writer.write(flattener.flatten(System.currentTimeMillis(), level, msg));
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    /** FilePrinter.Builder */
    public static class b_2 {
        public final String folder;
        public c.c.a.f.a_2 flattener;
        public c.c.a.j.e.d.a_2 fileNameGenerator;
        public c.c.a.j.e.b.d_2 backupStrategy;

        public b_2(String folder) {
            this.folder = folder;
        }

        /** flattener(f) */
        public b_2 e(c.c.a.f.a_2 f) {
            flattener = f;
            return this;
        }

        /** fileNameGenerator(g) */
        public b_2 c(c.c.a.j.e.d.a_2 g) {
            fileNameGenerator = g;
            return this;
        }

        /** backupStrategy(s) */
        public b_2 a(c.c.a.j.e.b.d_2 s) {
            backupStrategy = s;
            return this;
        }

        /** build() */
        public a_2 b() {
            return new a_2(this);
        }
    }
}
