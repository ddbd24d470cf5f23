/*
 * Opens a Taobao shop or goods page through an ACTION_VIEW intent started for a result from the
 * caller's Activity or Fragment. Both public methods feed openTaobao, which resolves a Context
 * from the component, confirms with checkPackage that the Taobao package is installed, and fills a
 * string resource template with the id; if the package is missing it shows a toast instead.
 */
package com.cymezo.ciweicuoti.utils;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cymezo.ciweicuoti.R;

public class TaoBaoUtils {


    /*
     *跳转到店铺
     * */
    public static void openShopInTaobao(@NonNull ComponentCallbacks component, @NonNull String shopId, int requestCode) {
        openTaobao(component, shopId, null, requestCode);
    }

    /*
     *跳转到商品
     * */
    public static void openGoodsInTaobao(@NonNull ComponentCallbacks component, @NonNull String goodsId, int requestCode) {
        openTaobao(component, null, goodsId, requestCode);
    }

    private static void openTaobao(@NonNull ComponentCallbacks component, @Nullable String shopId, @Nullable String goodsId, int requestCode) {
        // Returns without any action only when both ids are null or empty.
        if (shopId == null || shopId.isEmpty()) {
            if (goodsId == null || goodsId.isEmpty()) return;
        }

        // The context is only checked for null; a ComponentCallbacks that is neither an Activity
        // nor either Fragment type leaves it null, so no intent is started.
        Context context = null;
        if (component instanceof Activity) {
            context = (Activity) component;
        } else if (component instanceof Fragment) {
            context = ((Fragment) component).getContext();
        } else if (component instanceof android.app.Fragment) {
            context = ((android.app.Fragment) component).getActivity();
        }
        if (checkPackage("com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A non-empty shopId picks the shop template, so shopId "" with goodsId "123" opens
            // the goods page.
            intent.setData(Uri.parse(shopId != null && !shopId.isEmpty() ? Util.getContext().getString(R.string.taobao_app_shop, shopId) : Util.getContext().getString(R.string.taobao_app_goods, goodsId)));
            // Checked after checkPackage, so the missing-app toast still shows when no context
            // could be found.
            if (null == context) return;
            if (component instanceof Activity) {
                ((Activity) component).startActivityForResult(intent, requestCode);
            } else if (component instanceof Fragment) {
                ((Fragment) component).startActivityForResult(intent, requestCode);
            } else if (component instanceof android.app.Fragment) {
                ((android.app.Fragment) component).startActivityForResult(intent, requestCode);
            }
        } else {
            ToastUtils.showLong("未安装淘宝应用");
        }
    }

    /**
     * @param packagename 包名
     * @return true 应用存在，false 应用不存在
     */
    private static boolean checkPackage(String packagename) {
        // Asks the package manager; another app's data directory can't be seen from here.
        try {
            // A NameNotFoundException from this lookup means the package is not installed.
            Util.getContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
