/*
 * Empty extension of BaseView; refreshView() is its sole required method.
 */
package tw.com.lanrizo.view

interface ViewToastCallback : BaseView {
}
