/*
 * Exercises the map wrappers against a device location set through
 * AMapLocationClient.setDeviceLocation and the local backend server. Location requests report an
 * error code and a PoiInfo to a callback; geocode and POI search fill lists that are read after
 * AppScreens.idle; RegionService loads its data in the background and is polled. The device
 * location is cleared before and after each test so no fix carries over.
 */
package cn.belvivo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.location.LocationManager2;
import cn.belvivo.map.poi.PoiSearchUtil;
import cn.belvivo.map.region.RegionService;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.location.AMapLocationClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;

/** The map wrappers other parts call: a location fix, reverse geocode, POI search, open regions. */
@RunWith(RobolectricTestRunner.class)
public class MapWrappersTest {
    /**
     * Application context shared by every wrapper call in this class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /**
     * The same method runs both before and after each test.
     */
    @Before
    @After
    public void clear() {
        AMapLocationClient.clearDeviceLocation();
    }

    @Test
    public void locationFixReportsWhereTheDeviceIs() {
        // Only the latitude and longitude are checked below; the city comes from reverse geocoding
        // these coordinates.
        AMapLocationClient.setDeviceLocation(39.9029, 116.4271, 0f, 0f, 10f);
        final List<PoiInfo> fixes = new ArrayList<>();
        // Starts at -1 so a callback that never runs cannot pass as code 0.
        final int[] code = {-1};
        // This request differs from the one in the next test only in its first flag.
        LocationManager2.requestLocation(app, true, true, false, true, false, (errCode, poi) -> {
            code[0] = errCode;
            fixes.add(poi);
        });
        AppScreens.idle();
        // The request is stopped before asserting so it does not outlive the test.
        LocationManager2.stopLocation(app);
        assertEquals(0, code[0]);
        assertEquals(39.9029, fixes.get(0).getLatitude(), 1e-6);
        assertEquals("北京市", fixes.get(0).getCity());
    }

    @Test
    public void noLocationSourceReportsAnError() {
        // Both holders start at values the callback must overwrite: code 0 and a non-null "unset".
        final int[] code = {0};
        final Object[] poi = {"unset"};
        LocationManager2.requestLocation(app, false, true, false, true, false, (errCode, p) -> {
            code[0] = errCode;
            poi[0] = p;
        });
        AppScreens.idle();
        LocationManager2.stopLocation(app);
        assertTrue(code[0] != 0);
        // No PoiInfo is given along with the error.
        assertEquals(null, poi[0]);
    }

    @Test
    public void reverseGeocodeAndPoiSearchAnswerFromLocalPlaces() {
        final List<PoiInfo> found = new ArrayList<>();
        GeocodeHelper.reverseGeocodeAt(app, new LatLng2(30.2909, 120.2126), (poi, center, res) -> {
            found.add(poi);
            return true;
        });
        final List<PoiNode> pois = new ArrayList<>();
        PoiSearchUtil.searchPoi("北京西站", "", "010", 10, 1, true, false, (list, res) -> pois.addAll(list));
        // One idle lets both the geocode and the POI search deliver.
        AppScreens.idle();

        assertNotNull(found.get(0));
        assertEquals("杭州市", found.get(0).getCity());
        assertTrue(found.get(0).getTitle(), found.get(0).getTitle().contains("杭州东站"));
        assertEquals("北京西站", pois.get(0).getTitle());
    }

    @Test
    public void openRegionsAreFetchedAndLookedUpByCode() throws Exception {
        RegionService.init(app, BackendServer.baseUrl(), "2", "1.0", 0L, "app", "key");
        JSONObject city = null;
        // Polls up to 40 times at 50 ms, about 2 s, until the region data has loaded and the
        // lookup returns a city with an adCode.
        for (int i = 0; i < 40 && (city == null || !city.has("adCode")); i++) {
            Thread.sleep(50);
            // Lookup by code alone, with empty name and second code.
            city = RegionService.getInstance().findCity("", "", "0571");
        }
        assertEquals("杭州市", city.getString("cityName"));
        assertEquals("330100", city.getString("adCode"));
        // A second lookup, by name with code 024.
        assertEquals("沈阳", RegionService.getInstance().findCity("沈阳", "024", "024").getString("cityName"));
    }
}
