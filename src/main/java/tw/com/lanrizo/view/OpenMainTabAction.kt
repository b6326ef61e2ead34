/*
 * Switches the host ViewMainTabActivity to its home tab; any other host fails the cast.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.fragment.PublicFragment

object OpenMainTabAction : () -> Unit {
    override fun invoke() {
        (PublicFragment.getHostActivity() as ViewMainTabActivity).openHomeTab()
    }
}
