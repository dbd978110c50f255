/*
 * Background service that downloads one file per intent into app-private storage, resuming a
 * partial file with an HTTP Range request. The intent supplies the URL, the local file name, the
 * expected total size and a ResultReceiver. Progress and the final outcome go to that receiver, in
 * a bundle carrying the destination and the byte count. A static flag, set through setCancelled,
 * stops the current copy loop, and it is cleared at the start of each intent.
 */
package com.cyvatro.sketchbook.update.network;

import android.app.IntentService;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;

public class DownloadService extends IntentService
{
    private static boolean downloadCancelled = false;
    private ResultReceiver receiver;

    public DownloadService()
    {
        super("SketchBook Download");
        // Redelivery makes the system restart the service with the same intent if its process is
        // killed before onHandleIntent returns.
        setIntentRedelivery(true);
    }

    private static HttpResponse executeRequest(HttpClient client, final HttpUriRequest request) throws IOException
    {
        // Expired pooled connections are dropped before each request so the client does not pick
        // one of them.
        client.getConnectionManager().closeExpiredConnections();
        return client.execute(request);
    }

    public static synchronized boolean isCancelled()
    {
        return downloadCancelled;
    }

    public static synchronized void setCancelled(boolean cancelled)
    {
        DownloadService.downloadCancelled = cancelled;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        setCancelled(false);
        String downloadUrl = intent.getStringExtra("com.cyvatro.sketchbook.galaxy.network.download.url");
        String localFile = intent.getStringExtra("com.cyvatro.sketchbook.galaxy.network.download.destination");
        this.receiver = intent.getParcelableExtra("com.cyvatro.sketchbook.galaxy.network.result.receiver");

        // result codes: 0 success, 1 error, 2 cancelled, 3 progress
        int errorCode = 1;

        Bundle result = new Bundle();
        result.putString("com.cyvatro.sketchbook.galaxy.network.download.destination", localFile);

        long length = intent.getLongExtra("com.cyvatro.sketchbook.galaxy.network.file.size", -1);
        // Without a known total size neither the resume check nor the length check can work, so
        // the service reports code 1 before opening any connection.
        if (length == -1)
        {
            receiver.send(1, result);
            return;
        }

        AndroidHttpClient client = AndroidHttpClient.newInstance("SketchBook", this);
        HttpGet httpGet = new HttpGet(downloadUrl);

        int openMode = MODE_PRIVATE;
        File localFileStream = getFileStreamPath(localFile);
        long fileSize = 0;
        // Example with a length of 1000: an existing 1200-byte file is deleted and fetched whole,
        // a 1000-byte file is reported as done, and a 400-byte file sends Range bytes=400- and is
        // appended to.
        if (localFileStream.exists())
        {
            fileSize = localFileStream.length();
            if (fileSize > length)
            {
                //Unexpected file size, delete and redownload
                localFileStream.delete();
                fileSize = 0;
            }
            else if (fileSize == length)
            {
                //File downloaded previously
                client.close();
                receiver.send(0, result);
                return;
            }
            else
            {
                //File partially downloaded continue download from previous point
                httpGet.setHeader("Range", "bytes=" + fileSize + "-");
                openMode = MODE_PRIVATE | MODE_APPEND;
            }
        }

        FileOutputStream fos = null;
        try
        {
            HttpResponse response = executeRequest(client, httpGet);

            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode != HttpStatus.SC_OK && responseCode != HttpStatus.SC_PARTIAL_CONTENT)
            {
                throw new IOException(response.getStatusLine().toString());
            }

            // A 200 reply means the whole file was sent despite any range, so the stored bytes are
            // discarded and the file is rewritten from the start.
            if (responseCode == HttpStatus.SC_OK)
            {
                //Full body returned, overwrite any partial file
                fileSize = 0;
                openMode = MODE_PRIVATE;
            }

            HttpEntity entity = response.getEntity();
            if (entity == null)
            {
                throw new IOException("Empty response entity.");
            }

            Header contentEncoding = response.getFirstHeader(HTTP.TRANSFER_ENCODING);
            long contentLength = 0;
            // Content-Length is read only when no Transfer-Encoding header is present; otherwise
            // contentLength stays 0.
            if (contentEncoding == null || contentEncoding.getValue() == null)
            {
                Header header = response.getFirstHeader(HTTP.CONTENT_LEN);
                if (header != null)
                {
                    contentLength = Long.parseLong(header.getValue());
                }
            }

            // The remaining bytes plus the bytes already stored must equal the expected size, for
            // example 600 + 400 = 1000 in the resumed case above.
            if (contentLength + fileSize != length)
            {
                throw new IOException("The content length does not match");
            }

            InputStream inputStream = entity.getContent();
            fos = openFileOutput(localFile, openMode);

            byte[] buffer = new byte[1024];
            long currentBytes = 0;
            int bytesRead = -1;

            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                if (isCancelled())
                {
                    // A cancel leaves the partly written file in place, so a later intent for the
                    // same file resumes from it.
                    errorCode = 2;
                    break;
                }
                currentBytes += bytesRead;
                fos.write(buffer, 0, bytesRead);
                // Progress reports the total on disk, resumed part included, and is sent with code
                // 3 after every read of up to 1024 bytes.
                result.putLong("com.cyvatro.sketchbook.galaxy.network.current.bytes", currentBytes + fileSize);
                receiver.send(3, result);
            }

            if (errorCode != 2 && currentBytes != contentLength)
            {
                throw new IOException("Downloaded bytes do not equal total bytes.");
            }

            if (errorCode != 2)
            {
                errorCode = 0;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            errorCode = 1;
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            client.close();
            // The final code is sent from the finally block, after the stream and the client are
            // closed, so it also follows an IOException or a cancel.
            receiver.send(errorCode, result);
        }
    }
}
