/*
 * Stand-in for the WeChat SDK (not served, see README): it reaches WeChat by an intent to its
 * package and reads WeChat's reply from the intent that opens the app's wxapi entry.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            bundle.putByteArray("_wxobject_data", message.mediaObject.data());
            bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
        }
    }

    public static class Resp extends BaseResp {
    }
}
