/*
 * Stand-in for the WeChat SDK (not served, see README): it reaches WeChat by an intent to its
 * package and reads WeChat's reply from the intent that opens the app's wxapi entry.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
        byte[] data();
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
