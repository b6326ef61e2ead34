package tw.com.lanrizo.model

/**
 * A review on a studio's home page is the same row as in its review list.
 */
typealias EvaluateItem = ItemStudioEvaluateList
