package tw.com.lanrizo.adapter

/** What the matchmaking menus' cancel entries do once their event is logged: nothing more. */
object MenuCancelLogCallback : () -> Unit {
    override fun invoke() {}
}

object MenuDismissLogCallback : () -> Unit {
    override fun invoke() {}
}
