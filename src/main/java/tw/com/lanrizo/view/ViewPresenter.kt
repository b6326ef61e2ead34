/*
 * Gives a separate BaseView subtype with no members; implementers satisfy BaseView alone.
 */
package tw.com.lanrizo.view

interface ViewPresenter : BaseView
