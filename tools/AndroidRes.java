// Build step run by Maven (exec-maven-plugin) before compiling: the part of the Android tool chain that Maven lacks.
// 1. copies the sources that are in the build (src/main/java and stubs/, less the files named in staged-out.txt);
// 2. jetifies the libraries built on the support library, unpacks each AAR: its classes onto the class path, its res (rewritten so that Debian's aapt 1 reads them);
// 3. links the app's res with the libraries' res by aapt, which writes R for the app and target/app.ap_;
// 4. writes an R for each library package, whose nested classes extend the app's, and Robolectric's config.
// usage: java tools/AndroidRes.java <app package> <framework-res.apk> <target dir> [staged-out list]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * State is static and shared: main sets target and stagedList before any step reads them, and
 * frameworkAttrsCache keeps one aapt dump for every rewriteRes call.
 */
public class AndroidRes {
    static Path target;
    /**
     * Resolved against the working directory, like src/main/res and stubs, so the tool runs from
     * the project root; a fourth argument replaces it.
     */
    static String stagedList = "staged-out.txt";

    /**
     * The first three arguments are required, and the steps run in a fixed order because each
     * reads what the one before wrote.
     */
    public static void main(String[] args) throws Exception {
        String pkg = args[0];
        Path framework = Paths.get(args[1]);
        target = Paths.get(args[2]);
        if (args.length > 3) stagedList = args[3];
        copySources();
        // aar/all holds every library AAR and aar/main only the app's own; a file name found in
        // both sends classes to classes rather than test-classes and makes its res and manifest
        // count.
        Path main = target.resolve("aar/main"), all = target.resolve("aar/all");
        // Runs before list(all), since it copies each jetified AAR into both folders.
        jetify(main, all);
        Set<String> mainNames = names(main);
        List<Path> resDirs = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        // list sorts by path, so where two AARs hold the same class file, the copy from the later
        // name stays.
        for (Path aar : list(all)) {
            boolean isMain = mainNames.contains(aar.getFileName().toString());
            Path dir = target.resolve("aar-res").resolve(aar.getFileName().toString().replace(".aar", ""));
            deleteTree(dir);
            unzip(aar, dir);
            Path classesOut = target.resolve(isMain ? "classes" : "test-classes");
            // Renames kotlin_module files in unzipClasses, e.g. META-INF/x.kotlin_module from
            // foo.aar becomes META-INF/x-foo.kotlin_module, so modules of different jars don't
            // overwrite each other.
            String tag = aar.getFileName().toString().replace(".aar", "");
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzipClasses(jar, classesOut, tag);
            for (Path lib : list(dir.resolve("libs"))) if (lib.toString().endsWith(".jar")) unzipClasses(lib, classesOut, tag);
            Path res = dir.resolve("res");
            // Res of test-only AARs is neither rewritten nor linked.
            if (Files.isDirectory(res) && isMain) { rewriteRes(res, framework); resDirs.add(res); }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest) && isMain) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                // A manifest declaring the app's own package gets no extra R; repeats are dropped
                // by the TreeSet below.
                if (m.find() && !m.group(1).equals(pkg)) libPackages.add(m.group(1));
            }
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts R.java under package folders in -J, --auto-add-overlay lets library dirs add new
        // resources, --non-constant-id leaves R fields without final, -I resolves android:
        // references and -F writes the resource package; src/main/res is listed first, so aapt
        // prefers its same-named resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-J", gen.toString(), "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(),
                "-F", target.resolve("app.ap_").toString(), "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before R is read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path rFile = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        // Nested classes lose final so the library R classes written below can extend them.
        String r = Files.readString(rFile).replace("public static final class", "public static class");
        r = putBackLStar(r);
        Files.writeString(rFile, r);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        for (String lib : new TreeSet<>(libPackages)) {
            StringBuilder sb = new StringBuilder("package " + lib + ";\npublic final class R {\n");
            // Each nested class extends the app's, so a library's R.string.name reads the app's
            // inherited field and every package shares aapt's one id numbering.
            for (String t : types) sb.append("  public static class ").append(t).append(" extends ").append(pkg).append(".R.").append(t).append(" {}\n");
            Path f = gen.resolve(lib.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }
        // Robolectric reads this file from com/android/tools on the test class path for its
        // manifest, resource apk and R package.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk="
                + target.resolve("app.ap_") + "\nandroid_custom_package=" + pkg + "\n");
    }

    /** Libraries on the old support library (target/support-libs) are jetified: AARs join the others, jars go to classes. */
    static void jetify(Path main, Path all) throws Exception {
        Path out = target.resolve("jetified");
        Files.createDirectories(out);
        for (Path lib : list(target.resolve("support-libs"))) {
            Path j = out.resolve(lib.getFileName());
            Process p = new ProcessBuilder("java", "-cp", target.resolve("jetifier") + "/*", "tools/Jetify.java", lib.toString(), j.toString())
                    .inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("jetifier failed on " + lib);
            // A jetified AAR lands in both aar folders, so main treats it as an app library; a jar
            // goes straight to classes.
            if (j.toString().endsWith(".aar")) {
                Files.copy(j, main.resolve(j.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                Files.copy(j, all.resolve(j.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            } else unzipClasses(j, target.resolve("classes"), j.getFileName().toString());
        }
    }

    /** The first-commit files not yet in the build are named, one path a line, in staged-out.txt. */
    static void copySources() throws IOException {
        // Blank lines and lines starting with # are skipped, the rest trimmed; without the file
        // nothing is excluded.
        Set<String> out = new HashSet<>();
        Path staged = Paths.get(stagedList);
        if (Files.exists(staged))
            for (String l : Files.readAllLines(staged)) if (!l.isBlank() && !l.startsWith("#")) out.add(l.trim());
        Path dest = target.resolve("app-src");
        deleteTree(dest);
        for (String root : List.of("src/main/java", "stubs")) {
            Path src = Paths.get(root);
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String name = f.toString().replace('\\', '/');
                    if (out.contains(name) || !(name.endsWith(".kt") || name.endsWith(".java"))) continue;
                    // relativize drops the root, merging both trees into one package tree; a stubs
                    // file with the same package path replaces the src/main/java one, stubs being
                    // walked second.
                    Path d = dest.resolve(src.relativize(f));
                    Files.createDirectories(d.getParent());
                    Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * The first pass deletes files in -vNN folders above 29 and gathers macros from all values
     * XML, so the second pass can inline a macro defined in any file.
     */
    static void rewriteRes(Path res, Path framework) throws Exception {
        Set<String> frameworkAttrs = frameworkAttrs(framework);
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
            // e.g. values-v31 is deleted while drawable-v21 and folders without -vNN are kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) { Files.delete(f); continue; }
            if (folder.startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (mm.find()) macros.put(mm.group(1), mm.group(2));
            }
        }
        for (Path f : files) {
            // Skips files deleted above and non-XML files such as PNGs.
            if (!Files.exists(f) || !f.toString().endsWith(".xml")) continue;
            String x = Files.readString(f), o = x;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Both the self-closing and the empty-bodied <id> become <item type="id">.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Drops format from android: attr declarations, whichever attribute comes first.
                x = x.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1").replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
                // e.g. <dimen name="w">50%</dimen> becomes <item name="w" type="dimen">50%</item>.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                Matcher a = Pattern.compile("(<attr name=\"android:(\\w+)\"[^>]*/>)|(<item name=\"android:(\\w+)\">[^<]*</item>)").matcher(x);
                StringBuffer sb = new StringBuffer();
                while (a.find()) {
                    String name = a.group(2) != null ? a.group(2) : a.group(4);
                    // Kept only when the framework knows the attribute; quoteReplacement keeps $
                    // and backslashes from being read as group references.
                    a.appendReplacement(sb, frameworkAttrs.contains(name) ? Matcher.quoteReplacement(a.group()) : "");
                }
                x = a.appendTail(sb).toString();
            } else {
                // Outside values XML each @id/ becomes @+id/, so the id is created even if no
                // values file defines it.
                x = x.replace("=\"@id/", "=\"@+id/");
            }
            // An unknown macro name is left as written.
            Matcher mr = Pattern.compile("@macro/(\\w+)").matcher(x);
            StringBuffer sm = new StringBuffer();
            while (mr.find()) mr.appendReplacement(sm, Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
            x = mr.appendTail(sm).toString();
            if (!x.equals(o)) Files.writeString(f, x);
        }
    }

    static Set<String> frameworkAttrsCache;

    static Set<String> frameworkAttrs(Path framework) throws Exception {
        if (frameworkAttrsCache != null) return frameworkAttrsCache;
        // stderr is merged into the parsed text, which is read in full before waitFor so a long
        // dump can't stall on a full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> s = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) s.add(m.group(1));
        p.waitFor();
        return frameworkAttrsCache = s;
    }

    /** aapt 1 doesn't know android:lStar (API 31); material's ColorStateListItem reads its index, so put it back. */
    static String putBackLStar(String r) {
        Matcher arr = Pattern.compile("public static (?:final )?int\\[\\] ColorStateListItem\\s*=\\s*\\{([^}]*)\\};").matcher(r);
        // Returns unchanged when the array is absent or an lStar index already exists.
        if (!arr.find() || r.contains("ColorStateListItem_android_lStar")) return r;
        List<Integer> ids = new ArrayList<>();
        for (String s : arr.group(1).split(",")) if (!s.isBlank()) ids.add(Integer.decode(s.trim()));
        Matcher idx = Pattern.compile("public static (?:final )?int ColorStateListItem_(\\w+)\\s*=\\s*(\\d+);").matcher(r);
        Map<String, Integer> byName = new LinkedHashMap<>();
        while (idx.find()) byName.put(idx.group(1), ids.get(Integer.parseInt(idx.group(2))));
        byName.put("android_lStar", 0x01010647);
        List<Integer> sorted = new ArrayList<>(byName.values());
        // Indices are positions in the sorted id array, so an added id shifts later ones: with
        // 0x01010001 and 0x7f010001 at 0 and 1, inserting 0x01010647 takes index 1 and moves the
        // second to 2.
        Collections.sort(sorted);
        r = r.substring(0, arr.start(1)) + sorted.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "))
                + r.substring(arr.end(1));
        // Declares the lStar index as 0 just before the array for the loop to set; $1 keeps final
        // on the array if present.
        r = r.replaceFirst("public static (final )?int\\[\\] ColorStateListItem\\b", "public static int ColorStateListItem_android_lStar=0;\n        public static $1int[] ColorStateListItem");
        // Every index field, lStar included, becomes its position in the sorted array, without
        // final.
        for (Map.Entry<String, Integer> e : byName.entrySet())
            r = r.replaceAll("public static (?:final )?int ColorStateListItem_" + e.getKey() + "\\s*=\\s*\\d+;",
                    "public static int ColorStateListItem_" + e.getKey() + "=" + sorted.indexOf(e.getValue()) + ";");
        return r;
    }

    /**
     * META-INF is dropped except services files and kotlin_module files, which get the tag; a file
     * already in out is overwritten.
     */
    static void unzipClasses(Path jar, Path out, String tag) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                if (name.startsWith("META-INF/") && name.endsWith(".kotlin_module"))
                    name = name.replace(".kotlin_module", "-" + tag + ".kotlin_module");
                else if (name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")) continue;
                Path d = out.resolve(name);
                Files.createDirectories(d.getParent());
                Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path d = out.resolve(e.getName());
                Files.createDirectories(d.getParent());
                Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * A missing folder gives an empty list, so absent support-libs or libs folders need no check.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static Set<String> names(Path dir) throws IOException {
        return list(dir).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    }

    /**
     * Reverse order deletes children before their folders; a missing path is a no-op.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
