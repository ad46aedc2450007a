package telemetry.client;

import features.TelemetryFeatures;
import tasks.Task;

import android.content.Context;

import com.google.android.gms.common.api.internal.r_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.common.internal.q_2;

public final class TelemetryApi extends com.google.android.gms.common.api.e_2 implements p_2 {

    /**
     * The key and factory are static, so every TelemetryApi instance shares one API and client
     * type.
     */
    private static final com.google.android.gms.common.api.a_2.g_2 clientKey = new com.google.android.gms.common.api.a_2.g_2();

    private static final com.google.android.gms.common.api.a_2.a_3 clientFactory = new TelemetryClientFactory();

    private static final com.google.android.gms.common.api.a_2 telemetryApi = new com.google.android.gms.common.api.a_2(
            "ClientTelemetry.API",
            clientFactory,
            clientKey
    );

    public static final int DEFAULT_VERSION = 0;

    public TelemetryApi(Context context,
                        q_2 telemetrySettings) {
        super(context,
                telemetryApi,
                telemetrySettings,
                com.google.android.gms.common.api.e_2.a_2.DEFAULT_SETTINGS);
    }

    /**
     * Logs telemetry data as one API call; missing service features are not resolved
     * automatically.
     */
    @Override
    public final Task f(TelemetryData telemetryData) {

        r_2.a_2 builder = r_2.a();

        // The service must offer these features for the call to proceed.
        builder.setFeatures(TelemetryFeatures.callFeatures);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryDataRequest(telemetryData));

        return k(builder.build());
    }
}
