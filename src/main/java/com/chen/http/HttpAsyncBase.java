/*
 * Runs an HTTP GET on an AsyncTask background thread and returns the response body as a string,
 * with the query built from the subclass's getParams. send starts the task with the URL.
 * m_bIsNeedUTF switches both the URL-encoding of parameter values and the URL-decoding of the
 * response. Errors are printed, not thrown.
 */
package com.chen.http;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public abstract class HttpAsyncBase extends BaseHttp
{
    protected boolean m_bIsNeedUTF = true;
    
    public void setIsNeedUTF(boolean value)
    {
    	m_bIsNeedUTF = value;
    }
    
    /**
     * 抽象函数 获取连接上参数
     */
    protected abstract Map<String, String> getParams();


    @Override
    protected String doInBackground(String... strings)
    {
        // Only the first argument is used as the URL; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return httpGet(strings[0]);
    }

    public String httpGet(String httpHost)
    {
        Map<String, String> params = getParams();
        String sParamas = "";
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                if (entry == null)
                    continue;
                String k = entry.getKey();
                String v = entry.getValue();
                if (k == null || k.isEmpty())
                    continue;
                if (v == null)
                    v = "null";
                if (sParamas.isEmpty())
                {
                    try
                    {
                    	if (m_bIsNeedUTF) 
                    	{
                    		sParamas = k + "=" + URLEncoder.encode(v, "utf-8");
                    	}
                    	else
                    	{
                    		// Without encoding the value is inserted raw, so characters such as
                    		// "&" or spaces in it are not escaped.
                    		sParamas = k + "=" + v;
                    	}
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                    	if (m_bIsNeedUTF) 
                    	{
                    		sParamas += "&" + k + "=" + URLEncoder.encode(v, "utf-8");
                    	}
                    	else
                    	{
                    		sParamas += "&" + k + "=" + v;
                    	}
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!sParamas.isEmpty())
            sParamas = "?" + sParamas;

        InputStream is;
        HttpURLConnection conn = null;
        String result = "";
        URL url;
        try
        {
            String realHost = httpHost + sParamas;
            System.out.println("HttpAsyncBase(" + httpID + ")=" + realHost);
            url = new URL(realHost);
            conn = getProxyHttpURLConnection(url);
            if (conn == null)
            { // 新建连接实例
                Log.i("HttpAsyncBase", "hava no Proxy");
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setConnectTimeout(4000); // 设置连接超时时间，单位毫秒
            conn.setReadTimeout(4000); // 设置读取数据超时时间，单位毫秒
            conn.connect();
            is = new BufferedInputStream(conn.getInputStream());
            result = readInStream(is);
            if (m_bIsNeedUTF) 
            {
            	// Turns "+" into a space and "%41" into "A"; a malformed escape throws
            	// IllegalArgumentException, caught below, leaving the raw undecoded body in
            	// result.
            	result = URLDecoder.decode(result, "UTF-8");
			}
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e)
        {
			e.printStackTrace();
		} catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (conn != null) conn.disconnect();
        }
        System.out.println("HttpAsyncBase(" + httpID + ")::result->" + result);
        return result;
    }

    private String readInStream(InputStream inStream)
    {
        // The \A delimiter matches only at the start of input, so the whole stream is one token;
        // an empty stream yields "".
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * AsyncTask allows execute only once per instance, so each request needs a new object; the
     * body reaches the task's result callbacks rather than the caller.
     */
    public void send(String params)
    {
        execute(params);
    }


}
