/*
 * Plain stand-in for the umeng share/sign-in SDK: the share and sign-in service is not rebuilt.
 * Only the member the app calls (MainActivity initialises it with get()).
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
