/*
 * Robolectric shadow that replaces ARouter's ClassUtils.getFileNameByPackageName. It asks the
 * class loader for every directory of the package path and returns the class names found there.
 */
package com.ixvetor.jstudy;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ARouter finds its generated route classes by reading dex files; under Robolectric read the class path instead. */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = ShadowARouterClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Only file URLs are listed; a jar URL yields no files, and subpackage directories are
            // not entered. For example, Root.class under com.x.routes becomes com.x.routes.Root.
            File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().endsWith(".class")) names.add(packageName + "." + f.getName().replaceFirst("\\.class$", ""));
            }
        }
        return names;
    }
}
