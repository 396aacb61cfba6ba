/*
 * Builds a multipart/form-data POST to the production server address and streams it straight into
 * the connection. The constructor opens the connection and its output stream. addParam and addFile
 * then append text and binary parts in call order, and finish writes the closing boundary, reads
 * the reply and disconnects. Text parts go through a UTF-8 PrintWriter and file bytes through the
 * DataOutputStream beneath it, so both write to one stream and each part is flushed before the
 * next begins. finish closes the writer, so it has to come last.
 */
package databaseConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import models.ServiceDeclarations;

public class HttpMultipartRequest 
{
    private static final String LINE_FEED = "\r\n";
    private final String m_strBoundary;
    private DataOutputStream m_oOutputStream;
    private PrintWriter m_oWriter;
    private HttpURLConnection m_oHttpConn;

    public HttpMultipartRequest() throws IOException 
    {
    	// Gives a boundary such as ===12345=== built from the current time in milliseconds. The
    	// part contents must not contain it.
    	m_strBoundary =  "===" + System.currentTimeMillis() + "===";
        URL oUrl = new URL(ServiceDeclarations.PRODUCTION_SERVER_ADDRESS);
        m_oHttpConn = (HttpURLConnection) oUrl.openConnection();
        m_oHttpConn.setDoInput(true);
        m_oHttpConn.setDoOutput(true);
        m_oHttpConn.setUseCaches(false);
        m_oHttpConn.setRequestMethod("POST");
        m_oHttpConn.setRequestProperty("Connection", "Keep-Alive");
        m_oHttpConn.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
        m_oHttpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + m_strBoundary);
        // Getting the output stream opens the connection, so all request headers above must be set
        // before this line.
        m_oOutputStream = new DataOutputStream(m_oHttpConn.getOutputStream());
        m_oWriter = new PrintWriter(new OutputStreamWriter(m_oOutputStream, "UTF-8"), true);
    }

    public void addParam(String strName, String strValue) 
    {
        m_oWriter.append("--" + m_strBoundary).append(LINE_FEED);
        m_oWriter.append("Content-Disposition: form-data; name=\"" + strName + "\"").append(LINE_FEED);
        m_oWriter.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
        m_oWriter.append(LINE_FEED);
        m_oWriter.append(strValue).append(LINE_FEED);
        // Flushing pushes the buffered text out before a later addFile writes raw bytes to the
        // stream beneath, which keeps the parts in order.
        m_oWriter.flush();
    }

    /**
     * Ends the part with a line break; finish writes the closing boundary.
     */
    public void addFile(String strFileName, File oFile) throws IOException 
    {
        FileInputStream oFileInputStream = new FileInputStream(oFile);
        int nMaxBufferSize = 1 * 1024 * 1024;

        m_oOutputStream.writeBytes("--" + m_strBoundary + LINE_FEED);
        // Every file part uses the field name files and declares image/png, whatever the file
        // holds.
        m_oOutputStream.writeBytes("Content-Disposition: form-data; name=\"files\"; filename=\"" + strFileName + "\"" + LINE_FEED);
        m_oOutputStream.writeBytes("Content-Type: image/png;" + LINE_FEED);
        m_oOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
        m_oOutputStream.writeBytes(LINE_FEED);

        // Reads at most 1 MiB per pass, sized by what available reports. A 3 MiB file goes out in
        // three 1 MiB writes. An empty file gives a zero-length buffer, so the loop is skipped and
        // the part is left empty.
        int nBufferSize = Math.min(oFileInputStream.available(), nMaxBufferSize);
        byte[] oBufferArr = new byte[nBufferSize];
        int nBytesRead = oFileInputStream.read(oBufferArr, 0, nBufferSize);
        while (nBytesRead > 0)
        {
            m_oOutputStream.write(oBufferArr, 0, nBytesRead);
            nBufferSize = Math.min(oFileInputStream.available(), nMaxBufferSize);
            nBytesRead = oFileInputStream.read(oBufferArr, 0, nBufferSize);
        }
        m_oOutputStream.writeBytes(LINE_FEED);

        oFileInputStream.close();
        m_oOutputStream.flush();
    }

    /**
     * Writes the closing boundary, then reads the answer. Any status other than 200 throws
     * IOException. A returned empty list means a 200 with an empty body.
     */
    public List<String> finish() throws IOException 
    {
        List<String> oResponse = new ArrayList<String>();
        m_oWriter.append("--" + m_strBoundary + "--").append(LINE_FEED);
        // Closing flushes and ends the request body before the status is read.
        m_oWriter.close();
        int nStatus = m_oHttpConn.getResponseCode();
        if (nStatus != HttpURLConnection.HTTP_OK) 
        {
            m_oHttpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + nStatus);
        }
        BufferedReader oReader = new BufferedReader(new InputStreamReader(m_oHttpConn.getInputStream()));
        String strLine = null;
        while ((strLine = oReader.readLine()) != null) 
        {
            // Lines are stored without their line terminators.
            oResponse.add(strLine);
        }
        oReader.close();
        m_oHttpConn.disconnect();
        return oResponse;
    }
}
