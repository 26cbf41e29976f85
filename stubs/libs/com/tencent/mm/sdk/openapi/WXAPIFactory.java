// Stand-in for WeChat pay (billing): WeChat is not installed here, so no order is ever handed on or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** Test switch only (no app code sets it): pretends WeChat is installed; nothing is paid either way. */
    public static boolean installed = false;
    /** The last order the app tried to hand to WeChat, for tests. */
    public static PayReq lastPayReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastPayReq = req;
                return installed;
            }
        };
    }
}
