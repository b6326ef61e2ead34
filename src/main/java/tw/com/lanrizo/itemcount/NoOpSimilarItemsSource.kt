package tw.com.lanrizo.itemcount

/**
 * 空實作，不會送出任何請求
 */
class NoOpSimilarItemsSource : ProfileListContract {
}
