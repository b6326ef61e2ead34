/*
 * Declares no members, so this view offers only what BaseView declares.
 */
package tw.com.lanrizo.view

interface ViewBusinessHomeList : BaseView {
}
