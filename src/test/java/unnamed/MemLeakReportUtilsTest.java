/*
 * Tests that MemLeakReportUtils turns heap paths, fd, thread and unreachable-array findings and a
 * maps file into records handed to the ReportSender singleton, and that null or empty findings
 * send nothing. Because the sender's list grows across tests, each test counts records before
 * acting and reads the new ones by index. The GC path text builder and the ignored-reference check
 * are also called directly.
 */
package unnamed;

import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo;
import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo.GCPath.PathItem;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemLeakReportUtilsTest {
    /**
     * Running info with app version "8.0.0" and an empty second field; AppVersion in the params
     * comes from the first.
     */
    private static final HeapReportInfo.RunningInfo RUNNING = new HeapReportInfo.RunningInfo("8.0.0", "");

    /**
     * Asserts exactly one record more than before and returns it; after several sends, callers
     * pass before plus the number already checked.
     */
    private static ReportRecord lastSent(int before) {
        List<ReportRecord> sent = ReportSender.getInstance().getSentRecords();
        assertEquals(before + 1, sent.size());
        return sent.get(before);
    }

    private static int sentCount() {
        return ReportSender.getInstance().getSentRecords().size();
    }

    @Test
    public void memoryLeakIsReported() {
        int before = sentCount();
        // Class, leaking-objects text, 2048 retained bytes, 3 retained objects, shallow size "512"
        // and a two-item path whose second item is an Activity reference.
        HeapReportInfo.GCPath path = new HeapReportInfo.GCPath("com.example.Page", "Page leaked", 2048L, 3L, "512",
                Arrays.asList(new PathItem("com.example.Holder.page", "com.example.Holder"),
                        new PathItem("android.app.Activity.x", "android.app.Activity")));
        MemLeakReportUtils.reportMemoryLeak(path, "home", RUNNING);

        ReportRecord record = lastSent(before);
        assertEquals("HA_MEM_LEAK", record.type);
        assertEquals(AggregationType.CONTENT, record.aggregationType);
        // Only the Holder reference appears; the Activity item adds no name, yet the text still
        // ends with "|".
        assertEquals("【RELEASE】com.example.Holder.page|", record.exceptionCode);
        assertTrue(record.id.startsWith("HA_MEM_LEAK_"));
        // The content's head is free-form; only its end is fixed, a "---" line followed by the
        // path's JSON.
        assertTrue(record.content, record.content.endsWith("---\n" + MemLeakReportUtils.toGcPathJson(path)));
        // Both sizes sit inside one single-quoted string.
        assertEquals("'TotalRetainedHeapBytes: 2048 / TotalRetainedObjectCount: 3'", record.params.get("LeakSize"));
        assertEquals("'LeakedClass: com.example.Page'", record.params.get("LeakedClass"));
        assertEquals("Page leaked", record.params.get("LeakingObjects"));
        assertEquals("512", record.params.get("ShallowSize"));
        assertEquals("home", record.params.get("OriginUrl"));
        // BuildId is a fixed value, not taken from RUNNING.
        assertEquals("PIS910586931132397568", record.params.get("BuildId"));
        assertEquals("8.0.0", record.params.get("AppVersion"));
    }

    @Test
    public void bitmapLeakAndMissingSizes() {
        int before = sentCount();
        // Class "Bitmap" selects the HA_BIG_BITMAP type; the -1 sizes are reported as 0, the empty
        // leaking-objects text leaves that param out, and a null path list and null running info
        // are accepted.
        MemLeakReportUtils.reportMemoryLeak(new HeapReportInfo.GCPath("Bitmap", "", -1L, -1L, "", null), "", null);
        ReportRecord record = lastSent(before);
        assertEquals("HA_BIG_BITMAP", record.type);
        assertEquals("'TotalRetainedHeapBytes: 0 / TotalRetainedObjectCount: 0'", record.params.get("LeakSize"));
        assertFalse(record.params.containsKey("LeakingObjects"));
    }

    @Test
    public void fdThreadAndBigArrayLeaksAreReported() {
        int before = sentCount();
        // Fd type "socket" with 3 leaked out of 900 open.
        MemLeakReportUtils.reportFdLeak("socket", 3, 900, "home", RUNNING);
        assertEquals("【RELEASE】FD socket detected leaks", lastSent(before).exceptionCode);
        // lastSent(before) still works here because only one record has been added so far.
        assertTrue(lastSent(before).content.endsWith("Fd socket detect Leaks, count=3, totalCount=900"));

        MemLeakReportUtils.reportThreadLeak("worker", 4, "home", RUNNING);
        assertEquals("【RELEASE】Thread worker detected leaks", lastSent(before + 1).exceptionCode);

        // A 4096-byte byte[] with the summary map {count=2}, which the record renders as
        // "count=2".
        MemLeakReportUtils.reportUnreachableBigArray(new HeapReportInfo.UnreachableLeakObject("byte[]", 4096L,
                Collections.singletonMap("count", 2)), "home", RUNNING);
        ReportRecord array = lastSent(before + 2);
        assertEquals("【RELEASE】Unreachable BigArray byte[] detected leaks", array.exceptionCode);
        assertEquals("count=2", array.params.get("ObjectSummary"));
        assertTrue(array.content.endsWith("Unreachable BigArray byte[] detect Leaks, size=4096"));
    }

    @Test
    public void nothingIsSentWithoutALeak() {
        int before = sentCount();
        // A null path, an empty fd type, a null thread name and a null leak must each send
        // nothing.
        MemLeakReportUtils.reportMemoryLeak(null, "home", RUNNING);
        MemLeakReportUtils.reportFdLeak("", 1, 1, "home", RUNNING);
        MemLeakReportUtils.reportThreadLeak(null, 1, "home", RUNNING);
        MemLeakReportUtils.reportLeak(null);
        assertEquals(before, sentCount());
    }

    @Test
    public void mapsFileIsSent() throws Exception {
        int before = sentCount();
        // One maps line is written; the record uses "maps" as both code and id, carries the text
        // verbatim and has null params rather than an empty map.
        File maps = File.createTempFile("maps", ".txt");
        Files.write(maps.toPath(), "7f00-7f10 r-xp libc.so\n".getBytes("UTF-8"));
        MemLeakReportUtils.reportMapsFile(maps);
        ReportRecord record = lastSent(before);
        assertEquals("maps", record.exceptionCode);
        assertEquals("maps", record.id);
        assertEquals("7f00-7f10 r-xp libc.so\n", record.content);
        assertEquals(null, record.params);
    }

    @Test
    public void gcPathTextSkipsIgnoredReferences() {
        // Of five items, the Thread reference and the null item are dropped, the one with an empty
        // reference is dropped despite its class, and the one with an empty class is kept by its
        // reference, giving "a.B.f|c.D".
        assertEquals("【RELEASE】a.B.f|c.D", MemLeakReportUtils.buildGcPathText(Arrays.asList(
                new PathItem("a.B.f", "a.B"), new PathItem("java.lang.Thread.x", "java.lang.Thread"),
                null, new PathItem("", "x.Y"), new PathItem("c.D", ""))));
        // An empty path yields "unknown" after the prefix.
        assertEquals("【RELEASE】unknown", MemLeakReportUtils.buildGcPathText(Collections.emptyList()));
        // io.flutterx.Foo and the empty name count as ignored, while com.example.Page does not.
        assertTrue(MemLeakReportUtils.isIgnoredReference("io.flutterx.Foo"));
        assertTrue(MemLeakReportUtils.isIgnoredReference(""));
        assertFalse(MemLeakReportUtils.isIgnoredReference("com.example.Page"));
    }
}
