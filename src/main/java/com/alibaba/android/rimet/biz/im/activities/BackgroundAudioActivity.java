/*
 * Shows a full-screen player for audio that keeps playing in the background, with a cover image,
 * title, source app name and icon, a play/pause button and an overflow menu that opens the
 * original page. onCreate reads the intent extras into fields, fills the views, and posts cover
 * and icon loading to the UI queue; it then registers a local stop broadcast receiver and an
 * image-load listener, and onDestroy removes both. When the loader finishes the cover URL,
 * extractPalette takes the dominant colour from the rendered cover and recolours the bottom panel,
 * the text and the play/pause icon through the shared iconColor field. playState (1 playing, 2
 * paused) is shared by the button handler, the stop receiver and the palette callback to pick
 * which icon to draw. Every method first offers the call to the hot-patch hook and returns early
 * if a patch handles it.
 */
package com.alibaba.android.rimet.biz.im.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;

import com.alibaba.android.rimet.BaseActivity;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.laiwang.protocol.media.MediaIdEncodingException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResolver;
import unnamed.DensityUtil;
import unnamed.IconDrawable;
import unnamed.MediaIdDecoder;
import unnamed.MenuAdapter;

public class BackgroundAudioActivity extends BaseActivity {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Tint for the text and the play/pause icon; it starts from the fixed colour set in the
     * constructor and is replaced by the body-text colour of the cover's dominant swatch once a
     * palette is generated.
     */
    public int iconColor;
    public String title;
    /**
     * Raw cover address from the extras; it is passed through MediaIdDecoder before loading, but
     * image events are matched against this undecoded string.
     */
    public String coverUrl;
    public String appName;
    public String appIconUrl;
    /**
     * Page opened by the overflow menu; it stays null when the intent carried no extras, and is
     * passed on as is.
     */
    public String originUrl;
    public Toolbar toolbar;
    public ImageButton playPauseButton;

    public ImageView coverImage;
    public TextView titleText;
    public ImageView miniappIcon;
    public TextView miniappName;
    public RelativeLayout bottomPanel;
    /**
     * 1 means playing (pause icon shown) and 2 means paused or stopped (play icon shown); the
     * button handler does nothing for any other value.
     */
    public int playState;
    /**
     * Created at most once per activity; the null check in registerStopReceiver and the reset in
     * onDestroy keep it from being registered twice.
     */
    public BroadcastReceiver stopReceiver;
    public ImageEventListener imageListener;
    public ImageView moreButton;
    /**
     * Built on the first tap of the more button and reused for every later tap.
     */
    public ListPopupWindow moreMenu;
    public BackgroundAudioActivity() {
        iconColor = Color.parseColor("#eff2f4");
    }

    /**
     * Hands originUrl to the light-app runtime's web view under the key "url", then finishes this
     * screen so the player is not left behind it.
     */
    public final void openOriginUrl() {
        if (InstrumentAPI.support($surgeonFlag, "-1588128603")) {
            $surgeonFlag.surgeon$dispatch("-1588128603", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", originUrl);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this, bundle);
        finish();
    }

    /**
     * Returns a single entry; the menu's item-click handler ignores the position, so any entry
     * added here would also open the origin page.
     */
    public final List<MenuAdapter.Item> buildMenuItems() {
        if (InstrumentAPI.support($surgeonFlag, "-1778167093")) {
            return (List<MenuAdapter.Item>) $surgeonFlag.surgeon$dispatch("-1778167093", new Object[]{this});
        }
        List<MenuAdapter.Item> list = new ArrayList<MenuAdapter.Item>();
        list.add(new MenuAdapter.Item(0, getString(com.alibaba.android.rimet.dkkhb.R.string.background_audio_page_to_miniapp), 0, ColorResolver.getString(com.taobao.tao.log.R.string.icon_intoapp)));
        return list;
    }

    /**
     * Both toolbar icons are created in opaque white. At 24dp they come out
     * as 48px on a 2.0-density screen. The navigation icon is set before setSupportActionBar so
     * the action bar takes the toolbar with its icon already in place.
     */
    public final void initToolbar() {
        if (InstrumentAPI.support($surgeonFlag, "504204825")) {
            $surgeonFlag.surgeon$dispatch("504204825", new Object[]{this});
            return;
        }
        this.toolbar = findViewById(com.alibaba.android.rimet.dkkhb.R.id.background_audio_toolbar);
        this.moreButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.toolbar_more_btn);
        IconDrawable backIcon = new IconDrawable(getString(com.taobao.tao.log.R.string.icon_backarrow), Color.WHITE);
        backIcon.setSize(DensityUtil.dp2px(this, 24.0f));
        this.toolbar.setNavigationIcon(backIcon);
        IconDrawable moreIcon = new IconDrawable(getString(com.taobao.tao.log.R.string.icon_more), Color.WHITE);
        moreIcon.setSize(DensityUtil.dp2px(this, 24.0f));
        com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(this.moreButton, moreIcon);
        // The clicked button is passed on as the popup anchor, but showMoreMenu only uses it the
        // first time, when the popup is built.
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "667223942")) {
                    $surgeonFlag.surgeon$dispatch("667223942", new Object[]{this, view});
                    return;
                }
                BackgroundAudioActivity.this.showMoreMenu(view);
            }
        });
        setSupportActionBar(this.toolbar);
    }

    /**
     * Decodes the media id into a loadable URL and hands it to the shared image loader; an empty
     * result loads nothing, and a decoding failure is only printed, so in both cases the view
     * keeps its current image.
     */
    public final void loadCover(ImageView imageView, String url) {
        if (InstrumentAPI.support($surgeonFlag, "1749287507")) {
            $surgeonFlag.surgeon$dispatch("1749287507", new Object[]{this, imageView, url});
            return;
        }
        try {
            url = MediaIdDecoder.decode(url);
            if (!TextUtils.isEmpty(url)) {
                ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(imageView, url, null);
            }
        } catch (MediaIdEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens only for in-process broadcasts sent through LocalBroadcastManager.
     */
    public final void registerStopReceiver() {
        if (InstrumentAPI.support($surgeonFlag, "2087432330")) {
            $surgeonFlag.surgeon$dispatch("2087432330", new Object[]{this});
        } else if (this.stopReceiver == null) {
            this.stopReceiver = new BroadcastReceiver() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (InstrumentAPI.support($surgeonFlag, "-1240996685")) {
                        $surgeonFlag.surgeon$dispatch("-1240996685", new Object[]{this, context, intent});
                    } else if (intent != null && "action_background_audio_stop".equals(intent.getAction())) {
                        BackgroundAudioActivity.this.showPlayIcon();
                        BackgroundAudioActivity.this.playState = 2;
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_background_audio_stop");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.stopReceiver, intentFilter);
        }
    }

    /**
     * Hooks a listener into the shared image loader so the colours can be re-derived once the real
     * cover has finished loading. The listener stays attached until onDestroy.
     */
    public final void registerImageListener() {
        if (InstrumentAPI.support($surgeonFlag, "-877170854")) {
            $surgeonFlag.surgeon$dispatch("-877170854", new Object[]{this});
            return;
        }
        if (this.imageListener == null) {
            this.imageListener = new ImageEventListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onImageProcessListener(int type, View imageView, String url, long costTimes) {
                    if (InstrumentAPI.support($surgeonFlag, "-661789089")) {
                        $surgeonFlag.surgeon$dispatch("-661789089", new Object[]{this, type, imageView, url, Long.valueOf(costTimes)});
                    } else if (type == ImageMagician.TYPE_LOAD_DONE && costTimes > 0 && TextUtils.equals(url, BackgroundAudioActivity.this.coverUrl)) {
                        BackgroundAudioActivity.this.extractPalette(imageView);
                    }
                }

                @Override
                public void onMemoryOverflow(long availableMemorySize, long usedMemorySize, String[] urls) {
                    if (InstrumentAPI.support($surgeonFlag, "1536958862")) {
                        $surgeonFlag.surgeon$dispatch("1536958862", new Object[]{this, Long.valueOf(availableMemorySize), Long.valueOf(usedMemorySize), urls});
                    }
                }

                @Override
                public void onDownloadProgressListener(View imageView, int downloadProgress, String url) {
                    if (InstrumentAPI.support($surgeonFlag, "509997158")) {
                        $surgeonFlag.surgeon$dispatch("509997158", new Object[]{this, imageView, Integer.valueOf(downloadProgress), url});
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, String url, View imageView) {
                    if (InstrumentAPI.support($surgeonFlag, "-8774359")) {
                        $surgeonFlag.surgeon$dispatch("-8774359", new Object[]{this, Integer.valueOf(errorCode), errorMsg, url, imageView});
                    }
                }
            };
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).registerEventListener(this.imageListener);
        }
    }

    /**
     * Samples whatever the view is drawing right now by turning on its drawing cache. If the cover
     * has not loaded yet the sample is of an empty view, which is why the load-done event triggers
     * it again. A null view does nothing.
     */
    public final void extractPalette(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1184110298")) {
            $surgeonFlag.surgeon$dispatch("1184110298", new Object[]{this, view});
            return;
        }
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();
            // Palette generation runs asynchronously, and the colours are applied in the callback.
            Palette.from(drawingCache).generate(new Palette.PaletteAsyncListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onGenerated(Palette palette) {
                    if (InstrumentAPI.support($surgeonFlag, "1984877736")) {
                        $surgeonFlag.surgeon$dispatch("1984877736", new Object[]{this, palette});
                        return;
                    }
                    Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                    // When no dominant swatch is found, the panel, text and icon keep their
                    // current colours.
                    if (dominantSwatch != null) {
                        int rgb = dominantSwatch.getRgb();
                        // iconColor has to be assigned before the icon is redrawn below, because
                        // the icon takes its tint from the field when it is built.
                        BackgroundAudioActivity.this.iconColor = dominantSwatch.getBodyTextColor();
                        BackgroundAudioActivity.this.bottomPanel.setBackgroundColor(rgb);
                        BackgroundAudioActivity.this.titleText.setTextColor(BackgroundAudioActivity.this.iconColor);
                        BackgroundAudioActivity.this.miniappName.setTextColor(BackgroundAudioActivity.this.iconColor);
                        // The icon is rebuilt rather than retinted, and which one depends on
                        // playState, so a recolour never flips the play/pause look.
                        if (BackgroundAudioActivity.this.playState == 2) {
                            BackgroundAudioActivity.this.showPlayIcon();
                        } else {
                            BackgroundAudioActivity.this.showPauseIcon();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a new 32dp drawable on each call so it picks up the current iconColor; this needs
     * playPauseButton to be already found.
     */
    public final void showPauseIcon() {
        if (InstrumentAPI.support($surgeonFlag, "-879594948")) {
            $surgeonFlag.surgeon$dispatch("-879594948", new Object[]{this});
            return;
        }
        IconDrawable iconDrawable = new IconDrawable(getString(com.taobao.tao.log.R.string.icon_dingstop_fill), this.iconColor);
        iconDrawable.setSize(DensityUtil.dp2px(this, 32.0f));
        this.playPauseButton.setImageDrawable(iconDrawable);
    }

    public final void showPlayIcon() {
        if (InstrumentAPI.support($surgeonFlag, "449222976")) {
            $surgeonFlag.surgeon$dispatch("449222976", new Object[]{this});
            return;
        }
        IconDrawable iconDrawable = new IconDrawable(getString(com.taobao.tao.log.R.string.icon_dingplay_fill), this.iconColor);
        iconDrawable.setSize(DensityUtil.dp2px(this, 32.0f));
        this.playPauseButton.setImageDrawable(iconDrawable);
    }

    public final void showMoreMenu(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1089484334")) {
            $surgeonFlag.surgeon$dispatch("1089484334", new Object[]{this, view});
            return;
        }
        // Everything inside this block runs only once per activity.
        if (this.moreMenu == null) {
            // Uses the list-popup style attribute together with the app's popup theme, so the
            // popup's look comes from those resources rather than from code.
            this.moreMenu = new ListPopupWindow(this, null, com.mobile.auth.R.attr.listPopupWindowStyle, com.taobao.tao.log.R.style.DtTheme_Widget_ListPopupWindow);
            this.moreMenu.setBackgroundDrawable(getResources().getDrawable(com.alibaba.android.rimet.dkkhb.R.drawable.bgaudio_navbar_popup_drop_background));
            final List<MenuAdapter.Item> menuItems = buildMenuItems();
            MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
            this.moreMenu.setAdapter(menuAdapter);
            int menuWidth = getResources().getDimensionPixelSize(com.alibaba.android.rimet.dkkhb.R.dimen.nav_more_menu_width);
            this.moreMenu.setWidth(menuWidth);
            // The popup is exactly as tall as its single item.
            this.moreMenu.setHeight(ListPopupWindow.WRAP_CONTENT);
            // Drops the popup 4dp below its anchor.
            this.moreMenu.setVerticalOffset(DensityUtil.dp2px(this, 4.0f));
            // Modal, so a tap outside dismisses the popup instead of reaching the views
            // underneath.
            this.moreMenu.setModal(true);
            this.moreMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (InstrumentAPI.support($surgeonFlag, "-60752566")) {
                        $surgeonFlag.surgeon$dispatch("-60752566", new Object[]{this, adapterView, view, Integer.valueOf(position), Long.valueOf(id)});
                        return;
                    }
                    // The popup is dismissed before navigating, since openOriginUrl finishes this
                    // activity.
                    BackgroundAudioActivity.this.moreMenu.dismiss();
                    BackgroundAudioActivity.this.openOriginUrl();
                }
            });
            this.moreMenu.setAnchorView(view);
        }
        this.moreMenu.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "1900205449")) {
            $surgeonFlag.surgeon$dispatch("1900205449", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Every view lookup must come after setContentView, and playPauseButton must be found
        // before showPauseIcon below uses it.
        setContentView(com.alibaba.android.rimet.dkkhb.R.layout.activity_background_audio);
        this.playPauseButton = findViewById(com.alibaba.android.rimet.dkkhb.R.id.pause_play);

        this.coverImage = findViewById(com.alibaba.android.rimet.dkkhb.R.id.cover_img);
        this.titleText = findViewById(com.alibaba.android.rimet.dkkhb.R.id.audio_title);
        this.miniappIcon = findViewById(com.alibaba.android.rimet.dkkhb.R.id.miniapp_icon);
        this.miniappName = findViewById(com.alibaba.android.rimet.dkkhb.R.id.miniapp_name);
        this.bottomPanel = findViewById(com.alibaba.android.rimet.dkkhb.R.id.bottom_panel);
        // The screen is opened while audio is already playing, so it starts in state 1 with the
        // pause icon.
        this.playState = 1;
        initToolbar();
        showPauseIcon();
        Intent intent = getIntent();
        // Missing intent or extras leave every text field null, so the title and app name views
        // get null text and no image is loaded.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.title = extras.getString("title");
                this.coverUrl = extras.getString("coverUrl");
                this.appName = extras.getString("appName");
                this.appIconUrl = extras.getString("appIconUrl");
                this.originUrl = extras.getString("originUrl");
            }
        }
        this.titleText.setText(this.title);
        this.miniappName.setText(this.appName);
        // The posted runnables run on the UI thread after onCreate returns, reading coverUrl and
        // appIconUrl at that point.
        this.coverImage.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "-895107354")) {
                    $surgeonFlag.surgeon$dispatch("-895107354", new Object[]{this});
                    return;
                }
                BackgroundAudioActivity.this.loadCover(BackgroundAudioActivity.this.coverImage, BackgroundAudioActivity.this.coverUrl);
            }
        });
        // This first extraction samples the cover as it is drawn at that moment; the image
        // listener repeats it once the cover load completes.
        this.coverImage.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1592405479")) {
                    $surgeonFlag.surgeon$dispatch("1592405479", new Object[]{this});
                    return;
                }
                BackgroundAudioActivity.this.extractPalette(BackgroundAudioActivity.this.coverImage);
            }
        });
        this.miniappIcon.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "-215048984")) {
                    $surgeonFlag.surgeon$dispatch("-215048984", new Object[]{this});
                    return;
                }
                BackgroundAudioActivity.this.loadCover(BackgroundAudioActivity.this.miniappIcon, BackgroundAudioActivity.this.appIconUrl);
            }
        });
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "-1617639513")) {
                    $surgeonFlag.surgeon$dispatch("-1617639513", new Object[]{this, view});
                    return;
                }
                // Toggles between the two states: 1 asks the runtime to pause and switches to
                // state 2 with the play icon, and 2 asks it to resume and switches back.
                int state = BackgroundAudioActivity.this.playState;
                if (state != 1) {
                    if (state == 2) {
                        LightAppRuntimeReverseInterface.getInterfaceImpl().playBackgroundAudio();
                        BackgroundAudioActivity.this.showPauseIcon();
                        BackgroundAudioActivity.this.playState = 1;
                    }
                } else {
                    LightAppRuntimeReverseInterface.getInterfaceImpl().pauseBackgroundAudio();
                    BackgroundAudioActivity.this.showPlayIcon();
                    BackgroundAudioActivity.this.playState = 2;
                }
            }
        });
        // Both registrations happen last, after every view they update has been found.
        registerStopReceiver();
        registerImageListener();
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "1993428745")) {
            $surgeonFlag.surgeon$dispatch("1993428745", new Object[]{this});
            return;
        }
        // Both unregistrations come before super.onDestroy, and nulling the fields lets a repeated
        // call skip them.
        if (this.stopReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stopReceiver);
            this.stopReceiver = null;
        }
        if (this.imageListener != null) {
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).unregisterEventListener(this.imageListener);
            this.imageListener = null;
        }
        super.onDestroy();
    }
}
