/*
 * Holds the details of one leak report, whose fields are set only through the nested
 * LeakInfoBuilder and read through getters that often carry other names than the fields.
 */
package unnamed;

/**
 * One leak to report: the title names the leaking objects, the reference path is the report's
 * aggregation key (exception code), the description its content, the source the page or URL
 * where the leak was found and the leak size its shallow size.
 */
public class LeakInfo {
    private String tag;
    private String title;
    private String description;
    private String className;
    private String source;
    private String referencePath;
    private String summary;
    private String appVersion;
    private String buildId;
    private String leakSize;
    /**
     * Stays 0 when the builder never sets it, as does the object count.
     */
    private long retainedHeapBytes;
    private long retainedObjectCount;

    public String getTag() {
        return tag;
    }

    /**
     * Returns the title field.
     */
    public String getLeakingObjects() {
        return title;
    }

    /**
     * Returns the description field.
     */
    public String getContent() {
        return description;
    }

    /**
     * Returns the className field.
     */
    public String getLeakedClass() {
        return className;
    }

    /**
     * Returns the source field.
     */
    public String getOriginUrl() {
        return source;
    }

    /**
     * Returns the referencePath field, which serves as the exception code.
     */
    public String getExceptionCode() {
        return referencePath;
    }

    /**
     * Returns the summary field.
     */
    public String getObjectSummary() {
        return summary;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildId() {
        return buildId;
    }

    /**
     * Returns the leakSize field, a string rather than a number.
     */
    public String getShallowSize() {
        return leakSize;
    }

    public long getRetainedHeapBytes() {
        return retainedHeapBytes;
    }

    public long getRetainedObjectCount() {
        return retainedObjectCount;
    }

    public static class LeakInfoBuilder {
        /**
         * Every setter writes into this one instance and build returns it, not a copy, so a setter
         * called after build still changes the LeakInfo already handed out, and each build call
         * returns the same object.
         */
        private final LeakInfo info = new LeakInfo();

        /**
         * The tag is the only value given up front; string fields left unset stay null.
         */
        public LeakInfoBuilder(String tag) {
            info.tag = tag;
        }

        public LeakInfoBuilder setTitle(String title) {
            info.title = title;
            return this;
        }

        public LeakInfoBuilder setDescription(String description) {
            info.description = description;
            return this;
        }

        public LeakInfoBuilder setClassName(String className) {
            info.className = className;
            return this;
        }

        public LeakInfoBuilder setSource(String source) {
            info.source = source;
            return this;
        }

        public LeakInfoBuilder setReferencePath(String referencePath) {
            info.referencePath = referencePath;
            return this;
        }

        public LeakInfoBuilder setSummary(String summary) {
            info.summary = summary;
            return this;
        }

        public LeakInfoBuilder setAppVersion(String appVersion) {
            info.appVersion = appVersion;
            return this;
        }

        public LeakInfoBuilder setBuildId(String buildId) {
            info.buildId = buildId;
            return this;
        }

        public LeakInfoBuilder setLeakSize(String leakSize) {
            info.leakSize = leakSize;
            return this;
        }

        public LeakInfoBuilder setRetainedHeapBytes(long retainedHeapBytes) {
            info.retainedHeapBytes = retainedHeapBytes;
            return this;
        }

        public LeakInfoBuilder setRetainedObjectCount(long retainedObjectCount) {
            info.retainedObjectCount = retainedObjectCount;
            return this;
        }

        public LeakInfo build() {
            return info;
        }
    }
}
