// Stand-in for the data-binding compiler (androidx.databinding, not served here): run by the build
// as `java stubs/BindingGenerator.java <layout dir> <output dir> <package>`, it writes one binding
// class per layout, with a field per view id typed by the view's tag.

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads every .xml layout in the first argument's folder and strips its comments. For each tag
 * with an id, it records a field type: the binding class of an included layout, the tag itself
 * when the tag is qualified, or else an android.view, android.webkit or android.widget class. It
 * then writes one ViewDataBinding subclass per layout, and that class's constructor fills each
 * field through findViewById.
 */
public class BindingGenerator {
    private static final Pattern TAG = Pattern.compile("<([A-Za-z][\\w.]*)\\b([^>]*)>");
    private static final Pattern ID = Pattern.compile("android:id=\"@\\+?id/(\\w+)\"");
    private static final Pattern INCLUDE = Pattern.compile("layout=\"@layout/(\\w+)\"");

    public static void main(String[] args) throws Exception {
        File out = new File(args[1], args[2].replace('.', '/') + "/databinding");
        out.mkdirs();
        // Unlike the data-binding compiler, which writes classes only for layouts whose root is a
        // layout tag, this writes one for every .xml file.
        for (File layout : new File(args[0]).listFiles((dir, name) -> name.endsWith(".xml"))) {
            String name = layout.getName().replace(".xml", "");
            String xml = Files.readString(layout.toPath()).replaceAll("(?s)<!--.*?-->", "");
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher tag = TAG.matcher(xml);
            while (tag.find()) {
                Matcher id = ID.matcher(tag.group(2));
                if (id.find()) {
                    Matcher include = INCLUDE.matcher(tag.group(2));
                    fields.putIfAbsent(id.group(1), tag.group(1).equals("include") && include.find()
                            ? className(include.group(1)) : viewType(tag.group(1)));
                }
            }
            Files.writeString(new File(out, className(name) + ".java").toPath(),
                    source(args[2], name, fields));
        }
    }

    static String className(String layout) {
        return camel("_" + layout) + "Binding";
    }

    static String camel(String id) {
        StringBuilder result = new StringBuilder();
        boolean upper = false;
        for (char c : id.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }

    static String viewType(String tag) {
        if (tag.contains(".")) {
            return tag;
        }
        switch (tag) {
            case "View":
            case "ViewStub":
            case "SurfaceView":
            case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            default:
                return "android.widget." + tag;
        }
    }

    static String source(String pkg, String layout, Map<String, String> fields) {
        String cls = className(layout);
        StringBuilder s = new StringBuilder("package " + pkg + ".databinding;\n\n");
        s.append("public class ").append(cls).append(" extends androidx.databinding.ViewDataBinding {\n");
        StringBuilder bind = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String type = field.getValue();
            s.append("    public final ").append(type).append(' ').append(camel(field.getKey())).append(";\n");
            String view = "root.findViewById(" + pkg + ".R.id." + field.getKey() + ")";
            bind.append("        this.").append(camel(field.getKey())).append(" = ")
                    .append(type.endsWith("Binding") ? type + ".bind(" + view + ")" : "(" + type + ") " + view)
                    .append(";\n");
        }
        s.append("\n    private ").append(cls).append("(android.view.View root) {\n        super(root);\n")
                .append(bind).append("    }\n\n");
        s.append("    public static ").append(cls).append(" bind(android.view.View root) {\n")
                .append("        return new ").append(cls).append("(root);\n    }\n\n");
        s.append("    public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) {\n")
                .append("        return inflate(inflater, null, false);\n    }\n\n");
        s.append("    public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, ")
                .append("android.view.ViewGroup parent, boolean attachToParent) {\n")
                .append("        return androidx.databinding.DataBindingUtil.inflate(inflater, ").append(pkg)
                .append(".R.layout.").append(layout).append(", parent, attachToParent);\n    }\n}\n");
        return s.toString();
    }
}
