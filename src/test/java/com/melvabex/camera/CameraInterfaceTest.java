/*
 * Checks the CameraInterface singleton against the host camera. Each case opens camera 0, starts a
 * preview with a 16:9 ratio and a screen height, then reads the chosen preview size and running
 * state back from HostCamera. setUp clears PreviewSizeFacade's list for camera 0 so that sizes are
 * worked out again, and tearDown stops the camera so the singleton leaves no open camera behind.
 */
package com.melvabex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.melvabex.camera.preview.PreviewSizeFacade;

import host.HostCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraInterfaceTest {

    @Before
    public void setUp() {
        PreviewSizeFacade.getSupportPreviewSizes(0).clear();
    }

    @After
    public void tearDown() {
        CameraInterface.getInstance().doStopCamera();
    }

    /**
     * Returns "WxH on" or "WxH off" for one open, preview and stop cycle. The open callback does
     * nothing, and a null holder is passed.
     */
    private String previewAt(int screenHeight) {
        final CameraInterface camera = CameraInterface.getInstance();
        camera.doOpenCamera(new CameraInterface.CamOpenOverCallback() {
            @Override
            public void cameraHasOpened() {
            }
        }, 0);
        camera.doStartPreview((SurfaceHolder) null, 16f / 9f, screenHeight);
        Camera.Size size = HostCamera.current().camera().getParameters().getPreviewSize();
        String result = size.width + "x" + size.height + (HostCamera.current().isPreviewing() ? " on" : " off");
        camera.doStopCamera();
        return result;
    }

    @Test
    public void previewSizeFollowsScreenHeight() {
        // A screen height of 720 selects 1280x720 and 1280 selects 1920x1080, and the preview is
        // running in both cases.
        assertEquals("1280x720 on", previewAt(720));
        assertEquals("1920x1080 on", previewAt(1280));
    }

    @Test
    public void startingPreviewAgainKeepsItRunning() {
        CameraInterface camera = CameraInterface.getInstance();
        // Starting the preview again, with the same holder and then with a SurfaceTexture, must
        // leave the camera previewing.
        camera.doOpenCamera(() -> { }, 0);
        camera.doStartPreview((SurfaceHolder) null, 16f / 9f, 720);
        camera.doStartPreview((SurfaceHolder) null, 16f / 9f, 720);
        assertTrue(HostCamera.current().isPreviewing());
        camera.doStartPreview(new SurfaceTexture(0), 16f / 9f, 720);
        assertTrue(HostCamera.current().isPreviewing());
    }
}
