package cn.belvivo.smart_home.module.cashout.banklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;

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
        assertTrue(String.valueOf(banks(rows)), banks(rows).size() > 1 && banks(rows).contains("招商银行"));

        BackendServer.clearRequests();
        ((EditText) list.findViewById(R.id.et_search_bank)).setText("招商");
        AppScreens.idle();
        assertTrue(String.valueOf(BackendServer.requests()), BackendServer.requests().stream()
                .anyMatch(r -> r.path().contains("queryBankList") && "招商".equals(r.param("bankName"))));
        assertEquals(List.of("招商银行"), banks(rows));

        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(((TextView) add.findViewById(R.id.et_bank)).getText().toString().contains("招商银行"));
    }

    /** Lays the list out on a full-size screen and reads the bank names of its rows. */
    private static List<String> banks(RecyclerView rows) {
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
