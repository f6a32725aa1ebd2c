/*
 * Turns leak findings (heap GC paths, file descriptors, threads, unreachable big arrays, maps
 * files) into report records and sends them through ReportSender. Most report methods fill a
 * LeakInfo.LeakInfoBuilder, add a reference-path text and pass the built LeakInfo to reportLeak.
 * reportLeak logs it, converts it to a ReportRecord with content from decorateLeakInfo and params
 * from buildLeakParams, and sends it. The prefix lists merge once into ALL_IGNORED_PREFIXES, which
 * isIgnoredReference uses to strip library frames from GC path text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dingtalk.holmesinterface.HolmesLogger;
import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MemLeakReportUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Platform and language runtime packages. Matching is a plain startsWith on the reference
     * string.
     */
    public static final List<String> JAVA_PREFIXES = Arrays.asList(
            "java.",
            "java8.",
            "sun.",
            "jdk.",
            "android.",
            "androidx.",
            "dalvik.",
            "com.android.",
            "kotlin.",
            "kotlinx.",
            "libcore."
    );
    /**
     * Device-vendor framework packages, which are ignored like platform frames.
     */
    public static final List<String> VENDOR_PREFIXES = Arrays.asList(
            "com.google.",
            "com.miui.",
            "com.vivo.",
            "huawei.android.",
            "com.huawei."
    );

    /**
     * Third-party libraries. Entries without a trailing dot, such as "com.squareup", also match
     * longer package names like "com.squareupx.Foo".
     */
    public static final List<String> IGNORED_PREFIXES = Arrays.asList(
            "com.airbnb.",
            "org.chromium",
            "io.reactivex",
            "okhttp3.",
            "com.idlefish.flutterboost",
            "io.flutter",
            "pl.droidsonroids",
            "org.bouncycastle",
            "com.bumptech.glide.load.",
            "com.squareup",
            "retrofit2.",
            "dagger."
    );
    /**
     * Group SDK and partner library packages excluded from GC path text.
     */
    public static final List<String> ALIBABA_PREFIXES = Arrays.asList(
            "com.uc.",
            "com.alibaba.ariver.v8worker.",
            "com.alibaba.ariver.resource.content.",
            "com.alibaba.ariver.engine.api.",
            "com.alibaba.ariver.kernel.api.",
            "com.alibaba.ariver.resource.parser.",
            "com.taobao.",
            "com.alibaba.sdk.android.oss",
            "dingtalk.alipay",
            "com.alipay",
            "com.alipay.android.msp.",
            "alipayiot.",
            "com.amap.",
            "com.ut.mini",
            "anet.channel",
            "anetwork.",
            "com.alisports.",
            "ali.mmpc.",
            "com.alibaba.fastjson.",
            "com.ali.user."
    );

    /**
     * App-internal classes and packages excluded from GC path text. Some entries are single fully
     * qualified class names, which also match their inner-class and field references.
     */
    public static final List<String> DINGTALK_PREFIXES = Arrays.asList(
            "com.alibaba.lightapp.runtime.ariver",
            "com.alibaba.lightapp.runtime.webview.",
            "com.alibaba.lightapp.runtime.plugin.internal.",
            "com.alibaba.lightapp.runtime.miniapp.manager.",
            "com.alibaba.lightapp.runtime.miniapp.entry.",
            "com.alibaba.lightapp.runtime.eapp.core.",
            "com.alibaba.android.dingtalk.wave",
            "owt.p2p",
            "owt.conference.",
            "com.alibaba.android.rimet.LauncherApplication",
            "com.alibaba.android.rimet.biz.home.v2.tabapp.HomeIMAppImpl$$Impl",
            "com.alibaba.android.rimet.tab.data.CustomFernNaviHelper.",
            "com.alibaba.doraemon.impl.lifecycle.ActivityLifecycleCallbacksWrapper",
            "com.alibaba.doraemon.impl.eventbus.CallbackMaid",
            "com.alibaba.doraemon.impl.cache.",
            "com.alibaba.doraemon.impl.threadpool.",
            "com.alibaba.android.dingtalkbase.unifyfloatwindow",
            "com.alibaba.alimei.framework",
            "com.alibaba.alimei.sdk",
            "com.alibaba.android.projection.manager",
            "com.alibaba.android.flash.idl",
            "com.alibaba.android.mozi",
            "com.alibaba.android.teleconf.operation.TeleConfQuickStartCallHelper",
            "com.alibaba.android.mcslive",
            "com.alibaba.android.user.login.flow.",
            "com.alibaba.android.user.contact.former.FormerOrgManager",
            "com.alibaba.android.search.template",
            "com.alibaba.android.search.presenter.",
            "com.laiwang.protocol.",
            "com.alibaba.android.rimet.realm.operation.",
            "com.alibaba.dingtalk.gaea.config",
            "com.alibaba.android.rimet.impls.",
            "com.alibaba.dingtalk.cspace.task.",
            "com.alibaba.android.dingtalkui.",
            "com.alibaba.dingtalk.flutterimpl.engine.",
            "com.laiwang.idl.client.RpcCall"
    );

    /**
     * Filled only in the static block below, in list order, before any method can read it.
     */
    public static final List<String> ALL_IGNORED_PREFIXES = new ArrayList<>();

    static {
        ALL_IGNORED_PREFIXES.addAll(JAVA_PREFIXES);
        ALL_IGNORED_PREFIXES.addAll(VENDOR_PREFIXES);
        ALL_IGNORED_PREFIXES.addAll(IGNORED_PREFIXES);
        ALL_IGNORED_PREFIXES.addAll(ALIBABA_PREFIXES);
        ALL_IGNORED_PREFIXES.addAll(DINGTALK_PREFIXES);
        // Extra prefixes come from ExcludedPrefixSource at class-load time. Anything it adds later
        // is not picked up.
        ALL_IGNORED_PREFIXES.addAll(ExcludedPrefixSource.getPrefixes());
    }

    /**
     * Pretty-printing makes toGcPathJson output span multiple lines with indentation.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds "Bitmap", the simple name. It is compared against the leak class name in
     * reportMemoryLeak.
     */
    public static final String BITMAP_CLASS_NAME = Bitmap.class.getSimpleName();

    public static Map<String, Object> buildLeakParams(LeakInfo info) {
        if (InstrumentAPI.support($surgeonFlag, "-351001350")) {
            return (Map) $surgeonFlag.surgeon$dispatch("-351001350", new Object[]{info});
        }
        // Optional fields go in only when non-empty. LeakSize and LeakedClass are always present,
        // with LeakedClass reading 'LeakedClass: unknown' when no class is set.
        final HashMap<String, Object> params = new HashMap<>();
        String exceptionCode = info.getExceptionCode();
        if (!TextUtils.isEmpty(exceptionCode)) {
            params.put("exceptionCode", exceptionCode);
        }

        // The tag is joined with milliseconds since boot. For example, tag HA_MEM_LEAK at 123456
        // ms gives "HA_MEM_LEAK_123456".
        final String memoryLeakId = info.getTag() + "_" + SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(memoryLeakId)) {
            params.put("MemoryLeakId", memoryLeakId);
        }

        String leakingObjects = info.getLeakingObjects();
        if (!TextUtils.isEmpty(leakingObjects)) {
            params.put("LeakingObjects", leakingObjects);
        }

        // Locale.getDefault controls number formatting, so digits follow the device locale.
        final String leakSize = String.format(Locale.getDefault(), "'TotalRetainedHeapBytes: %d / TotalRetainedObjectCount: %d'", info.getRetainedHeapBytes(), info.getRetainedObjectCount());
        if (!TextUtils.isEmpty(leakSize)) {
            params.put("LeakSize", leakSize);
        }
        final String leakedClass = String.format(Locale.getDefault(), "'LeakedClass: %s'", null != info.getLeakedClass() ? info.getLeakedClass() : "unknown");
        if (!TextUtils.isEmpty(leakedClass)) {
            params.put("LeakedClass", leakedClass);
        }

        String shallowSize = info.getShallowSize();
        if (!TextUtils.isEmpty(shallowSize)) {
            params.put("ShallowSize", shallowSize);
        }

        String originUrl = info.getOriginUrl();
        if (!TextUtils.isEmpty(originUrl)) {
            params.put("OriginUrl", originUrl);
        }

        String objectSummary = info.getObjectSummary();
        if (!TextUtils.isEmpty(objectSummary)) {
            params.put("ObjectSummary", objectSummary);
        }

        String buildId = info.getBuildId();
        // BuildId is the one key that is always filled. A fixed constant stands in when the info
        // carries none.
        params.put("BuildId", TextUtils.isEmpty(buildId) ? "PIS910586931132397568" : buildId);

        String appVersion = info.getAppVersion();
        if (!TextUtils.isEmpty(appVersion)) {
            params.put("AppVersion", appVersion);
        }
        return params;
    }

    /**
     * 封装泄漏内容
     */
    public static String decorateLeakInfo(String content) {
        if (InstrumentAPI.support($surgeonFlag, "454731698")) {
            return (String) $surgeonFlag.surgeon$dispatch("454731698", new Object[]{content});
        }
        // Places a dashed divider line before the content, which separates it from whatever
        // precedes it in the report.
        return "\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n" + content;
    }

    public static String buildClassLeakTitle(String className) {
        if (InstrumentAPI.support($surgeonFlag, "-1249669129")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1249669129", new Object[]{className});
        }
        // With className "Foo", this gives "【RELEASE】FD Foo detected leaks".
        return "【" + getBuildType() + "】FD " + className + " detected leaks";
    }

    /**
     * Entries with an empty class are appended without the prefix check and with no separator.
     * Other entries are dropped if ignored, and otherwise followed by "|". For example,
     * [("com.ex.A.mB", class set), ("android.app.X.y", class set), ("com.ex.C", no class)] gives
     * "【RELEASE】com.ex.A.mB|com.ex.C".
     */
    public static String buildGcPathText(List<HeapReportInfo.GCPath.PathItem> path) {
        if (InstrumentAPI.support($surgeonFlag, "2031349180")) {
            return (String) $surgeonFlag.surgeon$dispatch("2031349180", new Object[]{path});
        }
        StringBuilder result = new StringBuilder();
        result.append("【").append(getBuildType()).append("】");
        // A null or empty path still gets the build-type tag, as "【RELEASE】unknown".
        if (path == null || path.isEmpty()) {
            return result.append("unknown").toString();
        }
        for (HeapReportInfo.GCPath.PathItem item : path) {
            if (item == null) {
                continue;
            }
            String reference = item.getReference();
            if (TextUtils.isEmpty(reference)) {
                continue;
            }
            if (TextUtils.isEmpty(item.getClazz())) {
                result.append(reference);
                continue;
            }
            if (isIgnoredReference(reference)) {
                continue;
            }
            result.append(reference);
            result.append("|");
        }
        return result.toString();
    }

    public static String buildThreadLeakTitle(String tag) {
        if (InstrumentAPI.support($surgeonFlag, "-1273470653")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1273470653", new Object[]{tag});
        }
        return "【" + getBuildType() + "】Thread " + tag + " detected leaks";
    }

    public static String buildBigArrayLeakTitle(String className) {
        if (InstrumentAPI.support($surgeonFlag, "1927609374")) {
            return (String) $surgeonFlag.surgeon$dispatch("1927609374", new Object[]{className});
        }
        return "【" + getBuildType() + "】Unreachable BigArray " + className + " detected leaks";
    }

    public static boolean isIgnoredReference(String reference) {
        if (InstrumentAPI.support($surgeonFlag, "245354875")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("245354875", new Object[]{reference})).booleanValue();
        }
        // Empty references count as ignored. Otherwise the first matching prefix in the merged
        // list decides the result.
        if (TextUtils.isEmpty(reference)) {
            return true;
        }
        for (String prefix : ALL_IGNORED_PREFIXES) {
            if (reference.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static void reportLeak(LeakInfo leakInfo) {
        if (InstrumentAPI.support($surgeonFlag, "-255167563")) {
            $surgeonFlag.surgeon$dispatch("-255167563", new Object[]{leakInfo});
        } else if (leakInfo == null) {
        } else {
            // A null leakInfo is dropped without logging. Otherwise the exception code is logged
            // before sending.
            HolmesLogger.log("Memory", "MemLeakReportUtils", "rest send emas report: " + leakInfo.getExceptionCode());
            ReportRecord record = new ReportRecord();
            record.type = leakInfo.getTag();
            record.aggregationType = AggregationType.CONTENT;
            record.exceptionCode = leakInfo.getExceptionCode();
            // The record id uses its own elapsedRealtime read, separate from the MemoryLeakId
            // computed in buildLeakParams.
            record.id = leakInfo.getTag() + "_" + SystemClock.elapsedRealtime();
            record.content = MemLeakReportUtils.decorateLeakInfo(leakInfo.getContent());
            record.extra = null;
            // Records are always sent with version "1.0.0" and no extra payload.
            record.version = "1.0.0";
            record.params = MemLeakReportUtils.buildLeakParams(leakInfo);
            ReportSender.getInstance().send(AppContextHolder.get().getApplication(), record);
        }
    }

    public static void reportMemoryLeak(HeapReportInfo.GCPath gcPath, String source, HeapReportInfo.RunningInfo runningInfo) {
        if (InstrumentAPI.support($surgeonFlag, "1764808481")) {
            $surgeonFlag.surgeon$dispatch("1764808481", new Object[]{gcPath, source, runningInfo});
        } else if (gcPath == null) {
        } else {
            String className = gcPath.getLeakClassName();
            // Only a class name exactly equal to "Bitmap" is reported as HA_BIG_BITMAP. Any other
            // name, including a qualified one, is reported as HA_MEM_LEAK.
            String leakType = BITMAP_CLASS_NAME.equals(className) ? "HA_BIG_BITMAP" : "HA_MEM_LEAK";
            LeakInfo.LeakInfoBuilder builder = new LeakInfo.LeakInfoBuilder(leakType);
            builder.setTitle(gcPath.getShortDescription());
            // Retained size and count go through ByteFormatUtils.format before reaching the
            // builder.
            builder.setRetainedHeapBytes(ByteFormatUtils.format(gcPath.getRetainedSize()));
            builder.setRetainedObjectCount(ByteFormatUtils.format(gcPath.getRetainedCount()));
            // The full path is stored as pretty JSON in the description, while the filtered text
            // form goes in the reference path.
            builder.setDescription(MemLeakReportUtils.toGcPathJson(gcPath));
            builder.setClassName(className);
            builder.setSource(source);
            builder.setLeakSize(gcPath.getLeakSize());
            builder.setReferencePath(MemLeakReportUtils.buildGcPathText(gcPath.getPath()));
            // When runningInfo is null, the app version and build id stay unset on the builder.
            if (runningInfo != null) {
                builder.setAppVersion(runningInfo.getAppVersion());
                builder.setBuildId(runningInfo.getBuildId());
            }
            MemLeakReportUtils.reportLeak(builder.build());
        }
    }


    // fd-leak

    public static void reportFdLeak(String fileName, int count, int totalCount, String source, HeapReportInfo.RunningInfo runningInfo) {
        if (InstrumentAPI.support($surgeonFlag, "454369710")) {
            $surgeonFlag.surgeon$dispatch("454369710", new Object[]{fileName, count, totalCount, source, runningInfo});
        } else if (TextUtils.isEmpty(fileName)) {
        } else {
            LeakInfo.LeakInfoBuilder builder = new LeakInfo.LeakInfoBuilder("HA_MEM_LEAK");
            builder.setTitle("Fd Leak");
            builder.setDescription(StringUtils.concat("Fd ", fileName, " detect Leaks, count=", count, ", totalCount=", totalCount));
            builder.setSource(source);
            // Uses the class-title format. File "x" yields "【RELEASE】FD x detected leaks".
            builder.setReferencePath(MemLeakReportUtils.buildClassLeakTitle(fileName));
            if (runningInfo != null) {
                builder.setAppVersion(runningInfo.getAppVersion());
                builder.setBuildId(runningInfo.getBuildId());
            }
            MemLeakReportUtils.reportLeak(builder.build());
        }
    }

    // thread-leak

    public static void reportThreadLeak(String threadName, int count, String source, HeapReportInfo.RunningInfo runningInfo) {
        if (InstrumentAPI.support($surgeonFlag, "-1372752999")) {
            $surgeonFlag.surgeon$dispatch("-1372752999", new Object[]{threadName, count, source, runningInfo});
        } else if (TextUtils.isEmpty(threadName)) {
        } else {
            LeakInfo.LeakInfoBuilder builder = new LeakInfo.LeakInfoBuilder("HA_MEM_LEAK");
            builder.setTitle("Thread Leak");
            // The description embeds the count, as in "Thread T detect Leaks, count=3".
            builder.setDescription(StringUtils.concat("Thread ", threadName, " detect Leaks, count=", count));
            builder.setSource(source);
            builder.setReferencePath(MemLeakReportUtils.buildThreadLeakTitle(threadName));
            if (runningInfo != null) {
                builder.setAppVersion(runningInfo.getAppVersion());
                builder.setBuildId(runningInfo.getBuildId());
            }
            MemLeakReportUtils.reportLeak(builder.build());
        }
    }

    // maps

    public static void reportMapsFile(File mapsFile) {
        if (InstrumentAPI.support($surgeonFlag, "-817975291")) {
            $surgeonFlag.surgeon$dispatch("-817975291", new Object[]{mapsFile});
            return;
        }
        // Each maps upload uses the same fixed id and exception code "maps" and carries no params.
        // The whole file text becomes the content.
        ReportRecord record = new ReportRecord();
        record.type = "HA_MEM_LEAK";
        record.aggregationType = AggregationType.CONTENT;
        record.exceptionCode = "maps";
        record.id = "maps";
        record.content = FileTextReader.read(mapsFile);
        record.extra = null;
        record.version = "1.0.0";
        ReportSender.getInstance().send(AppContextHolder.get().getApplication(), record);
    }

    // unreachable big array

    public static void reportUnreachableBigArray(HeapReportInfo.UnreachableLeakObject leakObject, String source, HeapReportInfo.RunningInfo runningInfo) {
        if (InstrumentAPI.support($surgeonFlag, "104251746")) {
            $surgeonFlag.surgeon$dispatch("104251746", new Object[]{leakObject, source, runningInfo});
            return;
        }
        // leakObject is dereferenced without a null check, so callers must pass one.
        LeakInfo.LeakInfoBuilder builder = new LeakInfo.LeakInfoBuilder("HA_MEM_LEAK");
        builder.setTitle("Unreachable BigArray");
        builder.setClassName(leakObject.getClassName());
        builder.setDescription(StringUtils.concat("Unreachable BigArray ", leakObject.getClassName(), " detect Leaks, size=", leakObject.getTotalSize()));
        // The simple summary map is flattened to a string by the tbrest StringUtils helper.
        builder.setSummary(com.alibaba.motu.tbrest.utils.StringUtils.convertMapToString(leakObject.getSimpleSummary()));
        builder.setSource(source);
        builder.setReferencePath(MemLeakReportUtils.buildBigArrayLeakTitle(leakObject.getClassName()));
        if (runningInfo != null) {
            builder.setAppVersion(runningInfo.getAppVersion());
            builder.setBuildId(runningInfo.getBuildId());
        }
        MemLeakReportUtils.reportLeak(builder.build());
    }

    @Nullable
    public static String toGcPathJson(HeapReportInfo.GCPath path) {
        if (InstrumentAPI.support($surgeonFlag, "-1379182997")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1379182997", new Object[]{path});
        }
        // Only the path list is serialized, not the other GCPath fields. A null path throws, which
        // is why reportMemoryLeak checks for null first.
        return GSON.toJson(path.getPath());
    }

    @NonNull
    public static String getBuildType() {
        if (InstrumentAPI.support($surgeonFlag, "1762087987")) {
            return (String) $surgeonFlag.surgeon$dispatch("1762087987", new Object[0]);
        }
        // Selects the tag used in every title and in the GC path prefix.
        return isDebugBuild() ? "DEBUG" : "RELEASE";
    }

    public static boolean isDebugBuild() {
        if (InstrumentAPI.support($surgeonFlag, "431057194")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("431057194", new Object[0])).booleanValue();
        }
        // Returns false here, so getBuildType yields "RELEASE" unless the call is dispatched.
        return false;
    }
}
