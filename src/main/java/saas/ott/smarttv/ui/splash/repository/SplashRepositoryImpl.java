/*
 * Serves the splash screen's data. User info comes from the default base URL, and the version
 * check goes through LoginEndpoint with a token-bearing client. An APK download is streamed to a
 * file on OkHttp's background thread, and its progress, errors and completion are reported through
 * the listener. The first two methods only wrap Retrofit calls in ApiSingle, so no request runs
 * until the caller subscribes or executes it.
 */
package saas.ott.smarttv.ui.splash.repository;

import app.splash.contract.ApkDownloadListener;
import app.splash.contract.AppDataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.login.data.LoginEndpoint;
import saas.ott.smarttv.ui.splash.data.SplashEndPoint;
import saas.ott.smarttv.ui.splash.view.SplashActivity;

public class SplashRepositoryImpl implements AppDataSource {
    @Override
    public ApiSingle getUserInfo(String requesterCode) {
        return ApiSingle.fromCall(
                ApiClient.buildRetrofitForUrl(ApiClient.getDefaultBaseUrl())
                        .create(SplashEndPoint.class)
                        .getRequesterUserInfo(requesterCode));
    }

    @Override
    public ApiSingle getVersionCheckRes(String accessToken, Object versionCheckReq) {
        return ApiSingle.fromCall(ApiClient.createServiceWithToken(
                LoginEndpoint.class,
                accessToken,
                BaseUrlType.BONGO_SOLUTION
        ).getVersionCheckRes(versionCheckReq));
    }

    @Override
    public void startDownloadApk(String downloadLink, ApkDownloadListener apkDownloadListener) {
        // The start callback fires synchronously before any network work, so the listener learns
        // of the download even if the request fails at once.
        apkDownloadListener.onStartDownloadApk();
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()
                .url(downloadLink)
                .build();
        // enqueue returns immediately, and every later listener callback runs on OkHttp's worker
        // thread rather than the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                apkDownloadListener.onErrorDownloadApk(e.getLocalizedMessage());
            }
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    apkDownloadListener.onErrorDownloadApk("HTTP " + response.code());
                    // This early return is outside the try-with-resources, so the response must be
                    // closed here by hand to release the connection.
                    response.close();
                    return;
                }
                // The resources close in reverse order (file stream, body stream, then response),
                // so the connection is released even when a read or write throws.
                try (Response res = response;
                     InputStream input = res.body().byteStream();
                     OutputStream output = new FileOutputStream(SplashActivity.apkDirectory + SplashActivity.apkFileName)) {
                    byte[] buffer = new byte[1024];
                    // contentLength is -1 when the server sends no length, and the check below
                    // then skips every progress update.
                    long fileSize = response.body().contentLength();
                    long totalDownloaded = 0;
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        totalDownloaded += read;
                        if (fileSize > 0) {
                            // The multiplication happens in long before the division. For example,
                            // 512 bytes of 2048 gives 51200 / 2048 = 25 percent.
                            apkDownloadListener.onUpdateDownloadProgress((int) (totalDownloaded * 100 / fileSize));
                        }
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    apkDownloadListener.onCompleteDownloadApk();
                } catch (IOException e){
                    // Read and write failures end here, and completion is not reported, so the
                    // listener gets exactly one of complete or error.
                    apkDownloadListener.onErrorDownloadApk(e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
