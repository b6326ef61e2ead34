package tw.com.lanrizo.presenter

import android.os.Bundle
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.view.BaseView

/** The matchmaking form's presenter: its screen, its data source and the first load. */
interface MatchmakingContract : MainTabPresenter {
    var view: BaseView
    var model: ProfileListContract
}

// The member's wedding date, which the form starts from: year, month and day
val BaseInfo.sortKey: String get() = weddingDayY
val BaseInfo.sortValue: String get() = weddingDayM
val BaseInfo.filterKey: String get() = weddingDayD
