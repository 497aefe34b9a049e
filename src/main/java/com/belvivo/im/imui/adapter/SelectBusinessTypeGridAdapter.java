/*
 * Displays a list of business-type options as grid cells that collapse to the first six entries or
 * expand to show all of them, and turns a tap on a named cell into a tracking event plus an
 * EventBus post carrying the chosen option. getItemCount tells the RecyclerView how many rows to
 * request, and onBindViewHolder fills each row from the same list by position, so the cap and the
 * binding stay in step. The expanded state is private and changes only through setExpanded.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UXImageHelper;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.event.ServiceChatItemSelectBusinessTypeEvent;
import com.belvivo.im.websocket.BasicInfoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectBusinessTypeGridAdapter extends RecyclerView.Adapter<SelectBusinessTypeGridAdapter.ViewHolder> {

  /**
   * The list is held by reference, not copied. It must be non-null because getItemCount calls
   * size() on it.
   */
  private List<SmartServiceSelectBusinessTypeResponse> mList = null;
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  /**
   * This layout is inflated for every cell and must contain the selectBusTypeLL, selectBusTypeTv
   * and selectBusTypeImg views that ViewHolder looks up.
   */
  private int mResId;
  public static final int MAX_COUNT = 6;
  private boolean expanded = false;

  public SelectBusinessTypeGridAdapter(Context context, List<SmartServiceSelectBusinessTypeResponse> list, int resId) {
    mContext = context;
    this.mList = list;
    mResId = resId;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    // With 9 options and expanded false this returns 6, and with expanded true it returns 9. With
    // 4 options it returns 4 either way.
    if (mList.size() > MAX_COUNT && !expanded) {
      return MAX_COUNT;
    }
    return mList.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    ViewGroup viewGroup;
    TextView textView;
    UXImageView image;

    public ViewHolder(View view) {
      super(view);
      viewGroup = view.findViewById(R.id.selectBusTypeLL);
      textView = view.findViewById(R.id.selectBusTypeTv);
      image = view.findViewById(R.id.selectBusTypeImg);
    }
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    // A full refresh makes the RecyclerView ask getItemCount again, so the extra cells appear or
    // disappear.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    final SmartServiceSelectBusinessTypeResponse gridBean = mList.get(position);

    // INVISIBLE keeps the cell's space in the grid. The listener is cleared because a recycled
    // holder may still carry one from an earlier option.
    if (TextUtils.isEmpty(gridBean.getTypeName())) {
      holder.textView.setVisibility(View.INVISIBLE);
      holder.image.setVisibility(View.INVISIBLE);
      holder.viewGroup.setOnClickListener(null);
    } else {
      holder.textView.setVisibility(View.VISIBLE);
      holder.image.setVisibility(View.VISIBLE);
      holder.textView.setText(gridBean.getTypeName());
      holder.viewGroup.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 单独埋入类型点事件
          Map<String, String> map = new HashMap<>();
          // Appending an empty string turns the type id into text for the tracking map.
          map.put("param1", gridBean.getTypeId() + "");
          map.put("param3", BasicInfoManager.getInstance().getAppType());
          UXTrack.trackEventWithParams("E050608", null, map);

          EventBus.getDefault().post(new ServiceChatItemSelectBusinessTypeEvent(gridBean));
        }
      });
      UXImageHelper.RequestBuilder builder = UXImageHelper.createBuilder(holder.image);
      builder.setPlaceholderResId(R.drawable.sdk_im_icon_select_business_type);
      builder.setUrl(gridBean.getTypeIcon());
      builder.show();
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the view itself.
    return new ViewHolder(mLayoutInflater.inflate(mResId, parent, false));
  }
}
