/*
 * Sends every server request as a GET through one shared Volley queue, built on first use. Each
 * map entry becomes a query parameter on the root url plus /app/services. A reply that parses as a
 * JSON object goes to the callback. A network error or an unparsable body goes through one failure
 * path: it logs, ends the optional refresh view, then calls the caller's error listener if one was
 * given. A separate static slot keeps at most one progress dialog.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.widget.AlertProDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 网络请求：参数（含 OPT）以 GET 发往服务器，返回的 JSON 对象不论 code 为何都交给回调（主线程）
 */
public class NetWorkUtil {

    /** 服务请求的路径，接在根地址之后 */
    private static final String SERVICE_PATH = "/app/services";

    private static RequestQueue queue;
    private static AlertProDialog dialog;

    public interface ResponseCallBack {
        void response(JSONObject obj);
    }

    public static void volleyHttpGet(Context context, Map<String, String> params, ResponseCallBack callBack,
                                     Response.ErrorListener errorListener) {
        // Shorter form with no refresh view to stop on failure.
        volleyHttpGet(context, params, callBack, errorListener, null);
    }

    public static void volleyHttpGet(Context context, Map<String, String> params, final ResponseCallBack callBack,
                                     final Response.ErrorListener errorListener, final PullToRefreshBase<?> refreshView) {
        Uri.Builder url = Uri.parse(ServiceConfig.getRootUrl() + SERVICE_PATH).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty parameter rather than dropped.
            url.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        if (queue == null) {
            // Built from the application context, so the shared queue does not hold on to an
            // activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        final Response.ErrorListener failure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.v("request failed: " + error);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        };
        StringRequest request = new StringRequest(url.build().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A successful parse does not complete the refresh view; the callback must do
                    // that itself, as MineRedpkgActivity does.
                    callBack.response(new JSONObject(response));
                } catch (JSONException e) {
                    failure.onErrorResponse(new VolleyError(e));
                }
            }
        }, failure);
        // Caching is off, so each call reaches the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void dialogShow(Activity activity) {
        // Closes any earlier dialog first, so the static field holds only one.
        dialogDissmiss();
        dialog = new AlertProDialog(activity).builder();
        dialog.show();
    }

    public static void dialogDissmiss() {
        if (dialog != null) {
            dialog.dissmiss();
            dialog = null;
        }
    }
}
