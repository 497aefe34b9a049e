/*
 * Binds each BankCard row: the bank name goes into a text view and the card icon into an image
 * view loaded as WebP. A local placeholder shows while the image loads or when no URL is set.
 */
package cn.belvivo.smart_home.module.cashout.banklist;

import android.content.Context;
import android.widget.ImageView;

import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_home.R;

import java.util.List;

public class BankListAdapter extends CommonRecyclerAdapter<BankCard> {


    public BankListAdapter(Context context, int layoutId, List<BankCard> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BankCard item, int position) {
        holder.setText(R.id.tv_bank, item.bankName);
        UXImageView bankImage = (UXImageView) holder.getView(R.id.iv_bank_card);

        // Rows whose icon URL object is null load no URL, so a recycled row shows the placeholder
        // instead of the icon it had before.
        UXImageHelper.RequestBuilder builder = ImageLoadUtils.loadWebpImage(bankImage);;
        builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        builder.setPlaceholderImage(R.drawable.icon_bank_normal, ImageView.ScaleType.FIT_XY);
        if (item.getIconUrl() != null) {
            // Only the 3x icon variant is loaded; other sizes in the icon URL object are not used
            // here.
            builder.setUrl(item.getIconUrl().getIcon3x());
        }
        builder.show();
    }
}
