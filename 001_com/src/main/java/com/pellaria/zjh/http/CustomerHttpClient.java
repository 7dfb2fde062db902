/*
 * Sends form-encoded POST requests over one shared, lazily built Apache HttpClient and returns the
 * response body as a string. getHttpClient builds the client once, with a pooled thread-safe
 * connection manager, timeouts, the system default proxy and http/https schemes. postByString
 * reads the URL and parameters from a Task, runs the request on that client and reads back a 200
 * response, unzipping it when the server reports gzip. Failures come back as null, and for thrown
 * errors postByString also stores a numeric code on the Task for the caller to inspect.
 */
package com.pellaria.zjh.http;

import android.net.Proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 *
 * DESC 自定义httpclient使用了httppost发送请求
 */
public class CustomerHttpClient {

    /** 定义最大连接数 */
    private final static int MAX_TOTAL_CONNECTIONS = 100;

    /** 定义等待时间 */
    private final static int WAIT_TIMEOUT = 30 * 1000;

    /** 定义每个路由最大连接数 */
    private final static int MAX_ROUTE_CONNECTIONS = 100;

    /** 定义连接时间 */
    private final static int CONNECT_TIMEOUT = 1000 * 10;

    /** 定义读取时间 */
    private final static int READ_TIMEOUT = 1000 * 10;

    /** 定义Tag */
    private static final String TAG = "CustomerHttpClient";
    /**
     * Holds the single client once getHttpClient has built it, and stays null until the first
     * call.
     */
    public static DefaultHttpClient customerHttpClient;

    /** Lazily creates the shared, thread-safe DefaultHttpClient. */
    public static synchronized DefaultHttpClient getHttpClient() {
        // Because the method is synchronized, concurrent first callers build only one client; the
        // proxy and settings below are read once at creation, so later changes to the system proxy
        // do not reach this client.
        if (customerHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            // Proxy.getDefaultHost returns null when no system proxy is set, and requests then
            // connect directly.
            String proxy = Proxy.getDefaultHost();
            if (proxy != null) {
                HttpHost p = new HttpHost(proxy, Proxy.getDefaultPort());
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
            }
            // 设置最大连接数
            ConnManagerParams.setMaxTotalConnections(params,
                    MAX_TOTAL_CONNECTIONS);
            // 设置获取连接的最大等待时间
            ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
            // 设置每个路由最大连接数
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(
                    MAX_ROUTE_CONNECTIONS);
            // With both limits at 100, requests to a single host can take the whole pool; a caller
            // that waits longer than 30 seconds for a free connection gets an exception.
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
            // 设置连接超时时间
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            // 设置读取超时时间
            HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);

            // 设置http protocol参数
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            HttpProtocolParams.setUseExpectContinue(params, true);

            // 设置userAgent
            String userAgent = "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
            HttpProtocolParams.setUserAgent(params, userAgent);

            // 设置httpclient支持http和https两种模式，配置不同的端口
            SchemeRegistry schReg = new SchemeRegistry();
            // Maps each scheme to its socket factory and default port, so URLs without an explicit
            // port use 80 or 443.
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                    80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
                    443));
            // 使用线程安全的连接管理来创建httpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            customerHttpClient = new DefaultHttpClient(conMgr, params);
        }
        return customerHttpClient;
    }

    /** httppost发送请求方式 */
    public static String postByString(Task taskResult) {
        // A null URL returns null before any request is built; logging it first does nothing
        // because Mlog drops null or empty messages.
        String url = taskResult.getmTaskUrl();
        Mlog.e(TAG, url);
        if (url == null) {
            return null;
        }
        HttpPost httppost = new HttpPost(url);

        /** post参数 */
        if (taskResult.getmTaskParams() != null
                && !taskResult.getmTaskParams().isEmpty()) {
            List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
            for (Map.Entry<String, Object> entity : taskResult.getmTaskParams()
                    .entrySet()) {
                String keyString = entity.getKey();
                // String.valueOf turns each value into text, so an Integer 5 is sent as "5" and a
                // null value as the text "null".
                String valuesString = String.valueOf(entity.getValue());
                BasicNameValuePair valuePair = new BasicNameValuePair(
                        keyString, valuesString);
                pairList.add(valuePair);
            }
            try {
                // Parameters are encoded as UTF-8 form data, so b=x y is sent as b=x+y; if the
                // encoding were refused, the post would go out without a body.
                httppost.setEntity(new UrlEncodedFormEntity(pairList, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (taskResult.getmTaskParams() != null) {
            Mlog.d(TAG, "url---->" + url + "    paramsMap---->"
                    + taskResult.getmTaskParams().toString());
        } else {
            Mlog.d(TAG, "url---->" + url);
        }
        DefaultHttpClient httpClient = getHttpClient();
        InputStream responseStream = null;
        try {
            HttpResponse response = httpClient.execute(httppost);
            // Only status 200 is read, so any other status, including other 2xx codes, ends with a
            // null result and no error code set here.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 使用getContent()方法获得返回的流，并使用了缓冲区字符流。
                StringBuilder builder = new StringBuilder();
                String line = null;
                responseStream = response.getEntity().getContent();
                Header header = response.getFirstHeader("Content-Encoding");
                if(header != null){
                    // The match ignores case and looks for a substring, so "GZIP" or "x-gzip" also
                    // switches to decompression.
                    if(header.getValue() != null && header.getValue().toLowerCase().indexOf("gzip") > -1){
                        responseStream = new GZIPInputStream(responseStream);
                    }
                }
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(responseStream, "UTF-8"));
                // readLine strips line breaks and the lines are joined with nothing between them,
                // so a body "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                Mlog.d(TAG, builder.toString());
                return builder.toString();
            } else if (response.getEntity() != null) {
                // Reading out the body gives the connection back to the pool.
                response.getEntity().consumeContent();
            }
        } catch (ClientProtocolException e) {
            // This catch comes before the IOException catch because ClientProtocolException is a
            // subclass of IOException; in the reverse order this branch could never run and code 3
            // would never be set.
            Mlog.e(TAG, "请求超时:" + e.getLocalizedMessage());
            e.printStackTrace();
            taskResult.setmTaskHashException(3);
        } catch (IOException e) {
            e.printStackTrace();
            // Code 2 covers network and read failures, including socket timeouts and corrupt gzip
            // data, and the method then falls through to return null.
            taskResult.setmTaskHashException(2);
            Mlog.e(TAG, e.getLocalizedMessage());
        } finally {
            // Closes the stream on every path, so a read that fails midway still frees its connection.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
