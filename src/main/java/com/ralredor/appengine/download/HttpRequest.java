/*
 * Downloads one URL with a GET request into a temporary file named after the save path plus
 * ".tmp", then renames that file to the save path. loadResult is the entry point: it may return an
 * existing save file whose MD5 matches, works out a resume offset from the temp file, opens the
 * connection and hands the stream to load. load copies the stream while reporting progress, then
 * checks the MD5 again. Resuming asks again for the last CHECK_SIZE bytes already on disk and
 * compares them with the start of the response; on a mismatch the request is closed and loadResult
 * starts over. close clears mIsLoading, which loadResult and the copy loop check so they can stop
 * with an exception.
 */
package com.ralredor.appengine.download;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ralredor.appengine.utils.MD5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;

class HttpRequest implements Closeable {

    /**
     * Written by close, possibly from another thread, and polled by the worker; volatile makes the
     * cleared value visible to the copy loop.
     */
    private volatile boolean mIsLoading = false;
    private HttpURLConnection mConnection;
    private InputStream mInputStream;
    private long mContentLength;
    /**
     * Byte offset for the Range header; it must be set before sendRequest because
     * setConnectionConfiguration reads it while building the request.
     */
    private long mRange;
    private int responseCode = 0;
    private boolean mIsAutoResume;
    private String mSaveFilePath;
    private String mTempSaveFilePath;
    /**
     * Size of the overlap used to check that a partial or existing file matches the server's data.
     */
    private final static int CHECK_SIZE = 512;
    private RequestParams mRequestParams;
    private ProgressHandler mProgressHandler;

    HttpRequest(
        RequestParams requestParams, ProgressHandler progressHandler) {

        mRequestParams = requestParams;
        mProgressHandler = progressHandler;
        mIsAutoResume = mRequestParams.isAutoResume();
    }

    private void sendRequest() throws IOException {
        mConnection = getUrlConnection();
        // The status was already read in getUrlConnection, so this returns the cached code. Any
        // code of 300 or more, including a redirect that was not followed, fails with the code and
        // the decoded message.
        responseCode = mConnection.getResponseCode();
        if (responseCode >= 300) {
            throw new IOException(responseCode + "  " + getResponseMessage());
        }
    }

    private HttpURLConnection getUrlConnection() throws IOException {
        URL url = new URL(mRequestParams.getUri());
        mConnection = (HttpURLConnection) url.openConnection();
        setConnectionConfiguration();
        // Reading the status sends the request, so every header has to be set before this call.
        int status = mConnection.getResponseCode();
        // HttpURLConnection does not follow a redirect that changes protocol. So a 301, 302 or 303
        // with a network Location is followed once by hand on a newly configured connection, with
        // the Set-Cookie value sent as a Cookie header. Only one hop is handled here.
        if (status == 302 || status == 301 || status == 303) {
            String location = mConnection.getHeaderField("Location");
            if (URLUtil.isNetworkUrl(location)) {
                // 跳转响应中的Cookie带到新请求上
                String cookieString = mConnection.getHeaderField("Set-Cookie");
                URL newUrl = new URL(location);
                mConnection.disconnect();
                mConnection = (HttpURLConnection) newUrl.openConnection();
                setConnectionConfiguration();
                if (cookieString != null && !cookieString.isEmpty())
                    mConnection.setRequestProperty("Cookie", cookieString);
            }
        }
        return mConnection;
    }

    private void setConnectionConfiguration() throws IOException {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // Android 4.4
            mConnection.setRequestProperty("Connection", "close"); //不使用长连接
        }
        // The connect timeout value also serves as the read timeout.
        mConnection.setReadTimeout(mRequestParams.getConnectTimeout());
        mConnection.setConnectTimeout(mRequestParams.getConnectTimeout());
        mConnection.setRequestMethod("GET");
        mConnection.setInstanceFollowRedirects(true);
        // With offset 9488 the header is "bytes=9488-", which asks for everything from that byte
        // to the end.
        if (mRange > 0) {
            mConnection.setRequestProperty("RANGE", "bytes=" + mRange + "-");
        }
    }

    public boolean isIsLoading() {
        return mIsLoading;
    }

    public File loadResult() throws Throwable {

        mIsLoading = true;
        mSaveFilePath = mRequestParams.getSaveFilePath();
        if (TextUtils.isEmpty(mSaveFilePath)) {
            if (mProgressHandler != null) {
                // Reports 0 of 0 before throwing, so listeners get one progress event even on this
                // failure.
                mProgressHandler.updateProgress(0, 0);
            }
            throw new RuntimeException("savePath is null");
        }
        File saveFile = new File(mSaveFilePath);
        mTempSaveFilePath = mSaveFilePath + ".tmp";

        File tempFile = new File(mTempSaveFilePath);
        String md5 = mRequestParams.getMD5();
        long range = 0;
        // A matching file is returned at once with full progress and no request. The old temp file
        // is deleted either way, and a save file that does not match is deleted too.
        if (!TextUtils.isEmpty(md5)) { //设置过md5值，则只下载保存文件不存在，或文件md5不匹配的
            if (saveFile.exists()) {
                IOUtil.deleteFileOrDir(tempFile);
                if (md5.equalsIgnoreCase(MD5Utils.getFileMD5String(saveFile))) {
                    if (mProgressHandler != null) {
                        mProgressHandler.updateProgress(saveFile.length(), saveFile.length());
                    }
                    return saveFile;
                } else {
                    IOUtil.deleteFileOrDir(saveFile);
                }
            }
        }
        if (!mIsLoading) {
            throw new RuntimeException("download task is canceled!");
        }
        //自动断点续传时需要留出重复数据用于对比
        if (mIsAutoResume) {
            // 获取上次下载的位置，设置Range
            long fileLen = tempFile.length();
            // A temp file of 10000 bytes gives range 9488, so the server sends the last 512 bytes
            // again for comparison. A temp file of 512 bytes or less cannot supply that overlap,
            // so it is deleted and the download starts from 0.
            if (fileLen <= CHECK_SIZE) {
                fileLen = 0;
                IOUtil.deleteFileOrDir(tempFile);
            } else {
                fileLen -= CHECK_SIZE;
            }
            range = fileLen;
        }
        mRange = range;
        if (!mIsLoading) {
            throw new RuntimeException("download task is canceled!");
        }
        sendRequest();
        // Measured on the response to the range request, so with an offset this is the remaining
        // length rather than the full file size.
        mContentLength = getContentLength();
        if (mIsAutoResume) {
            // Resume stays on only if the response advertises byte ranges. When it is switched
            // off, load overwrites the temp file from the start and counts no overlap.
            mIsAutoResume = isSupportRange();
        }

        if (!mIsLoading) {
            throw new RuntimeException("download task is canceled!");
        }
        return load(getInputStream());
    }

    /**
     * 下载文件,下载之前检查文件是否已下载
     *
     * @param inputStream 输入流对象
     * @return 下载得到的文件，输入流为空时返回null
     * @throws Throwable 异常对象
     */
    private File load(InputStream inputStream) throws Throwable {

        // A null stream, which getInputStream gives for a status of 400 or more, yields a null
        // result that DownloadTask reports as a failure.
        if (inputStream == null) {
            return null;
        }
        File saveFile = new File(mSaveFilePath);
        File tFile = new File(mTempSaveFilePath);
        FileInputStream fileInputStream = null;
        try {
            // An expected length passed in by the caller takes priority over the response's
            // Content-Length.
            long fileLen = mRequestParams.getFileLength() > 0 ? mRequestParams.getFileLength() : getContentLength();
            //判断目标文件是否已存在，判断文件长度，判断文件头CHECK_SIZE个字节
            if (saveFile.exists() && fileLen > 0 && saveFile.length() == fileLen) {
                // A save file of the expected length is returned without downloading when its
                // first CHECK_SIZE bytes match; the temp file is then removed. A file of that
                // length too short to hold CHECK_SIZE bytes, or a file of any other length, is
                // deleted.
                long pos = fileLen - CHECK_SIZE;
                if (pos > 0) {
                    fileInputStream = new FileInputStream(saveFile);
                    byte[] fBytes = IOUtil.readBytes(fileInputStream, 0, CHECK_SIZE);
                    // This consumes the first CHECK_SIZE bytes of the response; if the files
                    // differ, the save file is dropped and the download starts again.
                    byte[] cBytes = IOUtil.readBytes(inputStream, 0, CHECK_SIZE);
                    if (!Arrays.equals(cBytes, fBytes)) {
                        IOUtil.closeQuietly(fileInputStream);
                        IOUtil.deleteFileOrDir(saveFile);
                        // Closing before the recursive loadResult drops the cached stream and
                        // connection, so a new request is made; loadResult sets mIsLoading again
                        // on entry.
                        close();
                        return loadResult();
                    } else {
                        IOUtil.deleteFileOrDir(tFile);
                        if (mProgressHandler != null) {
                            mProgressHandler.updateProgress(saveFile.length(), saveFile.length());
                        }
                        return saveFile;
                    }
                } else {
                    IOUtil.deleteFileOrDir(saveFile);
                }
            } else {
                IOUtil.deleteFileOrDir(saveFile);
            }
        } finally {
            IOUtil.closeQuietly(fileInputStream);
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            File file = new File(mTempSaveFilePath);
            if (file.isDirectory()) {
                IOUtil.deleteFileOrDir(file);
            }
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir.exists() || dir.mkdirs()) {
                    file.createNewFile();
                }
            }
            //临时文件长度
            long fileLength = file.length();
            FileOutputStream outputStream;
            //已填充数据
            long total = 0;
            // time counts bytes already in the temp file plus bytes written since, and is the
            // current value passed to progress.
            long time = 0;
            if (mIsAutoResume && fileLength > 0) {
                //支持断点续传，断点续传前判断目标文件和临时文件某位置开始的长度为CHECK_SIZE的内容是否一致
                long pos = fileLength - CHECK_SIZE;
                // With a 10000-byte temp file pos is 9488, the same offset sent as range, so the
                // 512 bytes read there should equal the first 512 bytes of the response.
                if (pos > 0) {
                    fileInputStream = new FileInputStream(file);
                    //临时文件读取最后CHECK_SIZE长度
                    byte[] fBytes = IOUtil.readBytes(fileInputStream, pos, CHECK_SIZE);
                    //远程文件读取前CHECK_SIZE长度
                    byte[] cBytes = IOUtil.readBytes(inputStream, 0, CHECK_SIZE);
                    //进行比较，如果不相同，则说明目标文件和临时文件存在差异，重新下载
                    if (!Arrays.equals(cBytes, fBytes)) {
                        IOUtil.closeQuietly(fileInputStream);
                        IOUtil.deleteFileOrDir(file);
                        close();
                        return loadResult();
                    }
                    IOUtil.closeQuietly(fileInputStream);
                } else {
                    //磁盘文件损坏，删除之，重新下载
                    IOUtil.deleteFileOrDir(file);
                    close();
                    return loadResult();
                }
                // After a match the response stream has moved past the overlap, so appending
                // continues exactly at the end of the temp file.
                total = time = fileLength;
                outputStream = new FileOutputStream(file, true);
            } else {
                outputStream = new FileOutputStream(file);
            }
            //获取总数据量
            total = total + mContentLength + (mIsAutoResume && mRange > 0 ? -CHECK_SIZE : 0);
            // The expected total is the temp length plus the response length minus the overlap
            // sent again: a 10000-byte temp and a 10512-byte response from offset 9488 give 20000,
            // with progress starting at 10000.
            bis = new BufferedInputStream(inputStream);
            bos = new BufferedOutputStream(outputStream);
            if (mProgressHandler != null) {
                mProgressHandler.updateProgress(time, total);
            }
            int pNum = 0;
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                //检查文件目录是否被删除，若删除则进行重置
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                    // The parent is recreated, but this attempt still fails with an IOException.
                    throw new IOException("parent be deleted!");
                }
                //增加已填充数据
                pNum += len;
                //进行文件写入
                bos.write(buffer, 0, len);
                time += len;
                if (mProgressHandler != null) {
                    mProgressHandler.updateProgress(time, total);
                }
                //停止下载，抛出异常进行处理，这里主要是为了进行下载暂停，同时关闭输入流
                if (!mIsLoading) {
                    // Flushing first keeps the bytes received so far in the temp file, where a
                    // later auto-resume run can continue from them.
                    bos.flush();
                    throw new IOException("canceled");
                }
            }
            bos.flush();
            if (mProgressHandler != null) {
                mProgressHandler.updateProgress(time, total);
            }
        } finally {
            IOUtil.closeQuietly(fileInputStream);
            IOUtil.closeQuietly(bis);
            IOUtil.closeQuietly(bos);
        }
        String md5 = mRequestParams.getMD5();
        // With an MD5 given, the finished temp file must match it; otherwise the file is deleted
        // and the download fails. Without an MD5 the file is renamed unchecked.
        if (!TextUtils.isEmpty(md5) && tFile.exists()) {
            if (md5.equalsIgnoreCase(MD5Utils.getFileMD5String(tFile))) {
                return autoRename(tFile);
            } else {
                IOUtil.deleteFileOrDir(tFile);
                throw new IllegalArgumentException("MD5 not match");
            }
        }

        return autoRename(tFile);
    }

    public InputStream getInputStream() throws IOException {
        if (mConnection != null && mInputStream == null) {
            // The stream is opened once and cached; close clears the cache so a new connection
            // supplies a new stream.
            mInputStream = (mConnection.getResponseCode() >= 400) ? null : mConnection.getInputStream();
        }
        return mInputStream;
    }

    public String getResponseMessage() throws IOException {
        return (mConnection != null) ? URLDecoder
            .decode(mConnection.getResponseMessage(), mRequestParams.getCharset()) : "";
    }

    public String getResponseHeader(String key) {
        if (mConnection == null) {
            return null;
        }
        return this.mConnection.getHeaderField(key);
    }

    //检查服务器响应头是否支持Range
    private boolean isSupportRange() {
        // Accept-Ranges is checked first; a 206 response usually carries Content-Range instead,
        // which also counts when it names bytes.
        String ranges = getResponseHeader("Accept-Ranges");
        if (ranges != null) {
            return ranges.contains("bytes");
        }
        ranges = getResponseHeader("Content-Range");
        return ranges != null && ranges.contains("bytes");
    }

    public long getContentLength() {
        long result = 0;
        if (mConnection != null) {
            try {
                // getContentLength returns -1 when the header is absent. The fallback uses
                // available(), which counts only bytes readable without blocking, so it can
                // understate the size.
                result = mConnection.getContentLength();
            } catch (Throwable ignored) {
            }
            if (result < 1) {
                try {
                    result = this.getInputStream().available();
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                result = this.getInputStream().available();
            } catch (Throwable ignored) {
            }
        }

        return result;
    }

    private File autoRename(File file) {
        File resultFile = file;
        // If the rename fails, the temp file itself is returned, so callers may get a path ending
        // in ".tmp".
        if (!mSaveFilePath.equals(mTempSaveFilePath)) {
            resultFile = new File(mSaveFilePath);
            if (!file.renameTo(resultFile)) {
                resultFile = file;
            }
        }
        return resultFile;
    }

    @Override
    public void close() throws IOException {
        // Clearing mIsLoading first makes the next check in loadResult throw. The copy loop either
        // sees the flag after its next chunk or fails reading from the closed stream.
        mIsLoading = false;
        if (mInputStream != null) {
            IOUtil.closeQuietly(mInputStream);
            mInputStream = null;
        }

        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
