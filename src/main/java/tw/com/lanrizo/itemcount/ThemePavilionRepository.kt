/*
 * Declares callback-style loading of a single theme pavilion by its id, delivered as a PromoGroup,
 * and of the whole pavilion list as PromoLimit entries.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.PromoGroup
import tw.com.lanrizo.model.PromoLimit

interface ThemePavilionRepository : ProfileListContract {
    fun fetchThemePavilion(themePavilionID: String, listener: (PromoGroup) -> Unit)
    fun fetchThemePavilionList(listener: (themePavilions: ArrayList<PromoLimit>) -> Unit)
}
