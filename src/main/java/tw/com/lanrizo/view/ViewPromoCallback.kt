/*
 * Empty sub-interface of BaseView; refreshView() is all it requires.
 */
package tw.com.lanrizo.view

interface ViewPromoCallback : BaseView {
}
