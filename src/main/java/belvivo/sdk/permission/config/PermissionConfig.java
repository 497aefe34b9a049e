/*
 * Holds process-wide permission settings in a lazily created single instance: two explanation
 * dialog factories and a map of explanation info keyed by string. Creating the instance also
 * initializes ExplainStore with the given context. Setters return the same instance so
 * configuration can be chained.
 */
package belvivo.sdk.permission.config;

import android.content.Context;

import belvivo.sdk.permission.model.ExplainInfo;

import java.util.HashMap;

public class PermissionConfig {

    private static PermissionConfig instance;

    private ExplainDialogFactory neverAskCallback;

    private ExplainDialogFactory deniedCallback;

    private HashMap<String, ExplainInfo> explainInfos;

    private PermissionConfig() {

    }

    /**
     * Only the first call creates the instance and runs init; the Context passed on later calls is
     * not used.
     */
    public static PermissionConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionConfig();
            init(context);

        }
        return instance;
    }

    private static void init(Context context) {

        ExplainStore.init(context);
    }

    public ExplainDialogFactory getDeniedCallback() {
        return deniedCallback;
    }

    public HashMap<String, ExplainInfo> getExplainInfos() {
        return explainInfos;
    }

    public ExplainDialogFactory getNeverAskCallback() {
        return neverAskCallback;
    }

    /**
     * Stores the map reference itself, so getExplainInfos returns the very object passed here.
     */
    public PermissionConfig setExplainInfos(HashMap<String, ExplainInfo> explainInfos) {
        this.explainInfos = explainInfos;
        return this;
    }

    public PermissionConfig setDeniedCallback(ExplainDialogFactory deniedCallback) {
        this.deniedCallback = deniedCallback;
        return this;
    }

    public PermissionConfig setNeverAskCallback(ExplainDialogFactory neverAskCallback) {
        this.neverAskCallback = neverAskCallback;
        return this;
    }

}
