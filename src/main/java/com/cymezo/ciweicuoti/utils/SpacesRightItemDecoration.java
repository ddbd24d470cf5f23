/*
 * Gives each RecyclerView item a bottom gap of size dp, plus a right gap of the same size, except
 * for items that isLastColum finds closing a row of num columns.
 */
package com.cymezo.ciweicuoti.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesRightItemDecoration extends RecyclerView.ItemDecoration {

   //默认是4
    int num = 4;
    //默认是4
    int size = 4;

    public SpacesRightItemDecoration(int num, int size) {
        this.num = num;
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if( isLastColum(parent, num, view)){
            outRect.set(0,0, 0, Util.dp2Px(size));
        }else{
            outRect.set(0,0, Util.dp2Px(size), Util.dp2Px(size));
        }
    }

    /**
     * 判断是否是最后一列
     **/
    private boolean isLastColum(RecyclerView parent, int spanCount, View view) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int pos = manager.getPosition(view);
        // With num 3, positions 2, 5 and 8 pass ((pos + 1) % 3 == 0); a non-grid layout manager
        // never matches, so every item gets the right gap.
        if (manager instanceof GridLayoutManager && ((pos + 1) % spanCount) == 0) {
            return true;
        }
        return false;
    }
}
