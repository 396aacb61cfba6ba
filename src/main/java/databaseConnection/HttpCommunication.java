/*
 * Sends a list of name-value pairs as a form POST to the address held in ServiceDeclarations and
 * returns the response stream, which the caller must close. The address is read on every call, so
 * changing it affects the next request.
 */
package databaseConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

/**
 * Posts the request pairs to the server as a UTF-8 URL-encoded form.
 */
public class HttpCommunication {

    /**
     * Returns the answer body. A status other than 200 throws IOException.
     */
    public static InputStream httpPost(List<NameValuePair> oParams) throws IOException {
        // Each name and value is encoded separately and the pairs are joined with '&'; for example
        // (a, "x y") and (b, "1&2") give "a=x+y&b=1%262".
        StringBuilder oBody = new StringBuilder();
        for (NameValuePair oPair : oParams) {
            if (oBody.length() > 0) {
                oBody.append('&');
            }
            oBody.append(URLEncoder.encode(oPair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(oPair.getValue(), "UTF-8"));
        }
        // The length comes from the UTF-8 bytes, not from the string, because the fixed-length
        // streaming mode below must match the bytes actually written.
        byte[] oBytes = oBody.toString().getBytes("UTF-8");

        HttpURLConnection oHttpConn = (HttpURLConnection) new URL(ServiceDeclarations.PRODUCTION_SERVER_ADDRESS).openConnection();
        oHttpConn.setDoOutput(true);
        oHttpConn.setUseCaches(false);
        oHttpConn.setRequestMethod("POST");
        oHttpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        oHttpConn.setFixedLengthStreamingMode(oBytes.length);
        // The body is written and the stream closed before the response is requested.
        OutputStream oOut = oHttpConn.getOutputStream();
        oOut.write(oBytes);
        oOut.close();
        return oHttpConn.getInputStream();
    }
}
