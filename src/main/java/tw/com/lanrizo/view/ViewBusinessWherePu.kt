/*
 * Has no members of its own beyond those BaseView declares.
 */
package tw.com.lanrizo.view

interface ViewBusinessWherePu : BaseView
