/*
 * Copies four string extras from the launch intent into the matching fields of a
 * NetCatCertificateActivity, using the same keys as the fields' Autowired names. It runs when the
 * activity calls Router.inject, and an absent extra leaves its field null.
 */
package cn.belvivo.smart_home.module.my.netcar;

import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.service.SerializationService;
import belvivo.sdk.router.facade.template.ISyringe;

public class NetCatCertificateActivity$$Router$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouterDelegate.getInstance().getService(SerializationService.class);
        NetCatCertificateActivity t = (NetCatCertificateActivity) target;
        t.certNum  = t.getIntent().getStringExtra("NET_CER_NUM");
        t.ownTime  = t.getIntent().getStringExtra("NET_CDER_OWN_TIME");
        t.effectTime  = t.getIntent().getStringExtra("NET_CER_EFFT_TIME");
        t.certUrl  = t.getIntent().getStringExtra("NET_CER_URL");
    }
}
