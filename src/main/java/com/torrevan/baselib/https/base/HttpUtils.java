/*
 * Performs the blocking HTTP exchange for a Request over HttpURLConnection and returns the reply
 * as a String, or null on unexpected failures. doPost encrypts the JSON params with SE, sends them
 * and decrypts the reply, while doGet returns the reply text as is. Both turn a socket timeout
 * into code 9007 and other non-OK statuses into 9001, as a small JSON object from
 * createErrorResult that the caller parses like a server reply. Other exceptions are printed and
 * give null.
 */
package com.torrevan.baselib.https.base;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.core.AppException;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.https.request.HttpStatus;
import com.torrevan.baselib.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:the http util
 */
public class HttpUtils {

    /**
     *
     * @param request  请求数据bean
     * @return  String
     */
    public static String doPost(Request request)  {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Built only to check the URL: a malformed one throws MalformedURLException here and
            // the method returns null before any connection opens.
            new URL(request.getUrl());
            LogUtils.d("URL == "+request.getUrl() + " Body====" + request.getParams());

            conn = createHttpUrlConnection(request);
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            out = conn.getOutputStream();
            //数据加密
            byte[] data = SE.DO_ENCRYPT(request.getParams());
            out.write(data);
            request.checkIfCancelled();
            out.flush();
            out.close();
            // This sends the body and waits for the status; a read timeout here becomes the 9007
            // result.
            int responseCode = conn.getResponseCode();
            // Rate-limit replies are read from the error stream without decryption, and the
            // server's code and message are re-wrapped with the message under key msg.
            if (responseCode == HttpStatus.TO_MANY_REQUEST) {
                in = conn.getErrorStream();
                String error = new String(input2byte(in));
                JSONObject json = new JSONObject(error);
                int errCode = json.optInt("code");
                String msg = json.optString("message");
                in.close();
                return createErrorResult(errCode,msg);
            }else if(responseCode != HttpURLConnection.HTTP_OK){
                conn.disconnect();
                return createErrorResult(9001,"http status "+responseCode);
            } else {
                in = conn.getInputStream();
            }

            // A failed or empty decryption gives an empty string, which is returned as the result
            // instead of null.
            String result = SE.DO_DECRYPT(input2byte(in));
            in.close();
            LogUtils.i("POST HttpResult：" + result);
            return result;
        }catch(SocketTimeoutException e){
            return createErrorResult(9007,"http status time out");
        }catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     *
     * @param request 请求数据bean
     * @return  String
     */
    public static String doGet(Request request)  {
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream bout = null;
        try {
            new URL(request.getUrl());
            conn = createHttpUrlConnection(request);
            int status = conn.getResponseCode();
            LogUtils.i("GET status："+status);
            if (status == HttpURLConnection.HTTP_OK){
                in = conn.getInputStream();
                String body = new String(input2byte(in));
                in.close();
                LogUtils.i("GET HttpResult："+body);
                return body;
            }else if (status == HttpStatus.TO_MANY_REQUEST){
                in = conn.getErrorStream();
                // Unlike doPost, a rate-limit body is returned raw here, not re-wrapped by
                // createErrorResult.
                String error = new String(input2byte(in));
                in.close();
                return error;
            }else {
                conn.disconnect();
                return createErrorResult(9001,"http status "+status);
            }
        }catch(SocketTimeoutException e){
            return createErrorResult(9007,"http status time out");
        }catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (bout != null) {
                    bout.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 构造请求连接.
     */
    public static HttpURLConnection createHttpUrlConnection(Request request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection conn =(HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        // Ten-second connect and read limits; exceeding either throws SocketTimeoutException,
        // which both callers turn into code 9007.
        conn.setConnectTimeout(10*1000);
        conn.setReadTimeout(10*1000);
        // The enum constant's name becomes the HTTP method, so RequestType names must be valid
        // methods such as GET.
        conn.setRequestMethod(request.getRequestType().name());
        if(request.getHeaders() != null && request.getHeaders().size() != 0){
            addHeaders(conn, request.getHeaders());
        }
        return conn;
    }

    /**
     * 添加头信息.
     */
    private static void addHeaders(HttpURLConnection conn, Map<String, String> head) {
        if(head == null || head.size() == 0)
            return;

        // addRequestProperty appends rather than replaces, so a key set again later, such as
        // Content-Type in doPost, ends up with two values.
        for(Map.Entry<String, String> entry : head.entrySet()){
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 把输入流转换字节数组.
     */
    public final static byte[] input2byte(InputStream inStream) {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        // Copies in 100-byte chunks until read returns -1; an IOException mid-stream is printed
        // and null is returned, while a null stream throws NullPointerException out to the caller.
        byte[] buff = new byte[100];
        int rc = 0;
        byte[] in2b = null;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            in2b = swapStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                swapStream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return in2b;
    }

    /**
     * Produces, for example, {"code":9001,"msg":"http status 500"}; a put failure is printed and
     * leaves the remaining fields out.
     */
    private static String createErrorResult(int errCode, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code",errCode);
            obj.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

}
