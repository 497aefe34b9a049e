/*
 * A modal dialog that shows download progress and cannot be cancelled. Building the content view
 * and each update call both cap the downloaded size at the total, switch between the downloading
 * and finished states, set the progress bar and show both sizes in megabytes. The open button is
 * selected only when the downloaded size equals the total. A click on it acts only while it is
 * selected, and then calls the listener with the force flag.
 */
package cn.belvivo.smart_home.module.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import belvivo.cccx.ui.ui.views.dialog.base.UXMiddleDialog;

import cn.belvivo.smart_home.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UpdateDownloadDialog extends UXMiddleDialog {

    private View openButton;
    private TextView titleView, sizeText;
    private DriverUpdateProgressBar progressBar;

    private boolean forceUpdate;
    private long totalSize, downloadedSize;
    private OpenListener openListener;

    public UpdateDownloadDialog(@NonNull Context context, long totalSize, long downloadedSize, boolean forceUpdate, OpenListener listener) {
        super(context);
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.forceUpdate = forceUpdate;
        this.openListener = listener;
        // Neither the back key nor a tap outside closes this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.driver_down_loading_dialog, null);
        titleView = contentView.findViewById(R.id.cccx_ui_update_dialog_title);
        progressBar = contentView.findViewById(R.id.cccx_ui_update_dialog_progress_view);
        sizeText = contentView.findViewById(R.id.cccx_ui_update_dialog_tv_progress_content);
        openButton = contentView.findViewById(R.id.cccx_ui_update_dialog_tv_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselected means the download is unfinished, so clicks are ignored. For a
                // non-forced update the dialog closes after the listener runs; a forced one stays
                // on screen.
                if (openButton.isSelected()) {
                    openListener.onOpen(forceUpdate);
                    if (!forceUpdate) {
                        dismiss();
                    }
                }
            }
        });
        // Capping lets an overshoot count as complete: for total 100 and downloaded 120 the view
        // shows 100 of 100 and selects the open button.
        if (downloadedSize > totalSize) {
            downloadedSize = totalSize;
        }

        if (totalSize == downloadedSize) {
            titleView.setText("下载完成");
            openButton.setSelected(true);
        } else {
            titleView.setText("下载中");
            openButton.setSelected(false);
        }

        progressBar.setProgress(totalSize, downloadedSize);

        String totalSizeText = formatSize(totalSize);
        String progressSizeText = formatSize(downloadedSize);

        sizeText.setText(progressSizeText + "/" + totalSizeText);
        return contentView;
    }

    private String formatSize(long total) {
        String totalSizeText;
        // Zero is written out directly; any other size is divided by 1048576, so 1572864 bytes
        // become "1.50M".
        if (total == 0) {
            totalSizeText = "0.00M";
        } else {
            double totalSize = (total / 1048576.00);
            totalSizeText = formatTwoDecimals(totalSize) + "M";
        }
        return totalSizeText;
    }

    /**
     * This repeats the content view's logic with the given sizes, not the fields. It writes to
     * views found in createContentView, so that method must have run first. It returns the dialog
     * itself.
     */
    public Dialog update(long totalSize, long downloadedSize) {
        if (downloadedSize > totalSize) {
            downloadedSize = totalSize;
        }

        if (totalSize == downloadedSize) {
            titleView.setText("下载完成");
            openButton.setSelected(true);
        } else {
            titleView.setText("下载中");
            openButton.setSelected(false);
        }

        progressBar.setProgress(totalSize, downloadedSize);
        String totalSizeText = formatSize(totalSize);
        String progressSizeText = formatSize(downloadedSize);
        sizeText.setText(progressSizeText + "/" + totalSizeText);
        return this;
    }

    private static String formatTwoDecimals(double d) {
        DecimalFormat nf = new DecimalFormat("0.00");
        // HALF_UP rounds an exact 1.125 to 1.13, where DecimalFormat's default half-even rounding
        // would give 1.12.
        nf.setRoundingMode(RoundingMode.HALF_UP);
        return nf.format(d);
    }

    public interface OpenListener {
        void onOpen(boolean force);
    }

}
