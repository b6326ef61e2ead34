package tw.com.lanrizo.model

/** A row of the studio video list: StudioVideoListPresenter fills an ItemStudioVideoList per video. */
typealias StudioVideoItem = ItemStudioVideoList
