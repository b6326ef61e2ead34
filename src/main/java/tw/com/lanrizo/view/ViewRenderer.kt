/*
 * Names a BaseView specialization that declares nothing further, so BaseView's contract is all it
 * requires.
 */
package tw.com.lanrizo.view

interface ViewRenderer : BaseView
