package com.belvivo.cccx_sharesdk;

/**
 * Outcome of a share on one platform. Failure codes: 2 body type unsupported, 3 not supported by
 * the platform, 199 the platform refused the request, else the platform's own code.
 */
public interface ShareListener {

    void onSuccess(FlavourName flavour);

    void onCancel(FlavourName flavour);

    void onFailed(FlavourName flavour, int code, String msg);
}
