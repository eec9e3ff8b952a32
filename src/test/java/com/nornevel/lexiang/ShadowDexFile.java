/*
 * Robolectric shadow of DexFile. Construction and close do nothing, and loadDex returns a new
 * DexFile for the same path. entries ignores the file and lists the classes found under the routes
 * package on the test class loader. Both jar and directory class-path roots are scanned, and names
 * come back dotted without the .class suffix.
 */
package com.nornevel.lexiang;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

/**
 * The host's part: the JVM has no dex files, so ARouter's route scan is answered with the route
 * classes that kapt generated on the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws Exception {
        // new DexFile goes through the shadowed __constructor__, which does nothing, so no file is
        // opened.
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        // getResources returns every class-path root that holds the routes folder, so routes from
        // the app's classes and from jars are merged, in class-path order.
        for (URL url : Collections.list(getClass().getClassLoader().getResources(ROUTES))) {
            if ("jar".equals(url.getProtocol())) {
                // ARouter's own routes (its interceptor service) come in its jar
                for (JarEntry entry : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                    // A jar lists all of its entries, so the prefix filter keeps only the routes
                    // package. startsWith also admits subfolders, whereas the directory branch
                    // below reads only direct children.
                    if (entry.getName().startsWith(ROUTES + "/") && entry.getName().endsWith(".class")) {
                        // For example, com/alibaba/android/arouter/routes/X.class becomes
                        // com.alibaba.android.arouter.routes.X.
                        names.add(entry.getName().replace(".class", "").replace('/', '.'));
                    }
                }
                // This skips the directory branch, because new File(URI) throws
                // IllegalArgumentException for a URI that does not use the file scheme, such as a
                // jar URL.
                continue;
            }
            File[] files = new File(url.toURI()).listFiles();
            // listFiles returns null when the path is not a readable directory; that case counts
            // as no files.
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".class")) {
                    names.add(ROUTES.replace('/', '.') + "." + file.getName().replace(".class", ""));
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
