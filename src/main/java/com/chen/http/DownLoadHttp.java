/*
 * Downloads an HTTP GET response to a local file on an AsyncTask background thread. doInBackground
 * takes the URL and the save path. httpGet appends a query built from the subclass's getParams and
 * connects through the subclass's proxy hook or a default connection. It then streams the body
 * into the file while printing a text progress bar to standard output.
 */
package com.chen.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class DownLoadHttp extends AsyncTask<String, Integer, File>
{
    /**
     * 抽象函数 获取连接上参数
     */
    protected abstract Map<String, String> getParams();

    /**
     * 抽象函数 设置代理地址
     */
    protected abstract HttpURLConnection getProxyHttpURLConnection(URL url);



    @Override
    protected File doInBackground(String... strings)
    {
        // Needs both the URL and the save path; with fewer arguments no request is made and the
        // result is null.
        if (strings.length < 2)
            return null;
        return httpGet(strings[0], strings[1]);
    }

    /**
     * Returns the File after a whole 200 response; returns null on a non-200 status, and also null
     * if connecting, opening the file, reading or writing fails.
     */
    public File httpGet(String httpHost, String saveName)
    {
        Map<String, String> params = getParams();
        String sParamas = "";
        if (params != null)
        {
            // Entries with a null or empty key are skipped, null values become the text "null",
            // and only values are UTF-8 URL-encoded, so {"a": "x y"} yields "?a=x+y"; the order
            // follows the map's iteration order.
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
                        sParamas = k + "=" + URLEncoder.encode(v, "utf-8");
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
                        sParamas += "&" + k + "=" + URLEncoder.encode(v, "utf-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The "?" is added only when at least one entry survived; httpHost is used as is, so a
        // query it already carries would be followed by a second "?".
        if (!sParamas.isEmpty())
            sParamas = "?" + sParamas;

        FileOutputStream fos = null;
        InputStream is = null;
        File file = null;
        HttpURLConnection conn = null;
        try
        {
            String realHost = httpHost + sParamas;
            URL url = new URL(realHost);
            conn = getProxyHttpURLConnection(url);
            if (conn == null)
            { // 新建连接实例
                Log.i("HTTPBASE", "hava no Proxy");
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setConnectTimeout(4000); // 设置连接超时时间，单位毫秒
            conn.setReadTimeout(4000); // 设置读取数据超时时间，单位毫秒
            conn.connect();

            // 判断是否请求成功
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                conn.disconnect();
                return null;
            }

            file = new File(saveName);
            fos = new FileOutputStream(file);
            long time = System.currentTimeMillis(); //记录开始时间
            long downloadSize = 0; //记录下载大小大小
            int bufferSize = 101400; //设置缓冲流大小
            byte[] buffer = new byte[bufferSize];
            // The content length only feeds the printed percentage; the copy loop itself runs
            // until read returns -1.
            int fileSize = conn.getContentLength();//获取文件大小
            is = conn.getInputStream();
            for (int len = is.read(buffer); len != -1; len = is.read(buffer)) //将数据写入buffer变量中，为-1代表文件下载完毕
            {
                fos.write(buffer, 0, len);
                downloadSize += len;
                //下面都是输出的打印
                float percent = (float) downloadSize * 100 / fileSize;
                System.out.print("\r[");
                int filled = (int) percent / 2;
                for (int i = 0; i < 50; i++)
                {
                    if (i < filled)
                        System.out.print('=');
                    else if (i == filled)
                        System.out.print('>');
                    else
                        System.out.print(' ');
                }
                System.out.print(']');
                System.out.printf("\t%.2f%%", percent);
                // 至少按 1 毫秒计算，避免除以零
                long elapsed = Math.max(1L, System.currentTimeMillis() - time);
                // For example 2,097,152 bytes after 1000 ms gives 2,097,152 B/s, which is above
                // 1,048,576 and prints as 2 MB/s after the shift by 20.
                long bytesPerSecond = downloadSize * 1000 / elapsed;
                if (bytesPerSecond > 1024 * 1024)
                    System.out.printf("\t%d MB/s", bytesPerSecond >> 20);
                else if (bytesPerSecond > 1024)
                    System.out.printf("\t%d KB/s", bytesPerSecond >> 10);
                else
                    System.out.printf("\t%d B/s", bytesPerSecond);
            }
            conn.disconnect(); //关闭链接
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            file = null;
        }
        finally
        {
            if (fos != null)
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (is != null)
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (conn != null)
                conn.disconnect();
        }

        return file;
    }
}
