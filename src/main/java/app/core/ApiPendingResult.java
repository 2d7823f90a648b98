package app.core;

import android.os.RemoteException;

import app.parcel.creators.ApiDescriptor;
import app.parcel.creators.ApiInfo;
import app.parcel.creators.RemoteBroker;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import common.Checks;

/**
 * A {@link BasePendingResult} bound to an API that also implements {@link ApiCallbacks}.
 */
public abstract class ApiPendingResult extends BasePendingResult implements ApiCallbacks {

    /**
     * The API info taken from the API.
     */
    public final ApiInfo apiInfo;

    /**
     * The API this result belongs to.
     */
    public final ApiDescriptor api;

    /**
     * Creates a new BasePendingResult associated with the given API
     *
     * @param api The API this result belongs to.
     * @param client references to the client.
     */
    public ApiPendingResult(ApiDescriptor api, GoogleApiClient client) {
        super(client);
        // The client is checked only after it has already been passed to the superclass
        // constructor.
        Checks.checkNotNull(client, "GoogleApiClient must not be null");
        Checks.checkNotNull(api, "Api must not be null");
        this.apiInfo = api.info;
        this.api = api;
    }

    public abstract void doExecute(RemoteBroker remoteBroker) throws RemoteException;

    /**
     * Equivalent to {@code setResult(createFailedResult(status));}.
     */
    public final void setFailedResult(Status status) {
        // Rejects a status whose code d is 0 or below, so a failure always carries a positive
        // code.
        Checks.checkArgument("Failed result must not be success", !(status.d <= 0));
        U(Q(status));
    }

    @Override
    public void cancel() {
        // Cancelling completes the result with the fixed status Status.t instead of leaving it
        // pending.
        U(Status.t);
    }

}
