/*
 * Hosts fragments: onCreate sets the layout, builds a HomeListPresenter from the launch extras and
 * stores the FragmentManager in a companion field, then adds a ViewBusinessHomeListFragment on
 * first creation. Fragments go into R.id.simple_fragment through companion helpers that depend on
 * that stored manager.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import tw.com.lanrizo.R
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter

open class ViewMainTabFragmentActivity : FragmentActivity(), ViewResultCallback
{
    open lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_main_tab

    init {
        this.init()
        Log.d("DEBUG_TEST", "ViewMainTabFragmentActivity init")
    }

    open fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("DEBUG_TEST", "ViewMainTabFragmentActivity onCreate")
        setContentView(layoutId)
        presenter = HomeListPresenter(this)
        val intent = this.intent
        presenter.onRestoreState(intent.extras)
        // Must be set before addFragment below, because addFragmentToManager reads it through
        // getFragmentManager()!!.
        fm = supportFragmentManager
        // On recreation the FragmentManager restores fragments already added, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(ViewBusinessHomeListFragment())
        }
    }

    // interface of object ViewResultCallback, implement
    override fun refreshView() {
    }

    companion object {
        /**
         * Shared by every instance; holds the manager of whichever instance last ran onCreate.
         */
        private var fm: FragmentManager? = null

        fun getFragmentManager(): FragmentManager? {
            return fm
        }

        fun addFragment(fragment: Fragment) {
            // With skipBackStack true the transaction is not put on the back stack, so back does
            // not remove the fragment.
            addFragmentToManager(fragment, skipBackStack = true)
        }

        private fun addFragmentToManager(fragment: Fragment, skipBackStack: Boolean) {
            // Throws NullPointerException if called before any onCreate has stored fm.
            val transaction = getFragmentManager()!!.beginTransaction()
            transaction.add(R.id.simple_fragment, fragment)
            if (!skipBackStack) {
                transaction.addToBackStack(null)
            }
            transaction.commit()
        }
    }
}
