// Stands in for the Android Gradle plugin's Jetifier: rewrites android.support references in AAR classes.jar files to AndroidX.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Usage: java -cp asm-commons... Jetify.java classes.jar...; each jar is rewritten in place. */
public class Jetify {
    /** Class or package (ending in /) of the support library, and its AndroidX name. */
    private static final String[][] MAP = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v7/app/", "androidx/appcompat/app/"},
            {"android/support/v7/view/", "androidx/appcompat/view/"},
    };

    /**
     * This stub rewrites only the names in MAP, and only in .class entries, where Jetifier maps
     * the whole support library and also rewrites XML layouts and manifests.
     */
    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (m[0].endsWith("/") ? name.startsWith(m[0]) : name.equals(m[0]) || name.startsWith(m[0] + "$")) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        for (String arg : args) {
            Path jar = Paths.get(arg), tmp = Paths.get(arg + ".tmp");
            try (ZipFile in = new ZipFile(jar.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
                for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    byte[] bytes;
                    try (InputStream is = in.getInputStream(entry)) {
                        bytes = is.readAllBytes();
                    }
                    if (entry.getName().endsWith(".class")) {
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                        bytes = writer.toByteArray();
                    }
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    out.write(bytes);
                    out.closeEntry();
                }
            }
            Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
