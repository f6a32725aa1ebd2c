/*
 * Checks how CreateGroupNavigator picks where group creation goes, based on switches in the
 * ab_test preferences: a native page opened by action, an edu web page, or a web URL carrying the
 * source type. It also covers the topic path, which waits for a template published on a runtime
 * channel, and forwarding back to the page named in the launching intent. Each test builds a plain
 * Activity with Robolectric and inspects the intent it started through the shadow activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating groups and handing on to the source page. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupNavigatorTest {

    private static Activity page(Intent intent) {
        // setup() brings the activity to resumed, so navigator calls run against a live page.
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Removes and returns the oldest intent started since the last read, or null if none was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void switchOn(Activity activity, String key) {
        // Written through the activity but to the same ab_test file the navigator reads; commit()
        // makes it visible at once.
        activity.getSharedPreferences("ab_test", 0).edit().putBoolean(key, true).commit();
    }

    @Test
    public void nativePathOpensCreateGroupPage() {
        // No switch is on, so the native path is taken.
        Activity activity = page(new Intent());
        Bundle data = new Bundle();
        data.putString("data", "d");
        CreateGroupNavigator.openCreateGroup(activity, data);
        Intent open = next(activity);
        assertEquals(IMInterface.ACTION_CREATE_GROUP, open.getAction());
        assertEquals("maipage_create", open.getStringExtra("from"));
        assertEquals("dialog", open.getStringExtra("im_create_group_mode"));
        assertEquals("d", open.getStringExtra("data"));
        assertTrue(open.getBooleanExtra("intent_key_show_invitation", false));
        assertFalse(open.getBooleanExtra("intent_key_show_robot", true));
        // The native path sets no activity_identify, unlike the edu path below.
        assertNull(open.getStringExtra("activity_identify"));
    }

    @Test
    public void eduPathOpensItsWebPage() {
        Activity activity = page(new Intent());
        // Both edu switches must be on for openCreateGroupDefault to open the edu page.
        switchOn(activity, "edu_create_group");
        switchOn(activity, "create_group_org_mode");
        CreateGroupNavigator.openCreateGroupDefault(activity);
        Intent open = next(activity);
        assertTrue(open.getStringExtra("url").startsWith("https://h5.app.example/edu/"));
        assertEquals("identify_flag_home_page_create_group", open.getStringExtra("activity_identify"));
    }

    @Test
    public void webPathOpensUrlWithSourceType() {
        Activity activity = page(new Intent());
        switchOn(activity, "web_create_group");
        Bundle data = new Bundle();
        data.putString("org_request_from_source_type", "home");
        CreateGroupNavigator.openCreateGroup(activity, data);
        // Fixed query parameters come first, then the source type, and the "#/" fragment stays
        // after the query.
        assertEquals("https://h5.app.example/im/createGroup.html?showmenu=false&dd_share=false&org_request_from_source_type=home#/",
                next(activity).getData().toString());
    }

    @Test
    public void sourceTypeIsAppendedOnlyWhenGiven() {
        Bundle data = new Bundle();
        // Null data, or data without a source type, gives "" and not the unchanged URL.
        assertEquals("", CreateGroupNavigator.appendSourceTypeToUrl(null, "https://a.example/p"));
        assertEquals("", CreateGroupNavigator.appendSourceTypeToUrl(data, "https://a.example/p"));
        data.putString("org_request_from_source_type", "x");
        // A boolean entry is added to the query as well, written as "true".
        data.putBoolean("intent_has_statistics_create_group", true);
        assertEquals("https://a.example/p?org_request_from_source_type=x&intent_has_statistics_create_group=true",
                CreateGroupNavigator.appendSourceTypeToUrl(data, "https://a.example/p"));
        // A string that does not parse as a URI also gives "".
        assertEquals("", CreateGroupNavigator.appendSourceTypeToUrl(data, "bad uri"));
    }

    @Test
    public void topicGroupWaitsForTheRecommendedTemplate() {
        Activity activity = page(new Intent());
        Bundle data = new Bundle();
        data.putBoolean("useRecommend", true);
        CreateGroupNavigator.openTopicGroupCreate(activity, data);
        // With useRecommend set, nothing is started until a template arrives.
        assertNull(next(activity));
        JSONObject template = new JSONObject();
        template.put("id", 1);
        // Publishing the template event on this channel is what makes the navigator start the
        // topic-mode page.
        LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("group_category_channel")
                .publish("group_category_channel_template_event", "e1", template);
        Intent open = next(activity);
        assertEquals("topic", open.getStringExtra("im_create_group_mode"));
        // The JSONObject is passed as a serializable extra and compared by its contents.
        assertEquals(template, open.getSerializableExtra("im_recommend_topic_template"));
        assertFalse(open.getBooleanExtra("show_header_f2f_create_group", true));
    }

    @Test
    public void forwardGoesToTheNamedSourceWithItsDataAndExtras() {
        Bundle sourceExtra = new Bundle();
        sourceExtra.putString("k", "v");
        // no.such.Page names no real class, so forwarding falls back to LaunchHomeActivity;
        // source_data becomes the intent's data and source_extra's entries are merged in.
        Activity activity = page(new Intent().putExtra("source_name", "no.such.Page")
                .putExtra("source_data", "dingtalk://dingtalkclient/page/x").putExtra("source_extra", sourceExtra));
        Bundle extras = new Bundle();
        extras.putBoolean("agree", true);
        CreateGroupNavigator.forwardToSourceActivity(activity, extras);
        Intent forward = next(activity);
        assertEquals("com.alibaba.android.rimet.biz.LaunchHomeActivity", forward.getComponent().getClassName());
        assertEquals("dingtalk://dingtalkclient/page/x", forward.getDataString());
        assertEquals("v", forward.getStringExtra("k"));
        assertTrue(forward.getBooleanExtra("agree", false));
        // source_component_name is used as the target class name directly.
        activity = page(new Intent().putExtra("source_component_name", "com.example.Other"));
        CreateGroupNavigator.forwardToSourceActivity(activity, extras);
        assertEquals("com.example.Other", next(activity).getComponent().getClassName());
    }
}
