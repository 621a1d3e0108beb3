package app.transfer.http.server;

import android.content.Context;

import com.branonia.platform.util.ApkInstaller;
import com.branonia.platform.util.IoUtils;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import fi.iki.elonen.NanoFileUpload;
import fi.iki.elonen.NanoHTTPD;

/**
 * The page a phone on the same network opens to send files to the TV: GET gives the upload page
 * (fetched from pushUrl, or a plain form when that fails), a multipart POST saves each file under
 * the app's files/download folder, installs an APK, and answers with the page from toastUrl.
 */
public class UploadHttpServer extends NanoHTTPD {
    private static final String FORM = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\"/>"
            + "<input type=\"submit\" value=\"上传\"/></form></body></html>";

    private final String pushUrl;
    private final String toastUrl;
    private final Context context;
    private UploadListener listener;

    public UploadHttpServer(int port, String pushUrl, String toastUrl, Context context) {
        super(port);
        this.pushUrl = pushUrl;
        this.toastUrl = toastUrl;
        this.context = context.getApplicationContext();
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() == Method.GET) {
            return html(fetch(pushUrl, FORM));
        }
        if (session.getMethod() != Method.POST || !NanoFileUpload.isMultipartContent(session)) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "multipart/form-data expected");
        }
        try {
            NanoFileUpload upload = new NanoFileUpload(new DiskFileItemFactory());
            upload.setProgressListener((bytesRead, contentLength, item) -> {
                if (listener != null && contentLength > 0) {
                    listener.onProgress((int) (bytesRead * 100 / contentLength));
                }
            });
            FileItemIterator items = upload.getItemIterator(session);
            while (items.hasNext()) {
                FileItemStream item = items.next();
                if (!item.isFormField() && item.getName() != null && !item.getName().isEmpty()) {
                    save(item);
                }
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
        return html(fetch(toastUrl, "上传成功"));
    }

    private void save(FileItemStream item) throws IOException {
        File file = new File(new File(context.getFilesDir(), "download"), new File(item.getName()).getName());
        file.getParentFile().mkdirs();
        if (listener != null) {
            listener.onUploadingFile(file, true);
        }
        try (InputStream in = item.openStream(); OutputStream out = new FileOutputStream(file)) {
            IoUtils.copyStream(in, out);
        }
        if (listener != null) {
            listener.onProgress(100);
            listener.onUploadingFile(file, false);
        }
        if (file.getName().toLowerCase().endsWith(".apk")) {
            ApkInstaller.installApkPath(context, file.getAbsolutePath());
        }
    }

    /** The page at url, or fallback when it can't be had. */
    private static String fetch(String url, String fallback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream page = new ByteArrayOutputStream();
                    IoUtils.copyStream(in, page);
                    return page.toString("UTF-8");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fallback;
    }

    private static Response html(String page) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page);
    }
}
