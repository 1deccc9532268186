/*
 * Starts the MdidSdk identifier lookup and takes its result as the listener. getDeviceIds calls
 * MdidSdkHelper.InitSdk with this object as callback and logs the code it returns. OnSupport then
 * logs the three ids and gives them to MSADeviceIdUtil for storage.
 */
package com.torrevan.logic.login.thirdparty;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.torrevan.baselib.log.LogUtils;

public class MiittHelper implements IIdentifierListener {

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        long timeEnd = System.currentTimeMillis();
        long offset = timeEnd - timeStart;
        LogUtils.d("return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        try {
            // If InitSdk throws, the exception is printed and 0 is returned, so a logged 0 may
            // mean either an exception or a 0 result from the SDK.
            return MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        // Starts the lookup through an MdidSdk instance instead of the helper; exceptions here
        // reach the caller.
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // With no supplier nothing is saved, and earlier stored ids stay as they were.
        if (idSupplier == null) return;

        String oaId = idSupplier.getOAID();
        String vaId = idSupplier.getVAID();
        String aaId = idSupplier.getAAID();

        //调试代码及结果
        StringBuilder builder = new StringBuilder();
        // isSupport only goes into this log text; the ids are saved whatever its value.
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaId).append("\n");
        builder.append("VAID: ").append(vaId).append("\n");
        builder.append("AAID: ").append(aaId).append("\n");

        String idstext = builder.toString();
        LogUtils.e("OnSupport idstext： " + idstext);
        MSADeviceIdUtil.getInstance().saveMSADeviceId(oaId, vaId, aaId);
    }
}
