/*
 * Opens the heat-map address search activity and drives its address search and city list through
 * real views. Typed text needs 500 ms of main-looper time and then idle() before results show.
 * Picking a row finishes the page with the chosen SearchAddressDto as its result and puts it first
 * in the stored search history. The city test opens the city list from the title's right-hand
 * text, picks a city and checks that later searches show places only from that city. open() sets
 * driver 8101 with city code 010 before each page is built.
 */
package cn.belvivo.smart_common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.module.heatmap.search.HeatAddressSearchActivity;
import cn.belvivo.smart_home.module.heatmap.search.SearchAddressDto;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** AddressSearchFragment and CityListFragment, as the heat-map address search hosts them. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void typedPlaceFoundAndHandedBack() {
        Activity page = open();
        TextView box = page.findViewById(R.id.search_et_address);
        box.setText("北京");
        // Results are expected only after 500 ms of main-looper time has passed and idle() has let
        // the backend reply be handled.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppScreens.idle();
        assertTrue(AppScreens.texts(page).containsAll(List.of("北京站", "北京西站", "北京市丰台区莲花池东路118号")));
        clickRow(page.findViewById(R.id.search_recyclerview), "北京西站");
        assertTrue(page.isFinishing());
        SearchAddressDto chosen = (SearchAddressDto) shadowOf(page).getResultIntent().getSerializableExtra("key_of_address_search");
        assertEquals("北京西站", chosen.getAddress());
        // The chosen place becomes entry 0 of the history stored under this key, so the newest
        // pick comes first.
        assertEquals("北京西站", DriverPrefs.getHistoryHomes("SP_HEAT_ADDRESS_SEARCH").get(0).getName());
    }

    @Test
    public void cityPickedFromTheBackendListIsSearchedIn() {
        Activity page = open();
        page.findViewById(R.id.tv_common_right).performClick();
        AppScreens.idle();
        assertTrue(AppScreens.texts(page).containsAll(List.of("选择城市", "北京市", "上海市", "成都市")));
        RecyclerView cities = page.findViewById(R.id.recycleview_choose_city);
        assertEquals("located-city header + 6 cities", 7, cities.getAdapter().getItemCount());
        clickRow(cities, "上海市");
        AppScreens.idle();
        TextView city = page.findViewById(R.id.tv_common_right);
        // The picked city name replaces the text of the title's right-hand view, which is also the
        // view that opened the list.
        assertEquals("上海市", city.getText().toString());
        ((TextView) page.findViewById(R.id.search_et_address)).setText("广场");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppScreens.idle();
        List<String> shown = AppScreens.texts(page);
        // After the city change, the same kind of search shows a place from the picked city and
        // none from the first one, and the city list is gone from the page.
        assertTrue(shown.contains("人民广场") && !shown.contains("天安门广场") && !shown.contains("选择城市"));
    }

    private static Activity open() {
        Driver driver = new Driver();
        driver.setDriverNo(8101L);
        driver.setCityCode("010");
        DriverPrefs.setDriver(driver);
        Activity page = Robolectric.buildActivity(HeatAddressSearchActivity.class).setup().get();
        AppScreens.idle();
        return page;
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out, so it first gets an
     * exact 1080 by 1920 size. Only rows laid out in that area can be found, and a missing row
     * fails the test.
     */
    private static void clickRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Checks a view and all its descendants, depth first, for a TextView whose text equals the
     * given string exactly.
     */
    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (containsText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
