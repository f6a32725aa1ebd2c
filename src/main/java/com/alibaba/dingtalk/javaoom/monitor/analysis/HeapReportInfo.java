/*
 * Holds the results of a heap analysis: a leak's path from a GC root as reference and class pairs,
 * an unreachable object with its size and a summary map, and the app's version and build id. Every
 * field is final and set only by a constructor, with no setters, so a report is fixed once built.
 * The getters hand back the very list and map given to the constructor, not copies, so later
 * changes a caller makes to them show through.
 */
package com.alibaba.dingtalk.javaoom.monitor.analysis;

import java.util.List;
import java.util.Map;

/**
 * What the heap analysis reports: the leaks' GC paths, the unreachable big objects and the
 * running app's facts.
 */
public class HeapReportInfo {

    /** The path from a GC root to a leaked object, with the leak's size. */
    public static class GCPath {
        private final String leakClassName;
        private final String shortDescription;
        private final long retainedSize;
        /**
         * retainedSize and retainedCount are numbers, while leakSize is kept as the text supplied.
         */
        private final long retainedCount;
        private final String leakSize;
        /**
         * Stored as passed, with no null check and no copy.
         */
        private final List<PathItem> path;

        public GCPath(String leakClassName, String shortDescription, long retainedSize, long retainedCount,
                      String leakSize, List<PathItem> path) {
            this.leakClassName = leakClassName;
            this.shortDescription = shortDescription;
            this.retainedSize = retainedSize;
            this.retainedCount = retainedCount;
            this.leakSize = leakSize;
            this.path = path;
        }

        public String getLeakClassName() {
            return leakClassName;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public long getRetainedSize() {
            return retainedSize;
        }

        public long getRetainedCount() {
            return retainedCount;
        }

        public String getLeakSize() {
            return leakSize;
        }

        public List<PathItem> getPath() {
            return path;
        }

        /** One reference on the path and the class that holds it ("" for none). */
        public static class PathItem {
            private final String reference;
            private final String clazz;

            public PathItem(String reference, String clazz) {
                this.reference = reference;
                this.clazz = clazz;
            }

            public String getReference() {
                return reference;
            }

            public String getClazz() {
                return clazz;
            }
        }
    }

    /**
     * Facts of the app as it ran, stored as the strings given.
     */
    public static class RunningInfo {
        private final String appVersion;
        private final String buildId;

        public RunningInfo(String appVersion, String buildId) {
            this.appVersion = appVersion;
            this.buildId = buildId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getBuildId() {
            return buildId;
        }
    }

    /** An unreachable object kept in the heap, its total size and its summary. */
    public static class UnreachableLeakObject {
        private final String className;
        private final long totalSize;
        /**
         * Values are typed only as ?, so a reader can take them out only as Object.
         */
        private final Map<String, ?> simpleSummary;

        public UnreachableLeakObject(String className, long totalSize, Map<String, ?> simpleSummary) {
            this.className = className;
            this.totalSize = totalSize;
            this.simpleSummary = simpleSummary;
        }

        public String getClassName() {
            return className;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public Map<String, ?> getSimpleSummary() {
            return simpleSummary;
        }
    }
}
