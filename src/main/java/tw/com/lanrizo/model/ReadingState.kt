/*
 * Holds the state of one reading screen as a flat set of mutable fields, each starting from a
 * non-null default so callers can read any of them before setting it. As a Slot2 it exposes index
 * and kind, with kind taken from ViewTypes.UserSession when the object is built. Some fields are
 * @JvmField with a hand-written setter, some are private with only a setter, and readStatus
 * filters what it stores; the rest are plain Kotlin properties. No method reads or combines other
 * fields, so nothing depends on the order of calls.
 */
package tw.com.lanrizo.model

import android.os.Bundle
import tw.com.lanrizo.config.ViewTypes
import java.util.ArrayList

class ReadingState : Slot2 {

    override var index:Int=0
    /**
     * defaultKind() runs once for each new instance; later writes to kind go through the plain
     * overridden setter and do not consult ViewTypes again.
     */
    override var kind:Int=ViewTypes.UserSession.defaultKind()

    var title:String=""
    var subtitle:String=""
    var currentPageIndex:Int=0
    var totalPages:Int=0
    @JvmField
    var author:String=""
    fun setAuthor(v: String) { author = v }
    var lineSpacing:Int=0
    var fontColor:Int=0
    var artist:String=""
    @JvmField
    var dualPage:Boolean=false
    fun setDualPage(v: Boolean) { dualPage = v }
    var verticalText:Boolean=false

    /**
     * A property initializer writes the backing field directly, so the starting "" skips this
     * setter; every later assignment keeps only "已讀", e.g. assigning "未讀" leaves readStatus as "".
     */
    var readStatus:String=""
        set(value) {
            // 設定閱讀狀態時，若不等於「已讀」，自動轉為空字串
            field = if (value == "已讀") value else ""
        }

    var backgroundColor:Int=0
    var notes:String=""
    var brightness:Int=0
    var header:String=""
    var captionText:String=""
    @JvmField
    var coverUrl:String=""
    fun setCoverUrl(v: String) { coverUrl = v }
    var source:String=""
    var sourceUrl:String=""
    /**
     * pageMode, zoomLevel, visible and confirmFlag are the only plain string, number and flag
     * fields whose defaults are not the empty string, zero or false, so code that resets fields
     * must restore "1", 2, true and "no" for these.
     */
    var pageMode:String="1"
    var zoomLevel:Int=2
    var volume:Int=0
    var autoPlay:Boolean=false
    var nightMode:Boolean=false
    var visible:Boolean=true
    var scrollSpeed:Int=0
    @JvmField
    var tag:String=""
    fun setTag(v: String) { tag = v }
    var filterText:String=""
    var chapterTitle:String=""

    // 只有設定，沒有讀取
    private var margin:Int=0
    fun setMargin(margin:Int) {
        this.margin = margin
    }

    var nextChapter:String=""
    var prevChapter:String=""
    var fullscreen:Boolean=false
    var selectedText:String=""
    var lastReadPosition:String=""
    var bookmarkCount:String=""
    var wakeLock:Boolean=false
    var errorText:String=""
    var hasNext:Boolean=false
    var hasPrevious:Boolean=false
    /**
     * Each instance builds its own Product, NamedRecord, ArrayLists and Bundle, so these
     * containers are not shared between two ReadingState objects unless a caller assigns one
     * across.
     */
    var detailInfo:Product=Product()
    var extraInfo:NamedRecord=NamedRecord()
    var chapters:ArrayList<ChapterInfo> = ArrayList()
    var warningText:String=""
    var statusText:String=""
    @JvmField
    var publisher:String=""
    fun setPublisher(v: String) { publisher = v }
    var language:String=""
    var confirmFlag:String="no"
    @JvmField
    var bookmarks:ArrayList<ItemAskMultipleStudioList> = ArrayList()
    /**
     * The passed list reference is stored as is, so later changes made through the caller's list
     * show up in bookmarks and vice versa.
     */
    fun setBookmarks(v: ArrayList<ItemAskMultipleStudioList>) { bookmarks = v }
    var extras:Bundle=Bundle()
    var summary:String=""
    @JvmField
    var genre:String=""
    fun setGenre(v: String) { genre = v }
    var date:String=""
    var pageDelay:String=""
    var hint:String=""
    var prefix:String=""
    var id:String=""
    var columns:Int=0
    var theme:Int=0
    var time:String=""
    var tapZone:Int=0
    var count:String=""
    var label:String=""
    var labelText:String=""
    var pageDelayFrames:Int=0
    var navTitle:String=""
    var sortKey:String=""
    var navSubtitle:String=""
    var dialog:String=""
    var popup:String=""
    var tooltip:String=""
    var searchQuery:String=""
    var sortKeyName:String=""
    var groupKey:String=""
    var footerNote:String=""

    private var bookmarkTotal:Int=0
    fun setBookmarkTotal(bookmarkTotal:Int) {
        this.bookmarkTotal = bookmarkTotal
    }

    private var readProgress:Int=0
    fun setReadProgress(readProgress:Int) {
        this.readProgress = readProgress
    }

    var seriesName:String=""
    var seriesNumber:String=""
    var edition:String=""
    var translator:String=""
    var illustrator:String=""

    private var wordCount:Int=0
    fun setWordCount(wordCount:Int) {
        this.wordCount = wordCount
    }

    private var lastReadTime:Int=0
    fun setLastReadTime(lastReadTime:Int) {
        this.lastReadTime = lastReadTime
    }

    var editor:String=""
    var narrator:String=""
    var category:String=""
    var subCategory:String=""

    private var keywords:String=""
    fun setKeywords(keywords:String) {
        this.keywords = keywords
    }

    var description:String=""

    @JvmField var leftPadding:Int=0
    fun setLeftPadding(leftPadding:Int) {
        this.leftPadding = leftPadding
    }

    @JvmField var rightPadding:Int=0
    fun setRightPadding(rightPadding:Int) {
        this.rightPadding = rightPadding
    }

    var copyright:String=""
    var releaseDate:String=""
    var updateDate:String=""
    var fileName:String=""
    var filePath:String=""
    var fileSize:String=""
    var fileFormat:String=""
    var encoding:String=""
    var checksum:String=""

    private var downloadUrl:String=""
    fun setDownloadUrl(downloadUrl:String) {
        this.downloadUrl = downloadUrl
    }

    var previewUrl:String=""
    var thumbnailUrl:String=""
    var shareUrl:String=""
    var shareText:String=""
    var rating:String=""
    var reviewText:String=""
    var reviewTitle:String=""
    var lastChapterTitle:String=""
    var lastChapterUrl:String=""
    var bookmarkNote:String=""
    var highlightText:String=""
    var highlightColor:String=""

    private var topPadding:Int=0
    fun setTopPadding(topPadding:Int) {
        this.topPadding = topPadding
    }

    private var bottomPadding:Int=0
    fun setBottomPadding(bottomPadding:Int) {
        this.bottomPadding = bottomPadding
    }

    var noteTitle:String=""
    var noteContent:String=""
    var progressText:String=""
    var remainingText:String=""
    var durationText:String=""
    @JvmField
    var sectionIndex:Int=0
    fun setSectionIndex(v: Int) { sectionIndex = v }
    var startTime:String=""
    var endTime:String=""
    @JvmField
    var volumeIndex:Int=0
    fun setVolumeIndex(v: Int) { volumeIndex = v }
    var createdAt:String=""

    private var modifiedAt:String=""
    fun setModifiedAt(modifiedAt:String) {
        this.modifiedAt = modifiedAt
    }

    var syncState:String=""

    private var syncTime:String=""
    fun setSyncTime(syncTime:String) {
        this.syncTime = syncTime
    }

    var deviceName:String=""
    var lineIndex:Int=0
    var paragraphIndex:Int=0
    var fontName:String=""
    var fontSizeText:String=""
    var themeName:String=""
    @JvmField
    var version:Int=0
    fun setVersion(v: Int) { version = v }
    /**
     * offset and length are plain Ints with no range check, so any value, including a negative
     * one, is stored exactly as given.
     */
    var offset:Int=0
    var length:Int=0
    var footerText:String=""
    var headerText:String=""
    var emptyText:String=""
    var loadingText:String=""
    var retryText:String=""

}
