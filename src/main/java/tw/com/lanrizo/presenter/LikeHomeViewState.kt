package tw.com.lanrizo.presenter

import tw.com.lanrizo.view.ViewLikeHomeListActivity

/*
 * The like home presenter stamps each studio and topic row with the tab it was listed on, as it
 * does works rows through getItemViews. (Kept out of the screen: its advert fields already have
 * JVM getters of these names.)
 */
fun ViewLikeHomeListActivity.getAdvert(): Int = getItemViews()
fun ViewLikeHomeListActivity.getAdvertSide(): Int = getItemViews()
