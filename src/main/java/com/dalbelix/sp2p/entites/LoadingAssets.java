/*
 * Reads the bundled bank_address.json asset whole into memory, decodes it as UTF-8 and parses it
 * with fastjson into a list of provinces wrapped in a BankAddress.
 */
package com.dalbelix.sp2p.entites;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的开户地区数据
 */
public class LoadingAssets {

    public static BankAddress loadingBankAddressInfo(Context context) {
        try {
            InputStream in = context.getAssets().open("bank_address.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream; the loop stops on any value not above 0.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            BankAddress address = new BankAddress();
            address.setCity(JSON.parseArray(out.toString("UTF-8"), BankAddress.Province.class));
            return address;
        } catch (IOException e) {
            // The IOException is rethrown as an unchecked IllegalStateException naming the asset,
            // so callers need no try block.
            throw new IllegalStateException("assets/bank_address.json", e);
        }
    }
}
