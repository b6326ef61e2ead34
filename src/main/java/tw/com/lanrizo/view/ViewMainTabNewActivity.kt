/*
 * Activity that only inflates R.layout.act_main_tab_new when created.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import tw.com.lanrizo.R

class ViewMainTabNewActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main_tab_new)
    }
}
