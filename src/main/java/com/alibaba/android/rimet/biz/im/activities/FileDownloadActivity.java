/*
 * Shows one chat file attachment with its icon, name and size, and lets the user download it into
 * an app cache directory, then open it locally or in a preview, forward its message or save it to
 * a space. onCreate reads a FileDownloadParam from the launching intent; if that file already
 * exists in the download directory, it is opened at once and the activity finishes. The download
 * button either starts a FileDownloaderTask, after a storage permission request where needed, or
 * opens the file URL in a browser. Task callbacks are re-posted to the UI thread through
 * runOnUiIfAlive, which drops them once the activity is gone. downloaderTask is the shared mutable
 * state: each new download cancels the previous one, and onDestroy cancels any left running.
 */
package com.alibaba.android.rimet.biz.im.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.dingtalk.userbase.UserContext;
import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.BaseActivity;
import com.alibaba.android.rimet.utils.Consts;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.model.FileDownloadParam;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StorageUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.laiwang.protocol.media.MediaIdEncodingException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import unnamed.ColorResolver;
import unnamed.ConvertUtils;
import unnamed.DensityUtil;
import unnamed.FeatureSwitches;
import unnamed.FileProviderUtils;
import unnamed.LogUtils;
import unnamed.MediaIdDecoder;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.PermissionUtils;

public class FileDownloadActivity extends BaseActivity {
    /**
     * Checked at the top of every method: when InstrumentAPI.support reports the method's id as
     * supported, the call goes to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Read once in onCreate from FeatureSwitches; when true, the button always downloads, whatever
     * the media id version of the URL is.
     */
    public boolean directDownloadEnabled;
    public Button downloadButton;
    public FileDownloadParam downloadParam;
    /**
     * The download in flight, or null when idle. Set by startDownload and cleared by
     * cancelDownloadTask, onDownloadFinished and onDownloadError.
     */
    public FileDownloaderTask downloaderTask;
    public ImageView fileIconView;
    public TextView fileNameView;
    public TextView descView;
    /**
     * Parsed from IM config in onCreate. The forward menu item appears only when this is positive,
     * and it is then passed to forwardMessage.
     */
    public long menuSeed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "220728567")) {
            $change.surgeon$dispatch("220728567", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.directDownloadEnabled = FeatureSwitches.isDirectDownloadEnabled();
        // The menu-key override runs only below API 29, or when the target-30 feature is off for
        // this context. A reflection failure is only printed and setup goes on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !CommonUtils.isTarget30FeatureEnable(this)) {
            // Pretend there is no hardware menu key so the overflow menu is always shown
            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(com.alibaba.android.rimet.dkkhb.R.layout.act_file_download);
        this.fileIconView = findViewById(com.taobao.taopai.business.R.id.file_icon);
        this.fileNameView = findViewById(com.taobao.taopai.business.R.id.file_name);
        this.downloadButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.btn_download);
        this.descView = findViewById(com.taobao.tao.log.R.id.desc);
        // The param is keyed by its class's simple name, so the caller must use the same key.
        // Without it there is nothing to show, and the activity finishes before any view is
        // filled.
        this.downloadParam = (FileDownloadParam) getIntent().getSerializableExtra(FileDownloadParam.class.getSimpleName());
        if (this.downloadParam == null) {
            LogUtils.i("FileDownloadActivity", "param is null");
            finish();
            return;
        }
        LogUtils.i("FileDownloadActivity", "url:", this.downloadParam.fileUrl, ", fileName:", this.downloadParam.fileName, ", fileType:", this.downloadParam.fileType, ", mid:", this.downloadParam.msgId);
        if (SpaceInterface.getInstance().isWpsPreviewSupported(this.downloadParam.fileType)) {
            // The description is hidden for types that open in the WPS preview, since
            // openDownloadedFile sends those there.
            this.descView.setVisibility(View.GONE);
        }
        this.fileIconView.setImageResource(this.downloadParam.fileIcon);
        if (TextUtils.isEmpty(this.downloadParam.fileName)) {
            // fileName is normalised to "" so the span offset and the path checks below always
            // have a string.
            this.downloadParam.fileName = "";
        }
        if (!TextUtils.isEmpty(this.downloadParam.fileSize)) {
            SpannableString fileDesc = new SpannableString(this.downloadParam.fileName + String.format(" (%s)", this.downloadParam.fileSize));
            // The span starts at the end of the name, so only the " (size)" suffix is grey. For
            // example, name "a.pdf" and size "2MB" colour offsets 5 to 12.
            fileDesc.setSpan(new ForegroundColorSpan(getResources().getColor(com.taobao.tao.log.R.color.text_color_gray)), this.downloadParam.fileName.length(), fileDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.fileNameView.setText(fileDesc);
        } else {
            this.fileNameView.setText(this.downloadParam.fileName);
        }
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            private transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon $change = this.$surgeonFlag;
                if (InstrumentAPI.support($change, "-406471076")) {
                    $change.surgeon$dispatch("-406471076", new Object[]{this, v});
                    return;
                }
                LogUtils.i("FileDownloadActivity", "file download opt");
                int mediaIdVersion = MediaIdDecoder.getMediaIdVersion(MediaIdDecoder.extractMediaId(FileDownloadActivity.this.downloadParam.fileUrl));
                // The button downloads when the switch is on or the media id extracted from the
                // URL reports version 2. In all other cases it falls to onFileClick, which never
                // downloads.
                if (FileDownloadActivity.this.directDownloadEnabled || mediaIdVersion == 2) {
                    LogUtils.i("FileDownloadActivity", "mediaIdVersion:", mediaIdVersion);
                    // Permission is requested only on API 23 and up, and only when the context is
                    // an Activity. Otherwise the download starts directly, even without storage
                    // permission.
                    if (PermissionUtils.hasStoragePermission(FileDownloadActivity.this.getContext()) || !(FileDownloadActivity.this.getContext() instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        FileDownloadActivity.this.startDownload();
                    } else {
                        // Only a grant is handled here. On denial nothing starts, and the button
                        // stays enabled for another try.
                        PermissionRequester.requestPermissions((Activity) FileDownloadActivity.this.getContext(), 1025, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                            private transient ISurgeon $surgeonFlag;

                            @Override
                            public void grant() {
                                ISurgeon $change = this.$surgeonFlag;
                                if (InstrumentAPI.support($change, "1827163184")) {
                                    $change.surgeon$dispatch("1827163184", new Object[]{this});
                                    return;
                                }
                                FileDownloadActivity.this.startDownload();
                            }
                        });
                    }
                } else {
                    FileDownloadActivity.this.onFileClick();
                }
            }
        });
        this.mActionBar.setTitle(this.downloadParam.fileName);
        // A file cached by an earlier visit is opened right away, and the activity finishes inside
        // openDownloadedFile. Both transition animations are set to none so the screen does not
        // visibly flash.
        if (openDownloadedFile(getDownloadDir(), this.downloadParam.fileName)) {
            overridePendingTransition(0, 0);
        }
        // Read even when the file was already opened above and the activity is finishing.
        this.menuSeed = ConvertUtils.toLong(IMInterface.getInstance().getMenuSeedConfig());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "1079732940")) {
            return ((Boolean) $change.surgeon$dispatch("1079732940", new Object[]{this, menu})).booleanValue();
        }
        // Item ids 3 and 2 must match the switch in onOptionsItemSelected. Forward needs a real
        // message id and a positive seed. Save depends only on the space switch.
        if (this.downloadParam.msgId > 0 && this.menuSeed > 0) {
            menu.add(0, 3, 0, com.taobao.taopai.business.R.string.space_file_forward).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        if (SpaceInterface.getInstance().isSaveToSpaceEnabled()) {
            menu.add(0, 2, 1, com.taobao.taopai.business.R.string.space_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "609822199")) {
            $change.surgeon$dispatch("609822199", new Object[]{this});
            return;
        }
        // Cancels before super so a running task stops reporting into a destroyed activity.
        // Callbacks that still arrive are also dropped by runOnUiIfAlive.
        cancelDownloadTask();
        super.onDestroy();
    }

    public String getDownloadDir() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "771709879")) {
            return (String) $change.surgeon$dispatch("771709879", new Object[]{this});
        }
        // Both startDownload and the cached-file check in onCreate build the path here, so they
        // always look in the same directory. The trailing separator lets callers append a file
        // name directly.
        return StorageUtils.getExternalCacheDir(ColorResolver.getAppContext(), "im", "FileMsgDownloader", StorageUtils.FileType.MULTIMEDIA) + File.separator;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "-2145424380")) {
            return ((Boolean) $change.surgeon$dispatch("-2145424380", new Object[]{this, item})).booleanValue();
        }
        switch (item.getItemId()) {
            case 2:
                // Item 2, "space_save", goes to shareFile, which saves the file's URL to a space
                // and does not share the local copy.
                shareFile();
                break;
            case 3:
                Bundle options = new Bundle();
                options.putInt("choose_mode", 0);
                if (this.menuSeed > 0) {
                    options.putLong("intent_key_menu_seed", this.menuSeed);
                }
                // choose_mode 0 and the optional seed are handed to forwardMessage with the
                // message id as a string.
                IMInterface.getInstance().forwardMessage(this, String.valueOf(this.downloadParam.msgId), options);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void shareFile() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "-587466377")) {
            $change.surgeon$dispatch("-587466377", new Object[]{this});
            return;
        }
        String fileUrl = null;
        try {
            // If the URL cannot be turned into a media-id URL, the exception is only printed, and
            // a null URL is passed on to the save call below.
            fileUrl = MediaIdDecoder.toUrl(this.downloadParam.fileUrl);
        } catch (MediaIdEncodingException e) {
            e.printStackTrace();
        }
        SpaceInterface spaceInterface = SpaceInterface.getInstance();
        String shareUrl = fileUrl;
        if (fileUrl != null) {
            // The space file URL is built only from a decoded URL, with the fixed "&from=tfs"
            // suffix.
            shareUrl = spaceInterface.buildFileUrl(fileUrl, this.downloadParam.fileName, "&from=tfs");
        }
        // orgId 0 means no organisation, so the file goes to the current user's personal space.
        // Any other id targets that organisation's space with the default save option.
        if (this.downloadParam.orgId == 0) {
            spaceInterface.saveToPersonalSpace(this, UserContext.getInstance().getCurrentUid(), null, shareUrl);
        } else {
            spaceInterface.saveToOrgSpace(this, this.downloadParam.orgId, null, shareUrl, spaceInterface.getDefaultSaveOption());
        }
    }

    public final void onFileClick() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "1309388841")) {
            $change.surgeon$dispatch("1309388841", new Object[]{this});
        } else if (Consts.MIME_TYPES.get(this.downloadParam.fileType) != null) {
            if (!canOpenWithLocalApp()) {
                DensityUtil.showToast(com.alibaba.android.rimet.dkkhb.R.string.no_such_file_tools);
            } else {
                openInBrowser();
            }
        } else {
            openInBrowser();
        }
    }

    public final void startDownload() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "-1161672282")) {
            $change.surgeon$dispatch("-1161672282", new Object[]{this});
            return;
        }
        String localDir = getDownloadDir();
        File localDirFile = new File(localDir);
        // Rejects names that escape the cache directory once resolved, before any directory is
        // made. For example, "../x" under ".../FileMsgDownloader/" resolves outside it, so the
        // method logs and returns.
        if (!isWithinDir(localDirFile, new File(localDirFile, this.downloadParam.fileName))) {
            LogUtils.i("FileDownloadActivity", "invalid fileName:", this.downloadParam.fileName);
            return;
        }
        // A mkdirs failure only logs, so the button stays enabled and no task starts.
        if (localDirFile.exists() || com.alibaba.wireless.security.aopsdk.replace.java.io.File.mkdirs(localDirFile)) {
            // The loading dialog is requested with a 100 ms delay, and the button is disabled,
            // until a finish, cancel or error callback restores them.
            showLoadingDialogDelay(100);
            this.downloadButton.setEnabled(false);
            // Any earlier task is cancelled before the field is replaced, so at most one download
            // runs per activity.
            cancelDownloadTask();
            this.downloaderTask = new FileDownloaderTask(new FileDownloaderTask.DownloadTaskListener() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public void onTaskStart() {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-1434553917")) {
                        $change.surgeon$dispatch("-1434553917", new Object[]{this});
                    }
                }

                @Override
                public void onDownloadBegin(long downloadSize, String mimeType) {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-1758620017")) {
                        $change.surgeon$dispatch("-1758620017", new Object[]{this, Long.valueOf(downloadSize), mimeType});
                    }
                }

                @Override
                public void onDownloading(int progress, long totalSize) {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-968005625")) {
                        $change.surgeon$dispatch("-968005625", new Object[]{this, Integer.valueOf(progress), Long.valueOf(totalSize)});
                    }
                }

                @Override
                public void onDownloadFinished(final String fileDir, final String fileName) {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-1626480252")) {
                        $change.surgeon$dispatch("-1626480252", new Object[]{this, fileDir, fileName});
                        return;
                    }
                    LogUtils.i("FileDownloadActivity", "download success, fileDir:", fileDir, ", fileName:", fileName);
                    // Cleared before posting to the UI so a later cancelDownloadTask does not
                    // cancel a finished task.
                    FileDownloadActivity.this.downloaderTask = null;
                    FileDownloadActivity.this.runOnUiIfAlive(new Runnable() {
                        private transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon $change = this.$surgeonFlag;
                            if (InstrumentAPI.support($change, "1606449059")) {
                                $change.surgeon$dispatch("1606449059", new Object[]{this});
                                return;
                            }
                            FileDownloadActivity.this.dismissLoadingDialog();
                            FileDownloadActivity.this.downloadButton.setEnabled(true);
                            // Opens the file at the path the task reports, not the one passed to
                            // start. The same containment and existence checks apply there.
                            FileDownloadActivity.this.openDownloadedFile(fileDir, fileName);
                        }
                    });
                }

                @Override
                public void onDownloadCancel() {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-1822728024")) {
                        $change.surgeon$dispatch("-1822728024", new Object[]{this});
                        return;
                    }
                    LogUtils.i("FileDownloadActivity", "download cancel");
                    // downloaderTask is not cleared here; cancelDownloadTask already nulls it when
                    // it triggers the cancel.
                    FileDownloadActivity.this.restoreDownloadButtonOnUi();
                }

                @Override
                public void onDownloadError(FileDownloaderTask.DownloaderError error) {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-661205163")) {
                        $change.surgeon$dispatch("-661205163", new Object[]{this, error});
                        return;
                    }
                    LogUtils.i("FileDownloadActivity", "download error, code:", error.getErrorCode(), ", reason:", error.getMessage());
                    FileDownloadActivity.this.downloaderTask = null;
                    FileDownloadActivity.this.restoreDownloadButtonOnUi();
                }
            });
            this.downloaderTask.start(this.downloadParam.fileUrl, localDir, this.downloadParam.fileName, this.downloadParam.authInfo, this.downloadParam.authInfo);
            return;
        }
        LogUtils.i("FileDownloadActivity", "mkdirs failed");
    }

    public final void runOnUiIfAlive(final Runnable action) {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "-1907525307")) {
            $change.surgeon$dispatch("-1907525307", new Object[]{this, action});
        } else {
            // Always posts through runOnUiThread, which runs at once when already on the UI
            // thread. The action is skipped when DensityUtil.isActivityAlive reports the activity
            // gone, or when the action is null.
            runOnUiThread(new Runnable() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-1210143787")) {
                        $change.surgeon$dispatch("-1210143787", new Object[]{this});
                    } else if (DensityUtil.isActivityAlive(FileDownloadActivity.this) && action != null) {
                        action.run();
                    }
                }
            });
        }
    }

    public final void cancelDownloadTask() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "422723441")) {
            $change.surgeon$dispatch("422723441", new Object[]{this});
            return;
        }
        // Copied to a local first, so the null check and the cancel act on the same task even if
        // the field is changed meanwhile.
        FileDownloaderTask task = this.downloaderTask;
        if (task != null) {
            task.cancel();
            this.downloaderTask = null;
        }
    }

    public final void restoreDownloadButtonOnUi() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "673824238")) {
            $change.surgeon$dispatch("673824238", new Object[]{this});
        } else {
            // Goes through runOnUiIfAlive, so a cancel or error that arrives after the activity is
            // gone does not touch its views.
            runOnUiIfAlive(new Runnable() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon $change = this.$surgeonFlag;
                    if (InstrumentAPI.support($change, "-530085417")) {
                        $change.surgeon$dispatch("-530085417", new Object[]{this});
                        return;
                    }
                    FileDownloadActivity.this.dismissLoadingDialog();
                    FileDownloadActivity.this.downloadButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Returns true only when it has handed the file to another screen and finished this activity.
     * Every false return leaves the activity open.
     */
    public final boolean openDownloadedFile(String fileDir, String fileName) {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "-1408718390")) {
            return ((Boolean) $change.surgeon$dispatch("-1408718390", new Object[]{this, fileDir, fileName})).booleanValue();
        }
        File downloadedFile = new File(fileDir, fileName);
        // The same containment rule as in startDownload. It matters here because fileDir and
        // fileName may come from the task callback rather than from this activity.
        if (!isWithinDir(new File(fileDir), downloadedFile)) {
            LogUtils.i("FileDownloadActivity", "invalid fileName:", fileName);
            return false;
        }
        if (!downloadedFile.isFile()) {
            LogUtils.i("FileDownloadActivity", "file not exist:", downloadedFile.getAbsolutePath());
            return false;
        }
        // Types the WPS preview supports never reach the VIEW intent. The preview gets the
        // absolute path, and this activity finishes.
        if (SpaceInterface.getInstance().isWpsPreviewSupported(this.downloadParam.fileType)) {
            LogUtils.i("FileDownloadActivity", "navToWpsPreview");
            SpaceInterface.getInstance().navToWpsPreview(this, this.downloadParam.fileType, downloadedFile.getAbsolutePath());
            finish();
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the file is exposed as a FileProvider content URI, and the read
                // grant lets the receiving app read it. setData leaves the intent's type unset, so
                // no MIME type is sent on this path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setData(FileProvider.getUriForFile(this, FileProviderUtils.getAuthority(this), downloadedFile));
            } else {
                // Below API 24 a plain file URI is used, typed with the MIME type mapped from
                // fileType; that type is null for unknown types.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setDataAndType(Uri.fromFile(downloadedFile), Consts.MIME_TYPES.get(this.downloadParam.fileType));
            }
            startActivity(intent);
            finish();
            LogUtils.i("FileDownloadActivity", "openFile success");
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.i("FileDownloadActivity", "openFile exp:", e.getMessage());
            DensityUtil.showToast(com.alibaba.android.rimet.dkkhb.R.string.no_such_file_tools);
            return false;
        } catch (Exception e) {
            LogUtils.i("FileDownloadActivity", "openFile exp:", e.getMessage());
            return false;
        }
    }

    public final void openInBrowser() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "-170067278")) {
            $change.surgeon$dispatch("-170067278", new Object[]{this});
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The browser gets the URL built by MediaIdDecoder.toUrl, not the raw fileUrl. An
            // empty result means nothing is started and the user sees no message.
            String url = MediaIdDecoder.toUrl(this.downloadParam.fileUrl);
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // No app can handle the VIEW intent, so the no-browser toast is shown.
            DensityUtil.showToast(com.alibaba.android.rimet.dkkhb.R.string.common_webview_no_browser);
        } catch (Exception ex) {
            LogUtils.i("FileDownloadActivity", "startBrowser exp:", ex.getMessage());
        }
    }

    /**
     * Both paths are canonicalised first, so ".." parts and symlinks are resolved before
     * comparing. The separator added to the prefix stops "/a/im" from matching "/a/imx/f". Returns
     * true when the file is the directory itself. Any IOException counts as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.equals(dirPath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public final boolean canOpenWithLocalApp() {
        ISurgeon $change = $surgeonFlag;
        if (InstrumentAPI.support($change, "761054017")) {
            return ((Boolean) $change.surgeon$dispatch("761054017", new Object[]{this})).booleanValue();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Probes with an empty file URI plus the mapped MIME type, so the match rests on the MIME
        // type alone. MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, as
        // startActivity requires.
        intent.setDataAndType(Uri.fromParts("file", "", null), Consts.MIME_TYPES.get(this.downloadParam.fileType));
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            return true;
        }
        return false;
    }
}
