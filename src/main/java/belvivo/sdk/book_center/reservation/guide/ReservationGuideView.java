/*
 * Full-size overlay that shows a guide picture for the tips or dispatch mode and hides itself when
 * its click area is tapped. It starts hidden. ReservationGuideHelper calls setMode to pick the
 * picture, send a show event and make the overlay visible, and the helper is kept for the tap. A
 * tap hides the overlay, sends a close event and sets the helper's second flag for that mode,
 * which stops close counting and any later showing for the order.
 */
package belvivo.sdk.book_center.reservation.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;
import belvivo.sdk.track.UXTrack;

import java.util.HashMap;
import java.util.Map;

public class ReservationGuideView extends FrameLayout {

    private ImageView tipsImage;
    private View clickArea;
    private int mode;
    /**
     * Set only by setMode; the view stays GONE until then, so no tap can reach the listener
     * earlier.
     */
    private ReservationGuideHelper helper;

    public ReservationGuideView(@NonNull Context context) {
        this(context, null);
    }

    public void setMode(ReservationGuideHelper helper, int mode) {
        this.helper = helper;
        this.mode = mode;
        if (ReservationGuideHelper.MODE_TIPS == mode) {
            tipsImage.setImageResource(R.drawable.driver_book_new_hand_1);
            HashMap<String, String> mapBnvShow = new HashMap<>();
            // "0" when BookCenterManager reports enabled and "1" otherwise; the close events use
            // the same rule.
            mapBnvShow.put("param1", BookCenterManager.getInstance().isEnabled() ? "0" : "1");
            UXTrack.trackEventImmediate("CA71879", null, mapBnvShow);

        } else if (ReservationGuideHelper.MODE_DISPATCH == mode) {
            tipsImage.setImageResource(R.drawable.driver_book_new_hand_2);
            HashMap<String, String> mapBnvShow = new HashMap<>();
            mapBnvShow.put("param1", BookCenterManager.getInstance().isEnabled() ? "0" : "1");
            UXTrack.trackEventImmediate("CA71881", null, mapBnvShow);
        }
        // Runs for any mode, so an unknown mode shows the overlay with whatever image it already
        // holds.
        setVisibility(VISIBLE);
    }

    public ReservationGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.driver_book_reservation_guide_view, this, true);
        tipsImage = findViewById(R.id.img_tips);
        clickArea = findViewById(R.id.btn_click_area);
        // clickListener is a field initializer, which Java runs right after the super call, so it
        // is already set here.
        clickArea.setOnClickListener(clickListener);
        // Hidden until setMode shows it.
        setVisibility(GONE);
    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(GONE);
            if (ReservationGuideHelper.MODE_TIPS == mode) {
                Map<String, String> map = new HashMap<>();
                map.put("param1", BookCenterManager.getInstance().isEnabled() ? "0" : "1");
                UXTrack.trackEventWithParams("CA71880", null, map);
                // Marks the second showing as used, so onClose stops counting for this order and
                // applyMode shows no more guides in this mode.
                helper.setTipsSecondShown(true);
            } else if (ReservationGuideHelper.MODE_DISPATCH == mode) {
                Map<String, String> map = new HashMap<>();
                map.put("param1", BookCenterManager.getInstance().isEnabled() ? "0" : "1");
                UXTrack.trackEventWithParams("CA71882", null, map);
                helper.setDispatchSecondShown(true);
            }

        }
    };
}
