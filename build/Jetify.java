// Build step: rewrites, in place, the support-library types that uCrop's classes use to their
// androidx names, as Gradle's jetifier would. Run by build/aapt.sh with ASM on the class path.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Rewrites the jar named by the first argument so that its classes refer to the androidx types
 * given in NAMES instead of the support-library ones, and copies every other entry byte for byte.
 */
public class Jetify {
    /**
     * Keys are prefixes of internal names, not whole names. No key is a prefix of another, so at
     * most one entry matches a name and the map's iteration order does not matter.
     */
    static final Map<String, String> NAMES = Map.of(
            "android/support/annotation/", "androidx/annotation/",
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat",
            "android/support/v7/app/ActionBar", "androidx/appcompat/app/ActionBar",
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar");

    public static void main(String[] args) throws Exception {
        Path jar = Path.of(args[0]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : NAMES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // The rest of the name is kept, so nested types follow their outer type:
                        // android/support/v7/app/ActionBar$Tab becomes
                        // androidx/appcompat/app/ActionBar$Tab.
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        // The new jar is built in memory and written over the input only after the input stream is
        // closed, because the file is still being read while the entries are produced.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 keep the class's own frames and max sizes; renaming types changes
                    // neither.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // Only the name is carried over, because the old entry's size and checksum would
                // not match the rewritten bytes.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(bytes);
            }
        }
        Files.write(jar, out.toByteArray());
    }
}
