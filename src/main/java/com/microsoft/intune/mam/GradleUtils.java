/*
 * Static helpers for a build that uses the Android Gradle plugin: they collect a variant's compile
 * classpath, match a variant against a set of names, and compare the running plugin version with a
 * given one. Variants are found by exact name among those exposed by the project's "android"
 * extension, and only app or library extensions yield any. The classpath comes from the variant's
 * Java compile task plus every task it transitively depends on in the task execution graph.
 * Versions are parsed into three integers and compared component by component. Several lookups
 * fall back to older plugin or Gradle APIs when a newer method or class is missing at runtime.
 */
package com.microsoft.intune.mam;

import com.android.build.gradle.AppExtension;
import com.android.build.gradle.LibraryExtension;
import com.android.build.gradle.api.BaseVariant;
import com.microsoft.intune.mam.rewrite.RewriteException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.execution.TaskExecutionGraph;
import org.gradle.api.invocation.Gradle;
import org.gradle.api.tasks.compile.CompileOptions;
import org.gradle.api.tasks.compile.JavaCompile;

public final class GradleUtils {

    /**
     * Number of integers in a parsed version: strings with more dot-separated parts are rejected,
     * and shorter ones are padded with zeros.
     */
    private static final int AGP_VERSION_COMPONENTS = 3;
    private static final Logger LOGGER = Logger.getLogger(GradleUtils.class.getName());

    private GradleUtils() {}

    /**
     * Gets a set of classpath files
     *
     * Use {@link #getVariant(Project, String)} to get the BaseVariant for a variant name
     * string such as "debugAcceptance".
     *
     * @param proj The gradle project
     * @param variantName The variant name (eg. "debugAcceptance")
     * @return set of classpath files
     * @throws RewriteException
     */
    public static Set<File> getClasspath(Project proj, String variantName) throws RewriteException {
        // Insertion order is kept, so the variant's own compile task contributes first, and a file
        // repeated across tasks appears only once.
        Set<File> classpath = new LinkedHashSet<>();

        BaseVariant variant = getVariant(proj, variantName);
        if (variant == null) {
            throw new RewriteException("Could not find variant " + variantName + " in project " + proj.getName());
        }

        JavaCompile javaCompile = getAndroidJavaCompile(variant);

        if (javaCompile == null) {
            throw new RewriteException("Could not find Android JavaCompile task in " + proj.getName());
        }

        // Seeding the list with the compile task means it is scanned for classpath entries too,
        // and the contains check in the traversal never adds it a second time.
        List<Task> taskList = new ArrayList<>();
        taskList.add(javaCompile);
        Gradle gradle = proj.getGradle();
        TaskExecutionGraph taskGraph = gradle.getTaskGraph();
        getTaskTransitiveDependencies(taskGraph, javaCompile, taskList);

        // Dependencies that are not JavaCompile tasks are only traversed. For each JavaCompile
        // task, its boot classpath entries are added before its regular classpath.
        for (Task t : taskList) {
            if (t instanceof JavaCompile) {
                JavaCompile javaCompileTask = (JavaCompile) t;
                addBootClasspath(classpath, javaCompileTask.getOptions());
                Set<File> pathFiles = javaCompileTask.getClasspath().getFiles();
                classpath.addAll(pathFiles);
            }
        }

        printFiles("final classpath: ", classpath);
        return classpath;
    }

    /**
     * Parses minVersion and returns true when that version is at or above
     * defaultMajor.defaultMinor.defaultPatch. For example, "3.4.0-beta02" against 3, 4, 0 gives
     * true. An unparseable string throws IllegalArgumentException.
     */
    public static boolean isAndroidGradlePluginVersionAtLeast(String minVersion, int defaultMajor, int defaultMinor, int defaultPatch) {
        return isAndroidGradlePluginVersionAtLeast(parseAGPVersionString(minVersion), defaultMajor, defaultMinor, defaultPatch);
    }

    /**
     * Compares the running plugin's version with the given triple and is true when it is equal or
     * newer.
     */
    public static boolean isAndroidGradlePluginVersionAtLeast(int defaultMajor, int defaultMinor, int defaultPatch) {
        int[] target = GradleUtils.getAndroidGradlePluginVersion();
        return isAndroidGradlePluginVersionAtLeast(target, defaultMajor, defaultMinor, defaultPatch);
    }

    /**
     * Returns true if and only if variantName or any of it's parts are present in variantNames
     */
    public static boolean isVariantInTypes(Set<String> variantNames, String variantName, String buildType, Stream<String> productFlavors) {
        // The exact variant name is checked first, then the build type, then each flavor. The
        // stream is consumed only when both earlier checks miss, and it can be consumed only once.
        if (variantNames.contains(variantName)) return true;
        if (variantNames.contains(buildType)) return true;
        return productFlavors.anyMatch(variantNames::contains);
    }

    /**
     * Returns true if the named variant of the project or any of its parts are present in variantNames
     */
    public static boolean isVariantInTypes(Project proj, Set<String> variantNames, String variantName) {
        // A direct name hit returns before any variant lookup, so a name that matches no real
        // variant can still succeed.
        if (variantNames.contains(variantName)) return true;
        BaseVariant variant = getVariant(proj, variantName);
        if (variant == null) {
            LOGGER.warning("Could not find variant " + variantName);
            return false;
        }
        Stream<String> flavorNames = variant.getProductFlavors().stream().map(flavor -> flavor.getName());
        // The build type name is passed as buildType, so it is checked as a whole.
        return isVariantInTypes(variantNames, variantName, variant.getBuildType().getName(), flavorNames);
    }

    /**
     * Parses an AGP version string, which is formatted like "3.4.0-beta02"
     * @param str An AGP version string
     * @return An array of three version components; missing components are 0
     * @throws IllegalArgumentException
     */
    public static int[] parseAGPVersionString(String str) throws IllegalArgumentException {
        // Extract the X.Y.Z part
        Matcher matcher = Pattern.compile("([0-9][0-9\\.]*).*").matcher(str);
        // The pattern needs a leading digit and greedily takes the run of digits and dots, so
        // "3.4.0-beta02" yields "3.4.0". Input that does not start with a digit is logged and
        // rejected.
        if (!matcher.matches()) {
            final String message = "Could not parse AGP version string " + str;
            LOGGER.warning(message);
            throw new IllegalArgumentException(message);
        }
        // Extract the digits in X.Y.Z
        String[] versionParts = matcher.group(1).split("\\.");
        // Trailing empty parts are dropped by split, so "3.4." gives two parts and is padded to
        // {3, 4, 0}.
        final int count = versionParts.length;
        if (count > AGP_VERSION_COMPONENTS) {
            throw new IllegalArgumentException("Could not parse AGP version string " + str);
        }
        // Only a warning is logged here: "7" becomes {7, 0, 0}.
        if (count < AGP_VERSION_COMPONENTS) {
            LOGGER.warning("AGP version string " + str + " has fewer than three components");
        }
        int[] version = new int[AGP_VERSION_COMPONENTS];
        for (int i = 0; i < count; i++) {
            // An empty middle part, as in "3..4", or a number too large for an int throws
            // NumberFormatException, which is itself an IllegalArgumentException.
            version[i] = Integer.parseInt(versionParts[i]);
        }
        return version;
    }

    /**
     * Builds a single log line, for example "final classpath: { /a.jar, /b.jar, }".
     */
    private static void printFiles(String prep, Set<File> files) {
        String paths = prep + "{ ";
        for (File f : files) {
            paths += f.getAbsolutePath() + ", ";
        }
        paths += "}";
        LOGGER.info(paths);
    }

    /**
     * Lexicographic comparison that needs at least three elements in target. The major number
     * decides unless it is equal, then the minor, then the patch must be at least defaultPatch.
     * For example, {3,4,0} against 3,5,0 is false at the minor step, and {4,0,0} against 3,9,9 is
     * true at the major step.
     */
    public static boolean isAndroidGradlePluginVersionAtLeast(int[] target, int defaultMajor, int defaultMinor, int defaultPatch) {
        if (target[0] > defaultMajor) {
            return true;
        } else if (target[0] < defaultMajor) {
            return false;
        }

        if (target[1] > defaultMinor) {
            return true;
        } else if (target[1] < defaultMinor) {
            return false;
        }

        // Equal versions count as at least the given one.
        if (target[2] >= defaultPatch) {
            return true;
        }

        return false;
    }

    /**
     * If getBootstrapClasspath does not exist in the Gradle running the build, the call throws
     * NoSuchMethodError and the reflective legacy path is used instead.
     */
    private static void addBootClasspath(Set<File> classpath, CompileOptions options) {
        try {
            // Null options or a null bootstrap classpath adds nothing.
            if (options != null && options.getBootstrapClasspath() != null) {
                classpath.addAll(options.getBootstrapClasspath().getFiles());
            }
        } catch (NoSuchMethodError e) {
            LOGGER.info("Using legacy boot classpath");
            addBootClasspathLegacy(classpath, options);
        }
    }

    @SuppressFBWarnings(value = "SECPTI",
            justification = "Error is for potential file traversal. This is not a security risk since" +
                    "inputs are user trusted components.")
    private static void addBootClasspathLegacy(Set<File> classpath, CompileOptions options) {
        Method bootMethod = null;
        String path = null;

        try {
            // Looking the method up by reflection lets this class link even where getBootClasspath
            // is absent. When it cannot be found, the failure is logged and nothing is added.
            bootMethod = CompileOptions.class.getDeclaredMethod("getBootClasspath");
        } catch (NoSuchMethodException e) {
            LOGGER.log(Level.SEVERE, "Can't find getBootClassPath.", e);
        }
        if (bootMethod == null) {
            return;
        }

        try {
            // If the invocation fails, the error is logged, path stays null and the method returns
            // without adding anything.
            path = (String) bootMethod.invoke(options);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LOGGER.log(Level.SEVERE, "Can't getBootClassPath string name.", e);
        }
        if (path == null) {
            return;
        }

        // The string is split on the platform path separator (":" or ";"), and each piece becomes
        // one File.
        String[] bootclasspath = path.split(File.pathSeparator);

        for (String pathPart : bootclasspath) {
            classpath.add(new File(pathPart));
        }
    }

    public static int[] getAndroidGradlePluginVersion() throws IllegalArgumentException {
        String version;
        try {
            // If the newer version class is missing at runtime, the older builder model constant
            // is read instead. The string is then parsed, which can throw
            // IllegalArgumentException.
            version = com.android.Version.ANDROID_GRADLE_PLUGIN_VERSION;
        } catch (NoClassDefFoundError e) {
            version = com.android.builder.model.Version.ANDROID_GRADLE_PLUGIN_VERSION;
        }
        return parseAGPVersionString(version);
    }

    private static JavaCompile getAndroidJavaCompile(BaseVariant variant) {
        try {
            // Uses the task provider when it exists. If the method is missing (NoSuchMethodError),
            // the older getJavaCompiler is used, and null is returned when that task is not a
            // JavaCompile; getClasspath turns that null into a RewriteException.
            return (JavaCompile)variant.getJavaCompileProvider().get();
        } catch (NoSuchMethodError e) {
            LOGGER.info("Using legacy Java compiler due to AGP version " + com.android.builder.model.Version.ANDROID_GRADLE_PLUGIN_VERSION);
            Task androidJavaCompile = variant.getJavaCompiler();
            if (androidJavaCompile instanceof JavaCompile) {
                return (JavaCompile)androidJavaCompile;
            }
            return null;
        }
    }

    private static void getTaskTransitiveDependencies(TaskExecutionGraph taskGraph, Task currentTask, List<Task> taskList) {
        // Depth-first walk. Each task is added before it is recursed into, so each task is listed
        // once and a cycle in the dependencies ends the recursion.
        for (Task t : taskGraph.getDependencies(currentTask)) {
            if (!taskList.contains(t)) {
                taskList.add(t);
                getTaskTransitiveDependencies(taskGraph, t, taskList);
            }
        }
    }

    /**
     * Uses variantName to get the BaseVariant instance. Returns null
     * if the variant can't be found.
     *
     * @param proj The gradle project
     * @param variantName The variant name (eg. "debugAcceptance")
     * @return the BaseVariant
     */
    public static BaseVariant getVariant(Project proj, String variantName) {
        // Names are compared exactly and case-sensitively, and the first match found is returned.
        for (BaseVariant variant : getVariants(proj)) {
            if (variant.getName().equals(variantName)) {
                return variant;
            }
        }
        return null;
    }

    private static Set<BaseVariant> getVariants(Project proj) {
        // When the project has no "android" extension, the set is empty, so getVariant returns
        // null.
        Object baseExt = proj.getExtensions().findByName("android");
        if (baseExt == null) {
            return new HashSet<>();
        }

        Set<BaseVariant> variants = new HashSet<>();
        // An app project contributes application, test and unit-test variants; a library project
        // contributes library, test and unit-test variants. Any other extension type leaves the
        // set empty.
        if (baseExt instanceof AppExtension) {
            AppExtension appExt = (AppExtension) baseExt;
            variants.addAll(appExt.getApplicationVariants());
            variants.addAll(appExt.getTestVariants());
            variants.addAll(appExt.getUnitTestVariants());

        } else if (baseExt instanceof LibraryExtension) {
            LibraryExtension libExt = (LibraryExtension) baseExt;
            variants.addAll(libExt.getLibraryVariants());
            variants.addAll(libExt.getTestVariants());
            variants.addAll(libExt.getUnitTestVariants());
        }
        return variants;
    }

}
