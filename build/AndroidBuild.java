// Build tool for the Maven build (run as `java build/AndroidBuild.java <mode> ...`).
//   deps <aarDir> <classesOut> <resOut>: merges each AAR's classes.jar and libs/*.jar into
//       classesOut, and extracts its res/ for aapt 10 under resOut/<aar>/res, with the rewrites
//       aapt 10 needs; resOut/packages.txt gets the AAR packages, colon-separated.
//   aapt <aapt> <frameworkRes> <manifest> <appRes> <depsResOut> <work> <rJavaOut> <apkOut>:
//       declares every id the app's res names, then links the app's res with the AARs' res.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static final Pattern ID_USE = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    /**
     * Captures the name of an id declared in a values file, in either the <item type="id"
     * name=...> form or the <id name=...> form.
     */
    static final Pattern ID_DECL = Pattern.compile("<(?:item type=\"id\"|id) name=\"([^\"]+)\"");
    /**
     * Finds a -vN qualifier that ends the folder name or is followed by another qualifier,
     * capturing N.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?:-|$)");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * The first argument picks the mode; any value other than "deps" runs aapt, which reads its
     * arguments by position from a[1].
     */
    public static void main(String[] a) throws Exception {
        if (a[0].equals("deps")) deps(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]));
        else aapt(a);
    }

    static void deps(Path aars, Path classes, Path resOut) throws IOException {
        Files.createDirectories(classes);
        List<String> packages = new ArrayList<>();
        List<Path> list;
        // Sorting fixes the order the AARs are handled, so when two AARs ship the same class file,
        // the one later in name order overwrites the earlier one in mergeJar.
        try (Stream<Path> s = Files.list(aars)) { list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : list) {
            // The AAR's file name without .aar names its folder, e.g. foo.aar extracts to
            // resOut/foo/res.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resOut.resolve(name).resolve("res");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { mergeJar(in, classes); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(read(zip.getInputStream(e)));
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/") && !e.isDirectory() && keepFolder(n.split("/")[1])) {
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only values folders get the text rewrites; every other kept file is
                        // copied byte for byte.
                        if (n.startsWith("res/values")) data = fixValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                    }
                }
            }
            // Runs after all of this AAR's res is extracted, so ids referenced in any of its files
            // are counted.
            if (Files.isDirectory(res)) writeIds(res, res.resolve("values/zz_ids.xml"));
        }
        Files.createDirectories(resOut);
        // The LinkedHashSet drops repeated packages but keeps first-seen order; with no manifests
        // matched the file is empty.
        Files.writeString(resOut.resolve("packages.txt"), String.join(":", new LinkedHashSet<>(packages)));
    }

    static boolean keepFolder(String folder) {
        Matcher m = VERSION.matcher(folder);
        // A folder with no qualifier is kept; values-v28 is kept, while values-v30 and values-v31
        // are dropped.
        return !m.find() || Integer.parseInt(m.group(1)) < 30;
    }

    static String fixValues(String xml) {
        // Rewrites <id name="x"/> and <id name="x"></id> into <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
        // Selects each attr opening tag that names an android: attribute, so its format attribute
        // can be removed.
        Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        // quoteReplacement keeps any $ or \ in the edited tag from being read as a group
        // reference.
        xml = m.appendTail(sb).toString();
        // A dimen ending in % becomes a fraction, e.g. <dimen name="w">50%</dimen> becomes <item
        // type="dimen" name="w" format="fraction">50%</item>.
        return xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
    }

    static void mergeJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||: this skips directories, module-info.class and META-INF
            // entries, except META-INF/services files and .kotlin_module files.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module") || n.endsWith("module-info.class")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // On a ZipInputStream this copies only the current entry, up to its end.
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // Every id that the xml files under res name, less those its values already declare.
    static void writeIds(Path res, Path out) throws IOException {
        // The TreeSet makes the written ids come out sorted.
        Set<String> used = new TreeSet<>(), declared = new HashSet<>();
        try (Stream<Path> s = Files.walk(res)) {
            // The output file is left out, so a rerun does not count the ids it wrote before as
            // declared and drop them.
            for (Path p : s.filter(p -> p.toString().endsWith(".xml") && !p.equals(out)).collect(Collectors.toList())) {
                String text = Files.readString(p);
                Matcher m = ID_USE.matcher(text);
                while (m.find()) used.add(m.group(1));
                // Declarations count only in folders whose name starts with values, such as values
                // or values-v21.
                if (p.getParent().getFileName().toString().startsWith("values")) {
                    m = ID_DECL.matcher(text);
                    while (m.find()) declared.add(m.group(1));
                }
            }
        }
        // E.g. layouts use @+id/a and @id/b and values declares b, so only a is written.
        used.removeAll(declared);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : used) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n").toString());
    }

    static void aapt(String[] a) throws Exception {
        Path appRes = Paths.get(a[4]), depsRes = Paths.get(a[5]), work = Paths.get(a[6]);
        // The generated ids file sits in its own res folder, which is passed to aapt as a separate
        // -S.
        Path idsRes = work.resolve("ids-res");
        writeIds(appRes, idsRes.resolve("values/ids.xml"));
        Files.createDirectories(Paths.get(a[7]));
        Files.createDirectories(Paths.get(a[8]).getParent());
        List<String> cmd = new ArrayList<>(List.of(a[1], "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[3], "-S", appRes.toString(), "-S", idsRes.toString()));
        try (Stream<Path> s = Files.list(depsRes)) {
            // Adds one -S per AAR folder that deps wrote, in name order; packages.txt is a file
            // and is filtered out.
            for (Path d : s.filter(Files::isDirectory).sorted().collect(Collectors.toList())) cmd.addAll(List.of("-S", d.resolve("res").toString()));
        }
        // An assets folder beside the app's res folder is packaged when present.
        Path assets = appRes.resolveSibling("assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-I", a[2], "--custom-package", "com.rendarel.android.geneticssale",
                "--extra-packages", Files.readString(depsRes.resolve("packages.txt")), "-J", a[7], "-F", a[8]));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        // A nonzero exit code from aapt fails the build.
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    static String read(InputStream in) throws IOException {
        // try (in) closes the stream passed in once it has been read.
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
