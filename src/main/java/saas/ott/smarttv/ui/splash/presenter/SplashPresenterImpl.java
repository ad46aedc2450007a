/*
 * Runs the splash screen's network steps: user origin detection, anonymous token login, the app
 * version check and starting the APK download. Each request goes through AppDataSource or an
 * OtpRepository, and an ApiSingle.Subscriber maps the success and error results to SplashView
 * callbacks. Apart from its collaborators the presenter keeps no state, so the calls are
 * independent and the view decides their order.
 */
package saas.ott.smarttv.ui.splash.presenter;

import login.LoginType;
import login.OtpRepository;
import login.remote.OtpTokenRemote;

import android.util.Log;

import appprefs.PreferencesHelper;

import app.splash.contract.ApkDownloadListener;
import app.splash.contract.AppDataSource;
import app.splash.contract.SplashInteractor;
import app.splash.contract.SplashView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.data.network.userDetection.Embedded;
import saas.ott.smarttv.data.network.userDetection.UserDetectionResponse;
import saas.ott.smarttv.ui.login.model.AnonymousRqBody;
import saas.ott.smarttv.ui.login.model.TokenResponse;
import saas.ott.smarttv.ui.splash.model.VersionCheckModel;
import saas.ott.smarttv.ui.splash.model.VersionCheckResponseModel;
import saas.ott.smarttv.utils.AppConstants;

public class SplashPresenterImpl implements SplashInteractor {

  private final AppDataSource apiRepository;
  private final ApkDownloadListener apkDownloader;
  /**
   * Created in the constructor rather than passed in, so every presenter uses an OtpTokenRemote.
   */
  private final OtpRepository tokenRepository;
  private final SplashView view;

  public SplashPresenterImpl(SplashView listener, AppDataSource apiRepository, ApkDownloadListener downloadListener) {
    this.view = listener;
    this.apiRepository = apiRepository;
    this.apkDownloader = downloadListener;
    this.tokenRepository = new OtpTokenRemote();
  }


  @Override
  public void detectUserOrigin() {
    apiRepository.getUserInfo("YOUR_PLATFORM_ID").subscribe(new ApiSingle.Subscriber<UserDetectionResponse>() {
      @Override
      public void onSuccess(UserDetectionResponse userDetectionResponse) {
        Log.d(SplashPresenterImpl.class.getSimpleName(), "onSuccess() called with: data = [" + userDetectionResponse + "]");

        // A null response or a null embedded block produces no view callback at all, so the view
        // gets neither a success nor a failure.
        if (userDetectionResponse != null) {
          Embedded embedded = userDetectionResponse.getEmbedded();
          if (embedded != null) {
            int statusCode = embedded.getStatusCode();
            // 451: service unavailable in the requester's country
            if (statusCode == 451) {
              // The ip and country code are passed unchecked and may be null; the ip, msisdn and
              // country callbacks below are skipped.
              view.onRestrictedCountry(embedded.getRequestIp(), embedded.getCountryCode());
            } else {
              final String countryCode = embedded.getCountryCode();

              // A null ip or msisdn is turned into an empty string, so those callbacks always get
              // a non-null value. The country code is passed on as it is and may be null.
              if (embedded.getRequestIp() != null) {
                view.onDetectIp(embedded.getRequestIp());
              } else {
                view.onDetectIp("");
              }
              if (embedded.getMsisdn() != null) {
                view.onDetectMsisdn(embedded.getMsisdn());
              } else {
                view.onDetectMsisdn("");
              }

              // The view is asked to save the country code before it is told of it.
              view.saveCountryCode(countryCode);
              view.onGetCountryCode(countryCode);

            }
          }
        }
      }

      @Override
      public void onError(BaseErrorRes baseErrorRes) {
        Log.d(SplashPresenterImpl.class.getSimpleName(), "onError() called with: baseErrorRes = [" + baseErrorRes + "]");
        // Any error clears the saved country code to an empty string before the failure is
        // reported.
        view.saveCountryCode("");
        // Only 403, 404 and 500 get their own messages, and 403 and 404 send the status code
        // itself as the text. A 502, for example, falls to default and reports the generic text.
        switch (baseErrorRes.getStatusCode()) {
          case 403:
            view.onFailedUserDetection("403");

            break;

          case 500:
            view.onFailedUserDetection(AppConstants.ErrorMessages.INTERNAL_SERVER_ERROR);

            break;

          case 404:
            view.onFailedUserDetection("404");

            break;
          default:
            view.onFailedUserDetection("UnKnown Error in default case");
            break;
        }

      }
    });
  }


  @Override
  public void requestAnonymousLogin(PreferencesHelper preferencesHelper) {
    // The request body is built from stored preferences, and the stored access token is sent with
    // it.
    AnonymousRqBody rqBody = AnonymousRqBody.createAnonymous(preferencesHelper);
    tokenRepository.generateToken(rqBody, preferencesHelper.getUserAccessToken()).subscribe(new ApiSingle.Subscriber<TokenResponse>() {
      @Override
      public void onSuccess(TokenResponse tokenResponse) {
        view.onAnonymousLoginToken(tokenResponse.token, LoginType.TYPE_ANONYMOUS);
      }

      @Override
      public void onError(BaseErrorRes baseErrorRes) {
        // A 401 goes to the general onError with the server message; any other status passes the
        // whole error object to onFailed.
        if (baseErrorRes.getStatusCode() == 401) {
          view.onError(baseErrorRes.getMessage());
        } else {

          view.onFailed(baseErrorRes);
        }
      }
    });
  }

  @Override
  public void checkVersion(VersionCheckModel versionModel, String sessionTokenAccess) {
    // The response arrives as a raw JsonObject and is parsed below instead of by the network
    // layer.
    apiRepository.getVersionCheckRes(sessionTokenAccess, versionModel).subscribe(new ApiSingle.Subscriber<JsonObject>() {
      @Override
      public void onSuccess(JsonObject jsonObject) {
        try {
          Gson gson = new GsonBuilder().create();
          VersionCheckResponseModel versionCheckResponseModel = gson.fromJson(jsonObject, VersionCheckResponseModel.class);
          if (versionCheckResponseModel != null) {

            // onNormalUpdate runs first on every parsed response. Then either the force update
            // takes over or the full model goes to onVersionCheckSuccess. For example,
            // force_update true with apk_url "x" calls onNormalUpdate and then onForceUpdate("x"),
            // and onVersionCheckSuccess is not called.
            view.onNormalUpdate(versionCheckResponseModel.getNormalUpdate());
            if (versionCheckResponseModel.getForceUpdate()) {
              if (versionCheckResponseModel.getApkUrl() != null) {
                view.onForceUpdate(versionCheckResponseModel.getApkUrl());
              } else {
                view.onForceUpdate(null);
              }
            } else {
              view.onVersionCheckSuccess(versionCheckResponseModel);
            }

          } else {
            // Gson returns null when the body is null or JSON null, and the view then gets an
            // empty error message.
            view.onVersionCheckError("");
          }

        } catch (JsonSyntaxException ex) {
          // Reached when a value has the wrong type, such as a string where a boolean is expected;
          // the parser's message is forwarded to the view.
          ex.printStackTrace();
          view.onVersionCheckError(ex.getMessage());

        }
      }

      @Override
      public void onError(BaseErrorRes baseErrorRes) {
        // The same 401 split as the anonymous login: a 401 goes to onError, and any other status
        // goes to onVersionCheckError with the server message.
        if (baseErrorRes.getStatusCode() == 401) {
          view.onError(baseErrorRes.getMessage());
        } else {

          view.onVersionCheckError(baseErrorRes.getMessage());
        }
      }
    });
  }

  @Override
  public void startDownloadApk(String apkUrl) {
    // Does nothing if the view, the URL or the downloader is null. Otherwise the downloader is
    // handed to the repository, so download progress goes to it and not to this presenter.
    if (view != null && apkUrl != null && apkDownloader != null) {
      apiRepository.startDownloadApk(apkUrl, apkDownloader);
    }
  }


}
