/*
 * Gives two tabs for getting apps onto the device. One is a grid of apps loaded from a remote JSON
 * list, each downloaded and installed on click. The other is a local HTTP upload server, shown as
 * an address and a QR code. onCreate builds the views, which selects the list tab and starts the
 * port search and the server; it then requests storage permissions and fetches the list. showItems
 * later wires the grid and the tabs' focus handling on the main thread. Upload and download
 * progress are moved onto the main thread before any view changes, and onDestroy stops the server.
 */
package com.branonia.platform.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import app.layout.scale.ScreenScaler;
import app.transfer.http.server.UploadHttpServer;
import app.transfer.http.server.UploadListener;
import com.branonia.platform.R;
import com.branonia.platform.base.BaseActivity;
import com.branonia.platform.entity.ItemInfoBean;
import com.branonia.platform.net.HttpClientHolder;
import com.branonia.platform.row.ItemEventBridge;
import com.branonia.platform.row.ItemInfoPresenter;
import com.branonia.platform.row.listener.OnItemClickListener;
import com.branonia.platform.row.listener.OnItemFocusListener;
import com.branonia.platform.row.listener.OnItemSelectedListener;
import com.branonia.platform.update.ProgressListener;
import com.branonia.platform.util.ApkInstaller;
import com.branonia.platform.util.QrCodeUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WiFi传输
 */
public class WifiTransActivity extends BaseActivity implements View.OnClickListener {
    private static String LOG_TAG = "ApkDownloadTools-WifiTransActivity:";

    private VerticalGridView itemGrid;
    private ArrayObjectAdapter itemAdapter;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView addressText;//传输服务地址
    private ImageView qrImage;//二维码
    private UploadHttpServer uploadServer;//传输服务
    private Button uploadTab;
    private Button listTab;
    private View uploadPanel;

    /**
     * Posts work from network callbacks onto the main thread, where views may be changed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both URLs are passed to UploadHttpServer when it is created.
     */
    private String pushUrl = "http://cdn.example/config/app/html/h5/push_v2.html";
    private String toastUrl = "http://cdn.example/h5/toast.html";

    /**
     * The query value is the time in whole seconds when the field is initialised, so each instance
     * requests a URL that differs from one built in an earlier second.
     */
    private String appListUrl = "http://cdn.example/config/app/app_list.json?t="
            + System.currentTimeMillis() / 1000;

    /**
     * First port to try; startServer increments it until isPortFree reports a free port, and the
     * field then keeps the port chosen.
     */
    private int serverPort = 9091;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifitrans_layout);
        // initViews runs first because it binds the views that the server callback and showItems
        // use. The list fetch is asynchronous, so showItems runs later.
        initViews();
        requestPermissions();
        loadAppList();
    }

    private void loadAppList() {
        Request request = new Request.Builder()
                .url(appListUrl)
                .get()
                .build();
        // A failed request is ignored and leaves the grid empty; a response that is not successful
        // also shows nothing.
        HttpClientHolder.getInstance().enqueue(request, new Callback() {
            @Override
            public void onFailure(Call pCall, IOException pE) {
            }

            @Override
            public void onResponse(Call pCall, Response pResponse) {
                try {
                    if (pResponse.isSuccessful()) {
                        // The body is read on the callback thread, and only the resulting string
                        // goes to the main thread, where showItems touches views.
                        final String respdata = pResponse.body().string();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showItems(respdata);
                            }
                        });
                    }
                } catch (Exception e) {

                    Log.v(LOG_TAG, "FAIL=" + Log.getStackTraceString(e));
                } finally {
                    // Closing in finally releases the response whether reading succeeded or threw.
                    pResponse.close();
                }
            }
        });

    }

    private void showItems(String respdata) {
        // The TypeToken subclass keeps the generic ArrayList<ItemInfoBean> type, so Gson builds
        // ItemInfoBean items rather than maps.
        Type type = new TypeToken<ArrayList<ItemInfoBean>>() {
        }.getType();
        List<ItemInfoBean> datas = new Gson().fromJson(respdata, type);
        itemGrid.setVerticalSpacing(ScreenScaler.requireInstance().scaleHeight(30));
        itemGrid.setHorizontalSpacing(ScreenScaler.requireInstance().scaleWidth(30));
        // Three centred columns, with spacing scaled from 30 units on each axis.
        itemGrid.setNumColumns(3);
        itemGrid.setGravity(Gravity.CENTER);
        ItemInfoPresenter p = new ItemInfoPresenter(this.getBaseContext());
        itemAdapter = new ArrayObjectAdapter(p);
        itemAdapter.addAll(0, datas);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(itemAdapter);
        ItemEventBridge listener = new ItemEventBridge();
        // When the bridge reports an overstep value of 1, focus jumps to the list tab.
        listener.setOverstepListener(new OnItemFocusListener() {
            @Override
            public boolean onItemFocus(View view, Presenter.ViewHolder pViewHolder, int pOverstep) {
                if (pOverstep == 1) {
                    listTab.requestFocus();
                }
                return false;
            }
        });
        // Passes each focus change to the item's view holder so it can draw its focused state.
        listener.setFocusListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, Presenter.ViewHolder pViewHolder, Object pItem, int pPosition, boolean pFocused) {
                if (pViewHolder instanceof ItemInfoPresenter.ItemInfoViewHolder) {
                    ((ItemInfoPresenter.ItemInfoViewHolder) pViewHolder).setFocusState(pFocused);
                }
            }
        });
        listener.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pPosition, Presenter.ViewHolder pViewHolder, Object pItem) {
                if (pItem instanceof ItemInfoBean) {
                    // The holder is kept so that the later progress callback updates the same card
                    // that was clicked.
                    final Presenter.ViewHolder vh = pViewHolder;
                    ItemInfoBean info = (ItemInfoBean) pItem;

                    // Downloads the item's file, then installs it from the saved path once the
                    // download ends.
                    com.branonia.platform.util.DownloadUtils.download(WifiTransActivity.this.activity, info.getDownloadUrl(), new ProgressListener() {
                        @Override
                        public void onDownloaded(String pPath) {
                            ApkInstaller.installApkPath(WifiTransActivity.this.activity, pPath);
                        }

                        @Override
                        public void onProgress(final float pProgress) {
                            // Progress is posted to the main thread before the card's hint
                            // changes. pProgress is a float, so the hint can show a fraction such
                            // as 42.5%.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (vh instanceof ItemInfoPresenter.ItemInfoViewHolder) {
                                        ItemInfoPresenter.ItemInfoViewHolder holder = (ItemInfoPresenter.ItemInfoViewHolder) vh;
                                        holder.setHint("下载" + pProgress + "%");
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });
        bridgeAdapter.setAdapterListener(listener);
        itemGrid.setAdapter(bridgeAdapter);
        // Gaining focus clicks the tab, so D-pad movement alone switches panels. The shadow
        // background marks the focused tab and is removed when focus leaves.
        uploadTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Tracker.onFocusChange(view, hasFocus);
                uploadTab.setBackgroundResource(hasFocus ? R.drawable.bg_shadow : 0);
                if (hasFocus) {
                    uploadTab.performClick();
                }
            }
        });

        listTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Tracker.onFocusChange(view, hasFocus);
                listTab.setBackgroundResource(hasFocus ? R.drawable.bg_shadow : 0);
                if (hasFocus) {
                    listTab.performClick();

                }
            }
        });
        // Focus on the list tab fires its focus listener, which clicks the tab and shows the grid.
        listTab.requestFocus();

    }

    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Requests storage write and read permissions through RxPermissions.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe((Consumer<Boolean>) granted -> {
                    if (granted) {
                    }
                });
    }

    protected void initViews() {
        itemGrid = (VerticalGridView) findViewById(R.id.list);
        uploadPanel = findViewById(R.id.transLayout);
        progressLayout = (LinearLayout) findViewById(R.id.translayout_progress_layout);
        // The upload progress row stays hidden until the server reports progress.
        progressLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.translayout_progress_bar);
        progressText = (TextView) findViewById(R.id.translayout_progress_text);
        // A maximum of 100 lets the progress values, shown as percentages, be set directly.
        progressBar.setMax(100);
        addressText = (TextView) findViewById(R.id.translayout_ip);
        qrImage = (ImageView) findViewById(R.id.translayout_qrcode);
        listTab = (Button) findViewById(R.id.list_tab);
        uploadTab = (Button) findViewById(R.id.transLayout_tab);
        uploadTab.setOnClickListener(this);
        listTab.setOnClickListener(this);
        // This click shows the grid before any list data or focus listeners exist; showItems
        // installs the focus listeners later.
        listTab.performClick();
        // The server starts without waiting for the app list fetch.
        startServer();
    }

    // Looks for a free local port, then shows the server address and QR code and starts the upload server.
    private void startServer() {
        // The port search runs on an io thread when subscribed. Each busy port raises serverPort
        // by one, so with 9091 in use and 9092 free it emits 9092.
        Observable portObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                while (!isPortFree(serverPort)) {
                    serverPort++;
                }
                emitter.onNext(serverPort);
                emitter.onComplete();
            }
        });

        // Results arrive on the main thread because the address text and the QR image are views.
        portObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {

                        // The port is joined into the format string and the IP fills %s; if
                        // getLocalIp finds no address, the host part is empty.
                        final String url = String.format("http://%s:" + integer, getLocalIp());
                        addressText.setText(url);
                        // The QR code encodes the same URL shown as text, at a scaled width of
                        // 300.
                        Bitmap qrBitmap = QrCodeUtils.createQrCode(url, ScreenScaler.requireInstance().scaleWidth(300), 0);
                        qrImage.setImageBitmap(qrBitmap);
                        startUploadServer(integer);
                    }
                });
    }

    /**
     * 启动上传服务
     */
    public void startUploadServer(int port) {
        // The server receives the chosen port, the two page URLs and the activity.
        uploadServer = new UploadHttpServer(port, pushUrl, toastUrl, activity);
        uploadServer.setListener(new UploadListener() {
            @Override
            public void onProgress(
                    int pProgress) {
                final int progress = pProgress;
                // View updates for upload progress go through runOnUiThread, so they run on the
                // main thread whatever thread reports them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.VISIBLE);
                        progressText.setText("文件已上传" + progress + "%");
                        progressBar.setProgress(progress);
                        // At 100 the row hides again, so it shows only while an upload is under
                        // way.
                        if(progress==100){
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void onUploadingFile(File pToFile, boolean pIsStart) {
                Log.v(LOG_TAG, "onUploadingFile====!");
            }

            @Override
            public void onDownloadingFile(File pToFile, boolean pIsStart) {
                Log.v(LOG_TAG, "uploadHttpServer.onDownloadingFile====");
            }
        });
        try {
            uploadServer.start();
        } catch (Exception e) {
            Log.v(LOG_TAG, "uploadHttpServer.openStart====" + Log.getStackTraceString(e));
            // No address or QR code is offered for a server that is not running.
            addressText.setText("");
            qrImage.setImageBitmap(null);
        }

    }

    // A port counts as free when nothing accepts a local connection on it.
    public static boolean isPortFree(int port) {
        // try-with-resources closes the probe socket at once. A connection means a listener
        // exists; a refusal or any other Throwable returns true.
        try (Socket s = new Socket("127.0.0.1", port)) {
            return false;
        } catch (Throwable e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != uploadServer) {
                // Any error while stopping is swallowed, so destruction completes.
                uploadServer.stop();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the first IPv4 address, across all interfaces in enumeration order, that is neither
     * loopback nor link-local. Returns an empty string when none is found or the enumeration
     * throws.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses(); inetAddressEnumeration.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
        return "";
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiTransActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        // Switches panels: the list tab shows the grid and hides the upload panel, the upload tab
        // does the reverse, and the shadow background moves to the active tab.
        switch (view.getId()) {
            case R.id.list_tab:
                itemGrid.setVisibility(View.VISIBLE);
                uploadPanel.setVisibility(View.GONE);
                listTab.setBackgroundResource(R.drawable.bg_shadow);
                uploadTab.setBackgroundResource(0);
                break;
            case R.id.transLayout_tab:
                itemGrid.setVisibility(View.GONE);
                uploadPanel.setVisibility(View.VISIBLE);
                uploadTab.setBackgroundResource(R.drawable.bg_shadow);
                listTab.setBackgroundResource(0);
                break;
        }
    }
}
