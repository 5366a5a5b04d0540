/*
 * Robolectric tests of the about panel that the camera's settings button opens. They cover the
 * update check, the feedback form and the order in which back closes things. setUp gives each test
 * a fresh CameraActivity. The helpers look views up inside the current panel, so about must be
 * reassigned whenever the panel is reopened.
 */
package com.camera.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melvabex.activity.CameraActivity;
import com.melvabex.scamera.R;
import com.umeng.fb.FeedbackServer;
import com.umeng.update.UmengUpdateAgent;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraAboutViewTest {
    private CameraActivity camera;
    private CameraAboutView about;

    @Before
    public void setUp() {
        Host.install();
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.btn_settings).performClick();
        // The panel is reached as the parent of its rlMain view, so the cast fails if that view is
        // not a direct child of a CameraAboutView.
        about = (CameraAboutView) camera.findViewById(R.id.rlMain).getParent();
    }

    private void click(int id) {
        about.findViewById(id).performClick();
    }

    private boolean formShown() {
        return about.findViewById(R.id.llInputMsg).getVisibility() == View.VISIBLE;
    }

    private void type(int id, String text) {
        ((EditText) about.findViewById(id)).setText(text);
    }

    @Test
    public void updateCheckComparesInstalledWithPublishedVersion() {
        assertTrue(about.isShown());
        UmengUpdateAgent.publish(2);
        click(R.id.rlCheckUpdate);
        // No toast appears at the moment of the click. The result is posted to the main looper and
        // only shows once the looper has been idled.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("更新", ShadowToast.getTextOfLatestToast());
        // Publishing 1 instead of 2 switches the toast to the no-update text, so the result
        // depends on the published number.
        UmengUpdateAgent.publish(1);
        click(R.id.rlCheckUpdate);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackSendsTrimmedMessageWithContactIds() {
        click(R.id.rlfeedBack);
        assertTrue(formShown());
        // The sent count is read first and later compared against this baseline, so the test needs
        // no assumption about entries already held by FeedbackServer.
        int sent = FeedbackServer.received().size();
        // A message made only of spaces counts as empty: the form stays open and nothing is sent.
        type(R.id.etMsg, "   ");
        click(R.id.btnOk);
        assertTrue(formShown());
        assertEquals(sent, FeedbackServer.received().size());

        // The spaces around the message are trimmed, so the toast is exactly "好用" and the sent
        // content starts with it. Both ids also appear in the content and are stored as the qq and
        // Weixin contacts.
        type(R.id.etMsg, " 好用 ");
        type(R.id.etQQ, "12345");
        type(R.id.etWeixin, "wx_me");
        click(R.id.btnOk);
        assertFalse(formShown());
        assertEquals("好用", ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, FeedbackServer.received().size());
        String reply = FeedbackServer.received().get(sent).content;
        assertTrue(reply, reply.startsWith("好用") && reply.contains("12345") && reply.contains("wx_me"));
        assertEquals("12345", FeedbackServer.userInfo().getContact().get("qq"));
        assertEquals("wx_me", FeedbackServer.userInfo().getContact().get("Weixin"));
    }

    @Test
    public void backClosesFormThenPanelThenScreen() {
        click(R.id.rlfeedBack);
        click(R.id.btnCancel);
        assertFalse(formShown());
        click(R.id.rlfeedBack);
        // With the form open, back only hides the form and the panel stays. The second back
        // removes the panel from its parent without finishing the activity.
        camera.onBackPressed();
        assertFalse(formShown());
        assertTrue(about.isShown());
        camera.onBackPressed();
        assertNull(about.getParent());
        assertFalse(camera.isFinishing());

        // The panel is looked up again because the earlier one was detached. imgBack detaches it
        // too, and only a back with no panel open finishes the activity.
        camera.findViewById(R.id.btn_settings).performClick();
        about = (CameraAboutView) camera.findViewById(R.id.rlMain).getParent();
        click(R.id.imgBack);
        assertNull(about.getParent());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }
}
