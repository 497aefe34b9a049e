package cn.belvivo.smart_common.contract;

import android.app.Activity;

/**
 * The trip page that hosts the trip panels and views.
 */
public interface TravelPageHost {

    Activity getActivity();
}
