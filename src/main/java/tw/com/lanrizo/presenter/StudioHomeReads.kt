package tw.com.lanrizo.presenter

import tw.com.lanrizo.itemcount.StudioDataSource

/** The last home_evaluate reply's has_evaluate_add, under the name the studio home presenter reads it by. */
fun StudioDataSource.getHasEvaluateAdd(): Int = hasEvaluateAdd
