/*
 * Covers the share screen reached after a photo is saved. setUp runs camera, then the post screen
 * with filter 1, then Save, and waits for the saved file. It hands the result back so that the
 * camera starts WXEntryActivity, and builds that screen through a controller that the tests keep.
 * Tests install package entries to make each target app present, click share buttons and read the
 * extras of the intents started. Replies are fed back as new intents or activity results, and the
 * outcome is read from the latest toast.
 */
package com.melvabex.scamera.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvabex.activity.CameraActivity;
import com.melvabex.activity.PostProcessActivity;
import com.melvabex.activity.ProtocolActivity;
import com.melvabex.scamera.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import host.Host;
import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXEntryActivityTest {
    /**
     * Kept so that replies can be delivered with newIntent to the same running activity.
     */
    private ActivityController<WXEntryActivity> controller;
    private WXEntryActivity share;

    /** Takes a photo, saves it and follows the camera to the share screen. */
    @Before
    public void setUp() throws Exception {
        Host.install();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.btn_shutter).performClick();
        IntentForResult effect = shadowOf(camera).getNextStartedActivityForResult();
        PostProcessActivity post = Robolectric.buildActivity(PostProcessActivity.class, effect.intent).setup().get();
        ((ViewGroup) ((HListView) post.findViewById(R.id.hListView1)).getChildAt(0)).getChildAt(1).performClick();
        post.findViewById(R.id.btn_save).performClick();
        // Polls up to 200 times at 20 ms until a saved path is published and the file exists.
        for (int i = 0; i < 200 && (PostProcessActivity.getSavedPath() == null
                || !new File(PostProcessActivity.getSavedPath()).exists()); i++) {
            Thread.sleep(20);
        }
        shadowOf(camera).receiveResult(effect.intent, shadowOf(post).getResultCode(), null);
        // Receiving the result makes the camera start the share screen next.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(WXEntryActivity.class, next).setup();
        share = controller.get();
        // Waits up to 200 × 10 ms while any SdkInitThread is still alive, so that SDK setup has
        // ended before the first click.
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t instanceof SdkInitThread); i++) {
            Thread.sleep(10);
        }
    }

    private static void install(String packageName, int versionCode) {
        // Registers a package with the given versionCode in the shadow package manager so that the
        // app sees it as installed. Installing the same name again changes the version the app
        // sees.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private String click(int id) {
        // This returns the latest toast, which may be one left over from an earlier step if this
        // click shows none.
        share.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String reply(Intent intent) {
        // The reply arrives through the activity's new-intent path, not as a fresh launch.
        controller.newIntent(intent);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsSavedPhotoAndTipAndMissingApps() {
        assertSame(PostProcessActivity.getResultBitmap(),
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.backgroung_image)).getDrawable()).getBitmap());
        String path = PostProcessActivity.getSavedPath();
        // The tip is the saved_tip text followed by the DCIM/Camera relative path of the saved
        // file.
        assertEquals(share.getString(R.string.saved_tip) + "DCIM/Camera/" + new File(path).getName(),
                ((TextView) share.findViewById(R.id.saved_view_tip_text)).getText().toString());
        // With no apps installed, each button shows the message for its own missing app.
        assertEquals(share.getString(R.string.wechat_uninstalled), click(R.id.btn_wechat_friends_share));
        assertEquals(share.getString(R.string.sina_weibo_uninstalled), click(R.id.btn_sinaweibo_share));
        assertEquals(share.getString(R.string.qq_iqonz_uninstalled), click(R.id.btn_qq_share));
        // The reset clears the earlier toast, so the check below can only pass if the timeline
        // button shows its own toast.
        ShadowToast.reset();
        assertEquals(share.getString(R.string.wechat_uninstalled), click(R.id.btn_wechat_share));
    }

    @Test
    public void wechatGetsThePhotoForTheChosenSceneAndItsReplyShows() {
        install("com.tencent.mm", 1);
        click(R.id.btn_wechat_friends_share);
        Intent sent = shadowOf(share).getNextStartedActivity();
        // The friend button targets a chat session and the timeline button targets the timeline
        // scene. Both intents are addressed to the WeChat package and carry the photo as non-empty
        // object data.
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(sent.getByteArrayExtra("_wxobject_data").length > 0);
        click(R.id.btn_wechat_share);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline,
                shadowOf(share).getNextStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // Each response is written to a Bundle with toBundle and sent as a new intent. errCode 0
        // means success, -2 and -4 both mean deny, and -1 falls through to unknown.
        int[] codes = {0, -2, -4, -1};
        int[] messages = {R.string.share_success, R.string.share_deny, R.string.share_deny, R.string.share_unknown};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            assertEquals(share.getString(messages[i]), reply(new Intent().putExtras(bundle)));
        }
    }

    @Test
    public void weiboRequestFollowsTheInstalledApiLevelAndItsReplyShows() {
        // Version 10351 produces a "multi" message and 10350 a "single" one, so the cut-off lies
        // between these two versions.
        install("com.sina.weibo", 10351);
        click(R.id.btn_sinaweibo_share);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("multi", sent.getStringExtra("_weibo_message_kind"));
        install("com.sina.weibo", 10350);
        click(R.id.btn_sinaweibo_share);
        assertEquals("single", shadowOf(share).getNextStartedActivity().getStringExtra("_weibo_message_kind"));

        // errcode 0 shows success and 1 shows cancel, while 2 shows deny followed by " : " and the
        // error string. Code 7 shows no toast, and the reset makes that visible as null.
        assertEquals(share.getString(R.string.share_success), reply(new Intent().putExtra("_weibo_resp_errcode", 0)));
        assertEquals(share.getString(R.string.share_cancel), reply(new Intent().putExtra("_weibo_resp_errcode", 1)));
        assertEquals(share.getString(R.string.share_deny) + " : busy", reply(new Intent()
                .putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "busy")));
        ShadowToast.reset();
        assertEquals(null, reply(new Intent().putExtra("_weibo_resp_errcode", 7)));
    }

    @Test
    public void qqGetsTheSavedFileAndItsReplyShows() {
        install("com.tencent.mobileqq", 1);
        // QQ is started for a result with the saved file's path. RESULT_OK shows success, and
        // RESULT_CANCELED with null data shows cancel.
        click(R.id.btn_qq_share);
        IntentForResult sent = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
        assertEquals(PostProcessActivity.getSavedPath(), sent.intent.getStringExtra("imageLocalUrl"));
        shadowOf(share).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_qq_share);
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(share.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTurnsWithTheDeviceAndClosesAndProtocolOpensTerms() {
        Host.turnDevice(90);
        // Turning the device to 90 degrees and running main-looper work for 500 ms leaves the back
        // button rotated to -90 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-90f, share.findViewById(R.id.btn_back_to_save).getRotation(), 0.01f);
        // The terms link starts ProtocolActivity and the back button finishes the share screen.
        share.findViewById(R.id.protocol_view).performClick();
        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        share.findViewById(R.id.btn_back_to_save).performClick();
        assertTrue(share.isFinishing());
    }
}
