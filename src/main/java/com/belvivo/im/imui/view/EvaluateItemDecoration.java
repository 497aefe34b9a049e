/*
 * Spaces the columns of a grid RecyclerView by giving each item left and right offsets based on
 * its column. Top and bottom offsets are not set.
 */
package com.belvivo.im.imui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

public class EvaluateItemDecoration extends RecyclerView.ItemDecoration {

    int delta = SizeUtil.dpToPx(4);
    int  row_num = 2;
    //delta 是分割线宽度 ,row_num 是列数，默认两列
    public EvaluateItemDecoration(int delta, int row_num){
        this.delta = delta;
        this.row_num = row_num;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int column_total = this.row_num;//每行的列数
        // The column is the adapter position modulo row_num. With row_num 3 and delta 4, column 0
        // gets right 8, column 2 gets left 8, and column 1 gets 4 on each side. With two columns
        // the middle branch is never reached.
        int postion_col_num = position%column_total;
        if(postion_col_num == 0){ //  左边缘
            outRect.left = 0;
            outRect.right = delta*2;
        }else if( postion_col_num == (column_total-1)){ // 右边缘
            outRect.left = delta*2;
            outRect.right = 0;
        }else{ // 中间list
            outRect.left = delta;
            outRect.right = delta; // 右边留一个分割线宽度，
        }

    }
}
