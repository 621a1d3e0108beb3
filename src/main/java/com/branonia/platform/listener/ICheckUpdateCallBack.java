/*
 * Callback for an update check: show the fetched AppUpdateInfo, or continue with a tag.
 */
package com.branonia.platform.listener;

import com.branonia.platform.entity.AppUpdateInfo;

public interface ICheckUpdateCallBack {

    void onShowUpdate(AppUpdateInfo updateInfo);

    void onNext(String tag);

}
