import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * Build step doing what Gradle's android.enableJetifier=true does: rewrites AARs written against the old support
 * library (android.support.*) to androidx, in place (classes.jar, libs/*.jar, res XML, manifest).
 * Argument: the copy-dependencies folder (one sub-folder per AAR, file names prefixed with the groupId).
 * Skipped: androidx.* (they are already androidx; core keeps some android.support names on purpose) and
 * com.android.support.* (replaced by androidx in the pom). AARs without support-library references stay unchanged.
 * Runs from Ant as a single-file source program (Java 11+) with jetifier-processor on the class path.
 */
@SuppressWarnings("deprecation") // createProcessor3: the non-deprecated createProcessor4 only adds a timestamps policy
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false, /* rewritingSupportLib */ false, /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false, /* stripSignatures */ true, /* dataBindingVersion */ null);
        File[] dirs = new File(args[0]).listFiles(File::isDirectory);
        if (dirs == null) return;
        for (File dir : dirs) {
            File[] aars = dir.listFiles((d, n) -> n.endsWith(".aar") && !n.startsWith("androidx.")
                    && !n.startsWith("com.android.support.") && !n.startsWith("jetified-"));
            if (aars == null) continue;
            for (File in : aars) {
                File out = new File(dir, "jetified-" + in.getName());
                Files.deleteIfExists(out.toPath());
                p.transform2(Set.of(new FileMapping(in, out)), /* copyUnmodifiedLibsAlso */ false,
                        /* skipLibsWithAndroidXReferences */ false);
                if (out.isFile()) {
                    Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("jetified " + in.getName());
                }
            }
        }
    }
}
