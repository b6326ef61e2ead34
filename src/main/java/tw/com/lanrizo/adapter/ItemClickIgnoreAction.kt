package tw.com.lanrizo.adapter

import tw.com.lanrizo.model.Badge

/**
 * Badge callback that does nothing, for clicks that should be ignored.
 */
internal object ItemClickIgnoreAction : (Badge) -> Unit {
  override fun invoke(it: Badge) {}
}
