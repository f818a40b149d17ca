package de.bridetra.metering.izar.csi.helpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lists the native libraries loaded into this JVM. From Java 15 on the JVM keeps their names in
 * jdk.internal.loader.NativeLibraries, before that in ClassLoader; either field is read by
 * reflection, which on Java 17 needs --add-opens java.base/jdk.internal.loader=ALL-UNNAMED.
 */
public class NativeLibraries {

    private static final String LOADED_LIBRARY_NAMES = "loadedLibraryNames";

    /**
     * @return the names (paths) of the native libraries loaded into this JVM.
     * @throws NoSuchFieldException if the JVM keeps no list under the known field.
     */
    public List<String> getLoadedLibraries() throws NoSuchFieldException {
        Class<?> holder;
        try {
            holder = Class.forName("jdk.internal.loader.NativeLibraries");
        } catch (ClassNotFoundException ex) {
            holder = ClassLoader.class;
        }
        Field field = holder.getDeclaredField(LOADED_LIBRARY_NAMES);
        try {
            field.setAccessible(true);
            Collection<?> names = (Collection<?>) field.get(null);
            List<String> libraries = new ArrayList<String>();
            synchronized (names) {
                for (Object name : names) {
                    libraries.add(String.valueOf(name));
                }
            }
            return libraries;
        } catch (RuntimeException | IllegalAccessException ex) {
            NoSuchFieldException noAccess = new NoSuchFieldException(LOADED_LIBRARY_NAMES + " cannot be read: " + ex);
            noAccess.initCause(ex);
            throw noAccess;
        }
    }
}
