/*
 * Reads target/aars.txt and unpacks each listed aar once, using .done marker files so later builds
 * skip it. For each aar, main unzips the archive, copies the classes of the jars that jars finds
 * into target/classes, and rewrites its values files with fixValues. The res folders and manifest
 * packages collected along the way become the -S and --extra-packages arguments of a single aapt
 * call. The properties file written last points Robolectric at the manifest and .ap_ that call
 * used and made.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin in generate-sources: unpacks every aar that
 * target/aars.txt lists (classes into target/classes, res into target/aar), then runs Debian's
 * aapt once over the app's res and every aar's res. It writes R.java for org.mellario, for
 * org.joao_apk and for each library package, the resources .ap_ that Robolectric runs on, and
 * Robolectric's test_config.properties.
 *
 * Usage: java PrepareResources.java <project dir> <framework-res.apk>
 */
public class PrepareResources {
    /** Packages whose R.java is committed with fixed ids: aapt must not write them. */
    private static final Set<String> COMMITTED_R = Set.of("androidx.lifecycle.runtime", "coil.base");
    /**
     * Captures the quoted package attribute of a manifest, e.g. package="a.b" gives a.b; only the
     * first match in a manifest is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        String framework = args[1];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path unpacked = target.resolve("aar");
        Files.createDirectories(classes);

        // Splitting an empty string would give one empty entry, so an empty list is turned into no
        // aars rather than a path "" that unzip would fail to open.
        String listed = Files.readString(target.resolve("aars.txt")).trim();
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        packages.add("org.joao_apk");
        // LinkedHashSet drops duplicate packages and keeps first-seen order, so org.joao_apk
        // always comes first in the colon-joined --extra-packages value.
        for (String aar : listed.isEmpty() ? new String[0] : listed.split(File.pathSeparator)) {
            // The folder is the file name without its .aar suffix, e.g. libs/core-1.2.aar unpacks
            // to target/aar/core-1.2.
            String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            // The .done file is written only after unzip, the jar copies and fixValues have all
            // finished, so an interrupted run unpacks that aar again next time.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(Files.newInputStream(Path.of(aar)), dir);
                for (Path jar : jars(dir)) {
                    unzip(Files.newInputStream(jar), classes);
                }
                // The patched values files are written in place inside the unpacked folder, so
                // skipped aars on later runs keep their patched files.
                fixValues(dir.resolve("res"));
                Files.writeString(dir.resolve(".done"), "");
            }
            // Both checks run on every build, including aars skipped by the .done check, so their
            // res and packages still reach aapt.
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res"));
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest));
                // Packages in COMMITTED_R are left out of --extra-packages, so aapt writes no
                // R.java for them.
                if (m.find() && !COMMITTED_R.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m puts each R.java in a package folder under -J, and --auto-add-overlay lets the later
        // -S folders add resources that the app's res lacks; the app's own res is passed first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-J", rDir.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages), "-S", base.resolve("src/main/res").toString()));
        // Each aar res folder gets its own -S flag, in the order the aars were listed.
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the step before
        // any config is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written under test-classes so it is on the test classpath next to the compiled tests.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=org.mellario\n");
    }

    /**
     * Collects classes.jar first, then every .jar directly inside libs; either may be absent,
     * giving an empty list for an aar with no code.
     */
    private static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * Closing the ZipInputStream also closes the stream passed in, so callers hand over a freshly
     * opened stream.
     */
    private static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path would land outside the target folder are skipped,
                // as are module-info.class files, which would otherwise pile up in target/classes
                // from several jars.
                if (!out.startsWith(to) || e.getName().endsWith("module-info.class")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // REPLACE_EXISTING lets a later jar overwrite a class an earlier jar already
                    // wrote.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Debian's aapt rejects two AAPT2-only forms in aar values: {@code <id name="x"/>} and a
     * format on an android: attribute inside a declare-styleable.
     */
    private static void fixValues(Path res) throws IOException {
        // An aar without res has nothing to patch.
        if (!Files.isDirectory(res)) {
            return;
        }
        try (Stream<Path> files = Files.walk(res)) {
            // Only .xml files whose parent folder starts with values are read, so values-v21 and
            // similar qualified folders are patched too.
            for (Path f : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString()
                    .startsWith("values") && p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(f, StandardCharsets.UTF_8);
                // Example: <id name="x"/> becomes <item type="id" name="x"/>, and <attr
                // name="android:text" format="string"/> becomes <attr name="android:text"/>; the
                // last two patterns cover format after or before an android: name, on any such
                // attr in the file.
                String fixed = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=")
                        .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:)", "$1$2");
                // Files the patterns leave unchanged are not written again.
                if (!fixed.equals(xml)) {
                    Files.writeString(f, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }
}
