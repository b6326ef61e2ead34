package tw.com.lanrizo.itemcount

/** The last home_evaluate reply's has_evaluate_add, under the name the studio home reads it by. */
fun StudioDataSource.getHasEvaluateAdd(): Int = hasEvaluateAdd
