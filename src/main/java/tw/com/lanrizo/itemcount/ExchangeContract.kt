package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface ExchangeContract : ProfileListContract {
    fun loadExchangeItems(where: Bundle, npk: String, callback: (JSONObject) -> Unit)
}
