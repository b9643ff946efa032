/*
 * Performs the same parameterised HTTP GET synchronously on the calling thread and returns the
 * body, so send blocks until the request finishes or a 4000 ms connect or read timeout expires.
 * Android throws NetworkOnMainThreadException for network use on the main thread, so callers need
 * a background thread.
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

public abstract class HttpSyncBase
{
	protected boolean m_bIsNeedUTF = true;
	/**
	 * Counter shared by all instances of this class, separate from the one in BaseHttp, so ids
	 * from the two hierarchies can repeat.
	 */
	private static long g_http_id = 1;
	protected long httpID;

	public HttpSyncBase()
	{
		httpID = g_http_id++;
	}

	public void setIsNeedUTF(boolean value)
	{
		m_bIsNeedUTF = value;
	}

	/**
	 * 抽象函数 获取连接上参数
	 */
	public abstract Map<String, String> getParams();

	/**
	 * 设置代理连接，默认返回 null（不使用代理）
	 */
	public HttpURLConnection getProxyHttpURLConnection(URL url)
	{
		return null;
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
				if(k == null || k.isEmpty())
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
			System.out.println("HttpSyncBase(" + httpID + ")=" + realHost);
			url = new URL(realHost);
			conn = getProxyHttpURLConnection(url);
			if (conn == null)
			{ // 新建连接实例
				Log.i("HttpSyncBase", "hava no Proxy");
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setConnectTimeout(4000); // 设置连接超时时间，单位毫秒
			conn.setReadTimeout(4000); // 设置读取数据超时时间，单位毫秒
			conn.connect();
			is = new BufferedInputStream(conn.getInputStream());
			result = readInStream(is);
			// When m_bIsNeedUTF is false, neither the parameter values nor the response are
			// transformed.
			if (m_bIsNeedUTF)
				result = URLDecoder.decode(result, "UTF-8");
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

		// Logs the final result, which is "" after any failure before the body was read.
		System.out.println("HttpSyncBase(" + httpID + ")::result->" + result);
		return result;
	}

	private String readInStream(InputStream inStream)
	{
		Scanner s = new Scanner(inStream).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * The argument is the base URL, not parameters; the query still comes from getParams.
	 */
	public String send(String params)
	{
		return httpGet(params);
	}


}
