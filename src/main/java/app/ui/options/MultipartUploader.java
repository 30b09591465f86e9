/*
 * Builds and sends a multipart/form-data HTTP request over one HttpURLConnection. The constructor
 * sets the headers and opens the output stream at once, so parts are streamed as they are added
 * rather than collected first. Callers add any number of text fields and files and then call
 * finish once to write the closing delimiter and read the reply. Text goes through the shared
 * PrintWriter while file bytes go straight to the underlying stream, so the writer is flushed
 * before and after each file to keep the two in order.
 */
package app.ui.options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.ads.helper.NativeAdUtils;

public class MultipartUploader {

    /**
     * Delimiter between parts; it must match the value sent in the Content-Type header and is
     * written as --boundary before each part and --boundary-- at the end.
     */
    public final String boundary;
    /**
     * Optional; when set before addFilePart, it is called after every chunk of file data.
     */
    public UploadProgressListener progressListener = null;
    public OutputStream outputStream;
    public HttpURLConnection connection;
    public PrintWriter writer;
    /**
     * Binary unit sizes that formatSize uses both as thresholds and as divisors.
     */
    public static double MB = 1024.0 * 1024.0;
    public static double GB = MB * 1024;
    public static double TB = GB * 1024;

    public MultipartUploader(String requestURL, String charset) throws IOException {
        // creates a unique boundary based on time stamp
        boundary = NativeAdUtils.newStringBuilder("===").append(System.currentTimeMillis()).append("===").toString();

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "CodeJava Agent");
        connection.setRequestProperty("Test", "Bonjour");
        // Getting the output stream starts the request, so every header must be set before this
        // call.
        outputStream = connection.getOutputStream();
        // Auto-flush acts only on println, printf and format, so the append calls in this class
        // still need their explicit flushes.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormField(String name, String value) {
        writer.append(NativeAdUtils.newStringBuilder("--").append(boundary).toString()).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append(NativeAdUtils.newStringBuilder("--").append(boundary).toString()).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
        writer.append(NativeAdUtils.newStringBuilder("Content-Type: ").append(URLConnection.guessContentTypeFromName(URLEncoder.encode(fileName, "UTF-8"))).toString()).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        writer.flush();

        // Copies the file in 4096-byte chunks and reports the running total after each one; for a
        // 10000-byte file, after two full chunks the listener gets 8192, "8 KB" and "9.77 KB".
        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            int bytesRead;
            byte[] dataBuffer = new byte[4096];
            int totalBytesRead = 0;
            while ((bytesRead = inputStream.read(dataBuffer)) != -1) {
                outputStream.write(dataBuffer, 0, bytesRead);
                totalBytesRead += bytesRead;

                String value = formatSize(totalBytesRead);
                String valueMax = formatSize(uploadFile.length());
                if (progressListener != null)
                    progressListener.onProgress(totalBytesRead, value, valueMax);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        // Ends the file data with CRLF so the next delimiter starts on its own line.
        writer.append("\r\n");
        writer.flush();
    }

    /**
     * Picks the largest unit the size reaches and prints at most two decimals, so 500 gives "500
     * Byte(s)" and 1536 gives "1.5 KB"; any exception while formatting falls back to the raw byte
     * count.
     */
    public final String formatSize(long size) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        String value;
        try {
            if (size < 1024)
                value = df.format(size) + " Byte(s)";
            else if (size < MB)
                value = df.format(size / 1024.0) + " KB";
            else if (size < GB)
                value = df.format(size / MB) + " MB";
            else if (size < TB)
                value = df.format(size / GB) + " GB";
            else
                value = df.format(size / TB) + " TB";
        } catch (Exception e) {
            value = size + " Byte(s)";
        }

        return value;
    }

    /**
     * Completes the request and receives response
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();

        // The closing delimiter is the boundary followed by two dashes, and closing the writer
        // afterwards also closes the request body.
        writer.append("\r\n").flush();
        writer.append(NativeAdUtils.newStringBuilder("--").append(boundary).append("--").toString()).append("\r\n");
        writer.close();

        // checks response code
        int status = connection.getResponseCode();
        // Only HTTP 200 counts as success; any other status, other 2xx codes included, disconnects
        // and throws with the code in the message.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader;

            reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            // Reads the reply line by line, so each entry has its line terminator removed.
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response;
    }

    /**
     * Receives the running byte count together with readable current and total sizes.
     */
    public interface UploadProgressListener {
        void onProgress(int progress, String value, String valueMax);
    }
}
