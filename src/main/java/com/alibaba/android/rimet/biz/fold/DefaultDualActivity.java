/*
 * Shows a page whose content is picked by A/B switches when it is created. It shows either an
 * emotion layout, with a looping Lottie animation or a GIF-and-text pair, or a plain layout that
 * may carry an AI button. onCreate chooses the layout and binds the views, initViews fills them,
 * and onResume calls refreshEmotion so the content follows the current hour or theme. Lottie load
 * failures come back through a weakly held listener and swap the animation for the static image.
 * onStop cancels playback and onDestroy detaches the listeners; the AI button sends a usage
 * request whose reply decides between opening a link and opening a conversation.
 */
package com.alibaba.android.rimet.biz.fold;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.foldable.FoldableHelper;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.rimet.biz.idl.model.AiAssistantUsageRequest;
import com.alibaba.android.rimet.biz.idl.model.AiAssistantUsageResponse;
import com.alibaba.android.rimet.biz.idl.service.AICopilotIService;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.holmesinterface.HolmesLogger;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.auth.AuthService;

import java.lang.ref.WeakReference;

import unnamed.AbTestSwitch;
import unnamed.AppContextHolder;
import unnamed.BoolUtil;
import unnamed.DensityUtil;
import unnamed.IdlServiceFactory;
import unnamed.LoadCallback;
import unnamed.LoadResult;

public class DefaultDualActivity extends DingtalkBaseActivity {
    public ImageMagician imageMagician;
    public LottieAnimationView lottieView;
    public ImageView emotionImage;
    public TextView emotionText;
    /**
     * Holds the animation URL last handed to the Lottie view; playLottie compares against it to
     * avoid reloading the same file, and failure or destroy resets it to null so the next play
     * loads again.
     */
    public String currentAnimationUrl;
    public boolean useEmotionLayout;
    public boolean useLottie;
    /**
     * Built once at field initialisation so onCreate can register this instance and onDestroy can
     * detach it; it reaches the activity only through a WeakReference.
     */
    public final LottieListener<Throwable> lottieFailureListener = new WeakErrorListener(this);

    public DefaultDualActivity() {
        this.useEmotionLayout = false;
        this.useLottie = false;
    }

    @Override
    public int getRootContentViewLayoutRes() {
        // The layout is instead chosen at runtime in onCreate through setContentView, because it
        // depends on the switches.
        return 0;
    }

    /**
     * Runs when the URL composition has been parsed: only then does the Lottie view replace the
     * placeholder image that showStaticImage put up in playLottie.
     */
    private void onCompositionLoaded(LottieComposition composition) {
        this.lottieView.setVisibility(View.VISIBLE);
        if (this.emotionImage != null) {
            this.emotionImage.setVisibility(View.GONE);
        }
    }

    @Override
    public String getActivityName() {
        return "DefaultDualActivity";
    }

    /**
     * Differs from initViews on the image path: sceneForHour can return null, and then
     * showImageItem changes nothing. For example, at 10:00 a resume keeps the random message
     * chosen at creation instead of replacing it.
     */
    public final void refreshEmotion() {
        if (this.useLottie) {
            this.playLottie();
        } else {
            this.showImageItem(DefaultDualPicker.sceneForHour());
        }
    }

    /**
     * A null item is a no-op. Otherwise it hides any Lottie animation, shows the image view, loads
     * the item's GIF URL into it and sets the matching text resource. Each load step is caught and
     * logged, so a failing image never stops the text from updating.
     */
    public final void showImageItem(DefaultDualPicker.DualImageItem dualImageItem) {
        if (dualImageItem == null) {
            return;
        }
        if (this.lottieView != null) {
            try {
                this.lottieView.cancelAnimation();
                this.lottieView.setVisibility(View.GONE);
            } catch (Exception exception) {
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "hide default dual lottie failed: " + exception);
            }
        }
        if (this.emotionImage != null) {
            this.emotionImage.setVisibility(View.VISIBLE);
        }
        if (this.emotionImage != null && this.imageMagician != null) {
            try {
                this.imageMagician.setImageDrawable(this.emotionImage, dualImageItem.url, null, 2, true, false, null);
            } catch (Exception exception) {
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "load default dual gif failed: " + exception);
            }
        } else if (this.imageMagician == null) {
            HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "load default dual gif failed: ImageMagician unavailable");
        }
        if (this.emotionText != null) {
            this.emotionText.setText(this.getResources().getString(dualImageItem.textRes));
        }
    }

    @Override
    public boolean allowShowThirdAppKnob() {
        return false;
    }

    /**
     * Used for the first fill: pickDefaultItem falls back to a random message, so on the image
     * path the view is never left empty.
     */
    public final void initViews() {
        if (this.useLottie) {
            this.playLottie();
        } else {
            this.showImageItem(DefaultDualPicker.pickDefaultItem());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a login the activity finishes before any layout is set, so every view field
        // stays null and the switch flags keep their false defaults.
        if (!AppContextHolder.getInstance().getAuth().isLogin()) {
            this.finish();
            return;
        }
        // The switches are read once per creation; onResume relies on these stored flags rather
        // than re-reading them.
        this.useEmotionLayout = AbTestSwitch.isDualEmotionEnabled();
        this.useLottie = AbTestSwitch.isDualLottieEnabled();
        // The AI entry needs both switches, and it only affects the plain layout, never the
        // emotion layout.
        boolean showAiEntry = AbTestSwitch.isAiCopilotEnabled() && AbTestSwitch.isAiDualEntryEnabled();
        if (this.useEmotionLayout) {
            this.setContentView(R.layout.activity_default_dual_v1);
            this.emotionImage = this.findViewById(R.id.iv_emotion);
            this.emotionText = this.findViewById(R.id.tv_emotion);
            // On large screens the emotion image is enlarged to a 100dp square.
            if (DensityUtil.isLargeScreen(this)) {
                if (this.emotionImage != null) {
                    ViewGroup.LayoutParams layoutParams = this.emotionImage.getLayoutParams();
                    layoutParams.height = layoutParams.width = DensityUtil.dp2px(this, 100.0f);
                }
            }
            // May come back null; showImageItem checks for that before loading.
            this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            // The Lottie view is looked up only when Lottie is enabled, so otherwise lottieView
            // stays null and every Lottie call below is guarded by a null check.
            if (this.useLottie) {
                try {
                    this.lottieView = this.findViewById(R.id.lottie_emotion);
                    if (this.lottieView == null) {
                        HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "init default dual lottie failed: view not found");
                    } else {
                        this.lottieView.setFailureListener(this.lottieFailureListener);
                        this.lottieView.addLottieOnCompositionLoadedListener(composition -> this.onCompositionLoaded(composition));
                        if (DensityUtil.isLargeScreen(this)) {
                            ViewGroup.LayoutParams layoutParams = this.lottieView.getLayoutParams();
                            layoutParams.height = layoutParams.width = DensityUtil.dp2px(this, 100.0f);
                            this.lottieView.setLayoutParams(layoutParams);
                        }
                    }
                } catch (Exception exception) {
                    // If wiring the animation throws, the static image is made visible so the page
                    // is not blank.
                    HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "init default dual lottie failed: " + exception);
                    if (this.emotionImage != null) {
                        this.emotionImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            this.setContentView(showAiEntry ? R.layout.activity_default_dual_ai_ly : R.layout.activity_default_dual);
        }
        this.hideToolbar();
        this.updateSystemUiVisibility();
        // Views are filled only after the layout is set and the toolbar hidden. The AI button is
        // wired only when the AI layout was inflated, because the other layouts are not searched
        // for it.
        if (this.useEmotionLayout) {
            this.initViews();
        } else if (showAiEntry) {
            this.initAiButton();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and drops every listener and drawable before nulling the view, so late
        // Lottie callbacks find nothing to update.
        if (this.lottieView != null) {
            try {
                this.lottieView.cancelAnimation();
                this.lottieView.setFailureListener(null);
                this.lottieView.removeAllAnimatorListeners();
                this.lottieView.removeAllUpdateListeners();
                this.lottieView.removeAllLottieOnCompositionLoadedListener();
                this.lottieView.setImageDrawable(null);
            } catch (Exception exception) {
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "release default dual lottie failed: " + exception);
            }
            this.lottieView = null;
        }
        this.currentAnimationUrl = null;
        this.emotionImage = null;
        this.emotionText = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On foldable devices Back sends the task to the background instead of finishing, so the
        // activity and its state survive.
        if (FoldableHelper.isFoldable()) {
            this.moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first show runs both initViews and this refresh. With Lottie, the second playLottie
        // call returns early when the same URL is still animating.
        if (this.useEmotionLayout) {
            this.refreshEmotion();
        }
    }

    public static void dispatchLottieFailure(DefaultDualActivity defaultDualActivity, Throwable throwable) {
        defaultDualActivity.handleLottieFailure(throwable);
    }

    /**
     * Clears currentAnimationUrl so the next playLottie reloads rather than replaying a broken
     * file. It then hides the Lottie view and shows the image view, which still holds the
     * placeholder set by showStaticImage.
     */
    public final void handleLottieFailure(Throwable throwable) {
        HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "load default dual lottie failed: " + throwable);
        this.currentAnimationUrl = null;
        try {
            if (this.lottieView != null) {
                this.lottieView.cancelAnimation();
                this.lottieView.setVisibility(View.GONE);
            }
            if (this.emotionImage != null) {
                this.emotionImage.setVisibility(View.VISIBLE);
            }
            return;
        } catch (Exception exception) {
            HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "show default dual fallback failed: " + exception);
            return;
        }
    }

    /**
     * Puts the scene's fallback drawable up while an animation loads or when no Lottie view
     * exists. Exceptions are not caught here; inside playLottie they reach its catch block.
     */
    public final void showStaticImage(int imageRes) {
        if (this.lottieView != null) {
            this.lottieView.cancelAnimation();
            this.lottieView.setVisibility(View.GONE);
        }
        if (this.emotionImage != null) {
            this.emotionImage.setImageResource(imageRes);
            this.emotionImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Only pauses the animation; since currentAnimationUrl is kept, the next resume replays it
        // from the start without reloading it.
        if (this.lottieView != null) {
            try {
                this.lottieView.cancelAnimation();
            } catch (Exception exception) {
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "stop default dual lottie failed: " + exception);
            }
        }
        super.onStop();
    }

    /**
     * Builds the request from the current organisation id and the user's open id. A success goes
     * to handleAiAssistant; an exception is only logged, and the click gives no visible feedback.
     */
    public final void checkAiAssistantUsage() {
        long orgId = ContactInterface.getInstance().getCurrentOrgId();
        long openId = AuthService.getInstance().getOpenId();
        AiAssistantUsageRequest aiAssistantUsageRequest = new AiAssistantUsageRequest();
        aiAssistantUsageRequest.orgId = orgId;
        aiAssistantUsageRequest.uid = openId;
        IdlServiceFactory.get(AICopilotIService.class).checkAIAssistantUsage(aiAssistantUsageRequest, new LoadCallback<AiAssistantUsageResponse>() {

            @Override
            public void onLoadSuccess(AiAssistantUsageResponse aiAssistantUsageResponse) {
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "onLoadSuccess: " + aiAssistantUsageResponse);
                DefaultDualActivity.dispatchAiAssistantResponse(DefaultDualActivity.this, aiAssistantUsageResponse);
            }

            @Override
            public void onException(String code, String reason, Throwable throwable) {
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "onException: s = " + code + ",s1 = " + reason);
            }
        });
    }

    public final void handleAiAssistant(AiAssistantUsageResponse aiAssistantUsageResponse) {
        if (aiAssistantUsageResponse == null) {
            return;
        }
        HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "handlerAiAssistant: used = " + aiAssistantUsageResponse.used + ",url = " + aiAssistantUsageResponse.url + ",cid = " + aiAssistantUsageResponse.cid);
        // If the assistant is unused and a URL is given, the app navigates to that URL. If it is
        // used and a conversation id is given, that conversation opens. Any other reply, for
        // example used with an empty cid, does nothing.
        if (!BoolUtil.isTrue(aiAssistantUsageResponse.used) && !TextUtils.isEmpty(aiAssistantUsageResponse.url)) {
            MainModuleInterface.getInstance().navigate(this, Uri.parse(aiAssistantUsageResponse.url), null);
        } else if (BoolUtil.isTrue(aiAssistantUsageResponse.used) && !TextUtils.isEmpty(aiAssistantUsageResponse.cid)) {
            IMInterface.getInstance().openConversation(this, aiAssistantUsageResponse.cid, false);
        }
    }

    public final void initAiButton() {
        // If the layout lacks the button, no listener is attached and the AI entry is inert.
        View view = this.findViewById(R.id.ai_btn_id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    DefaultDualActivity.startAiAssistantCheck(DefaultDualActivity.this);
                }
            });
        }
    }

    public static void startAiAssistantCheck(DefaultDualActivity defaultDualActivity) {
        defaultDualActivity.checkAiAssistantUsage();
    }

    public final void playLottie() {
        try {
            // The scene config supplies the URL, the animation key and the fallback drawable for
            // the current theme. The title is set before any early return, so it refreshes even
            // when the animation keeps running.
            DualThemeLoader.SceneConfig sceneConfig = DualThemeLoader.currentScene();
            boolean dark = ThemeHelper.isDarkMode();
            String animationUrl = sceneConfig.imageUrl(dark);
            String animationKey = sceneConfig.lottieName(dark);
            int placeholderRes = sceneConfig.fallbackRes(dark);
            if (this.emotionText != null) {
                this.emotionText.setText(this.getResources().getString(sceneConfig.getTitleRes()));
            }
            boolean sameAnimation = TextUtils.equals(this.currentAnimationUrl, animationUrl);
            // Same url and lottieView.isAnimating() true means no restart.
            if (sameAnimation && this.lottieView != null && this.lottieView.isAnimating()) {
                return;
            }
            // Without a Lottie view the scene's static fallback is the final result.
            if (this.lottieView == null) {
                this.showStaticImage(placeholderRes);
                HolmesLogger.log("DefaultDualActivity", "DefaultDualActivity", "load default dual lottie failed: view not found");
                return;
            }
            // A new URL first shows the placeholder, then loads the file with the key as Lottie's
            // cache key and sets it to loop forever. The URL is recorded only after these calls
            // succeed.
            if (!sameAnimation) {
                this.showStaticImage(placeholderRes);
                this.lottieView.setAnimationFromUrl(animationUrl, animationKey);
                this.lottieView.setRepeatCount(LottieDrawable.INFINITE);
                this.currentAnimationUrl = animationUrl;
            }
            // Rewinds on every play, so a paused animation with the same URL restarts from the
            // beginning.
            this.lottieView.setProgress(0.0f);
            this.lottieView.playAnimation();
            DualThemeLoader.preloadWhenIdle(this, sceneConfig);
            return;
        } catch (Exception exception) {
            this.handleLottieFailure(exception);
        }
    }

    public static void dispatchAiAssistantResponse(DefaultDualActivity defaultDualActivity, AiAssistantUsageResponse aiAssistantUsageResponse) {
        defaultDualActivity.handleAiAssistant(aiAssistantUsageResponse);
    }

    /**
     * Keeps the Lottie view from holding the activity strongly; once the activity has been
     * collected, failures are dropped.
     */
    public static class WeakErrorListener
    implements LottieListener<Throwable> {
        public final WeakReference<DefaultDualActivity> activityRef;

        public WeakErrorListener(DefaultDualActivity defaultDualActivity) {
            this.activityRef = new WeakReference<DefaultDualActivity>(defaultDualActivity);
        }

        @Override
        public void onResult(Throwable throwable) {
            DefaultDualActivity defaultDualActivity = this.activityRef.get();
            if (defaultDualActivity != null) {
                DefaultDualActivity.dispatchLottieFailure(defaultDualActivity, throwable);
            }
        }
    }
}
