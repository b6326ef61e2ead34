/*
 * Adds nothing to BaseView; callers reach this view only through BaseView.
 */
package tw.com.lanrizo.view

interface ViewBusinessWherePn : BaseView
