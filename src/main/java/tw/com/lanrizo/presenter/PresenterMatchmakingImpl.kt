package tw.com.lanrizo.presenter

/** The matchmaking form's presenter stands as MatchmakingPresenter. */
typealias PresenterMatchmakingImpl = MatchmakingPresenter
