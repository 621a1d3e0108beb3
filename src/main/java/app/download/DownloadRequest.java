/*
 * Settings for one download: a fixed source URL plus a save path, a 15000 ms timeout used for both
 * connecting and reading, a charset for decoding status messages, an expected length, a resume
 * flag that defaults to true and an optional MD5 checksum.
 */
package app.download;

class DownloadRequest {
    private final String url;
    private String saveFilePath;
    private int timeout = 15000;
    private String charset = "UTF-8";
    /**
     * -1 marks the length as unknown; DownloadTask uses it only when it is positive and otherwise
     * falls back to the response's length.
     */
    private long fileLength = -1;
    private boolean autoResume = true;
    private String md5;

    public DownloadRequest(String uri) {
        url = uri;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    public String getCharset() {
        return charset;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String path) {
        saveFilePath = path;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean resume) {
        autoResume = resume;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String MD5) {
        md5 = MD5;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long length) {
        fileLength = length;
    }
}
