/*
 * A BottomSheetBehavior callback whose two overrides are both empty, so the bottom sheet's state
 * changes and drag offsets are received but ignored.
 */
package tw.com.lanrizo.view

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class StudioBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        //当某个状态改变的时候就回调此方法
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        //此方法是拖动的时候会调用的
    }
}
