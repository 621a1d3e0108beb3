/*
 * Downloads one URL into a ".tmp" file beside the save path, resuming a partial file with an HTTP
 * Range request, then checks an optional MD5 and renames the result to the save path. download()
 * settles an existing save file, picks a range start PREFIX_SIZE bytes before the end of the temp
 * file and connects. writeToFile() then compares the re-sent overlap with the bytes on disk,
 * appends the rest and reports progress, and on a mismatch closes the connection and calls
 * download() again. The connection, response stream and running flag are shared fields, and
 * close() clears running.
 */
package app.download;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.crypto.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;

class DownloadTask implements Closeable {
    private final static int BUF_SIZE = 1024 * 4;
    /**
     * Size of the overlap: a resumed request starts this many bytes before the end of the temp
     * file, and those bytes are compared with what is already on disk before anything is appended.
     */
    private final static int PREFIX_SIZE = 512;

    private DownloadRequest request;
    /**
     * Set by download() and cleared by close(), possibly from another thread. download() sets it
     * again on each call, so the internal retries that follow close() still run.
     */
    private volatile boolean running = false;

    private InputStream responseStream;
    private int responseCode = 0;
    private HttpURLConnection connection;
    private String savePath;
    private String tempPath;
    private long contentLength;
    /**
     * Offset for the Range header, where 0 means a full request; it must be set before connecting
     * because configureConnection() reads it.
     */
    private long rangeStart;
    private ProgressListener progressListener;
    /**
     * Starts from the request's flag and is turned off after connecting when the server does not
     * advertise byte ranges.
     */
    private boolean resumable;

    DownloadTask(DownloadRequest params, ProgressListener progressHandler) {
        request = params;
        progressListener = progressHandler;
        resumable = params.isAutoResume();
    }

    /**
     * Any status of 300 or more, including a redirect that connect() did not follow, becomes an
     * IOException carrying the decoded status message.
     */
    private void checkResponse() throws IOException {
        responseCode = (connection = connect()).getResponseCode();
        if (responseCode >= 300) {
            throw new IOException(responseCode + "  " + this.getResponseMessage());
        }
    }

    private HttpURLConnection connect() throws IOException {
        URL url = new URL(request.getUrl());
        // The field is assigned first because configureConnection() works on the field, and it
        // must run before getResponseCode() sends the request.
        HttpURLConnection conn = connection = (HttpURLConnection) url.openConnection();
        configureConnection();
        int status = conn.getResponseCode();
        // A 301, 302 or 303 is followed by hand once. A redirect URL that is not http or https
        // keeps the original connection, whose status then fails in checkResponse().
        if (status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_MOVED_PERM
                || status == HttpURLConnection.HTTP_SEE_OTHER) {
            // get redirect url from "location" header field
            String redirectUrl = conn.getHeaderField("Location");
            if (URLUtil.isNetworkUrl(redirectUrl)) {
                // cookies set by the redirect response are sent with the follow-up request
                String cookies = conn.getHeaderField("Set-Cookie");
                // open the new connection again
                conn = connection = (HttpURLConnection) new URL(redirectUrl).openConnection();
                configureConnection();
                if (cookies != null && cookies != "") {
                    conn.setRequestProperty("Cookie", cookies);
                }
            }
        }
        return connection;
    }

    private void configureConnection() throws ProtocolException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            connection.setRequestProperty("Connection", "close");
        }
        connection.setReadTimeout(request.getTimeout());
        connection.setConnectTimeout(request.getTimeout());
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);
        if (rangeStart > 0) {
            // Asks for everything from the offset to the end, e.g. a rangeStart of 1536 sends
            // "bytes=1536-".
            connection.setRequestProperty("RANGE", "bytes=" + rangeStart + "-");
        }
    }

    public File download() throws IOException {
        this.running = true;
        savePath = request.getSaveFilePath();
        if (TextUtils.isEmpty(savePath)) {
            if (progressListener != null) progressListener.onProgress(0, 0);
            throw new RuntimeException("savePath is null");
        }
        File saveFile = new File(savePath);
        tempPath = savePath + ".tmp";
        File tempFile = new File(tempPath);

        String MD5 = request.getMd5();
        // When a checksum is given, an existing save file is returned at once if its MD5 matches
        // and is deleted otherwise; in both cases the temp file is discarded.
        if (!TextUtils.isEmpty(MD5) && saveFile.exists()) {
            IoUtils.delete(tempFile);
            if (MD5.equalsIgnoreCase(Md5Utils.computeMd5(saveFile))) {
                if (progressListener != null) progressListener.onProgress(saveFile.length(), saveFile.length());
                return saveFile;
            } else {
                IoUtils.delete(saveFile);
            }
        }

        if (!running) {
            throw new RuntimeException("download task is canceled!");
        }
        // Resume point: a temp file of 2048 bytes gives a rangeStart of 1536, so the first 512
        // bytes received should equal its last 512. A temp file of 512 bytes or less is deleted
        // and fetched whole.
        if (resumable) {
            long fileLen = tempFile.length();
            if (fileLen <= PREFIX_SIZE) {
                IoUtils.delete(tempFile);
                rangeStart = 0;
            } else {
                rangeStart = fileLen - PREFIX_SIZE;
            }
        } else {
            rangeStart = 0;
        }
        if (!running) {
            throw new RuntimeException("download task is canceled!");
        }
        checkResponse();
        this.contentLength = this.getContentLength();
        // A server that does not advertise byte ranges is taken to have sent the whole file, so
        // writeToFile() truncates the temp file instead of appending to it.
        if (resumable) {
            this.resumable = supportsRange();
        }
        if (!running) {
            throw new RuntimeException("download task is canceled!");
        }

        return writeToFile(getInputStream());
    }

    private File writeToFile(InputStream inputStream) throws IOException {
        if (inputStream == null) return null;
        File saveFile = new File(savePath);
        File tempFile = new File(tempPath);
        // The request's expected length wins when it is positive; otherwise the response length is
        // used, and 0 or less means unknown.
        long fileLength = request.getFileLength() > 0 ? request.getFileLength() : this.getContentLength();
        // An existing save file is kept only when its size equals the known length, and then only
        // if it is larger than PREFIX_SIZE.
        if (!saveFile.exists() || fileLength <= 0 || saveFile.length() != fileLength) {
            IoUtils.delete(saveFile);
        } else {
            long filePos = fileLength - PREFIX_SIZE;
            if (filePos <= 0) {
                IoUtils.delete(saveFile);
            } else {
                FileInputStream fileInput = null;
                try {
                    fileInput = new FileInputStream(saveFile);
                    // The save file's first PREFIX_SIZE bytes are compared with the next
                    // PREFIX_SIZE bytes of the response; on a match the save file counts as
                    // complete.
                    byte[] fileCheckBuffer = IoUtils.readBytes(fileInput, 0, PREFIX_SIZE);
                    // Reading here consumes the response's first bytes, so on a mismatch the file is
                    // dropped and the download starts again.
                    byte[] checkBuffer = IoUtils.readBytes(inputStream, 0, PREFIX_SIZE);
                    if (!Arrays.equals(checkBuffer, fileCheckBuffer)) {
                        IoUtils.close(fileInput);
                        IoUtils.delete(saveFile);
                        this.close();
                        // download() sets running again, reconnects and works out a new range.
                        return this.download();
                    } else {
                        IoUtils.delete(tempFile);
                        if (progressListener != null) progressListener.onProgress(saveFile.length(), saveFile.length());
                        return saveFile;
                    }
                } finally {
                    IoUtils.close(fileInput);
                }
            }
        }

        File targetFile = new File(tempPath);
        // The temp path must be a regular file: a directory there is deleted, and missing parent
        // directories are created.
        if (targetFile.isDirectory()) IoUtils.delete(targetFile);
        if (!targetFile.exists()) {
            File parent = targetFile.getParentFile();
            if (parent.exists() || parent.mkdirs()) {
                targetFile.createNewFile();
            }
        }

        long targetFileLen = targetFile.length();
        // Resume check: with a 2048-byte temp file, bytes 1536 to 2047 are read from disk and
        // compared with the first 512 bytes received. On a match those bytes are already consumed
        // from the stream, so appending continues at byte 2048.
        if (resumable && targetFileLen > 0) {
            FileInputStream fileInput = null;
            try {
                long filePos = targetFileLen - PREFIX_SIZE;
                if (filePos > 0) {
                    fileInput = new FileInputStream(targetFile);
                    byte[] fileCheckBuffer = IoUtils.readBytes(fileInput, filePos, PREFIX_SIZE);
                    byte[] checkBuffer = IoUtils.readBytes(inputStream, 0, PREFIX_SIZE);
                    if (!Arrays.equals(checkBuffer, fileCheckBuffer)) {
                        IoUtils.close(fileInput);
                        IoUtils.delete(targetFile);
                        this.close();
                        return this.download();
                    }
                } else {
                    // A temp file of PREFIX_SIZE bytes or less cannot supply a full overlap, so it
                    // is deleted and the download restarted.
                    IoUtils.delete(targetFile);
                    this.close();
                    return this.download();
                }
            } finally {
                IoUtils.close(fileInput);
            }
        }

        long current = 0;
        FileOutputStream fileOutputStream;
        // Resuming appends and counts progress from the temp file's length; otherwise the temp
        // file is truncated and progress starts at 0.
        if (resumable) {
            current = targetFileLen;
            fileOutputStream = new FileOutputStream(targetFile, true);
        } else {
            fileOutputStream = new FileOutputStream(targetFile);
        }
        // With a resumed range request the first PREFIX_SIZE bytes received overlap data already on
        // disk, so they are subtracted; e.g. 10000 left + 2048 on disk - 512 gives 11536.
        long total = contentLength + current + (resumable && rangeStart > 0 ? -PREFIX_SIZE : 0);
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
        try {
            if (progressListener != null) {
                progressListener.onProgress(current, total);
            }
            byte[] tmp = new byte[BUF_SIZE];
            int len = 0;
            while ((len = bis.read(tmp)) != -1) {
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                    throw new IOException("parent be deleted!");
                }
                bos.write(tmp, 0, len);
                current += len;
                if (progressListener != null) {
                    progressListener.onProgress(current, total);
                }
                // A cancel from close() is seen after the current buffer. Flushing first keeps the
                // bytes received so far in the temp file for a later resume.
                if (!running) {
                    bos.flush();
                    throw new IOException("canceled");
                }
            }
            bos.flush();
            if (progressListener != null) {
                progressListener.onProgress(current, total);
            }
        } finally {
            IoUtils.close(bis);
            IoUtils.close(bos);
        }

        String MD5 = request.getMd5();
        if (!TextUtils.isEmpty(MD5) && targetFile.exists()
                && !MD5.equalsIgnoreCase(Md5Utils.computeMd5(targetFile))) {
            IoUtils.delete(targetFile);
            throw new IllegalArgumentException("MD5 not match");
        }

        return moveToTarget(targetFile);
    }

    public InputStream getInputStream() throws IOException {
        // The stream is opened once and cached, and a status of 400 or more yields null. close()
        // clears the cache.
        if (connection != null && responseStream == null) {
            responseStream = connection.getResponseCode() >= 400 ? null : connection.getInputStream();
        }
        return responseStream;
    }

    public String getResponseMessage() throws IOException {
        if (connection != null) {
            return URLDecoder.decode(connection.getResponseMessage(), request.getCharset());
        } else {
            return "";
        }
    }

    public String getHeader(String name) {
        if (connection == null) return null;
        return connection.getHeaderField(name);
    }

    private boolean supportsRange() {
        // Accept-Ranges decides on its own when present, so "none" gives false even with a
        // Content-Range header. Content-Range is checked only when Accept-Ranges is missing.
        String ranges = getHeader("Accept-Ranges");
        if (ranges != null) {
            return ranges.contains("bytes");
        }
        ranges = getHeader("Content-Range");
        if (ranges != null) {
            return ranges.contains("bytes");
        } else {
            return false;
        }
    }

    public long getContentLength() {
        long contentLength = 0;
        if (connection != null) {
            try {
                // Failures are swallowed and leave 0. The available() fallback counts only bytes
                // readable without blocking and can be far below the real size.
                contentLength = connection.getContentLength();
            } catch (Throwable ex) {
            }
            if (contentLength < 1) {
                try {
                    contentLength = getInputStream().available();
                } catch (Throwable ex) {
                }
            }
        } else {
            try {
                contentLength = getInputStream().available();
            } catch (Throwable ex) {
            }
        }
        return contentLength;
    }

    private File moveToTarget(File loadedFile) {
        if (!savePath.equals(tempPath)) {
            File newFile = new File(savePath);
            if (loadedFile.renameTo(newFile)) {
                return newFile;
            }
        }
        return loadedFile;
    }

    @Override
    public void close() {
        // Stops an active copy loop after its current buffer and forgets the stream, so the next
        // getInputStream() opens it from the current connection.
        this.running = false;
        if (responseStream != null) {
            IoUtils.close(responseStream);
            responseStream = null;
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
