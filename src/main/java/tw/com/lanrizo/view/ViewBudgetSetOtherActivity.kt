/*
 * Shows one budget item's amount so it can be edited, saved or deleted, and reports back to the
 * caller whether anything changed. onCreate reads the item's id, title and amount from the intent
 * extras into a ProfileInfo, shows a loading view and asks the presenter to load the item;
 * showBudget then fills the screen. refreshView wires the back, save and delete controls and the
 * amount field, which work through two flags: amountChanged controls whether save does anything,
 * and dataChanged is sent back by finishWithResult as "is_need_reload".
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.text.DecimalFormat
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ProfileInfo
import tw.com.lanrizo.presenter.BudgetSetOtherPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.ServerApi

class ViewBudgetSetOtherActivity : ActivityAppCompat(), BudgetSetOtherView {
    /**
     * Declared as MainTabPresenter but always assigned a BudgetSetOtherPresenter in onCreate,
     * which the save and delete handlers cast back to reach updateItem and deleteItem.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Set to true only after a successful save or delete; finishWithResult returns it to the
     * caller under "is_need_reload".
     */
    private var dataChanged = false
    /**
     * True only while the edited text differs from amountText; the save button's click does
     * nothing while it is false.
     */
    private var amountChanged = false

    /**
     * Stays an empty Bundle when the intent has no extras, so the containsKey checks in onCreate
     * simply fail.
     */
    private var arguments: Bundle = Bundle()
    fun isAmountChanged(): Boolean {
        return amountChanged
    }

    fun setAmountChanged(changed: Boolean) {
        this.amountChanged = changed
    }

    fun setDataChanged(changed: Boolean) {
        this.dataChanged = changed
    }


    /**
     * Holds the item with ProfileInfo fields used as they stand: the "id_e" extra goes into name,
     * "title" into phone and "amount" into age.
     */
    var budget: ProfileInfo = ProfileInfo()
        private set
    private var layoutId = R.layout.act_budget_set_other

    init {
        applyLayout()
    }

    /**
     * The last loaded or submitted amount as text, compared against the field's content to decide
     * whether the amount has changed.
     */
    var amountText = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BudgetSetOtherPresenter(this)

        if (intent.extras != null) {
            arguments = intent.extras!!
        }

        val args = arguments

        // Each extra is copied only when present; a key that is present with a null string value
        // would fail at the non-null assertion.
        if (args.containsKey("id_e")) {
            budget.setName(args.getString("id_e")!!)
        }

        if (args.containsKey("title")) {
            budget.setPhone(args.getString("title")!!)
        }

        if (args.containsKey("amount")) {
            budget.setAge(args.getInt("amount"))
        }
        // The main content stays hidden behind the loading view until showBudget reverses these
        // two visibilities.
        findViewById<CoordinatorLayout>(R.id.cl_budget_set_other_main).visibility = View.GONE


        findViewById<View>(R.id.il_loading).visibility = View.VISIBLE

        presenter.loadBudget(intent.extras)
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)

    }

    /**
     * Copies only age, city, region, country and zip code from the loaded profile, so the name and
     * phone taken from the extras are kept. Setting the field's text also runs the text watcher if
     * refreshView has already attached it.
     */
    fun showBudget(budgetOtherAmount: ProfileInfo) {
        budget.setAge(budgetOtherAmount.getAge())
        budget.setCity(budgetOtherAmount.getCity())
        budget.setRegion(budgetOtherAmount.getRegion())
        budget.setCountry(budgetOtherAmount.getCountry())
        budget.setZipCode(budgetOtherAmount.getZipCode())
        // Sets the baseline before the field is filled, so the watcher sees the loaded amount as
        // unchanged and leaves saving disabled.
        amountText = budget.getAge().toString()

        // The title is the item's phone field followed by a fixed suffix.
        findViewById<TextView>(R.id.tv_budget_set_bt_by_other_title).text = "${budget.getPhone()}預算"

        findViewById<EditText>(R.id.et_budget_set_other_amount).setText("${budget.getAge()}")

        findViewById<CoordinatorLayout>(R.id.cl_budget_set_other_main).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE

    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()
        presenter.resume()
        super.onResume()
    }

    override fun refreshView() {
        val view_head = findViewById<View>(R.id.il_head_main)
        view_head.findViewById<LinearLayout>(R.id.ll_budget_set_other_prev).setOnClickListener {
            finishWithResult()
        }


        // Save sends the item's name, email and phone with the raw field text; the callback
        // receives a Boolean result.
        findViewById<TextView>(R.id.tv_budget_set_other_go).setOnClickListener {

            if (isAmountChanged()) {
                val budgetPresenter = presenter as BudgetSetOtherPresenter
                budgetPresenter.updateItem(
                        budget.getName(),
                        budget.getEmail(),
                        budget.getPhone(),
                        findViewById<EditText>(R.id.et_budget_set_other_amount).text.toString()
                ) {
                    // Updated before the result is checked, so later edits are compared against
                    // the submitted text whether or not the save succeeded.
                    amountText = findViewById<EditText>(R.id.et_budget_set_other_amount).text.toString()
                    if (it) {
                        ToastTools.helper.showToast("儲存成功")

                        // On success the reload flag is set, the button is dimmed, the changed
                        // flag cleared and the screen closed with a result.
                        setDataChanged(true)
                        findViewById<TextView>(R.id.tv_budget_set_other_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                        setAmountChanged(false)
                        finishWithResult()

                    } else {
                        ToastTools.helper.showToast("儲存失敗")
                    }
                }
            }
        }

        findViewById<EditText>(R.id.et_budget_set_other_amount).addTextChangedListener(object : TextWatcher {
            // Decides the button state on every edit. With amountText "5000", typing back to
            // "5000" dims the button and clears the flag, while "6000" highlights it and sets the
            // flag. An empty field counts as unchanged and its label shows 0.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    findViewById<EditText>(R.id.et_budget_set_other_amount).text.toString()

                    findViewById<TextView>(R.id.tv_budget_set_other_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                    setAmountChanged(false)

                    showFormattedAmount("0")
                } else {

                    if (findViewById<EditText>(R.id.et_budget_set_other_amount).text.toString() ==
                            amountText)
                    {
                        findViewById<TextView>(R.id.tv_budget_set_other_go).setBackgroundResource(R.drawable.budget_set_bt_not_background)
                        setAmountChanged(false)
                    } else {
                        findViewById<TextView>(R.id.tv_budget_set_other_go).setBackgroundResource(R.drawable.budget_set_bt_background)
                        setAmountChanged(true)
                    }

                    showFormattedAmount(s.toString())

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        // When the field loses focus, the formatted label is shown again over the field.
        findViewById<EditText>(R.id.et_budget_set_other_amount).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                findViewById<TextView>(R.id.tv_budget_set_add_amount).visibility = View.VISIBLE
            }
        }

        // Tapping the label hides it, focuses the field, puts the caret at the end and asks for
        // the soft keyboard.
        findViewById<TextView>(R.id.tv_budget_set_add_amount).setOnClickListener {
            findViewById<TextView>(R.id.tv_budget_set_add_amount).visibility = View.GONE
            findViewById<EditText>(R.id.et_budget_set_other_amount).requestFocus()

            findViewById<EditText>(R.id.et_budget_set_other_amount).setSelection(findViewById<EditText>(R.id.et_budget_set_other_amount).length())

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(findViewById<EditText>(R.id.et_budget_set_other_amount), android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)

        }


        val view_head2 = findViewById<View>(R.id.il_head_main)
        view_head2.findViewById<LinearLayout>(R.id.ll_budget_set_other_delete).setOnClickListener {
            val bundle = Bundle()
            // Logs the delete tap with an empty bundle before the confirmation dialog opens.
            ServerApi.logEventWithBundle("budget_detail_set_other", "del_budget_item", bundle) {

            }

            DialogFactory().createDismissDialog(R.layout.alert_budget_del_other_amount_check) { dialog ->
                val params1 = LinearLayout.LayoutParams(
                        (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.70555556f).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0f
                )
                params1.topMargin = DensityTools.helper.dpToPx(8f).toInt()
                dialog.findViewById<TextView>(R.id.tv_budget_del_other_amount_check_msg).layoutParams = params1 as android.view.ViewGroup.LayoutParams
                dialog.findViewById<TextView>(R.id.tv_budget_del_other_amount_check_cancel).setOnClickListener {
                    dialog.dismiss()
                }

                dialog.findViewById<TextView>(R.id.tv_budget_del_other_amount_check_ok).setOnClickListener {
                    dialog.dismiss()
                    val budgetPresenter = presenter as BudgetSetOtherPresenter
                    // Deletes by the item's name, which holds the "id_e" extra. On success the
                    // reload flag is set and a confirmation dialog is shown with finishWithResult
                    // passed as its callback; on failure a toast is shown.
                    budgetPresenter.deleteItem(
                            budget.getName()
                    ) {
                        if (it) {
                            setDataChanged(true)
                            DialogFactory().createDismissDialog(R.layout.alert_budget_detail_other_del_ok,
                                    true, true, { finishWithResult() }) {
                                val params12 = LinearLayout.LayoutParams(
                                        (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.70555556f).toInt(),
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0f
                                )
                                params12.topMargin = DensityTools.helper.dpToPx(8f).toInt()
                                it.findViewById<TextView>(R.id.tv_budget_detail_other_del_ok_msg).layoutParams = params12 as android.view.ViewGroup.LayoutParams

                            }.show()
                        } else {
                            ToastTools.helper.showToast("刪除失敗")
                        }

                    }
                }

            }.show()
        }
    }

    /**
     * Parses the text as an Int and formats it with a "$ " prefix and thousands grouping, so
     * "1234" is shown as "$ 1,234".
     */
    fun showFormattedAmount(s:String) {
        val formatter = DecimalFormat("$ #,###")
        val ok = formatter.format(s.toInt())
        findViewById<TextView>(R.id.tv_budget_set_add_amount).text = ok

    }

    /**
     * Puts the reload flag in the result under the code from RequestCodes, finishes the activity,
     * then records the tracking event from UserSession.
     */
    fun finishWithResult() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("is_need_reload", dataChanged)
        intent.putExtras(bundle)
        setResult(RequestCodes.budgetSetOtherResult(), intent)

        finish()
        EventTracker.track(UserSession.trackingEvent())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here so that the result is always set and returned through
        // finishWithResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            return true
        }
        //ignored other key and behave as usual
        return super.onKeyDown(keyCode, event)
    }

}
