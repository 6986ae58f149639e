/*
 * Uploads files over HTTP as multipart/form-data, one background request per file. uploadFiles and
 * uploadFilesWithParams cast the Context to UploadListener, then start an UploadTask for each
 * Link, using its name as the local path and its url as the file name sent. Each task builds the
 * body by hand with HttpURLConnection: text fields, one file part, then a closing boundary. It
 * keeps the body of a 200 response in responseBody, and on the UI thread calls onSuccess with it,
 * or onFailure when it is null.
 */
package com.dradaro.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dradaro.model.Link;
import com.dradaro.net.HttpClientHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.HttpClient;

/** 
 * 任务描述：文件上传器，多文件+可选参数
 */

public final class Uploader {

    /** 
     * 构造方法
     * @param cxt Context，用于回调目的
     */
    public Uploader(final Context cxt) {
        this.context = cxt;
    }
    
    /** 
     * Context
     */
    private Context context;
    
    /** 
     * HttpClient
     */
    private static HttpClient httpClient = HttpClientHolder.getHttpClient();
    
    private UploadListener listener;
    
    /**
     * 处理上传之后页面回调方法的业务逻辑。
     * 上传功能应该是通用的，但是回调方法需要调用上传功能的实际页面的方法。
     */
    public interface UploadListener {

        /**
         * 上传完成时调用
         * @param  responseText String
         */
        void onSuccess(String responseText);
        
        /**
         * 上传失败时调用
         */
        void onFailure();
    }
    
    /** 
     * 指定多个上传文件
     * @param action 上传Action的url
     * @param lstUploadFiles 文件列表
     */
    public final void uploadFiles(final String action, final List lstUploadFiles) {
        // The Context must implement UploadListener or this throws ClassCastException; the
        // listener is stored on the Uploader and read by every task when it finishes.
        listener = (UploadListener) context;
        for (Object lnkObj : lstUploadFiles) {
            Link lnk = (Link) lnkObj;
            // Each file becomes its own request, so N files produce N onSuccess or onFailure
            // callbacks.
            new UploadTask(action, lnk.url, new File(lnk.name)).execute();
        }
    }
    
    /** 
     * 指定多个上传文件和多个请求参数
     * @param action 上传Action的url
     * @param lstUploadFiles 文件列表
     * @param params 附加参数
     */
    public final void uploadFilesWithParams(final String action, 
            final List lstUploadFiles, final Map params) {
        listener = (UploadListener) context;
        for (Object lnkObj : lstUploadFiles) {
            Link lnk = (Link) lnkObj;
            // All tasks from one call share the same params map object.
            new UploadTask(action, lnk.url, new File(lnk.name), params).execute();
        }
    }
    
    /** 
     * 负责实际上传动作
     */
    @SuppressWarnings("rawtypes")
    final class UploadTask extends AsyncTask {
        
        /**
         * Set only once a 200 response is read; it stays null after any failure, which
         * onPostExecute treats as onFailure.
         */
        StringBuilder responseBody;
        
        /**
         * Maps the file name sent to the server to the local file; each task holds one entry.
         */
        Map files = new HashMap();
        
        String url;
        
        /**
         * Empty unless the four-argument constructor replaces it with the caller's map, which must
         * not be null, since postForm calls size() on it.
         */
        Map params = new HashMap();
        
        /** 
         * 构造方法
         * @param url 上传页面的Action
         * @param serviceName 上传的文件名
         * @param uploadFile UploadFile对象
         */
        public UploadTask(final String url, final String serviceName, final File uploadFile) {
            this.url = url;
            files.put(serviceName, uploadFile);
        }
        
        /** 
         * 构造方法
         * @param url 上传页面的Action
         * @param serviceName 上传的文件名
         * @param uploadFile UploadFile对象
         * @param params 其他的参数列表
         */
        public UploadTask(final String url, final String serviceName, 
                final File uploadFile, final Map params) {
            this.url = url;
            files.put(serviceName, uploadFile);
            this.params = params;
        }
        
        /** 
         * POST绑定参数并上传文件
         * @return 服务器端响应正文字符串
         */
        private String postForm() {
            Map tmpParams = new HashMap();
            // The fixed field strParamName is always sent; a caller entry with the same key
            // replaces its value, because caller entries are put afterwards.
            tmpParams.put("strParamName", "strParamName");
            if (params.size() > 0) {
                for (Object entryObj : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) entryObj;
                    tmpParams.put(entry.getKey(), entry.getValue());
                }
            }
            
            String retString = null;
            
            try {
                // Any exception from the request is caught here; responseBody stays null when the
                // failure happens before the body is read, so the task reports failure.
                retString = postMultipart(url, tmpParams, files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return retString;
        }
        
        /**
         * POST方式提交参数
         * @param url 请求URL
         * @param params 参数映射
         * @param files 文件映射
         * @return 服务端返回的内容主体
         * @throws IOException 偶尔可能抛出IOException
         */
        private String postMultipart(final String url, final Map params, 
                final Map files) throws IOException {
            // A random UUID serves as the multipart boundary, so it is unlikely to occur inside
            // the uploaded content.
            String nowDate = UUID.randomUUID().toString();
            
            URL uri = new URL(url);

            HttpURLConnection con = (HttpURLConnection) uri.openConnection();
            // This sets only a read timeout: a server that accepts the connection but sends
            // nothing for 5000 ms makes the read throw.
            con.setReadTimeout(5000);// 超时时间5000毫秒
            
            // 如果不需要从连接读取数据，可以设为 false
            con.setDoInput(true);// 允许输入流
            
            // 如果不需要写数据到连接，可以设为 false
            con.setDoOutput(true);// 允许输出流 
            
            con.setUseCaches(false);// 不允许使用缓存

            // 设置此 URL 连接的请求方法，例如 "POST"、"GET"等
            con.setRequestMethod("POST");// 请求方式
            
            // 设置链接客户端请求头的key-value值
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("Charsert", "UTF-8");
            
            // The boundary declared here must match the "--" + boundary lines written to the body
            // below.
            con.setRequestProperty("Content-Type", 
                    "multipart/form-data" + ";boundary=" + nowDate);

            StringBuilder sb = new StringBuilder();

            // 上传的表单参数部分
            for (Object entryObj : params.entrySet()) {// 构建表单字段内容
                Map.Entry entry = (Map.Entry) entryObj;
                // Each text field is written as a boundary line, its part headers, a blank line,
                // the value (through its toString) and CRLF.
                sb.append("--");
                sb.append(nowDate);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" 
                        + entry.getKey() + "\"" + "\r\n");
                sb.append("Content-Type: text/plain" + "; charset=" 
                        + "UTF-8" + "\r\n");
                sb.append("Content-Transfer-Encoding" 
                        + ": 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            // getBytes below encodes this text with the platform default charset.
            String dataValue = sb.toString();

            // 获得dataOutputStream对象
            DataOutputStream dataOutputStream = 
                    new DataOutputStream(con.getOutputStream());
            
            // 输出表单的数据
            dataOutputStream.write(dataValue.getBytes());

            // 数据输出流,用来上传文件   
            if (files != null) {
                for (Object entryObj : files.entrySet()) {
                    Map.Entry entry = (Map.Entry) entryObj;
                    StringBuilder sb1 = new StringBuilder();
                    // Every file part uses the form field name "file"; the map key becomes the
                    // filename the server sees.
                    String fileName = "file";
                    sb1.append("Content-Disposition: form-data; name=\""
                            + fileName + "\"" + "; filename=\""
                            + entry.getKey() + "\"" + "\r\n");
                    sb1.append("Content-Type: application/octet-stream" + "; charset=" 
                            + "UTF-8" + "\r\n");
                    sb1.append("\r\n");
                    
                    /* 将Content-Disposition和Content-Type写入到数据输出流中 */   
                    dataOutputStream.write(("--" + nowDate + "\r\n").getBytes());
                    dataOutputStream.write(sb1.toString().getBytes());
                    
                    // 每次读取1KB写入
                    InputStream inputStream = new FileInputStream(
                            (File) entry.getValue());
                    int bytes = 0;
                    byte[] bufferOut = new byte[1024];
                    // Copies the file in chunks of up to 1024 bytes, writing only the count read
                    // each time.
                    while ((bytes = inputStream.read(bufferOut)) != -1) {
                        dataOutputStream.write(bufferOut, 0, bytes);
                    }
                    inputStream.close();
                    // CRLF ends the file content before the next boundary.
                    dataOutputStream.write("\r\n".getBytes());
                }
            }
            
            /**
             * 写上结尾标识
             */
            String endData = "--" + nowDate + "--" + "\r\n"; 
            // The closing boundary carries a trailing "--" to mark the end of the multipart body.
            dataOutputStream.write(endData.getBytes());  
            
            // 缓冲数据
            dataOutputStream.flush();

            int ch;
            
            // 读取响应、关闭
            final int httpStatusOk = 200;
            
            // getResponseCode completes the request and reads the status. For status 400 and
            // above, getInputStream throws IOException, which postForm catches.
            int rspCode = con.getResponseCode();
            InputStream inputStream = con.getInputStream();
            // Only status 200 fills responseBody; any other status that reaches here leaves it
            // null.
            if (rspCode == httpStatusOk) {
                responseBody = new StringBuilder();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((ch = inputStream.read()) != -1) {
                    bytes.write(ch);
                }
                // All bytes are collected before decoding as UTF-8, so multi-byte characters split
                // across reads decode correctly.
                responseBody.append(bytes.toString("UTF-8"));
                
            } else {
                responseBody = null; // 失败由onPostExecute在UI线程回调onFailure
            }
            
            dataOutputStream.close();
            con.disconnect();

            // The return value is the stream object's toString, not the response text; the body
            // reaches callers only through responseBody.
            return inputStream.toString();
        }

        @Override
        protected final Object doInBackground(final Object... arg0) {
            // Runs on a background thread; the result returned here does not decide success or
            // failure.
            return postForm();
        }

        /**
         * Runs on the UI thread after doInBackground and chooses the callback from responseBody,
         * not from result.
         */
        @Override
        protected final void onPostExecute(final Object result) {
            // 注意这里，调用所传入Context来源页面的回调方法。
            if (responseBody != null) {
                listener.onSuccess(responseBody.toString());
            } else {
                listener.onFailure();
            }
            super.onPostExecute(result);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
