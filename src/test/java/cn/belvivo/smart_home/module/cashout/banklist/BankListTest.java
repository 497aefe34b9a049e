/*
 * Tests the bank picker reached from the add-card page. The list loads from queryBankList, and the
 * search box sends a new query with bankName. Tapping a row hands the bank back to the add-card
 * page. The second test swaps two BackendServer handlers so that one bank has an icon and the
 * other none, then checks a search result does not inherit the icon; HomeRoutes.register in
 * finally puts the shared handlers back. banks lays out the RecyclerView and reads row names, and
 * showsIcon recognises the served image by its 7-pixel width.
 */
package cn.belvivo.smart_home.module.cashout.banklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.HomeRoutes;

/** The add-card page opens /driverhome/BankListActivity: the banks are listed, a search narrows them, a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class BankListTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void searchNarrowsTheBanksAndATapPicksOne() {
        Activity add = AppScreens.open("/driverhome/AddBankActivity");
        add.findViewById(R.id.et_bank).performClick();
        Activity list = AppScreens.follow(add);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // More than one bank, including 招商银行, must be listed before any search.
        assertTrue(String.valueOf(banks(rows)), banks(rows).size() > 1 && banks(rows).contains("招商银行"));

        // Clearing the log leaves only requests made by the search for the next assertion.
        BackendServer.clearRequests();
        ((EditText) list.findViewById(R.id.et_search_bank)).setText("招商");
        AppScreens.idle();
        assertTrue(String.valueOf(BackendServer.requests()), BackendServer.requests().stream()
                .anyMatch(r -> r.path().contains("queryBankList") && "招商".equals(r.param("bankName"))));
        // The same RecyclerView now holds only the matching bank.
        assertEquals(List.of("招商银行"), banks(rows));

        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        // The add page gets the list's result code and intent by hand, paired with the intent it
        // started for result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(((TextView) add.findViewById(R.id.et_bank)).getText().toString().contains("招商银行"));
    }

    @Test
    public void aBankWithoutIconDoesNotKeepTheIconOfTheRowBefore() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7x5 PNG gives the icon a width that showsIcon checks for.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.handle("img/icbc.png", r -> new BackendServer.Raw(200, "image/png", png.toByteArray()));
        // 中国工商银行 has an icon, 招商银行 none
        BackendServer.handle("pay-cashier/queryBankList/1.0", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : new String[] {"中国工商银行", "招商银行"}) {
                if (r.param("bankName") == null || name.contains(r.param("bankName"))) {
                    Map<String, Object> bank = new LinkedHashMap<>();
                    bank.put("bankName", name);
                    if (name.equals("中国工商银行")) {
                        bank.put("iconUrl", Map.of("icon3x", BackendServer.baseUrl() + "img/icbc.png"));
                    }
                    list.add(bank);
                }
            }
            return BackendServer.ok(Map.of("list", list, "haseNext", false));
        });
        try {
            Activity add = AppScreens.open("/driverhome/AddBankActivity");
            add.findViewById(R.id.et_bank).performClick();
            Activity list = AppScreens.follow(add);
            RecyclerView rows = list.findViewById(R.id.recyclerview);
            // The icon arrives later than the row, so the list is laid out and idled up to 10
            // times until row 0 shows it.
            for (int i = 0; i < 10 && !showsIcon(rows); i++) {
                banks(rows);
                AppScreens.idle();
            }
            assertTrue(showsIcon(rows));

            ((EditText) list.findViewById(R.id.et_search_bank)).setText("招商");
            AppScreens.idle();
            // After the search the single row may be the view that showed the icon, and the next
            // assertion fails if that icon is still there.
            assertEquals(List.of("招商银行"), banks(rows));
            AppScreens.idle();
            assertFalse("招商银行 shows no icon of 中国工商银行", showsIcon(rows));
        } finally {
            // Runs even on failure, so later tests in the class see the usual routes.
            HomeRoutes.register();
        }
    }

    /** Whether the first row shows the served 7x5 icon. */
    private static boolean showsIcon(RecyclerView rows) {
        // No rows counts as no icon.
        Object image = rows.getChildCount() == 0 ? null : ((ImageView) rows.getChildAt(0).findViewById(R.id.iv_bank_card)).getDrawable();
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 7;
    }

    /** Lays the list out on a full-size screen and reads the bank names of its rows. */
    private static List<String> banks(RecyclerView rows) {
        // Measuring and laying out at full screen size makes the RecyclerView bind its rows;
        // children without a tv_bank view are skipped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_bank);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }
}
