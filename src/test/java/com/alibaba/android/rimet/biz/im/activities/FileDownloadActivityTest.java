/*
 * Tests the file download page against a JDK HttpServer on a free localhost port. Every request
 * records its Authorization header. Paths ending in missing.txt get a 404 with no body. Other
 * paths get BODY twice under a declared length covering both copies, and for slow.txt the handler
 * blocks between the copies until the release latch opens, so a download can be caught half
 * written. Pages are built from a FileDownloadParam extra and driven by clicks and menu items.
 * waitFor polls for results from the download thread, and store writes shared preferences before a
 * page is created.
 */
package com.alibaba.android.rimet.biz.im.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.model.FileDownloadParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadActivityTest {
    /**
     * "meeting notes\n" is 14 UTF-8 bytes, so a full response is 28 bytes, the size that param()
     * reports as "28 B".
     */
    private static final byte[] BODY = "meeting notes\n".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    /**
     * Written on the server's thread and read by the test only after waitFor has seen the download
     * finish.
     */
    private String auth;
    /**
     * Holds back the second copy of BODY for slow.txt; tearDown counts it down so a blocked
     * handler cannot outlive the test.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for any free port, which url() reads back; backlog 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("missing.txt")) {
                // A length of -1 sends the 404 with no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Declares 28 bytes up front, so the client reads both copies as a single
                // response.
                exchange.sendResponseHeaders(200, BODY.length * 2L);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(BODY);
                    // The flush pushes the first 14 bytes to the client before the handler blocks,
                    // which is what lets slow.txt.tmp appear mid-download.
                    out.flush();
                    if (path.endsWith("slow.txt")) {
                        release.await();
                    }
                    out.write(BODY);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared when it threw.
                    Thread.currentThread().interrupt();
                }
            }
            // Both branches close the exchange here, ending the response.
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // The latch is released before the server stops, so a handler still waiting for slow.txt
        // can return.
        release.countDown();
        server.stop(0);
    }

    private String url(String name) {
        return "http://localhost:" + server.getAddress().getPort() + "/files/" + name;
    }

    /**
     * msgId 42 comes back as the forward intent's "42", and authInfo "token-1" is expected as the
     * request's Authorization header.
     */
    private static FileDownloadParam param(String url, String name, String type) {
        FileDownloadParam param = new FileDownloadParam();
        param.fileUrl = url;
        param.fileName = name;
        param.fileType = type;
        param.fileSize = "28 B";
        param.msgId = 42;
        param.authInfo = "token-1";
        return param;
    }

    private static ActivityController<FileDownloadActivity> controller(FileDownloadParam param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class);
        // A null param leaves the extra out, which withoutItsParamThePageCloses relies on.
        if (param != null) {
            intent.putExtra("FileDownloadParam", param);
        }
        return Robolectric.buildActivity(FileDownloadActivity.class, intent);
    }

    private static FileDownloadActivity open(FileDownloadParam param) {
        FileDownloadActivity page = controller(param).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 polls at 20 ms, about 5 seconds, idling the main looper after each sleep so
        // results posted from the download thread are delivered.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void store(String file, String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // Booleans go through putBoolean; any other value is cast to String, so passing a number
        // would throw ClassCastException, and commit() makes the write visible at once.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value).commit();
        } else {
            editor.putString(key, (String) value).commit();
        }
    }

    @Test
    public void withoutItsParamThePageCloses() {
        // Only create() runs, so the page must decide to finish while being created.
        assertTrue(controller(null).create().get().isFinishing());
    }

    @Test
    public void thePageShowsTheFile() {
        FileDownloadActivity page = open(param(url("notes.txt"), "notes.txt", "txt"));
        Spanned name = (Spanned) page.fileNameView.getText();
        // The size follows the name in parentheses, and the grey span starts right after the name,
        // at index 9 for "notes.txt".
        assertEquals("notes.txt (28 B)", name.toString());
        ForegroundColorSpan[] gray = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals("notes.txt".length(), name.getSpanStart(gray[0]));
        assertEquals("notes.txt", page.mActionBar.getTitle().toString());
        assertEquals(View.VISIBLE, page.descView.getVisibility());
    }

    @Test
    public void downloadWritesTheFileAndOpensItThroughTheProvider() throws Exception {
        FileDownloadActivity page = open(param(url("notes.txt"), "notes.txt", "txt"));
        page.downloadButton.performClick();
        // The button stays disabled while the download is in flight.
        assertFalse(page.downloadButton.isEnabled());
        waitFor(page::isFinishing);
        assertEquals("token-1", auth);
        File file = new File(page.getDownloadDir(), "notes.txt");
        // The file must hold both 14-byte copies, so the whole 28-byte body was written and not
        // just the first flush.
        assertEquals(new String(BODY, StandardCharsets.UTF_8) + new String(BODY, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed on as a content URI through the app's file provider, with read
        // permission granted, rather than as a file path.
        assertEquals("content://com.alibaba.android.rimet.dkkhb.fileprovider/im_files/notes.txt",
                view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aFailedDownloadGivesTheButtonBack() throws Exception {
        FileDownloadActivity page = open(param(url("missing.txt"), "missing.txt", "txt"));
        page.downloadButton.performClick();
        // After a 404 the button is enabled again, the task is cleared, and no file is left
        // behind.
        waitFor(page.downloadButton::isEnabled);
        assertNull(page.downloaderTask);
        assertFalse(page.isFinishing());
        assertFalse(new File(page.getDownloadDir(), "missing.txt").exists());
    }

    @Test
    public void aDownloadedOfficeFileOpensInThePreviewAtOnce() throws Exception {
        // The seed is stored as the string "7" and is expected back as the number 7.
        store("im", "menu_seed", "7");
        FileDownloadParam param = param(url("plan.docx"), "plan.docx", "docx");
        // The file is placed in the download dir, taken from a never-created page, before the real
        // page exists; a docx that is already on disk skips the download and opens in the preview
        // during create, with descView gone and the page finishing.
        File dir = new File(controller(null).get().getDownloadDir());
        dir.mkdirs();
        Files.write(new File(dir, "plan.docx").toPath(), BODY);
        FileDownloadActivity page = controller(param).create().get();
        assertTrue(page.isFinishing());
        assertEquals(View.GONE, page.descView.getVisibility());
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(SpaceInterface.ACTION_WPS_PREVIEW, preview.getAction());
        assertEquals(new File(dir, "plan.docx").getAbsolutePath(), preview.getStringExtra("file_path"));
        assertEquals(7, page.menuSeed);
    }

    @Test
    public void withoutDirectDownloadTheFileGoesToTheBrowser() {
        // With direct download switched off, a pdf shows the no_such_file_tools toast instead of
        // downloading.
        store("ab_test", "direct_download", false);
        FileDownloadActivity pdf = open(param(url("a.pdf"), "a.pdf", "pdf"));
        pdf.downloadButton.performClick();
        assertEquals(pdf.getString(com.alibaba.android.rimet.dkkhb.R.string.no_such_file_tools),
                ShadowToast.getTextOfLatestToast());
        // The media id is "@" followed by the URL-safe, unwrapped Base64 of a URL, and the page
        // must open that URL itself in the started intent.
        String mediaId = "@" + Base64.encodeToString(url("b.xyz").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        FileDownloadActivity other = open(param(mediaId, "b.xyz", "xyz"));
        other.downloadButton.performClick();
        assertEquals(url("b.xyz"), shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void saveToSpaceAndForwardGoThroughTheirModules() {
        store("im", "menu_seed", "7");
        FileDownloadActivity page = open(param(url("notes.txt"), "notes.txt", "txt"));
        // Menu item 3, forward, exists only when a menu seed is stored, as
        // withoutASeedThereIsNoForward shows from the other side.
        assertNotNull(page.mToolbar.getMenu().findItem(3));
        shadowOf(page).clickMenuItem(2);
        Intent save = shadowOf(page).getNextStartedActivity();
        assertEquals(SpaceInterface.ACTION_SAVE_TO_SPACE, save.getAction());
        // Saving passes the file URL with the name and from=tfs appended as a query.
        assertEquals(url("notes.txt") + "?name=notes.txt&from=tfs", save.getStringExtra("url"));
        shadowOf(page).clickMenuItem(3);
        Intent forward = shadowOf(page).getNextStartedActivity();
        assertEquals(IMInterface.ACTION_FORWARD, forward.getAction());
        assertEquals("42", forward.getStringExtra("msg_id"));
        // The stored seed reaches the forward intent as a long extra.
        assertEquals(7, forward.getLongExtra("intent_key_menu_seed", 0));
    }

    @Test
    public void withoutASeedThereIsNoForward() {
        FileDownloadActivity page = open(param(url("notes.txt"), "notes.txt", "txt"));
        assertNull(page.mToolbar.getMenu().findItem(3));
    }

    @Test
    public void leavingThePageCancelsTheDownload() throws Exception {
        // The test waits for slow.txt.tmp, meaning the first half is on disk and the server is
        // blocked, then destroys the page before releasing the rest. The partial file must vanish
        // and no final file appear, so leaving the page cancels the download rather than letting
        // it finish.
        ActivityController<FileDownloadActivity> controller = controller(param(url("slow.txt"), "slow.txt", "txt"));
        FileDownloadActivity page = controller.setup().get();
        File part = new File(page.getDownloadDir(), "slow.txt.tmp");
        page.downloadButton.performClick();
        waitFor(part::exists);
        controller.pause().stop().destroy();
        release.countDown();
        waitFor(() -> !part.exists());
        assertFalse(new File(page.getDownloadDir(), "slow.txt").exists());
    }
}
