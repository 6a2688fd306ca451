/*
 * Reads OAID, VAID and AAID through the MSA SDK and publishes them through
 * MobileAnalytics.Companion.setAnalyticsMiitMdid, while keeping the SDK certificate current. init
 * must run first. It sets localCertificate from the bundled or stored copy, creates waitHelper,
 * and either refreshes the remote certificate through OaidConfigRequester or completes waitHelper
 * at once. It then loads the native libraries and calls initSdk. When InitSdk reports status
 * 1008616, initSdk retries with the local certificate, and if that is rejected it waits on
 * waitHelper for the remote certificate before one last attempt.
 */
package cn.m4399.analy.game;

import android.content.Context;

import cn.m4399.analy.api.AnalyticsMiitMdid;
import cn.m4399.analy.api.MobileAnalytics;
import cn.m4399.analy.extend.AnalyticsExtendCallback;
import cn.m4399.analy.extend.AnalyticsExtendKV;
import cn.m4399.analy.extend.AnalyticsExtendWaitHelper;
import cn.m4399.analy.game.api.GameAnalyticsOaid;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OaidManager {
    /**
     * Shared by all instances, so the two native libraries are loaded at most once per process.
     */
    public static final AtomicBoolean libsLoaded = new AtomicBoolean(false);

    public final GameAnalyticsExtend extend;
    public final OaidConfigRequester configRequester;
    public final OaidCertificateStore certificateStore;
    /**
     * Stays null until onRemoteCertificate accepts a fetched certificate during this process;
     * retryInitWithCert fails while it is null.
     */
    public OaidCertificate remoteCertificate;

    /**
     * Completed once the remote fetch has finished or was skipped; certificate retries wait on it.
     */
    public AnalyticsExtendWaitHelper waitHelper;

    /**
     * Set in init; fetchCertificateConfig and initSdk throw the lateinit exception if it is still
     * null.
     */
    public OaidCertificate localCertificate;

    public OaidManager(GameAnalyticsExtend gameAnalyticsExtend) {
        NullChecks.throwParamNull(gameAnalyticsExtend, "gameAnalyticsExtend");

        extend = gameAnalyticsExtend;
        configRequester = new OaidConfigRequester(gameAnalyticsExtend);
        certificateStore = new OaidCertificateStore(gameAnalyticsExtend);
    }

    /**
     * Turns the HTTP outcome into an OaidCertificateResult. A transport error, a null response, a
     * code other than 1, a null body or a null valid flag ends in a caught exception, so the
     * callback gets that error and a null result. Example: code 0 with message "bad" yields
     * Exception "0 bad", and a null code gives "null bad".
     */
    public static final void handleConfigResponse(AnalyticsExtendCallback callback, Exception exception, OaidConfigResponse response) {
        NullChecks.throwParamNull(callback, "$callback");

        Exception error = null;
        OaidCertificateResult result = null;
        try {
            if (exception != null) {
                throw exception;
            }

            NullChecks.throwIfNull(response);
            Long code = response.getCode();
            if (code == null || code != 1L) {
                throw new Exception(code + " " + response.getMessage());
            }

            OaidConfigBody body = response.getBody();
            NullChecks.throwIfNull(body);

            Boolean isValid = body.isValid();
            NullChecks.throwIfNull(isValid);

            Long version = body.getVersion();
            String remoteCertificate = body.getCertificate();

            // A certificate is built only when both version and text are present; otherwise the
            // result carries the valid flag with a null certificate.
            OaidCertificate remoteCertificateData = null;
            if (version != null && remoteCertificate != null) {
                remoteCertificateData = new OaidCertificate(remoteCertificate, version);
            }
            result = new OaidCertificateResult(isValid, remoteCertificateData);
        } catch (Exception e) {
            error = e;
        }
        callback.onCallback(error, result);
    }

    public final void fetchCertificateConfig(AnalyticsExtendCallback callback) {
        // Sends the media id, the package name and the local certificate version, which is -1
        // while only the bundled certificate from the config is known.
        OaidConfigRequest request = new OaidConfigRequest(extend.getJson());
        request.mediaId = extend.getMediaId();
        request.packageName = extend.getPackageName();
        OaidCertificate localCertificate = this.localCertificate;
        if (localCertificate == null) {
            NullChecks.throwUninitialized("mLocalOaidCertificate");
            throw null;
        }
        request.version = localCertificate.version;
        configRequester.requestOaConfig(request,
                (AnalyticsExtendCallback<OaidConfigResponse>) (e, body) -> handleConfigResponse(callback, e, body));
    }

    public final void init(GameAnalyticsOaid gameAnalyticsOaid) {
        // The bundled certificate gets version -1; a stored certificate replaces it only when both
        // its text and its version are stored.
        OaidCertificate localCertificate = new OaidCertificate(gameAnalyticsOaid.getCertificate(), -1L);

        AnalyticsExtendKV kv = certificateStore.extend.getKv();
        Long certificateVersion = kv.getLong("oaid.certificate.version");
        String certificate = kv.getString("oaid.certificate");
        if (certificateVersion != null && certificate != null) {
            localCertificate = new OaidCertificate(certificate, certificateVersion);
        }
        this.localCertificate = localCertificate;

        waitHelper = extend.getWaitHelperFactory().newInstance();

        Long updateTime = certificateStore.extend.getKv().getLong("oaid.certificate.update_time");
        // A missing update time counts as 0, so a first run always fetches.
        updateTime = (updateTime != null) ? updateTime : 0L;
        // The remote certificate is fetched at most once a day
        if (System.currentTimeMillis() - updateTime >= 86400000L) {
            fetchCertificateConfig(
                    (AnalyticsExtendCallback<OaidCertificateResult>) (error, result) -> onRemoteCertificate(this, error, result));
        } else {
            // No fetch is started on this branch, so completing here lets a certificate retry in
            // initSdk proceed at once.
            if (waitHelper != null) {
                waitHelper.complete();
            } else {
                NullChecks.throwUninitialized("mMaybeFetchRemoteOaidCertificateWaitHelper");
                throw null;
            }
        }

        // The native libraries are loaded before initSdk; compareAndSet lets only the first caller
        // in the process load them.
        if (libsLoaded.compareAndSet(false, true)) {
            System.loadLibrary("msaoaidsec");
            System.loadLibrary("msaoaidauth");
        }
        // The first attempt may request the OAID permission and may retry once with a certificate.
        initSdk(true, true, (AnalyticsExtendCallback<MiitIdsResult>) (error, result) -> onMiitIds(this, error, result));
    }

    /**
     * Stores an accepted remote certificate with its version and fetch time, and keeps it for
     * retryInitWithCert. On an error or a rejection nothing is written, so the next init fetches
     * again. waitHelper is completed in every case, which releases a waiting certificate retry.
     */
    public static final void onRemoteCertificate(OaidManager this$0, Exception error, OaidCertificateResult result) {
        NullChecks.throwParamNull(this$0, "this$0");

        if (error != null && this$0.extend.getDebuggable()) {
            this$0.extend.getLog().printStackTrace(error);
        }

        OaidCertificate remoteCertificate = null;
        if (result != null && result.success) {
            remoteCertificate = result.certificate;
        }

        if (remoteCertificate != null) {
            this$0.certificateStore.extend.getKv().edit()
                    .putLong("oaid.certificate.version", remoteCertificate.version)
                    .putString("oaid.certificate", remoteCertificate.certificate)
                    .putLong("oaid.certificate.update_time", System.currentTimeMillis());
            this$0.remoteCertificate = remoteCertificate;
        }
        AnalyticsExtendWaitHelper waitHelper = this$0.waitHelper;
        if (waitHelper != null) {
            waitHelper.complete();
        } else {
            NullChecks.throwUninitialized("mMaybeFetchRemoteOaidCertificateWaitHelper");
            throw null;
        }
    }

    /**
     * Publishes the outcome: a result gives support true with its three ids, while any failure
     * gives support false and empty strings, so a mdid is set either way.
     */
    public static final void onMiitIds(OaidManager this$0, Exception error, MiitIdsResult result) {
        NullChecks.throwParamNull(this$0, "this$0");

        if (error != null && this$0.extend.getDebuggable()) {
            this$0.extend.getLog().printStackTrace(error);
        }

        AnalyticsMiitMdid mdid;
        if (result != null) {
            mdid = new AnalyticsMiitMdid(true, result.oaid, result.vaid, result.aaid);
        } else {
            mdid = new AnalyticsMiitMdid(false, "", "", "");
        }
        MobileAnalytics.Companion.setAnalyticsMiitMdid(mdid);
    }

    /**
     * Returns whether the SDK accepted the certificate; a rejection is reported with the
     * certificate text in the message.
     */
    public final boolean initCert(Context context, String certificate) {
        boolean result = MdidSdkHelper.InitCert(context, certificate);
        if (!result) {
            extend.getReportError().reportError(new Exception("oaid cert error: " + certificate));
        }

        return result;
    }

    /**
     * Calls InitSdk and acts on its status; the ids themselves arrive later in onIdSupplier.
     * shouldRetryByCertIfFailed permits one certificate retry, and both retry paths pass false, so
     * a second 1008616 ends in "cert error".
     */
    public final void initSdk(boolean requestPermissionIfNeed, boolean shouldRetryByCertIfFailed, AnalyticsExtendCallback callback) {
        final Context context = extend.getApplicationContext();

        int initStatus = MdidSdkHelper.InitSdk(
                context,
                extend.getDebuggable(),
                supp -> onIdSupplier(requestPermissionIfNeed, context, callback, this, shouldRetryByCertIfFailed, supp)
        );

        // Status codes returned by the MSA SDK initialisation
        switch (initStatus) {
            // These two statuses produce no callback in this method.
            case 1008610:
            case 1008614:
                break;
            case 1008616:
                if (!shouldRetryByCertIfFailed) {
                    callback.onCallback(new Exception("cert error"), null);
                    break;
                }

                OaidCertificate localCertificate = this.localCertificate;
                if (localCertificate == null) {
                    NullChecks.throwUninitialized("mLocalOaidCertificate");
                    throw null;
                }
                // Tries the local certificate first; if it is accepted, the retry is posted to the
                // work handler instead of running inside this call.
                boolean compareAndSet = initCert(context, localCertificate.certificate);
                if (compareAndSet) {
                    extend.getWorkHandler().post(
                            () -> retryInit(this, requestPermissionIfNeed, callback)
                    );
                } else {
                    AnalyticsExtendWaitHelper waitHelper = this.waitHelper;
                    if (waitHelper == null) {
                        NullChecks.throwUninitialized("mMaybeFetchRemoteOaidCertificateWaitHelper");
                        throw null;
                    }
                    // If it is rejected, the retry waits until the remote fetch finishes and then
                    // uses the remote certificate.
                    waitHelper.wait(
                            () -> retryInitWithCert(
                                    this,
                                    context,
                                    requestPermissionIfNeed,
                                    callback
                            )
                    );
                }
                break;
            default:
                // Any other status becomes the error message; for example, status 7 gives
                // Exception "7".
                callback.onCallback(new Exception(String.valueOf(initStatus)), null);
                break;
        }
    }

    /**
     * Runs on the work handler after the local certificate was accepted; retries are disabled for
     * this attempt.
     */
    public static final void retryInit(OaidManager this$0, boolean requestPermissionIfNeed, AnalyticsExtendCallback callback) {
        NullChecks.throwParamNull(this$0, "this$0");
        NullChecks.throwParamNull(callback, "$callback");

        this$0.initSdk(requestPermissionIfNeed, false, callback);
    }

    public static final void retryInitWithCert(OaidManager this$0, Context context, boolean requestPermissionIfNeed, AnalyticsExtendCallback callback) {
        NullChecks.throwParamNull(this$0, "this$0");
        NullChecks.throwParamNull(context, "$context");
        NullChecks.throwParamNull(callback, "$callback");
        OaidCertificate remoteCertificate = this$0.remoteCertificate;

        // A missing remote certificate, because the fetch was skipped or failed, or a rejected one
        // sends "cert error" to the callback.
        if (remoteCertificate != null && this$0.initCert(context, remoteCertificate.certificate)) {
            this$0.initSdk(requestPermissionIfNeed, false, callback);
        } else {
            callback.onCallback(new Exception("cert error"), null);
        }
    }

    /**
     * Maps the supplier state to the callback. An unsupported supplier gives "not supported". A
     * limited one either requests the OAID permission, handled by OaidPermissionListener with the
     * same flags and callback, or gives "limited". Otherwise the three ids are returned, with
     * nulls replaced by empty strings.
     */
    public static final void onIdSupplier(boolean requestPermissionIfNeed, Context context, AnalyticsExtendCallback callback, OaidManager this$0, boolean shouldRetryByCertIfFailed, IdSupplier idSupplier) {
        NullChecks.throwParamNull(context, "$context");
        NullChecks.throwParamNull(callback, "$callback");
        NullChecks.throwParamNull(this$0, "this$0");

        if (idSupplier.isSupported()) {
            if (idSupplier.isLimited()) {
                if (requestPermissionIfNeed && idSupplier.isSupportRequestOAIDPermission()) {
                    MdidSdkHelper.requestOAIDPermission(
                            context,
                            new OaidPermissionListener(
                                    this$0,
                                    shouldRetryByCertIfFailed,
                                    callback
                            )
                    );
                } else {
                    callback.onCallback(new Exception("limited"), null);
                }
            } else {
                String oaid = idSupplier.getOAID();
                oaid = oaid != null ? oaid : "";

                String vaid = idSupplier.getVAID();
                vaid = vaid != null ? vaid : "";

                String aaid = idSupplier.getAAID();
                aaid = aaid != null ? aaid : "";

                callback.onCallback(null, new MiitIdsResult(oaid, vaid, aaid));
            }
        } else {
            callback.onCallback(new Exception("not supported"), null);
        }
    }
}
