// Stand-in for the app's backend, common part: registers the trip-screen calls, whose state
// CommonTripStore keeps in memory.
package standin.server;

public final class CommonRoutes {
    private CommonRoutes() {
    }

    public static void register() {
        BackendServer.handle("dc/cancelOrder/1.0", CommonTripStore::cancelOrder);
        BackendServer.handle("numen/queryContactCusProcessor/1.0", CommonTripStore::queryContact);
        BackendServer.handle("numen/helpContactCustomer/1.0", CommonTripStore::helpContact);
        BackendServer.handle("numen/alreadyContactCustomer/1.0", CommonTripStore::alreadyContact);
        BackendServer.handle("cabby-front/payOnline/1.0", CommonTripStore::payOnline);
        BackendServer.handle("cabby-front/payCash/1.0", CommonTripStore::payCash);
        BackendServer.handle("cabby-front/queryRelayOrder/1.0", CommonTripStore::queryRelayOrder);
        BackendServer.handle("cabby-front/recalculateBill/1.0", CommonTripStore::recalculateBill);
        BackendServer.handle("cabby-front/recalculateFee/1.0", CommonTripStore::recalculateFee);
        BackendServer.handle("cabby-front/driverOrderBill/1.0", CommonTripStore::driverOrderBill);
        BackendServer.handle("cabby-front/queryDriverScheduleLocation/1.0", CommonTripStore::queryDriverScheduleLocation);
        BackendServer.handle("dc/arrive/1.0", CommonTripStore::arrive);
        BackendServer.handle("cabby-front/acquireAvailableCity/1.0", CommonTripStore::availableCities);
        BackendServer.handle("barrier-fence/stationRouteUrl/1.0", CommonTripStore::stationGuide);
        BackendServer.handle("mesh-server/trackQuery/1.0", CommonTripStore::passengerTrack);
        BackendServer.handle("genius/polylineRecommend/1.0/", CommonTripStore::polylineRecommend);
        BackendServer.handle("trace-server/savePolyline/1.0", CommonTripStore::savePolyline);
        BackendServer.handle("dc/queryOrderModules/1.0", CommonTripStore::orderModules);
        BackendServer.handle("ump-invite/queryBroadCastInfo/1.0", CommonTripStore::broadcastInfo);
        BackendServer.handle("cabby-front/orderConfigOnTripNotify/1.0", CommonTripStore::getOrderConfig);
        BackendServer.handle("cabby-front/saveBookOrderNotifyConfig/1.0", CommonTripStore::saveOrderConfig);
        BackendServer.handle("cabby-front/bindPhone/1.0", CommonTripStore::bindPhone);
        BackendServer.handle("cabby-front/queryIMInfoEntrance/1.0", CommonTripStore::imEntrance);
        BackendServer.handle("csc-cs/reportOrderCheck/1.0", CommonTripStore::reportOrderCheck);
        BackendServer.handle("advert-bss/pullAdvert/1.0.0", CommonTripStore::pullAdvert);
        BackendServer.handle("advert-bss/reportAdvertData/1.0", CommonTripStore::reportAdvert);
        BackendServer.handle("dc/queryDcOrders/1.0", CommonTripStore::grabDirect);
    }
}
