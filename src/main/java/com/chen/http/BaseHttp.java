/*
 * Gives each AsyncTask HTTP request an increasing id from a static counter and a proxy hook that
 * returns null unless overridden.
 */
package com.chen.http;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseHttp extends AsyncTask<String, Integer, String>
{
    private static long g_http_id = 1;
    protected long httpID;

    public BaseHttp()
    {
        httpID = g_http_id++;
    }

    /**
     * 设置代理连接，默认返回 null（不使用代理）
     *
     */
    public HttpURLConnection getProxyHttpURLConnection(URL url)
    {
        return null;
    }

}
