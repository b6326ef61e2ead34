/*
 * Empty extension of BaseView; implementers need only provide refreshView().
 */
package tw.com.lanrizo.view

interface ViewFavoriteCallback : BaseView {
}
