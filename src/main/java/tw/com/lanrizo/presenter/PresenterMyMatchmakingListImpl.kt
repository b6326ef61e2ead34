package tw.com.lanrizo.presenter

/** The my-matchmaking list screen's presenter stands as MyMatchmakingListPresenter. */
typealias PresenterMyMatchmakingListImpl = MyMatchmakingListPresenter
