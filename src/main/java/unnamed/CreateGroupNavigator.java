/*
 * Routes the user into group creation: openCreateGroup opens either a web page in the light-app
 * runtime's common web view or the native create screen, choosing by org mode, A/B and config
 * switches and the environment. openTopicGroupCreate builds a topic-mode bundle and either calls
 * openCreateGroup at once or first waits for one template event on a unique channel.
 * appendSourceTypeToUrl carries the caller's source type into the web URL's query.
 * forwardToSourceActivity starts the activity recorded in the current intent's extras. Each method
 * first offers its call and arguments to a registered ISurgeon dispatcher and runs its own body
 * only when that dispatcher does not support the method's id.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.GroupModeType;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.taopai.business.R;

import java.net.URI;

public class CreateGroupNavigator {
    /**
     * Dispatcher checked at the top of every method: when InstrumentAPI.support accepts it for the
     * method's id, the arguments go to surgeon$dispatch and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public CreateGroupNavigator() {
    }

    /**
     * Returns url with org_request_from_source_type added to its query, plus
     * intent_has_statistics_create_group=true when that bundle flag is set. A null bundle, an
     * empty source type or a parse failure all return an empty string, which callers must read as
     * "keep the original URL". E.g. a url ending in ?a=1 with source type X becomes
     * ?a=1&org_request_from_source_type=X.
     */
    public static String appendSourceTypeToUrl(@Nullable Bundle bundle, String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-434198060")) {
            if (bundle == null) {
                return "";
            } else {
                String sourceType = bundle.getString("org_request_from_source_type");
                if (!TextUtils.isEmpty(sourceType)) {
                    try {
                        URI oldUri = new URI(url);
                        String newQuery = "org_request_from_source_type=" + sourceType;
                        // getQuery is null when url has no query, so the new query then starts
                        // without a leading '&'.
                        String query = oldUri.getQuery();
                        if (query != null) {
                            newQuery = query + "&" + newQuery;
                        }

                        if (bundle.getBoolean("intent_has_statistics_create_group")) {
                            newQuery = newQuery + "&intent_has_statistics_create_group=true";
                        }

                        // The five-argument URI constructor quotes illegal characters and keeps
                        // the fragment, so the '#/' route in the web URLs survives the rebuild.
                        return new URI(oldUri.getScheme(), oldUri.getAuthority(), oldUri.getPath(), newQuery, oldUri.getFragment()).toString();
                    } catch (Exception e) {
                        // A malformed url is logged with its stack trace and falls through to the
                        // empty result below.
                        AppLogger.log("general", "nav2CreateConversation add CreateGroup error", Log.getStackTraceString(e));
                    }
                }

                return "";
            }
        } else {
            return (String) iSurgeon.surgeon$dispatch("-434198060", new Object[]{bundle, url});
        }
    }

    /**
     * Opens group creation for activity; data may be null. The web branch runs only when org mode
     * is off, web creation is enabled and the im config flag is false; every other combination
     * takes the native branch.
     */
    public static void openCreateGroup(Activity activity, @Nullable Bundle data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1330001977")) {
            boolean isOrg = CreateGroupSwitch.isOrgMode();
            if (!isOrg && DensityUtil.isWebCreateGroupEnabled() && !GaeaConfigInterface.getInstance().getBoolean("im", "create_group_tab_0516_android", false, true)) {
                Bundle extras = new Bundle();
                String createGroupUrl;
                // Environment value 1 selects the pre-release host for the cool-group and
                // scene-group pages; the legacy page has a single host.
                boolean preRelease = ContactInterface.getInstance().getEnvironment() == 1;
                // The cool-group page wins when both A/B switches are on, and only that URL can
                // get the org template parameter.
                if (AbTestSwitch.isCoolGroupCreateEnabled()) {
                    if (preRelease) {
                        createGroupUrl = "https://pre-n.app.example/app/h5-create-cool-group/home/index.html?dd_darkmode=true&dd_mini_app_id=CREATE_GROUP_MINI_APP_ID&dd_progress=false";
                    } else {
                        createGroupUrl = "https://n.app.example/app/h5-create-cool-group/home/index.html?dd_darkmode=true&dd_mini_app_id=CREATE_GROUP_MINI_APP_ID&dd_progress=false";
                    }

                    if (AbTestSwitch.isOrgGroupTemplateEnabled()) {
                        createGroupUrl = StringUtils.concat(createGroupUrl, "&useOrgGroupTemplate=true");
                    }
                } else if (AbTestSwitch.isSceneGroupCreateEnabled()) {
                    if (preRelease) {
                        createGroupUrl = "https://pre-n.app.example/app/h5-create-scene-group/index.html?showmenu=false&dd_share=false&dd_darkmode=true#/";
                    } else {
                        createGroupUrl = "https://n.app.example/app/h5-create-scene-group/index.html?showmenu=false&dd_share=false&dd_darkmode=true#/";
                    }
                } else {
                    createGroupUrl = "https://h5.app.example/im/createGroup.html?showmenu=false&dd_share=false#/";
                }

                if (CreateGroupSwitch.isSourceTypeAppendEnabled()) {
                    // The fixed URL is kept when appendSourceTypeToUrl returns empty, e.g. for
                    // null data or a bundle without a source type.
                    String urlWithSourceType = appendSourceTypeToUrl(data, createGroupUrl);
                    if (!TextUtils.isEmpty(urlWithSourceType)) {
                        createGroupUrl = urlWithSourceType;
                    }
                }

                extras.putString("url", createGroupUrl);
                // Only the url key reaches the web view; the caller's data travels only through
                // the query parameters added above.
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, extras);
            } else {
                // Native branch: the click is logged, then a fresh bundle is built; data is copied
                // in only when the create-group-mode switch is on, so otherwise its keys,
                // including a topic mode or template, are dropped.
                ClickTracker.getInstance().uploadClickPropsWithSpmD("addbutton_mtm_create_click");
                Bundle bundle = new Bundle();
                if (ImFeatureSwitch.isCreateGroupModeEnabled()) {
                    if (data != null) {
                        bundle.putAll(data);
                    }

                    // A mode already present in data, such as the topic mode from
                    // openTopicGroupCreate, is kept; only a missing mode defaults to dialog.
                    if (!bundle.containsKey("im_create_group_mode")) {
                        bundle.putString("im_create_group_mode", GroupModeType.DIALOG.getMode());
                    }
                }

                // These flags are written after the copy, so they override any same-named keys
                // from data.
                bundle.putBoolean("intent_key_show_invitation", true);
                bundle.putBoolean("intent_key_is_memory_mode", true);
                bundle.putBoolean("intent_key_show_create_class_group", true);
                bundle.putBoolean("intent_key_show_create_scene_group_tab", true);
                bundle.putBoolean("intent_key_show_robot", AbTestSwitch.isRobotEntryEnabled());
                if (isOrg) {
                    bundle.putString("activity_identify", "identify_flag_home_page_create_group");
                }

                // With the education switch the bundle opens a web type-selection page that also
                // offers normal group creation, its URL picked by a second switch; otherwise it
                // goes to the IM module's native create screen with the maipage_create source.
                if (AbTestSwitch.isEduCreateGroupEnabled()) {
                    if (CreateGroupSwitch.isEduGroupTypeSelectEnabled()) {
                        bundle.putString("url", "https://n.app.example/app/edu-im-group-setting/select-create-group-type/index.html?dd_nav_bgcolor=FFF9FAFA&dd_progress=false&showmenu=false&dd_func_wk=true&dd_progress=false&dd_darkmode=true&dd_mini_app_id=EDU_MINI_APP_ID&dd_progress=false&dd_darkmode=true&lwfrom=mobile-create-chat-yan&showCreateNormalGroupEntry=true#/");
                    } else {
                        bundle.putString("url", StringUtils.concat("https://h5.app.example/edu/choose_selfBuildClass_type.html?dd_nav_bgcolor=FFF9FAFA&dd_progress=false&showmenu=false&dd_func_wk=true&lwfrom=724&dd_progress=false&dd_darkmode=true&dd_mini_app_id=EDU_MINI_APP_ID&dd_progress=false&dd_darkmode=true#/", "&showCreateNormalGroupEntry=true"));
                    }

                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                } else {
                    IMInterface.getInstance().navToCreateGroup(activity, "maipage_create", bundle);
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("-1330001977", new Object[]{activity, data});
        }
    }

    /**
     * Starts topic-group creation and does nothing for a null activity. Defaults go in first and
     * data is merged after, so caller keys override the title, the topic mode and the face-to-face
     * header flag.
     */
    public static void openTopicGroupCreate(@Nullable final Activity activity, @Nullable final Bundle data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-1596745289")) {
            if (activity != null) {
                final Bundle bundle = new Bundle();
                bundle.putString("choose_confirm_title", activity.getString(R.string.dt_im_topic_group_create_title));
                bundle.putString("im_create_group_mode", GroupModeType.TOPIC.getMode());
                bundle.putBoolean("show_header_f2f_create_group", false);
                if (data != null) {
                    bundle.putAll(data);
                }

                // Requires both the switch and a true useRecommend in the merged bundle; a missing
                // key counts as false.
                boolean useRecommend = CreateGroupSwitch.isRecommendTemplateEnabled() && bundle.getBoolean("useRecommend", false);
                if (useRecommend) {
                    // wait for the recommended template before opening the create page
                    final IUniqueChannel channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("group_category_channel");
                    // Nothing opens until the channel delivers a matching template event; the
                    // listener is registered with the true flag and this instance is the one
                    // removed later.
                    channel.subscribe("group_category_channel_template_event", true, new IUniSubscriber() {
                        private static transient ISurgeon $surgeonFlag;
                        // Set before unsubscribing, so a second event arriving in between returns
                        // early and openCreateGroup runs at most once per subscription.
                        public boolean subscribed = false;

                        @Override
                        public void handleEvent(String from, String event, boolean flag, String eventId, JSONObject jsonObject) {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (!InstrumentAPI.support(iSurgeon, "-753188926")) {
                                // Events with another source or event name are ignored and leave
                                // the subscription in place.
                                if (!TextUtils.equals(from, "group_category_channel")) {
                                    return;
                                }

                                if (!TextUtils.equals(event, "group_category_channel_template_event")) {
                                    return;
                                }

                                if (this.subscribed) {
                                    return;
                                }

                                this.subscribed = true;
                                // Unsubscribing before opening stops later template events from
                                // opening the page again; the event's JSON then rides on the
                                // captured bundle under im_recommend_topic_template.
                                channel.unsubscribe("group_category_channel_template_event", this);
                                bundle.putSerializable("im_recommend_topic_template", jsonObject);
                                CreateGroupNavigator.openCreateGroup(activity, bundle);
                            } else {
                                iSurgeon.surgeon$dispatch("-753188926", new Object[]{this, from, event, flag, eventId, jsonObject});
                            }
                        }
                    });
                } else {
                    openCreateGroup(activity, bundle);
                }

            }
        } else {
            iSurgeon.surgeon$dispatch("-1596745289", new Object[]{activity, data});
        }
    }

    /**
     * Returns to the screen recorded in the current intent: source_name gives the class,
     * source_component_name can replace the component, source_data sets the data URI and
     * source_extra is merged. A null activity returns at once.
     */
    public static void forwardToSourceActivity(Activity activity, Bundle extras) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1675077082")) {
            if (activity == null) {
                return;
            }

            Intent intent = activity.getIntent();
            String name = LaunchHomeActivity.class.getName();
            if (intent.hasExtra("source_name")) {
                name = intent.getStringExtra("source_name");
            }

            String sourceData = intent.hasExtra("source_data") ? intent.getStringExtra("source_data") : null;
            Bundle sourceExtra = intent.hasExtra("source_extra") ? intent.getBundleExtra("source_extra") : null;

            Intent forwardIntent;
            try {
                // An unknown class name makes Class.forName throw, and so does a null name from
                // getStringExtra; both fall back to LaunchHomeActivity.
                forwardIntent = new Intent(activity, Class.forName(name));
            } catch (Exception e) {
                e.printStackTrace();
                forwardIntent = new Intent(activity, LaunchHomeActivity.class);
            }

            if (intent.hasExtra("source_component_name")) {
                String componentName = intent.getStringExtra("source_component_name");
                if (!TextUtils.isEmpty(componentName)) {
                    // The component is built from this app's package name and replaces the class
                    // chosen above; an empty value keeps that class.
                    forwardIntent.setComponent(new ComponentName(activity.getPackageName(), componentName));
                }
            }

            // extras go in before source_extra, so a key present in both ends up with the
            // source_extra value.
            forwardIntent.putExtras(extras);

            if (!TextUtils.isEmpty(sourceData)) {
                try {
                    forwardIntent.setData(Uri.parse(sourceData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (sourceExtra != null) {
                try {
                    forwardIntent.putExtras(sourceExtra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The no-animation transition is requested both before and after startActivity.
            activity.overridePendingTransition(com.alibaba.android.rimet.dkkhb.R.anim.anim_none, com.alibaba.android.rimet.dkkhb.R.anim.anim_none);
            activity.startActivity(forwardIntent);
            activity.overridePendingTransition(com.alibaba.android.rimet.dkkhb.R.anim.anim_none, com.alibaba.android.rimet.dkkhb.R.anim.anim_none);
        } else {
            iSurgeon.surgeon$dispatch("1675077082", new Object[]{activity, extras});
        }
    }

    /**
     * Same as openCreateGroup with null data: no source type is appended and, when the mode switch
     * is on, the dialog mode default applies.
     */
    public static void openCreateGroupDefault(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "749876205")) {
            openCreateGroup(activity, null);
        } else {
            iSurgeon.surgeon$dispatch("749876205", new Object[]{activity});
        }
    }
}
