/*
 * Creates one contact-service client against the cap host per instance and exposes three lookups,
 * keyed by POI id, order number or driver number, each returning an RxJava Observable of the
 * server's contact info. Every call reads the stored driver's city code and sends it with a fixed
 * 2 and the caller's order type.
 */
package cn.belvivo.smart_common.module.uncontact.activity;

import cn.belvivo.smart_common.DTO.ContactInfoDto;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class ContactInfoRepository {

    private final ContactService api;

    public ContactInfoRepository() {
        api = HttpClient.getInstance().createService(ServerConfig.capHost, ContactService.class);
    }

    public Observable<BaseEntity<ContactInfoDto>> getContactInfo(String poiId, int orderType) {
        // When no driver is stored the city code falls back to "0"; the driver is read twice, so
        // both reads must agree for the second to be non-null.
        String cityCode = DriverPrefs.getDriver() == null ? "0" : DriverPrefs.getDriver().getCityCode();
        return api.alreadyContact(cityCode, 2, poiId, orderType);
    }

    public Observable<BaseEntity<ContactInfoDto>> getContactInfoForOrder(String orderNo, int orderType) {
        String cityCode = DriverPrefs.getDriver() == null ? "0" : DriverPrefs.getDriver().getCityCode();
        return api.helpContact(cityCode, 2, orderNo, orderType);
    }

    public Observable<BaseEntity<ContactInfoDto>> getContactInfoForDriver(String driverNo, int orderType) {
        String cityCode = DriverPrefs.getDriver() == null ? "0" : DriverPrefs.getDriver().getCityCode();
        return api.queryContactProcessor(cityCode, 2, driverNo, orderType);
    }

}
