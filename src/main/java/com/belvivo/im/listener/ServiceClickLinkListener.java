/*
 * Callback receiving a ServiceClickLinkInfo through onServiceLinkClick.
 */
package com.belvivo.im.listener;

import com.belvivo.im.bean.ServiceClickLinkInfo;

public interface ServiceClickLinkListener {

    public void onServiceLinkClick(ServiceClickLinkInfo serviceClickLinkInfo);
}
