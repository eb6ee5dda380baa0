/*
 * Turns key=value arguments into one aapt run and the files the tests read. main checks its
 * arguments and builds the framework apk, then empties work and gen. For each AAR it calls
 * unpackAar, which hands jars to unpackJar; both pass every entry name through safe. It then calls
 * fixResources and collects res folders and library packages for a single aapt command. The static
 * maxApi is shared state: main must set it before the AAR loop, because fixResources reads it to
 * drop newer res folders.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step for an Android app built by Maven and tested under Robolectric (no Gradle, no Android SDK).
 * Run as a single-file source program (java AndroidBuild.java key=value ...), from exec-maven-plugin.
 *
 * 1. unpacks every AAR named in aars= (a class-path file written by dependency:build-classpath):
 *    classes.jar and libs/*.jar go into classes=, res/ and AndroidManifest.xml into work=/NAME/
 * 2. rewrites AAR resources that Debian's aapt v1 (Android 10) rejects (aapt2-only syntax),
 *    and drops res folders qualified for an API above maxApi= (default 29, the Debian framework-res.apk)
 * 3. runs aapt: R.java for the app package and for every AAR package, and the resource apk
 * 4. writes com/android/tools/test_config.properties (Robolectric's binary-resources config) into testClasses=
 * Test-scope AARs (testAars=) only get their classes unpacked into testClasses=.
 */
public class AndroidBuild {

    /**
     * Needs whitespace before "package", so an attribute such as xpackage= is not matched; group 1
     * is the name, e.g. com.example.lib for ' package="com.example.lib"'.
     */
    private static final Pattern PACKAGE = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"");
    /**
     * Used with matches(), so the whole folder name must end in -vN: values-night-v31 gives group
     * 1 = 31, while values-night does not match at all.
     */
    private static final Pattern API_QUALIFIER = Pattern.compile(".*-v([0-9]+)");
    /**
     * main overwrites this from maxApi= before any AAR is handled; fixResources compares folder
     * API levels against it.
     */
    private static int maxApi = 29;

    /** values XML: aapt2-only syntax -> aapt v1 syntax. */
    private static final String[][] VALUES_FIXES = {
        // <id name="x"/> is aapt2 shorthand
        {"<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"},
        // format= on a reused android: attr makes aapt v1 think the attr is being redefined
        {"<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\""},
        {"<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"", "<attr name=\"$1\""},
        // aapt v1 refuses fractions in <dimen> (material 1.6: <dimen name="m3_fab_corner_size">30%</dimen>)
        {"<dimen name=\"([^\"]*)\">\\s*([-0-9.]+%p?)\\s*</dimen>",
            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"},
    };
    /** other XML (layouts, menus, xml/): aapt v1 wants an id to exist before "@id/x" refers to it. */
    private static final String[][] OTHER_FIXES = {
        {"\"@id/", "\"@+id/"},
    };

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            // Splits at the first =, so a value may itself contain =. An argument with no = gives
            // -1 above, so substring throws and the run stops. A repeated key keeps its last
            // value.
            a.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        // req throws for a missing or empty key here, before anything is deleted or written.
        Path work = Paths.get(req(a, "work"));
        Path classes = Paths.get(req(a, "classes"));
        Path testClasses = Paths.get(req(a, "testClasses"));
        Path gen = Paths.get(req(a, "gen"));
        Path apk = Paths.get(req(a, "apk"));
        Path manifest = Paths.get(req(a, "manifest"));
        Path appRes = Paths.get(req(a, "res"));
        Path appAssets = Paths.get(req(a, "assets"));
        String appPackage = req(a, "package");
        // Must be set before the AAR loop below, since fixResources reads this static field. A
        // value that is not a number makes parseInt throw.
        maxApi = Integer.parseInt(a.getOrDefault("maxApi", "29"));
        Path fwPath = Paths.get(req(a, "framework"));
        // Exit code 2 here matches the code used below when aapt cannot be started.
        if (!Files.exists(fwPath)) {
            System.err.println("[android] framework resources not found: " + fwPath
                + "\n[android] install them with: apt-get install -y aapt android-framework-res");
            System.exit(2);
        }
        // Built before work is deleted. The generated framework.apk sits beside work, not inside
        // it, so deleteTree(work) leaves it in place.
        String framework = frameworkApk(fwPath, work.resolveSibling("framework.apk"));

        // Emptying work and gen keeps resources and R.java from an earlier run, e.g. of an AAR no
        // longer listed, out of this one. classes and testClasses are only created, so files
        // already there stay.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(work);
        Files.createDirectories(gen);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // Kept in class-path order, which becomes the order of the -S flags. The LinkedHashSet
        // drops a package named by two AARs and keeps first-seen order for --extra-packages.
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : classPathFile(a.get("aars"))) {
            // e.g. core-1.7.0.aar unpacks into work/core-1.7.0/; two AARs with the same file name
            // would share one folder.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = work.resolve(name);
            unpackAar(aar, dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // Rewritten before the path is recorded, so aapt only sees fixed XML and no
                // folders above maxApi.
                fixResources(res);
                resDirs.add(res.toString());
            }
            Path m = dir.resolve("AndroidManifest.xml");
            Path rTxt = dir.resolve("R.txt");
            // A missing R.txt counts as using R, so such a library still gets an R class.
            boolean usesR = !Files.exists(rTxt) || Files.size(rTxt) > 0; // empty R.txt: the library has no R class
            if (usesR && Files.exists(m)) {
                Matcher pm = PACKAGE.matcher(Files.readString(m, StandardCharsets.UTF_8));
                // The app's own package is skipped because aapt already writes its R from the -M
                // manifest. A manifest with no package attribute adds nothing.
                if (pm.find() && !pm.group(1).equals(appPackage)) {
                    packages.add(pm.group(1));
                }
            }
        }
        // Test AARs unpack into work/test/NAME, apart from the main ones; none of their res
        // folders or packages reach aapt.
        for (Path aar : classPathFile(a.get("testAars"))) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            unpackAar(aar, work.resolve("test").resolve(name), testClasses);
        }

        // -f overwrites existing output, -m puts R.java under package folders inside gen, and
        // --auto-add-overlay lets later -S folders add resources that earlier ones lack. The
        // executable is "aapt" on the PATH unless aapt= names another.
        List<String> cmd = new ArrayList<>(List.of(
            a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
            "--auto-add-overlay", "--no-version-vectors",
            "-M", manifest.toString(),
            "-I", framework,
            "-J", gen.toString(),
            "-F", apk.toString()));
        if (Files.isDirectory(appRes)) {
            cmd.add("-S");
            cmd.add(appRes.toString()); // first -S wins: the app overrides its libraries
        }
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(appAssets)) {
            cmd.add("-A");
            cmd.add(appAssets.toString());
        }
        // Only libraries that use R are listed; aapt writes an R.java for each of them with the
        // same ids as the app's R.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Files.createDirectories(apk.getParent());
        // Deleted first, so no apk from an earlier run is left behind when aapt fails.
        Files.deleteIfExists(apk);
        // The +1 counts the app's own package, e.g. 5 extra packages print "R for 6 packages".
        System.out.println("[android] " + resDirs.size() + " AAR res folders, R for " + (packages.size() + 1) + " packages");
        // Builds a readable copy of the command: each argument starting with - begins a new
        // indented line, and the line before it ends in a backslash.
        StringBuilder shown = new StringBuilder(cmd.get(0));
        for (String c : cmd.subList(1, cmd.size())) {
            shown.append(c.startsWith("-") ? " \\\n  " : " ").append(c);
        }
        // Written before aapt runs, so the file is there even when aapt fails.
        Files.writeString(apk.resolveSibling("aapt-command.txt"), shown + "\n", StandardCharsets.UTF_8);
        Process p;
        try {
            // inheritIO sends aapt's output to this console. start throws IOException when the
            // executable cannot be found or run.
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            System.err.println("[android] cannot run " + cmd.get(0) + ": " + e.getMessage()
                + "\n[android] install it with: apt-get install -y aapt android-framework-res");
            System.exit(2);
            return;
        }
        // A non-zero aapt exit becomes this program's exit code, so the test config below is never
        // written after a failed run.
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[android] aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }

        // Written last and only after aapt succeeded. Absolute paths let the tests read the
        // manifest and apk from any working directory.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg,
            "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
            + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
            + "android_custom_package=" + appPackage + "\n",
            StandardCharsets.UTF_8);
        System.out.println("[android] wrote " + apk + " and " + cfg);
    }

    /**
     * An empty value counts as missing; the message names the key, e.g. "missing argument gen=".
     */
    private static String req(Map<String, String> a, String k) {
        String v = a.get(k);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("missing argument " + k + "=");
        }
        return v;
    }

    /**
     * Keeps only entries that end in .aar, so plain jars in the same file are ignored. A null
     * name, a missing file or an empty file gives an empty list, which makes aars= and testAars=
     * optional.
     */
    private static List<Path> classPathFile(String file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (file == null || !Files.exists(Paths.get(file))) {
            return out;
        }
        String s = Files.readString(Paths.get(file), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return out;
        }
        // File.pathSeparator is ':' on Linux and ';' on Windows.
        for (String e : s.split(java.io.File.pathSeparator)) {
            if (e.endsWith(".aar")) {
                out.add(Paths.get(e.trim()));
            }
        }
        return out;
    }

    /** AAR -> dir/ (everything but the jars); classes.jar and libs/*.jar -> contents into classesOut. */
    private static void unpackAar(Path aar, Path dir, Path classesOut) throws IOException {
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                // A jar is copied to a temp file first because ZipFile opens files, not streams.
                // Its entries land directly in classesOut with REPLACE_EXISTING, so a class found
                // in two AARs ends up as the one unpacked last.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    Path tmp = Files.createTempFile("aar", ".jar");
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
                    }
                    unpackJar(tmp, classesOut);
                    Files.delete(tmp);
                } else {
                    // Every other entry keeps its relative path under dir; safe throws if the name
                    // would resolve outside dir.
                    Path t = safe(dir, n);
                    Files.createDirectories(t.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Skips each jar's MANIFEST.MF and its META-INF signature files, so that none of these from a
     * single jar end up among classes merged from many jars.
     */
    private static void unpackJar(Path jar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) {
                    continue;
                }
                Path t = safe(out, n);
                Files.createDirectories(t.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when the normalized path leaves root, e.g. entry "../x" under
     * work/lib resolves to work/x and is refused.
     */
    private static Path safe(Path root, String entry) {
        Path t = root.resolve(entry).normalize();
        if (!t.startsWith(root.normalize())) {
            throw new IllegalStateException("bad zip entry " + entry);
        }
        return t;
    }

    /**
     * Works in place on one AAR's res folder and scans only its direct subfolders and their direct
     * .xml files.
     */
    private static void fixResources(Path res) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) {
            folders = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path f : folders) {
            String name = f.getFileName().toString();
            Matcher api = API_QUALIFIER.matcher(name);
            // e.g. with maxApi 29, values-v31 and drawable-v30 are removed, while values-v29 and
            // values-night stay.
            if (api.matches() && Integer.parseInt(api.group(1)) > maxApi) {
                deleteTree(f); // e.g. values-v31 refers to @android:color/system_neutral1_* (API 31)
                continue;
            }
            // values-night or values-land also start with "values", so they get VALUES_FIXES as
            // well.
            String[][] fixes = name.startsWith("values") ? VALUES_FIXES : OTHER_FIXES;
            List<Path> xmls;
            try (Stream<Path> s = Files.list(f)) {
                xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            for (Path x : xmls) {
                String in = Files.readString(x, StandardCharsets.UTF_8);
                String out = in;
                // Fixes run in array order, each on the previous one's output; they are regexes,
                // so $1 in a replacement is the first captured group.
                for (String[] fix : fixes) {
                    out = out.replaceAll(fix[0], fix[1]);
                }
                // Unchanged files are not rewritten, so their modification times stay.
                if (!out.equals(in)) {
                    Files.writeString(x, out, StandardCharsets.UTF_8);
                }
            }
        }
    }

    /** aapt -I wants an apk: use it as is, or build one from a jar (android-all) or folder holding resources.arsc. */
    private static String frameworkApk(Path fw, Path out) throws IOException {
        // A path ending in .apk is used as it is, and nothing is written to out.
        if (fw.toString().endsWith(".apk")) {
            return fw.toString();
        }
        // Otherwise writes an apk holding only AndroidManifest.xml and resources.arsc, taken from
        // the folder or from the zip. If either is missing, the copy throws and the build stops.
        try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(Files.newOutputStream(out))) {
            for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
                zos.putNextEntry(new ZipEntry(n));
                if (Files.isDirectory(fw)) {
                    Files.copy(fw.resolve(n), zos);
                } else {
                    try (ZipFile z = new ZipFile(fw.toFile()); InputStream in = z.getInputStream(z.getEntry(n))) {
                        in.transferTo(zos);
                    }
                }
                zos.closeEntry();
            }
        }
        return out.toString();
    }

    /**
     * Reverse path order deletes children before their parents, e.g. work/a/b.xml, then work/a,
     * then work. A missing path does nothing, and a failed delete escapes wrapped in
     * UncheckedIOException.
     */
    private static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(q -> {
                try {
                    Files.delete(q);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
