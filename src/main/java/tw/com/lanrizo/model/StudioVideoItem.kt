package tw.com.lanrizo.model

/** A row of the studio video list: StudioVideoListPresenter fills a Card per video. */
typealias StudioVideoItem = Card
