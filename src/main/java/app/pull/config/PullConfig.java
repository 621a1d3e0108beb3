package app.pull.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.branonia.platform.base.ScreenManagerApplication;
import com.branonia.platform.net.HttpClientHolder;
import com.branonia.platform.util.ApkInstaller;
import com.google.gson.Gson;
import com.ralredor.apkconfig.bean.ApkconfigBean;
import com.ralredor.apkconfig.bean.ApkconfigResp;
import com.ralredor.apkconfig.ui.ApkConfigFragment;

import java.io.File;
import java.io.IOException;

import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.pull.listener.DownloadListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Watches the keys that the screens hand on. When they end with the backDoor sequence of the pull
 * config (key codes joined by commas), the config's app is downloaded with a progress panel and
 * then installed. The config comes from the URL stored under "pull_config" in "apis.prefs".
 */
public class PullConfig {
    private static PullConfig instance;

    private FragmentManager fragmentManager;
    private DownloadListener listener;
    private ApkconfigBean config;
    private boolean loading = false;
    private final StringBuilder keys = new StringBuilder();

    public static synchronized PullConfig getInstance() {
        if (instance == null) {
            instance = new PullConfig();
        }
        return instance;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        loadConfig();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void release() {
        fragmentManager = null;
        listener = null;
    }

    public void handleKey(int keyCode) {
        if (fragmentManager == null || config == null) {
            return;
        }
        keys.append(',').append(keyCode);
        if (keys.length() > 256) {
            keys.delete(0, keys.length() - 128);
        }
        String backDoor = config.getBackDoor();
        if (TextUtils.isEmpty(backDoor) || !keys.toString().endsWith("," + backDoor) || !config.valid()) {
            return;
        }
        keys.setLength(0);
        pull(config);
    }

    private void loadConfig() {
        Context context = ScreenManagerApplication.getAppContext();
        String url = context.getSharedPreferences("apis.prefs", Context.MODE_PRIVATE).getString("pull_config", "");
        if (config != null || loading || TextUtils.isEmpty(url)) {
            return;
        }
        loading = true;
        HttpClientHolder.getInstance().enqueue(new Request.Builder().url(url).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loading = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Gson gson = new Gson();
                    ApkconfigResp resp = gson.fromJson(response.body().string(), ApkconfigResp.class);
                    if (resp != null && resp.getErrCode() != null && resp.getErrCode() == 0) {
                        config = gson.fromJson(resp.getData(), ApkconfigBean.class);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    loading = false;
                }
            }
        });
    }

    private void pull(final ApkconfigBean bean) {
        final Context context = ScreenManagerApplication.getAppContext();
        final ApkConfigFragment fragment = new ApkConfigFragment();
        fragment.show(fragmentManager, ApkConfigFragment.class.getName());
        // bindConfig fetches the icon on the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                fragment.bindConfig(bean);
            }
        }).start();
        String path = new File(context.getFilesDir(), "download" + File.separator + bean.getApp() + ".apk").getAbsolutePath();
        DownloadManager.getInstance(context).download(bean.getAppLink(), bean.getApp(), null, 0, path, new DownloadCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.start();
                }
            }

            @Override
            public void onProgress(long progress, long total) {
                float percent = total > 0 ? progress * 100f / total : 0;
                fragment.updateProgress(percent);
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }

            @Override
            public void onSuccess(File downloadFile) {
                if (listener != null) {
                    listener.onComplete(downloadFile.getAbsolutePath());
                }
                ApkInstaller.installApkPath(context, downloadFile.getAbsolutePath());
            }

            @Override
            public void onFailure(Throwable ex) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
