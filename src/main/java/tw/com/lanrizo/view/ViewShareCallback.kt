/*
 * Screen contract adding nothing; refreshView() from BaseView is all.
 */
package tw.com.lanrizo.view

interface ViewShareCallback : BaseView {
}
