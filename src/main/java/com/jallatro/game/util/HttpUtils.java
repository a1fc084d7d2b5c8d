/*
 * Sends one HTTP request through HttpURLConnection and returns the response body as text, or null
 * when any exception occurs, including the IOException that getInputStream throws for error
 * statuses. A non-null outputStr is written as a UTF-8 body after connect, and the response is
 * read as UTF-8. The connection is disconnected in finally whenever it was opened.
 */
package com.jallatro.game.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /**
     * 发起http请求获取返回结果
     * @param requestUrl 请求地址
     * @param requestMethod 请求方法
     * @param outputStr 参数
     */
    public static String httpRequest(String requestUrl,String requestMethod,String outputStr){
        // 用于拼接返回内容
        StringBuffer buffer = null;
        HttpURLConnection conn = null;
        try{
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod(requestMethod);
            conn.connect();
            // 当存在outputStr 时写入流
            if(null != outputStr){
                OutputStream os = conn.getOutputStream();
                os.write(outputStr.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            // 获取数据流
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(isr);
            buffer = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((line=br.readLine()) != null){
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Discards any partly read body so the caller gets null rather than a truncated
            // result.
            buffer = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return buffer == null ? null : buffer.toString();
    }
}
